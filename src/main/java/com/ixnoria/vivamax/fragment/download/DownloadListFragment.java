/*
 * Shows the signed-in user's offline downloads, a horizontal strip of new releases, two native ad
 * slots and the remaining-download quota. `initView` sets up the strip and hides the download area
 * when there is no session token. `onSupportVisible` reloads both ads on each visit. It then
 * rebuilds the list from the local database when offline, or asks the presenter for watch history
 * and the download list after a short delay. Presenter callbacks through `IDownloadView` fill in
 * the list, counts and dialogs. Play and download actions pass a parental-PIN gate first, and the
 * fields `downloadTaskBean`, `isPlayer`, `downloadId`, `contentId` and `state` carry the pending
 * action across those asynchronous steps.
 */
package com.ixnoria.vivamax.fragment.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.adapter.DownloadListAdapter;
import com.ixnoria.vivamax.adapter.DownloadNewAdapter;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.MyListNativeAd;
import com.ixnoria.vivamax.ads.MyListNativeAdRenderer;
import com.ixnoria.vivamax.ads.gam.MobileGAMNativeAppOpenAdsUtils;
import com.ixnoria.vivamax.ads.pangle.MobilePangleNativeAdsUtils;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DataBean;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.CheckNetWorkDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.ReachedLimitDialog;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.fragment.detail.MovieDetailFragment;
import com.ixnoria.vivamax.fragment.detail.SeriesDetailFragment;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.presenter.DownloadPresenter;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.DownloadSettingHelper;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IDownloadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click target of both adapters, the button and edit views, and the presenter's view
 * callbacks, so most methods below run when the presenter or adapter calls them rather than from
 * inside this class.
 */
public class DownloadListFragment extends BaseFragment<DownloadPresenter> implements DownloadNewAdapter.ClickListener, IDownloadView, View.OnClickListener, DownloadListAdapter.OnItemClicker {
    @BindView(R.id.rv_download_list)
    RecyclerView mRvDownload;
    @BindView(R.id.rv_bottom_new)
    RecyclerView mRvNew;
    @BindView(R.id.fluid_view)
    FrameLayout mFlView;
    @BindView(R.id.fluid_view_bottom)
    FrameLayout mFlViewBottom;
    @BindView(R.id.download_count)
    TextView mTvCount;
    @BindView(R.id.edit_state)
    TextView mTvEdit;
    @BindView(R.id.description)
    TextView mTvDescription;
    @BindView(R.id.iv_download)
    ImageView mIconDownload;
    @BindView(R.id.login_to_download)
    Button mBtnLogin;
    @BindView(R.id.cl_bottom_new)
    ConstraintLayout mClBotomNew;
    @BindView(R.id.text_limit)
    TextView mTvLimit;
    @BindView(R.id.login_tip)
    TextView mTvLoginTip;
    @BindView(R.id.download_reset)
    TextView mTvRest;


    /**
     * Rebuilt on each `initDownload` call and holds only the first database task for each distinct
     * file name, so one row stands for a whole group.
     */
    private List<DownloadTaskBean> mDownloadList;

    /**
     * New-release items shown in the horizontal strip; `onClickListener` indexes into this list by
     * adapter position, so it must be the same list last given to `downloadNewAdapter`.
     */
    private List<ContentBean> mList;
    private DownloadListAdapter downloadListAdapter;
    /**
     * Task chosen for playback, set only in `jumpToPlayer`; later read by
     * `jumpToPlayerOrDownload`, `toPlay`, `getSeriesDetailData` and `responAuth` after the PIN and
     * auth steps finish.
     */
    private DownloadTaskBean downloadTaskBean;

    private UserProfileResp userProfileResp;


    /**
     * The ExoPlayer download whose state is being changed; `updateDownload` restarts or stops its
     * request, so `updateState` must store it first.
     */
    private Download mDownload;
    private String contentId;
    private String state;
    private String downloadId;
    /**
     * True when the pending gated action is playback and false when it is a download state change;
     * the PIN dialogs and subscription retry read it to know which path to resume.
     */
    private boolean isPlayer;
    /**
     * Per file-name totals (episode count, bytes downloaded, time code). The same map object is
     * handed to `DownloadListAdapter`, so clearing and refilling it in `initDownload` changes what
     * the adapter reads.
     */
    private Map<String, DataBean> titleMap = new HashMap<>();
    /**
     * Expired plus active downloads from the server; -1 means not known yet, and
     * `getDownloadCount(UserProfileResp)` skips the remaining-count text until it is set.
     */
    private int totalDownload = -1;
    /**
     * Remaining downloads last computed in `getDownloadCount(DownloadListBean)`, clamped at zero
     * and compared as text against `SubscriptionDownload`.
     */
    int data = 0;
    /**
     * Largest plan download limit, kept as text, among the active subscriptions; it stays null
     * until a profile with a max subscription arrives, and while null the server counts are not
     * shown.
     */
    private String SubscriptionDownload;
    private DownloadNewAdapter downloadNewAdapter;
    /**
     * Each slot keeps at most one live ad: either a custom-format ad or a wrapped standard native
     * ad. Every path that stores one kind destroys the other kind for that slot.
     */
    private NativeCustomFormatAd topCustomNativeAd;
    private NativeCustomFormatAd bottomCustomNativeAd;
    private MyListNativeAd topNativeAd;
    private MyListNativeAd bottomNativeAd;

    /**
     * Placement names tried in order for ad levels 0, 1 and 2 (and above) of the top slot.
     */
    private static final String DOWNLOAD_TOP_PRIMARY = "download_page_top";
    private static final String DOWNLOAD_TOP_BACKUP = "download_page_top_backup";
    private static final String DOWNLOAD_TOP_FINAL = "download_page_top_final";

    private static final String DOWNLOAD_BOTTOM_PRIMARY = "download_page_bottom";
    private static final String DOWNLOAD_BOTTOM_BACKUP = "download_page_bottom_backup";
    private static final String DOWNLOAD_BOTTOM_FINAL = "download_page_bottom_final";

    /**
     * Compared against normalized formats: "native" and "app_native" must match exactly, while
     * "3adbanner" is matched as a substring.
     */
    private static final String FORMAT_NATIVE = "native";
    private static final String FORMAT_APP_NATIVE = "app_native";
    private static final String FORMAT_NATIVE_3AD_BANNER = "3adbanner";

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static DownloadListFragment build() {
        return new DownloadListFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_download_list;
    }

    @Override
    protected DownloadPresenter initPresenter() {
        return new DownloadPresenter(getContext(), this);
    }

    /**
     * Also called again from `onSupportVisible` while logged out, so the strip list and adapter
     * are recreated each time. The `getItemDecorationCount` check keeps the 32dp tablet spacing
     * from stacking on repeated calls.
     */
    @Override
    protected void initView() {
        mList = new ArrayList<>();
        downloadNewAdapter = new DownloadNewAdapter(mList, getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvNew.setAdapter(downloadNewAdapter);
        if (ScreenUtils.isPad(getContext()) && mRvNew.getItemDecorationCount() == 0) {
            mRvNew.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.right = ScreenUtils.dip2px(mContext, 32.0F);
                }
            });
        }
        mRvNew.setLayoutManager(layoutManager);
        // An empty session token means logged out: every download control is hidden and only the
        // login tip and button stay visible.
        if (TextUtils.isEmpty( (String) SPUtils.get("session_token", ""))) {
            mTvDescription.setVisibility(View.GONE);
            mIconDownload.setVisibility(View.GONE);
            mTvLoginTip.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mTvLimit.setVisibility(View.GONE);
            mTvCount.setVisibility(View.GONE);
            mTvRest.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
            mRvDownload.setVisibility(View.GONE);
            mClBotomNew.setVisibility(View.GONE);
        } else {
            mClBotomNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Starts the new-release request; if a profile was cached earlier, the plan limit label is
        // filled at once, before any network reply.
        mPresenter.getNewData();
        userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        if (userProfileResp != null) {
            getDownloadCount(userProfileResp);
        }

    }

    @Override
    protected void initEvent() {
        mTvEdit.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    /**
     * Both slots start at level 0, the primary placement; failures move each slot forward on its
     * own.
     */
    private void initAd() {
        loadDownloadTopAd(false);
        loadDownloadBottomAd(false);
    }

    /**
     * Maps the boolean form to a level: false gives 0 (primary) and true gives 1 (backup).
     */
    private void loadDownloadTopAd(boolean isBackup) {
        loadDownloadTopAd(isBackup ? 1 : 0);
    }

    /**
     * Level picks the placement: 0 or below is primary, 1 is backup, anything higher is final. For
     * example, a missing primary config calls `onDownloadTopAdFailed(0)`, which calls this method
     * with 1.
     */
    private void loadDownloadTopAd(int level) {
        String placement;
        if (level <= 0) {
            placement = DOWNLOAD_TOP_PRIMARY;
        } else if (level == 1) {
            placement = DOWNLOAD_TOP_BACKUP;
        } else {
            placement = DOWNLOAD_TOP_FINAL;
        }

        // A missing config, or one the ad plan blocks, counts as a load failure, so the chain
        // moves to the next placement without making a request.
        AdsResult result = findNativeResultByPlacement(placement);
        if (result == null) {
            onDownloadTopAdFailed(level);
            return;
        }
        if (!AdsPlanGate.shouldShowByPlan(result)) {
            AdsRepository.getInstance().sendReport(result, -1, "download top ad blocked by ad plan");
            onDownloadTopAdFailed(level);
            return;
        }

        // Both values are normalized, so a format such as "Native-3AdBanner" becomes
        // "native_3adbanner" and matches the custom-banner path; the top slot also accepts the
        // match in the unit path.
        String format = normalize(result.getAdFormat());
        String unitPath = normalize(result.getAdPartnerUnitPath());
        if (format.contains(FORMAT_NATIVE_3AD_BANNER) || unitPath.contains(FORMAT_NATIVE_3AD_BANNER)) {
            loadNative3AdBanner(result, level, true);
        } else {
            loadStandardNativeAd(result, level, true);
        }
    }

    private void loadDownloadBottomAd(boolean isBackup) {
        loadDownloadBottomAd(isBackup ? 1 : 0);
    }

    private void loadDownloadBottomAd(int level) {
        String placement;
        if (level <= 0) {
            placement = DOWNLOAD_BOTTOM_PRIMARY;
        } else if (level == 1) {
            placement = DOWNLOAD_BOTTOM_BACKUP;
        } else {
            placement = DOWNLOAD_BOTTOM_FINAL;
        }

        AdsResult resultBottom = findNativeResultByPlacement(placement);
        if (resultBottom == null) {
            onDownloadBottomAdFailed(level);
            return;
        }
        if (!AdsPlanGate.shouldShowByPlan(resultBottom)) {
            AdsRepository.getInstance().sendReport(resultBottom, -1, "download bottom ad blocked by ad plan");
            onDownloadBottomAdFailed(level);
            return;
        }
        String formatBottom = normalize(resultBottom.getAdFormat());
        // A format containing "3adbanner" takes the custom-banner path here; a match only in the
        // unit path goes to the standard native loader.
        if (formatBottom.contains(FORMAT_NATIVE_3AD_BANNER)) {
            loadNative3AdBanner(resultBottom, level, false);
        } else {
            loadStandardNativeAd(resultBottom, level, false);
        }
    }

    /**
     * Loads a partner native ad for either slot. Every failure route calls the failure handler for
     * that slot with the current level, so the fallback chain always moves forward.
     */
    private void loadStandardNativeAd(AdsResult result, int level, boolean isFirstAd) {
        Context context = getContext();
        // With the fragment detached there is no context to load with, so this is treated as a
        // failed level.
        if (context == null) {
            if (isFirstAd) {
                onDownloadTopAdFailed(level);
            } else {
                onDownloadBottomAdFailed(level);
            }
            return;
        }

        // The partner name is trimmed and lowercased before matching, and each loader accepts two
        // aliases; any other partner is reported and skipped.
        String partner = safeLower(result.getAdPartner());
        boolean gamLoader = false;
        boolean pangleLoader = false;
        if ("partner_1".equals(partner) || "pangle".equals(partner)) {
            pangleLoader = true;
        } else if ("partner_3".equals(partner) || "viva_gam".equals(partner)) {
            gamLoader = true;
        }

        if (!gamLoader && !pangleLoader) {
            AdsRepository.getInstance().sendReport(result, -1, "unsupported native ad partner: " + result.getAdPartner());
            if (isFirstAd) {
                onDownloadTopAdFailed(level);
            } else {
                onDownloadBottomAdFailed(level);
            }
            return;
        }

        if (pangleLoader) {
            // A Pangle success that delivers a null ad is reported and treated as a failure; the
            // `Runnable` passed next is the loader's error callback.
            MobilePangleNativeAdsUtils.loadAd(context, result, new MobilePangleNativeAdsUtils.OnLoadSuccess() {
                @Override
                public void onSuccess(PAGNativeAd pagNativeAd) {
                    if (pagNativeAd == null) {
                        AdsRepository.getInstance().sendReport(result, -1, "pangle native ad loaded with null ad");
                        if (isFirstAd) {
                            onDownloadTopAdFailed(level);
                        } else {
                            onDownloadBottomAdFailed(level);
                        }
                        return;
                    }
                    renderStandardNativeAd(new MyListNativeAd.Pangle(pagNativeAd), isFirstAd);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (isFirstAd) {
                        onDownloadTopAdFailed(level);
                    } else {
                        onDownloadBottomAdFailed(level);
                    }
                }
            });
            // Returning here keeps the Pangle path from also starting a GAM load.
            return;
        }

        // The GAM path follows the same rules: a null ad is reported and fails the level, and the
        // error lambda fails it without a report.
        MobileGAMNativeAppOpenAdsUtils.loadAd(context, result, ad -> {
            if (ad == null) {
                AdsRepository.getInstance().sendReport(result, -1, "gam native ad loaded with null ad");
                if (isFirstAd) {
                    onDownloadTopAdFailed(level);
                } else {
                    onDownloadBottomAdFailed(level);
                }
                return;
            }
            renderStandardNativeAd(new MyListNativeAd.Gam(ad), isFirstAd);
        }, error -> {
            if (isFirstAd) {
                onDownloadTopAdFailed(level);
            } else {
                onDownloadBottomAdFailed(level);
            }
        });
    }

    /**
     * Runs when an ad arrives, possibly after the user left. If the fragment is no longer added,
     * or the slot's container is gone, the new ad is destroyed so it does not linger. Otherwise
     * any older ad of either kind in that slot is destroyed before the new one is kept.
     */
    private void renderStandardNativeAd(MyListNativeAd nativeAd, boolean isFirstAd) {
        if (!isAdded()) {
            MyListNativeAd.destroyIfNeeded(nativeAd);
            return;
        }

        FrameLayout container = isFirstAd ? mFlView : mFlViewBottom;
        if (container == null) {
            MyListNativeAd.destroyIfNeeded(nativeAd);
            return;
        }

        if (isFirstAd) {
            if (topCustomNativeAd != null) {
                topCustomNativeAd.destroy();
                topCustomNativeAd = null;
            }
            MyListNativeAd.destroyIfNeeded(topNativeAd);
            topNativeAd = nativeAd;
        } else {
            if (bottomCustomNativeAd != null) {
                bottomCustomNativeAd.destroy();
                bottomCustomNativeAd = null;
            }
            MyListNativeAd.destroyIfNeeded(bottomNativeAd);
            bottomNativeAd = nativeAd;
        }

        View adView = LayoutInflater.from(getActivity()).inflate(R.layout.card_my_list_native_ad, container, false);
        // The renderer's close callback clears the same slot through `dismissDownloadSlotAd`.
        MyListNativeAdRenderer.bind(adView, nativeAd, () -> dismissDownloadSlotAd(isFirstAd));
        // Old views are removed before adding, so the slot never shows two ads at once.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The unit string holds an ad unit and a template id joined by the last underscore. For
     * example, "/unit/path_tpl" splits into "/unit/path" and "tpl". Strings with no underscore, an
     * underscore at index 0 or a trailing underscore are reported and fail the level; an all-empty
     * config gives "" and fails the same way.
     */
    private void loadNative3AdBanner(AdsResult result, int level, boolean isFirstAd) {
        String unitId = firstNonEmpty(result.getAdPartnerUnitPath(), result.getAdPartnerUnitId(), result.getAdPartnerAppId());
        int lastUnderscore = unitId.lastIndexOf("_");
        if (lastUnderscore <= 0 || lastUnderscore >= unitId.length() - 1) {
            AdsRepository.getInstance().sendReport(result, -1, "native_3adbanner ad unit is invalid");
            if (isFirstAd) {
                onDownloadTopAdFailed(level);
            } else {
                onDownloadBottomAdFailed(level);
            }
            return;
        }

        String fixedUnitId = unitId.substring(0, lastUnderscore);
        String templateId = unitId.substring(lastUnderscore + 1);
        // Builds the loader on the application context, so it does not hold this fragment's
        // context.
        AdLoader adLoader = new AdLoader.Builder(MyApplication.sContext, fixedUnitId)
                .forCustomFormatAd(templateId, ad -> {
                    // The callback can arrive after the fragment detached; in that case the ad is
                    // destroyed and nothing is kept.
                    if (!isAdded()) {
                        ad.destroy();
                        return;
                    }

                    if (isFirstAd) {
                        if (topCustomNativeAd != null) {
                            topCustomNativeAd.destroy();
                        }
                        topCustomNativeAd = ad;
                        MyListNativeAd.destroyIfNeeded(topNativeAd);
                        topNativeAd = null;
                    } else {
                        if (bottomCustomNativeAd != null) {
                            bottomCustomNativeAd.destroy();
                        }
                        bottomCustomNativeAd = ad;
                        MyListNativeAd.destroyIfNeeded(bottomNativeAd);
                        bottomNativeAd = null;
                    }

                    // The success report is sent only after the ad is stored and rendered.
                    renderNative3AdBanner(ad, isFirstAd);
                    AdsRepository.getInstance().sendReport(result);
                }, (ad, imageError) -> {
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdsRepository.getInstance().sendReport(result, loadAdError.getCode(), loadAdError.getMessage());
                        if (isFirstAd) {
                            onDownloadTopAdFailed(level);
                        } else {
                            onDownloadBottomAdFailed(level);
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the custom three-image layout. It binds up to three images with matching footer icons,
     * takes each text from the first non-empty asset key in its list, and sets up click handling.
     * If the container or activity is gone, nothing is drawn and the stored ad stays in its field.
     */
    private void renderNative3AdBanner(NativeCustomFormatAd customNativeAd, boolean isFirstAd) {
        FrameLayout container = isFirstAd ? mFlView : mFlViewBottom;
        if (container == null || getActivity() == null) {
            return;
        }

        View adView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_ad_layout, container, false);
        String firstImageUrl = bindCustomBannerImage(adView, R.id.iv_view1, customNativeAd, "ad_1_img", "ad_1_url");
        String secondImageUrl = bindCustomBannerImage(adView, R.id.iv_view2, customNativeAd, "ad_2_img", "ad_2_url");
        String thirdImageUrl = bindCustomBannerImage(adView, R.id.iv_view3, customNativeAd, "ad_3_img", "ad_3_url");
        bindCustomBannerIcon(adView, R.id.iv_footer_icon1, customNativeAd, "ad_1_img", "ad_1_url");
        bindCustomBannerIcon(adView, R.id.iv_footer_icon2, customNativeAd, "ad_2_img", "ad_2_url");
        bindCustomBannerIcon(adView, R.id.iv_footer_icon3, customNativeAd, "ad_3_img", "ad_3_url");

        TextView titleView = adView.findViewById(R.id.tv_custom_title);
        TextView descView = adView.findViewById(R.id.tv_custom_desc);
        TextView ctaView = adView.findViewById(R.id.tv_custom_cta);
        ImageView closeView = adView.findViewById(R.id.iv_close);

        String title = firstNonEmptyAdText(customNativeAd, "headline", "title", "ad_title", "ad_name", "name", "brand", "advertiser");
        String body = firstNonEmptyAdText(customNativeAd, "body", "description", "ad_desc", "ad_description", "subtitle", "sub_title");
        String cta = firstNonEmptyAdText(customNativeAd, "cta", "cta_text", "button_text", "btn_text", "call_to_action");
        // The click target is the first non-empty explicit URL asset; if there is none, it falls
        // back to the click URL of the first, then second, then third image.
        String clickUrl = firstNonEmpty(firstNonEmptyAdText(customNativeAd, "cta_url", "ad_url", "target_url", "click_url", "landing_url"),
                firstImageUrl, secondImageUrl, thirdImageUrl);

        // Text fallbacks: a missing title uses the generic ad label, a missing body repeats the
        // title, and a missing CTA uses the default CTA string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.ad_label);
        }
        if (TextUtils.isEmpty(body)) {
            body = title;
        }
        if (TextUtils.isEmpty(cta)) {
            cta = getString(R.string.native_ad_cta_default);
        }

        titleView.setText(title);
        descView.setText(body);
        ctaView.setText(cta);
        // Each CTA tap records a click on the "cta_url" asset first. If no URL was found it also
        // records a click on "ad_1_url"; otherwise it opens the URL directly.
        ctaView.setOnClickListener(view -> {
            performCustomClick(customNativeAd, "cta_url");
            if (TextUtils.isEmpty(clickUrl)) {
                performCustomClick(customNativeAd, "ad_1_url");
            } else {
                openExternalUrl(clickUrl);
            }
        });
        closeView.setOnClickListener(view -> dismissDownloadSlotAd(isFirstAd));

        ImageView adChoicesView = adView.findViewById(R.id.adChoices);
        // The asset keyed "3011" supplies an icon. When it is absent the view is hidden; when
        // present, tapping it records a click on that same key.
        NativeAd.Image adChoicesIcon = customNativeAd.getImage("3011");
        if (adChoicesIcon == null) {
            adChoicesView.setVisibility(View.GONE);
        } else {
            adChoicesView.setVisibility(View.VISIBLE);
            adChoicesView.setImageDrawable(adChoicesIcon.getDrawable());
            adChoicesView.setOnClickListener(view -> customNativeAd.performClick("3011"));
        }

        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the slot's click URL even when its image is missing, so the click-URL fallback in
     * `renderNative3AdBanner` still works. A missing image is made INVISIBLE, which keeps the
     * layout spacing; footer icons use GONE instead.
     */
    private String bindCustomBannerImage(View adView, int imageViewId, NativeCustomFormatAd customNativeAd, String imageKey, String urlKey) {
        ImageView imageView = adView.findViewById(imageViewId);
        if (imageView == null) {
            return "";
        }

        Drawable drawable = customNativeAd.getImage(imageKey) == null ? null : customNativeAd.getImage(imageKey).getDrawable();
        String clickUrl = safeAdText(customNativeAd, urlKey);
        if (drawable == null) {
            imageView.setVisibility(View.INVISIBLE);
            return clickUrl;
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(view -> {
            performCustomClick(customNativeAd, urlKey);
            openExternalUrl(clickUrl);
        });
        return clickUrl;
    }

    /**
     * Same binding as the main image, but a missing icon is GONE so the footer closes up, and no
     * URL is returned.
     */
    private void bindCustomBannerIcon(View adView, int imageViewId, NativeCustomFormatAd customNativeAd, String imageKey, String urlKey) {
        ImageView imageView = (ImageView) adView.findViewById(imageViewId);
        if (imageView == null) {
            return;
        }

        Drawable drawable = customNativeAd.getImage(imageKey) == null ? null : customNativeAd.getImage(imageKey).getDrawable();
        if (drawable == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        String clickUrl = safeAdText(customNativeAd, urlKey);
        imageView.setOnClickListener(view -> {
            performCustomClick(customNativeAd, urlKey);
            openExternalUrl(clickUrl);
        });
    }

    /**
     * Tries the keys in order and returns the first non-empty text; it returns "" if there are no
     * keys, if the ad is null or if every key is empty.
     */
    private String firstNonEmptyAdText(NativeCustomFormatAd customNativeAd, String... keys) {
        if (customNativeAd == null || keys == null) {
            return "";
        }
        for (String key : keys) {
            String value = safeAdText(customNativeAd, key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Any exception from `getText` is swallowed and reads as "", so an unknown asset key behaves
     * like an empty one.
     */
    private String safeAdText(NativeCustomFormatAd customNativeAd, String key) {
        if (customNativeAd == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            CharSequence value = customNativeAd.getText(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Records a click on the given asset key; errors are ignored so a bad key cannot break the tap
     * handler.
     */
    private void performCustomClick(NativeCustomFormatAd customNativeAd, String key) {
        if (customNativeAd == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            customNativeAd.performClick(key);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the URL in whatever app handles `ACTION_VIEW`. Exceptions, such as no app able to
     * handle the link, are ignored.
     */
    private void openExternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Destroys both ad kinds for the slot, clears the fields and empties the container. It runs
     * after the final level fails, when the user closes the ad, and in `onDestroyView`.
     */
    private void dismissDownloadSlotAd(boolean isFirstAd) {
        if (isFirstAd) {
            MyListNativeAd.destroyIfNeeded(topNativeAd);
            topNativeAd = null;
            if (topCustomNativeAd != null) {
                topCustomNativeAd.destroy();
                topCustomNativeAd = null;
            }
            hideDownloadSlot(mFlView);
        } else {
            MyListNativeAd.destroyIfNeeded(bottomNativeAd);
            bottomNativeAd = null;
            if (bottomCustomNativeAd != null) {
                bottomCustomNativeAd.destroy();
                bottomCustomNativeAd = null;
            }
            hideDownloadSlot(mFlViewBottom);
        }
    }

    /**
     * Boolean form of the top-slot failure handler; false is level 0 and true is level 1.
     */
    private void onDownloadTopAdFailed(boolean isBackup) {
        onDownloadTopAdFailed(isBackup ? 1 : 0);
    }

    /**
     * Level 0 moves to 1, level 1 moves to 2, and level 2 or above ends the chain by hiding the
     * slot. Each `initAd` call therefore tries at most three placements per slot.
     */
    private void onDownloadTopAdFailed(int level) {
        if (level <= 0) {
            loadDownloadTopAd(1);
        } else if (level == 1) {
            loadDownloadTopAd(2);
        } else {
            dismissDownloadSlotAd(true);
        }
    }

    /**
     * Boolean form of the bottom-slot failure handler, with the same mapping.
     */
    private void onDownloadBottomAdFailed(boolean isBackup) {
        onDownloadBottomAdFailed(isBackup ? 1 : 0);
    }

    private void onDownloadBottomAdFailed(int level) {
        if (level <= 0) {
            loadDownloadBottomAd(1);
        } else if (level == 1) {
            loadDownloadBottomAd(2);
        } else {
            dismissDownloadSlotAd(false);
        }
    }

    /**
     * Scans a snapshot of all ad configs and matches the placement against either the placement
     * field or the name, ignoring case. The first match with a native-type format wins; matches
     * with other formats are skipped and the scan continues. It returns null if nothing fits.
     */
    private AdsResult findNativeResultByPlacement(String placement) {
        List<AdsResult> allAds = AdsRepository.getInstance().getAllAdsSnapshot();
        for (AdsResult item : allAds) {
            if (item == null) {
                continue;
            }
            if (!placement.equalsIgnoreCase(item.getAdPlacement()) && !placement.equalsIgnoreCase(item.getName())) {
                continue;
            }
            String format = normalize(item.getAdFormat());
            if (FORMAT_APP_NATIVE.equals(format) || FORMAT_NATIVE.equals(format) || format.contains(FORMAT_NATIVE_3AD_BANNER)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Lowercases, trims and turns hyphens and spaces into underscores; for example " App-Native "
     * becomes "app_native" and null becomes "".
     */
    private String normalize(String value) {
        return safeLower(value).replace("-", "_").replace(" ", "_");
    }

    private String safeLower(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    /**
     * Returns the first argument that is neither null nor empty, or "" when there is none.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Tablets collapse the empty slot with GONE; phones keep its space with INVISIBLE.
     */
    private void hideDownloadSlot(FrameLayout view) {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        if (ScreenUtils.isPad(mContext)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on every visit to the page, so both ads reload each time. Logged out, it rebuilds the
     * logged-out layout. Offline but signed in, it builds the list from the local database only.
     * Online, it asks for watch history and then the server list after 500 ms; the list reply
     * lands in `getDownloadList`.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initAd();
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            initView();
        } else if (!NetworkUtil.isNetWorkAvailable(mContext) && !TextUtils.isEmpty(sessionToken)) {
            mTvLoginTip.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.GONE);
            mClBotomNew.setVisibility(View.VISIBLE);
            initDownload();
        } else {
            mTvLoginTip.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.GONE);
            mClBotomNew.setVisibility(View.VISIBLE);
            // The `Handler` posts on the current thread's looper, which is the main thread for
            // this lifecycle callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getWatchHistoryList();
                    mPresenter.getDownloadList(null);
                }
            }, 500);

        }
        // Resumes the adapter's periodic updates that `onSupportInvisible` stopped.
        if (downloadListAdapter != null) {
            downloadListAdapter.updateVaild();
        }
        mPresenter.addSubscription();
    }

    /**
     * Stops the adapter's updates while the page is hidden; `onSupportVisible` starts them again.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (downloadListAdapter != null) {
            downloadListAdapter.stopUpdate();
        }
    }

    /**
     * Ads are released before `super` so the slot containers are still bound when they are
     * cleared.
     */
    @Override
    public void onDestroyView() {
        dismissDownloadSlotAd(true);
        dismissDownloadSlotAd(false);
        super.onDestroyView();
    }

    /**
     * Takes the items of the section named "NEW RELEASES"; if several sections have that name the
     * last one wins. If the response is null or has no such section, the previous list is kept.
     */
    @Override
    public void onHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> resp) {
        if (resp != null) {
            for (int i = 0; i < resp.size(); i++) {
                if (resp.get(i).getName().equals("NEW RELEASES")) {
                    mList = resp.get(i).getItems();
                }
            }
        }
        downloadNewAdapter.setData(mList);
    }

    /**
     * A null bean or one with an empty result list shows the empty state. Otherwise the list is
     * rebuilt from the local database, not from the bean, so the server data only decides which
     * branch runs.
     */
    @Override
    public void getDownloadList(DownloadListBean bean) {
        if (bean == null || (bean != null && bean.getResults() != null && bean.getResults().size() == 0)) {
            mIconDownload.setVisibility(View.VISIBLE);
            mTvDescription.setVisibility(View.VISIBLE);
            mRvDownload.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
        } else {
            initDownload();
        }
    }

    /**
     * The total is set only when both the expired and active lists are present. Remaining equals
     * the limit minus expired minus active, clamped at 0; for example a limit of 5 with 1 expired
     * and 2 active gives 2. The count is shown only when a plan limit is known and the user has a
     * max subscription.
     */
    @Override
    public void getDownloadCount(DownloadListBean bean) {
        if (bean.getExpiredContent() != null && bean.getResults() != null) {
            totalDownload = bean.getExpiredContent().size() + bean.getResults().size();
        }
        if (SubscriptionDownload != null) {
            if (userProfileResp != null && userProfileResp.getActiveSubscriptions() != null
                    && userProfileResp.getActiveSubscriptions().size() > 0
                    && userProfileResp.hasMaxOrOneMaxSubscriptions()) {
                data = bean.getUserDownloadLimit() - (bean.getExpiredContent() == null ? 0 : bean.getExpiredContent().size()) - bean.getResults().size();
                if (data <= 0) {
                    data = 0;
                }
                mTvCount.setText(String.format(getResources().getString(R.string.download_count), data));
                mTvCount.setVisibility(View.VISIBLE);
            }
            // The reset-date line follows these rules in order, and the last one wins. Its text is
            // set when the subscription is not "EXPIRED". It is shown when the remaining count
            // differs from the plan limit text and hidden when they match. Any
            // `compareCurrentTime` result other than -1 hides it. For example, a plan of "5" with
            // 5 remaining hides it.
            if (bean.getNextAvailableDownload() != null) {
                if (userProfileResp != null && userProfileResp.getSubscription() != null
                        && userProfileResp.getSubscription().getPlanInfo() != null && !userProfileResp.getSubscription().getStatus().equals("EXPIRED")) {
                    mTvRest.setText(String.format(getResources().getString(R.string.download_rest),
                            TimeUtils.parseDate(bean.getNextAvailableDownload())));
                    mTvRest.setVisibility(View.VISIBLE);
                }
                if (!SubscriptionDownload.equals(String.valueOf(data))) {
                    mTvRest.setVisibility(View.VISIBLE);
                } else {
                    mTvRest.setVisibility(View.GONE);
                }
                if (TimeUtils.compareCurrentTime(bean.getNextAvailableDownload()) != -1) {
                    mTvRest.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Reply to a state change started in `jumpToPlayerOrDownload`. "downloading" restarts
     * `mDownload`'s request through the tracker, while "paused" sets stop reason 1 on the manager,
     * which stops it. The list is then refreshed with the device's unique id.
     */
    @Override
    public void updateDownload(DownloadStateBean resp) {
        if (resp.getDownloadStatus().equals("downloading")) {
            DownloadUtils.getDownloadTracker(mContext).startDownload(mDownload.request);
        } else if (resp.getDownloadStatus().equals("paused")) {
            DownloadUtils.getDownloadManager(mContext).setStopReason(mDownload.request.id, 1);
        }
        mPresenter.getDownloadList(DownloadRequestUtil.getUniqueId(mContext));
    }

    /**
     * Looks the task up by content id first. If that fails, it strips the letters and reads the
     * rest as a numeric task id, which matches the "T" prefix `deleteItem` adds; for example "T42"
     * becomes 42.
     */
    @Override
    public void deleteDownload(String contentId) {

        DownloadTaskBean downloadedBean = DbUtil.findDownloadTasksByContentId(contentId);
        if(downloadedBean==null){
            downloadedBean = DbUtil.getDownloadTask(Long.parseLong(contentId.replaceAll("[a-zA-Z]", "")));
        }

        // The local ExoPlayer download, if any, is removed before the database row, using the
        // task's URL to find it.
        Download download = DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(downloadedBean.getUrl()));
        if (download != null) {
            DownloadUtils.getDownloadManager(mContext).removeDownload(download.request.id);
        }
        // The detail request uses `isDelete` true, so its reply only sends the delete analytics
        // event and does not start playback.
        if (downloadedBean.getContextType().contains("movie")) {
            mPresenter.getDownloadContentDetail("movie", downloadedBean.getContentId(), true);
        } else {
            mPresenter.getDownloadContentDetail("series", downloadedBean.getSeriesName(), true);
        }
        DbUtil.removeItem(downloadedBean);

        // Refreshes the list both without and with the device unique id, after the row is already
        // gone from the database.
        mPresenter.getDownloadList(null);
        mPresenter.getDownloadList(DownloadRequestUtil.getUniqueId(mContext));
    }

    @Override
    public void updateDownloadError() {

    }

    /**
     * A failed delete is shown as a network problem.
     */
    @Override
    public void deleteDownloadError() {
        CheckNetWorkDialog.build().show(getFragmentManager(), "network error");
    }

    /**
     * Picks the largest plan download limit among the active subscriptions; for example, limits
     * "3", "10" and "5" give "10". A plan reading "0" leaves `num` at 0, so the next plan is taken
     * as the first. If the server total is known, remaining equals limit minus total, clamped at
     * 0; for example 10 - 4 gives 6.
     */
    @Override
    public void getDownloadCount(UserProfileResp resp) {
        userProfileResp = resp;
        if (resp != null && resp.getActiveSubscriptions() != null && resp.getActiveSubscriptions().size() > 0) {
            if (userProfileResp.hasMaxOrOneMaxSubscriptions()) {
                int num = 0;
                for (ProfileSubscriptionBean bean : resp.getActiveSubscriptions()) {
                    String currentDownload = bean.getPlanInfo().getDownload();
                    if (num == 0) {
                        num = Integer.parseInt(currentDownload);
                        SubscriptionDownload = currentDownload;
                    } else {
                        int temNum = Integer.parseInt(currentDownload);
                        if (num < temNum) {
                            num = temNum;
                            SubscriptionDownload = currentDownload;
                        }
                    }
                }
                mTvLimit.setText(String.format(getResources().getString(R.string.limit_description), SubscriptionDownload));
                mTvLimit.setVisibility(View.VISIBLE);
                if (totalDownload != -1) {
                    mTvCount.setText(String.format(getResources().getString(R.string.download_count), Math.max(0, Integer.parseInt(SubscriptionDownload) - totalDownload)));
                    mTvCount.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Builds the list from the local database. Tasks are kept only when their user uid contains
     * the current profile's user id. They are grouped by file name, and the first task of each
     * group is the visible row. Each group's `DataBean` keeps the count, the bytes summed over its
     * downloads and a time code: -1 means no download exists, 0 means some are incomplete, and a
     * positive value is the earliest completion time.
     */
    private void initDownload() {


        List<DownloadTaskBean> list = DbUtil.getDownloadList();


        mDownloadList = new ArrayList<>();

        titleMap.clear();
        ProfileBean userProfileBean = (ProfileBean) SPUtils.getObject("profile");
        for (int i = 0; i < list.size(); i++) {
            // Tasks with no uid, or with no cached profile user id, are skipped, so a missing
            // profile gives an empty list.
            if (list.get(i).getUserUid() == null || userProfileBean == null || userProfileBean.getUser_id() == null || !list.get(i).getUserUid().contains(userProfileBean.getUser_id())) {
                continue;
            }
            Download download = list.get(i).getUrl() == null ? null : DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(list.get(i).getUrl()));
            // Starting a new group and finding an absent key do the same thing: record the first
            // task and set the time from its download state.
            if (titleMap.size() == 0) {
                DataBean dataBean = new DataBean();
                dataBean.setNumber(1);
                if (download == null) {//未下载
                    dataBean.setTime(-1);
                } else {

                    if (download.state == Download.STATE_COMPLETED) {
                        dataBean.setTime(download.updateTimeMs);
                        dataBean.setByteDownloaded(download.getBytesDownloaded());
                    } else {//缓存中或是暂停或是失败
                        dataBean.setByteDownloaded(download.getBytesDownloaded());
                        dataBean.setTime(0);
                    }

                }
                titleMap.put(list.get(i).getFileName(), dataBean);
                mDownloadList.add(list.get(i));
            } else {
                if (!titleMap.containsKey(list.get(i).getFileName())) {
                    DataBean dataBean = new DataBean();
                    dataBean.setNumber(1);
                    if (download == null) {//未下载
                        dataBean.setTime(-1);
                    } else {

                        if (download.state == Download.STATE_COMPLETED) {
                            dataBean.setTime(download.updateTimeMs);
                            dataBean.setByteDownloaded(download.getBytesDownloaded());
                        } else {//缓存中或是暂停或是失败
                            dataBean.setByteDownloaded(download.getBytesDownloaded());
                            dataBean.setTime(0);
                        }

                    }
                    titleMap.put(list.get(i).getFileName(), dataBean);
                    mDownloadList.add(list.get(i));
                } else {
                    // Merging into an existing group: a time of 0 becomes the completion time once
                    // any download completes, -1 moves to 0 or a time as soon as a download
                    // exists, and a positive time only moves earlier. For example, a not-started,
                    // a 20 MB in-progress and a 50 MB completed episode end at count 3, 70 MB and
                    // the completion time.
                    DataBean dataBean = titleMap.get(list.get(i).getFileName());
                    int count = dataBean.getNumber();
                    dataBean.setNumber(count + 1);
                    long time = dataBean.getTime();
                    if (time == 0) {//已有缓存数据
                        if (download != null) {
                            if (download.state == Download.STATE_COMPLETED) {
                                dataBean.setTime(download.updateTimeMs);
                            }
                            dataBean.setByteDownloaded(download.getBytesDownloaded() + dataBean.getByteDownloaded());
                        }

                    } else if (time == -1) {//未下载
                        if (download == null) {
                            dataBean.setTime(-1);
                        } else {
                            if (download.state == Download.STATE_COMPLETED) {
                                dataBean.setTime(download.updateTimeMs);
                                dataBean.setByteDownloaded(download.getBytesDownloaded() + dataBean.getByteDownloaded());
                            } else {//缓存中或是暂停或是失败
                                dataBean.setByteDownloaded(download.getBytesDownloaded() + dataBean.getByteDownloaded());
                                dataBean.setTime(0);
                            }
                        }
                    } else {//已有已下载数据
                        if (download != null) {
                            if (download.state == Download.STATE_COMPLETED && download.updateTimeMs < time) {
                                dataBean.setTime(download.updateTimeMs);
                            }
                            dataBean.setByteDownloaded(download.getBytesDownloaded() + dataBean.getByteDownloaded());
                        }

                    }
                    titleMap.put(list.get(i).getFileName(), dataBean);
                }
            }
        }


        // Empty list: on phones a hidden top slot becomes INVISIBLE so the empty state keeps its
        // layout, and an existing adapter is cleared.
        if (mDownloadList.isEmpty()) {
            mIconDownload.setVisibility(View.VISIBLE);
            mTvDescription.setVisibility(View.VISIBLE);
            if (mFlView.getVisibility() == View.GONE && !ScreenUtils.isPad(mContext)) {
                mFlView.setVisibility(View.INVISIBLE);
            }
            mRvDownload.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);

            if (downloadListAdapter != null) {
                downloadListAdapter.updateData(mDownloadList, false);
            }
        } else {
            mIconDownload.setVisibility(View.GONE);
            mTvDescription.setVisibility(View.GONE);
            mRvDownload.setVisibility(View.VISIBLE);
            // With rows present, a top slot left INVISIBLE collapses so the list can use the
            // space. The edit label is reset to "edit", which `onClick` uses to decide the next
            // toggle.
            if (mFlView.getVisibility() == View.INVISIBLE) {
                mFlView.setVisibility(View.GONE);
            }
            mTvEdit.setVisibility(View.VISIBLE);

            mTvEdit.setText(getResources().getString(R.string.edit));

            // The adapter is created once, holding the shared `titleMap` and stable ids; later
            // rebuilds go through `updateData`.
            if (downloadListAdapter == null) {
                downloadListAdapter = new DownloadListAdapter(getFragmentManager(), mDownloadList, getContext(), titleMap, this);
                downloadListAdapter.setHasStableIds(true);
                mRvDownload.setLayoutManager(new LinearLayoutManager(getContext()));
                mRvDownload.setAdapter(downloadListAdapter);
            } else {
                downloadListAdapter.updateData(mDownloadList, false);
            }

        }
    }


    /**
     * Items with no series title open movie detail by content id; the rest open series detail by
     * series title, both tagged as coming from "Download".
     */
    @Override
    public void onClickListener(int position) {
        if (mList.get(position).getSeriesTitle() == null) {
            start(MovieDetailFragment.build(mList.get(position).getContentId(), "Download"));
        } else {
            start(SeriesDetailFragment.build(mList.get(position).getSeriesTitle(), "Download"));
        }
    }

    /**
     * The edit button is visible only after `initDownload` has created the adapter. Its mode is
     * read from the current label text, so tapping it switches between "edit" and "done" and turns
     * delete mode on or off.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.edit_state:
                if (mTvEdit.getText().equals(getResources().getString(R.string.edit))) {
                    mTvEdit.setText(getResources().getString(R.string.done));
                    downloadListAdapter.showDelete(true);
                } else {
                    mTvEdit.setText(getResources().getString(R.string.edit));
                    downloadListAdapter.showDelete(false);

                }

                break;
            case R.id.login_to_download:
                Intent intent = new Intent(v.getContext(), LogInActivity.class);
                // Passes the hosting activity's utm extras on to the login screen.
                intent.putExtra("utm_source", getActivity().getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_campaign", getActivity().getIntent().getStringExtra("utm_campaign"));
                startActivity(intent);
                break;
        }
    }

    /**
     * Deletes every database task whose file name equals the title, so a whole group goes at once.
     * Each task is sent by content id, or by "T" plus its context id when the content id is null.
     */
    @Override
    public void deleteItem(String type, String title) {
        List<DownloadTaskBean> list = DbUtil.getDownloadList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFileName().equals(title)) {
                mPresenter.deleteDownload(list.get(i).getContentId() == null ? "T" + list.get(i).getContextId() : list.get(i).getContentId(), type);
            }
        }
    }

    /**
     * Opens the per-episode list for the group's file name, passing the cached profile.
     */
    @Override
    public void jumpToDetail(DownloadTaskBean data) {
        start(DownloadSeriesFragment.build(data.getFileName(), userProfileResp));
    }

    /**
     * This form goes straight to the presenter with no Wi-Fi, subscription or PIN checks.
     */
    @Override
    public void updateState(String downloadId, String contentId, String type) {
        mPresenter.updateDowload(downloadId, contentId, type);

    }

    /**
     * Saves the pending download-state request so it can resume after the gate. The gate checks
     * Wi-Fi-only mode first, then requires a subscription with plan info (otherwise the limit
     * dialog shows), then applies the PIN check to restricted content.
     */
    @Override
    public void updateState(String downloadId, String contentId, String type, Download download) {
        mDownload = download;
        this.contentId = contentId;
        this.state = type;
        this.downloadId = downloadId;
        isPlayer = false;
        // need check if download by wifi
        if (DownloadSettingHelper.isDownloadWifiOnly() && !NetworkUtil.isWifi(mContext)) {
            MessageDialogFragment.build(mContext.getString(R.string.download_error_without_wifi), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show(getFragmentManager(), "message");
            return;
        }

        if (userProfileResp != null && userProfileResp.getSubscription() != null
                && userProfileResp.getSubscription().getPlanInfo() != null) {
            DownloadTaskBean downloadTaskBean = DbUtil.findDownloadTasksByContentId(contentId);
            // A profile with no PIN set goes to PIN setup when it has no main-account id, or to
            // the confirm dialog otherwise. With a PIN set, a matching cached PIN proceeds at
            // once; a missing or different cached PIN opens the confirm dialog.
            if ("true".equals(downloadTaskBean.getRestricted())) {
                String cachePin = (String) SPUtils.get("pin", "");
                if (userProfileResp != null) {
                    if (TextUtils.isEmpty(userProfileResp.getParentalControlPin())) {
                        // pin not set up
                        if (userProfileResp.getMainAccountId() == null) {
                            showPinDialog();
                        } else {
                            showParentControlDialog(isPlayer);
                        }
                    } else {
                        if (TextUtils.isEmpty(cachePin)) {
                            showParentControlDialog(isPlayer);
                        } else {
                            if (cachePin.equals(userProfileResp.getParentalControlPin())) {
                                jumpToPlayerOrDownload(isPlayer);
                            } else {
                                showParentControlDialog(isPlayer);
                            }

                        }
                    }
                }
            } else {
                jumpToPlayerOrDownload(isPlayer);
            }
        } else {
            ReachedLimitDialog.build().show(getFragmentManager(), "limited");
        }


    }


    /**
     * Request code 3 links this to `onActivityResult`, which opens the PIN confirm dialog after
     * setup succeeds.
     */
    private void showPinDialog() {
        PINControlDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PINControlActivity.class);
                startActivityForResult(intent, 3);
            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * A tapped view carrying a tag means the user asked to reset the PIN; a view with no tag means
     * the PIN was accepted, so the pending action continues with the `isPlayer` value captured
     * here.
     */
    private void showParentControlDialog(boolean isPlayer) {
        ComfirmPINDialog.build("",  isPlayer,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                    startActivity(intent);
                } else {
                    jumpToPlayerOrDownload(isPlayer);
                }

            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * Playback of a completed download fetches detail when online, and that reply starts the
     * player; offline it plays at once with only the task data. An incomplete download asks for
     * auth first and continues in `responAuth`. The non-player path sends the saved download state
     * change, whose reply lands in `updateDownload`.
     */
    private void jumpToPlayerOrDownload(boolean isPlayer) {
        if (isPlayer) {
            Download download = DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(downloadTaskBean.getUrl()));
            if (download != null && download.state == Download.STATE_COMPLETED) {
                if (NetworkUtil.isNetWorkAvailable(mContext)) {
                    mPresenter.getDownloadContentDetail(downloadTaskBean.getContextType(), downloadTaskBean.getContentId(), false);
                } else {
                    toPlay(null);
                }
            } else {
                mPresenter.checkAuth(downloadTaskBean.getContentId(), "Movie");
            }
        } else {
            mPresenter.updateDowload(downloadId, contentId, state);
        }

    }


    /**
     * With `isDelete` set, this only sends the delete analytics event; otherwise it starts
     * playback with the detail.
     */
    @Override
    public void getMovieDetailData(DetailBean.ResultsBean resultsBean, boolean isDelete) {
        if (isDelete) {
            new GtmData().reportDeleteDownload(resultsBean.getContentId(), "movie", GtmData.getSubType(resultsBean), resultsBean.getGenre(),
                    resultsBean.getTitle(), "", "", resultsBean.getRatings() + "", "user");
        } else {


            toPlay(resultsBean);
        }
    }

    /**
     * Series playback builds its intent here; unlike `toPlay`, it attaches the presenter's
     * playback detail even when the series detail is null.
     */
    @Override
    public void getSeriesDetailData(DetailSeriesBean.ResultsBean resultsBean, boolean isDelete) {
        if (isDelete) {
            new GtmData().reportDeleteDownload(resultsBean.getContentId(), "TVSeries", GtmData.getSubType(resultsBean), resultsBean.getGenre(),
                    "", resultsBean.getSeriesTitle(), resultsBean.getEpisodeTitleDetail(), resultsBean.getRatings() + "", "user");
        } else {
            Intent intent = new Intent(mContext, MoviePlayerActivity.class);
            intent.putExtra("title", downloadTaskBean.getFileName());
            intent.putExtra("downloaded_data", downloadTaskBean);
            if (resultsBean != null) {
                intent.putExtra("content", resultsBean);
                intent.putExtra("imageUrl", resultsBean.getImageLandscape480());
            }
            if (DownloadPresenter.playBackDetailBean != null) {
                intent.putExtra("PlayBackDetailBean", DownloadPresenter.playBackDetailBean);
            }
            intent.putExtra("continue_time", downloadTaskBean.getLastContinueWatchTime());
            mContext.startActivity(intent);
        }
    }

    /**
     * Works without detail (`resultsBean` null) for offline play; the playback detail is attached
     * only when content detail is present.
     */
    private void toPlay(DetailBean.ResultsBean resultsBean) {
        Intent intent = new Intent(mContext, MoviePlayerActivity.class);
        intent.putExtra("title", downloadTaskBean.getFileName());
        intent.putExtra("downloaded_data", downloadTaskBean);
        if (resultsBean != null) {
            intent.putExtra("content", resultsBean);
            intent.putExtra("imageUrl", resultsBean.getImageLandscape480());

            if (DownloadPresenter.playBackDetailBean != null) {
                intent.putExtra("PlayBackDetailBean", DownloadPresenter.playBackDetailBean);
            }
        }
        intent.putExtra("continue_time", downloadTaskBean.getLastContinueWatchTime());
        mContext.startActivity(intent);
    }

    /**
     * A failed auth does nothing here; any message arrives through `responGeolock`.
     */
    @Override
    public void responAuth(boolean isSuccess) {
        if (isSuccess) {
            mPresenter.getDownloadContentDetail(downloadTaskBean.getContextType(), downloadTaskBean.getContentId(), false);
        }
    }

    /**
     * Chooses a dialog from the message text. "limit" with "seasonPill" gives the season limit
     * dialog. "limit" with a "1" passes the text between the first "1" and any next one; for
     * example "limit1abc" passes "abc". Any other "limit" message shows the plain limit dialog.
     * "No Subscription" shows either a finish-purchase message or a subscribe dialog that retries
     * the pending action.
     */
    @Override
    public void responGeolock(String message) {
        if (message != null && message.contains("limit")) {
            if (message.contains("seasonPill")) {
                StreamingLimitDialog.build(true, "").show(getFragmentManager(), "DownloadListFragment");
            } else {
                if (message.contains("1")) {
                    StreamingLimitDialog.build(true, message.split("1", -1)[1]).show(getFragmentManager(), "DownloadListFragment");
                } else {
                    StreamingLimitDialog.build(false, "").show(getFragmentManager(), "DownloadListFragment");
                }

            }
        } else if (message != null && message.contains("No Subscription")) {
            if (userProfileResp != null && userProfileResp.hasMaxOrOneMaxPendingSubscriptions()) {
                MessageDialogFragment.build("channel", mContext.getString(R.string.complete_purchase), null, false)
                        .show(getFragmentManager(), "DownloadListFragment");
            } else {
                SubscriptDialog.build(null, getResources().getString(R.string.dialog_subscription_title), new SubscriptDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        jumpToPlayerOrDownload(isPlayer);
                    }
                }).show(getFragmentManager(), "DownloadListFragment");
            }

        } else {
            // Any other message, including null, is shown as is.
            MessageDialogFragment.build(message, null).show(getFragmentManager(), "DownloadListFragment");
        }
    }

    /**
     * Starts the playback gate using the cached "profile" rather than `userProfileResp`. If the
     * content is restricted and no profile is cached, nothing further happens.
     */
    @Override
    public void jumpToPlayer(DownloadTaskBean downloadTaskBean) {
        this.downloadTaskBean = downloadTaskBean;
        isPlayer = true;
        if ("true".equals(downloadTaskBean.getRestricted())) {


            String cachePin = (String) SPUtils.get("pin", "");
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            if (profileBean != null) {
                if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                    // pin not set up
                    if (profileBean.getMainAccountId() == null) {
                        showPinDialog();
                    } else {
                        showParentControlDialog(isPlayer);
                    }
                } else {
                    if (TextUtils.isEmpty(cachePin)) {
                        showParentControlDialog(isPlayer);
                    } else {
                        if (cachePin.equals(profileBean.getParentalControlPin())) {
                            jumpToPlayerOrDownload(isPlayer);
                        } else {
                            showParentControlDialog(isPlayer);
                        }

                    }
                }
            }
        } else {
            jumpToPlayerOrDownload(isPlayer);
        }
    }

    /**
     * Only a successful return from PIN setup (request 3) reopens the confirm dialog for the
     * pending action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            showParentControlDialog(isPlayer);
        }
    }


}
