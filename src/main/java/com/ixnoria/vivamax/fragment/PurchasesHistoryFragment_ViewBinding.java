/*
 * Looks up the purchase-history screen's views inside a given root view and stores them in the
 * fragment's fields, and clears those fields again on unbind. Construct it once per view hierarchy
 * and call unbind at most once: the first call nulls the stored target, so a second call throws.
 */
package com.ixnoria.vivamax.fragment;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.AutoScrollRecyclerView;

public class PurchasesHistoryFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as "bindings already cleared".
     */
    private PurchasesHistoryFragment target;

    public PurchasesHistoryFragment_ViewBinding(PurchasesHistoryFragment target, View source) {
        this.target = target;

        // Each typed lookup stops with an exception carrying the quoted field description when the
        // id is missing from source or the view has another class, so the layout must contain all
        // ten ids.
        target.mBtnExplore = Utils.findRequiredViewAsType(source, R.id.btn_explore, "field 'mBtnExplore'", Button.class);
        target.mClNotContent = Utils.findRequiredViewAsType(source, R.id.cl_not_content, "field 'mClNotContent'", ConstraintLayout.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", AutoScrollRecyclerView.class);
        target.mGpContent = Utils.findRequiredViewAsType(source, R.id.gp_content, "field 'mGpContent'", Group.class);
        target.mBtnRental = Utils.findRequiredViewAsType(source, R.id.btn_rental, "field 'mBtnRental'", Button.class);
        target.mBtnPurchased = Utils.findRequiredViewAsType(source, R.id.btn_purchased, "field 'mBtnPurchased'", Button.class);
        target.mBtnLiveEvent = Utils.findRequiredViewAsType(source, R.id.btn_live_event, "field 'mBtnLiveEvent'", Button.class);
        // These three are stored as plain View, so only their presence is checked, not their
        // class.
        target.mViewRental = Utils.findRequiredView(source, R.id.view_rental, "field 'mViewRental'");
        target.mViewPurchased = Utils.findRequiredView(source, R.id.view_purchase, "field 'mViewPurchased'");
        target.mViewLiveEvent = Utils.findRequiredView(source, R.id.view_live_event, "field 'mViewLiveEvent'");
    }

    @Override
    public void unbind() {
        // The field is read and nulled before the views are cleared, so a repeat call reaches the
        // guard and throws instead of clearing twice.
        PurchasesHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference keeps the fragment from holding the old views after its
        // view hierarchy is gone.
        target.mBtnExplore = null;
        target.mClNotContent = null;
        target.mRvContent = null;
        target.mGpContent = null;
        target.mBtnRental = null;
        target.mBtnPurchased = null;
        target.mBtnLiveEvent = null;
        target.mViewRental = null;
        target.mViewPurchased = null;
        target.mViewLiveEvent = null;
    }
}
