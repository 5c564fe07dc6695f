/*
 * Binds each search category result to a row by loading its portrait image into the thumbnail view
 * through GlideUtils, passing -1 and two CenterCrop transformations. The base adapter supplies the
 * holder and calls convert for each item it shows.
 */
package com.ixnoria.vivamax.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.HboSearchResultResp;
import com.ixnoria.vivamax.utils.GlideUtils;

public class SearchCategoryAdapter extends BaseQuickAdapter<HboSearchResultResp.ResultsBean, BaseViewHolder> {

    public SearchCategoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HboSearchResultResp.ResultsBean item) {

        GlideUtils.loadImage((ImageView) helper.getView(R.id.iv_thumbnail), -1, item.getImagePortrait(),
                new CenterCrop(), new CenterCrop());
    }
}
