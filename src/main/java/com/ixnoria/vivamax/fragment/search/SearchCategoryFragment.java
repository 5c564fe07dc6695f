/*
 * Shows one search category as a grid. build stores a recased title and a label, initView sets the
 * title and creates the RecyclerView and adapter, and initData loads either the TV series list or
 * the movie list for that label into the adapter. A tapped item takes one of three paths: content
 * whose package list is exactly "Prime" is turned into a shortened link and handed to
 * openVivaOneApp, a movie opens its detail page at once, and a series first fetches its details to
 * copy the ticket product id. A loading indicator is shown around the list and series requests and
 * is hidden on completion or error.
 */
package com.ixnoria.vivamax.fragment.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.SearchResultAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.utils.ScreenUtils;

import io.reactivex.Observable;

/**
 * 搜索结果页标签分类页面
 */
public class SearchCategoryFragment extends BaseFragment {
    private static final String TAG = "SearchCategoryFragment";
    /**
     * 跳转至结果页
     *
     * @param title        标题
     * @param tagShowLabel 传过来的标签的showLabel
     * @return fragment
     */
    public static SearchCategoryFragment build(String title, String tagShowLabel) {
        SearchCategoryFragment fragment = new SearchCategoryFragment();
        //大写首字母,小写其他字母
        if(title.length() > 1){
            // Requires a non-null title, since length() is called on it. A title of two or more
            // characters gets an upper-case first letter and a lower-case rest, so "SERIES"
            // becomes "Series" and "aCTION" becomes "Action"; a one-character or empty title is
            // kept as given. getSearchCategory compares while ignoring case, so "Series" still
            // selects the series list.
            title = title.substring(0,1).toUpperCase() + title.substring(1, title.length()).toLowerCase();
        }
        // Both values are set before the fragment is shown: initView reads mTitle, and
        // getSearchCategory reads both.
        fragment.mTitle = title;
        fragment.mSearchId = tagShowLabel;
        return fragment;
    }

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_result)
    RecyclerView mRvResult;

    /**
     * Created in initRecycleView and then used by initEvent for clicks and by getSearchCategory
     * for results, so it is null until initRecycleView has run.
     */
    private SearchResultAdapter mSearchResultAdapter;
    private String mTitle;
    /**
     * The label passed to build; when it is null or empty, no movie query is made unless the title
     * is the series category.
     */
    private String mSearchId;

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_category;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(mTitle);
        initRecycleView();
    }

    @Override
    protected void initData() {
        getSearchCategory();
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mSearchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come from the results list that getSearchCategory gives the adapter, so
                // each one is cast to ContentBean.
                ContentBean contentBean = (ContentBean) adapter.getData().get(position);
                //判断当前内容是否为Prime内容, 如果是则引导dp安装
                if(contentBean.getPackageList() != null && contentBean.getPackageList().size() == 1
                        && contentBean.getPackageList().contains("Prime")){

                    // Only a package list with exactly one entry equal to "Prime" reaches this
                    // branch: ["Prime"] does, while ["Prime", "Basic"] or a null list goes to the
                    // normal detail flow below.
                    String contentType;
                    String contentId;
                    if(contentBean.getSeriesTitle() == null){
                        contentType = contentBean.getSeriesName();
                        contentId = contentBean.getContentId();
                    } else {
                        contentType = contentBean.getSeriesTitle();
                        contentId = contentBean.getContentId();
                    }
                    // Both branches take the same content id; only contentType differs, holding
                    // the series title or, when there is none, the series name. Traced: no series
                    // title and no series name gives the content id with "Movie", while a series
                    // title "X" gives "X" with "TVSeries".
                    String contentIdSelf = contentType != null ? contentType : contentId;
                    String contentTypeSelf = contentType == null ? "Movie" : "TVSeries";
                    getDeepLink(contentIdSelf, contentTypeSelf);
                } else {

                    // For non-Prime items, a null series title means a movie, which opens its
                    // detail page directly; a series goes through getSeriesData so that the ticket
                    // product id is filled in first.
                    if (contentBean.getSeriesTitle() == null) {
                        //电影
                        contentBean.jumpToDetailPage(SearchCategoryFragment.this, "Search_Category");
                    } else {
                        //TVSeries类型直接跳转详情页会出现数据错乱
                        getSeriesData(contentBean);
                    }
                }

            }
        });
    }

    /**
     * Builds a share link from the id, passed through Uri.encode, and the type, asks
     * ShareShortenLinkModel to shorten it and, on success, passes the short link to
     * openVivaOneApp. No loading indicator is shown for this request.
     */
    private void getDeepLink(String contentId, String contentType){

        String longLink = "https://share.example/?contentId=" + Uri.encode(contentId) + "&contentType=" + contentType + "&utm_source=vmx&utm_campaign=cross_platform_" + "search";

        Observable createShortenLinkObservable = new ShareShortenLinkModel().createShortenLink(longLink);
        subscribeNetworkTask(createShortenLinkObservable, new DefaultObserver<CreateShortenLinkResponse>() {
            @Override
            public void onSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                String shortenLink = createShortenLinkResponse.getShortenLink();
                openVivaOneApp(shortenLink);
            }
        });
    }

    /**
     * When the package named below is installed, opens the given link in it by starting its named
     * splash activity with ACTION_MAIN and the link as the intent data. When the package lookup
     * throws NameNotFoundException, it opens the store listing instead. An
     * ActivityNotFoundException on either route shows an error dialog.
     */
    private void openVivaOneApp(String deeplink){
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo("com.ixnoria.vivaone", 0);
            try {
                if (ai != null) {
                    ComponentName componentName = new ComponentName("com.ixnoria.vivaone", "com.ixnoria.vivaone.activity.SplashActivity");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(componentName);
                    intent.setData(Uri.parse(deeplink).buildUpon().build());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        //使用浏览器打开
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                        startActivity(intent);
                    }
                }
            } catch (ActivityNotFoundException anfe) {
                // The dialog goes on the child fragment manager, and its OK listener does nothing,
                // so it carries no follow-up action.
                MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.","Error", "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show(getChildFragmentManager(), "SearchCategoryFragment");
            }
        } catch (PackageManager.NameNotFoundException e) {
            //未检测到该应用
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity returns null when no app handles market: URIs, so the same
                // intent is reused with the https store page, which a browser can open.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    //使用浏览器打开
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException anfe) {
                MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.","Error", "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show(getFragmentManager(), "SearchCategoryFragment");
            }
        }
    }



    /**
     * 获取series数据
     * @param contentBean
     */
    private void getSeriesData(final ContentBean contentBean) {
        // Shown before the request; onComplete and onError below hide it again.
        setLoadingVisibility(true);
        SeriesDetailModel seriesDetailModel = new SeriesDetailModel();
        // Queries by the item's series title, which is non-null here because only items with a
        // series title are routed to getSeriesData.
        Observable getDetail = seriesDetailModel.getDetail(contentBean.getSeriesTitle(), 100);
        subscribeNetworkTask(getDetail, new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean detailSeriesBean) {
                // A null response or an empty results list returns without navigating, so the tap
                // shows only the loading indicator.
                if(null == detailSeriesBean || null == detailSeriesBean.getResults() || 0 == detailSeriesBean.getResults().size()){
                    return;
                }
                // Only the first result's ticket product id is copied onto the tapped item, and
                // then its detail page opens.
                contentBean.setTicketProductId(detailSeriesBean.getResults().get(0).getTicketProductId());
                contentBean.jumpToDetailPage(SearchCategoryFragment.this, "Search_Category");
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
            }
        });
    }

    private void initRecycleView() {
        //横竖屏处理
        int spanCount = ScreenUtils.isScreenOriatationPortrait(getContext())? 3 : 4;
        // The span count is set here from the current orientation, 3 columns in portrait and 4
        // otherwise; onConfigurationChanged updates it on later rotations.
        mRvResult.setLayoutManager(new GridLayoutManager(mContext, spanCount){
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(c, attrs);
                ScreenUtils.getScreenWidth((Activity) mContext);
                return layoutParams;
            }
        });
        // Each item gets a bottom offset of 30 dp converted to pixels, which forms the gap between
        // grid rows; no side offsets are set.
        mRvResult.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //item的间隔
                outRect.bottom = ScreenUtils.dip2px(mContext, 30);
            }
        });
        // The adapter must exist before initEvent runs, because initEvent registers the item click
        // listener on it.
        mSearchResultAdapter = new SearchResultAdapter(R.layout.item_search_result);
        mRvResult.setAdapter(mSearchResultAdapter);
    }

    /**
     * 当configuration发生变化
     *
     * @param newConfig .
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mRvResult is null before binding and after unbind, and then a configuration change does
        // nothing here.
        if (mRvResult != null) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mRvResult.getLayoutManager();
            if(gridLayoutManager != null){
                // Landscape gives 4 columns and portrait 3, the same as initRecycleView; any other
                // orientation value keeps the current count.
                if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    gridLayoutManager.setSpanCount(4);
                } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridLayoutManager.setSpanCount(3);
                }
                // Items are bound again after the span change so each one is laid out under the
                // new column count.
                if (mSearchResultAdapter != null) {
                    mSearchResultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void getSearchCategory() {
        Observable modeObservable = null;
        // The series category is picked by title, ignoring case, and loads the home TV series list
        // without using mSearchId; any other title needs a non-empty label.
        if ("SERIES".equalsIgnoreCase(mTitle)) {
            modeObservable = new HomeListModel().getHomeTvSeries();
        } else {
            // With no label the method returns before the loading indicator is shown, and the grid
            // stays empty.
            if (TextUtils.isEmpty(mSearchId)) {
                return;
            }
            modeObservable = new HomeListModel().getSearchMovieList(mSearchId);
        }

        setLoadingVisibility(true);
        subscribeNetworkTask(modeObservable, new DefaultObserver<ContentListResp>() {

            @Override
            public void onSuccess(ContentListResp contentListResp) {
                // A null response or a null results list leaves the adapter's current data
                // unchanged.
                if (null == contentListResp || null == contentListResp.getResults()) return;
                // setNewData replaces what the adapter held, so a repeated load shows only the
                // latest results.
                mSearchResultAdapter.setNewData(contentListResp.getResults());
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                // The error first goes to DefaultObserver's own handling, and then the indicator
                // is hidden.
                super.onError(e);
                setLoadingVisibility(false);
            }
        });
    }
}
