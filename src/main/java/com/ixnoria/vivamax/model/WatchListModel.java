/*
 * Manages the user's watch list through the shared API interface. It lists entries by type and
 * adds or deletes entries with a request built from a content id and the stored session token. It
 * also checks locally whether a title is already in a fetched list. Requests subscribe on the io
 * scheduler with no main-thread switch.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.http.HttpClient;
import com.ixnoria.vivamax.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WatchListModel {
    public Observable<ContentListResp> getMyList(String type) {
        return HttpClient.getApiInterface().getMyList(type).subscribeOn(Schedulers.io());
    }

    public Observable<MyListResp> addMyList(MyListRequest bean) {
        return HttpClient.getApiInterface().addMyList(bean).subscribeOn(Schedulers.io());
    }

    public Observable<MyListResp> deleteMyList(MyListRequest bean) {
        return HttpClient.getApiInterface().deleteMyList(bean).subscribeOn(Schedulers.io());
    }

    public MyListRequest convertToMyListBean(String contentId) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        MyListRequest bean = new MyListRequest();
        bean.setContentId(contentId);
        bean.setSessionToken(sessionToken);
        return bean;
    }

    public boolean isAddToMyList(List<ContentBean> list, String contentType, String contentName) {
        for (ContentBean bean : list) {
            // Matches on the bundle id when present, else on the content id for "Movie" and on the
            // series title otherwise. For example, a bean with no bundle id and series title "X"
            // matches contentName "X" for any non-Movie type. Both list and contentName must be
            // non-null, or a NullPointerException is thrown.
            String bundleId = (bean.getBundleId() != null) ? bean.getBundleId() : "Movie".equals(contentType) ? bean.getContentId() : bean.getSeriesTitle();
            if (contentName.equals(bundleId)) {
                return true;
            }
        }
        return false;
    }
}
