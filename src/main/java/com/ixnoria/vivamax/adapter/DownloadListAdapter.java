/*
 * Binds saved download tasks to list rows, showing a thumbnail, title, expiry label, size and
 * progress, with movie rows and series rows laid out differently. Each bind looks up the ExoPlayer
 * Download for the task URL through DownloadTracker and reads per-title data from titleMap by file
 * name. The first time a download is seen as completed, the bind stores the state with DbUtil,
 * reports it through OnItemClicker.updateState and sends a NetcoreEven event. While a movie is
 * downloading, updateVaild starts a one-second loop that rebinds the whole list until stopUpdate
 * is called. Row clicks go to OnItemClicker for pause or resume, delete after a confirmation
 * dialog, play and detail.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DataBean;
import com.ixnoria.vivamax.dialog.DeleteConfirmationDialog;
import com.ixnoria.vivamax.download.DownloadTracker;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.widget.RoundProgressBar;

import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends RecyclerView.Adapter {

    /**
     * One entry per row; a row is treated as a movie when its context type contains "movie",
     * otherwise as a series. updateData replaces the list, and it must not be null because
     * getItemCount calls size on it.
     */
    private List<DownloadTaskBean> mList;

    private final Context mContext;
    private final FragmentManager fragmentManager;
    private final DownloadTracker downloadTracker;
    private final OnItemClicker itemClicker;
    /**
     * Created lazily by updateVaild and never set back to null, so after stopUpdate the null
     * checks at bind time no longer restart the loop; call updateVaild directly to restart it.
     */
    private Handler mHandler;
    private Runnable mUpdateAction;
    /**
     * When true, rows show the delete icon in place of the play icon.
     */
    private boolean isShowDelete;

    /**
     * Keyed by file name, and every bind reads getTime and getNumber from it, so each file name in
     * mList needs an entry or the lookup returns null and the call throws.
     */
    private final Map<String, DataBean> titleMap;
    public DownloadListAdapter(FragmentManager fragmentManager, List<DownloadTaskBean> list, Context context, Map<String, DataBean> map, OnItemClicker clicker) {
        mList = list;
        mContext = context;
        downloadTracker = DownloadUtils.getDownloadTracker(mContext);
        itemClicker = clicker;
        this.fragmentManager = fragmentManager;
        titleMap = map;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadListHolder) {
            final DownloadListHolder downloadListHolder = (DownloadListHolder) holder;
            // 下载信息
            GlideUtils.loadImage(downloadListHolder.mIvImage, R.mipmap.glide_default_bg_landscape, mList.get(position).getThumbnail(),
                    new BitmapTransformation[]{new CenterCrop()});
            downloadListHolder.mTvTitle.setText(mList.get(position).getFileName());
            // Null when the task has no URL or the tracker returns no record for it; the row then
            // shows no size, state icon or progress ring.
            final Download download = mList.get(position).getUrl() == null ? null : downloadTracker.getDownload(Uri.parse(mList.get(position).getUrl()));

            // The expiry label is shown only for a positive time. With zero hours, more than one
            // minute uses the plural string, exactly one minute the singular string, and anything
            // else the expired text. With a nonzero hour count, a positive count uses the hours
            // string and a negative count shows expired.
            if (titleMap.get(mList.get(position).getFileName()).getTime() > 0) {
                downloadListHolder.mTvExpireTime.setVisibility(View.VISIBLE);
                if (TimeUtils.stringForHour(titleMap.get(mList.get(position).getFileName()).getTime()) == 0) {
                    if (TimeUtils.stringForMin(titleMap.get(mList.get(position).getFileName()).getTime()) > 1) {
                        downloadListHolder.mTvExpireTime.setText(String.format(mContext.getResources().getString(R.string.expiring_mins),
                                TimeUtils.stringForMin(titleMap.get(mList.get(position).getFileName()).getTime()) + ""));
                    } else if (TimeUtils.stringForMin(titleMap.get(mList.get(position).getFileName()).getTime()) == 1) {
                        downloadListHolder.mTvExpireTime.setText(String.format(mContext.getResources().getString(R.string.expiring_min),
                                TimeUtils.stringForMin(titleMap.get(mList.get(position).getFileName()).getTime()) + ""));
                    } else {
                        downloadListHolder.mTvExpireTime.setText(String.format(mContext.getResources().getString(R.string.expired)));
                    }
                } else {
                    if (TimeUtils.stringForHour(titleMap.get(mList.get(position).getFileName()).getTime()) > 0) {
                        downloadListHolder.mTvExpireTime.setText(String.format(
                                mContext.getResources().getString(R.string.expiring), TimeUtils.stringForHour(titleMap.get(mList.get(position).getFileName()).getTime()) + ""));
                    } else {
                        downloadListHolder.mTvExpireTime.setText(String.format(mContext.getResources().getString(R.string.expired)));
                    }
                }
            } else {
                downloadListHolder.mTvExpireTime.setVisibility(View.GONE);
            }

            if (mList.get(position).getContextType().contains("movie")) {
                downloadListHolder.mTvMore.setVisibility(View.VISIBLE);

                // 分级
                downloadListHolder.mTvGenre.setText(mList.get(position).getGenre());

                // 大小
                if (download != null) {
                    // Integer division truncates, so 5,500,000 bytes gives 5,500,000 / 1024 / 1024
                    // = 5 and the label reads "5MB".
                    downloadListHolder.mTvSize.setText(download.getBytesDownloaded()/1024/1024 + "MB");
                    downloadListHolder.mIvDownloadState.setVisibility(View.VISIBLE);
                    downloadListHolder.mDownloadProgress.setVisibility(View.VISIBLE);
                    downloadListHolder.mIvDownloadComplete.setVisibility(View.GONE);
                    if (download.state == Download.STATE_DOWNLOADING) {
                        // The first downloading row starts the refresh loop so its progress ring
                        // keeps updating.
                        if (mHandler == null) updateVaild();
                        downloadListHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_pause));
                    } else if (download.state == Download.STATE_COMPLETED) {
                        downloadListHolder.mIvDownloadState.setVisibility(View.GONE);
                        downloadListHolder.mDownloadProgress.setVisibility(View.GONE);
                        downloadListHolder.mIvDownloadComplete.setVisibility(View.VISIBLE);
                        downloadListHolder.mIvDownloadComplete.setBackground(mContext.getResources().getDrawable(R.mipmap.download_complete));
                        // A null download state means the completion has not been recorded yet.
                        // Setting "Completed" on the same bean held in mList makes later binds
                        // skip this block, so the database write, the callback and the event
                        // happen once per task.
                        if (mList.get(position).getDownloadState() == null) {
                            DownloadTaskBean bean = mList.get(position);
                            bean.setDownloadState("Completed");
                            DbUtil.insertDownloadTask(bean);
                            // Falls back to "T" plus the context id when the content id is null.
                            itemClicker.updateState(bean.getDownloadId(),
                                    bean.getContentId() == null ? ("T" + bean.getContextId()) : bean.getContentId(),
                                    "completed");
                            String contextType = bean.getContextType();
                            if (contextType != null) {
                                // The context type is split on "/" by position into title, video
                                // type and theme, and missing segments stay empty; for example
                                // "movie/a" gives title "movie", video type "a" and theme "".
                                String[] split_type = contextType.split("/");
                                if (split_type != null) {
                                    String theme = "";
                                    String videoType = "";
                                    String title = "";
                                    for (int i = 0; i < split_type.length; i++) {
                                        if (i == 0) {
                                            title = split_type[0];
                                        } else if (i == 1) {
                                            videoType = split_type[1];
                                        } else if (i == 2) {
                                            theme = split_type[2];
                                        }
                                    }
                                    // The event needs an exact first segment of "movie", which is
                                    // stricter than the contains check that picked this branch.
                                    if (title.equals("movie")) {
                                        new NetcoreEven().trackEventDownloadcompleted(
                                                mList.get(position).getContentId(),
                                                mList.get(position).getFileName(),
                                                "movie",
                                                theme,
                                                TimeUtils.stringForTime1((int) mList.get(position).getDuration()),
                                                0,
                                                videoType
                                        );
                                    }
                                }
                            }
                        }
                    } else {
                        downloadListHolder.mIvDownloadState.setBackground(mContext.getResources().getDrawable(R.mipmap.download_continue_2));
                    }
                    // The percentage is truncated to an int for the ring, so 99.9 shows as 99.
                    Download download1 = downloadTracker.getDownload(Uri.parse(mList.get(position).getUrl()));
                    int percentDownloaded = (int) download1.getPercentDownloaded();
                    downloadListHolder.mDownloadProgress.setProgress(percentDownloaded);
                } else {
                    downloadListHolder.mTvSize.setText("");
                    downloadListHolder.mIvDownloadState.setVisibility(View.GONE);
                    downloadListHolder.mDownloadProgress.setVisibility(View.GONE);
                    downloadListHolder.mIvDownloadComplete.setVisibility(View.GONE);
                    // A time of -1 was already hidden by the expiry block above, so in effect this
                    // hides any expiry label on a movie row that has no download.
                    if (titleMap.get(mList.get(position).getFileName()).getTime() != -1){
                        downloadListHolder.mTvExpireTime.setVisibility(View.GONE);
                    }
                }

                // A zero watch time hides the bar. Otherwise progress is the last watch time and
                // max is the duration, both cast to int, so they must use the same unit.
                if (mList.get(position).getLastContinueWatchTime() != 0) {
                    downloadListHolder.mProgress.setProgress((int) mList.get(position).getLastContinueWatchTime());
                    downloadListHolder.mProgress.setMax((int) mList.get(position).getDuration());
                    downloadListHolder.mProgress.setVisibility(View.VISIBLE);
                } else {
                    downloadListHolder.mProgress.setVisibility(View.GONE);
                }
                if (isShowDelete) {
                    downloadListHolder.mIvDelete.setVisibility(View.VISIBLE);
                    downloadListHolder.mIvPlay.setVisibility(View.GONE);
                } else {
                    downloadListHolder.mIvDelete.setVisibility(View.GONE);
                    downloadListHolder.mIvPlay.setVisibility(View.VISIBLE);
                }
            } else {
                // Series rows show the genre with an episode count in place of per-item download
                // controls. The genre must not be null, because contains is called on it.
                downloadListHolder.mTvMore.setVisibility(View.GONE);

                // 子集
                String[] split = null;
                String genre = mList.get(position).getGenre();
                // genre中有问号且拆分后至少两段时取问号后的部分，否则为null
                String s = genre.contains("?") ? (split = genre.split("\\?")) != null && split.length > 1 ? mList.get(position).getGenre().split("\\?")[1] : null : null;

                // A count of two or more uses the episode string, and a smaller count uses the
                // download_episode string. For example genre "Drama?Romance" with a count of 3
                // gives "Romance | 3 " followed by the episode string.
                if (titleMap.get(mList.get(position).getFileName()).getNumber() >= 2) {
                    if (s != null) {
                        downloadListHolder.mTvGenre.setText(
                                s + " | " +
                                        titleMap.get(mList.get(position).getFileName()).getNumber() + " " +
                                        mContext.getResources().getString(R.string.episode)
                        );
                    } else {
                        downloadListHolder.mTvGenre.setText(
                                titleMap.get(mList.get(position).getFileName()).getNumber() + " " +
                                        mContext.getResources().getString(R.string.episode)
                        );
                    }
                } else {
                    if (s != null) {
                        downloadListHolder.mTvGenre.setText(
                                s + " | " +
                                        titleMap.get(mList.get(position).getFileName()).getNumber() + " " +
                                        mContext.getResources().getString(R.string.download_episode)
                        );
                    } else {
                        downloadListHolder.mTvGenre.setText(
                                titleMap.get(mList.get(position).getFileName()).getNumber() + " " +
                                        mContext.getResources().getString(R.string.download_episode)
                        );
                    }
                }
                // 大小
                List<DownloadTaskBean> daoDownloadList = DbUtil.getDownloadList();
                // Adds up the bytes of every stored task with this row's file name and a URL,
                // meaning every episode of the series. Two episodes of 314,572,800 and 209,715,200
                // bytes sum to 524,288,000, which reads "500MB".
                long totalSize = 0;
                Download download1;
                for (int i = 0; i < daoDownloadList.size(); i++) {
                    if (daoDownloadList.get(i).getFileName().equals(mList.get(position).getFileName())
                        && daoDownloadList.get(i).getUrl() != null) {
                        // Each episode gets its own lookup, and the loop also records completion
                        // for any episode that has finished since it was last seen.
                        download1 = DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(daoDownloadList.get(i).getUrl()));

                        // Same once-per-task completion recording as for movies, but applied to
                        // the database bean. The event is always sent as "tvseries" with the
                        // episode number, whatever the first segment of the context type is.
                        if (daoDownloadList.get(i).getDownloadState() == null) {
                            if (download1 != null && (download1.state == Download.STATE_COMPLETED)) {
                                DownloadTaskBean bean = daoDownloadList.get(i);
                                bean.setDownloadState("Completed");
                                DbUtil.insertDownloadTask(bean);
                                itemClicker.updateState(bean.getDownloadId(),
                                        bean.getContentId() == null ? ("T" + bean.getContextId()) : bean.getContentId(),
                                        "completed");
                                String contextType = bean.getContextType();
                                if (contextType != null) {
                                    String[] split_type = contextType.split("/");
                                    if (split_type != null) {
                                        String title = "";
                                        String videoType = "";
                                        String theme = "";
                                        for (int j = 0; j < split_type.length; j++) {
                                            if (j == 0) {
                                                title = split_type[0];
                                            } else if (j == 1) {
                                                videoType = split_type[1];
                                            } else if (j == 2) {
                                                theme = split_type[2];
                                            }
                                        }
                                        new NetcoreEven().trackEventDownloadcompleted(
                                                bean.getContentId(),
                                                bean.getFileName(),
                                                "tvseries",
                                                theme,
                                                TimeUtils.stringForTime1((int) bean.getDuration()),
                                                bean.getEpisodeNumber(),
                                                videoType
                                        );
                                    }
                                }
                            }
                        }
                        // Partly downloaded episodes count toward the total as well as finished
                        // ones.
                        if (download1 != null) {
                            totalSize += download1.getBytesDownloaded();
                        }
                    }
                }

                downloadListHolder.mTvSize.setText(totalSize/1024/1024 + "MB");
                downloadListHolder.mIvDownloadState.setVisibility(View.GONE);
                downloadListHolder.mIvDownloadComplete.setVisibility(View.GONE);
                downloadListHolder.mDownloadProgress.setVisibility(View.GONE);
                if (isShowDelete) {
                    downloadListHolder.mIvDelete.setVisibility(View.VISIBLE);
                    downloadListHolder.mIvPlay.setVisibility(View.GONE);
                } else {
                    downloadListHolder.mIvDelete.setVisibility(View.GONE);
                    downloadListHolder.mIvPlay.setVisibility(View.VISIBLE);
                }
                downloadListHolder.mProgress.setVisibility(View.GONE);
            }

            // The description is always filled in; the see-more toggle below only changes whether
            // it is visible.
            downloadListHolder.mTvDescription.setText(mList.get(position).getDescription());

            // The current text decides the action: if it equals see_more, the description expands;
            // any other text counts as expanded, so the click sets see_more and hides the
            // description.
            downloadListHolder.mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadListHolder.mTvMore.getText().equals(mContext.getResources().getString(R.string.see_more))) {
                        downloadListHolder.mTvMore.setText(mContext.getResources().getString(R.string.see_less));
                        downloadListHolder.mTvDescription.setVisibility(View.VISIBLE);
                    } else {
                        downloadListHolder.mTvMore.setText(mContext.getResources().getString(R.string.see_more));
                        downloadListHolder.mTvDescription.setVisibility(View.GONE);
                    }
                }
            });

            // 挂起下载
            downloadListHolder.mDownloadProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both download and position are captured at bind time. The state they held
                    // then picks pause or resume, and a rebind by the refresh loop replaces this
                    // listener with current values.
                    Download finalDownload = download;
                    if (finalDownload != null) {
                        if (finalDownload.state == Download.STATE_DOWNLOADING) {
                            itemClicker.updateState(mList.get(position).getDownloadId(),
                                    mList.get(position).getContentId() == null ? ("T" + mList.get(position).getContextId()) : mList.get(position).getContentId(),
                                    "paused", download);
                        } else {
                            itemClicker.updateState(mList.get(position).getDownloadId(),
                                    mList.get(position).getContentId() == null ? ("T" + mList.get(position).getContextId()) : mList.get(position).getContentId(),
                                    "downloading", download);
                        }
                        // Starts the refresh loop so the row reflects the new state after the
                        // toggle.
                        if (mHandler == null) updateVaild();
                    }
                }
            });

            downloadListHolder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A movie deletes under type "movie"; a series passes its episode count to the
                    // dialog and deletes under "tvepisode". In both cases the item is removed only
                    // from the dialog's confirm callback.
                    if (mList.get(position).getContextType().contains("movie")) {
                        DeleteConfirmationDialog dialog = DeleteConfirmationDialog.build(mList.get(position).getFileName());
                        dialog.setListener(new DeleteConfirmationDialog.OnDeleteClickListener() {
                            @Override
                            public void deleteListener() {
                                itemClicker.deleteItem("movie", mList.get(position).getFileName());
                            }
                        });
                        dialog.show(fragmentManager, "delete");
                    } else {
                        DeleteConfirmationDialog dialog = DeleteConfirmationDialog.build(mList.get(position).getFileName(), titleMap.get(mList.get(position).getFileName()).getNumber());
                        dialog.setListener(new DeleteConfirmationDialog.OnDeleteClickListener() {
                            @Override
                            public void deleteListener() {
                                itemClicker.deleteItem("tvepisode", mList.get(position).getFileName());
                            }
                        });
                        dialog.show(fragmentManager, "delete");
                    }
                }
            });

            downloadListHolder.mIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A movie opens the player only when a download record exists; a series always
                    // opens its detail screen.
                    if (mList.get(position).getContextType().contains("movie")) {
                        if (download != null) {
                            itemClicker.jumpToPlayer(mList.get(position));
                        }
                    } else {
                        itemClicker.jumpToDetail(mList.get(position));
                    }
                }
            });

        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the context id parsed as an int, so a value that is not integer text
        // throws NumberFormatException.
        return Integer.parseInt(String.valueOf(mList.get(position).getContextId()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so that binds reuse the
     * references.
     */
    public class DownloadListHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvImage;
        private final TextView mTvTitle;
        private final TextView mTvGenre;
        private final TextView mTvExpireTime;
        private final TextView mTvSize;
        private final TextView mTvMore;
        private final TextView mTvDescription;
        private final RoundProgressBar mDownloadProgress;
        private final ImageView mIvDelete;
        private final ImageView mIvDownloadState;
        private final ImageView mIvDownloadComplete;
        private final ProgressBar mProgress;
        private final ImageView mIvPlay;
        private final ImageView mIvChannel;

        public DownloadListHolder(@NonNull View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvGenre = itemView.findViewById(R.id.genre_and_episode);
            mTvExpireTime = itemView.findViewById(R.id.expire_time);
            mTvSize = itemView.findViewById(R.id.download_size);
            mTvMore = itemView.findViewById(R.id.see_more);
            mTvDescription = itemView.findViewById(R.id.tv_description);
            mDownloadProgress = itemView.findViewById(R.id.download_progress);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mIvDownloadState = itemView.findViewById(R.id.iv_download_state);
            mIvDownloadComplete = itemView.findViewById(R.id.ic_download_complete);
            mProgress = itemView.findViewById(R.id.watch_time);
            mIvPlay = itemView.findViewById(R.id.iv_play);
            mIvChannel = itemView.findViewById(R.id.iv_channel);
        }
    }

    /**
     * new Handler() binds to the Looper of the calling thread. The runnable rebinds the whole list
     * and then calls this method again, so the loop repeats about every second. Each call posts
     * one more pending run, which is why callers check mHandler == null first.
     */
    public void updateVaild() {
        if (mHandler == null) mHandler = new Handler();
        if (mUpdateAction == null) mUpdateAction = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                updateVaild();
            }
        };
        mHandler.postDelayed(mUpdateAction, 1000);
    }

    public void stopUpdate() {
        // Removes pending runs but keeps the handler.
        if (mHandler != null) mHandler.removeCallbacks(mUpdateAction);
    }

    /**
     * Every row is rebound, because the delete or play choice is made in onBindViewHolder.
     */
    public void showDelete(boolean show) {
        isShowDelete = show;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and the delete mode together, then rebinds everything in a single pass.
     */
    public void updateData(List<DownloadTaskBean> list, boolean showDelete) {
        mList = list;
        isShowDelete = showDelete;
        notifyDataSetChanged();
    }

    /**
     * The three-argument updateState is used when a completion is recorded. The four-argument form
     * carries the Download for pause and resume clicks.
     */
    public interface OnItemClicker {
        void updateState(String downloadId, String contentId, String state);
        void updateState(String downloadId, String contentId, String state, Download download);
        void deleteItem(String type, String title);
        void jumpToDetail(DownloadTaskBean bean);
        void jumpToPlayer(DownloadTaskBean bean);
    }

}
