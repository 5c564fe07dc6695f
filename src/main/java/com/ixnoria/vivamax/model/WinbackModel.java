/*
 * Wraps the win-back offer calls on the shared API interface: reading the promotion plan as a
 * SubscriptionBean, checking whether an offer is eligible for a given request, and fetching the
 * offer list. Each request runs on the io scheduler and delivers its result on the Android main
 * thread, so subscribers can update views directly.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.EligibleRequest;
import com.ixnoria.vivamax.bean.EligibleResponse;
import com.ixnoria.vivamax.bean.OfferBean;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WinbackModel {
    public Observable<SubscriptionBean> getPromationPlan() {
        return HttpClient.getApiInterface().getPromationPlan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<EligibleResponse> checkOfferIsEligible(EligibleRequest eligibleRequest) {
        return HttpClient.getApiInterface().checkOfferIsEligible(eligibleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<OfferBean>> getOfferData() {
        return HttpClient.getApiInterface().getAllOffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
