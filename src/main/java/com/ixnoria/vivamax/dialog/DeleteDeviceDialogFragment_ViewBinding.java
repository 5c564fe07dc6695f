package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

/**
 * Looks up the confirm Button and cancel TextView of DeleteDeviceDialogFragment in the inflated
 * view and assigns them to its fields. unbind nulls them again and throws if called a second time.
 */
public class DeleteDeviceDialogFragment_ViewBinding implements Unbinder {
  private DeleteDeviceDialogFragment target;

  public DeleteDeviceDialogFragment_ViewBinding(DeleteDeviceDialogFragment target, View source) {
    this.target = target;

    // Throws if btn_confirm is missing or is not a Button, so a layout change that drops or
    // retypes it shows up at bind time.
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteDeviceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mTvCancel = null;
  }
}
