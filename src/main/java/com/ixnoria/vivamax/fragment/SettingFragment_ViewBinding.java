/*
 * Binds the settings fragment's views to their fields by resource id when the layout is inflated,
 * and clears those fields again on unbind. Each field is filled from one id and checked against
 * the view type its field expects.
 */
package com.ixnoria.vivamax.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Each lookup throws if the id is not found in the source view or the view has a different type,
   * so the layout must contain all thirteen ids.
   */
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    target.mRvSetting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'mRvSetting'", RecyclerView.class);
    target.mClInfo = Utils.findRequiredViewAsType(source, R.id.cl_info, "field 'mClInfo'", ConstraintLayout.class);
    target.mClSpeedTest = Utils.findRequiredViewAsType(source, R.id.cl_speedtest, "field 'mClSpeedTest'", ConstraintLayout.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mTvAccount'", TextView.class);
    target.mTvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'mTvIp'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mTvLocation'", TextView.class);
    target.mTvOSDevice = Utils.findRequiredViewAsType(source, R.id.os_device, "field 'mTvOSDevice'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.device_model, "field 'mTvModel'", TextView.class);
    target.mTvNetType = Utils.findRequiredViewAsType(source, R.id.network_type, "field 'mTvNetType'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    target.mBtnTestSpeed = Utils.findRequiredViewAsType(source, R.id.btn_test_speed, "field 'mBtnTestSpeed'", Button.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'mTvUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // unbind works only once. The target is cleared first, so a second call fails with this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null, so fragment code that runs later must not touch
    // these views.
    target.mRvSetting = null;
    target.mClInfo = null;
    target.mClSpeedTest = null;
    target.mTvAccount = null;
    target.mTvIp = null;
    target.mTvLocation = null;
    target.mTvOSDevice = null;
    target.mTvModel = null;
    target.mTvNetType = null;
    target.mTvVersion = null;
    target.mTvSpeed = null;
    target.mBtnTestSpeed = null;
    target.mTvUnit = null;
  }
}
