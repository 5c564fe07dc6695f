// Stand-in for Pangle's PAGAppOpenAdInteractionListener: events of a shown PAGAppOpenAd.
package com.bytedance.sdk.openadsdk.api.open;

public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
