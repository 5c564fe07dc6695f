/*
 * Connects a TicketSeriesFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id inside the given root view, checks its type and
 * stores it in a field of the fragment, and unbind later sets those same fields back to null. The
 * target field is the only state: the constructor sets it and the first unbind call clears it, so
 * unbind can only follow construction and can run only once.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

/**
 * Implements Unbinder so the fragment can keep this object and call unbind when its views go away.
 */
public class TicketSeriesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value marks the bindings as already
   * cleared.
   */
  private TicketSeriesFragment target;

  /**
   * Runs every lookup in order against source; if an id is missing or its view has the wrong type,
   * the Butter Knife helper throws, leaving the fields assigned before it set and the later ones
   * untouched.
   */
  public TicketSeriesFragment_ViewBinding(TicketSeriesFragment target, View source) {
    this.target = target;

    // The quoted text names the field and is only used in the error message when the lookup fails.
    target.mIBback = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIBback'", ImageButton.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    target.mTvNuture = Utils.findRequiredViewAsType(source, R.id.tv_nuture, "field 'mTvNuture'", TextView.class);
    // The view at rating_bar must be a CustomerRatingBar or a subclass of it, otherwise the typed
    // lookup fails.
    target.mCRrating = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mCRrating'", CustomerRatingBar.class);
    target.mTvAcount = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvAcount'", TextView.class);
    // The btn_watch view is requested as a ProgressBar, so the layout must provide a ProgressBar
    // or a subclass under that id.
    target.mIBwatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mIBwatch'", ProgressBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIBaddList = Utils.findRequiredViewAsType(source, R.id.btn_add_watchlist, "field 'mIBaddList'", ImageButton.class);
    target.mIBshare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mIBshare'", ImageButton.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_playback_bg, "field 'mIvBackground'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_series_tool, "field 'mRvTools'", RecyclerView.class);
    target.mTvTrailer = Utils.findRequiredViewAsType(source, R.id.tv_trailer, "field 'mTvTrailer'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layout'", ConstraintLayout.class);
    target.mIv4K = Utils.findRequiredViewAsType(source, R.id.iv_4k, "field 'mIv4K'", ImageView.class);
    target.mtvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mtvEndtime'", TextView.class);
    target.mTvPurchasedWithWeb = Utils.findRequiredViewAsType(source, R.id.tv_purchase_with_web, "field 'mTvPurchasedWithWeb'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.parent_control_tip, "field 'mTvTip'", TextView.class);
    target.mTvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'mTvEpisodeTitle'", TextView.class);
    target.mTvEpisodeDescription = Utils.findRequiredViewAsType(source, R.id.tv_episode_description, "field 'mTvEpisodeDescription'", TextView.class);
    target.mClRating = Utils.findRequiredViewAsType(source, R.id.movie_rating_layout, "field 'mClRating'", ConstraintLayout.class);
    target.mContentPreference = Utils.findRequiredViewAsType(source, R.id.content_preference, "field 'mContentPreference'", LinearLayout.class);
    target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mLikeButton'", ImageButton.class);
    target.mDislikeButton = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'mDislikeButton'", ImageButton.class);
    target.mTvSeasonPass = Utils.findRequiredViewAsType(source, R.id.tv_season_pass, "field 'mTvSeasonPass'", TextView.class);
    target.mBtnBuyTicket = Utils.findRequiredViewAsType(source, R.id.btn_buy_ticket, "field 'mBtnBuyTicket'", Button.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared before the views are released.
    TicketSeriesFragment target = this.target;
    // A second call, or any call after clearing, fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound view drops the fragment's references to it, so the views can be collected
    // once the hierarchy is gone; the same 29 fields set in the constructor are cleared here.
    target.mIBback = null;
    target.mIvPlay = null;
    target.mTvName = null;
    target.mTvInfo = null;
    target.mTvPeriod = null;
    target.mTvNuture = null;
    target.mCRrating = null;
    target.mTvAcount = null;
    target.mIBwatch = null;
    target.mTvTime = null;
    target.mIBaddList = null;
    target.mIBshare = null;
    target.mIvBackground = null;
    target.mFrameLayout = null;
    target.mRvTools = null;
    target.mTvTrailer = null;
    target.layout = null;
    target.mIv4K = null;
    target.mtvEndtime = null;
    target.mTvPurchasedWithWeb = null;
    target.mTvTip = null;
    target.mTvEpisodeTitle = null;
    target.mTvEpisodeDescription = null;
    target.mClRating = null;
    target.mContentPreference = null;
    target.mLikeButton = null;
    target.mDislikeButton = null;
    target.mTvSeasonPass = null;
    target.mBtnBuyTicket = null;
  }
}
