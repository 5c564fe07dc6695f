/*
 * Binds each popular-search ContentBean to a thumbnail view, loading its getImagePortrait480 URL
 * with a default portrait background. When that URL is missing, it shows the same background
 * directly as the image.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.utils.GlideUtils;

public class SearchPopularAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    public SearchPopularAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {

        ImageView imageView = helper.getView(R.id.iv_thumbnail);

        String imageUrl = item.getImagePortrait480();
        // TextUtils.isEmpty treats null and "" alike, so either case skips the network load and
        // takes the resource-only branch.
        if (!TextUtils.isEmpty(imageUrl)) {

            GlideUtils.loadImage(imageView, R.mipmap.glide_default_bg_portrait, imageUrl,
                    new CenterCrop());
        }else {

            GlideUtils.loadImage(imageView, -1, R.mipmap.glide_default_bg_portrait);
        }
    }
}
