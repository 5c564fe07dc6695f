/*
 * Binds TabletDialog's confirm button by id and type, throwing if the layout lacks it, and nulls
 * it again on unbind, which fails if called a second time.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class TabletDialog_ViewBinding implements Unbinder {
  private TabletDialog target;

  public TabletDialog_ViewBinding(TabletDialog target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    TabletDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
  }
}
