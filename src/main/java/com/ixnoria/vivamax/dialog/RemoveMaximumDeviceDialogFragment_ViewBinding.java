/*
 * Looks up the confirm button and cancel text of a RemoveMaximumDeviceDialogFragment in its
 * inflated layout and assigns them to its fields; unbind clears them again and may run only once.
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

public class RemoveMaximumDeviceDialogFragment_ViewBinding implements Unbinder {
  private RemoveMaximumDeviceDialogFragment target;

  @UiThread
  public RemoveMaximumDeviceDialogFragment_ViewBinding(RemoveMaximumDeviceDialogFragment target,
      View source) {
    this.target = target;

    // A missing ID or a view of another class makes this lookup throw, so the layout must hold
    // both views.
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveMaximumDeviceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mTvCancel = null;
  }
}
