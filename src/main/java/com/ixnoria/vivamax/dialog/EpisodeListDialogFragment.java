/*
 * Shows a series' seasons as a horizontal list of "Season N" labels above a horizontal list of
 * episodes, with a close area that dismisses. build stores the series bean and the starting season
 * index in the arguments, and initData reads them to build both adapters. onItemClick(int)
 * switches the episode adapter to another season. Each onResume asks the presenter for the history
 * list, and getContinueWatchData pushes history into the episode adapter. setLietener and
 * setPosition take effect only if called before initData builds the episode adapter.
 */
package com.ixnoria.vivamax.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.EpisodesAdapter;
import com.ixnoria.vivamax.adapter.PlayerEpisodeAdapter;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.presenter.HistoryListPresenter;
import com.ixnoria.vivamax.view.IHistoryView;

import java.util.ArrayList;

public class EpisodeListDialogFragment extends BaseDialogFragment<HistoryListPresenter> implements EpisodesAdapter.OnitemClick, View.OnClickListener, IHistoryView, PlayerEpisodeAdapter.onItemClickListener {

    /**
     * Outside listener handed to the episode adapter. It is read only when initData builds that
     * adapter.
     */
    private PlayerEpisodeAdapter.onItemClickListener onItemClickListener;
    /**
     * Starting position handed to the episode adapter; it stays 0 unless setPosition is called
     * first.
     */
    private int player_position = 0;
    /**
     * Index of the season currently shown. It starts from the "season_number" argument and is then
     * updated by onItemClick(int).
     */
    private int seasonPostion = 0;
    @BindView(R.id.episode_season_list)
    RecyclerView mRvSeason;
    @BindView(R.id.episodes_list)
    RecyclerView mRvEpisode;
    @BindView(R.id.back_with_audio)
    ConstraintLayout mLayoutClose;
    /**
     * Stays null until initData runs with arguments, which is why the callbacks check it before
     * use.
     */
    private PlayerEpisodeAdapter episodeAdapter;

    @Override
    protected HistoryListPresenter initPresenter() {
        // This fragment is passed to the presenter as its view argument.
        return new HistoryListPresenter(getContext(), this);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_episode_list_fragment;
    }

    @Override
    public void ondisMiss() {
        // ondisMiss simply closes the dialog.
        dismiss();
    }

    @Override
    protected void initEvent() {

        mLayoutClose.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the history list on every resume, not only the first.
        mPresenter.getHistoryList();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            DetailSeriesBean bean = (DetailSeriesBean) getArguments().getSerializable("bean");
            // The season count comes from the size of the bean's seasons list, and the labels are
            // numbered from 1.
            int seriesTotal = bean.getSeasons().size();
            seasonPostion = getArguments().getInt("season_number");
            ArrayList<String> seasonStr = new ArrayList<>();
            // A single season yields "Season 1", the same label the loop would give; three seasons
            // yield "Season 1", "Season 2", "Season 3".
            if (seriesTotal == 1) {
                seasonStr.add("Season " + seriesTotal);
            } else {
                for (int i = 1; i <= seriesTotal; i++)
                    seasonStr.add("Season " + i);
            }
            // The season adapter gets the labels, this fragment as its click callback, and the
            // starting season index.
            EpisodesAdapter adapter = new EpisodesAdapter(getContext(), seasonStr, this, seasonPostion);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            mRvSeason.setLayoutManager(manager);
            mRvSeason.setAdapter(adapter);
            // The episode adapter receives the player position, the bean's results, the starting
            // season, the outside listener, and this fragment as a second listener.
            episodeAdapter = new PlayerEpisodeAdapter(getContext(), player_position, bean.getResults(), seasonPostion, onItemClickListener, this);
            LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
            manager1.setOrientation(RecyclerView.HORIZONTAL);
            mRvEpisode.setLayoutManager(manager1);
            mRvEpisode.setAdapter(episodeAdapter);
        }
    }

    /**
     * The bean is stored as Serializable and cast back in initData. seasonNum becomes the initial
     * seasonPostion.
     */
    public static EpisodeListDialogFragment build(DetailSeriesBean bean, int seasonNum) {
        EpisodeListDialogFragment episodeListDialogFragment = new EpisodeListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("season_number", seasonNum);
        episodeListDialogFragment.setArguments(bundle);
        return episodeListDialogFragment;
    }

    public void setLietener(PlayerEpisodeAdapter.onItemClickListener onitemClick) {
        this.onItemClickListener = onitemClick;
    }

    @Override
    public void onItemClick(int seasonIndex, int episodeIndex) {

    }

    public void setPosition(int pos) {
        player_position = pos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_with_audio:
                dismiss();
                break;
        }
    }

    @Override
    public void getContinueWatchData(ContentListResp resp) {
        // If initData has not built the adapter yet, the history result is not applied.
        if (episodeAdapter != null)
            episodeAdapter.setData(resp);
    }

    @Override
    public void onItemClick(int position) {
        // Reselecting the current season does nothing. For example, with season 0 shown, a click
        // on index 2 sets seasonPostion to 2 and passes 2 to the episode adapter's setData.
        if (position != seasonPostion && episodeAdapter != null) {
            seasonPostion = position;
            episodeAdapter.setData(position);
        }
    }
}
