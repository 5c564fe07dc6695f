/*
 * Binds the views of MoviePlayerActivity. The constructor looks up each view by id under a root
 * view and stores it in the matching activity field, and unbind clears them all again.
 * findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the field when
 * the id is missing from the layout, and the typed lookup also throws when the view has another
 * class. A layout change that drops or retypes one of these views therefore fails at binding time.
 * unbind may run once per binder; a second call throws.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnoria.vivamax.R;

public class MoviePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MoviePlayerActivity target;

  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target, View source) {
    this.target = target;

    // The quoted text only feeds the error message. The id and the class must match the layout;
    // for example, video_view must be a PlayerView.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mTvSelectAudio = Utils.findRequiredViewAsType(source, R.id.audio_subtitle, "field 'mTvSelectAudio'", TextView.class);
    target.mIbplay_control = Utils.findRequiredViewAsType(source, R.id.ib_start, "field 'mIbplay_control'", ImageButton.class);
    target.mIbforward_10 = Utils.findRequiredViewAsType(source, R.id.ib_forward_10, "field 'mIbforward_10'", ImageButton.class);
    target.mIbback_10 = Utils.findRequiredViewAsType(source, R.id.ib_back_10, "field 'mIbback_10'", ImageButton.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mIbBack'", ConstraintLayout.class);
    target.mMovieTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMovieTitle'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDurationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'mTvDurationTime'", TextView.class);
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mTimeBar'", DefaultTimeBar.class);
    target.mLayoutSelectAudio = Utils.findRequiredViewAsType(source, R.id.constaint_audio, "field 'mLayoutSelectAudio'", ConstraintLayout.class);
    target.mRvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'mRvAudio'", RecyclerView.class);
    target.mRvSubtitle = Utils.findRequiredViewAsType(source, R.id.rv_subtitle, "field 'mRvSubtitle'", RecyclerView.class);
    target.mLayoutCloseAudio = Utils.findRequiredViewAsType(source, R.id.back_with_audio, "field 'mLayoutCloseAudio'", ConstraintLayout.class);
    target.mTvEpisodeList = Utils.findRequiredViewAsType(source, R.id.episodes_list, "field 'mTvEpisodeList'", TextView.class);
    target.mTvNextEpisode = Utils.findRequiredViewAsType(source, R.id.next_episodes, "field 'mTvNextEpisode'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
    // Untyped lookup, so mEmptyView is bound as a plain View whatever its class in the layout.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.btn_route, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'mIvWaterMark'", ImageView.class);
    target.mSeekBarThumbnailView = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail, "field 'mSeekBarThumbnailView'", ImageView.class);
    target.mSeekBarThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail_layout, "field 'mSeekBarThumbnailLayout'", ConstraintLayout.class);
    target.mTvSeekBarTime = Utils.findRequiredViewAsType(source, R.id.exo_position_seekbar, "field 'mTvSeekBarTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoviePlayerActivity target = this.target;
    // Guards against a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; any use of them after
    // unbind hits null.
    target.mPlayerView = null;
    target.mTvSelectAudio = null;
    target.mIbplay_control = null;
    target.mIbforward_10 = null;
    target.mIbback_10 = null;
    target.mIbBack = null;
    target.mMovieTitle = null;
    target.mTvCurrentTime = null;
    target.mTvDurationTime = null;
    target.mTimeBar = null;
    target.mLayoutSelectAudio = null;
    target.mRvAudio = null;
    target.mRvSubtitle = null;
    target.mLayoutCloseAudio = null;
    target.mTvEpisodeList = null;
    target.mTvNextEpisode = null;
    target.mTvSubTitle = null;
    target.mEmptyView = null;
    target.mediaRouteButton = null;
    target.mIvWaterMark = null;
    target.mSeekBarThumbnailView = null;
    target.mSeekBarThumbnailLayout = null;
    target.mTvSeekBarTime = null;
  }
}
