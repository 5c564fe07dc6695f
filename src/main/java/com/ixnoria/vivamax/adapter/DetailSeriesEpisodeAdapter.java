/*
 * Shows the episodes of one season, filtered from a full episode list, as focusable rows with a
 * title, description, image, status flags, watch progress and runtime. The season filter is held
 * in currentPos. setData, setData(list) and setCurrentPosData each rebuild mEpisodeList from
 * mAllDataList and sort it with CollectionUtils.getSortList; the last two then notify. When a row
 * gains focus, its position is stored in currentFocus, the given layout manager smooth-scrolls it
 * to the top, and its image scales up; a later bind of that position requests focus again. Clicks
 * pass the episode to an optional listener.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.CollectionUtils;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.LinearTopSmoothScroller;
import com.ixnoria.vivamax.utils.ScaleAnimatorUtil;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailSeriesEpisodeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Holds only the current season's episodes, sorted; it is cleared and refilled in place rather
     * than replaced.
     */
    private List<DetailSeriesBean.ResultsBean> mEpisodeList;
    /**
     * Every episode of every season as given by the caller; this class only reads it.
     */
    private List<DetailSeriesBean.ResultsBean> mAllDataList;
    private OnItemClickListener itemClickListener;
    /**
     * Holds a season number used as the filter, not an index into any list.
     */
    private int currentPos;
    /**
     * Position of the last focused row, or -1 for none; binding this position requests focus, so
     * focus comes back after a refresh.
     */
    private int currentFocus = -1;
    private LinearLayoutManager mManager;

    public DetailSeriesEpisodeAdapter(Context context, List<DetailSeriesBean.ResultsBean> mDataList, int curSeason, LinearLayoutManager manager) {
        mEpisodeList = new ArrayList<>();
        mAllDataList = mDataList;
        mContext = context;
        currentPos = curSeason;
        mManager = manager;
        // Builds the starting season's list before any bind; no notify is needed because the
        // adapter cannot be attached yet.
        setData();
    }

    /**
     * Keeps only episodes whose season number equals currentPos, then sorts them. It does not
     * notify, so callers outside the constructor must; a season with no episodes gives zero rows.
     */
    public void setData() {
        mEpisodeList.clear();

        for (int i = 0; i < mAllDataList.size(); i++) {
            if (mAllDataList.get(i).getSeasonNumber() == currentPos) {
                mEpisodeList.add(mAllDataList.get(i));
            }
        }
        CollectionUtils.getSortList(mEpisodeList);
    }


    /**
     * Replaces the full list, filters it again by the current season and redraws all rows.
     */
    public void setData(List<DetailSeriesBean.ResultsBean> data) {
        mAllDataList = data;
        setData();
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener clicker) {
        this.itemClickListener = clicker;
    }

    /**
     * Switches the filter to another season number; e.g. with episodes in seasons 1, 1 and 2 and
     * curSeason 2, one row remains.
     */
    public void setCurrentPosData(int curSeason) {
        currentPos = curSeason;
        if (mEpisodeList == null) {
            mEpisodeList = new ArrayList<>();
        }
        mEpisodeList.clear();
        for (int i = 0; i < mAllDataList.size(); i++) {
            if (mAllDataList.get(i).getSeasonNumber() == currentPos) {
                mEpisodeList.add(mAllDataList.get(i));
            }
        }
        CollectionUtils.getSortList(mEpisodeList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesEpisodeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SeriesEpisodeViewHolder) {
            final SeriesEpisodeViewHolder viewHolder = (SeriesEpisodeViewHolder) holder;
            // The title reads S<season>E<episode>. <title>; e.g. season 2, episode 5, titled Pilot
            // gives S2E5. Pilot.
            viewHolder.mTvEpisodeTitle.setText("S" + mEpisodeList.get(position).getSeasonNumber() + "E" + mEpisodeList.get(position).getEpisodeNumber() + ". " + mEpisodeList.get(position).getEpisodeTitle());
            viewHolder.mTvEpisodeDescription.setText(mEpisodeList.get(position).getEpisodeDescription());
            GlideUtils.loadImage(viewHolder.mIvEpisode, R.mipmap.glide_default_bg_landscape, mEpisodeList.get(position).getImageLandscape480(), new CenterCrop());

            // Hidden when compareCurrentTime returns -1. Otherwise the flag is hidden if
            // compareCurrentTimeAfter7Day returns true and shown otherwise.
            if (TimeUtils.compareCurrentTime(mEpisodeList.get(position).getAvailableFrom()) != -1) {
                viewHolder.mTvNews.setVisibility(TimeUtils.compareCurrentTimeAfter7Day(mEpisodeList.get(position).getAvailableFrom()) ? View.GONE : View.VISIBLE);
            } else {
                viewHolder.mTvNews.setVisibility(View.GONE);
            }
            // Both branches set the free flag because holders are reused.
            if (mEpisodeList.get(position).isFree()) {
                viewHolder.mTvFree.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvFree.setVisibility(View.GONE);
            }

            // With media present, the coming flag shows the coming string when the availability
            // time compares as -1, is hidden otherwise, and stays visible with its existing text
            // when the time is null. Without media, the flag is visible in every case and gets the
            // parsed date as text only when the time compares as -1.
            if (mEpisodeList.get(position).isMediaExists()) {
                if (!(mEpisodeList.get(position).getAvailableFrom() == null)) {
                    if (TimeUtils.compareCurrentTime(mEpisodeList.get(position).getAvailableFrom()) == -1) {
                        viewHolder.mTvComing.setText(TimeUtils.parseDate3(mEpisodeList.get(position).getAvailableFrom()));
                        viewHolder.mTvComing.setText(mContext.getResources().getString(R.string.coming));
                        viewHolder.mTvComing.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvComing.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.mTvComing.setVisibility(View.VISIBLE);
                }
            } else {
                if (mEpisodeList.get(position).getAvailableFrom() != null) {
                    if (TimeUtils.compareCurrentTime(mEpisodeList.get(position).getAvailableFrom()) == -1) {
                        viewHolder.mTvComing.setText(TimeUtils.parseDate3(mEpisodeList.get(position).getAvailableFrom()));
                        viewHolder.mTvComing.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvComing.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.mTvComing.setVisibility(View.VISIBLE);
                }
            }

            // Progress is resumed minutes as a percentage of the watch duration in minutes, using
            // integer division; if the two conversions give 40 and 20, the bar shows 20 * 100 / 40
            // = 50. Secondary progress is always full.
            if (mEpisodeList.get(position).getWatchDuration() != null) {
                String duration = mEpisodeList.get(position).getWatchDuration();
                double resumeWatch = mEpisodeList.get(position).getResumeWatch();
                int duractionM = TimeUtils.convertTimeToMinute(duration);
                int resumeM = TimeUtils.convertSecondToMinute(resumeWatch);
                viewHolder.mPbWatch.setMax(100);
                viewHolder.mPbWatch.setSecondaryProgress(100);
                viewHolder.mPbWatch.setProgress(resumeM * 100 / duractionM);
                viewHolder.mPbWatch.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mPbWatch.setVisibility(View.GONE);
            }

            // Builds the runtime label by splitting the duration on colons. With three parts, a
            // zero hour gives only minutes, e.g. 00:45:10 gives 45m, and a non-zero hour gives
            // e.g. 01:05:00 to 1h 05m, since only the hour is parsed to an int. With two parts,
            // the second part is parsed, so 45:30 gives 30m. Any other part count, or a null
            // duration, leaves the label empty, and Integer.parseInt throws on a non-numeric part.
            String duration = null;
            if (mEpisodeList.get(position).getDuration() != null) {
                String[] strings = mEpisodeList.get(position).getDuration().split(":");
                if (strings.length == 3) {
                    if (strings[0].equals("00") || strings[0].equals("0")) {
                        duration = strings[1] + "m";
                    } else {
                        duration = Integer.parseInt(strings[0]) + "h " + strings[1] + "m";
                    }
                } else if (strings.length == 2) {
                    duration = Integer.parseInt(strings[1]) + "m";
                }
            }
            viewHolder.mTvEpisodeTime.setText(duration == null ? "" : duration);
            // The listener, if set, receives the episode at the position captured when this row
            // was bound.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onEpisodeItemClick(mEpisodeList.get(position));
                    }
                }
            });
            // Brings focus back to the row that had it before the last rebind.
            if (currentFocus == position) {
                viewHolder.mLayout.requestFocus();
            }
            viewHolder.mLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Records the focused position and scrolls that row to the top through the
                        // layout manager given to the constructor.
                        currentFocus = position;
                        scrollItemToTop(position);
                        ScaleAnimatorUtil.setViewAnimator(viewHolder.mIvEpisode, true, 1.05f);
                        viewHolder.mLayout.setSelected(true);
                    } else {
                        // Only leaving the first row clears the stored focus; leaving any other
                        // row keeps it until another row gains focus.
                        if (position == 0) {
                            currentFocus = -1;
                        }
                        ScaleAnimatorUtil.setViewAnimator(viewHolder.mIvEpisode, false);
                        viewHolder.mLayout.setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Smooth-scrolls position to the top with a LinearTopSmoothScroller, acting on the manager
     * given to the constructor.
     */
    public void scrollItemToTop(int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearTopSmoothScroller(mContext);
        linearSmoothScroller.setTargetPosition(position);
        mManager.startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public int getItemCount() {
        return mEpisodeList.size();
    }

    class SeriesEpisodeViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvEpisode;
        TextView mTvEpisodeTitle;
        TextView mTvEpisodeDescription;
        TextView mTvEpisodeTime;
        ConstraintLayout mLayout;
        ProgressBar mPbWatch;
        TextView mTvNews, mTvFree, mTvComing;

        public SeriesEpisodeViewHolder(View itemView) {
            super(itemView);
            mIvEpisode = itemView.findViewById(R.id.iv_episode_image);
            mTvEpisodeTitle = itemView.findViewById(R.id.tv_episode_title);
            mTvEpisodeDescription = itemView.findViewById(R.id.tv_episode_description);
            mTvEpisodeTime = itemView.findViewById(R.id.tv_episode_time);
            mLayout = itemView.findViewById(R.id.cl_container);
            mPbWatch = itemView.findViewById(R.id.watch_time);
            mTvNews = itemView.findViewById(R.id.tv_flag);
            mTvFree = itemView.findViewById(R.id.tv_flag_free);
            mTvComing = itemView.findViewById(R.id.tv_flag_coming);
        }
    }

    /**
     * The episode number is the id, so two episodes with the same number in this season would
     * share an id.
     */
    @Override
    public long getItemId(int position) {
        return mEpisodeList.get(position).getEpisodeNumber();
    }

    public interface OnItemClickListener {
        void onEpisodeItemClick(DetailSeriesBean.ResultsBean episodeBean);
    }
}
