/*
 * Binds artist tiles for a BaseQuickAdapter list: a circle-cropped image with the name wrapped one
 * word per line. Taps go to an optional listener along with the item, the tapped view and the
 * adapter position.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.listener.OnHomeContentClickListener;
import com.ixnoria.vivamax.utils.GlideUtils;

/**
 * 主页Item 适配器
 */
public class HomeArtistAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    private OnHomeContentClickListener mOnHomeContentClickListener;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        this.mOnHomeContentClickListener = onHomeContentClickListener;
    }

    public HomeArtistAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // Each bind gives the row a newly generated view id, so the id is not stable across
        // rebinds.
        helper.itemView.setId(View.generateViewId());
        ImageView imageView = helper.getView(R.id.iv_media_bg);

        TextView name = helper.getView(R.id.tv_name);
        // Every space becomes a line break, so "First Last" shows on two lines.
        name.setText(item.getName().replace(" ", "\n"));

        String url = item.getImage360();
        // Without an image URL, the same placeholder and circle crop are used, with -1 in place of
        // the URL.
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(imageView, R.mipmap.glide_default_bg_portrait_new, url, new BitmapTransformation[]{new CircleCrop()});
        } else {
            GlideUtils.loadImage(imageView, R.mipmap.glide_default_bg_portrait_new, -1, new BitmapTransformation[]{new CircleCrop()});
        }

        // The listener field and the adapter position are read when the tap happens, so a listener
        // set after binding still receives taps.
        helper.itemView.setOnClickListener(v -> {
            if (mOnHomeContentClickListener != null) {
                mOnHomeContentClickListener.onHomeContentClick(item, v, helper.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item that moves gets a different id.
        return position;
    }

}
