/*
 * Assigns the success screen's continue button and three text views from the layout on
 * construction, and nulls them on unbind, which may be called only once. A missing id or a wrong
 * view class makes the constructor throw, naming the field.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SubscriptionSuccessActivity_ViewBinding implements Unbinder {
  private SubscriptionSuccessActivity target;

  public SubscriptionSuccessActivity_ViewBinding(SubscriptionSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionSuccessActivity_ViewBinding(SubscriptionSuccessActivity target, View source) {
    this.target = target;

    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    target.mTvSuccessFully = Utils.findRequiredViewAsType(source, R.id.tv_successfully, "field 'mTvSuccessFully'", TextView.class);
    target.mTvSetUpAccount = Utils.findRequiredViewAsType(source, R.id.tv_set_up_account, "field 'mTvSetUpAccount'", TextView.class);
    target.mTvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'mTvSeeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionSuccessActivity target = this.target;
    // Detects a second unbind: target is null once the first call has cleared it, so this call
    // throws instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnContinue = null;
    target.mTvSuccessFully = null;
    target.mTvSetUpAccount = null;
    target.mTvSeeMore = null;
  }
}
