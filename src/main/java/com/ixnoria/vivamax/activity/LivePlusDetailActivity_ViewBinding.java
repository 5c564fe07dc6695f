/*
 * Links LivePlusDetailActivity's view fields to its layout and clears them again. Each field is
 * found by id under the given root (the window's decor view for the one-argument constructor),
 * checked against the field's type and stored on the target; a view that is missing or has the
 * wrong type fails with the quoted field name. unbind releases the same 28 fields and refuses a
 * second call.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

public class LivePlusDetailActivity_ViewBinding implements Unbinder {
  private LivePlusDetailActivity target;

  public LivePlusDetailActivity_ViewBinding(LivePlusDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LivePlusDetailActivity_ViewBinding(LivePlusDetailActivity target, View source) {
    this.target = target;

    // The id cl_detail is stored here as mClContainer; the field name in each message refers to
    // this activity's field.
    target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_detail, "field 'mClContainer'", ConstraintLayout.class);
    target.mClView = Utils.findRequiredViewAsType(source, R.id.cl_view, "field 'mClView'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.img_detail, "field 'mIvBanner'", ImageView.class);
    target.mTvComing = Utils.findRequiredViewAsType(source, R.id.tv_coming, "field 'mTvComing'", TextView.class);
    // The view with id btn_watch is bound as a ProgressBar, so the layout's view with that id must
    // be a ProgressBar or a subclass, or binding fails.
    target.mIBwatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mIBwatch'", ProgressBar.class);
    target.mBtnGround = Utils.findRequiredViewAsType(source, R.id.btn_backgroud, "field 'mBtnGround'", Button.class);
    target.mTvTitleSecond = Utils.findRequiredViewAsType(source, R.id.tv_title_second, "field 'mTvTitleSecond'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFrameLayout'", FrameLayout.class);
    target.mBtnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'mBtnDetail'", Button.class);
    target.mBtnExtras = Utils.findRequiredViewAsType(source, R.id.btn_extras, "field 'mBtnExtras'", Button.class);
    // These two views are fetched without a type check because their fields are plain Views.
    target.mViewDetail = Utils.findRequiredView(source, R.id.view_detail, "field 'mViewDetail'");
    target.mViewExtras = Utils.findRequiredView(source, R.id.view_extras, "field 'mViewExtras'");
    target.mIBaddWatchList = Utils.findRequiredViewAsType(source, R.id.ib_add_watch_list, "field 'mIBaddWatchList'", ImageButton.class);
    target.mIBaddRating = Utils.findRequiredViewAsType(source, R.id.ib_add_rating, "field 'mIBaddRating'", ImageButton.class);
    target.mIBRating = Utils.findRequiredViewAsType(source, R.id.ib_rating, "field 'mIBRating'", ImageButton.class);
    // Two separate rating bars are bound, from rating_bar and cr_bar, and both must be the app's
    // CustomerRatingBar type.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", CustomerRatingBar.class);
    target.mRatingBarShow = Utils.findRequiredViewAsType(source, R.id.cr_bar, "field 'mRatingBarShow'", CustomerRatingBar.class);
    target.mTvRatingAvage = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvRatingAvage'", TextView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_backgroud, "field 'mIvBackground'", ImageView.class);
    target.mIv4k = Utils.findRequiredViewAsType(source, R.id.iv_4k, "field 'mIv4k'", ImageView.class);
    target.mBtnTrailer = Utils.findRequiredViewAsType(source, R.id.btn_trailer, "field 'mBtnTrailer'", Button.class);
    target.mTvPurchaseTo = Utils.findRequiredViewAsType(source, R.id.tv_purchase_to, "field 'mTvPurchaseTo'", TextView.class);
    target.mTvPinTip = Utils.findRequiredViewAsType(source, R.id.tv_pin_tip, "field 'mTvPinTip'", TextView.class);
    target.mTvLiveNow = Utils.findRequiredViewAsType(source, R.id.tv_live_now, "field 'mTvLiveNow'", TextView.class);
  }

  @Override
  public void unbind() {
    LivePlusDetailActivity target = this.target;
    // Clearing target before the fields makes any repeat call fail here rather than clear the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added there must also be
    // added here, or its view stays referenced after unbind.
    target.mClContainer = null;
    target.mClView = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvType = null;
    target.mTvDescription = null;
    target.mIvBanner = null;
    target.mTvComing = null;
    target.mIBwatch = null;
    target.mBtnGround = null;
    target.mTvTitleSecond = null;
    target.mFrameLayout = null;
    target.mBtnDetail = null;
    target.mBtnExtras = null;
    target.mViewDetail = null;
    target.mViewExtras = null;
    target.mIBaddWatchList = null;
    target.mIBaddRating = null;
    target.mIBRating = null;
    target.mRatingBar = null;
    target.mRatingBarShow = null;
    target.mTvRatingAvage = null;
    target.mIvBackground = null;
    target.mIv4k = null;
    target.mBtnTrailer = null;
    target.mTvPurchaseTo = null;
    target.mTvPinTip = null;
    target.mTvLiveNow = null;
  }
}
