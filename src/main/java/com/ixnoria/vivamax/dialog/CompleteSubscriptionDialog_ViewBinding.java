/*
 * Binds the subscribe button and the continue link by id when constructed and sets both to null on
 * unbind. unbind may run once per binding; a second call throws IllegalStateException.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class CompleteSubscriptionDialog_ViewBinding implements Unbinder {
  private CompleteSubscriptionDialog target;

  public CompleteSubscriptionDialog_ViewBinding(CompleteSubscriptionDialog target, View source) {
    this.target = target;

    // Both lookups throw if the view is absent or is of another class.
    target.mBtnSubscrib = Utils.findRequiredViewAsType(source, R.id.btn_subscrib, "field 'mBtnSubscrib'", Button.class);
    target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue_exploring, "field 'mTvContinue'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteSubscriptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubscrib = null;
    target.mTvContinue = null;
  }
}
