/*
 * Shows a season-grouped list of downloaded episodes with live download state from an ExoPlayer
 * download tracker. updateList sorts the caller's beans and builds mList, putting a header bean
 * before each run of a new series number. getItemViewType tells headers from episodes by a null
 * file name, and onBindViewHolder fills each episode row from its bean and its tracked Download.
 * Row taps reach the host through OnClickerListener as "play", "delete" or a paused/downloading
 * state request. While a download runs, updateVaild reposts a one-second refresh of the whole list
 * until stopUpdate removes it.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.download.DownloadTracker;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SeriesComparable;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadSeriesAdapter extends RecyclerView.Adapter {

    /**
     * The list passed to the constructor, kept by reference; updateList sorts that same list in
     * place.
     */
    private final List<DownloadTaskBean> tempList;
    private boolean isDelete = false;
    /**
     * Rows actually shown: header beans interleaved with episode beans, rebuilt on each
     * updateList.
     */
    private final List<DownloadTaskBean> mList;
    /**
     * Series number of the previous episode during updateList's walk; a change starts a new
     * header.
     */
    private String number;
    private final Context mContext;
    private final DownloadTracker downloadTracker;
    private final OnClickerListener clickerListener;
    /**
     * Count of season headers made by the last updateList, read through getSeason.
     */
    private int season = 0;
    /**
     * mHandler and mUpdateAction are created lazily by updateVaild; a non-null mHandler is what
     * onBindViewHolder takes to mean the refresh loop has started.
     */
    private Handler mHandler;
    private Runnable mUpdateAction;

    /**
     * Resolves the tracker from the context once and builds the rows at once, so the list must be
     * non-null and filled before construction.
     */
    public DownloadSeriesAdapter(List<DownloadTaskBean> downloadTaskBeans, Context context, OnClickerListener listener) {

        tempList = downloadTaskBeans;
        mContext = context;
        mList = new ArrayList<>();
        downloadTracker = DownloadUtils.getDownloadTracker(context);
        clickerListener = listener;

        updateList(downloadTaskBeans);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 0 comes from getItemViewType for header rows; any other value inflates an
        // episode row.
        if (viewType == 0) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_download_series_title, parent, false);

            return new SeriesDownloadTitleHolder(view);

        } else {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_download_episode_list, parent, false);

            return new SeriesDownloadListHolder(view);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Header beans made in updateList get only a series number, so a null file name marks a
        // header row; an episode bean whose file name is null is drawn as a header too.
        if (mList.get(position).getFileName() == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SeriesDownloadListHolder) {

            SeriesDownloadListHolder seriesDownloadListHolder = (SeriesDownloadListHolder) holder;

            GlideUtils.loadImage(seriesDownloadListHolder.mIvEpisode, R.mipmap.glide_default_bg_landscape, mList.get(position).getThumbnail(), new CenterCrop());

            // A zero last-watch time hides the watch bar; otherwise max is the duration and
            // progress the last watch time, both cast to int, so 1200 of 2400 shows a half-filled
            // bar.
            if (mList.get(position).getLastContinueWatchTime() == 0) {

                seriesDownloadListHolder.mProgress.setVisibility(View.GONE);

            } else {

                seriesDownloadListHolder.mProgress.setVisibility(View.VISIBLE);

                seriesDownloadListHolder.mProgress.setMax((int) mList.get(position).getDuration());
                seriesDownloadListHolder.mProgress.setProgress((int) mList.get(position).getLastContinueWatchTime());
            }

            // Builds a title such as "S1E3. " followed by the episode name, from the bean's series
            // and episode numbers.
            seriesDownloadListHolder.mTvTitle.setText("S" + mList.get(position).getSeriesNumber() + "E" + mList.get(position).getEpisodeNumber() + ". " + mList.get(position).getEpisodeName());
            seriesDownloadListHolder.mTvDescription.setText(mList.get(position).getDescription());

            seriesDownloadListHolder.mTvMore.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // The link's current text decides the toggle: "see more" expands the
                    // description and switches the link to "see less", anything else collapses it.
                    if (seriesDownloadListHolder.mTvMore.getText().equals(mContext.getResources().getString(R.string.see_more))) {

                        seriesDownloadListHolder.mTvMore.setText(mContext.getResources().getString(R.string.see_less));

                        seriesDownloadListHolder.mTvDescription.setVisibility(View.VISIBLE);

                    } else {

                        seriesDownloadListHolder.mTvMore.setText(mContext.getResources().getString(R.string.see_more));

                        seriesDownloadListHolder.mTvDescription.setVisibility(View.GONE);

                    }

                }

            });

            // Download stays null when the bean has no URL; a null Download later marks the row
            // expired and makes the state and play taps do nothing.
            Download download = null;

            if (mList.get(position).getUrl() != null) {

                download = downloadTracker.getDownload(Uri.parse(mList.get(position).getUrl()));
            }

            // Effectively-final copy so the click listeners can capture it; they act on the state
            // seen at bind time, which the one-second refresh rebinds.
            Download finalDownload = download;

            seriesDownloadListHolder.mIvDownloadState.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    if (finalDownload != null) {

                        // A running download asks the listener to pause, any other state asks it
                        // to resume; the id sent is the content id, or "T" plus the context id
                        // when the content id is null.
                        if (finalDownload.state == Download.STATE_DOWNLOADING) {
                            clickerListener.updateState(mList.get(position).getDownloadId(), mList.get(position).getContentId() == null ? "T" + mList.get(position).getContextId() : mList.get(position).getContentId(), "paused", finalDownload);

                        } else {

                            clickerListener.updateState(mList.get(position).getDownloadId(), mList.get(position).getContentId() == null ? "T" + mList.get(position).getContextId() : mList.get(position).getContentId(), "downloading", finalDownload);

                        }

                        // Starts the refresh loop if none is running so the requested state change
                        // shows up without a manual reload.
                        if (mHandler == null) {
                            updateVaild();

                        }
                    }

                }

            });

            seriesDownloadListHolder.mIvPlay.setVisibility(View.VISIBLE);

            // Delete mode swaps the play icon for a delete icon; the episode tap below follows the
            // same flag.
            if (isDelete) {

                seriesDownloadListHolder.mIvPlay.setBackground(mContext.getResources().getDrawable(R.mipmap.download_delete));

            } else {

                seriesDownloadListHolder.mIvPlay.setBackground(mContext.getResources().getDrawable(R.mipmap.player_play));


            }

            // Downloaded size in whole MiB; stays 0 with no Download, which drops the size from
            // the duration label.
            int bytes = 0;

            if (download != null) {
                if (download.state == Download.STATE_COMPLETED) {

                    seriesDownloadListHolder.mIvDownloadState.setVisibility(View.GONE);
                    seriesDownloadListHolder.mIvDownload.setVisibility(View.VISIBLE);
                    seriesDownloadListHolder.mIvDownload.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.download_complete));

                    seriesDownloadListHolder.mDownloadProgress.setVisibility(View.GONE);
                    // Expiry label from the completed download's update time: with hour 0, more
                    // than one minute gives the plural-minutes text, exactly one the singular, and
                    // less gives expired; a positive hour gives the hours text, and a negative one
                    // leaves the text as it was.
                    if (TimeUtils.stringForHour(download.updateTimeMs) == 0) {

                        if (TimeUtils.stringForMin(download.updateTimeMs) > 1) {

                            seriesDownloadListHolder.mTvExpire.setText(String.format(mContext.getResources().getString(R.string.expiring_mins), "" + TimeUtils.stringForMin(download.updateTimeMs)));

                        } else if (TimeUtils.stringForMin(download.updateTimeMs) == 1) {

                            seriesDownloadListHolder.mTvExpire.setText(String.format(mContext.getResources().getString(R.string.expiring_min), "" + TimeUtils.stringForMin(download.updateTimeMs)));


                        } else {

                            seriesDownloadListHolder.mTvExpire.setText(String.format(mContext.getResources().getString(R.string.expired)));

                        }

                    } else if (TimeUtils.stringForHour(download.updateTimeMs) > 0) {

                        seriesDownloadListHolder.mTvExpire.setText(String.format(mContext.getResources().getString(R.string.expiring), "" + TimeUtils.stringForHour(download.updateTimeMs)));

                    }

                } else if (download.state == Download.STATE_DOWNLOADING) {

                    seriesDownloadListHolder.mIvDownload.setVisibility(View.GONE);
                    seriesDownloadListHolder.mTvExpire.setText("");
                    seriesDownloadListHolder.mIvDownloadState.setVisibility(View.VISIBLE);
                    seriesDownloadListHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_pause));

                    seriesDownloadListHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                    seriesDownloadListHolder.mDownloadProgress.setProgress((int) download.getPercentDownloaded());

                    // Each bind of a downloading row makes sure the refresh loop runs, so progress
                    // keeps advancing on screen.
                    if (mHandler == null) {
                        updateVaild();

                    }

                } else {

                    // Any state other than completed or downloading shows a resume icon with the
                    // last known percent.
                    seriesDownloadListHolder.mIvDownload.setVisibility(View.GONE);
                    seriesDownloadListHolder.mTvExpire.setText("");
                    seriesDownloadListHolder.mIvDownloadState.setVisibility(View.VISIBLE);
                    seriesDownloadListHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_continue_2));
                    seriesDownloadListHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                    seriesDownloadListHolder.mDownloadProgress.setProgress((int) download.getPercentDownloaded());

                }
                // Integer division by 1024 twice: 5,242,880 bytes gives 5, and anything under
                // 1,048,576 gives 0.
                bytes = (int) (download.getBytesDownloaded() / 1024 / 1024);
            } else {

                seriesDownloadListHolder.mIvDownloadState.setVisibility(View.GONE);
                seriesDownloadListHolder.mDownloadProgress.setVisibility(View.GONE);
                seriesDownloadListHolder.mTvExpire.setText(String.format(mContext.getResources().getString(R.string.expired)));

            }

            if (mList.get(position).getLastContinueWatchTime() != 0) {

                if (bytes == 0) {

                    // Label is the duration divided by 60 plus "min", with " | <size>MB" added
                    // only when bytes is nonzero.
                    seriesDownloadListHolder.mTvDuration.setText((mList.get(position).getDuration() / 60) + "min");

                } else {

                    seriesDownloadListHolder.mTvDuration.setText((mList.get(position).getDuration() / 60) + "min | " + (bytes) + "MB");

                }

            } else {

                if (bytes == 0) {

                    seriesDownloadListHolder.mTvDuration.setText((mList.get(position).getDuration() / 60) + "min");

                } else {

                    seriesDownloadListHolder.mTvDuration.setText((mList.get(position).getDuration() / 60) + "min | " + (bytes) + "MB");

                }

            }

            seriesDownloadListHolder.mIvEpisode.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // In delete mode the tap always reports "delete"; otherwise "play" is sent
                    // only when a Download was found at bind time.
                    if (isDelete) {

                        clickerListener.clickerListener("delete", mList.get(position));

                    } else {

                        if (finalDownload != null) {

                            clickerListener.clickerListener("play", mList.get(position));

                        }

                    }

                }

            });

        } else if (holder instanceof SeriesDownloadTitleHolder) {

            ((SeriesDownloadTitleHolder) holder).mTvTitle.setText(mList.get(position).getSeriesNumber());

        }

    }

    /**
     * Posts mUpdateAction after 1000 ms on a Handler bound to the calling thread's Looper; the
     * runnable rebinds every row and calls updateVaild again, so one call keeps a once-a-second
     * refresh going until stopUpdate. Each further call posts the same runnable again and starts
     * another chain, which is why callers check mHandler first.
     */
    public void updateVaild() {

        if (mHandler == null) {

            mHandler = new Handler();

        }

        if (mUpdateAction == null) {

            mUpdateAction = new Runnable() {

                @Override

                public void run() {

                    notifyDataSetChanged();

                    updateVaild();

                }

            };

        }

        mHandler.postDelayed(mUpdateAction, 1000);

    }

    /**
     * Switching delete mode rebinds every row so icons and tap actions follow the new flag.
     */
    public void setIsDelete(boolean isDelete) {

        this.isDelete = isDelete;

        notifyDataSetChanged();

    }

    /**
     * Sorts the given list in place with SeriesComparable, then copies it into mList with a header
     * bean ahead of each new series number. Example: series numbers 1, 1, 2 give rows Season 1,
     * ep, ep, Season 2, ep and season 2; an empty list leaves no rows and season 0.
     */
    public void updateList(List<DownloadTaskBean> list) {

        Collections.sort(list, new SeriesComparable());

        mList.clear();

        number = null;

        season = 0;

        for (int i = 0; i < list.size(); i++) {

            // The first episode always opens a header; after that a header is added only when the
            // series number differs from the previous one, so grouping depends on the sort placing
            // equal numbers together.
            if (number == null) {

                number = list.get(i).getSeriesNumber();

                DownloadTaskBean downloadTaskBean = new DownloadTaskBean();

                downloadTaskBean.setSeriesNumber("Season " + list.get(i).getSeriesNumber());

                mList.add(downloadTaskBean);

                season++;

            } else if (!number.equals(list.get(i).getSeriesNumber())) {

                number = list.get(i).getSeriesNumber();

                DownloadTaskBean downloadTaskBean = new DownloadTaskBean();

                downloadTaskBean.setSeriesNumber("Season " + list.get(i).getSeriesNumber());

                mList.add(downloadTaskBean);

                season++;

            }

            mList.add(list.get(i));

        }

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Header row holding only the season title text.
     */
    public class SeriesDownloadTitleHolder extends RecyclerView.ViewHolder {

        private final TextView mTvTitle;

        public SeriesDownloadTitleHolder(@NonNull View itemView) {

            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_title);

        }

    }

    /**
     * Episode row views, looked up by id from item_download_episode_list.
     */
    public class SeriesDownloadListHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvEpisode;

        private final TextView mTvTitle;

        private final TextView mTvDuration;

        private final TextView mTvExpire;

        private final TextView mTvMore;
        private final ImageView mIvDownload;
        private final ImageView mIvPlay;
        private final RoundProgressBar mDownloadProgress;
        private final ImageView mIvDownloadState;
        private final TextView mTvDescription;
        private final ProgressBar mProgress;

        public SeriesDownloadListHolder(@NonNull View itemView) {

            super(itemView);

            mIvEpisode = itemView.findViewById(R.id.iv_series_episode);
            mProgress = itemView.findViewById(R.id.watch_time);

            mIvPlay = itemView.findViewById(R.id.iv_play);

            mTvTitle = itemView.findViewById(R.id.tv_series_episode_title);

            mTvDuration = itemView.findViewById(R.id.tv_series_episode_description);

            mTvExpire = itemView.findViewById(R.id.tv_series_episode_durtion);

            mTvMore = itemView.findViewById(R.id.tv_series_episode_more);

            mIvDownload = itemView.findViewById(R.id.ib_download);

            mDownloadProgress = itemView.findViewById(R.id.download_progress);

            mIvDownloadState = itemView.findViewById(R.id.iv_download_state);

            mTvDescription = itemView.findViewById(R.id.tv_description);

        }

    }

    /**
     * Callbacks to the host: clickerListener gets "play" or "delete" with the bean; updateState
     * gets the download id, the content id, the requested state "paused" or "downloading", and the
     * Download seen at bind time.
     */
    public interface OnClickerListener {

        void clickerListener(String action, DownloadTaskBean downloadTaskBean);

        void updateState(String down_id, String id, String state, Download download);

    }

    /**
     * Number of season headers from the last updateList.
     */
    public int getSeason() {

        return season;

    }

    /**
     * Removes pending refresh posts; mHandler stays non-null, so later binds do not restart the
     * loop, while a direct updateVaild call still does.
     */
    public void stopUpdate() {

        if(mHandler != null) {
            mHandler.removeCallbacks(mUpdateAction);
        }
    }

}
