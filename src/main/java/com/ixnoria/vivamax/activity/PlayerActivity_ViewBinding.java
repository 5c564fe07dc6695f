/*
 * Fills the view fields of a PlayerActivity with views looked up by layout id, and clears them
 * again on unbind. Either constructor does all the lookups at once, so every listed view must
 * already be in the layout when it is called. The target reference is the only state kept here:
 * the constructor sets it, and unbind uses it to detect a second call. After unbind, the
 * activity's fields are null, so later code must not use them.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnoria.vivamax.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to reject a second call.
   */
  private PlayerActivity target;

  /**
   * Searches the whole window decor view, so this must run after the activity's content view is
   * set, or the required lookups fail.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call fails with an exception if the id is missing from source or
   * the view has a different class. The quoted field name in each call goes into that exception's
   * message, so keep it matching the field when renaming.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.view_player, "field 'mPlayerView'", PlayerView.class);
    target.mIbFoward = Utils.findRequiredViewAsType(source, R.id.ib_foward, "field 'mIbFoward'", ImageButton.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.exo_progress, "field 'mTimeBar'", DefaultTimeBar.class);
    target.mIbPlayerStatus = Utils.findRequiredViewAsType(source, R.id.ib_player_status, "field 'mIbPlayerStatus'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSeriesTitle = Utils.findRequiredViewAsType(source, R.id.tv_series_title, "field 'mTvSeriesTitle'", TextView.class);
    target.mIbReplay = Utils.findRequiredViewAsType(source, R.id.ib_replay, "field 'mIbReplay'", ImageButton.class);
    target.mIbTrack = Utils.findRequiredViewAsType(source, R.id.ib_track, "field 'mIbTrack'", ImageButton.class);
    target.mTvReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'mTvReplay'", TextView.class);
    target.mIvWaterMark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'mIvWaterMark'", ImageView.class);
    target.mTrackLayout = Utils.findRequiredViewAsType(source, R.id.cl_track_contain, "field 'mTrackLayout'", ConstraintLayout.class);
    target.mBtnAudio = Utils.findRequiredViewAsType(source, R.id.btn_audio, "field 'mBtnAudio'", Button.class);
    target.mBtnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'mBtnSub'", Button.class);
    // These two are bound as plain View with no type check, so any widget class with these ids is
    // accepted.
    target.mViewAudio = Utils.findRequiredView(source, R.id.view_audio, "field 'mViewAudio'");
    target.mViewSub = Utils.findRequiredView(source, R.id.view_sub, "field 'mViewSub'");
    target.mRvRadio = Utils.findRequiredViewAsType(source, R.id.rv_radio, "field 'mRvRadio'", RecyclerView.class);
    target.mRvSubtitle = Utils.findRequiredViewAsType(source, R.id.rv_subtitle, "field 'mRvSubtitle'", RecyclerView.class);
    target.mIBEpisode = Utils.findRequiredViewAsType(source, R.id.ib_episode, "field 'mIBEpisode'", ImageButton.class);
    target.mTvEpisode = Utils.findRequiredViewAsType(source, R.id.tv_episode, "field 'mTvEpisode'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.exo_position, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.exo_duration, "field 'mTvDuration'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'mTvLive'", TextView.class);
    target.mSeekBarThumbnailView = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail, "field 'mSeekBarThumbnailView'", ImageView.class);
    target.mSeekBarThumbnailLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_thumbnail_layout, "field 'mSeekBarThumbnailLayout'", ConstraintLayout.class);
    target.mTvSeekBarTime = Utils.findRequiredViewAsType(source, R.id.exo_position_seekbar, "field 'mTvSeekBarTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so this object no longer holds the activity even
    // though the activity keeps its fields until the lines below.
    this.target = null;

    // Nulling each field releases the activity's references to the views; any code that reads
    // these fields after unbind gets null.
    target.mPlayerView = null;
    target.mIbFoward = null;
    target.mIbBack = null;
    target.mTimeBar = null;
    target.mIbPlayerStatus = null;
    target.mTvTitle = null;
    target.mTvSeriesTitle = null;
    target.mIbReplay = null;
    target.mIbTrack = null;
    target.mTvReplay = null;
    target.mIvWaterMark = null;
    target.mTrackLayout = null;
    target.mBtnAudio = null;
    target.mBtnSub = null;
    target.mViewAudio = null;
    target.mViewSub = null;
    target.mRvRadio = null;
    target.mRvSubtitle = null;
    target.mIBEpisode = null;
    target.mTvEpisode = null;
    target.mTvCurrentTime = null;
    target.mTvDuration = null;
    target.mTvAccount = null;
    target.mTvLive = null;
    target.mSeekBarThumbnailView = null;
    target.mSeekBarThumbnailLayout = null;
    target.mTvSeekBarTime = null;
  }
}
