/*
 * Binds a ticketed movie detail fragment to its layout views and releases them again. The
 * constructor looks up each id in the given root, verifies the widget class and assigns the result
 * to the fragment. unbind nulls those fields and its own fragment reference, and rejects a second
 * call. Unlike the movie and series bindings, no PlayerView or time bar is bound here.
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
 * Serves as the fragment's Unbinder for releasing the 27 views it binds.
 */
public class TicketMovieDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind sets it to null.
   */
  private TicketMovieDetailFragment target;

  /**
   * source must contain every id below with a matching widget class; the first failing lookup
   * throws IllegalStateException and leaves the remaining fields unassigned.
   */
  public TicketMovieDetailFragment_ViewBinding(TicketMovieDetailFragment target, View source) {
    this.target = target;

    target.mIBback = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIBback'", ImageButton.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    target.mTvNuture = Utils.findRequiredViewAsType(source, R.id.tv_nuture, "field 'mTvNuture'", TextView.class);
    target.mCRrating = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mCRrating'", CustomerRatingBar.class);
    target.mTvAcount = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvAcount'", TextView.class);
    target.mIBwatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mIBwatch'", ProgressBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIBaddList = Utils.findRequiredViewAsType(source, R.id.btn_add_watchlist, "field 'mIBaddList'", ImageButton.class);
    target.mIBshare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mIBshare'", ImageButton.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_playback_bg, "field 'mIvBackground'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mRvTools = Utils.findRequiredViewAsType(source, R.id.rv_series_tool, "field 'mRvTools'", RecyclerView.class);
    target.mTvTrailer = Utils.findRequiredViewAsType(source, R.id.tv_trailer, "field 'mTvTrailer'", TextView.class);
    // This field is named layout without a prefix, and the quoted description matches it, so an
    // error for a missing layout_detail refers to field 'layout'.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layout'", ConstraintLayout.class);
    target.mIv4K = Utils.findRequiredViewAsType(source, R.id.iv_4k, "field 'mIv4K'", ImageView.class);
    target.mtvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mtvEndtime'", TextView.class);
    target.mTvPurchasedWithWeb = Utils.findRequiredViewAsType(source, R.id.tv_purchase_with_web, "field 'mTvPurchasedWithWeb'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.parent_control_tip, "field 'mTvTip'", TextView.class);
    target.mTvLive = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'mTvLive'", TextView.class);
    target.mBtnBuyTicket = Utils.findRequiredViewAsType(source, R.id.btn_buy_ticket, "field 'mBtnBuyTicket'", Button.class);
    target.mRatingLayout = Utils.findRequiredViewAsType(source, R.id.movie_rating_layout, "field 'mRatingLayout'", ConstraintLayout.class);
    target.mContentPreference = Utils.findRequiredViewAsType(source, R.id.content_preference, "field 'mContentPreference'", LinearLayout.class);
    target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mLikeButton'", ImageButton.class);
    target.mDislikeButton = Utils.findRequiredViewAsType(source, R.id.btn_dislike, "field 'mDislikeButton'", ImageButton.class);
  }

  /**
   * Releases the view references; after this, fragment code must not dereference any of these
   * fields.
   */
  @Override
  public void unbind() {
    TicketMovieDetailFragment target = this.target;
    // Throws IllegalStateException when called again after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled so the guard holds for later calls; the local copy is
    // still used below.
    this.target = null;

    // Nulls the same fields the constructor assigned, in matching order.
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
    target.mTvLive = null;
    target.mBtnBuyTicket = null;
    target.mRatingLayout = null;
    target.mContentPreference = null;
    target.mLikeButton = null;
    target.mDislikeButton = null;
  }
}
