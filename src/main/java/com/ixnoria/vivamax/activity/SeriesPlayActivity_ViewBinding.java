/*
 * Connects the views of a series playback screen to the fields of SeriesPlayActivity by resource
 * id, and can release them again. The one-argument constructor uses the window's decor view as the
 * search root and hands off to the two-argument one, which fills each field in turn. unbind clears
 * the stored activity and sets every one of those fields back to null. A binding instance can be
 * unbound only once, and both constructors are marked for the UI thread.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SeriesPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SeriesPlayActivity target;

  @UiThread
  public SeriesPlayActivity_ViewBinding(SeriesPlayActivity target) {
    // Uses the window's decor view as the root, so each id below is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesPlayActivity_ViewBinding(SeriesPlayActivity target, View source) {
    // Stored first so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing
    // view or a wrong type makes the library throw, with the quoted field name in its message, so
    // the layout ids and these bindings must stay in step.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mTvSelectAudio = Utils.findRequiredViewAsType(source, R.id.audio_subtitle, "field 'mTvSelectAudio'", TextView.class);
    target.mIbplay_control = Utils.findRequiredViewAsType(source, R.id.ib_start, "field 'mIbplay_control'", ImageButton.class);
    target.mIbforward_10 = Utils.findRequiredViewAsType(source, R.id.ib_forward_10, "field 'mIbforward_10'", ImageButton.class);
    target.mIbback_10 = Utils.findRequiredViewAsType(source, R.id.ib_back_10, "field 'mIbback_10'", ImageButton.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mIbBack'", ConstraintLayout.class);
    target.mMovieTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMovieTitle'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDurationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'mTvDurationTime'", TextView.class);
    // The time bar is bound as ExoPlayer's DefaultTimeBar, so the view with this id must be that
    // class or a subclass.
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mTimeBar'", DefaultTimeBar.class);
    target.mLayoutSelectAudio = Utils.findRequiredViewAsType(source, R.id.constaint_audio, "field 'mLayoutSelectAudio'", ConstraintLayout.class);
    target.mRvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'mRvAudio'", RecyclerView.class);
    target.mRvSubtitle = Utils.findRequiredViewAsType(source, R.id.rv_subtitle, "field 'mRvSubtitle'", RecyclerView.class);
    target.mLayoutCloseAudio = Utils.findRequiredViewAsType(source, R.id.back_with_audio, "field 'mLayoutCloseAudio'", ConstraintLayout.class);
    target.mTvEpisodeList = Utils.findRequiredViewAsType(source, R.id.episodes_list, "field 'mTvEpisodeList'", TextView.class);
    target.mTvNextEpisode = Utils.findRequiredViewAsType(source, R.id.next_episodes, "field 'mTvNextEpisode'", TextView.class);
    target.mLayoutSecond = Utils.findRequiredViewAsType(source, R.id.constrain_layout, "field 'mLayoutSecond'", ConstraintLayout.class);
    target.mTvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'mTvEpisodeTitle'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.second, "field 'mTvSecond'", TextView.class);
    target.mIvEpisode = Utils.findRequiredViewAsType(source, R.id.iv_episode_image, "field 'mIvEpisode'", ImageView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
    // Bound without a type, so the field receives a plain View and no cast check is made.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The layout must declare the AndroidX MediaRouteButton class here for this cast to pass.
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.btn_route, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'mIvWaterMark'", ImageView.class);
    target.mSeekBarThumbnailView = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail, "field 'mSeekBarThumbnailView'", ImageView.class);
    target.mSeekBarThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail_layout, "field 'mSeekBarThumbnailLayout'", ConstraintLayout.class);
    target.mTvSeekBarTime = Utils.findRequiredViewAsType(source, R.id.exo_position_seekbar, "field 'mTvSeekBarTime'", TextView.class);
    target.mSkipIntro = Utils.findRequiredViewAsType(source, R.id.skip_intro, "field 'mSkipIntro'", TextView.class);
    target.mCreditsActions = Utils.findRequiredViewAsType(source, R.id.credits_actions, "field 'mCreditsActions'", LinearLayout.class);
    target.mWatchCredits = Utils.findRequiredViewAsType(source, R.id.watch_credits, "field 'mWatchCredits'", TextView.class);
    // Like the empty view, these two are bound as plain View with no type check.
    target.mNextEpisodeContext = Utils.findRequiredView(source, R.id.next_episode_context, "field 'mNextEpisodeContext'");
    target.mNextEpisodeFill = Utils.findRequiredView(source, R.id.next_episode_fill, "field 'mNextEpisodeFill'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    SeriesPlayActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be garbage-collected even if the activity
    // object lives on. None of these fields may be used after this point.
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
    target.mLayoutSecond = null;
    target.mTvEpisodeTitle = null;
    target.mTvSecond = null;
    target.mIvEpisode = null;
    target.mTvSubTitle = null;
    target.mEmptyView = null;
    target.mediaRouteButton = null;
    target.mIvWaterMark = null;
    target.mSeekBarThumbnailView = null;
    target.mSeekBarThumbnailLayout = null;
    target.mTvSeekBarTime = null;
    target.mSkipIntro = null;
    target.mCreditsActions = null;
    target.mWatchCredits = null;
    target.mNextEpisodeContext = null;
    target.mNextEpisodeFill = null;
  }
}
