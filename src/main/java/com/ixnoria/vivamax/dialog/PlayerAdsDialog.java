/*
 * Shows a full-screen, non-cancelable dialog that plays player ads and reports back through
 * ProAdsListener or AdsListener when it ends. There are three flows. A legacy flow is driven by a
 * tag URL or a GamAdsBean. A structured flow looks up one AdsResult by placement and tries a
 * backup placement once. A player sequence flow walks one or two PlayerAdSlot entries through
 * main, backup and final stages, while the second slot preloads in parallel. Instream video runs
 * through the IMA AdsLoader and AdsManager built in initEvent; interstitials and native ads go
 * through MobileGAMInterstitialAdsUtils and MobilePangleNativeAdsUtils. The window stays
 * transparent until an ad is ready, and asynchronous callbacks check isAdFlowActive so they stop
 * once finishAndDismiss has set isDialogHandled.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.VideoAdPlayerAdapter;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.MyListPangleNativeAdBinder;
import com.ixnoria.vivamax.ads.gam.MobileGAMInterstitialAdsUtils;
import com.ixnoria.vivamax.ads.pangle.MobilePangleNativeAdsUtils;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Configured through the static build methods, which set the flow fields before the fragment is
 * shown; initEvent then reads those fields to pick a flow.
 */
public class PlayerAdsDialog extends BaseDialogFragment {
    /**
     * Used when structuredPrimaryPlacement or structuredBackupPlacement is empty, and as the
     * placement names when buildPlayerAdSequence gets no usable placements.
     */
    private static final String DEFAULT_PRE_ROLL_PLACEMENT = "pre_free_content";
    private static final String DEFAULT_PRE_ROLL_BACKUP_PLACEMENT = "pre_free_content_backup";
    /**
     * Format constants are compared after normalizeFormat, so values such as "Instream Video" or
     * "instream-video" match too.
     */
    private static final String FORMAT_INSTREAM_VIDEO = "instream_video";
    private static final String FORMAT_VIDEO_PREROLL = "video_preroll";
    private static final String FORMAT_INTERSTITIAL = "interstitial";
    private static final String FORMAT_APP_NATIVE = "app_native";
    private static final String FORMAT_APP_NATIVE_II = "app_native_ii";
    /**
     * Delay before a sequence Pangle native ad completes on its own; multiplied by 1000L this
     * gives 30000 ms for postDelayed.
     */
    private static final int PLAYER_NATIVE_AUTO_CLOSE_SECONDS = 30;

    /**
     * A non-null bean makes isStructuredFlow false. Its ad unit code becomes the IMA tag URL, and
     * it is the target of the GtmData success and fail reports.
     */
    public GamAdsBean.ResultsBean adsBean = null;
    /**
     * Legacy tag URL; any non-empty value also forces the legacy flow and takes priority over
     * adsBean.
     */
    private String url = null;
    /**
     * Handed back unchanged to AdsListener.endOfAds.
     */
    private String round = null;
    @BindView(R.id.player_view)
    VideoView mPlayerView;
    @BindView(R.id.ic_video_skip)
    TextView mTvVideoAdsSkip;
    @BindView(R.id.pb_bar)
    ProgressBar mProgress;
    /**
     * Only one listener is ever notified; when both are set, listener wins over proAdsListener.
     */
    private AdsListener listener;
    private ProAdsListener proAdsListener;
    /**
     * Drives updateProgress ticks and the native auto-close. release sets it to null, and
     * scheduleNativeAutoCloseIfNeeded creates a new one on demand.
     */
    Handler mHandler;
    Runnable runnable;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private ImaSdkFactory sdkFactory;
    @BindView(R.id.cl_ad_video_type)
    ConstraintLayout mClVideoAdLayout;
    @BindView(R.id.cl_ad_native_type)
    ConstraintLayout mClNativeAdLayout;
    @BindView(R.id.player_native_ad_content)
    View mNativeAdContentView;
    private String structuredPrimaryPlacement;
    private String structuredBackupPlacement;
    /**
     * The ad currently being shown in a structured or sequence flow. It is null in the legacy
     * flow, which is how the IMA listeners choose between structured fallback and GtmData
     * reporting.
     */
    private AdsResult currentAdsResult;
    /**
     * Lets the single-placement structured flow try its backup placement at most once.
     */
    private boolean hasTriedBackupPlacement;
    /**
     * Together with hasReportedStructuredFailure this makes the success and failure reports
     * one-shot and mutually exclusive per ad. Both flags are reset whenever a new ad starts.
     */
    private boolean hasReportedStructuredSuccess;
    private boolean hasReportedStructuredFailure;
    private boolean isCurrentBackupPlacement;
    /**
     * Set by the mid-roll builders to bypass AdsPlanGate.shouldShowByPlan; mid-roll ads still go
     * through shouldShowMidrollByAdPlans.
     */
    private boolean skipStructuredAdPlanGate;
    private boolean isMidrollStructuredAd;
    /**
     * Never cleared, so midrollAdDisplayedListener runs at most once per dialog even when two
     * slots display ads.
     */
    private boolean hasNotifiedMidrollAdDisplayed;
    private Runnable midrollAdDisplayedListener;
    private boolean isPlayerSequenceAd;
    /**
     * Filled only by buildPlayerAdSequence, in order. Index 0 is requested live and index 1 is
     * preloaded.
     */
    private final List<PlayerAdSlot> playerAdSlots = new ArrayList<>();
    /**
     * Preload state for playerAdSlots index 1 only. It is null when fewer than two slots exist or
     * no activity was attached when the flow started.
     */
    private PlayerAdPreload secondSlotPreload;
    private int currentPlayerAdSlotIndex;
    /**
     * The stage of the current slot (STAGE_MAIN, STAGE_BACKUP or STAGE_FINAL) that
     * requestNextPlayerAdStage advances from.
     */
    private int currentPlayerAdStage;
    /**
     * Stays false until a video or native ad is ready; onResume reads it to keep the window
     * transparent.
     */
    private boolean isDialogUiVisible;
    /**
     * Set once by finishAndDismiss. After that isAdFlowActive is false and further finish calls
     * return at once.
     */
    private boolean isDialogHandled;
    /**
     * Created lazily for GAM mid-roll video and reused for later ads in the same layout.
     */
    private View mGamMidrollClickBlocker;
    private Runnable nativeAutoCloseRunnable;

    /**
     * Tracks the background load of the second slot. loading covers the time from the first stage
     * attempt to a result, and ready or failed is the final outcome. showWhenReady records that
     * the first slot has finished and the second should be shown as soon as the load settles. GAM
     * preloads fill readyGamAd and Pangle preloads fill readyPangleAd; instream results fill
     * neither and are fetched from IMA when shown.
     */
    private static class PlayerAdPreload {
        private final PlayerAdSlot slot;
        private boolean loading;
        private boolean ready;
        private boolean failed;
        private boolean showWhenReady;
        private int readyStage;
        private AdsResult readyResult;
        private MobileGAMInterstitialAdsUtils.PreloadedMidrollAd readyGamAd;
        private PAGNativeAd readyPangleAd;

        private PlayerAdPreload(PlayerAdSlot slot) {
            this.slot = slot;
        }
    }

    /**
     * Names the three placements tried in order for one ad position. For primary
     * "pre_free_content_1" the backup is "pre_free_content_1_backup" and the final is
     * "pre_free_content_1_final".
     */
    private static class PlayerAdSlot {
        private static final int STAGE_MAIN = 0;
        private static final int STAGE_BACKUP = 1;
        private static final int STAGE_FINAL = 2;

        private final String primaryPlacement;
        private final String backupPlacement;
        private final String finalPlacement;

        private PlayerAdSlot(String primaryPlacement) {
            this.primaryPlacement = primaryPlacement;
            this.backupPlacement = primaryPlacement + "_backup";
            this.finalPlacement = primaryPlacement + "_final";
        }

        /**
         * Any stage other than STAGE_BACKUP or STAGE_FINAL, including STAGE_MAIN, maps to the
         * primary placement.
         */
        private String getPlacement(int stage) {
            if (stage == STAGE_BACKUP) {
                return backupPlacement;
            }
            if (stage == STAGE_FINAL) {
                return finalPlacement;
            }
            return primaryPlacement;
        }
    }

    /**
     * Builds the IMA pipeline once per view. The VideoView is wrapped in VideoAdPlayerAdapter, the
     * video layout becomes the ad display container, and the single AdsLoader is kept in a field
     * so every later request in the flow reuses it. Both listeners are attached before requestAds,
     * since load results only come back through them.
     */
    @Override
    protected void initEvent() {
        // Calls getDialog() directly, so this relies on the dialog already existing when initEvent
        // runs.
        hideNavigarionBar();
        mTvVideoAdsSkip.setVisibility(View.GONE);
        // Sets window alpha to 0 with no dim until an ad reports it is ready, so the user never
        // sees an empty dialog.
        hideDialogUiUntilAdReady();
        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(mPlayerView);
        mPlayerView.setMediaController(mediaController);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        VideoAdPlayerAdapter videoAdPlayerAdapter = new VideoAdPlayerAdapter(mPlayerView, audioManager);
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        final AdDisplayContainer adDisplayContainer =
                ImaSdkFactory.createAdDisplayContainer(mClVideoAdLayout, videoAdPlayerAdapter);
        ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
        final AdsLoader adsLoader = sdkFactory.createAdsLoader(getContext(), settings, adDisplayContainer);
        this.sdkFactory = sdkFactory;
        this.adsLoader = adsLoader;

        // Loader-level errors cover failed ad requests. Structured ads report once and fall back;
        // legacy ads send a GtmData "fail" and close with time 0.
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                if (currentAdsResult != null) {
                    reportStructuredFailure(currentAdsResult, getAdErrorMessage(adErrorEvent));
                    handleStructuredFailure(isCurrentBackupPlacement);
                    return;
                }
                if (adsBean != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.reportEnhancedAds(adsBean, "fail");
                }
                finishAndDismiss(0, false);
            }
        });

        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                // Each successful request replaces adsManager; the local copy lets the listeners
                // below tell whether they belong to the current manager.
                adsManager = adsManagerLoadedEvent.getAdsManager();
                final AdsManager loadedAdsManager = adsManager;
                adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorEvent adErrorEvent) {
                        // Destroys the manager only if it is still the current one, so an error
                        // from an older manager cannot tear down a newer ad.
                        if (adsManager != null && adsManager == loadedAdsManager) {
                            adsManager.destroy();
                            adsManager = null;
                        }
                        if (currentAdsResult != null) {
                            reportStructuredFailure(currentAdsResult, getAdErrorMessage(adErrorEvent));
                            handleStructuredFailure(isCurrentBackupPlacement);
                            return;
                        }
                        if (adsBean != null) {
                            GtmData gtmData = new GtmData();
                            gtmData.reportEnhancedAds(adsBean, "fail");
                        }
                        finishAndDismiss(0, false);
                    }
                });
                adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        if (adEvent.getType() == AdEvent.AdEventType.AD_PROGRESS) {
                            if (adEvent.getType().toString().equalsIgnoreCase("adloaderror")) {

                            }
                        }
                        // On LOADED the window becomes visible before start(), and the click
                        // blocker is then raised over the freshly visible layout.
                        switch (adEvent.getType()) {
                            case LOADED:
                                showDialogUiForVideo();
                                if (adsManager != null) {
                                    adsManager.start();
                                }
                                blockGamMidrollClickThroughIfNeeded();
                                break;
                            case STARTED:
                                // STARTED already counts as success, so the later completion call
                                // to reportStructuredSuccess is ignored by the one-shot flag.
                                if (currentAdsResult != null) {
                                    reportStructuredSuccess(currentAdsResult);
                                }
                                // Only the first call per mid-roll dialog reaches the display
                                // callback.
                                notifyMidrollAdDisplayed();
                                break;
                            // For structured ads, a fetch error falls back. For legacy ads it is
                            // reported and the dialog ends.
                            case AD_BREAK_FETCH_ERROR:
                                if (adsManager != null) {
                                    if (currentAdsResult != null) {
                                        reportStructuredFailure(currentAdsResult, "ad break fetch error");
                                    } else if (adsBean != null) {
                                        GtmData gtmData = new GtmData();
                                        gtmData.reportEnhancedAds(adsBean, "fail");
                                    }
                                    adsManager.destroy();
                                    adsManager = null;
                                }
                                if (currentAdsResult != null) {
                                    handleStructuredFailure(isCurrentBackupPlacement);
                                } else {
                                    finishAndDismiss(0, false);
                                }
                                break;
                            case ALL_ADS_COMPLETED:
                            case SKIPPED:
                            case COMPLETED:
                                // Ignores completion events from a manager that was replaced or
                                // destroyed. When ALL_ADS_COMPLETED follows COMPLETED it finds
                                // adsManager null and does nothing, so the slot advances once.
                                if (adsManager != null && adsManager == loadedAdsManager) {
                                    if (currentAdsResult != null) {
                                        reportStructuredSuccess(currentAdsResult);
                                    } else if (adsBean != null) {
                                        GtmData gtmData = new GtmData();
                                        gtmData.reportEnhancedAds(adsBean, "success");
                                    }
                                    adsManager.destroy();
                                    adsManager = null;
                                    // Moves a sequence to its next slot, or ends the dialog in the
                                    // other flows.
                                    completeCurrentStructuredAd();
                                }
                                break;
                        }
                    }
                });

                // init leads to the LOADED event handled above, which starts playback.
                AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsManager.init(adsRenderingSettings);
            }
        });

        requestAds(sdkFactory, adsLoader);

        mTvVideoAdsSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoView reports milliseconds; for example 12500 ms becomes 12 seconds watched,
                // passed to the listener.
                int currentSec = mPlayerView.getCurrentPosition() / 1000;
                // In a sequence, skipping ends only the current slot, so the next slot may still
                // play.
                if (isPlayerSequenceAd) {
                    completeCurrentStructuredAd();
                } else {
                    finishAndDismiss(currentSec, false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window can come back at full alpha on resume; reapplying 0 keeps it hidden until an
        // ad is ready.
        if (!isDialogUiVisible) {
            setDialogWindowAlpha(0f);
        }
    }

    /**
     * Chooses the flow. It is legacy when a URL or bean was given; otherwise it is a sequence when
     * built as one, and otherwise a single structured placement with one backup.
     */
    private void requestAds(ImaSdkFactory sdkFactory, AdsLoader adsLoader) {
        if (!isStructuredFlow()) {
            requestLegacyAds(sdkFactory, adsLoader);
            return;
        }
        if (isPlayerSequenceAd) {
            // Preloading starts before slot 0 is requested, so the second slot loads while the
            // first ad plays.
            startSecondSlotPreloadIfNeeded();
            currentPlayerAdSlotIndex = 0;
            requestPlayerAdSlot(PlayerAdSlot.STAGE_MAIN);
            return;
        }
        hasTriedBackupPlacement = false;
        requestStructuredAds(sdkFactory, adsLoader, false);
    }

    /**
     * The structured builders set neither adsBean nor url, so this is true for them. It is false
     * for legacy builds given a non-empty url or a non-null bean.
     */
    private boolean isStructuredFlow() {
        return adsBean == null && TextUtils.isEmpty(url);
    }

    private void requestLegacyAds(ImaSdkFactory sdkFactory, AdsLoader adsLoader) {
        // A non-empty URL wins over the bean and goes to IMA as the tag as-is.
        if (!TextUtils.isEmpty(url)) {
            requestInstreamAds(sdkFactory, adsLoader, url, null, false);
            return;
        }
        GamAdsBean gamAdsBean = (GamAdsBean) SPUtils.getObject("gam_ads");
        if (gamAdsBean != null && adsBean == null) {
            adsBean = gamAdsBean.getPreRollBean(FORMAT_VIDEO_PREROLL);
        }
        // Without a non-empty ad unit code there is nothing to request, so the dialog closes with
        // time 0.
        if (adsBean != null && !TextUtils.isEmpty(adsBean.getAd_unit_code())) {
            requestInstreamAds(sdkFactory, adsLoader, adsBean.getAd_unit_code(), null, false);
            return;
        }
        finishAndDismiss(0, false);
    }

    /**
     * Single-placement structured flow, checked in a fixed order: lookup, mid-roll plan gate,
     * general plan gate, then format with its required partner. Each rejection reports the found
     * ad and calls handleStructuredFailure, which tries the backup placement once and then closes.
     */
    private void requestStructuredAds(ImaSdkFactory sdkFactory, AdsLoader adsLoader, boolean useBackup) {
        String placement = resolveStructuredPlacement(useBackup);
        AdsResult adsResult = findStructuredAdsByPlacement(placement);
        if (adsResult == null) {
            handleStructuredFailure(useBackup);
            return;
        }
        // Mid-roll ads always face the mid-roll gate, even though the mid-roll builders set
        // skipStructuredAdPlanGate.
        if (isMidrollStructuredAd
                && !AdsPlanGate.shouldShowMidrollByAdPlans(adsResult.getAdPlans())) {
            AdsRepository.getInstance().sendReport(adsResult, -1, "Mid-roll ad blocked by ad plan");
            handleStructuredFailure(useBackup);
            return;
        }
        if (!skipStructuredAdPlanGate && !AdsPlanGate.shouldShowByPlan(adsResult)) {
            AdsRepository.getInstance().sendReport(adsResult, -1, "Player ad blocked by ad plan");
            handleStructuredFailure(useBackup);
            return;
        }
        if (isInstreamFormat(adsResult)) {
            if (!isGamPartner(adsResult)) {
                AdsRepository.getInstance().sendReport(adsResult, -1, "Instream ad partner must be GAM");
                handleStructuredFailure(useBackup);
                return;
            }
            // The tag comes from unit path, unit id or app id in that order; an empty result is
            // reported and treated as a failed placement.
            String tagUrl = resolveInstreamTagUrl(adsResult);
            if (TextUtils.isEmpty(tagUrl)) {
                AdsRepository.getInstance().sendReport(adsResult, -1, "Instream ad tag url is empty");
                handleStructuredFailure(useBackup);
                return;
            }
            requestInstreamAds(sdkFactory, adsLoader, tagUrl, adsResult, useBackup);
            return;
        }
        // Interstitials are accepted here only in mid-roll mode; a pre-roll interstitial falls
        // through to the unsupported-format report.
        if (isGamMidrollInterstitialFormat(adsResult)) {
            if (!isGamPartner(adsResult)) {
                AdsRepository.getInstance().sendReport(adsResult, -1, "Interstitial ad partner must be GAM");
                handleStructuredFailure(useBackup);
                return;
            }
            showGamMidrollInterstitial(adsResult, useBackup);
            return;
        }
        if (isAppNativeFormat(adsResult)) {
            if (!isPanglePartner(adsResult)) {
                AdsRepository.getInstance().sendReport(adsResult, -1, "App native ad partner must be pangle");
                handleStructuredFailure(useBackup);
                return;
            }
            showPangleNativeAds(adsResult, useBackup);
            return;
        }
        AdsRepository.getInstance().sendReport(adsResult, -1, "Unsupported player ad format: " + adsResult.getAdFormat());
        handleStructuredFailure(useBackup);
    }

    /**
     * Sequence lookup for the current slot at the given stage. A missing ad moves straight to the
     * next stage without a report. A found ad goes to showPlayerAdResult, with any non-main stage
     * marked as backup.
     */
    private void requestPlayerAdSlot(int stage) {
        if (!isAdFlowActive()) {
            finishAndDismiss(0, false);
            return;
        }
        // An index past the end ends the dialog, such as 2 with two slots, or 0 when the slot list
        // is empty.
        if (!isPlayerSequenceAd
                || currentPlayerAdSlotIndex < 0
                || currentPlayerAdSlotIndex >= playerAdSlots.size()) {
            finishAndDismiss(0, false);
            return;
        }
        currentPlayerAdStage = stage;
        String placement = playerAdSlots.get(currentPlayerAdSlotIndex).getPlacement(stage);
        AdsResult adsResult = findStructuredAdsByPlacement(placement);
        if (adsResult == null) {
            requestNextPlayerAdStage();
            return;
        }
        showPlayerAdResult(adsResult, stage != PlayerAdSlot.STAGE_MAIN);
    }

    /**
     * Sequence dispatch checks partner and format together. Unlike requestStructuredAds, it
     * accepts GAM interstitials whether or not the flow is mid-roll, and it does not check
     * isGamMidrollInterstitialFormat.
     */
    private void showPlayerAdResult(AdsResult adsResult, boolean useBackup) {
        if (!isAdFlowActive()) {
            finishAndDismiss(0, false);
            return;
        }
        if (!isEligiblePlayerSequenceAd(adsResult)) {
            AdsRepository.getInstance()
                    .sendReport(adsResult, -1, "Player sequence ad blocked by ad plan");
            handleStructuredFailure(useBackup);
            return;
        }
        if (isGamPartner(adsResult) && isInstreamFormat(adsResult)) {
            String tagUrl = resolveInstreamTagUrl(adsResult);
            if (TextUtils.isEmpty(tagUrl)) {
                AdsRepository.getInstance().sendReport(adsResult, -1, "Instream ad tag url is empty");
                handleStructuredFailure(useBackup);
                return;
            }
            requestInstreamAds(sdkFactory, adsLoader, tagUrl, adsResult, useBackup);
            return;
        }
        if (isGamPartner(adsResult) && isInterstitialFormat(adsResult)) {
            showGamMidrollInterstitial(adsResult, useBackup);
            return;
        }
        if (isPanglePartner(adsResult) && isAppNativeFormat(adsResult)) {
            showPangleNativeAds(adsResult, useBackup);
            return;
        }
        AdsRepository.getInstance().sendReport(adsResult, -1,
                "Unsupported player sequence ad: "
                        + adsResult.getAdPartner()
                        + "/"
                        + adsResult.getAdFormat());
        handleStructuredFailure(useBackup);
    }

    /**
     * Mid-roll uses only the mid-roll gate; otherwise skipStructuredAdPlanGate or
     * AdsPlanGate.shouldShowByPlan decides.
     */
    private boolean isEligiblePlayerSequenceAd(AdsResult adsResult) {
        if (adsResult == null) {
            return false;
        }
        if (isMidrollStructuredAd) {
            return AdsPlanGate.shouldShowMidrollByAdPlans(adsResult.getAdPlans());
        }
        return skipStructuredAdPlanGate || AdsPlanGate.shouldShowByPlan(adsResult);
    }

    /**
     * Main goes to backup, backup to final, and final gives up the slot, so each slot moves
     * through at most three stages before the next slot.
     */
    private void requestNextPlayerAdStage() {
        if (currentPlayerAdStage == PlayerAdSlot.STAGE_MAIN) {
            requestPlayerAdSlot(PlayerAdSlot.STAGE_BACKUP);
        } else if (currentPlayerAdStage == PlayerAdSlot.STAGE_BACKUP) {
            requestPlayerAdSlot(PlayerAdSlot.STAGE_FINAL);
        } else {
            finishCurrentPlayerAdSlot();
        }
    }

    /**
     * Null or empty configured placements fall back to the pre_free_content defaults.
     */
    private String resolveStructuredPlacement(boolean useBackup) {
        if (useBackup) {
            return !TextUtils.isEmpty(structuredBackupPlacement)
                    ? structuredBackupPlacement
                    : DEFAULT_PRE_ROLL_BACKUP_PLACEMENT;
        }
        return !TextUtils.isEmpty(structuredPrimaryPlacement)
                ? structuredPrimaryPlacement
                : DEFAULT_PRE_ROLL_PLACEMENT;
    }

    /**
     * Shared by all three flows. The ad layout stays INVISIBLE and the window transparent until
     * IMA sends LOADED. The report flags are reset because this starts a new ad, and the outcome
     * arrives through the AdsLoader listeners set up in initEvent.
     */
    private void requestInstreamAds(ImaSdkFactory sdkFactory, AdsLoader adsLoader, String tagUrl, AdsResult adsResult, boolean isBackupPlacement) {
        // If the dialog, the IMA objects or the container are gone there is nothing to show in, so
        // the whole dialog ends instead of falling back.
        if (!isAdFlowActive()
                || sdkFactory == null
                || adsLoader == null
                || mClVideoAdLayout == null) {
            if (adsResult != null) {
                AdsRepository.getInstance().sendReport(adsResult, -1, "Instream ad skipped because dialog view is unavailable");
            }
            finishAndDismiss(0, false);
            return;
        }
        // An empty tag counts as a failed placement, so the usual fallback rules still apply.
        if (TextUtils.isEmpty(tagUrl)) {
            handleStructuredFailure(isBackupPlacement);
            return;
        }
        if (mClNativeAdLayout != null) {
            mClNativeAdLayout.setVisibility(View.GONE);
        }
        mClVideoAdLayout.setVisibility(View.INVISIBLE);
        setDialogWindowAlpha(0f);
        currentAdsResult = adsResult;
        hasReportedStructuredSuccess = false;
        hasReportedStructuredFailure = false;
        isCurrentBackupPlacement = isBackupPlacement;
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(tagUrl);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // No content video is tracked here, so no content position is supplied with the
                // request.
                return null;
            }
        });
        adsLoader.requestAds(request);
    }

    /**
     * Loads a Pangle native ad for the given result and binds it into the native layout when it
     * arrives. Completion of the bound ad comes back through completeCurrentStructuredAd.
     */
    private void showPangleNativeAds(AdsResult adsResult, boolean useBackup) {
        if (!isAdFlowActive()) {
            finishAndDismiss(0, false);
            return;
        }
        currentAdsResult = adsResult;
        hasReportedStructuredSuccess = false;
        hasReportedStructuredFailure = false;
        isCurrentBackupPlacement = useBackup;
        hideDialogUiUntilAdReady();
        // Checked after hiding the UI, so a missing container still leaves the window transparent
        // while the fallback runs.
        if (mNativeAdContentView == null) {
            reportStructuredFailure(adsResult, "Native ad container is null");
            handleStructuredFailure(useBackup);
            return;
        }
        MobilePangleNativeAdsUtils.loadAd(
                getContext(),
                adsResult,
                ad -> {
                    // Late callbacks that arrive after the dialog ended are dropped.
                    if (!isAdFlowActive()) {
                        return;
                    }
                    if (ad == null) {
                        reportStructuredFailure(adsResult, "Pangle native ad loaded with null ad");
                        handleStructuredFailure(useBackup);
                        return;
                    }
                    // The last argument is 0 outside a sequence; inside one it comes from the
                    // format name via getNativeCloseDelaySeconds.
                    MyListPangleNativeAdBinder.bind(
                            mNativeAdContentView,
                            ad,
                            this::completeCurrentStructuredAd,
                            getNativeCloseDelaySeconds(adsResult)
                    );
                    showDialogUiForNative();
                    scheduleNativeAutoCloseIfNeeded();
                    // Success is reported once the ad is bound and shown.
                    reportStructuredSuccess(adsResult);
                    notifyMidrollAdDisplayed();
                },
                () -> {
                    if (!isAdFlowActive()) {
                        return;
                    }
                    handleStructuredFailure(useBackup);
                },
                skipStructuredAdPlanGate,
                false,
                adsResult.getAdPlacement()
        );
    }

    /**
     * Loads and shows a GAM interstitial through the helper, whose three callbacks map to display,
     * completion and failure. The dialog window itself stays transparent, because nothing here
     * calls a show method.
     */
    private void showGamMidrollInterstitial(AdsResult adsResult, boolean useBackup) {
        if (!isAdFlowActive() || getActivity() == null) {
            AdsRepository.getInstance().sendReport(adsResult, -1, "Mid-roll activity is unavailable");
            finishAndDismiss(0, false);
            return;
        }
        currentAdsResult = adsResult;
        hasReportedStructuredSuccess = false;
        hasReportedStructuredFailure = false;
        isCurrentBackupPlacement = useBackup;
        hideDialogUiUntilAdReady();
        MobileGAMInterstitialAdsUtils.loadMidrollAd(getActivity(), adsResult,
                () -> {
                    if (!isAdFlowActive()) {
                        return;
                    }
                    notifyMidrollAdDisplayed();
                },
                () -> {
                    if (!isAdFlowActive()) {
                        return;
                    }
                    completeCurrentStructuredAd();
                },
                () -> {
                    if (!isAdFlowActive()) {
                        return;
                    }
                    handleStructuredFailure(useBackup);
                });
    }

    /**
     * Central failure path. Sequence flows advance the stage; single structured flows try the
     * backup placement once; anything else, or a dialog that is no longer active, ends the dialog.
     */
    private void handleStructuredFailure(boolean isBackupPlacement) {
        if (!isAdFlowActive()) {
            finishAndDismiss(0, false);
            return;
        }
        if (isPlayerSequenceAd) {
            requestNextPlayerAdStage();
            return;
        }
        // Also covers a failure during the backup request itself: isBackupPlacement is true then,
        // so the dialog closes instead of looping.
        if (!isBackupPlacement && !hasTriedBackupPlacement) {
            hasTriedBackupPlacement = true;
            requestStructuredAds(sdkFactory, adsLoader, true);
            return;
        }
        finishAndDismiss(0, false);
    }

    /**
     * Reached when an ad ends normally, is skipped, or auto-closes.
     */
    private void completeCurrentStructuredAd() {
        if (!isAdFlowActive()) {
            finishAndDismiss(0, false);
            return;
        }
        if (!isPlayerSequenceAd) {
            finishAndDismiss(0, false);
            return;
        }
        finishCurrentPlayerAdSlot();
    }

    /**
     * Moving from slot 0 to slot 1 takes the preloaded path, any later index would be requested
     * live, and past the last slot the dialog ends.
     */
    private void finishCurrentPlayerAdSlot() {
        int nextSlotIndex = currentPlayerAdSlotIndex + 1;
        if (nextSlotIndex < playerAdSlots.size()) {
            currentPlayerAdSlotIndex = nextSlotIndex;
            if (currentPlayerAdSlotIndex == 1) {
                showSecondSlotFromPreloadOrWait();
            } else {
                requestPlayerAdSlot(PlayerAdSlot.STAGE_MAIN);
            }
            return;
        }
        finishAndDismiss(0, false);
    }

    /**
     * Needs at least two slots and an attached activity. The preload object is kept even if every
     * stage later fails, so showSecondSlotFromPreloadOrWait can see the failure.
     */
    private void startSecondSlotPreloadIfNeeded() {
        if (!isPlayerSequenceAd
                || playerAdSlots.size() < 2
                || getActivity() == null) {
            return;
        }
        secondSlotPreload = new PlayerAdPreload(playerAdSlots.get(1));
        preloadSecondSlotStage(PlayerAdSlot.STAGE_MAIN);
    }

    /**
     * Tries one stage of the second slot in the background. GAM interstitials and Pangle natives
     * are fully loaded, while GAM instream is only marked ready because IMA fetches it at show
     * time. Any miss, block or unsupported pair advances to the next stage.
     */
    private void preloadSecondSlotStage(int stage) {
        if (!isPlayerSequenceAd
                || secondSlotPreload == null
                || !isActiveForPlayerAdPreload()) {
            return;
        }
        secondSlotPreload.loading = true;
        String placement = secondSlotPreload.slot.getPlacement(stage);
        AdsResult adsResult = findStructuredAdsByPlacement(placement);
        if (adsResult == null || !isEligiblePlayerSequenceAd(adsResult)) {
            if (adsResult != null) {
                AdsRepository.getInstance()
                        .sendReport(adsResult, -1, "Player sequence preload ad blocked by ad plan");
            }
            preloadNextSecondSlotStage(stage);
            return;
        }
        if (isGamPartner(adsResult) && isInterstitialFormat(adsResult)) {
            MobileGAMInterstitialAdsUtils.preloadMidrollAd(getActivity(), adsResult,
                    new MobileGAMInterstitialAdsUtils.PreloadCallback() {
                        @Override
                        public void onSuccess(MobileGAMInterstitialAdsUtils.PreloadedMidrollAd preloadedAd) {
                            // readyStage records which placement succeeded, so
                            // isCurrentBackupPlacement and any later fallback continue from that
                            // stage.
                            secondSlotPreload.readyStage = stage;
                            secondSlotPreload.readyResult = adsResult;
                            secondSlotPreload.readyGamAd = preloadedAd;
                            markSecondSlotPreloadReady();
                        }

                        @Override
                        public void onFailure() {
                            preloadNextSecondSlotStage(stage);
                        }
                    });
            return;
        }
        if (isPanglePartner(adsResult) && isAppNativeFormat(adsResult)) {
            MobilePangleNativeAdsUtils.loadAd(
                    getContext(),
                    adsResult,
                    ad -> {
                        if (ad == null) {
                            AdsRepository.getInstance()
                                    .sendReport(adsResult, -1, "Pangle native ad loaded with null ad");
                            preloadNextSecondSlotStage(stage);
                            return;
                        }
                        secondSlotPreload.readyStage = stage;
                        secondSlotPreload.readyResult = adsResult;
                        secondSlotPreload.readyPangleAd = ad;
                        markSecondSlotPreloadReady();
                    },
                    () -> preloadNextSecondSlotStage(stage),
                    skipStructuredAdPlanGate,
                    false,
                    adsResult.getAdPlacement()
            );
            return;
        }
        if (isGamPartner(adsResult) && isInstreamFormat(adsResult)) {
            secondSlotPreload.readyStage = stage;
            secondSlotPreload.readyResult = adsResult;
            markSecondSlotPreloadReady();
            return;
        }
        AdsRepository.getInstance().sendReport(adsResult, -1,
                "Unsupported player sequence preload ad: "
                        + adsResult.getAdPartner()
                        + "/"
                        + adsResult.getAdFormat());
        preloadNextSecondSlotStage(stage);
    }

    /**
     * After the final stage the preload is marked failed. If the first slot already finished and
     * is waiting, the sequence moves past the second slot right away.
     */
    private void preloadNextSecondSlotStage(int stage) {
        if (secondSlotPreload == null) {
            return;
        }
        if (stage == PlayerAdSlot.STAGE_MAIN) {
            preloadSecondSlotStage(PlayerAdSlot.STAGE_BACKUP);
        } else if (stage == PlayerAdSlot.STAGE_BACKUP) {
            preloadSecondSlotStage(PlayerAdSlot.STAGE_FINAL);
        } else {
            secondSlotPreload.loading = false;
            secondSlotPreload.failed = true;
            if (secondSlotPreload.showWhenReady) {
                finishCurrentPlayerAdSlot();
            }
        }
    }

    /**
     * While the first slot is still playing, the ready ad waits until finishCurrentPlayerAdSlot
     * reaches index 1.
     */
    private void markSecondSlotPreloadReady() {
        if (secondSlotPreload == null) {
            return;
        }
        secondSlotPreload.loading = false;
        secondSlotPreload.ready = true;
        if (secondSlotPreload.showWhenReady) {
            showSecondSlotFromPreloadOrWait();
        }
    }

    /**
     * Three outcomes: show a ready ad, skip a failed slot, or set showWhenReady and let the
     * pending load call back later. Without preload state the slot is requested live from its main
     * stage.
     */
    private void showSecondSlotFromPreloadOrWait() {
        if (isPlayerSequenceAd && secondSlotPreload != null) {
            if (secondSlotPreload.ready) {
                showPreparedSecondSlotAd();
                return;
            }
            if (secondSlotPreload.failed) {
                finishCurrentPlayerAdSlot();
                return;
            }
            secondSlotPreload.showWhenReady = true;
            return;
        }
        requestPlayerAdSlot(PlayerAdSlot.STAGE_MAIN);
    }

    /**
     * Installs the preloaded result as the current ad, with fresh report flags and the stage it
     * came from. Pangle and GAM interstitial ads show from memory; an instream result goes through
     * showPlayerAdResult, which requests it from IMA now.
     */
    private void showPreparedSecondSlotAd() {
        if (secondSlotPreload == null || secondSlotPreload.readyResult == null) {
            finishCurrentPlayerAdSlot();
            return;
        }
        if (!isActiveForPlayerAdPreload()) {
            finishAndDismiss(0, false);
            return;
        }
        currentAdsResult = secondSlotPreload.readyResult;
        hasReportedStructuredSuccess = false;
        hasReportedStructuredFailure = false;
        isCurrentBackupPlacement = secondSlotPreload.readyStage != PlayerAdSlot.STAGE_MAIN;
        currentPlayerAdStage = secondSlotPreload.readyStage;
        hideDialogUiUntilAdReady();
        if (secondSlotPreload.readyPangleAd != null) {
            showPreparedPangleNativeSecondSlot();
            return;
        }
        if (secondSlotPreload.readyGamAd != null) {
            if (getActivity() == null) {
                handlePreparedSecondSlotShowFailure();
                return;
            }
            // These callbacks match the display, completion and failure callbacks used for live
            // interstitials.
            secondSlotPreload.readyGamAd.show(getActivity(), secondSlotPreload.readyResult,
                    ()-> {notifyMidrollAdDisplayed();},
                    ()->{completeCurrentStructuredAd();},
                    ()->{handlePreparedSecondSlotShowFailure();});
            return;
        }
        showPlayerAdResult(
                secondSlotPreload.readyResult,
                secondSlotPreload.readyStage != PlayerAdSlot.STAGE_MAIN);
    }

    /**
     * Binds the preloaded Pangle ad the same way as a live one, then shows it, starts the
     * auto-close timer and reports success.
     */
    private void showPreparedPangleNativeSecondSlot() {
        if (mNativeAdContentView == null
                || secondSlotPreload == null
                || secondSlotPreload.readyPangleAd == null) {
            handlePreparedSecondSlotShowFailure();
            return;
        }
        MyListPangleNativeAdBinder.bind(
                mNativeAdContentView,
                secondSlotPreload.readyPangleAd,
                this::completeCurrentStructuredAd,
                getNativeCloseDelaySeconds(secondSlotPreload.readyResult)
        );
        showDialogUiForNative();
        scheduleNativeAutoCloseIfNeeded();
        reportStructuredSuccess(secondSlotPreload.readyResult);
        notifyMidrollAdDisplayed();
    }

    /**
     * Continues from the stage copied out of secondSlotPreload.readyStage; for example, a failed
     * backup ad tries the final placement live.
     */
    private void handlePreparedSecondSlotShowFailure() {
        if (!isAdFlowActive()) {
            finishAndDismiss(0, false);
            return;
        }
        requestNextPlayerAdStage();
    }

    /**
     * Gate used by requests and asynchronous callbacks; isActiveForPlayerAdPreload below performs
     * the same checks.
     */
    private boolean isAdFlowActive() {
        return !isDialogHandled
                && isAdded()
                && getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed();
    }

    private boolean isActiveForPlayerAdPreload() {
        return isAdded()
                && getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed()
                && !isDialogHandled;
    }

    /**
     * Only mid-roll dialogs notify, and only once.
     */
    private void notifyMidrollAdDisplayed() {
        if (!isMidrollStructuredAd || hasNotifiedMidrollAdDisplayed) {
            return;
        }
        hasNotifiedMidrollAdDisplayed = true;
        if (midrollAdDisplayedListener != null) {
            midrollAdDisplayedListener.run();
        }
    }

    /**
     * Returns the first ad, in repository order, whose placement or name matches and whose format
     * is instream, interstitial or app native. Matches with other formats are passed over and the
     * search continues; null means nothing qualified.
     */
    private AdsResult findStructuredAdsByPlacement(String placement) {
        List<AdsResult> allAds = AdsRepository.getInstance().getAllAdsSnapshot();
        for (AdsResult adsResult : allAds) {
            if (adsResult == null) {
                continue;
            }
            boolean matched = matchesStructuredPlacement(adsResult.getAdPlacement(), placement)
                    || matchesStructuredPlacement(adsResult.getName(), placement);
            if (!matched) {
                continue;
            }
            if (isInstreamFormat(adsResult)
                    || isInterstitialFormat(adsResult)
                    || isAppNativeFormat(adsResult)) {
                return adsResult;
            }
        }
        return null;
    }

    /**
     * Comparison is trimmed, case-insensitive and suffix-based: "Home_Pre_Free_Content_1" matches
     * "pre_free_content_1". An empty value on either side never matches.
     */
    private boolean matchesStructuredPlacement(String actual, String expected) {
        String normalizedActual = safeLower(actual);
        String normalizedExpected = safeLower(expected);
        return !TextUtils.isEmpty(normalizedActual)
                && !TextUtils.isEmpty(normalizedExpected)
                && (normalizedActual.equals(normalizedExpected)
                || normalizedActual.endsWith(normalizedExpected));
    }

    /**
     * The result may be empty when all three fields are blank, and callers treat that as a
     * failure.
     */
    private String resolveInstreamTagUrl(AdsResult adsResult) {
        String unitPath = safe(adsResult.getAdPartnerUnitPath());
        if (!TextUtils.isEmpty(unitPath)) {
            return unitPath;
        }
        String unitId = safe(adsResult.getAdPartnerUnitId());
        if (!TextUtils.isEmpty(unitId)) {
            return unitId;
        }
        return safe(adsResult.getAdPartnerAppId());
    }

    private boolean isGamPartner(AdsResult adsResult) {
        // Accepts either of two partner identifiers, compared after trimming and lowercasing.
        String partner = safeLower(adsResult.getAdPartner());
        return "partner_3".equals(partner) || "viva_gam".equals(partner);
    }

    private boolean isPanglePartner(AdsResult adsResult) {
        String partner = safeLower(adsResult.getAdPartner());
        return "partner_1".equals(partner) || "pangle".equals(partner);
    }

    private boolean isInstreamFormat(AdsResult adsResult) {
        // Both instream video and video pre-roll formats are played through IMA.
        String adFormat = normalizeFormat(adsResult.getAdFormat());
        return FORMAT_INSTREAM_VIDEO.equals(adFormat) || FORMAT_VIDEO_PREROLL.equals(adFormat);
    }

    /**
     * Lets requestStructuredAds accept interstitials only for mid-roll dialogs.
     */
    private boolean isGamMidrollInterstitialFormat(AdsResult adsResult) {
        return isMidrollStructuredAd
                && FORMAT_INTERSTITIAL.equals(normalizeFormat(adsResult.getAdFormat()));
    }

    private boolean isInterstitialFormat(AdsResult adsResult) {
        return FORMAT_INTERSTITIAL.equals(normalizeFormat(adsResult.getAdFormat()));
    }

    /**
     * Plain "app_native" always qualifies; suffixed forms such as "app_native_ii" or
     * "app_native_15" qualify only in a sequence.
     */
    private boolean isAppNativeFormat(AdsResult adsResult) {
        String adFormat = normalizeFormat(adsResult.getAdFormat());
        return FORMAT_APP_NATIVE.equals(adFormat)
                || (isPlayerSequenceAd && adFormat.startsWith(FORMAT_APP_NATIVE + "_"));
    }

    /**
     * Plain and "_ii" natives get 0. Other suffixed formats use their trailing number, so "App
     * Native 15" normalizes to "app_native_15" and yields 15.
     */
    private int getNativeCloseDelaySeconds(AdsResult adsResult) {
        if (!isPlayerSequenceAd) {
            return 0;
        }
        String adFormat = normalizeFormat(adsResult.getAdFormat());
        if (FORMAT_APP_NATIVE.equals(adFormat) || FORMAT_APP_NATIVE_II.equals(adFormat)) {
            return 0;
        }
        return getPositiveInteger(adFormat);
    }

    /**
     * Scans underscore-separated parts from the end and returns the first positive integer.
     * "app_native_5_x" returns 5. "app_native_0" returns 0, because 0 is skipped and "native" and
     * "app" do not parse.
     */
    private int getPositiveInteger(String value) {
        String[] parts = normalizeFormat(value).split("_");
        for (int i = parts.length - 1; i >= 0; i--) {
            try {
                int number = Integer.parseInt(parts[i]);
                if (number > 0) {
                    return number;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Spaces and hyphens become underscores after trimming and lowercasing, so "Video-Preroll "
     * becomes "video_preroll".
     */
    private String normalizeFormat(String value) {
        return safeLower(value).replace(" ", "_").replace("-", "_");
    }

    /**
     * Null becomes an empty string, so callers can compare, split or call endsWith without their
     * own null checks.
     */
    private String safeLower(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    private String safe(String value) {
        return value == null ? "" : value.trim();
    }

    private String getAdErrorMessage(AdErrorEvent adErrorEvent) {
        return adErrorEvent == null || adErrorEvent.getError() == null
                ? "unknown ad error"
                : adErrorEvent.getError().getMessage();
    }

    /**
     * Sends at most one success per ad, and none once a failure has been reported for it.
     */
    private void reportStructuredSuccess(AdsResult adsResult) {
        if (adsResult == null || hasReportedStructuredSuccess || hasReportedStructuredFailure) {
            return;
        }
        hasReportedStructuredSuccess = true;
        AdsRepository.getInstance().sendReport(adsResult);
    }

    /**
     * Mirrors reportStructuredSuccess: whichever outcome is reported first for an ad wins.
     */
    private void reportStructuredFailure(AdsResult adsResult, String reason) {
        if (adsResult == null || hasReportedStructuredSuccess || hasReportedStructuredFailure) {
            return;
        }
        hasReportedStructuredFailure = true;
        AdsRepository.getInstance().sendReport(adsResult, -1, reason);
    }

    /**
     * Called before each new ad attempt. It also hides the click blocker, so a native ad shown
     * later is not covered by it.
     */
    private void hideDialogUiUntilAdReady() {
        isDialogUiVisible = false;
        hideGamMidrollClickBlocker();
        if (mClVideoAdLayout != null) {
            mClVideoAdLayout.setVisibility(View.INVISIBLE);
        }
        if (mClNativeAdLayout != null) {
            mClNativeAdLayout.setVisibility(View.GONE);
        }
        if (mNativeAdContentView != null) {
            mNativeAdContentView.setVisibility(View.INVISIBLE);
        }
        setDialogWindowAlpha(0f);
    }

    /**
     * The native layout is GONE so only the video container takes space; full alpha with the dim
     * behind restored.
     */
    private void showDialogUiForVideo() {
        isDialogUiVisible = true;
        if (mClNativeAdLayout != null) {
            mClNativeAdLayout.setVisibility(View.GONE);
        }
        if (mClVideoAdLayout != null) {
            mClVideoAdLayout.setVisibility(View.VISIBLE);
        }
        setDialogWindowAlpha(1f);
    }

    private void showDialogUiForNative() {
        isDialogUiVisible = true;
        hideGamMidrollClickBlocker();
        if (mClVideoAdLayout != null) {
            mClVideoAdLayout.setVisibility(View.GONE);
        }
        if (mClNativeAdLayout != null) {
            mClNativeAdLayout.setVisibility(View.VISIBLE);
        }
        if (mNativeAdContentView != null) {
            mNativeAdContentView.setVisibility(View.VISIBLE);
        }
        setDialogWindowAlpha(1f);
    }

    /**
     * Only sequence ads from a Pangle partner auto-close. The earlier runnable is cancelled first,
     * so at most one timer is pending even when a second native ad follows the first.
     */
    private void scheduleNativeAutoCloseIfNeeded() {
        cancelNativeAutoClose();
        if (!isPlayerSequenceAd || currentAdsResult == null || !isPanglePartner(currentAdsResult)) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        nativeAutoCloseRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked when the timer fires, because the dialog may have ended during the 30
                // seconds.
                if (!isDialogHandled && isAdded()) {
                    completeCurrentStructuredAd();
                }
            }
        };
        mHandler.postDelayed(nativeAutoCloseRunnable, PLAYER_NATIVE_AUTO_CLOSE_SECONDS * 1000L);
    }

    private void cancelNativeAutoClose() {
        if (mHandler != null && nativeAutoCloseRunnable != null) {
            mHandler.removeCallbacks(nativeAutoCloseRunnable);
        }
        nativeAutoCloseRunnable = null;
    }

    /**
     * Applies only to mid-roll GAM video. Touches on the ad area are swallowed by the blocker
     * while the skip button stays usable on top.
     */
    private void blockGamMidrollClickThroughIfNeeded() {
        if (!isMidrollStructuredAd
                || currentAdsResult == null
                || !isGamPartner(currentAdsResult)
                || mClVideoAdLayout == null) {
            return;
        }
        // Cover the video ad with a view that swallows touches; only the skip button stays on top.
        if (mGamMidrollClickBlocker == null) {
            mGamMidrollClickBlocker = new View(mClVideoAdLayout.getContext());
            // Returning true consumes every touch event, so nothing beneath the blocker receives
            // it.
            mGamMidrollClickBlocker.setOnTouchListener((view, event) -> true);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            mClVideoAdLayout.addView(mGamMidrollClickBlocker, params);
        }
        mGamMidrollClickBlocker.setVisibility(View.VISIBLE);
        mTvVideoAdsSkip.bringToFront();
        // Repeats the ordering on the next message-loop pass, so views added to the layout during
        // the current pass do not end up above the blocker; it is skipped if the blocker was
        // hidden meanwhile.
        mClVideoAdLayout.post(()-> {
            if (mGamMidrollClickBlocker != null
                    && mGamMidrollClickBlocker.getVisibility() == View.VISIBLE) {
                mGamMidrollClickBlocker.bringToFront();
                mTvVideoAdsSkip.bringToFront();
            }
        });
    }

    private void hideGamMidrollClickBlocker() {
        if (mGamMidrollClickBlocker != null) {
            mGamMidrollClickBlocker.setVisibility(View.GONE);
        }
    }

    /**
     * Alpha 0 also removes the dim, so a hidden dialog does not darken the player behind it;
     * visible windows use a 0.5 dim. Does nothing before the dialog or its window exists.
     */
    private void setDialogWindowAlpha(float alpha) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
        if (alpha <= 0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0f);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Idempotent: the first call releases IMA and timers, notifies one listener and dismisses, and
     * later calls return at once. dismissAllowingStateLoss avoids an exception when the host's
     * state has already been saved.
     */
    private void finishAndDismiss(int adsTime, boolean status) {
        if (isDialogHandled) {
            return;
        }
        isDialogHandled = true;
        release();
        if (listener != null) {
            listener.endOfAds(adsTime, status, round);
        } else if (proAdsListener != null) {
            proAdsListener.endOfProAds(adsTime, status);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Shows progress in whole seconds; for example, a 30500 ms ad gives a max of 30. The skip
     * button appears once playback reaches 5000 ms. The method reposts runnable every 1000 ms and
     * releases resources once the dialog is no longer showing.
     */
    public void updateProgress() {
        if (getDialog() == null || !getDialog().isShowing()) {
            release();
            return;
        }
        if (mPlayerView != null) {
            mProgress.setMax(mPlayerView.getDuration() / 1000);
            mProgress.setProgress(mPlayerView.getCurrentPosition() / 1000);
            mHandler.postDelayed(runnable, 1000);
        }
        if (mPlayerView.getCurrentPosition() >= 5 * 1000) {
            mTvVideoAdsSkip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the native auto-close and pending progress ticks, destroys the ads manager, releases
     * the ads loader, and drops the player view reference.
     */
    public void release() {
        cancelNativeAutoClose();
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
        if (mPlayerView != null) {
            mPlayerView = null;
        }
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        // With the handler dropped, a later native auto-close creates a fresh one in
        // scheduleNativeAutoCloseIfNeeded.
        mHandler = null;
    }

    /**
     * Legacy flow with a tag URL, reporting through ProAdsListener.
     */
    public static PlayerAdsDialog build(String url, ProAdsListener proAdsListener) {
        PlayerAdsDialog adsDialog = new PlayerAdsDialog();
        adsDialog.url = url;
        adsDialog.proAdsListener = proAdsListener;
        // Back presses do not close the dialog; the flows end it through finishAndDismiss.
        adsDialog.setCancelable(false);
        return adsDialog;
    }

    /**
     * Single structured placement with one backup; null or empty placements fall back to the
     * defaults in resolveStructuredPlacement.
     */
    public static PlayerAdsDialog buildStructured(String primaryPlacement, String backupPlacement, ProAdsListener proAdsListener) {
        PlayerAdsDialog adsDialog = new PlayerAdsDialog();
        adsDialog.proAdsListener = proAdsListener;
        adsDialog.structuredPrimaryPlacement = primaryPlacement;
        adsDialog.structuredBackupPlacement = backupPlacement;
        adsDialog.setCancelable(false);
        return adsDialog;
    }

    public static PlayerAdsDialog buildMidrollStructured(String primaryPlacement, String backupPlacement, ProAdsListener proAdsListener) {
        // Same as the four-argument form, without a display callback.
        return buildMidrollStructured(primaryPlacement, backupPlacement, proAdsListener, null);
    }

    /**
     * Mid-roll variant. The general plan gate is skipped, the mid-roll gate applies, interstitials
     * become valid, GAM video gets the click blocker, and the callback runs on first display.
     */
    public static PlayerAdsDialog buildMidrollStructured(String primaryPlacement,
                                                         String backupPlacement,
                                                         ProAdsListener proAdsListener,
                                                         Runnable midrollAdDisplayedListener) {
        PlayerAdsDialog adsDialog = buildStructured(primaryPlacement, backupPlacement, proAdsListener);
        adsDialog.skipStructuredAdPlanGate = true;
        adsDialog.isMidrollStructuredAd = true;
        adsDialog.midrollAdDisplayedListener = midrollAdDisplayedListener;
        return adsDialog;
    }

    /**
     * For prefix "mid" and index 2 the slots are "mid_2_1" and "mid_2_2". The sequence builder
     * sets the display callback, and the mid-roll flags are added afterwards.
     */
    public static PlayerAdsDialog buildMidrollSequence(String primaryPlacementPrefix,
                                                       int sequenceIndex,
                                                       ProAdsListener proAdsListener,
                                                       Runnable midrollAdDisplayedListener) {
        PlayerAdsDialog adsDialog = buildPlayerAdSequence(
                primaryPlacementPrefix + "_" + sequenceIndex,
                proAdsListener,
                midrollAdDisplayedListener);
        adsDialog.skipStructuredAdPlanGate = true;
        adsDialog.isMidrollStructuredAd = true;
        return adsDialog;
    }

    /**
     * "pre_free_content" gives slots "pre_free_content_1" and "pre_free_content_2". The
     * "pre_trailer" prefix gets one slot named exactly "pre_trailer", so no second-slot preload
     * runs.
     */
    public static PlayerAdsDialog buildPrerollSequence(String primaryPlacementPrefix,
                                                       ProAdsListener proAdsListener) {
        if ("pre_trailer".equals(primaryPlacementPrefix)) {
            return buildPlayerAdSequence(new String[]{primaryPlacementPrefix}, proAdsListener, null);
        }
        return buildPlayerAdSequence(
                new String[]{
                        primaryPlacementPrefix + "_1",
                        primaryPlacementPrefix + "_2"},
                proAdsListener,
                null);
    }

    /**
     * Expands a prefix into two numbered slots, "_1" and "_2".
     */
    private static PlayerAdsDialog buildPlayerAdSequence(String primaryPlacementPrefix,
                                                         ProAdsListener proAdsListener,
                                                         Runnable midrollAdDisplayedListener) {
        return buildPlayerAdSequence(
                new String[]{
                        primaryPlacementPrefix + "_1",
                        primaryPlacementPrefix + "_2"},
                proAdsListener,
                midrollAdDisplayedListener);
    }

    /**
     * The structured primary and backup fields come from the first entry, but the sequence path
     * itself reads playerAdSlots. Null or empty entries are skipped, so an empty array yields no
     * slots and the dialog ends as soon as it requests one.
     */
    private static PlayerAdsDialog buildPlayerAdSequence(String[] primaryPlacements,
                                                         ProAdsListener proAdsListener,
                                                         Runnable midrollAdDisplayedListener) {
        PlayerAdsDialog adsDialog = buildStructured(
                primaryPlacements != null && primaryPlacements.length > 0
                        ? primaryPlacements[0]
                        : DEFAULT_PRE_ROLL_PLACEMENT,
                primaryPlacements != null && primaryPlacements.length > 0
                        ? primaryPlacements[0] + "_backup"
                        : DEFAULT_PRE_ROLL_BACKUP_PLACEMENT,
                proAdsListener);
        adsDialog.isPlayerSequenceAd = true;
        adsDialog.midrollAdDisplayedListener = midrollAdDisplayedListener;
        if (primaryPlacements != null) {
            for (String primaryPlacement : primaryPlacements) {
                if (!TextUtils.isEmpty(primaryPlacement)) {
                    adsDialog.playerAdSlots.add(new PlayerAdSlot(primaryPlacement));
                }
            }
        }
        return adsDialog;
    }

    /**
     * Legacy flow that uses the GamAdsBean ad unit code as the IMA tag.
     */
    public static PlayerAdsDialog build(GamAdsBean.ResultsBean adsBean, ProAdsListener proAdsListener) {
        PlayerAdsDialog adsDialog = new PlayerAdsDialog();
        adsDialog.adsBean = adsBean;
        adsDialog.proAdsListener = proAdsListener;
        adsDialog.setCancelable(false);
        return adsDialog;
    }

    /**
     * Legacy flow for AdsListener callers; round is echoed back in endOfAds.
     */
    public static PlayerAdsDialog build(String url, String round, AdsListener adsListener) {
        PlayerAdsDialog adsDialog = new PlayerAdsDialog();
        adsDialog.url = url;
        adsDialog.listener = adsListener;
        adsDialog.round = round;
        adsDialog.setCancelable(false);
        return adsDialog;
    }

    /**
     * Applies fullscreen, hide-navigation and immersive flags to the dialog's own window, so the
     * ad covers the whole screen.
     */
    public void hideNavigarionBar() {
        View decorView = getDialog().getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_player_ads;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; all ad logic stays in this fragment.
        return null;
    }

    /**
     * adsTime is the whole seconds watched when the skip button ends the dialog, and 0 in every
     * other case.
     */
    public interface ProAdsListener {
        void endOfProAds(int adsTime, boolean status);
    }

    public interface AdsListener {
        void endOfAds(int adsTime, boolean status, String round);
    }
}
