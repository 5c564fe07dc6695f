/*
 * Binds the OK button of DisconnectNetWorkDiolog from btn_ok and throws if that view is missing or
 * is not a Button. unbind clears the field, and a second unbind throws because target is already
 * null.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DisconnectNetWorkDiolog_ViewBinding implements Unbinder {
  private DisconnectNetWorkDiolog target;

  public DisconnectNetWorkDiolog_ViewBinding(DisconnectNetWorkDiolog target, View source) {
    this.target = target;

    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    DisconnectNetWorkDiolog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
  }
}
