/*
 * Lists a series' seasons, and the episodes of the chosen season, in two RecyclerViews. For the
 * non-series layout it also decides whether an unlock overlay covers them, using purchase history
 * and the first result's availability date. Factories store the bean, the episode listener and the
 * access flags before onCreateView runs. Picking a season calls itemClicker, which records it and
 * switches the episode adapter. Two layout managers steer D-pad focus.
 */
package com.ixnoria.vivamax.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.DetailSeriesEpisodeAdapter;
import com.ixnoria.vivamax.adapter.DetailSeriesSeasonAdapter;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

public class EpisodeFragment extends Fragment implements DetailSeriesSeasonAdapter.SeasonItemClicker {

  private DetailSeriesBean seriesBean;
  private DetailSeriesSeasonAdapter seasonAdapter;
  private DetailSeriesEpisodeAdapter episodeAdapter;
  private RecyclerView mRvSeason;
  private RecyclerView mRvEpisode;
  private DetailSeriesEpisodeAdapter.OnItemClickListener itemClickListener;
  private boolean isPlus = false;
  private boolean isAvailable = false;
  private ConstraintLayout mLayout;
  /**
   * Starts at 1 to match the season passed to the episode adapter in onCreateView; itemClicker
   * overwrites it.
   */
  private int currenSeason = 1;
  private ConstraintLayout mClLockLayout;
  private boolean isSeries ;
  private boolean isSeasonPassTill = false;

  public int getCurrenSeason() {
    return currenSeason;
  }

  /**
   * isSeries selects the player layout, for which no overlay or lock views are looked up.
   */
  public static EpisodeFragment newInstance(boolean isSeries,DetailSeriesBean bean,
      DetailSeriesEpisodeAdapter.OnItemClickListener onItemClickListener) {

    EpisodeFragment fragment = EpisodeFragment.newInstance(bean, onItemClickListener);
    fragment.isSeries = isSeries;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int layout;
    if (isSeries) {
      layout = R.layout.fragment_player_episode;
    } else {
      layout = R.layout.fragment_episode;
    }
    View view = inflater.inflate(layout, container, false);
    if (!isSeries) {
      mLayout = view.findViewById(R.id.layout_unlock);
      TextView mtvUnlock = view.findViewById(R.id.tv_unlock);
      TextView mtvComing = view.findViewById(R.id.tv_coming);
      mClLockLayout = view.findViewById(R.id.cl_unlock);
      // The lock layout starts hidden; only setHidden shows it.
      mClLockLayout.setVisibility(View.GONE);
      if (isSeasonPassTill) {
        mtvUnlock.setText(getResources().getString(R.string.purchase_access_to_series_episode));
      } else {
        mtvUnlock.setText(getResources().getString(R.string.purchase_access_to_series));
      }

      // This branch needs seriesBean with at least one result, because it reads the first result's
      // title and date without checks. The overlay starts visible, and the checks below may hide
      // it.
      if (isPlus) {
        ImageView ivBlock = view.findViewById(R.id.iv_block);
        mLayout.setVisibility(isPlus ? View.VISIBLE : View.GONE);
        PurchaseHistorybean.ResultsBean bean =
            TicketDetailUtils.getHistoryBean(seriesBean.getHistoryList(),
                seriesBean.getResults().get(0).getSeriesTitle());
        // A matching purchase with a nonzero expiry for which compareCurrentTime gives -1 hides
        // the overlay and leaves the coming text untouched.
        if (bean != null && bean.getExpiryTimeMillis() != 0
            && TimeUtils.compareCurrentTime(bean.getExpiryTimeMillis()) == -1) {
          mLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(seriesBean.getResults().get(0).getAvailableFrom())) {
          if (isSeasonPassTill) {
            mtvComing.setText(getResources().getString(R.string.series_content_coming_on_none));
          } else {
            mtvComing.setText(getResources().getString(R.string.coming_on_none));
          }
        } else {
          // When compareCurrentTime gives -1 for the availability date, the date is shown as
          // formatted by parseDate8. Availability then hides the unlock text and block icon, and
          // together with a season pass it hides the whole overlay.
          if (TimeUtils.compareCurrentTime(seriesBean.getResults().get(0).getAvailableFrom())
              == -1) {
            if (isSeasonPassTill) {
              mtvComing.setText(String.format(
                  getResources().getString(R.string.series_content_coming_on_date),
                  TimeUtils.parseDate8(seriesBean.getResults().get(0).getAvailableFrom())));
            } else {
              mtvComing.setText(String.format(getResources().getString(R.string.coming_on_date),
                  TimeUtils.parseDate8(seriesBean.getResults().get(0).getAvailableFrom())));
            }
            mtvComing.setVisibility(View.VISIBLE);
            if (isAvailable) {
              mtvUnlock.setVisibility(View.GONE);
              ivBlock.setVisibility(View.GONE);
            }
            if (isSeasonPassTill && isAvailable) {
              mLayout.setVisibility(View.GONE);
            }
          } else {
            // Otherwise, availability hides the overlay; without it, only the coming text is
            // hidden and the unlock prompt stays.
            if (isAvailable) {
              mLayout.setVisibility(View.GONE);
            } else {
              mtvComing.setVisibility(View.GONE);
            }
          }
        }
      } else {
        mLayout.setVisibility(View.GONE);
      }
    }
    // Both lists are built only when results and seasons exist. Otherwise episodeAdapter stays
    // null, and itemClicker and refreshContinueWatch do nothing.
    if (seriesBean != null && seriesBean.getResults() != null && seriesBean.getSeasons() != null) {
      mRvSeason = view.findViewById(R.id.rv_seasons);
      CustomLayoutManager seasonLayoutManager = new CustomLayoutManager(getContext());
      mRvSeason.setLayoutManager(seasonLayoutManager);
      seasonAdapter = new DetailSeriesSeasonAdapter(getContext(), seriesBean, seasonLayoutManager);
      seasonAdapter.setListener(this);
      mRvSeason.setAdapter(seasonAdapter);

      mRvEpisode = view.findViewById(R.id.rv_episodes);

      EpisodeLayoutManager episodeLayoutManager = new EpisodeLayoutManager(getContext());
      mRvEpisode.setLayoutManager(episodeLayoutManager);


      episodeAdapter = new DetailSeriesEpisodeAdapter(getContext(), seriesBean.getResults(), 1,episodeLayoutManager);

      episodeAdapter.setListener(itemClickListener);
      episodeAdapter.setHasStableIds(true);
      mRvEpisode.setAdapter(episodeAdapter);
      // Adds a 15 dp gap above every episode item, converted to pixels for the current screen.
      mRvEpisode.addItemDecoration(new RecyclerView.ItemDecoration() {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          outRect.top = ScreenUtils.dip2px(getContext(), 15);

        }
      });
    }

    return view;
  }

  /**
   * Returns false before onCreateView and for the series layout, where mLayout is never looked up.
   */
  public boolean getLayoutVisible() {

    return mLayout != null && mLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * Works only after onCreateView with the non-series layout; otherwise mClLockLayout is null and
   * this throws.
   */
  public void setHidden(boolean hidden) {
      mClLockLayout.setVisibility(hidden?View.VISIBLE:View.GONE);
  }

  public static EpisodeFragment newInstance(DetailSeriesBean bean,
      DetailSeriesEpisodeAdapter.OnItemClickListener onItemClickListener) {
    EpisodeFragment fragment = new EpisodeFragment();
    fragment.seriesBean = bean;
    fragment.itemClickListener = onItemClickListener;
    return fragment;
  }

  public static EpisodeFragment newInstance(DetailSeriesBean bean, boolean isPlus,
      boolean isAvailable, boolean isSeasonPassTill,
      DetailSeriesEpisodeAdapter.OnItemClickListener onItemClickListener) {
    EpisodeFragment fragment = new EpisodeFragment();
    fragment.seriesBean = bean;
    fragment.itemClickListener = onItemClickListener;
    fragment.isPlus = isPlus;
    fragment.isAvailable = isAvailable;
    fragment.isSeasonPassTill = isSeasonPassTill;
    return fragment;
  }


  /**
   * The clicked position becomes currenSeason only once the episode list exists.
   */
  @Override
  public void itemClicker(int position) {
    if (episodeAdapter != null) {
      currenSeason = position;
      episodeAdapter.setCurrentPosData(position);
    }
  }

  public void refreshContinueWatch(DetailSeriesBean detailSeriesBean) {
    if (episodeAdapter != null) {
      episodeAdapter.setData(detailSeriesBean.getResults());
    }
  }

  public class CustomLayoutManager extends LinearLayoutManager{
    public CustomLayoutManager(Context context) {super(context); }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

      // Pressing down on the last season returns the focused view itself, so focus stays in the
      // season list instead of moving out.
      if(direction == View.FOCUS_DOWN && getPosition(focused) == getItemCount() - 1){
        return focused;
      }
      return super.onInterceptFocusSearch(focused, direction);
    }
  }

  public class EpisodeLayoutManager extends LinearLayoutManager{
    public EpisodeLayoutManager(Context context) {super(context); }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

      int itemCount = getItemCount();
      int offset = 0;
      // The position comes from this list's focused child, not from the focused argument.
      int currentPosition = getPosition(getFocusedChild());
      int lastPosition = findLastVisibleItemPosition();
      switch (direction){
        case View.FOCUS_RIGHT:
        case View.FOCUS_DOWN:
          offset = 1;
          break;
        case View.FOCUS_LEFT:
        case View.FOCUS_UP:
          offset = -1;
          break;
      }

      // With 10 items, focus on item 4 and item 4 the last one visible, pressing down gives 5,
      // which is scrolled into view before the normal search runs. Pressing up from item 0 gives
      // -1, and nothing scrolls.
      int scrollTo = currentPosition + offset;
      if(scrollTo >= 0 && scrollTo < itemCount){
        if (scrollTo > lastPosition){
          scrollToPosition(scrollTo);
        }
      }

      return super.onInterceptFocusSearch(focused, direction);
    }
  }
}
