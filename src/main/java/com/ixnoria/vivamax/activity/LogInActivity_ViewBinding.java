/*
 * Binds LogInActivity's twelve view fields to their layout ids and clears them again. The
 * one-argument constructor binds against the activity's decor view, while the two-argument form
 * accepts any root view. unbind clears the target first and then nulls each bound field, so it can
 * only run once.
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

public class LogInActivity_ViewBinding implements Unbinder {
    private LogInActivity target;

    public LogInActivity_ViewBinding(LogInActivity target) {
        // Using the decor view searches the activity's entire window for the ids below.
        this(target, target.getWindow().getDecorView());
    }

    public LogInActivity_ViewBinding(LogInActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of a different type fails here, with
        // the quoted field name in the message.
        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
        target.mIvViewPwd = Utils.findRequiredViewAsType(source, R.id.iv_view_pwd, "field 'mIvViewPwd'", ImageView.class);
        target.mBtnForgotPwd = Utils.findRequiredViewAsType(source, R.id.btn_forgot_pwd, "field 'mBtnForgotPwd'", Button.class);
        target.mTvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'mTvSignUp'", TextView.class);
        target.mTvEmailTip = Utils.findRequiredViewAsType(source, R.id.tv_email_tip, "field 'mTvEmailTip'", TextView.class);
        target.mTvPwdTip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mTvPwdTip'", TextView.class);
        // This field is bound to the id tv_error_tip, not to an id that matches its own name.
        target.mTvWrongTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTvWrongTip'", TextView.class);
        target.mTvReStore = Utils.findRequiredViewAsType(source, R.id.tv_restore, "field 'mTvReStore'", TextView.class);
    }

    @Override
    public void unbind() {
        LogInActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to the views after unbinding.
        target.mIbBack = null;
        target.mTvTitle = null;
        target.mEtEmail = null;
        target.mEtPassword = null;
        target.mBtnContinue = null;
        target.mIvViewPwd = null;
        target.mBtnForgotPwd = null;
        target.mTvSignUp = null;
        target.mTvEmailTip = null;
        target.mTvPwdTip = null;
        target.mTvWrongTip = null;
        target.mTvReStore = null;
    }
}
