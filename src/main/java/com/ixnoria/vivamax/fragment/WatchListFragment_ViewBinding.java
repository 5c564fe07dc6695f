/*
 * Binds the watchlist fragment's four views to their fields by resource id, and clears the fields
 * on unbind.
 */
package com.ixnoria.vivamax.fragment;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class WatchListFragment_ViewBinding implements Unbinder {
  private WatchListFragment target;

  public WatchListFragment_ViewBinding(WatchListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.cl_not_content, "field 'mLayout'", ConstraintLayout.class);
    target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'mBtnEdit'", Button.class);
    target.mBtnExplore = Utils.findRequiredViewAsType(source, R.id.btn_explore, "field 'mBtnExplore'", Button.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WatchListFragment target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mBtnEdit = null;
    target.mBtnExplore = null;
    target.mRvContent = null;
  }
}
