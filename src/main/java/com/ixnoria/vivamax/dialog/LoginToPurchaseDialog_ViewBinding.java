/*
 * Butterknife binder for the purchase login dialog. The constructor assigns its four required
 * views from the layout by id, and unbind clears them together with the target.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class LoginToPurchaseDialog_ViewBinding implements Unbinder {
  private LoginToPurchaseDialog target;

  public LoginToPurchaseDialog_ViewBinding(LoginToPurchaseDialog target, View source) {
    this.target = target;

    // Throws naming the field if the id is missing from the layout or the view is not a Button.
    target.mBtnSubscrib = Utils.findRequiredViewAsType(source, R.id.btn_subscrib, "field 'mBtnSubscrib'", Button.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue_exploring, "field 'mTvContinue'", TextView.class);
    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginToPurchaseDialog target = this.target;
    // Guards against a repeated unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubscrib = null;
    target.mTvContinue = null;
    target.mTvSignIn = null;
    target.mTvTitle = null;
  }
}
