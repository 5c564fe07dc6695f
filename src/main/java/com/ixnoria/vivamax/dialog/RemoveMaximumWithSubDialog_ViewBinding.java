/*
 * Finds the confirm button and cancel text of a RemoveMaximumWithSubDialog in its inflated view
 * and stores them on the dialog; unbind nulls both fields and drops the dialog reference.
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

public class RemoveMaximumWithSubDialog_ViewBinding implements Unbinder {
  private RemoveMaximumWithSubDialog target;

  @UiThread
  public RemoveMaximumWithSubDialog_ViewBinding(RemoveMaximumWithSubDialog target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveMaximumWithSubDialog target = this.target;
    // A second unbind finds the reference already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mTvCancel = null;
  }
}
