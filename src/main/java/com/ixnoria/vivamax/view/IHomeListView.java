/*
 * Callbacks for the home screen: layout and prime layout, content rows, continue-watch and watch
 * lists, my-list changes, authorization, downloads and subscription-related signals.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IHomeListView extends IBaseView {
    void onHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> result);

    /**
     * The prime layout arrives together with an AdsBean in a single call.
     */
    void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> results, AdsBean adsBean);

    /**
     * There are two overloads here, and this one also carries a url string with the content lists.
     */
    void onHomeListSuccess(List<ContentListResp> result, String url);

    void onHomeListSuccess(List<ContentListResp> result);

    void onGetContinueWatchSuccess(List<ContentBean> dataList);

    void onGetWatchListSuccess(List<ContentBean> dataList);

    void onVpnStatus(String VPN_STATUS);

    void showWinbackDialog();

    void onHandleMyListSuccess(ContentBean content, int position, int myListStatus);

    /**
     * Reports series authorization together with the series detail and the list position it
     * applies to.
     */
    void responSeriesAuth(boolean success, DetailSeriesBean result, int position);

    void getDownloadList(DownloadListBean downloadListBean);

    void responAuth(boolean success, String location, ContentBean content);

    void responGeolock(String msg);

    void getResponSeries(DetailSeriesBean data);

    void onReset();

    void addSubscriptionRetrun();
}
