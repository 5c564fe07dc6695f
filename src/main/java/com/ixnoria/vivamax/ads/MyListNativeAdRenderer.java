/*
 * Routes a MyListNativeAd to the binder for its ad network, passing the container and close
 * callback along. A null container or ad, or any other subclass, leads to no binding.
 */
package com.ixnoria.vivamax.ads;

import android.view.View;

public final class MyListNativeAdRenderer {
    private MyListNativeAdRenderer() {
    }

    public static void bind(View adContainer, MyListNativeAd nativeAd, Runnable onAdClosed) {
        bind(adContainer, nativeAd, onAdClosed, false);
    }

    public static void bind(
            View adContainer,
            MyListNativeAd nativeAd,
            Runnable onAdClosed,
            boolean showBadge) {
        if (adContainer == null || nativeAd == null) {
            return;
        }
        if (nativeAd instanceof MyListNativeAd.Pangle) {
            // The Pangle binder has no badge; its boolean overload turns off click registration.
            MyListPangleNativeAdBinder.bind(
                    adContainer,
                    ((MyListNativeAd.Pangle) nativeAd).getAd(),
                    onAdClosed);
            return;
        }
        // Only the Gam path forwards showBadge.
        if (nativeAd instanceof MyListNativeAd.Gam) {
            MyListGAMNativeAdBinder.bind(
                    adContainer,
                    ((MyListNativeAd.Gam) nativeAd).getAd(),
                    onAdClosed,
                    showBadge);
        }
    }
}
