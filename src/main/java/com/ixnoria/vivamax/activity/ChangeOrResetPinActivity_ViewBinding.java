/*
 * Binds and releases the activity's annotated view fields. The constructors look up each view by
 * id under a root view, cast it to the field's type and assign it, and unbind clears the fields
 * again. findRequiredViewAsType throws when a required id is missing from the layout or has
 * another type, so a layout change that drops one of these views fails at binding time.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ChangeOrResetPinActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and uses that as the already-unbound flag.
   */
  private ChangeOrResetPinActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  public ChangeOrResetPinActivity_ViewBinding(ChangeOrResetPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns straight into the activity's fields, which therefore cannot be private.
   */
  public ChangeOrResetPinActivity_ViewBinding(ChangeOrResetPinActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIvBack'", ImageButton.class);
    target.mEtPin1 = Utils.findRequiredViewAsType(source, R.id.et_pin1, "field 'mEtPin1'", EditText.class);
    target.mEtPin2 = Utils.findRequiredViewAsType(source, R.id.et_pin2, "field 'mEtPin2'", EditText.class);
    target.mEtPin3 = Utils.findRequiredViewAsType(source, R.id.et_pin3, "field 'mEtPin3'", EditText.class);
    target.mEtPin4 = Utils.findRequiredViewAsType(source, R.id.et_pin4, "field 'mEtPin4'", EditText.class);
    target.mBtnSaved = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSaved'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvViewPwd1 = Utils.findRequiredViewAsType(source, R.id.iv_view_pwd1, "field 'mIvViewPwd1'", ImageView.class);
    target.mIvViewPwd2 = Utils.findRequiredViewAsType(source, R.id.iv_view_pwd2, "field 'mIvViewPwd2'", ImageView.class);
    target.mEtPin5 = Utils.findRequiredViewAsType(source, R.id.et_pin5, "field 'mEtPin5'", EditText.class);
    target.mEtPin6 = Utils.findRequiredViewAsType(source, R.id.et_pin6, "field 'mEtPin6'", EditText.class);
    target.mEtPin7 = Utils.findRequiredViewAsType(source, R.id.et_pin7, "field 'mEtPin7'", EditText.class);
    target.mEtPin8 = Utils.findRequiredViewAsType(source, R.id.et_pin8, "field 'mEtPin8'", EditText.class);
    target.mTvDigitPinTitle = Utils.findRequiredViewAsType(source, R.id.tv_digit_pin, "field 'mTvDigitPinTitle'", TextView.class);
    target.mTvDigitPinTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_digit_pin2, "field 'mTvDigitPinTitle2'", TextView.class);
    target.mTvErrorTip1 = Utils.findRequiredViewAsType(source, R.id.tv_error_tip1, "field 'mTvErrorTip1'", TextView.class);
    target.mTvErrorTip2 = Utils.findRequiredViewAsType(source, R.id.tv_error_tip2, "field 'mTvErrorTip2'", TextView.class);
  }

  /**
   * Can run only once, since a second call throws. Because the fields are cleared, the activity's
   * text watcher checks them for null.
   */
  @Override
  public void unbind() {
    ChangeOrResetPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtPin1 = null;
    target.mEtPin2 = null;
    target.mEtPin3 = null;
    target.mEtPin4 = null;
    target.mBtnSaved = null;
    target.mTvTitle = null;
    target.mIvViewPwd1 = null;
    target.mIvViewPwd2 = null;
    target.mEtPin5 = null;
    target.mEtPin6 = null;
    target.mEtPin7 = null;
    target.mEtPin8 = null;
    target.mTvDigitPinTitle = null;
    target.mTvDigitPinTitle2 = null;
    target.mTvErrorTip1 = null;
    target.mTvErrorTip2 = null;
  }
}
