/*
 * Sends an account deletion request through the client's no-cache API interface rather than
 * getApiInterface, and emits a SysInfoBean subscribed on the IO scheduler.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.DeleteAccountRequest;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DeleteAccountModel {

    public Observable<SysInfoBean> deleteAccount(DeleteAccountRequest request) {
        return HttpClient.getApiInterfaceNoCache().deleteAccount(request).subscribeOn(Schedulers.io());
    }
}
