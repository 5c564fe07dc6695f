// Stand-in for Pangle's PAGImageItem: an image asset of a native ad, given by its URL.
package com.bytedance.sdk.openadsdk.api.nativeAd;

public interface PAGImageItem {
    String getImageUrl();
}
