/*
 * Binds ProfileListFragment's list view from the given root view and clears it again on unbind.
 * findRequiredViewAsType fails when rv_contetn is missing or isn't a RecyclerView, and a second
 * unbind throws IllegalStateException.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ProfileListFragment_ViewBinding implements Unbinder {
  private ProfileListFragment target;

  public ProfileListFragment_ViewBinding(ProfileListFragment target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_contetn, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
