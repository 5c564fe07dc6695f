/*
 * Handles share links through the shared API interface. It creates a short link from a full link,
 * resolves a short link back, and fetches the deferred-link list. Each call runs on the io
 * scheduler and delivers its result on the Android main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.CreateShortenLinkBean;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DeferredLinkResponse;
import com.ixnoria.vivamax.bean.ParseShortenLinkResponse;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShareShortenLinkModel {

    public Observable<CreateShortenLinkResponse> createShortenLink(String link) {
        // The create endpoint takes a CreateShortenLinkBean rather than a bare string, so the link
        // is wrapped in one first.
        CreateShortenLinkBean bean = new CreateShortenLinkBean();
        bean.setLink(link);
        return HttpClient.getApiInterface().createShortenLink(bean)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ParseShortenLinkResponse> parseShortenLink(String shortenLink) {
        return HttpClient.getApiInterface().parseShortenLink(shortenLink)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits all deferred links as a single list rather than one item at a time.
     */
    public Observable<List<DeferredLinkResponse>> getDeferredLink() {
        return HttpClient.getApiInterface().getDeferredLink()
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }
}
