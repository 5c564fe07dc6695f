/*
 * Butterknife binder for the PIN dialog. It binds the confirm button and cancel text by id and
 * clears both on unbind.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PINControlDialog_ViewBinding implements Unbinder {
  private PINControlDialog target;

  public PINControlDialog_ViewBinding(PINControlDialog target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or the view is not a Button.
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    PINControlDialog target = this.target;
    // Rejects a repeated unbind after the target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
    target.mTvCancel = null;
  }
}
