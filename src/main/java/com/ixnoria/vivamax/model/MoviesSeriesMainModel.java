/*
 * Wraps API requests for movie and series browsing, each returning an Observable whose
 * subscription runs on the io scheduler; callers still choose where results are observed.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class MoviesSeriesMainModel {

    public Observable<HomeLayoutListResp> genGenreTextList(String type) {
        // The match ignores case, so "TVSeries" also becomes "series", and other values pass
        // unchanged; a null type throws NullPointerException.
        if(type.equalsIgnoreCase("tvseries")){
            type = "series";
        }
        return HttpClient.getApiInterface().getHomeLayout(type)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ContentListResp> getCollectionList(String id, String collectionId){
        return HttpClient.getApiInterface().getCollectionList(id, collectionId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ContentListResp> getCollectionListForSearch(String search, String collectionId){
        return HttpClient.getApiInterface().getCollectionListForSearch(search, collectionId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<ContentListResp> getFreeList(String type){
        // Any value other than "movie" in any case, including unknown ones, maps to "Episode"; the
        // request always sends true as its first argument.
        if(type.equalsIgnoreCase("movie")){
            type = "Movie";
        } else {
            type = "Episode";
        }
        return HttpClient.getApiInterface().getFreeList(true,type).subscribeOn(Schedulers.io());
    }

    public Observable<ContentListResp> getHomeSeriesList(){
        return HttpClient.getApiInterface().getHomeTvSeries().subscribeOn(Schedulers.io());
    }
}
