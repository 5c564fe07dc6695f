/*
 * Drives the search screen: loads genre labels and per-genre collections, runs debounced text
 * searches, fetches the popular list, and reports analytics for series search hits. searchQuery
 * and cancelSearchQuery share mSearchDisposable, so a new query or a cancel drops any search still
 * waiting or running. Each result is forwarded unchanged to the matching ISearchView callback.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.MoviesSeriesMainModel;
import com.ixnoria.vivamax.model.SearchModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.view.ISearchView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchPresenter extends BasePresenter<ISearchView> {
    private MoviesSeriesMainModel mMoviesSeriesMainModel;
    private SearchModel mSearchModel;

    /**
     * Handle to the newest search subscription, set through onDisposable and disposed by the next
     * searchQuery or by cancelSearchQuery.
     */
    private Disposable mSearchDisposable;

    public SearchPresenter(Context mContext, ISearchView baseView) {
        super(mContext, baseView);
        mMoviesSeriesMainModel = new MoviesSeriesMainModel();
        mSearchModel = new SearchModel();
    }

    public void getGenreTextList(){
        mView.setLoadingVisibility(true);

        // Genre labels are requested with the "search" key; loading is hidden in onFinish.
        subscribeNetworkTask(mMoviesSeriesMainModel.genGenreTextList("search"),
                new DefaultObserver<HomeLayoutListResp>() {

                    @Override
                    public void onSuccess(HomeLayoutListResp resp) {
                        List<HomeLayoutListResp.HomeLayoutBean> genreList = resp.getResults();
                        mView.onGenreTextList(genreList);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.setLoadingVisibility(false);
                    }
                });
    }

    public void getGenreCollectionList(String genre, String serviceId) {
        // Removes the space after each comma before sending, e.g. "12, 34, 56" becomes "12,34,56".
        String ids = serviceId.replace(", ", ",");
        mView.setLoadingVisibility(true);

        subscribeNetworkTask(mMoviesSeriesMainModel.getCollectionListForSearch(genre, ids),
                new DefaultObserver<ContentListResp>() {

                    @Override
                    public void onSuccess(ContentListResp resp) {
                        List<ContentBean> data = resp.getResults();
                        mView.onGenreCollectionList(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.setLoadingVisibility(false);
                    }
                });
    }

    public void searchQuery(String query){
        // Disposing the earlier subscription cancels its pending timer, so only the latest query
        // is sent.
        if(null != mSearchDisposable){
            mSearchDisposable.dispose();
        }

        // 500 ms debounce: typing "a" and then "ab" within half a second disposes the "a" timer
        // before it fires, so only "ab" reaches the server.
        Observable<ContentListResp> observable =
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<ContentListResp>>() {
                    @Override
                    public ObservableSource<ContentListResp> apply(Long aLong) throws Exception {
                        // An empty or null query throws instead of searching, and the error goes
                        // to the empty onError, so the view gets no callback and keeps what it
                        // shows.
                        if(!TextUtils.isEmpty(query) && query.length() >= 1){
                            return mSearchModel.searchQuery(query, null);
                        }else{
                            throw new Exception("short word");
                        }
                    }
                });

        subscribeNetworkTask(observable,
                new DefaultObserver<ContentListResp>() {

                    @Override
                    public void onDisposable(Disposable disposable) {
                        super.onDisposable(disposable);
                        // Saves the handle so the next call or cancelSearchQuery can dispose this
                        // search.
                        mSearchDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(ContentListResp resp) {
                        mView.onSearchQuerySuccess(resp.getResults(), query);
                    }

                    // All search errors, including the "short word" one, are swallowed without
                    // telling the view.
                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    public void getPopularList() {
        subscribeNetworkTask(mSearchModel.getPopularList()
            .map(new Function<ContentListResp, List<ContentBean>>() {
                @Override
                public List<ContentBean> apply(ContentListResp resp) throws Exception {
                    return resp.getResults();
                }
            }),
            new DefaultObserver<List<ContentBean>>() {
                @Override
                public void onSuccess(List<ContentBean> contentList) {
                    mView.onPopularList(contentList);
                }
            });
    }

    public void requestSeriesData(final ContentBean contentBean){
        SeriesDetailModel durationModel = new SeriesDetailModel();
        // Looks up series details by the hit's series title, with 100 as the second argument, only
        // to choose the sub type for the analytics event.
        subscribeNetworkTask(durationModel.getDetail(contentBean.getSeriesTitle(),
            100) ,
            new DefaultObserver<DetailSeriesBean>() {
                @Override
                public void onSuccess(DetailSeriesBean result) {
                    // The sub type comes from the first detail result when there is one, otherwise
                    // from the search hit itself; the other event fields are the same in both
                    // branches.
                    if(null != result && null != result.getResults() && result.getResults().size() != 0){
                        new GtmData().reportGTMSearchResult(
                            contentBean.getContentId(),
                            "TVSeries",
                            contentBean.getGenre(), "",
                            contentBean.getSeriesTitle(),
                            contentBean.getEpisodeTitleDetail(),
                            GtmData.getSubType(result.getResults().get(0)));
                    } else {
                        new GtmData().reportGTMSearchResult(
                            contentBean.getContentId(),
                            "TVSeries",
                            contentBean.getGenre(), "",
                            contentBean.getSeriesTitle(),
                            contentBean.getEpisodeTitleDetail(),
                            GtmData.getSubType(contentBean));
                    }
                }
            });
    }

    /**
     * Drops a pending or running search, e.g. when the screen no longer needs results.
     */
    public void cancelSearchQuery(){
        if(null != mSearchDisposable){
            mSearchDisposable.dispose();
        }
    }
}
