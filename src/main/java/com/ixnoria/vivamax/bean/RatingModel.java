/*
 * Wraps the two rating API calls so that each request runs on the RxJava io scheduler and delivers
 * its result on the Android main thread. No request is sent until the returned Observable is
 * subscribed to.
 */
package com.ixnoria.vivamax.bean;

import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RatingModel {

    public Observable<RatingListBean> getRatingList(String token) {
        return HttpClient.getApiInterface().getRatingList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<RatingBean> postRating(RatingRequest request) {
        return HttpClient.getApiInterface().postRating(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
