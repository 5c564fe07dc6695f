/*
 * Butterknife binder for the see-free login dialog. It looks up the five views by id in the
 * inflated layout, including the channel image that initView may hide. unbind nulls those fields
 * and the target exactly once.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class LoginToSeeFreeDialog_ViewBinding implements Unbinder {
  private LoginToSeeFreeDialog target;

  public LoginToSeeFreeDialog_ViewBinding(LoginToSeeFreeDialog target, View source) {
    this.target = target;

    target.mBtnSubscrib = Utils.findRequiredViewAsType(source, R.id.btn_subscrib, "field 'mBtnSubscrib'", Button.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue_exploring, "field 'mTvContinue'", TextView.class);
    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Required even when the dialog will hide it, so the layout must still contain this id as an
    // ImageView.
    target.mIvChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'mIvChannel'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginToSeeFreeDialog target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubscrib = null;
    target.mTvContinue = null;
    target.mTvSignIn = null;
    target.mTvTitle = null;
    target.mIvChannel = null;
  }
}
