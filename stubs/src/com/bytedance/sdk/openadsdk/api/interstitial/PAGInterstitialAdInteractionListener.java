// Stand-in for Pangle's PAGInterstitialAdInteractionListener: events of a shown PAGInterstitialAd.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
