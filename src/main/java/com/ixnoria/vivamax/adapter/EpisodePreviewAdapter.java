/*
 * Lists preview or trailer entries for a detail page, using the movie preview layout for the
 * "movie" and "ticket" types and the series layout for any other type. onBindViewHolder fills the
 * image, label, optional play icon and divider from a list kept by reference, and
 * OnClickerListener receives the tapped entry.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.GlideUtils;

import java.util.List;

public class EpisodePreviewAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Compared with equals in both create and bind, so it must not be null.
     */
    private String mType;

    /**
     * Held by reference; changes made to it elsewhere appear only after a notify call.
     */
    private List<DetailSeriesBean.ResultsBean> mList;

    private OnClickerListener onClickListener;

    public EpisodePreviewAdapter(Context context, List<DetailSeriesBean.ResultsBean> list, String type, OnClickerListener clickerListener) {

        mContext = context;

        mList = list;

        mType = type;

        onClickListener = clickerListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // All rows share one view type; the type string alone decides the layout.
        if (mType.equals("movie")) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_movie_preview, parent, false);

            return new EpisodePreviewHolder(view);

        } else if (mType.equals("ticket")) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_movie_preview, parent, false);

            return new EpisodePreviewHolder(view); // 和Movie显示一样

        } else {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_series_preview, parent, false);

            return new EpisodePreviewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EpisodePreviewHolder) {

            EpisodePreviewHolder episodePreviewHolder = (EpisodePreviewHolder) holder;

            GlideUtils.loadImage(episodePreviewHolder.mIvPreview, R.mipmap.glide_default_bg_landscape, mList.get(position).getImageLandscape480(), new CenterCrop());

            // Entries with an id show their series title; entries without one are labelled as
            // trailers, e.g. a null series name and series title X give "X Trailer".
            if (mList.get(position).get_id() != null) {

                episodePreviewHolder.mTvPreivew.setText(mList.get(position).getSeriesTitle());

            } else {

                episodePreviewHolder.mTvPreivew.setText(mList.get(position).getSeriesName() == null ? mList.get(position).getSeriesTitle() + " Trailer" : mList.get(position).getSeriesName() + " Trailer");

            }

            // The play icon is only switched on here for tickets; other types keep whatever
            // visibility the layout gives it.
            if (mType.equals("ticket")) {
                episodePreviewHolder.mIvPlay.setVisibility(View.VISIBLE);
            }

            episodePreviewHolder.mLayoutPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time.
                    onClickListener.onItemClicker(mList.get(position));
                }
            });

            // The divider is hidden only on the last row, so it separates entries without trailing
            // the list.
            if (position == mList.size() - 1) {

                episodePreviewHolder.mLine.setVisibility(View.GONE);

            } else {

                episodePreviewHolder.mLine.setVisibility(View.VISIBLE);

            }

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class EpisodePreviewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvPreview;
        private TextView mTvPreivew;
        private View mLine;
        private ConstraintLayout mLayoutPreview;
        private ImageView mIvPlay;

        public EpisodePreviewHolder(@NonNull View itemView) {

            super(itemView);

            mLayoutPreview = itemView.findViewById(R.id.layout_extra);

            mIvPreview = itemView.findViewById(R.id.iv_movie_preview);

            mTvPreivew = itemView.findViewById(R.id.tv_movie_preview);

            mLine = itemView.findViewById(R.id.view_line);

            mIvPlay = itemView.findViewById(R.id.iv_play);

        }

    }

    /**
     * Receives the entry whose preview row was tapped.
     */
    public interface OnClickerListener {

        void onItemClicker(DetailSeriesBean.ResultsBean resultsBean);

    }

}
