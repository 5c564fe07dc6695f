/*
 * Supplies search-screen data from the shared API interface. Recommendations come from the home
 * layout requested with the "search" key, and queries pass a type and a query string. Both
 * subscribe on the io scheduler with no observeOn, so callers that touch views must add their own
 * main-thread switch.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.http.HttpClient;
import com.ixnoria.vivamax.utils.ChangeLanguageHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchListModel {

    public SearchListModel() {
    }

    public Observable<HomeLayoutListResp> listSearchRecommend() {
        return HttpClient.getApiInterface().getHomeLayout("search").subscribeOn(Schedulers.io());
    }

    public Observable<ContentListResp> searchQuery(String type, String queryStr) {
        ChangeLanguageHelper.getAppLanguageString();
        return HttpClient.getApiInterface().searchQuery(type, queryStr).subscribeOn(Schedulers.io());
    }
}
