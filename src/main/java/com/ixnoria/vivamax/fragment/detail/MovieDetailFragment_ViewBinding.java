/*
 * Connects a movie detail fragment to the views of its inflated layout and later disconnects it.
 * The constructor looks up each required view in the given root by resource id, checks it against
 * the declared widget class and stores it in a field of the fragment. unbind then clears those
 * same fields and its own reference. Calls must run in that order: construct once after the layout
 * exists, and unbind at most once, since a second unbind throws.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.CustomerRatingBar;
import com.ixnoria.vivamax.widget.RoundProgressBar;

/**
 * Implements ButterKnife's Unbinder so the fragment can hold this object and release all of its
 * bound views with a single unbind call.
 */
public class MovieDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is non-null from construction until unbind, and its
   * null value afterwards is what marks the bindings as cleared.
   */
  private MovieDetailFragment target;

  /**
   * Binds every view field eagerly; source must be the root of a layout that contains all of the
   * listed ids, because each lookup is required rather than optional.
   */
  public MovieDetailFragment_ViewBinding(MovieDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field description in
    // its message, when the id is absent from source or the view is not of the given class; fields
    // assigned on earlier lines keep their values in that case.
    target.mIBback = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIBback'", ImageButton.class);
    target.mIBaddList = Utils.findRequiredViewAsType(source, R.id.btn_add_watchlist, "field 'mIBaddList'", ImageButton.class);
    target.mIBdownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mIBdownload'", ImageButton.class);
    target.mIBshare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mIBshare'", ImageButton.class);
    target.mCRrating = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mCRrating'", CustomerRatingBar.class);
    // The view with id btn_watch is stored as a ProgressBar, so the layout must declare it as a
    // ProgressBar or a subclass, or the cast check fails.
    target.mIBwatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mIBwatch'", ProgressBar.class);
    target.mTvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
    target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
    target.mTvCase = Utils.findRequiredViewAsType(source, R.id.tv_cast, "field 'mTvCase'", TextView.class);
    target.mIvMovie = Utils.findRequiredViewAsType(source, R.id.iv_movie, "field 'mIvMovie'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_latest_state, "field 'mTvState'", TextView.class);
    target.mTvMovieType = Utils.findRequiredViewAsType(source, R.id.tv_movie_type, "field 'mTvMovieType'", TextView.class);
    target.mTvMovieTitle = Utils.findRequiredViewAsType(source, R.id.tv_movie_title, "field 'mTvMovieTitle'", TextView.class);
    target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tv_latest_state_free, "field 'mTvFree'", TextView.class);
    target.mTvComing = Utils.findRequiredViewAsType(source, R.id.tv_latest_state_coming, "field 'mTvComing'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvAcount = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvAcount'", TextView.class);
    target.mRatingLayout = Utils.findRequiredViewAsType(source, R.id.movie_rating_layout, "field 'mRatingLayout'", ConstraintLayout.class);
    target.mContentPreference = Utils.findRequiredViewAsType(source, R.id.content_preference, "field 'mContentPreference'", LinearLayout.class);
    target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mLikeButton'", ImageButton.class);
    target.mDislikeButton = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'mDislikeButton'", ImageButton.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mProgress'", RoundProgressBar.class);
    target.mIvDownloadState = Utils.findRequiredViewAsType(source, R.id.iv_download_state, "field 'mIvDownloadState'", ImageView.class);
    target.mTvAvail = Utils.findRequiredViewAsType(source, R.id.tv_avail_from, "field 'mTvAvail'", TextView.class);
    target.mBtnWatchTrailer = Utils.findRequiredViewAsType(source, R.id.btn_watch_trailer, "field 'mBtnWatchTrailer'", Button.class);
    target.mClPlayer = Utils.findRequiredViewAsType(source, R.id.cl_player, "field 'mClPlayer'", ConstraintLayout.class);
    // The ExoPlayer PlayerView and DefaultTimeBar are bound like plain widgets; only their class
    // is checked here, and nothing is attached to a player.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mIbPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'mIbPlay'", ImageButton.class);
    target.mIbVoice = Utils.findRequiredViewAsType(source, R.id.ib_voice, "field 'mIbVoice'", ImageButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", DefaultTimeBar.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.parent_control_tip, "field 'mTvTip'", TextView.class);
    target.mIvChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'mIvChannel'", ImageView.class);
    target.mRllVote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'mRllVote'", RelativeLayout.class);
    target.mBtnVote = Utils.findRequiredViewAsType(source, R.id.btn_vote, "field 'mBtnVote'", Button.class);
    target.mTvVoteTime = Utils.findRequiredViewAsType(source, R.id.tv_vote_time, "field 'mTvVoteTime'", TextView.class);
  }

  /**
   * Releases the fragment's references to its views; after it returns, any fragment code that
   * reads one of these fields gets null.
   */
  @Override
  public void unbind() {
    MovieDetailFragment target = this.target;
    // A second unbind finds target already null and fails fast with IllegalStateException instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the fields are cleared, and the local copy is used
    // for the clearing, so the guard above trips on any later call even though the same fragment
    // is still edited below.
    this.target = null;

    // Nulls the same 36 fields, in the same order, that the constructor assigned, so no view
    // outlives the binding through this fragment.
    target.mIBback = null;
    target.mIBaddList = null;
    target.mIBdownload = null;
    target.mIBshare = null;
    target.mCRrating = null;
    target.mIBwatch = null;
    target.mTvAbout = null;
    target.mTvNew = null;
    target.mTvCase = null;
    target.mIvMovie = null;
    target.mTvState = null;
    target.mTvMovieType = null;
    target.mTvMovieTitle = null;
    target.mTvFree = null;
    target.mTvComing = null;
    target.mTvType = null;
    target.mTvAcount = null;
    target.mRatingLayout = null;
    target.mContentPreference = null;
    target.mLikeButton = null;
    target.mDislikeButton = null;
    target.mTvTime = null;
    target.mProgress = null;
    target.mIvDownloadState = null;
    target.mTvAvail = null;
    target.mBtnWatchTrailer = null;
    target.mClPlayer = null;
    target.mPlayerView = null;
    target.mIbPlay = null;
    target.mIbVoice = null;
    target.mProgressBar = null;
    target.mTvTip = null;
    target.mIvChannel = null;
    target.mRllVote = null;
    target.mBtnVote = null;
    target.mTvVoteTime = null;
  }
}
