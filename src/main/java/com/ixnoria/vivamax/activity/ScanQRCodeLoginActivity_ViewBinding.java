/*
 * Binds the activity's annotated view fields in the ButterKnife style. The constructor finds each
 * view by id in the source view and casts it to the field's type. unbind sets every field back to
 * null and can run only once per binder.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixnoria.vivamax.R;

public class ScanQRCodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and becomes null to mark the bindings as cleared.
   */
  private ScanQRCodeLoginActivity target;

  /**
   * Uses the activity window's decor view as the source, so every id is looked up in the whole
   * content view.
   */
  public ScanQRCodeLoginActivity_ViewBinding(ScanQRCodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanQRCodeLoginActivity_ViewBinding(ScanQRCodeLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted field name is used in that failure message.
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mIvBackground'", ImageView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQr'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.constrain_layout_qrcode = Utils.findRequiredViewAsType(source, R.id.constrain_layout_qrcode, "field 'constrain_layout_qrcode'", ConstraintLayout.class);
    target.constrain_layout_email = Utils.findRequiredViewAsType(source, R.id.constrain_layout_email, "field 'constrain_layout_email'", ConstraintLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mBtnComfirm = Utils.findRequiredViewAsType(source, R.id.btn_comfirm, "field 'mBtnComfirm'", Button.class);
    target.mIvEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'mIvEmail'", ImageView.class);
    target.mIvPsw = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'mIvPsw'", ImageView.class);
    target.mTvWrongTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTvWrongTip'", TextView.class);
    target.mIbPswShow = Utils.findRequiredViewAsType(source, R.id.iv_psw_saw, "field 'mIbPswShow'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ScanQRCodeLoginActivity target = this.target;
    // A second unbind throws because the target was already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.mIvBackground = null;
    target.mTvCode = null;
    target.mIvQr = null;
    target.tabLayout = null;
    target.constrain_layout_qrcode = null;
    target.constrain_layout_email = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mBtnComfirm = null;
    target.mIvEmail = null;
    target.mIvPsw = null;
    target.mTvWrongTip = null;
    target.mIbPswShow = null;
  }
}
