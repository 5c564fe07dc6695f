/*
 * Butterknife binder for the casino-plus login dialog. The constructor finds each required view by
 * id in the inflated layout and stores it in the dialog's fields. unbind nulls those fields and
 * the target once.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class LoginToCasinoPlusDialog_ViewBinding implements Unbinder {
  private LoginToCasinoPlusDialog target;

  public LoginToCasinoPlusDialog_ViewBinding(LoginToCasinoPlusDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name goes into that error message.
    target.mBtnSubscrib = Utils.findRequiredViewAsType(source, R.id.btn_subscrib, "field 'mBtnSubscrib'", Button.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue_exploring, "field 'mTvContinue'", TextView.class);
    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'mIvChannel'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginToCasinoPlusDialog target = this.target;
    // A second unbind fails instead of clearing the same target twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubscrib = null;
    target.mTvContinue = null;
    target.mTvSignIn = null;
    target.mTvTitle = null;
    target.mIvChannel = null;
  }
}
