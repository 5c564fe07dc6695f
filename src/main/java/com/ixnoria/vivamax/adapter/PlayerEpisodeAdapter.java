/*
 * Lists one season's episodes in the player's episode picker, built from a caller-supplied list
 * that spans several seasons, and marks the episode being played. mList starts empty, so nothing
 * shows until a setData overload rebuilds it from mAllList through EpisodeUtils.getEpisodeList.
 * setData(ContentListResp) writes watch progress into the shared beans, and setData(int) switches
 * the browsed season. Both record selectSeasonNumber, which later rebuilds and click callbacks
 * reuse. A tap on an available episode moves the highlight, reports the episode and season to the
 * first listener and then calls ondisMiss on the second.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerEpisodeAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private List<DetailSeriesBean.ResultsBean> mList;
    /**
     * Index into mList of the highlighted row, not an episode number. It is set by the caller and
     * moved on each valid tap.
     */
    private int player_postion;
    private final onItemClickListener itemClickListener;
    /**
     * Same list object the caller passed in. setData(ContentListResp) calls setters on these
     * beans, so the caller's objects see the new progress too.
     */
    private final List<DetailSeriesBean.ResultsBean> mAllList;
    private final onItemClickListener itemClickListener1;
    /**
     * Season of the episode being played, fixed at construction and used only for the highlight.
     * selectSeasonNumber instead follows the season being browsed.
     */
    private final int seasonNumber;
    private int selectSeasonNumber;

    /**
     * Every episode's resume position is reset to 0.0 and its watch duration to null. Then
     * resumeTime and duration are copied from each response entry with the same contentId, so
     * episodes missing from the response show no progress bar. When a contentId appears twice, the
     * later entry wins.
     */
    public void setData(ContentListResp bean) {
        for (int i = 0; i < mAllList.size(); i++) {
            mAllList.get(i).setResumeWatch(0.0);
            mAllList.get(i).setWatchDuration(null);
            for (int j = 0; j < bean.getResults().size(); j++) {
                if (mAllList.get(i).getContentId().equals(bean.getResults().get(j).getContentId())) {
                    mAllList.get(i).setResumeWatch(bean.getResults().get(j).getResumeTime());
                    mAllList.get(i).setWatchDuration(bean.getResults().get(j).getDuration());
                }
            }
        }
        // Rebuilds for selectSeasonNumber, so the season currently shown is kept.
        mList = EpisodeUtils.getEpisodeList(mAllList, selectSeasonNumber);
        notifyDataSetChanged();
    }
    /**
     * Stores the season before rebuilding, so a later progress refresh keeps this season and tap
     * callbacks report it.
     */
    public void setData(int selectNumber) {
        selectSeasonNumber = selectNumber;
        mList = EpisodeUtils.getEpisodeList(mAllList, selectNumber);
        notifyDataSetChanged();
    }

    public PlayerEpisodeAdapter(Context mContext, int mPostion, List<DetailSeriesBean.ResultsBean> list, int seasonNumber, onItemClickListener itemClickListener, onItemClickListener itemClickListener1) {
        this.mContext = mContext;
        mAllList = list;
        mList = new ArrayList<>();
        player_postion = mPostion;
        this.itemClickListener = itemClickListener;
        this.itemClickListener1 = itemClickListener1;
        this.seasonNumber = seasonNumber;
        selectSeasonNumber = seasonNumber;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayerEpisodeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_player_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlayerEpisodeViewHolder) {
            PlayerEpisodeViewHolder playerEpisodeViewHolder = (PlayerEpisodeViewHolder) holder;
            GlideUtils.loadImage(playerEpisodeViewHolder.mIvEpisode, R.mipmap.glide_default_bg_landscape, mList.get(position).getImageLandscape480(), new CenterCrop());
            playerEpisodeViewHolder.mTvTitle.setText(mList.get(position).getEpisodeTitle());
            playerEpisodeViewHolder.mTvDescription.setText(mList.get(position).getEpisodeDescription());
            // "01:25:30" becomes "1h 25m", with the hour parsed as an int to drop its zero.
            // "00:45:10" becomes "45m". A two-part value such as "12:05" uses its second field and
            // gives "5m". A null or other-shaped duration leaves the text empty.
            String dura = null;
            if (mList.get(position).getDuration() != null) {
                String[] split = mList.get(position).getDuration().split(":");
                if (split.length == 3) {
                    if (split[0].equals("00") || split[0].equals("0")) {
                        dura = split[1] + "m";
                    } else {
                        dura = Integer.parseInt(split[0]) + "h" + " " + split[1] + "m";
                    }
                } else if (split.length == 2) {
                    dura = Integer.parseInt(split[1]) + "m";
                }
            }

            // Progress is a whole percentage from integer division. For example, 30 minutes
            // watched of a 45-minute duration gives 100 * 30 / 45 = 66. The secondary progress
            // fills the whole track behind it.
            if (mList.get(position).getWatchDuration() != null) {
                String duration = mList.get(position).getWatchDuration();
                double time = mList.get(position).getResumeWatch();
                int minute = TimeUtils.convertTimeToMinute(duration);
                int anInt = TimeUtils.convertSecondToMinute(time);
                playerEpisodeViewHolder.mPbWatch.setMax(100);
                playerEpisodeViewHolder.mPbWatch.setSecondaryProgress(100);
                playerEpisodeViewHolder.mPbWatch.setProgress(100 * anInt / minute);
                playerEpisodeViewHolder.mPbWatch.setVisibility(View.VISIBLE);
            } else {
                playerEpisodeViewHolder.mPbWatch.setVisibility(View.GONE);
            }

            playerEpisodeViewHolder.mTvDuration.setText(dura == null ? "" : dura);
            // Highlights the row at player_postion only if it belongs to the playing season, so
            // the same index in another browsed season stays plain. The play icon is hidden on the
            // highlighted row.
            if (player_postion == position && mList.get(position).getSeasonNumber()==seasonNumber) {
                playerEpisodeViewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite4));
                playerEpisodeViewHolder.mTvDescription.setTextColor(mContext.getResources().getColor(R.color.colorWhite4));
                playerEpisodeViewHolder.mTvDuration.setTextColor(mContext.getResources().getColor(R.color.colorGray11));
                playerEpisodeViewHolder.mIvPlay.setVisibility(View.GONE);
            } else {
                playerEpisodeViewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite6));
                playerEpisodeViewHolder.mTvDescription.setTextColor(mContext.getResources().getColor(R.color.colorWhite6));
                playerEpisodeViewHolder.mTvDuration.setTextColor(mContext.getResources().getColor(R.color.colorGray13));
                playerEpisodeViewHolder.mIvPlay.setVisibility(View.VISIBLE);
            }
            // Taps do nothing for an episode whose availableFrom is still ahead
            // (compareCurrentTime returns -1) or whose media is missing. Otherwise the listener
            // gets getEpisodeNumber() - 1 as a zero-based index, plus the browsed season.
            playerEpisodeViewHolder.mIvEpisode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v){
                    if (TimeUtils.compareCurrentTime(mList.get(position).getAvailableFrom()) != -1 && mList.get(position).isMediaExists()) {
                        player_postion = position;
                        notifyDataSetChanged();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(mList.get(position).getEpisodeNumber() - 1, selectSeasonNumber);
                        }
                        itemClickListener1.ondisMiss();  //关闭选集列表
                    }
                }
            });

            // Runs after the highlight block so it overrides the VISIBLE set there: an unavailable
            // episode never shows a play icon.
            if (TimeUtils.compareCurrentTime(mList.get(position).getAvailableFrom()) == -1 || !mList.get(position).isMediaExists()) {
                playerEpisodeViewHolder.mIvPlay.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PlayerEpisodeViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvEpisode;
        private final TextView mTvTitle;
        private final TextView mTvDescription;
        private final TextView mTvDuration;
        private final ImageView mIvPlay;
        ProgressBar mPbWatch;

        public PlayerEpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvEpisode = itemView.findViewById(R.id.iv_episode_image);
            mTvTitle = itemView.findViewById(R.id.tv_series_episode_title);
            mTvDescription = itemView.findViewById(R.id.tv_series_episode_description);
            mTvDuration = itemView.findViewById(R.id.tv_series_episode_durtion);
            mIvPlay = itemView.findViewById(R.id.iv_play);
            mPbWatch = itemView.findViewById(R.id.watch_time);
        }
    }

    /**
     * onItemClick receives a zero-based episode index and a season number, and ondisMiss is called
     * right after it on a valid tap.
     */
    public interface onItemClickListener {
        void onItemClick(int position, int seasonNumber);

        void ondisMiss();
    }
}
