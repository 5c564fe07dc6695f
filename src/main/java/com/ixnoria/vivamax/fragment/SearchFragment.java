/*
 * Drives a remote-friendly search screen made of a text box, a horizontal row of genre chips and a
 * four-column grid that shows popular titles, a genre's collection or search results. After the
 * views are bound, initData asks SearchPresenter for the genre and popular lists, and its
 * callbacks fill the two adapters and choose one of three display states. Typing two or more
 * non-blank characters sends a query, while dropping to one or none cancels it and restores the
 * popular view. Overridden focus searches on both layout managers and a key listener on the text
 * box route D-pad movement between the box, the chips, the grid and the activity's menu.
 */
package com.ixnoria.vivamax.fragment;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.adapter.CollectionContentAdapter;
import com.ixnoria.vivamax.adapter.GenreTextAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.LoginNotSubDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.presenter.SearchPresenter;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.ISearchView;
import com.ixnoria.vivamax.widget.MiddleGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment<SearchPresenter> implements ISearchView {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_explore_tip)
    TextView mTvExploreTip;
    @BindView(R.id.rv_genre)
    RecyclerView mRvGenre;
    @BindView(R.id.tv_title_tip)
    TextView mTvTitleTip;
    @BindView(R.id.rv_collection)
    RecyclerView mRvCollection;
    @BindView(R.id.group_no_results)
    Group mGroupNoResults;
    @BindView(R.id.group_genre)
    Group mGroupGenre;

    private GenreTextAdapter        mGenreTextAdapter;
    private CollectionContentAdapter mCollectionContentAdapter;
    /**
     * Cached popular titles, filtered to those whose package list has "Default"; both the normal
     * and no-results states reload the grid from it without another request.
     */
    private List<ContentBean>        mPopularList = new ArrayList<>();

    public static SearchFragment build() {
        return new SearchFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search;
    }

    @Override
    protected SearchPresenter initPresenter() {
        return new SearchPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    @Override
    protected void initData() {
        // Both requests go out together, and onGenreTextList resets the screen to the normal state
        // whenever it arrives.
        mPresenter.getGenreTextList();
        mPresenter.getPopularList();
    }

    @Override
    protected void initEvent() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. A blank trimmed keyword restores the normal state, and
                // queries start only at two characters: "a" sends nothing, "ab" calls searchQuery,
                // and each further keystroke sends another query.
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showNormalState();
                } else {
                    if (keyword.length() > 1)
                        mPresenter.searchQuery(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At zero or one trimmed character the pending query is cancelled through the
                // presenter before the popular titles come back; for an empty box showNormalState
                // therefore runs in both callbacks.
                String keyword = s.toString().trim();
                int length = keyword.length();
                if (length == 1 || length == 0) {
                    mPresenter.cancelSearchQuery();
                    showNormalState();
                }
            }
        });

        // Only key-down events are handled; returning false for everything else leaves normal text
        // entry and key-up handling to the EditText.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // DOWN goes to the selected chip, or chip 0 when the selection is -1, if the chip
                // row is showing; otherwise to the grid; with neither visible focus stays in the
                // box and the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mRvGenre.getVisibility() == View.VISIBLE) {
                        int selectPosition = mGenreTextAdapter.getSelectPosition();
                        selectPosition = selectPosition == -1 ? 0 : selectPosition;
                        // findViewByPosition looks up the adapter position. When that chip is not
                        // laid out, the key falls through unconsumed.
                        View childAt = mRvGenre.getLayoutManager().findViewByPosition(selectPosition);
                        if (childAt != null) {
                            childAt.requestFocus();
                            return true;
                        }
                    } else if (mRvCollection.getVisibility() == View.VISIBLE) {
                        mRvCollection.requestFocus();
                        return true;
                    } else {
                        mEtSearch.requestFocus();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mEtSearch.requestFocus();
                    return true;
                }
            }
            return false;
        });
    }

    private void initRecycleView() {
        // Chip row: RIGHT on the last chip returns the focused view so focus stops there instead
        // of leaving the row, and UP from any chip goes to the search box.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_RIGHT && getPosition(focused) == (getItemCount() - 1)) {
                    return focused;
                } else if (direction == View.FOCUS_UP) {
                    return mEtSearch;
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        mRvGenre.setLayoutManager(linearLayoutManager);
        mGenreTextAdapter = new GenreTextAdapter(R.layout.item_genre_text, -1);
        mRvGenre.setAdapter(mGenreTextAdapter);
        mRvGenre.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 20dp of right spacing after every chip except the last, so the row ends
                // flush.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
                    outRect.right = ScreenUtils.dip2px(view.getContext(), 20);
            }
        });
        // Clicking a chip marks it selected and requests that genre's collection; the items arrive
        // in onGenreCollectionList.
        mGenreTextAdapter.setOnItemClickListener((adapter, view, position) -> {
            mGenreTextAdapter.setSelectPosition(position, true);
            HomeLayoutListResp.HomeLayoutBean item = (HomeLayoutListResp.HomeLayoutBean) adapter.getData().get(position);
            if (item != null) {
                // 上报GTM分类统计
                new GtmData().reportGTMSearchCategories(item.getName());
                String genre = item.getGenre();
                // The match is on the chip's name, not its genre field, and must be exactly the
                // uppercase string.
                if ("SERIES".equals(item.getName())) {
                    // tvseries:所有TV Show
                    mPresenter.getGenreCollectionList("tvseries", null);
                } else {
                    // movie:除去TV Show以外的分类
                    mPresenter.getGenreCollectionList("movie", genre);
                }
            }
        });

        mCollectionContentAdapter = new CollectionContentAdapter(R.layout.item_rv_home_normal_content, true);
        // Grid edge rules use adapter position p and span 4. UP from the first row (p < 4) goes to
        // the selected chip, to the chip row itself when that chip is not laid out, or to the
        // search box when the chips are hidden.
        MiddleGridLayoutManager middleGridLayoutManager = new MiddleGridLayoutManager(mContext, 4) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_UP && getPosition(focused) < getSpanCount()) {
                    if (mRvGenre.getVisibility() == View.VISIBLE) {
                        int selectPosition = mGenreTextAdapter.getSelectPosition();
                        selectPosition = selectPosition == -1 ? 0 : selectPosition;
                        View childAt = mRvGenre.getLayoutManager().findViewByPosition(selectPosition);
                        return childAt == null ? mRvGenre : childAt;
                    }
                    return mEtSearch;
                } else if (direction == View.FOCUS_RIGHT && (getPosition(focused) % getSpanCount() == getSpanCount() - 1 || getPosition(focused) == getItemCount() - 1)) {
                    return focused;
                } else if (direction == View.FOCUS_DOWN && getPosition(focused) / getSpanCount() == (getItemCount() - 1) / getSpanCount()) {
                    return focused;
                } else if (direction == View.FOCUS_LEFT && getPosition(focused) % getSpanCount() == 0) {
                    // The cast requires the host to be MainActivity; when the fragment is
                    // detached, null is returned and RecyclerView's normal focus search takes
                    // over.
                    MainActivity activity = (MainActivity) getActivity();
                    return activity == null ? null : activity.getMenuItemView();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        // Every grid cell gets 15dp of right and bottom spacing, including the last column and the
        // last row.
        mRvCollection.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = ScreenUtils.dip2px(mContext, 15);
                outRect.bottom = ScreenUtils.dip2px(mContext, 15);
            }
        });
        mRvCollection.setLayoutManager(middleGridLayoutManager);
        mRvCollection.setAdapter(mCollectionContentAdapter);
        mCollectionContentAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContentBean contentBean = (ContentBean) adapter.getData().get(position);
            // A title whose package list is exactly one "Prime" entry opens the subscription
            // dialog and is not opened; every other title is opened through jumpToActivity with
            // source "Search".
            if (contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1 && contentBean.getPackageList().contains("Prime")) {
                LoginNotSubDialog
                        .build("vivaone", getString(R.string.vivaone_content_title), getString(R.string.vivaone_content_note))
                        .show(getFragmentManager(), "SearchFragment");
            } else {
                // Bundles and plain titles are reported to analytics here, while a series title
                // without a bundle id asks the presenter for its series data instead.
                if (contentBean.getBundleId() != null) {
                    //上报GTM搜索结果统计
                    new GtmData().reportGTMSearchResult(contentBean.getBundleId(), "bundle", contentBean.getGenre(), contentBean.getTitle(), "", "", "");
                } else if (!TextUtils.isEmpty(contentBean.getSeriesTitle())) {
                    mPresenter.requestSeriesData(contentBean);
                } else {
                    //上报GTM搜索结果统计
                    new GtmData().reportGTMSearchResult(contentBean.getContentId(), "movie", contentBean.getGenre(), contentBean.getTitle(), "", "", GtmData.getSubType(contentBean));
                }
                jumpToActivity(contentBean, "Search");
            }
        });
    }

    @Override
    public void onGenreTextList(List<HomeLayoutListResp.HomeLayoutBean> datas) {
        // Replacing the chips also resets the screen to the normal popular state and clears any
        // chip selection.
        mGenreTextAdapter.setNewData(datas);
        showNormalState();
    }

    @Override
    public void onGenreCollectionList(List<ContentBean> list) {
        // Hides the section title but leaves the chip row's visibility unchanged, so another genre
        // can still be picked; the grid now holds genre items instead of popular ones.
        mCollectionContentAdapter.setNewData(list);
        mTvTitleTip.setVisibility(View.GONE);
    }

    @Override
    public void onSearchQuerySuccess(List<ContentBean> list, String keyword) {
        // Only a non-empty result replaces the grid data before showHaveResultsState, which sets
        // no data itself; an empty result shows the no-results state above the popular titles.
        if (list.size() > 0) {
            //上报GTM文本搜索统计
            new GtmData().reportGTMSearchText(keyword);
            mCollectionContentAdapter.setNewData(list);
            showHaveResultsState();
        } else {
            showNoResultsState();
        }
    }

    @Override
    public void onPopularList(List<ContentBean> datas) {
        // Rebuilds the cached list in place, keeping items whose package list contains "Default"
        // and dropping those with a null list: ["Default","Prime"] is kept, ["Prime"] is not.
        if (mPopularList == null) mPopularList = new ArrayList<>();
        mPopularList.clear();
        for (ContentBean item : datas) {
            List<String> packageList = item.getPackageList();
            if (packageList != null && packageList.contains("Default")) {
                mPopularList.add(item);
            }
        }
        // The filtered list is shown at once, even if search or genre results are on screen.
        mCollectionContentAdapter.setNewData(mPopularList);
    }

    /**
     * Gives the host the search box as this screen's focus target.
     */
    public View getFocusView() {
        return mEtSearch;
    }

    //正常显示状态
    public void showNormalState() {
        // -1 is the no-selection value, which the focus code maps to chip 0.
        mGenreTextAdapter.setSelectPosition(-1, false);
        mRvGenre.scrollToPosition(0);
        mGroupGenre.setVisibility(View.VISIBLE);
        mGroupNoResults.setVisibility(View.GONE);
        mTvTitleTip.setText(R.string.popular);
        mTvTitleTip.setVisibility(View.VISIBLE);
        mCollectionContentAdapter.setNewData(mPopularList);
        mRvCollection.scrollToPosition(0);
        mRvCollection.setVisibility(View.VISIBLE);
    }

    //无结果显示状态
    public void showNoResultsState() {
        // Same as the normal state, except the chip row is hidden and the no-results group is
        // shown above the popular titles.
        mGroupGenre.setVisibility(View.GONE);
        mGroupNoResults.setVisibility(View.VISIBLE);
        mTvTitleTip.setText(R.string.popular);
        mTvTitleTip.setVisibility(View.VISIBLE);
        mCollectionContentAdapter.setNewData(mPopularList);
        mRvCollection.scrollToPosition(0);
        mRvCollection.setVisibility(View.VISIBLE);
    }

    //有结果显示状态
    public void showHaveResultsState() {
        // Shows the grid with whatever data it already holds, so callers must set the results
        // first, as onSearchQuerySuccess does.
        mGroupGenre.setVisibility(View.GONE);
        mGroupNoResults.setVisibility(View.GONE);
        mTvTitleTip.setText(R.string.search_results);
        mTvTitleTip.setVisibility(View.VISIBLE);
        mRvCollection.scrollToPosition(0);
        mRvCollection.setVisibility(View.VISIBLE);
    }
}
