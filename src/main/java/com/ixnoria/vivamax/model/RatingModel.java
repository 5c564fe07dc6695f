/*
 * Wraps the rating endpoints of the shared API interface. One call fetches the ratings for a
 * content id and the other posts a rating request. Each returns an Observable that runs the
 * request on the io scheduler and delivers its result on the Android main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.RatingRequest;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RatingModel {

    public RatingModel() {
    }

    public Observable<RatingListBean> getRatingList(String contentId) {
        return HttpClient.getApiInterface().getRatingList(contentId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RatingBean> postRating(RatingRequest ratingRequest) {
        return HttpClient.getApiInterface().postRating(ratingRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
