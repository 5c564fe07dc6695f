/*
 * Shows the signed-in user's watchlist as a four-column grid, with an edit mode for deleting
 * entries, or an empty-state panel with an explore button. Each time the fragment becomes visible
 * it reads the session token; with a token it asks the presenter for the list, and without one it
 * shows the empty state directly. onGetWatchListSuccess switches between the two panels, and
 * changeFocusState then sets focusability from the resulting visibility. Key listeners and a
 * custom grid manager keep remote-control focus inside the screen or hand it to the main
 * activity's menu.
 */
package com.ixnoria.vivamax.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.adapter.WatchListAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.presenter.WatchListPresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IWatchListView;

import java.util.List;

public class WatchListFragment extends BaseFragment<WatchListPresenter> implements IWatchListView, View.OnClickListener, WatchListAdapter.OnContentClickListener {
    @BindView(R.id.cl_not_content)
    ConstraintLayout mLayout;
    @BindView(R.id.btn_edit)
    Button mBtnEdit;
    @BindView(R.id.btn_explore)
    Button mBtnExplore;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    private WatchListAdapter mWatchListAdapter;
    /**
     * Cached once it is non-empty. While it stays empty, the stored value is read again on each
     * visit.
     */
    private String sessionToken;
    /**
     * Called when the explore button is clicked. While it is unset, clicking explore does nothing.
     */
    private OnExploreListener onExploreListener;

    public static WatchListFragment build() {
        return new WatchListFragment();
    }

    public void setListener(OnExploreListener onExploreListener) {
        this.onExploreListener = onExploreListener;
    }

    @Override
    protected WatchListPresenter initPresenter() {
        return new WatchListPresenter(mContext, this);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = (String) SPUtils.get("session_token", "");
        }
        // With no token, the empty-state path runs without a request. This path uses the adapter,
        // so initData must have run first.
        if (TextUtils.isEmpty(sessionToken)) {
            onGetWatchListSuccess(null);
        } else {
            mPresenter.getMyList();
        }
    }

    @Override
    protected void initData() {
        initRecycleView();
    }

    private void initRecycleView() {
        // Rows use item_watch_list. Stable ids are set before the adapter is attached, because
        // RecyclerView does not allow changing them while observers are registered.
        mWatchListAdapter = new WatchListAdapter(R.layout.item_watch_list);
        mWatchListAdapter.setOnContentClickListener(this);
        mWatchListAdapter.setHasStableIds(true);
        // Four columns. Right is blocked on the last column and on the last item. Down is blocked
        // when the row index equals (itemCount-1)/4; for 6 items, items 4 and 5 are on row 1 and
        // 5/4 = 1.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_RIGHT && (getPosition(focused) % getSpanCount() == getSpanCount() - 1 || getPosition(focused) == getItemCount() - 1)) {
                    return focused;
                }
                if (direction == View.FOCUS_DOWN && getPosition(focused) / getSpanCount() == (getItemCount() - 1) / getSpanCount()) {
                    return focused;
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        mRvContent.setLayoutManager(manager);
        mRvContent.setAdapter(mWatchListAdapter);
        mRvContent.setVisibility(View.VISIBLE);
        mRvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 30 dp to the right of and 45 dp below every item, converted to pixels for
                // the current screen.
                outRect.right = ScreenUtils.dip2px(getContext(), 30);
                outRect.bottom = ScreenUtils.dip2px(getContext(), 45);
            }
        });
    }

    @Override
    protected void initEvent() {
        mBtnEdit.setOnClickListener(this);
        mBtnExplore.setOnClickListener(this);
        // Pressing left on the edit button sends focus to the main activity's menu item. Returning
        // false still lets the normal key handling run.
        mBtnEdit.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        View menuView = activity.getMenuItemView();
                        if (menuView != null) {
                            menuView.requestFocus();
                        }
                    }
                }
            }
            return false;

        });

        mBtnExplore.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Consuming the up key keeps focus on the explore button instead of letting it
                    // move up.
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_watch_list;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                // The selected state is the edit-mode flag. The label switches between done and
                // edit, and the adapter is told the new mode.
                mBtnEdit.setSelected(!mBtnEdit.isSelected());
                mBtnEdit.setText(mBtnEdit.isSelected() ? getResources().getString(R.string.btn_done) : getResources().getString(R.string.edit));
                if (mWatchListAdapter != null) {
                    mWatchListAdapter.isEditing(mBtnEdit.isSelected());
                }

                break;
            case R.id.btn_explore:
                if (onExploreListener != null) {
                    // Focus is cleared before the listener runs, so the button does not keep focus
                    // while the listener acts.
                    mBtnExplore.clearFocus();
                    onExploreListener.onClickerListener();
                }
                break;
        }
    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> list) {

        // A non-empty list shows the grid and the edit button. Null or empty shows the empty panel
        // and leaves edit mode.
        if (list != null && list.size() > 0) {
            mLayout.setVisibility(View.GONE);
            mBtnEdit.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.VISIBLE);
            mWatchListAdapter.setNewData(list);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            // Focus moves to explore only when the main activity's shadow view is gone. A null
            // activity skips this step.
            if (((MainActivity) getActivity()) != null && ((MainActivity) getActivity()).mViewShadow.getVisibility() == View.GONE) {
                mBtnExplore.setFocusable(true);
                mBtnExplore.requestFocus();
            }
            mWatchListAdapter.isEditing(false);
            mBtnEdit.setSelected(false);
            mBtnEdit.setText(getResources().getString(R.string.edit));
        }
        // Focusability is updated after every visibility change, so hidden controls cannot take
        // focus.
        changeFocusState();
    }

    private void changeFocusState() {
        mBtnEdit.setFocusable(mBtnEdit.getVisibility() == View.VISIBLE);
        mRvContent.setFocusable(mBtnEdit.getVisibility() == View.VISIBLE);
        mBtnExplore.setFocusable(mLayout.getVisibility() == View.VISIBLE);
        // The grid is hidden whenever the empty panel is visible, and shown otherwise.
        mRvContent.setVisibility(mLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDeleteClick(View view, ContentBean bean) {
        // Asks the presenter to delete the entry, then reports the removal. A bundle id takes
        // precedence over content type.
        mPresenter.deleteMyList(bean);
        if (bean.getBundleId() != null) {
            new GtmData().reportRemoveContentWatchList(bean.getBundleId(), "bundle", "", bean.getTitle(), "", "", "", "");
        } else if (bean.getTicketProductId() != null && bean.getTicketProductId().size() != 0) {
            // A "Movie" is reported with its title. Any other type is reported as TVSeries with
            // the series and episode titles.
            if (bean.getContentType().equals("Movie")) {
                new GtmData().reportRemoveContentWatchList(bean.getContentId(), "movie", GtmData.getSubType(bean), bean.getGenre(), bean.getTitle(), "", "", "");
            } else {
                new GtmData().reportRemoveContentWatchList(bean.getContentId(), "TVSeries", GtmData.getSubType(bean), bean.getGenre(), "", bean.getSeriesTitle(), bean.getEpisodeTitleDetail(), "");
            }
        } else {
            if (bean.getContentType().equals("Movie")) {
                new GtmData().reportRemoveContentWatchList(bean.getContentId(), "movie", GtmData.getSubType(bean), bean.getGenre(), bean.getTitle(), "", "", "");
            } else {
                new GtmData().reportRemoveContentWatchList(bean.getContentId(), "TVSeries", GtmData.getSubType(bean), bean.getGenre(), "", bean.getSeriesTitle(), bean.getEpisodeTitleDetail(), "");
            }
        }
    }

    @Override
    public void onHomeContentClick(View view, ContentBean bean) {
        jumpToActivity(bean, "Watchlist");
    }


    public interface OnExploreListener {
        void onClickerListener();
    }

    /**
     * Returns the edit button when the list is shown, otherwise the explore button when visible,
     * and null when neither button is visible.
     */
    public View getFocusView() {
        if (mBtnEdit.getVisibility() == View.VISIBLE) {
            return mBtnEdit;
        } else if (mBtnExplore.getVisibility() == View.VISIBLE) {
            return mBtnExplore;
        } else {
            return null;
        }

    }
}
