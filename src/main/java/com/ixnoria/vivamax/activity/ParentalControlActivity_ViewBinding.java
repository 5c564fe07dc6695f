/*
 * Connects ParentalControlActivity's view fields to the views of its layout and disconnects them
 * again. The two-argument constructor looks up each id under source, checks its type and stores it
 * in the matching field. The one-argument form uses the activity window's decor view as source, so
 * the layout must already be set or the lookups fail. unbind releases the same twelve fields and
 * may be called only once.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ParentalControlActivity_ViewBinding implements Unbinder {
  private ParentalControlActivity target;

  public ParentalControlActivity_ViewBinding(ParentalControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentalControlActivity_ViewBinding(ParentalControlActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mChangerResetLayout = Utils.findRequiredViewAsType(source, R.id.cl_change_or_reset, "field 'mChangerResetLayout'", ConstraintLayout.class);
    target.mNotPinLayout = Utils.findRequiredViewAsType(source, R.id.cl_not_pin, "field 'mNotPinLayout'", ConstraintLayout.class);
    target.mTvSubTip = Utils.findRequiredViewAsType(source, R.id.sub_tip, "field 'mTvSubTip'", TextView.class);
    target.mEtPin1 = Utils.findRequiredViewAsType(source, R.id.et_pin1, "field 'mEtPin1'", EditText.class);
    target.mEtPin2 = Utils.findRequiredViewAsType(source, R.id.et_pin2, "field 'mEtPin2'", EditText.class);
    target.mEtPin3 = Utils.findRequiredViewAsType(source, R.id.et_pin3, "field 'mEtPin3'", EditText.class);
    target.mEtPin4 = Utils.findRequiredViewAsType(source, R.id.et_pin4, "field 'mEtPin4'", EditText.class);
    target.mTvChangePin = Utils.findRequiredViewAsType(source, R.id.tv_change_pin, "field 'mTvChangePin'", TextView.class);
    target.mTvResetPin = Utils.findRequiredViewAsType(source, R.id.tv_reset_pin, "field 'mTvResetPin'", TextView.class);
    target.mBtnSetPin = Utils.findRequiredViewAsType(source, R.id.btn_set_pin, "field 'mBtnSetPin'", Button.class);
  }

  @Override
  public void unbind() {
    ParentalControlActivity target = this.target;
    // A second unbind fails here, before any field is touched, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
    target.mChangerResetLayout = null;
    target.mNotPinLayout = null;
    target.mTvSubTip = null;
    target.mEtPin1 = null;
    target.mEtPin2 = null;
    target.mEtPin3 = null;
    target.mEtPin4 = null;
    target.mTvChangePin = null;
    target.mTvResetPin = null;
    target.mBtnSetPin = null;
  }
}
