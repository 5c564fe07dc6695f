/*
 * Posts a ControlPinBean to the API and emits the ControlPinBean it gets back, subscribed on the
 * IO scheduler.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.ControlPinBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ControlPinModel {

    public Observable<ControlPinBean> postControlPin(ControlPinBean controlPinBean) {
        return HttpClient.getApiInterface().postControlPin(controlPinBean).subscribeOn(Schedulers.io());
    }
}
