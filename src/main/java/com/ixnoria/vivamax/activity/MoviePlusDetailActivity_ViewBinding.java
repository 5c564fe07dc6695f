/*
 * Binds the views of the second movie detail screen into fields of its activity and clears them
 * again on unbind, in the same way as the plain detail binding. Compared with that binding, it has
 * no date, cast, director, vote or extra icon views. It adds a 4K image, a trailer button and a
 * purchase text. All lookups run in the constructor against an already inflated root, and each
 * throws an exception naming the field if its id is missing or has the wrong type.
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

/**
 * Holds the activity between construction and unbind. Implementing Unbinder lets the holder
 * release the views through one call.
 */
public class MoviePlusDetailActivity_ViewBinding implements Unbinder {
    private MoviePlusDetailActivity target;

    /**
     * Searches the whole window via the decor view, which only works after the activity's content
     * view is in place.
     */
    public MoviePlusDetailActivity_ViewBinding(MoviePlusDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Ids shared with the other detail layout, such as cl_detail or btn_watch, are looked up the
     * same way. Both layouts must keep these ids on views of the same types.
     */
    public MoviePlusDetailActivity_ViewBinding(MoviePlusDetailActivity target, View source) {
        this.target = target;

        target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_detail, "field 'mClContainer'", ConstraintLayout.class);
        target.mClView = Utils.findRequiredViewAsType(source, R.id.cl_view, "field 'mClView'", ConstraintLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.img_detail, "field 'mIvBanner'", ImageView.class);
        target.mTvComing = Utils.findRequiredViewAsType(source, R.id.tv_coming, "field 'mTvComing'", TextView.class);
        // mIBwatch is filled with a ProgressBar and btn_backgroud with a Button, so swapping these
        // views in the layout for other classes makes the lookup throw.
        target.mIBwatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'mIBwatch'", ProgressBar.class);
        target.mBtnGround = Utils.findRequiredViewAsType(source, R.id.btn_backgroud, "field 'mBtnGround'", Button.class);

        target.mTvTitleSecond = Utils.findRequiredViewAsType(source, R.id.tv_title_second, "field 'mTvTitleSecond'", TextView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFrameLayout'", FrameLayout.class);
        target.mBtnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'mBtnDetail'", Button.class);
        target.mBtnExtras = Utils.findRequiredViewAsType(source, R.id.btn_extras, "field 'mBtnExtras'", Button.class);
        // Plain View lookups with no type check, so only the id has to exist.
        target.mViewDetail = Utils.findRequiredView(source, R.id.view_detail, "field 'mViewDetail'");
        target.mViewExtras = Utils.findRequiredView(source, R.id.view_extras, "field 'mViewExtras'");

        target.mIBaddWatchList = Utils.findRequiredViewAsType(source, R.id.ib_add_watch_list, "field 'mIBaddWatchList'", ImageButton.class);
        target.mIBaddRating = Utils.findRequiredViewAsType(source, R.id.ib_add_rating, "field 'mIBaddRating'", ImageButton.class);
        target.mIBRating = Utils.findRequiredViewAsType(source, R.id.ib_rating, "field 'mIBRating'", ImageButton.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", CustomerRatingBar.class);
        target.mRatingBarShow = Utils.findRequiredViewAsType(source, R.id.cr_bar, "field 'mRatingBarShow'", CustomerRatingBar.class);
        target.mTvRatingAvage = Utils.findRequiredViewAsType(source, R.id.tv_rating_acount, "field 'mTvRatingAvage'", TextView.class);
        target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_backgroud, "field 'mIvBackground'", ImageView.class);
        // The 4K, trailer and purchase views are required too, so the layout for this screen
        // cannot omit them even when they are hidden.
        target.mIv4k = Utils.findRequiredViewAsType(source, R.id.iv_4k, "field 'mIv4k'", ImageView.class);
        target.mBtnTrailer = Utils.findRequiredViewAsType(source, R.id.btn_trailer, "field 'mBtnTrailer'", Button.class);
        target.mTvPurchaseTo = Utils.findRequiredViewAsType(source, R.id.tv_purchase_to, "field 'mTvPurchaseTo'", TextView.class);
        target.mTvPinTip = Utils.findRequiredViewAsType(source, R.id.tv_pin_tip, "field 'mTvPinTip'", TextView.class);
        target.mIbRemove = Utils.findRequiredViewAsType(source, R.id.ib_remove, "field 'mIbRemove'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MoviePlusDetailActivity target = this.target;
        // Throws on a second call, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same fields, in the same grouping, as the constructor sets. A field added
        // there needs a matching null here, or the activity keeps holding that view.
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
        target.mIbRemove = null;
    }
}
