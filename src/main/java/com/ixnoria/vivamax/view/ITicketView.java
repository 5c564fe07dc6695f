/*
 * Callbacks for a ticket content screen: detail, authorization and geolock, ratings, watch list,
 * download count and state, available time, purchase history, product list, VPN status and
 * continue-watch, plus likes through ILikeView.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ITicketView extends IBaseView, ILikeView {
    void getData(DetailBean result);

    void getDataError(String msg);

    void responAuth(String code, boolean authSuccess);

    void responGeolock(String msg);

    void getRatingListSuccess(RatingListBean result);

    void postRatingSuccess(RatingBean result);

    void onGetWatchListSuccess(List<ContentBean> dataList);

    void onHandleMyListSuccess(MyListResp myListResp);

    void getDownloadCount(UserProfileResp userProfileResp);

    /**
     * The available time arrives as a full DetailBean, the same type that getData receives.
     */
    void getAvailableTime(DetailBean result);

    void getPurchaseHistory(PurchaseHistorybean result);

    void onVpnStatus(String VPN_STATUS);

    void updateDownload(DownloadStateBean downloadStateBean);

    void updateDownloadError();

    /**
     * getDownloadInfo and getInfoError are the success and failure paths for the
     * PlayBackDetailBean download info.
     */
    void getDownloadInfo(PlayBackDetailBean playBackDetailBean);

    void getInfoError();

    void onProductList(List<PurchaseProductBean.ResultsBean> results);

    /**
     * Continue-watch content arrives with an isFirstTime flag.
     */
    void getContinueWatchData(boolean isFirstTime, ContentBean data);
}
