/*
 * Wraps a native ad from either Pangle or Google Mobile Ads in one type. The renderer can then
 * dispatch on the subclass, and callers can free the ad through destroyIfNeeded.
 */
package com.ixnoria.vivamax.ads;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class MyListNativeAd {

    public static final class Pangle extends MyListNativeAd {
        private final PAGNativeAd ad;

        public Pangle(PAGNativeAd ad) {
            this.ad = ad;
        }

        public PAGNativeAd getAd() {
            return ad;
        }
    }

    public static final class Gam extends MyListNativeAd {
        private final NativeAd ad;

        public Gam(NativeAd ad) {
            this.ad = ad;
        }

        public NativeAd getAd() {
            return ad;
        }
    }

    /**
     * Only a Gam wrapper with a non-null ad is destroyed; Pangle wrappers and null pass through
     * untouched.
     */
    public static void destroyIfNeeded(MyListNativeAd ad) {
        if (ad instanceof Gam) {
            NativeAd nativeAd = ((Gam) ad).getAd();
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
    }
}
