/*
 * Looks up the create-account screen's views in a source view and stores them in the activity's
 * fields, then sets those fields back to null on unbind. The one-argument constructor searches the
 * activity's window decor view, so the activity's layout must already be set. Each lookup throws
 * if its id is missing from the layout or the view has the wrong type. A layout change that drops
 * a view therefore fails when binding, not at some later use.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.MobilePhoneEditText;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity. It is null once bindings are cleared, which is how
   * a second unbind is detected.
   */
  private CreateAccountActivity target;

  /**
   * Binds against the whole window content rather than a sub-view, so every id below must be found
   * somewhere in the activity's layout.
   */
  public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateAccountActivity_ViewBinding(CreateAccountActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message if the lookup fails.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mEtFirstName'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    // mEtMobile and mMobilePhoneEditText further down are looked up under different ids, so the
    // layout must contain both views.
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mCheckbox01 = Utils.findRequiredViewAsType(source, R.id.checkbox01, "field 'mCheckbox01'", CheckBox.class);
    target.mTvAccept01 = Utils.findRequiredViewAsType(source, R.id.tv_accept01, "field 'mTvAccept01'", TextView.class);
    target.mCheckbox02 = Utils.findRequiredViewAsType(source, R.id.checkbox02, "field 'mCheckbox02'", CheckBox.class);
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    target.mTvFirstNameTip = Utils.findRequiredViewAsType(source, R.id.tv_first_name_tip, "field 'mTvFirstNameTip'", TextView.class);
    target.mTvEmailTip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'mTvEmailTip'", TextView.class);
    target.mIvViewPwd = Utils.findRequiredViewAsType(source, R.id.iv_view_pwd, "field 'mIvViewPwd'", ImageView.class);
    target.mTvPwdTip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mTvPwdTip'", TextView.class);
    target.mTvAccept02 = Utils.findRequiredViewAsType(source, R.id.tv_accept02, "field 'mTvAccept02'", TextView.class);
    target.mTvLogIn = Utils.findRequiredViewAsType(source, R.id.tv_log_in, "field 'mTvLogIn'", TextView.class);
    target.mMobilePhoneEditText = Utils.findRequiredViewAsType(source, R.id.mobile_phone_edit_text, "field 'mMobilePhoneEditText'", MobilePhoneEditText.class);
    target.mTvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'mTvMobileTip'", TextView.class);
    // This field is filled from the error_message_tip id, not an id matching its own name, so
    // renaming either side needs care.
    target.mTvAccountExist = Utils.findRequiredViewAsType(source, R.id.error_message_tip, "field 'mTvAccountExist'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateAccountActivity target = this.target;
    // Unbinding twice is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null drops the activity's references to the view tree, so code
    // that reads these fields after unbind gets null.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mEtFirstName = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtMobile = null;
    target.mCheckbox01 = null;
    target.mTvAccept01 = null;
    target.mCheckbox02 = null;
    target.mBtnContinue = null;
    target.mTvFirstNameTip = null;
    target.mTvEmailTip = null;
    target.mIvViewPwd = null;
    target.mTvPwdTip = null;
    target.mTvAccept02 = null;
    target.mTvLogIn = null;
    target.mMobilePhoneEditText = null;
    target.mTvMobileTip = null;
    target.mTvAccountExist = null;
  }
}
