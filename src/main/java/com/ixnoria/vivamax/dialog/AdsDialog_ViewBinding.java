/*
 * Binds the six views of AdsDialog from its inflated layout and clears them again. The constructor
 * looks up each view by id and casts it, failing with the field name in the message if the view is
 * missing or of the wrong type. unbind nulls the fields and may run only once.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnoria.vivamax.R;

public class AdsDialog_ViewBinding implements Unbinder {
    private AdsDialog target;

    /**
     * Assigns the dialog's package-visible fields directly, so those fields cannot be made
     * private.
     */
    public AdsDialog_ViewBinding(AdsDialog target, View source) {
        this.target = target;

        target.mIvAds = Utils.findRequiredViewAsType(source, R.id.img_ads, "field 'mIvAds'", ImageView.class);
        target.mTvImageAdsSkip = Utils.findRequiredViewAsType(source, R.id.ic_img_skip, "field 'mTvImageAdsSkip'", TextView.class);
        target.mClImageAdLayout = Utils.findRequiredViewAsType(source, R.id.cl_ad_image_type, "field 'mClImageAdLayout'", ConstraintLayout.class);
        target.mTvVideoAdsSkip = Utils.findRequiredViewAsType(source, R.id.ic_video_skip, "field 'mTvVideoAdsSkip'", TextView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
        target.mClVideoAdLayout = Utils.findRequiredViewAsType(source, R.id.cl_ad_video_type, "field 'mClVideoAdLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        AdsDialog target = this.target;
        // A second unbind throws rather than doing nothing, and the target reference is dropped
        // before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAds = null;
        target.mTvImageAdsSkip = null;
        target.mClImageAdLayout = null;
        target.mTvVideoAdsSkip = null;
        target.mPlayerView = null;
        target.mClVideoAdLayout = null;
    }
}
