/*
 * Binds each watch-list ContentBean into a row of a BaseQuickAdapter list: a thumbnail,
 * season-pass and live flags, a plus logo and a title. One shared editing flag, switched through
 * isEditing, decides at bind time whether a row shows a delete control or reacts to taps as a
 * whole. Taps go to the single OnContentClickListener given to setOnContentClickListener, together
 * with the bound item, and are ignored while no listener is set.
 */
package com.ixnoria.vivamax.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;

public class WatchListAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    /**
     * Read by convert on every bind; changing it alone redraws nothing, so isEditing calls
     * notifyDataSetChanged after setting it.
     */
    private boolean mIsEditing = false;
    private OnContentClickListener mOnContentClickListener;

    public WatchListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.mOnContentClickListener = onContentClickListener;
    }

    /**
     * Sets the editing mode and rebinds all rows, so every visible row switches between delete
     * mode and click mode at once.
     */
    public void isEditing(boolean isEditing) {
        this.mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        String imagePortrait = item.getImagePortrait480();
        // Items with a bundle id use the full portrait image instead of the 480 variant.
        if (item.getBundleId() != null) {
            imagePortrait = item.getImagePortrait();
        }
        //season pass
        TextView tvSeasonPass = helper.getView(R.id.tv_season_pass);
        if (item.getSeasonPassTill() != null) {
            // On a pad no icon is set here, so the text keeps whatever drawable it already has; on
            // other devices the icon is sized to 12 by 9 dp.
            if (!ScreenUtils.isPad(mContext)) {
                Drawable ic_season_pass = mContext.getResources().getDrawable(R.mipmap.ic_season_pass);
                ic_season_pass.setBounds(0, 0, ScreenUtils.dip2px(mContext, 12.0F), ScreenUtils.dip2px(mContext, 9.0F));
                tvSeasonPass.setCompoundDrawables(ic_season_pass, null, null, null);
            }
            tvSeasonPass.setVisibility(View.VISIBLE);
        } else {
            tvSeasonPass.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(imagePortrait)) {
            GlideUtils.loadImage((ImageView) helper.getView(R.id.iv_thumbnail), R.mipmap.glide_default_bg_portrait, imagePortrait, new BitmapTransformation[]{new CenterCrop()});
        } else {
            // With no image url the default portrait resource is loaded instead, without a center
            // crop.
            GlideUtils.loadImage((ImageView) helper.getView(R.id.iv_thumbnail), -1, R.mipmap.glide_default_bg_portrait, new BitmapTransformation[0]);
        }

        // The plus logo shows when the item has at least one ticket product id, or else when
        // TicketDetailUtils reports its content id as a bundle.
        if (item.getTicketProductId() != null && item.getTicketProductId().size() != 0) {
            helper.getView(R.id.iv_logo_plus).setVisibility(View.VISIBLE);
        } else {
            if (TicketDetailUtils.checkIsBundle(item.getContentId())) {
                helper.getView(R.id.iv_logo_plus).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_logo_plus).setVisibility(View.GONE);
            }
        }

        TextView tvFlag = helper.getView(R.id.tv_flag);
        if (item.isLive()) {
            if (!ScreenUtils.isPad(mContext)) {
                Drawable ic_live = mContext.getResources().getDrawable(R.mipmap.ic_live);
                ic_live.setBounds(0, 0, ScreenUtils.dip2px(mContext, 7.0F), ScreenUtils.dip2px(mContext, 4.0F));
                tvFlag.setCompoundDrawables(ic_live, null, null, null);
            }
            tvFlag.setVisibility(View.VISIBLE);
        } else {
            tvFlag.setVisibility(View.GONE);
        }

        TextView tvTitle = helper.getView(R.id.tv_title);
        // Series entries show the series name and fall back to the series title when the name is
        // null; other items show their own title.
        if (item.getSeriesTitle() != null) {
            tvTitle.setText(item.getSeriesName() != null ? item.getSeriesName() : item.getSeriesTitle());
        } else {
            tvTitle.setText(item.getTitle());
        }

        View itemView = helper.itemView;
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        View viewOverlay = helper.getView(R.id.view_overlay);
        // Edit mode clears the row click so only the delete icon reacts; normal mode clears the
        // delete click and lets the whole row open the item.
        if (mIsEditing) {
            ivDelete.setVisibility(View.VISIBLE);
            viewOverlay.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnContentClickListener != null) {
                        mOnContentClickListener.onDeleteClick(v, item);
                    }
                }
            });
        } else {
            ivDelete.setVisibility(View.GONE);
            viewOverlay.setVisibility(View.GONE);
            ivDelete.setOnClickListener(null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnContentClickListener != null) {
                        mOnContentClickListener.onHomeContentClick(v, item);
                    }
                }
            });
        }

    }

    /**
     * Implemented by the host: onHomeContentClick fires for a row tap outside edit mode,
     * onDeleteClick for the delete icon in edit mode.
     */
    public interface OnContentClickListener {
        void onHomeContentClick(View view, ContentBean item);

        void onDeleteClick(View view, ContentBean item);
    }
}
