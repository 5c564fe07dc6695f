/*
 * Callbacks for the downloads screen: the download list, movie or series detail with a purchased
 * flag, authorization and geolock results, download updates, deletion and the home layout.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IDownloadView extends IBaseView {
    void getDownloadList(DownloadListBean downloadListBean);

    void getMovieDetailData(DetailBean.ResultsBean result, boolean isPurchased);

    void getSeriesDetailData(DetailSeriesBean.ResultsBean result, boolean isPurchased);

    void responAuth(boolean authSuccess);

    void responGeolock(String msg);

    void updateDownload(DownloadStateBean downloadStateBean);

    void updateDownloadError();

    /**
     * The download count is overloaded: it can come from a download list or from the user profile,
     * so implementers must handle both sources.
     */
    void getDownloadCount(DownloadListBean result);

    void getDownloadCount(UserProfileResp userProfileResp);

    void deleteDownload(String downloadId);

    void deleteDownloadError();

    void onHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> results);
}
