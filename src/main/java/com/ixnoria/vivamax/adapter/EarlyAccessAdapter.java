/*
 * Binds home-screen content cards with a landscape image, a title and a time line whose wording
 * depends on whether the item is live, covered by a season pass, part of a bundle or a plain
 * release. convert checks these cases in that order to choose the time text, and forwards card
 * taps with the item and its current adapter position to an optional OnHomeContentClickListener.
 */
package com.ixnoria.vivamax.adapter;

import android.graphics.drawable.Drawable;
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
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

public class EarlyAccessAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnHomeContentClickListener mOnHomeContentClickListener;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        mOnHomeContentClickListener = onHomeContentClickListener;
    }

    public EarlyAccessAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // Gives the card a freshly generated view id on every bind, so the id differs between
        // binds of the same item.
        helper.itemView.setId(View.generateViewId());

        ImageView ivImage = helper.getView(R.id.iv_image);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTitle = helper.getView(R.id.tv_title);

        // An empty or null landscape URL falls back to loading the placeholder resource directly.
        String poster = item.getImageLandscape();
        if (!TextUtils.isEmpty(poster)) {
            GlideUtils.loadImage(ivImage, R.mipmap.glide_default_bg_landscape, poster, new CenterCrop());
        } else {
            GlideUtils.loadImage(ivImage, 0, R.mipmap.glide_default_bg_landscape);
        }

        if (item.isLive()) {
            TextView tvFlag = helper.getView(R.id.tv_flag);
            tvFlag.setVisibility(View.VISIBLE);
            // On tablets the live icon is sized to 24 by 15 dp; setCompoundDrawables draws with
            // the bounds already set, so they must come first.
            if (ScreenUtils.isPad(mContext)) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_live);
                drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 24), ScreenUtils.dip2px(mContext, 15));
                tvFlag.setCompoundDrawables(drawable, null, null, null);
            }
            tvFlag.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_season_pass).setVisibility(View.GONE);
            tvTime.setText("LIVE ON: " + (item.getLiveStartTime() == null ? "-" : TimeUtils.parseDate8(item.getLiveStartTime())));
        } else {
            helper.getView(R.id.tv_flag).setVisibility(View.GONE);
            // Season pass text needs an end date and at least one ticket product id; otherwise the
            // card falls back to the availability window.
            if (item.getSeasonPassTill() != null && item.getTicketProductId() != null && item.getTicketProductId().size() != 0) {
                helper.getView(R.id.tv_season_pass).setVisibility(View.VISIBLE);
                tvTime.setText(TicketDetailUtils.getPeriodBySeasonPass(item));
            } else {
                helper.getView(R.id.tv_season_pass).setVisibility(View.GONE);
                String startTimeStr;
                String endTimeStr;
                // Bundles take their window from start and end time, other content from
                // availableFrom and availableTo.
                if (item.getBundleId() != null) {
                    startTimeStr = item.getStartTime();
                    endTimeStr = item.getEndTime();
                } else {
                    startTimeStr = item.getAvailableFrom();
                    endTimeStr = item.getAvailableTo();
                }

                if (startTimeStr != null) {
                    // A result of 1 from compareCurrentTime labels the card available with a
                    // start–end range, leaving the end blank when it is null; any other result
                    // shows only the upcoming start date.
                    if (TimeUtils.compareCurrentTime(startTimeStr) == 1) {
                        if (endTimeStr != null) {
                            tvTime.setText("NOW AVAILABLE: " + TimeUtils.parseDate7(startTimeStr) + " - " + TimeUtils.parseDate7(endTimeStr));
                        } else {
                            tvTime.setText("NOW AVAILABLE: " + TimeUtils.parseDate7(startTimeStr) + " -   ");
                        }
                    } else {
                        tvTime.setText("COMING ON: " + TimeUtils.parseDate8(startTimeStr));
                    }
                } else {
                    // No start time at all leaves a bare "COMING ON".
                    tvTime.setText("COMING ON");
                }
            }
        }

        // Series items prefer the series name and fall back to the series title; other items use
        // their own title.
        if (item.getSeriesTitle() != null) {
            tvTitle.setText(item.getSeriesName() != null ? item.getSeriesName() : item.getSeriesTitle());
        } else {
            tvTitle.setText(item.getTitle());
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHomeContentClickListener != null) {
                    // Position is read at tap time, not bind time, so it follows later moves in
                    // the list.
                    mOnHomeContentClickListener.onHomeContentClick(item, v, helper.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
