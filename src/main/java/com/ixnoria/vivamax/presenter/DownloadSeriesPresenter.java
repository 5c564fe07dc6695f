/*
 * Drives a series downloads screen by turning view actions into network calls and handing the
 * results back to IDownloadSeriesView. Most methods show the loading indicator, build a request,
 * subscribe through subscribeNetworkTask with a DefaultObserver, and hide the indicator in onError
 * or onComplete. getWatchHistoryList merges the server's continue-watch list into the local
 * download records held by DbUtil. checkAuth leaves an authorized playback response in the static
 * playBackDetailBean for other code to read. getDownloadContentDetail either reports a delete to
 * analytics or passes the matched episode to the view, depending on its flag.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadStateUpdateModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IDownloadSeriesView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DownloadSeriesPresenter extends BasePresenter<IDownloadSeriesView> {

    public DownloadStateUpdateModel downloadStateUpdateModel;
    private HomeListModel homeListModel;
    private final PlayerModel mPlayerModel = new PlayerModel();
    /**
     * Static, so it is shared by every instance and outlives the presenter. checkAuth sets it to
     * null first and fills it only on an authorized response, so a null value after a check means
     * playback was refused or the call failed.
     */
    public static PlayBackDetailBean playBackDetailBean;


    public DownloadSeriesPresenter(Context context, IDownloadSeriesView view) {
        super(context, view);
        downloadStateUpdateModel = new DownloadStateUpdateModel();
        homeListModel = new HomeListModel();
    }

    /**
     * Reports a new download status for one item to the server; the content type is fixed to
     * "tvepisode", so this suits series episodes only. The result goes to mView.updateDownload and
     * errors go to updateDownloadError.
     */
    public void updateDowload(String downloadId, String contentId, String downloadStatus) {

        mView.setLoadingVisibility(true);
        DownloadStateRequest downloadStateRequest = DownloadRequestUtil.getDownloadStateRequest(contentId, downloadStatus, "tvepisode");

        // A null request means DownloadRequestUtil could not build one; the spinner shown above
        // must be hidden before returning or it stays on.
        if (downloadStateRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(downloadStateUpdateModel.updateDownloadState(downloadId, downloadStateRequest), new
                DefaultObserver<DownloadStateBean>() {
                    @Override
                    public void onSuccess(DownloadStateBean model) {
                        // Loading is not hidden here; onComplete does that.
                        mView.updateDownload(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.updateDownloadError();
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }
                });
    }

    /**
     * Asks the server to delete a download record and calls mView.deleteDownload on success.
     */
    public void deleteDownload(String contentId, String contentType) {

        mView.setLoadingVisibility(true);
        DownloadRequest downloadRequest = DownloadRequestUtil.getDownloadRequest(contentId, contentType);
        if (downloadRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(downloadStateUpdateModel.deleteDownload(downloadRequest), new
                DefaultObserver<DownloadBean>() {
                    @Override
                    public void onSuccess(DownloadBean model) {
                        mView.deleteDownload();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors other than the 404 case only hide the spinner; the view is not
                        // told that the delete did not happen.
                        mView.setLoadingVisibility(false);
                        // already gone on the server: treat as deleted
                        if(e.getMessage() != null && e.getMessage().contains("404")){
                            mView.deleteDownload();
                        }

                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }
                });
    }

    /**
     * Refreshes the resume positions of local downloads from the server's continue-watch list,
     * then tells the view to redraw. It returns early with no view callback when there is no view
     * or no session token.
     */
    public void getWatchHistoryList() {
        if (mView == null) {
            return;
        }

        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");

        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }

        subscribeNetworkTask(homeListModel.getContinueWatch(sessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp data) {
                // Matching is by content id. Example: local downloads A and B, and a server list
                // holding only A with resume time 120: A gets its duration and a last watch time
                // of 120 stored, and B gets 0. Each record is written back through
                // DbUtil.updateDownloadTask.
                List<DownloadTaskBean> downloadTaskBeanList = DbUtil.getDownloadList();

                if (data != null && data.getResults() != null) {

                    if (downloadTaskBeanList != null && downloadTaskBeanList.size() != 0) {

                        for (int i = 0; i < downloadTaskBeanList.size(); i++) {

                            boolean isContinueWatch = false;

                            for (ContentBean contentBean : data.getResults()) {

                                if (contentBean.getContentId().equals(downloadTaskBeanList.get(i).getContentId())) {

                                    isContinueWatch = true;

                                    downloadTaskBeanList.get(i).setDuration(TimeUtils.convertTimeToSeconds(contentBean.getDuration()));
                                    downloadTaskBeanList.get(i).setLastContinueWatchTime((long) contentBean.getResumeTime());
                                    DbUtil.updateDownloadTask(downloadTaskBeanList.get(i));
                                    // Stops at the first matching server entry, so a repeated
                                    // content id later in the response has no effect.
                                    break;
                                }
                            }

                            // not in the continue-watch list: reset the resume position
                            if (!isContinueWatch) {
                                downloadTaskBeanList.get(i).setLastContinueWatchTime(0);
                                DbUtil.updateDownloadTask(downloadTaskBeanList.get(i));
                            }

                        }


                    }
                }

                // Called even when the response or the local list is empty, so the view refreshes
                // after every successful fetch.
                mView.updateContinueWatch();

            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Requests a non-preview playback authorization for the content, sending the session token and
     * whether the device is on a mobile network.
     */
    public void checkAuth(String contentId, String contentType) {

        mView.setLoadingVisibility(true);

        playBackDetailBean = null;

        String sessionToken = (String) SPUtils.get("session_token", "");

        PlayBackRequest request = new PlayBackRequest();
        request.setPreview(false);
        request.setContentId(contentId);
        request.setContentType(contentType);
        request.setSessionToken(sessionToken);
        request.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(request), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                // A message means playback is refused, whether or not media came back; success
                // needs media present and no message. With no media and no message the view gets
                // no callback at all, and only the spinner is hidden in onComplete.
                if (playBackDetailBean.getMedia() == null) {
                    if (playBackDetailBean.getMessage() != null) {
                        mView.responGeolock(playBackDetailBean.getMessage());
                    }
                } else {

                    if (playBackDetailBean.getMessage() != null) {
                        mView.responGeolock(playBackDetailBean.getMessage());
                    } else {
                        // The parameter shadows the static field, so the class name is needed to
                        // store it there.
                        DownloadSeriesPresenter.playBackDetailBean = playBackDetailBean;
                        mView.responAuth(true);
                    }

                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                // The error's message, which can be null, is passed to responGeolock as the
                // reason.
                super.onError(e);
                mView.setLoadingVisibility(false);
                mView.responGeolock(e.getMessage());
            }

        });
    }

    /**
     * Looks up the series by content id and finds the episodes whose episode title equals
     * episodeName. With isDeleteDownload true a delete event is sent to analytics; otherwise the
     * episode goes to the view.
     */
    public void getDownloadContentDetail(String contentId, String episodeName, boolean isDeleteDownload) {

        MovieDetailModel detailModel = new MovieDetailModel();
        subscribeNetworkTask(detailModel.getSeriesDetail(contentId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean data) {

                if (data != null) {
                    if (data.getResults() != null && data.getResults().size() != 0) {
                        // The loop does not stop at a match, so every episode with that title is
                        // reported or delivered. When none matches the view gets no callback,
                        // unlike the empty and null cases, which pass null.
                        for (int i = 0; i < data.getResults().size(); i++) {
                            if (episodeName.equals(data.getResults().get(i).getEpisodeTitle())) {
                                if (isDeleteDownload) {//执行删除操作
                                    GtmData gtmData = new GtmData();
                                    // Series title and episode detail fill the series slots, the
                                    // movie-title slot is left empty, and the trigger is marked as
                                    // "user".
                                    gtmData.reportDeleteDownload(data.getResults().get(i).getContentId(), "TVSeries", GtmData.getSubType(data.getResults().get(i)), data.getResults().get(i).getGenre(),
                                            "", data.getResults().get(i).getSeriesTitle(), data.getResults().get(i).getEpisodeTitleDetail(),
                                            data.getResults().get(i).getRatings() + "", "user");

                                } else {
                                    mView.getSeriesDetailData(data.getResults().get(i));
                                }

                            }
                        }

                    } else {
                        mView.getSeriesDetailData(null);
                    }

                } else {
                    mView.getSeriesDetailData(null);
                }

            }

            @Override
            public void onError(Throwable e) {
                mView.getSeriesDetailData(null);
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                // The spinner is hidden here even though this method never shows it.
                super.onComplete();
                mView.setLoadingVisibility(false);
            }
        });
    }

}
