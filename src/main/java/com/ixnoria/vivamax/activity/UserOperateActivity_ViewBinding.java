/*
 * Connects the six views that UserOperateActivity needs to its fields, looked up by id with
 * ButterKnife's required-view helper, which fails if a view is missing or has another type. unbind
 * clears those fields and the target again.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class UserOperateActivity_ViewBinding implements Unbinder {
    private UserOperateActivity target;

    public UserOperateActivity_ViewBinding(UserOperateActivity target) {
        // Without an explicit root view, the views are looked up under the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public UserOperateActivity_ViewBinding(UserOperateActivity target, View source) {
        this.target = target;

        target.mBtnLogIn = Utils.findRequiredViewAsType(source, R.id.btn_log_in, "field 'mBtnLogIn'", Button.class);
        target.mBtnExplore = Utils.findRequiredViewAsType(source, R.id.btn_explore, "field 'mBtnExplore'", Button.class);
        target.mTvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'mTvSignUp'", TextView.class);
        target.mTvTermsAndPolicy = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_policy, "field 'mTvTermsAndPolicy'", TextView.class);
        target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mIvBackground'", ImageView.class);
        target.mTvReStore = Utils.findRequiredViewAsType(source, R.id.tv_restore, "field 'mTvReStore'", TextView.class);
    }

    @Override
    public void unbind() {
        UserOperateActivity target = this.target;
        // Calling unbind a second time throws, because the first call has already set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnLogIn = null;
        target.mBtnExplore = null;
        target.mTvSignUp = null;
        target.mTvTermsAndPolicy = null;
        target.mIvBackground = null;
        target.mTvReStore = null;
    }
}
