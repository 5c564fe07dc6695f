/*
 * Loads a Google app-open ad for an ad plan and shows it at once when the context is an Activity.
 * Loading waits for SDK initialisation through MobileGAMAdsInitUtil. Shared static state (one ad,
 * a loading flag and the load time) skips a new load while one is in flight or a loaded ad is
 * under four hours old. Showing first takes the fullscreen slot from
 * FullscreenAdDisplayCoordinator and forces portrait. Every exit after that clears the ad,
 * restores orientation and releases the slot. Outcomes go to AdsRepository and to the success or
 * failure callback.
 */
package com.ixnoria.vivamax.ads.gam;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.FullscreenAdDisplayCoordinator;

import java.util.Date;

/**
 * GAM 开屏广告加载显示类
 */
public final class MobileGAMAppOpenAdsUtils {

    private MobileGAMAppOpenAdsUtils() {
    }

    /**
     * One ad shared by all callers. It is set on load and cleared when showing is refused, throws,
     * fails or is dismissed.
     */
    private static AppOpenAd appOpenAd = null;
    /**
     * True from the request until a load callback arrives, so overlapping calls do not request
     * twice.
     */
    private static boolean isLoadingAd = false;

    /**
     * Wall-clock milliseconds of the last successful load, used by the freshness check.
     */
    private static long loadTime = 0L;

    /**
     * 加载并显示开屏广告
     *
     * @param loadAdSuccessCallback    加载成功回调
     * @param loadAdFailedCallback     加载失败回调
     */
    public static void loadAd(@NonNull final Context context, @NonNull final AdsResult adsResult, @Nullable final Runnable loadAdSuccessCallback, @Nullable final Runnable loadAdFailedCallback) {
        // Returns without loading when the result is null or the plan gate refuses it.
        if (adsResult == null || !AdsPlanGate.shouldShowByPlan(adsResult)) {
            return;
        }
        MobileGAMAdsInitUtil.initAds(context, new Runnable() {
            @Override
            public void run() {
                // Checked when the deferred work runs, not when loadAd is called, so queued calls
                // made before initialisation see the latest state.
                if (!MobileGAMAdsInitUtil.hadInitAdsComplete || isLoadingAd || isAdAvailable()) {
                    return;
                }
                isLoadingAd = true;

                AdRequest request = new AdRequest.Builder().build();
                // Requests the partner unit path from adsResult with portrait orientation.
                AppOpenAd.load(context, adsResult.getAdPartnerUnitPath(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull final AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();

                        // Try to show immediately. Force portrait only during display.
                        if (context instanceof Activity) {
                            final Activity activity = (Activity) context;
                            // When the slot is refused, the ad is dropped and reported with code
                            // -1, and only the failure callback runs. Nothing was acquired or
                            // rotated, so nothing is restored.
                            if (!FullscreenAdDisplayCoordinator.tryAcquire(activity, "gam_app_open")) {
                                // 已有全屏/插屏/开屏在展示或正在拉起，丢弃本次开屏广告
                                appOpenAd = null;
                                AdsRepository.getInstance().sendReport(adsResult, -1, "Another fullscreen ad is already showing");
                                if (loadAdFailedCallback != null) {
                                    loadAdFailedCallback.run();
                                }
                                return;
                            }
                            // Saved before forcing portrait so every exit restores what the
                            // activity had requested.
                            final int previousOrientation = activity.getRequestedOrientation();
                            forcePortrait(activity);
                            // Set before show so a show failure or a dismissal also restores
                            // orientation and frees the slot.
                            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    appOpenAd = null;
                                    restoreOrientation(activity, previousOrientation);
                                    FullscreenAdDisplayCoordinator.release(activity);
                                    if (loadAdFailedCallback != null) {
                                        loadAdFailedCallback.run();
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    appOpenAd = null;
                                    restoreOrientation(activity, previousOrientation);
                                    FullscreenAdDisplayCoordinator.release(activity);
                                }
                            });
                            // An exception from show is handled like a failed show, but no success
                            // report or success callback follows.
                            try {
                                appOpenAd.show(activity);
                            } catch (Throwable t) {
                                restoreOrientation(activity, previousOrientation);
                                FullscreenAdDisplayCoordinator.release(activity);
                                appOpenAd = null;
                                if (loadAdFailedCallback != null) {
                                    loadAdFailedCallback.run();
                                }
                                return;
                            }
                        }

                        // Reached after show is called, or for a non-Activity context. In that
                        // case the ad is kept unshown, and while it is under four hours old,
                        // isAdAvailable blocks new loads.
                        AdsRepository.getInstance().sendReport(adsResult);
                        if (loadAdSuccessCallback != null) {
                            loadAdSuccessCallback.run();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the flag lets the next call retry; any previously stored ad is
                        // left as it was.
                        isLoadingAd = false;
                        AdsRepository.getInstance().sendReport(adsResult, loadAdError.getCode(), loadAdError.getMessage());
                        if (loadAdFailedCallback != null) {
                            loadAdFailedCallback.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * For example, numHours 4 gives a limit of 14,400,000 ms. An ad loaded 5 hours ago is
     * 18,000,000 ms old, so the check is false.
     */
    private static boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    private static boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Any exception is swallowed and the activity keeps its current orientation;
     * restoreOrientation does the same.
     */
    private static void forcePortrait(@NonNull final Activity activity) {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable t) {
            // no-op
        }
    }

    private static void restoreOrientation(@NonNull final Activity activity, final int previousOrientation) {
        try {
            activity.setRequestedOrientation(previousOrientation);
        } catch (Throwable t) {
            // no-op
        }
    }
}
