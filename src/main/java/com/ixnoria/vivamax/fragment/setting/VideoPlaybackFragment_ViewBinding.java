/*
 * Butter Knife binding for VideoPlaybackFragment. The constructor finds the back button, the title
 * and the four switches in source by id and assigns them to the fragment's fields, and unbind sets
 * them back to null.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class VideoPlaybackFragment_ViewBinding implements Unbinder {
	private VideoPlaybackFragment target;

	/**
	 * Every lookup is required, so the layout must contain all six ids with matching view types or
	 * construction fails.
	 */
	public VideoPlaybackFragment_ViewBinding(VideoPlaybackFragment target, View source) {
		this.target = target;

		target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mSwitchWifiOnly = Utils.findRequiredViewAsType(source, R.id.switch_wifi_only, "field 'mSwitchWifiOnly'", SwitchView.class);
		target.mSwitchFlowWarning = Utils.findRequiredViewAsType(source, R.id.switch_flow_warning, "field 'mSwitchFlowWarning'", SwitchView.class);
		target.mSwitchAutoContinuePlay = Utils.findRequiredViewAsType(source, R.id.switch_auto_play, "field 'mSwitchAutoContinuePlay'", SwitchView.class);
		target.mSwitchAutoPlayTrailer = Utils.findRequiredViewAsType(source, R.id.switch_auto_play_trailer, "field 'mSwitchAutoPlayTrailer'", SwitchView.class);
	}

	@Override
	public void unbind() {
		VideoPlaybackFragment target = this.target;
		// A second unbind throws, because target was already set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIbBack = null;
		target.mTvTitle = null;
		target.mSwitchWifiOnly = null;
		target.mSwitchFlowWarning = null;
		target.mSwitchAutoContinuePlay = null;
		target.mSwitchAutoPlayTrailer = null;
	}
}
