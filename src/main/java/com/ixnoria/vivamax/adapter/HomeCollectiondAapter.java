/*
 * Binds each ContentBean to a single circular-cropped image taken from getImage, and sends taps on
 * the whole cell to the registered listener along with the holder's position at tap time. No other
 * state is kept beyond that listener.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.listener.OnHomeContentClickListener;
import com.ixnoria.vivamax.utils.GlideUtils;

public class HomeCollectiondAapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    private OnHomeContentClickListener mOnHomeContentClickListener;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        mOnHomeContentClickListener = onHomeContentClickListener;
    }

    public HomeCollectiondAapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // The cell gets a newly generated view id on every bind.
        helper.itemView.setId(View.generateViewId());
        ImageView ivMediaBg = helper.getView(R.id.iv_media_bg);

        String imagePortrait480 = item.getImage();
        // Both branches keep the circle crop and the same placeholder drawable; a null or empty
        // image string passes -1 instead of a URL.
        if (!TextUtils.isEmpty(imagePortrait480)) {
            GlideUtils.loadImage(ivMediaBg, R.mipmap.glide_default_bg_portrait_new, imagePortrait480,
                    new CircleCrop());
        } else {
            GlideUtils.loadImage(ivMediaBg, R.mipmap.glide_default_bg_portrait_new, -1, new CircleCrop());
        }

        helper.itemView.setOnClickListener(v -> {
            if (mOnHomeContentClickListener != null) {
                // The position is read at tap time, so it tracks moves made after binding.
                mOnHomeContentClickListener.onHomeContentClick(item, v, helper.getAdapterPosition());
            }
        });

    }

    /**
     * Item ids equal adapter positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
