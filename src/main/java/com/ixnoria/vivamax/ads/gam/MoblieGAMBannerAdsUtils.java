/*
 * Builds a 320×50 Ad Manager banner AdView for the given unit and loads it after the plan gate,
 * SDK init and UMP consent init. The view reaches the caller only through OnLoadSuccess once it
 * has loaded. Failures are reported and signalled through the runnable.
 */
package com.ixnoria.vivamax.ads.gam;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;

public final class MoblieGAMBannerAdsUtils {
    private MoblieGAMBannerAdsUtils() {}

    public interface OnLoadSuccess {
        void onSuccess(AdView mAdView);
    }

    public static void loadAd(Context context, AdsResult adsResult, OnLoadSuccess loadSuccessCallback, Runnable loadFailureCallback) {
        // A null result, a plan refusal or incomplete SDK init returns without running either
        // callback.
        if (adsResult == null || !AdsPlanGate.shouldShowByPlan(adsResult)) {
            return;
        }
        MobileGAMAdsInitUtil.initAds(context, () -> {
            if (!MobileGAMAdsInitUtil.hadInitAdsComplete) {
                return;
            }
            // Once consent init has run, later calls go straight to showAds.
            if (MoblieGAMUMPInitUtil.isAlreadyInit()) {
                showAds(context, adsResult, loadSuccessCallback, loadFailureCallback);
            }else {
                MoblieGAMUMPInitUtil.initUMP(context, () -> {
                    showAds(context, adsResult, loadSuccessCallback, loadFailureCallback);
                });
            }
        });
    }

    public static void showAds(Context context, AdsResult adsResult, OnLoadSuccess loadSuccessCallback, Runnable loadFailureCallback) {
        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId(adsResult.getAdPartnerUnitPath());
        // A fixed size in density-independent pixels rather than an adaptive one.
        mAdView.setAdSize(new AdSize(320, 50));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdsRepository.getInstance().sendReport(adsResult, error.getCode(), error.getMessage());
                if (loadFailureCallback != null) {
                    loadFailureCallback.run();
                }
            }

            @Override
            public void onAdLoaded() {
                // Reported as a success at load time, and the loaded view is handed over for the
                // caller to place in a layout.
                AdsRepository.getInstance().sendReport(adsResult);
                if (loadSuccessCallback != null) {
                    loadSuccessCallback.onSuccess(mAdView);
                }
            }
        });
    }
}
