/*
 * Shows a title's extra videos under two tabs, a news panel and a list of extras such as trailers,
 * music videos and behind-the-scenes clips, plus two buttons that open web pages. One factory
 * takes a movie's detail bean and the other a series preview bean. Both put their data in the
 * arguments, while the click listener is kept only in a field. onCreateView turns either bean into
 * DetailSeriesBean.ResultsBean rows for EpisodePreviewAdapter and then sets up the tabs, and
 * onClick switches between them.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.EpisodePreviewAdapter;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;

import java.util.ArrayList;
import java.util.List;

public class DetailNewFragment extends Fragment implements View.OnClickListener {

    private static final String TITLE = "title";
    private static final String CONTENTID = "contentId";
    private static final String ISPREVIEWEXIST = "isPreviewExist";
    private static final String IMGPREVIEW = "img_preview";
    private static final String TYPE_SERIES = "series";
    private static final String GENRE = "genre";
    private static final String TYPE_MOVIE = "movie";
    /**
     * Given to the adapter for row clicks; the factories set it directly, so it is not part of the
     * saved arguments.
     */
    EpisodePreviewAdapter.OnClickerListener onClickerListener;
    TextView mTvNews;
    TextView mTvExtras;
    ConstraintLayout mLayoutNews;
    RecyclerView mRvPreview;
    ConstraintLayout mLayoutExtras;
    View mEmptyView;
    TextView mTvOtherNews;
    private static final String BEAN = "bean";

    /**
     * Reads only the first result, so the bean must have a non-empty result list. Title, preview
     * image, content id and the preview flag are copied out for onCreateView, and the whole bean
     * is stored for the music video and behind-the-scenes data.
     */
    public static DetailNewFragment newInstance(DetailBean detailBean, EpisodePreviewAdapter.OnClickerListener listener) {
        DetailNewFragment fragment = new DetailNewFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, detailBean.getResults().get(0).getTitle());
        args.putString(IMGPREVIEW, detailBean.getResults().get(0).getImagePreview());
        args.putString(CONTENTID, detailBean.getResults().get(0).getContentId());
        args.putBoolean(ISPREVIEWEXIST, detailBean.getResults().get(0).isPreviewExists());
        args.putSerializable(BEAN, detailBean);
        fragment.setArguments(args);
        fragment.onClickerListener = listener;
        return fragment;
    }

    /**
     * Stores no title, and that absence is what sends onCreateView down the series path; the genre
     * is kept separately because every series row takes it from the arguments.
     */
    public static DetailNewFragment newInstance(SeriesPreviewBean bean, boolean isPreviewExist, String genre, EpisodePreviewAdapter.OnClickerListener listener) {
        DetailNewFragment fragment = new DetailNewFragment();
        Bundle args = new Bundle();
        args.putSerializable(BEAN, bean);
        args.putBoolean(ISPREVIEWEXIST, isPreviewExist);
        args.putString(GENRE, genre);
        fragment.setArguments(args);
        fragment.onClickerListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_new, container, false);
        // After recreation the listener is not set, so take it from the host when it implements it.
        if (onClickerListener == null) {
            if (getParentFragment() instanceof EpisodePreviewAdapter.OnClickerListener) {
                onClickerListener = (EpisodePreviewAdapter.OnClickerListener) getParentFragment();
            } else if (getActivity() instanceof EpisodePreviewAdapter.OnClickerListener) {
                onClickerListener = (EpisodePreviewAdapter.OnClickerListener) getActivity();
            }
        }
        mTvNews = view.findViewById(R.id.tv_new);
        mTvExtras = view.findViewById(R.id.tv_extra);
        mLayoutNews = view.findViewById(R.id.layout_news);
        mRvPreview = view.findViewById(R.id.rv_preview);
        ImageButton pika = view.findViewById(R.id.ib_jump_pika);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvOtherNews = view.findViewById(R.id.tv_new_other);
        mLayoutExtras = view.findViewById(R.id.constaint_extra);
        ImageButton hottest = view.findViewById(R.id.ib_jump_hottest);
        // Movie path: the first row is the title itself, with its preview image and content id but
        // no URL. It is followed by at most one music video row and one behind-the-scenes row.
        if (getArguments().getString(TITLE) != null) {
            DetailBean detailBean = (DetailBean) getArguments().getSerializable(BEAN);
            List<DetailSeriesBean.ResultsBean> resultsBeans = new ArrayList<>();
            DetailSeriesBean.ResultsBean movieBean = new DetailSeriesBean.ResultsBean();
            movieBean.setContentId(getArguments().getString(CONTENTID));
            movieBean.setSeriesTitle(getArguments().getString(TITLE));
            movieBean.setImageLandscape480(getArguments().getString(IMGPREVIEW));
            // The genre comes from the stored bean, which the factory already required to have
            // results.
            movieBean.setGenre(detailBean.getResults().get(0).getGenre());
            resultsBeans.add(movieBean);
            if (detailBean != null && detailBean.getResults() != null && detailBean.getResults().size() != 0) {
                if (detailBean.getResults().get(0).getMv() != null) {
                    DetailSeriesBean.ResultsBean mv = new DetailSeriesBean.ResultsBean();
                    // The music video row reuses the title as its _id and adds a suffix to the
                    // shown title, so a title "Z" gives "Z Music Video"; it plays the dash stream
                    // of the mv entry.
                    mv.setSeriesTitle(getArguments().getString(TITLE) + " Music Video");
                    mv.set_id(getArguments().getString(TITLE));
                    mv.setContentId(detailBean.getResults().get(0).getContentId());
                    mv.setUrl(detailBean.getResults().get(0).getMv().getDash());
                    mv.setGenre(detailBean.getResults().get(0).getGenre());
                    mv.setImageLandscape480(detailBean.getResults().get(0).getImageMV480());
                    resultsBeans.add(mv);
                }
                // Built like the music video row, with the behind-the-scenes stream and image and
                // the " Behind The Scenes" suffix.
                if (detailBean.getResults().get(0).getBts() != null) {
                    DetailSeriesBean.ResultsBean bts = new DetailSeriesBean.ResultsBean();
                    bts.set_id(getArguments().getString(TITLE));
                    bts.setSeriesTitle(getArguments().getString(TITLE) + " Behind The Scenes");
                    bts.setUrl(detailBean.getResults().get(0).getBts().getDash());
                    bts.setImageLandscape480(detailBean.getResults().get(0).getImageBTS480());
                    bts.setContentId(detailBean.getResults().get(0).getContentId());
                    bts.setGenre(detailBean.getResults().get(0).getGenre());
                    resultsBeans.add(bts);
                }
            }
            // The rows go to the adapter tagged with TYPE_MOVIE and are shown in a vertical list.
            EpisodePreviewAdapter adapter = new EpisodePreviewAdapter(getContext(), resultsBeans, TYPE_MOVIE, onClickerListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRvPreview.setLayoutManager(layoutManager);
            mRvPreview.setAdapter(adapter);
        } else {
            // Series path: each season result can add up to three rows, in the order trailer,
            // music video, behind the scenes, and only for the clips that are present.
            SeriesPreviewBean previewBean = (SeriesPreviewBean) getArguments().getSerializable(BEAN);
            List<DetailSeriesBean.ResultsBean> resultsBeans = new ArrayList<>();
            // A null result list skips the loop, and the adapter gets an empty list.
            if (previewBean.getResults() != null) {
                for (int i = 0; i < previewBean.getResults().size(); i++) {
                    if (previewBean.getResults().get(i).getPreview() != null) {
                        DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
                        bean.set_id(previewBean.getResults().get(i).getSeriesTitle());
                        // For example, series title "X" with season number 2 gives "X Season 2
                        // Trailer", and the preview's dash stream becomes the row URL.
                        bean.setSeriesTitle(previewBean.getResults().get(i).getSeriesTitle() + " Season " + previewBean.getResults().get(i).getSeasonNumber() + " Trailer");
                        bean.setUrl(previewBean.getResults().get(i).getPreview().getDash());
                        bean.setImageLandscape480(previewBean.getResults().get(i).getImageLandscape480());
                        bean.setGenre(getArguments().getString(GENRE));
                        resultsBeans.add(bean);
                    }
                    if (previewBean.getResults().get(i).getMv() != null) {
                        DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
                        bean.set_id(previewBean.getResults().get(i).getSeriesTitle());
                        bean.setSeriesTitle(previewBean.getResults().get(i).getSeriesTitle() + " Music Video");
                        bean.setUrl(previewBean.getResults().get(i).getMv().getDash());
                        bean.setGenre(getArguments().getString(GENRE));
                        bean.setImageLandscape480(previewBean.getResults().get(i).getImageMV480());
                        resultsBeans.add(bean);
                    }
                    if (previewBean.getResults().get(i).getBts() != null) {
                        DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
                        bean.set_id(previewBean.getResults().get(i).getSeriesTitle());
                        bean.setSeriesTitle(previewBean.getResults().get(i).getSeriesTitle() + " Behind The Scenes");
                        bean.setUrl(previewBean.getResults().get(i).getBts().getDash());
                        bean.setImageLandscape480(previewBean.getResults().get(i).getImageBTS480());
                        bean.setGenre(getArguments().getString(GENRE));
                        resultsBeans.add(bean);
                    }
                }
            }
            EpisodePreviewAdapter adapter = new EpisodePreviewAdapter(getContext(), resultsBeans, TYPE_SERIES, onClickerListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRvPreview.setLayoutManager(layoutManager);
            mRvPreview.setAdapter(adapter);
        }
        // When previews exist, both tabs take clicks and the news tab starts selected. Otherwise
        // the news tab, the empty view and the extras layout are hidden, and the other news label
        // is shown selected in their place.
        if (getArguments().getBoolean(ISPREVIEWEXIST)) {
            mTvNews.setOnClickListener(this);
            mTvNews.setSelected(true);
            mTvExtras.setOnClickListener(this);
        } else {
            mTvNews.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mLayoutExtras.setVisibility(View.GONE);
            mTvOtherNews.setVisibility(View.VISIBLE);
            mTvOtherNews.setSelected(true);
        }
        // The two link buttons are wired in both cases.
        pika.setOnClickListener(this);
        hottest.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Tab clicks keep exactly one tab selected and show only its content: the news panel for
        // the news tab, the preview list for the extras tab.
        switch (v.getId()) {
            case R.id.tv_new:
                mTvNews.setSelected(true);
                mTvExtras.setSelected(false);
                mRvPreview.setVisibility(View.GONE);
                mLayoutNews.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_extra:
                mTvExtras.setSelected(true);
                mTvNews.setSelected(false);
                mLayoutNews.setVisibility(View.GONE);
                mRvPreview.setVisibility(View.VISIBLE);
                break;
            // Both link buttons open a fixed web address through an ACTION_VIEW intent, so the
            // system picks the app that handles it.
            case R.id.ib_jump_pika:
                Uri uri4Pika = Uri.parse("https://portal.example/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri4Pika));
                break;
            case R.id.ib_jump_hottest:
                Uri uri = Uri.parse("https://hottest.example/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }
}
