/*
 * Presenter behind the downloads screen; it reads the session token from shared preferences and
 * coordinates several models, the local download database and the view. getWatchHistoryList copies
 * continue-watching resume times and durations into the stored download tasks, then moves on to
 * getDownloadList whether or not the history call succeeded. Other methods report download state
 * changes and deletions to the server, load movie or series details, and check playback
 * authorization. Authorization keeps its result in a static field. addSubscription reconciles
 * Google Play purchases with the server when the profile shows no active subscription. Most calls
 * turn the loading indicator on at the start and off on error or completion.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.DownloadStateUpdateModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IDownloadView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DownloadPresenter extends BasePresenter<IDownloadView> {
    private final HomeListModel homeListModel;
    private final DownloadListModel downloadListModel;
    private final PlayerModel mPlayerModel;
    private final DownloadStateUpdateModel downloadStateUpdateModel;
    /**
     * Shared by all instances. checkAuth clears it at the start and sets it only when the playback
     * response carries media, so readers see null until an authorization succeeds.
     */
    public static PlayBackDetailBean playBackDetailBean;

    public DownloadPresenter(Context context, IDownloadView iDownloadView) {
        super(context, iDownloadView);
        homeListModel = new HomeListModel();
        downloadListModel = new DownloadListModel();
        mPlayerModel = new PlayerModel();
        downloadStateUpdateModel = new DownloadStateUpdateModel();
    }

    /**
     * Loads the home layout and hands its results list to the view. Loading is turned off on both
     * error and completion, so a failed request does not leave the indicator spinning.
     */
    public void getNewData() {
        mView.setLoadingVisibility(true);
        Observable<HomeLayoutListResp> layoutListRespObservable = homeListModel.getHomeLayout();
        subscribeNetworkTask(layoutListRespObservable, new DefaultObserver<HomeLayoutListResp>() {
            @Override
            public void onSuccess(HomeLayoutListResp layoutListResp) {
                mView.onHomeLayoutSuccess(layoutListResp.getResults());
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
     * Returns before touching the view when it is null. Without a session token it hides loading
     * and stops, so in that case the download list is not requested either.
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
        Observable<ContentListResp> contentListRespObservable = homeListModel.getContinueWatch(sessionToken);
        subscribeNetworkTask(contentListRespObservable, new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                // Local download tasks are read only after the history response arrives, so the
                // merge uses the latest database state.
                List<DownloadTaskBean> downloadTaskBeanList = DbUtil.getDownloadList();
                if (contentListResp != null && contentListResp.getResults() != null && downloadTaskBeanList != null && downloadTaskBeanList.size() != 0) {
                    // Each stored task is matched by content id against the continue-watching
                    // results. A match copies the duration, converted to seconds by TimeUtils, and
                    // the resume time. A task with no match gets its last watch time reset to 0.
                    // Either way the task is written back through DbUtil. For example, with stored
                    // tasks X and Y and a result for X resuming at 120, X gets 120 and Y gets 0.
                    for (int i = 0; i < downloadTaskBeanList.size(); i++) {
                        boolean isContain = false;
                        for (ContentBean contentBean : contentListResp.getResults()) {
                            // getContentId() is called on each result, so results need a non-null
                            // content id.
                            if (contentBean.getContentId().equals(downloadTaskBeanList.get(i).getContentId())) {
                                downloadTaskBeanList.get(i).setDuration(TimeUtils.convertTimeToSeconds(contentBean.getDuration()));
                                downloadTaskBeanList.get(i).setLastContinueWatchTime((long) contentBean.getResumeTime());
                                DbUtil.updateDownloadTask(downloadTaskBeanList.get(i));
                                isContain = true;
                                // Stops at the first matching result, so a duplicate content id in
                                // the results never overwrites the first match.
                                break;
                            }
                        }
                        if (!isContain) {
                            downloadTaskBeanList.get(i).setLastContinueWatchTime(0);
                            DbUtil.updateDownloadTask(downloadTaskBeanList.get(i));
                        }

                    }
                }
                // The download list is requested after the merge and also from onError, so the
                // list still loads when the history call fails.
                getDownloadList(DownloadRequestUtil.getUniqueId(mContext));
            }

            @Override
            public void onError(Throwable e) {
                getDownloadList(DownloadRequestUtil.getUniqueId(mContext));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * The unique argument chooses the view callback. A null value delivers the response as a
     * download count, and any other value delivers it as the download list. getWatchHistoryList
     * passes the device id from DownloadRequestUtil. Without a session token it hides loading and
     * returns.
     */
    public void getDownloadList(String unique) {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        Observable<DownloadListBean> downloadListBeanObservable = downloadListModel.getDownloadList(sessionToken, unique);
        subscribeNetworkTask(downloadListBeanObservable, new DefaultObserver<DownloadListBean>() {
            @Override
            public void onSuccess(DownloadListBean downloadListBean) {
                if (unique == null) {
                    mView.getDownloadCount(downloadListBean);
                } else {
                    mView.getDownloadList(downloadListBean);
                }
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
     * Builds a state request with the content type fixed to "movie". A null request from
     * DownloadRequestUtil ends the call right away, with loading hidden. Otherwise the response
     * goes to updateDownload, and failures hide loading and call updateDownloadError.
     */
    public void updateDowload(String downloadId, String contentId, String downloadStatus) {
        mView.setLoadingVisibility(true);
        DownloadStateRequest downloadStateRequest = DownloadRequestUtil.getDownloadStateRequest(contentId, downloadStatus, "movie");
        if (downloadStateRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        Observable<DownloadStateBean> downloadStateBeanObservable = downloadStateUpdateModel.updateDownloadState(downloadId, downloadStateRequest);
        subscribeNetworkTask(downloadStateBeanObservable, new DefaultObserver<DownloadStateBean>() {
            @Override
            public void onSuccess(DownloadStateBean downloadStateBean) {
                mView.updateDownload(downloadStateBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.updateDownloadError();
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Asks the server to delete the download. On success the view removes the content id. An error
     * whose message contains "404" is also reported as a deletion, so the view drops the item when
     * the server no longer has it. Any other error only hides loading.
     */
    public void deleteDownload(String contentId, String contentType) {
        mView.setLoadingVisibility(true);
        DownloadRequest downloadRequest = DownloadRequestUtil.getDownloadRequest(contentId, contentType);
        if (downloadRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        Observable<DownloadBean> downloadBeanObservable = downloadStateUpdateModel.deleteDownload(downloadRequest);
        subscribeNetworkTask(downloadBeanObservable, new DefaultObserver<DownloadBean>() {
            @Override
            public void onSuccess(DownloadBean downloadBean) {
                mView.deleteDownload(contentId);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                if (e.getMessage() != null && e.getMessage().contains("404")) {
                    mView.deleteDownload(contentId);
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });

    }

    /**
     * Runs only with a session token. It fetches the profile, and only when the profile lists no
     * active subscription does it look at Google Play purchases. If purchases exist, it posts the
     * first one belonging to this app; otherwise it falls back to the cached profile.
     */
    public void addSubscription() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        subscribeNetworkTask(downloadListModel.getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                if (userProfileResp.getActiveSubscriptions() == null || userProfileResp.getActiveSubscriptions().size() == 0) {

                    // Billing is initialized before the query, since queryPurchase reads from the
                    // same singleton.
                    BillingUtil.getInstance().initBuillingUtil("", MyApplication.sContext, null);
                    List<Purchase> purchases = BillingUtil.getInstance().queryPurchase();
                    if (purchases != null && purchases.size() != 0) {
                        PurchaseRequest purchaseRequest = new PurchaseRequest();
                        // Picks the first purchase whose package name equals this app's package,
                        // ignoring case, and skips the rest. Because of the break, at most one
                        // purchase is posted. The subscription id is the purchase's first SKU, or
                        // "" when it has none.
                        for (Purchase purchase : purchases) {
                            if (!purchase.getPackageName().equalsIgnoreCase(mContext.getPackageName())) {
                                continue;
                            }
                            purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
                            purchaseRequest.setSessionToken(sessionToken);
                            purchaseRequest.setSubscriptionId(purchase.getSkus().size() != 0 ? purchase.getSkus().get(0) : "");
                            purchaseRequest.setSubscriptionType("google");
                            break;
                        }
                        // The post is made only when a matching purchase set a purchase token.
                        if (purchaseRequest.getPurchaseToken() != null) {
                            // flatMap chains the calls: after the purchase post emits, a fresh
                            // profile is fetched with the same session token, so the observer
                            // below receives a profile rather than the purchase result.
                            subscribeNetworkTask(new SubscriptionModel().postSubscription(purchaseRequest).flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                                @Override
                                public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                                    String sessionToken = purchaseRequest.getSessionToken();
                                    Observable<UserProfileResp> userProfileRespObservable = new LoginModel().getUserProfile(sessionToken);
                                    return userProfileRespObservable;

                                }
                            }), new DefaultObserver<UserProfileResp>() {
                                @Override
                                public void onSuccess(UserProfileResp userProfileResp1) {
                                    if (userProfileResp1 != null) {
                                        // The profile is cached under "userprofileresp", then its
                                        // fields are copied into the saved "profile" bean, which
                                        // is created when none exists. The bean is stored back and
                                        // the profile is passed to the view's getDownloadCount.
                                        SPUtils.putObject("userprofileresp", userProfileResp1);
                                    }
                                    ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                                    if (profileBean == null) {
                                        profileBean = new ProfileBean();
                                    }
                                    profileBean.setDisplayname(userProfileResp1.getDisplayName());
                                    profileBean.setEmail(userProfileResp1.getEmail());
                                    profileBean.setMobileNumber(userProfileResp1.getMobileNumber());
                                    profileBean.setReceive(userProfileResp1.isIsReceive());
                                    profileBean.setGender(userProfileResp1.getGender());

                                    profileBean.setBirthday(userProfileResp1.getBirthday());
                                    profileBean.setUid(userProfileResp1.getUid());
                                    profileBean.setSubscription(userProfileResp1.getSubscription());
                                    profileBean.setUser_id(userProfileResp1.getUser_id());
                                    profileBean.setMainAccountId(userProfileResp1.getMainAccountId());
                                    profileBean.setActiveSubscriptions(userProfileResp1.getActiveSubscriptions());
                                    profileBean.setPendingSubscriptions(userProfileResp1.getPendingSubscriptions());
                                    profileBean.setSubscription(userProfileResp1.getSubscription());
                                    SPUtils.putObject("profile", profileBean);
                                    mView.getDownloadCount(userProfileResp1);

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    } else {
                        // With no purchases to post, the view gets the cached profile, but only
                        // when one was stored earlier.
                        UserProfileResp resp = (UserProfileResp) SPUtils.getObject("userprofileresp");
                        if (resp != null) {

                            mView.getDownloadCount(resp);
                        }
                    }
                }
            }
        });
    }

    /**
     * A contentType containing "movie" loads movie detail; any other value loads series detail, so
     * contentType must be non-null. An empty result list or a failure gives the view null. The
     * isDeleted flag is passed through to the view unchanged in every case.
     */
    public void getDownloadContentDetail(String contentType, String contentId, boolean isDeleted) {
        if (contentType.contains("movie")) {
            subscribeNetworkTask(new MovieDetailModel().getMovieDetail(contentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailBean>() {
                @Override
                public void onSuccess(DetailBean detailBean) {
                    if (detailBean != null && detailBean.getResults().size() != 0) {
                        mView.getMovieDetailData(detailBean.getResults().get(0), isDeleted);
                    } else {
                        mView.getMovieDetailData(null, isDeleted);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mView.getMovieDetailData(null, isDeleted);
                    mView.setLoadingVisibility(false);
                }

                @Override
                public void onComplete() {
                    // Keeps DefaultObserver's own completion handling before hiding the loading
                    // indicator.
                    super.onComplete();
                    mView.setLoadingVisibility(false);
                }
            });
        } else {
            subscribeNetworkTask(new MovieDetailModel().getSeriesDetail(contentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailSeriesBean>() {
                @Override
                public void onSuccess(DetailSeriesBean detailSeriesBean) {
                    if (detailSeriesBean != null && detailSeriesBean.getResults() != null && detailSeriesBean.getResults().size() != 0) {
                        mView.getSeriesDetailData(detailSeriesBean.getResults().get(0), isDeleted);
                    } else {
                        mView.getSeriesDetailData(null, isDeleted);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mView.getSeriesDetailData(null, isDeleted);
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

    /**
     * Clears the shared playback detail first, then requests playback for the content, with
     * preview off and a flag saying whether the handset is on mobile data. A response without
     * media goes to responGeolock with the server's message, which may be null. A response with
     * media is stored and the view gets responAuth(true). Request errors pass their exception
     * message to responGeolock.
     */
    public void checkAuth(String contentId, String contentType) {

        mView.setLoadingVisibility(true);
        playBackDetailBean = null;
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(sessionToken);
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(playBackRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                if (playBackDetailBean.getMedia() == null) {
                    if (playBackDetailBean.getMessage() != null) {
                        mView.responGeolock(playBackDetailBean.getMessage());
                    } else {
                        mView.responGeolock(playBackDetailBean.getMessage());
                    }

                } else {
                    // Qualified with the class name because the callback parameter has the same
                    // name as the static field.
                    DownloadPresenter.playBackDetailBean = playBackDetailBean;


                    mView.responAuth( true);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.responGeolock(e.getMessage());

            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

}
