/*
 * Shows a series detail screen that is driven by D-pad keys: a header with title, ratings,
 * purchase state and a main action button, and a lower panel that switches between episode, detail
 * and extras fragments. Each resume asks the presenter for the preview, the rating list and the
 * watch list. Series data reaching responseSeriesData leads to a watch-history request, and
 * getContinueWatchData then picks the episode to act on (mBean), fills the header and, on first
 * load, runs checkPurchase to choose the opening tab. Play and trailer actions go through
 * getBlockData and the region check, then onVpnStatus, responAuth, checkPinData and finally
 * PlayerActivity. The fields resultsBean, mBean, historybean and isAvailable are written by these
 * callbacks and read by the click, key and fragment-switching code.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.DetailSeriesEpisodeAdapter;
import com.ixnoria.vivamax.adapter.ExtrasAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.Constants;
import com.ixnoria.vivamax.dialog.ProceedPlusDialog;
import com.ixnoria.vivamax.dialog.RemoveContinueWatchDialog;
import com.ixnoria.vivamax.fragment.DetailFragment;
import com.ixnoria.vivamax.fragment.EpisodeFragment;
import com.ixnoria.vivamax.fragment.ExtrasFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.presenter.SeriesDetailPresenter;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.ISeriesDetailView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for SeriesDetailPresenter's callbacks and as the single listener for clicks,
 * focus changes and key presses on its own buttons. It also receives item clicks from the extras
 * adapter (onItemClick) and the episode adapter (onEpisodeItemClick).
 */
public class SeriesPlusDetailActivity extends BaseActivity<SeriesDetailPresenter> implements ISeriesDetailView,
        View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ExtrasAdapter.OnItemClickListener, DetailSeriesEpisodeAdapter.OnItemClickListener {
    /**
     * These fields are filled by ButterKnife from the layout named by getLayout and are null until
     * that binding has run.
     */
    @BindView(R.id.cl_detail)
    ConstraintLayout mClContainer;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_second)
    TextView mTvTitleSecond;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.iv_backgroud)
    ImageView mIvBackground;
    @BindView(R.id.img_detail)
    ImageView mIvBanner;
    @BindView(R.id.btn_extras)
    Button mBtnExtras;
    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.btn_detail)
    Button mBtnDetail;
    @BindView(R.id.btn_episode)
    Button mBtnEpisode;
    @BindView(R.id.tv_episode_title)
    TextView mTvEpisode;
    @BindView(R.id.btn_backgroud)
    Button mBtnGround;
    @BindView(R.id.iv_4k)
    ImageView mIv4k;
    @BindView(R.id.cl_view)
    ConstraintLayout mClView;
    /**
     * Despite the btn_watch id, this is a ProgressBar on a 0 to 100 scale that
     * getContinueWatchData uses to show how much of the chosen episode has been watched.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mRatingBar;
    @BindView(R.id.cr_bar)
    CustomerRatingBar mRatingBarShow;
    @BindView(R.id.ib_add_watch_list)
    ImageButton mIBaddWatchList;
    @BindView(R.id.ib_add_rating)
    ImageButton mIBaddRating;
    @BindView(R.id.btn_trailer)
    Button mBtnTrailer;
    @BindView(R.id.ib_rating)
    ImageButton mIBRating;
    @BindView(R.id.tv_rating_acount)
    TextView mTvRatingAvage;
    @BindView(R.id.view_detail)
    View mViewDetail;
    @BindView(R.id.view_episode)
    View mViewEpisode;
    @BindView(R.id.view_extras)
    View mViewExtras;
    @BindView(R.id.tv_season_pass)
    TextView mTvSeasonPass;
    @BindView(R.id.tv_coming)
    TextView mTvComing;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.ib_remove)
    ImageButton mIbRemove;
    @BindView(R.id.empty_view1)
    View viewEmpty;
    @BindView(R.id.tv_pin_tip)
    TextView mTvPinTip;
    @BindView(R.id.tv_purchase_to)
    TextView mTvPurchaseTo;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Whole response kept by responseSeriesData, which rejects null or empty results, so once set,
     * getResults().get(0) is safe for the many analytics and fragment calls that use it.
     */
    private DetailSeriesBean resultsBean;
    /**
     * Episode the header and play actions refer to. It stays null until getContinueWatchData or
     * resetData sets it, and an episode click replaces it.
     */
    private DetailSeriesBean.ResultsBean mBean;
    /**
     * Fragment currently shown in fl_container; each changeTo method hides it before showing
     * another and then points it at the new one.
     */
    private Fragment mCurrentFragment;
    /**
     * Each tab fragment is created once, on its first selection, and afterwards is only shown or
     * hidden.
     */
    private DetailFragment mDetailFragment;
    private EpisodeFragment mEpisodeFragment;
    private ExtrasFragment mExtrasFragment;
    /**
     * Purchase record for the series, found in checkPurchase. The play handlers and the rent/buy
     * analytics field read it, and it stays null when no record matched.
     */
    private PurchaseHistorybean.ResultsBean historybean;
    /**
     * Entitlement flag set by checkPurchase. It is passed to EpisodeFragment when that fragment is
     * created and feeds the free-extras decision in changeToExtrasFragment.
     */
    private boolean isAvailable;
    /**
     * The signed-in user's own rating entry for this title, taken from the first match in
     * getRatingListSuccess.
     */
    private RatingListBean.ResultsBean ratingBean;
    /**
     * Item that a trailer request plays. It is built from mBean for btn_trailer or taken from a
     * clicked extras item, and onVpnStatus reads it when the trailer flag is set.
     */
    private DetailSeriesBean.ResultsBean trailerBean;

    /**
     * Set to "default" in getContinueWatchData and passed to the login and subscription dialogs
     * and to the player as "is_channel"; it is null until then.
     */
    private String type;

    @Override
    protected SeriesDetailPresenter initPresenter() {
        // The activity is handed in twice, once as context and once as the ISeriesDetailView
        // receiving the callbacks.
        return new SeriesDetailPresenter(this, this);
    }

    /**
     * The presenter's region/VPN check takes no flag, so the one each request is made with is
     * kept here and handed back with the status.
     */
    private boolean mBlockFlag;

    /**
     * The flag is stored before the request. A second call made before the answer arrives
     * overwrites it, so the answer is handled with the latest flag.
     */
    private void getBlockData(boolean flag) {
        mBlockFlag = flag;
        mPresenter.getBlockData();
    }

    @Override
    public void getData(DetailSeriesBean result) {
        // Success and failure both go through responseSeriesData, which treats null as "nothing to
        // show".
        responseSeriesData(result);
    }

    @Override
    public void getDataError(String msg) {
        responseSeriesData(null);
    }

    @Override
    public void responseAvailable() {
        // Re-runs the availability check for the current episode; mBean may still be null here.
        checkAvailable(mBean);
    }

    @Override
    public void onVpnStatus(String status) {
        // Joins the presenter's flag-less status answer with the flag recorded by getBlockData.
        onVpnStatus(status, mBlockFlag);
    }

    /**
     * The detail is loaded once the season preview is in, as on every resume.
     */
    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean seriesItem) {
        // Keyed by the intent's "title" extra, the same key used for ratings, the watch list and
        // the rating post.
        mPresenter.getSystemTime(getIntent().getStringExtra("title"));
    }

    // This screen requests no home rails, downloads or likes, so the presenter never answers these.
    @Override public void getSeriesPreviewData(ContentListResp listResult) {}
    @Override public void getHomeSeriesData(ContentListResp result) {}
    @Override public void addDownloadRequest(DownloadBean downloadBean) {}
    @Override public void addDownloadError() {}
    @Override public void updateDownload(DownloadStateBean downloadStateBean) {}
    @Override public void updateDownloadError() {}
    @Override public void getDownloadCount(UserProfileResp userProfileResp) {}
    @Override public void getDownloadInfo(PlayBackDetailBean playBackDetailBean) {}
    @Override public void getInfoError() {}
    @Override public void onLikeLoaded(LikeListBean data) {}
    @Override public void onLikeRequestFailed() {}
    @Override public void onLikeSaved(LikeBean data) {}

    @Override
    protected int getLayout() {
        return R.layout.activity_plus_detail_series;
    }

    @Override
    protected void initView() {
        // Registers for the PostContinueWatchResp events handled in onContinueWatchChangeEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initData() {

        // An empty session token is read as signed out, and the add-rating and add-watch-list
        // buttons are hidden for it. onResume calls this again, so the buttons follow sign-in
        // changes made on other screens.
        String token = (String) SPUtils.get("session_token", "");
        mIBaddRating.setVisibility(TextUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
        mIBaddWatchList.setVisibility(TextUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        // Only these views get listeners. Every click, focus and key event is routed to the switch
        // statements in onClick, onFocusChange and onKey by view id.
        mBtnDetail.setOnClickListener(this);
        mBtnExtras.setOnClickListener(this);
        mBtnGround.setOnClickListener(this);
        mBtnTrailer.setOnClickListener(this);
        mBtnEpisode.setOnClickListener(this);
        mBtnDetail.setOnFocusChangeListener(this);
        mBtnExtras.setOnFocusChangeListener(this);
        mIBRating.setOnFocusChangeListener(this);
        mBtnEpisode.setOnFocusChangeListener(this);
        mIBaddWatchList.setOnClickListener(this);
        mIBaddRating.setOnClickListener(this);
        mIBRating.setOnKeyListener(this);
        mBtnDetail.setOnKeyListener(this);
        mBtnExtras.setOnKeyListener(this);
        mBtnEpisode.setOnKeyListener(this);
        mBtnGround.setOnKeyListener(this);
        mIBaddRating.setOnKeyListener(this);
        mIBaddWatchList.setOnKeyListener(this);
        mBtnTrailer.setOnKeyListener(this);
        mIbRemove.setOnClickListener(this);
        mIbRemove.setOnFocusChangeListener(this);
        mIbRemove.setOnKeyListener(this);
        // The episode tab starts selected, which changeView, changeFocus and the tab click guards
        // rely on until another tab is chosen.
        mBtnEpisode.setSelected(true);

    }

    public void responseSeriesData(DetailSeriesBean resultsBean) {
        // A null response, a null result list or an empty result list all end loading and show the
        // availability dialog. Nothing is stored in that case, so resultsBean keeps any earlier
        // value.
        if (resultsBean == null || resultsBean.getResults() == null || resultsBean.getResults().size() == 0) {
            setLoadingVisibility(false);
            showAvailableDialog();
            return;
        }
        this.resultsBean = resultsBean;
        // Reports the first click on this series using the first result's fields; the empty
        // strings fill parameters this screen has no value for.
        new GtmData().reportGTMCustomFirstClick(resultsBean.getResults().get(0).getContentId(), "TVSeries",
                resultsBean.getResults().get(0).getGenre(),
                "",
                resultsBean.getResults().get(0).getSeriesTitle(),
                resultsBean.getResults().get(0).getEpisodeTitle(),
                resultsBean.getResults().get(0).getSeriesRatings() + "",
                GtmData.getSubType(resultsBean.getResults().get(0)),
                GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()),
                GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast())
        , "", "");
        // The watch history for the first result's content id is what leads to
        // getContinueWatchData, where the header is actually filled.
        mPresenter.getWatchHistoryList(this.resultsBean.getResults().get(0).getContentId());

    }

    /**
     * Sets isAvailable and the visibility of the extras tab from the purchase record, then opens
     * the first tab that is visible, in the order episode, extras, detail. It reads mBean, so it
     * must run after getContinueWatchData has chosen one.
     */
    private void checkPurchase() {
        if (resultsBean != null && resultsBean.getHistoryList() != null && resultsBean.getHistoryList().size() != 0) {
            // Looks up the record by the series title of the first result. historybean stays null
            // when there is no history list or no record matches.
            historybean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getResults().get(0).getSeriesTitle());
            // The code reads a -1 from compareCurrentTime as the time still lying ahead, so this
            // branch means a record whose expiry is non-zero and not yet reached.
            if (historybean != null && historybean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) == -1) {
                // A product whose title contains the localized extras string grants the extras tab
                // and marks the series available.
                if (historybean.getProductInfo() != null && historybean.getProductInfo().getTitle() != null && historybean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {
                    if (historybean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) == -1) {
                        isAvailable = true;
                        mBtnExtras.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For any other titled product the inner test reaches its else branch while
                    // the expiry is still ahead, so isAvailable becomes false and the extras tab
                    // is hidden.
                    if (historybean.getProductInfo() != null && historybean.getProductInfo().getTitle() != null && !historybean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {
                        if (historybean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) != -1) {
                            mBtnExtras.setVisibility(View.VISIBLE);
                        } else {
                            isAvailable = false;
                            mBtnExtras.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Records with no expiry or a passed expiry count as available unless their status
                // is "EXPIRED". When no record exists, isAvailable keeps its previous value.
                if (historybean != null && !historybean.getStatus().equals("EXPIRED"))
                    isAvailable = true;

            }

        }
        // For premium series the extras tab is shown unless the series is available through a
        // product whose title contains "extra". Short-circuiting means historybean is only read
        // when isAvailable is true.
        if ("true".equals(mBean.getPremium())) {
            if (!isAvailable || historybean.getProductInfo() == null || !historybean.getProductInfo().getTitle().contains("extra"))
                mBtnExtras.setVisibility(View.VISIBLE);
        }

        // With neither mv nor bts on the first content item there is nothing to list, so this
        // hides the tab whatever the purchase rules decided.
        if (resultsBean.getContents().get(0).getMv() == null && resultsBean.getContents().get(0).getBts() == null) {
            mBtnExtras.setVisibility(View.GONE);
        }
        // The episode tab is tested first and is selected by default in initEvent, so the other
        // tabs open only when the episode button is not visible.
        if (mBtnEpisode.getVisibility() == View.VISIBLE) {
            changeToEpisodeFragment();
        } else if (mBtnExtras.getVisibility() == View.VISIBLE) {
            changeToExtrasFragment();
        } else {
            changeToDetailFragment();
        }

    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> watchListResp) {
        // Matches the intent title against the user's list as a TVSeries entry. The result drives
        // the selected state that onClick reads to choose between removing and adding.
        boolean res = new WatchListModel().isAddToMyList(watchListResp, "TVSeries", getIntent().getStringExtra("title"));

        // The button is made visible here whatever initData decided from the token.
        mIBaddWatchList.setVisibility(View.VISIBLE);
        if (res) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);

        }
    }

    @Override
    public void onHandleMyListSuccess(MyListResp myListResp) {
        // After an add or a delete the response status is the source of truth: "active" means the
        // series is now in the list.
        if ("active".equals(myListResp.getStatus())) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);

        }
    }

    @Override
    public void getRatingListSuccess(RatingListBean ratingListBean) {
        // Scans for the first entry whose content id equals the title extra and stops there.
        // Without a match the rating bar and star icon keep their previous state.
        for (int i = 0; i < ratingListBean.getResults().size(); i++) {
            if (ratingListBean.getResults().get(i).getContentId().equals(getIntent().getStringExtra("title"))) {
                ratingBean = ratingListBean.getResults().get(i);
                // Ratings are stored on a 0 to 10 scale, twice the stars posted in onKey. A stored
                // 8 shows 4 stars, and anything from 10 up is capped at 5.
                mRatingBar.setStar(ratingBean.getRating() / 2 >= 5 ? 5 : ratingBean.getRating() / 2);
                mIBaddRating.setImageResource(R.mipmap.ic_full_star);
                break;
            }
        }

    }

    /**
     * Shows the series' average rating, halved and capped at 5 stars in the same way, and fills
     * the count into the rating_acount format string.
     */
    public void onRefreshRating(DetailSeriesBean.ResultsBean bean) {
        mRatingBarShow.setVisibility(View.VISIBLE);
        mTvRatingAvage.setVisibility(View.VISIBLE);
        mRatingBarShow.setStar(bean.getSeriesRatings() / 2 >= 5 ? 5 : bean.getSeriesRatings() / 2);
        mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), "" + bean.getSeriesRatingsCount()));

    }

    @Override
    public void postRatingSuccess(RatingBean bean) {
        // Closes the star picker and marks the rating button as rated. Focus goes back to the
        // rating button because the picker that held it is now gone.
        mRatingBar.setVisibility(View.GONE);
        mIBRating.setVisibility(View.GONE);
        mIBaddRating.setImageResource(R.mipmap.ic_full_star);
        mIBaddRating.requestFocus();
        // Requests the system time again, the same request made after the preview arrives.
        mPresenter.getSystemTime(getIntent().getStringExtra("title"));
        new GtmData().reportRateContent(resultsBean.getResults().get(0).getContentId(), GtmData.type_tvseries,
                GtmData.getSubType(resultsBean.getResults().get(0)),
                resultsBean.getResults().get(0).getGenre(),
                "",
                resultsBean.getResults().get(0).getSeriesTitle(),
                resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                bean.getRating() + ""
        );
    }

    /**
     * Fallback chooser used when no watch history picked an episode; an mBean that is already set
     * is never replaced. With one season the first result is used, otherwise
     * EpisodeUtils.getFirstBean decides.
     */
    private void resetData() {
        if (mBean == null) {
            if (resultsBean.getSeasons().size() == 1) {
                mBean = resultsBean.getResults().get(0);

            } else {
                mBean = EpisodeUtils.getFirstBean(resultsBean);
            }
        }
    }

    @Override
    public void getContinueWatchData(ContentBean bean, ContentListResp resp) {
        if (resp != null && resp.getResults() != null && resp.getResults().size() != 0) {
            for (int i = 0; i < resultsBean.getResults().size(); i++) {
                // Every episode's resume data is cleared first so values from an earlier call do
                // not survive for episodes missing from this response.
                resultsBean.getResults().get(i).setResumeWatch(0);
                resultsBean.getResults().get(i).setWatchDuration(null);

                for (int j = 0; j < resp.getResults().size(); j++) {
                    // Episodes are matched to history entries by content id, and the entry's
                    // resume time and duration are copied onto the episode object.
                    if (resultsBean.getResults().get(i).getContentId().equals(resp.getResults().get(j).getContentId())) {
                        resultsBean.getResults().get(i).setResumeWatch(resp.getResults().get(j).getResumeTime());
                        resultsBean.getResults().get(i).setWatchDuration(resp.getResults().get(j).getDuration());
                        // The first watched episode becomes mBean. A later match replaces it only
                        // when compareDate(candidate, current) is true, so the pick depends on
                        // updatedAt rather than list order. An mBean from an earlier call also
                        // takes part in the comparison.
                        if (mBean == null) {
                            mBean = resultsBean.getResults().get(i);
                            mBean.setUpdatedAt(resp.getResults().get(j).getUpdatedAt());
                        } else {
                            if (TimeUtils.compareDate(resp.getResults().get(j).getUpdatedAt(), mBean.getUpdatedAt())) {
                                mBean = resultsBean.getResults().get(i);
                                mBean.setUpdatedAt(resp.getResults().get(j).getUpdatedAt());
                            }
                        }
                    }
                }

            }
            resetData();

        } else {
            resetData();

        }
        String title;

        // The header always uses "default" as the channel type for this screen.
        type = "default";
        // Prefers the series name and falls back to the series title when no name is set.
        title = mBean.getSeriesName() == null ? mBean.getSeriesTitle() : mBean.getSeriesName();
        mTvTitle.setText(title);
        mTvTitleSecond.setText(title);
        mTvTime.setText(mBean.getRelease() + " | " + mBean.getLanguage());
        // Rating widgets appear only when availableFrom is set and compareCurrentTime does not
        // report it as still ahead. A missing or future release date hides them.
        if (mBean.getAvailableFrom() != null && (mBean.getAvailableFrom() == null || TimeUtils.compareCurrentTime(mBean.getAvailableFrom()) != -1)) {
            mRatingBarShow.setVisibility(View.VISIBLE);
            mIBaddRating.setVisibility(View.VISIBLE);
            mTvRatingAvage.setVisibility(View.VISIBLE);
        } else {
            mRatingBarShow.setVisibility(View.GONE);
            mTvRatingAvage.setVisibility(View.GONE);
            mIBaddRating.setVisibility(View.GONE);
        }

        // Uses the same halving and cap as the other rating displays: a series rating of 7 shows
        // 3.5 stars if the bar keeps fractions, and 10 or more shows 5.
        mRatingBarShow.setStar(mBean.getSeriesRatings() / 2 >= 5 ? 5 : mBean.getSeriesRatings() / 2);
        mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), "" + mBean.getSeriesRatingsCount()));
        mTvType.setText(mBean.getGenre());

        mTvPinTip.setVisibility(mBean.isRestricted() ? View.VISIBLE : View.GONE);

        // Both images come from the first content item, with a portrait placeholder for the banner
        // and a plain colour placeholder for the background.
        GlideUtils.loadImage(mIvBanner, R.mipmap.glide_default_bg_portrait
                , resultsBean.getContents().get(0).getImagePortrait480(), new CenterCrop());
        GlideUtils.loadImage(mIvBackground, R.color.colorBlack27, resultsBean.getContents().get(0).getImageLandscape(), new CenterCrop());
        // The trailer button depends only on the first season having a preview.
        mBtnTrailer.setVisibility(resultsBean.getSeasons().get(0).getPreview() != null ? View.VISIBLE : View.GONE);

        // A local record looked up by mBean's series title, separate from the field historybean,
        // which checkPurchase fills later from the first result's title.
        PurchaseHistorybean.ResultsBean historyBean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), mBean.getSeriesTitle());
        // The season pass label follows seasonPassTill. The coming label is shown whenever
        // TicketDetailUtils.getPeriod returns non-empty text, and may be changed further below.
        mTvSeasonPass.setVisibility(mBean.getSeasonPassTill() != null ? View.VISIBLE : View.GONE);
        mTvComing.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getPeriod(resultsBean.getResults().get(0))) ? View.GONE : View.VISIBLE);

        if (mTvSeasonPass.getVisibility() == View.VISIBLE) {
            // setCompoundDrawables draws a drawable at the bounds it already has, so the icon is
            // sized first to 27 by 22 dp converted to pixels.
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_season_pass);
            drawable.setBounds(0, 0, ScreenUtils.dip2px(this, 27), ScreenUtils.dip2px(this, 22));
            mTvSeasonPass.setCompoundDrawables(drawable, null, null, null);

            mTvComing.setText(TicketDetailUtils.getPeriodBySeasonPass(resultsBean.getResults().get(0)));

            // A record with status "EXPIRED" and no record at all get the same
            // purchase_to_season_pass text.
            if (historyBean != null && "EXPIRED".equals(historyBean.getStatus())) {
                mTvPurchaseTo.setText(R.string.purchase_to_season_pass);
            } else if (historyBean == null) {
                mTvPurchaseTo.setText(R.string.purchase_to_season_pass);

            }

            // An outright purchase hides the purchase prompt, and the coming label is shown again
            // only when that purchase has expired. A rental or a missing record keeps the coming
            // label.
            if (historyBean != null && historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy())) {
                mTvPurchaseTo.setVisibility(View.GONE);
                if (!"EXPIRED".equals(historyBean.getStatus())) {

                    mTvComing.setVisibility(View.GONE);
                } else {
                    mTvComing.setVisibility(View.VISIBLE);
                }


            } else if (historyBean != null && historyBean.getProductInfo() != null && !"buy".equals(historyBean.getProductInfo().getRent_buy())) {
                mTvComing.setVisibility(View.VISIBLE);
            } else if (historyBean == null) {
                mTvComing.setVisibility(View.VISIBLE);

            }


        } else {
            // Without a season pass the spacer view is collapsed and the episode title is
            // re-anchored below the coming label. setLayoutParams is called so the changed
            // constraint takes effect.
            viewEmpty.setVisibility(View.GONE);
            mTvComing.setText(TicketDetailUtils.getPeriod(resultsBean.getResults().get(0)));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvEpisode.getLayoutParams();
            layoutParams.topToBottom = mTvComing.getId();
            mTvEpisode.setLayoutParams(layoutParams);
            if (historyBean != null && !"EXPIRED".equals(historyBean.getStatus()))
                mTvPurchaseTo.setText(R.string.purchase_to);
        }
        // A future availableFrom with no live record switches the prompt to pre-order text,
        // overriding the texts set above.
        if ((historyBean == null || (historyBean != null && "EXPIRED".equals(historyBean.getStatus()))) && mBean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(mBean.getAvailableFrom()) == -1) {
            mTvPurchaseTo.setText(R.string.pre_order_purchase_to_season_pass);
        }
        // Entitlement branch: a record whose expiry is 0 or still ahead shows the progress bar and
        // the main button. Everything else falls to the trailer-or-hide branch at the end.
        if (historyBean != null && (historyBean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) == -1)) {
            mIBwatch.setVisibility(View.VISIBLE);
            mBtnGround.setVisibility(View.VISIBLE);
            // With no availableFrom the main button is shown only as a locked label. Focus moves
            // to the trailer button or, failing that, the watch-list button, because the main
            // button can no longer take focus.
            if (mBean.getAvailableFrom() == null) {
                mBtnGround.setClickable(false);
                mBtnGround.setFocusable(false);
                if (mBtnTrailer.getVisibility() == View.VISIBLE) {
                    mBtnTrailer.requestFocus();

                } else {
                    mIBaddWatchList.requestFocus();
                }

                if (historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy()))
                    mBtnGround.setText(getResources().getString(R.string.season_pass_purchased));
                else
                    mBtnGround.setText(getResources().getString(R.string.season_pass_rentaled));
                mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progress_style));
                mTvDescription.setText(mBean.getSeriesDescription());

            } else if (resultsBean.getSystemTime() != null) {
                if (TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), mBean.getAvailableFrom()) == -1) {
                    mBtnGround.setClickable(false);
                    mBtnGround.setFocusable(false);
                    if (mBtnTrailer.getVisibility() == View.VISIBLE) {
                        mBtnTrailer.requestFocus();

                    } else {
                        mIBaddWatchList.requestFocus();
                    }
                    if (historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy()))
                        mBtnGround.setText(getResources().getString(R.string.season_pass_purchased));
                    else
                        mBtnGround.setText(getResources().getString(R.string.season_pass_rentaled));
                    mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progress_style));
                    mTvDescription.setText(mBean.getSeriesDescription());

                } else {

                    if (mBean == null) {
                        mIBwatch.setMax(100);
                        mIBwatch.setSecondaryProgress(100);
                        mIBwatch.setProgress(100);
                        mBtnGround.setClickable(true);
                        mBtnGround.setText(getResources().getString(R.string.watch_now));
                        mBtnGround.requestFocus();
                        mIbRemove.setVisibility(View.GONE);
                        mTvEpisode.setVisibility(View.GONE);
                        mTvDescription.setText(mBean.getSeriesDescription());

                    } else {
                        // Watchable state: the duration text and resume seconds are turned into
                        // whole minutes for the progress bar and the time-left label.
                        String duration = mBean.getDuration();
                        double continueWatch = mBean.getResumeWatch();
                        int durations = TimeUtils.convertTimeToMinute(duration);
                        int continueWatches = TimeUtils.convertSecondToMinute(continueWatch);

                        mIBwatch.setMax(100);
                        mIBwatch.setSecondaryProgress(100);
                        // A non-zero resume point shows which episode continues, as "S" + season +
                        // "E" + episode + ": " + title (for example S1E3: plus the title),
                        // together with that episode's description.
                        if (mBean.getResumeWatch() != 0) {
                            mTvEpisode.setText("S" + mBean.getSeasonNumber() + "E" + mBean.getEpisodeNumber() + ": " + mBean.getEpisodeTitle());
                            mTvEpisode.setVisibility(View.VISIBLE);
                            mTvDescription.setText(mBean.getEpisodeDescription());

                        } else {
                            mTvEpisode.setVisibility(View.GONE);
                            mTvDescription.setText(mBean.getSeriesDescription());

                        }

                        mBtnGround.setClickable(true);
                        mBtnGround.setFocusable(true);
                        // Only a status equal to Constants.COMSURED gets resume progress and
                        // expiry text; any other status just offers watch now.
                        if (Constants.COMSURED.equals(historyBean.getStatus())) {
                            if (mBean.getResumeWatch() == 0) {
                                mIBwatch.setMax(100);
                                mIBwatch.setSecondaryProgress(100);
                                mIBwatch.setProgress(100);
                                mBtnGround.setText(getResources().getString(R.string.watch_now));
                                mTvEpisode.setVisibility(View.GONE);
                                mIbRemove.setVisibility(View.GONE);
                            } else {
                                // The multiplication comes before the integer division so the
                                // percentage is not cut to zero. With durations 45 and
                                // continueWatches 18 the bar is 18*100/45 = 40 and the label gets
                                // 27.
                                mIBwatch.setProgress(continueWatches * 100 / durations);
                                mBtnGround.setText(String.format(getResources().getString(R.string.watch_left), "" + (durations - continueWatches)));

                                mIbRemove.setVisibility(View.VISIBLE);
                            }
                            if (mBean.getSeasonPassTill() != null) {
                                mTvPurchaseTo.setTextColor(getResources().getColor(R.color.colorRed3));
                                // A rented season pass shows its seasonPassTill date in red; a
                                // bought one hides the prompt.
                                if (historyBean.getProductInfo() != null && !"buy".equals(historyBean.getProductInfo().getRent_buy())) {
                                    mTvPurchaseTo.setText(String.format(getResources().getString(R.string.season_pass_expires_on), TimeUtils.parseDate8(mBean.getSeasonPassTill())));
                                    mTvPurchaseTo.setVisibility(View.VISIBLE);
                                } else {
                                    mTvPurchaseTo.setVisibility(View.GONE);

                                }
                            } else {
                                // 5*24*60*60*1000 is 432,000,000 ms, five days, and stays within
                                // int range before it is added to the start time. compareDate2
                                // decides whether availableTo or start plus five days is shown as
                                // the expiry.
                                if (TimeUtils.compareDate2(mBean.getAvailableTo(), historyBean.getStartTimeMillis() + 5 * 24 * 60 * 60 * 1000)) {
                                    mTvPurchaseTo.setText(String.format(getResources().getString(R.string.expires_on), TimeUtils.parseDate8(mBean.getAvailableTo())));
                                } else {
                                    mTvPurchaseTo.setText(String.format(getResources().getString(R.string.expires_on), TimeUtils.millisecondToDate3(historyBean.getStartTimeMillis() + 5 * 24 * 60 * 60 * 1000)));
                                }
                                mTvPurchaseTo.setTextColor(getResources().getColor(R.color.colorRed3));
                                mTvPurchaseTo.setVisibility(View.VISIBLE);

                            }
                        } else {

                            mBtnGround.setText(getResources().getString(R.string.watch_now));
                            mIbRemove.setVisibility(View.GONE);
                        }

                    }
                }
            }
        } else {
            // No live record: the purchase prompt is shown. The main button turns into a trailer
            // button when a preview exists, and onClick depends on the watch_trailer label
            // containing "Trailer" for its fall-through.
            mTvPurchaseTo.setVisibility(View.VISIBLE);
            if (resultsBean.getSeasons().get(0).getPreview() != null) {
                mBtnGround.setText(getResources().getString(R.string.watch_trailer));
                mBtnGround.requestFocus();
            } else {
                // Without a preview the main button and the progress bar are hidden, and the
                // watch-list button is pushed 54 dp down and takes focus in their place.
                mIBwatch.setVisibility(View.GONE);
                mBtnGround.setVisibility(View.GONE);
                if (mIBaddWatchList.getVisibility() == View.VISIBLE) {
                    ((ViewGroup.MarginLayoutParams) mIBaddWatchList.getLayoutParams()).setMargins(0, ScreenUtils.dip2px(this, 54), 0, 0);
                    mIBaddWatchList.requestFocus();
                }
            }
            // The separate trailer button is hidden because in this branch the main button, when
            // shown, already plays the trailer.
            mBtnTrailer.setVisibility(View.GONE);
            mTvDescription.setText(mBean.getSeriesDescription());

        }

        // Once the episode fragment exists, only its resume data is refreshed. While it does not
        // exist, every call runs checkPurchase again and reveals the containers, including when
        // the first tab opened was extras or detail.
        if (mEpisodeFragment != null) {
            mEpisodeFragment.refreshContinueWatch(resultsBean);
        } else {
            checkPurchase();
            mClContainer.setVisibility(View.VISIBLE);
            mClView.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.VISIBLE);
        }
        setLoadingVisibility(false);
    }

    /**
     * Checks run in a fixed order: availability of mBean first, then the "not_ph" and "open_vpn"
     * statuses, and only then the trailer or episode action chosen by isTrailer.
     */
    public void onVpnStatus(String status, boolean isTrailer) {
        setLoadingVisibility(false);
        if (getAvailable(mBean)) {
            showAvailableDialog();
        } else {
            if (status.equals("not_ph")) {
                showLocaleBlockDialog();
            } else if (status.equals("open_vpn")) {
                showVpnBlockDialog();
            } else if (isTrailer) {

                // Trailers also need a session; a signed-out user gets the login dialog with the
                // screen type instead of playback.
                if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                    showLoginDialog(type, false);
                } else {
                    Intent intent = new Intent(this, PlayerActivity.class);
                    // The intent starts with the trailer bean's fields and the Episode content
                    // type. Each branch below then adds its own title and reporting.
                    intent.putExtra("content_id", trailerBean.getContentId());
                    intent.putExtra("Episode", trailerBean.getSeriesTitle());
                    intent.putExtra("genre", trailerBean.getGenre());
                    intent.putExtra("rating", trailerBean.getRating());
                    intent.putExtra("content_type", "Episode");
                    intent.putExtra("language", trailerBean.getLanguage());
                    intent.putExtra("is_channel", type);
                    // Only beans carrying an _id take this branch, which in practice means extras
                    // items; the bean built for btn_trailer sets no _id. Such items play their own
                    // url under the "Other" content type, which replaces the earlier "Episode"
                    // extra.
                    if (trailerBean.get_id() != null) {
                        new GtmData().reportWatchExtra(resultsBean.getResults().get(0).getContentId(),
                                "TVSeries",
                                trailerBean.getSeriesTitle(),
                                resultsBean.getResults().get(0).getSeriesTitle(),
                                resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                                resultsBean.getResults().get(0).getSeriesRatings(),
                                GtmData.getSubType(resultsBean.getResults().get(0)),
                                resultsBean.getResults().get(0).getGenre(),
                                historybean != null && historybean.getProductInfo() != null ? historybean.getProductInfo().getRent_buy() : "",
                                GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()),
                                GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()),
                                GtmData.getChannel(resultsBean.getResults().get(0)),
                                getIntent().getStringExtra("from")
                        , "", "", "", "", "");
                        intent.putExtra("title", trailerBean.getSeriesTitle());
                        intent.putExtra("url", trailerBean.getUrl());
                        intent.putExtra("content_type", "Other");
                    } else {
                        // Normalises the trailer title: "Show TRAILER" becomes "Show Trailer", and
                        // a plain "Show" becomes "Show Trailer".
                        String title = trailerBean.getSeriesTitle();
                        title = title.replace("TRAILER", "Trailer");
                        if (!title.contains("Trailer")) {
                            title = title + " Trailer";
                        }
                        new GtmData().reportWatchPlusSeriesTrailer(resultsBean.getResults().get(0).getContentId(),
                                "TVSeries",
                                resultsBean.getResults().get(0).getGenre(),
                                title,
                                resultsBean.getResults().get(0).getSeriesTitle(),
                                resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                                GtmData.getSubType(resultsBean.getResults().get(0)),
                                historybean != null && historybean.getProductInfo() != null ? historybean.getProductInfo().getRent_buy() : "",
                                resultsBean.getResults().get(0).getSeriesRatings(),
                                GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()),
                                GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()),
                                getIntent().getStringExtra("from")
                        , "", "", "", "", "");
                        intent.putExtra("title", title);

                    }
                    // Both trailer branches mark the player intent as a trailer before it is
                    // started.
                    intent.putExtra("is_trailer", true);
                    startActivity(intent);
                }
            } else {
                // Without a session, free episodes prompt a login and other episodes prompt a
                // subscription. With a session the presenter checks authorisation for the episode,
                // and its answer arrives in responAuth.
                if (TextUtils.isEmpty(mPresenter.getSessionToken())) {
                    if (mBean.isFree())
                        showLoginDialog(type, true);
                    else
                        showNotSubscriptionDialog(type);
                } else {
                    if (mBean.isFree()) {
                        mPresenter.checkAuth(mBean.getContentId(), "Episode");
                    } else {
                        mPresenter.checkAuth(mBean.getContentId(), "Episode");
                    }

                }
            }
        }
    }

    @Override
    public void responGeolock(String success) {
        // A message containing "limit" means a stream limit and gets its dedicated dialog. Any
        // other message, including null, goes to the generic dialog.
        if (success != null && success.contains("limit")) {
            showStreamLimitedDialog2();

        } else {
            showNormalDialog(success);
        }

    }

    @Override
    public void responAuth(String message, boolean success) {
        // Success continues only when data has loaded and a session still exists. It then checks
        // availability again before moving on to the parental PIN check.
        if (success) {
            if (resultsBean != null && !TextUtils.isEmpty(mPresenter.getSessionToken())) {
                if (getAvailable(mBean)) {
                    checkAvailable(mBean);

                } else {
                    checkPinData();
                }
            }
        } else {
            // A failure without a message is treated as a missing subscription; a failure with a
            // message asks the user to complete the subscription.
            if (message == null) {
                showNotSubscriptionDialog(type);
            } else {
                showCompleteSubDialog();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 with RESULT_OK continues to the player; any other result leaves the
        // screen as it is.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            jumpToPlayer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backgroud:
                // a trailer label falls through to the trailer case
                if (!mBtnGround.getText().toString().contains("Trailer")) {
                    // With no purchase record the main button does nothing. A bought product, a
                    // "CONSUMED" status or a time-left label starts playback through the region
                    // check, and any other rental first shows the proceed dialog.
                    if (historybean != null) {
                        if (historybean.getProductInfo() != null && "buy".equals(historybean.getProductInfo().getRent_buy())) {
                            getBlockData(false);
                        } else {
                            if (historybean.getStatus().equals("CONSUMED")) {
                                getBlockData(false);
                            } else {
                                if (mBtnGround.getText().toString().contains("left")) {
                                    getBlockData(false);
                                } else {
                                    showProceedDialog();
                                }
                            }
                        }

                    }
                    break;
                }
            case R.id.btn_trailer:

                // A fresh bean is built so the trailer carries only mBean's id, title and genre.
                // Because no _id is set, onVpnStatus takes the series-trailer branch.
                trailerBean = new DetailSeriesBean.ResultsBean();
                trailerBean.setContentId(mBean.getContentId());
                trailerBean.setSeriesTitle(mBean.getSeriesTitle());
                trailerBean.setGenre(mBean.getGenre());
                getBlockData(true);
                break;
            case R.id.btn_detail:
                // Clicking the tab that is already selected does nothing, so a repeated click does
                // not rebuild the transaction.
                if (!mBtnDetail.isSelected()) {
                    changeView(mBtnDetail);
                    changeToDetailFragment();
                }
                break;
            case R.id.btn_episode:
                if (!mBtnEpisode.isSelected()) {
                    changeView(mBtnEpisode);
                    changeToEpisodeFragment();
                }
                break;
            case R.id.btn_extras:
                if (!mBtnExtras.isSelected()) {
                    changeView(mBtnExtras);
                    changeToExtrasFragment();
                }
                break;
            case R.id.ib_add_watch_list:
                // Ignored until data has loaded. The selected state chooses between remove and
                // add, and the presenter's reply updates the button in onHandleMyListSuccess.
                if (resultsBean == null) return;
                boolean selected = mIBaddWatchList.isSelected();
                String title = mBean.getSeriesTitle();
                if (selected) {
                    new GtmData().reportRemoveContentWatchList(resultsBean.getResults().get(0).getContentId(),
                            "TVSeries",
                            GtmData.getSubType(resultsBean.getResults().get(0)),
                            resultsBean.getResults().get(0).getGenre(),
                            "",
                            resultsBean.getResults().get(0).getSeriesTitle(),
                            resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                            resultsBean.getResults().get(0).getSeriesRatings() + ""

                    );
                    mPresenter.deleteMyList(title);
                } else {
                    new GtmData().reportGtmAddWatchList(resultsBean.getResults().get(0).getContentId(),
                            "TVSeries",
                            resultsBean.getResults().get(0).getGenre(),
                            "",
                            resultsBean.getResults().get(0).getSeriesTitle(),
                            resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                            resultsBean.getResults().get(0).getSeriesRatings() + "",
                            GtmData.getSubType(resultsBean.getResults().get(0))
                    );
                    mPresenter.addMyList(title);
                }

                break;
            case R.id.ib_add_rating:
                // Opens the star picker and moves focus to ib_rating, where onKey handles stepping
                // and submitting with the D-pad.
                mRatingBar.setVisibility(View.VISIBLE);
                mIBRating.setVisibility(View.VISIBLE);
                mIBRating.requestFocus();
                break;
            case R.id.btn_playback:
                getBlockData(false);

                break;

            case R.id.ib_remove:
                showRmoveContinueDialog();
                break;
        }

    }

    public void showRmoveContinueDialog() {
        RemoveContinueWatchDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    // The dialog calls back with a non-null view to confirm, and the removal is
                    // keyed by the first result's series title.
                    mPresenter.removeContinueWatch(resultsBean.getResults().get(0).getSeriesTitle());

                }
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_detail:
            case R.id.btn_episode:
            case R.id.btn_extras:
                // A tab gaining focus collapses the header: the small title appears, the header
                // container is hidden, and each existing fragment gets its layout-visible state
                // passed to setHidden.
                if (hasFocus) {


                    mTvTitleSecond.setVisibility(View.VISIBLE);
                    mClContainer.setVisibility(View.GONE);
                    if (mEpisodeFragment != null) {
                        mEpisodeFragment.setHidden(mEpisodeFragment.getLayoutVisible());
                    }
                    if (mExtrasFragment != null) {
                        mExtrasFragment.setHidden(mExtrasFragment.getLayoutVisible());
                    }
                }
                // Runs on both focus gain and focus loss so the underline and colours always match
                // the current selection.
                changeView();
                break;
            case R.id.ib_rating:
                // Focusing the picker with zero stars starts it at one, so a rating is never
                // submitted as 0.
                if (hasFocus && mRatingBar.getStar() == 0) {
                    mRatingBar.setStar(1);
                }
                break;
            case R.id.ib_remove:
                break;
        }
    }


    /**
     * Keeps exactly one tab selected and then redraws the indicators from that state.
     */
    private void changeView(Button view) {
        mBtnEpisode.setSelected(false);
        mBtnDetail.setSelected(false);
        mBtnExtras.setSelected(false);
        view.setSelected(true);


        changeView();
    }

    private void changeView() {
        mViewExtras.setVisibility(mBtnExtras.isSelected() ? View.VISIBLE : View.GONE);
        mViewDetail.setVisibility(mBtnDetail.isSelected() ? View.VISIBLE : View.GONE);
        mViewEpisode.setVisibility(mBtnEpisode.isSelected() ? View.VISIBLE : View.GONE);
        mBtnEpisode.setTextColor(mBtnEpisode.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mBtnExtras.setTextColor(mBtnExtras.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mBtnDetail.setTextColor(mBtnDetail.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
    }

    private void changeToEpisodeFragment() {
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // when this is reached from a presenter callback. If the episode fragment is already
        // current, an empty transaction is committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mEpisodeFragment == null) {
            // The entitlement flags are captured when the fragment is created; later changes to
            // isAvailable reach it only through refreshContinueWatch data.
            mEpisodeFragment = EpisodeFragment.newInstance(resultsBean, resultsBean.getResults().get(0).getTicketProductId() != null, isAvailable, resultsBean.getResults().get(0).getSeasonPassTill() != null, this);
            if (mCurrentFragment != null) {
                transaction.add(R.id.fl_container, mEpisodeFragment);
                transaction.hide(mCurrentFragment);
            } else {
                transaction.add(R.id.fl_container, mEpisodeFragment);
            }

        } else if (mEpisodeFragment != mCurrentFragment) {
            transaction.show(mEpisodeFragment).hide(mCurrentFragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = mEpisodeFragment;
    }

    private void changeToDetailFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (mDetailFragment == null) {
            // DetailFragment receives the mBean current at creation and is not told about later
            // episode picks.
            mDetailFragment = DetailFragment.newInstance(mBean);
            if (mCurrentFragment != null) {
                transaction.add(R.id.fl_container, mDetailFragment);
                transaction.hide(mCurrentFragment);
            } else {
                transaction.add(R.id.fl_container, mDetailFragment);
            }
        } else if (mDetailFragment != mCurrentFragment) {
            transaction.show(mDetailFragment).hide(mCurrentFragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = mDetailFragment;
    }

    private void changeToExtrasFragment() {
        // && binds tighter than ||, so non-premium series always get free extras. Premium series
        // get them only when available through a product whose title contains "extra" in any
        // letter case.
        boolean isAvaFreeExtra = "true".equals(mBean.getPremium()) && isAvailable && historybean.getProductInfo() != null && historybean.getProductInfo().getTitle().toLowerCase().contains("extra") || !"true".equals(mBean.getPremium());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mExtrasFragment == null) {
            mExtrasFragment = ExtrasFragment.newInstance(this, resultsBean, resultsBean.getContents(), resultsBean.getResults().get(0).getGenre(), resultsBean.getResults().get(0).getTicketProductId() != null, isAvaFreeExtra, resultsBean.getResults().get(0).getSeasonPassTill() != null, this);
            if (mCurrentFragment != null) {
                transaction.add(R.id.fl_container, mExtrasFragment);
                transaction.hide(mCurrentFragment);
            } else {
                transaction.add(R.id.fl_container, mExtrasFragment);
            }
        } else if (mExtrasFragment != mCurrentFragment) {
            transaction.show(mExtrasFragment).hide(mCurrentFragment);
        }

        transaction.commitAllowingStateLoss();
        mCurrentFragment = mExtrasFragment;
    }

    /**
     * Returns focus to whichever tab is selected. Down presses from the header buttons use this
     * instead of Android's own focus search.
     */
    private void changeFocus() {
        if (mBtnEpisode.isSelected()) {
            mBtnEpisode.requestFocus();
        } else {
            if (mBtnExtras.isSelected()) {
                mBtnExtras.requestFocus();
            } else {
                if (mBtnDetail.isSelected()) {
                    mBtnDetail.requestFocus();
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.ib_rating:
                // The star value is truncated to an int before stepping, so any fraction is
                // dropped on the first press.
                int progress = (int) mRatingBar.getStar();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right raises by one star up to 5, so 4 goes to 5 and 5 stays at 5. From
                        // 0 the else branch sets 1.
                        if (progress + 1 >= 5 && progress != 0) {
                            mRatingBar.setStar(5f);
                        } else {
                            mRatingBar.setStar(progress + 1);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left lowers by one star but never below 1, matching the minimum applied
                        // on focus.
                        if (progress - 1 >= 1) {
                            mRatingBar.setStar(progress - 1);
                        } else {
                            mRatingBar.setStar(1f);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Submits stars doubled onto the 0 to 10 scale, for example 3 stars posts
                        // 6.0. The reply arrives in postRatingSuccess.
                        mPresenter.postRating(getIntent().getStringExtra("title"), "TVSeries", mRatingBar.getStar() * 2);
                        return true;

                    }

                    // Up and Down are consumed so focus cannot leave the picker until a rating is
                    // submitted.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;

                    }
                }
                break;
            case R.id.btn_backgroud:
            case R.id.btn_trailer:
            case R.id.ib_add_watch_list:
            case R.id.ib_remove:
            case R.id.ib_add_rating:
                // From any header button, Down jumps straight to the selected tab.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        changeFocus();
                        return true;
                    }
                }
                break;
            case R.id.btn_detail:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Up from a tab restores the header through showView.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // While the episode list layout is visible, Down and Right keep focus on
                        // the detail tab.
                        if (mEpisodeFragment.getLayoutVisible()) {
                            mBtnDetail.requestFocus();
                            return true;
                        }

                    }
                }
                break;
            case R.id.btn_episode:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down stays on the tab while the fragment does not exist yet or its
                        // layout is visible; otherwise default focus movement goes into the list.
                        if (mEpisodeFragment == null || mEpisodeFragment.getLayoutVisible()) {
                            mBtnEpisode.requestFocus();
                            return true;
                        }

                    }
                }
                break;
            case R.id.btn_extras:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mExtrasFragment == null || mExtrasFragment.getLayoutVisible()) {
                            mBtnExtras.requestFocus();
                            return true;
                        }
                    }
                }
                break;
        }
        // Returning false lets unhandled keys, including every ACTION_UP, take Android's default
        // handling.
        return false;
    }

    /**
     * Unrestricted episodes play directly, and so do restricted ones when no profile is loaded.
     * Otherwise the locally stored "pin" must equal the profile's parental PIN, or the PIN screen
     * is opened.
     */
    private void checkPinData() {
        if (mBean.isRestricted()) {
            String pin = (String) SPUtils.get("pin", "");
            ProfileBean profileBean = mPresenter.getProfileBean();
            if (profileBean != null) {
                if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                    // A profile without a PIN and without a main account id gets the not-set-PIN
                    // dialog; one with a main account id goes to the PIN screen.
                    if (profileBean.getMainAccountId() == null) {
                        showNotSetPinDialog();
                    } else {
                        jumpToActivityForResult(PinActivity.class);
                    }
                } else {

                    if (TextUtils.isEmpty(pin)) {
                        jumpToActivityForResult(PinActivity.class);

                    } else if (pin.equals(profileBean.getParentalControlPin())) {
                        jumpToPlayer();
                    } else {
                        jumpToActivityForResult(PinActivity.class);
                    }
                }
            } else {
                jumpToPlayer();
            }
        } else {
            jumpToPlayer();
        }
    }

    private void jumpToPlayer() {

        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("content_id", mBean.getContentId());
        intent.putExtra("series_title", mBean.getSeriesTitle());
        intent.putExtra("title", mBean.getEpisodeTitle());
        intent.putExtra("rating", mBean.getRating());
        intent.putExtra("season_number", mBean.getSeasonNumber());
        intent.putExtra("episode_number", mBean.getEpisodeNumber());
        intent.putExtra("content_type", "Episode");
        intent.putExtra("genre", mBean.getGenre());
        intent.putExtra("language", mBean.getLanguage());
        // The whole series response is passed as "bean", so DetailSeriesBean must be Serializable
        // or Parcelable for this putExtra overload.
        intent.putExtra("bean", resultsBean);
        intent.putExtra("is_channel", type);
        intent.putExtra("from", getIntent().getStringExtra("from"));
        intent.putExtra("rentOrBuy", historybean != null && historybean.getProductInfo() != null ? historybean.getProductInfo().getRent_buy() : "");
        intent.putExtra("isplus", true);
        startActivity(intent);
        // The watch report is sent after the player has been started, using mBean and the rent/buy
        // value of historybean.
        new GtmData().reportWatchSeriesPlus(mBean.getContentId(),
                "TVSeries",
                mBean.getGenre(),
                "",
                mBean.getSeriesTitle(),
                mBean.getEpisodeTitleDetail(),
                mBean.getSeriesRatings() + "",
                historybean != null && historybean.getProductInfo() != null ? historybean.getProductInfo().getRent_buy() : "",
                mBean.getDirector(),
                mBean.getCast(),
                GtmData.getSubType(mBean),
                getIntent().getStringExtra("from")

        , "", "", "", "", "");

    }

    private void showView() {
        // Focus goes to the main button only when it is visible and focusable, because the locked
        // states turn focusability off. Otherwise it goes to the trailer button, and then to the
        // watch-list button.
        if (mBtnGround.getVisibility() == View.VISIBLE && mBtnGround.isFocusable()) {
            mBtnGround.requestFocus();
        } else {
            if (mBtnTrailer.getVisibility() == View.VISIBLE) {
                mBtnTrailer.requestFocus();
            } else {
                mIBaddWatchList.requestFocus();
            }
        }
        mClContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the small title's space in the layout while the header
        // is shown.
        mTvTitleSecond.setVisibility(View.INVISIBLE);

        // Detail and extras underlines are cleared while the episode underline is left alone, and
        // both fragments are unhidden.
        mViewExtras.setVisibility(View.GONE);
        mViewDetail.setVisibility(View.GONE);
        if (mEpisodeFragment != null && mClContainer.getVisibility() == View.VISIBLE) {
            mEpisodeFragment.setHidden(false);
        }
        if (mExtrasFragment != null && mClContainer.getVisibility() == View.VISIBLE) {
            mExtrasFragment.setHidden(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes the profile, the signed-in state, the preview, the ratings and the
        // watch list. checkAvailable sees a null mBean on the very first resume.
        mPresenter.setProfileBean();
        initData();
        mPresenter.getPreviewPlaybackDetail(getIntent().getStringExtra("title"));
        mPresenter.getRatingList();
        mPresenter.getMyList();
        checkAvailable(mBean);
    }

    @Override
    public void getPollSuccess(Poll poll) {

    }

    @Override
    public void submitVoteSuccess(SubmitVoteResponse response) {

    }

    @Override
    public void submitVoteError(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(DetailSeriesBean.ResultsBean bean) {
        // A clicked extras item becomes the trailer bean and follows the same region check as
        // btn_trailer.
        trailerBean = bean;
        getBlockData(true);
    }

    private void showProceedDialog() {
        // A series with a season pass opens the dialog variant that takes an extra false argument.
        if (mBean.getSeasonPassTill() != null) {
            ProceedPlusDialog.build(this, true, false).show(getSupportFragmentManager(), "");

        } else {
            ProceedPlusDialog.build(this, true).show(getSupportFragmentManager(), "");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp event) {
        mPresenter.getWatchHistoryList(event.getContentId());

    }

    @Override
    public void onEpisodeItemClick(DetailSeriesBean.ResultsBean bean) {
        // Episodes without media are ignored. A playable one becomes mBean, so the following play,
        // PIN and player steps use it.
        if (bean.isMediaExists()) {
            this.mBean = bean;
            // Same rules as the main button except the time-left label test: bought or "CONSUMED"
            // plays, other rentals ask first, and no record does nothing.
            if (historybean != null) {
                if (historybean.getProductInfo() != null && "buy".equals(historybean.getProductInfo().getRent_buy())) {
                    getBlockData(false);
                } else {
                    if (historybean.getStatus().equals("CONSUMED")) {
                        getBlockData(false);
                    } else {
                        showProceedDialog();
                    }
                }

            }
        }
    }


}
