/*
 * Binds and releases the OK button and the time label of ReachedLimitDialog for ButterKnife. The
 * constructor assigns them from the inflated layout by id, and unbind nulls them again.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ReachedLimitDialog_ViewBinding implements Unbinder {
  private ReachedLimitDialog target;

  public ReachedLimitDialog_ViewBinding(ReachedLimitDialog target, View source) {
    this.target = target;

    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ReachedLimitDialog target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnOk = null;
    target.mTvTime = null;
  }
}
