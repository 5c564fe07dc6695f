/*
 * Builds a list of extra videos, music video and behind the scenes, for a movie or a series. It
 * also sets the unlock banner text and the "coming on" line above that list. Both newInstance
 * overloads write the title, a type of "Movie" or "Episode", the availability flag and the
 * serialized bean into the arguments, and put the click listener into a field. onCreateView reads
 * the arguments back and branches on the type. It turns each MV or BTS entry it finds into a
 * DetailSeriesBean.ResultsBean and passes the list to EpisodePreviewAdapter in "ticket" mode. A
 * list with one entry gets a fixed height.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.EpisodePreviewAdapter;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailTicketMovieExtraFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read in onCreateView. TYPE decides whether BEAN is
     * cast to DetailSeriesBean ("Episode") or to DetailBean (any other value).
     */
    private static final String IMGPREVIEW = "img_preview";
    private static final String ISPREVIEWEXIST = "isPreviewExist";
    private static final String TITLE = "title";
    private static final String GENRE = "genre";
    private static final String CONTENTID = "contentId";
    private static final String BEAN = "bean";
    private static final String TYPE = "type";
    private static final String TYPE_TICKET = "ticket";
    private static final String ISAVAILD = "availd";
    RecyclerView mRvPreview;
    TextView mTvUnlock;
    TextView mTvComing;
    ImageView mIvUnlock;
    ConstraintLayout mLayout;
    View mView;

    /**
     * Kept in a field, not in the arguments; newInstance assigns it, and after recreation
     * onCreateView takes it from the parent fragment.
     */
    EpisodePreviewAdapter.OnClickerListener onClickerListener;
    private static List<PurchaseProductBean.ResultsBean> mList;


    /**
     * Reads the arguments, so the fragment must come from newInstance. With no arguments,
     * getArguments() returns null and the first getString call throws. The results list of the
     * bean must be non-empty, because results.get(0) is read without a check.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_new_plus, container, false);
        // Only the parent fragment is tried. If neither newInstance nor the parent supplies a
        // listener, the adapter is built with null.
        if (onClickerListener == null && getParentFragment() instanceof EpisodePreviewAdapter.OnClickerListener) {
            onClickerListener = (EpisodePreviewAdapter.OnClickerListener) getParentFragment();
        }
        mRvPreview = (RecyclerView) view.findViewById(R.id.rv_preview);
        mTvUnlock = (TextView) view.findViewById(R.id.tv_unlock);
        mTvComing = (TextView) view.findViewById(R.id.tv_coming);
        mIvUnlock = (ImageView) view.findViewById(R.id.iv_block);
        mLayout = (ConstraintLayout) view.findViewById(R.id.layout_unlock);
        mView = view.findViewById(R.id.view_empty);
        // Default banner text; the season-pass, bundle or live checks below may replace it.
        mTvUnlock.setText(getResources().getString(R.string.get_access_to_unlock));
        List<DetailSeriesBean.ResultsBean> bundles = new ArrayList<>();
        if (getArguments().getString(TYPE).equals("Episode")) {
            DetailSeriesBean result = (DetailSeriesBean) getArguments().getSerializable(BEAN);
            // A non-null seasonPassTill on the first result swaps in the season-pass banner text.
            if (result.getResults().get(0).getSeasonPassTill() != null) {
                mTvUnlock.setText(getResources().getString(R.string.get_season_pass_access_to_unlock));
            }
            // With an empty or null availableFrom, the coming line gets the "none" text, and its
            // visibility and the banner are left as the layout defines them.
            if (!TextUtils.isEmpty(result.getResults().get(0).getAvailableFrom())) {
                // A result of -1 takes the "coming on" branch. The date is formatted by
                // parseDate8, and the season-pass wording is used when seasonPassTill is set.
                if (TimeUtils.compareCurrentTime(result.getResults().get(0).getAvailableFrom()) == -1) {
                    if (result.getResults().get(0).getSeasonPassTill() != null) {
                        mTvComing.setText(String.format(getResources().getString(R.string.content_coming_on_date), TimeUtils.parseDate8(result.getResults().get(0).getAvailableFrom())));
                    } else {
                        mTvComing.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(result.getResults().get(0).getAvailableFrom())));
                    }
                    mTvComing.setVisibility(View.VISIBLE);
                    // When the content is available, the lock text and icon are hidden but the
                    // coming line stays visible.
                    if (getArguments().getBoolean(ISAVAILD)) {
                        mTvUnlock.setVisibility(View.GONE);
                        mIvUnlock.setVisibility(View.GONE);
                    }

                } else {
                    // Otherwise an available item hides the whole unlock layout and its spacer,
                    // while an unavailable one keeps the banner and hides only the coming line.
                    if (getArguments().getBoolean(ISAVAILD)) {
                        mLayout.setVisibility(View.GONE);
                        mView.setVisibility(View.GONE);
                    } else {
                        mTvComing.setVisibility(View.GONE);
                    }
                }
            } else {
                mTvComing.setText(getResources().getString(R.string.coming_on_none));
            }
            // Each content item adds up to two entries, MV first and then BTS, in content order.
            // For example, contents [mv], [bts], [mv+bts] give MV, BTS, MV, BTS. Each entry's _id
            // is that content's seriesTitle, and contentId is not set in this branch.
            for (int i = 0; i < result.getContents().size(); i++) {
                if (result.getContents().get(i).getMv() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(result.getContents().get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(getArguments().getString(TITLE) + " Music Video");
                    resultsBean.setUrl(result.getContents().get(i).getMv().getDash());
                    resultsBean.setGenre(getArguments().getString(GENRE));
                    resultsBean.setImageLandscape480(result.getContents().get(i).getImageMV480());
                    bundles.add(resultsBean);
                }
                if (result.getContents().get(i).getBts() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(result.getContents().get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(getArguments().getString(TITLE) + " Behind The Scenes");
                    resultsBean.setUrl(result.getContents().get(i).getBts().getDash());
                    resultsBean.setImageLandscape480(result.getContents().get(i).getImageBTS480());
                    resultsBean.setGenre(getArguments().getString(GENRE));
                    bundles.add(resultsBean);
                }
            }
        } else {
            // Movie branch. The banner tests are ordered so the later one wins: a live result with
            // bundles ends with the purchase-ticket text.
            DetailBean result = (DetailBean) getArguments().getSerializable(BEAN);
            if (result.getResults().get(0).getBundles() != null && result.getResults().get(0).getBundles().size() != 0) {
                mTvUnlock.setText(getResources().getString(R.string.get_bund_movie_access_to_unlock));
            }
            if (result.getResults().get(0).isLive()) {
                mTvUnlock.setText(getResources().getString(R.string.purchase_ticket_with_extras_access_to_unlock));
            }
            // Same visibility rules as the episode branch, except that the date always uses the
            // plain coming_on_date wording.
            if (!TextUtils.isEmpty(result.getResults().get(0).getAvailableFrom())) {
                if (TimeUtils.compareCurrentTime(result.getResults().get(0).getAvailableFrom()) == -1) {
                    mTvComing.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(result.getResults().get(0).getAvailableFrom())));
                    mTvComing.setVisibility(View.VISIBLE);
                    if (getArguments().getBoolean(ISAVAILD)) {
                        mTvUnlock.setVisibility(View.GONE);
                        mIvUnlock.setVisibility(View.GONE);
                    }
                } else {
                    if (getArguments().getBoolean(ISAVAILD)) {
                        mLayout.setVisibility(View.GONE);
                        mView.setVisibility(View.GONE);
                    } else {
                        mTvComing.setVisibility(View.GONE);
                    }
                }
            } else {
                mTvComing.setText(getResources().getString(R.string.coming_on_none));
            }


            // Adds at most two entries, both from the first result. Each one takes its _id from
            // the title argument, and its contentId and genre from the result.
            if (result != null) {
                if (result.getResults() != null && result.getResults().size() != 0) {
                    if (result.getResults().get(0).getMv() != null) {
                        DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                        resultsBean.setSeriesTitle(getArguments().getString(TITLE) + " Music Video");
                        resultsBean.set_id(getArguments().getString(TITLE));
                        resultsBean.setContentId(result.getResults().get(0).getContentId());
                        resultsBean.setUrl(result.getResults().get(0).getMv().getDash());
                        resultsBean.setGenre(result.getResults().get(0).getGenre());
                        resultsBean.setImageLandscape480(result.getResults().get(0).getImageMV480());
                        bundles.add(resultsBean);
                    }
                    if (result.getResults().get(0).getBts() != null) {
                        DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                        resultsBean.set_id(getArguments().getString(TITLE));
                        resultsBean.setSeriesTitle(getArguments().getString(TITLE) + " Behind The " +
                                "Scenes");
                        resultsBean.setUrl(result.getResults().get(0).getBts().getDash());
                        resultsBean.setImageLandscape480(result.getResults().get(0).getImageBTS480());
                        resultsBean.setContentId(result.getResults().get(0).getContentId());
                        resultsBean.setGenre(result.getResults().get(0).getGenre());
                        bundles.add(resultsBean);
                    }
                }
            }
        }

        // Entries are shown in "ticket" mode. A click reaches onClickerListener, which may be
        // null.
        EpisodePreviewAdapter adapter = new EpisodePreviewAdapter(getContext(), bundles,
                TYPE_TICKET, onClickerListener);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // With exactly one entry, the list height is fixed at 300dp on a pad and 200dp otherwise,
        // converted to pixels by dip2px. With zero or several entries, the height from the layout
        // is kept.
        if (bundles.size() == 1) {
            ViewGroup.LayoutParams layoutParams = mRvPreview.getLayoutParams();
            if (layoutParams != null) {
                if (ScreenUtils.isPad(getContext())) {
                    layoutParams.height = ScreenUtils.dip2px(getContext(), 300);
                } else {
                    layoutParams.height = ScreenUtils.dip2px(getContext(), 200);
                }
            }
            mRvPreview.setLayoutParams(layoutParams);
        }
        mRvPreview.setLayoutManager(manager);
        mRvPreview.setAdapter(adapter);
        mRvPreview.setClickable(false);
        return view;
    }

    /**
     * Movie variant: the title, preview image, content id and preview flag all come from the first
     * result, so results must be non-empty. The list goes into the static mList shared by every
     * instance, and the listener is set only on the returned instance.
     */
    public static DetailTicketMovieExtraFragment newInstance(DetailBean resultsBean, List<PurchaseProductBean.ResultsBean> list,
                                                             boolean isAvaild, EpisodePreviewAdapter.OnClickerListener onClickerListener) {
        mList = list;
        DetailTicketMovieExtraFragment fragment = new DetailTicketMovieExtraFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, resultsBean.getResults().get(0).getTitle());
        args.putString(IMGPREVIEW, resultsBean.getResults().get(0).getImagePreview());
        args.putString(CONTENTID, resultsBean.getResults().get(0).getContentId());
        args.putBoolean(ISPREVIEWEXIST, resultsBean.getResults().get(0).isPreviewExists());
        args.putString(TYPE, "Movie");
        args.putBoolean(ISAVAILD, isAvaild);
        args.putSerializable(BEAN, resultsBean);
        fragment.setArguments(args);
        fragment.onClickerListener = onClickerListener;
        return fragment;
    }

    /**
     * Series variant. The title is seriesName, or seriesTitle when seriesName is null. The preview
     * flag reads seasons.get(0), so both results and seasons must be non-empty.
     */
    public static DetailTicketMovieExtraFragment newInstance(DetailSeriesBean resultsBean, List<PurchaseProductBean.ResultsBean> list,
                                                             boolean isAvaild, EpisodePreviewAdapter.OnClickerListener onClickerListener) {

        mList = list;
        DetailTicketMovieExtraFragment fragment = new DetailTicketMovieExtraFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, resultsBean.getResults().get(0).getSeriesName() == null ? resultsBean.getResults().get(0).getSeriesTitle() : resultsBean.getResults().get(0).getSeriesName());
        args.putString(IMGPREVIEW, resultsBean.getResults().get(0).getImagePreview());
        args.putString(CONTENTID, resultsBean.getResults().get(0).getContentId());
        args.putString(TYPE, "Episode");
        args.putBoolean(ISPREVIEWEXIST, resultsBean.getSeasons().get(0).getPreview() != null);
        args.putBoolean(ISAVAILD, isAvaild);
        args.putSerializable(BEAN, resultsBean);
        fragment.setArguments(args);
        fragment.onClickerListener = onClickerListener;
        return fragment;
    }
}
