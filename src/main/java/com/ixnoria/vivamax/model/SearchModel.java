/*
 * Issues search and popular-list API requests, returning Observables subscribed on the io
 * scheduler so the network call starts off the calling thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchModel {

    public Observable<ContentListResp> searchQuery(String query, String type){
        return HttpClient.getApiInterface().searchQuery(query, type)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ContentListResp> getPopularList(){
        return HttpClient.getApiInterface().getPopularList().subscribeOn(Schedulers.io());
    }
}
