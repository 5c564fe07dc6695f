/*
 * Connects DeviceActivity to its layout. The constructors look up fifteen views by resource id and
 * store each one in a field of the activity, and unbind clears those fields again. Construction
 * must come after the activity's layout is in place, and unbind may run only once per instance.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DeviceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DeviceActivity target;

  /**
   * Searches the window's decor view, so the whole inflated window content is the search root.
   */
  public DeviceActivity_ViewBinding(DeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field when the id is not found under source or the
   * view is not of the requested class. A layout missing any of these ids therefore stops
   * construction.
   */
  public DeviceActivity_ViewBinding(DeviceActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRvDevice'", RecyclerView.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    target.mClSub = Utils.findRequiredViewAsType(source, R.id.cl_sub_device, "field 'mClSub'", ConstraintLayout.class);
    target.mClMain = Utils.findRequiredViewAsType(source, R.id.cl_main_device, "field 'mClMain'", ConstraintLayout.class);
    target.mTvMaxDevice = Utils.findRequiredViewAsType(source, R.id.tv_max_device, "field 'mTvMaxDevice'", TextView.class);
    target.mTvConnectDevice = Utils.findRequiredViewAsType(source, R.id.tv_connect_device, "field 'mTvConnectDevice'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mIbRefresh = Utils.findRequiredViewAsType(source, R.id.ib_refresh, "field 'mIbRefresh'", ImageView.class);
    target.mTipRefresh = Utils.findRequiredViewAsType(source, R.id.tip_refresh, "field 'mTipRefresh'", TextView.class);
    target.mTvDeviceTip = Utils.findRequiredViewAsType(source, R.id.tv_device_tip, "field 'mTvDeviceTip'", TextView.class);
    target.mTvLoggedTip = Utils.findRequiredViewAsType(source, R.id.tv_logged_tip, "field 'mTvLoggedTip'", TextView.class);
    target.mTvLoggedInAccount = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_account, "field 'mTvLoggedInAccount'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears this.target before the fields so that a repeated call hits the exception below
    // instead of nulling the fields twice. After this the activity's view fields are null and must
    // not be used.
    DeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvDevice = null;
    target.mIbBack = null;
    target.mBtnContinue = null;
    target.mClSub = null;
    target.mClMain = null;
    target.mTvMaxDevice = null;
    target.mTvConnectDevice = null;
    target.mTvRefresh = null;
    target.mIbRefresh = null;
    target.mTipRefresh = null;
    target.mTvDeviceTip = null;
    target.mTvLoggedTip = null;
    target.mTvLoggedInAccount = null;
    target.mTvTip = null;
  }
}
