/*
 * Connects DeviceManagementFragment's eight annotated view fields to its layout and releases them
 * on unbind. The constructor finds each view by id under the root view and casts it to the field's
 * type, failing if a view is missing or of another type, so the layout must keep all eight ids.
 * unbind clears the target reference first and then nulls every field. A second unbind therefore
 * throws IllegalStateException, and the fragment holds no views once they are released.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DeviceManagementFragment_ViewBinding implements Unbinder {
  private DeviceManagementFragment target;

  public DeviceManagementFragment_ViewBinding(DeviceManagementFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRvDevice'", RecyclerView.class);
    target.mClSub = Utils.findRequiredViewAsType(source, R.id.cl_sub_device, "field 'mClSub'", ConstraintLayout.class);
    target.mClMain = Utils.findRequiredViewAsType(source, R.id.cl_main_device, "field 'mClMain'", ConstraintLayout.class);
    target.mTvMaxDevice = Utils.findRequiredViewAsType(source, R.id.tv_max_device, "field 'mTvMaxDevice'", TextView.class);
    target.mTvConnectDevice = Utils.findRequiredViewAsType(source, R.id.tv_connect_device, "field 'mTvConnectDevice'", TextView.class);
    target.mTvLoggedin = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_account, "field 'mTvLoggedin'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceManagementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mRvDevice = null;
    target.mClSub = null;
    target.mClMain = null;
    target.mTvMaxDevice = null;
    target.mTvConnectDevice = null;
    target.mTvLoggedin = null;
  }
}
