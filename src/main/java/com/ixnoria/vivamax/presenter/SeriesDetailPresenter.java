/*
 * Backs the series detail screen: many methods read the session token from SPUtils, build a
 * request, subscribe to a model's Observable through subscribeNetworkTask, and report the outcome
 * to the ISeriesDetailView. Many also show the loading indicator before the call and hide it in
 * onComplete or onError. Two pieces of state are shared: the cached ProfileBean that
 * setProfileBean loads and checkSubscription reads, and the static playBackDetailBean that
 * checkAuth fills. Some calls chain into others: getSystemTime into getDetail, getHomeListSeries
 * into getMyList, getBlockData into checkVpn, and checkSubscription into checkAuth or
 * getDownloadUrl. addSubscription matches the server's subscription list against purchases held by
 * the Play Billing client.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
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
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.PostPollRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.RatingRequest;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.DownloadStateUpdateModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LikeModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.PollModel;
import com.ixnoria.vivamax.model.RatingModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ISeriesDetailView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * mView, mContext and subscribeNetworkTask used throughout are inherited from BasePresenter, since
 * this class does not declare them.
 */
public class SeriesDetailPresenter extends BasePresenter<ISeriesDetailView> {

    /**
     * In-memory copy of the "profile" object stored in SPUtils. It is filled only by
     * setProfileBean, so checkSubscription and the active-subscription branch of addSubscription
     * see whatever was stored at the last setProfileBean call.
     */
    private ProfileBean mProfileBean;
    private final SeriesDetailModel mSeriesModel = new SeriesDetailModel();

    private final RatingModel mRatingModle = new RatingModel();

    private final LikeModel mLikeModel = new LikeModel();

    private final HomeListModel mHomeListModel = new HomeListModel();

    private final WatchListModel mWatchListModel = new WatchListModel();

    private final PlayerModel mPlayerModel = new PlayerModel();

    /**
     * Static, so it outlives this presenter and can be read without a reference to it. checkAuth
     * clears it to null before each request and sets it only when the response has media and no
     * message.
     */
    public static PlayBackDetailBean playBackDetailBean;

    private final DownloadStateUpdateModel downloadStateUpdateModel = new DownloadStateUpdateModel();

    private final DownloadListModel downloadListModel = new DownloadListModel();

    private final LatestVersionModel latestVersionModel = new LatestVersionModel();
    private PollModel mPollModel = new PollModel();

    public SeriesDetailPresenter(Context context, ISeriesDetailView iCommonView) {
        super(context, iCommonView);

    }


    /**
     * Returns the cached profile, or null when setProfileBean has not run or found no stored
     * profile.
     */
    public ProfileBean getProfileBean() {
        if (mProfileBean != null) {
            return mProfileBean;
        } else return null;
    }

    /**
     * Reloads the cache from SPUtils. Call it before checkSubscription, otherwise that method sees
     * a null profile and reports no access.
     */
    public void setProfileBean() {
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
    }

    /**
     * Without a session token nothing happens. With one, the server profile is fetched. If it
     * lists active subscriptions, they are copied into the cached profile. Otherwise a purchase
     * found by the billing client is posted to the server and the profile is fetched again.
     */
    public void addSubscription() {

        String session_token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(session_token)) return;

        subscribeNetworkTask(downloadListModel.getUserProfile(session_token), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {

                // Relies on mProfileBean already being loaded by setProfileBean; only active and
                // pending subscriptions are copied, and the updated object is written back under
                // "profile".
                if (userProfileResp.getActiveSubscriptions() != null && userProfileResp.getActiveSubscriptions().size() != 0) {
                    mProfileBean.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                    mProfileBean.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                    SPUtils.putObject("profile", mProfileBean);
                } else {
                    // no active subscription on the server: look for an unsynced Google Play purchase
                    String orderId = "";
                    // The billing helper is initialised with an empty order id and no listener
                    // before queryPurchase is called on the same singleton.
                    BillingUtil.getInstance().initBuillingUtil(orderId, MyApplication.sContext, null);
                    List<Purchase> purchases = BillingUtil.getInstance().queryPurchase();
                    if (purchases != null && purchases.size() != 0) {
                        PurchaseRequest purchaseRequest = new PurchaseRequest();
                        // Only the first purchase whose package name matches this app, ignoring
                        // case, is used; the loop breaks as soon as it fills the request.
                        for (Purchase p : purchases) {
                            if (p.getPackageName().equalsIgnoreCase(mContext.getPackageName())) {
                                purchaseRequest.setPurchaseToken(p.getPurchaseToken());
                                purchaseRequest.setSessionToken(session_token);
                                String sku = "";
                                // A purchase with no SKUs sends an empty subscription id instead
                                // of failing.
                                if (p.getSkus().size() != 0) sku = p.getSkus().get(0);
                                purchaseRequest.setSubscriptionId(sku);
                                purchaseRequest.setSubscriptionType("google");
                                break;
                            }

                        }
                        // The purchase token serves as the marker that the loop found a matching
                        // purchase; with no match no request is sent.
                        if (purchaseRequest.getPurchaseToken() != null) {

                            // flatMap makes the profile fetch wait for the subscription post to
                            // emit, so the refreshed profile reflects the newly posted purchase.
                            subscribeNetworkTask(new SubscriptionModel().postSubscription(purchaseRequest)
                                    .flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                                        @Override
                                        public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                                            // Reuses the session token captured in the request,
                                            // which is the same token read at the start of
                                            // addSubscription.
                                            return new LoginModel().getUserProfile(purchaseRequest.getSessionToken());
                                        }
                                    }), new DefaultObserver<UserProfileResp>() {
                                @Override
                                public void onSuccess(UserProfileResp userProfileResp) {
                                    if (userProfileResp != null)
                                        SPUtils.putObject("userprofileresp", userProfileResp);
                                    // This branch merges into the stored "profile" object, or into
                                    // a new ProfileBean if none is stored. It does not touch
                                    // mProfileBean, so the cache stays as it was until
                                    // setProfileBean runs again.
                                    ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                                    if (profileBean == null) {
                                        profileBean = new ProfileBean();
                                    }

                                    profileBean.setDisplayname(userProfileResp.getDisplayName());
                                    profileBean.setEmail(userProfileResp.getEmail());
                                    profileBean.setMobileNumber(userProfileResp.getMobileNumber());
                                    profileBean.setReceive(userProfileResp.isIsReceive());
                                    profileBean.setGender(userProfileResp.getGender());
                                    profileBean.setBirthday(userProfileResp.getBirthday());
                                    profileBean.setUid(userProfileResp.getUid());
                                    profileBean.setSubscription(userProfileResp.getSubscription());
                                    profileBean.setUser_id(userProfileResp.getUser_id());
                                    profileBean.setMainAccountId(userProfileResp.getMainAccountId());
                                    profileBean.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                                    profileBean.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                                    profileBean.setSubscription(userProfileResp.getSubscription());
                                    // The whole merged profile replaces the stored one, including
                                    // both subscription lists taken from the fresh response.
                                    SPUtils.putObject("profile", profileBean);
                                }

                                // Both overrides have empty bodies, so failures of the post or the
                                // refetch are dropped without notifying the view.
                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches server info only to read its system time, then always loads the series detail. The
     * loading indicator shown here is hidden by getDetail.
     */
    public void getSystemTime(String id) {
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(token), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    // A null response and a network error both lead to getDetail with a null time,
                    // so the detail loads even when the time is unavailable.
                    getDetail(sysInfoBean.getSystemTime(), id);
                } else {
                    getDetail(null, id);
                }
            }

            @Override
            public void onError(Throwable e) {
                getDetail(null, id);
            }
        });
    }

    /**
     * Loads the series detail and stamps the given system time onto it before handing it to the
     * view. It is subscribed on the io scheduler and observed on the Android main thread
     * explicitly.
     */
    public void getDetail(String systemTime ,String id) {
        subscribeNetworkTask(mSeriesModel.getDetail(id, 100).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailSeriesBean>() {
            @Override
            public void onSuccess(DetailSeriesBean detailSeriesBean) {
                // A null bean is still passed to getData and followed by responseAvailable; only
                // the time stamp is skipped.
                if (detailSeriesBean != null) detailSeriesBean.setSystemTime(systemTime);
                mView.getData(detailSeriesBean);
                mView.responseAvailable();
            }

            @Override
            public void onError(Throwable e) {
                mView.getDataError(ExceptionUtil.getHttpExceptionMessage(e));
                mView.setLoadingVisibility(false);
            }

            // super.onComplete runs first, then the loading indicator is hidden; on error it is
            // hidden in onError instead.
            @Override
            public void onComplete() {
                super.onComplete();
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Silently does nothing without a session token; otherwise passes only the result list to the
     * view.
     */
    public void getMyList() {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) return;
        subscribeNetworkTask(mWatchListModel.getMyList(token), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                mView.onGetWatchListSuccess(contentListResp.getResults());
            }
        });
    }

    /**
     * Adds the series to the watch list as content type "TVSeries". The request is built by a
     * temporary WatchListModel, but the call goes through the mWatchListModel field.
     */
    public void addMyList(String id) {
        mView.setLoadingVisibility(true);
        WatchListModel watchListModel = new WatchListModel();
        MyListRequest addMyListRequest = watchListModel.convertToMyListBean(id);
        addMyListRequest.setContentType("TVSeries");
        subscribeNetworkTask(mWatchListModel.addMyList(addMyListRequest), new DefaultObserver<MyListResp>() {

            @Override
            public void onSuccess(MyListResp addOrDeleteMyListResp) {
                mView.onHandleMyListSuccess(addOrDeleteMyListResp);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Mirror of addMyList using the delete endpoint; both report through onHandleMyListSuccess, so
     * the view tells them apart by the response it receives.
     */
    public void deleteMyList(String id) {
        mView.setLoadingVisibility(true);
        WatchListModel watchListModel = new WatchListModel();
        MyListRequest addMyListRequest = watchListModel.convertToMyListBean(id);
        addMyListRequest.setContentType("TVSeries");
        subscribeNetworkTask(mWatchListModel.deleteMyList(addMyListRequest), new DefaultObserver<MyListResp>() {

            @Override
            public void onSuccess(MyListResp addOrDeleteMyListResp) {
                mView.onHandleMyListSuccess(addOrDeleteMyListResp);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Returns without touching the loading indicator when there is no session token.
     */
    public void getRatingList() {
        String session_token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(session_token)) return;
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mRatingModle.getRatingList(session_token), new DefaultObserver<RatingListBean>() {
            @Override
            public void onSuccess(RatingListBean ratingBean) {
                mView.getRatingListSuccess(ratingBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Sends the rating value unchanged alongside the content id, content type and session token;
     * no range check is done here.
     */
    public void postRating(String contentId, String contentType, float rating) {
        String session_token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(session_token)) return;
        mView.setLoadingVisibility(true);
        RatingRequest ratingRequest = new RatingRequest();
        ratingRequest.setContentId(contentId);
        ratingRequest.setContentType(contentType);
        ratingRequest.setRating(rating);
        ratingRequest.setSessionToken(session_token);
        subscribeNetworkTask(mRatingModle.postRating(ratingRequest), new DefaultObserver<RatingBean>() {
            @Override
            public void onSuccess(RatingBean ratingBean) {
                mView.postRatingSuccess(ratingBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Loads the like state of one item; missing token means no call and no view callback.
     */
    public void getLike(String contentId, String contentType) {
        String session_token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(session_token)) return;
        subscribeNetworkTask(mLikeModel.getLike(session_token, contentType, contentId), new DefaultObserver<LikeListBean>() {
            @Override
            public void onSuccess(LikeListBean likeBean) {
                mView.onLikeLoaded(likeBean);
            }
        });
    }

    /**
     * Unlike getLike, a missing token is reported as a failure so the view can revert its like
     * button. The dislike flag is passed through as given.
     */
    public void postLike(String contentId, String contentType, int dislike) {
        String session_token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(session_token)) {
            mView.onLikeRequestFailed();
            return;
        }
        subscribeNetworkTask(mLikeModel.postLike(new LikeRequest(contentType, contentId, dislike, session_token)), new DefaultObserver<LikeBean>() {
            @Override
            public void onSuccess(LikeBean likeBean) {
                mView.onLikeSaved(likeBean);
            }

            // Server errors and unknown errors both map to onLikeRequestFailed, so the view
            // handles every failure the same way.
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
     * Removes the like; success is reported as onLikeSaved(null), meaning no like is stored any
     * more.
     */
    public void deleteLike(String contentId, String contentType) {
        String session_token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(session_token)) {
            mView.onLikeRequestFailed();
            return;
        }
        subscribeNetworkTask(mLikeModel.deleteLike(new LikeDeleteRequest(contentType, contentId, session_token)), new DefaultObserver<LikeBean>() {
            @Override
            public void onSuccess(LikeBean likeBean) {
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
     * Loads the series list for the detail page, then refreshes the watch list so the view can
     * mark saved series.
     */
    public void getHomeListSeries() {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mHomeListModel.detailGetHomeTvSeries(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp homeSeriesListResp) {
                mView.getHomeSeriesData(homeSeriesListResp);
                // getMyList runs only after the series list arrives, so watch list results never
                // reach the view before the list they refer to.
                getMyList();
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            // On failure the view gets null instead of a list, and getMyList is not called.
            @Override
            public void onError(Throwable e) {
                mView.getHomeSeriesData(null);
            }
        });
    }


    /**
     * Loads the series preview list; errors are left to DefaultObserver's default handling.
     */
    public void getSeriesPreviewData() {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mHomeListModel.getDetailPageTvSeries(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp list) {
                mView.getSeriesPreviewData(list);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });

    }

    /**
     * Returns the stored session token, or an empty string when none is saved.
     */
    public String getSessionToken() {
        return (String) SPUtils.get("session_token", "");
    }

    /**
     * Deletes the series' continue-watch entry; the view is then told it has none.
     */
    public void removeContinueWatch(String seriesTitle) {
        mView.setLoadingVisibility(true);
        MyListRequest request = new WatchListModel().convertToMyListBean(seriesTitle);
        request.setContentType("TVSeries");
        subscribeNetworkTask(mHomeListModel.deleteContinueWatch(request), new DefaultObserver<Object>() {
            @Override
            public void onSuccess(Object value) {
                mView.getContinueWatchData(null, null);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Loads the continue-watch list and picks out the entry for contentId. Without a token, the
     * view is told there is no entry and the indicator is hidden at once.
     */
    public void getWatchHistoryList(String contentId) {
        if (mView != null) mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            mView.setLoadingVisibility(false);
            mView.getContinueWatchData(null, null);
            return;
        }
        subscribeNetworkTask(mHomeListModel.getContinueWatch(token), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp homeSeriesListResp) {
                if (homeSeriesListResp != null) {
                    ContentBean currentEpisode = null;
                    // The loop does not break, so if several entries share the id the last one
                    // wins; for ids A, B, A the second A is passed.
                    for (ContentBean episode : homeSeriesListResp.getResults()) {
                        if (episode.getContentId().equals(contentId)) currentEpisode = episode;
                    }

                    // The full list goes along with the match, which is null when no entry
                    // matched; a null response calls nothing.
                    mView.getContinueWatchData(currentEpisode, homeSeriesListResp);
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            // On error the view gets the same pair of nulls as the no-token case.
            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.getContinueWatchData(null, null);
            }
        });


    }

    /**
     * Decides whether the user may watch or download. Outcomes are reported through responAuth, or
     * through checkAuth when source is "watch" and getDownloadUrl otherwise. Active subscriptions
     * are checked first, pending ones after.
     */
    public void checkSubscription(String contentId, String type, String source, String categories) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // With no token, the loading indicator is hidden and no callback is made.
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        // A null cached profile is reported as no access with no status.
        if (mProfileBean == null) {
            mView.responAuth(null, false);
            return;
        }
        // This profile check runs before any subscription list is read and reports "MaxSmart" as
        // the status.
        if (mProfileBean.hasMaxSmartSubscriptionNoSmartNetwork(mContext)) {
            mView.responAuth("MaxSmart", false);
            return;
        }
        List<ProfileSubscriptionBean> activeSubscriptions = mProfileBean.getActiveSubscriptions();
        boolean findSms = false;
        // Only when there is at least one active subscription are trailers allowed outright; with
        // none, a trailer falls through to the pending checks like any other type.
        if (activeSubscriptions != null && activeSubscriptions.size() > 0) {
            //active
            if (type.equalsIgnoreCase("Trailer")) {
                mView.responAuth("", true);
                return;
            }
            // Entries with no plan info or no package value are skipped. The first entry whose
            // package is in the accepted list decides the outcome, and the loop then stops.
            for (ProfileSubscriptionBean profileSubscriptionBean : activeSubscriptions) {
                if (profileSubscriptionBean.getPlanInfo() == null
                        || profileSubscriptionBean.getPlanInfo().getPackageX() == null)
                    continue;
                String packageX = profileSubscriptionBean.getPlanInfo().getPackageX();
                // The same seven accepted package names appear in all three loops of this method;
                // a change to the list has to be made in each.
                if (packageX.equalsIgnoreCase("Default") ||
                        packageX.equalsIgnoreCase("OneMax") ||
                        packageX.equalsIgnoreCase("MaxClub") ||
                        packageX.equalsIgnoreCase("MaxSmart") ||
                        packageX.equalsIgnoreCase("OneMaxClub") ||
                        packageX.equalsIgnoreCase("OneMaxBox") ||
                        packageX.equalsIgnoreCase("OneMaxClubBox")
                ) {
                    findSms = true;
                    // A PENDING status is passed to the view as is; EXPIRED is reported as no
                    // access with no status.
                    if (profileSubscriptionBean.getStatus().equalsIgnoreCase("PENDING")) {
                        mView.responAuth(profileSubscriptionBean.getStatus(), false);
                    } else if (profileSubscriptionBean.getStatus().equalsIgnoreCase("EXPIRED")) {
                        mView.responAuth(null, false);
                    } else if (profileSubscriptionBean.getStatus().equalsIgnoreCase("CANCELLED")) {
                        // For CANCELLED, only a compareCurrentTime result of -1 for the end time
                        // keeps access; any other result reports no access.
                        if (TimeUtils.compareCurrentTime(profileSubscriptionBean.getEndTime()) != -1) {
                            mView.responAuth(null, false);
                        } else {
                            if (source.equals("watch")) checkAuth(contentId, type);
                            else getDownloadUrl(contentId, type);
                        }
                    } else {
                        // Any status other than PENDING, EXPIRED or CANCELLED goes on to the
                        // playback or download request.
                        if (source.equals("watch")) checkAuth(contentId, type);
                        else getDownloadUrl(contentId, type);
                    }

                    break;
                }

            }
            // When no active entry has an accepted package, pending entries decide instead. A
            // match yields "past_due" or "PENDING", and no match or no pending list reports no
            // access.
            if (!findSms) {//no matching active subscription
                List<ProfileSubscriptionBean> pendingSubscriptions = mProfileBean.getPendingSubscriptions();
                if (pendingSubscriptions != null && pendingSubscriptions.size() > 0) {
                    boolean findSmp = false;
                    for (ProfileSubscriptionBean profileSubscriptionBean : pendingSubscriptions) {
                        if (profileSubscriptionBean.getPlanInfo() == null
                                || profileSubscriptionBean.getPlanInfo().getPackageX() == null)
                            continue;
                        String packageX = profileSubscriptionBean.getPlanInfo().getPackageX();
                        if (packageX.equalsIgnoreCase("Default") ||
                                packageX.equalsIgnoreCase("OneMax") ||
                                packageX.equalsIgnoreCase("MaxClub") ||
                                packageX.equalsIgnoreCase("MaxSmart") ||
                                packageX.equalsIgnoreCase("OneMaxClub") ||
                                packageX.equalsIgnoreCase("OneMaxBox") ||
                                packageX.equalsIgnoreCase("OneMaxClubBox")
                        ) {
                            findSmp=true;
                            // "past_due" is reported only when details, their attributes and that
                            // exact status string are all present; otherwise "PENDING" is used.
                            if (profileSubscriptionBean.getSubscriptionDetails() != null
                                    && profileSubscriptionBean.getSubscriptionDetails().getAttributes() != null
                                    && "past_due".equals(profileSubscriptionBean.getSubscriptionDetails().getAttributes().getStatus())) {
                                mView.responAuth("past_due", false);
                            }else{
                                mView.responAuth("PENDING", false);
                            }
                            break;
                        }
                    }
                    if(!findSmp) mView.responAuth(null, false);
                }else mView.responAuth(null, false);


            }
            return;
        }

        // Reached only when the active list is null or empty: without pending entries, access is
        // denied at once.
        List<ProfileSubscriptionBean> pendingSubscriptions = mProfileBean.getPendingSubscriptions();
        if (pendingSubscriptions == null || pendingSubscriptions.size() == 0) {
            mView.responAuth(null, false);
            return;
        }
        for (ProfileSubscriptionBean profileSubscriptionBean : pendingSubscriptions) {
            if (profileSubscriptionBean.getPlanInfo() == null
                    || profileSubscriptionBean.getPlanInfo().getPackageX() == null)
                continue;
            String packageX = profileSubscriptionBean.getPlanInfo().getPackageX();
            if (packageX.equalsIgnoreCase("Default") ||
                    packageX.equalsIgnoreCase("OneMax") ||
                    packageX.equalsIgnoreCase("MaxClub") ||
                    packageX.equalsIgnoreCase("MaxSmart") ||
                    packageX.equalsIgnoreCase("OneMaxClub") ||
                    packageX.equalsIgnoreCase("OneMaxBox") ||
                    packageX.equalsIgnoreCase("OneMaxClubBox")
            ) {
                if(profileSubscriptionBean.getSubscriptionDetails() != null
                        && profileSubscriptionBean.getSubscriptionDetails().getAttributes() != null
                        && "past_due".equals(profileSubscriptionBean.getSubscriptionDetails().getAttributes().getStatus())){
                    mView.responAuth("past_due", false);
                }else{
                    mView.responAuth("PENDING", false);
                }

                findSms = true;
                break;
            }

        }
        // findSms doubles as the match flag here; it is still false on entry because the active
        // branch returned earlier.
        if (!findSms) mView.responAuth(null, false);
    }

    /**
     * Requests a non-preview playback for the item and grants access only when media comes back
     * without a message. Any message is shown through responGeolock.
     */
    public void checkAuth(String contentId, String type) {
        mView.setLoadingVisibility(true);
        // Clearing the static bean first means a failed or refused request never leaves an earlier
        // playback result behind.
        playBackDetailBean=null;
        String session_token = (String) SPUtils.get("session_token", "");

        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);

        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(type);
        playBackRequest.setSessionToken(session_token);
        // The request records whether the device is on a mobile network, as reported by
        // NetworkUtil.
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(playBackRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                // No media and no message produces no callback; only the loading indicator is
                // hidden in onComplete.
                if (playBackDetailBean.getMedia() == null) {
                    if (playBackDetailBean.getMessage() != null)
                        mView.responGeolock(playBackDetailBean.getMessage());
                } else {
                    if (playBackDetailBean.getMessage() != null)
                        mView.responGeolock(playBackDetailBean.getMessage());
                    else {
                        // The outer static field is set explicitly because the parameter of the
                        // same name hides it inside this method.
                        SeriesDetailPresenter.playBackDetailBean = playBackDetailBean;
                        mView.responAuth(null, true);
                    }
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            // Errors are reported as a geolock message carrying the exception text, after
            // DefaultObserver's own onError runs.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.setLoadingVisibility(false);

                mView.responGeolock(e.getMessage());
            }
        });
    }

    /**
     * Fetches download information for the item. Its result goes to getDownloadInfo, and a failure
     * goes to getInfoError.
     */
    public void getDownloadUrl(String contentId, String type) {
        mView.setLoadingVisibility(true);
        String session_token = (String) SPUtils.get("session_token", "");
        // This token check comes after the loading indicator is shown, so an empty token returns
        // with the indicator still visible.
        if (TextUtils.isEmpty(session_token)) return;
        DownloadUrlRequest downloadUrlRequest = new DownloadUrlRequest();
        downloadUrlRequest.setContentId(contentId);
        downloadUrlRequest.setSessionToken(session_token);
        downloadUrlRequest.setContentType(type);

        subscribeNetworkTask(mPlayerModel.getDownloadUrl(downloadUrlRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                mView.getDownloadInfo(playBackDetailBean);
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
     * Registers a download for an episode. When DownloadRequestUtil builds no request, it hides
     * the indicator and returns without a network call.
     */
    public void addDownload(String contentId) {
        mView.setLoadingVisibility(true);

        // Content type "tvepisode" is fixed here and in updateDowload, so these two methods handle
        // episodes only.
        DownloadRequest downloadRequest = DownloadRequestUtil.getDownloadRequest(contentId, "tvepisode");
        if (downloadRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }

        subscribeNetworkTask(mPlayerModel.addDownload(downloadRequest), new DefaultObserver<DownloadBean>() {
            @Override
            public void onSuccess(DownloadBean downloadBean) {
                mView.addDownloadRequest(downloadBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.addDownloadError();
            }
        });
    }

    /**
     * Sends a new state for an existing download id. Success goes to updateDownload and failure to
     * updateDownloadError, and a null request aborts as in addDownload.
     */
    public void updateDowload(String downloadId, String contentId, String state) {
        mView.setLoadingVisibility(true);
        DownloadStateRequest downloadStateRequest = DownloadRequestUtil.getDownloadStateRequest(contentId, state, "tvepisode");
        if (downloadStateRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }

        subscribeNetworkTask(downloadStateUpdateModel.updateDownloadState(downloadId, downloadStateRequest), new DefaultObserver<DownloadStateBean>() {
            @Override
            public void onSuccess(DownloadStateBean downloadStateBean) {
                mView.updateDownload(downloadStateBean);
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
     * Reads server info and decides the VPN status passed to onVpnStatus. "not_ph" is reported
     * when country data is missing or the block check is false, and also on error. An empty string
     * is reported when checking is turned off.
     */
    public void getBlockData() {
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(token), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                // All three levels of the country data must be present; otherwise the result is
                // "not_ph" without any VPN check.
                if (sysInfoBean != null && sysInfoBean.getCountry() != null && sysInfoBean.getCountry().getCountry() != null) {
                    if (sysInfoBean.isCheckvpn()) {

                        // Only when the server asks for checking and LocalBlockUtils flags the ISO
                        // code is the separate VPN status request made.
                        if (LocalBlockUtils.getBlockState(sysInfoBean.getCountry().getCountry().getIso_code()))
                            checkVpn();
                        else mView.onVpnStatus("not_ph");

                    } else mView.onVpnStatus("");
                } else mView.onVpnStatus("not_ph");
            }

            // No onComplete override here, so the loading indicator shown above is not hidden by
            // this method.
            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("not_ph");
            }


        });
    }

    /**
     * Reports "open_vpn" when the server says a VPN is in use and an empty string when it says
     * not. A null response or an error also gives "open_vpn", so a failed check counts the same as
     * a detected VPN.
     */
    public void checkVpn() {
        subscribeNetworkTask(latestVersionModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    if (sysInfoBean.isVpn())
                        mView.onVpnStatus("open_vpn");
                    else mView.onVpnStatus("");
                } else mView.onVpnStatus("open_vpn");
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("open_vpn");
            }
        });
    }

    /**
     * Fetches preview playback for the content id and hands the bean to the view.
     */
    public void getPreviewPlaybackDetail(String contentId) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mPlayerModel.getPreviewUrl(contentId), new DefaultObserver<SeriesPreviewBean>() {
            @Override
            public void onSuccess(SeriesPreviewBean previewBean) {
                mView.getSeriesPlayBackPreview(previewBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Shortens a share link and reports the result to the given callback rather than to the view.
     */
    public void createShortenLink(String url, ICreateShortenLinkCallback callback) {
        subscribeNetworkTask(new ShareShortenLinkModel().createShortenLink(url), new DefaultObserver<CreateShortenLinkResponse>() {
            @Override
            public void onSuccess(CreateShortenLinkResponse createShortenLinkResponse) {
                // The callback is invoked only while mView is non-null; otherwise the result is
                // dropped.
                if (mView != null) {
                    callback.onCreateShortenLinkSuccess(createShortenLinkResponse);
                }
            }
        });
    }

    /**
     * Loads the poll for the item, signed in or not.
     */
    public void getPoll(String contentId) {
        String token = (String) SPUtils.get("session_token", "");
        // An empty token is replaced by null, so the model receives null rather than an empty
        // string for signed-out users.
        if (TextUtils.isEmpty(token)) {
            token = null;
        }
        subscribeNetworkTask(mPollModel.getPoll(contentId, token), new DefaultObserver<Poll>() {
            @Override
            public void onSuccess(Poll poll) {
                mView.getPollSuccess(poll);
            }

            // Overridden with an empty body, so DefaultObserver's own onComplete does not run for
            // this request.
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Posts the vote as given. Success goes to submitVoteSuccess, and an error passes its message
     * to submitVoteError; both paths hide the loading indicator.
     */
    public void submitVote(PostPollRequest data) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mPollModel.submitVote(data), new DefaultObserver<SubmitVoteResponse>() {
            @Override
            public void onSuccess(SubmitVoteResponse submitVoteResponse) {
                mView.submitVoteSuccess(submitVoteResponse);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.submitVoteError(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

}
