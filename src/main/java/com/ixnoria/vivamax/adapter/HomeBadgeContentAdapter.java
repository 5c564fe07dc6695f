/*
 * Binds each ContentBean into a cell that shows its title, a free tag, either a new-episode date
 * label or an upcoming-release date label, and a portrait image. Taps on the whole cell go to the
 * registered OnHomeContentClickListener along with the holder's position at tap time. The adapter
 * keeps no selection or timer state, so each bind depends only on the item.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.listener.OnHomeContentClickListener;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

public class HomeBadgeContentAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    /**
     * May stay null; taps are then ignored and nothing else in the adapter reads it.
     */
    private OnHomeContentClickListener mOnHomeContentClickListener;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        mOnHomeContentClickListener = onHomeContentClickListener;
    }

    public HomeBadgeContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // The cell gets a newly generated view id on every bind, so a recycled cell never keeps
        // the id from its previous item.
        helper.itemView.setId(View.generateViewId());
        ImageView ivMediaBg = helper.getView(R.id.iv_media_bg);
        TextView tvFlag = helper.getView(R.id.tv_flag);
        TextView tvFlagFree = helper.getView(R.id.tv_flag_free);
        TextView tvFlagComing = helper.getView(R.id.tv_flag_coming);
        TextView tvFlagNewEpisode = helper.getView(R.id.tv_flag_new_episode);

        helper.setText(R.id.tv_title, item.getValidTitle());
        // A name of exactly "FREE" (case-sensitive) always hides the free tag, whatever isFree
        // says; a null or different name lets isFree decide.
        if (item.getName() != null && item.getName().equals("FREE")) {
            tvFlagFree.setVisibility(View.GONE);
        } else {
            tvFlagFree.setVisibility(item.isFree() ? View.VISIBLE : View.GONE);
        }


        // An item with a non-empty series title can show only the "New Ep." label, taken from its
        // future episode's date, and never the coming label. Any other item can show only the
        // coming label, taken from its own availableFrom. Each branch sets both labels, so a
        // recycled cell keeps no stale label.
        if (!TextUtils.isEmpty(item.getSeriesTitle())) {
            if (item.getFutureEpisode() != null) {
                // The new-episode label appears only when compareCurrentTime returns -1 for the
                // episode's availableFrom; any other result hides it.
                if (TimeUtils.compareCurrentTime(item.getFutureEpisode().getAvailableFrom()) == -1) {
                    tvFlagNewEpisode.setText("New Ep. " + TimeUtils.parseDate1(item.getFutureEpisode().getAvailableFrom()));
                    tvFlagNewEpisode.setVisibility(View.VISIBLE);
                } else {
                    tvFlagNewEpisode.setVisibility(View.GONE);
                }
            } else {
                tvFlagNewEpisode.setVisibility(View.GONE);
            }
            tvFlagComing.setVisibility(View.GONE);
        } else {
            tvFlagNewEpisode.setVisibility(View.GONE);
            if (TimeUtils.compareCurrentTime(item.getAvailableFrom()) == -1) {
                tvFlagComing.setText(TimeUtils.parseDate2(item.getAvailableFrom()));
                tvFlagComing.setVisibility(View.VISIBLE);
            } else {
                tvFlagComing.setVisibility(View.GONE);
            }
        }

        // A non-empty portrait URL is loaded with centre crop and the portrait drawable as
        // placeholder; a null or empty one loads just that drawable.
        String imagePortrait480 = item.getImagePortrait480();
        if (!TextUtils.isEmpty(imagePortrait480)) {
            GlideUtils.loadImage(ivMediaBg, R.mipmap.glide_default_bg_portrait, imagePortrait480,
                    new CenterCrop());
        } else {
            GlideUtils.loadImage(ivMediaBg, 0, R.mipmap.glide_default_bg_portrait);
        }

        helper.itemView.setOnClickListener(v -> {
            if (mOnHomeContentClickListener != null) {
                // getAdapterPosition is read when the tap happens, so it reflects moves made after
                // binding, and it is RecyclerView.NO_POSITION if the item was removed.
                mOnHomeContentClickListener.onHomeContentClick(item, v, helper.getAdapterPosition());
            }
        });

    }

    /**
     * Item ids equal adapter positions, so an id follows the slot rather than the content in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnHomeNormalContentFocusListener {
        void onHomeNormalContentFocus(ContentBean item);
    }
}
