/*
 * Lists the seasons of a series that have at least one episode, each showing its season number and
 * episode count, and highlights the selected one. The constructor counts each season's episodes
 * from the bean's results and stores the count on each season bean it keeps. Clicking a different
 * season passes its season number to the listener, stores the new position in currentPos and
 * redraws all rows so the highlight colour moves. Focus shows the row's episode count and
 * smooth-scrolls the row to the top through the layout manager given at construction.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.LinearTopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

public class DetailSeriesSeasonAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<DetailSeriesBean.SeasonsBean> mSeasonList;
    private SeasonItemClicker itemClicker;
    /**
     * Position in mSeasonList of the highlighted season, starting at the first row; it is not a
     * season number.
     */
    private int currentPos = 0;
    private LinearLayoutManager manager;

    public DetailSeriesSeasonAdapter(Context context, DetailSeriesBean detailSeriesBean, LinearLayoutManager mmanager) {
        mContext = context;
        mSeasonList = new ArrayList<>();
        manager = mmanager;
        // For each season, counts the results with the same season number and adds the season
        // once, with its total, when the last result is reached. For example, seasons 1 and 2 with
        // results in seasons 1, 1 and 3 keep only season 1, with a count of 2. An empty results
        // list adds no seasons, and a null season number throws.
        for (int j = 0; j < detailSeriesBean.getSeasons().size(); j++) {
            int temp = 0;
            for (int i = 0; i < detailSeriesBean.getResults().size(); i++) {
                if (detailSeriesBean.getSeasons().get(j).getSeasonNumber().intValue() == detailSeriesBean.getResults().get(i).getSeasonNumber()) {
                    temp++;
                }
                if (i == detailSeriesBean.getResults().size() - 1 && temp > 0) {
                    DetailSeriesBean.SeasonsBean item = detailSeriesBean.getSeasons().get(j);
                    // Keeps the season bean with its episode count set, for the count text in
                    // onBindViewHolder.
                    item.setEpisodeCount(temp);
                    mSeasonList.add(item);
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesSeasonViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_detail_season, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SeriesSeasonViewHolder) {
            final SeriesSeasonViewHolder viewHolder = (SeriesSeasonViewHolder) holder;
            viewHolder.mTvSeasonNumber.setText(String.format(mContext.getResources().getString(R.string.season_adapter), mSeasonList.get(position).getSeasonNumber()));
            // A count below 2 uses the singular string and 2 or more the plural one; e.g. a count
            // of 1 uses episode_adapter.
            if (mSeasonList.get(position).getEpisodeCount() < 2) {
                viewHolder.mTvEpisodeNumber.setText(String.format(mContext.getResources().getString(R.string.episode_adapter), mSeasonList.get(position).getEpisodeCount()));
            } else {
                viewHolder.mTvEpisodeNumber.setText(String.format(mContext.getResources().getString(R.string.episodes_adapter), mSeasonList.get(position).getEpisodeCount()));
            }
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the season already selected does nothing; otherwise the listener
                    // gets the season number, not the position, before the highlight moves.
                    if (currentPos != position) {
                        if (itemClicker != null) {
                            itemClicker.itemClicker(mSeasonList.get(position).getSeasonNumber());
                        }
                        currentPos = position;
                        notifyDataSetChanged();
                    }
                }
            });
            viewHolder.mLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The episode count shows only while the row has focus; INVISIBLE keeps its
                    // space, so the row layout does not shift.
                    if (hasFocus) {
                        scrollItemToTop(position);
                        viewHolder.mTvEpisodeNumber.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mTvEpisodeNumber.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Both colours are set on every bind because holders are reused, so an old highlight
            // cannot stay on a recycled row.
            if (position == currentPos) {
                viewHolder.mTvSeasonNumber.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                viewHolder.mTvSeasonNumber.setTextColor(mContext.getResources().getColor(R.color.colorGray22));
            }
        }
    }

    /**
     * Scrolls the given position to the top with a LinearTopSmoothScroller, acting on the manager
     * passed to the constructor.
     */
    public void scrollItemToTop(int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearTopSmoothScroller(mContext);
        linearSmoothScroller.setTargetPosition(position);
        manager.startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public int getItemCount() {
        return mSeasonList.size();
    }

    class SeriesSeasonViewHolder extends RecyclerView.ViewHolder {

        TextView mTvSeasonNumber;
        TextView mTvEpisodeNumber;
        ConstraintLayout mLayout;

        public SeriesSeasonViewHolder(View itemView) {
            super(itemView);
            mTvSeasonNumber = itemView.findViewById(R.id.tv_season);
            mTvEpisodeNumber = itemView.findViewById(R.id.tv_episode);
            mLayout = itemView.findViewById(R.id.cl_container);
        }
    }

    public void setListener(SeasonItemClicker clicker) {
        this.itemClicker = clicker;
    }

    /**
     * Called with the season number of the newly selected season.
     */
    public interface SeasonItemClicker {
        void itemClicker(int index);
    }
}
