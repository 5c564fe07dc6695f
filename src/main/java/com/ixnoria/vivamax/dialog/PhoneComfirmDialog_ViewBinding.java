/*
 * Binds the seven view fields of PhoneComfirmDialog to views found by id in an inflated layout and
 * clears them again on unbind. The constructor fills every field at once, and each binding may be
 * unbound only once.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.MobilePhoneEditText;

public class PhoneComfirmDialog_ViewBinding implements Unbinder {
    private PhoneComfirmDialog target;

    /**
     * Each lookup uses findRequiredViewAsType, which fails when the id is missing from source or
     * the view is not of the given class. The quoted field name is used in that failure message.
     */
    public PhoneComfirmDialog_ViewBinding(PhoneComfirmDialog target, View source) {
        this.target = target;

        target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
        target.mTvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept01, "field 'mTvAccept'", TextView.class);
        target.mMobilePhoneEditText = Utils.findRequiredViewAsType(source, R.id.mobile_phone_edit_text, "field 'mMobilePhoneEditText'", MobilePhoneEditText.class);
        target.mTvMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_mobile_tip, "field 'mTvMobileTip'", TextView.class);
        target.mCheckbox01 = Utils.findRequiredViewAsType(source, R.id.checkbox01, "field 'mCheckbox01'", CheckBox.class);
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    }

    @Override
    public void unbind() {
        PhoneComfirmDialog target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to the views after unbinding.
        target.mTvClose = null;
        target.mBtnConfirm = null;
        target.mTvAccept = null;
        target.mMobilePhoneEditText = null;
        target.mTvMobileTip = null;
        target.mCheckbox01 = null;
        target.mEtMobile = null;
    }
}
