/*
 * Loads a Pangle app-open ad and, once it loads, shows it straight away in the given Activity; the
 * success callback runs only after the ad is dismissed. The path runs through the plan gate, SDK
 * initialization through MobliePangleAdsInitUtil, the isLoadingAd guard and a per-format, per-unit
 * load slot, and then the request. Once loaded, the ad takes the fullscreen lock from
 * FullscreenAdDisplayCoordinator, forces portrait and shows. isLoadingAd stays true from the
 * request until dismissal or a failure, so it covers showing as well as loading. Dismissal and
 * several failure paths set MyApplication.isAppOpenAdClose to true.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.FullscreenAdDisplayCoordinator;

public final class MobilePangleOpenAdsUtils {

    private static final String TAG = "MobilePangleOpenAdsUtils";
    private static final String AD_FORMAT = "app_open";

    /**
     * True from the moment a request starts until the ad is dismissed or a failure path clears it.
     * The guard inside loadAd reads it to reject overlapping calls.
     */
    public static boolean isLoadingAd = false;

    private MobilePangleOpenAdsUtils() {
    }

    public static void loadAd(Context context, AdsResult result, Runnable loadSuccessCallback, Runnable loadFailureCallback) {
        loadAd(context, result, loadSuccessCallback, loadFailureCallback, true);
    }

    public static void loadAd(Context context, AdsResult result, Runnable loadSuccessCallback, Runnable loadFailureCallback, Boolean isMediation) {
        // Gate rejections call only the failure callback; they send no report and leave
        // isAppOpenAdClose untouched.
        if (null == result || !AdsPlanGate.shouldShowByPlan(result)) {
            if (null != loadFailureCallback) {
                loadFailureCallback.run();
            }
            return;
        }

        String adPartnerAppId = result.getAdPartnerAppId();
        String adPartnerUnitId = result.getAdPartnerUnitId();

        MobliePangleAdsInitUtil.initAds(context, adPartnerAppId, () -> {
            // A second call made while an earlier ad is loading or still on screen fails at once,
            // before any slot is reserved.
            if (isLoadingAd) {
                if (null != loadFailureCallback) {
                    loadFailureCallback.run();
                }
                return;
            }
            // Reserves a slot keyed by the format and unit id, in addition to the isLoadingAd
            // flag. A refusal here needs no finishAdLoad.
            if (!MobliePangleAdsInitUtil.tryStartAdLoad(AD_FORMAT, adPartnerUnitId)) {
                if (null != loadFailureCallback) {
                    loadFailureCallback.run();
                }
                return;
            }
            isLoadingAd = true;
            com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest pagAppOpenRequest = new com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest();
            Log.d(TAG, "loadAd() called: " + adPartnerUnitId);

            try {
                PAGAppOpenAd.loadAd(adPartnerUnitId, pagAppOpenRequest, new PAGAppOpenAdLoadListener() {
                    // Releases the slot, clears the flag, reports the SDK code and message, runs
                    // the failure callback and then marks the app-open attempt closed.
                    @Override
                    public void onError(int code, String message) {

                        MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId);
                        isLoadingAd = false;
                        AdsRepository.getInstance().sendReport(result, code, message);
                        if (null != loadFailureCallback) {
                            loadFailureCallback.run();
                        }

                        // 加载失败也要重置标志
                        MyApplication.isAppOpenAdClose = true;
                    }

                    // The slot is released as soon as a response arrives, so the whole display
                    // phase runs with it already freed.
                    @Override
                    public void onAdLoaded(PAGAppOpenAd ad) {
                        MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId);
                        // The slot is already released, so a null ad only clears the flag and
                        // reports code -1.
                        if (null == ad) {
                            isLoadingAd = false;
                            AdsRepository.getInstance().sendReport(result, -1, "Pangle open ad loaded with null ad");
                            if (null != loadFailureCallback) {
                                loadFailureCallback.run();
                            }
                            return;
                        }
                        // The success report goes out before any display check. For example, if
                        // show later throws, the same result gets this success report followed by
                        // a -1 "show failed" report.
                        AdsRepository.getInstance().sendReport(result);
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            // Another fullscreen ad holds the lock, so this loaded ad is dropped:
                            // the failure callback runs and the attempt is marked closed, but no
                            // failure report is sent.
                            if (!FullscreenAdDisplayCoordinator.tryAcquire(activity, AD_FORMAT)) {
                                isLoadingAd = false;
                                if (null != loadFailureCallback) {
                                    loadFailureCallback.run();
                                }
                                MyApplication.isAppOpenAdClose = true;
                                return;
                            }
                            // Saved before forcing portrait so that dismissal or a failed show can
                            // put the original orientation back.
                            int previousOrientation = activity.getRequestedOrientation();
                            forcePortrait(activity);
                            // Registered before show so the dismissal callback, which releases the
                            // lock and the flag, cannot be missed.
                            ad.setAdInteractionListener(new PAGAppOpenAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdShowed() {
                                    Log.d(TAG, "onAdShowed() called with: " + adPartnerUnitId);
                                }

                                // Restores orientation and releases the lock before clearing the
                                // flag. Only then does it run the success callback, so any
                                // follow-up work it starts sees the lock and flag already freed.
                                @Override
                                public void onAdDismissed() {
                                    restoreOrientation(activity, previousOrientation);
                                    FullscreenAdDisplayCoordinator.release(activity);
                                    isLoadingAd = false;
                                    if (null != loadSuccessCallback) {
                                        loadSuccessCallback.run();
                                    }
                                    MyApplication.isAppOpenAdClose = true;
                                }
                            });
                            try {
                                ad.show(activity);
                            } catch (Throwable throwable) {
                                // A throw from show undoes the orientation change and the lock and
                                // reports -1. Unlike the other failure paths here, it does not set
                                // isAppOpenAdClose.
                                restoreOrientation(activity, previousOrientation);
                                FullscreenAdDisplayCoordinator.release(activity);
                                isLoadingAd = false;
                                AdsRepository.getInstance().sendReport(result, -1, "Pangle open ad show failed");
                                if (null != loadFailureCallback) {
                                    loadFailureCallback.run();
                                }
                            }
                        } else {
                            // The ad has loaded and already been reported as a success, but it
                            // cannot be shown without an Activity. A -1 report follows and the
                            // failure callback runs.
                            isLoadingAd = false;
                            AdsRepository.getInstance().sendReport(result, -1, "Context is not Activity");
                            if (null != loadFailureCallback) {
                                loadFailureCallback.run();
                            }
                        }
                    }
                });
            } catch (Throwable throwable) {
                // Catches a synchronous throw from PAGAppOpenAd.loadAd; the slot taken just before
                // it is released here.
                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId);
                isLoadingAd = false;
                AdsRepository.getInstance().sendReport(result, -1, "Pangle app open ad request failed to start");
                if (null != loadFailureCallback) {
                    loadFailureCallback.run();
                }
                MyApplication.isAppOpenAdClose = true;
            }
        }, () -> {
            // Initialization failed before any slot was taken, so finishAdLoad is not called.
            isLoadingAd = false;
            AdsRepository.getInstance().sendReport(result, -1, "Pangle SDK initialization failed");
            if (null != loadFailureCallback) {
                loadFailureCallback.run();
            }
            MyApplication.isAppOpenAdClose = true;
        });
    }

    /**
     * Any throwable from setRequestedOrientation is swallowed so that an orientation failure does
     * not stop the ad from being shown.
     */
    private static void forcePortrait(Activity activity) {
        try {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Errors are swallowed here as well, so cleanup on dismissal or after a failed show always
     * goes on to release the lock.
     */
    private static void restoreOrientation(Activity activity, int previousOrientation) {
        try {
            activity.setRequestedOrientation(previousOrientation);
        } catch (Throwable ignored) {
        }
    }

}
