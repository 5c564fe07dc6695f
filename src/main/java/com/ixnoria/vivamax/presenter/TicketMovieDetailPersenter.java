/*
 * Drives a movie detail screen's network work and hands each result to an ITicketView. Loading the
 * detail is a chain: getSystemTime fetches server info and passes its system time, or null, to
 * getDetail. getDetail stamps that time on the first result and, when that result lists ticket
 * product ids, routes through getProductList before the view's getData is called. Most other
 * methods read the stored session token, build a request, subscribe through subscribeNetworkTask
 * and toggle the loading indicator around it. getBlockData and checkVpn form a second chain that
 * reports a status string through onVpnStatus, and checkAuth keeps the last playback detail in a
 * static field.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.bean.DownloadUrlRequest;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeDeleteRequest;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.LikeRequest;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.RatingRequest;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.DownloadStateUpdateModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LikeModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.RatingModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ITicketView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TicketMovieDetailPersenter extends BasePresenter<ITicketView> {
    /**
     * One model per backend area, created with the presenter and reused for its calls. addMyList
     * and deleteMyList build a fresh WatchListModel only to create the request, and
     * createShortenLink builds its own ShareShortenLinkModel.
     */
    private MovieDetailModel mDetailModel = new MovieDetailModel();
    private WatchListModel mWatchListModel = new WatchListModel();
    private RatingModel mRatingModel = new RatingModel();
    private LikeModel mLikeModel = new LikeModel();
    private HomeListModel mHomeListModel = new HomeListModel();
    private PlayerModel mPlayerModel = new PlayerModel();
    private DownloadStateUpdateModel downloadStateUpdateModel = new DownloadStateUpdateModel();
    private DownloadListModel downloadListModel = new DownloadListModel();
    private LatestVersionModel latestVersionModel = new LatestVersionModel();
    /**
     * Cached profile, filled only by setProfile; it stays null until that method has run.
     */
    private ProfileBean mProfileBean;
    /**
     * Written only by checkAuth: cleared to null before each request and set to the response only
     * when that response carries no message. Because it is public static, it is shared by every
     * instance and outlives any one presenter.
     */
    public static PlayBackDetailBean playBackDetailBean;

    public TicketMovieDetailPersenter(Context context, ITicketView itvShowView) {
        super(context, itvShowView);
    }


    /**
     * Returns the cached profile, or null while none is cached.
     */
    public ProfileBean getProfileBean() {
        if (mProfileBean != null) {
            return mProfileBean;
        }

        return null;
    }

    public void setProfile() {
        // Reads the object stored under the profile key and casts it to ProfileBean; a different
        // non-null type stored there makes the cast throw.
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
    }


    /**
     * First step of loading details. It fetches system info with the session token, an empty
     * string when none is stored and not checked here, only to obtain the server time, then always
     * continues to getDetail. A failed call or a null response does not stop the load; getDetail
     * simply receives null as the time.
     */
    public void getSystemTime(String contentId) {
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        Observable<SysInfoBean> latestVersion = latestVersionModel.getLatestVersion(userToken);
        subscribeNetworkTask(latestVersion, new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean bean) {
                if (bean != null) {
                    getDetail(bean.getSystemTime(), contentId);
                } else {
                    getDetail(null, contentId);
                }
            }

            @Override
            public void onError(Throwable e) {
                getDetail(null, contentId);
            }
        });
    }


    /**
     * Loads the content detail. On success the system time is stored on the first result. If that
     * result has a non-empty ticket product id list, delivery is deferred to getProductList, which
     * calls getData itself once products are resolved. Otherwise getData is called here, preceded
     * by getAvailableTime when the response has no results at all. The loader is turned off in
     * onError and onComplete.
     */
    public void getDetail(String systemTime, String contentId) {
        mView.setLoadingVisibility(true);
        Observable<DetailBean> detail = mDetailModel.getDetail(contentId);
        // Unlike the other calls here, the threading is set explicitly: the work runs on the io
        // scheduler and the callbacks run on the Android main thread.
        subscribeNetworkTask(detail.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailBean>() {
            @Override
            public void onSuccess(DetailBean bean) {
                if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
                    bean.getResults().get(0).setSystemTime(systemTime);
                }
                // Example: results[0] with ticket ids [A] goes to getProductList. results[0] with
                // null or empty ids goes straight to getData. Null or empty results call
                // getAvailableTime(bean) and then getData(bean), where bean itself may be null.
                if (bean != null && bean.getResults() != null && bean.getResults().size() != 0 && bean.getResults().get(0).getTicketProductId() != null && bean.getResults().get(0).getTicketProductId().size() != 0) {
                    getProductList(bean, bean.getResults().get(0).getTicketProductId());
                } else {
                    if (bean == null || bean.getResults() == null || bean.getResults().size() == 0) {
                        mView.getAvailableTime(bean);
                    }

                    mView.getData(bean);
                }

            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.getDataError(ExceptionUtil.getHttpExceptionMessage(e));
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Without a session token nothing is requested and the view gets no callback; on success the
     * response's result list is passed on as is.
     */
    public void getMyList() {
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        Observable<ContentListResp> listRespObservable = mWatchListModel.getMyList(userToken);
        subscribeNetworkTask(listRespObservable, new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp response) {
                mView.onGetWatchListSuccess(response.getResults());
            }
        });
    }

    /**
     * Adds the content to the watch list as a Movie entry. The request is built by a separate
     * WatchListModel instance, while the call itself goes through mWatchListModel. Success uses
     * the same onHandleMyListSuccess callback as deleteMyList, and the loader is cleared in
     * onComplete.
     */
    public void addMyList(String mContentId) {
        mView.setLoadingVisibility(true);
        MyListRequest bean = new WatchListModel().convertToMyListBean(mContentId);
        bean.setContentType("Movie");
        Observable<MyListResp> addMyListObservable = mWatchListModel.addMyList(bean);
        subscribeNetworkTask(addMyListObservable, new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp resp) {
                mView.onHandleMyListSuccess(resp);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Mirror of addMyList that removes the Movie entry; it reports through the same
     * onHandleMyListSuccess callback.
     */
    public void deleteMyList(String mContentId) {
        mView.setLoadingVisibility(true);
        MyListRequest bean = new WatchListModel().convertToMyListBean(mContentId);
        bean.setContentType("Movie");
        Observable<MyListResp> observable = mWatchListModel.deleteMyList(bean);
        subscribeNetworkTask(observable, new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp resp) {
                mView.onHandleMyListSuccess(resp);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * The loader is shown before the token check, so the early return has to hide it again.
     */
    public void getRatingList() {
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.setLoadingVisibility(false);
            return;
        }

        Observable<RatingListBean> observable = mRatingModel.getRatingList(userToken);
        subscribeNetworkTask(observable, new DefaultObserver<RatingListBean>() {
            @Override
            public void onSuccess(RatingListBean bean) {
                mView.getRatingListSuccess(bean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }


    /**
     * Builds a RatingRequest from the arguments and the stored token. With no token it hides the
     * loader and returns, and the view gets no result callback.
     */
    public void postRating(String contentId, String contentType, float rate) {
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.setLoadingVisibility(false);
            return;
        }

        RatingRequest request = new RatingRequest();
        request.setContentId(contentId);
        request.setContentType(contentType);
        request.setRating(rate);
        request.setSessionToken(userToken);

        Observable<RatingBean> observable = mRatingModel.postRating(request);
        subscribeNetworkTask(observable, new DefaultObserver<RatingBean>() {
            @Override
            public void onSuccess(RatingBean bean) {
                mView.postRatingSuccess(bean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });

    }

    /**
     * Fetches the like state for one content item. Without a token it returns silently, unlike
     * postLike and deleteLike, which report onLikeRequestFailed.
     */
    public void getLike(String contentId, String contentType) {
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            return;
        }

        Observable<LikeListBean> likeListBeanObservable = mLikeModel.getLike(userToken, contentType, contentId);
        subscribeNetworkTask(likeListBeanObservable, new DefaultObserver<LikeListBean>() {
            @Override
            public void onSuccess(LikeListBean bean) {
                mView.onLikeLoaded(bean);
            }
        });
    }

    /**
     * Saves a like with the given value. A missing token, a server error and an unknown error all
     * end in onLikeRequestFailed, so every failure reaches the view through one callback.
     */
    public void postLike(String contentId, String contentType, int value) {
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.onLikeRequestFailed();
            return;
        }

        LikeRequest request = new LikeRequest(contentType, contentId, value, userToken);
        Observable<LikeBean> observable = mLikeModel.postLike(request);
        subscribeNetworkTask(observable, new DefaultObserver<LikeBean>() {
            @Override
            public void onSuccess(LikeBean bean) {
                mView.onLikeSaved(bean);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.onLikeRequestFailed();
            }


            @Override
            public void onUnKnowError(Throwable e) {
                mView.onLikeRequestFailed();
            }
        });
    }

    /**
     * Removes the like. On success onLikeSaved receives null rather than the response bean, and
     * failures are reported the same way as in postLike.
     */
    public void deleteLike(String contentId, String contentType) {
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.onLikeRequestFailed();
            return;
        }

        LikeDeleteRequest request = new LikeDeleteRequest(contentType, contentId, userToken);
        Observable<LikeBean> observable = mLikeModel.deleteLike(request);
        subscribeNetworkTask(observable, new DefaultObserver<LikeBean>() {
            @Override
            public void onSuccess(LikeBean bean) {
                mView.onLikeSaved(null);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.onLikeRequestFailed();
            }


            @Override
            public void onUnKnowError(Throwable e) {
                mView.onLikeRequestFailed();
            }
        });
    }


    /**
     * Looks up continue-watching data for one content id and returns at once when mView is null.
     * Without a token the view gets (false, null). On success the flag is true even when no entry
     * matches.
     */
    public void getWatchHistoryList(String id) {
        if (mView == null) {
            return;
        }
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.getContinueWatchData(false, null);
            mView.setLoadingVisibility(false);
            return;
        }
        Observable<ContentListResp> listRespObservable = mHomeListModel.getContinueWatch(userToken);
        subscribeNetworkTask(listRespObservable, new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp response) {
                if (response != null) {
                    List<ContentBean> beans = response.getResults();
                    ContentBean item = null;
                    // The loop has no break, so when several entries share the id the last one
                    // wins: entries [X, Y(id), Z(id)] yield Z. If none match, item stays null.
                    for (ContentBean bean : beans) {
                        if (bean.getContentId().equals(id)) {
                            item = bean;
                        }
                    }
                    mView.getContinueWatchData(true, item);

                }
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.getContinueWatchData(false, null);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Requests playback authorisation for non-preview playback and sends whether the device is on
     * a mobile network. The static playBackDetailBean is cleared first, so a failed or
     * message-bearing check leaves it null. The token is not checked; an empty string is sent when
     * none is stored.
     */
    public void checkAuth(String mId, String mContentType) {
        mView.setLoadingVisibility(true);
        playBackDetailBean = null;
        String userToken = (String) SPUtils.get("session_token", "");
        PlayBackRequest request = new PlayBackRequest();
        request.setPreview(false);
        request.setContentId(mId);
        request.setContentType(mContentType);
        request.setSessionToken(userToken);
        request.setMobileNetwork(NetworkUtil.isMobile(mContext));

        Observable<PlayBackDetailBean> observable = mPlayerModel.getPlayBack(request);
        subscribeNetworkTask(observable, new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean bean) {
                // Both branches act the same way: whatever the media value, a non-null message
                // goes to responGeolock, and only a response without a message is stored and
                // reported as responAuth(null, true).
                if (bean.getMedia() == null) {
                    if (bean.getMessage() != null) {
                        mView.responGeolock(bean.getMessage());
                    } else {
                        playBackDetailBean = bean;
                        mView.responAuth(null, true);
                    }
                } else {
                    if (bean.getMessage() != null) {
                        mView.responGeolock(bean.getMessage());
                    } else {
                        playBackDetailBean = bean;
                        mView.responAuth(null, true);
                    }

                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                // Errors also go to responGeolock, with the exception message as the text.
                super.onError(e);
                mView.setLoadingVisibility(false);
                mView.responGeolock(e.getMessage());
            }

        });
    }

    /**
     * Requests a download URL for a Movie. Success passes the PlayBackDetailBean to
     * getDownloadInfo, and failure hides the loader and calls getInfoError.
     */
    public void getDownloadUrl(String contentId) {
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.setLoadingVisibility(false);
            return;
        }

        DownloadUrlRequest request = new DownloadUrlRequest();
        request.setContentId(contentId);
        request.setSessionToken(userToken);
        request.setContentType("Movie");
        Observable<PlayBackDetailBean> urlBeanObservable = mPlayerModel.getDownloadUrl(request);
        subscribeNetworkTask(urlBeanObservable, new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean bean) {
                mView.getDownloadInfo(bean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.getInfoError();
            }
        });
    }

    /**
     * Reports a download state change. DownloadRequestUtil builds the request with the lowercase
     * type movie, unlike the Movie used elsewhere here. When it returns null, the update is
     * skipped and only the loader is hidden.
     */
    public void updateDowload(String downloadId, String contentId, String downloadState) {
        mView.setLoadingVisibility(true);
        DownloadStateRequest downloadStateRequest = DownloadRequestUtil.getDownloadStateRequest(contentId, downloadState, "movie");
        if (downloadStateRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        Observable<DownloadStateBean> downloadStateBeanObservable = downloadStateUpdateModel.updateDownloadState(downloadId, downloadStateRequest);
        subscribeNetworkTask(downloadStateBeanObservable, new DefaultObserver<DownloadStateBean>() {
            @Override
            public void onSuccess(DownloadStateBean bean) {
                mView.updateDownload(bean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.updateDownloadError();
            }
        });
    }

    /**
     * Fetches the purchase history. No request is made when there is no view or no token.
     */
    public void getPurchaseList() {
        if (mView == null) {
            return;
        }
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(userToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        Observable<PurchaseHistorybean> purchaseBeanObservable = downloadListModel.getPurchaseHistory(userToken);
        subscribeNetworkTask(purchaseBeanObservable, new DefaultObserver<PurchaseHistorybean>() {
            @Override
            public void onSuccess(PurchaseHistorybean bean) {
                mView.getPurchaseHistory(bean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Chooses the status string for onVpnStatus. With a country ISO code present and checkvpn
     * true, a true LocalBlockUtils.getBlockState leads to checkVpn, while false yields not_ph.
     * With checkvpn false the result is an empty string. A missing country chain or any error
     * yields not_ph.
     */
    public void getBlockData() {
        mView.setLoadingVisibility(true);
        String userToken = (String) SPUtils.get("session_token", "");
        Observable<SysInfoBean> latestVersion = latestVersionModel.getLatestVersion(userToken);
        subscribeNetworkTask(latestVersion, new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean bean) {
                if (bean != null && bean.getCountry() != null && bean.getCountry().getCountry() != null) {
                    if (bean.isCheckvpn()) {
                        if (LocalBlockUtils.getBlockState(bean.getCountry().getCountry().getIso_code())) {
                            checkVpn();
                        } else {
                            mView.onVpnStatus("not_ph");
                        }
                    } else {
                        mView.onVpnStatus("");
                    }

                } else {
                    mView.onVpnStatus("not_ph");
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("not_ph");
            }
        });
    }


    /**
     * Asks the server whether a VPN is in use. Only a non-null response with isVpn false gives an
     * empty string; a true flag, a null body or an error all give open_vpn.
     */
    public void checkVpn() {
        Observable<SysInfoBean> vpnStatus = latestVersionModel.getVpnStatus();
        subscribeNetworkTask(vpnStatus, new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean bean) {
                if (bean != null) {
                    if (bean.isVpn()) {
                        mView.onVpnStatus("open_vpn");
                    } else {
                        mView.onVpnStatus("");
                    }
                } else {
                    mView.onVpnStatus("open_vpn");
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("open_vpn");
            }
        });
    }

    /**
     * Resolves the ticket's product ids into product beans, then fills the first detail result and
     * calls getData. It relies on bean having at least one result, which getDetail checks before
     * calling it.
     */
    public void getProductList(DetailBean bean, List<String> subIdList) {
        List<PurchaseProductBean.ResultsBean> resultsBeanList = new ArrayList<>();
        Observable<PurchaseProductBean> purchaseHistorybeanObservable = downloadListModel.getProduct();
        subscribeNetworkTask(purchaseHistorybeanObservable, new DefaultObserver<PurchaseProductBean>() {
            @Override
            public void onSuccess(PurchaseProductBean success) {
                // keep the products whose subscription id is one of the ticket's product ids, in ticket order
                if (success != null && success.getResults() != null) {
                    // Example: ids [A, B] against products [B, C, A] give [A, B]. An id with no
                    // product is skipped, and a repeated id adds its product twice.
                    for (int x = 0; x < subIdList.size(); x++) {
                        for (int i = 0; i < success.getResults().size(); i++) {
                            if (subIdList.get(x).equals(success.getResults().get(i).getSubs_id())) {
                                resultsBeanList.add(success.getResults().get(i));
                                break;
                            }
                        }
                    }
                }
                // The view gets the list even when it is empty, and the same list object is then
                // set on the first result before getData is called.
                mView.onProductList(resultsBeanList);
                bean.getResults().get(0).setResultsList(resultsBeanList);
                mView.getData(bean);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the detail is still delivered, only without a product list.
                mView.getData(bean);
            }
        });
    }

    /**
     * The result goes to the supplied callback rather than to mView, and only while a view is
     * attached; errors get no handling of their own here.
     */
    public void createShortenLink(String contentId, ICreateShortenLinkCallback createShortenLinkCallback) {
        subscribeNetworkTask(new ShareShortenLinkModel().createShortenLink(contentId), new DefaultObserver<CreateShortenLinkResponse>() {
            @Override
            public void onSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                if (mView != null) {
                    createShortenLinkCallback.onCreateShortenLinkSuccess(createShortenLinkResponse);
                }
            }
        });
    }
}
