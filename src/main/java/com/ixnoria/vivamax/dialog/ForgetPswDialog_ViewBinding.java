/*
 * Binds ForgetPswDialog's Done button and content TextView from btn_done and dialog_content,
 * throwing at bind time if either is missing or mistyped. unbind clears both fields and throws if
 * the binding is already cleared.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ForgetPswDialog_ViewBinding implements Unbinder {
  private ForgetPswDialog target;

  public ForgetPswDialog_ViewBinding(ForgetPswDialog target, View source) {
    this.target = target;

    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mBtnDone'", Button.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPswDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDone = null;
    target.mTvContent = null;
  }
}
