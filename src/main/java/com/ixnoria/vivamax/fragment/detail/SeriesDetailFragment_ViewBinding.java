/*
 * Attaches a series detail fragment to the views of its inflated layout and detaches it again. Its
 * constructor resolves each field's view by id in the supplied root, checks it against the
 * expected widget class and writes it into the fragment. unbind writes null into those fields and
 * forgets the fragment. Construction must come after inflation, and unbind may run only once per
 * binding, because the cleared target reference is what a repeated call trips on.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

/**
 * Holds the series fragment between binding and release, acting as the Unbinder the fragment keeps
 * for teardown.
 */
public class SeriesDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; null here means the views have already
   * been released.
   */
  private SeriesDetailFragment target;

  /**
   * Every lookup is mandatory, so source has to contain all 35 ids listed below; one missing id or
   * mismatched type aborts construction with IllegalStateException part way through.
   */
  public SeriesDetailFragment_ViewBinding(SeriesDetailFragment target, View source) {
    this.target = target;

    target.mIBback = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIBback'", ImageButton.class);
    target.mIBaddList = Utils.findRequiredViewAsType(source, R.id.btn_add_watchlist, "field 'mIBaddList'", ImageButton.class);
    target.mIBshare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mIBshare'", ImageButton.class);
    target.mCRrating = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mCRrating'", CustomerRatingBar.class);
    // btn_watch is bound as a ProgressBar here as well, so the cast check requires that widget
    // class in the series layout.
    target.mIBwatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mIBwatch'", ProgressBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvSeries = Utils.findRequiredViewAsType(source, R.id.iv_series, "field 'mIvSeries'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_latest_state, "field 'mTvState'", TextView.class);
    target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tv_latest_state_free, "field 'mTvFree'", TextView.class);
    target.mTvComing = Utils.findRequiredViewAsType(source, R.id.tv_latest_state_coming, "field 'mTvComing'", TextView.class);
    target.mTvNewEpisode = Utils.findRequiredViewAsType(source, R.id.tv_latest_new_episode, "field 'mTvNewEpisode'", TextView.class);
    target.mTvSeriesType = Utils.findRequiredViewAsType(source, R.id.tv_series_type, "field 'mTvSeriesType'", TextView.class);
    target.mTvSeriesTitle = Utils.findRequiredViewAsType(source, R.id.tv_series_title, "field 'mTvSeriesTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    // The RecyclerView is only stored; no adapter or layout manager is set here, so the fragment
    // must supply them before it can show items.
    target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_series_tool, "field 'mRvTools'", RecyclerView.class);
    target.mTvAcount = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvAcount'", TextView.class);
    // Unlike the movie binding, the rating container is looked up under series_rating_layout, so a
    // layout that only provides movie_rating_layout would fail this lookup.
    target.mRatingLayout = Utils.findRequiredViewAsType(source, R.id.series_rating_layout, "field 'mRatingLayout'", ConstraintLayout.class);
    target.mContentPreference = Utils.findRequiredViewAsType(source, R.id.content_preference, "field 'mContentPreference'", LinearLayout.class);
    target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mLikeButton'", ImageButton.class);
    target.mDislikeButton = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'mDislikeButton'", ImageButton.class);
    target.mTvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'mTvEpisodeTitle'", TextView.class);
    target.mTvEpisodeDescription = Utils.findRequiredViewAsType(source, R.id.tv_episode_description, "field 'mTvEpisodeDescription'", TextView.class);
    target.mTvAvail = Utils.findRequiredViewAsType(source, R.id.tv_avail_from, "field 'mTvAvail'", TextView.class);
    target.mBtnWatchTrailer = Utils.findRequiredViewAsType(source, R.id.btn_watch_trailer, "field 'mBtnWatchTrailer'", Button.class);
    target.mClPlayer = Utils.findRequiredViewAsType(source, R.id.cl_player, "field 'mClPlayer'", ConstraintLayout.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayerView'", PlayerView.class);
    target.mIbPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'mIbPlay'", ImageButton.class);
    target.mIbVoice = Utils.findRequiredViewAsType(source, R.id.ib_voice, "field 'mIbVoice'", ImageButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", DefaultTimeBar.class);
    // The season selector text, like the episode fields above, is a required lookup, so the layout
    // must include it whatever content the fragment later shows.
    target.mTvSelectSeason = Utils.findRequiredViewAsType(source, R.id.tv_select_season, "field 'mTvSelectSeason'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.parent_control_tip, "field 'mTvTip'", TextView.class);
    target.mIvChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'mIvChannel'", ImageView.class);
    target.mRllVote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'mRllVote'", RelativeLayout.class);
    target.mBtnVote = Utils.findRequiredViewAsType(source, R.id.btn_vote, "field 'mBtnVote'", Button.class);
    target.mTvVoteTime = Utils.findRequiredViewAsType(source, R.id.tv_vote_time, "field 'mTvVoteTime'", TextView.class);
  }

  /**
   * Undoes the constructor; the fragment must stop touching these fields afterwards because each
   * one is null.
   */
  @Override
  public void unbind() {
    SeriesDetailFragment target = this.target;
    // Guards against a second release: the null target left by the first call makes this throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first, while the local variable still points at the fragment, lets
    // the following assignments proceed and leaves the guard armed for any later call.
    this.target = null;

    // Clears exactly the fields the constructor set, in the same sequence, including the
    // RecyclerView and the player views.
    target.mIBback = null;
    target.mIBaddList = null;
    target.mIBshare = null;
    target.mCRrating = null;
    target.mIBwatch = null;
    target.mTvTime = null;
    target.mIvSeries = null;
    target.mTvState = null;
    target.mTvFree = null;
    target.mTvComing = null;
    target.mTvNewEpisode = null;
    target.mTvSeriesType = null;
    target.mTvSeriesTitle = null;
    target.mTvType = null;
    target.mRvTools = null;
    target.mTvAcount = null;
    target.mRatingLayout = null;
    target.mContentPreference = null;
    target.mLikeButton = null;
    target.mDislikeButton = null;
    target.mTvEpisodeTitle = null;
    target.mTvEpisodeDescription = null;
    target.mTvAvail = null;
    target.mBtnWatchTrailer = null;
    target.mClPlayer = null;
    target.mPlayerView = null;
    target.mIbPlay = null;
    target.mIbVoice = null;
    target.mProgressBar = null;
    target.mTvSelectSeason = null;
    target.mTvTip = null;
    target.mIvChannel = null;
    target.mRllVote = null;
    target.mBtnVote = null;
    target.mTvVoteTime = null;
  }
}
