/*
 * Binds PurchaseMoviePlayerActicity's twenty-five player-screen view fields, including the
 * ExoPlayer PlayerView and DefaultTimeBar and a MediaRouteButton, and clears them on unbind. The
 * constructors resolve every view at once, from the given root or by default from the activity
 * window's decor view. Each required lookup throws if its id is absent, and all but one also throw
 * if the view's class differs. unbind nulls the target reference before the fields, so a repeated
 * call fails at the guard instead of running again.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnoria.vivamax.R;

public class PurchaseMoviePlayerActicity_ViewBinding implements Unbinder {
  private PurchaseMoviePlayerActicity target;

  public PurchaseMoviePlayerActicity_ViewBinding(PurchaseMoviePlayerActicity target) {
    // The decor view yields these views only after the activity has set its content view, so this
    // constructor must run after that.
    this(target, target.getWindow().getDecorView());
  }

  public PurchaseMoviePlayerActicity_ViewBinding(PurchaseMoviePlayerActicity target, View source) {
    this.target = target;

    // PlayerView and DefaultTimeBar come from ExoPlayer's UI library; the layout must declare
    // those classes, or subclasses of them, at video_view and progressBar.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mTvSelectAudio = Utils.findRequiredViewAsType(source, R.id.audio_subtitle, "field 'mTvSelectAudio'", TextView.class);
    target.mIbplay_control = Utils.findRequiredViewAsType(source, R.id.ib_start, "field 'mIbplay_control'", ImageButton.class);
    target.mIbforward_10 = Utils.findRequiredViewAsType(source, R.id.ib_forward_10, "field 'mIbforward_10'", ImageButton.class);
    target.mIbback_10 = Utils.findRequiredViewAsType(source, R.id.ib_back_10, "field 'mIbback_10'", ImageButton.class);
    // mIbBack holds the ConstraintLayout back_layout rather than an ImageButton, so the declared
    // field type must accept that class.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mIbBack'", ConstraintLayout.class);
    target.mMovieTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mMovieTitle'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDurationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'mTvDurationTime'", TextView.class);
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mTimeBar'", DefaultTimeBar.class);
    target.mTvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'mTvLive'", TextView.class);
    target.mLayoutSelectAudio = Utils.findRequiredViewAsType(source, R.id.constaint_audio, "field 'mLayoutSelectAudio'", ConstraintLayout.class);
    target.mRvAudio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'mRvAudio'", RecyclerView.class);
    target.mRvSubtitle = Utils.findRequiredViewAsType(source, R.id.rv_subtitle, "field 'mRvSubtitle'", RecyclerView.class);
    target.mLayoutCloseAudio = Utils.findRequiredViewAsType(source, R.id.back_with_audio, "field 'mLayoutCloseAudio'", ConstraintLayout.class);
    target.mTvEpisodeList = Utils.findRequiredViewAsType(source, R.id.episodes_list, "field 'mTvEpisodeList'", TextView.class);
    target.mTvNextEpisode = Utils.findRequiredViewAsType(source, R.id.next_episodes, "field 'mTvNextEpisode'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
    // The only untyped lookup: findRequiredView checks that empty_view exists and returns it as a
    // plain View without a class check.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.btn_route, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'mIvWaterMark'", ImageView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    // The seek-bar thumbnail image, its container and the time label at exo_position_seekbar are
    // bound as three separate required views, so the layout needs all three ids.
    target.mSeekBarThumbnailView = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail, "field 'mSeekBarThumbnailView'", ImageView.class);
    target.mSeekBarThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail_layout, "field 'mSeekBarThumbnailLayout'", ConstraintLayout.class);
    target.mTvSeekBarTime = Utils.findRequiredViewAsType(source, R.id.exo_position_seekbar, "field 'mTvSeekBarTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseMoviePlayerActicity target = this.target;
    // Throws on a repeated unbind, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.mTvLive = null;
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
    target.mTvAccount = null;
    target.mSeekBarThumbnailView = null;
    target.mSeekBarThumbnailLayout = null;
    target.mTvSeekBarTime = null;
  }
}
