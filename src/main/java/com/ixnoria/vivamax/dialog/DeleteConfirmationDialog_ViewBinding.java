/*
 * Assigns the four TextViews of DeleteConfirmationDialog from an inflated view and clears them
 * again. The constructor looks up each id in source and fails if a view is missing or is not a
 * TextView. unbind nulls the fields and may succeed only once per binding.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class DeleteConfirmationDialog_ViewBinding implements Unbinder {
  private DeleteConfirmationDialog target;

  public DeleteConfirmationDialog_ViewBinding(DeleteConfirmationDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or has another type, and the message
    // names the field.
    target.mTvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'mTvEpisodeTitle'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteConfirmationDialog target = this.target;
    // A second unbind call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.mTvEpisodeTitle = null;
    target.mTvCancel = null;
    target.mTvDelete = null;
    target.mTvContent = null;
  }
}
