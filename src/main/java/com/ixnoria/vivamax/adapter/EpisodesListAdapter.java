/*
 * Binds episode rows: an SxEy title, a description with a more/less toggle, a thumbnail,
 * free/coming/new flags, a watch-progress bar, a duration and the download state. Download records
 * from DbUtil are matched to episodes by content id and copied onto the beans as url and download
 * id. The download tracker then looks up each episode's state by that url. While a download is
 * running, or after a download-state tap, a Handler reposts a one-second task that calls
 * notifyDataSetChanged to refresh progress. The task stops when the RecyclerView leaves the window
 * or the adapter is detached. Taps are reported through EpisodesChangeListener with a type string.
 */
package com.ixnoria.vivamax.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.download.DownloadTracker;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.widget.RoundProgressBar;

import java.util.List;

/**
 * 剧集的adapter
 */

public class EpisodesListAdapter extends RecyclerView.Adapter {
    /**
     * The beans in this list are changed in place: the matching loops write url and download id
     * into them.
     */
    public List<DetailSeriesBean.ResultsBean> mList;
    public Context mContext;

    public EpisodesChangeListener listener;

    private final DownloadTracker downloadTracker;

    /**
     * When true, the plain download button is hidden, the new flag follows isNewX, and on pads the
     * thumbnail gets a 30dp top margin.
     */
    private final boolean isDownload;
    /**
     * Reloaded by setUpdate before matching runs again.
     */
    private List<DownloadTaskBean> downloadList;

    /**
     * When true, the download button is hidden at the end of binding, whatever the earlier
     * branches set.
     */
    private final boolean isPrimeChannel;

    public EpisodesListAdapter(List<DetailSeriesBean.ResultsBean> list, Context context, EpisodesChangeListener listener, boolean isDownload, boolean isPrimeChannel) {
        this.isPrimeChannel = isPrimeChannel;
        this.mList = list;
        this.mContext = context;
        this.listener = listener;
        downloadTracker = DownloadUtils.getDownloadTracker(context);
        downloadList = DbUtil.getDownloadList();
        this.isDownload = isDownload;

        // For each download record, episodes are scanned until one matches, and the break stops
        // there, so each record tags at most one episode. A record without a content id is
        // compared by its numeric contextId against the episode id with letters stripped, e.g.
        // "EP123" becomes 123. Otherwise the two ids are compared as strings. An episode id with
        // no digits left makes parseInt throw.
        for (int i = 0; i < downloadList.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (downloadList.get(i).getContentId() == null) {
                    if (downloadList.get(i).getContextId() == Integer.parseInt(mList.get(j).getContentId().replaceAll("[a-zA-Z]", ""))) {
                        mList.get(j).setUrl(downloadList.get(i).getUrl());
                        mList.get(j).setDownloadId(downloadList.get(i).getDownloadId());
                        break;
                    }
                } else {
                    if (downloadList.get(i).getContentId().equals(mList.get(j).getContentId())) {
                        mList.get(j).setUrl(downloadList.get(i).getUrl());
                        mList.get(j).setDownloadId(downloadList.get(i).getDownloadId());
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodesListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_episode_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        if (holder instanceof EpisodesListHolder) {
            EpisodesListHolder toolViewHolder = (EpisodesListHolder) holder;

            // For example, season 1, episode 3, titled "Pilot" gives "S1E3. Pilot".
            toolViewHolder.mEpisodeTitle.setText("S" + mList.get(position).getSeasonNumber() + "E" + mList.get(position).getEpisodeNumber() + ". " + mList.get(position).getEpisodeTitle());
            toolViewHolder.mEpisodeDescription.setText(mList.get(position).getEpisodeDescription());
            GlideUtils.loadImage(toolViewHolder.mIvEpisode, R.mipmap.glide_default_bg_landscape, mList.get(position).getImageLandscape480(), new BitmapTransformation[]{new CenterCrop()});

            if (mList.get(position).isFree()) {
                toolViewHolder.mTvFree.setVisibility(View.VISIBLE);
            } else {
                toolViewHolder.mTvFree.setVisibility(View.GONE);
            }

            // With no stored session token and the description showing, the row falls back to the
            // plain download button and hides the download state icon and the progress ring.
            if (TextUtils.isEmpty((String) SPUtils.get("session_token", "")) && toolViewHolder.mEpisodeDescription.getVisibility() == View.VISIBLE) {
                toolViewHolder.mIbDownload.setVisibility(View.VISIBLE);
                toolViewHolder.mIvDownloadState.setVisibility(View.GONE);
                toolViewHolder.mProgress.setVisibility(View.GONE);
            }


            // Play, more and duration are reset to visible because holders are recycled. The
            // availability branches below hide them again for episodes that cannot be played yet.
            toolViewHolder.mIvPlay.setVisibility(View.VISIBLE);
            toolViewHolder.mEpisodeMore.setVisibility(View.VISIBLE);
            toolViewHolder.mEpisodeDuration.setVisibility(View.VISIBLE);
            // A compareCurrentTime result of -1 marks availableFrom as still in the future. Such
            // an episode gets the coming label, and its download, play and more controls are
            // hidden.
            if (mList.get(position).isMediaExists()) {
                if (mList.get(position).getAvailableFrom() != null) {
                    if (TimeUtils.compareCurrentTime(mList.get(position).getAvailableFrom()) == -1) {
                        String dateStr9 = TimeUtils.parseDate2(mList.get(position).getAvailableFrom());
                        // The formatted date is overwritten by the next call, so the label shows
                        // only the coming string.
                        toolViewHolder.mTvComing.setText(dateStr9);
                        toolViewHolder.mTvComing.setText(mContext.getResources().getString(R.string.coming));
                        toolViewHolder.mTvComing.setVisibility(View.VISIBLE);
                        toolViewHolder.mIbDownload.setVisibility(View.GONE);
                        toolViewHolder.mIvPlay.setVisibility(View.GONE);
                        toolViewHolder.mEpisodeMore.setVisibility(View.GONE);

                    }else {
                        toolViewHolder.mTvComing.setVisibility(View.GONE);
                    }
                }else {
                    // Media exists but has no availableFrom: the coming flag is shown and play and
                    // download are hidden.
                    toolViewHolder.mTvComing.setVisibility(View.VISIBLE);
                    toolViewHolder.mIbDownload.setVisibility(View.GONE);
                    toolViewHolder.mIvPlay.setVisibility(View.GONE);
                }
            } else {
                // With no media and a future date, the coming flag shows the date and the
                // description is replaced by the coming_on_low text filled with the parseDate3
                // date. In every other no-media case, the coming flag is shown with its current
                // text and play and download are hidden.
                if (mList.get(position).getAvailableFrom() != null) {
                    if (TimeUtils.compareCurrentTime(mList.get(position).getAvailableFrom()) == -1) {
                        String dateStr9 = TimeUtils.parseDate2(mList.get(position).getAvailableFrom());
                        toolViewHolder.mTvComing.setText(dateStr9);
                        toolViewHolder.mTvComing.setVisibility(View.VISIBLE);
                        toolViewHolder.mIbDownload.setVisibility(View.GONE);
                        toolViewHolder.mIvPlay.setVisibility(View.GONE);

                        toolViewHolder.mEpisodeDescription.setText(String.format(mContext.getResources().getString(R.string.coming_on_low), TimeUtils.parseDate3(mList.get(position).getAvailableFrom())));
                        toolViewHolder.mEpisodeMore.setVisibility(View.GONE);
                    } else {
                        toolViewHolder.mTvComing.setVisibility(View.VISIBLE);
                        toolViewHolder.mIbDownload.setVisibility(View.GONE);
                        toolViewHolder.mIvPlay.setVisibility(View.GONE);

                    }
                } else {
                    toolViewHolder.mTvComing.setVisibility(View.VISIBLE);
                    toolViewHolder.mIbDownload.setVisibility(View.GONE);
                    toolViewHolder.mIvPlay.setVisibility(View.GONE);

                }

            }

            // Posted so it runs after layout, when getLayout can return line data. A positive
            // ellipsis count on the last line means the description is cut off, so the label reads
            // "more". When the text fits, the label is hidden unless it reads "less", which keeps
            // it available to collapse an expanded description.
            toolViewHolder.mEpisodeDescription.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = toolViewHolder.mEpisodeDescription.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            //TextView文本被截断
                            toolViewHolder.mEpisodeMore.setText(mContext.getResources().getString(R.string.more));
                        } else if (!toolViewHolder.mEpisodeMore.getText().equals(mContext.getResources().getString(R.string.less))) {
                            //TextView文本没有被截断
                            toolViewHolder.mEpisodeMore.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The bar shows watched minutes as a percentage of total minutes with integer
            // division: 12 of 48 minutes gives 25. A total of 0 minutes would make the division
            // throw. Secondary progress at 100 fills the background track.
            if (mList.get(position).getWatchDuration() != null && !mList.get(position).getWatchDuration().isEmpty()) {
                String watchDuration = mList.get(position).getWatchDuration();
                double resumeWatch = mList.get(position).getResumeWatch();
                int watchDuration1 = TimeUtils.convertTimeToMinute(watchDuration);
                int resumeWatch1 = TimeUtils.convertSecondToMinute(resumeWatch);
                toolViewHolder.mPbWatch.setMax(100);
                toolViewHolder.mPbWatch.setSecondaryProgress(100);
                int i = (resumeWatch1 * 100 / watchDuration1);
                toolViewHolder.mPbWatch.setProgress(i);
                toolViewHolder.mPbWatch.setVisibility(View.VISIBLE);
            } else {
                toolViewHolder.mPbWatch.setVisibility(View.GONE);
            }
            Download currentDownload = null;
            // Only episodes that received a url from the matching loops are looked up. Any tracked
            // download hides the plain button. A completed download shows the complete icon. A
            // running one shows the pause icon and its percent. Any other state shows the continue
            // icon with its percent.
            if (mList.get(position).getUrl() != null) {
                currentDownload = downloadTracker.getDownload(Uri.parse(mList.get(position).getUrl()));
                if (currentDownload != null) {
                    toolViewHolder.mIbDownload.setVisibility(View.GONE);
                    if (currentDownload.state == Download.STATE_COMPLETED) {
                        toolViewHolder.mIvDownloadState.setVisibility(View.VISIBLE);
                        toolViewHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_complete));
                        toolViewHolder.mProgress.setVisibility(View.GONE);
                    } else if (currentDownload.state == Download.STATE_DOWNLOADING) {

                        toolViewHolder.mIvDownloadState.setVisibility(View.VISIBLE);
                        toolViewHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_pause));
                        toolViewHolder.mProgress.setVisibility(View.VISIBLE);
                        toolViewHolder.mProgress.setProgress((int) currentDownload.getPercentDownloaded());
                        // The refresh loop starts only when none is running, because each
                        // updateVaild call posts another delayed run.
                        if (mHandler == null) {
                            updateVaild();
                        }

                    } else {
                        toolViewHolder.mIvDownloadState.setVisibility(View.VISIBLE);
                        toolViewHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_continue));
                        toolViewHolder.mProgress.setVisibility(View.VISIBLE);
                        toolViewHolder.mProgress.setProgress((int) currentDownload.getPercentDownloaded());
                    }
                }
            }


            // Description taps are reported with type "text" and the episode's content id.
            toolViewHolder.mEpisodeDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEpisodesItemClick("text", mList.get(position).getContentId());
                    }
                }
            });


            // "01:05:00" gives "1h 05m" and "00:42:10" gives "42m". With two parts, the second is
            // parsed, so "05:30" gives "30m". Any other shape leaves duration null, which shows as
            // empty text. Non-numeric hours make parseInt throw.
            String duration = null;
            if (mList.get(position).getDuration() != null) {
                String timeString = mList.get(position).getDuration();
                String[] timeParts = timeString.split(":");
                if (timeParts.length == 3) {
                    if (timeParts[0].equals("00") || timeParts[0].equals("0")) {
                        if (timeParts.length == 3) {
                            duration = timeParts[1] + "m";
                        }

                    } else {
                        String hours = timeParts[0];
                        String minutes = timeParts[1];
                        duration = Integer.parseInt(hours) + "h " + minutes + "m";
                    }
                } else if (timeParts.length == 2) {
                    duration = Integer.parseInt(timeParts[1]) + "m";
                }
            }

            toolViewHolder.mEpisodeDuration.setText(duration != null ? duration : "");
            // Reports type "download" with the content id.
            toolViewHolder.mIbDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEpisodesItemClick("download", mList.get(position).getContentId());
                }
            });

            // On the downloads screen, the new flag comes from isNewX rather than from the release
            // date.
            if (isDownload) {
                if (mList.get(position).isNewX()) {
                    toolViewHolder.mTvNews.setVisibility(View.VISIBLE);
                }else {
                    toolViewHolder.mTvNews.setVisibility(View.GONE);
                }
                toolViewHolder.mIbDownload.setVisibility(View.GONE);
                //iPad 横版剧集下载了，图片的marginTop 切换为30dp
                if (ScreenUtils.isPad(mContext)) {
                    // Pad layouts push the thumbnail down 30dp in this mode.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolViewHolder.mIvEpisode.getLayoutParams();
                    layoutParams.setMargins(0, ScreenUtils.dip2px(mContext, 30f),0,0);
                    toolViewHolder.mIvEpisode.setLayoutParams(layoutParams);
                }
            } else {
                // If the release date is not in the future, the new flag shows when
                // compareCurrentTimeAfter7Day is true. Upcoming episodes hide both the flag and
                // the duration.
                if (TimeUtils.compareCurrentTime(mList.get(position).getAvailableFrom()) != -1) {
                    if (TimeUtils.compareCurrentTimeAfter7Day(mList.get(position).getAvailableFrom())) {
                        toolViewHolder.mTvNews.setVisibility(View.VISIBLE);
                    } else {
                        toolViewHolder.mTvNews.setVisibility(View.GONE);
                    }
                } else {
                    toolViewHolder.mTvNews.setVisibility(View.GONE);
                    toolViewHolder.mEpisodeDuration.setVisibility(View.GONE);
                }

            }

            // The label text is the only record of whether the row is expanded. "less" means
            // expanded, so a tap collapses the description to 3 lines; otherwise the tap expands
            // it to 99 lines and switches the label to "less".
            toolViewHolder.mEpisodeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolViewHolder.mEpisodeMore.getText().equals(mContext.getResources().getString(R.string.less))) {
                        toolViewHolder.mEpisodeMore.setText(mContext.getResources().getString(R.string.more));
                        toolViewHolder.mEpisodeDescription.setMaxLines(3);
                    } else {
                        toolViewHolder.mEpisodeMore.setText(mContext.getResources().getString(R.string.less));
                        toolViewHolder.mEpisodeDescription.setMaxLines(99);
                    }
                }
            });


            // Taps on the thumbnail are forwarded as "image" only while the play icon is visible,
            // so episodes that are not yet available ignore them.
            toolViewHolder.mIvEpisode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolViewHolder.mIvPlay.getVisibility() != View.GONE) {
                        if (listener != null) {
                            listener.onEpisodesItemClick("image", mList.get(position).getContentId());
                        }
                    }

                }
            });
            // Holds the download found during this bind for the click handler. Each refresh rebind
            // replaces it with the current state.
            Download finalCurrentDownload1 = currentDownload;
            // A running download sends "paused" and any other unfinished state sends
            // "downloading", together with the download id, content id and restricted flag.
            // Completed downloads send nothing, but the tap still starts the refresh loop if it is
            // idle.
            toolViewHolder.mIvDownloadState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalCurrentDownload1 != null) {
                        if (finalCurrentDownload1.state != Download.STATE_COMPLETED) {
                            if (finalCurrentDownload1.state == Download.STATE_DOWNLOADING) {
                                if (listener != null) {
                                    listener.onDownloadStateClick("paused", mList.get(position).getDownloadId(), mList.get(position).getContentId(), mList.get(position).isRestricted(), finalCurrentDownload1);
                                }

                            } else {
                                if (listener != null) {
                                    listener.onDownloadStateClick("downloading", mList.get(position).getDownloadId(), mList.get(position).getContentId(), mList.get(position).isRestricted(), finalCurrentDownload1);
                                }

                            }
                        }
                        if (mHandler == null) {
                            updateVaild();
                        }
                    }
                }
            });

            // Runs after every other branch, so these two modes never show the download button.
            if (isPrimeChannel || isDownload) {
                toolViewHolder.mIbDownload.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The new list is not matched against download records until setUpdate runs, so its beans keep
     * whatever url and download id they already carry.
     */
    public void setData(List<DetailSeriesBean.ResultsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Uses the digits of the content id as the id: "EP0042" gives 42. Ids with no digits make
        // parseInt throw.
        return Integer.parseInt(mList.get(position).getContentId().replaceAll("[a-zA-Z]", ""));
    }

    /**
     * onEpisodesItemClick receives "text", "download" or "image". onDownloadStateClick receives
     * "paused" or "downloading" as the state being asked for.
     */
    public interface EpisodesChangeListener {
        void onEpisodesItemClick(String type, String pId);

        void onDownloadStateClick(String type, String id, String contentId, boolean restricted, Download download);
    }

    /**
     * Reloads the records, repeats the constructor's matching and starts the refresh loop if idle.
     * Matching only sets values, so an episode whose record has disappeared keeps its earlier url.
     */
    public void setUpdate() {
        downloadList = DbUtil.getDownloadList();
        for (int i = 0; i < downloadList.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (downloadList.get(i).getContentId() == null) {
                    if (downloadList.get(i).getContextId() == Integer.parseInt(mList.get(j).getContentId().replaceAll("[a-zA-Z]", ""))) {
                        mList.get(j).setUrl(downloadList.get(i).getUrl());
                        mList.get(j).setDownloadId(downloadList.get(i).getDownloadId());
                        break;
                    }
                } else {
                    if (downloadList.get(i).getContentId().equals(mList.get(j).getContentId())) {
                        mList.get(j).setUrl(downloadList.get(i).getUrl());
                        mList.get(j).setDownloadId(downloadList.get(i).getDownloadId());
                        break;
                    }
                }

            }
        }

        if (mHandler == null) {
            updateVaild();
        }
    }

    /**
     * mHandler is non-null only while the loop is scheduled. mUpdatePaused records that stopUpdate
     * ended a running loop, so a later window attach can resume it.
     */
    private Handler mHandler;
    private Runnable mUpdateAction;
    private RecyclerView mRecyclerView;
    private boolean mUpdatePaused;

    /**
     * Ties the loop to the RecyclerView's window attachment: detaching stops it, and reattaching
     * restarts it only if it was running before.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (mUpdatePaused) {
                updateVaild();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            stopUpdate();
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so each tick can check whether the list is still attached to a window.
        mRecyclerView = recyclerView;
        recyclerView.addOnAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(mAttachListener);
        mRecyclerView = null;
        stopUpdate();
        // Cleared after stopUpdate sets it, so the loop does not resume once this adapter is
        // detached.
        mUpdatePaused = false;
    }

    /**
     * Removes the pending run and drops the handler, marking the loop paused only if it was
     * active.
     */
    private void stopUpdate() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateAction);
            mHandler = null;
            mUpdatePaused = true;
        }
    }

    /**
     * Each tick rebinds every row and then calls this method again, giving a refresh every 1000 ms
     * until stopUpdate runs or a tick finds the RecyclerView missing or off-window. The runnable
     * is created once and reused so removeCallbacks can find it. The no-argument Handler binds to
     * the calling thread's Looper.
     */
    public void updateVaild() {
        mUpdatePaused = false;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mUpdateAction == null) {
            mUpdateAction = new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView == null || !mRecyclerView.isAttachedToWindow()) {
                        stopUpdate();
                        return;
                    }
                    notifyDataSetChanged();
                    updateVaild();
                }
            };
        }
        mHandler.postDelayed(mUpdateAction, 1000);
    }

    /**
     * Caches the row's views once per holder so binding does not repeat findViewById.
     */
    public class EpisodesListHolder extends RecyclerView.ViewHolder {
        ImageView mIvEpisode;
        TextView mEpisodeTitle;
        TextView mEpisodeDescription;
        TextView mEpisodeMore;
        TextView mEpisodeDuration;
        ImageView mIbDownload;
        ProgressBar mPbWatch;
        ImageView mIvDownloadState;

        RoundProgressBar mProgress;

        TextView mTvNews;

        TextView mTvFree;
        TextView mTvComing;

        ImageView mIvPlay;


        public EpisodesListHolder(@NonNull View itemView) {
            super(itemView);
            mIvEpisode = itemView.findViewById(R.id.iv_series_episode);
            mEpisodeTitle = itemView.findViewById(R.id.tv_series_episode_title);
            mEpisodeDescription = itemView.findViewById(R.id.tv_series_episode_description);
            mEpisodeMore = itemView.findViewById(R.id.tv_series_episode_more);
            mEpisodeDuration = itemView.findViewById(R.id.tv_series_episode_durtion);
            mIbDownload = itemView.findViewById(R.id.ib_download);
            mPbWatch = itemView.findViewById(R.id.watch_time);
            mIvDownloadState = itemView.findViewById(R.id.iv_download_state);
            mProgress = itemView.findViewById(R.id.download_progress);
            mTvNews = itemView.findViewById(R.id.tv_flag);
            mTvFree = itemView.findViewById(R.id.tv_flag_free);
            mTvComing = itemView.findViewById(R.id.tv_flag_coming);
            mIvPlay = itemView.findViewById(R.id.iv_play);

        }
    }

}
