/*
 * Serves a search screen: it loads recommended layouts, runs delayed text searches, refreshes
 * bundle data held by TicketDetailUtils and creates share links. Each of these goes through
 * subscribeNetworkTask, and results go to the ISearchListView or to a callback. Only the search
 * keeps state. mSearchDisposable holds the latest search subscription, so a new query or
 * cancelSearchQuery can dispose the previous one before its delay ends.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.SearchListModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ISearchListView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchListPresenter extends BasePresenter<ISearchListView> {

    private SearchListModel mSearchListModel;
    private HomeListModel mHomeListMode;
    /**
     * Holds the latest search subscription; a new search or cancelSearchQuery disposes it.
     */
    private Disposable mSearchDisposable;

    public SearchListPresenter(Context context, ISearchListView view) {
        super(context, view);
        mSearchListModel = new SearchListModel();
        mHomeListMode = new HomeListModel();
    }

    /**
     * Drops null layouts and layouts whose item count is 0 before passing the list on. A null
     * results list is passed on as null. Errors are ignored, so the view gets no call.
     */
    public void listSearchRecommend() {
        subscribeNetworkTask(mSearchListModel.listSearchRecommend(), new DefaultObserver<HomeLayoutListResp>() {
            @Override
            public void onSuccess(HomeLayoutListResp homeLayoutListResp) {
                List<HomeLayoutListResp.HomeLayoutBean> homeLayoutBeans = homeLayoutListResp.getResults();
                if (homeLayoutBeans != null) {
                    List<HomeLayoutListResp.HomeLayoutBean> showLayoutBeans = new ArrayList<>();
                    for (HomeLayoutListResp.HomeLayoutBean layoutBean : homeLayoutBeans) {
                        if (layoutBean != null && layoutBean.getItemCount() != 0) {
                            showLayoutBeans.add(layoutBean);
                        }
                    }
                    homeLayoutListResp.setResults(showLayoutBeans);
                }
                mView.onListSearchRecommendSuccess(homeLayoutListResp.getResults());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Calls at 0 ms and 300 ms dispose the first timer, so only the second query is searched, at
     * about 800 ms. An empty query throws inside flatMap and reaches the empty onError, so the
     * view gets nothing and keeps its previous results.
     */
    public void searchQuery(final String query) {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // Debounce: run the search 500 ms after the last call
        subscribeNetworkTask(Observable.timer(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<ContentListResp>>() {
                    @Override
                    public ObservableSource<ContentListResp> apply(Long aLong) throws Exception {
                        if (TextUtils.isEmpty(query) || query.length() < 1) {
                            throw new Exception("short word");
                        }
                        return mSearchListModel.searchQuery(query, null);
                    }
                }),
                new DefaultObserver<ContentListResp>() {
                    @Override
                    public void onDisposable(Disposable disposable) {
                        super.onDisposable(disposable);
                        // Saved so that the next searchQuery or cancelSearchQuery can cancel this
                        // pending or running search.
                        mSearchDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(ContentListResp contentListResp) {
                        // The query is passed back with the results so the view knows which text
                        // they answer.
                        mView.onSearchQuerySuccess(contentListResp.getResults(), query);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

    }

    /**
     * Pushes the bundle list into TicketDetailUtils rather than the view. A null response, null
     * results or an error leave the stored data untouched.
     */
    public void getBundleData(){
        subscribeNetworkTask(mHomeListMode.getBundleList(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp bundleListResp) {
                if(bundleListResp != null && bundleListResp.getResults() != null){
                    TicketDetailUtils.refreshBundleData(bundleListResp.getResults());
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void cancelSearchQuery() {
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
    }

    /**
     * The callback is invoked only while mView is non-null. No onError override is given here.
     */
    public void createShortenLink(String contentId, ICreateShortenLinkCallback createShortenLinkCallback){
        ShareShortenLinkModel mContentDetailModel = new ShareShortenLinkModel();
        subscribeNetworkTask(mContentDetailModel.createShortenLink(contentId), new DefaultObserver<CreateShortenLinkResponse>() {

            @Override
            public void onSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                if (null != mView) {
                    createShortenLinkCallback.onCreateShortenLinkSuccess(createShortenLinkResponse);
                }
            }

        });
    }
}
