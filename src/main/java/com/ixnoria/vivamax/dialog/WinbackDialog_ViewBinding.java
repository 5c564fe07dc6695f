/*
 * Assigns the six annotated views of WinbackDialog from its inflated layout and sets them back to
 * null when unbound.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class WinbackDialog_ViewBinding implements Unbinder {
  private WinbackDialog target;

  public WinbackDialog_ViewBinding(WinbackDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not the requested class, and the
    // quoted string names the field in that error. The classes given must match the field types
    // declared in WinbackDialog.
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescription1 = Utils.findRequiredViewAsType(source, R.id.tv_desc1, "field 'mTvDescription1'", TextView.class);
    target.mTvDescription2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'mTvDescription2'", TextView.class);
  }

  @Override
  public void unbind() {
    WinbackDialog target = this.target;
    // Calling unbind again throws, because the first call clears target before resetting the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so they cannot be used again until the dialog
    // is bound to a new view.
    target.mBtnConfirm = null;
    target.mTvCancel = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvDescription1 = null;
    target.mTvDescription2 = null;
  }
}
