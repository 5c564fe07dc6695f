/*
 * Shows the user's watch list as a grid, with an empty-state panel, an edit toggle that switches
 * the adapter into delete mode, and tap and delete actions passed to the presenter. Each time the
 * fragment becomes visible, it asks the presenter for the list. The presenter answers through
 * onGetWatchListSuccess, which reverses the list. If no entry has a series title, it renders at
 * once; otherwise it starts one series-detail request per titled entry and renders only after
 * every request has finished. pos, currentPos and noAvailbles are the state shared by those
 * requests. initEvent registers a listener on mWatchListAdapter, so it relies on initRecycleView
 * having already created the adapter.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.adapter.WatchListAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.presenter.WatchListPresenter;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IWatchListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchListFragment extends BaseFragment<WatchListPresenter> implements IWatchListView {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_edit)
    TextView mTvEdit;

    @BindView(R.id.rv_result)
    RecyclerView mRvResult;

    @BindView(R.id.cl_empty)
    ConstraintLayout mClEmpty;

    @BindView(R.id.btn_explore)
    Button mBtnExplore;

    private WatchListAdapter mWatchListAdapter;

    /**
     * Starts false; each tap on the edit label flips it, swaps the label between done and edit,
     * and pushes the new value to the adapter.
     */
    private boolean mIsEditing;

    public static WatchListFragment newInstance() {
        return new WatchListFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_watch_list;
    }

    @Override
    protected WatchListPresenter initPresenter() {
        return new WatchListPresenter(this.mContext, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing network only shows a warning dialog; the recycler view is still set up, so the
        // rest of the screen works once the connection returns.
        if (!NetworkUtil.isNetWorkAvailable(mContext)) {
            DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
        }

        initRecycleView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every visibility change, not only the first, so the grid reflects deletions
        // and additions made elsewhere.
        mPresenter.getMyList();

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            int status = ((MainActivity) activity).getHideStates();
            if (status == 3) {
                showOrHideNavigationBar(false);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.my_watch_list);
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBtnExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity instanceof MainActivity) {
                    // Pops this screen before asking MainActivity to jump to the home page, so the
                    // home page is not left with the watch list on top.
                    onBackPressed();
                    setProfiledStatus(true);
                    ((MainActivity) activity).jumpToHomePage();
                }
            }
        });

        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEditing = !mIsEditing;
                mTvEdit.setText(mIsEditing ? R.string.done : R.string.edit);
                mWatchListAdapter.isEditing(mIsEditing);
            }
        });

        mWatchListAdapter.setOnContentClickListener(new WatchListAdapter.OnContentClickListener() {
            @Override
            public void onHomeContentClick(View view, ContentBean contentBean) {
                setProfiledStatus(true);
                contentBean.jumpToDetailPage(WatchListFragment.this, "Watchlist");
            }

            @Override
            public void onDeleteClick(View view, ContentBean contentBean) {
                // Picks the analytics shape. A bundle id reports type "bundle" with only the
                // title. Otherwise a content type of "Movie" reports the movie title, and any
                // other type reports "TVSeries" with series and episode titles. The ticket-product
                // branch and the final branch send the same fields.
                if (contentBean.getBundleId() != null) {
                    new GtmData().reportRemoveContentWatchList(contentBean.getBundleId(), "bundle", "", "", contentBean.getTitle(), "", "", "");
                } else if (contentBean.getTicketProductId() != null && contentBean.getTicketProductId().size() != 0) {
                    if (contentBean.getContentType().equals("Movie")) {
                        new GtmData().reportRemoveContentWatchList(contentBean.getContentId(), "movie", GtmData.getSubType(contentBean), contentBean.getGenre(), contentBean.getTitle(), "", "", "");
                    } else {
                        new GtmData().reportRemoveContentWatchList(contentBean.getContentId(), "TVSeries", GtmData.getSubType(contentBean), contentBean.getGenre(), "", contentBean.getSeriesTitle(), contentBean.getEpisodeTitleDetail(), "");
                    }
                } else {
                    if (contentBean.getContentType().equals("Movie")) {
                        new GtmData().reportRemoveContentWatchList(contentBean.getContentId(), "movie", GtmData.getSubType(contentBean), contentBean.getGenre(), contentBean.getTitle(), "", "", "");
                    } else {
                        new GtmData().reportRemoveContentWatchList(contentBean.getContentId(), "TVSeries", GtmData.getSubType(contentBean), contentBean.getGenre(), "", contentBean.getSeriesTitle(), contentBean.getEpisodeTitleDetail(), "");
                    }
                }
                // Deletion goes to the presenter after the report, whichever analytics branch ran.
                mPresenter.deleteMyList(contentBean);
            }
        });
    }

    private void initRecycleView() {
        ((SimpleItemAnimator) mRvResult.getItemAnimator()).setSupportsChangeAnimations(false);
        // Uses three columns in portrait and four otherwise. onConfigurationChanged keeps the same
        // counts when the device rotates.
        int spanCount = 3;
        if (!ScreenUtils.isScreenOriatationPortrait(getContext())) {
            spanCount = 4;
        }
        mRvResult.setLayoutManager(new GridLayoutManager(mContext, spanCount) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                ScreenUtils.getScreenWidth(((Activity) mContext));
                return lp;
            }
        });
        mRvResult.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Gives every cell 30dp of bottom space and right-side spacing only: 32dp on
                // tablets and 12dp on phones.
                outRect.bottom = ScreenUtils.dip2px(mContext, 30);
                if (ScreenUtils.isPad(mContext)) {
                    outRect.right = ScreenUtils.dip2px(mContext, 32);
                } else {
                    outRect.right = ScreenUtils.dip2px(mContext, 12);
                }
            }
        });

        mWatchListAdapter = new WatchListAdapter(R.layout.item_watch_list);
        // Stable ids let the RecyclerView match rows across list replacements instead of treating
        // every row as new.
        mWatchListAdapter.setHasStableIds(true);
        mRvResult.setAdapter(mWatchListAdapter);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mRvResult != null) {
            GridLayoutManager layoutManager = ((GridLayoutManager) mRvResult.getLayoutManager());
            if (layoutManager != null) {
                // Any orientation other than landscape or portrait leaves the column count as it
                // was. The adapter is refreshed in every case so cells re-measure for the new
                // width.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutManager.setSpanCount(4);
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutManager.setSpanCount(3);
                }
                if (mWatchListAdapter != null) {
                    mWatchListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Holds entries whose series lookup returned no results. It is cleared when each batch of
     * lookups starts and removed from the list in showLayout.
     */
    List<ContentBean> noAvailbles=new ArrayList<>();
    /**
     * Number of series lookups expected in the current batch. getSeriesSize sets it.
     */
    private int pos=0;

    /**
     * Number of series lookups that have finished, successfully or not. It is reset to 0 when a
     * batch starts.
     */
    private int currentPos=0;

    @Override
    public void onGetWatchListSuccess(List<ContentBean> contentBeanList) {
        // An empty response shows the empty panel and hides both the grid and the edit label, so
        // edit mode cannot be entered with nothing to delete.
        if (contentBeanList.size() == 0) {
            mClEmpty.setVisibility(View.VISIBLE);
            mRvResult.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
        } else {
            // Reverses the caller's list in place, so the grid shows entries in the opposite order
            // from the response.
            Collections.reverse(contentBeanList);

            // For example, 5 entries of which 2 have series titles give pos = 2, which starts two
            // lookups; 0 titled entries skip the network and render directly.
            pos = getSeriesSize(contentBeanList);
            if(pos!=0){
                getSeriesData(contentBeanList);
            }else {
                //Max content only
                List<ContentBean> tempContentBeanList = new ArrayList<>();
                // Only entries flagged as max content are shown; the others are dropped here
                // rather than in the adapter.
                for (ContentBean contentBean : contentBeanList) {
                    if (contentBean.isMaxContent()) {
                        tempContentBeanList.add(contentBean);
                    }
                }
                mWatchListAdapter.setNewData(tempContentBeanList);

                if (tempContentBeanList.size() > 0) {
                    mClEmpty.setVisibility(View.GONE);
                    mRvResult.setVisibility(View.VISIBLE);
                    mTvEdit.setVisibility(View.VISIBLE);
                } else {
                    mClEmpty.setVisibility(View.VISIBLE);
                    mRvResult.setVisibility(View.GONE);
                    mTvEdit.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Counts entries with a non-null series title. It writes the count into pos as well as
     * returning it. A null list returns pos unchanged.
     */
    private int getSeriesSize(List<ContentBean> contentBeanList){
        if(contentBeanList!=null){
            pos=0;
            for(int i=0;i<contentBeanList.size();i++){
                if(contentBeanList.get(i).getSeriesTitle()!=null){
                    pos++;
                }
            }
        }
        return pos;
    }

    /**
     * Starts one detail request per titled entry, all in parallel. Each callback patches its entry
     * by captured index, so the list must not be reordered or shrunk until showLayout runs after
     * the last request.
     */
    private void getSeriesData(List<ContentBean> contentBeanList){
        currentPos=0;
        noAvailbles.clear();
        for(int i=0;i<contentBeanList.size();i++){
            if(contentBeanList.get(i).getSeriesTitle()!=null){
                int finalI = i;
                subscribeNetworkTask(new SeriesDetailModel().getDetail(contentBeanList.get(i).getSeriesTitle(),100), new DefaultObserver<DetailSeriesBean>() {
                    @Override
                    public void onSuccess(DetailSeriesBean data) {
                        // A non-empty result copies ticket, season pass, name, content id and
                        // packages from the first result onto the entry. A null or empty result
                        // marks the entry unavailable, so it is removed later.
                        if(data !=null && data.getResults() != null && data.getResults().size()!=0){
                            contentBeanList.get(finalI).setTicketProductId(data.getResults().get(0).getTicketProductId());
                            contentBeanList.get(finalI).setSeasonPassTill(data.getResults().get(0).getSeasonPassTill());
                            contentBeanList.get(finalI).setSeriesName(data.getResults().get(0).getSeriesName());
                            contentBeanList.get(finalI).setContentId(data.getResults().get(0).getContentId());
                            List<String> mPackageList = data.getResults().get(0).getPackageList();
                            // A null package list from the server leaves the entry's existing
                            // package list in place.
                            if (mPackageList != null) {
                                contentBeanList.get(finalI).setPackageList(mPackageList);
                            }
                        }else {
                            noAvailbles.add(contentBeanList.get(finalI));
                        }
                    }
                    @Override
                    public void onComplete() {
                        setLoadingVisibility(false);
                        currentPos++;
                        showLayout(contentBeanList);
                    }
                    @Override
                    public void onError(Throwable e) {
                        setLoadingVisibility(false);
                        currentPos++;
                        showLayout(contentBeanList);
                    }
                });
            }
        }
    }

    private  void showLayout(List<ContentBean> contentBeanList){
        // Renders only once the finished count equals the expected count. Earlier callbacks return
        // without touching the UI.
        if (pos==currentPos){
            // Removal relies on ContentBean equality against the entries collected as unavailable.
            // It changes the same list the callbacks were patching.
            contentBeanList.removeAll(noAvailbles);
            //Max content only
            List<ContentBean> tempContentBeanList = new ArrayList<>();
            for (ContentBean contentBean : contentBeanList) {
                if (contentBean.isMaxContent()) {
                    tempContentBeanList.add(contentBean);
                }
            }
            mWatchListAdapter.setNewData(tempContentBeanList);
            if (tempContentBeanList.size() == 0) {
                mClEmpty.setVisibility(View.VISIBLE);
                mRvResult.setVisibility(View.GONE);
                mTvEdit.setVisibility(View.GONE);
            } else {
                mClEmpty.setVisibility(View.GONE);
                mRvResult.setVisibility(View.VISIBLE);
                mTvEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public boolean isNeedBottomBar() {
        return false;
    }
}
