/*
 * Binds and releases the four views of PurchaseDialog for ButterKnife. The constructor looks each
 * view up by id in the inflated source and assigns it to the dialog's field, and unbind nulls
 * those fields again.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PurchaseDialog_ViewBinding implements Unbinder {
  private PurchaseDialog target;

  public PurchaseDialog_ViewBinding(PurchaseDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'mTvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseDialog target = this.target;
    // Because target is cleared first, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvDescription = null;
  }
}
