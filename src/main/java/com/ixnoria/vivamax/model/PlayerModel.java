/*
 * Backs the player. It fetches playback details for full and preview play, download URLs and
 * series preview URLs, adds downloads, and posts Continue Watching state. Every call subscribes on
 * the IO scheduler, and every call except postContinueWatch also observes on the Android main
 * thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.bean.DownloadUrlRequest;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackPreviewRequest;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PlayerModel {
    public Observable<PlayBackDetailBean> getPlayBack(PlayBackRequest playBackRequest) {
        return HttpClient.getApiInterface().getPlayBackDetail(playBackRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same result type as getPlayBack, but built from a PlayBackPreviewRequest.
     */
    public Observable<PlayBackDetailBean> getPlayBackPreview(PlayBackPreviewRequest previewRequest) {
        return HttpClient.getApiInterface().getPlayBackPreviewDetail(previewRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only method here without observeOn, so its result arrives on an IO thread and
     * subscribers must switch to the main thread before touching views.
     */
    public Observable<PostContinueWatchResp> postContinueWatch(PostContinueWatchRequest postContinueWatchRequest) {
        return HttpClient.getApiInterface().postContinueWatch(postContinueWatchRequest).subscribeOn(Schedulers.io());
    }

    public Observable<PlayBackDetailBean> getDownloadUrl(DownloadUrlRequest request) {
        // Emits a PlayBackDetailBean, the same type as the playback calls, so the download URL is
        // read the same way.
        return HttpClient.getApiInterface().getDownloadUrl(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DownloadBean> addDownload(DownloadRequest request) {
        return HttpClient.getApiInterface().addDownload(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SeriesPreviewBean> getPreviewUrl(String video_id) {
        return HttpClient.getApiInterface().getPreviewUrl(video_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
