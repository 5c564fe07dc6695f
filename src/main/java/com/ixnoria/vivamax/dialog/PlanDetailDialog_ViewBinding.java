/*
 * Binds PlanDetailDialog's six text view fields to views found by id in source and clears them on
 * unbind.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class PlanDetailDialog_ViewBinding implements Unbinder {
    private PlanDetailDialog target;

    /**
     * Every lookup is required and type-checked: a missing id or a view of another class makes
     * binding fail, naming the field in the message. The target is kept so that unbind clears the
     * same dialog.
     */
    public PlanDetailDialog_ViewBinding(PlanDetailDialog target, View source) {
        this.target = target;

        target.mTvMembers = Utils.findRequiredViewAsType(source, R.id.tv_subscription_members, "field 'mTvMembers'", TextView.class);
        target.mTvShareDevice = Utils.findRequiredViewAsType(source, R.id.tv_subscription_device_shape, "field 'mTvShareDevice'", TextView.class);
        target.mTvStreamTime = Utils.findRequiredViewAsType(source, R.id.tv_subscription_stream_time, "field 'mTvStreamTime'", TextView.class);
        target.mTvDownloadCount = Utils.findRequiredViewAsType(source, R.id.tv_subscription_download_period, "field 'mTvDownloadCount'", TextView.class);
        target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
        target.mTvSubscriptionName = Utils.findRequiredViewAsType(source, R.id.tv_subscription_name, "field 'mTvSubscriptionName'", TextView.class);
    }

    @Override
    public void unbind() {
        PlanDetailDialog target = this.target;
        // Unbind works once per binding; a second call sees the target already cleared and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMembers = null;
        target.mTvShareDevice = null;
        target.mTvStreamTime = null;
        target.mTvDownloadCount = null;
        target.mTvClose = null;
        target.mTvSubscriptionName = null;
    }
}
