/*
 * Shows a row of season labels, a list of episodes and an unlock banner for a series. The first
 * newInstance takes a series bean as given, for the plus flag with ticket mode on. The second one
 * narrows it to one season with EpisodeUtils, merges watch history and records the channel, with
 * plus and ticket both off. onCreateView sets the banner from isplus, ticket, seasonPassTill and
 * the availableFrom comparison, then builds both lists only when results are non-empty.
 * setListener has to be called before the view is created, because the listener is handed to the
 * list adapter there. setData, updateList and changeStatus later work on the adapter and views
 * created in onCreateView.
 */
package com.ixnoria.vivamax.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.EpisodesAdapter;
import com.ixnoria.vivamax.adapter.EpisodesListAdapter;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeFragment extends Fragment implements EpisodesAdapter.OnitemClick {
    private RecyclerView mRvEpisodeNumber;
    private RecyclerView mRvEpisodeList;
    private TextView mTvUnlock;
    private TextView mTvComing;
    private ImageView mIvUnlock;
    private ConstraintLayout mLayout;
    private View mView;
    private List<String> mSeasonList;
    private EpisodesListAdapter listAdapter;
    private EpisodesListAdapter.EpisodesChangeListener episodesChangeListener;
    private boolean isPlusStatus;
    private String channel;
    /**
     * Taken from the first result in onCreateView and read again by changeStatus, so a later
     * status change keeps the season-pass behaviour of the initial bean.
     */
    String seasonPassTill=null;

    public EpisodeFragment() {
        // Required empty public constructor
    }

    /**
     * Plus/ticket variant: the bean is stored unfiltered and ticket is always true.
     */
    public static EpisodeFragment newInstance(DetailSeriesBean seriesBean, boolean status) {
        EpisodeFragment fragment = new EpisodeFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", seriesBean);
        args.putBoolean("isplus", status);
        args.putBoolean("ticket", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bean is first filtered to seasonNumber; watch history is merged only when a list is
     * given. The stored bean is this derived one, not seriesBean.
     */
    public static EpisodeFragment newInstance(DetailSeriesBean seriesBean,
                                              ContentListResp watchHistoryList, int seasonNumber,String chanel) {
        DetailSeriesBean detailSeriesBean = EpisodeUtils.getEpisodeList(seriesBean, seasonNumber);
        if (watchHistoryList != null) {
            detailSeriesBean = EpisodeUtils.getWatchHistoryList(detailSeriesBean, watchHistoryList);
        }
        EpisodeFragment fragment = new EpisodeFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", detailSeriesBean);
        args.putInt("season_number", seasonNumber);
        args.putBoolean("isplus", false);
        args.putBoolean("ticket", false);
        args.putString("channel", chanel);
        fragment.setArguments(args);
        // channel is kept in the arguments and the field; "prime" in any case turns on view-all in the list
        // adapter.
        fragment.channel=chanel;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode, container, false);
        mRvEpisodeNumber = (RecyclerView) view.findViewById(R.id.rv_episode_number);
        mRvEpisodeList = (RecyclerView) view.findViewById(R.id.rv_episode_list);
        mTvUnlock = (TextView) view.findViewById(R.id.tv_unlock);
        mTvComing = (TextView) view.findViewById(R.id.tv_coming);
        mIvUnlock = (ImageView) view.findViewById(R.id.iv_block);
        mLayout = (ConstraintLayout) view.findViewById(R.id.layout_unlock);
        mView = view.findViewById(R.id.view_empty);
        DetailSeriesBean detailSeriesBean = (DetailSeriesBean) getArguments().getSerializable("bean");
        // isShow (results non-empty) guards every results.get(0) below and decides whether the
        // lists are built.
        boolean isShow=detailSeriesBean!=null&&detailSeriesBean.getResults()!=null&&detailSeriesBean.getResults().size()>0;
        if (detailSeriesBean != null && detailSeriesBean.getResults() != null && detailSeriesBean.getResults().size() != 0) {
            seasonPassTill=detailSeriesBean.getResults().get(0).getSeasonPassTill();
        }else {
            seasonPassTill = null;
        }
        if (isShow&&seasonPassTill!=null) {
            mTvUnlock.setText(getString(R.string.get_season_to_unlock));
        }
        // In plus mode the banner is always shown, and the coming line appears only when
        // compareCurrentTime returns -1.
        isPlusStatus = getArguments().getBoolean("isplus");
        if (isPlusStatus) {
            mLayout.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            if (isShow && TimeUtils.compareCurrentTime(detailSeriesBean.getResults().get(0).getAvailableFrom()) == -1) {
                if (seasonPassTill!=null) {
                    mTvComing.setText(String.format(getResources().getString(R.string.content_coming_on_date), TimeUtils.parseDate8(detailSeriesBean.getResults().get(0).getAvailableFrom())));
                }else {
                    mTvComing.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(detailSeriesBean.getResults().get(0).getAvailableFrom())));
                }
                mTvComing.setVisibility(View.VISIBLE);
            } else {
                mTvComing.setVisibility(View.GONE);
            }
        } else {
            // Outside plus mode the banner appears only for -1 in ticket mode without a season
            // pass. It then shows just the coming date and hides the lock icon and text. A season
            // pass, no ticket, or any other comparison result hides the banner completely.
            if (isShow && TimeUtils.compareCurrentTime(detailSeriesBean.getResults().get(0).getAvailableFrom()) == -1) {
                if (getArguments().getBoolean("ticket")) {
                    if (seasonPassTill!=null) {
                        mLayout.setVisibility(View.GONE);
                        mView.setVisibility(View.GONE);
                    }else {
                        mTvComing.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(detailSeriesBean.getResults().get(0).getAvailableFrom())));
                        mTvComing.setVisibility(View.VISIBLE);
                        mIvUnlock.setVisibility(View.GONE);
                        mTvUnlock.setVisibility(View.GONE);
                        mLayout.setVisibility(View.VISIBLE);
                        mView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvComing.setVisibility(View.GONE);
                    mLayout.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);
                }
            } else {
                mTvComing.setVisibility(View.GONE);
                mLayout.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
            }
        }
        if (getArguments() != null) {
            // With no results the banner state set above stays, and both lists remain empty.
            if (!isShow) {
                return view;
            }
            // The label count comes from the last result's season number. For example, 3 gives
            // "Season 1", "Season 2", "Season 3", and a value below 1 gives no labels.
            int seasonNumber = detailSeriesBean.getResults().get(detailSeriesBean.getResults().size() - 1).getSeasonNumber();
            mSeasonList = new ArrayList<>();
            if (seasonNumber == 1) {
                mSeasonList.add("Season " + seasonNumber);
            } else {
                for (int i = 1; i <= seasonNumber; i++) {
                    mSeasonList.add("Season " + i);
                }
            }
            EpisodesAdapter adapter = new EpisodesAdapter(getContext(), mSeasonList, this);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvEpisodeNumber.setLayoutManager(manager);
            mRvEpisodeNumber.setAdapter(adapter);
            // The value in the arguments wins, and the field is the fallback only when there is no
            // "channel" key.
            channel = getArguments().getString("channel", channel);
            boolean isViewAll=channel!=null&&channel.equalsIgnoreCase("prime");

            if (isPlusStatus) {
                // Plus mode shows at most the first two episodes. For example, 5 results become
                // subList(0, 2), a view backed by the bean's list.
                listAdapter = new EpisodesListAdapter(detailSeriesBean.getResults().size() <= 2 ? detailSeriesBean.getResults() : detailSeriesBean.getResults().subList(0, 2), getContext(), episodesChangeListener, getArguments().getBoolean("ticket"),isViewAll);
            } else {
                listAdapter = new EpisodesListAdapter(detailSeriesBean.getResults(), getContext(), episodesChangeListener, getArguments().getBoolean("ticket"),isViewAll);
            }
            // Stable ids let the list keep row identity across the setData and setUpdate
            // refreshes.
            listAdapter.setHasStableIds(true);

            // A single episode fixes the list height at 300dp on a pad and 200dp otherwise, as in
            // the extras fragment.
            if (detailSeriesBean.getResults().size() == 1) {
                ViewGroup.LayoutParams layoutParams = mRvEpisodeList.getLayoutParams();
                if (layoutParams != null) {
                    if (ScreenUtils.isPad(getContext())) {
                        layoutParams.height = ScreenUtils.dip2px(getContext(), 300);
                    } else {
                        layoutParams.height = ScreenUtils.dip2px(getContext(), 200);
                    }
                }
                mRvEpisodeList.setLayoutParams(layoutParams);
            }
            mRvEpisodeList.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvEpisodeList.setAdapter(listAdapter);
            mRvEpisodeList.setNestedScrollingEnabled(false);
        }

        return view;
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Set from the arguments in onCreateView, which overwrites any earlier setPlusStatus. A value
     * set afterwards changes only how setData and changeStatus behave.
     */
    public boolean getPlusStatus() {
        return isPlusStatus;
    }

    public void setPlusStatus(boolean plusStatus) {
        isPlusStatus = plusStatus;
    }



    /**
     * Must run before onCreateView, since the listener is passed once to the list adapter's
     * constructor.
     */
    public void setListener(EpisodesListAdapter.EpisodesChangeListener listener) {
        this.episodesChangeListener = listener;
    }

    /**
     * Needs listAdapter, which exists only after onCreateView ran with non-empty results.
     */
    public void updateList() {
        listAdapter.setUpdate();
    }

    /**
     * Does nothing before the adapter exists. Plus mode first keeps the first min(size, 2)
     * results, so 1 result gives subList(0, 1). The results are then filtered to the season of
     * resultsBean.
     */
    public void setData(DetailSeriesBean data, DetailSeriesBean.ResultsBean resultsBean) {
        if (listAdapter != null) {
            if (isPlusStatus) {
                listAdapter.setData(EpisodeUtils.getEpisodeList(data.getResults().subList(0,
                        data.getResults().size() < 2 ? data.getResults().size() : 2),
                        resultsBean.getSeasonNumber()));
            } else {
                listAdapter.setData(EpisodeUtils.getEpisodeList(data.getResults(),
                        resultsBean.getSeasonNumber()));
            }
        }
    }

    /**
     * Reapplies the banner rules of onCreateView for one episode, and needs the views to exist.
     * Unlike onCreateView, the plus branch always uses the coming_on_date wording and the non-plus
     * branch does not check the ticket argument. seasonPassTill is the value captured at view
     * creation.
     */
    public void changeStatus(DetailSeriesBean.ResultsBean resultsBean) {
        if (isPlusStatus) {
            mLayout.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
            if (TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == -1) {
                mTvComing.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(resultsBean.getAvailableFrom())));
                mTvComing.setVisibility(View.VISIBLE);
            } else {
                mTvComing.setVisibility(View.GONE);
            }
        } else {
            if (TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == -1) {
                if (seasonPassTill!=null) {
                    mLayout.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);
                }else {
                    mTvComing.setText(String.format(getResources().getString(R.string.coming_on_date), TimeUtils.parseDate8(resultsBean.getAvailableFrom())));
                    mTvComing.setVisibility(View.VISIBLE);
                    mIvUnlock.setVisibility(View.GONE);
                    mTvUnlock.setVisibility(View.GONE);
                    mLayout.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                }
            } else {
                mTvComing.setVisibility(View.GONE);
                mLayout.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
            }
        }
    }
}
