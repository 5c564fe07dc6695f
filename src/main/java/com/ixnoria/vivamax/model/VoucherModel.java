/*
 * Posts voucher requests and reads the user wallet through the shared API interface, subscribing
 * on the io scheduler without switching back to the main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.UserWallet;
import com.ixnoria.vivamax.bean.VoucherBean;
import com.ixnoria.vivamax.bean.VoucherRequest;
import com.ixnoria.vivamax.http.HttpClient;
import com.ixnoria.vivamax.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class VoucherModel {
    public Observable<VoucherBean> postVoucher(VoucherRequest request) {
        return HttpClient.getApiInterface().postVoucher(request).subscribeOn(Schedulers.io());
    }

    public Observable<UserWallet> getUserWallet() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // Returns null, not an Observable, when the stored token is null, so callers must check
        // before subscribing. An empty token is still sent.
        if(sessionToken == null){
            return null;
        }
        return HttpClient.getApiInterface().getUserWallet(sessionToken).subscribeOn(Schedulers.io());
    }
}
