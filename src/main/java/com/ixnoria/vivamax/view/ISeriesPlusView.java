/*
 * Callbacks for a series-plus screen: series data and previews, continue-watch, watch list, rating
 * refresh and rating lists, authorization and geolock, VPN status, and likes through ILikeView.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ISeriesPlusView extends IBaseView, ILikeView {

    /**
     * Here the home series data is a single ContentBean rather than a ContentListResp.
     */
    void getHomeSeriesData(ContentBean result);

    void getSeriesPreviewData(ContentListResp listResult);

    void getContinueWatchData(ContentBean contentBean, ContentListResp listResult);

    void onGetWatchListSuccess(List<ContentBean> dataList);

    void onHandleMyListSuccess(MyListResp myListResp);

    void onRefreshRating(DetailSeriesBean.ResultsBean result);

    /**
     * Unlike the single-argument onVpnStatus in the other views, VPN status here also carries an
     * isRefresh flag.
     */
    void onVpnStatus(String VPN_STATUS, boolean isRefresh);

    void responseSeriesData(DetailSeriesBean listResult);

    void responAuth(String code, boolean authSuccess);

    void responGeolock(String msg);

    void getRatingListSuccess(RatingListBean result);

    void postRatingSuccess(RatingBean result);
}
