/*
 * Binds six view fields of PlayerAdsDialog to views found by id in source, and unbind sets them
 * back to null. Five are fetched as typed views: a TextView, a VideoView, two ConstraintLayouts
 * and a ProgressBar. The sixth is fetched as a plain View.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PlayerAdsDialog_ViewBinding implements Unbinder {
    private PlayerAdsDialog target;

    public PlayerAdsDialog_ViewBinding(PlayerAdsDialog target, View source) {
        this.target = target;

        target.mTvVideoAdsSkip = Utils.findRequiredViewAsType(source, R.id.ic_video_skip, "field 'mTvVideoAdsSkip'", TextView.class);
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", VideoView.class);
        target.mClVideoAdLayout = Utils.findRequiredViewAsType(source, R.id.cl_ad_video_type, "field 'mClVideoAdLayout'", ConstraintLayout.class);
        target.mClNativeAdLayout = Utils.findRequiredViewAsType(source, R.id.cl_ad_native_type, "field 'mClNativeAdLayout'", ConstraintLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb_bar, "field 'mProgress'", ProgressBar.class);
        // Unlike the other lookups this one is untyped, so the field receives a plain View without
        // a class check. A missing id still fails binding.
        target.mNativeAdContentView = Utils.findRequiredView(source, R.id.player_native_ad_content, "field 'mNativeAdContentView'");
    }

    @Override
    public void unbind() {
        PlayerAdsDialog target = this.target;
        // Only one unbind per binding; the second throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvVideoAdsSkip = null;
        target.mPlayerView = null;
        target.mClVideoAdLayout = null;
        target.mClNativeAdLayout = null;
        target.mProgress = null;
        target.mNativeAdContentView = null;
    }
}
