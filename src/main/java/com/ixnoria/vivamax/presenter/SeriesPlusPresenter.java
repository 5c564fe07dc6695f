/*
 * Drives a TV series detail screen by calling model classes that return RxJava streams,
 * subscribing through subscribeNetworkTask and pushing every result to the ISeriesPlusView held by
 * BasePresenter. The main load is a chain: getPreviewPlaybackDetail, then getSystemTime, then
 * getSeriesDetail with isRefresh true, then getProductList, then getPurchaseList, which hands the
 * assembled DetailSeriesBean to responseSeriesData. Most steps move on to the next one even when
 * their own request fails, so the view still gets partial data. The chain shares
 * seriesPreviewBean, which the first step writes and getSeriesDetail reads. checkAuth fills the
 * static playBackDetailBean. Other methods handle my list, likes, ratings, continue-watching,
 * region and VPN checks and share links, and most of them read the session token from SPUtils on
 * each call.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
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
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.fragment.detail.TicketSeriesFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LikeModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.RatingModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ISeriesPlusView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for one ISeriesPlusView; every network callback below reports to mView, and only some
 * paths check it for null first.
 */
public class SeriesPlusPresenter extends BasePresenter<ISeriesPlusView> {

    /**
     * Model instances are created once per presenter and reused, although several methods below
     * build fresh WatchListModel, PlayerModel, LatestVersionModel or DownloadListModel instances
     * for single calls.
     */
    private final SeriesDetailModel mSeriesModel = new SeriesDetailModel();
    private final RatingModel mRatingModel = new RatingModel();
    private final LikeModel mLikeModel = new LikeModel();
    private final HomeListModel mHomeListModel = new HomeListModel();
    private final WatchListModel mWatchListModel = new WatchListModel();
    private final LatestVersionModel mLatestVersionModel = new LatestVersionModel();

    private final PlayerModel mPlayerModel = new PlayerModel();

    /**
     * Lazily loaded copy of the stored profile; it is read by getProfileBean and replaced only by
     * setProfile.
     */
    private ProfileBean mProfileBean;
    /**
     * Token cache used only by getSessionToken; the request methods read SPUtils directly, so they
     * always see the currently stored token.
     */
    private String sessionToken;

    /**
     * Static, so one value is shared by every presenter instance; checkAuth clears it before each
     * request and sets it only when the playback response has media and no message.
     */
    public static PlayBackDetailBean playBackDetailBean;

    /**
     * Written by getPreviewPlaybackDetail on success and never cleared, so if a later preview
     * fetch fails, the earlier preview contents are still attached by getSeriesDetail.
     */
    private SeriesPreviewBean seriesPreviewBean;

    public SeriesPlusPresenter(Context context, ISeriesPlusView view) {
        super(context, view);
    }


    /**
     * Loads the profile from storage on first use and then returns the cached object until
     * setProfile replaces it.
     */
    public ProfileBean getProfileBean() {
        if (mProfileBean == null) {
            mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        }
        return mProfileBean;
    }

    /**
     * Forces a re-read of the stored profile and discards the cached one.
     */
    public void setProfile() {
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so while the stored token is empty, storage is
     * read again on every call.
     */
    public String getSessionToken() {
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = (String) SPUtils.get("session_token", "");
        }
        return sessionToken;
    }

    /**
     * With isRefresh true this is a step of the full load and passes the bean on to
     * getProductList. With isRefresh false it only refreshes the rating from the first result. The
     * title is sent to getDetail together with the fixed value 100.
     */
    public void getSeriesDetail(String systemTime, String title, boolean isRefresh) {
        //详情
        mView.setLoadingVisibility(true);
        // Only this request sets its own io and main-thread schedulers here, so the callbacks
        // below run on the main thread and can touch the view.
        subscribeNetworkTask(mSeriesModel.getDetail(title, 100)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new DefaultObserver<DetailSeriesBean>() {
                    @Override
                    public void onSuccess(DetailSeriesBean bean) {
                        if (isRefresh) {
                            // Refresh path: it continues only when at least one result exists, and
                            // then stores the preview contents, product ids and system time on the
                            // bean before products are fetched.
                            if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
                                if (seriesPreviewBean != null) {
                                    bean.setContents(seriesPreviewBean.getResults());
                                }
                                // The product ids come from TicketSeriesFragment.getList(), and
                                // getProductList matches them against the product catalogue.
                                bean.setProductList(TicketSeriesFragment.getList());
                                bean.setSystemTime(systemTime);
                                getProductList(bean, bean.getProductList());
                            } else {
                                // Empty detail ends the load here: loading is hidden and
                                // responseSeriesData is never called.
                                mView.setLoadingVisibility(false);
                            }
                        } else {
                            // Non-refresh path: a null or empty result is ignored, and otherwise
                            // only the first entry reaches onRefreshRating.
                            if (bean == null || bean.getResults() == null || bean.getResults().size() == 0) {
                                return;
                            }
                            mView.onRefreshRating(bean.getResults().get(0));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure hides loading and ends the chain without calling
                        // responseSeriesData.
                        mView.setLoadingVisibility(false);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                }
        );
    }

    /**
     * Fetches the user's ratings and passes the whole list to getRatingListSuccess; the request is
     * skipped when no token is stored.
     */
    public void getRatingList() {
        mView.setLoadingVisibility(true);
        final String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) return;
        subscribeNetworkTask(mRatingModel.getRatingList(token)
                , new DefaultObserver<RatingListBean>() {
                    @Override
                    public void onSuccess(RatingListBean ratingListBean) {
                        mView.getRatingListSuccess(ratingListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Finds the continue-watching entry for contentId and returns it together with the full list,
     * so the view can show resume state.
     */
    public void getWatchHistoryList(final String contentId) {
        // 继续观看
        if (mView != null) {
            mView.setLoadingVisibility(true);
        }
        String token = (String) SPUtils.get("session_token", "");
        // Without a token the view receives (null, null), the same result as a failed request, and
        // no network call is made.
        if (TextUtils.isEmpty(token)) {
            mView.setLoadingVisibility(false);
            mView.getContinueWatchData(null, null);
            return;
        }

        subscribeNetworkTask(mHomeListModel.getContinueWatch(token)
                , new DefaultObserver<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp ContentListResp) {
                        if (ContentListResp != null) {
                            ContentBean result = null;
                            // The loop has no break, so the last entry whose contentId equals the
                            // argument wins; for example, with two matching entries the second is
                            // passed. result stays null when nothing matches.
                            for (ContentBean resultsBean : ContentListResp.getResults()) {
                                if (resultsBean.getContentId().equals(contentId)) {
                                    result = resultsBean;
                                }
                            }
                            mView.getContinueWatchData(result, ContentListResp);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported exactly like the no-token case, with both arguments
                        // null.
                        mView.getContinueWatchData(null, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    //add
    public void addMyList(String contentId) {

        // Builds the request through a new WatchListModel and forces the content type to
        // "TVSeries". Loading is hidden in onComplete on success or in onError on failure.
        mView.setLoadingVisibility(true);
        MyListRequest myListRequest = new WatchListModel().convertToMyListBean(contentId);
        myListRequest.setContentType("TVSeries");


        subscribeNetworkTask(mWatchListModel.addMyList(myListRequest)
                , new DefaultObserver<MyListResp>() {
                    @Override
                    public void onSuccess(MyListResp mylistResp) {
                        // Add and delete both report through onHandleMyListSuccess, so the
                        // response object is what tells the view the new state.
                        mView.onHandleMyListSuccess(mylistResp);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);

                    }
                }
        );

    }

    /**
     * Mirrors addMyList with the same "TVSeries" request and the same success callback; it
     * overrides no error handler, so failures go to DefaultObserver's default handling.
     */
    public void deleteMyList(String contentId) {                                 //delete myList
        mView.setLoadingVisibility(true);
        MyListRequest myListRequest = new WatchListModel().convertToMyListBean(contentId);
        myListRequest.setContentType("TVSeries");
        subscribeNetworkTask(mWatchListModel.deleteMyList(myListRequest),
                new DefaultObserver<MyListResp>() {
                    @Override
                    public void onSuccess(MyListResp mylistResp) {
                        mView.onHandleMyListSuccess(mylistResp);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }
                }
        );
    }

    /**
     * Entry point of the full detail load. Success stores the preview for getSeriesDetail, and
     * both success and error continue to getSystemTime, so a missing preview never blocks the
     * page.
     */
    public void getPreviewPlaybackDetail(String contentId) {
        mView.setLoadingVisibility(true);
        PlayerModel playerModel = new PlayerModel();
        subscribeNetworkTask(playerModel.getPreviewUrl(contentId)
                , new DefaultObserver<SeriesPreviewBean>() {

                    @Override
                    public void onSuccess(SeriesPreviewBean seriesPreviewBean) {
                        // The qualified name is needed because the callback parameter has the same
                        // name as the field.
                        SeriesPlusPresenter.this.seriesPreviewBean = seriesPreviewBean;
                        getSystemTime(contentId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getSystemTime(contentId);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * Fetches server info with the stored token, which may be empty, only to take its system time,
     * then starts the refresh detail load. A null bean or an error still continues, passing a null
     * time.
     */
    public void getSystemTime(String contentId) {
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        LatestVersionModel latestVersionModel = new LatestVersionModel();
        subscribeNetworkTask(latestVersionModel.getLatestVersion(token)
                , new DefaultObserver<SysInfoBean>() {
                    @Override
                    public void onSuccess(SysInfoBean sysInfoBean) {
                        if (sysInfoBean != null) {
                            getSeriesDetail(sysInfoBean.getSystemTime(), contentId, true);
                        } else {
                            getSeriesDetail(null, contentId, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getSeriesDetail(null, contentId, true);
                    }
                }
        );
    }

    /**
     * Loads the user's list and passes only its results; nothing is requested without a token.
     */
    public void getMyList() {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) return;
        subscribeNetworkTask(
                mWatchListModel.getMyList(token)
                , new DefaultObserver<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp resp) {
                        List<ContentBean> contentBeanList = resp.getResults();
                        mView.onGetWatchListSuccess(contentBeanList);
                    }
                }
        );
    }

    /**
     * Decides the region or VPN status for playback and reports it through onVpnStatus with
     * isTrailer passed back unchanged. Missing country data or an error gives "not_ph". When
     * checkvpn is off the result is "". When it is on, a country LocalBlockUtils reports as
     * blocked goes on to checkVpn, and any other country gives "not_ph".
     */
    public void getBlockData(final boolean isTrailer) {
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");

        subscribeNetworkTask(
                mLatestVersionModel.getLatestVersion(token)
                , new DefaultObserver<SysInfoBean>() {
                    @Override
                    public void onSuccess(SysInfoBean bean) {
                        if (bean != null && bean.getCountry() != null && bean.getCountry().getCountry() != null) {
                            if (bean.isCheckvpn()) {
                                // Example: with checkvpn true and an ISO code for which
                                // getBlockState returns true, the answer depends on checkVpn; if
                                // it returns false, the view gets "not_ph" at once.
                                boolean isBlock = LocalBlockUtils.getBlockState(bean.getCountry().getCountry().getIso_code());
                                if (isBlock) {
                                    checkVpn(isTrailer);
                                } else {
                                    mView.onVpnStatus("not_ph", isTrailer);
                                }
                            } else {
                                mView.onVpnStatus("", isTrailer);
                            }
                        } else {
                            mView.onVpnStatus("not_ph", isTrailer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onVpnStatus("not_ph", isTrailer);
                    }
                });

    }

    /**
     * Only a non-null response with isVpn false yields ""; a VPN, a null response or any error all
     * yield "open_vpn".
     */
    public void checkVpn(final boolean isTrailer) {
        subscribeNetworkTask(
                mLatestVersionModel.getVpnStatus()
                , new DefaultObserver<SysInfoBean>() {
                    @Override
                    public void onSuccess(SysInfoBean sysInfoBean) {

                        if (sysInfoBean != null) {
                            if (sysInfoBean.isVpn()) {
                                mView.onVpnStatus("open_vpn", isTrailer);
                            } else {
                                mView.onVpnStatus("", isTrailer);
                            }
                        } else {
                            mView.onVpnStatus("open_vpn", isTrailer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onVpnStatus("open_vpn", isTrailer);
                    }
                }
        );
    }

    /**
     * Requests full (non-preview) playback info for the content, including whether the device is
     * on a mobile network. It clears the shared static first, so a failed or refused attempt
     * leaves it null.
     */
    public void checkAuth(String contentId, final String contentType) {
        mView.setLoadingVisibility(true);
        playBackDetailBean = null;
        String token = (String) SPUtils.get("session_token", "");
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(token);
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(playBackRequest)
                , new DefaultObserver<PlayBackDetailBean>() {
                    @Override
                    public void onSuccess(PlayBackDetailBean playBackDetailBean) {

                        // Any non-null message goes to responGeolock, whether or not media is
                        // present. Null media with no message sends "". Only media with a null
                        // message counts as authorised.
                        if (playBackDetailBean.getMedia() == null) {
                            if (playBackDetailBean.getMessage() != null) {
                                mView.responGeolock(playBackDetailBean.getMessage());
                            } else {
                                mView.responGeolock("");
                            }
                        } else if (playBackDetailBean.getMessage() != null) {
                            mView.responGeolock(playBackDetailBean.getMessage());
                        } else {
                            // Stored before responAuth is called, so the view can read the static
                            // during that callback.
                            SeriesPlusPresenter.playBackDetailBean = playBackDetailBean;
                            mView.responAuth(null, true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The default error handling runs first, then loading is hidden and the
                        // exception message, which may be null, is shown through responGeolock.
                        super.onError(e);
                        mView.setLoadingVisibility(false);
                        mView.responGeolock(e.getMessage());
                    }
                }

        );
    }

    /**
     * Posts a rating for the content with the stored token; it returns before any request when no
     * token is stored. Success passes the server's RatingBean to the view.
     */
    public void postRating(String contentId, String contentType, float rating) {
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) return;
        RatingRequest ratingRequest = new RatingRequest();
        ratingRequest.setContentId(contentId);
        ratingRequest.setContentType(contentType);
        ratingRequest.setRating(rating);
        ratingRequest.setSessionToken(token);
        subscribeNetworkTask(mRatingModel.postRating(ratingRequest)
                , new DefaultObserver<RatingBean>() {
                    @Override
                    public void onSuccess(RatingBean ratingBean) {
                        mView.postRatingSuccess(ratingBean);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }
                }
        );
    }

    /**
     * Loads the like state for one piece of content. It does nothing without a token and leaves
     * errors to DefaultObserver's default handling.
     */
    public void getLike(String contentId, String contentType) {
        final String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) return;

        subscribeNetworkTask(mLikeModel.getLike(token, contentType, contentId)
                , new DefaultObserver<LikeListBean>() {
                    @Override
                    public void onSuccess(LikeListBean likeListBean) {
                        mView.onLikeLoaded(likeListBean);
                    }
                }
        );
    }

    /**
     * Every failure path, whether no token, a server error or an unknown error, ends in
     * onLikeRequestFailed, so the view can roll back an optimistic like.
     */
    public void postLike(String contentId, String contentType, int likeType) {
        final String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            mView.onLikeRequestFailed();
            return;
        }
        subscribeNetworkTask(mLikeModel.postLike(new LikeRequest(contentType, contentId, likeType, token))
                , new DefaultObserver<LikeBean>() {
                    @Override
                    public void onSuccess(LikeBean likeBean) {
                        mView.onLikeSaved(likeBean);
                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        mView.onLikeRequestFailed();
                    }

                    @Override
                    public void onUnKnowError(Throwable e) {
                        mView.onLikeRequestFailed();
                    }
                }
        );
    }

    public void deleteLike(String contentId, String contentType) {
        final String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            mView.onLikeRequestFailed();
            return;
        }
        subscribeNetworkTask(mLikeModel.deleteLike(new LikeDeleteRequest(contentType, contentId, token))
                , new DefaultObserver<LikeBean>() {
                    @Override
                    public void onSuccess(LikeBean likeBean) {
                        // The response body is ignored; passing null tells the view that no like
                        // is stored any more.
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
                }
        );
    }

    /**
     * Matches the series' subscription ids against the full product catalogue and keeps only the
     * products that are offered.
     */
    public void getProductList(final DetailSeriesBean detailBean, final List<String> subIdList) {
        mView.setLoadingVisibility(true);
        final List<PurchaseProductBean.ResultsBean> productBeanList = new ArrayList<>();
        subscribeNetworkTask(new DownloadListModel().getProduct()
                , new DefaultObserver<PurchaseProductBean>() {

                    @Override
                    public void onSuccess(PurchaseProductBean purchaseProductBean) {
                        if (purchaseProductBean != null && purchaseProductBean.getResults() != null) {
                            if (subIdList != null) {
                                // Order follows subIdList, each id takes the first product with an
                                // equal subs_id, and ids without a match are skipped. Example: ids
                                // [a, b] and products [b1(b), a1(a), a2(a)] give [a1, b1]. A
                                // repeated id adds its product twice.
                                for (int i = 0; i < subIdList.size(); i++) {
                                    for (int j = 0; j < purchaseProductBean.getResults().size(); j++) {
                                        if (subIdList.get(i).equals(purchaseProductBean.getResults().get(j).getSubs_id())) {
                                            productBeanList.add(purchaseProductBean.getResults().get(j));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Runs even when the catalogue or subIdList is null, in which case the
                        // bean gets an empty list and the chain still moves on to purchase
                        // history.
                        detailBean.setProducts(productBeanList);
                        getPurchaseList(detailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A catalogue failure skips purchase history entirely and delivers the
                        // bean as it stands.
                        mView.responseSeriesData(detailBean);
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * Final step of the detail load: it attaches the user's purchase history and delivers the bean
     * through responseSeriesData.
     */
    public void getPurchaseList(final DetailSeriesBean detailSeriesBean) {
        if (mView == null) {
            return;
        }
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        // Without a token the bean is delivered without purchase history, and loading is hidden.
        if (TextUtils.isEmpty(token)) {
            mView.responseSeriesData(detailSeriesBean);
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(new DownloadListModel().getPurchaseHistory(token)
                , new DefaultObserver<PurchaseHistorybean>() {

                    @Override
                    public void onSuccess(PurchaseHistorybean purchaseHistorybean) {
                        // Success stores the history and delivers the bean; this path leaves the
                        // loading flag unchanged.
                        detailSeriesBean.setPurchaseHistorybean(purchaseHistorybean);
                        mView.responseSeriesData(detailSeriesBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);
                        mView.responseSeriesData(detailSeriesBean);
                    }


                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * Scans the home TV-series list for entries whose getSeriesTitle equals the given contentId.
     * Each match calls getHomeSeriesData, so the view may get it zero, one or several times.
     */
    public void getHomeListSeries(String contentId) {
        final String token = (String) SPUtils.get("session_token", "");
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mHomeListModel.detailGetHomeTvSeries()
                , new DefaultObserver<ContentListResp>() {
                    @Override
                    public void onSuccess(ContentListResp resp) {
                        if (resp != null) {
                            if (resp.getResults() != null) {
                                for (ContentBean result : resp.getResults()) {
                                    if (result.getSeriesTitle().equals(contentId)) {
                                        mView.getHomeSeriesData(result);
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden here only when no session token was stored when the
                        // call started.
                        if (TextUtils.isEmpty(token)) {
                            mView.setLoadingVisibility(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure reports null, so the view can tell it apart from a successful
                        // fetch with no match, which does not call it at all.
                        mView.getHomeSeriesData(null);
                    }
                });
    }

    /**
     * The created link goes to the supplied callback, not to mView, but only while a view is still
     * attached; errors fall to DefaultObserver's default handling.
     */
    public void createShortenLink(String contentId,
                                  ICreateShortenLinkCallback iCreateShortenLinkCallback) {
        subscribeNetworkTask(new ShareShortenLinkModel().createShortenLink(contentId),
                new DefaultObserver<CreateShortenLinkResponse>() {
                    @Override
                    public void onSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                        if (mView != null) {
                            iCreateShortenLinkCallback.onCreateShortenLinkSuccess(createShortenLinkResponse);
                        }
                    }
                });
    }
}
