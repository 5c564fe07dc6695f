/*
 * Lists the devices for a user id and removes a device by request. Both calls go through the
 * shared API interface and subscribe on the IO scheduler, leaving thread switching to subscribers.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.ListDevicesResp;
import com.ixnoria.vivamax.bean.RemoveDeviceBean;
import com.ixnoria.vivamax.bean.RemoveDeviceRequest;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DeviceModel {

    public Observable<RemoveDeviceBean> removeDevice(RemoveDeviceRequest request) {
        return HttpClient.getApiInterface().removeDevice(request).subscribeOn(Schedulers.io());
    }

    public Observable<ListDevicesResp> ListDevices(String userId) {
        return HttpClient.getApiInterface().ListDevices(userId).subscribeOn(Schedulers.io());
    }
}
