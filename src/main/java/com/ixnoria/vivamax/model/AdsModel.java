/*
 * Fetches ad data from the API client in three forms. Each returned Observable subscribes on the
 * RxJava IO scheduler and has no observeOn, so callers choose the thread results arrive on.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.bean.HomePortraitRequest;
import com.ixnoria.vivamax.bean.NewAdsBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class AdsModel {
    public Observable<AdsBean> getAdsData(String arenaId) {
        return HttpClient.getApiInterface().getAdsData(arenaId).subscribeOn(Schedulers.io());
    }

    /**
     * Takes a request body where getAdsData takes an arena id.
     */
    public Observable<NewAdsBean> getAdsDataNew(HomePortraitRequest request) {
        return HttpClient.getApiInterface().getAdsDataNew(request).subscribeOn(Schedulers.io());
    }

    public Observable<GamAdsBean> getGamAds() {
        return HttpClient.getApiInterface().getAdsList().subscribeOn(Schedulers.io());
    }
}
