/*
 * Butter Knife binding for SystemInfoFragment. The constructor finds each view in source by id and
 * writes it into the fragment's matching field, and unbind clears those fields again. It works
 * alongside the fragment's @BindView declarations and leaves behaviour to the fragment.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SystemInfoFragment_ViewBinding implements Unbinder {
	private SystemInfoFragment target;

	/**
	 * Each lookup is required: findRequiredViewAsType fails, naming the field, if an id is absent
	 * or has another view type. The layout must therefore contain all ten views.
	 */
	public SystemInfoFragment_ViewBinding(SystemInfoFragment target, View source) {
		this.target = target;

		target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mLayout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'mLayout'", ConstraintLayout.class);
		target.mTvIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_id_address, "field 'mTvIpAddress'", TextView.class);
		target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
		target.mTvMiddlewareName = Utils.findRequiredViewAsType(source, R.id.tip_middleware, "field 'mTvMiddlewareName'", TextView.class);
		target.mTvMiddleware = Utils.findRequiredViewAsType(source, R.id.tv_middleware, "field 'mTvMiddleware'", TextView.class);
		target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
		target.mBtnTestSpeed = Utils.findRequiredViewAsType(source, R.id.btn_test_speed, "field 'mBtnTestSpeed'", Button.class);
		target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'mTvUnit'", TextView.class);
	}

	@Override
	public void unbind() {
		SystemInfoFragment target = this.target;
		// The target is cleared before the fields, so a second unbind call finds null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the fragment no longer holds its views, and any later use of these fields
		// sees null.
		target.mIbBack = null;
		target.mTvTitle = null;
		target.mLayout = null;
		target.mTvIpAddress = null;
		target.mTvLocation = null;
		target.mTvMiddlewareName = null;
		target.mTvMiddleware = null;
		target.mTvSpeed = null;
		target.mBtnTestSpeed = null;
		target.mTvUnit = null;
	}
}
