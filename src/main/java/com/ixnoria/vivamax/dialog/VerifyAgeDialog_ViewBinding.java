/*
 * Assigns the three annotated views of VerifyAgeDialog from its inflated layout and sets them back
 * to null on unbind.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class VerifyAgeDialog_ViewBinding implements Unbinder {
  private VerifyAgeDialog target;

  public VerifyAgeDialog_ViewBinding(VerifyAgeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that error.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_title_tip2, "field 'mTvTip'", TextView.class);
    target.mBtnComfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnComfirm'", Button.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyAgeDialog target = this.target;
    // A second unbind throws, because the first call clears target before resetting the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mBtnComfirm = null;
    target.mTvClose = null;
  }
}
