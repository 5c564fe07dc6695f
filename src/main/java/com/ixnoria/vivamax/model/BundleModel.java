/*
 * Fetches one bundle's detail by id. The request subscribes on the IO scheduler, so callers choose
 * the thread results arrive on.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class BundleModel {
        public Observable<BundleBean> getBundle(String bundle_id) {
            return HttpClient.getApiInterface().getBundleDetail(bundle_id).subscribeOn(Schedulers.io());
        }

}
