/*
 * Shows the credits of a title: cast and directors as lists of person entries, and producers as a
 * single comma-separated line. A factory packs the lists and a layout type into the fragment
 * arguments, and onCreateView picks the layout from that type. Each section is filled and made
 * visible only when its argument is present. The click listener for the entries must be set with
 * setListener before the view is created, because it is handed to the adapters only at that point.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.MovieDetailCastAdapter;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;

import java.util.ArrayList;

public class DetailCastFragment extends Fragment {
    private MovieDetailCastAdapter castAdapter;
    /**
     * Passed to both the cast and director adapters in onCreateView; a later change does not reach
     * adapters already built.
     */
    private MovieDetailCastAdapter.onTextClickListener mListener;

    /**
     * The type is stored as given and decides both the layout file and how the lists are arranged;
     * producer names are kept as plain strings.
     */
    public static DetailCastFragment newInstance(ArrayList<DetailBean.CastImagesBean> cast, ArrayList<DetailBean.CastImagesBean> director
            , ArrayList<String> producer, String type) {
        DetailCastFragment fragment = new DetailCastFragment();
        Bundle args = new Bundle();
        args.putSerializable("cast", cast);
        args.putSerializable("director", director);
        args.putStringArrayList("producer", producer);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This form takes plain name lists, stored as cast beans as the adapters read them, and sets
     * no type, so the default layout is used.
     */
    public static DetailCastFragment newInstance(ArrayList<String> cast, ArrayList<String> director) {
        DetailCastFragment fragment = new DetailCastFragment();
        Bundle args = new Bundle();
        args.putSerializable("cast", (ArrayList) EpisodeUtils.getCastList(cast));
        args.putSerializable("director", (ArrayList) EpisodeUtils.getCastList(director));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_cast, container, false);
        if (getArguments() != null) {
            // The "ticket" type replaces the default inflation with the alternate layout, so every
            // view lookup below reads from that layout.
            if("ticket".equals(getArguments().getString("type"))){
                view = inflater.inflate(R.layout.fragment_detail_cast_plus, container, false);
            }
            RecyclerView directorList = view.findViewById(R.id.rv_director);
            TextView director = view.findViewById(R.id.tv_director);
            TextView producer = view.findViewById(R.id.producer);
            TextView producerList = view.findViewById(R.id.tv_producer);
            TextView cast = view.findViewById(R.id.tv_cast);
            RecyclerView castList = view.findViewById(R.id.rv_cast);
            String layout=getArguments().getString("type");
            // The stored value is an ArrayList, so this returns it when the cast argument was set
            // and null otherwise; it works as a presence check before the serializable read.
            if (getArguments().getStringArrayList("cast") != null) {
                castAdapter = new MovieDetailCastAdapter(getContext(), (ArrayList<DetailBean.CastImagesBean>) getArguments().getSerializable("cast"),layout);
                castList.setAdapter(castAdapter);
                castAdapter.setListener(mListener);
                // With "normal", cast entries go in a two-column grid with 10 dp added under each
                // item; any other type, including none, gives one horizontal row.
                if("normal".equals(layout)){
                    castList.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            outRect.bottom = ScreenUtils.dip2px(view.getContext(), 10);
                        }
                    });
                    castList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                }else {
                    castList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                }
                cast.setVisibility(View.VISIBLE);
                castList.setVisibility(View.VISIBLE);
            }
            if (getArguments().getStringArrayList("director") != null) {
                MovieDetailCastAdapter directorAdapter = new MovieDetailCastAdapter(getContext(), (ArrayList<DetailBean.CastImagesBean>) getArguments().getSerializable("director"),layout);
                directorList.setAdapter(directorAdapter);
                directorAdapter.setListener(mListener);
                // Directors follow the same layout choice as the cast but get no extra bottom
                // spacing.
                if("normal".equals(layout)){
                    directorList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                }else {
                    directorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                }
                directorList.setVisibility(View.VISIBLE);
                director.setVisibility(View.VISIBLE);
            }
            ArrayList<String> producers = getArguments().getStringArrayList("producer");
            if (producers != null) {
                // Names are joined in order, so ["A", "B"] shows as "A, B"; an empty list leaves
                // empty text while both producer views are still shown.
                producerList.setText(TextUtils.join(", ", producers));
                producer.setVisibility(View.VISIBLE);
                producerList.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public void setListener(MovieDetailCastAdapter.onTextClickListener listener) {
        mListener = listener;
    }
}
