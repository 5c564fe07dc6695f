/*
 * Builds a vertical list of extra videos (trailers, behind-the-scenes clips, music videos) for a
 * single title or a series, with an unlock panel whose wording and visibility depend on purchase,
 * availability and release-date state. The static newInstance overloads turn the source beans into
 * DetailSeriesBean.ResultsBean rows and write the rows, flags and listener straight into fields
 * instead of a Bundle, so these values exist only on the instance a factory returns. onCreateView
 * reads those fields once to build the adapter and decide which lock views to show.
 * getLayoutVisible and setHidden let the host query or change that state afterwards.
 */
package com.ixnoria.vivamax.fragment;

import android.content.Context;
import android.graphics.Rect;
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
import com.ixnoria.vivamax.adapter.ExtrasAdapter;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtrasFragment extends Fragment {

    /**
     * Root of the inflated layout, kept for the life of the fragment's view.
     */
    private View view;
    /**
     * Unlock panel; getLayoutVisible reports its visibility, and it is hidden when the content is
     * not Plus or is already released and available.
     */
    private ConstraintLayout mLayout;
    /**
     * Lock overlay inside the unlock panel; it starts GONE in onCreateView and setHidden toggles
     * it later.
     */
    private ConstraintLayout mClLockLayout;
    /**
     * Gates all unlock-panel logic in onCreateView; when false the panel is simply hidden.
     */
    private boolean isPlus = false;
    /**
     * When true the lock overlay stays hidden, whether or not the release date has been reached.
     */
    private boolean isAvailable = false;
    /**
     * Selects the series-specific wording for the coming-on text; only the series factory sets it.
     */
    private boolean isSeasonPassTill = false;

    /**
     * Set only by the series factory; its first result supplies the availability date when
     * resultsBean is null.
     */
    private DetailSeriesBean seriesBean;
    /**
     * Set only by the single-title factory; when present, its bundles and availability date drive
     * the unlock text.
     */
    private DetailBean.ResultsBean resultsBean;

    /**
     * Rows handed to ExtrasAdapter; each factory builds it, and it is an empty list rather than
     * null when the input is null.
     */
    private List<DetailSeriesBean.ResultsBean> resultsBeanList;
    private ExtrasAdapter.OnItemClickListener itemClickListener;

    /**
     * Inflates the layout, wires the list, and sets unlock-panel visibility from the fields the
     * factory filled in, so one of the factories must have run first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_extras, container, false);
        RecyclerView extrasRv = view.findViewById(R.id.rv_extras);
        mLayout = view.findViewById(R.id.layout_unlock);
        mClLockLayout = view.findViewById(R.id.cl_unlock);
        // Hidden up front; only branches that find the content unavailable make it visible again.
        mClLockLayout.setVisibility(View.GONE);

        TextView unlockTv = view.findViewById(R.id.tv_unlock);
        TextView comingTv = view.findViewById(R.id.tv_coming);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        extrasRv.setLayoutManager(layoutManager);
        ExtrasAdapter extrasAdapter = new ExtrasAdapter(getContext(), resultsBeanList, layoutManager);
        extrasAdapter.setListener(itemClickListener);
        extrasRv.setAdapter(extrasAdapter);
        // Adds 44dp above every row, converted to pixels on each layout pass through
        // ScreenUtils.dip2px.
        extrasRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = ScreenUtils.dip2px(getContext(), 44);
            }
        });

        // Only Plus content shows the unlock panel; its text, coming-on text and lock overlay are
        // chosen from bundles, availability date and the isAvailable flag.
        if (isPlus) {
            ImageView mIvBlock = view.findViewById(R.id.iv_block);
            View mLLLayout = view.findViewById(R.id.layout_unlock);
            mLLLayout.setVisibility(isPlus ? View.VISIBLE : View.GONE);
            String headerTitle = null;
            // A single title picks bundle or Plus wording by whether getBundles is non-empty (for
            // example two bundles gives the bundle-extras text); a series uses the series-extras
            // text and the first series result's date.
            if (resultsBean != null) {
                if (resultsBean.getBundles() != null && resultsBean.getBundles().size() != 0) {
                    unlockTv.setText(String.format(getResources().getString(R.string.purchase_unlock_bundle_extras)));
                } else {
                    unlockTv.setText(String.format(getResources().getString(R.string.purchase_unlock_new_plus)));
                }
                headerTitle = resultsBean.getAvailableFrom();
            } else {
                unlockTv.setText(String.format(getResources().getString(R.string.purchase_access_to_series_extras)));
                headerTitle = seriesBean.getResults().get(0).getAvailableFrom();
            }

            // With no availability date only the none-variant text is set, and the lock overlay
            // keeps the GONE state set earlier.
            if (TextUtils.isEmpty(headerTitle)) {
                if (isSeasonPassTill) {
                    comingTv.setText(getResources().getString(R.string.series_content_coming_on_none));
                } else {
                    comingTv.setText(getResources().getString(R.string.coming_on_none));
                }
            } else {
                // A result of -1 shows the coming-on text with the date formatted by parseDate8;
                // any other result skips the coming-on text.
                if (TimeUtils.compareCurrentTime(headerTitle) == -1) {
                    if (isSeasonPassTill) {
                        comingTv.setText(String.format(getResources().getString(R.string.series_content_coming_on_date), TimeUtils.parseDate8(headerTitle)));
                    } else {
                        comingTv.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(headerTitle)));
                    }
                    comingTv.setVisibility(View.VISIBLE);
                    // Available content hides the unlock text, block icon and lock overlay but
                    // leaves the coming-on date showing.
                    if (isAvailable) {
                        unlockTv.setVisibility(View.GONE);
                        mIvBlock.setVisibility(View.GONE);
                        mClLockLayout.setVisibility(View.GONE);
                    } else {
                        mClLockLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Available content hides the whole unlock panel; otherwise the lock overlay
                    // shows and the coming-on line is hidden.
                    if (isAvailable) {
                        mLayout.setVisibility(View.GONE);
                        mClLockLayout.setVisibility(View.GONE);
                    } else {
                        mClLockLayout.setVisibility(View.VISIBLE);
                        comingTv.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Non-Plus content never shows the panel, so getLayoutVisible returns false.
            mLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns false before onCreateView has run, because mLayout is still null.
     */
    public boolean getLayoutVisible() {
        return (mLayout != null && mLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * True makes the lock overlay VISIBLE and false makes it GONE; mClLockLayout is assigned only
     * in onCreateView, so the view must exist first.
     */
    public void setHidden(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mClLockLayout.setVisibility(visibility);
    }

    /**
     * Uses isPlus and isAvailable both false, so the trailer row is included when a preview exists
     * and the unlock panel is hidden.
     */
    public static ExtrasFragment newInstance(Context context, DetailBean.ResultsBean result, ExtrasAdapter.OnItemClickListener listener) {
        return newInstance(context, result, false, false, listener);
    }

    /**
     * Rows go in the order trailer, behind-the-scenes, music video; for example a title with
     * preview, bts and mv gives three rows when isPlus is false and two when it is true.
     */
    public static ExtrasFragment newInstance(Context context, DetailBean.ResultsBean result, boolean isPlus, boolean isAvailable, ExtrasAdapter.OnItemClickListener listener) {
        ExtrasFragment fragment = new ExtrasFragment();
        List<DetailSeriesBean.ResultsBean> allList = new ArrayList<>();
        if (result != null) {
            // The trailer row carries contentId and trailer duration but no URL, while the
            // behind-the-scenes and music-video rows carry a DASH URL and use the title as _id.
            if (result.isPreviewExists() && !isPlus) {
                DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.trailer), result.getTitle()));
                resultsBean.setContentId(result.getContentId());
                resultsBean.setImagePreview(result.getImagePreview());
                resultsBean.setDuration(result.getTrailerDuration());
                resultsBean.setGenre(result.getGenre());
                allList.add(resultsBean);
            }

            if (result.getBts() != null) {
                DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.behind_the_scenes), result.getTitle()));
                resultsBean.set_id(result.getTitle());
                resultsBean.setUrl(result.getBts().getDash());
                resultsBean.setGenre(result.getGenre());
                resultsBean.setImagePreview(result.getImageBTS());
                allList.add(resultsBean);
            }

            if (result.getMv() != null) {
                DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.music_video), result.getTitle()));
                resultsBean.set_id(result.getTitle());
                resultsBean.setUrl(result.getMv().getDash());
                resultsBean.setGenre(result.getGenre());
                resultsBean.setImagePreview(result.getImageMV());
                allList.add(resultsBean);
            }
        }
        // isSeasonPassTill stays false and seriesBean stays null in this path.
        fragment.isPlus = isPlus;
        fragment.isAvailable = isAvailable;
        fragment.resultsBean = result;
        fragment.resultsBeanList = allList;
        fragment.itemClickListener = listener;
        return fragment;
    }

    /**
     * For each season the row order is trailer, music video, behind-the-scenes; for example two
     * seasons each with preview and mv give four rows. isPlus is never set, so the unlock panel is
     * hidden.
     */
    public static ExtrasFragment newInstance(Context context, List<SeriesPreviewBean.ResultsBean> result, String genre, ExtrasAdapter.OnItemClickListener listener) {
        ExtrasFragment fragment = new ExtrasFragment();
        List<DetailSeriesBean.ResultsBean> allList = new ArrayList<>();
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getPreview() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(result.get(i).getSeriesTitle());
                    // Built by concatenation rather than from a string resource, e.g. title X with
                    // season 2 becomes X Season 2 Trailer.
                    resultsBean.setSeriesTitle(result.get(i).getSeriesTitle() + " Season " + result.get(i).getSeasonNumber() + " Trailer");
                    // Among the factories, only this one copies the season number into the row.
                    resultsBean.setSeasonNumber(result.get(i).getSeasonNumber());
                    resultsBean.setUrl(result.get(i).getPreview().getDash());
                    resultsBean.setImagePreview(result.get(i).getImageLandscape480());
                    resultsBean.setGenre(genre);
                    allList.add(resultsBean);
                }

                if (result.get(i).getMv() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(result.get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.music_video), result.get(i).getSeriesTitle()));
                    resultsBean.setUrl(result.get(i).getMv().getDash());
                    resultsBean.setGenre(genre);
                    resultsBean.setImagePreview(result.get(i).getImageMV480());
                    allList.add(resultsBean);
                }

                if (result.get(i).getBts() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(result.get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.behind_the_scenes), result.get(i).getSeriesTitle()));
                    resultsBean.setUrl(result.get(i).getBts().getDash());
                    resultsBean.setImagePreview(result.get(i).getImageBTS480());
                    resultsBean.setGenre(genre);
                    allList.add(resultsBean);
                }
            }
        }
        fragment.itemClickListener = listener;
        fragment.resultsBeanList = allList;
        return fragment;
    }

    /**
     * Builds rows from extrasList exactly like the list-only overload, except that no season
     * number is copied; result is not turned into rows but is stored so onCreateView can read its
     * first result's date when isPlus is true.
     */
    public static ExtrasFragment newInstance(Context context, DetailSeriesBean result, List<SeriesPreviewBean.ResultsBean> extrasList, String genre, boolean isPlus, boolean isAvailable, boolean isSeasonPassTill, ExtrasAdapter.OnItemClickListener listener) {
        ExtrasFragment fragment = new ExtrasFragment();
        List<DetailSeriesBean.ResultsBean> allList = new ArrayList<>();
        if (extrasList != null) {
            for (int i = 0; i < extrasList.size(); i++) {
                if (extrasList.get(i).getPreview() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(extrasList.get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(extrasList.get(i).getSeriesTitle() + " Season " + extrasList.get(i).getSeasonNumber() + " Trailer");
                    resultsBean.setUrl(extrasList.get(i).getPreview().getDash());
                    resultsBean.setImagePreview(extrasList.get(i).getImageLandscape480());
                    resultsBean.setGenre(genre);
                    allList.add(resultsBean);
                }

                if (extrasList.get(i).getMv() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(extrasList.get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.music_video), extrasList.get(i).getSeriesTitle()));
                    resultsBean.setUrl(extrasList.get(i).getMv().getDash());
                    resultsBean.setGenre(genre);
                    resultsBean.setImagePreview(extrasList.get(i).getImageMV480());
                    allList.add(resultsBean);
                }

                if (extrasList.get(i).getBts() != null) {
                    DetailSeriesBean.ResultsBean resultsBean = new DetailSeriesBean.ResultsBean();
                    resultsBean.set_id(extrasList.get(i).getSeriesTitle());
                    resultsBean.setSeriesTitle(String.format(context.getResources().getString(R.string.behind_the_scenes), extrasList.get(i).getSeriesTitle()));
                    resultsBean.setUrl(extrasList.get(i).getBts().getDash());
                    resultsBean.setImagePreview(extrasList.get(i).getImageBTS480());
                    resultsBean.setGenre(genre);
                    allList.add(resultsBean);
                }
            }
        }
        fragment.isPlus = isPlus;
        fragment.seriesBean = result;
        fragment.isAvailable = isAvailable;
        fragment.itemClickListener = listener;
        fragment.resultsBeanList = allList;
        fragment.isSeasonPassTill = isSeasonPassTill;
        return fragment;
    }
}
