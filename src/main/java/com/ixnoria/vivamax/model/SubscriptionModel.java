/*
 * Wraps the subscription calls on the shared API interface: posting a purchase request, reading
 * the current subscription, and looking up a pending invitation by a string argument. Each
 * Observable subscribes on the io scheduler and delivers on the Android main thread, so
 * subscribers may update views directly.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionModel {
    public Observable<PurchaseBean> postSubscription(PurchaseRequest purchaseRequest) {
        return HttpClient.getApiInterface().postSubscription(purchaseRequest).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Despite the method name, this calls getSubscription and emits a SubscriptionBean.
     */
    public Observable<SubscriptionBean> getPurchase() {
        return HttpClient.getApiInterface().getSubscription().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SysInfoBean> getPendingInvitation(String str) {
        return HttpClient.getApiInterface().getPendingInvitation(str).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
