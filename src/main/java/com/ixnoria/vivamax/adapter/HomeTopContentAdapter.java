/*
 * Binds a ranked list of content items through BaseQuickAdapter. Each bind sets the badge flags, a
 * portrait image, a rank number from the holder's position, two text labels and a click listener
 * that forwards to OnHomeContentClickListener. There are no ad slots or rounding here, and every
 * item takes the same path.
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

public class HomeTopContentAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    /**
     * Clicks are forwarded only while this is non-null.
     */
    private OnHomeContentClickListener mOnHomeContentClickListener;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        this.mOnHomeContentClickListener = onHomeContentClickListener;
    }

    public HomeTopContentAdapter(int layoutResId) {
        super(layoutResId);


    }

    @Override
    protected void convert(BaseViewHolder holder, ContentBean bean) {
        // A freshly generated view id is assigned on every bind.
        holder.itemView.setId(View.generateViewId());
        ImageView ivMediaBg = holder.getView(R.id.iv_media_bg);
        TextView tvFlag = holder.getView(R.id.tv_flag);
        TextView tvFlagFree = holder.getView(R.id.tv_flag_free);
        TextView tvFlagComing = holder.getView(R.id.tv_flag_coming);
        TextView tvFlagNewEpisode = holder.getView(R.id.tv_flag_new_episode);
        TextView tvTopPosition = holder.getView(R.id.tv_top_position);
        TextView tvType = holder.getView(R.id.tv_type);
        TextView tvTitle = holder.getView(R.id.tv_title);


        tvFlagNewEpisode.setVisibility(bean.isNewEpisode() ? View.VISIBLE : View.GONE);

        // An empty seriesTitle counts as no series for this flag, although the title logic below
        // checks only for null. For example, "" here falls back to isNewX yet still picks the
        // series title branch.
        if (!TextUtils.isEmpty(bean.getSeriesTitle())) {
            if (bean.getFutureEpisode() != null) {
                if (TimeUtils.compareCurrentTime(bean.getFutureEpisode().getAvailableFrom()) == -1) {
                    tvFlag.setVisibility(View.VISIBLE);
                } else {
                    tvFlag.setVisibility(View.GONE);
                }
            } else {
                tvFlag.setVisibility(View.GONE);
            }
        } else {
            tvFlag.setVisibility(bean.isNewX() ? View.VISIBLE : View.GONE);
        }
        // Items named exactly FREE never show the free badge.
        if (bean.getName() != null && bean.getName().equals("FREE")) {
            tvFlagFree.setVisibility(View.GONE);
        } else {
            tvFlagFree.setVisibility(bean.isFree() ? View.VISIBLE : View.GONE);
        }
        // Unlike the other home adapters, the free and coming flags are set for every item, with
        // no url check and no series override.
        if (bean.isMediaExists()) {
            // With media present, a -1 from compareCurrentTime shows the parseDate2 date, any
            // other result hides the flag, and a null availableFrom shows it.
            if (bean.getAvailableFrom() != null) {
                if (TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                    tvFlagComing.setText(TimeUtils.parseDate2(bean.getAvailableFrom()));
                    tvFlagComing.setVisibility(View.VISIBLE);
                } else {
                    tvFlagComing.setVisibility(View.GONE);

                }
            } else {
                tvFlagComing.setVisibility(View.VISIBLE);
            }
        } else {
            if (bean.getAvailableFrom() != null) {
                if (TimeUtils.compareCurrentTime(bean.getAvailableFrom()) == -1) {
                    tvFlagComing.setText(TimeUtils.parseDate2(bean.getAvailableFrom()));
                    tvFlagComing.setVisibility(View.VISIBLE);
                } else {
                    tvFlagComing.setVisibility(View.VISIBLE);
                }
            } else {
                tvFlagComing.setVisibility(View.VISIBLE);

            }
        }

        String url = bean.getImagePortrait480();
        if (!TextUtils.isEmpty(url)) {
            // Without isRound, so the image is never rounded. A null or empty url loads the
            // default portrait drawable.
            GlideUtils.loadImage(ivMediaBg, R.mipmap.glide_default_bg_portrait, url, new CenterCrop());
        } else {
            GlideUtils.loadImage(ivMediaBg, 0, R.mipmap.glide_default_bg_portrait);
        }

        // The rank is the zero-based position plus one. Left-to-right evaluation adds the numbers
        // before they become a string, so position 2 shows "3".
        tvTopPosition.setText(holder.getAdapterPosition() + 1 + "");
        // The label prefers seriesName, then seriesTitle, then title.
        tvType.setText(bean.getSeriesName() != null ? bean.getSeriesName() : bean.getSeriesTitle() != null ? bean.getSeriesTitle() : bean.getTitle());
        if (bean.getSeriesTitle() != null) {
            tvTitle.setText(bean.getSeriesName() != null ? bean.getSeriesName() : bean.getSeriesTitle());
        } else {
            tvTitle.setText(bean.getTitle());
        }


        // The position is read at click time and may be RecyclerView.NO_POSITION (-1) when the
        // holder has no current position.
        holder.itemView.setOnClickListener(v -> {
            if (mOnHomeContentClickListener != null) {
                mOnHomeContentClickListener.onHomeContentClick(bean, v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Ids equal positions, so a row's id follows its place in the list, not its item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
