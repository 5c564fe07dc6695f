/*
 * Binds PlusContentStreamingLimitDialog's OK button and content text to views by id and clears
 * both on unbind.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PlusContentStreamingLimitDialog_ViewBinding implements Unbinder {
  private PlusContentStreamingLimitDialog target;

  /**
   * Both lookups are required and type-checked, so binding fails if either id is missing or
   * belongs to another view class.
   */
  public PlusContentStreamingLimitDialog_ViewBinding(PlusContentStreamingLimitDialog target,
      View source) {
    this.target = target;

    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    PlusContentStreamingLimitDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mTvContent = null;
  }
}
