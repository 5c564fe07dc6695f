/*
 * Binds the OK button and content text of a SecurityErrorDialog from its inflated view, and unbind
 * clears them so the dialog no longer holds views after its layout is gone.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SecurityErrorDialog_ViewBinding implements Unbinder {
  private SecurityErrorDialog target;

  @UiThread
  public SecurityErrorDialog_ViewBinding(SecurityErrorDialog target, View source) {
    this.target = target;

    // Each lookup throws if its ID is absent or the view has another class.
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityErrorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mTvContent = null;
  }
}
