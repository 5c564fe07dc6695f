/*
 * Connects SubscriptDialog's six view fields to an inflated layout and clears them again. The
 * constructor finds each view by id and expected type and writes it straight into the dialog;
 * unbind nulls the same fields and drops the target, so it may run only once.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SubscriptDialog_ViewBinding implements Unbinder {
  private SubscriptDialog target;

  public SubscriptDialog_ViewBinding(SubscriptDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the dialog layout
    // must keep all six ids.
    target.mBtnSubscrib = Utils.findRequiredViewAsType(source, R.id.btn_subscrib, "field 'mBtnSubscrib'", Button.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue_exploring, "field 'mTvContinue'", TextView.class);
    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mIvChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'mIvChannel'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubscriptDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubscrib = null;
    target.mTvContinue = null;
    target.mTvSignIn = null;
    target.mTvTitle = null;
    target.mTvTip = null;
    target.mIvChannel = null;
  }
}
