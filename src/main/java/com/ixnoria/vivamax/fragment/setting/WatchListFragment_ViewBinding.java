/*
 * Fills WatchListFragment's six view fields by finding each id in the given root view with a
 * required, type-checked lookup, which fails if a view is missing or of the wrong class. unbind
 * clears those fields again. The fragment's code may only use these views between construction of
 * this binding and unbind.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class WatchListFragment_ViewBinding implements Unbinder {
    private WatchListFragment target;

    @UiThread
    public WatchListFragment_ViewBinding(WatchListFragment target, View source) {
        this.target = target;

        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        target.mRvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'mRvResult'", RecyclerView.class);
        target.mClEmpty = Utils.findRequiredViewAsType(source, R.id.cl_empty, "field 'mClEmpty'", ConstraintLayout.class);
        target.mBtnExplore = Utils.findRequiredViewAsType(source, R.id.btn_explore, "field 'mBtnExplore'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchListFragment target = this.target;
        // A second unbind fails loudly instead of silently clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // keeps the fragment reachable and any later unbind call hits the check above.
        this.target = null;

        target.mIbBack = null;
        target.mTvTitle = null;
        target.mTvEdit = null;
        target.mRvResult = null;
        target.mClEmpty = null;
        target.mBtnExplore = null;
    }
}
