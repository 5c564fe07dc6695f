/*
 * Binds the bundle detail screen's views into a BundleFragment's fields and later clears them. The
 * constructor looks up each view by resource id in the given root view and assigns it to the
 * matching field. unbind then sets the same fields to null and drops the target, so it can run
 * only once per binding.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class BundleFragment_ViewBinding implements Unbinder {
  private BundleFragment target;

  /**
   * Each lookup is required. When an id is missing from the source view, or the view has another
   * type, the ButterKnife helper throws, and the quoted field description names the field in that
   * error.
   */
  public BundleFragment_ViewBinding(BundleFragment target, View source) {
    this.target = target;

    target.mIBback = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIBback'", ImageButton.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_playback_bg, "field 'mIvBackground'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvTitle'", TextView.class);
    target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    target.mIBaddList = Utils.findRequiredViewAsType(source, R.id.btn_add_watchlist, "field 'mIBaddList'", ImageButton.class);
    target.mIBshare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mIBshare'", ImageButton.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mBtnWatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mBtnWatch'", ProgressBar.class);
    target.mRvBundleContent = Utils.findRequiredViewAsType(source, R.id.rv_bundle_content, "field 'mRvBundleContent'", RecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mLayout'", ConstraintLayout.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mBtnBuyTicket = Utils.findRequiredViewAsType(source, R.id.btn_buy_ticket, "field 'mBtnBuyTicket'", Button.class);
    target.mTvPurchasedWithWeb = Utils.findRequiredViewAsType(source, R.id.tv_purchase_with_web, "field 'mTvPurchasedWithWeb'", TextView.class);
  }

  @Override
  public void unbind() {
    BundleFragment target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.mIBback = null;
    target.mIvBackground = null;
    target.mTvTitle = null;
    target.mTvPeriod = null;
    target.mIBaddList = null;
    target.mIBshare = null;
    target.mTvTime = null;
    target.mBtnWatch = null;
    target.mRvBundleContent = null;
    target.mLayout = null;
    target.mTvEndTime = null;
    target.mBtnBuyTicket = null;
    target.mTvPurchasedWithWeb = null;
  }
}
