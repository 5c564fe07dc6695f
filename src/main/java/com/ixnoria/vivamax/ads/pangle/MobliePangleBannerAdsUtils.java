/*
 * Loads one 320x50 Pangle banner for an AdsResult once the plan gate allows it and the SDK is
 * initialized, then hands the loaded ad to the success callback. Every outcome ends in the failure
 * callback: gate refusal, initialization failure, duplicate load, SDK error, or an exception while
 * starting the request. All of these except gate refusal and duplicate suppression also send a
 * report through AdsRepository. Each started load releases its request key through finishAdLoad on
 * every exit path.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;

public final class MobliePangleBannerAdsUtils {

    private MobliePangleBannerAdsUtils() {
    }

    /**
     * Separate from Runnable because the loaded banner object is passed to the caller.
     */
    public interface OnLoadSuccess {
        void onSuccess(PAGBannerAd banner);
    }

    private static final String AD_FORMAT = "banner";

    /**
     * Both callbacks may be null. If initialization already succeeded, the load starts
     * synchronously on the calling thread; otherwise it starts from the SDK completion callback.
     */
    public static void loadAd(Context context,
                              AdsResult result,
                              OnLoadSuccess loadSuccessCallback,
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
                context,
                appId,
                () -> {
                    // The key uses only format and unit id, so a second banner for the same unit
                    // while one is loading is refused and reported to the caller as a failure,
                    // with no repository report.
                    if (!MobliePangleAdsInitUtil.tryStartAdLoad(AD_FORMAT, adUnitId)) {
                        if (loadFailureCallback != null) {
                            loadFailureCallback.run();
                        }
                        return;
                    }

                    PAGBannerRequest request = new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50);

                    try {
                        PAGBannerAd.loadAd(adUnitId, request, new PAGBannerAdLoadListener() {
                            @Override
                            public void onError(int code, String message) {
                                // The key is released before the callbacks run, so a failure
                                // callback that retries is not suppressed as a duplicate.
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adUnitId);
                                AdsRepository.getInstance().sendReport(result, code, message);
                                if (loadFailureCallback != null) {
                                    loadFailureCallback.run();
                                }
                            }

                            @Override
                            public void onAdLoaded(PAGBannerAd ad) {
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adUnitId);
                                AdsRepository.getInstance().sendReport(result);
                                if (loadSuccessCallback != null) {
                                    loadSuccessCallback.onSuccess(ad);
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        // Without this release the key would stay in the in-flight set and block
                        // every later banner for this unit.
                        MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adUnitId);
                        AdsRepository.getInstance().sendReport(
                                result,
                                -1,
                                "Pangle banner ad request failed to start"
                        );
                        if (loadFailureCallback != null) {
                            loadFailureCallback.run();
                        }
                    }
                },
                () -> {
                    // -1 is used for failures detected here, where there is no SDK error code.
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
