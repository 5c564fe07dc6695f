/*
 * Loads Google Ad Manager interstitial ads and shows them through FullscreenAdDisplayCoordinator,
 * whose refusal is reported as another fullscreen ad already showing. The load is gated by the
 * user's ad plan, SDK initialization and a consent (UMP) init step. loadAd keeps the last loaded
 * ad in static fields and will not start while a load is pending or a fresh ad is held. The
 * midroll path loads and shows at once, or preloads into a single-use PreloadedMidrollAd. It
 * watches the host activity's lifecycle and arms an 8 second watchdog, so the close callback can
 * still run when no dismiss event arrives. Each result is reported to AdsRepository, with code -1
 * for local failures.
 */
package com.ixnoria.vivamax.ads.gam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.FullscreenAdDisplayCoordinator;

import java.util.Date;

/**
 * Static-only holder: the pending flag, cached ad and load time used by loadAd and showAds are
 * shared by every caller, while the midroll paths keep their state in locals per show.
 */
public final class MobileGAMInterstitialAdsUtils {
    private MobileGAMInterstitialAdsUtils() {}
    private static final String TAG = "MobileGAMInterstitialAds";
    /**
     * Set when loadAd's load succeeds. Cleared when the coordinator refuses the ad or once show()
     * has been called on it. While it is non-null and under 4 hours old, loadAd returns without loading.
     */
    private static InterstitialAd appOpenAd = null;
    /**
     * True from the moment loadAd starts a request until onAdLoaded or onAdFailedToLoad runs;
     * while it is true, further loadAd calls return without loading.
     */
    public static boolean isLoadingAd = false;
    /**
     * Wall-clock milliseconds from Date when the last ad loaded, 0 until then;
     * wasLoadTimeLessThanNHoursAgo compares it with the current time, so a change to the device
     * clock shifts the age it sees.
     */
    private static long loadTime = 0;

    /**
     * Does nothing when adsResult is null or the plan gate says no, and none of the callbacks run
     * then. Otherwise the work runs once MobileGAMAdsInitUtil.initAds calls back, and it again
     * stops silently if init did not complete, a load is pending, or an ad under four hours old is
     * held.
     */
    public static void loadAd(Context context, AdsResult adsResult, Runnable onSuccessToAds, @Nullable Runnable onFailure) {
        if (adsResult == null || !AdsPlanGate.shouldShowByPlan(adsResult)) {
            return;
        }
        MobileGAMAdsInitUtil.initAds(context, () -> {
            if (!MobileGAMAdsInitUtil.hadInitAdsComplete || isLoadingAd || isAdAvailable()) {
                return;
            }
            // Set before consent init, so a second call that arrives while initUMP is still
            // pending is turned away too.
            isLoadingAd = true;
            // Once consent init has run, showAds is called directly; otherwise it runs from
            // initUMP's completion callback.
            if (MoblieGAMUMPInitUtil.isAlreadyInit()) {
                showAds(context, adsResult, onSuccessToAds, onFailure);
            }else {
                MoblieGAMUMPInitUtil.initUMP(context, () -> {
                    showAds(context, adsResult, onSuccessToAds, onFailure);
                });
            }
        });
    }

    /**
     * Starts a load and shows the ad from the load callback. Being public, it can be called
     * without loadAd's gates, since no plan, pending or cache check happens here. Each outcome
     * sets MyApplication.isAppOpenAdClose to true; on the success path that happens when the ad
     * shows, not when it is dismissed.
     */
    public static void showAds(Context context, AdsResult adsResult, Runnable onSuccessToAds, @Nullable Runnable onFailure) {
        AdRequest request = new AdRequest.Builder().build();
        // The request carries no extra targeting and the unit path from adsResult is the ad unit
        // ID, so adsResult must not be null when showAds is called directly.
        InterstitialAd.load(context, adsResult.getAdPartnerUnitPath(), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // Stored and timestamped before the Activity check, so with a non-Activity
                        // context this ad stays held and isAdAvailable makes later loadAd calls
                        // return early for four hours.
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            // The coordinator slot is held while the ad is on screen; dismiss,
                            // show failure and a throwing show each release it.
                            if (!FullscreenAdDisplayCoordinator.tryAcquire(
                                    activity,
                                    "gam_interstitial")) {
                                // A refused ad is dropped rather than kept for later, and the
                                // refusal is reported with code -1.
                                appOpenAd = null;
                                AdsRepository.getInstance().sendReport(
                                        adsResult,
                                        -1,
                                        "Another fullscreen ad is already showing");
                                if (onFailure != null) {
                                    onFailure.run();
                                }
                                MyApplication.isAppOpenAdClose = true;
                                return;
                            }
                            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // In the Activity case success is reported only once the ad is
                                    // actually on screen, not at load time.
                                    AdsRepository.getInstance().sendReport(adsResult);
                                    if (onSuccessToAds != null) {
                                        onSuccessToAds.run();
                                    }
                                    MyApplication.isAppOpenAdClose = true;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Only releases the slot, because the success callback already
                                    // ran when the ad showed and this path offers no close
                                    // callback.
                                    FullscreenAdDisplayCoordinator.release(activity);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    FullscreenAdDisplayCoordinator.release(activity);
                                    AdsRepository.getInstance()
                                            .sendReport(
                                                    adsResult,
                                                    adError.getCode(),
                                                    adError.getMessage());
                                    if (onFailure != null) {
                                        onFailure.run();
                                    }
                                    MyApplication.isAppOpenAdClose = true;
                                }
                            });
                            // If show throws, the slot taken above would stay held, so it is
                            // released here and the failure is reported and signalled like a show
                            // failure.
                            try {
                                appOpenAd.show(activity);
                            } catch (Throwable throwable) {
                                FullscreenAdDisplayCoordinator.release(activity);
                                appOpenAd = null;

                                AdsRepository.getInstance()
                                        .sendReport(
                                                adsResult,
                                                -1,
                                                "GAM interstitial ad show failed");
                                if (onFailure != null) {
                                    onFailure.run();
                                }
                                MyApplication.isAppOpenAdClose = true;
                                return;
                            }
                            // An ad can be shown only once, so a later loadAd loads a new one.
                            appOpenAd = null;
                            return;
                        }
                        // Reached only for a non-Activity context.
                        AdsRepository.getInstance().sendReport(adsResult);
                        if (onSuccessToAds != null) {
                            onSuccessToAds.run();
                        }
                        MyApplication.isAppOpenAdClose = true;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "load interstitial failed, code=" + loadAdError.getCode() + ", msg=" + loadAdError.getMessage());
                        AdsRepository.getInstance().sendReport(adsResult, loadAdError.getCode(), loadAdError.getMessage());
                        isLoadingAd = false;
                        if (onFailure != null) {
                            onFailure.run();
                        }
                        MyApplication.isAppOpenAdClose = true;
                    }
                });
    }

    /**
     * Loads a midroll interstitial and shows it on the given activity as soon as it loads. Unlike
     * loadAd it does not consult AdsPlanGate, the pending flag or the cached ad. A null activity,
     * a null result, a blank unit path or incomplete SDK init runs onFailure at once.
     */
    public static void loadMidrollAd(
            Activity activity,
            AdsResult adsResult,
            Runnable onSuccessToAds,
            @Nullable Runnable onAdClosed,
            @Nullable Runnable onFailure
    ) {
        if (activity == null || adsResult == null || adsResult.getAdPartnerUnitPath() == null
                || adsResult.getAdPartnerUnitPath().trim().isEmpty()) {
            run(onFailure);
            return;
        }

        MobileGAMAdsInitUtil.initAds(activity, () -> {
            if (!MobileGAMAdsInitUtil.hadInitAdsComplete) {
                run(onFailure);
                return;
            }

            // The name aside, this runnable only loads and shows; whether UMP init runs first is
            // chosen below.
            Runnable initUmpAndShowAds = () -> loadMidrollInterstitial(
                    activity,
                    adsResult,
                    onSuccessToAds,
                    onAdClosed,
                    onFailure);

            if (MoblieGAMUMPInitUtil.isAlreadyInit()) {
                initUmpAndShowAds.run();
            } else {
                MoblieGAMUMPInitUtil.initUMP(activity, initUmpAndShowAds);
            }
        });
    }

    /**
     * Load callback flow: take the coordinator slot, watch the activity's lifecycle, show, then
     * arm the watchdog. Dismiss, resume with focus, activity destruction or the watchdog can each
     * end the flow through finishMidrollShowFlow, and its atomic flag makes onAdClosed run at most
     * once.
     */
    private static void loadMidrollInterstitial(
            Activity activity,
            AdsResult adsResult,
            Runnable onSuccessToAds,
            @Nullable Runnable onAdClosed,
            @Nullable Runnable onFailure
    ) {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adsResult.getAdPartnerUnitPath(), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // If another fullscreen ad holds the slot, this freshly loaded ad is
                        // discarded and onFailure runs with no report sent.
                        if (!FullscreenAdDisplayCoordinator.tryAcquire(
                                activity,
                                "gam_midroll_interstitial")) {
                            run(onFailure);
                            return;
                        }
                        android.app.Application application = activity.getApplication();
                        android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
                        // Shared by every close path and both failure paths; only the first
                        // compareAndSet from false to true wins, so cleanup plus either onAdClosed
                        // or onFailure happens once.
                        java.util.concurrent.atomic.AtomicBoolean hasHandledClose = new java.util.concurrent.atomic.AtomicBoolean(false);
                        // Stays false until just before show, so a resume of the activity that
                        // comes before the ad is shown does not end the flow.
                        java.util.concurrent.atomic.AtomicBoolean hasStartedShowFlow = new java.util.concurrent.atomic.AtomicBoolean(false);
                        // Single-element arrays let the anonymous classes and lambdas, which can
                        // only capture effectively final locals, read values set later: the show
                        // start time here, and below the callback that must refer to itself to be
                        // unregistered.
                        long[] showFlowStartTime = {0L};
                        android.app.Application.ActivityLifecycleCallbacks[] lifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks[1];
                        lifecycleCallbacks[0] = new android.app.Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {
                            }

                            @Override
                            public void onActivityStarted(Activity startedActivity) {
                            }

                            @Override
                            public void onActivityResumed(Activity resumedActivity) {
                                // Returning to the activity is taken as the ad having closed. The
                                // delay fills the time since show up to 1.5 seconds, with a 300 ms
                                // floor: a resume 400 ms after show waits 1100 ms, and a resume
                                // after 2000 ms waits max(-500, 300) = 300 ms.
                                if (resumedActivity == activity && hasStartedShowFlow.get()) {
                                    long elapsedTime = SystemClock.elapsedRealtime() - showFlowStartTime[0];
                                    long delayMs = Math.max(1500L - elapsedTime, 300L);
                                    mainHandler.postDelayed(() -> {
                                        // Without window focus, for example while the ad still
                                        // covers the activity, nothing happens and the flow waits
                                        // for another event.
                                        if (activity.hasWindowFocus()) {
                                            finishMidrollShowFlow(activity, application, lifecycleCallbacks[0], hasHandledClose, onAdClosed);
                                        }
                                    }, delayMs);
                                }
                            }

                            @Override
                            public void onActivityPaused(Activity pausedActivity) {
                            }

                            @Override
                            public void onActivityStopped(Activity stoppedActivity) {
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity savedActivity, Bundle outState) {
                            }

                            @Override
                            public void onActivityDestroyed(Activity destroyedActivity) {
                                // A destroyed host ends the flow, so the callback is unregistered
                                // and the slot released even if no dismiss event arrives.
                                if (destroyedActivity == activity) {
                                    finishMidrollShowFlow(activity, application, lifecycleCallbacks[0], hasHandledClose, onAdClosed);
                                }
                            }
                        };

                        // Registered before show so the resume that follows the ad closing is not
                        // missed; finishMidrollShowFlow or a failure path unregisters it.
                        application.registerActivityLifecycleCallbacks(lifecycleCallbacks[0]);
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdsRepository.getInstance().sendReport(adsResult);
                                // onSuccessToAds runs when the ad appears; onAdClosed runs later
                                // through finishMidrollShowFlow.
                                run(onSuccessToAds);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                finishMidrollShowFlow(activity, application, lifecycleCallbacks[0], hasHandledClose, onAdClosed);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Guarded by the same flag as the close paths, so a failure after
                                // a close, or a close after a failure, does nothing.
                                if (hasHandledClose.compareAndSet(false, true)) {
                                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks[0]);
                                    FullscreenAdDisplayCoordinator.release(activity);
                                    AdsRepository.getInstance().sendReport(adsResult, adError.getCode(), adError.getMessage());
                                    run(onFailure);
                                }
                            }
                        });
                        try {
                            // The flag and start time are set before show because the resume
                            // callback reads them.
                            hasStartedShowFlow.set(true);
                            showFlowStartTime[0] = SystemClock.elapsedRealtime();
                            ad.show(activity);
                            // Armed only after show returns without throwing.
                            scheduleMidrollShowWatchdog(activity, application, lifecycleCallbacks, mainHandler, hasHandledClose, onAdClosed);
                        } catch (Throwable throwable) {
                            if (hasHandledClose.compareAndSet(false, true)) {
                                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks[0]);
                                FullscreenAdDisplayCoordinator.release(activity);
                                AdsRepository.getInstance()
                                        .sendReport(adsResult, -1, throwable.getMessage());
                                run(onFailure);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // No slot has been taken yet, so a report and onFailure are all that is
                        // needed.
                        AdsRepository.getInstance().sendReport(adsResult, loadAdError.getCode(), loadAdError.getMessage());
                        run(onFailure);
                    }
                });
    }

    /**
     * Same input and init checks as loadMidrollAd, but it only loads: the ad goes to callback
     * wrapped in a PreloadedMidrollAd to be shown later. With a null callback the loaded ad is
     * dropped.
     */
    public static void preloadMidrollAd(
            Activity activity,
            AdsResult adsResult,
            PreloadCallback callback
    ) {
        if (activity == null || adsResult == null || adsResult.getAdPartnerUnitPath() == null
                || adsResult.getAdPartnerUnitPath().trim().isEmpty()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        MobileGAMAdsInitUtil.initAds(activity, () -> {
            if (!MobileGAMAdsInitUtil.hadInitAdsComplete) {
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }

            Runnable preloadNow = () -> preloadMidrollInterstitial(activity, adsResult, callback);
            if (MoblieGAMUMPInitUtil.isAlreadyInit()) {
                preloadNow.run();
            } else {
                MoblieGAMUMPInitUtil.initUMP(activity, preloadNow);
            }
        });
    }

    private static void preloadMidrollInterstitial(
            Activity activity,
            AdsResult adsResult,
            PreloadCallback callback
    ) {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adsResult.getAdPartnerUnitPath(), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        if (callback != null) {
                            // No report is sent here; the success report is sent when the
                            // preloaded ad actually shows.
                            callback.onSuccess(new PreloadedMidrollAd(ad));
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        AdsRepository.getInstance().sendReport(adsResult, loadAdError.getCode(), loadAdError.getMessage());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * After 8 seconds ends the flow if the activity is gone or has window focus again. If it still
     * lacks focus, no retry is scheduled and the close is left to dismiss, resume or destroy. The
     * onSuccessToAds parameter receives the caller's onAdClosed.
     */
    private static void scheduleMidrollShowWatchdog(
            Activity activity,
            android.app.Application application,
            android.app.Application.ActivityLifecycleCallbacks[] callbackHolder,
            android.os.Handler mainHandler,
            java.util.concurrent.atomic.AtomicBoolean hasHandledClose,
            @Nullable Runnable onSuccessToAds
    ) {
        mainHandler.postDelayed(() -> {
            // A null, finishing or destroyed activity ends the flow without the focus check.
            boolean activityInterrupted = activity == null
                    || activity.isFinishing()
                    || activity.isDestroyed();
            if (activityInterrupted) {
                finishMidrollShowFlow(activity, application, callbackHolder[0], hasHandledClose, onSuccessToAds);
                return;
            }

            if (activity.hasWindowFocus()) {
                finishMidrollShowFlow(activity, application, callbackHolder[0], hasHandledClose, onSuccessToAds);
            }
        }, 8000L);
    }

    /**
     * Cleanup shared by all close paths: the first caller flips hasHandledClose, unregisters the
     * lifecycle callback, releases the coordinator slot and runs the given runnable, and later
     * callers return at once. The null checks let the watchdog pass a null activity.
     */
    private static void finishMidrollShowFlow(
            Activity activity,
            android.app.Application application,
            android.app.Application.ActivityLifecycleCallbacks callback,
            java.util.concurrent.atomic.AtomicBoolean hasHandledClose,
            @Nullable Runnable onSuccessToAds
    ) {
        if (!hasHandledClose.compareAndSet(false, true)) {
            return;
        }

        if (application != null && callback != null) {
            application.unregisterActivityLifecycleCallbacks(callback);
        }

        if (activity != null) {
            FullscreenAdDisplayCoordinator.release(activity);
        }

        run(onSuccessToAds);
    }

    private static void run(@Nullable Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
    /**
     * Wraps a preloaded ad for a single show; the private constructor means instances come only
     * from preloadMidrollInterstitial.
     */
    public static final class PreloadedMidrollAd {
        private final InterstitialAd ad;
        private boolean hasUsed = false;

        private PreloadedMidrollAd(InterstitialAd ad) {
            this.ad = ad;
        }

        /**
         * Same show flow as the load-and-show midroll path, with the load already done. A second
         * call, a null activity or result, or a busy slot runs onFailure instead.
         */
        public void show(
                Activity activity,
                AdsResult adsResult,
                @Nullable Runnable onSuccessToAds,
                @Nullable Runnable onAdClosed,
                @Nullable Runnable onFailure
        ) {
            if (hasUsed || activity == null || adsResult == null || ad == null) {
                run(onFailure);
                return;
            }
            // Marked used before the coordinator check, so an ad refused for a busy slot cannot be
            // retried through this wrapper.
            hasUsed = true;

            if (!FullscreenAdDisplayCoordinator.tryAcquire(
                    activity,
                    "gam_midroll_interstitial")) {
                run(onFailure);
                return;
            }
            android.app.Application application = activity.getApplication();
            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            java.util.concurrent.atomic.AtomicBoolean hasHandledClose = new java.util.concurrent.atomic.AtomicBoolean(false);
            java.util.concurrent.atomic.AtomicBoolean hasStartedShowFlow = new java.util.concurrent.atomic.AtomicBoolean(false);
            long[] showFlowStartTime = {0L};
            android.app.Application.ActivityLifecycleCallbacks[] lifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks[1];
            lifecycleCallbacks[0] = new android.app.Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity startedActivity) {
                }

                @Override
                public void onActivityResumed(Activity resumedActivity) {
                    // Same timing rule as the load-and-show path: wait until 1.5 seconds after
                    // show started, at least 300 ms, then finish only if the activity has focus.
                    if (resumedActivity == activity && hasStartedShowFlow.get()) {
                        long elapsedTime = SystemClock.elapsedRealtime() - showFlowStartTime[0];
                        long delayMs = Math.max(1500L - elapsedTime, 300L);
                        mainHandler.postDelayed(() -> {
                            if (activity.hasWindowFocus()) {
                                finishMidrollShowFlow(activity, application, lifecycleCallbacks[0], hasHandledClose, onAdClosed);
                            }
                        }, delayMs);
                    }
                }

                @Override
                public void onActivityPaused(Activity pausedActivity) {
                }

                @Override
                public void onActivityStopped(Activity stoppedActivity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity savedActivity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    if (destroyedActivity == activity) {
                        finishMidrollShowFlow(activity, application, lifecycleCallbacks[0], hasHandledClose, onAdClosed);
                    }
                }
            };

            application.registerActivityLifecycleCallbacks(lifecycleCallbacks[0]);
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    AdsRepository.getInstance().sendReport(adsResult);
                    run(onSuccessToAds);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    finishMidrollShowFlow(activity, application, lifecycleCallbacks[0], hasHandledClose, onAdClosed);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    if (hasHandledClose.compareAndSet(false, true)) {
                        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks[0]);
                        FullscreenAdDisplayCoordinator.release(activity);
                        AdsRepository.getInstance().sendReport(adsResult, adError.getCode(), adError.getMessage());
                        run(onFailure);
                    }
                }
            });
            try {
                hasStartedShowFlow.set(true);
                showFlowStartTime[0] = SystemClock.elapsedRealtime();
                ad.show(activity);
                // The watchdog gets onAdClosed, so with no dismiss event the flow still closes
                // after 8 seconds once the activity has focus.
                scheduleMidrollShowWatchdog(activity, application, lifecycleCallbacks, mainHandler, hasHandledClose, onAdClosed);
            } catch (Throwable throwable) {
                if (hasHandledClose.compareAndSet(false, true)) {
                    application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks[0]);
                    FullscreenAdDisplayCoordinator.release(activity);
                    AdsRepository.getInstance().sendReport(adsResult, -1, throwable.getMessage());
                    run(onFailure);
                }
            }
        }
    }

    /**
     * Result of preloadMidrollAd. onFailure carries no error: load errors are reported to
     * AdsRepository, while early input or init failures are not reported.
     */
    public interface PreloadCallback {
        void onSuccess(PreloadedMidrollAd ad);
        void onFailure();
    }

    /** Check if ad was loaded less than n hours ago */
    private static boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Four hours is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded 14,000,000 ms ago still
        // counts as fresh. With loadTime still 0 the difference is the whole epoch time and the
        // check is false.
        long dateDifference = (new Date()).getTime() - loadTime;
        return dateDifference < numHours * 3600000L;
    }

    /** Check if ad is available */
    private static boolean isAdAvailable() {
        // Both parts matter: appOpenAd is nulled after a show or a refusal, and the four-hour
        // limit stops an ad that stayed held from blocking loads for longer.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }
}
