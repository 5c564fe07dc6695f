/*
 * Groups account-screen requests: the download list, download state updates, the user profile, the
 * subscription product list and purchase history. Each method wraps one API interface call and
 * subscribes on the IO scheduler without observeOn, so results arrive on an IO thread and UI code
 * must switch to the main thread itself.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DownloadListModel {

    //下载列表
    public Observable<DownloadListBean> getDownloadList(String userId, String token) {
        return HttpClient.getApiInterface().getDownloadList(userId, token).subscribeOn(Schedulers.io());
    }

    //更新下载列表状态
    public Observable<DownloadStateBean> updateDownloadState(String id, DownloadStateRequest request) {
        // Same endpoint as DownloadStateUpdateModel.updateDownloadState; the id goes to the API as
        // its own argument, apart from the request body.
        return HttpClient.getApiInterface().updateDownload(id, request).subscribeOn(Schedulers.io());
    }

    //获取个人信息
    public Observable<UserProfileResp> getUserProfile(String userId) {
        // Same call as LoginModel.getUserProfile.
        return HttpClient.getApiInterface().getUserProfile(userId).subscribeOn(Schedulers.io());
    }

    //获取订阅产品列表
    public Observable<PurchaseProductBean> getProduct() {
        return HttpClient.getApiInterface().getPurchaseProduct().subscribeOn(Schedulers.io());
    }

    //获取订阅历史
    public Observable<PurchaseHistorybean> getPurchaseHistory(String user_id) {
        return HttpClient.getApiInterface().getPurchaseHistory(user_id).subscribeOn(Schedulers.io());
    }
}
