/*
 * Handles subscription purchase calls: posting and cancelling a purchase, reading purchase history
 * and restoring a login. Posting and cancelling observe on the Android main thread; history and
 * restore only subscribe on IO, so their results come back off the main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.ReStoreBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PurchaseModel {
    /*订阅*/

    public Observable<PurchaseBean> postPurchase(PurchaseRequest request) {
        return HttpClient.getApiInterface().postPurchase(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PurchaseBean> cancelPurchase(PurchaseRequest request) {
        // Takes the same PurchaseRequest type as postPurchase but calls requestCancelPurchase.
        return HttpClient.getApiInterface().requestCancelPurchase(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PurchaseHistorybean> getPurchaseHistory(String user_id) {
        return HttpClient.getApiInterface().getPurchaseHistory(user_id).subscribeOn(Schedulers.io());

    }

    public Observable<LoginBean> restoreLogin(ReStoreBean request) {
        // Emits a LoginBean, so a restore yields the same result type as LoginModel.login.
        return HttpClient.getApiInterface().reStoreLogin(request).subscribeOn(Schedulers.io());
    }


}
