// Stand-in for Google Mobile Ads' NativeAdView: the container a native ad is drawn in. Here it is
// a plain FrameLayout; as no ad is ever served there is nothing to track, so the asset views and
// the ad are accepted and not used.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setAdChoicesView(AdChoicesView adChoicesView) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
