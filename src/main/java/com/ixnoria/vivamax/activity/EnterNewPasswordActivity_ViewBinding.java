/*
 * Connects EnterNewPasswordActivity to its layout. The constructors fill twenty-two view fields of
 * the activity by resource id, and unbind sets them all back to null. The activity builds its
 * listeners and its six-entry OTP array from these fields, so binding has to happen before those
 * are set up. The fields cannot be used after unbind.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class EnterNewPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is cleared first in unbind, so a second call is rejected.
   */
  private EnterNewPasswordActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * inflated.
   */
  public EnterNewPasswordActivity_ViewBinding(EnterNewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view that is not of the requested class, throws
   * an exception naming the field. Any fields after the failing one stay unset.
   */
  public EnterNewPasswordActivity_ViewBinding(EnterNewPasswordActivity target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mIvPasswordToggle = Utils.findRequiredViewAsType(source, R.id.iv_password_toggle, "field 'mIvPasswordToggle'", ImageView.class);
    target.mTvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'mTvPasswordTip'", TextView.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", EditText.class);
    target.mIvConfirmPasswordToggle = Utils.findRequiredViewAsType(source, R.id.iv_confirm_password_toggle, "field 'mIvConfirmPasswordToggle'", ImageView.class);
    target.mTvConfirmPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password_tip, "field 'mTvConfirmPasswordTip'", TextView.class);
    target.mTvOtpTip = Utils.findRequiredViewAsType(source, R.id.tv_otp_tip, "field 'mTvOtpTip'", TextView.class);
    // Each of the six OTP inputs must exist as an EditText, because the activity puts all six into
    // its OTP array and reads each one.
    target.mEtOtp1 = Utils.findRequiredViewAsType(source, R.id.et_otp_1, "field 'mEtOtp1'", EditText.class);
    target.mEtOtp2 = Utils.findRequiredViewAsType(source, R.id.et_otp_2, "field 'mEtOtp2'", EditText.class);
    target.mEtOtp3 = Utils.findRequiredViewAsType(source, R.id.et_otp_3, "field 'mEtOtp3'", EditText.class);
    target.mEtOtp4 = Utils.findRequiredViewAsType(source, R.id.et_otp_4, "field 'mEtOtp4'", EditText.class);
    target.mEtOtp5 = Utils.findRequiredViewAsType(source, R.id.et_otp_5, "field 'mEtOtp5'", EditText.class);
    target.mEtOtp6 = Utils.findRequiredViewAsType(source, R.id.et_otp_6, "field 'mEtOtp6'", EditText.class);
    target.mTvOtpTipError = Utils.findRequiredViewAsType(source, R.id.tv_otp_tip_error, "field 'mTvOtpTipError'", TextView.class);
    target.mTvResendOtp = Utils.findRequiredViewAsType(source, R.id.tv_resend_otp, "field 'mTvResendOtp'", TextView.class);
    target.mBtnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    target.mClEnterNewPassword = Utils.findRequiredViewAsType(source, R.id.cl_enter_new_password, "field 'mClEnterNewPassword'", ConstraintLayout.class);
    target.mClSuccess = Utils.findRequiredViewAsType(source, R.id.cl_success, "field 'mClSuccess'", ConstraintLayout.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying the target into a local and nulling the field before the clearing makes the method
    // one-shot: a second call throws IllegalStateException.
    EnterNewPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields, such as its watchers and click
    // handlers, would see null.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mEtPassword = null;
    target.mIvPasswordToggle = null;
    target.mTvPasswordTip = null;
    target.mEtConfirmPassword = null;
    target.mIvConfirmPasswordToggle = null;
    target.mTvConfirmPasswordTip = null;
    target.mTvOtpTip = null;
    target.mEtOtp1 = null;
    target.mEtOtp2 = null;
    target.mEtOtp3 = null;
    target.mEtOtp4 = null;
    target.mEtOtp5 = null;
    target.mEtOtp6 = null;
    target.mTvOtpTipError = null;
    target.mTvResendOtp = null;
    target.mBtnUpdate = null;
    target.mClEnterNewPassword = null;
    target.mClSuccess = null;
    target.mBtnOk = null;
  }
}
