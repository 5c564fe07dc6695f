/*
 * Binds the eight view fields of PINControlActivity by id under a root view and clears them in
 * unbind. Each lookup throws an IllegalStateException naming the field when the id is missing or
 * the view has another class, so the layout must hold all eight views with these types.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PINControlActivity_ViewBinding implements Unbinder {
  private PINControlActivity target;

  @UiThread
  public PINControlActivity_ViewBinding(PINControlActivity target) {
    // Takes the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PINControlActivity_ViewBinding(PINControlActivity target, View source) {
    this.target = target;

    // mIvBack must exist as an ImageButton even though PINControlActivity hides it in initView.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIvBack'", ImageButton.class);
    target.mEtPin1 = Utils.findRequiredViewAsType(source, R.id.et_pin1, "field 'mEtPin1'", EditText.class);
    target.mEtPin2 = Utils.findRequiredViewAsType(source, R.id.et_pin2, "field 'mEtPin2'", EditText.class);
    target.mEtPin3 = Utils.findRequiredViewAsType(source, R.id.et_pin3, "field 'mEtPin3'", EditText.class);
    target.mEtPin4 = Utils.findRequiredViewAsType(source, R.id.et_pin4, "field 'mEtPin4'", EditText.class);
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvViewPwd = Utils.findRequiredViewAsType(source, R.id.iv_view_pwd, "field 'mIvViewPwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PINControlActivity target = this.target;
    // A second unbind throws because the first one cleared target. The fields are nulled
    // afterwards, so the activity must not use them after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtPin1 = null;
    target.mEtPin2 = null;
    target.mEtPin3 = null;
    target.mEtPin4 = null;
    target.mBtnContinue = null;
    target.mTvTitle = null;
    target.mIvViewPwd = null;
  }
}
