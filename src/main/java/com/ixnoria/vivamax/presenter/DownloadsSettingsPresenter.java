/*
 * Handles download deletion from the downloads settings screen. deleteDownload tells the server to
 * drop a download record, and getDownloadContentDetail fetches content details only to send a
 * delete event to analytics. The view is a plain IBaseView, so the only feedback it gets is the
 * loading indicator; no result data ever reaches it.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.common.IBaseView;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadStateUpdateModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DownloadsSettingsPresenter extends BasePresenter {

    private DownloadStateUpdateModel downloadStateUpdateModel;

    public DownloadsSettingsPresenter(Context context, IBaseView view) {
        super(context, view);
        downloadStateUpdateModel = new DownloadStateUpdateModel();
    }

    /**
     * The spinner is hidden on success and on error alike, so the screen shows no sign of which
     * one happened.
     */
    public void deleteDownload(String contentId, String contentType) {
        mView.setLoadingVisibility(true);
        DownloadRequest downloadRequest = DownloadRequestUtil.getDownloadRequest(contentId, contentType);
        // A null request means none could be built; the spinner must be hidden before returning.
        if (downloadRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(downloadStateUpdateModel.deleteDownload(downloadRequest), new
                DefaultObserver<DownloadBean>() {
                    @Override
                    public void onSuccess(DownloadBean model) {
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);
                    }
                });
    }

    /**
     * Picks the detail endpoint from contentType: "movie" in any letter case uses the movie API,
     * and any other value, null included, is treated as a series. Only the first result is
     * reported. This method does not show the spinner, though its callbacks hide it.
     */
    public void getDownloadContentDetail(String contentType, String contentId, String episodeName) {

        if ("movie".equalsIgnoreCase(contentType)) {
            MovieDetailModel detailModel = new MovieDetailModel();
        subscribeNetworkTask(detailModel.getMovieDetail(contentId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailBean>() {
                    @Override
                    public void onSuccess(DetailBean data) {

                        if (data != null) {
                            if (data.getResults() != null && data.getResults().size() != 0) {
                                GtmData gtmData = new GtmData();
                                // Movie events put the title in the movie slot and leave the
                                // series and episode slots empty.
                                gtmData.reportDeleteDownload(data.getResults().get(0).getContentId(), "movie", GtmData.getSubType(data.getResults().get(0)), data.getResults().get(0).getGenre(),
                                        data.getResults().get(0).getTitle(), "", "",
                                        data.getResults().get(0).getRatings() + "", "user");
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.setLoadingVisibility(false);
                    }
                });
        } else {
            MovieDetailModel detailModel = new MovieDetailModel();
            subscribeNetworkTask(detailModel.getSeriesDetail(contentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()
            ), new DefaultObserver<DetailSeriesBean>() {
                @Override
                public void onSuccess(DetailSeriesBean data) {

                    if (data != null) {
                        if (data.getResults() != null && data.getResults().size() != 0) {
                            GtmData gtmData = new GtmData();
                            // The series branch reports the series title and episode detail
                            // instead, with the movie title left empty; an empty result list sends
                            // nothing.
                            gtmData.reportDeleteDownload(data.getResults().get(0).getContentId(), "TVSeries", GtmData.getSubType(data.getResults().get(0)), data.getResults().get(0).getGenre(),
                                    "", data.getResults().get(0).getSeriesTitle(), data.getResults().get(0).getEpisodeTitleDetail(),
                                    data.getResults().get(0).getRatings() + "", "user");
                        }

                    }

                }

                @Override
                public void onError(Throwable e) {
                    mView.setLoadingVisibility(false);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    mView.setLoadingVisibility(false);
                }
            });
        }

    }

}
