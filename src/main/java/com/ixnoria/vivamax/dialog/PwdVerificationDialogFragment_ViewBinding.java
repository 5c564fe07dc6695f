/*
 * Binds and releases the seven views of PwdVerificationDialogFragment for ButterKnife. The
 * constructor fills each annotated field from the inflated view tree by id, so the fragment's
 * initView and initEvent can use them afterwards. unbind sets those fields back to null.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PwdVerificationDialogFragment_ViewBinding implements Unbinder {
  private PwdVerificationDialogFragment target;

  public PwdVerificationDialogFragment_ViewBinding(PwdVerificationDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mTvPwdTip = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tip, "field 'mTvPwdTip'", TextView.class);
    target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTvErrorTip'", TextView.class);
    target.mIvViewPwd = Utils.findRequiredViewAsType(source, R.id.iv_view_pwd, "field 'mIvViewPwd'", ImageView.class);
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mBtnDone'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PwdVerificationDialogFragment target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws rather than
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the views of the torn-down layout.
    target.mEtPassword = null;
    target.mTvPwdTip = null;
    target.mTvErrorTip = null;
    target.mIvViewPwd = null;
    target.mBtnDone = null;
    target.mTvCancel = null;
    target.mTvContent = null;
  }
}
