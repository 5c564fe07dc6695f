/*
 * Binds the views of an account-editing layout to fields of EditAccountFragment through
 * ButterKnife, then releases them again. The constructor looks up each id in the given root view
 * and writes the result straight into the fragment's fields. Because of that, those fields must be
 * reachable from this package, and the layout must contain every id with a compatible widget type.
 * unbind reverses the work by setting the same fields to null, and it can succeed only once for
 * each binder.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.MobilePhoneEditText;

public class EditAccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It stays set until unbind runs, and afterwards null
   * marks this binder as already used.
   */
  private EditAccountFragment target;

  public EditAccountFragment_ViewBinding(EditAccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
    // when the found view is not of the given class; the quoted field text is what that message
    // names. A throw here aborts the constructor, and any fields assigned before the failing line
    // keep their views.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mEtFirstName'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox02, "field 'mCheckbox'", CheckBox.class);
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    target.mTvFirstNameTip = Utils.findRequiredViewAsType(source, R.id.tv_first_name_tip, "field 'mTvFirstNameTip'", TextView.class);
    target.mTvEmailTip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'mTvEmailTip'", TextView.class);
    target.mTvAccept02 = Utils.findRequiredViewAsType(source, R.id.tv_accept02, "field 'mTvAccept02'", TextView.class);
    // Bound with the app's own MobilePhoneEditText type, so the widget under this id must be that
    // class or a subclass of it, not a plain EditText.
    target.mMobilePhoneEditText = Utils.findRequiredViewAsType(source, R.id.mobile_phone_edit_text, "field 'mMobilePhoneEditText'", MobilePhoneEditText.class);
    target.mTvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'mTvMobileTip'", TextView.class);
    target.mTvDeleteAccount = Utils.findRequiredViewAsType(source, R.id.delete_account, "field 'mTvDeleteAccount'", TextView.class);
    target.mEtDateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_date_of_birth, "field 'mEtDateOfBirth'", EditText.class);
    target.mTvDateOfBirthTip = Utils.findRequiredViewAsType(source, R.id.tv_date_of_birth_tip, "field 'mTvDateOfBirthTip'", TextView.class);
    // The four gender checkboxes are bound as separate fields and nothing here links them, so any
    // rule about how many may be checked is up to the fragment.
    target.mCbMale = Utils.findRequiredViewAsType(source, R.id.cb_male, "field 'mCbMale'", CheckBox.class);
    target.mCbFemale = Utils.findRequiredViewAsType(source, R.id.cb_female, "field 'mCbFemale'", CheckBox.class);
    target.mCbOthers = Utils.findRequiredViewAsType(source, R.id.cb_others, "field 'mCbOthers'", CheckBox.class);
    target.mCbPreferNotToSay = Utils.findRequiredViewAsType(source, R.id.cb_prefer_not_to_say, "field 'mCbPreferNotToSay'", CheckBox.class);
    target.mTvSmartMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_link_smart_mobile_number, "field 'mTvSmartMobileNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    EditAccountFragment target = this.target;
    // A second call finds target already null and throws here, instead of clearing fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call, while the local
    // copy is still used for the clearing below.
    this.target = null;

    // Each view reference is dropped so the fragment no longer holds these views after unbinding.
    // Any field added to the constructor needs a matching line here.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mEtFirstName = null;
    target.mEtEmail = null;
    target.mEtMobile = null;
    target.mCheckbox = null;
    target.mBtnContinue = null;
    target.mTvFirstNameTip = null;
    target.mTvEmailTip = null;
    target.mTvAccept02 = null;
    target.mMobilePhoneEditText = null;
    target.mTvMobileTip = null;
    target.mTvDeleteAccount = null;
    target.mEtDateOfBirth = null;
    target.mTvDateOfBirthTip = null;
    target.mCbMale = null;
    target.mCbFemale = null;
    target.mCbOthers = null;
    target.mCbPreferNotToSay = null;
    target.mTvSmartMobileNumber = null;
  }
}
