/*
 * Shows the detail page for a ticketed (rent or buy) TV series. It asks SeriesPlusPresenter for
 * the series, purchase history, watch history, ratings, likes and watchlist, then fills the
 * header, buttons and a tabbed frame of child fragments from the view callbacks.
 * getContinueWatchData is the hub: it merges watch progress into the episodes, picks the current
 * episode into mBean, matches historyBean from the purchase history, and chooses the labels,
 * dialogs and tabs. Clicks lead into checkStatus for purchases and toPlayer for playback, where
 * onVpnStatus, responAuth and the parental-PIN dialogs decide whether the purchase screen, a
 * player or a dialog opens. The static productList written by some build overloads is shared by
 * every instance and read when the purchase intent is built.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PurchaseActivity;
import com.ixnoria.vivamax.activity.SeriesPlayActivity;
import com.ixnoria.vivamax.adapter.EpisodePreviewAdapter;
import com.ixnoria.vivamax.adapter.EpisodesListAdapter;
import com.ixnoria.vivamax.adapter.MovieDetailCastAdapter;
import com.ixnoria.vivamax.adapter.SeriesToolAdapter;
import com.ixnoria.vivamax.adapter.ShareAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.CompleteSubscriptionDialog;
import com.ixnoria.vivamax.dialog.LoginToSeeFreeDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PlayComfirmDialog;
import com.ixnoria.vivamax.dialog.PlusContentStreamingLimitDialog;
import com.ixnoria.vivamax.dialog.RatingDialogFragment;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.fragment.home.HomeArtistCategoryFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.SeriesPlusPresenter;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ISeriesPlusView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * series ticket detail page
 */
public class TicketSeriesFragment extends BaseFragment<SeriesPlusPresenter> implements ISeriesPlusView,
        View.OnClickListener, View.OnTouchListener, RatingDialogFragment.RatingListener, ShareAdapter.OnItemClickListener, SeriesToolAdapter.OnitemClick, MovieDetailCastAdapter.onTextClickListener, EpisodesListAdapter.EpisodesChangeListener, EpisodePreviewAdapter.OnClickerListener {

    private static final String TAG = "TicketSeriesFragment";
    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.iv_4k)
    ImageView mIv4K;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_playback_bg)
    ImageView mIvBackground;
    @BindView(R.id.layout_detail)
    ConstraintLayout layout;
    @BindView(R.id.btn_share)
    ImageButton mIBshare;
    @BindView(R.id.btn_add_watchlist)
    ImageButton mIBaddList;
    /**
     * Bound from btn_watch but typed as a ProgressBar: it takes clicks for the watch action and
     * also draws resume progress as a percentage of the episode duration.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_end_time)
    TextView mtvEndtime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_nuture)
    TextView mTvNuture;
    @BindView(R.id.tv_rating_acount)
    TextView mTvAcount;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mCRrating;
    @BindView(R.id.rv_series_tool)
    RecyclerView mRvTools;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.movie_rating_layout)
    ConstraintLayout mClRating;
    @BindView(R.id.parent_control_tip)
    TextView mTvTip;
    /**
     * Shown instead of the watch label and bar when a ticket product id contains web and no live
     * purchase is found; its tappable text is built by loadTipText.
     */
    @BindView(R.id.tv_purchase_with_web)
    TextView mTvPurchasedWithWeb;
    @BindView(R.id.tv_episode_title)
    TextView mTvEpisodeTitle;
    @BindView(R.id.tv_episode_description)
    TextView mTvEpisodeDescription;
    private ShareDialogFragment shareDialog;
    private SeriesToolAdapter seriesToolAdapter;
    /**
     * bean holds a one-shot trailer or preview item to play: toPlayTrailer and onItemClicker set
     * it, and onVpnStatus launches the trailer player for it and clears it. mBean is the episode
     * that the header, buttons and player intents describe; getContinueWatchData and resetData
     * choose it, and episode clicks or share links replace it.
     */
    private DetailSeriesBean.ResultsBean bean, mBean;
    /**
     * Episode tapped in the episode list; when set, onVpnStatus checks authorization for its
     * content id instead of the first episode's, then clears it.
     */
    private DetailSeriesBean.ResultsBean isItemBean;
    private DetailTicketMovieExtraFragment mNewFragment;
    private DetailCastFragment mCastFragment;
    private DetailDescriptionFragment mDescriptionFragment;
    private EpisodeFragment mEpisodeFragment;
    private Fragment mCurrentFragment;
    private ContentBean contentBean;
    /**
     * Tab titles for the tool strip, built lazily by TicketDetailUtils.getToolTitle;
     * getContinueWatchData may remove the Extras title from it for non-extras purchases of premium
     * content.
     */
    private List<String> mList;
    /**
     * Whole series reply, set by responseSeriesData only when it has results; getResults() holds
     * the episodes, and index 0 serves as the series-level record for ids, genre, cast and
     * analytics throughout.
     */
    private DetailSeriesBean resultsBean;
    private RatingBean ratingBean;
    private RatingListBean mRatingList;
    /**
     * Token seen at the last check; refresh compares it with the stored token to notice that a
     * session ended while the page was away.
     */
    private String sessionToken;
    /**
     * Package channel derived in getContinueWatchData as both, prime or default; it stays null
     * when the package list has one entry or fewer, and player intents then send default.
     */
    private String channel;
    /**
     * Becomes true when the current episode is not premium or when an unexpired extras purchase is
     * found; it is handed to the extras tab when that is created and gates onItemClicker.
     */
    private boolean isAvailable = false;
    /**
     * Set from the purchased product's cast flag while the purchase is unexpired, and forwarded to
     * SeriesPlayActivity as the chromecast extra.
     */
    private boolean isSupportCast = false;
    /**
     * Set by the build overloads used for shared links; getContinueWatchData reads it once to
     * auto-play the shared episode or trailer and then clears it.
     */
    private boolean isShare = false;
    /**
     * Title of the tab shown in the frame, so that purchase changes can redraw the same tab; null
     * until changeEpisode first runs.
     */
    private String position = null;
    boolean isPrime = false;
    /**
     * Purchase record for this series, or null when logged out or when nothing matches; its status
     * of ACTIVE, CONSUMED, EXPIRED or anything else drives the label, purchase and playback
     * branches.
     */
    private PurchaseHistorybean.ResultsBean historyBean;
    /**
     * Static, so one value is shared by every instance: the build overloads that take a list
     * overwrite it, the others leave the previous value in place.
     */
    private static List<String> productList;
    /**
     * True only after getContinueWatchData finds an ACTIVE or CONSUMED purchase; refresh clears it
     * on logout, and it decides the episode tab's mode and whether episode taps respond.
     */
    private boolean isPurchase = false;
    /**
     * Last argument given to checkStatus; it is sent to PurchaseActivity and reused when a
     * purchase resumes after login.
     */
    private boolean isRentBuy = false;

    /**
     * Set true by checkStatus before the parental check, so that a correct PIN leads to the
     * purchase page rather than the player; this class only ever sets it to true, so
     * onActivityResult's PIN dialog also goes to purchase.
     */
    private boolean isBuyPurchase;
    /**
     * Set by the login prompt's listener in checkStatus; on the next getContinueWatchData without
     * an ACTIVE or CONSUMED purchase it is cleared and checkStatus runs again with isRentBuy,
     * continuing the purchase the user began before logging in.
     */
    private boolean isClickBtnBuyTicket = false;
    /**
     * Selects the deeplink wording of the login prompt in checkStatus, and is cleared once that
     * prompt has been shown.
     */
    private boolean isPurchaseDeeplink = false;
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    @BindView(R.id.btn_buy_ticket)
    Button mBtnBuyTicket;
    @BindView(R.id.tv_season_pass)
    TextView mTvSeasonPass;
    @BindView(R.id.tv_trailer)
    TextView mTvTrailer;
    @BindView(R.id.content_preference)
    LinearLayout mContentPreference;
    @BindView(R.id.btn_like)
    ImageButton mLikeButton;
    @BindView(R.id.btn_dislike)
    ImageButton mDislikeButton;

    @Override
    protected int getLayout() {
        return R.layout.fragment_ticket_detail;
    }

    /**
     * Plain entry: stores the title and source in arguments and replaces the shared productList
     * with str; isShare stays false and share_other is absent, so neither auto-play nor
     * auto-purchase happens.
     */
    public static TicketSeriesFragment build(String list, List<String> str, String from) {
        TicketSeriesFragment fragment = new TicketSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", list);
        bundle.putString("from", from);
        productList = str;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the previous overload, and also keeps utm_source and utm_campaign for analytics and
     * for the player and purchase intents.
     */
    public static TicketSeriesFragment build(String list, List<String> str, String from, String utm_source,
                                             String utm_campagin) {
        TicketSeriesFragment fragment = new TicketSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", list);
        bundle.putString("from", from);
        bundle.putString("utm_source", utm_source);
        bundle.putString("utm_campaign", utm_campagin);
        productList = str;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared-link or purchase-deeplink entry: type is stored as share_other. IAP leaves isShare
     * false, so getContinueWatchData takes the auto-purchase path, and any other type sets isShare
     * for the auto-play path. productList keeps whatever an earlier build stored.
     */
    public static TicketSeriesFragment build(String list, String type, String from) {
        TicketSeriesFragment fragment = new TicketSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", list);
        bundle.putString("share_other", type);
        bundle.putString("from", from);
        if (type.equals("IAP"))
            fragment.isShare = false;
        else fragment.isShare = true;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Full deeplink entry with every utm field. It picks auto-play or auto-purchase from type like
     * the overload above, replaces the shared productList, and records whether the login prompt
     * should use the deeplink wording.
     */
    public static TicketSeriesFragment build(String list, String type, String from, String utm_source,
                                             String utm_medium, String utm_campaign, String utm_term,
                                             String utm_content, boolean isPurchaseDeeplink, List<String> productList) {
        TicketSeriesFragment fragment = new TicketSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", list);
        bundle.putString("share_other", type);
        bundle.putString("from", from);
        bundle.putString("utm_source", utm_source);
        bundle.putString("utm_medium", utm_medium);
        bundle.putString("utm_campaign", utm_campaign);
        bundle.putString("utm_content", utm_content);
        bundle.putString("utm_term", utm_term);
        if (type.equals("IAP"))
            fragment.isShare = false;
        else fragment.isShare = true;
        TicketSeriesFragment.productList = productList;
        fragment.isPurchaseDeeplink = isPurchaseDeeplink;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the list last stored by any build overload; jumpToPurchasePage passes it to
     * TicketDetailUtils.getBean to choose the purchasable item.
     */
    public static List<String> getList() {
        return productList;
    }

    /**
     * Shared-episode entry: getContinueWatchData later resolves the episode argument with
     * EpisodeUtils.getBean and, when it is found, makes it mBean and plays it; isShare is always
     * true here.
     */
    public static TicketSeriesFragment build(String list, String type, String episode, String from){
        TicketSeriesFragment fragment = new TicketSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", list);
        bundle.putString("Episode", episode);
        bundle.putString("share_other", type);
        bundle.putString("from", from);
        fragment.isShare = true;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SeriesPlusPresenter initPresenter() {
        return new SeriesPlusPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        // Logged out, the watchlist button stays hidden (onGetWatchListSuccess shows it again) and
        // the rating layout is hidden; the like/dislike row is set up from the current login
        // state.
        FacebookUtil.reportViewContent();
        sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken))
            mIBaddList.setVisibility(View.GONE);
        mClRating.setVisibility(View.GONE);
        setupContentPreference();
    }

    @Override
    protected void initData() {
        // Sends the independent first-load requests. The series detail, rating summary and like
        // state are keyed by the title argument, while the watchlist and the user's rating list
        // take no id, so without arguments only those two are sent.
        if (getArguments() != null) {
            mPresenter.getPreviewPlaybackDetail(getArguments().getString("title"));
            mPresenter.getHomeListSeries(getArguments().getString("title"));
        }
        mPresenter.getMyList();
        mPresenter.getRatingList();
        if (getArguments() != null)
            mPresenter.getLike(getArguments().getString("title"), "TVSeries");
    }

    @Override
    protected void initEvent() {
        mIBback.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mIBshare.setOnClickListener(this);
        mIBaddList.setOnClickListener(this);
        mCRrating.setOnTouchListener(this);
        mIBwatch.setOnClickListener(this);
        mClRating.setOnTouchListener(this);
        mBtnBuyTicket.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Required by ISeriesPlusView; this page ignores the preview list.
     */
    @Override
    public void getSeriesPreviewData(ContentListResp bean) {

    }

    @Override
    public void responseSeriesData(DetailSeriesBean bean) {
        // Keeps the series reply and requests the watch history for the first episode's content
        // id; getContinueWatchData, which renders the page, depends on resultsBean being set
        // first. A null or empty reply only ends the loading state.
        if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
            resultsBean = bean;
            mPresenter.getWatchHistoryList(bean.getResults().get(0).getContentId());
        } else {
            setLoadingVisibility(false);
        }
    }

    @Override
    public void getRatingListSuccess(RatingListBean result) {
        // Kept so the rating dialog can be opened with the user's rating list when no newer posted
        // rating exists.
        mRatingList = result;
    }

    // region :: Content Preference

    private void setupContentPreference() {
        // Login state is read from the stored token on every call, because onSupportVisible calls
        // this again after a possible login; INVISIBLE rather than GONE keeps the row's space in
        // the layout.
        boolean isDisabled = TextUtils.isEmpty((String) SPUtils.get("session_token", ""));

        if (isDisabled) {
            mContentPreference.setVisibility(View.INVISIBLE);
        } else {
            mContentPreference.setVisibility(View.VISIBLE);

            // One handler serves both buttons: like maps to status 1 and dislike to -1. Tapping a
            // button that is already selected deletes the preference, and otherwise the tapped
            // status is posted; with like selected, tapping dislike posts -1 instead of deleting.
            // Both buttons stay disabled until onLikeSaved or onLikeRequestFailed, so a second tap
            // cannot send an overlapping request.
            View.OnClickListener handler = v -> {

                Bundle args = getArguments();

                if (args == null) {
                    return;
                }

                int status = v.getId() == R.id.btn_like ? 1 : -1;

                boolean isOn = v.getId() == R.id.btn_like ? mLikeButton.isSelected() : mDislikeButton.isSelected();

                mLikeButton.setEnabled(false);
                mDislikeButton.setEnabled(false);

                if (isOn) {
                    mPresenter.deleteLike(args.getString("title"), "TVSeries");
                } else {
                    mPresenter.postLike(args.getString("title"), "TVSeries", status);
                }
            };

            mLikeButton.setOnClickListener(handler);
            mDislikeButton.setOnClickListener(handler);
        }
    }

    @Override
    public void onLikeLoaded(LikeListBean bean) {

        // Only the first result counts; a null or empty list leaves both buttons as they were.
        if (bean != null && bean.getResults() != null && !bean.getResults().isEmpty()) {
            LikeBean result = bean.getResults().get(0);
            setPreferenceStatus(result.getStatus());
        }
    }

    @Override
    public void onLikeSaved(LikeBean bean) {

        // A null reply is treated as status 0, which clears both selections; the buttons are
        // re-enabled in every case.
        setPreferenceStatus(bean == null ? 0 : bean.getStatus());
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    @Override
    public void onLikeRequestFailed() {
        // On failure the selection is left unchanged and the buttons are made usable again.
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    private void setPreferenceStatus(int result) {
        // 1 selects like, -1 selects dislike, and any other value, such as 0, selects neither, so
        // both can never be selected at once.
        mLikeButton.setSelected(result == 1);
        mDislikeButton.setSelected(result == -1);
    }

    //endregion


    @Override
    public void onSupportVisible() {
        // Runs each time the page returns to the front. Once the series has loaded, it re-fetches
        // purchases, watchlist, profile and the rating summary (keyed here by the first episode's
        // series title rather than the argument), so changes made on the purchase or player
        // screens appear, and then refresh reconciles the login state.
        super.onSupportVisible();
        setupContentPreference();
        if (resultsBean != null) {
            mPresenter.getPurchaseList(resultsBean);
            mPresenter.getMyList();
            mPresenter.setProfile();

            mPresenter.getHomeListSeries(resultsBean.getResults().get(0).getSeriesTitle());
            if (checkAvailable()) showAvailableDialog();
            refresh();
        }
    }

    private void refresh() {
        // Handles a logout that happened while the page was away. An empty token that differs from
        // sessionToken means a session ended since the last check, so the detail is reloaded; a
        // page opened logged out has an equal empty token and skips the reload.
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            mIBaddList.setVisibility(View.GONE);
            if (!token.equals(sessionToken) && getArguments() != null) {
                sessionToken = token;
                mPresenter.getPreviewPlaybackDetail(getArguments().getString("title"));
                mPresenter.getHomeListSeries(getArguments().getString("title"));
            }
            // Resets to the unpurchased look: no purchase, no per-episode watch duration, a full
            // bar in the plain drawable, and no expiry line or episode title. changeEpisode then
            // redraws the current tab so the episode tab can take the changed purchase mode.
            isPurchase = false;
            if (resultsBean != null && resultsBean.getResults() != null && resultsBean.getResults().size() > 0) {
                for (DetailSeriesBean.ResultsBean bean : resultsBean.getResults()) {
                    bean.setWatchDuration("");
                }
            }
            mTvTime.setTextColor(getResources().getColor(R.color.colorWhite));
            mIBwatch.setVisibility(View.VISIBLE);
            mIBwatch.setProgress(100);
            mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable2));
            mtvEndtime.setVisibility(View.GONE);
            mTvEpisodeTitle.setVisibility(View.GONE);
            mTvEpisodeDescription.setVisibility(View.GONE);
            changeEpisode(position);
        } else {
            // Logged in: only remember the token, so that a later logout can be detected.
            sessionToken = token;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp event) {
        mPresenter.getWatchHistoryList(resultsBean.getResults().get(0).getContentId());
    }

    @Override
    public void getContinueWatchData(ContentBean contentBean, ContentListResp bean) {
        // The channel is derived only when the package list has more than one entry: Prime and
        // Default together give both, Prime without Default gives prime and sets isPrime, and
        // Default without Prime gives default. A single-entry list leaves the channel unset.
        setLoadingVisibility(true);
        if (contentBean != null && contentBean.getPackageList() != null && contentBean.getPackageList().size() > 1) {
            if (contentBean.getPackageList().contains("Prime") && contentBean.getPackageList().contains("Default")) {
                //  both
                channel = "both";
            } else if (contentBean.getPackageList().contains("Prime")) {
                //prime
                channel = "prime";
                isPrime = true;
            } else if (contentBean.getPackageList().contains("Default")) {
                // default
                channel = "default";
            }
        }

        // Only when history entries exist: the detail view is reported, then resume time and
        // duration are copied onto each episode by content id. Old values are cleared first, so
        // episodes missing from the history show no progress.
        if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
            GtmData gtmData = new GtmData();
            gtmData.reportGTMCustomFirstClick(resultsBean.getResults().get(0).getContentId(),
                    "TVSeries", resultsBean.getResults().get(0).getGenre(),
                    "", resultsBean.getResults().get(0).getSeriesTitle(),
                    resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                    "" + resultsBean.getResults().get(0).getSeriesRatings(),
                    GtmData.getSubType(resultsBean.getResults().get(0)),
                    GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()),
                    GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()),
                    getArguments().getString("utm_source"), getArguments().getString("utm_campaign"));

            NetcoreEven netcoreEven = new NetcoreEven();
            netcoreEven.trackEventContentDetailPageViewed(resultsBean.getResults().get(0).getSeriesTitle(), "tvseries",
                    resultsBean.getResults().get(0).getGenre());
            for (int i = 0; i < resultsBean.getResults().size(); i++) {
                resultsBean.getResults().get(i).setResumeWatch(0d);
                resultsBean.getResults().get(i).setWatchDuration(null);
                for (int j = 0; j < bean.getResults().size(); j++) {
                    if (resultsBean.getResults().get(i).getContentId().equals(bean.getResults().get(j).getContentId())) {
                        resultsBean.getResults().get(i).setResumeWatch(bean.getResults().get(j).getResumeTime());
                        resultsBean.getResults().get(i).setWatchDuration(bean.getResults().get(j).getDuration());
                        // mBean becomes the watched episode with the latest updatedAt: the first
                        // match seeds it, and a later match replaces it when TimeUtils.compareDate
                        // rates the new timestamp as later. mBean is not cleared beforehand, so on
                        // later calls the episode chosen earlier is the starting candidate.
                        if (mBean == null) {
                            mBean = resultsBean.getResults().get(i);
                            mBean.setUpdatedAt(bean.getResults().get(j).getUpdatedAt());
                        } else {
                            if (TimeUtils.compareDate(bean.getResults().get(j).getUpdatedAt(), mBean.getUpdatedAt())) {
                                mBean = resultsBean.getResults().get(i);
                                mBean.setUpdatedAt(bean.getResults().get(j).getUpdatedAt());
                            }
                        }
                    }
                }
            }
            // resetData fills mBean when no history chose one, and the episode tab gets the merged
            // progress and the chosen episode.
            resetData();
            if (mEpisodeFragment != null) mEpisodeFragment.setData(resultsBean, mBean);
        } else {
            resetData();
        }

        // A current episode whose isPremium is not the string true, or is empty, makes the page
        // available; nothing in this method sets isAvailable back to false.
        if (!"true".equals(mBean.isPremium()) || TextUtils.isEmpty(mBean.isPremium())) {
            isAvailable = true;
        }

        // 季票
        if (mBean.getSeasonPassTill() != null) {
            // The season-pass badge gets an icon only on phones; setCompoundDrawables draws
            // nothing unless bounds are set, hence the fixed 12 x 9 dp box.
            if (!ScreenUtils.isPad(mContext)) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_season_pass);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 12), ScreenUtils.dip2px(mContext,9));//必须设置图片大小，否则不显示
                mTvSeasonPass.setCompoundDrawables(drawable,null,null,null);
            }
            mTvSeasonPass.setVisibility(View.VISIBLE);
        }

        // Chooses the header and button labels. When availableFrom is missing or
        // compareCurrentTime does not return 1, the pre-order texts are used and the rating row is
        // hidden; otherwise the normal rent and buy texts are used. Each case has a season-pass
        // variant, and toCheck later dispatches on the label placed in mTvTime.
        if (mBean.getAvailableFrom() == null || TimeUtils.compareCurrentTime(mBean.getAvailableFrom()) != 1) {
            if (mBean.getSeasonPassTill() != null) {
                // 季票预购
                mTvTime.setText(getResources().getString(R.string.pre_order_season_pass_rent_content));
                mBtnBuyTicket.setText(getResources().getString(R.string.pre_order_season_pass_buy_content));
            } else {
                // 租购预购
                mTvTime.setText(getResources().getString(R.string.pre_order_rent_content));
                mBtnBuyTicket.setText(getResources().getString(R.string.pre_order_buy_content));
            }
            mClRating.setVisibility(View.INVISIBLE);
        } else {
            if (mBean.getSeasonPassTill() != null) {
                // 季票租购
                mTvTime.setText(getResources().getString(R.string.season_pass_rent));
                mBtnBuyTicket.setText(getResources().getString(R.string.season_pass_buy));
            } else {
                // 租购
                mTvTime.setText(getResources().getString(R.string.rent_content));
                mBtnBuyTicket.setText(getResources().getString(R.string.buy_content));
            }
        }

        // 如果有购买入口，则显示
        mBtnBuyTicket.setVisibility(TicketDetailUtils.checkIsBuy(resultsBean.getProducts()) ? View.VISIBLE : View.GONE);

        // Picks this series' record from the purchase history by series title; a logged-out user
        // is treated as having no purchase even if a record came back.
        historyBean = TicketDetailUtils.getHistoryBean(resultsBean.getPurchaseHistorybean(), mBean.getSeriesTitle());
        sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            historyBean = null;
        }
        if (historyBean != null) {
            // Casting is allowed when the purchase has no expiry (0) or compareCurrentTime on the
            // expiry returns -1, and the product flags cast as the string true.
            if (historyBean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) == -1) {
                if (resultsBean != null && historyBean.getProductInfo() != null) {
                    if ("true".equals(historyBean.getProductInfo().isCast())) {
                        isSupportCast = true;
                    }
                }
            }

            // An extras product makes the page available while unexpired and redraws the episode
            // tab if it is showing. For any other non-expired purchase of premium content, the
            // Extras title is removed from the tool strip, and the page falls back to the episode
            // tab if Extras was showing.
            if (historyBean.getProductInfo() != null && historyBean.getProductInfo().getTitle() != null
                    && historyBean.getProductInfo().getTitle().toLowerCase().contains("extras") && !isAvailable) {
                if (historyBean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) == -1) {
                    isAvailable = true;
                }
                if (getResources().getString(R.string.episode).equals(position)) {
                    changeEpisode(getResources().getString(R.string.episode));
                }
            } else {
                if (!historyBean.getStatus().equals("EXPIRED")) {
                    if (mList == null)
                        mList = TicketDetailUtils.getToolTitle(getActivity(), resultsBean);
                    if (mList != null && mList.contains(getResources().getString(R.string.extras))
                            && "true".equals(resultsBean.getResults().get(0).isPremium()) && !historyBean.getProductInfo().getTitle().toLowerCase().contains("extras")) {
                        mList.remove(getResources().getString(R.string.extras));
                        if (seriesToolAdapter != null) {
                            seriesToolAdapter.setData(mList);
                            if (getResources().getString(R.string.extras).equals(position)) {
                                changeEpisode(getResources().getString(R.string.episode));
                            }
                        }
                    }
                }
            }


            // ACTIVE or CONSUMED counts as purchased: the buy button is hidden, any pending
            // after-login purchase is dropped, and the episode or extras tab is redrawn to reflect
            // the purchase.
            if (historyBean.getStatus().equals("CONSUMED") || historyBean.getStatus().equals("ACTIVE")) {
                isPurchase = true;
                isClickBtnBuyTicket = false;
                mBtnBuyTicket.setVisibility(View.GONE);
                if (getResources().getString(R.string.episode).equals(position)) {
                    changeEpisode(getResources().getString(R.string.episode));
                } else if (getResources().getString(R.string.extras).equals(position)) {
                    changeEpisode(getResources().getString(R.string.extras));
                }
                // With media present, the header shows the purchased label (showPurchasedLayout)
                // when the first episode has no availableFrom, the reply has no server time, or
                // compareCurrentTimeForInternet does not return 1; otherwise it shows a watch
                // prompt. Without media it always shows the purchased label.
                if (mBean.isMediaExists()) {
                    if (resultsBean.getResults().get(0).getAvailableFrom() != null) {
                        if (resultsBean.getSystemTime() != null) {
                            if (TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), resultsBean.getResults().get(0).getAvailableFrom()) != 1) {
                                showPurchasedLayout();
                            } else {
                                // Watch prompt: ACTIVE shows the plain watch-now label, and
                                // CONSUMED shows progress and time left. If convertTimeToMinute
                                // gives 50 and convertSecondToMinute gives 20, progress is 20 *
                                // 100 / 50 = 40 and the text uses getHour(30). The buy and rent
                                // branches differ only in that buy hides the period line.
                                if (historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy())) {
                                    mTvPeriod.setVisibility(View.GONE);
                                    if (mBean == null) {
                                        mTvTime.setText(getResources().getString(R.string.watch_now_arrow));
                                    } else {
                                        if (historyBean.getStatus().equals("ACTIVE")) {
                                            mTvTime.setText(getResources().getString(R.string.watch_now_arrow));
                                        } else {
                                            String duration = mBean.getDuration();
                                            double resumeWatch = mBean.getResumeWatch();

                                            int min = TimeUtils.convertTimeToMinute(duration);
                                            int count = TimeUtils.convertSecondToMinute(resumeWatch);
                                            mIBwatch.setMax(100);
                                            mIBwatch.setSecondaryProgress(100);
                                            mIBwatch.setProgress(count * 100 / min);
                                            mTvTime.setText(String.format("▶  %s left", "" + TimeUtils.getHour(min - count)));

                                        }
                                    }
                                } else {
                                    if (mBean == null) {
                                        mTvTime.setText(getResources().getString(R.string.watch_now_arrow));
                                    } else {
                                        if (historyBean.getStatus().equals("ACTIVE")) {
                                            mTvTime.setText(getResources().getString(R.string.watch_now_arrow));
                                        } else {
                                            String duration = mBean.getDuration();
                                            double resumeWatch = mBean.getResumeWatch();

                                            int min = TimeUtils.convertTimeToMinute(duration);
                                            int count = TimeUtils.convertSecondToMinute(resumeWatch);
                                            mIBwatch.setMax(100);
                                            mIBwatch.setSecondaryProgress(100);
                                            mIBwatch.setProgress(count * 100 / min);
                                            mTvTime.setText(String.format("▶  %s left", "" + TimeUtils.getHour(min - count)));
                                        }
                                    }
                                }
                            }
                        } else {
                            showPurchasedLayout();
                        }
                    } else {
                        showPurchasedLayout();
                    }

                    // A consumed purchase also names its episode: season 1, episode 3 titled Pilot
                    // reads as S1E3. Pilot, with the episode description below.
                    if (historyBean.getStatus().equals("CONSUMED")) {
                        mTvEpisodeTitle.setText("S" + mBean.getSeasonNumber() + "E" + mBean.getEpisodeNumber() + ". " + mBean.getEpisodeTitle());
                        mTvEpisodeTitle.setVisibility(View.VISIBLE);
                        mTvEpisodeDescription.setText(mBean.getEpisodeDescription());
                        mTvEpisodeDescription.setVisibility(View.VISIBLE);

                        // Rentals get an expiry line. It uses the season-pass end when there is
                        // one; otherwise availableTo when compareDate2(availableTo, start + 5
                        // days) is true, or else start + 5 days. 5 * 24 * 3600 * 1000 is
                        // 432,000,000 ms, which fits in an int.
                        if (historyBean.getProductInfo() != null && !"buy".equals(historyBean.getProductInfo().getRent_buy())) {
                            if (mBean.getSeasonPassTill() != null) {
                                mtvEndtime.setText(String.format(getResources().getString(R.string.pass_expires_on), TimeUtils.parseDate8(mBean.getSeasonPassTill())));
                            } else if (TimeUtils.compareDate2(mBean.getAvailableTo(), historyBean.getStartTimeMillis() + 5 * 24 * 3600 * 1000)) {
                                mtvEndtime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.parseDate8(mBean.getAvailableTo())));
                            } else {
                                mtvEndtime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.millisecondToDate3((historyBean.getStartTimeMillis() + 5 * 24 * 3600 * 1000))));
                            }
                            mtvEndtime.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showPurchasedLayout();
                }
            } else if (historyBean.getStatus().equals("EXPIRED")) {
                // Expired: the tool strip is reset to mList, the expiry line is hidden, the
                // episode tab is redrawn if it is showing, and a purchase begun before login
                // resumes.
                if (mList == null)
                    mList = TicketDetailUtils.getToolTitle(getActivity(), resultsBean);

                mtvEndtime.setVisibility(View.GONE);
                if (seriesToolAdapter != null) {
                    seriesToolAdapter.setData(mList);
                    if (getResources().getString(R.string.episode).equals(position)) {
                        changeEpisode(getResources().getString(R.string.episode));
                    }
                }
                if (isClickBtnBuyTicket) {
                    isClickBtnBuyTicket = false;
                    checkStatus(isRentBuy);
                }
            } else {
                // Any other status is treated as not purchased: the expiry line is hidden, and a
                // login-interrupted purchase resumes if one is pending.
                if (isClickBtnBuyTicket) {
                    isClickBtnBuyTicket = false;
                    checkStatus(isRentBuy);
                }
                mtvEndtime.setVisibility(View.GONE);
            }
        } else { // no historyBean
            // No purchase record: only the pending after-login purchase, if any, is resumed.
            if (isClickBtnBuyTicket) {
                isClickBtnBuyTicket = false;
                checkStatus(isRentBuy);
            }
        }
        // Dialog checks once the state is known: checkAvailable shows the availability dialog, and
        // the expired dialog appears for rentals and for no purchase at all when checkExpired is
        // true, but never for a bought product.
        if (checkAvailable())
            showAvailableDialog();
        if (historyBean != null) {
            if (historyBean.getProductInfo() != null && !"buy".equals(historyBean.getProductInfo().getRent_buy())) {
                if (checkExpired()) {
                    showExpiredDialog();
                }
            }
        } else {
            if (historyBean == null && checkExpired()) {
                showExpiredDialog();
            }
        }

        // The tool strip is built once, as a horizontal list of tab titles with the first one
        // selected and its fragment shown; later calls only update it through setData.
        if (seriesToolAdapter == null) {
            if (mList == null)
                mList = TicketDetailUtils.getToolTitle(getActivity(), resultsBean);
            seriesToolAdapter = new SeriesToolAdapter(getContext(), mList, this);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvTools.setLayoutManager(manager);
            mRvTools.setAdapter(seriesToolAdapter);
            seriesToolAdapter.setIsPosition(0);
            changeEpisode(mList.get(0));
        }

        // Restricted episodes show the parental-control tip that matches the PIN checks in
        // responAuth and checkStatus.
        if (mBean.isRestricted()) {
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            mTvTip.setVisibility(View.GONE);
        }
        // The name falls back to the series title when seriesName is null; the info line reads the
        // release, then " | " and the language when one is set.
        mTvName.setText(mBean.getSeriesName() != null ? mBean.getSeriesName() : "" + mBean.getSeriesTitle());
        mTvInfo.setText(mBean.getRelease() + (mBean.getLanguage() != null ? " | " + mBean.getLanguage() : ""));
        // The period line is only filled when no earlier branch hid it (bought purchases hide it),
        // and it is hidden again when the computed period text is empty.
        if (mTvPeriod.getVisibility() != View.GONE) {
            if (mBean.getSeasonPassTill() != null) {
                mTvPeriod.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getPeriodBySeasonPass(mBean)) ? View.GONE : View.VISIBLE);
                mTvPeriod.setText(TicketDetailUtils.getPeriodBySeasonPass(mBean));
            } else {
                mTvPeriod.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getPeriod(mBean)) ? View.GONE : View.VISIBLE);
                mTvPeriod.setText(TicketDetailUtils.getPeriod(mBean));
            }
        }
        mTvNuture.setText(mBean.getGenre());
        // Background image: the first content's 480 preview image when it has a trailer preview,
        // which also shows the play button and trailer label, or otherwise its landscape image.
        if (resultsBean.getContents() != null) {
            if (resultsBean.getContents().get(0).getPreview() != null) {
                mIvPlay.setVisibility(View.VISIBLE);
                mTvTrailer.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mIvBackground, R.mipmap.glide_default_bg_landscape, resultsBean.getContents().get(0).getImagePreview480(), new CenterCrop());
            } else {
                GlideUtils.loadImage(mIvBackground, R.mipmap.glide_default_bg_landscape, resultsBean.getContents().get(0).getImageLandscape(), new CenterCrop());
            }
        }
        if (mBean.isMedia4kExists()) {
            mIv4K.setVisibility(View.VISIBLE);
        } else {
            mIv4K.setVisibility(View.GONE);
        }
        setLoadingVisibility(false);
        loadTipText();
        // Web-bought tickets: with no purchase found, or an expired one, the first ticket product
        // id containing web replaces the watch label and bar with the purchased-with-web notice. A
        // live purchase or no ticket ids restores the normal controls, while ids without web leave
        // them as they are.
        if (mBean.getTicketProductId() != null) {
            if (historyBean == null || historyBean != null && historyBean.getStatus().equals("EXPIRED")) {
                for (String s : mBean.getTicketProductId()) {
                    if (s.contains("web")) {
                        mTvTime.setVisibility(View.INVISIBLE);
                        mIBwatch.setVisibility(View.INVISIBLE);
                        mTvPurchasedWithWeb.setVisibility(View.VISIBLE);
                        mtvEndtime.setVisibility(View.GONE);
                        break;
                    }
                }
            } else {
                mTvPurchasedWithWeb.setVisibility(View.GONE);
                mTvTime.setVisibility(View.VISIBLE);
                mIBwatch.setVisibility(View.VISIBLE);
            }
        } else {
            mTvPurchasedWithWeb.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE);
            mIBwatch.setVisibility(View.VISIBLE);
        }

        if (isShare) {
            // opened from a shared link: play the shared episode or the trailer
            isShare = false;
            // playContent plays only when the Episode argument resolves to an episode, which also
            // becomes mBean; playTrailer plays the series trailer; other values do nothing.
            if (this.getArguments().getString("share_other") != null) {
                if (this.getArguments().getString("share_other").equals("playContent")) {
                    if (getArguments().getString("Episode") != null && EpisodeUtils.getBean(resultsBean, getArguments().getString("Episode")) != null) {
                        mBean = EpisodeUtils.getBean(resultsBean, getArguments().getString("Episode"));
                        toPlayer();
                    }
                } else if (this.getArguments().getString("share_other").equals("playTrailer")) {
                    toPlayTrailer();
                }
            }
        } else if (getArguments().getString("share_other") != null && getArguments().getString("share_other").equals("IAP") && layout.getVisibility() == View.GONE) {
            // Purchase deeplink on first display, while the layout is still GONE: if checkExpired
            // or checkAvailable is true, the page is only revealed. Otherwise the purchase flow
            // starts, as a buy when the buy button is visible, or as a rent when the header label
            // mentions Rent.
            if (checkExpired() || checkAvailable()) {
                layout.setVisibility(View.VISIBLE);
                return;
            }
            if (mBtnBuyTicket.getVisibility() == View.VISIBLE) {
                checkStatus(false);
            } else{
                if (mTvTime.getText().toString().contains("Rent"))
                    checkStatus(true);
            }
        }
        // The layout is revealed last, and because the deeplink branch above needs it to be GONE,
        // that branch cannot fire again on later history replies.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the web-purchase notice. A season pass gets one text when compareCurrentTime on
     * availableFrom returns 1 and the in-advance text otherwise; without a season pass, a period
     * line containing Coming on: gets the bundle pre-order text, and anything else gets the
     * general text.
     */
    private void loadTipText() {
        SpannableStringBuilder builder;
        if (mBean.getSeasonPassTill() != null) {
            if (mBean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(mBean.getAvailableFrom()) == 1) {
                builder = new SpannableStringBuilder(getText(R.string.purchased_season_pass_with_web));
            } else {
                builder = new SpannableStringBuilder(getText(R.string.purchased_season_pass_in_advance_with_web));
            }
        } else if (mTvPeriod.getText().toString() != null && mTvPeriod.getText().toString().contains("Coming on:")) {
            builder = new SpannableStringBuilder(getText(R.string.purchased_with_bundle_in_advance_web));
        } else {
            builder = new SpannableStringBuilder(getText(R.string.purchased_with_web));
        }
        // The span below covers exactly the appended URL text, from builder.length() minus its
        // length to builder.length(); a 40-character notice plus a 12-character URL spans 40 to
        // 52.
        builder.append(getText(R.string.web_url));
        // make the appended web url clickable
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link opens the web site in a browser through NetworkUtil.
                NetworkUtil.openBrowser("www.streaming.example", mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is underlined and drawn white instead of the default link color; the
                // color step is skipped when the fragment is detached and has no context.
                ds.setUnderlineText(true);
                if (getContext() != null) {
                    ds.setColor(getContext().getResources().getColor(R.color.colorWhite));
                }
            }
        }, builder.length() - getText(R.string.web_url).length(), builder.length(), 0);
        // A transparent highlight avoids a tint when the link is tapped, and LinkMovementMethod
        // lets the ClickableSpan receive touches inside the TextView.
        mTvPurchasedWithWeb.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvPurchasedWithWeb.setText(builder);
        mTvPurchasedWithWeb.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Purchased label instead of a watch prompt. Buy purchases hide the period line and read
     * purchased, or its season-pass variant; rentals read rent purchased, or its season-pass
     * variant. The label is dimmed and the bar switches drawable. Every caller is inside the
     * non-null historyBean branch of getContinueWatchData.
     */
    private void showPurchasedLayout() {
        if (historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy())) {
            mTvPeriod.setVisibility(View.GONE);
            if (mBean.getSeasonPassTill() != null) {
                mTvTime.setText(getResources().getString(R.string.season_pass_buy_purchased));
            } else {
                mTvTime.setText(getResources().getString(R.string.purchased));
            }
        } else if (mBean.getSeasonPassTill() != null) {
            mTvTime.setText(getResources().getString(R.string.season_pass_rent_purchased));
        } else {
            mTvTime.setText(getResources().getString(R.string.rent_purchased));
        }
        mTvTime.setTextColor(getResources().getColor(R.color.colorWhite15));
        mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable3));
    }


    @Override
    public void onHandleMyListSuccess(MyListResp result) {
        // The button's selected state mirrors an active status, and the reply is posted on
        // EventBus so other screens can update their watchlist state.
        mIBaddList.setSelected("active".equals(result.getStatus()));
        EventBus.getDefault().post(result);
    }

    @Override
    public void postRatingSuccess(RatingBean result) {
        // The posted rating is kept so that the rating dialog opens with it next time; after
        // reporting it, the summary is re-fetched by title so the stars and count update.
        ratingBean = result;
        GtmData gtmData = new GtmData();
        gtmData.reportRateContent(resultsBean.getResults().get(0).getContentId(),
                GtmData.type_tvseries, GtmData.getSubType(mBean),
                mBean.getGenre(), "",
                mBean.getSeriesTitle(), resultsBean.getResults().get(0).getEpisodeTitleDetail(), ratingBean.getRating() + "");
        NetcoreEven netcoreEven = new NetcoreEven();
        netcoreEven.trackEventRated(mBean.getSeriesTitle());
        // refresh rating
        mPresenter.getHomeListSeries(getArguments().getString("title"));
    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> bean) {
        // Membership is looked up by type TVSeries and the title argument; the button is shown
        // here because initView may have hidden it.
        WatchListModel watchListModel = new WatchListModel();
        boolean result = watchListModel.isAddToMyList(bean, "TVSeries", getArguments().getString("title"));
        mIBaddList.setVisibility(View.VISIBLE);
        mIBaddList.setSelected(result);
    }

    @Override
    public void onRefreshRating(DetailSeriesBean.ResultsBean result) {
        // Ratings are on a 10-point scale and the bar shows 5 stars: 7 becomes 3.5 stars, and 12
        // would give 6 and is capped at 5.
        float rating = result.getSeriesRatings() / 2f >= 5f ? 5F : result.getSeriesRatings() / 2f;
        mCRrating.setStar(rating);
        mTvAcount.setText(String.format(getResources().getString(R.string.rating_acount), "" + result.getSeriesRatingsCount()));
    }

    @Override
    public void onVpnStatus(String status, boolean isAble) {
        // Branches on the status reported after toPlayer: not_ph shows the block dialog, and
        // open_vpn shows the VPN dialog unless the app-wide bypass flag is set. Otherwise a queued
        // trailer in bean is played if there is one, and with no trailer the episode flow
        // continues below.
        if (status.equals("not_ph")) {
            setLoadingVisibility(false);
            showBlockErrorDialog("not_ph");
        } else if (status.equals("open_vpn") && !MyApplication.isByPassVPN) {
            setLoadingVisibility(false);
            showVpnErrorDialog("open_vpn");
        } else if (bean != null) {
            if (checkAvailable()) {
                showAvailableDialog();
            } else {
                // Trailer intent, with series-level details taken from the first episode. A bean
                // with an _id plays its own url as content type Other; toPlayTrailer never sets
                // _id, so its bean is titled with the series name plus Trailer. bean is cleared
                // before starting, so the next tap takes the episode path.
                Intent mIntent = new Intent(mContext, MoviePlayerActivity.class);
                mIntent.putExtra("imageUrl", resultsBean.getResults().get(0).getImageLandscape480());
                mIntent.putExtra("content_id", bean.getContentId());
                mIntent.putExtra("Episode", resultsBean.getResults().get(0).getSeriesTitle());
                mIntent.putExtra("episode_id", resultsBean.getResults().get(0).getContentId());
                mIntent.putExtra("episode_title", resultsBean.getResults().get(0).getEpisodeTitleDetail());
                mIntent.putExtra("genre", resultsBean.getResults().get(0).getGenre());
                mIntent.putExtra("content_type", "Episode");
                mIntent.putExtra("rating", resultsBean.getResults().get(0).getRating());
                mIntent.putExtra("ratings", resultsBean.getResults().get(0).getSeriesRatings());
                mIntent.putExtra("language", resultsBean.getResults().get(0).getLanguage());
                mIntent.putExtra("content_sub_type", GtmData.getSubType(resultsBean.getResults().get(0)));
                mIntent.putExtra("rentOrBuy",
                        historyBean != null && historyBean.getProductInfo() != null ?
                                historyBean.getProductInfo().getRent_buy() :
                                "");
                mIntent.putExtra("director",
                        GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()));
                mIntent.putExtra("cast",
                        GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()));
                mIntent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                mIntent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                mIntent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                mIntent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                mIntent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                if (bean.get_id() != null) {
                    mIntent.putExtra("title", bean.getSeriesTitle());
                    mIntent.putExtra("url", bean.getUrl());
                    mIntent.putExtra("content_type", "Other");
                } else {
                    mIntent.putExtra("title", bean.getSeriesName() + " Trailer");
                }
                mIntent.putExtra("isplus", "ticket");
                mIntent.putExtra("from", getArguments().getString("from"));
                mIntent.putExtra("is_trailer", true);
                mIntent.putExtra("is_prime", isPrime);
                mIntent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                bean = null;
                mContext.startActivity(mIntent);
            }
            setLoadingVisibility(false);
        } else {
            // Logged out: a free first episode shows the login-to-watch-free dialog, anything else
            // shows the subscription dialog. Logged in: authorization is checked for the tapped
            // episode in isItemBean when set, or else the first episode, and isItemBean is
            // cleared; the free and non-free branches do the same thing.
            if (TextUtils.isEmpty(sessionToken)) {
                if (resultsBean.getResults().get(0).isFree()) {
                    LoginToSeeFreeDialog dialog = LoginToSeeFreeDialog.build(getResources().getString(R.string.dialog_subscription_title_for_free));
                    dialog.show(getFragmentManager(), "TicketSeriesFragment");
                } else {
                    SubscriptDialog dialog = SubscriptDialog.build(getResources().getString(R.string.dialog_subscription_title));
                    dialog.show(getFragmentManager(), "TicketSeriesFragment");
                }
                setLoadingVisibility(false);
            } else {
                setLoadingVisibility(false);
                if (resultsBean.getResults().get(0).isFree()) {
                    if (isItemBean != null) {
                        mPresenter.checkAuth(isItemBean.getContentId(), "Episode");
                        isItemBean = null;
                    } else
                        mPresenter.checkAuth(resultsBean.getResults().get(0).getContentId(), "Episode");
                } else {
                    if (isItemBean != null) {
                        mPresenter.checkAuth(isItemBean.getContentId(), "Episode");
                        isItemBean = null;
                    } else
                        mPresenter.checkAuth(resultsBean.getResults().get(0).getContentId(), "Episode");
                }
            }
        }
    }

    @Override
    public void responGeolock(String msg) {
        // A message containing limit means too many concurrent streams and gets its own dialog;
        // any other message is shown as is.
        if (msg != null && msg.contains("limit")) {
            PlusContentStreamingLimitDialog dialog = PlusContentStreamingLimitDialog.build();
            dialog.show(getFragmentManager(), "TicketSeriesFragment");
        } else {
            MessageDialogFragment dialog = MessageDialogFragment.build(msg, null);
            dialog.show(getFragmentManager(), "TicketSeriesFragment");
        }
    }

    @Override
    public void responAuth(String status, boolean isAuth) {
        // Authorized and logged in: checkAvailable shows the availability dialog, restricted
        // content goes through the parental PIN, and other content goes straight to the player.
        // Not authorized shows the complete-subscription dialog. A logged-out session or a null
        // profile on restricted content leads to no action.
        if (isAuth) {
            if (resultsBean == null || resultsBean.getResults() == null || resultsBean.getResults().size() == 0)
                return;
            if (!TextUtils.isEmpty(sessionToken)) { //登录状态判断
                if (checkAvailable())
                    showAvailableDialog();
                else {
                    if (resultsBean.getResults().get(0).isRestricted()) {
                        // The PIN cached in preferences must equal the profile's parental PIN to
                        // skip the prompt; a missing cached PIN or a mismatch opens the PIN dialog
                        // in play mode (false).
                        String pin = (String) SPUtils.get("pin", "");
                        ProfileBean bean = mPresenter.getProfileBean();
                        if (bean != null) {
                            if (TextUtils.isEmpty(bean.getParentalControlPin())) {
                                if (bean.getMainAccountId() == null) {
                                    // 设置pin只能从父profile里去设置
                                    showSetPinDialog();
                                } else {
                                    // 子profile没设置pin，弹输入pin的框，错了以后弹的时候要有一个提醒
                                    showParentControlDialog(false, bean);
                                }
                            } else {
                                if (TextUtils.isEmpty(pin)) {
                                    showParentControlDialog(false, bean);
                                } else if (pin.equals(bean.getParentalControlPin())) {
                                    jumpToPlayer(false);
                                } else {
                                    showParentControlDialog(false, bean);
                                }
                            }
                        }
                    } else {
                        jumpToPlayer(false);
                    }

                }
            }
        } else {
            CompleteSubscriptionDialog dialog = CompleteSubscriptionDialog.build();
            dialog.show(getFragmentManager(), "TicketSeriesFragment");
        }
    }

    @Override
    public void getHomeSeriesData(ContentBean bean) {
        // contentBean is kept for the rating dialog and the share analytics; both the rating
        // dialog and sharing read it and need it loaded.
        if (bean != null) {
            contentBean = bean;
            mCRrating.setVisibility(View.VISIBLE);
            float rating = bean.getRatings() / 2f >= 5f ? 5f : bean.getRatings() / 2f;
            mCRrating.setStar(rating);
            mTvAcount.setVisibility(View.VISIBLE);
            mTvAcount.setText(String.format(getResources().getString(R.string.rating_acount), "" + bean.getRatingsCount()));
        }
    }

    @Override
    public void onClick(View v) {
        // The buy button always starts a buy (false); the watch bar shows the availability dialog
        // when checkAvailable is true, and otherwise lets toCheck decide from the header label.
        switch (v.getId()) {
            case R.id.btn_buy_ticket:
                checkStatus(false);
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                shareDialog = ShareDialogFragment.build(this);
                shareDialog.show(getFragmentManager(), "share");
                break;
            case R.id.btn_watch:
                if (checkAvailable())
                    showAvailableDialog();
                else
                    toCheck();
                break;
            case R.id.btn_add_watchlist:
                // Does nothing before mBean is chosen; the button's selected state decides between
                // remove and add, both keyed by the series title and reported to GtmData first.
                if (mBean == null) return;
                boolean isAdd = mIBaddList.isSelected();
                String episodeTitle = mBean.getSeriesTitle();
                if (isAdd) {
                    GtmData gtmData = new GtmData();
                    gtmData.reportRemoveContentWatchList(mBean.getContentId(), "TVSeries",
                            GtmData.getSubType(mBean),
                            mBean.getGenre(), "",
                            mBean.getSeriesTitle(), mBean.getEpisodeTitleDetail(), mBean.getSeriesRatings() + "");

                    mPresenter.deleteMyList(episodeTitle);
                } else {
                    FacebookUtil.reportAddToWatch();
                    GtmData gtmData = new GtmData();
                    gtmData.reportGtmAddWatchList(mBean.getContentId(), "TVSeries",
                            mBean.getGenre(), "",
                            mBean.getSeriesTitle(),
                            mBean.getEpisodeTitleDetail(), mBean.getSeriesRatings() + "", GtmData.getSubType(mBean));
                    mPresenter.addMyList(episodeTitle);
                }
                break;
            case R.id.iv_play:
                toPlayTrailer();
                break;
            default:
                break;
        }
    }

    private void toPlayTrailer() {
        // Builds a minimal trailer item from the first episode, using the series name or the title
        // when the name is null, and queues it in bean for onVpnStatus.
        DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
        bean.setContentId(resultsBean.getResults().get(0).getContentId());
        bean.setSeriesName(resultsBean.getResults().get(0).getSeriesName() == null ?
                resultsBean.getResults().get(0).getSeriesTitle() : resultsBean.getResults().get(0).getSeriesName());
        bean.setSeriesTitle(resultsBean.getResults().get(0).getSeriesTitle());
        bean.setGenre(resultsBean.getResults().get(0).getGenre());
        this.bean = bean;
        toPlayer();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Either rating view opens the rating dialog on finger lift only, for a logged-in user
        // once mBean and the rating summary are loaded. The user's latest posted rating is
        // preferred, then the rating list; with neither nothing opens. The event is always
        // consumed.
        switch (view.getId()) {
            case R.id.rating_bar:
            case R.id.movie_rating_layout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                        if (mBean != null && contentBean != null) {
                            if (ratingBean != null) {
                                RatingDialogFragment ratingDialog = RatingDialogFragment.build(mBean.getSeriesTitle(),
                                        mBean.getSeriesName() != null ? mBean.getSeriesName() : mBean.getSeriesTitle(),
                                        contentBean.getRatings(), contentBean.getRatingsCount(), ratingBean.getRating());
                                ratingDialog.setRatingListener(this);
                                ratingDialog.show(getFragmentManager(), "RATING");
                            } else if (mRatingList != null) {
                                RatingDialogFragment ratingDialog = RatingDialogFragment.build(mBean.getSeriesTitle(),
                                        mBean.getSeriesName() != null ? mBean.getSeriesName() : mBean.getSeriesTitle(),
                                        contentBean.getRatings(), contentBean.getRatingsCount(), mRatingList);
                                ratingDialog.setRatingListener(this);
                                ratingDialog.show(getFragmentManager(), "RATING");
                            }
                        }
                    }
                }
            default:
                return true;
        }
    }

    @Override
    public void postRating(float count) {
        // The rating from the dialog is posted against the title argument; postRatingSuccess then
        // refreshes the summary.
        mPresenter.postRating(getArguments().getString("title"), "TVSeries", count);
    }

    /**
     * 重置bean
     */
    public void resetData() {
        // Only fills mBean when nothing chose one yet: a single-season series takes its first
        // result, and a multi-season one takes EpisodeUtils.getFirstBean. resultsBean must be
        // loaded.
        if (mBean == null) {
            if (resultsBean.getSeasons().size() == 1) {
                mBean = resultsBean.getResults().get(0);
            } else {
                mBean = EpisodeUtils.getFirstBean(resultsBean);
            }
        }
    }


    @Override
    public void onItemClick(View view, int positon) {
        // Row 0 of the share picker shares to Facebook and any other row copies a link; both build
        // a share URL and shorten it through the presenter first, and nothing happens before mBean
        // exists.
        if (mBean == null) return;
        String tag;
        if (positon == 0) {
            tag = "fb_share";
        } else {
            tag = "link_share";
        }
        String utmcampagin = tag;
        // The series title, or the name when the title is null, is percent-encoded with
        // Uri.encode, so a space becomes %20; utm_campaign carries fb_share or link_share, and
        // isfrom names the channel.
        String url = "https://share.streaming.example/?contentId=" + Uri.encode(mBean.getSeriesTitle() != null ?
                        mBean.getSeriesTitle() :
                        mBean.getSeriesName()) + "&contentType=" + "TVSeries"
                + "&utm_source=vmx&utm_campaign=" + tag + "&isfrom=" + (positon == 0 ? "facebook" : "copy link");
        mPresenter.createShortenLink(url, new ICreateShortenLinkCallback() {
            @Override
            public void onCreateShortenLinkSuccess(CreateShortenLinkResponse bean) {
                String shortenLink = bean.getShortenLink();

                // The Facebook share needs the host activity to be MainActivity for its callback
                // manager; share analytics use the loaded contentBean rating, and the share picker
                // is dismissed after both branches.
                if (positon == 0) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shortenLink))
                            .build();

                    ShareDialog dialog = new ShareDialog(getActivity());
                    dialog.registerCallback(((MainActivity) getActivity()).getManager(), shareCallback);
                    dialog.show(content, ShareDialog.Mode.AUTOMATIC);

                    GtmData gtmData = new GtmData();
                    gtmData.reportGtmShare(mBean.getContentId(), "TVSeries", mBean.getGenre(), "",
                            mBean.getSeriesTitle(), mBean.getEpisodeTitleDetail(),
                            contentBean.getRatings() + "", "facebook", GtmData.getSubType(mBean), utmcampagin);
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventShared(mBean.getContentId(), mBean.getSeriesTitle(),
                                    "tvseries", mBean.getGenre(), mBean.getLanguage(),
                                    mBean.getDuration(), 0, "facebook", 0);

                    shareDialog.dismiss();
                } else if (positon == 1) {
                    // Copy link: the shortened link goes to the clipboard as plain text, a
                    // confirmation toast is shown, and the share is reported.
                    ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                    String text;
                    text = shortenLink;

                    ClipData myClip = ClipData.newPlainText("Label", text);
                    myClipboard.setPrimaryClip(myClip);

                    ToastUtils.showShort(getResources().getString(R.string.copy_link));
                    GtmData gtmData = new GtmData();
                    gtmData.reportGtmShare(mBean.getContentId(), "TVSeries", mBean.getGenre(), "",
                            mBean.getSeriesTitle(), mBean.getEpisodeTitleDetail(),
                            contentBean.getRatings() + "", "copy_link", GtmData.getSubType(mBean), utmcampagin);
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventShared(mBean.getContentId(), mBean.getSeriesTitle(),
                            "tvseries", mBean.getGenre(), mBean.getLanguage(),
                            mBean.getDuration(), 0, "copy_lick", 0);

                    shareDialog.dismiss();
                }
            }
        });
    }

    /**
     * 分享回调
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            ToastUtils.showShort(getResources().getString(R.string.share_success));
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort(getResources().getString(R.string.share_cancel));
        }

        @Override
        public void onError(FacebookException e) {
            // Share errors show the SDK's message text as the toast.
            ToastUtils.showShort(e.getMessage());
        }
    };

    @Override
    public void onItemClick(int position, String title) {
        // A tab click switches content only when its title differs from the current one, so repeat
        // taps do nothing.
        if (this.position != null) {
            if (!this.position.equals(title)) {
                this.position = title;
                changeEpisode(title);
            }
        } else {
            this.position = title;
            changeEpisode(title);
        }
    }

    /**
     * switch category
     *
     * @param title tab title
     */
    private void changeEpisode(String title) {
        // One child fragment per tab lives in frame_layout and is switched by hide and show, so
        // each tab keeps its state, and each is created on first visit. Titles are matched against
        // string resources: episode, about and cast and crew, while any other title opens the
        // extras fragment.
        position = title;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (getResources().getString(R.string.episode).equals(title)) {
            // The episode fragment tracks a plus mode meaning not purchased; when that matches
            // !isPurchase it is just shown, and when it differs the same instance gets fresh data,
            // status and current episode instead of being recreated.
            if (mEpisodeFragment == null) {
                mEpisodeFragment = EpisodeFragment.newInstance(resultsBean, !isPurchase);
                mEpisodeFragment.setListener(this);
                transaction.add(R.id.frame_layout, mEpisodeFragment);
                hideFragment(transaction);
            } else {
                if (!isPurchase == mEpisodeFragment.getPlusStatus()) {
                    if (this.mCurrentFragment == this.mEpisodeFragment) {
                        return;
                    }
                    transaction.show(this.mEpisodeFragment).hide(this.mCurrentFragment);
                } else {
                    mEpisodeFragment.setPlusStatus(!isPurchase);
                    mEpisodeFragment.setData(resultsBean, mBean);
                    mEpisodeFragment.changeStatus(mBean);
                }
            }
            transaction.commitAllowingStateLoss();
            mCurrentFragment = mEpisodeFragment;
        } else if (getResources().getString(R.string.about).equals(title)) {
            if (mDescriptionFragment == null) {
                // The description tab is filled once from mBean's series description; later
                // changes of mBean do not reach an existing instance.
                mDescriptionFragment = DetailDescriptionFragment.newInstance(mBean.getSeriesDescription(), true);
                transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.frame_layout, mDescriptionFragment);
                hideFragment(transaction);
            } else {
                if (this.mCurrentFragment == this.mDescriptionFragment) {
                    return;
                }
                transaction.show(this.mDescriptionFragment).hide(this.mCurrentFragment);
            }
            transaction.commitAllowingStateLoss();
            mCurrentFragment = mDescriptionFragment;
        } else if (getResources().getString(R.string.cast_crew).equals(title)) {
            if (mCastFragment == null) {
                // The cast tab is built from mBean's cast, director and producer lists in ticket
                // mode; its clicks come back to onItemClick(String).
                mCastFragment = DetailCastFragment.newInstance((ArrayList) EpisodeUtils.getCastList(mBean.getCast()),
                        (ArrayList) EpisodeUtils.getCastList(mBean.getDirector()), (ArrayList) mBean.getProducer(), "ticket");
                transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.frame_layout, mCastFragment);
                hideFragment(transaction);
                mCastFragment.setListener(this);
            } else {
                if (this.mCurrentFragment == this.mCastFragment) {
                    return;
                }
                transaction.show(this.mCastFragment).hide(this.mCurrentFragment);
            }
            transaction.commitAllowingStateLoss();
            mCurrentFragment = mCastFragment;
        } else {
            if (mNewFragment == null) {
                // The extras tab gets isAvailable and the product list at creation; later changes
                // to isAvailable do not reach an existing instance. Its item clicks come back to
                // onItemClicker.
                mNewFragment = DetailTicketMovieExtraFragment.newInstance(resultsBean, resultsBean.getProducts(), isAvailable, this);
                transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.frame_layout, mNewFragment);
                hideFragment(transaction);
            } else {
                if (this.mCurrentFragment == this.mNewFragment) {
                    return;
                }
                transaction.show(this.mNewFragment).hide(this.mCurrentFragment);
            }
            transaction.commitAllowingStateLoss();
            mCurrentFragment = mNewFragment;
        }
    }

    /**
     * Hiding the current fragment in the same transaction as the add keeps only one tab visible.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }
    }

    @Override
    public void onItemClick(String title) {
        // A cast name opens that artist's category page.
        start(HomeArtistCategoryFragment.build(title));
    }


    @Override
    public void onEpisodesItemClick(String from, String contentId) {
        // Ignored until a purchase is known. Selecting an episode makes it current and queues it
        // for the authorization check in onVpnStatus; only taps on the image start playback.
        if (!isPurchase) return;
        int position = EpisodeUtils.getPosition(resultsBean, contentId);
        mBean = resultsBean.getResults().get(position);
        isItemBean = resultsBean.getResults().get(position);
        if (from.equals("image")) {
            toWatch();
        }
    }

    /**
     * 点击播放
     */
    private void toCheck() {
        // Decides from the header label set in getContinueWatchData. Labels containing Purchased
        // are checked first because they also contain Purchase, which would otherwise start a new
        // purchase. Rent or Purchase starts the purchase flow as a rent, left resumes, Watch plays
        // or confirms, and Enter plays.
        if (TextUtils.isEmpty(mTvTime.getText().toString()) || mTvTime.getText().toString().contains("Purchased"))
            return;
        if (mTvTime.getText().toString().contains("Rent") || mTvTime.getText().toString().contains("Purchase")) {
            checkStatus(true);
        } else if (mTvTime.getText().toString().contains("left")) {
            toPlayer();
        } else if (mTvTime.getText().toString().contains("Watch")) {
            // Buy purchases and consumed rentals play at once; otherwise a confirmation dialog
            // (the season-pass variant when seasonPassTill is set) plays only on confirm.
            if (historyBean != null && historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy())) {
                toPlayer();
            } else if (historyBean != null && historyBean.getStatus().equals("CONSUMED")) {
                toPlayer();
            } else {
                PlayComfirmDialog dialog = mBean.getSeasonPassTill() != null ?
                        PlayComfirmDialog.buildWithSeasonPass(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toPlayer();
                            }
                        }, true) :
                        PlayComfirmDialog.build(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toPlayer();
                            }
                        }, true);
                dialog.show(getFragmentManager(), "");
            }
        } else if (mTvTime.getText().toString().contains("Enter")) {
            toPlayer();
        }
    }

    private void checkStatus(boolean isRentBuy) {
        // isRentBuy is stored first so that PurchaseActivity and an after-login retry both use it.
        // Logged out, the prompt's listener marks the purchase as pending for
        // getContinueWatchData, and the deeplink wording is used at most once.
        this.isRentBuy = isRentBuy;
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
            SubscriptDialog dialog = SubscriptDialog.build(
                    channel,
                    isPurchaseDeeplink ? getResources().getString(R.string.deeplink_login_to_purchase) : getResources().getString(R.string.login_to_purchase),
                    getResources().getString(R.string.log_in),
                    getResources().getString(R.string.not_account_tip_prime),
                    getResources().getString(R.string.sign_up),
                    true, true, new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            isClickBtnBuyTicket = true;
                        }
                    });
            dialog.show(getFragmentManager(), "TicketSeriesFragment");
            isPurchaseDeeplink = false;
        } else {
            if (checkAvailable()) {
                showAvailableDialog();
            } else {
                // Logged in and not blocked by checkAvailable: restricted content must pass the
                // parental PIN in purchase mode, and other content goes straight to the purchase
                // page. A null profile on restricted content does nothing.
                isBuyPurchase = true;
                if (mBean.isRestricted()) {
                    String pin = (String) SPUtils.get("pin", "");
                    ProfileBean bean = mPresenter.getProfileBean();
                    if (bean != null) {
                        if (TextUtils.isEmpty(bean.getParentalControlPin())) {
                            if (bean.getMainAccountId() == null) {
                                // 设置pin只能从父profile里去设置
                                showSetPinDialog();
                            } else {
                                // 子profile没设置pin，弹输入pin的框，错了以后弹的时候要有一个提醒
                                showParentControlDialog(isBuyPurchase, bean);
                            }
                        } else {
                            if (TextUtils.isEmpty(pin)) {
                                showParentControlDialog(isBuyPurchase, bean);
                            } else if (pin.equals(bean.getParentalControlPin())) {
                                jumpToPurchasePage();
                            } else {
                                showParentControlDialog(isBuyPurchase, bean);
                            }
                        }
                    }
                } else {
                    jumpToPurchasePage();
                }
            }
        }
    }

    private void toWatch() {
        // Called from episode taps, which only respond once isPurchase is set. Consumed rentals
        // and buy purchases play at once, and other purchases first show the play confirmation.
        if ((resultsBean != null && historyBean.getStatus().equals("CONSUMED")) ||
                (historyBean.getProductInfo() != null && "buy".equals(historyBean.getProductInfo().getRent_buy()))) {
            toPlayer();
        } else {

            PlayComfirmDialog dialog = mBean.getSeasonPassTill() != null ?
                    PlayComfirmDialog.buildWithSeasonPass(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPlayer();
                        }
                    }, true) :
                    PlayComfirmDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPlayer();
                        }
                    }, true);
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * 是否在可播放的有效期内
     */
    private boolean checkAvailable() {
        // A null mBean returns false. With no availableTo, the result is true only when
        // availableFrom is also missing; otherwise it is true unless
        // compareCurrentTime(availableTo) returns -1. Every caller treats true as a reason to show
        // the availability dialog instead of continuing.
        if (mBean != null) {
            String availableTo = mBean.getAvailableTo();
            String availableFrom = mBean.getAvailableFrom();

            // 都为空为free
            if (availableTo == null) {
                return availableFrom == null;
            }
            return TimeUtils.compareCurrentTime(availableTo) != -1;
        }
        return false;
    }

    /**
     * 季票是否已经过期
     */
    private boolean checkExpired() {
        // Only season passes can expire here: without seasonPassTill the result is false,
        // otherwise it is true unless compareCurrentTime on that date returns -1.
        if (mBean != null) {
            if (mBean.getSeasonPassTill() == null) {
                return false;
            }
            return TimeUtils.compareCurrentTime(mBean.getSeasonPassTill()) != -1;
        }
        return false;
    }

    // region :: Parent control

    // 弹出PIN输入框
    private void showParentControlDialog(boolean isBuyPurchase, ProfileBean bean) {
        // Purchase mode uses the overload with an empty second argument and play mode the one with
        // true. A tapped view carrying a tag opens the PIN reset screen, and any other tap
        // continues through jumpToPlayer with the parameter, which shadows the field.
        if (isBuyPurchase) {
            ComfirmPINDialog.build(bean.getParentalControlPin(), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        // 修改pin界面
                        Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                        startActivity(intent);
                    } else {
                        jumpToPlayer(isBuyPurchase);
                    }
                }
            }).show(getFragmentManager(), "TicketSeriesFragment");
        } else {
            ComfirmPINDialog.build(bean.getParentalControlPin(), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        // 修改pin界面
                        Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                        startActivity(intent);
                    } else {
                        jumpToPlayer(isBuyPurchase);
                    }
                }
            }).show(getFragmentManager(), "TicketSeriesFragment");
        }
    }

    // region :: Goto Activity

    private void jumpToPlayer(boolean isBuyPurchase) {

        // Purchase mode goes to the purchase page. For play, a rental start time other than 0 plus
        // 432,000,000 ms (5 days) at or before now shows the expired dialog instead: a start of
        // 1,000,000,000 counts as expired from 1,432,000,000 on.
        if (isBuyPurchase) {
            jumpToPurchasePage();
        } else {

            if (historyBean.getStartTimeMillis() != 0 &&
                    System.currentTimeMillis() >= historyBean.getStartTimeMillis() + 5 * 24 * 3600 * 1000) {
                showExpiredDialog();
            } else {
                Intent mIntent = new Intent(getContext(), SeriesPlayActivity.class);
                mIntent.putExtra("content_id", mBean.getContentId());
                mIntent.putExtra("title", mBean.getEpisodeTitle());
                mIntent.putExtra("season_number", mBean.getSeasonNumber());
                // Episode numbers are one-based and the player position is zero-based, so episode
                // 3 becomes position 2.
                mIntent.putExtra("position", mBean.getEpisodeNumber() - 1);
                mIntent.putExtra("content_type", "Episode");
                mIntent.putExtra("genre", mBean.getGenre());
                mIntent.putExtra("bean", resultsBean);
                mIntent.putExtra("chromecast", isSupportCast);
                mIntent.putExtra("isplus", true);
                mIntent.putExtra("rating", mBean.getRating());
                mIntent.putExtra("ratings", mBean.getSeriesRatings());
                mIntent.putExtra("content_sub_type", GtmData.getSubType(mBean));

                mIntent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                mIntent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                mIntent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                mIntent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                mIntent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                mIntent.putExtra("rentOrBuy",
                        historyBean != null && historyBean.getProductInfo() != null ?
                                historyBean.getProductInfo().getRent_buy() :
                                "");
                mIntent.putExtra("is_prime", isPrime);
                mIntent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                mIntent.putExtra("from", getArguments().getString("from"));
                // The presenter's static playback detail is attached only when it was already
                // fetched.
                if (SeriesPlusPresenter.playBackDetailBean != null) {
                    mIntent.putExtra("PlayBackDetailBean", SeriesPlusPresenter.playBackDetailBean);
                }
                startActivity(mIntent);
            }
        }
    }

    public void toPlayer() {
        // Playback is not started here: getBlockData(false) asks the presenter for the region and
        // VPN status, and onVpnStatus is where this class branches on that result.
        mPresenter.getBlockData(false);
    }


    private void jumpToPurchasePage() {
        NetcoreEven netcoreEven = new NetcoreEven();
        // TicketDetailUtils.getBean picks the purchasable item from the series and the shared
        // productList. Null text fields go to the subscribe event as empty strings, and the same
        // item is passed to PurchaseActivity with isRentBuy and the utm arguments.
        netcoreEven.trackEventSubscribe("google",
                "",
                TicketDetailUtils.getBean(resultsBean, getList()).getContentId() == null ? "" : TicketDetailUtils.getBean(resultsBean, getList()).getContentId(),
                TicketDetailUtils.getBean(resultsBean, getList()).getTitle() == null ? "" : TicketDetailUtils.getBean(resultsBean, getList()).getTitle(),
                TicketDetailUtils.getBean(resultsBean, getList()).getEpisodeTitle() == null ? "" : TicketDetailUtils.getBean(resultsBean, getList()).getEpisodeTitle(),
                TimeUtils.parseDate16(TicketDetailUtils.getBean(resultsBean, getList()).getAvailableTo()));

        Intent mIntent = new Intent(getContext(), PurchaseActivity.class);
        mIntent.putExtra("bean", TicketDetailUtils.getBean(resultsBean, getList()));
        mIntent.putExtra("from", getArguments().getString("from"));
        mIntent.putExtra("isRentBuy", isRentBuy);

        mIntent.putExtra("utm_source", getArguments().getString("utm_source", ""));
        mIntent.putExtra("utm_term", getArguments().getString("utm_term", ""));
        mIntent.putExtra("utm_content", getArguments().getString("utm_content", ""));
        mIntent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
        mIntent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
        startActivity(mIntent);
    }

    // endregion

    @Override
    public void onItemClicker(DetailSeriesBean.ResultsBean bean) {
        // Preview items from the extras tab play only when checkAvailable is false, isAvailable is
        // true, and compareCurrentTime on the first episode's availableFrom does not return -1;
        // the item is queued in bean and played through onVpnStatus.
        if (checkAvailable()) {
            showAvailableDialog();
        } else if (isAvailable) {
            if (TimeUtils.compareCurrentTime(resultsBean.getResults().get(0).getAvailableFrom()) != -1) {
                this.bean = bean;
                toPlayer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration in initEvent, so continue-watch events stop after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 3 with RESULT_OK, the PIN dialog reopens with the current profile; it
        // always uses the isBuyPurchase field.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            showParentControlDialog(isBuyPurchase, mPresenter.getProfileBean());
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    /**
     * Required by the episode list listener; download state taps do nothing on this page.
     */
    @Override
    public void onDownloadStateClick(String episodeId, String episodeType, String title, boolean isFree, Download download) {
    }

}
