/*
 * Assigns UnableToSubscribeDialog's four views from the inflated layout by id and expected type,
 * and nulls them again on unbind. Any missing id or mismatched type throws at binding time.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class UnableToSubscribeDialog_ViewBinding implements Unbinder {
  private UnableToSubscribeDialog target;

  public UnableToSubscribeDialog_ViewBinding(UnableToSubscribeDialog target, View source) {
    this.target = target;

    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The tv_reset view lands in the mTvDescription field; renaming either side means changing
    // this lookup.
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'mTvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    UnableToSubscribeDialog target = this.target;
    // Unbinding twice throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvDescription = null;
  }
}
