/*
 * Fetches the poster background from the shared API interface, running the request on the io
 * scheduler and delivering the PosterBean on the Android main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserOperateModel {
    public Observable<PosterBean> getPosterBackground() {
        return HttpClient.getApiInterface().getPosterUrl().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
