// Stand-in for Pangle's PAGNativeAdInteractionListener: events of a shown PAGNativeAd.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
