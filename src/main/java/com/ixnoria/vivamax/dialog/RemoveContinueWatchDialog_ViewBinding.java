/*
 * Binds and releases the two buttons of RemoveContinueWatchDialog for ButterKnife. mBtnBack comes
 * from btn_remove and mBtnLogin from btn_back, and unbind nulls both fields.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class RemoveContinueWatchDialog_ViewBinding implements Unbinder {
  private RemoveContinueWatchDialog target;

  public RemoveContinueWatchDialog_ViewBinding(RemoveContinueWatchDialog target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'mBtnBack'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnLogin'", TextView.class);
  }

  @Override
  public void unbind() {
    RemoveContinueWatchDialog target = this.target;
    // Throws on a second unbind, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnLogin = null;
  }
}
