/*
 * Supplies the content lists behind the home and detail screens: layouts, movie and series lists,
 * search, free titles, My List, Continue Watching, bundles and Casino Plus. Every method forwards
 * to one API interface call and subscribes on the IO scheduler without observeOn, so results come
 * back on an IO thread. The write calls that add to or delete from My List and delete from
 * Continue Watching all use MyListRequest as their body.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.CasinoPlusRequest;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class HomeListModel {

    /**
     * Passes null as the layout argument; getHomeLayoutByScreen supplies a screen name instead.
     */
    public Observable<HomeLayoutListResp> getHomeLayout() {
        return HttpClient.getApiInterface().getHomeLayout(null).subscribeOn(Schedulers.io());
    }

    public Observable<HomeLayoutListResp> getHomeLayoutByScreen(String screenHomeLayout) {
        return HttpClient.getApiInterface().getHomeLayoutByScreen(screenHomeLayout).subscribeOn(Schedulers.io());
    }

    /**
     * 视频List
     */
    public Observable<ContentListResp> getHomeMovieList(String pageNum, String categoryIds) {
        // Page number and category ids are both Strings, so callers convert numbers themselves;
        // for example, page 2 is passed as "2".
        return HttpClient.getApiInterface().getHomeMovieList(pageNum, categoryIds).subscribeOn(Schedulers.io());
    }

    /**
     * 搜索视频List
     */
    public Observable<ContentListResp> getSearchMovieList(String queryKey) {
        return HttpClient.getApiInterface().getSearchMovieList(queryKey).subscribeOn(Schedulers.io());
    }

    /**
     * 免费视频
     */
    public Observable<ContentListResp> getFreeList() {
        // Sends the boolean argument as true; callers cannot pass any other value.
        return HttpClient.getApiInterface().getFreeList(true).subscribeOn(Schedulers.io());
    }

    /**
     * 剧集List
     */
    public Observable<ContentListResp> getHomeTvSeries() {
        return HttpClient.getApiInterface().getHomeTvSeries().subscribeOn(Schedulers.io());
    }

    /**
     * 剧集List
     */
    public Observable<ContentListResp> detailGetHomeTvSeries() {
        // Differs from getHomeTvSeries only in the API method it calls; neither takes arguments.
        return HttpClient.getApiInterface().detailGetHomeTvSeries().subscribeOn(Schedulers.io());
    }

    /**
     * 剧集 Detail
     */
    public Observable<ContentListResp> getDetailPageTvSeries() {
        // Forwards to getDetailTvSeries, whose name differs from this method's.
        return HttpClient.getApiInterface().getDetailTvSeries().subscribeOn(Schedulers.io());
    }

    /**
     * 获取 MyList
     */
    public Observable<ContentListResp> getMyList(String userId) {
        return HttpClient.getApiInterface().getMyList(userId).subscribeOn(Schedulers.io());
    }

    /**
     * 添加 MyList
     */
    public Observable<MyListResp> addMyList(MyListRequest request) {
        return HttpClient.getApiInterface().addMyList(request).subscribeOn(Schedulers.io());
    }

    /**
     * 删除 MyList
     */
    public Observable<MyListResp> deleteMyList(MyListRequest request) {
        return HttpClient.getApiInterface().deleteMyList(request).subscribeOn(Schedulers.io());
    }

    /**
     * 获取 Continue Watching
     */
    public Observable<ContentListResp> getContinueWatch(String userId) {
        return HttpClient.getApiInterface().getContinueWatch(userId).subscribeOn(Schedulers.io());
    }

    /**
     * Bundle
     */
    public Observable<ContentListResp> getBundleList() {
        return HttpClient.getApiInterface().getBundleList().subscribeOn(Schedulers.io());
    }


    /**
     * Emits Object, so subscribers get no typed fields and must cast if they read the reply.
     */
    public Observable<Object> deleteContinueWatch(MyListRequest request) {
        return HttpClient.getApiInterface().deleteContinueWatch(request).subscribeOn(Schedulers.io());
    }

    /**
     * 获取 Casino
     */
    public Observable<ContentListResp> getCasinoPlus() {
        // Three overloads share this name. This one calls getHomeCasino with no user id.
        return HttpClient.getApiInterface().getHomeCasino().subscribeOn(Schedulers.io());
    }

    /**
     * Passes the user id to the getHomeCasino overload that takes one.
     */
    public Observable<ContentListResp> getCasinoPlus(String userId) {
        return HttpClient.getApiInterface().getHomeCasino(userId).subscribeOn(Schedulers.io());
    }

    /**
     * Although it shares the name, this overload calls verifyCasinoPlus with a request body and
     * emits a UserProfileResp instead of a content list.
     */
    public Observable<UserProfileResp> getCasinoPlus(CasinoPlusRequest request) {
        return HttpClient.getApiInterface().verifyCasinoPlus(request).subscribeOn(Schedulers.io());
    }
}
