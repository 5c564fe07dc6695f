/*
 * Binds SharePlanFragment's back button and title text from the root view by their ids and nulls
 * both on unbind. A missing or wrongly typed view fails at binding time, and a second unbind
 * throws IllegalStateException since the first one clears target.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SharePlanFragment_ViewBinding implements Unbinder {
  private SharePlanFragment target;

  public SharePlanFragment_ViewBinding(SharePlanFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SharePlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbBack = null;
    target.mTvTitle = null;
  }
}
