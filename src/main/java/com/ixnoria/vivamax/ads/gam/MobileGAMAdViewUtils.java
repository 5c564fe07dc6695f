/*
 * Loads a Google Mobile Ads banner into a caller-supplied AdView once the ad plan allows it and
 * the SDK is initialised. Both methods hand their work to MobileGAMAdsInitUtil.initAds, which runs
 * it now or after initialisation. The work fills in a missing unit id and size, attaches a
 * listener that reports load success or failure to AdsRepository, and sends a plain AdRequest. The
 * two methods differ only in how a missing size is chosen: an adaptive anchored size from the
 * pixel width and density, or an AdSize the caller passes.
 */
package com.ixnoria.vivamax.ads.gam;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;

/**
 * GAM BannerAdView 添加广告类
 */

public final class MobileGAMAdViewUtils {

    private MobileGAMAdViewUtils() {
    }

    /**
     * 加载广告view
     *
     * @param density 屏幕密度
     * @param adWidth 广告宽度
     */
    public static void loadAdView(@NonNull final AdView adManagerAdView, @NonNull final AdsResult adsResult, final float density, final int adWidth) {
        // Nothing is loaded or initialised when the result is null or the plan gate refuses it.
        if (adsResult == null || !AdsPlanGate.shouldShowByPlan(adsResult)) {
            return;
        }
        // Runs at once if initialisation has finished; otherwise it is queued until then.
        MobileGAMAdsInitUtil.initAds(adManagerAdView.getContext(), new Runnable() {
            @Override
            public void run() {
                // A unit id is chosen only when the view has none. The partner unit path comes
                // first, then a string resource named adview_unit_id. getIdentifier returns 0 when
                // that resource does not exist.
                if (TextUtils.isEmpty(adManagerAdView.getAdUnitId())) {
                    if (!TextUtils.isEmpty(adsResult.getAdPartnerUnitPath())) {
                        adManagerAdView.setAdUnitId(adsResult.getAdPartnerUnitPath());
                    }
                    int adViewId = adManagerAdView.getContext().getResources().getIdentifier("adview_unit_id", "string", adManagerAdView.getContext().getPackageName());
                    if (TextUtils.isEmpty(adManagerAdView.getAdUnitId()) && adViewId != 0) {
                        adManagerAdView.setAdUnitId(adManagerAdView.getContext().getString(adViewId));
                    }
                }
                // Adaptive banners take a width in dp. For example, 1080 px at density 3.0 gives
                // 360 dp, and the cast truncates any fraction.
                if (adManagerAdView.getAdSize() == null) {
                    adManagerAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adManagerAdView.getContext(), (int)(adWidth / density)));
                }
                // Each call replaces the view's listener, so reports go to the most recent
                // adsResult.
                adManagerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        AdsRepository.getInstance().sendReport(adsResult);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        AdsRepository.getInstance().sendReport(adsResult,adError.getCode(),adError.getMessage());
                    }
                });

                // Loading comes last because the AdView needs both its unit id and size set before
                // a request.
                AdRequest adRequest = new AdRequest.Builder().build();
                adManagerAdView.loadAd(adRequest);
            }
        });
    }

    /**
     * Same flow as loadAdView, but a missing size is taken as given.
     */
    public static void loadAdViewWithAdSize(@NonNull final AdView adManagerAdView, @NonNull final AdsResult adsResult, @NonNull final AdSize adSize) {
        if (adsResult == null || !AdsPlanGate.shouldShowByPlan(adsResult)) {
            return;
        }
        MobileGAMAdsInitUtil.initAds(adManagerAdView.getContext(), new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adManagerAdView.getAdUnitId())) {
                    if (!TextUtils.isEmpty(adsResult.getAdPartnerUnitPath())) {
                        adManagerAdView.setAdUnitId(adsResult.getAdPartnerUnitPath());
                    }
                    int adViewId = adManagerAdView.getContext().getResources().getIdentifier("adview_unit_id", "string", adManagerAdView.getContext().getPackageName());
                    if (TextUtils.isEmpty(adManagerAdView.getAdUnitId()) && adViewId != 0) {
                        adManagerAdView.setAdUnitId(adManagerAdView.getContext().getString(adViewId));
                    }
                }
                // The given size is ignored when the view already has one, for example from its
                // layout.
                if (adManagerAdView.getAdSize() == null) {
                    adManagerAdView.setAdSize(adSize);
                }
                adManagerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        AdsRepository.getInstance().sendReport(adsResult);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Code to be executed when an ad request fails.
                        AdsRepository.getInstance().sendReport(adsResult,adError.getCode(),adError.getMessage());
                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();
                adManagerAdView.loadAd(adRequest);
            }
        });
    }
}
