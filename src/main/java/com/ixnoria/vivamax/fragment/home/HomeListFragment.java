/*
 * Builds the home screen. It turns the presenter's layout response into a list of rows
 * (mHomeCategoryBeanList) that HomeAdapter draws, then patches single rows as later presenter
 * callbacks arrive. Taps on row items lead to detail fragments, to an external URL, or through a
 * chain of asynchronous checks (block/VPN status, parental PIN, purchase history, subscription)
 * that ends in a player activity. Between a request and its callback, the tapped item and the
 * series lookup results wait in fields (contentBean, isTrailer, mBean, mResponse, mHistorybean),
 * and isClicker stops a second check from starting meanwhile. The fragment also runs the
 * entrance-ad fallback chain, routes launch-intent and deeplink navigation, reconciles local
 * downloads with the server's list, and turns the first row's banner trailer on or off from
 * visibility, lifecycle and scroll state.
 */
package com.ixnoria.vivamax.fragment.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.activity.PurchaseMoviePlayerActicity;
import com.ixnoria.vivamax.activity.SeriesPlayActivity;
import com.ixnoria.vivamax.activity.WinbackActivity;
import com.ixnoria.vivamax.adapter.HomeAdapter;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.gam.MobileGAMInterstitialAdsUtils;
import com.ixnoria.vivamax.ads.pangle.MobilePangleOpenAdsUtils;
import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.bean.HomeCategoryBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.LoginToCasinoPlusDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.PhoneComfirmDialog;
import com.ixnoria.vivamax.dialog.RemoveContinueWatchDialog;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.dialog.TabletDialog;
import com.ixnoria.vivamax.dialog.VerifyAgeDialog;
import com.ixnoria.vivamax.dialog.WinbackDialog;
import com.ixnoria.vivamax.download.DownloadTracker;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.fragment.detail.BundleFragment;
import com.ixnoria.vivamax.fragment.detail.MovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.SeriesDetailFragment;
import com.ixnoria.vivamax.fragment.detail.TicketMovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.TicketSeriesFragment;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.listener.OnHomeCategoryListener;
import com.ixnoria.vivamax.model.BundleModel;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.HomeListPresenter;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.UMPUtil;
import com.ixnoria.vivamax.view.IHomeListView;
import com.ixnoria.vivamax.widget.CustomRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view (IHomeListView callbacks), as the adapter's item listener
 * (OnHomeCategoryListener) and as the continue-watch delete listener, which arrives through
 * onDeleteComfirmClickListener.
 */
public class HomeListFragment extends BaseFragment<HomeListPresenter> implements IHomeListView, OnHomeCategoryListener,
        HomeAdapter.OnDeleteComfirmClickListener {
    private static final String TAG = "HomeListFragment";
    /**
     * Static, so a setFresh call from anywhere lasts until the next loadData. loadData consumes it
     * once to force a full layout reload instead of only refreshing the watch list and
     * continue-watch rows.
     */
    private static boolean isFresh;
    private GamAdsBean.ResultsBean appOpenBean;
    /**
     * Item the current tap or trailer request is about. contentClick (type 2) and onWatchTrailer
     * set it, and onVpnStatus, the PIN checks, checkOtherLogicForSeries and addSubscriptionRetrun
     * read it later, so it must be set before getBlockData is called.
     */
    private ContentBean contentBean;
    /**
     * Completed downloads of the signed-in user, keyed by content id. getDownloadList fills it and
     * every loadData empties it; a hit lets onVpnStatus and checkOtherLogicForSeries play the
     * local copy.
     */
    private HashMap<String, DownloadTaskBean> downloadTaskBeanHashMap;
    /**
     * Episode number from the last openSeriesPlayer lookup, reused when addSubscriptionRetrun
     * resumes the series authorization.
     */
    private int episodeNumber;
    /**
     * Ad configuration read from the "gam_ads" preference. When it is null, rows are built from
     * the server items with no ad bean and no getAdsBeanR3 pass.
     */
    private GamAdsBean gamAdsBean;
    /**
     * Banner trailer playback needs this flag and isHostResumed both true. This one follows
     * onSupportVisible/onSupportInvisible; isHostResumed follows onResume/onPause.
     */
    private boolean isHomePageSupportVisible;
    private boolean isHostResumed;
    private boolean isTrailer;
    /**
     * Episode of the series detail that matches contentBean, found in openSeriesPlayer. It is kept
     * together with mResponse and mHistorybean so the PIN dialogs and addSubscriptionRetrun can
     * continue the series checks later.
     */
    private DetailSeriesBean.ResultsBean mBean;
    /**
     * Banner index of the last type 0 tap; onWatchListChangeEvent redraws that banner page when
     * the watch-list state changes.
     */
    private int mCurrentBannerPosition;
    private PurchaseHistorybean mHistorybean;
    private HomeAdapter mHomeAdapter;
    @BindView(R.id.ll_logo)
    LinearLayout mLllogo;
    @BindView(R.id.iv_logo)
    ImageView mLogo;
    private DetailSeriesBean mResponse;
    @BindView(R.id.rv_home_collection)
    CustomRecycleView mRvHomeCollection;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProfileBean profileBean;
    private String token;
    /**
     * Rows shown by mHomeAdapter, in layout order. The presenter callbacks address a row by its
     * layout order minus one, so index 0 is the banner row built from the order 1 entry.
     */
    private final List<HomeCategoryBean> mHomeCategoryBeanList = new ArrayList<>();
    /**
     * True while no playback check is running. jumpToPlayer clears it before requesting block
     * data, and responAuth, responGeolock, onReset and getResponSeries set it back so the next tap
     * is accepted.
     */
    private boolean isClicker = true;
    private int m = 0;
    private int m1 = 0;
    boolean isNeedToShow = true;
    /**
     * Starts true so the trailer isn't held back before the first measurement; it is recomputed
     * after layout and on every scroll.
     */
    private boolean isVivamaxBannerFullyVisible = true;
    /**
     * Number of continue-watch entries that need a series lookup. getSeriesSize writes it, and
     * refreshContinueWatchLayout compares it with currentPos to tell when all lookups have
     * finished.
     */
    private int pos = 0;
    /**
     * Count of series lookups that have completed or failed since getSeriesData last reset it to
     * zero.
     */
    private int currentPos = 0;
    /**
     * Continue-watch entries whose series lookup returned no results. refreshContinueWatchLayout
     * removes them from the row, and each getSeriesData batch clears the list first.
     */
    List<ContentBean> noAvailbles = new ArrayList<>();

    public static HomeListFragment build() {
        return new HomeListFragment();
    }

    public static void setFresh() {
        isFresh = true;
    }

    /**
     * The presenter gets this fragment as its view, so every IHomeListView callback below is
     * driven by it.
     */
    @Override
    protected HomeListPresenter initPresenter() {
        return new HomeListPresenter(mContext, this);
    }

    @Override
    public void onSupportInvisible() {
        // The flag is cleared before updateBannerTrailerPlayback, so the adapter is told the page
        // is inactive and the trailer stops as soon as another page covers home.
        isHomePageSupportVisible = false;
        updateBannerTrailerPlayback();
        super.onSupportInvisible();
        // isNeedToShow is set back to true only when the whole app went to the background, not
        // when another in-app page covers home.
        if (ScreenUtils.isAppInBackground(getActivity())) {
            isNeedToShow = true;
        }
    }

    @Override
    public void onSupportVisible() {
        // Visibility is set first so the deferred measurement below sees the page as visible.
        // loadData runs here only once UMP is initialized; before that, the UMPUtil callback
        // registered in initData does the first load.
        isHomePageSupportVisible = true;
        updateBannerTrailerPlaybackWhenLaidOut();
        refreshGamAdsBean();
        if (UMPUtil.isAlreadyInit()) {
            loadData();
        }
        // MyApplication.isToHome is a one-shot request. It is cleared before the ad chain starts
        // at attempt 0, so coming back to this page does not show another entrance ad.
        if (getActivity() != null && MyApplication.isToHome) {
            MyApplication.isToHome = false;
            showHomeEntranceAds(AdsRepository.getInstance().getAdsDetailByAdFormat(true), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume, then applied only after the next layout pass, so the banner
        // resumes once its on-screen position is known.
        isHostResumed = true;
        updateBannerTrailerPlaybackWhenLaidOut();
    }

    @Override
    public void onPause() {
        // Cleared and applied before super.onPause, so the adapter is told to stop the trailer as
        // part of pausing.
        isHostResumed = false;
        updateBannerTrailerPlayback();
        super.onPause();
    }

    private void updateBannerTrailerPlaybackWhenLaidOut() {
        // Without the list there is nothing to measure, so the lifecycle flags are applied with
        // the last known banner visibility.
        if (mRvHomeCollection == null) {
            updateBannerTrailerPlayback();
            return;
        }
        // Measure the banner once the list has been laid out
        mRvHomeCollection.post(() -> {
            isVivamaxBannerFullyVisible = isBannerFullyVisible(mRvHomeCollection);
            updateBannerTrailerPlayback();
        });
    }

    private void updateBannerTrailerPlayback() {
        // Every condition must hold: page visible, host resumed, banner video fully on screen and
        // list visible. For example, scrolling the banner half off screen turns
        // isVivamaxBannerFullyVisible false, and the adapter is told the page is inactive.
        boolean pageActive = isHomePageSupportVisible && isHostResumed;
        if (mHomeAdapter != null && mRvHomeCollection != null) {
            mHomeAdapter.setHomePageActive(pageActive && isVivamaxBannerFullyVisible
                    && mRvHomeCollection.getVisibility() == View.VISIBLE);
        }
    }

    private boolean isBannerFullyVisible(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // An empty list counts as fully visible, which leaves the decision to the lifecycle flags
        // alone.
        if (adapter == null || adapter.getItemCount() == 0) {
            return true;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        // No bound holder for position 0 means the banner row has been scrolled out and recycled,
        // so it counts as not visible.
        if (holder == null) {
            return false;
        }
        View videoView = holder.itemView.findViewById(R.id.video_view);
        // A banner row without a video view, or one not yet measured (height 0), does not block
        // playback.
        if (videoView == null || videoView.getHeight() == 0) {
            return true;
        }
        Rect visibleRect = new Rect();
        // The list's visible rectangle and the video's location are both in screen coordinates, so
        // they can be compared directly.
        if (!recyclerView.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        int[] location = new int[2];
        videoView.getLocationOnScreen(location);
        int top = location[1];
        int bottom = videoView.getHeight() + top;
        // Fully visible only when both edges lie inside the list's rectangle. Example: the list is
        // visible from y=200 to y=2000 and a 600 px video has its top at 150; the bottom is 750,
        // but 150 < 200, so the result is false.
        return top >= visibleRect.top && bottom <= visibleRect.bottom;
    }

    private void refreshGamAdsBean() {
        // Re-read on each layout or row response so rows use the latest stored ad configuration;
        // this may leave gamAdsBean null.
        gamAdsBean = (GamAdsBean) SPUtils.getObject("gam_ads");
    }

    private void loadData() {
        // The token is refreshed first so the requests that follow use it. With no rows, a full
        // layout request is made; a pending isFresh flag forces one too and is cleared. Otherwise
        // the existing rows are redrawn and only the watch list and continue-watch row are fetched
        // again.
        mPresenter.refreshToken();
        if (mHomeCategoryBeanList != null && mHomeCategoryBeanList.size() == 0) {
            mPresenter.getHomeListAgain("home", null);
        } else if (isFresh) {
            isFresh = false;
            mPresenter.getHomeListAgain("home", null);
        } else {
            if (mHomeAdapter != null) {
                mHomeAdapter.notifyDataSetChanged();
            }
            mPresenter.getMyList();
            mPresenter.getContinueWatch();
        }
        if (mHomeAdapter != null) {
            mHomeAdapter.refreshToken();
        }
        // Bundles and downloads are fetched again on every load, whichever branch ran above.
        mPresenter.getBundleData();
        mPresenter.getDownloadList();
        // The map is emptied on each load so entries from an earlier load do not survive;
        // getDownloadList refills it with completed downloads only.
        if (downloadTaskBeanHashMap == null) {
            downloadTaskBeanHashMap = new HashMap<>();
        } else {
            downloadTaskBeanHashMap.clear();
        }
    }

    /**
     * Any Throwable from setRequestedOrientation is ignored here and in restoreOrientation, so the
     * caller carries on even if the activity rejects the change.
     */
    private void forcePortrait(Activity activity) {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable e) {}
    }

    private void restoreOrientation(Activity activity, int orientation) {
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable e) {}
    }

    private void showInterstitialPortraitAdsDialog() {
        // Runs only when the launch intent has no "contentType" extra and the "is_first_ads"
        // preference is still true. The preference is written false before the ad chain starts, so
        // this entrance ad is tried once until something sets it again.
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getStringExtra("contentType") == null
                && (Boolean) SPUtils.get("is_first_ads", false)) {
            SPUtils.put("is_first_ads", false);
            showHomeEntranceAds(AdsRepository.getInstance().getAdsDetailByAdFormat(true), 0);
        }
    }

    private void showHomeEntranceAds(AdsResult result, boolean fallback) {
        // Maps the fallback flag onto the attempt counter: false starts at attempt 0, true at
        // attempt 1.
        showHomeEntranceAds(result, fallback ? 1 : 0);
    }

    private void showHomeEntranceAds(AdsResult result, int attempt) {
        // An ad is requested only when a result exists and AdsPlanGate allows it for the user's
        // plan. Every other outcome, including a missing activity or a partner code neither check
        // recognizes, counts as a failed attempt and moves the chain on.
        if (result != null && AdsPlanGate.shouldShowByPlan(result)) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                onHomeEntranceAdFailed(attempt);
                return;
            }
            if (isPanglePartner(result)) {
                // The loader gets a failure callback that feeds the same attempt number back, so a
                // failed load moves on to the next ad format.
                MobilePangleOpenAdsUtils.loadAd(activity, result, null, () -> onHomeEntranceAdFailed(attempt));
                return;
            }
            if (isGamPartner(result)) {
                MobileGAMInterstitialAdsUtils.loadAd(activity, result, null, () -> onHomeEntranceAdFailed(attempt));
                return;
            }
            onHomeEntranceAdFailed(attempt);
            return;
        }
        onHomeEntranceAdFailed(attempt);
    }

    /**
     * Boolean form of the failure handler: false is attempt 0, true is attempt 1.
     */
    private void onHomeEntranceAdFailed(boolean fallback) {
        onHomeEntranceAdFailed(fallback ? 1 : 0);
    }

    // Falls back to the next ad format; once all have failed, the winback offer may be shown
    private void onHomeEntranceAdFailed(int attempt) {
        // A failure at attempt 0 or below requests the second format as attempt 1, and a failure
        // at attempt 1 requests the third format as attempt 2. From attempt 2 on, no ad is
        // requested; the only possible step is the winback dialog, shown when the presenter's
        // isOpenWinback flag is set.
        if (attempt <= 0) {
            showHomeEntranceAds(AdsRepository.getInstance().getAdsDetailByAdFormat2(), 1);
            return;
        }
        if (attempt == 1) {
            showHomeEntranceAds(AdsRepository.getInstance().getAdsDetailByAdFormat3(), 2);
            return;
        }
        if (attempt >= 2 && mPresenter.isOpenWinback) {
            showWinbackDialog();
        }
    }

    private boolean isPanglePartner(AdsResult result) {
        // Accepts either of two partner codes. Calling equals on the literal makes a null partner
        // return false instead of throwing.
        String adPartner = result.getAdPartner();
        return "partner_1".equals(adPartner) || "pangle".equals(adPartner);
    }

    private boolean isGamPartner(AdsResult result) {
        // Same null-tolerant check for the second pair of partner codes.
        String adPartner = result.getAdPartner();
        return "partner_3".equals(adPartner) || "viva_gam".equals(adPartner);
    }

    /**
     * Called from initView with the launch intent's "deeplink" extra.
     */
    private void checkDeeplink(String link) {
        // Share-host links open in the browser, except "vivamax" links on the last host
        if (!link.contains("share.example") && !link.contains("share-staging.example")
                && (!link.contains("links.example") || link.contains("vivamax"))) {
            // openDeeplink returns the link's query string; its second argument is true when the
            // activity was not started with a "deeplink" extra. An empty or null query leaves the
            // page as it is.
            String query = ((MainActivity) mContext)
                    .openDeeplink(link, getActivity().getIntent().getStringExtra("deeplink") == null);
            if (!TextUtils.isEmpty(query)) {
                String[] params = query.split("&");
                String contentId = "";
                String action = "";
                String episodeId = "";
                String utmSource = "";
                String utmMedium = "";
                String utmCampaign = "";
                String utmTerm = "";
                String utmContent = "";
                String contentType = "";
                for (String param : params) {
                    // A limit of -1 keeps a trailing empty value, so "action=" yields an empty
                    // action and the check below stops navigation. Unknown keys are ignored, and a
                    // repeated key keeps its last value.
                    String[] keyValue = param.split("=", -1);
                    if (keyValue[0].equals("contentType")) {
                        contentType = keyValue[1];
                    } else if (keyValue[0].equals("contentId")) {
                        // Spaces encoded as "+" or "%20" are turned back into spaces, so
                        // "contentId=My+Movie" becomes "My Movie".
                        contentId = keyValue[1].replace("+", " ").replace("%20", " ");
                    } else if (keyValue[0].equals("action")) {
                        action = keyValue[1];
                    } else if (keyValue[0].equals("utm_source")) {
                        utmSource = keyValue[1];
                    } else if (keyValue[0].equals("utm_medium")) {
                        utmMedium = keyValue[1];
                    } else if (keyValue[0].equals("utm_campaign")) {
                        utmCampaign = keyValue[1];
                    } else if (keyValue[0].equals("utm_term")) {
                        utmTerm = keyValue[1];
                    } else if (keyValue[0].equals("utm_content")) {
                        utmContent = keyValue[1];
                    } else if (keyValue[0].equals("episodeId")) {
                        episodeId = keyValue[1];
                    }
                }
                // Navigation needs content id, type and action all non-empty. "movie" and
                // "tvseries" (any case) go to the movie and series checks, and any other type is
                // treated as a bundle. Each call passes the "home_ads_id" preference as the click
                // label plus the UTM values parsed above.
                if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(action)) {
                    if (contentType.equalsIgnoreCase("movie")) {
                        checkProductTicket(contentId, action, (String) SPUtils.get("home_ads_id", ""), utmSource,
                                utmMedium, utmCampaign, utmTerm, utmContent);
                    } else if (contentType.equalsIgnoreCase("tvseries")) {
                        checkSeriesProduct(contentId.replace("%20", " "), episodeId, action,
                                (String) SPUtils.get("home_ads_id", ""), utmSource, utmMedium, utmCampaign, utmTerm,
                                utmContent);
                    } else {
                        checkBundle(contentId, action, (String) SPUtils.get("home_ads_id", ""), utmSource, utmMedium,
                                utmCampaign, utmTerm, utmContent);
                    }
                }
            }
        } else {
            // Links handled outside the app open in an external viewer as a new task. If no app
            // can handle the link, an error dialog is shown instead of an exception escaping.
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MessageDialogFragment.build("You don't seem to have an browser to open.", "Error", "OK",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                }).show(getFragmentManager(), "HomeListFragment");
            }
        }
    }

    @Override
    protected void initView() {
        // The session token is read once here; an empty string means signed out.
        token = (String) SPUtils.get("session_token", "");
        // Pull distance and end position are converted from dp, so the gesture behaves the same
        // across screen densities.
        mSwipeRefreshLayout.setDistanceToTriggerSync(ScreenUtils.dip2px(mContext, 50.0F));
        mSwipeRefreshLayout.setProgressViewEndTarget(true, ScreenUtils.dip2px(mContext, 100.0F));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The adapter must exist before the routing below, because navigation and later data
        // callbacks use it.
        initRecyclerView();
        // Launch-intent routing runs only when online. A "max_device" extra goes to MainActivity's
        // subscription check; otherwise a "deeplink" extra goes to checkDeeplink; otherwise
        // jumpToDetailPage handles the remaining extras. Offline, only the no-network dialog is
        // shown.
        if (NetworkUtil.isNetWorkAvailable(mContext)) {
            if (getActivity().getIntent() != null) {
                if (getActivity().getIntent().getStringExtra("max_device") != null) {
                    ((MainActivity) getActivity())
                            .checkSubscriptionExist(getActivity().getIntent().getStringExtra("subs_id"),
                            getActivity().getIntent().getStringExtra("utm_source"),
                            getActivity().getIntent().getStringExtra("utm_medium"),
                            getActivity().getIntent().getStringExtra("utm_campaign"),
                            getActivity().getIntent().getStringExtra("utm_term"),
                            getActivity().getIntent().getStringExtra("utm_content"), false);
                } else if (getActivity().getIntent().getStringExtra("deeplink") != null) {
                    checkDeeplink(getActivity().getIntent().getStringExtra("deeplink"));
                } else {
                    jumpToDetailPage();
                }
            }
        } else {
            DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
        }
    }

    @Override
    protected void initData() {
        // For a signed-in user with no cached profile, the stale entry is removed and a fresh
        // profile is requested.
        profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (!TextUtils.isEmpty((String) SPUtils.get("session_token", "")) && profileBean == null) {
            SPUtils.remove("profile");
            mPresenter.getProfile();
        }
        // This registration pairs with the unregister in onDestroyView; the two Subscribe methods
        // receive events only between those calls.
        EventBus.getDefault().register(this);
        // Data loading and the first-launch entrance ad wait until UMP reports completion.
        // onSupportVisible also loads, but only once UMP is already initialized.
        UMPUtil.initUMP(getActivity(), new UMPUtil.onUMPInit() {
            @Override
            public void isComplete() {
                HomeListFragment.this.loadData();
                HomeListFragment.this.showInterstitialPortraitAdsDialog();
            }
        });
    }

    @Override
    protected void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets m and m1 and requests the full layout again. The spinner
                // is stopped by setLoadingVisibility(false) when the layout arrives.
                HomeListFragment.this.m = 0;
                HomeListFragment.this.m1 = 0;
                HomeListFragment.this.mPresenter.getHomeListAgain("home", null);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRvHomeCollection.setLayoutManager(manager);
        // The adapter gets the initial active state before any measurement;
        // updateBannerTrailerPlayback adds the banner-visibility condition later.
        mHomeAdapter = new HomeAdapter(mContext, this, "vivamax");
        mHomeAdapter.setHomePageActive(isHomePageSupportVisible && isHostResumed
                && mRvHomeCollection.getVisibility() == View.VISIBLE);
        mHomeAdapter.setOnDeleteClickListener(this);
        mRvHomeCollection.setAdapter(mHomeAdapter);
        // Each scroll measures the banner again, so the trailer stops when the banner leaves the
        // screen and resumes once it is fully back.
        mRvHomeCollection.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                HomeListFragment.this.isVivamaxBannerFullyVisible = HomeListFragment.this.isBannerFullyVisible(recyclerView);
                HomeListFragment.this.updateBannerTrailerPlayback();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistered with the view, matching the registration in initData, so events never reach
        // a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Rebuilds every row from scratch, one row per layout entry except the dropped cases below.
     * Typing goes in this order: the order 1 entry is 8 for "UPCOMING EXCLUSIVES" or "MARK YOUR
     * CALENDARS" names and 0 otherwise; the "continuewatch" system entry is 2; a "Let's Play"
     * collection is 9; "people" and "cast" entries are 4; the rest are typed by name, with
     * collections as 10 and everything else 1.
     */
    @Override
    public void onHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> list) {
        setLoadingVisibility(false);
        refreshGamAdsBean();
        mHomeCategoryBeanList.clear();
        for (int i = 0; i < list.size(); i++) {
            HomeLayoutListResp.HomeLayoutBean bean = list.get(i);
            String system = bean.getSystem();
            bean.getGenre();
            int order = bean.getOrder();
            GamAdsBean.ResultsBean adsBean = null;
            // Order 1 is the banner row. onGetWatchListSuccess, onHandleMyListSuccess and
            // onWatchListChangeEvent all read it as index 0, so it has to come first in the
            // response.
            if (order == 1) {
                List<ContentBean> items = bean.getItems();
                if (bean.getName() != null && (bean.getName().contains("UPCOMING EXCLUSIVES")
                        || bean.getName().contains("MARK YOUR CALENDARS"))) {
                    if (gamAdsBean != null) {
                        // For an upcoming banner, the row's ad bean uses the fixed key
                        // "home_rail_UPCOMING EXCLUSIVES" whatever the exact name, and the items
                        // pass through getAdsBeanR3 only with the "carousel" key.
                        adsBean = gamAdsBean.getAdsBeanR2("home_rail_UPCOMING EXCLUSIVES");
                        items = gamAdsBean.getAdsBeanR3(bean.getItems(), "carousel");
                    }
                    HomeCategoryBean categoryBean = new HomeCategoryBean(8, new ContentListResp(bean, items), adsBean);
                    mHomeCategoryBeanList.add(categoryBean);
                } else {
                    if (gamAdsBean != null) {
                        adsBean = gamAdsBean.getAdsBeanR2(bean.getName());
                        // A normal banner's items go through getAdsBeanR3 twice, first with
                        // "carousel" and then with the row's own name; the ad bean is looked up by
                        // that name.
                        List<ContentBean> carouselItems = gamAdsBean.getAdsBeanR3(bean.getItems(), "carousel");
                        items = gamAdsBean.getAdsBeanR3(carouselItems, bean.getName());
                    }
                    HomeCategoryBean categoryBean = new HomeCategoryBean(0, new ContentListResp(bean, items), adsBean);
                    mHomeCategoryBeanList.add(categoryBean);
                }
            } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                // The continue-watch row is created without items (the one-argument
                // ContentListResp); onGetContinueWatchSuccess fills it later. Its ad bean always
                // uses the key "home_rail_CONTINUE WATCHING".
                if (gamAdsBean != null) {
                    adsBean = gamAdsBean.getAdsBeanR2("home_rail_CONTINUE WATCHING");
                }
                HomeCategoryBean categoryBean = new HomeCategoryBean(2, new ContentListResp(bean), adsBean);
                mHomeCategoryBeanList.add(categoryBean);
            } else if (!TextUtils.isEmpty(system) && !TextUtils.isEmpty(bean.getType())
                    && "collection".equalsIgnoreCase(bean.getType()) && !TextUtils.isEmpty(bean.getName())
                    && bean.getName().contains("Let's Play")) {
                // "Let's Play" collections get a row ad bean but keep their server items
                // unchanged. They also need a non-empty system value to land here.
                if (gamAdsBean != null) {
                    adsBean = gamAdsBean.getAdsBeanR2(bean.getName());
                }
                HomeCategoryBean categoryBean = new HomeCategoryBean(9, new ContentListResp(bean, bean.getItems()),
                        adsBean);
                mHomeCategoryBeanList.add(categoryBean);
            } else if (!"people".equals(bean.getType()) && !"cast".equals(bean.getType())) {
                // Every TOP 10 row becomes type 5, and the name picks the ad key. Names containing
                // "MOVIES" or "Movies" use "TOP 10 MOVIES"; otherwise "SERIES" or "Series" gives
                // "TOP 10 SERIES"; otherwise the key is plain "TOP 10". For example, "TOP 10
                // Series This Week" uses "TOP 10 SERIES". The name must contain "TOP 10" in
                // capitals to reach this branch.
                if (bean.getName() != null && bean.getName().contains("TOP 10")) {
                    List<ContentBean> items = bean.getItems();
                    if (!bean.getName().contains("MOVIES") && !bean.getName().contains("Movies")) {
                        if (!bean.getName().contains("SERIES") && !bean.getName().contains("Series")) {
                            if (gamAdsBean != null) {
                                adsBean = gamAdsBean.getAdsBeanR2("TOP 10");
                                items = gamAdsBean.getAdsBeanR3(bean.getItems(), "TOP 10");
                            }
                            HomeCategoryBean categoryBean = new HomeCategoryBean(5, new ContentListResp(bean, items),
                                    adsBean);
                            mHomeCategoryBeanList.add(categoryBean);
                        } else {
                            if (gamAdsBean != null) {
                                adsBean = gamAdsBean.getAdsBeanR2("TOP 10 SERIES");
                                items = gamAdsBean.getAdsBeanR3(bean.getItems(), "TOP 10 SERIES");
                            }
                            HomeCategoryBean categoryBean = new HomeCategoryBean(5, new ContentListResp(bean, items),
                                    adsBean);
                            mHomeCategoryBeanList.add(categoryBean);
                        }
                    } else {
                        if (gamAdsBean != null) {
                            adsBean = gamAdsBean.getAdsBeanR2("TOP 10 MOVIES");
                            items = gamAdsBean.getAdsBeanR3(bean.getItems(), "TOP 10 MOVIES");
                        }
                        HomeCategoryBean categoryBean = new HomeCategoryBean(5, new ContentListResp(bean, items),
                                adsBean);
                        mHomeCategoryBeanList.add(categoryBean);
                    }
                } else if (!TextUtils.isEmpty(bean.getName()) && bean.getName().contains("EARLY ACCESS")) {
                    // Early-access rows become type 6 with the server items only and no ad bean;
                    // "EARLY RELEASE SERIES" rows below are treated the same way.
                    HomeCategoryBean categoryBean = new HomeCategoryBean(6, new ContentListResp(bean, bean.getItems()));
                    mHomeCategoryBeanList.add(categoryBean);
                } else if (!TextUtils.isEmpty(bean.getName()) && bean.getName().contains("EARLY RELEASE SERIES")) {
                    HomeCategoryBean categoryBean = new HomeCategoryBean(6, new ContentListResp(bean, bean.getItems()));
                    mHomeCategoryBeanList.add(categoryBean);
                } else if (bean.getName() != null && (bean.getName().contains("UPCOMING EXCLUSIVES")
                        || bean.getName().contains("UPCOMING") || bean.getName().contains("MARK YOUR CALENDARS"))) {
                    // "UPCOMING" alone already matches any name containing "UPCOMING EXCLUSIVES".
                    // Order 1 entries were handled above, so upcoming rows here get type 7 rather
                    // than the banner's 8.
                    List<ContentBean> items = bean.getItems();
                    if (gamAdsBean != null) {
                        adsBean = gamAdsBean.getAdsBeanR2(bean.getName());
                        items = gamAdsBean.getAdsBeanR3(bean.getItems(), bean.getName());
                    }
                    HomeCategoryBean categoryBean = new HomeCategoryBean(7, new ContentListResp(bean, items), adsBean);
                    mHomeCategoryBeanList.add(categoryBean);
                } else if ("collection".equalsIgnoreCase(bean.getType())) {
                    // A collection with no items is left out instead of being added as an empty
                    // row.
                    if (!bean.getItems().isEmpty()) {
                        HomeCategoryBean categoryBean = new HomeCategoryBean(10,
                                new ContentListResp(bean, bean.getItems()));
                        mHomeCategoryBeanList.add(categoryBean);
                    }
                } else {
                    // Default rows are type 1 and are dropped when their item list is empty after
                    // ad processing.
                    List<ContentBean> items = bean.getItems();
                    if (gamAdsBean != null) {
                        adsBean = gamAdsBean.getAdsBeanR2(bean.getName());
                        items = gamAdsBean.getAdsBeanR3(bean.getItems(), bean.getName());
                    }
                    if (!items.isEmpty()) {
                        HomeCategoryBean categoryBean = new HomeCategoryBean(1, new ContentListResp(bean, items),
                                adsBean);
                        mHomeCategoryBeanList.add(categoryBean);
                    }
                }
            } else {
                // "people" and "cast" entries are type 4, with the server items and no ad bean.
                HomeCategoryBean categoryBean = new HomeCategoryBean(4, new ContentListResp(bean, bean.getItems()));
                mHomeCategoryBeanList.add(categoryBean);
            }
        }
        // Filtering runs after all rows are built and edits each row's result list in place.
        // removeAll drops every element equal to a non-MAX item, and rows left empty stay in the
        // list.
        if (mHomeCategoryBeanList != null && mHomeCategoryBeanList.size() > 0) {
            // Only MAX content is shown on this page
            for (HomeCategoryBean categoryBean : mHomeCategoryBeanList) {
                ContentListResp contentListResp = categoryBean.getContentListResp();
                if (contentListResp != null) {
                    List<ContentBean> results = contentListResp.getResults();
                    if (results != null && results.size() > 0) {
                        List<ContentBean> nonMaxItems = new ArrayList<>();
                        for (ContentBean item : results) {
                            if (!item.isMaxContent()) {
                                nonMaxItems.add(item);
                            }
                        }
                        results.removeAll(nonMaxItems);
                    }
                }
            }
            // The adapter gets the new list, the view scrolls back to the top and the logo is
            // shown. With no rows at all, only the logo is hidden and the adapter keeps its
            // previous data.
            mHomeAdapter.setData(mHomeCategoryBeanList);
            m = 0;
            mRvHomeCollection.scrollToPosition(0);
            mLllogo.setVisibility(View.VISIBLE);
        } else {
            mLllogo.setVisibility(View.GONE);
        }
    }

    /**
     * Only the loading state and the ad configuration are refreshed; the list and ad bean passed
     * in are ignored.
     */
    @Override
    public void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> list, AdsBean bean) {
        setLoadingVisibility(false);
        refreshGamAdsBean();
    }

    /**
     * Marks banner items that are on the user's watch list. Each list entry is keyed by its bundle
     * id, else by content id for a movie, else by series title. A banner item matches when it has
     * no bundle id and its content id (movie) or series title equals that key; an episode of
     * series "S" in the list, for example, marks the banner's "S" item. Only the first match per
     * entry is marked, nothing is unmarked here, and the banner row is redrawn once at the end.
     */
    @Override
    public void onGetWatchListSuccess(List<ContentBean> list) {
        if (mHomeCategoryBeanList.size() == 0) {
            return;
        }
        HomeCategoryBean categoryBean = mHomeCategoryBeanList.get(0);
        List<ContentBean> results = categoryBean.getContentListResp().getResults();
        for (ContentBean watchItem : list) {
            String key = watchItem.getBundleId() != null ? watchItem.getBundleId()
                    : TextUtils.isEmpty(watchItem.getSeriesTitle()) ? watchItem.getContentId()
                    : watchItem.getSeriesTitle();
            for (ContentBean bannerItem : results) {
                if (bannerItem.getBundleId() == null && key.equals(TextUtils.isEmpty(bannerItem.getSeriesTitle())
                        ? bannerItem.getContentId() : bannerItem.getSeriesTitle())) {
                    bannerItem.setWatchListType("had_add");
                    break;
                }
            }
        }
        mHomeAdapter.notifyItemChanged(0, categoryBean);
    }

    /**
     * Replaces the banner item at the position the add/remove call started from with the server's
     * updated bean. A position outside the banner's current items is ignored, so a banner that
     * changed meanwhile is left alone.
     */
    @Override
    public void onHandleMyListSuccess(ContentBean bean, int position, int type) {
        if (mHomeCategoryBeanList.isEmpty()) {
            return;
        }
        List<ContentBean> results = mHomeCategoryBeanList.get(0).getContentListResp().getResults();
        if (results != null && position >= 0 && position < results.size()) {
            results.set(position, bean);
            mHomeAdapter.updateBannerWatchList(position, bean);
        }
    }

    /**
     * Only type 2 rows are touched. If the list holds any series entries, the row is filled later
     * by refreshContinueWatchLayout once every series lookup has finished; otherwise the list is
     * deduplicated right away. setResults(list) comes first because getContinueWatchList reads the
     * row's current results. The row is redrawn at layout order minus one.
     */
    @Override
    public void onGetContinueWatchSuccess(List<ContentBean> list) {
        for (HomeCategoryBean categoryBean : mHomeCategoryBeanList) {
            if (2 == categoryBean.getType()) {
                // The assignment stores the series count in pos, which refreshContinueWatchLayout
                // compares with currentPos.
                if ((pos = getSeriesSize(list)) > 0) {
                    getSeriesData(list);
                    continue;
                }
                ContentListResp contentListResp = categoryBean.getContentListResp();
                contentListResp.setResults(list);
                contentListResp.setResults(getContinueWatchList(contentListResp));
                int order = contentListResp.getHomeLayoutBean().getOrder();
                mHomeAdapter.notifyItemChanged(order - 1, categoryBean);
            }
        }
    }

    /**
     * Result of the authorization started by checkAuth. If authorized, the movie detail is fetched
     * only to add its ratings; success and failure both open the player with the same extras, the
     * failure path using the item's own ratings. If not authorized, a null status shows the
     * subscription offer, whose confirm restarts the PIN check; "PENDING", "MaxSmart" and any
     * other status each show their own message dialog. Calls in this class pass a null item only
     * together with the "MaxSmart" status.
     */
    @Override
    public void responAuth(boolean authorized, String status, ContentBean contentBean) {
        isClicker = true;
        if (authorized) {
            subscribeNetworkTask(new MovieDetailModel().getDetail(contentBean.getContentId()),
                    new DefaultObserver<DetailBean>() {
                @Override
                public void onSuccess(DetailBean bean) {
                    Intent intent = new Intent(HomeListFragment.this.mContext, MoviePlayerActivity.class);
                    intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                    intent.putExtra("content_id", contentBean.getContentId());
                    intent.putExtra("title", contentBean.getTitle());
                    intent.putExtra("genre", contentBean.getGenre());
                    intent.putExtra("content_type", "Movie");
                    intent.putExtra("rating", contentBean.getRating());
                    intent.putExtra("language", contentBean.getLanguage());
                    intent.putExtra("free", contentBean.isFree());
                    intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                    intent.putExtra("director", GtmData.getDirectorOrCast(contentBean.getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(contentBean.getCast()));
                    intent.putExtra("from", "Home_CONTINUE WATCHING");
                    // is_prime is true only for a package list of exactly ["Prime"].
                    intent.putExtra("is_prime",
                            contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                            && contentBean.getPackageList().contains("Prime"));
                    List<String> packageList = contentBean.getPackageList();
                    // Channel from the package list: ["Prime","Default"] gives "both", ["Prime"]
                    // gives "prime", and ["Default"], an empty list or null keep "default".
                    String channel = "default";
                    if (packageList != null) {
                        if (contentBean.getPackageList().contains("Prime")
                                && contentBean.getPackageList().contains("Default")) {
                            channel = "both";
                        } else if (!contentBean.getPackageList().contains("Default")
                                && contentBean.getPackageList().contains("Prime")) {
                            channel = "prime";
                        }
                    }
                    intent.putExtra("is_channel", channel);
                    intent.putExtra("ratings", bean.getResults().get(0).getRatings());
                    // The presenter's static playback detail is added only when one exists.
                    if (HomeListPresenter.playBackDetailBean != null) {
                        intent.putExtra("PlayBackDetailBean", HomeListPresenter.playBackDetailBean);
                    }
                    HomeListFragment.this.startActivity(intent);
                }

                @Override
                public void onError(Throwable e) {
                    Intent intent = new Intent(HomeListFragment.this.mContext, MoviePlayerActivity.class);
                    intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                    intent.putExtra("content_id", contentBean.getContentId());
                    intent.putExtra("title", contentBean.getTitle());
                    intent.putExtra("genre", contentBean.getGenre());
                    intent.putExtra("free", contentBean.isFree());
                    intent.putExtra("language", contentBean.getLanguage());
                    intent.putExtra("content_type", "Movie");
                    intent.putExtra("rating", contentBean.getRating());
                    intent.putExtra("is_prime",
                            contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                            && contentBean.getPackageList().contains("Prime"));
                    intent.putExtra("ratings", contentBean.getRatings());
                    intent.putExtra("director", GtmData.getDirectorOrCast(contentBean.getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(contentBean.getCast()));
                    intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                    intent.putExtra("from", "Home_CONTINUE WATCHING");
                    List<String> packageList = contentBean.getPackageList();
                    String channel = "default";
                    if (packageList != null) {
                        if (contentBean.getPackageList().contains("Prime")
                                && contentBean.getPackageList().contains("Default")) {
                            channel = "both";
                        } else if (!contentBean.getPackageList().contains("Default")
                                && contentBean.getPackageList().contains("Prime")) {
                            channel = "prime";
                        }
                    }
                    intent.putExtra("is_channel", channel);
                    if (HomeListPresenter.playBackDetailBean != null) {
                        intent.putExtra("PlayBackDetailBean", HomeListPresenter.playBackDetailBean);
                    }
                    HomeListFragment.this.startActivity(intent);
                }
            });
        } else {
            // Package type for the offer: more than one package gives "both", and a single package
            // is passed as written, so ["Prime"] gives "Prime". With no item or no packages it
            // stays null.
            String packageType = null;
            if (status == null) {
                if (contentBean != null && contentBean.getPackageList() != null
                        && contentBean.getPackageList().size() > 0) {
                    List<String> packageList = contentBean.getPackageList();
                    packageType = packageList.size() > 1 ? "both" : packageList.get(0);
                }
                SubscriptDialog.build(packageType, getResources().getString(R.string.dialog_subscription_title),
                        new SubscriptDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        HomeListFragment.this.checkNormalParentPin();
                    }
                }).show(getFragmentManager(), "HomeListFragment");
            } else {
                // Only a single-package item passes its package to the pending-purchase dialog;
                // otherwise null is passed.
                String singlePackage = contentBean != null && contentBean.getPackageList() != null
                        && contentBean.getPackageList().size() == 1 ? contentBean.getPackageList().get(0) : null;
                if (status.equalsIgnoreCase("PENDING")) {
                    MessageDialogFragment.build(singlePackage, mContext.getString(R.string.complete_purchase), null,
                            false).show(getFragmentManager(), "HomeListFragment");
                } else if (status.equalsIgnoreCase("MaxSmart")) {
                    MessageDialogFragment.build(mContext.getString(R.string.not_smart_netword_content),
                            mContext.getString(R.string.not_smart_netword_title), mContext.getString(R.string.go_back),
                            null).show(getFragmentManager(), "HomeListFragment");
                } else {
                    MessageDialogFragment.build(mContext.getString(R.string.suspended_due_content),
                            mContext.getString(R.string.suspended_due_title), mContext.getString(R.string.back), null)
                            .show(getFragmentManager(), "HomeListFragment");
                }
            }
        }
    }

    /**
     * A message containing "limit" selects a streaming-limit dialog. With "seasonPill" it uses the
     * first variant and no text. With a "1" it passes the text between the first and second "1",
     * so "limit1abc" gives "abc". Otherwise it uses the second variant. Any other message,
     * including null, is shown as a plain message dialog. isClicker is reset first so another tap
     * can retry.
     */
    @Override
    public void responGeolock(String message) {
        isClicker = true;
        if (message != null && message.contains("limit")) {
            if (message.contains("seasonPill")) {
                StreamingLimitDialog.build(true, "").show(getFragmentManager(), "HomeListFragment");
            } else if (message.contains("1")) {
                StreamingLimitDialog.build(true, message.split("1", -1)[1]).show(getFragmentManager(), "HomeListFragment");
            } else {
                StreamingLimitDialog.build(false, "").show(getFragmentManager(), "HomeListFragment");
            }
        } else {
            MessageDialogFragment.build(message, null).show(getFragmentManager(), "HomeListFragment");
        }
    }

    /**
     * Releases the tap guard set by jumpToPlayer without starting anything;
     * checkOtherLogicForSeries calls it before each blocking dialog.
     */
    @Override
    public void onReset() {
        isClicker = true;
    }

    /**
     * Ignores the authorized flag and the position and asks the presenter for the purchase list of
     * this series.
     */
    @Override
    public void responSeriesAuth(boolean authorized, DetailSeriesBean bean, int position) {
        mPresenter.getPurchaseList(bean);
    }

    /**
     * Finds the episode that matches contentBean in the series detail; if several match, the last
     * one wins. With no match, an empty ResultsBean is used, so its fields keep their defaults.
     * The player gets the series bean and a zero-based position of episode number minus one, so
     * episode 3 becomes position 2.
     */
    @Override
    public void getResponSeries(DetailSeriesBean bean) {
        isClicker = true;
        DetailSeriesBean.ResultsBean episode = new DetailSeriesBean.ResultsBean();
        for (DetailSeriesBean.ResultsBean result : bean.getResults()) {
            if (contentBean.getContentId().equals(result.getContentId())) {
                episode = result;
            }
        }
        Intent intent = new Intent(getContext(), SeriesPlayActivity.class);
        intent.putExtra("content_id", episode.getContentId());
        intent.putExtra("title", episode.getEpisodeTitle());
        intent.putExtra("content_type", "Episode");
        intent.putExtra("genre", episode.getGenre());
        intent.putExtra("bean", bean);
        intent.putExtra("season_number", episode.getSeasonNumber());
        intent.putExtra("position", episode.getEpisodeNumber() - 1);
        intent.putExtra("rating", episode.getRating());
        intent.putExtra("ratings", episode.getSeriesRatings());
        // rentOrBuy is sent only when the series detail carries a purchase history; a history with
        // no product info for the series sends an empty string.
        if (bean.getPurchaseHistorybean() != null) {
            PurchaseHistorybean.ResultsBean historyBean = TicketDetailUtils.getHistoryBean(bean.getPurchaseHistorybean(),
                    episode.getSeriesTitle());
            if (historyBean != null && historyBean.getProductInfo() != null) {
                intent.putExtra("rentOrBuy", historyBean.getProductInfo().getRent_buy());
            } else {
                intent.putExtra("rentOrBuy", "");
            }
        }
        intent.putExtra("from", "Home_CONTINUE WATCHING");
        intent.putExtra("content_sub_type", GtmData.getSubType(episode));
        intent.putExtra("is_prime", episode.getPackageList() != null && episode.getPackageList().size() == 1
                && episode.getPackageList().contains("Prime"));
        List<String> packageList = episode.getPackageList();
        String channel = "default";
        if (packageList != null) {
            if (episode.getPackageList().contains("Prime") && episode.getPackageList().contains("Default")) {
                channel = "both";
            } else if (!episode.getPackageList().contains("Default") && episode.getPackageList().contains("Prime")) {
                channel = "prime";
            }
        }
        intent.putExtra("is_channel", channel);
        if (HomeListPresenter.playBackDetailBean != null) {
            intent.putExtra("PlayBackDetailBean", HomeListPresenter.playBackDetailBean);
        }
        startActivity(intent);
    }

    /**
     * Reconciles locally recorded downloads with the server's download list. For each local task,
     * the server list is scanned for its download id. Reaching the last entry without a match
     * removes the file from the download manager. On a match, a completed download of the
     * signed-in user is either removed, when TimeUtils.compareTime on its last update time is
     * true, or reported as completed. With an empty server list, every task of the signed-in user
     * is removed.
     */
    @Override
    public void getDownloadList(DownloadListBean bean) {
        List<DownloadTaskBean> downloadList = DbUtil.getDownloadList();
        DownloadTracker downloadTracker = DownloadUtils.getDownloadTracker(mContext);
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        String userId;
        if (profile != null) {
            userId = profile.getUser_id();
        } else {
            userId = null;
        }
        for (int i = 0; i < downloadList.size(); i++) {
            String episodeName = "";
            for (int j = 0; j < bean.getResults().size(); j++) {
                // A mismatch only acts at the last server entry, that is, once the whole list has
                // been scanned without finding this task; earlier mismatches just move on.
                if (!downloadList.get(i).getDownloadId()
                        .equals(bean.getResults().get(j).get_id())) {
                    // No server record for this local download: remove it from the download manager
                    if (j == bean.getResults().size() - 1
                            && downloadTracker.getDownload(Uri.parse(downloadList.get(i).getUrl())) != null) {
                        DownloadUtils.getDownloadManager(mContext)
                                .removeDownload(downloadTracker.getDownload(Uri.parse(downloadList.get(i).getUrl()))
                                .request.id);
                    }
                    continue;
                }
                // The download must be known to the tracker, belong to the current user, and be
                // completed by either the tracker state or the state saved in the DB. With no
                // profile, userId is null and nothing is processed here.
                if (DownloadUtils.getDownloadTracker(mContext)
                        .getDownload(Uri.parse(downloadList.get(i).getUrl())) != null
                        && userId != null && userId.equals(downloadList.get(i).getUserUid())
                        && (DownloadUtils.getDownloadTracker(mContext)
                        .getDownload(Uri.parse(downloadList.get(i).getUrl())).state == Download.STATE_COMPLETED
                        || downloadList.get(i).getDownloadState() != null
                        && downloadList.get(i).getDownloadState().equalsIgnoreCase("completed"))) {
                    DownloadTaskBean task = downloadList.get(i);
                    Download download = DownloadUtils.getDownloadTracker(mContext)
                            .getDownload(Uri.parse(task.getUrl()));
                    // When compareTime reports true, the file is removed from the download manager
                    // and the content detail is requested for the task: movies by content id,
                    // others by series name, with an empty episode name when none is stored. The
                    // task's DB row is then deleted.
                    if (download != null && TimeUtils.compareTime(download.updateTimeMs)) {
                        DownloadUtils.getDownloadManager(mContext).removeDownload(download.request.id);
                        if (task.getContextType().contains("movie")) {
                            mPresenter.getDownloadContentDetail(task.getContextType(), task.getContentId(),
                                    task.getEpisodeName() != null ? task.getEpisodeName() : "");
                        } else {
                            mPresenter.getDownloadContentDetail(task.getContextType(), task.getSeriesName(),
                                    task.getEpisodeName() != null ? task.getEpisodeName() : "");
                        }
                        DbUtil.removeItem(task);
                    } else {
                        // Otherwise the server is told the download is completed, using the
                        // content id or, when that is null, "T" followed by the context id.
                        mPresenter.updateDowload(downloadList.get(i).getDownloadId(),
                                downloadList.get(i).getContentId() == null
                                ? "T" + downloadList.get(i).getContextId()
                                : downloadList.get(i).getContentId(), "completed");
                        String contextType = task.getContextType();
                        if (contextType != null) {
                            // The context type is split on "/" into up to three parts. For
                            // example, "movie/A/B" gives kind "movie", secondPart "A" and
                            // thirdPart "B"; missing parts stay empty and extra parts are ignored.
                            String[] parts = contextType.split("/");
                            if (parts != null) {
                                String kind = "";
                                String thirdPart = "";
                                String secondPart = "";
                                for (int k = 0; k < parts.length; k++) {
                                    if (k == 0) {
                                        kind = parts[k];
                                    } else if (k == 1) {
                                        secondPart = parts[k];
                                    } else if (k == 2) {
                                        thirdPart = parts[k];
                                    }
                                }
                                // Movie events use the file name and episode number 0; every other
                                // kind is reported as "tvseries" with the series description and
                                // the task's episode number.
                                if (kind.equals("movie")) {
                                    new NetcoreEven()
                                            .trackEventDownloadcompleted(downloadList.get(i).getContentId(),
                                            downloadList.get(i).getFileName(), "movie", thirdPart,
                                            TimeUtils.stringForTime1((int) downloadList.get(i).getDuration()), 0,
                                            secondPart);
                                } else {
                                    new NetcoreEven()
                                            .trackEventDownloadcompleted(downloadList.get(i).getContentId(),
                                            downloadList.get(i).getSeriesDescription(), "tvseries", thirdPart,
                                            TimeUtils.stringForTime1((int) downloadList.get(i).getDuration()),
                                            downloadList.get(i).getEpisodeNumber(), secondPart);
                                }
                            }
                        }
                        // The DB row is updated to "Completed" and the task goes into the map, so
                        // its content can be played from the local copy.
                        task.setDownloadState("Completed");
                        DbUtil.updateDownloadTask(task);
                        downloadTaskBeanHashMap.put(task.getContentId(), task);
                    }
                }
                // Stops at the first server entry with a matching id, so a duplicate server record
                // is never processed twice.
                break;
            }
            // The inner loop does not run for an empty server list, so this branch covers that
            // case: every local download of the signed-in user is removed from the download
            // manager and from the DB.
            if (bean.getResults().size() == 0 && userId != null
                    && userId.equals(downloadList.get(i).getUserUid())) {
                DownloadTaskBean task = downloadList.get(i);
                Download download = DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(task.getUrl()));
                if (download != null) {
                    DownloadUtils.getDownloadManager(mContext).removeDownload(download.request.id);
                }
                if (task.getContextType().equalsIgnoreCase("movie")) {
                    if (task.getEpisodeName() != null) {
                        episodeName = task.getEpisodeName();
                    }
                    mPresenter.getDownloadContentDetail(task.getContextType(), task.getContentId(), episodeName);
                } else {
                    if (task.getEpisodeName() != null) {
                        episodeName = task.getEpisodeName();
                    }
                    mPresenter.getDownloadContentDetail(task.getContextType(), task.getSeriesName(), episodeName);
                }
                DbUtil.removeItem(task);
            }
        }
    }

    /**
     * Answer to getBlockData, where every playback attempt resumes. "not_ph" shows the blocking
     * dialog, and "open_vpn" shows the VPN dialog unless MyApplication.isByPassVPN is set.
     * Otherwise the stored contentBean is played: as a trailer when isTrailer is set, as a movie
     * when it has no series title, and as a series episode through getHistoryPurchase.
     */
    @Override
    public void onVpnStatus(String status) {
        setLoadingVisibility(false);
        if (status.equals("not_ph")) {
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {}
            }, getResources().getString(R.string.go_back)).show(getChildFragmentManager(), "HomeListFragment");
        } else if (status.equals("open_vpn") && !MyApplication.isByPassVPN) {
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {}
            }, getResources().getString(R.string.go_back)).show(getChildFragmentManager(), "HomeListFragment");
        } else if (isTrailer) {
            String packageType;
            // Trailer package type: more than one package gives "both"; otherwise "default" or
            // "prime", depending on which one is present. Anything else leaves null and ends with
            // the no-package dialog.
            if (contentBean.getPackageList() != null && contentBean.getPackageList().size() > 0) {
                if (contentBean.getPackageList().size() > 1) {
                    packageType = "both";
                } else if (contentBean.getPackageList().contains("Default")) {
                    packageType = "default";
                } else if (contentBean.getPackageList().contains("Prime")) {
                    packageType = "prime";
                } else {
                    packageType = null;
                }
            } else {
                packageType = null;
            }
            if (packageType == null) {
                MessageDialogFragment.build(mContext.getString(R.string.no_package_content),
                        mContext.getString(R.string.no_package_title), mContext.getString(R.string.back), null)
                        .show(getFragmentManager(), "TAG");
                return;
            }
            // Access is checked only for items with no ticket products, no bundles and no live
            // flag; the others go straight to the trailer player.
            if ((contentBean.getTicketProductId() == null || contentBean.getTicketProductId().size() < 1)
                    && (contentBean.getBundles() == null || contentBean.getBundles().size() < 1)
                    && !contentBean.isLive()) {
                String sessionToken = (String) SPUtils.get("session_token", "");
                profileBean = (ProfileBean) SPUtils.getObject("profile");
                // Signed-out users get an offer dialog chosen by package and price: non-default
                // packages, free default items and paid default items each have their own text.
                // Confirming any of them sets isTrailer and requests block data again.
                if (TextUtils.isEmpty(sessionToken)) {
                    SubscriptDialog dialog;
                    if (!packageType.equalsIgnoreCase("default")) {
                        dialog = SubscriptDialog.build(packageType,
                                getResources().getString(R.string.dialog_subscription_title_for_prime),
                                getResources().getString(R.string.log_in),
                                getResources().getString(R.string.not_account_tip_prime),
                                getResources().getString(R.string.sign_up_now_no_symbols), true,
                                new SubscriptDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                HomeListFragment.this.isTrailer = true;
                                HomeListFragment.this.mPresenter.getBlockData();
                            }
                        });
                    } else if (contentBean.isFree()) {
                        dialog = SubscriptDialog.build(packageType,
                                getResources().getString(R.string.dialog_subscription_title_for_free),
                                getResources().getString(R.string.log_in),
                                getResources().getString(R.string.not_account_tip_prime),
                                getResources().getString(R.string.sign_up), true,
                                new SubscriptDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                HomeListFragment.this.isTrailer = true;
                                HomeListFragment.this.mPresenter.getBlockData();
                            }
                        });
                    } else {
                        dialog = SubscriptDialog.build(packageType,
                                getResources().getString(R.string.dialog_subscription_title_vivamax),
                                getResources().getString(R.string.sign_up_now_no_symbols), true,
                                new SubscriptDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                HomeListFragment.this.isTrailer = true;
                                HomeListFragment.this.mPresenter.getBlockData();
                            }
                        });
                    }
                    dialog.show(getFragmentManager(), "HomeListFragment");
                    return;
                }
                // For a signed-in user and a paid item, playback stops with the "MaxSmart" message
                // when the profile's MaxSmart check reports no smart network. It goes to
                // addSubscription when the profile has no active subscription, and
                // addSubscriptionRetrun continues from there.
                if (!contentBean.isFree()) {
                    if (profileBean != null && profileBean.hasMaxSmartSubscriptionNoSmartNetwork(mContext)) {
                        responAuth(false, "MaxSmart", null);
                        return;
                    }
                    if (profileBean == null || profileBean.getActiveSubscriptions() == null
                            || profileBean.getActiveSubscriptions().size() < 1) {
                        mPresenter.addSubscription();
                        return;
                    }
                }
            }
            // Movie trailers get " Trailer" appended to the title and empty ratings. Series
            // trailers add the season: series "S" season 2 gives "S Season 2 Trailer", and "S
            // Trailer" when the season number is 0 or less.
            if (TextUtils.isEmpty(contentBean.getSeriesTitle())) {
                Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                intent.putExtra("content_id", contentBean.getContentId());
                intent.putExtra("title", contentBean.getTitle() + " Trailer");
                intent.putExtra("genre", contentBean.getGenre());
                intent.putExtra("content_type", "Movie");
                intent.putExtra("is_trailer", true);
                intent.putExtra("rating", contentBean.getRating());
                intent.putExtra("ratings", "");
                intent.putExtra("language", contentBean.getLanguage());
                intent.putExtra("director", GtmData.getDirectorOrCast(contentBean.getDirector()));
                intent.putExtra("cast", GtmData.getDirectorOrCast(contentBean.getCast()));
                intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                intent.putExtra("from", "Home (MAX)");
                intent.putExtra("is_prime",
                        contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                        && contentBean.getPackageList().contains("Prime"));
                String channel = packageType == null ? "default" : packageType;
                // Items with ticket products are flagged "isplus" = "ticket" for the player.
                if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
                    intent.putExtra("isplus", "ticket");
                }
                intent.putExtra("is_channel", channel);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                intent.putExtra("content_id", contentBean.getContentId());
                if (contentBean.getSeasonNumber() > 0) {
                    intent.putExtra("title",
                            contentBean.getSeriesTitle() + " Season " + contentBean.getSeasonNumber() + " Trailer");
                } else {
                    intent.putExtra("title", contentBean.getSeriesTitle() + " Trailer");
                }
                intent.putExtra("Episode", contentBean.getSeriesTitle());
                intent.putExtra("episode_title", contentBean.getEpisodeTitleDetail());
                intent.putExtra("genre", contentBean.getGenre());
                intent.putExtra("language", contentBean.getLanguage());
                intent.putExtra("content_type", "Episode");
                intent.putExtra("is_trailer", true);
                intent.putExtra("rating", contentBean.getRating());
                intent.putExtra("ratings", contentBean.getRatings());
                intent.putExtra("director", GtmData.getDirectorOrCast(contentBean.getDirector()));
                intent.putExtra("cast", GtmData.getDirectorOrCast(contentBean.getCast()));
                intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                intent.putExtra("from", "Home (MAX)");
                intent.putExtra("is_prime",
                        contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                        && contentBean.getPackageList().contains("Prime"));
                String channel = packageType == null ? "default" : packageType;
                if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
                    intent.putExtra("isplus", "ticket");
                }
                intent.putExtra("is_channel", channel);
                startActivity(intent);
            }
        } else if (TextUtils.isEmpty(contentBean.getSeriesTitle())) {
            // Movies with ticket products go through the purchase history. A completed local
            // download plays offline from its last continue-watch time. Free movies go to
            // checkAuth. Paid movies need a cached profile: with a MAX plan they go to
            // checkSubscription, without one to addSubscription, and with no profile nothing
            // happens.
            if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
                openTicketPlayer(contentBean);
            } else {
                if (downloadTaskBeanHashMap != null && downloadTaskBeanHashMap.get(contentBean.getContentId()) != null) {
                    DownloadTaskBean task = downloadTaskBeanHashMap.get(contentBean.getContentId());
                    if (task != null) {
                        Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                        intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                        intent.putExtra("title", task.getFileName());
                        intent.putExtra("downloaded_data", task);
                        intent.putExtra("from", "Home_CONTINUE WATCHING");
                        intent.putExtra("content", contentBean);
                        intent.putExtra("continue_time", task.getLastContinueWatchTime());
                        startActivity(intent);
                    }
                } else if (contentBean.isFree()) {
                    mPresenter.checkAuth(contentBean.getContentId(), "Movie", contentBean);
                } else {
                    if (profileBean != null) {
                        if (profileBean.hasMaxOrOneMaxPlan()) {
                            mPresenter.checkSubscription(contentBean.getContentId(), "Movie", contentBean);
                        } else {
                            mPresenter.addSubscription();
                        }
                    }
                }
            }
        } else {
            // Series need the purchase history and the series detail before any check, so they
            // start with getHistoryPurchase.
            getHistoryPurchase(contentBean);
        }
    }

    /**
     * Replaces single rows at index order minus one, so the list must already hold the rows built
     * by onHomeLayoutSuccess. Rows with no results are skipped and keep their old content. Typing
     * is shorter than in the layout build: order 1 is 8 or 0, where an "UPCOMING RAIL" name also
     * gives 8; continue-watch is 2 after deduplication; "people" is 4; "EARLY RELEASE SERIES" is
     * 6; upcoming names are 7; everything else is 1. There is no ad processing.
     */
    @Override
    public void onHomeListSuccess(List<ContentListResp> list) {
        refreshGamAdsBean();
        for (int i = 0; i < list.size(); i++) {
            ContentListResp resp = list.get(i);
            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = resp.getHomeLayoutBean();
            int order = homeLayoutBean.getOrder();
            String system = homeLayoutBean.getSystem();
            homeLayoutBean.getGenre();
            List<ContentBean> results = resp.getResults();
            if (results != null && results.size() != 0) {
                int viewType = 1;
                if (order == 1) {
                    viewType = homeLayoutBean.getName() != null
                            && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES")
                            || homeLayoutBean.getName().contains("UPCOMING RAIL")
                            || homeLayoutBean.getName().contains("MARK YOUR CALENDARS")) ? 8 : 0;
                } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                    resp.setResults(getContinueWatchList(resp));
                    viewType = 2;
                } else if ("people".equals(homeLayoutBean.getType())) {
                    viewType = 4;
                } else if (homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                    viewType = 6;
                } else if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES")
                        || homeLayoutBean.getName().contains("UPCOMING")
                        || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                    viewType = 7;
                }
                HomeCategoryBean categoryBean = new HomeCategoryBean(viewType, resp);
                int position = order - 1;
                mHomeCategoryBeanList.set(position, categoryBean);
                mHomeAdapter.notifyItemChanged(position, categoryBean);
            }
        }
    }

    /**
     * Same row patching, with extra cases. Continue-watch rows with series entries are completed
     * later by the series lookups. "Let's Play" collections become 9 and other collections 10.
     * Default and "Let's Play" rows get a getAdsBeanR3 pass. Rows for the "prime" channel (any
     * case) are processed but never written to the list.
     */
    @Override
    public void onHomeListSuccess(List<ContentListResp> list, String channel) {
        refreshGamAdsBean();
        for (int i = 0; i < list.size(); i++) {
            ContentListResp resp = list.get(i);
            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = resp.getHomeLayoutBean();
            int order = homeLayoutBean.getOrder();
            String system = homeLayoutBean.getSystem();
            homeLayoutBean.getGenre();
            List<ContentBean> results = resp.getResults();
            if (results != null && results.size() != 0) {
                int viewType = 1;
                if (order == 1) {
                    viewType = homeLayoutBean.getName() != null
                            && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES")
                            || homeLayoutBean.getName().contains("UPCOMING RAIL")
                            || homeLayoutBean.getName().contains("MARK YOUR CALENDARS")) ? 8 : 0;
                } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                    // With series entries, the results are not deduplicated here;
                    // refreshContinueWatchLayout replaces them once every lookup has finished and
                    // finds this new row by its type 2.
                    if ((pos = getSeriesSize(resp.getResults())) > 0) {
                        getSeriesData(resp.getResults());
                    } else {
                        resp.setResults(getContinueWatchList(resp));
                    }
                    viewType = 2;
                } else if ("people".equals(homeLayoutBean.getType())) {
                    viewType = 4;
                } else if (homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                    viewType = 6;
                } else if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES")
                        || homeLayoutBean.getName().contains("UPCOMING")
                        || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                    viewType = 7;
                } else if (!TextUtils.isEmpty(system) && !TextUtils.isEmpty(homeLayoutBean.getType())
                        && "collection".equalsIgnoreCase(homeLayoutBean.getType())
                        && !TextUtils.isEmpty(homeLayoutBean.getName())
                        && homeLayoutBean.getName().contains("Let's Play")) {
                    if (gamAdsBean != null) {
                        resp.setResults(gamAdsBean.getAdsBeanR3(resp.getResults(), homeLayoutBean.getName()));
                    }
                    viewType = 9;
                } else if (!TextUtils.isEmpty(system) && !TextUtils.isEmpty(homeLayoutBean.getType())
                        && "collection".equalsIgnoreCase(homeLayoutBean.getType())) {
                    viewType = 10;
                } else {
                    if (gamAdsBean != null) {
                        resp.setResults(gamAdsBean.getAdsBeanR3(resp.getResults(), homeLayoutBean.getName()));
                    }
                }
                HomeCategoryBean categoryBean = new HomeCategoryBean(viewType, resp);
                if (!channel.equalsIgnoreCase("prime")) {
                    if (mHomeCategoryBeanList != null && mHomeCategoryBeanList.size() > 0) {
                        int position = order - 1;
                        mHomeCategoryBeanList.set(position, categoryBean);
                        mHomeAdapter.notifyItemChanged(position, categoryBean);
                    }
                }
            }
        }
    }

    // Keeps the latest entry per series and drops bundle, ticket and non-MAX content
    private List<ContentBean> getContinueWatchList(ContentListResp resp) {
        // Entries are keyed by series title, or by content id for movies, so each series keeps one
        // entry. For two episodes of "S", the later one replaces the kept one when
        // TimeUtils.compareDate(later, kept) returns true. Collecting into a HashMap loses the
        // server order, so the result is reordered by TimeUtils.ListSort.
        HashMap<String, ContentBean> latestByKey = new HashMap<>();
        for (int i = 0; i < resp.getResults().size(); i++) {
            ContentBean item = resp.getResults().get(i);
            // For a movie, containsKey(null) is checked first; movies are stored under their
            // content id, so each movie stays a separate entry.
            if (latestByKey.containsKey(item.getSeriesTitle())) {
                if (TimeUtils.compareDate(item.getUpdatedAt(), latestByKey.get(item.getSeriesTitle()).getUpdatedAt())) {
                    latestByKey.put(item.getSeriesTitle(), item);
                }
            } else if (item.getSeriesTitle() == null) {
                latestByKey.put(item.getContentId(), item);
            } else {
                latestByKey.put(item.getSeriesTitle(), item);
            }
        }
        List<ContentBean> list = new ArrayList<>();
        for (ContentBean bean : latestByKey.values()) {
            // Bundle items, ticket items and non-MAX items are dropped after deduplication, so a
            // series whose kept entry is such an item disappears from the row.
            if (bean.getBundles() != null && bean.getBundles().size() != 0
                    || bean.getTicketProductId() != null && bean.getTicketProductId().size() != 0
                    || !bean.isMaxContent()) {
                continue;
            }
            list.add(bean);
        }
        TimeUtils.ListSort(list);
        return list;
    }

    /**
     * Series items first need ticket and package data from the series detail, so they go through
     * getSeriesData, which calls contentClick on success; other items go straight to contentClick.
     * isClicker is reset so every tap starts fresh.
     */
    @Override
    public void onContentClick(String title, int type, ContentBean bean, int position) {
        bean.getSeriesTitle();
        isClicker = true;
        if (bean.getSeriesTitle() == null) {
            contentClick(title, type, bean, position);
        } else {
            getSeriesData(title, type, bean, position);
        }
    }

    /**
     * Reports the external click, then opens the item's URL as a new task; with no app to handle
     * it, an error dialog appears.
     */
    public void goBrowser(String title, ContentBean bean) {
        new GtmData().reportExternalClick(title, bean);
        Uri uri = Uri.parse(bean.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageDialogFragment.build("You don't seem to have an browser to open.", "Error", "OK",
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {}
            }).show(getFragmentManager(), "TAG");
        }
    }

    /**
     * Gate before opening an item's URL; nothing happens without a cached profile. An unverified
     * age shows the age dialog first. After it, or when the age is already verified, users who
     * have not accepted sharing confirm a phone number, and the rest go straight to the link. The
     * dialog callback uses the profile as read when this method ran.
     */
    public void toVerifyAge(String title, ContentBean contentBean) {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean != null) {
            if (!profileBean.isCasinoAgeVerified()) {
                VerifyAgeDialog.build(new VerifyAgeDialog.ClickListener() {
                    @Override
                    public void backToUp() {
                        if (!profileBean.isCasinoShareAccepted()) {
                            HomeListFragment.this.showPhoneComfirm(title, contentBean);
                        } else {
                            HomeListFragment.this.goBrowser(title, contentBean);
                        }
                    }
                }).show(getFragmentManager(), "");
            } else if (!profileBean.isCasinoShareAccepted()) {
                showPhoneComfirm(title, contentBean);
            } else {
                goBrowser(title, contentBean);
            }
        }
    }

    /**
     * Opens the link only when sharing is accepted and the age is verified; otherwise the phone
     * confirmation runs, which opens the link afterwards. With no profile, nothing happens.
     */
    public void toVerify(String title, ContentBean bean) {
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        if (profile != null) {
            if (profile.isCasinoShareAccepted() && profile.isCasinoAgeVerified()) {
                goBrowser(title, bean);
            } else {
                showPhoneComfirm(title, bean);
            }
        }
    }

    /**
     * The phone number is sent with verifyCasinoPlus and the link opens right away, without
     * waiting for that request's result.
     */
    private void showPhoneComfirm(String title, ContentBean contentBean) {
        PhoneComfirmDialog.build(new PhoneComfirmDialog.ClickListener() {
            @Override
            public void backToUp(String phone) {
                HomeListFragment.this.mPresenter.verifyCasinoPlus(phone);
                HomeListFragment.this.goBrowser(title, contentBean);
            }
        }).show(getFragmentManager(), "");
    }

    /**
     * Dispatches by row type. Type 1 items with a URL are external links: a dialog on tablets, a
     * login prompt when signed out, otherwise the age check. Type 1 without a URL, type 0 and type
     * 6 open the detail page. Type 2 (continue watching) starts the parental PIN check. Types 4
     * and 10 open the category page, by name or by bean. Other types do nothing here.
     */
    public void contentClick(String title, int type, ContentBean contentBean, int bannerPosition) {
        if (1 == type) {
            if (contentBean.getUrl() != null) {
                if (ScreenUtils.isPad(getActivity())) {
                    TabletDialog.build().show(getChildFragmentManager(), "");
                } else if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                    LoginToCasinoPlusDialog.build(getResources().getString(R.string.login_to_access),
                            new LoginToCasinoPlusDialog.ClickListener() {
                        @Override
                        public void onclick() {
                            // The login dialog's callback reads the token again, so the age check
                            // runs only if the user actually signed in.
                            if (!TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                                HomeListFragment.this.toVerifyAge(title, contentBean);
                            }
                        }
                    }).show(getChildFragmentManager(), "");
                } else {
                    toVerifyAge(title, contentBean);
                }
            } else {
                setBackPressedStatus(true);
                contentBean.jumpToDetailPage(this, "Home_" + title);
            }
        } else if (type == 0) {
            setBackPressedStatus(true);
            // The banner page is remembered so onWatchListChangeEvent can redraw it when the
            // detail page changes the watch list.
            this.mCurrentBannerPosition = bannerPosition;
            contentBean.jumpToDetailPage(this, "Home_" + title);
        } else if (2 == type) {
            this.contentBean = contentBean;
            isTrailer = false;
            // Continue-watch items without any package cannot be authorized, so the no-package
            // dialog ends the tap.
            if (contentBean.getPackageList() == null || contentBean.getPackageList().size() < 1) {
                MessageDialogFragment.build(getString(R.string.no_package_content),
                        getString(R.string.no_package_title), getString(R.string.back), null)
                        .show(getFragmentManager(), "TAG");
                return;
            }
            checkNormalParentPin();
        } else if (4 == type) {
            setBackPressedStatus(true);
            GtmData.setClickLabel("Home_" + title);
            new GtmData()
                    .reportGTMCustomFirstClick("", "", "", contentBean.getName(), "", "", "", "", "", "",
                    getActivity().getIntent().getStringExtra("utm_source"),
                    getActivity().getIntent().getStringExtra("utm_campaign"));
            start(HomeArtistCategoryFragment.build(contentBean.getName()));
        } else if (10 == type) {
            setBackPressedStatus(true);
            start(HomeArtistCategoryFragment.build(contentBean));
        } else if (6 == type) {
            setBackPressedStatus(true);
            contentBean.jumpToDetailPage(this, "Home_" + title);
        }
    }

    /**
     * Counts entries with a series title and stores the count in pos as well as returning it;
     * [movie, episode, episode] gives 2. A null list returns pos unchanged.
     */
    private int getSeriesSize(List<ContentBean> list) {
        if (list != null) {
            pos = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSeriesTitle() != null) {
                    pos++;
                }
            }
        }
        return pos;
    }

    /**
     * Resets the completion count and the unavailable list, then starts one series lookup per
     * series entry. The responses update the entries in place, and the last one to finish
     * refreshes the row. An exception while starting requests stops the loop without a message.
     */
    private void getSeriesData(List<ContentBean> list) {
        currentPos = 0;
        noAvailbles.clear();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSeriesTitle() != null) {
                    requestSeriesMoreData(i, list);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Copies the ticket ids, season-pass end and series name, plus the package list when present,
     * from the series' first result into the entry; a series with no results is marked
     * unavailable. Completion and error each count one finished lookup, and the row is refreshed
     * once the count reaches pos. With three series entries, for example, only the third callback
     * updates the row.
     */
    private void requestSeriesMoreData(int index, List<ContentBean> contentBeanList) {
        subscribeNetworkTask(new SeriesDetailModel().getDetail(contentBeanList.get(index).getSeriesTitle(), 100),
                new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean bean) {
                try {
                    if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
                        DetailSeriesBean.ResultsBean first = bean.getResults().get(0);
                        contentBeanList.get(index).setTicketProductId(first.getTicketProductId());
                        contentBeanList.get(index).setSeasonPassTill(first.getSeasonPassTill());
                        contentBeanList.get(index).setSeriesName(first.getSeriesName());
                        List<String> packageList = first.getPackageList();
                        if (packageList != null) {
                            contentBeanList.get(index).setPackageList(packageList);
                        }
                    } else {
                        HomeListFragment.this.noAvailbles.add(contentBeanList.get(index));
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onComplete() {
                HomeListFragment.this.setLoadingVisibility(false);
                HomeListFragment.this.currentPos = HomeListFragment.this.currentPos + 1;
                HomeListFragment.this.refreshContinueWatchLayout(contentBeanList);
            }

            @Override
            public void onError(Throwable e) {
                HomeListFragment.this.setLoadingVisibility(false);
                HomeListFragment.this.currentPos = HomeListFragment.this.currentPos + 1;
                HomeListFragment.this.refreshContinueWatchLayout(contentBeanList);
            }
        });
    }

    // Runs once every series request of the continue-watch rail has finished
    private void refreshContinueWatchLayout(List<ContentBean> list) {
        // Calls made before the last lookup do nothing. The final call removes unavailable entries
        // and, as in onGetContinueWatchSuccess, sets the raw list before deduplicating it, then
        // redraws at order minus one.
        if (pos == currentPos) {
            list.removeAll(noAvailbles);
            for (HomeCategoryBean categoryBean : mHomeCategoryBeanList) {
                if (2 == categoryBean.getType()) {
                    ContentListResp contentListResp = categoryBean.getContentListResp();
                    contentListResp.setResults(list);
                    contentListResp.setResults(getContinueWatchList(contentListResp));
                    int order = contentListResp.getHomeLayoutBean().getOrder();
                    mHomeAdapter.notifyItemChanged(order - 1, categoryBean);
                }
            }
        }
    }

    /**
     * Shows loading while the series detail is fetched. On success, the tapped item gets the first
     * result's ticket ids and package list and contentClick continues; with no results, the
     * unavailable dialog appears. Loading is hidden on completion or error.
     */
    private void getSeriesData(String title, int type, ContentBean contentBean, int position) {
        setLoadingVisibility(true);
        subscribeNetworkTask(new SeriesDetailModel().getDetail(contentBean.getSeriesTitle(), 100),
                new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean bean) {
                if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
                    contentBean.setTicketProductId(bean.getResults().get(0).getTicketProductId());
                    contentBean.setPackageList(bean.getResults().get(0).getPackageList());
                    HomeListFragment.this.contentClick(title, type, contentBean, position);
                } else {
                    HomeListFragment.this.showHomeAvailableDialog();
                }
            }

            @Override
            public void onComplete() {
                HomeListFragment.this.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                HomeListFragment.this.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Parental check before movie or continue-watch playback; profileBean is refreshed from
     * preferences first. For restricted items, nothing happens without a cached profile. With no
     * PIN on the profile, a profile with no main account id goes to PIN setup (request code 3),
     * and any other profile goes to the PIN dialog. With a PIN, a stored matching PIN plays at
     * once, and a missing or different stored PIN asks for it. Unrestricted items play directly.
     */
    private void checkNormalParentPin() {
        if (contentBean.isRestricted()) {
            String savedPin = (String) SPUtils.get("pin", "");
            ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
            profileBean = profile;
            if (profile != null) {
                if (TextUtils.isEmpty(profile.getParentalControlPin())) {
                    if (profileBean.getMainAccountId() == null) {
                        showPinDialog(3);
                    } else {
                        showParentControlDialog();
                    }
                } else if (TextUtils.isEmpty(savedPin)) {
                    showParentControlDialog();
                } else if (savedPin.equals(profileBean.getParentalControlPin())) {
                    jumpToPlayer();
                } else {
                    showParentControlDialog();
                }
            }
        } else {
            jumpToPlayer();
        }
    }

    /**
     * The request code comes back in onActivityResult: 3 continues with the movie PIN dialog, 4
     * with the series one.
     */
    private void showPinDialog(int code) {
        PINControlDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeListFragment.this.getContext(), PINControlActivity.class);
                HomeListFragment.this.startActivityForResult(intent, code);
            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * Needs profileBean to be set. A click whose view carries a tag opens the PIN reset screen;
     * any other click from the dialog continues to jumpToPlayer.
     */
    private void showParentControlDialog() {
        ComfirmPINDialog.build(profileBean.getParentalControlPin(), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    Intent intent = new Intent(HomeListFragment.this.getActivity(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", HomeListFragment.this.getResources().getString(R.string.reset_pin_title));
                    HomeListFragment.this.startActivity(intent);
                } else {
                    HomeListFragment.this.jumpToPlayer();
                }
            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * Only one block-data request runs at a time: isClicker is cleared before the request, and the
     * response handlers set it back.
     */
    private void jumpToPlayer() {
        if (isClicker) {
            isClicker = false;
            mPresenter.getBlockData();
        }
    }

    /**
     * Only RESULT_OK continues. Codes 3 and 4 come from showPinDialog and reopen the movie or
     * series PIN dialog. Code 104 comes from the sign-in step of jumpToDetailPage and opens the
     * winback page with the launch UTM values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            showParentControlDialog();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            showSeriesParentControlDialog();
        } else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), WinbackActivity.class);
            intent.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
            intent.putExtra("utm_medium", getActivity().getIntent().getStringExtra("utm_medium"));
            intent.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
            intent.putExtra("utm_term", getActivity().getIntent().getStringExtra("utm_term"));
            intent.putExtra("utm_content", getActivity().getIntent().getStringExtra("utm_content"));
            startActivity(intent);
        }
    }

    /**
     * Only type 0 (banner) taps are handled. The tap is reported, then the item is removed when
     * its watch-list type is "had_add" and added otherwise. The position is passed through so
     * onHandleMyListSuccess can replace the same banner item.
     */
    @Override
    public void onAddMyListClick(int type, ContentBean bean, int position) {
        if (type == 0) {
            String watchListType = bean.getWatchListType();
            boolean isSeries = bean.getSeriesTitle() != null;
            GtmData data = new GtmData();
            data.reportGTMCustomFirstClick(bean.getContentId(), isSeries ? "TVSeries" : "movie", bean.getGenre(),
                    isSeries ? "" : bean.getTitle(), isSeries ? bean.getSeriesTitle() : "",
                    isSeries ? bean.getEpisodeTitleDetail() : "", "", GtmData.getSubType(bean),
                    GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()),
                    getActivity().getIntent().getStringExtra("utm_source"),
                    getActivity().getIntent().getStringExtra("utm_campaign"));
            if ("had_add".equals(watchListType)) {
                new GtmData()
                        .reportRemoveContentWatchList(bean.getContentId(), isSeries ? "TVSeries" : "movie",
                        GtmData.getSubType(bean), bean.getGenre(), isSeries ? "" : bean.getTitle(),
                        isSeries ? bean.getSeriesTitle() : "", isSeries ? bean.getEpisodeTitleDetail() : "", "");
                mPresenter.deleteMyList(bean, position, MyApplication.channel);
            } else {
                new GtmData()
                        .reportGtmAddWatchList(bean.getContentId(), isSeries ? "TVSeries" : "movie", bean.getGenre(),
                        isSeries ? "" : bean.getTitle(), isSeries ? bean.getSeriesTitle() : "",
                        isSeries ? bean.getEpisodeTitleDetail() : "", "", GtmData.getSubType(bean));
                mPresenter.addMyList(bean, position, MyApplication.channel);
            }
        }
    }

    /**
     * Stores the item and the trailer flag before block data is requested, so onVpnStatus takes
     * the trailer branch; loading stays visible until it answers.
     */
    @Override
    public void onWatchTrailer(ContentBean contentBean, int position) {
        setLoadingVisibility(true);
        this.contentBean = contentBean;
        isTrailer = true;
        mPresenter.getBlockData();
    }

    @Override
    public void setLoadingVisibility(boolean visible) {
        // While pull-to-refresh is showing, it replaces the loading indicator
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (visible) {
                return;
            }
            // A hide request both stops the pull-to-refresh spinner and goes on to hide the base
            // loading indicator.
            mSwipeRefreshLayout.setRefreshing(false);
        }
        super.setLoadingVisibility(visible);
    }

    /**
     * Routes by launch extras, in this order. A "winback_deeplink" opens winback. A "contentType"
     * of exactly "Movie" or "TVSeries" opens the matching check; other values do nothing. Action
     * "winback" without "appName" opens winback, after a sign-in step when signed out. With none
     * of these, the presenter fetches offers.
     */
    public void jumpToDetailPage() {
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("winback_deeplink"))) {
            Intent intent = new Intent(getContext(), WinbackActivity.class);
            intent.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
            intent.putExtra("utm_medium", getActivity().getIntent().getStringExtra("utm_medium"));
            intent.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
            intent.putExtra("utm_term", getActivity().getIntent().getStringExtra("utm_term"));
            intent.putExtra("utm_content", getActivity().getIntent().getStringExtra("utm_content"));
            startActivity(intent);
        } else if (getActivity().getIntent().getStringExtra("contentType") != null) {
            if (getActivity().getIntent().getStringExtra("contentType").equals("Movie")) {
                checkProductTicket(getActivity().getIntent().getStringExtra("contentId"),
                        getActivity().getIntent().getStringExtra("action"), "",
                        getActivity().getIntent().getStringExtra("utm_source"), "",
                        getActivity().getIntent().getStringExtra("utm_campaign"), "", "");
            } else if (getActivity().getIntent().getStringExtra("contentType").equals("TVSeries")) {
                checkSeriesProduct(getActivity().getIntent().getStringExtra("contentId"),
                        getActivity().getIntent().getStringExtra("episodeId"),
                        getActivity().getIntent().getStringExtra("action"), "",
                        getActivity().getIntent().getStringExtra("utm_source"), "",
                        getActivity().getIntent().getStringExtra("utm_campaign"), "", "");
            }
        } else if ("winback".equals(getActivity().getIntent().getStringExtra("action"))
                && getActivity().getIntent().getStringExtra("appName") == null) {
            // Signed-out users sign in first; the "winback_deeplink" extra and request code 104
            // let onActivityResult open winback afterwards.
            if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                Intent intent = new Intent(getContext(), LogInActivity.class);
                intent.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", getActivity().getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", getActivity().getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", getActivity().getIntent().getStringExtra("utm_content"));
                intent.putExtra("winback_deeplink", "winback");
                startActivityForResult(intent, 104);
                return;
            }
            Intent intent = new Intent(getContext(), WinbackActivity.class);
            intent.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
            intent.putExtra("utm_medium", getActivity().getIntent().getStringExtra("utm_medium"));
            intent.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
            intent.putExtra("utm_term", getActivity().getIntent().getStringExtra("utm_term"));
            intent.putExtra("utm_content", getActivity().getIntent().getStringExtra("utm_content"));
            startActivity(intent);
        } else {
            mPresenter.getOffer();
        }
    }

    /**
     * Fetches the series and opens the ticket series page when its first result has ticket
     * products, otherwise the normal series page; with no results, the unavailable dialog appears.
     * Arguments are chosen in this order: the action parameter (with episodeId when non-empty,
     * else the launch "seasonId"), then the launch intent's action, then its "trailer" extra, then
     * a plain open with the UTM source and campaign.
     */
    public void checkSeriesProduct(String contentId, String episodeId, String action, String click_label,
            String utm_source, String utm_medium, String utm_campaign, String utm_term, String utm_content) {
        subscribeNetworkTask(new SeriesDetailModel().getDetail(contentId, 100),
                new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean bean) {
                if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
                    if (bean.getResults().get(0).getTicketProductId() != null
                            && bean.getResults().get(0).getTicketProductId().size() != 0) {
                        if (!TextUtils.isEmpty(action)) {
                            if (episodeId != null && !episodeId.isEmpty()) {
                                HomeListFragment.this.start(TicketSeriesFragment.build(contentId, action, episodeId,
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                            } else {
                                HomeListFragment.this.start(TicketSeriesFragment.build(contentId, action,
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("seasonId"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                            }
                        } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("action") != null) {
                            // With no action parameter, the launch intent supplies the content id,
                            // action and episode or season, and the method's own contentId is not
                            // used.
                            if (HomeListFragment.this.getActivity().getIntent().getStringExtra("episodeId") != null) {
                                HomeListFragment.this.start(TicketSeriesFragment.build(
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("action"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("episodeId"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                            } else {
                                HomeListFragment.this.start(TicketSeriesFragment.build(
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("action"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("seasonId"),
                                        HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                            }
                        } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer") != null) {
                            HomeListFragment.this.start(TicketSeriesFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        } else {
                            HomeListFragment.this.start(TicketSeriesFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    bean.getResults().get(0).getTicketProductId(),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                    utm_campaign));
                        }
                    } else if (!TextUtils.isEmpty(action)) {
                        if (episodeId != null && !episodeId.isEmpty()) {
                            HomeListFragment.this.start(SeriesDetailFragment.build(contentId, episodeId, action,
                                    click_label, utm_source, utm_medium, utm_campaign, utm_term, utm_content));
                        } else {
                            HomeListFragment.this.start(SeriesDetailFragment.build(contentId, action, click_label,
                                    utm_source, utm_medium, utm_campaign, utm_term, utm_content));
                        }
                    } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("action") != null) {
                        if (HomeListFragment.this.getActivity().getIntent().getStringExtra("episodeId") != null) {
                            HomeListFragment.this.start(SeriesDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("action"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("episodeId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        } else {
                            HomeListFragment.this.start(SeriesDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("action"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("seasonId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        }
                    } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer") != null) {
                        HomeListFragment.this.start(SeriesDetailFragment.build(
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                    } else {
                        HomeListFragment.this.start(SeriesDetailFragment.build1(
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                utm_campaign));
                    }
                } else {
                    HomeListFragment.this.showHomeAvailableDialog();
                }
            }
        });
    }

    /**
     * Opens the bundle page when the bundle lookup returns results, otherwise the unavailable
     * dialog.
     */
    public void checkBundle(String contentId, String action, String click_label, String utm_source, String utm_medium,
            String utm_campaign, String utm_term, String utm_content) {
        subscribeNetworkTask(new BundleModel().getBundle(contentId), new DefaultObserver<BundleBean>() {
            @Override
            public void onSuccess(BundleBean bean) {
                if (bean != null && bean.getResults().size() != 0) {
                    HomeListFragment.this.start(BundleFragment.newInstance(contentId, action, click_label, utm_source,
                            utm_medium, utm_campaign, utm_term, utm_content));
                } else {
                    HomeListFragment.this.showHomeAvailableDialog();
                }
            }
        });
    }

    /**
     * Movie counterpart of checkSeriesProduct. Bundles take precedence and open the ticket page
     * with the flag true; ticket products open it with the flag false; anything else opens the
     * normal movie page. Each case uses the same argument order: action parameter, launch action,
     * launch trailer, plain open.
     */
    public void checkProductTicket(String contentId, String action, String click_label, String utm_source,
            String utm_medium, String utm_campaign, String utm_term, String utm_content) {
        subscribeNetworkTask(new MovieDetailModel().getDetail(contentId), new DefaultObserver<DetailBean>() {
            @Override
            public void onSuccess(DetailBean bean) {
                if (bean != null && bean.getResults().size() != 0) {
                    DetailBean.ResultsBean first = bean.getResults().get(0);
                    if (first.getBundles() != null && first.getBundles().size() != 0) {
                        if (!TextUtils.isEmpty(action)) {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(contentId, action, true,
                                    click_label, utm_source, utm_medium, utm_campaign, utm_term, utm_content, true));
                        } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("action") != null) {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("action"), true,
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer") != null) {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer"), true,
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        } else {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"), true,
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                    utm_campaign));
                        }
                    } else if (first.getTicketProductId() != null && first.getTicketProductId().size() != 0) {
                        if (!TextUtils.isEmpty(action)) {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(contentId, action, false,
                                    click_label, utm_source, utm_medium, utm_campaign, utm_term, utm_content, true));
                        } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("action") != null) {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("action"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer") != null) {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from")));
                        } else {
                            HomeListFragment.this.start(TicketMovieDetailFragment.build(
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                    HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                    utm_campaign));
                        }
                    } else if (!TextUtils.isEmpty(action)) {
                        HomeListFragment.this.start(MovieDetailFragment.build(contentId, action, click_label,
                                utm_source, utm_medium, utm_campaign, utm_term, utm_content));
                    } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("action") != null) {
                        HomeListFragment.this.start(MovieDetailFragment.build(
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("action"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                utm_medium, utm_campaign, utm_term, utm_content));
                    } else if (HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer") != null) {
                        HomeListFragment.this.start(MovieDetailFragment.build(
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("trailer"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                utm_medium, utm_campaign, utm_term, utm_content));
                    } else {
                        HomeListFragment.this.start(MovieDetailFragment.build(
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("contentId"),
                                HomeListFragment.this.getActivity().getIntent().getStringExtra("from"), utm_source,
                                utm_campaign));
                    }
                } else {
                    HomeListFragment.this.showHomeAvailableDialog();
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Banner items match when their content id, or their series
     * title, equals the event's content id. Status "active" marks them as added, and any other
     * status marks them as addable. The remembered banner page is redrawn once per matching item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchListChangeEvent(MyListResp resp) {
        if (mHomeCategoryBeanList.isEmpty()) {
            return;
        }
        HomeCategoryBean categoryBean = mHomeCategoryBeanList.get(0);
        for (ContentBean item : categoryBean.getContentListResp().getResults()) {
            if (!item.getContentId().equals(resp.getContentId()) && !resp.getContentId().equals(item.getSeriesTitle())) {
                continue;
            }
            if (resp.getStatus().equals("active")) {
                item.setWatchListType("had_add");
            } else {
                item.setWatchListType("can_add");
            }
            mHomeAdapter.notifyBanner(mCurrentBannerPosition, categoryBean);
        }
    }

    /**
     * Any continue-watch change fetches the whole continue-watch row again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp resp) {
        mPresenter.getContinueWatch();
    }

    /**
     * The purchase history is fetched with the session token. A failure continues with null
     * history, which checkOtherLogicForSeries treats as no purchase. After success, loading stays
     * on until openSeriesPlayer finishes.
     */
    public void getHistoryPurchase(ContentBean contentBean) {
        setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(new DownloadListModel().getPurchaseHistory(sessionToken),
                new DefaultObserver<PurchaseHistorybean>() {
            @Override
            public void onSuccess(PurchaseHistorybean historybean) {
                HomeListFragment.this.openSeriesPlayer(historybean, contentBean);
            }

            @Override
            public void onError(Throwable e) {
                HomeListFragment.this.setLoadingVisibility(false);
                HomeListFragment.this.openSeriesPlayer(null, contentBean);
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Fetches the series detail, copies the restricted flag from the episode matching contentBean,
     * and stores that episode, the detail, the history and the episode number in fields so the PIN
     * dialogs can resume later. If mBean is still null after the scan, "Series is not available"
     * is shown. Restricted episodes go through checkSeriesParentPin, others straight to
     * checkOtherLogicForSeries.
     */
    public void openSeriesPlayer(PurchaseHistorybean historybean, ContentBean contentBean) {
        setLoadingVisibility(true);
        subscribeNetworkTask(new SeriesDetailModel().getDetail(contentBean.getSeriesTitle(), 100),
                new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean bean) {
                for (DetailSeriesBean.ResultsBean result : bean.getResults()) {
                    if (contentBean.getContentId().equals(result.getContentId())) {
                        contentBean.setRestricted(result.isRestricted());
                        HomeListFragment.this.mBean = result;
                    }
                }
                HomeListFragment.this.mHistorybean = historybean;
                HomeListFragment.this.mResponse = bean;
                HomeListFragment.this.episodeNumber = contentBean.getEpisodeNumber();
                if (HomeListFragment.this.mBean == null) {
                    MessageDialogFragment.build("Series is not available", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {}
                    }, HomeListFragment.this.getResources().getString(R.string.OK))
                            .show(HomeListFragment.this.getFragmentManager(), "HomeListFragment");
                } else if (HomeListFragment.this.mBean.isRestricted()) {
                    HomeListFragment.this.checkSeriesParentPin();
                } else {
                    HomeListFragment.this.checkOtherLogicForSeries(HomeListFragment.this.mHistorybean,
                            HomeListFragment.this.mBean, HomeListFragment.this.mResponse,
                            contentBean.getEpisodeNumber());
                }
            }

            @Override
            public void onComplete() {
                // Loading is turned off here after a success, and in onError after a failure.
                HomeListFragment.this.setLoadingVisibility(false);
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                HomeListFragment.this.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Same decision table as checkNormalParentPin, but on the cached profileBean and with request
     * code 4. Matching and unrestricted cases continue to checkOtherLogicForSeries. A profile with
     * a main account id and no PIN on it opens showParentControlDialog, whose confirm goes to
     * jumpToPlayer.
     */
    private void checkSeriesParentPin() {
        isClicker = true;
        if (contentBean.isRestricted()) {
            String savedPin = (String) SPUtils.get("pin", "");
            if (profileBean != null) {
                if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                    if (profileBean.getMainAccountId() == null) {
                        showPinDialog(4);
                    } else {
                        showParentControlDialog();
                    }
                } else if (TextUtils.isEmpty(savedPin)) {
                    showSeriesParentControlDialog();
                } else if (savedPin.equals(profileBean.getParentalControlPin())) {
                    checkOtherLogicForSeries(mHistorybean, mBean, mResponse, contentBean.getEpisodeNumber());
                } else {
                    showSeriesParentControlDialog();
                }
            }
        } else {
            checkOtherLogicForSeries(mHistorybean, mBean, mResponse, contentBean.getEpisodeNumber());
        }
    }

    /**
     * Like showParentControlDialog, but a click without a tag resumes the series checks with the
     * stored episode, detail and history.
     */
    private void showSeriesParentControlDialog() {
        ComfirmPINDialog.build(profileBean.getParentalControlPin(), true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    Intent intent = new Intent(HomeListFragment.this.getActivity(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", HomeListFragment.this.getResources().getString(R.string.reset_pin_title));
                    HomeListFragment.this.startActivity(intent);
                } else {
                    HomeListFragment.this.checkOtherLogicForSeries(HomeListFragment.this.mHistorybean,
                            HomeListFragment.this.mBean, HomeListFragment.this.mResponse,
                            HomeListFragment.this.contentBean.getEpisodeNumber());
                }
            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * Final checks before episode playback. Availability: an episode with neither date, or whose
     * end date makes TimeUtils.compareCurrentTime return anything but -1, gets the unavailable
     * dialog. Season pass: when the first result has a pass end date that passes the same test, a
     * purchase must exist and must not be a non-"buy" product or "EXPIRED"; otherwise the expired
     * dialog appears. onReset releases the tap guard before each dialog.
     */
    public void checkOtherLogicForSeries(PurchaseHistorybean historybean, DetailSeriesBean.ResultsBean bean,
            DetailSeriesBean seriesBean, int episodeNumber) {
        if (bean != null) {
            String availableTo = bean.getAvailableTo();
            String availableFrom = bean.getAvailableFrom();
            if (availableTo == null) {
                if (availableFrom == null) {
                    onReset();
                    showHomeAvailableDialog();
                    return;
                }
            } else if (TimeUtils.compareCurrentTime(availableTo) != -1) {
                onReset();
                showHomeAvailableDialog();
                return;
            }
        }
        List<DetailSeriesBean.ResultsBean> results = seriesBean.getResults();
        if (results != null && seriesBean.getResults().size() != 0
                && seriesBean.getResults().get(0).getSeasonPassTill() != null
                && TimeUtils.compareCurrentTime(seriesBean.getResults().get(0).getSeasonPassTill()) != -1) {
            if (historybean == null) {
                onReset();
                showHomeExpiredDialog();
                return;
            }
            PurchaseHistorybean.ResultsBean historyBean = TicketDetailUtils.getHistoryBean(historybean,
                    seriesBean.getResults().get(0).getSeriesTitle());
            if (historyBean.getProductInfo() != null) {
                if (!"buy".equals(historyBean.getProductInfo().getRent_buy())) {
                    onReset();
                    showHomeExpiredDialog();
                    return;
                }
                if (historyBean.getStatus().equals("EXPIRED")) {
                    onReset();
                    showHomeExpiredDialog();
                    return;
                }
            }
        }
        // A downloaded episode plays offline from the stored URL. Free and ticket series go to
        // checkSeriesAuth, with a flag telling whether the episode has a season-pass date. Other
        // series need a MAX plan for checkSubscription; without one they go to addSubscription.
        if (downloadTaskBeanHashMap != null && downloadTaskBeanHashMap.get(bean.getContentId()) != null) {
            DetailSeriesBean.ResultsBean episode = new DetailSeriesBean.ResultsBean();
            for (DetailSeriesBean.ResultsBean result : seriesBean.getResults()) {
                if (contentBean.getContentId().equals(result.getContentId())) {
                    episode = result;
                }
            }
            Intent intent = new Intent(getContext(), SeriesPlayActivity.class);
            intent.putExtra("isDownload", true);
            intent.putExtra("url", downloadTaskBeanHashMap.get(episode.getContentId()).getUrl());
            intent.putExtra("content_id", episode.getContentId());
            intent.putExtra("title", episode.getEpisodeTitle());
            intent.putExtra("content_type", "Episode");
            intent.putExtra("genre", episode.getGenre());
            intent.putExtra("bean", seriesBean);
            intent.putExtra("season_number", episode.getSeasonNumber());
            // The player takes a zero-based index, so episode 5 becomes position 4.
            intent.putExtra("position", episode.getEpisodeNumber() - 1);
            intent.putExtra("rating", episode.getRating());
            intent.putExtra("ratings", episode.getSeriesRatings());
            intent.putExtra("content_sub_type", GtmData.getSubType(episode));
            intent.putExtra("is_prime", episode.getPackageList() != null && episode.getPackageList().size() == 1
                    && episode.getPackageList().contains("Prime"));
            intent.putExtra("from", "Home_CONTINUE WATCHING");
            List<String> packageList = episode.getPackageList();
            String channel = "default";
            if (packageList != null) {
                if (episode.getPackageList().contains("Prime") && episode.getPackageList().contains("Default")) {
                    channel = "both";
                } else if (!episode.getPackageList().contains("Default") && episode.getPackageList().contains("Prime")) {
                    channel = "prime";
                }
            }
            intent.putExtra("is_channel", channel);
            startActivity(intent);
        } else if (contentBean.isFree()) {
            mPresenter.checkSeriesAuth(bean.getSeasonPassTill() != null, bean.getContentId(), "Episode", seriesBean,
                    episodeNumber);
        } else if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
            mPresenter.checkSeriesAuth(bean.getSeasonPassTill() != null, bean.getContentId(), "Episode", seriesBean,
                    episodeNumber);
        } else {
            if (profileBean != null && profileBean.hasMaxOrOneMaxPlan()) {
                mPresenter.checkSubscription(bean.getContentId(), "Episode", seriesBean, episodeNumber);
            } else {
                mPresenter.addSubscription();
            }
        }
    }

    /**
     * Needs a session; without one it returns before any request is made. The purchase-history
     * entry for the item is found, with the last match winning, and only an "ACTIVE" or "CONSUMED"
     * purchase opens the purchase player. "ACTIVE" also sets "isfirst", and a product whose isCast
     * value equals "true" enables casting. Loading is hidden on completion.
     */
    private void openTicketPlayer(ContentBean contentBean) {
        setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        subscribeNetworkTask(new DownloadListModel().getPurchaseHistory(sessionToken),
                new DefaultObserver<PurchaseHistorybean>() {
            @Override
            public void onSuccess(PurchaseHistorybean historybean) {
                if (historybean != null) {
                    PurchaseHistorybean.ResultsBean purchase = new PurchaseHistorybean.ResultsBean();
                    for (PurchaseHistorybean.ResultsBean result : historybean.getResults()) {
                        if (result.getContentId().equals(contentBean.getContentId())) {
                            purchase = result;
                        }
                    }
                    if (purchase.getStatus().equals("ACTIVE") || purchase.getStatus().equals("CONSUMED")) {
                        Intent intent = new Intent(HomeListFragment.this.mContext, PurchaseMoviePlayerActicity.class);
                        intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                        intent.putExtra("content_id", contentBean.getContentId());
                        intent.putExtra("title", contentBean.getTitle());
                        intent.putExtra("genre", contentBean.getGenre());
                        intent.putExtra("content_type", "Movie");
                        intent.putExtra("live", contentBean.isLive());
                        intent.putExtra("language", contentBean.getLanguage());
                        intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                        intent.putExtra("ratings", contentBean.getRatings());
                        intent.putExtra("is_prime",
                                contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                                && contentBean.getPackageList().contains("Prime"));
                        List<String> packageList = contentBean.getPackageList();
                        String channel = "default";
                        if (packageList != null) {
                            if (contentBean.getPackageList().contains("Prime")
                                    && contentBean.getPackageList().contains("Default")) {
                                channel = "both";
                            } else if (!contentBean.getPackageList().contains("Default")
                                    && contentBean.getPackageList().contains("Prime")) {
                                channel = "prime";
                            }
                        }
                        intent.putExtra("is_channel", channel);
                        if (purchase.getStatus().equals("ACTIVE")) {
                            intent.putExtra("isfirst", "first");
                        }
                        if (purchase.getProductInfo() != null && "true".equals(purchase.getProductInfo().isCast())) {
                            intent.putExtra("cast", "isSupportCast");
                        }
                        HomeListFragment.this.startActivity(intent);
                    }
                }
            }

            @Override
            public void onComplete() {
                HomeListFragment.this.setLoadingVisibility(false);
                super.onComplete();
            }
        });
    }

    /**
     * Asks for confirmation. On a click with a view, the removal is reported and sent to the
     * presenter, typed "Movie" when the item has neither a series title nor a series name and
     * "Episode" otherwise.
     */
    @Override
    public void onDeleteComfirmClickListener(ContentBean contentBean) {
        RemoveContinueWatchDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    boolean isSeries = contentBean.getSeriesTitle() != null;
                    new GtmData()
                            .reportGTMCustomFirstClick(contentBean.getContentId(), isSeries ? "TVSeries" : "movie",
                            contentBean.getGenre(), isSeries ? "" : contentBean.getTitle(),
                            isSeries ? contentBean.getSeriesTitle() : "",
                            isSeries ? contentBean.getEpisodeTitleDetail() : "", "" + contentBean.getRatings(),
                            GtmData.getSubType(contentBean), GtmData.getDirectorOrCast(contentBean.getDirector()),
                            GtmData.getDirectorOrCast(contentBean.getCast()),
                            HomeListFragment.this.getActivity().getIntent().getStringExtra("utm_source"),
                            HomeListFragment.this.getActivity().getIntent().getStringExtra("utm_campaign"));
                    String contentType = contentBean.getSeriesTitle() == null && contentBean.getSeriesName() == null
                            ? "Movie" : "Episode";
                    HomeListFragment.this.mPresenter.removeContinueWatch(contentBean.getContentId(), contentType);
                }
            }
        }).show(getFragmentManager(), "");
    }

    /**
     * Continues after addSubscription with the refreshed profile. Without a MAX plan, it shows the
     * offer, whose confirm requests block data again, or a complete-purchase message when a plan
     * is pending. With a plan, or with no profile, it resumes: the "MaxSmart" case is blocked,
     * trailers open with channel "default", movies go to checkAuth and series to checkSeriesAuth
     * with the stored episode and detail.
     */
    @Override
    public void addSubscriptionRetrun() {
        setLoadingVisibility(false);
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        this.profileBean = profile;
        if (profile != null && !profile.hasMaxOrOneMaxPlan()) {
            if (!profileBean.hasMaxOrOneMaxPendingPlan()) {
                SubscriptDialog.build("default", getResources().getString(R.string.dialog_subscription_title),
                        new SubscriptDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        HomeListFragment.this.mPresenter.getBlockData();
                    }
                }).show(getFragmentManager(), "HomeListFragment");
            } else {
                MessageDialogFragment.build(mContext.getString(R.string.complete_purchase), null)
                        .show(getFragmentManager(), "HomeListFragment");
            }
        } else {
            if (profileBean != null && profileBean.hasMaxSmartSubscriptionNoSmartNetwork(mContext)) {
                responAuth(false, "MaxSmart", null);
                return;
            }
            if (isTrailer) {
                if (TextUtils.isEmpty(contentBean.getSeriesTitle())) {
                    Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                    intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                    intent.putExtra("content_id", contentBean.getContentId());
                    intent.putExtra("title", contentBean.getTitle() + " Trailer");
                    intent.putExtra("genre", contentBean.getGenre());
                    intent.putExtra("content_type", "Movie");
                    intent.putExtra("is_trailer", true);
                    intent.putExtra("rating", contentBean.getRating());
                    intent.putExtra("ratings", contentBean.getRatings());
                    intent.putExtra("language", contentBean.getLanguage());
                    intent.putExtra("director", GtmData.getDirectorOrCast(contentBean.getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(contentBean.getCast()));
                    intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                    intent.putExtra("is_prime",
                            contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                            && contentBean.getPackageList().contains("Prime"));
                    intent.putExtra("is_channel", "default");
                    intent.putExtra("from", "Home (MAX)");
                    if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
                        intent.putExtra("isplus", "ticket");
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                    intent.putExtra("imageUrl", contentBean.getImageLandscape480());
                    intent.putExtra("content_id", contentBean.getContentId());
                    if (contentBean.getSeasonNumber() > 0) {
                        intent.putExtra("title",
                                contentBean.getSeriesTitle() + " Season " + contentBean.getSeasonNumber() + " Trailer");
                    } else {
                        intent.putExtra("title", contentBean.getSeriesTitle() + " Trailer");
                    }
                    intent.putExtra("Episode", contentBean.getSeriesTitle());
                    intent.putExtra("genre", contentBean.getGenre());
                    intent.putExtra("language", contentBean.getLanguage());
                    intent.putExtra("content_type", "Episode");
                    intent.putExtra("is_trailer", true);
                    intent.putExtra("rating", contentBean.getRating());
                    intent.putExtra("ratings", contentBean.getRatings());
                    intent.putExtra("director", GtmData.getDirectorOrCast(contentBean.getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(contentBean.getCast()));
                    intent.putExtra("content_sub_type", GtmData.getSubType(contentBean));
                    intent.putExtra("is_prime",
                            contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                            && contentBean.getPackageList().contains("Prime"));
                    intent.putExtra("is_channel", "default");
                    intent.putExtra("from", "Home (MAX)");
                    if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
                        intent.putExtra("isplus", "ticket");
                    }
                    startActivity(intent);
                }
            } else if (TextUtils.isEmpty(contentBean.getSeriesTitle())) {
                mPresenter.checkAuth(contentBean.getContentId(), "Movie", contentBean);
            } else {
                mPresenter.checkSeriesAuth(false, mBean.getContentId(), "Episode", mResponse, episodeNumber);
            }
        }
    }

    /**
     * Needs the presenter's subscription bean. The time is saved before the dialog is built, and
     * the third argument is true when more than one offer exists. Example: last shown 23 hours
     * ago, skipped; 25 hours ago, shown again.
     */
    @Override
    public void showWinbackDialog() {
        if (mPresenter.subscriptionBean != null) {
            long lastShownAt = (Long) SPUtils.get("promation_time", 0L);
            // Shown at most once a day
            if (lastShownAt == 0L || lastShownAt <= System.currentTimeMillis() - 86400000L) {
                SPUtils.put("promation_time", System.currentTimeMillis());
                WinbackDialog.build(mPresenter.subscriptionBean,
                        mPresenter.cheapestSubscriptionBean,
                        mPresenter.offerList.size() > 1,
                        getActivity().getIntent().getStringExtra("utm_source"),
                        getActivity().getIntent().getStringExtra("utm_medium"),
                        getActivity().getIntent().getStringExtra("utm_campaign"),
                        getActivity().getIntent().getStringExtra("utm_term"),
                        getActivity().getIntent().getStringExtra("utm_content")).show(getFragmentManager(), "winback");
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_list;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }
}
