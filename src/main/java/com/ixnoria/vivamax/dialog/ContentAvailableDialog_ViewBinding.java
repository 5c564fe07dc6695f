/*
 * Finds the confirm button of a ContentAvailableDialog by ID in the root view and stores it in the
 * dialog's field, failing if it is absent or is not a Button. unbind clears the field and the
 * target, and a second call throws IllegalStateException.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ContentAvailableDialog_ViewBinding implements Unbinder {
  private ContentAvailableDialog target;

  @UiThread
  public ContentAvailableDialog_ViewBinding(ContentAvailableDialog target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentAvailableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnConfirm = null;
  }
}
