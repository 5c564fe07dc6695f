/*
 * Finds the close text and season list of a SelectSeasonDialog in its inflated view and assigns
 * them to its fields. unbind clears them again and throws if it is called a second time.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class SelectSeasonDialog_ViewBinding implements Unbinder {
  private SelectSeasonDialog target;

  @UiThread
  public SelectSeasonDialog_ViewBinding(SelectSeasonDialog target, View source) {
    this.target = target;

    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
    // The list view must be a RecyclerView, or the lookup throws.
    target.mRvSeason = Utils.findRequiredViewAsType(source, R.id.rv_season, "field 'mRvSeason'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSeasonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClose = null;
    target.mRvSeason = null;
  }
}
