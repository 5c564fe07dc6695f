/*
 * Binds BundleBean items into a BaseQuickAdapter list, each row showing a title and a
 * center-cropped landscape image loaded through GlideUtils. A row hides its divider when it is the
 * last row and hides a block layer when isBlock is set. A tapped row passes its item to an
 * optional listener.
 */
package com.ixnoria.vivamax.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.utils.GlideUtils;

public class BundleAdatper extends BaseQuickAdapter<BundleBean.ResultsBean.ItemsBean, BaseViewHolder> {

    private onItemClickerListener mOnContentClickListener;

    /**
     * The flag is read only in convert, so rows already on screen change only when they are bound
     * again.
     */
    public void setBlock(boolean block) {
        isBlock = block;
    }

    private boolean isBlock;

    public BundleAdatper(int layoutResId) {
        super(layoutResId);
    }

    public interface onItemClickerListener {
        void itemClick(BundleBean.ResultsBean.ItemsBean vod);
    }

    public void setOnContentClickListener(onItemClickerListener listener) {
        mOnContentClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, BundleBean.ResultsBean.ItemsBean item) {
        ImageView ivContent = holder.getView(R.id.iv_bundle_content);
        TextView tvTitle = holder.getView(R.id.tv_bundle_title);
        // One-based position. With three items, the holder at position 2 gives 3, which equals the
        // data size, so that last row hides its divider.
        int position = holder.getPosition() + 1;
        if( position == getData().size()) {
            holder.getView(R.id.view_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
        tvTitle.setText(item.getTitle());
        GlideUtils.loadImage(ivContent, R.mipmap.glide_default_bg_landscape, item.getImageLandscape480(), new BitmapTransformation[]{new CenterCrop()});
        // Visibility is set on every bind because holders are reused and would otherwise keep the
        // previous row's state.
        holder.getView(R.id.cl_layout_block).setVisibility(isBlock ? View.GONE : View.VISIBLE);
        holder.getView(R.id.cl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnContentClickListener != null){
                    mOnContentClickListener.itemClick(item);
                }
            }
        });
    }

}
