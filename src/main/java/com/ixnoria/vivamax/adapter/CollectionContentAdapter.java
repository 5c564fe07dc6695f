/*
 * Binds content items into a BaseQuickAdapter list whose layout id the caller chooses. Each item
 * shows its title, a landscape image or a placeholder, a live flag with top and bottom shadows,
 * and a logo whose picture and visibility follow the item's package list and ticket data. The
 * isFromSearch flag is fixed at construction and sets the logo's starting visibility for items
 * that have packages. Item ids equal positions, so an item's id changes when it moves.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScaleAnimatorUtil;
import com.ixnoria.vivamax.utils.TicketDetailUtils;

public class CollectionContentAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    /**
     * Set once in the constructor and read only when the item has a non-empty package list.
     */
    boolean isFromSearch;

    public CollectionContentAdapter(int layoutResId, boolean isFromSearch) {
        super(layoutResId);
        this.isFromSearch = isFromSearch;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ContentBean item) {
        helper.itemView.setId(View.generateViewId());
        ImageView imageView = helper.getView(R.id.iv_media_bg);
        helper.setText(R.id.tv_title, item.getValidTitle());
        final String imageLandscape = item.getImageLandscape480();
        // A missing or empty 480 landscape image loads the default landscape background in place
        // of a URL.
        if (!TextUtils.isEmpty(imageLandscape)) {
            GlideUtils.loadImage(imageView, R.mipmap.glide_default_bg_landscape, imageLandscape, new CenterCrop());
        } else {
            GlideUtils.loadImage(imageView, 0, R.mipmap.glide_default_bg_landscape);
        }

        // A null package list and an empty one both hide the logo.
        if (item.getPackageList() == null || item.getPackageList().isEmpty()) {
            helper.getView(R.id.iv_plus_logo).setVisibility(View.GONE);
        } else {
            // This only sets the starting visibility; the Default branch below can still show the
            // logo outside search.
            if (isFromSearch) {
                helper.getView(R.id.iv_plus_logo).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_plus_logo).setVisibility(View.GONE);
            }
            // Default is checked before Prime, so a list holding both gets the Default logos. In
            // either branch, an item that is a bundle or has at least one ticket product id gets
            // the plus logo. For example, a non-search Default item with one ticket product id
            // shows the plus logo although it was hidden just above. The plain Default branch and
            // both Prime branches change only the picture, and a list with neither keeps the
            // visibility from above and sets no picture.
            if (item.getPackageList().contains("Default")) {
                if ((TicketDetailUtils.checkIsBundle(item.getContentId())) || (item.getTicketProductId() != null && item.getTicketProductId().size() != 0)) {
                    helper.getView(R.id.iv_plus_logo).setBackgroundResource(R.mipmap.ic_vmx_plus_logo);
                    helper.getView(R.id.iv_plus_logo).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_plus_logo).setBackgroundResource(R.mipmap.ic_vivamax_logo);
                }
            } else if (item.getPackageList().contains("Prime")) {
                if ((TicketDetailUtils.checkIsBundle(item.getContentId())) || (item.getTicketProductId() != null && item.getTicketProductId().size() != 0)) {
                    helper.getView(R.id.iv_plus_logo).setBackgroundResource(R.mipmap.ic_vivaone_plus_logo);
                } else {
                    helper.getView(R.id.iv_plus_logo).setBackgroundResource(R.mipmap.ic_vivaone_logo);
                }
            }
        }

        // Both shadows follow the live flag and appear only while it is visible.
        helper.getView(R.id.tv_flag_live).setVisibility(item.isLive() ? View.VISIBLE : View.GONE);
        if (helper.getView(R.id.tv_flag_live).getVisibility() == View.VISIBLE) {
            helper.getView(R.id.iv_top_shadow).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_bottom_shadow).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_top_shadow).setVisibility(View.GONE);
            helper.getView(R.id.iv_bottom_shadow).setVisibility(View.GONE);
        }

        // Focus scales the whole item view to 1.05 and marks it selected; losing focus reverses
        // both.
        helper.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ScaleAnimatorUtil.setViewAnimator(helper.itemView, true, 1.05f);
                    helper.itemView.setSelected(true);
                } else {
                    ScaleAnimatorUtil.setViewAnimator(helper.itemView, false);
                    helper.itemView.setSelected(false);
                }
            }
        });
    }


    /**
     * Ids are positions, so they stay stable only while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
