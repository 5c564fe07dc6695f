/*
 * Callbacks for a series detail screen: series data and previews, authorization and geolock,
 * polls, ratings, watch list, VPN status, downloads and continue-watch; like callbacks come from
 * ILikeView.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ISeriesDetailView extends IBaseView, ILikeView {
    void getData(DetailSeriesBean result);

    /**
     * Preview episodes arrive as a ContentListResp, separate from the main DetailSeriesBean that
     * getData receives.
     */
    void getSeriesPreviewData(ContentListResp listResult);

    void getDataError(String msg);

    void responAuth(String code, boolean authSuccess);

    void responGeolock(String msg);

    void getPollSuccess(Poll result);

    void responseAvailable();

    void submitVoteSuccess(SubmitVoteResponse result);

    void submitVoteError(String msg);

    void getRatingListSuccess(RatingListBean result);

    void postRatingSuccess(RatingBean result);

    void getHomeSeriesData(ContentListResp result);

    /**
     * Continue-watch content comes paired with a ContentListResp in one call.
     */
    void getContinueWatchData(ContentBean contentBean, ContentListResp listResult);

    void onGetWatchListSuccess(List<ContentBean> dataList);

    void onHandleMyListSuccess(MyListResp myListResp);

    void onVpnStatus(String VPN_STATUS);

    void getDownloadCount(UserProfileResp userProfileResp);

    void updateDownload(DownloadStateBean downloadStateBean);

    void updateDownloadError();

    /**
     * A single series preview item arrives as a SeriesPreviewBean, unlike the list-based
     * getSeriesPreviewData.
     */
    void getSeriesPlayBackPreview(SeriesPreviewBean seriesItem);

    void getDownloadInfo(PlayBackDetailBean playBackDetailBean);

    /**
     * addDownloadRequest and addDownloadError are the success and failure outcomes of adding a
     * download; getDownloadInfo and getInfoError pair the same way for playback detail.
     */
    void addDownloadRequest(DownloadBean downloadBean);

    void addDownloadError();

    void getInfoError();
}
