package com.ixnoria.vivamax.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.BottomBar;

/**
 * Binds the bottom tab bar (required) and the optional shade view into MainActivity. unbind()
 * nulls them again and may be called only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mBottomBar'", BottomBar.class);
    target.mViewShadow = Utils.findOptionalViewAsType(source, R.id.view_shadow, "field 'mViewShadow'", View.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
    target.mViewShadow = null;
  }
}
