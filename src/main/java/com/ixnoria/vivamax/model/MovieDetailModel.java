/*
 * Loads movie and series detail and observes results on the Android main thread, so subscribers
 * can bind views directly.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MovieDetailModel {
    /**
     * Makes the same getMovieDetail call as getMovieDetail below, so either method gives the same
     * result.
     */
    public Observable<DetailBean> getDetail(String movie_id) {
        return HttpClient.getApiInterface().getMovieDetail(movie_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailBean> getMovieDetail(String movie_id) {
        return HttpClient.getApiInterface().getMovieDetail(movie_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailSeriesBean> getSeriesDetail(String tv_series_id) {
        // Passes a fixed 100 as the second argument of getSeriesDetail; callers cannot change it.
        return HttpClient.getApiInterface().getSeriesDetail(tv_series_id,100).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
