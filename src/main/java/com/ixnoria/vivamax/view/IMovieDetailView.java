/*
 * Callbacks for a movie detail screen: detail load, authorization and geolock, polls and voting,
 * ratings, watch list, VPN status, downloads and continue-watch; like callbacks come from
 * ILikeView.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IMovieDetailView extends IBaseView, ILikeView {
    void getData(DetailBean result);

    void getDataError(String msg);

    /**
     * The authorization result carries a code string alongside the success flag.
     */
    void responAuth(String code, boolean authSuccess);

    void responGeolock(String msg);

    void getPollSuccess(Poll result);

    void submitVoteSuccess(SubmitVoteResponse result);

    void submitVoteError(String msg);

    void postRatingSuccess(RatingBean result);

    void getRatingListSuccess(RatingListBean result);

    void onGetWatchListSuccess(List<ContentBean> dataList);

    void onHandleMyListSuccess(MyListResp myListResp);

    void onVpnStatus(String VPN_STATUS);

    /**
     * addDownloadRequest and addDownloadError report adding a download, while updateDownload and
     * updateDownloadError report a DownloadStateBean change.
     */
    void addDownloadRequest(DownloadBean downloadBean);

    void addDownloadError();

    void updateDownload(DownloadStateBean downloadStateBean);

    void updateDownloadError();

    void getDownloadCount(UserProfileResp userProfileResp);

    /**
     * getDownloadInfo and getInfoError are the success and failure paths of the PlayBackDetailBean
     * download-info lookup.
     */
    void getDownloadInfo(PlayBackDetailBean playBackDetailBean);

    void getInfoError();

    /**
     * Delivers continue-watch content together with an isFirstTime flag.
     */
    void getContinueWatchData(boolean isFirstTime, ContentBean data);

}
