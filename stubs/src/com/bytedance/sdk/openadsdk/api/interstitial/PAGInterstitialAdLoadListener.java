// Stand-in for Pangle's PAGInterstitialAdLoadListener: the outcome of PAGInterstitialAd.loadAd.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(PAGInterstitialAd ad);
}
