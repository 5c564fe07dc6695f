/*
 * Assigns the btn_done Button to DownloadStorageDialog's mBtnOk field and fails at once when the
 * view is missing or of another type. unbind nulls the field, and calling it again throws.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DownloadStorageDialog_ViewBinding implements Unbinder {
  private DownloadStorageDialog target;

  public DownloadStorageDialog_ViewBinding(DownloadStorageDialog target, View source) {
    this.target = target;

    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mBtnOk'", Button.class);
  }

  @Override
  public void unbind() {
    DownloadStorageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
  }
}
