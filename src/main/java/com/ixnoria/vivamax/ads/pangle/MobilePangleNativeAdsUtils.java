/*
 * Loads a Pangle native ad and hands the loaded ad object to the caller without displaying it. The
 * shorter overloads supply defaults (forceLoad false, reportReadyOnSuccess true, requestScope
 * null) and all lead to the seven-argument method. That method checks the plan gate, initializes
 * the SDK through MobliePangleAdsInitUtil, reserves a load slot with tryStartAdLoad and then
 * issues the request. Every exit taken after a slot is reserved calls finishAdLoad and clears
 * isLoadingAd before reporting to AdsRepository and invoking a callback.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;

public final class MobilePangleNativeAdsUtils {

    private static final String TAG = "MobilePangleNativeAdsUtils";
    private static final String AD_FORMAT = "native";

    /**
     * Set while a native request is outstanding and cleared on every outcome; this class only
     * writes it and never checks it before loading.
     */
    public static boolean isLoadingAd = false;

    private MobilePangleNativeAdsUtils() {
    }

    /**
     * 设置监听
     */
    public interface OnLoadSuccess {
        /**
         * Receives the loaded ad; rendering and lifetime of the ad are left to the caller.
         */
        void onSuccess(PAGNativeAd ad);
    }

    public static void loadAd(Context context, AdsResult result, OnLoadSuccess loadSuccessCallback, Runnable loadFailureCallback) {
        loadAd(context, result, loadSuccessCallback, loadFailureCallback, false);
    }

    public static void loadAd(Context context, AdsResult result, OnLoadSuccess loadSuccessCallback, Runnable loadFailureCallback, boolean forceLoad) {
        loadAd(context, result, loadSuccessCallback, loadFailureCallback, forceLoad, true);
    }

    public static void loadAd(Context context, AdsResult result, OnLoadSuccess loadSuccessCallback, Runnable loadFailureCallback, boolean forceLoad, boolean reportReadyOnSuccess) {
        loadAd(context, result, loadSuccessCallback, loadFailureCallback, forceLoad, reportReadyOnSuccess, null);
    }

    /**
     * forceLoad skips AdsPlanGate but not the null check, so a null result still fails at once.
     * requestScope is passed with the format and unit id to both tryStartAdLoad and finishAdLoad,
     * so the two calls use the same key.
     */
    public static void loadAd(Context context, AdsResult result, OnLoadSuccess loadSuccessCallback, Runnable loadFailureCallback, boolean forceLoad, boolean reportReadyOnSuccess, String requestScope) {
        // Example: a non-null result with forceLoad true goes ahead even if shouldShowByPlan would
        // return false. With forceLoad false and the gate returning false, only the failure
        // callback runs and nothing is reported.
        if (null == result || (!forceLoad && !AdsPlanGate.shouldShowByPlan(result))) {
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
                    // A refused reservation fails without reporting and without calling
                    // finishAdLoad, since no slot was taken.
                    if (!MobliePangleAdsInitUtil.tryStartAdLoad(AD_FORMAT, adPartnerUnitId, requestScope)) {
                        if (null != loadFailureCallback) {
                            loadFailureCallback.run();
                        }
                        return;
                    }
                    isLoadingAd = true;
                    PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
                    Log.d(TAG, "loadAd() called: " + adPartnerUnitId);

                    try {
                        PAGNativeAd.loadAd(adPartnerUnitId, pagNativeRequest, new PAGNativeAdLoadListener() {
                            // The slot is released before the error report and the failure
                            // callback, so both run with the slot already freed.
                            @Override
                            public void onError(int code, String message) {

                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId, requestScope);
                                isLoadingAd = false;
                                AdsRepository.getInstance().sendReport(result, code, message);
                                if (null != loadFailureCallback) {
                                    loadFailureCallback.run();
                                }
                            }

                            @Override
                            public void onAdLoaded(PAGNativeAd ad) {
                                MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId, requestScope);
                                isLoadingAd = false;
                                // sendReport with only the result is the success report; it is
                                // skipped when the caller passes reportReadyOnSuccess as false.
                                if (reportReadyOnSuccess) {
                                    AdsRepository.getInstance().sendReport(result);
                                }
                                if (null != loadSuccessCallback) {
                                    loadSuccessCallback.onSuccess(ad);
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        // Catches a synchronous throw from PAGNativeAd.loadAd. The slot is
                        // released and the failure is reported with code -1, just as for an
                        // asynchronous error.
                        MobliePangleAdsInitUtil.finishAdLoad(AD_FORMAT, adPartnerUnitId, requestScope);
                        isLoadingAd = false;
                        AdsRepository.getInstance().sendReport(result, -1, "Pangle native ad request failed to start");
                        if (null != loadFailureCallback) {
                            loadFailureCallback.run();
                        }
                    }
                },
                () -> {
                    // SDK initialization failed before any slot was reserved, so only the flag,
                    // the report and the failure callback are handled here.
                    isLoadingAd = false;
                    AdsRepository.getInstance().sendReport(result, -1, "Pangle SDK initialization failed");
                    if (null != loadFailureCallback) {
                        loadFailureCallback.run();
                    }
                }
        );
    }

}
