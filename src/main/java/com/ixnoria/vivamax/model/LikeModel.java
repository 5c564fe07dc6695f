/*
 * Reads, adds and removes likes on a comment. All three calls subscribe on the IO scheduler and
 * observe on the Android main thread, so subscribers can update views directly.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeDeleteRequest;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.LikeRequest;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LikeModel {
    /**
     * Strings are passed on in the order device code, comment id, user id; swapping them still
     * compiles but sends the wrong values.
     */
    public Observable<LikeListBean> getLike(String device_code, String comment_id, String user_id) {
        return HttpClient.getApiInterface().getLike(device_code, comment_id, user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LikeBean> postLike(LikeRequest request) {
        return HttpClient.getApiInterface().postLike(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LikeBean> deleteLike(LikeDeleteRequest request) {
        return HttpClient.getApiInterface().deleteLike(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
