/*
 * Looks up the thirteen views of PurchaseListFragment's layout by id, assigns them to the
 * fragment's fields, and nulls every one of them in unbind. Each lookup is required and
 * type-checked, so a missing id or a view of another class fails construction instead of leaving a
 * null field. The binding keeps a reference to the fragment only until unbind clears it, so a
 * second unbind throws IllegalStateException.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PurchaseListFragment_ViewBinding implements Unbinder {
  private PurchaseListFragment target;

  public PurchaseListFragment_ViewBinding(PurchaseListFragment target, View source) {
    this.target = target;

    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvPurchasedList = Utils.findRequiredViewAsType(source, R.id.rv_purchased_list, "field 'mRvPurchasedList'", RecyclerView.class);
    target.mRvExpiredList = Utils.findRequiredViewAsType(source, R.id.rv_expired_list, "field 'mRvExpiredList'", RecyclerView.class);
    // Field and id names don't always match: mTvPurchaseHistory is bound to tv_purchased_history,
    // mTvStar to tv_xing and mClPurchased to cl_no_subscription, so search by id when changing the
    // layout.
    target.mTvPurchaseHistory = Utils.findRequiredViewAsType(source, R.id.tv_purchased_history, "field 'mTvPurchaseHistory'", TextView.class);
    target.mTvStar = Utils.findRequiredViewAsType(source, R.id.tv_xing, "field 'mTvStar'", TextView.class);
    target.mTvTicketDescription = Utils.findRequiredViewAsType(source, R.id.ticket_description, "field 'mTvTicketDescription'", TextView.class);
    target.mClPurchased = Utils.findRequiredViewAsType(source, R.id.cl_no_subscription, "field 'mClPurchased'", ConstraintLayout.class);
    target.mBtnExplore = Utils.findRequiredViewAsType(source, R.id.btn_explore, "field 'mBtnExplore'", Button.class);
    target.mTvRentalsContent = Utils.findRequiredViewAsType(source, R.id.tv_rentals_content, "field 'mTvRentalsContent'", TextView.class);
    target.mTvPurchasedContent = Utils.findRequiredViewAsType(source, R.id.tv_purchased_content, "field 'mTvPurchasedContent'", TextView.class);
    target.mTvLiveEventContent = Utils.findRequiredViewAsType(source, R.id.tv_liveevent_content, "field 'mTvLiveEventContent'", TextView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLayoutTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseListFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment must not use these views
    // after unbind.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mRvPurchasedList = null;
    target.mRvExpiredList = null;
    target.mTvPurchaseHistory = null;
    target.mTvStar = null;
    target.mTvTicketDescription = null;
    target.mClPurchased = null;
    target.mBtnExplore = null;
    target.mTvRentalsContent = null;
    target.mTvPurchasedContent = null;
    target.mTvLiveEventContent = null;
    target.mLayoutTop = null;
  }
}
