/*
 * Shows bundle items as RecyclerView cards, each with a title and a landscape image, and passes a
 * clicked card's item to an optional listener. One shared flag, set through setBlock, decides at
 * bind time whether every card shows its shadow and block overlays. The setter does not notify, so
 * the caller must refresh the list for a change to appear. Gaining focus scales the card's
 * container up and marks it selected, and losing focus reverses both.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScaleAnimatorUtil;

import java.util.List;

public class BundleItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's list is stored by reference and read directly by getItemCount and each bind, so
     * the caller must notify after changing it.
     */
    private List<BundleBean.ResultsBean.ItemsBean> mList;
    /**
     * When true, every bound card shows the shadow and block overlays; it is read only in
     * onBindViewHolder.
     */
    private boolean block;
    private OnItemClickListener onItemClickListener;

    public BundleItemAdapter(Context context, List<BundleBean.ResultsBean.ItemsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder is a BundleItemHolder built from the same
        // layout.
        return new BundleItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_home_normal_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BundleItemHolder) {
            BundleItemHolder bundleItemHolder = (BundleItemHolder) holder;
            bundleItemHolder.mTvTitle.setText(mList.get(position).getTitle());
            // The landscape image is used when it is non-empty, otherwise the 480 image, with the
            // default landscape background as placeholder; e.g. an empty landscape string with a
            // set 480 image loads the 480 image.
            GlideUtils.loadImage(bundleItemHolder.mIvImg, R.mipmap.glide_default_bg_landscape, TextUtils.isEmpty(mList.get(position).getImageLandscape()) ? mList.get(position).getImage480() : mList.get(position).getImageLandscape(), new CenterCrop());

            // Both branches set visibility because holders are reused; setting only the visible
            // case would leave overlays from a blocked bind on a later unblocked one.
            if (block) {
                bundleItemHolder.mIvShadow.setVisibility(View.VISIBLE);
                bundleItemHolder.mIvBlock.setVisibility(View.VISIBLE);
            } else {
                bundleItemHolder.mIvShadow.setVisibility(View.GONE);
                bundleItemHolder.mIvBlock.setVisibility(View.GONE);
            }

            // Each bind attaches a new listener, replacing the one from this holder's previous
            // bind.
            bundleItemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocus) {
                    if (isFocus) {
                        // Scales the inner container rather than the item view to 1.05, and marks
                        // it selected so its state-based drawables change.
                        ScaleAnimatorUtil.setViewAnimator(bundleItemHolder.mLayout, true, 1.05f);
                        bundleItemHolder.mLayout.setSelected(true);
                    } else {
                        ScaleAnimatorUtil.setViewAnimator(bundleItemHolder.mLayout, false);
                        bundleItemHolder.mLayout.setSelected(false);
                    }
                }
            });

            bundleItemHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until a listener has been set.
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(mList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class BundleItemHolder extends RecyclerView.ViewHolder {
        ImageView mIvImg;
        ImageView mIvShadow;
        ImageView mIvBlock;
        TextView mTvTitle;
        ConstraintLayout mLayout;

        public BundleItemHolder(View itemView) {
            super(itemView);
            mIvImg = itemView.findViewById(R.id.iv_media_bg);
            mIvShadow = itemView.findViewById(R.id.iv_shadow);
            mIvBlock = itemView.findViewById(R.id.iv_block);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mLayout = itemView.findViewById(R.id.cl_container);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BundleBean.ResultsBean.ItemsBean itemsBean);
    }
}
