/*
 * Copies six views of the inflated dialog layout into the matching fields of a LoginNotSubDialog
 * and nulls them again in unbind. Each lookup fails at once if the id is absent or the view has
 * another type. The confirm button field is taken from the btn_back id.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class LoginNotSubDialog_ViewBinding implements Unbinder {
  private LoginNotSubDialog target;

  public LoginNotSubDialog_ViewBinding(LoginNotSubDialog target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnConfirm'", Button.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvQrCode = Utils.findRequiredViewAsType(source, R.id.tv_qr_code, "field 'mTvQrCode'", TextView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginNotSubDialog target = this.target;
    // Nulling target before the fields makes unbind one-shot: a second call finds null and throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mIvQrCode = null;
    target.mTvQrCode = null;
    target.mIvLogo = null;
    target.mTvTitle = null;
    target.mTvContent = null;
  }
}
