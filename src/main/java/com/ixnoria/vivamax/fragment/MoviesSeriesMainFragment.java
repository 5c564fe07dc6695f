/*
 * Lists movies or series for one vod type. The type passed to build() travels in the fragment
 * arguments; initData reads it, sets the title and asks the presenter for genre tabs, and the
 * answer arrives in onGenreTextList. Clicking a tab asks the presenter for that genre's
 * collection, which arrives in onCollectionList and fills the grid, and clicking a grid item opens
 * it through jumpToActivity with a Movies or Series label. Both layout managers steer D-pad focus:
 * it stays inside the lists at their edges, Up from the grid's top row returns to the selected
 * tab, and Left from its first column goes to the main menu. When no genres come back, an empty
 * panel with an explore button takes focus, and a click on the button is handed to the listener
 * given to setListener.
 */
package com.ixnoria.vivamax.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.adapter.CollectionContentAdapter;
import com.ixnoria.vivamax.adapter.GenreTextAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.presenter.MoviesSeriesMainPresenter;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IMoviesSeriesMainView;
import com.ixnoria.vivamax.widget.MiddleGridLayoutManager;

import java.util.List;

public class MoviesSeriesMainFragment extends BaseFragment<MoviesSeriesMainPresenter> implements IMoviesSeriesMainView {
    /**
     * Compared case-insensitively with the stored vod type to pick the Movies title and label; any
     * other value is shown as Series.
     */
    public static final String TYPE_MOVIES = "movie";
    public static final String TYPE_SERIES = "tvseries";
    /**
     * Argument key under which build() stores the vod type and initData reads it back.
     */
    public static final String VOD_TYPE = "vod_type";
    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;
    @BindView(R.id.rv_genre)
    RecyclerView mRvGenre;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_no_content)
    ConstraintLayout mLlNoContent;
    @BindView(R.id.btn_explore) Button mBtnExplore;
    @BindView(R.id.tv_explore_tip) TextView mTvExploreTip;
    private GenreTextAdapter mGenreTextAdapter;
    private CollectionContentAdapter mCollectionContentAdapter;
    /**
     * Set from outside through setListener; while it is null the explore button ignores clicks.
     */
    private WatchListFragment.OnExploreListener onExploreListener;
    /**
     * Read from the arguments in initData; if the arguments lack it, it stays null and no genre
     * list is requested.
     */
    private String mVodType;

    public static MoviesSeriesMainFragment build(String vodType) {
        MoviesSeriesMainFragment moviesSeriesMainFragment = new MoviesSeriesMainFragment();
        Bundle bundle = new Bundle();
        // putSerializable stores the String, so the getString call in initData can read it back
        // under the same key.
        bundle.putSerializable(VOD_TYPE, vodType);
        moviesSeriesMainFragment.setArguments(bundle);
        return moviesSeriesMainFragment;
    }

    public void setListener(WatchListFragment.OnExploreListener onExploreListener) {
        this.onExploreListener = onExploreListener;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_movies_series_main;
    }

    @Override
    protected MoviesSeriesMainPresenter initPresenter() {
        return new MoviesSeriesMainPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    @Override
    protected void initData() {
        // Needs the views bound and mPresenter created, since it writes mTvTitle and calls the
        // presenter. Example: "Movie" matches TYPE_MOVIES when case is ignored and gives the
        // movies title; "tvseries" or any other string gives the series title.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVodType = bundle.getString(VOD_TYPE);
            if (mVodType != null) {
                mTvTitle.setText(mVodType.equalsIgnoreCase(TYPE_MOVIES) ? R.string.movies : R.string.series);
                mPresenter.getGenreTextList(mVodType);
            }
        }
    }

    private void initRecycleView() {
        // Genre row focus: Right on the last tab and any Up return the focused view itself, so
        // focus cannot leave the row that way; other moves use the default search.
        mRvGenre.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public android.view.View onInterceptFocusSearch(android.view.View focused, int direction) {
                if (direction == android.view.View.FOCUS_RIGHT && getPosition(focused) == getItemCount() - 1) {
                    return focused;
                }

                if (direction == android.view.View.FOCUS_UP) {
                    return focused;
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        mGenreTextAdapter = new GenreTextAdapter(R.layout.item_genre_text);
        mRvGenre.setAdapter(mGenreTextAdapter);
        mRvGenre.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent, RecyclerView.State state) {
                // dataCount is this child's adapter position. Only the last tab gets no 20dp right
                // gap, so gaps fall only between tabs: with 3 tabs, positions 0 and 1 get one and
                // position 2 does not.
                int dataCount = parent.getChildAdapterPosition(view);
                if (dataCount != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = ScreenUtils.dip2px(view.getContext(), 20);
                }
            }
        });
        mGenreTextAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // A click on the tab that is already selected does nothing, so a collection is only
               // requested when the selection changes.
               if (position != mGenreTextAdapter.getSelectPosition()) {
                   mGenreTextAdapter.setSelectPosition(position, true);
                   HomeLayoutListResp.HomeLayoutBean homeLayoutBean = (HomeLayoutListResp.HomeLayoutBean) adapter.getData().get(position);
                   if (homeLayoutBean != null) {
                       String genre = homeLayoutBean.getGenre();
                       // A tab with an empty genre falls back to its system value as the
                       // collection key.
                       mPresenter.getCollectionList(mVodType, TextUtils.isEmpty(genre) ? homeLayoutBean.getSystem() : genre);
                   }
               }
            }
        });
        mCollectionContentAdapter = new CollectionContentAdapter(R.layout.item_rv_home_normal_content, false);
        // Grid focus rules are checked in order, and a move none of them catches falls through to
        // the default search.
        mRvCollection.setLayoutManager(new MiddleGridLayoutManager(mContext, 4) {
            @Override
            public android.view.View onInterceptFocusSearch(android.view.View focused, int direction) {
                // Up from the top row (a position below getSpanCount()) goes to the selected genre
                // tab, or to the genre list itself when that tab is not laid out.
                if (direction == android.view.View.FOCUS_UP && getPosition(focused) < getSpanCount()) {
                    int selectPosition = mGenreTextAdapter.getSelectPosition();
                    android.view.View childAt = mRvGenre.getLayoutManager().findViewByPosition(selectPosition);
                    return childAt == null ? mRvGenre : childAt;
                }

                // Right is held on the last column and on the final item. For example, with a span
                // of 4, positions 3 and 7 and the last item keep focus.
                if (direction == android.view.View.FOCUS_RIGHT && (getPosition(focused) % getSpanCount() == getSpanCount() - 1 || getPosition(focused) == getItemCount() - 1)) {
                    return focused;
                }

                // Down is blocked when the focused row equals (getItemCount() - 1) / getSpanCount().
                // Example: 10 items in 4 columns, so positions 8 and 9 are in row 2, and 9 / 4 =
                // 2, so Down stays put.
                if (direction == android.view.View.FOCUS_DOWN && getPosition(focused) / getSpanCount() == (getItemCount() - 1) / getSpanCount() ) {
                    return focused;
                }

                // Left from the first column (positions 0, 4, 8… with 4 columns) hands focus to the
                // main menu view.
                if (direction == android.view.View.FOCUS_LEFT && getPosition(focused) % getSpanCount() == 0) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    // When the activity is gone, null lets the default focus search run.
                    return mainActivity == null ? null : mainActivity.getMenuItemView();
                }

                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        mRvCollection.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, android.view.View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 15dp spacing on its right and bottom, including cells in the
                // last column and the last row.
                outRect.right = ScreenUtils.dip2px(mContext, 15);
                outRect.bottom = ScreenUtils.dip2px(mContext, 15);
            }
        });
        mRvCollection.setAdapter(mCollectionContentAdapter);
        mCollectionContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentBean contentBean = (ContentBean) adapter.getData().get(position);
                // The label passed along is the Movies or Series string, chosen the same way as
                // the screen title.
                jumpToActivity(contentBean, mVodType.equalsIgnoreCase(TYPE_MOVIES) ?
                        getResources().getString(R.string.movies) : getResources().getString(R.string.series));
            }
        });
    }

    @Override
    protected void initEvent() {
        mBtnExplore.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // With no listener set, the click is ignored and focus stays on the button.
                if (onExploreListener != null) {
                    mBtnExplore.clearFocus();
                    onExploreListener.onClickerListener();
                }
            }
        });
        // Consumes D-pad Up key-down events, so focus cannot move up from the explore button;
        // every other key returns false and is handled as usual.
        mBtnExplore.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP);
    }

    @Override
    public void onGenreTextList(List<HomeLayoutListResp.HomeLayoutBean> homeLayoutList) {
        // For a null or empty list, the tip, both lists and their focusability are turned off, and
        // the no-content panel is shown with a focusable explore button. Focus moves to that
        // button only while MainActivity's mViewShadow is GONE.
        if (homeLayoutList == null || homeLayoutList.isEmpty()) {
            mTvExploreTip.setVisibility(android.view.View.GONE);
            mRvGenre.setFocusable(false);
            mRvGenre.setVisibility(android.view.View.GONE);
            mLlNoContent.setVisibility(android.view.View.VISIBLE);
            mBtnExplore.setFocusable(true);
            mBtnExplore.setVisibility(android.view.View.VISIBLE);
            mRvCollection.setVisibility(android.view.View.GONE);
            mRvGenre.setFocusable(false);
            mRvCollection.setFocusable(false);
            if (getActivity() != null && ((MainActivity) getActivity()).mViewShadow.getVisibility() == View.GONE) {
                mBtnExplore.requestFocus();
            }
        } else {
            // Only the genre row is filled here; the grid is filled later by onCollectionList once
            // a tab is clicked.
            mTvExploreTip.setVisibility(android.view.View.VISIBLE);
            mRvGenre.setVisibility(android.view.View.VISIBLE);
            mLlNoContent.setVisibility(android.view.View.GONE);
            mGenreTextAdapter.setNewData(homeLayoutList);
        }

    }

    @Override
    public void onCollectionList(List<ContentBean> collectionList) {
        // An empty collection shows the no-content panel but hides the explore button, so
        // getFocusView then falls back to the genre tab.
        if (collectionList == null || collectionList.isEmpty()) {
            mLlNoContent.setVisibility(android.view.View.VISIBLE);
            mBtnExplore.setVisibility(android.view.View.GONE);
            mRvCollection.setVisibility(android.view.View.GONE);
        } else {
            mLlNoContent.setVisibility(android.view.View.GONE);
            mRvCollection.setVisibility(android.view.View.VISIBLE);
            mCollectionContentAdapter.setNewData(collectionList);
        }
    }

    /**
     * The explore button wins while it is visible; otherwise the selected genre tab is returned,
     * which may be null.
     */
    public android.view.View getFocusView() {
        if (mBtnExplore.getVisibility() == View.VISIBLE) {
            return mBtnExplore;
        }
        return getGenreTextFocusView();
    }

    public android.view.View getGenreTextFocusView() {
        // Returns null before initRecycleView has created the adapter, or when the row has no
        // layout manager.
        if (mGenreTextAdapter != null) {
            RecyclerView.LayoutManager layoutManager = mRvGenre.getLayoutManager();
            if (layoutManager != null) {
                // findViewByPosition looks up the adapter position among laid-out children and
                // returns null when it is not laid out.
                return mRvGenre.getLayoutManager().findViewByPosition(mGenreTextAdapter.getSelectPosition());
            }

        }
        return null;
    }
}
