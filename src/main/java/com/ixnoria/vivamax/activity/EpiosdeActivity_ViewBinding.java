/*
 * Binds and releases EpiosdeActivity's single container field: it looks up fl_container as a
 * FrameLayout under the decor view or a given root, and unbind clears the field once and throws if
 * called again.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class EpiosdeActivity_ViewBinding implements Unbinder {
  private EpiosdeActivity target;

  public EpiosdeActivity_ViewBinding(EpiosdeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EpiosdeActivity_ViewBinding(EpiosdeActivity target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EpiosdeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
