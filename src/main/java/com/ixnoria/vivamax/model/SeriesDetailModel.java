/*
 * Fetches series details for a series title and season id from the shared API interface, running
 * the request on the io scheduler and delivering the result on the Android main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SeriesDetailModel {
    /**
     * TrailerAutoPlayModel calls this with season id 1 to read season-level settings.
     */
    public Observable<DetailSeriesBean> getDetail(String seriesTitle, int seasonId) {
        return HttpClient.getApiInterface().getSeriesDetail(seriesTitle, seasonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailSeriesBean> getDetail(int count, String seriesTitle, int seasonId){
        return HttpClient.getApiInterface().getSeriesDetail(seriesTitle, seasonId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
