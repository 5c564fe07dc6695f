/*
 * Acts as the presenter for a movie detail screen. It reads the session token and cached profile
 * through SPUtils, runs network calls from model objects through subscribeNetworkTask, and reports
 * each result to the IMovieDetailView in mView. Detail loading takes two steps: getSystemTime
 * fetches system info, then hands its system time to getDetail, which stamps it on the first
 * result. Playback and download both start in checkSubscription, which reads the cached
 * subscription lists in mProfileBean and then calls checkAuth or getDownloadUrl, or reports a
 * refusal through responAuth. Because of this, setProfileBean (or addSubscription) must load
 * mProfileBean first. checkAuth keeps a granted playback response in the static
 * playBackDetailBean.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailBean;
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
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.PollModel;
import com.ixnoria.vivamax.model.RatingModel;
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
import com.ixnoria.vivamax.view.IMovieDetailView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Many request methods show the loader on mView first and hide it in the observer's onComplete or
 * onError. Where a missing session token makes them return early after showing it, they hide it
 * themselves before returning.
 */
public class MovieDetailPresenter extends BasePresenter<IMovieDetailView> {
    private final MovieDetailModel mDetailModel;
    private final WatchListModel mWatchListModel;

    private final RatingModel mRatingModel;

    private final LikeModel mLikeModel;
    private final HomeListModel mHomeListModel;
    private final PlayerModel mPlayerModel;
    private final DownloadStateUpdateModel downloadStateUpdateModel;
    private final DownloadListModel downloadListModel;
    private final LatestVersionModel latestVersionModel;
    /**
     * Starts as null and is filled from the cached "profile" object by setProfileBean, or by
     * addSubscription when it is still null. checkSubscription treats null here as having no
     * subscription and refuses access.
     */
    private ProfileBean mProfileBean;
    /**
     * This field is static, so it is shared by every presenter instance and outlives this one.
     * checkAuth clears it at the start of each call and sets it only when the playback response
     * carries media and no message.
     */
    public static PlayBackDetailBean playBackDetailBean;

    private PollModel mPollModel;

    /**
     * Builds one instance of each model that is reused across calls. SubscriptionModel,
     * LoginModel, ShareShortenLinkModel and the WatchListModel that builds requests are created
     * fresh at their call sites instead.
     */
    public MovieDetailPresenter(Context context, IMovieDetailView view) {
        super(context, view);
        mDetailModel = new MovieDetailModel();
        mWatchListModel = new WatchListModel();
        mRatingModel = new RatingModel();
        mLikeModel = new LikeModel();
        mHomeListModel = new HomeListModel();
        mPlayerModel = new PlayerModel();
        downloadStateUpdateModel = new DownloadStateUpdateModel();
        downloadListModel = new DownloadListModel();
        latestVersionModel = new LatestVersionModel();
        mPollModel = new PollModel();
    }

    /**
     * Returns the profile loaded by setProfileBean or addSubscription, or null if neither has
     * loaded one yet.
     */
    public ProfileBean getProfileBean() {
        if (mProfileBean != null) {
            return mProfileBean;
        } else {
            return null;
        }
    }

    /**
     * Replaces the in-memory profile with the object cached under "profile". Callers in this class
     * check the result for null before using it.
     */
    public void setProfileBean() {
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
    }

    /**
     * Syncs an app store purchase with the server when the server profile lists no active
     * subscription. It fetches the profile; if no subscription is active, it queries purchases
     * through BillingUtil and posts the first purchase made for this app's package. It then
     * re-fetches the profile and merges it into the cached "profile" object. When the server
     * already lists active subscriptions, only the cached subscription lists are refreshed, and
     * only if mProfileBean was not yet loaded.
     */
    public void addSubscription() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // With no stored session token, no request is made and nothing is reported.
        if(TextUtils.isEmpty(sessionToken)) return;
        subscribeNetworkTask(downloadListModel.getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp value) {

                // A null list and an empty list both count as having no active subscription.
                if(value.getActiveSubscriptions() == null || value.getActiveSubscriptions().size() == 0) {
                    BillingUtil.getInstance().initBuillingUtil("", MyApplication.sContext, null);
                    List<Purchase> purchases = BillingUtil.getInstance().queryPurchase();
                    // With no purchases there is nothing to send, so the method stops without a
                    // second request.
                    if (purchases == null || purchases.size() == 0) return;
                    final PurchaseRequest purchaseRequest = new PurchaseRequest();
                    // Only the first purchase whose package name matches this app (ignoring case)
                    // is used. Purchases from other packages are skipped.
                    for (Purchase purchase : purchases) {
                        if (purchase.getPackageName().equalsIgnoreCase(mContext.getPackageName())) {
                            purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
                            purchaseRequest.setSessionToken(sessionToken);
                            // The first SKU becomes the subscription id. A purchase with an empty
                            // SKU list is sent with "" as its id.
                            purchaseRequest.setSubscriptionId(purchase.getSkus().size() != 0 ? purchase.getSkus().get(0) : "");
                            purchaseRequest.setSubscriptionType("google");
                            break;
                        }
                    }
                    // The token stays null when no purchase matched the package name, so nothing
                    // is posted.
                    if (purchaseRequest.getPurchaseToken() == null) return;
                    subscribeNetworkTask(
                            new SubscriptionModel().postSubscription(purchaseRequest)
                                    .flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                                        @Override
                                        public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                                            return new LoginModel().getUserProfile(purchaseRequest.getSessionToken());
                                        }
                                    })
                            , new DefaultObserver<UserProfileResp>(){

                                @Override
                                public void onSuccess(UserProfileResp value) {
                                    if (value != null) {
                                        // The full server response is cached under its own key,
                                        // separate from the merged "profile" object below.
                                        SPUtils.putObject("userprofileresp", value);
                                    }
                                    // The response is merged into the existing cached profile, so
                                    // fields not copied below keep their stored values. A new
                                    // ProfileBean is used only when nothing was cached.
                                    ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                                    if (profileBean == null) profileBean = new ProfileBean();
                                    profileBean.setDisplayname(value.getDisplayName());
                                    profileBean.setEmail(value.getEmail());
                                    profileBean.setMobileNumber(value.getMobileNumber());
                                    profileBean.setReceive(value.isIsReceive());
                                    profileBean.setBirthday(value.getBirthday());
                                    profileBean.setGender(value.getGender());
                                    profileBean.setUid(value.getUid());
                                    profileBean.setSubscription(value.getSubscription());
                                    profileBean.setUser_id(value.getUser_id());
                                    profileBean.setMainAccountId(value.getMainAccountId());
                                    profileBean.setActiveSubscriptions(value.getActiveSubscriptions());
                                    profileBean.setPendingSubscriptions(value.getPendingSubscriptions());
                                    profileBean.setSubscription(value.getSubscription());
                                    SPUtils.putObject("profile", profileBean);
                                }

                                // Failures of the post or the profile fetch are swallowed, so the
                                // cached profile stays as it was.
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            }
                    );
                } else {
                    // already Subscribed
                    if (mProfileBean == null) {
                        // Reached only when mProfileBean is not loaded yet. The cached profile is
                        // loaded and given the server's active and pending lists, so a later
                        // checkSubscription sees them. A profile already held in memory is left
                        // untouched by this branch.
                        setProfileBean();
                        if (mProfileBean != null) {
                            mProfileBean.setActiveSubscriptions(value.getActiveSubscriptions());
                            mProfileBean.setPendingSubscriptions(value.getPendingSubscriptions());
                            // Written back so later setProfileBean calls read the updated lists.
                            SPUtils.putObject("profile", mProfileBean);
                        }
                    }
                }


            }
        });
    }

    /**
     * Shows the loader and fetches system info before the detail. getDetail is always called: with
     * the server time on success, or with null when the response is null or the call fails, so a
     * failed time lookup never blocks the detail. The loader is hidden by getDetail's observer.
     */
    public void getSystemTime(final String contentId) {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");


        subscribeNetworkTask(
                latestVersionModel.getLatestVersion(sessionToken),
                new DefaultObserver<SysInfoBean>() {
                    @Override
                    public void onSuccess(SysInfoBean value) {
                        if(null != value){
                            getDetail(value.getSystemTime(), contentId);
                        }else {
                            getDetail(null, contentId);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getDetail(null, contentId);
                    }
                }
        );
    }

    /**
     * The model call is put on the io scheduler and its results are observed on the Android main
     * thread, so the view callbacks below run on the main thread. The bean reaches getData
     * unchanged, except that its first result carries systemTime, which can be null when
     * getSystemTime had no time to pass.
     */
    public void getDetail(final String systemTime, String contentId) {
        subscribeNetworkTask(
                mDetailModel
                        .getDetail(contentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new DefaultObserver<DetailBean>() {
                    @Override
                    public void onSuccess(DetailBean detailBean) {
                        if(null != detailBean){
                            // Only index 0 gets the time. For example, with three results, items 1
                            // and 2 keep whatever system time they arrived with. A null or empty
                            // list is passed on without any change.
                            if(null != detailBean.getResults() && detailBean.getResults().size() != 0){
                                detailBean.getResults().get(0).setSystemTime(systemTime);
                            }
                        }
                        mView.getData(detailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the loader and passes the view a message produced from the
                        // throwable by ExceptionUtil.
                        mView.setLoadingVisibility(false);
                        mView.getDataError(ExceptionUtil.getHttpExceptionMessage(e));

                    }

                    @Override
                    public void onComplete() {
                        // Calls the base onComplete before hiding the loader.
                        super.onComplete();
                        mView.setLoadingVisibility(false);
                    }
                }
        );
    }

    /**
     * 获取我的片单
     */
    public void getMyList() {
        // Without a session token, no request is made and the view gets no callback.
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) return;
        subscribeNetworkTask(mWatchListModel.getMyList(sessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp value) {
                // Only the results list is passed on, not the whole response.
                mView.onGetWatchListSuccess(value.getResults());
            }
        });
    }

    /**
     * 添加我的片单
     */
    public void addMyList(final String contentId) {
        // The request is built by a fresh WatchListModel but sent through mWatchListModel, and its
        // content type is always "Movie". The loader is hidden only in onComplete.
        mView.setLoadingVisibility(true);
        MyListRequest request = new WatchListModel().convertToMyListBean(contentId);
        request.setContentType("Movie");
        subscribeNetworkTask(mWatchListModel.addMyList(request), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp value) {
                mView.onHandleMyListSuccess(value);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Works like addMyList but deletes the entry. It reports through the same
     * onHandleMyListSuccess callback, so the callback alone does not say whether an add or a
     * delete happened.
     */
    public void deleteMyList(String contentId) {
        mView.setLoadingVisibility(true);
        MyListRequest request = new WatchListModel().convertToMyListBean(contentId);
        request.setContentType("Movie");
        subscribeNetworkTask(mWatchListModel.deleteMyList(request), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp value) {
                mView.onHandleMyListSuccess(value);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * The loader is shown before the token check, which is why the early return has to hide it
     * again.
     */
    public void getRatingList() {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(
                mRatingModel.getRatingList(sessionToken), new DefaultObserver<RatingListBean>() {
                    @Override
                    public void onSuccess(RatingListBean value) {
                        mView.getRatingListSuccess(value);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }
                }
        );
    }

    /**
     * Unlike the watch list methods, which always send "Movie", this takes the content type from
     * the caller. The rating value is sent as given, with no range check here.
     */
    public void postRating(String contentId, String contentType, float rating) {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        RatingRequest request = new RatingRequest();
        request.setContentId(contentId);
        request.setContentType(contentType);
        request.setRating(rating);
        request.setSessionToken(sessionToken);
        subscribeNetworkTask(
                mRatingModel.postRating(request), new DefaultObserver<RatingBean>() {
                    @Override
                    public void onSuccess(RatingBean value) {
                        mView.postRatingSuccess(value);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }
                }
        );
    }

    /**
     * Without a session token, the method returns silently and the view is not told anything.
     */
    public void getLike(String contentId, String contentType) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) return;
        subscribeNetworkTask(
                mLikeModel.getLike(sessionToken, contentType, contentId),
                new DefaultObserver<LikeListBean>() {
                    @Override
                    public void onSuccess(LikeListBean value) {
                        mView.onLikeLoaded(value);
                    }

                    // onFinish is overridden with an empty body, so nothing runs there for this
                    // request.
                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * A missing session token is reported through onLikeRequestFailed, the same callback used for
     * server and unknown errors. On success, the saved LikeBean is passed to the view.
     */
    public void postLike(String contentId, String contentType, int likeType) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.onLikeRequestFailed();
            return;
        }

        // LikeRequest takes its arguments in the order type, id, like type, token. This is not the
        // order of this method's own parameters.
        subscribeNetworkTask(
                mLikeModel.postLike(
                        new LikeRequest(contentType, contentId, likeType, sessionToken)
                ), new DefaultObserver<LikeBean>() {
                    @Override
                    public void onSuccess(LikeBean value) {
                        mView.onLikeSaved(value);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onServerError(int code, String msg) {
                        mView.onLikeRequestFailed();
                    }

                    @Override
                    public void onUnKnowError(Throwable throwable) {
                        mView.onLikeRequestFailed();
                    }
                }
        );
    }

    /**
     * Uses the same token check as postLike. The response is handled by likeSaveObserver, which
     * reports success without the returned bean.
     */
    public void deleteLike(String contentId, String contentType) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.onLikeRequestFailed();
            return;
        }

        subscribeNetworkTask(
                mLikeModel.deleteLike(
                        new LikeDeleteRequest(contentType, contentId, sessionToken)
                ), likeSaveObserver()
        );
    }

    /**
     * Shared observer for deleteLike. Success is reported as onLikeSaved(null), while postLike
     * passes the saved bean, so a null argument marks a removal. Server and unknown errors both
     * become onLikeRequestFailed.
     */
    private DefaultObserver<LikeBean> likeSaveObserver() {
        return new DefaultObserver<LikeBean>() {
            @Override
            public void onSuccess(LikeBean value) {
                mView.onLikeSaved(null);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.onLikeRequestFailed();
            }

            @Override
            public void onUnKnowError(Throwable throwable) {
                mView.onLikeRequestFailed();
            }
        };
    }

    /**
     * Reads the stored session token fresh on each call, using "" as the default when none is
     * stored.
     */
    public String getmSessionToken() {
        return (String) SPUtils.get("session_token", "");
    }

    /**
     * Deletes the movie's continue-watch entry; the view is then told it has none.
     */
    public void removeContinueWatch(final String contentId) {
        // The request is built by a fresh WatchListModel with its type fixed to "Movie", but it is
        // sent through mHomeListModel. Success reports (true, null), the same shape
        // getWatchHistoryList uses when no entry matches this movie.
        mView.setLoadingVisibility(true);
        MyListRequest request = new WatchListModel().convertToMyListBean(contentId);
        request.setContentType("Movie");
        subscribeNetworkTask(mHomeListModel.deleteContinueWatch(request), new DefaultObserver<Object>() {
            @Override
            public void onSuccess(Object value) {
                mView.getContinueWatchData(true, null);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Looks up this movie's entry in the continue-watch list. The method does nothing when mView
     * is null. With no session token, or when the request fails, the view gets (false, null); a
     * successful request gets (true, entry) or (true, null) when nothing matches.
     */
    public void getWatchHistoryList(final String contentId) {
        if (null == mView) return;
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.getContinueWatchData(false, null);
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(mHomeListModel.getContinueWatch(sessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp value) {
                // A null response returns without any view callback. The loader is still hidden in
                // onComplete.
                if (null == value) return;
                ContentBean result = null;
                // The loop has no break, so the last matching entry wins. For example, with
                // entries for ids A, B and A and contentId A, the second A entry is reported.
                for (ContentBean watchList : value.getResults()) {
                    if (watchList.getContentId().equals(contentId)) {
                        result = watchList;
                    }
                }
                mView.getContinueWatchData(true, result);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.getContinueWatchData(false, null);
            }
        });
    }

    /**
     * Decides from the cached profile whether the user may play or download. If allowed, it
     * continues to checkAuth when action is "watch" and to getDownloadUrl for any other action. If
     * not, it calls responAuth with a status string (the cancellation and pending cases), or with
     * null as a plain refusal. Only the first subscription with a recognized package name decides
     * the outcome.
     */
    public void checkSubscription(final String id, final String contentType, final String action, final String trailerSource) {
        String sessionToken = (String) SPUtils.get("session_token", "");

        // With no token, the loader is hidden and the method returns without calling responAuth.
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }

        if (mProfileBean != null) {
            // This profile check runs before any subscription is looked at. When it holds, the
            // fixed plan string is reported as a refusal and no further checks happen.
            if (mProfileBean.hasMaxSmartSubscriptionNoSmartNetwork(mContext)) {
                mView.responAuth("MaxSmart", false);
                return;
            }
            // The trailer shortcut below applies only when this list is non-empty. With no active
            // subscriptions, a trailer goes through the same pending-list check as any other
            // content.
            List<ProfileSubscriptionBean> activeSubscriptions = mProfileBean.getActiveSubscriptions();
            if (activeSubscriptions != null && activeSubscriptions.size() > 0) {
                boolean authed = false;
                // Trailers (matched ignoring case) are allowed outright with responAuth("", true),
                // without any package or status checks.
                if(!contentType.equalsIgnoreCase("Trailer")) {
                    for (int i = 0; i < activeSubscriptions.size(); i++) {
                        ProfileSubscriptionBean subscriptionBean = activeSubscriptions.get(i);
                        if (subscriptionBean.getPlanInfo() != null
                                && subscriptionBean.getPlanInfo().getPackageX() != null) {

                            String packageName = subscriptionBean.getPlanInfo().getPackageX();
                            // Only these seven package names, compared ignoring case, are
                            // recognized. Subscriptions with other packages, or with no plan info,
                            // are skipped.
                            boolean mkleekUsed = packageName.equalsIgnoreCase("Default")
                                    || packageName.equalsIgnoreCase("OneMax")
                                    || packageName.equalsIgnoreCase("MaxClub")
                                    || packageName.equalsIgnoreCase("MaxSmart")
                                    || packageName.equalsIgnoreCase("OneMaxClub")
                                    || packageName.equalsIgnoreCase("OneMaxBox")
                                    || packageName.equalsIgnoreCase("OneMaxClubBox");
                            // The first recognized subscription decides the outcome, and the break
                            // further down stops the loop after it. Its status picks the branch:
                            // PENDING reports that status string as returned, EXPIRED refuses with
                            // null, CANCELLED depends on its end time, and any other status
                            // proceeds.
                            if (mkleekUsed) {
                                authed = true;
                                if (subscriptionBean.getStatus().equalsIgnoreCase("PENDING")) {
                                    mView.responAuth(subscriptionBean.getStatus(), false);
                                } else if (subscriptionBean.getStatus().equalsIgnoreCase("EXPIRED")) {
                                    mView.responAuth(null, false);
                                } else if (subscriptionBean.getStatus().equalsIgnoreCase("CANCELLED")) {
                                    // Only a comparison result of -1 lets a cancelled subscription
                                    // proceed to playback or download. Any other value refuses
                                    // with null.
                                    if(TimeUtils.compareCurrentTime(subscriptionBean.getEndTime()) != -1){
                                        mView.responAuth(null, false);
                                    }else {
                                        if (action.equals("watch")) {
                                            checkAuth(id, contentType);
                                        } else {
                                            getDownloadUrl(id);
                                        }
                                    }
                                } else {
                                    // This branch covers every status that is not PENDING, EXPIRED
                                    // or CANCELLED.
                                    if (action.equals("watch")) {
                                        checkAuth(id, contentType);
                                    } else {
                                        getDownloadUrl(id);
                                    }
                                }

                                break;
                            }
                        }

                    }

                    // Reached when no active subscription had a recognized package. The pending
                    // list is then scanned the same way.
                    if (authed == false) {
                        List<ProfileSubscriptionBean> pendingSubscriptions = mProfileBean.getPendingSubscriptions();
                        if (pendingSubscriptions != null && pendingSubscriptions.size() > 0) {
                            for (ProfileSubscriptionBean subscriptionBean : pendingSubscriptions) {
                                if (subscriptionBean.getPlanInfo() != null && subscriptionBean.getPlanInfo().getPackageX() != null) {
                                    String packageName = subscriptionBean.getPlanInfo().getPackageX();
                                    boolean mkleekUsed = packageName.equalsIgnoreCase("Default")
                                            || packageName.equalsIgnoreCase("OneMax")
                                            || packageName.equalsIgnoreCase("MaxClub")
                                            || packageName.equalsIgnoreCase("MaxSmart")
                                            || packageName.equalsIgnoreCase("OneMaxClub")
                                            || packageName.equalsIgnoreCase("OneMaxBox")
                                            || packageName.equalsIgnoreCase("OneMaxClubBox");
                                    // A recognized pending subscription whose details carry the
                                    // attribute status "past_due" is reported as "past_due". Any
                                    // other recognized pending subscription is reported as
                                    // "PENDING". The first recognized entry ends the scan.
                                    if (mkleekUsed && null != subscriptionBean.getSubscriptionDetails()
                                            && null != subscriptionBean.getSubscriptionDetails().getAttributes()
                                            && "past_due".equals(subscriptionBean.getSubscriptionDetails().getAttributes().getStatus())) {
                                        mView.responAuth("past_due", false);
                                        authed = true;
                                        break;
                                    } else if (mkleekUsed) {
                                        mView.responAuth("PENDING", false);
                                        authed = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // A refusal with null is sent only when neither list held a recognized
                        // package.
                        if (authed == false) {
                            mView.responAuth(null, false);
                        }
                    }
                }else{
                    //for trailer
                    mView.responAuth("", true);
                }
            } else {
                // With no active subscriptions, only the pending list is checked, using the same
                // rules as the scan above.
                boolean authed = false;

                List<ProfileSubscriptionBean> pendingSubscriptions = mProfileBean.getPendingSubscriptions();
                if (pendingSubscriptions != null && pendingSubscriptions.size() > 0) {
                    for (ProfileSubscriptionBean subscriptionBean : pendingSubscriptions) {
                        if (subscriptionBean.getPlanInfo() != null && subscriptionBean.getPlanInfo().getPackageX() != null) {
                            String packageName = subscriptionBean.getPlanInfo().getPackageX();
                            boolean mkleekUsed = packageName.equalsIgnoreCase("Default")
                                    || packageName.equalsIgnoreCase("OneMax")
                                    || packageName.equalsIgnoreCase("MaxClub")
                                    || packageName.equalsIgnoreCase("MaxSmart")
                                    || packageName.equalsIgnoreCase("OneMaxClub")
                                    || packageName.equalsIgnoreCase("OneMaxBox")
                                    || packageName.equalsIgnoreCase("OneMaxClubBox");
                            if (mkleekUsed && null != subscriptionBean.getSubscriptionDetails()
                                    && null != subscriptionBean.getSubscriptionDetails().getAttributes()
                                    && "past_due".equals(subscriptionBean.getSubscriptionDetails().getAttributes().getStatus())) {
                                mView.responAuth("past_due", false);
                                authed = true;
                                break;
                            } else if (mkleekUsed) {
                                mView.responAuth("PENDING", false);
                                authed = true;
                                break;
                            }
                        }
                    }
                }
                if (authed == false) {
                    mView.responAuth(null, false);
                }

            }
        } else {
            // With no profile loaded, access is refused with null.
            mView.responAuth(null, false);
        }

    }

    /**
     * Asks the server for playback of the content (not a preview). The request includes whether
     * the device is on a mobile network. Access is granted only when the response has media and no
     * message: then playBackDetailBean is set and responAuth(null, true) is called. Any response
     * message, or a missing media part, goes to responGeolock instead.
     */
    public void checkAuth(final String id, String contentType) {
        mView.setLoadingVisibility(true);
        // Cleared first, so a refused or failed request leaves no earlier playback response in the
        // shared static field.
        playBackDetailBean = null;
        String sessionToken = (String) SPUtils.get("session_token", "");
        PlayBackRequest request = new PlayBackRequest();
        request.setPreview(false);
        request.setContentId(id);
        request.setContentType(contentType);
        request.setSessionToken(sessionToken);
        request.setMobileNetwork(NetworkUtil.isMobile(mContext));


        subscribeNetworkTask(
                mPlayerModel.getPlayBack(request),
                new DefaultObserver<PlayBackDetailBean>() {
                    @Override
                    public void onSuccess(PlayBackDetailBean value) {
                        // When media is missing, a message is passed on if present, and otherwise
                        // an empty string.
                        if (value.getMedia() == null) {
                            if (value.getMessage() != null) {
                                mView.responGeolock(value.getMessage());
                            } else {
                                mView.responGeolock("");
                            }
                        } else {
                            // Even with media present, a message means refusal, so the bean is not
                            // stored.
                            if (value.getMessage() != null) {
                                mView.responGeolock(value.getMessage());
                            } else {
                                playBackDetailBean = value;
                                mView.responAuth(null, true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }

                    // Calls the base onError, hides the loader, and then passes the exception
                    // message to responGeolock. That message can be null for exceptions created
                    // without one.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.setLoadingVisibility(false);
                        mView.responGeolock(e.getMessage());
                    }
                }
        );

    }

    /**
     * Requests download info with the content type fixed to "Movie". A success passes the bean to
     * getDownloadInfo, and any error becomes getInfoError after the loader is hidden.
     */
    public void getDownloadUrl(final String contentId) {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        DownloadUrlRequest request = new DownloadUrlRequest();
        request.setContentId(contentId);
        request.setSessionToken(sessionToken);
        request.setContentType("Movie");
        subscribeNetworkTask(mPlayerModel.getDownloadUrl(request), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean value) {
                mView.getDownloadInfo(value);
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
     * Registers a download. The request comes from DownloadRequestUtil with type "movie", which is
     * lowercase unlike the "Movie" used elsewhere in this class. When that helper returns null,
     * the loader is hidden and the view gets no callback.
     */
    public void addDownload(String contentId) {
        mView.setLoadingVisibility(true);
        DownloadRequest downloadRequest = DownloadRequestUtil.getDownloadRequest(contentId, "movie");
        if (downloadRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(mPlayerModel.addDownload(downloadRequest), new DefaultObserver<DownloadBean>() {
            @Override
            public void onSuccess(DownloadBean value) {
                mView.addDownloadRequest(value);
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
     * Changes the server-side state of the download record identified by downloadId to the given
     * status. It uses the same null-request early return and loader handling as addDownload, with
     * failures reported through updateDownloadError.
     */
    public void updateDowload(String downloadId, String contentId, String status) {
        mView.setLoadingVisibility(true);
        DownloadStateRequest downloadStateRequest = DownloadRequestUtil.getDownloadStateRequest(contentId, status, "movie");
        if (downloadStateRequest == null) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(downloadStateUpdateModel.updateDownloadState(downloadId, downloadStateRequest), new DefaultObserver<DownloadStateBean>() {
            @Override
            public void onSuccess(DownloadStateBean value) {
                mView.updateDownload(value);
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
     * Reports a status string through onVpnStatus, based on system info. Without country data, or
     * on error, it reports "not_ph". When the server's checkvpn flag is off, it reports "". When
     * the flag is on, LocalBlockUtils decides from the country ISO code: if it returns true,
     * checkVpn makes the final call; otherwise "not_ph" is reported.
     */
    public void getBlockData() {
        // Only the loader call checks mView for null. The callbacks below call mView directly.
        if(mView != null ){
            mView.setLoadingVisibility(true);
        }
        String sessionToken = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {

            @Override
            public void onSuccess(SysInfoBean value) {

                if(null != value && null != value.getCountry() && null != value.getCountry().getCountry()){
                    if(value.isCheckvpn()) {
                        // For example, with checkvpn on and an ISO code for which getBlockState
                        // returns true, the final status is whatever checkVpn reports.
                        if (LocalBlockUtils.getBlockState(value.getCountry().getCountry().getIso_code())) {
                            checkVpn();
                        } else {
                            mView.onVpnStatus("not_ph");
                        }
                    }else {
                        mView.onVpnStatus("");
                    }

                }else {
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
     * Reports "" only when the VPN status response is present and its flag is false. A true flag,
     * a null response and an error all report "open_vpn".
     */
    public void checkVpn() {
        subscribeNetworkTask(latestVersionModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {

            @Override
            public void onSuccess(SysInfoBean value) {
                if (null != value){
                    if (value.isVpn()) {
                        mView.onVpnStatus("open_vpn");
                    }else {
                        mView.onVpnStatus("");
                    }
                }else {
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
     * The result goes to the given callback, not to mView. The callback is skipped when mView is
     * null. Errors are not handled here.
     */
    public void createShortenLink(String url,final ICreateShortenLinkCallback createShortenLinkCallback) {
        subscribeNetworkTask(new ShareShortenLinkModel().createShortenLink(url), new DefaultObserver<CreateShortenLinkResponse>() {
            @Override
            public void onSuccess(CreateShortenLinkResponse value) {
                if (null != mView) {
                    createShortenLinkCallback.onCreateShortenLinkSuccess(value);
                }
            }
        });
    }

    /**
     * An empty token is turned into null before the call, so the poll model receives null rather
     * than "" when no user session is stored.
     */
    public void getPoll(String pollId) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = null;
        }

        subscribeNetworkTask(mPollModel.getPoll(pollId,sessionToken), new DefaultObserver<Poll>() {
            @Override
            public void onSuccess(Poll value) {
                mView.getPollSuccess(value);
            }
            // onComplete is overridden with an empty body. No loader was shown for this request,
            // so there is none to hide.
            @Override
            public void onComplete() {

            }
        });
    }

    public void submitVote(PostPollRequest postPollRequest) {
        // The loader is hidden in onComplete, or in onError when the vote fails.
        mView.setLoadingVisibility(true);
        // On success, the response goes to submitVoteSuccess. On error, the exception message,
        // which can be null, goes to submitVoteError.
        subscribeNetworkTask(mPollModel.submitVote(postPollRequest), new DefaultObserver<SubmitVoteResponse>() {
            @Override
            public void onSuccess(SubmitVoteResponse value) {
                mView.submitVoteSuccess(value);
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
