/*
 * Callbacks for a series download screen: series detail, authorization and geolock results,
 * download-state updates or errors, deletion outcomes, and a no-argument updateContinueWatch
 * signal.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.common.IBaseView;

public interface IDownloadSeriesView extends IBaseView {
    void getSeriesDetailData(DetailSeriesBean.ResultsBean result);

    void responAuth(boolean success);

    void responGeolock(String msg);

    void updateDownload(DownloadStateBean downloadStateBean);

    void updateDownloadError();

    void deleteDownload();

    void deleteDownloadError();

    void updateContinueWatch();
}
