/*
 * Binds and releases the six views of RatingDialogFragment for ButterKnife. The constructor
 * assigns each field from the inflated layout by id, including the two CustomerRatingBar widgets,
 * and unbind nulls the same fields. The fragment's initEvent and initData rely on these fields
 * being filled first.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

public class RatingDialogFragment_ViewBinding implements Unbinder {
    private RatingDialogFragment target;

    public RatingDialogFragment_ViewBinding(RatingDialogFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes findRequiredViewAsType throw, with the
        // quoted field name in the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTvTitle'", TextView.class);
        target.mIBback = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIBback'", ImageButton.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
        target.mGeneralRating = Utils.findRequiredViewAsType(source, R.id.general_rating_bar, "field 'mGeneralRating'", CustomerRatingBar.class);
        target.mYourRrating = Utils.findRequiredViewAsType(source, R.id.your_rating_bar, "field 'mYourRrating'", CustomerRatingBar.class);
        target.mTvAcount = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvAcount'", TextView.class);
    }

    @Override
    public void unbind() {
        RatingDialogFragment target = this.target;
        // Nulling target before the fields makes a repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIBback = null;
        target.mTvSave = null;
        target.mGeneralRating = null;
        target.mYourRrating = null;
        target.mTvAcount = null;
    }
}
