// Stand-in for Pangle's PAGBannerAd: no ad is ever served, so loadAd reports "no fill" (20001) on
// the main thread and no instance is ever handed out.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;

public abstract class PAGBannerAd {
    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no fill"));
    }
}
