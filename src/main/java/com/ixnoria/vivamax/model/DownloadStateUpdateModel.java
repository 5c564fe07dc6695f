/*
 * Updates or deletes download records through the API. The two methods differ in threading: the
 * state update only subscribes on IO, while the delete also observes on the Android main thread,
 * so only its subscribers can touch views directly.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DownloadStateUpdateModel {

    //更新下载列表状态
    public Observable<DownloadStateBean> updateDownloadState(String id, DownloadStateRequest request) {
        return HttpClient.getApiInterface().updateDownload(id, request).subscribeOn(Schedulers.io());
    }

    //删除下载
    public Observable<DownloadBean> deleteDownload(DownloadRequest request) {
        return HttpClient.getApiInterface().deleteDownload(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
