/*
 * Binds the continue button of the delete-account success screen into its activity field and sets
 * it back to null on unbind. The one-argument constructor searches the activity's window decor
 * view.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DeleteAccountSuccessActivity_ViewBinding implements Unbinder {
  private DeleteAccountSuccessActivity target;

  public DeleteAccountSuccessActivity_ViewBinding(DeleteAccountSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteAccountSuccessActivity_ViewBinding(DeleteAccountSuccessActivity target,
      View source) {
    this.target = target;

    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
  }

  @Override
  public void unbind() {
    DeleteAccountSuccessActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnContinue = null;
  }
}
