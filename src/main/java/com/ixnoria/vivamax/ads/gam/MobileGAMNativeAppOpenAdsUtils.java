/*
 * Loads one Ad Manager native ad for the given unit after the plan gate and SDK init, asking for
 * portrait media and video that starts muted with custom controls. The ad goes to onSuccess with a
 * report as soon as it loads, while load errors are reported and their message is passed to
 * onLoadFailure.
 */
package com.ixnoria.vivamax.ads.gam;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;

public final class MobileGAMNativeAppOpenAdsUtils {
    private MobileGAMNativeAppOpenAdsUtils() {}
    public interface OnNativeLoadSuccess {
        void onSuccess(NativeAd nativeAd);
    }

    @FunctionalInterface
    public interface OnLoadFailure {
        void onFailure(String error);
    }

    public static void loadAd(Context context, AdsResult adsResult, OnNativeLoadSuccess onSuccess, OnLoadFailure onLoadFailure) {
        // A null result or a plan refusal returns without calling either callback.
        if (adsResult == null || !AdsPlanGate.shouldShowByPlan(adsResult)) {
            return;
        }
        // Unlike the banner and interstitial loaders, this does not check hadInitAdsComplete or
        // run UMP consent init before building the request.
        MobileGAMAdsInitUtil.initAds(context, () -> {
            AdLoader.Builder builder = new AdLoader.Builder(context, adsResult.getAdPartnerUnitPath());

            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .setCustomControlsRequested(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);
            // A loaded ad is reported as a success right away, before the caller displays it.
            builder.forNativeAd(ad -> {

                AdsRepository.getInstance().sendReport(adsResult);
                if (onSuccess != null) {
                    onSuccess.onSuccess(ad);
                }
            }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            AdsRepository.getInstance().sendReport(adsResult, error.getCode(), error.getMessage());
                            if (onLoadFailure != null) {
                                onLoadFailure.onFailure(error.getMessage());
                            }
                        }
                    });
            builder.build().loadAd(new AdRequest.Builder().build());
        });
    }
}
