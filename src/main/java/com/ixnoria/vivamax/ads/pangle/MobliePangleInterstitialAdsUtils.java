/*
 * Loads a Pangle interstitial and shows it on the given activity as soon as it arrives, after the
 * plan gate and SDK initialization. Two guards prevent overlap. The first is the shared request
 * key, released when the load ends. The second is the static isLoadingAd flag, which stays set
 * from the start of the load until the ad is dismissed or a step fails, so another interstitial
 * load is refused while one is loading or on screen. FullscreenAdDisplayCoordinator must grant the
 * activity before the ad is shown, and is released on dismissal or a failed show. The success
 * callback means show was called, not that the ad was dismissed.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.FullscreenAdDisplayCoordinator;

public final class MobliePangleInterstitialAdsUtils {

    private MobliePangleInterstitialAdsUtils() {
    }

    private static final String AD_FORMAT = "interstitial";
    /**
     * Set before the SDK request; cleared by every failure path and by onAdDismissed.
     */
    public static boolean isLoadingAd = false;

    public static void loadAd(final Activity activity,
                              AdsResult result,
                              Runnable loadSuccessCallback,
                              Runnable loadFailureCallback) {
        if (result == null || !AdsPlanGate.shouldShowByPlan(result)) {
            if (loadFailureCallback != null) {
                loadFailureCallback.run();
            }
            return;
        }

        final String appId = result.getAdPartnerAppId();
        final String adUnitId = result.getAdPartnerUnitId();

        MobliePangleAdsInitUtil.initAds(
                activity,
                appId,
                () -> {
                    // isLoadingAd is checked first, so a call refused because of the flag never
                    // touches the request-key set.
                    if (isLoadingAd || !MobliePangleAdsInitUtil.tryStartAdLoad(AD_FORMAT, adUnitId)) {
                        if (loadFailureCallback != null) {
                            loadFailureCallback.run();
                        }
                        return;
                    }

                    isLoadingAd = true;
                    PAGInterstitialRequest request = new PAGInterstitialRequest();

                    try {
                        PAGInterstitialAd.loadAd(adUnitId, request, new PAGInterstitialAdLoadListener() {
                            @Override
                            public void onError(int code, String message) {
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adUnitId);
                                isLoadingAd = false;
                                AdsRepository.getInstance().sendReport(result, code, message);
                                if (loadFailureCallback != null) {
                                    loadFailureCallback.run();
                                }
                            }

                            @Override
                            public void onAdLoaded(PAGInterstitialAd ad) {
                                // The request key is freed as soon as the load ends, while
                                // isLoadingAd stays set until dismissal.
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adUnitId);
                                // A null ad counts as a failure and sends no report.
                                if (ad == null) {
                                    isLoadingAd = false;
                                    if (loadFailureCallback != null) {
                                        loadFailureCallback.run();
                                    }
                                    return;
                                }

                                // When tryAcquire returns false, the loaded ad is dropped with no
                                // report, and there is no release call for the coordinator.
                                if (!FullscreenAdDisplayCoordinator.tryAcquire(activity, AD_FORMAT)) {
                                    isLoadingAd = false;
                                    if (loadFailureCallback != null) {
                                        loadFailureCallback.run();
                                    }
                                    return;
                                }

                                // The load report is sent only after display is granted and before
                                // show is attempted.
                                AdsRepository.getInstance().sendReport(result);
                                // Only dismissal is handled: it releases the display slot and
                                // clears isLoadingAd, which allows the next interstitial.
                                ad.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                                    @Override
                                    public void onAdShowed() {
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
                                    // Runs right after show returns, before the user dismisses the
                                    // ad.
                                    if (loadSuccessCallback != null) {
                                        loadSuccessCallback.run();
                                    }
                                } catch (Throwable throwable) {
                                    // A failed show undoes both the display slot and the loading
                                    // flag, then reports with -1.
                                    FullscreenAdDisplayCoordinator.release(activity);
                                    isLoadingAd = false;
                                    AdsRepository.getInstance().sendReport(
                                            result,
                                            -1,
                                            "Pangle interstitial ad show failed"
                                    );
                                    if (loadFailureCallback != null) {
                                        loadFailureCallback.run();
                                    }
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        // The request never started, so the key and flag are cleared here;
                        // otherwise no later interstitial could load.
                        MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adUnitId);
                        isLoadingAd = false;
                        AdsRepository.getInstance().sendReport(
                                result,
                                -1,
                                "Pangle interstitial ad request failed to start"
                        );
                        if (loadFailureCallback != null) {
                            loadFailureCallback.run();
                        }
                    }
                },
                () -> {
                    // Initialization failure happens before isLoadingAd is set, so only the report
                    // and the failure callback are needed.
                    AdsRepository.getInstance().sendReport(
                            result,
                            -1,
                            "Pangle SDK initialization failed"
                    );
                    if (loadFailureCallback != null) {
                        loadFailureCallback.run();
                    }
                }
        );
    }
}
