/*
 * Binds SubscriptionNotSupportDialog's btn_ok button by id and type and nulls it on unbind; a
 * second unbind throws instead of clearing nothing.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SubscriptionNotSupportDialog_ViewBinding implements Unbinder {
  private SubscriptionNotSupportDialog target;

  public SubscriptionNotSupportDialog_ViewBinding(SubscriptionNotSupportDialog target,
      View source) {
    this.target = target;

    // Throws if the layout has no btn_ok or it is not a Button.
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    SubscriptionNotSupportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
  }
}
