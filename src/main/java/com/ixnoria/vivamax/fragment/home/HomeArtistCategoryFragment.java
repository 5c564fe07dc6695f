/*
 * Shows a three-column grid of content items from one of two sources: a person's name, whose
 * matches are fetched by search, or a supplied collection bean, shown with its portrait image and
 * Featured/A–Z sort toggles. The build factory that was called decides which field is set, and
 * initView checks each field to pick the source. initEvent wires the sort toggles, the back button
 * and item taps. A tapped item offered only in the "Prime" package is turned into a shortened
 * cross-app link that opens another app package or its store listing. Other items open their
 * detail page, after a series-detail fetch when they belong to a series.
 */
package com.ixnoria.vivamax.fragment.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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
import com.ixnoria.vivamax.model.SearchListModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeArtistCategoryFragment extends BaseFragment {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_result)
    RecyclerView mRvResult;
    @BindView(R.id.iv_collection)
    ImageView mIvCollection;
    @BindView(R.id.tv_featured)
    TextView mTvFeatured;
    @BindView(R.id.tv_a_z)
    TextView mTvAZ;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Set only by build(String); when non-null, initView titles the screen with it and runs the
     * search.
     */
    private String mPeople;
    /**
     * Set only by build(ContentBean); its items, title and portrait image fill the screen.
     */
    private ContentBean contentBean;
    /**
     * Remembers the active mode so setResultItems can reapply it when the list is replaced; it
     * starts false, which gives Featured order.
     */
    private boolean mSortAlphabetically;
    /**
     * Holds items in the order they were received, and is never sorted itself, so switching back
     * to Featured restores the original order.
     */
    private final List<ContentBean> mFeaturedItems = new ArrayList<>();

    /**
     * Person mode: the name is kept in a plain field that initView reads, so this instance must be
     * the one that gets attached.
     */
    public static HomeArtistCategoryFragment build(String people) {
        HomeArtistCategoryFragment fragment = new HomeArtistCategoryFragment();
        fragment.mPeople = people;
        return fragment;
    }

    public static HomeArtistCategoryFragment build(ContentBean contentBean) {
        HomeArtistCategoryFragment fragment = new HomeArtistCategoryFragment();
        fragment.contentBean = contentBean;
        return fragment;
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search_category;
    }

    @Override
    protected void initView() {
        // Must run first, because setResultItems and getArtistCategory both write into
        // mSearchResultAdapter, which stays null until initRecycleView creates it.
        initRecycleView();

        if (mPeople != null) {
            // The name goes on a second line under a fixed "Shows with" prefix.
            mTvTitle.setText("Shows with\n" + mPeople);
            getArtistCategory();
        }

        if (contentBean != null) {
            mTvTitle.setText(contentBean.getTitle());
            setResultItems(contentBean.getItems());
            // The collection image and both sort toggles are made visible only in collection mode.
            mIvCollection.setVisibility(View.VISIBLE);
            mTvFeatured.setVisibility(View.VISIBLE);
            mTvAZ.setVisibility(View.VISIBLE);

            String imagePortrait = contentBean.getImagePortrait();
            GlideUtils.loadImage(mIvCollection, R.mipmap.glide_default_bg_portrait, imagePortrait,
                    new BitmapTransformation[]{new CenterCrop()});
        }

    }

    @Override
    protected void initEvent() {
        // Featured restores the received order and A–Z sorts by title; both rebuild the adapter
        // list from mFeaturedItems.
        mTvFeatured.setOnClickListener(v -> setSortAlphabetically(false));
        mTvAZ.setOnClickListener(v -> setSortAlphabetically(true));

        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSearchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data, which is the sorted copy, so the position
                // matches the tile that was shown.
                ContentBean bean = (ContentBean) adapter.getData().get(position);

                /*如果当前节目包只有Prime，使用分享链接跳转到Vivaone*/
                if (bean.getPackageList() != null && bean.getPackageList().size() == 1 && bean.getPackageList().contains("Prime")) {

                    // Only items whose package list has exactly one entry, "Prime", get here; the
                    // series title is preferred, then the series name.
                    String seriesTitle1 = null;
                    if (bean.getSeriesTitle() != null){
                        seriesTitle1 = bean.getSeriesTitle();
                    }else {
                        seriesTitle1 = bean.getSeriesName();
                    }
                    String title = seriesTitle1;
                    String ticketProductId = bean.getContentId();
                    // When there is neither a series title nor a series name, the content id is
                    // sent as the link's contentId instead.
                    if (title == null){
                        title = ticketProductId;
                    }
                    // The type is decided from the series fields, not from the id fallback: a
                    // series name "X" with no series title gives TVSeries "X", while both names
                    // null gives Movie with the content id.
                    String contentType = "TVSeries";
                    if (seriesTitle1 == null){
                        contentType = "Movie";
                    }
                    getDeepLink(title, contentType);
                    return;
                }

                // Items with no series title open directly; series items first need a ticket
                // product id from the series-detail request.
                if (bean.getSeriesTitle() == null) {
                    bean.jumpToDetailPage(HomeArtistCategoryFragment.this, "Search_Category");
                    return;
                }
                getSeriesData(bean);

            }
        });
    }

    /**
     * Copies the items, so later changes to the caller's list are not seen; a null list gives an
     * empty grid.
     */
    private void setResultItems(List<ContentBean> items) {
        mFeaturedItems.clear();
        if (items != null) {
            mFeaturedItems.addAll(items);
        }
        setSortAlphabetically(mSortAlphabetically);
    }

    /**
     * Always sorts a fresh copy of mFeaturedItems, never the stored list. Titles are compared
     * ignoring case, and empty titles go last, so "b", "", "A" becomes "A", "b", "". It then marks
     * the active toggle as selected and scrolls back to the top.
     */
    private void setSortAlphabetically(boolean sortAlphabetically) {
        mSortAlphabetically = sortAlphabetically;
        List<ContentBean> sortedItems = new ArrayList<>(mFeaturedItems);
        if (sortAlphabetically) {
            Collections.sort(sortedItems, (left, right) -> {
                String leftTitle = getSortTitle(left);
                String rightTitle = getSortTitle(right);
                if (leftTitle.isEmpty()) {
                    return rightTitle.isEmpty() ? 0 : 1;
                }
                if (rightTitle.isEmpty()) {
                    return -1;
                }
                return leftTitle.compareToIgnoreCase(rightTitle);
            });
        }
        mSearchResultAdapter.setNewData(sortedItems);
        mTvFeatured.setSelected(!sortAlphabetically);
        mTvAZ.setSelected(sortAlphabetically);
        mRvResult.scrollToPosition(0);
    }

    /**
     * Series items use the series name, or the series title when the name is null, and other items
     * use the plain title. For example, series title "S1" with series name "Show" sorts as "Show";
     * a null bean or a null title sorts as "".
     */
    private String getSortTitle(ContentBean bean) {
        if (bean == null) {
            return "";
        }
        String title = null;
        if (bean.getSeriesTitle() != null) {
            title = bean.getSeriesName() != null ? bean.getSeriesName() : bean.getSeriesTitle();
        } else {
            title = bean.getTitle();
        }
        return title == null ? "" : title.trim();
    }

    private void getDeepLink(String itemName, String contentType) {
        // Only the item name is URI-encoded; contentType is always one of the two fixed words set
        // in the click handler.
        String longLink = "https://share.mediahub.example/?contentId=" + Uri.encode(itemName) + "&contentType=" + contentType + "&utm_source=vmx&utm_campaign=cross_platform_search";

        // The long link is sent to the shortening service, and the short link it returns is what
        // gets opened.
        subscribeNetworkTask(new ShareShortenLinkModel().createShortenLink(longLink), new DefaultObserver<CreateShortenLinkResponse>() {
            @Override
            public void onSuccess(CreateShortenLinkResponse createShortenLinkBean) {
                String shortenUrl = createShortenLinkBean.getShortenLink();
                openVivaOneApp(shortenUrl);
            }
        });

    }

    /**
     * Starts the other package's splash activity with the short link as intent data. If that
     * package is not installed, it opens its store page with a market: URI, or a web store URL
     * when nothing handles market:. Any ActivityNotFoundException ends in an error dialog.
     */
    private void openVivaOneApp(String link) {
        try {
            // Throws NameNotFoundException when the package is absent, or was uninstalled with its
            // data kept, which routes to the outer store fallback.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo("com.ixnoria.vivaone", 0);
            try {

                if (info != null) {
                    ComponentName componentName = new ComponentName("com.ixnoria.vivaone", "com.ixnoria.vivaone.activity.SplashActivity");
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(componentName);

                    Uri uri = Uri.parse(link);
                    Uri.Builder builder = uri.buildUpon();
                    // buildUpon().build() with no changes gives a Uri equal to the parsed link.
                    Uri deepLinkUri = builder.build();
                    intent.setData(deepLinkUri);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity checks whether any installed app handles the market: scheme
                    // before starting it; if the web URL also finds no handler, startActivity
                    // throws and the catch below shows the dialog.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                        startActivity(intent);
                    }
                }

            } catch (ActivityNotFoundException e) {
                // This inner dialog is shown through the child fragment manager, while the outer
                // one below uses getFragmentManager.
                MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show(getChildFragmentManager(), "HomeArtistCategoryFragment");
            }
        } catch (PackageManager.NameNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e1) {
                MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show(getFragmentManager(), "HomeArtistCategoryFragment");
            }
        }
    }

    /**
     * The parameter shadows the field of the same name and is the tapped item. The request uses
     * its series title and 100. Empty or missing results end the request without navigating, while
     * onComplete and onError both clear the loading state. Otherwise the first result's ticket
     * product id is written onto the tapped adapter item before its detail page opens.
     */
    private void getSeriesData(ContentBean contentBean) {
        setLoadingVisibility(true);
        subscribeNetworkTask(new SeriesDetailModel().getDetail(contentBean.getSeriesTitle(), 100), new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean detailSeriesBean) {
                if (detailSeriesBean == null || detailSeriesBean.getResults() == null || detailSeriesBean.getResults().size() == 0) {
                    return;
                }
                DetailSeriesBean.ResultsBean data = detailSeriesBean.getResults().get(0);
                contentBean.setTicketProductId(data.getTicketProductId());

                contentBean.jumpToDetailPage(HomeArtistCategoryFragment.this, "Search_Category");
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

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void initRecycleView() {

        // Three columns; the override passes back the parent's layout params unchanged.
        mRvResult.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                ScreenUtils.getScreenWidth((Activity) mContext);
                return lp;
            }
        });

        mRvResult.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every tile a 30dp gap below it, converted to pixels for the current screen
                // density.
                outRect.bottom = ScreenUtils.dip2px(mContext, 30);
            }
        });

        mSearchResultAdapter = new SearchResultAdapter(R.layout.item_search_result);
        mRvResult.setAdapter(mSearchResultAdapter);

    }

    /**
     * Searches with a null first argument and the person's name. Results go straight to the
     * adapter and are not copied into mFeaturedItems, so the sort toggles do not reorder them. A
     * null response or a null result list leaves the grid as it was. onError runs the default
     * observer handling before hiding the loading view.
     */
    private void getArtistCategory() {
        setLoadingVisibility(true);
        subscribeNetworkTask(new SearchListModel().searchQuery(null, mPeople), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp searchBean) {
                if (searchBean == null || searchBean.getResults() == null) {
                    return;
                }

                mSearchResultAdapter.setNewData(searchBean.getResults());

            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setLoadingVisibility(false);
            }
        });
    }
}
