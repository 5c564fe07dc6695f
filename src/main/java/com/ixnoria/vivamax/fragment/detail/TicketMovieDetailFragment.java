/*
 * Runs the detail screen for a single rentable or buyable movie or live event. It loads the item
 * through TicketMovieDetailPersenter, then uses purchase history, live times and server time to
 * choose the label, progress bar, buy button and web-purchase notice. Presenter answers arrive
 * through the ITicketView callbacks: getData stores the detail bean and draws the static info,
 * getPurchaseHistory stores the history and re-runs getData, and both end in getContinueWatchData,
 * which picks the matching purchase into resultsBean and sets the buttons. Taps on the watch
 * label, buy button, trailer and extras pass login, availability and parental-PIN checks before a
 * player or the purchase activity opens. Shared flags such as isBuyPurchase, isClickBtnBuyTicket
 * and isAvailable carry a decision from one callback to the next, so the order of the presenter's
 * answers matters.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.activity.PurchaseActivity;
import com.ixnoria.vivamax.activity.PurchaseMoviePlayerActicity;
import com.ixnoria.vivamax.adapter.EpisodePreviewAdapter;
import com.ixnoria.vivamax.adapter.MovieDetailCastAdapter;
import com.ixnoria.vivamax.adapter.SeriesToolAdapter;
import com.ixnoria.vivamax.adapter.ShareAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.LocaleBundleBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.CompleteSubscriptionDialog;
import com.ixnoria.vivamax.dialog.LoginToSeeFreeDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.PlayComfirmDialog;
import com.ixnoria.vivamax.dialog.PlusContentStreamingLimitDialog;
import com.ixnoria.vivamax.dialog.RatingDialogFragment;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.fragment.home.HomeArtistCategoryFragment;
import com.ixnoria.vivamax.fragment.home.HomeListFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.TicketMovieDetailPersenter;
import com.ixnoria.vivamax.utils.BillingUtil;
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
import com.ixnoria.vivamax.view.ITicketView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the presenter's view and also the listener for the tool tabs, cast names,
 * episode previews, rating dialog and share sheet, so every adapter and dialog it builds receives
 * this instance as its callback target.
 */
public class TicketMovieDetailFragment extends BaseFragment<TicketMovieDetailPersenter> implements ITicketView, View.OnClickListener, MovieDetailCastAdapter.onTextClickListener,
        EpisodePreviewAdapter.OnClickerListener, RatingDialogFragment.RatingListener, View.OnTouchListener, ShareAdapter.OnItemClickListener, SeriesToolAdapter.OnitemClick {
    /**
     * Used as the fragment-manager tag for the dialogs, except the rating dialog ("RATING") and
     * the availability dialog ("FORGET"), which use their own tags.
     */
    private final String TAG = "TicketMovieDetailFragment";

    /**
     * ButterKnife fills these fields from fragment_ticket_detail. The layout field wraps the whole
     * detail content; getData makes it visible at its end, and the share_other block reads that
     * visibility to tell the first render from later ones.
     */
    @BindView(R.id.layout_detail)
    ConstraintLayout layout;
    @BindView(R.id.iv_playback_bg)
    ImageView mIvBackground;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_4k)
    ImageView mIv4K;
    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.btn_add_watchlist)
    ImageButton mIBaddList;
    @BindView(R.id.btn_like)
    ImageButton mLikeButton;
    @BindView(R.id.btn_dislike)
    ImageButton mDislikeButton;
    @BindView(R.id.btn_share)
    ImageButton mIBshare;
    @BindView(R.id.tv_end_time)
    TextView mtvEndtime;
    /**
     * Despite the button-style id, this is a ProgressBar that acts as the main watch control: it
     * takes clicks, shows resume progress for a started rental, and switches drawables between the
     * purchased and unpurchased looks.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_nuture)
    TextView mTvNuture;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    /**
     * Shows the rental or availability period text; getContinueWatchData hides it for bought items
     * once the availability date has been reached.
     */
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    /**
     * Holds the clickable web-purchase or bundle notice; it is shown in place of mTvTime and
     * mIBwatch whenever the item can only be bought on the web or through a bundle.
     */
    @BindView(R.id.tv_purchase_with_web)
    TextView mTvPurchasedWithWeb;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mCRrating;
    @BindView(R.id.tv_trailer)
    TextView mTvTrailer;
    @BindView(R.id.tv_rating_acount)
    TextView mTvAcount;
    @BindView(R.id.tv_flag)
    TextView mTvLive;
    /**
     * Shown by getData only when the item is restricted, that is, when playing or buying it goes
     * through the parental PIN checks.
     */
    @BindView(R.id.parent_control_tip)
    TextView mTvTip;
    /**
     * Visibility is decided in getContinueWatchData from TicketDetailUtils.checkIsBuy, and it is
     * hidden again whenever bundles exist, a purchase is active or consumed, or the item is live.
     */
    @BindView(R.id.btn_buy_ticket)
    Button mBtnBuyTicket;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.rv_series_tool)
    RecyclerView mRvTools;
    /**
     * The like/dislike row; setupContentPreference leaves it INVISIBLE, so it keeps its space, for
     * signed-out users.
     */
    @BindView(R.id.content_preference)
    LinearLayout mContentPreference;
    @BindView(R.id.movie_rating_layout)
    ConstraintLayout mRatingLayout;

    /**
     * Tab titles for the tool row, shared by reference with seriesToolAdapter;
     * getContinueWatchData can remove the extras title or rebuild the whole list, and each change
     * is pushed back with setData.
     */
    private List<String> mList;
    /**
     * Last detail response. Everything here reads only results[0], so checkData must pass before
     * any getResults().get(0) call.
     */
    private DetailBean mDetailBean;
    /**
     * Product list handed to the extras tab; it stays null until onProductList brings a non-null
     * list.
     */
    private List<PurchaseProductBean.ResultsBean> productBeanList;
    /**
     * The user's own rating, set after a successful post. When present, the rating dialog opens
     * with that value rather than with the rating list.
     */
    private RatingBean ratingBean;
    /**
     * Gates extras playback in onItemClicker and is passed to the extras tab. It becomes true for
     * non-premium items or for an unexpired extras purchase, and refresh recomputes it on logout.
     */
    private boolean isAvailable = false;
    /**
     * Kept so the share callbacks can dismiss the sheet once the shortened link is shared or
     * copied.
     */
    private ShareDialogFragment shareDialog;
    private SeriesToolAdapter seriesToolAdapter;
    /**
     * Holds the title of the last selected tab, not an index; refresh and the extras logic pass it
     * back to onItemClick to redraw the same tab.
     */
    private String position = null;
    private RatingListBean mRatingList;
    /**
     * Set when the matching purchase's product info marks cast support, and read by jumpToPlayer.
     * No line in this class sets it back to false.
     */
    private boolean isSupportCast = false;

    /**
     * Derived from the item's package list in getData ("both", "prime" or "default"); players
     * receive "default" when it is still empty.
     */
    String channel;
    /**
     * Set only in the "prime" branch of getData and never cleared here, so a later response cannot
     * turn it off.
     */
    boolean isPrime;
    /**
     * Set by several build overloads directly on the instance rather than through the arguments
     * Bundle. It selects bundle purchase logic, bundle extras for the players and the bundle
     * purchase notice.
     */
    private boolean isBundle = false;
    /**
     * Remembers the argument of the last checkStatus call so that a purchase begun before login
     * can be resumed with the same rent/buy choice.
     */
    private boolean isRentBuy = false;
    /**
     * When true, the availability dialog's button only goes back and skips the jump to the home
     * page.
     */
    private boolean isFromBundle = false;
    private PurchaseHistorybean purchaseHistorybean;
    /**
     * The purchase-history entry for this content, or for the first of its bundles that has one;
     * it is null when no entry matches. getContinueWatchData recomputes it on each call, and every
     * status decision reads it.
     */
    private PurchaseHistorybean.ResultsBean resultsBean;
    /**
     * The item to play on the trailer or extras path. When it is non-null, onVpnStatus launches
     * the trailer player for it instead of the main content, then clears it.
     */
    private DetailSeriesBean.ResultsBean bean;
    /**
     * Continue-watch record from getContinueWatchData(true, ...); it supplies duration and resume
     * time for the progress bar and the "left" label.
     */
    private ContentBean contentbean;
    /**
     * Token seen on the last refresh; refresh compares it with the stored token to detect a logout
     * that happened while the screen was in the background.
     */
    private String sessionToken;
    private String availableFrom = "";
    private String availableTo = "";
    /**
     * Set by the login dialog's listener when the user tapped buy while signed out. Later passes
     * of getContinueWatchData see it and resume checkStatus once the refreshed purchase state
     * shows the item is not yet owned.
     */
    private boolean isClickBtnBuyTicket = false;
    /**
     * Picks the deep-link wording of the login dialog; checkStatus clears it after one use.
     */
    private boolean isPurchaseDeeplink = false;
    /**
     * Makes the playContent and playTrailer deep-link actions start the player only once, even
     * though getData runs again on every refresh.
     */
    private boolean isFirstPlay = true;
    /**
     * True while the current parental-PIN flow leads to purchase, false while it leads to
     * playback. showParentControlDialog and onActivityResult read it to choose where a correct PIN
     * goes.
     */
    private boolean isBuyPurchase;
    /**
     * Counter for the web-ticket branch at the end of getContinueWatchData: a pending buy tap is
     * resumed only on the second pass through that branch, after which the count goes back to 1.
     */
    int times = 1;

    /**
     * All build overloads put content_id and from in the arguments. Almost every request,
     * analytics call and player launch reads content_id back, so it must be present.
     */
    public static TicketMovieDetailFragment build(String contentId, String from) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("from", from);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * Adds utm_source and utm_campaign, which getData reports to GtmData and the players and
     * purchase page receive as extras.
     */
    public static TicketMovieDetailFragment build(String contentId, String from, String utm_source, String utm_campaign) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("from", from);
        args.putString("utm_source", utm_source);
        args.putString("utm_campaign", utm_campaign);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * share_other selects an automatic action in getData once the item has loaded: "IAP" starts
     * the purchase flow, "playContent" plays the item and "playTrailer" plays its trailer.
     */
    public static TicketMovieDetailFragment build(String contentId, String shareOther, boolean isBundle, String from) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("share_other", shareOther);
        args.putString("from", from);
        // This flag lives on the instance and is not in the arguments, so only the arguments
        // Bundle comes back when the framework recreates the fragment.
        detailFragment.isBundle = isBundle;
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * Full deep-link entry point. isPurchaseDeeplink changes the wording of the login prompt shown
     * on the first purchase attempt.
     */
    public static TicketMovieDetailFragment build(String contentId, String shareOther, boolean isBundle, String from, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content, boolean isPurchaseDeeplink) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("share_other", shareOther);
        args.putString("from", from);
        args.putString("utm_source", utm_source);
        args.putString("utm_medium", utm_medium);
        args.putString("utm_campaign", utm_campaign);
        args.putString("utm_content", utm_content);
        args.putString("utm_term", utm_term);
        detailFragment.isBundle = isBundle;
        detailFragment.isPurchaseDeeplink = isPurchaseDeeplink;
        detailFragment.setArguments(args);
        return detailFragment;
    }

    public static TicketMovieDetailFragment build(String contentId, String shareOther, String from) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("share_other", shareOther);
        args.putString("from", from);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    public static TicketMovieDetailFragment build(String contentId, boolean isBundle, String from) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("from", from);
        detailFragment.isBundle = isBundle;
        detailFragment.setArguments(args);
        return detailFragment;
    }

    public static TicketMovieDetailFragment build(String contentId, boolean isBundle, String from, String utm_source, String utm_campaign) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("from", from);
        detailFragment.isBundle = isBundle;
        args.putString("utm_source", utm_source);
        args.putString("utm_campaign", utm_campaign);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * The availableFrom and availableTo passed here are stored on the instance; the screen's own
     * availability checks read the dates on the detail bean instead.
     */
    public static TicketMovieDetailFragment build(String contentId, String availableFrom, String availableTo, boolean isBundle, String from) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("from", from);
        detailFragment.isBundle = isBundle;
        detailFragment.availableFrom = availableFrom;
        detailFragment.availableTo = availableTo;
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * isFromBundle marks that the screen was opened from a bundle, so the availability dialog does
     * not jump to the home page.
     */
    public static TicketMovieDetailFragment build(String contentId, String availableFrom, String availableTo, boolean isBundle, boolean isFromBundle, String from, String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content) {
        TicketMovieDetailFragment detailFragment = new TicketMovieDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", contentId);
        args.putString("from", from);
        detailFragment.isBundle = isBundle;
        detailFragment.availableFrom = availableFrom;
        detailFragment.availableTo = availableTo;
        detailFragment.isFromBundle = isFromBundle;
        args.putString("utm_source", utm_source);
        args.putString("utm_medium", utm_medium);
        args.putString("utm_campaign", utm_campaign);
        args.putString("utm_content", utm_content);
        args.putString("utm_term", utm_term);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    /**
     * The presenter gets this fragment as its ITicketView, so each request below answers through
     * one of the view callbacks in this class.
     */
    @Override
    protected TicketMovieDetailPersenter initPresenter() {
        return new TicketMovieDetailPersenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ticket_detail;
    }

    /**
     * Reports a content view to FacebookUtil, and hides the watchlist button for signed-out users
     * because watchlist calls need a session.
     */
    @Override
    protected void initView() {
        FacebookUtil.reportViewContent();
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mIBaddList.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    /**
     * Runs the first requests: rating list and watchlist, then likes and the system-time request
     * for this content id. The like row and the rating dialog depend on these answers.
     */
    @Override
    protected void initData() {
        // Caches the token so a later refresh can tell whether the user logged out since this
        // point.
        sessionToken = (String) SPUtils.get("session_token", "");
        mPresenter.getRatingList();
        mPresenter.getMyList();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPresenter.getLike(getArguments().getString("content_id"), "Movie");
            mPresenter.getSystemTime(getArguments().getString("content_id"));
        }

        if (BillingUtil.getInstance().queryPurchases() != null && BillingUtil.getInstance().queryPurchases().size() != 0 && bean != null) {
            for (int i = 0; i < BillingUtil.getInstance().queryPurchases().size(); i++) {
                if (bean.getContentId().equals(BillingUtil.getInstance().queryPurchases().get(i).getAccountIdentifiers().getObfuscatedAccountId())) {
                    BillingUtil.getInstance().handlePurchase(BillingUtil.getInstance().queryPurchases().get(i), true);
                }
            }
        }
    }

    /**
     * Wires the click and touch handlers. The rating bar uses a touch listener so that onTouch can
     * open the rating dialog instead of letting the bar change its stars.
     */
    @Override
    protected void initEvent() {
        mIBback.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mIBshare.setOnClickListener(this);
        mIBaddList.setOnClickListener(this);
        mCRrating.setOnTouchListener(this);
        mIBwatch.setOnClickListener(this);
        mBtnBuyTicket.setOnClickListener(this);
        // Must stay paired with the unregister in onDestroy, or EventBus would keep a reference to
        // this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs each time the fragment becomes visible again, for example after returning from the
     * player or the purchase screen. It reloads watch history, purchases, profile, watchlist and
     * ratings so that purchase state and labels are current.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        setupContentPreference();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPresenter.getWatchHistoryList(getArguments().getString("content_id"));
            mPresenter.getPurchaseList();
            mPresenter.setProfile();
            mPresenter.getMyList();
            mPresenter.getRatingList();
            // The availability window can close while the screen is in the background, so it is
            // checked again here before any button is redrawn.
            if (checkAvailable()) {
                showAvailableDialog();
            }
            refresh();
        }
    }

    /**
     * Delivered on the main thread whenever a continue-watch update is posted, so the resume
     * progress on the watch control is re-requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp resp) {
        mPresenter.getWatchHistoryList(getArguments().getString("content_id"));
    }

    /**
     * Brings the screen up to date with the current login state, then sets the visibility of the
     * watch control against the web-purchase notice.
     */
    private void refresh() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // Signed out: the screen drops to the state of an unpurchased item and forgets any
        // purchase history it held.
        if (TextUtils.isEmpty(sessionToken)) {
            mIBaddList.setVisibility(View.GONE);
            // A non-empty cached token with an empty stored token means a logout happened since
            // the last check. The cache is cleared so this runs once, and the detail is requested
            // again.
            if (!TextUtils.isEmpty(this.sessionToken)) {
                if (getArguments() != null) {
                    this.sessionToken = sessionToken;
                    mPresenter.getSystemTime(getArguments().getString("content_id"));
                }
            }
            // Premium items become unavailable for extras after logout; non-premium items, or
            // items with no premium value, stay available.
            if (mDetailBean != null && (!"true".equals(mDetailBean.getResults().get(0).isPremium()) || TextUtils.isEmpty(mDetailBean.getResults().get(0).isPremium()))) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
            // Resets the watch control to a full bar with the unpurchased drawable and hides the
            // expiry line, then redraws the selected tab so the extras tab sees the new
            // isAvailable value.
            isBuyPurchase = false;
            purchaseHistorybean = null;
            mTvTime.setTextColor(getResources().getColor(R.color.colorWhite));
            mIBwatch.setVisibility(View.VISIBLE);
            mIBwatch.setProgress(100);
            mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable2));
            mtvEndtime.setVisibility(View.GONE);
            onItemClick(0, position);
        } else {
            this.sessionToken = sessionToken;
        }
        // Bundle items show the watch control only for a purchase entry that is not expired,
        // payment-expired or pending; in every other case the bundle or web notice takes its
        // place.
        if (isBundle) {
            if (resultsBean != null && !resultsBean.getStatus().equals("EXPIRED")
                    && !"PAYMENT_EXPIRED".equals(resultsBean.getStatus()) && !"PENDING".equals(resultsBean.getStatus())) {
                mTvPurchasedWithWeb.setVisibility(View.GONE);
                mTvTime.setVisibility(View.VISIBLE);
                mIBwatch.setVisibility(View.VISIBLE);
            } else {
                mTvPurchasedWithWeb.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.INVISIBLE);
                mIBwatch.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() > 0) {
                // The watch control shows unless the item has ticket product ids and either no
                // purchase or an expired or payment-expired one; a pending status also leads to
                // the else branch.
                if (!(mDetailBean.getResults().get(0).getTicketProductId() != null && (resultsBean == null || (resultsBean != null && (resultsBean.getStatus().equals("EXPIRED")
                        || "PAYMENT_EXPIRED".equals(resultsBean.getStatus()))))) && !"PENDING".equals(resultsBean.getStatus())) {
                    mTvPurchasedWithWeb.setVisibility(View.GONE);
                    mTvTime.setVisibility(View.VISIBLE);
                    mIBwatch.setVisibility(View.VISIBLE);
                } else {
                    // Only a ticket product id containing "web" switches the screen to the
                    // web-purchase notice; the return stops the loop at the first match.
                    for (String s : mDetailBean.getResults().get(0).getTicketProductId()) {
                        if (s.contains("web")) {
                            mTvTime.setVisibility(View.INVISIBLE);
                            mIBwatch.setVisibility(View.INVISIBLE);
                            mTvPurchasedWithWeb.setVisibility(View.VISIBLE);
                            mtvEndtime.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * WatchListModel checks whether this movie's content id is in the returned list, and the
     * button's selected state shows the result.
     */
    @Override
    public void onGetWatchListSuccess(List<ContentBean> watchListBeans) {
        WatchListModel watchListModel = new WatchListModel();
        boolean isExist = watchListModel.isAddToMyList(watchListBeans, "Movie", getArguments().getString("content_id"));
        // Shown even if initView hid it, because this answer implies a valid watchlist request.
        mIBaddList.setVisibility(View.VISIBLE);
        mIBaddList.setSelected(isExist);
    }

    /**
     * An "active" status means the item is now in the list.
     */
    @Override
    public void onHandleMyListSuccess(MyListResp myListRespData) {
        mIBaddList.setSelected("active".equals(myListRespData.getStatus()));
        // Posts the response on EventBus so that other screens showing the watchlist can update.
        EventBus.getDefault().post(myListRespData);
    }

    /**
     * Stores the user's rating so the next tap on the rating bar opens the dialog with it, reports
     * the rating to GtmData and NetcoreEven, and requests the detail again so the average and
     * count refresh.
     */
    @Override
    public void postRatingSuccess(RatingBean data) {
        this.ratingBean = data;
        new GtmData().reportRateContent(getArguments().getString("content_id"), GtmData.type_movie, GtmData.getSubType(mDetailBean.getResults().get(0)),
                mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", "" + ratingBean.getRating());
        new NetcoreEven().trackEventRated(mDetailBean.getResults().get(0).getTitle());
        mPresenter.getSystemTime(getArguments().getString("content_id"));
    }

    /**
     * Acts on ACTION_UP on the rating bar for signed-in users only. Returning true for every event
     * means the bar itself never handles touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.rating_bar:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String sessionToken = (String) SPUtils.get("session_token", "");
                    if (!TextUtils.isEmpty(sessionToken)) {
                        if (mDetailBean == null || mDetailBean.getResults() == null || mDetailBean.getResults().size() == 0) {
                            return true;
                        }
                        // The user's own rating takes priority. Without it, the dialog opens with
                        // the rating list, and if that has not arrived yet no dialog opens.
                        if (ratingBean != null) {
                            RatingDialogFragment ratingDialogFragment = RatingDialogFragment.build(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), mDetailBean.getResults().get(0).getRatings(), mDetailBean.getResults().get(0).getRatingsCount(), ratingBean.getRating());
                            ratingDialogFragment.setRatingListener(this);
                            ratingDialogFragment.show(getFragmentManager(), "RATING");
                        } else if (mRatingList != null) {
                            RatingDialogFragment ratingDialogFragment = RatingDialogFragment.build(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), mDetailBean.getResults().get(0).getRatings(), mDetailBean.getResults().get(0).getRatingsCount(), mRatingList);
                            ratingDialogFragment.setRatingListener(this);
                            ratingDialogFragment.show(getFragmentManager(), "RATING");
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Stored for the rating dialog; it arrives from requests in both initData and
     * onSupportVisible.
     */
    @Override
    public void getRatingListSuccess(RatingListBean data) {
        this.mRatingList = data;
    }

    /**
     * Signed-in users see the like/dislike row with its listener; signed-out users get an
     * invisible row and no listener is attached.
     */
    private void setupContentPreference() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (!TextUtils.isEmpty(sessionToken)) {
            mContentPreference.setVisibility(View.VISIBLE);
        } else {
            mContentPreference.setVisibility(View.INVISIBLE);
            return;
        }
        View.OnClickListener likeListener = view -> {
            Bundle bundle = getArguments();
            if (bundle == null) return;

            // 1 = like, -1 = dislike
            int like = view.getId() == R.id.btn_like ? 1 : -1;
            // Whether the tapped button is already selected decides between removing the reaction
            // and posting a new one.
            boolean isActive = view.getId() == R.id.btn_like ? mLikeButton.isSelected() : mDislikeButton.isSelected();

            // Both buttons stay disabled until onLikeSaved or onLikeRequestFailed enables them
            // again, so a second tap cannot send an overlapping request.
            mLikeButton.setEnabled(false);
            mDislikeButton.setEnabled(false);

            // Tapping the active button deletes the reaction. Tapping the other one posts the new
            // value, which replaces the old one when the response arrives: with dislike selected,
            // a like tap posts 1 and the server's status then selects like.
            if (isActive) {
                mPresenter.deleteLike(getArguments().getString("content_id"), "Movie");
            } else {
                mPresenter.postLike(getArguments().getString("content_id"), "Movie", like);
            }
        };
        mLikeButton.setOnClickListener(likeListener);
        mDislikeButton.setOnClickListener(likeListener);
    }

    /**
     * Only the first result's status is used; an empty or missing result leaves both buttons as
     * they are.
     */
    @Override
    public void onLikeLoaded(LikeListBean likes) {
        if (likes == null || likes.getResults() == null || likes.getResults().isEmpty()) return;
        setPreferenceStatus(likes.getResults().get(0).getStatus());
    }

    /**
     * A null response is treated as status 0, which clears both buttons, before they are enabled
     * again.
     */
    @Override
    public void onLikeSaved(LikeBean like) {
        setPreferenceStatus(like == null ? 0 : like.getStatus());
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    @Override
    public void onLikeRequestFailed() {
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    /**
     * Only 1 and -1 select a button; 0 or any other value leaves both unselected.
     */
    private void setPreferenceStatus(int status) {
        mLikeButton.setSelected(status == 1);
        mDislikeButton.setSelected(status == -1);
    }

    /**
     * Central renderer of the purchase state. It finds the matching purchase, then sets the watch
     * label, progress, buy button, expiry or live line, and whether the watch control or the
     * web/bundle notice is shown. The static draw in getData calls it with isEpisode false, and
     * only an isEpisode true call replaces the stored continue-watch record.
     */
    @Override
    public void getContinueWatchData(boolean isEpisode, ContentBean contentBean) {
        if (isEpisode) {
            this.contentbean = contentBean;
        }
        if (checkData()) {
            return;
        }

        // Starts from a full bar; only the rental-resume branch below lowers the progress.
        mIBwatch.setMax(100);
        mIBwatch.setSecondaryProgress(100);
        mIBwatch.setProgress(100);
        // Default label for an item with no usable purchase: rent for a non-live item once
        // compareCurrentTime on availableFrom returns 1, the pre-order texts otherwise, and
        // purchase-now for live items.
        if (!mDetailBean.getResults().get(0).isLive()) {
            if (mDetailBean.getResults().get(0).getAvailableFrom() != null && TimeUtils.compareCurrentTime(mDetailBean.getResults().get(0).getAvailableFrom()) == 1) {
                mTvTime.setText(String.format("%s", getResources().getString(R.string.rent_content)));
            } else {
                mTvTime.setText(String.format("%s", getResources().getString(R.string.pre_order_rent_content)));
                mBtnBuyTicket.setText(String.format("%s", getResources().getString(R.string.pre_order_buy_content)));
            }
        } else {
            mTvTime.setText(String.format("%s", getResources().getString(R.string.purchase_now)));
        }

        // Bundled items search their bundles in list order and take the first one with a history
        // entry; their buy button is always hidden. Other items look up history by their own
        // content id.
        mBtnBuyTicket.setVisibility(TicketDetailUtils.checkIsBuy(mDetailBean.getResults().get(0).getResultsList()) ? View.VISIBLE : View.GONE);
        if (mDetailBean.getResults().get(0).getBundles() != null && mDetailBean.getResults().get(0).getBundles().size() != 0) {
            for (int i = 0; i < mDetailBean.getResults().get(0).getBundles().size(); i++) {
                resultsBean = TicketDetailUtils.getHistoryBean(purchaseHistorybean, mDetailBean.getResults().get(0).getBundles().get(i).getBundleId());
                if (resultsBean != null) {
                    break;
                }
            }
            mBtnBuyTicket.setVisibility(View.GONE);
        } else {
            resultsBean = TicketDetailUtils.getHistoryBean(purchaseHistorybean, mDetailBean.getResults().get(0).getContentId());
        }

        // Cast support comes only from the purchased product's info, compared as the string
        // "true".
        if (resultsBean != null && resultsBean.getProductInfo() != null && "true".equals(resultsBean.getProductInfo().isCast())) {
            isSupportCast = true;
        }

        // Everything in this block uses the matched purchase; with no purchase, the labels set
        // above stay.
        if (resultsBean != null) {
            if (resultsBean.getProductInfo() != null && resultsBean.getProductInfo().getTitle() != null && resultsBean.getProductInfo().getTitle().toLowerCase().contains("extras")
                    && !isAvailable) {
                // An extras purchase with expiry 0, or with compareCurrentTime on the expiry
                // returning -1, turns on isAvailable, and an extras tab that is currently open is
                // redrawn to pick it up.
                if (resultsBean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(resultsBean.getExpiryTimeMillis()) == -1) {
                    isAvailable = true;
                }

                if (getResources().getString(R.string.extras).equals(position)) {
                    onItemClick(0, position);
                }
            } else if (mList != null && mList.contains(getResources().getString(R.string.extras)) && !resultsBean.getStatus().equals("EXPIRED") && "true".equals(mDetailBean.getResults().get(0).isPremium())
                    && !resultsBean.getProductInfo().getTitle().toLowerCase().contains("extras")) {
                // A live, premium, non-extras purchase makes the extras tab redundant: the tab is
                // removed, the adapter updated and the about tab opened.
                mList.remove(getResources().getString(R.string.extras));
                seriesToolAdapter.setData(mList);
                onItemClick(0, getResources().getString(R.string.about));
            }

            // Live events: with a stream present, an active or consumed ticket shows the purchased
            // label before the start, purchase-now once compareCurrentTimeForInternet on the end
            // time returns 1, and the enter-event label in between.
            if (mDetailBean.getResults().get(0).isLive()) {
                mBtnBuyTicket.setVisibility(View.GONE);
                if (mDetailBean.getResults().get(0).isLiveExists()) {
                    if (resultsBean != null && (resultsBean.getStatus().equals("ACTIVE") || resultsBean.getStatus().equals("CONSUMED"))) {
                        isClickBtnBuyTicket = false;
                        if (mDetailBean.getResults().get(0).getLiveStartTime() != null) {
                            if (mDetailBean.getResults().get(0).getSystemTime() != null) {
                                // Server time is used here instead of the device clock; without
                                // it, or without a start time, the purchased label is shown.
                                if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getLiveStartTime()) == -1) {
                                    showPurchsedLayout();
                                } else {
                                    if (mDetailBean.getResults().get(0).getLiveEndTime() != null && TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getLiveEndTime()) == 1) {
                                        mTvTime.setText(String.format("%s", getResources().getString(R.string.purchase_now)));
                                        mtvEndtime.setVisibility(View.GONE);
                                    } else {
                                        mTvTime.setText(getResources().getString(R.string.enter_event));
                                    }
                                }
                            } else {
                                showPurchsedLayout();
                            }
                        } else {
                            showPurchsedLayout();
                        }
                    } else {
                        // No valid ticket for the live stream: offer the purchase again, and
                        // resume a buy that was started before login.
                        mTvTime.setText(String.format("%s", getResources().getString(R.string.purchase_now)));
                        mtvEndtime.setVisibility(View.GONE);
                        if (isClickBtnBuyTicket) {
                            isClickBtnBuyTicket = false;
                            checkStatus(isRentBuy);
                        }
                    }
                } else {
                    // Live item with no stream yet: a purchase that is not expired,
                    // payment-expired or pending still shows as purchased.
                    if (resultsBean != null && !resultsBean.getStatus().equals("EXPIRED") && !"PAYMENT_EXPIRED".equals(resultsBean.getStatus())
                            && !"PENDING".equals(resultsBean.getStatus())) {
                        showPurchsedLayout();
                    }
                }

            } else {
                // On-demand movie with media present: the purchase status picks the branch.
                if (mDetailBean.getResults().get(0).isMediaExists()) {
                    if (!resultsBean.getStatus().equals("CONSUMED") && !resultsBean.getStatus().equals("ACTIVE")) {
                        // An expired, payment-expired or pending purchase rebuilds the tab list
                        // from the detail, so tabs removed for an owner come back, and resumes a
                        // buy started before login.
                        if (resultsBean.getStatus().equals("EXPIRED") || "PAYMENT_EXPIRED".equals(resultsBean.getStatus()) || "PENDING".equals(resultsBean.getStatus())) {
                            mList = TicketDetailUtils.getToolTitle(getActivity(), mDetailBean);
                            mtvEndtime.setVisibility(View.GONE);
                            seriesToolAdapter.setData(mList);
                            onItemClick(0, position);
                            if (isClickBtnBuyTicket) {
                                isClickBtnBuyTicket = false;
                                checkStatus(isRentBuy);
                            }
                        } else {
                            mtvEndtime.setVisibility(View.GONE);
                        }
                    } else {
                        // Owned (active or consumed) items never show the buy button, and bought
                        // items hide the period once the availability date has been reached by
                        // server time.
                        isClickBtnBuyTicket = false;
                        mBtnBuyTicket.setVisibility(View.GONE);
                        if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getAvailableFrom()) != -1) {
                            if ("buy".equals(resultsBean.getProductInfo().getRent_buy())) {
                                mTvPeriod.setVisibility(View.GONE);
                            }
                        }
                        if (mDetailBean.getResults().get(0).getAvailableFrom() != null) {
                            if (mDetailBean.getResults().get(0).getSystemTime() != null) {
                                // When compareCurrentTimeForInternet on availableFrom returns 1
                                // the item can be watched; otherwise it shows only as purchased.
                                if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getAvailableFrom()) == 1) {
                                    if (contentbean == null) {
                                        mTvTime.setText(String.format("%s", getResources().getString(R.string.watch_now_arrow)));
                                    } else {
                                        if (resultsBean.getStatus().equals("ACTIVE")) {
                                            mTvTime.setText(String.format("%s", getResources().getString(R.string.watch_now_arrow)));
                                        } else {
                                            // Resume progress for a consumed rental: both values
                                            // become whole minutes. With a 120-minute duration and
                                            // 30 minutes watched, progress is 30*100/120 = 25 and
                                            // 90 minutes go to getHour for the "left" label.
                                            String durations = contentbean.getDuration();
                                            double resumeTime = contentbean.getResumeTime();
                                            int duration = TimeUtils.convertTimeToMinute(durations);
                                            int resumetime = TimeUtils.convertSecondToMinute(resumeTime);
                                            mIBwatch.setMax(100);
                                            mIBwatch.setSecondaryProgress(100);
                                            mIBwatch.setProgress(((resumetime * 100) / duration));
                                            mTvTime.setText(String.format("\u25B6  %s left", "" + TimeUtils.getHour(duration - resumetime)));
                                        }
                                    }
                                } else {
                                    showPurchsedLayout();
                                }
                                // For a consumed rental the expiry line shows one of two dates:
                                // when compareDate2 returns true, the item's availableTo;
                                // otherwise the start time plus a fixed offset in milliseconds,
                                // 432000000 ms (five days) for bundles and 259200000 ms (three
                                // days) for single items.
                                if (resultsBean.getStatus().equals("CONSUMED") && resultsBean.getProductInfo() != null && !"buy".equals(resultsBean.getProductInfo().getRent_buy())) {
                                    if (isBundle) {
                                        if (TimeUtils.compareDate2(mDetailBean.getResults().get(0).getAvailableTo(), resultsBean.getStartTimeMillis() + 432000000)) {
                                            mtvEndtime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.parseDate8(mDetailBean.getResults().get(0).getAvailableTo())));
                                        } else {
                                            mtvEndtime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.millisecondToDate3(resultsBean.getStartTimeMillis() + 432000000)));
                                        }
                                    } else {
                                        if (TimeUtils.compareDate2(mDetailBean.getResults().get(0).getAvailableTo(), resultsBean.getStartTimeMillis() + 259200000)) {
                                            mtvEndtime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.parseDate8(mDetailBean.getResults().get(0).getAvailableTo())));
                                        } else {
                                            mtvEndtime.setText(String.format(getResources().getString(R.string.access_expires_on), TimeUtils.millisecondToDate3(resultsBean.getStartTimeMillis() + 259200000)));
                                        }
                                    }
                                    mtvEndtime.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showPurchsedLayout();
                            }

                        } else {
                            showPurchsedLayout();
                        }
                    }
                } else {
                    if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getAvailableFrom()) != -1) {
                        if ("buy".equals(resultsBean.getProductInfo().getRent_buy())) {
                            mTvPeriod.setVisibility(View.GONE);
                        }
                    }

                    if (resultsBean.getStatus().equals("CONSUMED") || resultsBean.getStatus().equals("ACTIVE")) {
                        showPurchsedLayout();
                        isClickBtnBuyTicket = false;
                    } else {
                        if (isClickBtnBuyTicket) {
                            isClickBtnBuyTicket = false;
                            checkStatus(isRentBuy);
                        }
                    }
                }
            }
        }

        // Live-event line under the watch control. Before the start, an active ticket shows the
        // catch-event text in yellow; otherwise the blinking live-now line with its icon is shown.
        if (mDetailBean.getResults().get(0).isLiveExists()) {
            if (mDetailBean.getResults().get(0).getLiveStartTime() != null && mDetailBean.getResults().get(0).isLive()) {
                // 活动时间未开始
                if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getLiveStartTime()) == -1) {
                    if (resultsBean != null && resultsBean.getStatus().equals("ACTIVE")) {
                        mtvEndtime.setText(getResources().getString(R.string.catch_event_soon));
                        mtvEndtime.setTextColor(getResources().getColor(R.color.colorYellow3));
                        mtvEndtime.setVisibility(View.VISIBLE);
                        isClickBtnBuyTicket = false;
                    }
                } else {
                    // 活动时间已经在进行中
                    mtvEndtime.setText(getResources().getString(R.string.live_now));
                    // The live icon and its padding are sized in dp, larger on tablets, and
                    // setBounds is required because setCompoundDrawables does not size the
                    // drawable.
                    Drawable drawable;
                    if (ScreenUtils.isPad(mContext)) {
                        drawable = getResources().getDrawable(R.mipmap.ic_live_red_tablet);
                        drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 25), ScreenUtils.dip2px(mContext, 20));
                        mtvEndtime.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 10));
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.ic_live_red);
                        drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 15), ScreenUtils.dip2px(mContext, 10));
                        mtvEndtime.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 4));
                    }
                    mtvEndtime.setCompoundDrawables(drawable, null, null, null);
                    mtvEndtime.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Fades the line from full to zero opacity over 500 ms and back without end;
                    // onDestroy clears it.
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(500);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.setRepeatMode(Animation.REVERSE);
                    mtvEndtime.setAnimation(anim);
                    mtvEndtime.setVisibility(View.VISIBLE);
                }
                // The web notice ends with the web_url text, and only that trailing part is
                // clickable: the span runs from the total length minus the web_url length to the
                // end, and a tap opens the site in the browser.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText(R.string.purchase_this_content_on_web));
                spannableStringBuilder.append(getText(R.string.web_url));
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    public void onClick(View widget) {
                        NetworkUtil.openBrowser("www.vivamax.net", mContext);

                    }

                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                        if (getContext() != null) {
                            ds.setColor(getContext().getResources().getColor(R.color.colorWhite));
                        }
                    }
                }, spannableStringBuilder.length() - getText(R.string.web_url).length(), spannableStringBuilder.length(), 0
                );
                mTvPurchasedWithWeb.setHighlightColor(getResources().getColor(android.R.color.transparent));
                mTvPurchasedWithWeb.setText(spannableStringBuilder);
                mTvPurchasedWithWeb.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // For single items, a ticket-only item that is unowned, expired, payment-expired or
        // pending shows the web notice when any ticket product id contains "web".
        if (!isBundle) {
            if ((mDetailBean.getResults().get(0).getTicketProductId() != null && (resultsBean == null || (resultsBean != null && (resultsBean.getStatus().equals("EXPIRED")
                    || "PAYMENT_EXPIRED".equals(resultsBean.getStatus())))))
                    || "PENDING".equals(resultsBean.getStatus())) {
                for (String s : mDetailBean.getResults().get(0).getTicketProductId()) {
                    if (s.contains("web")) {
                        mTvTime.setVisibility(View.INVISIBLE);
                        mIBwatch.setVisibility(View.INVISIBLE);
                        mTvPurchasedWithWeb.setVisibility(View.VISIBLE);
                        mtvEndtime.setVisibility(View.GONE);
                        break;
                    }
                }
                // A pending buy is resumed only on the second pass through this branch. The first
                // pass moves times from 1 to 2, the next calls checkStatus and resets it to 1.
                if (isClickBtnBuyTicket) {
                    if (times > 1) {
                        isClickBtnBuyTicket = false;
                        checkStatus(isRentBuy);
                        times = 1;
                    } else {
                        times += 1;
                    }
                }
            } else {
                mTvPurchasedWithWeb.setVisibility(View.GONE);
                mTvTime.setVisibility(View.VISIBLE);
                mIBwatch.setVisibility(View.VISIBLE);
            }
        } else {
            // For bundles the watch control needs a purchase that is not expired, payment-expired
            // or pending; otherwise the bundle notice from setPurchaseTip is shown.
            if (resultsBean != null && (resultsBean == null || !(resultsBean.getStatus().equals("EXPIRED")) && !"PAYMENT_EXPIRED".equals(resultsBean.getStatus())) && !"PENDING".equals(resultsBean.getStatus())) {
                mTvPurchasedWithWeb.setVisibility(View.GONE);
                mTvTime.setVisibility(View.VISIBLE);
                mIBwatch.setVisibility(View.VISIBLE);
            } else {
                setPurchaseTip();
                mTvPurchasedWithWeb.setVisibility(View.VISIBLE);
                mTvTime.setVisibility(View.INVISIBLE);
                mIBwatch.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the bundle notice and makes the bundle_access part clickable, opening BundleFragment
     * for the first bundle. The text comes from a format string, so the span offsets must match
     * where that string places its argument.
     */
    private void setPurchaseTip() {
        SpannableStringBuilder spannableStringBuilder;
        // The in-advance wording is used while the server time is still before the live start, or
        // before availableFrom for non-live items, per compareCurrentTimeForInternet returning -1.
        if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).isLive() ? mDetailBean.getResults().get(0).getLiveStartTime() : mDetailBean.getResults().get(0).getAvailableFrom()) == -1) {
            spannableStringBuilder = new SpannableStringBuilder(String.format(getResources().getString(R.string.purchased_with_bundle_in_advance), getResources().getString(R.string.bundle_access)));
            // Span from character 10 to 10 plus the length of bundle_access, a fixed offset for
            // the in-advance format string.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mDetailBean.getResults().get(0).getBundles() != null && mDetailBean.getResults().get(0).getBundles().size() != 0) {
                        start(BundleFragment.newInstance(mDetailBean.getResults().get(0).getBundles().get(0).getBundleId(), getArguments().getString("from")));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    if (getContext() != null) {
                        ds.setColor(getContext().getResources().getColor(R.color.colorYellow3));
                    }
                }
            }, 10, 10 + getText(R.string.bundle_access).length(), 0);
        } else {
            // Same span at character 4, matching the argument position in the regular format
            // string.
            spannableStringBuilder = new SpannableStringBuilder(String.format(getResources().getString(R.string.purchased_with_bundle), getResources().getString(R.string.bundle_access)));
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mDetailBean.getResults().get(0).getBundles() != null && mDetailBean.getResults().get(0).getBundles().size() != 0) {
                        start(BundleFragment.newInstance(mDetailBean.getResults().get(0).getBundles().get(0).getBundleId(), getArguments().getString("from")));
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    if (getContext() != null) {
                        ds.setColor(getContext().getResources().getColor(R.color.colorYellow3));
                    }
                }
            }, 4, 4 + getText(R.string.bundle_access).length(), 0);
        }
        mTvPurchasedWithWeb.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvPurchasedWithWeb.setText(spannableStringBuilder);
        mTvPurchasedWithWeb.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Label for an owned item, chosen by live content, bundles and rent or buy, then dimmed text,
     * the purchased drawable and a hidden buy button. Each caller runs inside a branch where
     * resultsBean is already known to be non-null, which this method needs.
     */
    private void showPurchsedLayout() {
        if (resultsBean.getContentDetails() != null && resultsBean.getContentDetails().isLive()) {
            mTvTime.setText(String.format("%s", getResources().getString(R.string.purchased)));
        } else {
            if (mDetailBean.getResults().get(0).getBundles() != null && mDetailBean.getResults().get(0).getBundles().size() != 0) {
                if ("buy".equals(resultsBean.getProductInfo().getRent_buy())) {
                    mTvTime.setText(String.format("%s", getResources().getString(R.string.bundle_purchased)));
                } else {
                    mTvTime.setText(String.format("%s", getResources().getString(R.string.bundle_rent_purchased)));
                }
            } else {
                if ("buy".equals(resultsBean.getProductInfo().getRent_buy())) {
                    mTvTime.setText(String.format("%s", getResources().getString(R.string.purchased)));
                } else {
                    mTvTime.setText(String.format("%s", getResources().getString(R.string.rent_purchased)));
                }
            }
        }
        mTvTime.setTextColor(getResources().getColor(R.color.colorWhite15));
        mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable3));
        mBtnBuyTicket.setVisibility(View.GONE);
    }

    /**
     * Answer to checkAuth. An authorized user goes on to playback after the availability and
     * parental checks; otherwise the subscription dialog opens.
     */
    @Override
    public void responAuth(String msg, boolean signIn) {
        if (signIn) {
            if (mDetailBean == null || mDetailBean.getResults() == null || mDetailBean.getResults().size() == 0)
                return;
            // The auth answer is ignored if the user logged out before it arrived.
            if (TextUtils.isEmpty(sessionToken)) {
                return;
            }
            if (checkAvailable()) {
                showAvailableDialog();
            } else {
                // Marks this PIN flow as a playback flow, so a correct PIN opens the player and
                // not the purchase page.
                isBuyPurchase = false;
                // Restricted items: with no PIN on the profile, a profile without a main account
                // id is asked to set one and others get the PIN dialog; with a PIN set, a stored
                // "pin" equal to the profile PIN plays at once, and an empty or different one asks
                // again. Nothing happens while the presenter has no profile.
                if (mDetailBean.getResults().get(0).isRestricted()) {
                    String parental = (String) SPUtils.get("pin", "");
                    ProfileBean profileBean = mPresenter.getProfileBean();
                    if (profileBean != null) {
                        if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                            if (profileBean.getMainAccountId() == null) {
                                showSetPinDialog();
                            } else {
                                showParentControlDialog(isBuyPurchase, profileBean);
                            }
                        } else {
                            if (TextUtils.isEmpty(parental)) {
                                showParentControlDialog(isBuyPurchase, profileBean);
                            } else {
                                if (parental.equals(profileBean.getParentalControlPin())) {
                                    jumpToPlayer(isBuyPurchase);
                                } else {
                                    showParentControlDialog(isBuyPurchase, profileBean);
                                }
                            }
                        }
                    }
                } else {
                    jumpToPlayer(isBuyPurchase);
                }
            }
        } else {
            CompleteSubscriptionDialog.build().show(getFragmentManager(), TAG);
        }
    }

    /**
     * Request code 3 matches the PIN setup activity opened from showSetPinDialog; after a
     * successful setup the user confirms the new PIN, and the flow continues as buy or play
     * according to isBuyPurchase.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            showParentControlDialog(isBuyPurchase, mPresenter.getProfileBean());
        }
    }

    /**
     * The parameter shadows the field, so each dialog listener uses the value passed in. A click
     * from a view with a tag opens PIN reset; any other click continues to purchase or playback
     * through jumpToPlayer.
     */
    private void showParentControlDialog(boolean isBuyPurchase, ProfileBean profileBean) {
        if (isBuyPurchase) {
            String oldPin = profileBean.getParentalControlPin();
            ComfirmPINDialog.build(oldPin, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                        startActivity(intent);
                    } else {
                        jumpToPlayer(isBuyPurchase);
                    }
                }
            }).show(getFragmentManager(), TAG);
        } else {
            String oldPin = profileBean.getParentalControlPin();
            ComfirmPINDialog.build(oldPin, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                        startActivity(intent);
                    } else {
                        jumpToPlayer(isBuyPurchase);
                    }
                }
            }).show(getFragmentManager(), TAG);
        }
    }

    /**
     * Buy flows go to the purchase page; play flows start the purchase player with the item's
     * metadata, analytics fields and UTM values, each UTM value defaulting to an empty string.
     */
    private void jumpToPlayer(boolean isBuyPurchase) {
        if (isBuyPurchase) {
            jumpToPurchasePage();
        } else {
            Intent intent = new Intent(getContext(), PurchaseMoviePlayerActicity.class);
            intent.putExtra("content_id", getArguments().getString("content_id"));
            intent.putExtra("title", mDetailBean.getResults().get(0).getTitle());
            intent.putExtra("imageUrl", mDetailBean.getResults().get(0).getImageLandscape480());
            intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
            intent.putExtra("content_type", "Movie");
            intent.putExtra("live", mDetailBean.getResults().get(0).isLive());
            intent.putExtra("is_prime", isPrime);
            intent.putExtra("language", mDetailBean.getResults().get(0).getLanguage());
            // Players receive "default" when the package list did not set a channel.
            intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
            intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
            intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
            intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
            intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
            intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
            intent.putExtra("from", getArguments().getString("from"));
            if (resultsBean != null && resultsBean.getProductInfo() != null) {
                intent.putExtra("rentOrBuy", resultsBean.getProductInfo().getRent_buy());
            }
            intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
            intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
            intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
            intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
            intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
            // Bundle playback sends the first bundle's id, so bundle items must have at least one
            // bundle.
            if (isBundle) {
                intent.putExtra("Bundle", isBundle);
                intent.putExtra("BundleId", mDetailBean.getResults().get(0).getBundles().get(0).getBundleId());
            }
            intent.putExtra("live_end_time", mDetailBean.getResults().get(0).getLiveEndTime() != null ? mDetailBean.getResults().get(0).getLiveEndTime() : "");
            if (isSupportCast) {
                intent.putExtra("chromecast", "isSupportCast");
            }
            // An active, not yet consumed purchase is marked "isfirst" for the player.
            if (resultsBean != null && resultsBean.getStatus().equals("ACTIVE")) {
                intent.putExtra("isfirst", "first");
            }
            startActivity(intent);
        }
    }

    /**
     * A geo or streaming error whose message contains "limit" gets the streaming-limit dialog; any
     * other message, null included, goes to a plain message dialog.
     */
    @Override
    public void responGeolock(String msg) {
        if (msg != null && msg.contains("limit")) {
            PlusContentStreamingLimitDialog.build().show(getFragmentManager(), TAG);
        } else {
            MessageDialogFragment.build(msg, null)
                    .show(getFragmentManager(), TAG);
        }
    }

    /**
     * Decides playback after the block-data request started by toPlayer. A "not_ph" status, or
     * "open_vpn" without the application bypass flag, shows a blocking dialog whose button goes
     * back.
     */
    @Override
    public void onVpnStatus(String status) {
        if (status.equals("not_ph")) {
            setLoadingVisibility(false);
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TicketMovieDetailFragment.this.onBackPressed();
                }
            }, getResources().getString(R.string.go_back_to_home)).show(getChildFragmentManager(), TAG);

        } else if (status.equals("open_vpn") && !MyApplication.isByPassVPN) {
            setLoadingVisibility(false);
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TicketMovieDetailFragment.this.onBackPressed();
                }
            }, getResources().getString(R.string.go_back_to_home)).show(getChildFragmentManager(), TAG);
        } else {
            // A non-null bean means the trailer or an extras item was chosen, so
            // MoviePlayerActivity is started for that item instead of the purchased movie.
            if (bean != null) {
                if (checkAvailable()) {
                    showAvailableDialog();
                } else {
                    Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                    intent.putExtra("imageUrl", mDetailBean.getResults().get(0).getImageLandscape480());
                    intent.putExtra("content_id", bean.getContentId());
                    intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
                    intent.putExtra("content_type", "Movie");
                    intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                    intent.putExtra("language", mDetailBean.getResults().get(0).getLanguage());
                    intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
                    intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                    intent.putExtra("from", getArguments().getString("from"));
                    intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                    intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                    intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                    intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                    intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));

                    // An item with an _id is an extras entry played from its own url as type
                    // "Other"; without one, the title gets the " Trailer" suffix.
                    if (bean.get_id() != null) {
                        intent.putExtra("title", bean.getSeriesTitle());
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("content_type", "Other");
                    } else {
                        intent.putExtra("title", bean.getSeriesTitle() + " Trailer");
                    }
                    intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                    if (resultsBean != null && resultsBean.getProductInfo() != null) {
                        intent.putExtra("rentOrBuy", resultsBean.getProductInfo().getRent_buy());
                    }

                    if (isBundle) {
                        intent.putExtra("Bundle", isBundle);
                        intent.putExtra("BundleId", mDetailBean.getResults().get(0).getBundles().get(0).getBundleId());
                    }
                    intent.putExtra("isplus", "ticket");
                    intent.putExtra("is_prime", isPrime);
                    intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                    intent.putExtra("is_trailer", true);
                    // Cleared before starting the activity, so the next watch tap goes through the
                    // main content path and not this trailer path.
                    bean = null;
                    mContext.startActivity(intent);
                }
                setLoadingVisibility(false);
            } else {
                // Main content: signed-out users get the login dialog; signed-in users go through
                // checkAuth, whose answer arrives in responAuth.
                setLoadingVisibility(false);
                sessionToken = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(sessionToken)) {
                    LoginToSeeFreeDialog.build(getResources().getString(R.string.dialog_subscription_title_for_free)).show(getFragmentManager(), TAG);
                } else {
                    if (mDetailBean.getResults().get(0).isFree()) {
                        mPresenter.checkAuth(mDetailBean.getResults().get(0).getContentId(), "Movie");
                    } else {
                        mPresenter.checkAuth(mDetailBean.getResults().get(0).getContentId(), "Movie");
                    }
                }
            }
        }
    }

    /**
     * A null list is ignored, so the extras tab keeps the last list it received.
     */
    @Override
    public void onProductList(List<PurchaseProductBean.ResultsBean> list) {
        if (list != null) {
            this.productBeanList = list;
        }
    }

    /**
     * Purchase history changes which purchase matches, so the whole screen is drawn again. If the
     * detail has not arrived yet, getData(null) stops at checkData.
     */
    @Override
    public void getPurchaseHistory(PurchaseHistorybean purchaseHistorybean) {
        this.purchaseHistorybean = purchaseHistorybean;
        getData(mDetailBean);
    }

    /**
     * An empty answer to the availability request means the item cannot be shown, so the
     * unavailable dialog opens.
     */
    @Override
    public void getAvailableTime(DetailBean detailSBean) {
        if (detailSBean == null || detailSBean.getResults() == null || detailSBean.getResults().size() == 0) {
            showAvailableDialog();
        }
    }

    /**
     * Stores and draws the detail: analytics, bundle date override, restriction tip, channel,
     * title, artwork, info line, period, web notice, rating, tabs and finally the purchase state.
     * Both the presenter and getPurchaseHistory call it, so it runs many times and must tolerate
     * repeats.
     */
    @Override
    public void getData(DetailBean detailBean) {
        if (detailBean != null) {
            this.mDetailBean = detailBean;
            if (mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
                GtmData gtmData = new GtmData();
                gtmData.reportGTMCustomFirstClick(detailBean.getResults().get(0).getContentId(), "movie", detailBean.getResults().get(0).getGenre(), detailBean.getResults().get(0).getTitle(), "", "", "" +
                        detailBean.getResults().get(0).getRatings(), GtmData.getSubType(detailBean.getResults().get(0)), GtmData.getDirectorOrCast(detailBean.getResults().get(0).getDirector()),
                        GtmData.getDirectorOrCast(detailBean.getResults().get(0).getCast()), getArguments().getString("utm_source"), getArguments().getString("utm_campaign")
                );

                NetcoreEven netcoreEven = new NetcoreEven();
                netcoreEven.trackEventContentDetailPageViewed(detailBean.getResults().get(0).getTitle(), "movie", detailBean.getResults().get(0).getGenre());

            }
            // For bundled items, the first bundle with local data from TicketDetailUtils replaces
            // the item's availableFrom and availableTo, so every later date check uses the
            // bundle's window.
            if (mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
                if (mDetailBean.getResults().get(0).getBundles() != null && mDetailBean.getResults().get(0).getBundles().size() != 0) {
                    LocaleBundleBean serverBundleBean = null;
                    for (int i = 0; i < mDetailBean.getResults().get(0).getBundles().size(); i++) {
                        serverBundleBean = TicketDetailUtils.getBundleData(mDetailBean.getResults().get(0).getBundles().get(i).getBundleId());
                        if (serverBundleBean != null) {
                            break;
                        }
                    }
                    if (serverBundleBean != null) {
                        mDetailBean.getResults().get(0).setAvailableFrom(serverBundleBean.getAvailableFrom());
                        mDetailBean.getResults().get(0).setAvailableTo(serverBundleBean.getAvailableTo());
                    }
                }
            }
            if (checkAvailable()) {
                showAvailableDialog();
            }
        }

        // Also covers a getData(null) call made before any detail was stored.
        if (checkData()) {
            return;
        }

        if (mDetailBean.getResults().get(0).isRestricted()) {
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            mTvTip.setVisibility(View.GONE);
        }
        // Both "Prime" and "Default" give "both"; only "Prime" gives "prime" and sets isPrime;
        // only "Default" gives "default"; a missing list leaves channel unchanged.
        List<String> list = detailBean.getResults().get(0).getPackageList();
        if (list != null) {
            if (list.size() > 1 && list.contains("Prime") && list.contains("Default")) {
                channel = "both";
            } else if (list.contains("Prime")) {
                channel = "prime";
                isPrime = true;
            } else if (list.contains("Default")) {
                channel = "default";
            }
        }

        mTvName.setText(detailBean.getResults().get(0).getTitle());
        mTvNuture.setText(mDetailBean.getResults().get(0).getGenre());
        // With a preview available, the play icon and trailer label are shown and the preview
        // image replaces the landscape artwork.
        if (mDetailBean.getResults().get(0).isPreviewExists()) {
            mIvPlay.setVisibility(View.VISIBLE);
            mTvTrailer.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(mIvBackground, R.mipmap.glide_default_bg_landscape, detailBean.getResults().get(0).getImagePreview(), new CenterCrop());
        } else {
            GlideUtils.loadImage(mIvBackground, R.mipmap.glide_default_bg_landscape, detailBean.getResults().get(0).getImageLandscape(), new CenterCrop());
        }

        if (detailBean.getResults().get(0).isMedia4kExists()) {
            mIv4K.setVisibility(View.VISIBLE);
        } else {
            mIv4K.setVisibility(View.GONE);
        }
        if (detailBean.getResults().get(0).isLive()) {
            mIv4K.setVisibility(View.GONE);
            mTvLive.setVisibility(View.VISIBLE);
            mTvInfo.setText(detailBean.getResults().get(0).getRelease() + (detailBean.getResults().get(0).getLanguage() != null ? " | " + detailBean.getResults().get(0).getLanguage() : ""));
            mTvPeriod.setVisibility(View.VISIBLE);
            mTvPeriod.setText(TicketDetailUtils.getLivePeriod(mDetailBean.getResults().get(0)));
            mCRrating.setVisibility(View.INVISIBLE);
            mTvAcount.setVisibility(View.INVISIBLE);
        } else {
            // Duration "02:05:00" gives "2h 05m": hours are parsed, minutes are kept as text. A
            // two-part value like "12:05" gives "5m" from its second part, and other shapes add no
            // duration to the info line.
            String duration = null;
            if (detailBean.getResults().get(0).getDuration() != null) {
                String[] timeSplit = detailBean.getResults().get(0).getDuration().split(":");
                if (timeSplit.length == 3) {
                    duration = Integer.parseInt(timeSplit[0]) + "h " + timeSplit[1] + "m";
                } else if (timeSplit.length == 2) {
                    duration = Integer.parseInt(timeSplit[1]) + "m";
                }
            }
            mTvInfo.setText(detailBean.getResults().get(0).getRelease() + (duration != null ? " | " + duration : "") + (detailBean.getResults().get(0).getLanguage() != null ? " | " + detailBean.getResults().get(0).getLanguage() : ""));
            mTvPeriod.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getPeriod(mDetailBean.getResults().get(0))) ? View.GONE : View.VISIBLE);

            if (detailBean.getResults().get(0).getBundles() != null && detailBean.getResults().get(0).getBundles().size() != 0) {
                mTvPeriod.setText(TicketDetailUtils.getBundlePeriod1(mDetailBean.getResults().get(0)));
            } else {
                mTvPeriod.setText(TicketDetailUtils.getPeriod(mDetailBean.getResults().get(0)));
            }
            // For single items, the web notice uses the in-advance wording when the period text
            // contains "Coming on:"; bundle items get their notice from setPurchaseTip.
            if (!isBundle) {
                SpannableStringBuilder spannableStringBuilder;
                if (mTvPeriod.getText().toString() != null && mTvPeriod.getText().toString().contains("Coming on:")) {
                    spannableStringBuilder = new SpannableStringBuilder(getText(R.string.purchased_with_bundle_in_advance_web));
                } else {
                    spannableStringBuilder = new SpannableStringBuilder(getText(R.string.purchased_with_web));
                }
                spannableStringBuilder.append(getText(R.string.web_url));
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    public void onClick(View widget) {
                        NetworkUtil.openBrowser("www.vivamax.net", mContext);
                    }

                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                        if (getContext() != null) {
                            ds.setColor(getContext().getResources().getColor(R.color.colorWhite));
                        }
                    }
                }, spannableStringBuilder.length() - getText(R.string.web_url).length(), spannableStringBuilder.length(), 0
                );
                mTvPurchasedWithWeb.setHighlightColor(getResources().getColor(android.R.color.transparent));
                mTvPurchasedWithWeb.setText(spannableStringBuilder);
                mTvPurchasedWithWeb.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Stars show only when compareCurrentTime on availableFrom does not return -1;
            // otherwise the whole rating layout is hidden.
            if (detailBean.getResults().get(0).getAvailableFrom() != null && TimeUtils.compareCurrentTime(detailBean.getResults().get(0).getAvailableFrom()) != -1) {
                mCRrating.setVisibility(View.VISIBLE);
                // Ratings use a 10-point scale halved to stars and capped at 5: 8 gives 4.0, and
                // 12 gives 5.
                mCRrating.setStar(mDetailBean.getResults().get(0).getRatings() / 2.0f >= 5 ? 5 : mDetailBean.getResults().get(0).getRatings() / 2.0f);
            } else {
                mRatingLayout.setVisibility(View.INVISIBLE);
            }
            mTvAcount.setVisibility(View.VISIBLE);
            mTvAcount.setText(String.format(getResources().getString(R.string.rating_acount), "" + mDetailBean.getResults().get(0).getRatingsCount()));
        }
        // Non-premium items, or items with an empty premium value, always unlock extras.
        if (!"true".equals(mDetailBean.getResults().get(0).isPremium()) || TextUtils.isEmpty(mDetailBean.getResults().get(0).isPremium())) {
            isAvailable = true;
        }

        // The tab row is built once, on the first render, and opens the first tab; later renders
        // only change the list through the purchase-state logic.
        if (seriesToolAdapter == null) {
            mList = TicketDetailUtils.getToolTitle(getActivity(), mDetailBean);
            seriesToolAdapter = new SeriesToolAdapter(getContext(), mList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvTools.setLayoutManager(layoutManager);
            mRvTools.setAdapter(seriesToolAdapter);
            onItemClick(0, mList.get(0));
        }
        // Draws the purchase state without replacing the stored continue-watch record.
        getContinueWatchData(false, null);
        // Deep-link actions run only while the layout is still hidden. This method makes it
        // visible at its end, so later calls skip this block.
        if (getArguments().getString("share_other") != null && layout.getVisibility() == View.GONE) {

            // For "IAP", an available item starts the purchase at once: buy when the buy button
            // shows, rent when the label is rent or purchase-now. An unavailable item just shows
            // the layout.
            if (getArguments().getString("share_other").equals("IAP")) {
                if (checkAvailable()) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    if (mBtnBuyTicket.getVisibility() == View.VISIBLE) {
                        checkStatus(false);
                    } else if (mTvTime.getText().toString().contains(getResources().getString(R.string.rent_content))) {
                        checkStatus(true);
                    } else if (mTvTime.getText().toString().equalsIgnoreCase(getResources().getString(R.string.purchase_now))) {
                        checkStatus(true);
                    }

                }
            } else if (getArguments().getString("share_other").equals("playContent")) {
                if (isFirstPlay) {
                    isFirstPlay = false;
                    toPlayer();
                }
            } else if (getArguments().getString("share_other").equals("playTrailer")) {
                if (isFirstPlay) {
                    isFirstPlay = false;
                    DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
                    bean.setContentId(mDetailBean.getResults().get(0).getContentId());
                    bean.setSeriesTitle(mDetailBean.getResults().get(0).getTitle());
                    bean.setGenre(mDetailBean.getResults().get(0).getGenre());
                    this.bean = bean;
                    toPlayer();
                }
            }
        }

        // Shown on every render; the deep-link block above relies on this being the last step.
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Any load error shows the unavailable dialog, which closes the screen.
     */
    @Override
    public void getDataError(String error) {
        showAvailableDialog();
    }

    /**
     * These download callbacks of ITicketView are left empty here.
     */
    @Override
    public void updateDownload(DownloadStateBean downloadStateBean) {
    }

    @Override
    public void getDownloadInfo(PlayBackDetailBean bean) {
    }

    @Override
    public void getDownloadCount(UserProfileResp userProfileRespData) {
    }

    @Override
    public void updateDownloadError() {
    }

    @Override
    public void getInfoError() {
    }

    /**
     * Central click handler. Actions that read the detail return early through checkData until it
     * has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_add_watchlist:
                if (checkData()) {
                    return;
                }
                // The selected state, set by the watchlist callbacks, decides between removal and
                // addition, and each is reported to analytics before the presenter call.
                boolean isSelected = mIBaddList.isSelected();
                String contentId = mDetailBean.getResults().get(0).getContentId();
                GtmData gtmData = new GtmData();
                if (isSelected) {
                    gtmData.reportRemoveContentWatchList(mDetailBean.getResults().get(0).getContentId(), "movie", GtmData.getSubType(mDetailBean.getResults().get(0)),
                            mDetailBean.getResults().get(0).getGenre(),
                            mDetailBean.getResults().get(0).getTitle(), "", "", "" + mDetailBean.getResults().get(0).getRatings());
                    mPresenter.deleteMyList(contentId);
                } else {
                    FacebookUtil.reportAddToWatch();
                    gtmData.reportGtmAddWatchList(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(),
                            mDetailBean.getResults().get(0).getTitle(), "", "", "" + mDetailBean.getResults().get(0).getRatings(), GtmData.getSubType(mDetailBean.getResults().get(0)));
                    mPresenter.addMyList(contentId);
                }
                break;
            case R.id.btn_share:
                if (checkData()) {
                    return;
                }
                shareDialog = ShareDialogFragment.build(this);
                shareDialog.show(getFragmentManager(), TAG);
                break;
            case R.id.iv_play:
                if (checkData()) {
                    return;
                }
                // Builds a trailer bean from the loaded item so onVpnStatus takes the trailer
                // path.
                DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
                bean.setContentId(mDetailBean.getResults().get(0).getContentId());
                bean.setSeriesTitle(mDetailBean.getResults().get(0).getTitle());
                bean.setGenre(mDetailBean.getResults().get(0).getGenre());
                this.bean = bean;
                toPlayer();
                break;
            case R.id.btn_watch:
                // The watch control goes through toCheck, which acts according to the current
                // label text.
                if (checkAvailable()) {
                    showAvailableDialog();
                } else {
                    toCheck();
                }
                break;
            case R.id.btn_buy_ticket:
                // The buy button always starts a buy, not a rental.
                checkStatus(false);
                break;
            default:
                break;
        }
    }

    /**
     * Facebook share results only show toasts, with the error text on failure.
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
        public void onError(FacebookException error) {
            ToastUtils.showShort(error.getMessage());
        }
    };

    /**
     * Share sheet choice: position 0 shares through the Facebook dialog, 1 copies the link. Both
     * shorten a deep link carrying content id, type and campaign first, and any other position
     * does nothing after shortening.
     */
    @Override
    public void onItemClick(View v, int positon) {
        if (mDetailBean == null) {
            return;
        }
        String campaign = positon == 0 ? "fb_share" : "link_share";
        String deeplink = "https://share.vivamax.net/?contentId=" + getArguments().getString("content_id") + "&contentType=" + "Movie" + "&utm_source=vmx&utm_campaign=" + campaign + "&isfrom=" + (positon == 0 ? "facebook" : "copy link");
        mPresenter.createShortenLink(deeplink, new ICreateShortenLinkCallback() {
            @Override
            public void onCreateShortenLinkSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                String shortenLink = createShortenLinkResponse.getShortenLink();
                if (positon == 0) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shortenLink))
                            .build();
                    ShareDialog dialog = new ShareDialog(getActivity());
                    // Casts the host activity to MainActivity to reach its callback manager, so
                    // sharing works only when this fragment runs inside MainActivity.
                    dialog.registerCallback(((MainActivity) getActivity()).getManager(), shareCallback);
                    dialog.show(content, ShareDialog.Mode.AUTOMATIC);
                    GtmData gtmData = new GtmData();
                    gtmData.reportGtmShare(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", "" + mDetailBean.getResults().get(0).getRatings(), "facebook", GtmData.getSubType(mDetailBean.getResults().get(0)), campaign);
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventShared(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getLanguage(), mDetailBean.getResults().get(0).getDuration(), 0, "facebook", 0);
                    shareDialog.dismiss();
                } else if (positon == 1) {
                    ClipboardManager manager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText("Label", shortenLink));
                    ToastUtils.showShort(getResources().getString(R.string.copy_link));
                    GtmData gtmData = new GtmData();
                    gtmData.reportGtmShare(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", "" + mDetailBean.getResults().get(0).getRatings(), "copy_link", GtmData.getSubType(mDetailBean.getResults().get(0)), campaign);
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventShared(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getLanguage(), mDetailBean.getResults().get(0).getDuration(), 0, "copy_lick", 0);
                    shareDialog.dismiss();
                }
            }
        });
    }

    /**
     * Episode previews play only when extras are unlocked and compareCurrentTime on availableFrom
     * does not return -1; the chosen item becomes bean so onVpnStatus plays it as an extra.
     */
    @Override
    public void onItemClicker(DetailSeriesBean.ResultsBean item) {
        if (isAvailable) {
            if (checkData()) {
                return;
            }

            if (TimeUtils.compareCurrentTime(mDetailBean.getResults().get(0).getAvailableFrom()) != -1) {
                this.bean = item;
                toPlayer();
            }
        }
    }


    /**
     * A cast or crew name tap opens that person's category list.
     */
    @Override
    public void onItemClick(String categoryName) {
        start(HomeArtistCategoryFragment.build(categoryName));
    }

    /**
     * Starts the block-data request; the launch decision is made in onVpnStatus, which reads bean
     * to choose between the trailer and the main content.
     */
    public void toPlayer() {
        mPresenter.getBlockData();
    }

    /**
     * Swaps the tab content below the tab row: about shows the description, cast shows cast and
     * crew with this fragment as listener, and any other title shows the extras tab built with the
     * current isAvailable.
     */
    @Override
    public void onItemClick(int position, String title) {
        // The title is saved before the data check, so refresh can restore the tab even when the
        // detail is not yet loaded.
        this.position = title;
        if (checkData()) {
            return;
        }
        if (getResources().getString(R.string.about).equals(title)) {
            DetailDescriptionFragment descriptionFragment = DetailDescriptionFragment.newInstance(mDetailBean.getResults().get(0).getDescription(), true);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout, descriptionFragment);
            // commitAllowingStateLoss lets this run from network callbacks after the state has
            // been saved, where commit would throw.
            transaction.commitAllowingStateLoss();
        } else if (getResources().getString(R.string.cast_crew).equals(title)) {
            DetailCastFragment fragment = DetailCastFragment.newInstance((ArrayList) mDetailBean.getResults().get(0).getCastImages(), (ArrayList) EpisodeUtils.getCastList(mDetailBean.getResults().get(0).getDirector()), (ArrayList) mDetailBean.getResults().get(0).
                    getProducer(), "ticket");
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout, fragment);
            fragment.setListener(this);
            transaction.commitAllowingStateLoss();
        } else {
            DetailTicketMovieExtraFragment descriptionFragment = DetailTicketMovieExtraFragment.newInstance(mDetailBean, productBeanList, isAvailable, this);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout, descriptionFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Acts on the label text, so its checks depend on the displayed resource strings. "Purchased"
     * is excluded first because it also contains "Purchase", which would otherwise start a new
     * purchase.
     */
    private void toCheck() {
        if (!TextUtils.isEmpty(mTvTime.getText().toString()) && !mTvTime.getText().toString().contains("Purchased")) {
            if (mTvTime.getText().toString().contains(getString(R.string.rent_content)) || mTvTime.getText().toString().contains("Purchase")) {
                checkStatus(true);
            } else if (mTvTime.getText().toString().contains("left")) {
                toPlayer();
            } else if (mTvTime.getText().toString().contains("Watch")) {
                // Bought items and consumed rentals play at once; an active rental that has not
                // been started asks for confirmation first, because playing it starts the rental.
                if (resultsBean != null && resultsBean.getProductInfo() != null && "buy".equals(resultsBean.getProductInfo().getRent_buy())) {
                    toPlayer();
                } else if (resultsBean != null && resultsBean.getStatus().equals("CONSUMED")) {
                    toPlayer();
                } else {
                    PlayComfirmDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toPlayer();
                        }
                    }, isBundle).show(getFragmentManager(), TAG);
                }
            } else if (mTvTime.getText().toString().contains("Enter")) {
                toPlayer();
            }
        }
    }

    /**
     * Starts a rent or buy. A signed-out user gets the login prompt, and the listener marks the
     * tap as pending so that getContinueWatchData can resume it after login.
     */
    private void checkStatus(boolean isRentBuy) {
        this.isRentBuy = isRentBuy;
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            SubscriptDialog.build(channel, isPurchaseDeeplink ? getResources().getString(R.string.deeplink_login_to_purchase) : getResources().getString(R.string.login_to_purchase)
                    , getResources().getString(R.string.log_in), getResources().getString(R.string.not_account_tip_prime)
                    , getResources().getString(R.string.sign_up), true, true, new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            isClickBtnBuyTicket = true;
                        }
                    }).show(getFragmentManager(), TAG);
            // The deep-link wording is shown only for the first prompt.
            isPurchaseDeeplink = false;
        } else {
            if (checkAvailable()) {
                showAvailableDialog();
            } else {
                // Marks the PIN flow as a purchase flow; a correct or already stored PIN leads to
                // jumpToPurchasePage, with the same branches as responAuth.
                isBuyPurchase = true;
                if (mDetailBean.getResults().get(0).isRestricted()) {
                    String parental = (String) SPUtils.get("pin", "");
                    ProfileBean profileBean = mPresenter.getProfileBean();
                    if (profileBean != null) {
                        if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                            if (profileBean.getMainAccountId() == null) {
                                showSetPinDialog();
                            } else {
                                showParentControlDialog(isBuyPurchase, profileBean);
                            }
                        } else {
                            if (TextUtils.isEmpty(parental)) {
                                showParentControlDialog(isBuyPurchase, profileBean);
                            } else {
                                if (parental.equals(profileBean.getParentalControlPin())) {
                                    jumpToPurchasePage();
                                } else {
                                    showParentControlDialog(isBuyPurchase, profileBean);
                                }
                            }
                        }
                    }
                } else {
                    jumpToPurchasePage();
                }
            }
        }
    }

    /**
     * Reports the subscribe event with the live end time, or availableTo for on-demand items, then
     * opens the purchase screen with the item, rent or buy flag and UTM values.
     */
    private void jumpToPurchasePage() {
        if (mDetailBean.getResults().get(0).isLive()) {
            NetcoreEven netcoreEven = new NetcoreEven();
            netcoreEven.trackEventSubscribe("google", "",
                    mDetailBean.getResults().get(0).getContentId() == null ? "" : mDetailBean.getResults().get(0).getContentId(),
                    mDetailBean.getResults().get(0).getTitle() == null ? "" : mDetailBean.getResults().get(0).getTitle(), "",
                    TimeUtils.parseDate16(mDetailBean.getResults().get(0).getLiveEndTime()));

        } else {
            NetcoreEven netcoreEven = new NetcoreEven();
            netcoreEven.trackEventSubscribe("google", "",
                    mDetailBean.getResults().get(0).getContentId() == null ? "" : mDetailBean.getResults().get(0).getContentId(),
                    mDetailBean.getResults().get(0).getTitle() == null ? "" : mDetailBean.getResults().get(0).getTitle(), "",
                    TimeUtils.parseDate16(mDetailBean.getResults().get(0).getAvailableTo()));
        }

        Intent intent = new Intent(getContext(), PurchaseActivity.class);
        intent.putExtra("bean", mDetailBean.getResults().get(0));
        intent.putExtra("from", getArguments().getString("from"));
        intent.putExtra("isRentBuy", isRentBuy);
        intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
        intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
        intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
        intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
        intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
        startActivity(intent);
    }

    /**
     * Opens the PIN setup activity with request code 3; onActivityResult picks the flow up again
     * when it returns OK.
     */
    @Override
    public void showSetPinDialog() {
        PINControlDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PINControlActivity.class);
                startActivityForResult(intent, 3);
            }
        }).show(getFragmentManager(), TAG);
    }

    /**
     * Returns true when the item's window should be treated as closed: for live items when
     * liveEndTime exists and compareCurrentTime on it does not return -1, otherwise the same test
     * on availableTo. Every caller shows showAvailableDialog on true.
     */
    private boolean checkAvailable() {
        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
            if (mDetailBean.getResults().get(0).isLive()) {
                if (mDetailBean.getResults().get(0).getLiveEndTime() != null && TimeUtils.compareCurrentTime(mDetailBean.getResults().get(0).getLiveEndTime()) != -1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (mDetailBean.getResults().get(0).getAvailableTo() != null && TimeUtils.compareCurrentTime(mDetailBean.getResults().get(0).getAvailableTo()) != -1) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * One-shot guard: the unavailable dialog is shown at most once for each fragment instance,
     * however many callbacks hit a closed window.
     */
    private boolean isShowAvailable = true;

    /**
     * The dialog's button leaves the screen and, unless opened from a bundle, marks the home list
     * for refresh and jumps to the home page inside MainActivity.
     */
    @Override
    public void showAvailableDialog() {
        if (isShowAvailable) {
            isShowAvailable = false;
            CommonDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    if (!isFromBundle) {
                        HomeListFragment.setFresh();
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof MainActivity) {
                            ((MainActivity) activity).jumpToHomePage();
                        }
                    }
                }
            }, getResources().getString(R.string.go_back_to_home), getResources().getString(R.string.dialog_available_description)
                    , getResources().getString(R.string.dialog_available_title)).show(getFragmentManager(), "FORGET");
        }
    }

    /**
     * True when no usable detail is stored; the guard comes before any read of results[0].
     */
    private boolean checkData() {
        return mDetailBean == null || mDetailBean.getResults() == null || mDetailBean.getResults().size() == 0;
    }

    /**
     * Called by the rating dialog; the result comes back through postRatingSuccess.
     */
    @Override
    public void postRating(float rating) {
        mPresenter.postRating(getArguments().getString("content_id"), "Movie", rating);
    }

    /**
     * Stops the endless blink animation and unregisters from EventBus before teardown.
     */
    @Override
    public void onDestroy() {
        if (mtvEndtime.getAnimation() != null) {
            mtvEndtime.clearAnimation();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // For each fragment in the manager whose tag contains ProfileListFragment or
        // HomeListFragment, calls this fragment's own setProfiledStatus(false) or
        // setBackPressedStatus(false).
        for (int i = 0; i < getFragmentManager().getFragments().size(); i++) {
            if (getFragmentManager().getFragments().get(i).getTag() != null && getFragmentManager().getFragments().get(i).getTag().contains("ProfileListFragment")) {
                setProfiledStatus(false);
            }
            if (getFragmentManager().getFragments().get(i).getTag() != null && getFragmentManager().getFragments().get(i).getTag().contains("HomeListFragment")) {
                setBackPressedStatus(false);
            }
        }
    }


}
