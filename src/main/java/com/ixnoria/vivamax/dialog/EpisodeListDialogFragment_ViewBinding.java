/*
 * Connects EpisodeListDialogFragment's two RecyclerViews and its close ConstraintLayout to the
 * views with matching ids in the inflated layout. Each lookup throws if the id is missing or the
 * view has another type, so the layout must keep all three. unbind nulls the three fields and
 * rejects a second call.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class EpisodeListDialogFragment_ViewBinding implements Unbinder {
  private EpisodeListDialogFragment target;

  public EpisodeListDialogFragment_ViewBinding(EpisodeListDialogFragment target, View source) {
    this.target = target;

    target.mRvSeason = Utils.findRequiredViewAsType(source, R.id.episode_season_list, "field 'mRvSeason'", RecyclerView.class);
    target.mRvEpisode = Utils.findRequiredViewAsType(source, R.id.episodes_list, "field 'mRvEpisode'", RecyclerView.class);
    // back_with_audio must be a ConstraintLayout, since the fragment registers its close click on
    // this view.
    target.mLayoutClose = Utils.findRequiredViewAsType(source, R.id.back_with_audio, "field 'mLayoutClose'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    EpisodeListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSeason = null;
    target.mRvEpisode = null;
    target.mLayoutClose = null;
  }
}
