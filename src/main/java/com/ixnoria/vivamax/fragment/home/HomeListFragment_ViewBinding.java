/*
 * Binds the views of HomeListFragment. The constructor finds the collection list (a
 * CustomRecycleView), the swipe-refresh layout, and the logo image and its container by id, then
 * assigns them to the fragment's fields. It fails fast if any view is missing or has the wrong
 * type. unbind nulls those four fields and throws if it is called twice.
 */
package com.ixnoria.vivamax.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.CustomRecycleView;

public class HomeListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the bindings were already released.
   */
  private HomeListFragment target;

  public HomeListFragment_ViewBinding(HomeListFragment target, View source) {
    this.target = target;

    target.mRvHomeCollection = Utils.findRequiredViewAsType(source, R.id.rv_home_collection, "field 'mRvHomeCollection'", CustomRecycleView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mLogo'", ImageView.class);
    target.mLllogo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'mLllogo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeListFragment target = this.target;
    // Checks for a repeated unbind before touching the fields, so the fields are nulled at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHomeCollection = null;
    target.mSwipeRefreshLayout = null;
    target.mLogo = null;
    target.mLllogo = null;
  }
}
