/*
 * Connects the PIN dialog's nine view fields to views found by id in the inflated layout, and
 * clears them again on unbind. The constructor does all lookups at once. unbind may run only once
 * per binding; afterwards the dialog's fields are null, which is why the dialog's text callback
 * checks its fields for null.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ComfirmPINDialog_ViewBinding implements Unbinder {
  private ComfirmPINDialog target;

  public ComfirmPINDialog_ViewBinding(ComfirmPINDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name is used in that error.
    target.mEtPin1 = Utils.findRequiredViewAsType(source, R.id.et_pin1, "field 'mEtPin1'", EditText.class);
    target.mEtPin2 = Utils.findRequiredViewAsType(source, R.id.et_pin2, "field 'mEtPin2'", EditText.class);
    target.mEtPin3 = Utils.findRequiredViewAsType(source, R.id.et_pin3, "field 'mEtPin3'", EditText.class);
    target.mEtPin4 = Utils.findRequiredViewAsType(source, R.id.et_pin4, "field 'mEtPin4'", EditText.class);
    target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.pin_error, "field 'mTvErrorTip'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget_pin, "field 'mTvForget'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvComfirmTip = Utils.findRequiredViewAsType(source, R.id.tv_comfirm_tip, "field 'mTvComfirmTip'", TextView.class);
  }

  @Override
  public void unbind() {
    ComfirmPINDialog target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPin1 = null;
    target.mEtPin2 = null;
    target.mEtPin3 = null;
    target.mEtPin4 = null;
    target.mTvErrorTip = null;
    target.mIvClose = null;
    target.mTvForget = null;
    target.mTvTitle = null;
    target.mTvComfirmTip = null;
  }
}
