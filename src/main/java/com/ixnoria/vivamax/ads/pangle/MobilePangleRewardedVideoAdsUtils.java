/*
 * Loads a Pangle rewarded ad and shows it at once in the given Activity, using the success
 * callback to signal an earned reward rather than a finished load. The flow runs through the plan
 * gate, SDK initialization through MobliePangleAdsInitUtil, the isLoadingAd guard and a load slot,
 * the request, and then the fullscreen lock from FullscreenAdDisplayCoordinator and show.
 * isLoadingAd stays true from the request until dismissal or a failure path, so a second call
 * while an ad is loading or on screen fails at once. Unlike the app-open flow, dismissal itself
 * runs no caller callback and orientation is left unchanged.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.FullscreenAdDisplayCoordinator;

public final class MobilePangleRewardedVideoAdsUtils {

    private static final String TAG = "MobilePangleRewardedVideoAdsUtils";
    private static final String AD_FORMAT = "rewarded";

    /**
     * Covers both loading and showing; it is cleared only on dismissal or on a failure path.
     */
    public static boolean isLoadingAd = false;

    private MobilePangleRewardedVideoAdsUtils() {
    }

    public static void loadAd(Context context, AdsResult result, Runnable loadSuccessCallback, Runnable loadFailureCallback) {
        // Passes true for isMediation, which the five-argument method receives but does not read.
        loadAd(context, result, loadSuccessCallback, loadFailureCallback, true);
    }

    public static void loadAd(Context context, AdsResult result, Runnable loadSuccessCallback, Runnable loadFailureCallback, Boolean isMediation) {
        // A null result or a plan rejection fails immediately, with no report and no SDK
        // initialization.
        if (null == result || !AdsPlanGate.shouldShowByPlan(result)) {
            if (null != loadFailureCallback) {
                loadFailureCallback.run();
            }
            return;
        }

        String adPartnerAppId = result.getAdPartnerAppId();
        String adPartnerUnitId = result.getAdPartnerUnitId();

        MobliePangleAdsInitUtil.initAds(
                context,
                adPartnerAppId,
                () -> {
                    // Rejects overlapping calls before reserving a slot, so no finishAdLoad is
                    // needed on this path.
                    if (isLoadingAd) {
                        if (null != loadFailureCallback) {
                            loadFailureCallback.run();
                        }
                        return;
                    }
                    // A refused slot reservation fails without reporting, and leaves isLoadingAd
                    // false.
                    if (!MobliePangleAdsInitUtil.tryStartAdLoad(AD_FORMAT, adPartnerUnitId)) {
                        if (null != loadFailureCallback) {
                            loadFailureCallback.run();
                        }
                        return;
                    }
                    isLoadingAd = true;
                    PAGRewardedRequest pagRewardedRequest = new PAGRewardedRequest();
                    Log.d(TAG, "loadAd() called: " + adPartnerUnitId);
                    try {
                        PAGRewardedAd.loadAd(adPartnerUnitId, pagRewardedRequest, new PAGRewardedAdLoadListener() {
                            @Override
                            public void onError(int code, String message) {
                                // Releases the slot and clears the flag before reporting the SDK
                                // code and message and calling the failure callback.
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId);
                                isLoadingAd = false;
                                Log.d(TAG, "onError() called with: code = " + code + ", message = " + message);
                                AdsRepository.getInstance().sendReport(result, code, message);
                                if (null != loadFailureCallback) {
                                    loadFailureCallback.run();
                                }
                            }

                            @Override
                            public void onAdLoaded(PAGRewardedAd ad) {
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId);
                                // The slot was already released above, so a null ad only clears
                                // the flag, reports -1 and fails.
                                if (null == ad) {
                                    isLoadingAd = false;
                                    AdsRepository.getInstance().sendReport(result, -1, "Pangle rewarded ad loaded with null ad");
                                    if (null != loadFailureCallback) {
                                        loadFailureCallback.run();
                                    }
                                    return;
                                }
                                // The success report is sent before the Activity and lock checks.
                                // For example, a non-Activity context yields this report followed
                                // by a -1 "Context is not Activity" report for the same result.
                                AdsRepository.getInstance().sendReport(result);
                                if (!(context instanceof Activity)) {
                                    isLoadingAd = false;
                                    AdsRepository.getInstance().sendReport(result, -1, "Context is not Activity");
                                    if (null != loadFailureCallback) {
                                        loadFailureCallback.run();
                                    }
                                    return;
                                }
                                Activity activity = (Activity) context;
                                // When another fullscreen ad holds the lock, the loaded ad is
                                // dropped and the failure callback runs, but no failure report is
                                // sent.
                                if (!FullscreenAdDisplayCoordinator.tryAcquire(activity, AD_FORMAT)) {
                                    isLoadingAd = false;
                                    if (null != loadFailureCallback) {
                                        loadFailureCallback.run();
                                    }
                                    return;
                                }
                                // Registered before show, so the reward and dismissal callbacks
                                // are attached when display begins.
                                ad.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                                    @Override
                                    public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                                        if (null != loadSuccessCallback) {
                                            loadSuccessCallback.run();
                                        }
                                    }

                                    @Override
                                    public void onUserEarnedRewardFail(int i, String s) {
                                        if (null != loadFailureCallback) {
                                            loadFailureCallback.run();
                                        }
                                    }

                                    @Override
                                    public void onAdShowed() {
                                        Log.d(TAG, "onAdShowed() called with: " + adPartnerUnitId);
                                    }

                                    @Override
                                    public void onAdClicked() {
                                    }

                                    @Override
                                    public void onAdDismissed() {
                                        FullscreenAdDisplayCoordinator.release(activity);
                                        isLoadingAd = false;
                                    }
                                });
                                try {
                                    ad.show(activity);
                                } catch (Throwable throwable) {
                                    // A throw from show releases the lock taken above, clears the
                                    // flag, reports -1 and runs the failure callback.
                                    FullscreenAdDisplayCoordinator.release(activity);
                                    isLoadingAd = false;
                                    AdsRepository.getInstance().sendReport(result, -1, "Pangle rewarded ad show failed");
                                    if (null != loadFailureCallback) {
                                        loadFailureCallback.run();
                                    }
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        // Catches a synchronous throw from PAGRewardedAd.loadAd and releases the
                        // slot reserved just before the call.
                        MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId);
                        isLoadingAd = false;
                        AdsRepository.getInstance().sendReport(result, -1, "Pangle rewarded ad request failed to start");
                        if (null != loadFailureCallback) {
                            loadFailureCallback.run();
                        }
                    }
                },
                () -> {
                    // Initialization failed before any slot was reserved, so only the flag, the
                    // report and the failure callback are handled.
                    isLoadingAd = false;
                    AdsRepository.getInstance().sendReport(result, -1, "Pangle SDK initialization failed");
                    if (null != loadFailureCallback) {
                        loadFailureCallback.run();
                    }
                }
        );
    }

}
