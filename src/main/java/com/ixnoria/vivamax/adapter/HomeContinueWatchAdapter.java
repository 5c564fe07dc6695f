/*
 * Binds continue-watching entries. Each cell shows watch progress as a percentage, minutes left, a
 * season-and-episode label, a title and a portrait image. The image and the delete icon each get
 * their own listener, and the cell as a whole has no tap handler. Whatever happens after a tap or
 * a delete is up to those listeners.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

public class HomeContinueWatchAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    private OnContinueWatchClickListener mOnContinueWatchClickListener;
    private OnContinueWatchDeleteClickListener mOnContinueWatchDeleteClickListener;

    public HomeContinueWatchAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnContentClickListener(OnContinueWatchClickListener onContinueWatchClickListener) {
        mOnContinueWatchClickListener = onContinueWatchClickListener;
    }

    public void setOnContentDeleteCLickListener(OnContinueWatchDeleteClickListener onContinueWatchDeleteClickListener) {
        mOnContinueWatchDeleteClickListener = onContinueWatchDeleteClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // The cell gets a newly generated view id on every bind.
        helper.itemView.setId(View.generateViewId());
        TextView tvTitle = helper.getView(R.id.tv_title);
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        ImageView ivMediaBg = helper.getView(R.id.iv_media_bg);
        TextView tvEpisodeNumber = helper.getView(R.id.tv_episode_number);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivDelete = helper.getView(R.id.iv_delete);

        String duration = item.getDuration();
        // getResumeTime is in seconds, while getDuration is a string that TimeUtils turns into
        // whole minutes.
        double resumeTime = item.getResumeTime();//s
        int seasonNumber = item.getSeasonNumber();
        int episodeNumber = item.getEpisodeNumber();

        int timeMinutes = TimeUtils.convertTimeToMinute(duration);
        int resumeMinute = TimeUtils.convertSecondToMinute(resumeTime);
        // Progress is an integer percentage of whole minutes. For example, a 90-minute duration
        // with 2700 s resumed gives 45 * 100 / 90 = 50.
        progressBar.setMax(100);
        // a duration under one minute gives zero minutes
        progressBar.setProgress(timeMinutes > 0 ? resumeMinute * 100 / timeMinutes : 0);

        // Minutes left is the whole-minute duration minus the whole-minute resume point, formatted
        // into the sm_left string. For example, 90 - 45 gives "45".
        tvTime.setText(String.format(mContext.getResources().getString(R.string.sm_left), String.valueOf(timeMinutes - resumeMinute)));
        // The "S2E5" style label needs both numbers to be positive. Otherwise the label is blanked
        // so a recycled cell shows no stale value.
        if (seasonNumber > 0 && episodeNumber > 0) {
            tvEpisodeNumber.setText("S" + seasonNumber + "E" + episodeNumber);
        } else {
            tvEpisodeNumber.setText("");
        }

        String imagePortrait480 = null;
        // An item with a null series title uses its own title and portrait image. A series item
        // uses its series name, falling back to the series title, and takes its image from its
        // season, so without a season it gets the default drawable.
        if (item.getSeriesTitle() == null) {
            tvTitle.setText(item.getTitle());
            imagePortrait480 = item.getImagePortrait480();
        } else {
            tvTitle.setText(item.getSeriesName() == null ? item.getSeriesTitle() : item.getSeriesName());
            if (item.getSeason() != null) {
                imagePortrait480 = item.getSeason().getImagePortrait480();
            }
        }

        if (!TextUtils.isEmpty(imagePortrait480)) {
            GlideUtils.loadImage(ivMediaBg, R.mipmap.glide_default_bg_portrait, imagePortrait480,
                    new CenterCrop());
        } else {
            GlideUtils.loadImage(ivMediaBg, -1, R.mipmap.glide_default_bg_portrait);
        }

        // Only the image is tappable for playback, and the listener gets the tapped image view
        // along with the item.
        ivMediaBg.setOnClickListener(v -> {
            if (mOnContinueWatchClickListener != null) {
                mOnContinueWatchClickListener.onContentClick(item, v);
            }
        });

        // The delete icon passes only the item; removing it from the list is up to the listener.
        ivDelete.setOnClickListener(v -> {
            if (mOnContinueWatchDeleteClickListener != null) {
                mOnContinueWatchDeleteClickListener.onContentDeleteClick(item);
            }
        });
    }

    /**
     * Item ids equal adapter positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public interface OnContinueWatchDeleteClickListener {
        void onContentDeleteClick(ContentBean item);
    }

    public interface OnContinueWatchClickListener {
        void onContentClick(ContentBean item, View view);
    }
}
