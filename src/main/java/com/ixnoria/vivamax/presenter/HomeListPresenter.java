/*
 * Presenter for the home screen that drives an IHomeListView through network calls passed to
 * subscribeNetworkTask, each answered by a DefaultObserver whose callbacks update the view or
 * SPUtils storage. The main flow loads a list of home layout rails, numbers them, reports the
 * empty layout, then loads rail contents two at a time and reports each pair as it finishes.
 * Separate requests add bundle rails, banner and sponsor ads, and watch-list state. Other methods
 * check subscriptions and playback rights before play, sync purchases and profiles, check region
 * and VPN status, and pick a promotional offer. Fields carry state between calls: the cached
 * session token, the last layout lists, the static playback detail, and the offer results read
 * through isOpenWinback, subscriptionBean and cheapestSubscriptionBean.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.CasinoPlusRequest;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.bean.EligibleRequest;
import com.ixnoria.vivamax.bean.EligibleResponse;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.AdsModel;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.model.UserOperateModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.model.WinbackModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IHomeListView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页推荐列表presenter
 */
public class HomeListPresenter extends BasePresenter<IHomeListView> {

    /**
     * Source for layouts, rail contents, watch lists, bundles and continue-watch data; this one
     * instance serves every such request the presenter makes.
     */
    private final HomeListModel mHomeListModel;
    /**
     * Session token cached at construction and by refreshToken. getMyList, getContinueWatch,
     * checkAuth, the offer checks and the rail pipeline use this copy, while checkSubscription,
     * getProfile, addSubscription and others read SPUtils afresh, so after a login refreshToken
     * must run before the cached-token paths see the new value.
     */
    private String mSessionToken;
    /**
     * Last non-prime layout list. The rail pipeline looks rails up in it by index after the layout
     * arrives, so a second load that replaces it meanwhile changes which beans the later pairs are
     * tagged with.
     */
    private List<HomeLayoutListResp.HomeLayoutBean> mHomeLayoutBeanList;
    /**
     * Same role as mHomeLayoutBeanList, filled only when getHomeListAgain runs with screen
     * "prime".
     */
    private List<HomeLayoutListResp.HomeLayoutBean> mHomePrimeLayoutBeanList;
    private final PlayerModel mPlayerModel;
    private final DownloadListModel downloadListModel;
    private final LoginModel mLoginModel;
    private final LatestVersionModel latestVersionModel;

    /**
     * Each model is built once here and reused by every request; the stored token is read with an
     * empty-string default, and the empty string is what the token checks below treat as logged
     * out.
     */
    public HomeListPresenter(Context context, IHomeListView view) {
        super(context, view);
        mHomeListModel = new HomeListModel();
        mSessionToken = (String) SPUtils.get("session_token", "");
        mPlayerModel = new PlayerModel();
        downloadListModel = new DownloadListModel();
        mLoginModel = new LoginModel();
        latestVersionModel = new LatestVersionModel();
    }

    /**
     * Static, so one playback detail is shared by every presenter instance. checkAuth and
     * checkSeriesAuth set it to null when they start and store a response only when it carries
     * media, so a non-null value was stored by a check whose response had media.
     */
    public static PlayBackDetailBean playBackDetailBean;

    /**
     * Written by the offer chain that getOffer starts: true only after checkOfferData finds at
     * least one offer to show, false when the user is already eligible, no offer matches, no offer
     * is eligible, or the plan request fails.
     */
    public boolean isOpenWinback = false;

    /**
     * Re-reads the stored token so the cached-token paths see a login or logout that happened
     * after construction.
     */
    public void refreshToken() {
        mSessionToken = (String) SPUtils.get("session_token", "");
    }

    /**
     * True while this presenter holds no session token, e.g. it was created before login.
     */
    public boolean getSessionToken() {
        return TextUtils.isEmpty(mSessionToken);
    }

    /**
     * 获取喜欢/收藏列表
     */
    public void getMyList() {
        // Without a cached token nothing is requested and the view gets no callback.
        if(TextUtils.isEmpty(mSessionToken)){
            return;
        }
        // Errors are ignored, so a failed request leaves the view's watch list as it was.
        subscribeNetworkTask(mHomeListModel.getMyList(mSessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                mView.onGetWatchListSuccess(contentListResp.getResults());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 喜欢/收藏接口
     */
    public void addMyList(final ContentBean contentBean, final int position, int type) {
        // Loading is shown before the request and hidden by onComplete or onError, whichever ends
        // the call.
        mView.setLoadingVisibility(true);
        WatchListModel watchListModel = new WatchListModel();
        // The key depends on the item kind: an item with a non-empty series title is sent as
        // "TVSeries" keyed by that title, otherwise as "Movie" keyed by its content id.
        MyListRequest myListRequest = watchListModel.convertToMyListBean(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? contentBean.getContentId() : contentBean.getSeriesTitle());
        myListRequest.setContentType(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? "Movie" : "TVSeries");
        subscribeNetworkTask(mHomeListModel.addMyList(myListRequest), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp myListResp) {
                // The bean is changed in place to "had_add" before the view is told, so the view
                // can redraw that same object at the given position and rail type.
                contentBean.setWatchListType("had_add");
                mView.onHandleMyListSuccess(contentBean, position, type);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Mirror of addMyList against the delete endpoint; the key and content type are chosen the
     * same way, and success sets the bean back to "can_add".
     */
    public void deleteMyList(final ContentBean contentBean, final int position, int type) {
        mView.setLoadingVisibility(true);
        WatchListModel watchListModel = new WatchListModel();
        MyListRequest myListRequest = watchListModel.convertToMyListBean(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? contentBean.getContentId() : contentBean.getSeriesTitle());
        myListRequest.setContentType(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? "Movie" : "TVSeries");
        subscribeNetworkTask(mHomeListModel.deleteMyList(myListRequest), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp myListResp) {
                contentBean.setWatchListType("can_add");
                mView.onHandleMyListSuccess(contentBean, position, type);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);

            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * 删除观看历史
     */
    public void removeContinueWatch(String contentId, String contentType) {
        // Deletes one watch-history entry and, on success, reloads the whole continue-watch list
        // instead of editing the list already shown.
        mView.setLoadingVisibility(true);
        WatchListModel watchListModel = new WatchListModel();
        MyListRequest myListRequest = watchListModel.convertToMyListBean(contentId);
        myListRequest.setContentType(contentType);
        subscribeNetworkTask(mHomeListModel.deleteContinueWatch(myListRequest), new DefaultObserver<Object>() {
            @Override
            public void onSuccess(Object list) {
                // getContinueWatch returns early when the cached token is empty, so in that case
                // the view is not refreshed here.
                getContinueWatch();
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * 获取首页模块列表
     */
    public void getHomeList() {
        // Loading stays visible until the whole rail stream completes or fails, not just until the
        // layout arrives.
        mView.setLoadingVisibility(true);
        // The layout request runs on the io scheduler and its result is handled on the main
        // thread, where the view is touched; the rail requests then switch back to io.
        subscribeNetworkTask(mHomeListModel.getHomeLayout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<HomeLayoutListResp>() {
                    @Override
                    public void accept(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        // Rails are numbered from 1 in response order, e.g. the third rail gets
                        // order 3. A rail whose name contains "EARLY RELEASE SERIES" also starts
                        // its own bundle request, which reports that rail to the view separately
                        // and in whatever order it finishes.
                        mHomeLayoutBeanList = homeLayoutListResp.getResults();
                        for (int i = 0; i < mHomeLayoutBeanList.size(); i++) {
                            HomeLayoutListResp.HomeLayoutBean bean = mHomeLayoutBeanList.get(i);
                            bean.setOrder(i + 1);
                            if (bean.getName() != null && bean.getName().contains("EARLY RELEASE SERIES")) {
                                getBundleData(bean);
                            }
                        }
                        // The view gets the layout first and the watch list next; rail contents
                        // fill in afterwards as pairs arrive.
                        mView.onHomeLayoutSuccess(mHomeLayoutBeanList);
                        getMyList();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<HomeLayoutListResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        // Emits one index per rail, 0 to size-1; with a null list it emits nothing
                        // and the stream completes without any rail callback.
                        return Observable.range(0, mHomeLayoutBeanList != null ? mHomeLayoutBeanList.size() : 0);
                    }
                })
                .buffer(2, 2)
                .concatMap(new Function<List<Integer>, ObservableSource<List<ContentListResp>>>() {
                    @Override
                    public ObservableSource<List<ContentListResp>> apply(List<Integer> types) throws Exception {
                        // Indices arrive grouped in pairs, so five rails become [0,1], [2,3] and
                        // [4]. concatMap runs one pair at a time and waits for it to finish before
                        // starting the next, which keeps rails reported in layout order and limits
                        // rail requests to two at once.
                        List<Observable<ContentListResp>> observables = new ArrayList<>();
                        for (int value = 0; value < types.size(); value++) {
                            // The source for each rail is chosen by checks in this order: a
                            // non-null genre loads movies of that genre; system "newtitles" loads
                            // new movies; "continuewatch" loads history when a token exists and an
                            // empty response otherwise; "freecontent" loads the free list; type
                            // "series" loads TV series; anything else gets an empty response. One
                            // observable is added per index, which the zip below relies on.
                            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = mHomeLayoutBeanList.get(types.get(value));
                            String genre = homeLayoutBean.getGenre();
                            String system = homeLayoutBean.getSystem();
                            if (genre != null) {
                                observables.add(mHomeListModel.getHomeMovieList(genre, null));
                            } else if (!TextUtils.isEmpty(system) && "newtitles".equals(system)) {
                                observables.add(mHomeListModel.getHomeMovieList(null, "new"));
                            } else {
                                if (!TextUtils.isEmpty(system) && ("continuewatch").equals(system)) {
                                    if (!TextUtils.isEmpty(mSessionToken)) {
                                        // A failed history request becomes an empty response so it
                                        // does not end the stream. The other rail sources have no
                                        // such fallback: an error from any of them ends the whole
                                        // stream through onError, and later pairs are not loaded.
                                        observables.add(mHomeListModel.getContinueWatch(mSessionToken).onErrorReturn(new Function<Throwable, ContentListResp>() {
                                            @Override
                                            public ContentListResp apply(Throwable throwable) throws Exception {
                                                return new ContentListResp();
                                            }
                                        }));
                                    } else {
                                        observables.add(Observable.just(new ContentListResp()));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(system) && ("freecontent").equals(system)) {
                                        observables.add(mHomeListModel.getFreeList());
                                    } else {
                                        if (homeLayoutBean.getType() != null && "series".equals(homeLayoutBean.getType())) {
                                            observables.add(mHomeListModel.getHomeTvSeries());
                                        } else
                                            observables.add(Observable.just(new ContentListResp()));
                                    }
                                }
                            }
                        }

                        // zip waits for every request in the pair and emits once. Responses come
                        // back in the order their observables were added, so response i is tagged
                        // with the layout bean at types.get(i), telling the view which rail each
                        // list belongs to.
                        return Observable.zip(observables, new Function<Object[], List<ContentListResp>>() {
                            @Override
                            public List<ContentListResp> apply(Object[] responses) throws Exception {
                                List<ContentListResp> homeAndRecommend = new ArrayList<>();
                                for (int i = 0; i < responses.length; i++) {
                                    ContentListResp response = (ContentListResp) responses[i];
                                    response.setHomeLayoutBean(mHomeLayoutBeanList.get(types.get(i)));
                                    homeAndRecommend.add(response);
                                }
                                return homeAndRecommend;
                            }
                        });
                    }
                }), new DefaultObserver<List<ContentListResp>>() {
            @Override
            public void onSuccess(List<ContentListResp> recommendAndBundleTickets) {
                // Called once per pair, so a layout of five rails produces three calls carrying
                // two, two and one responses.
                mView.onHomeListSuccess(recommendAndBundleTickets);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }
        });
    }

    //首页PLUS 轮播图及 "Sponsor Logo"
    public void getHomeListByScreen(final String screen) {
        // Starts a three-step chain: banner ads, then sponsor logos, then the screen's layout and
        // rails in getHomeListAgain. The loading shown here stays on through the first two steps,
        // whose onComplete does nothing, and is hidden when getHomeListAgain ends.
        mView.setLoadingVisibility(true);

        subscribeNetworkTask(new AdsModel().getAdsData("Smartphone Banner"), new DefaultObserver<AdsBean>() {
            @Override
            public void onSuccess(AdsBean response) {
                // Both branches pass the banner response on unchanged, and a failed banner request
                // passes null, so the chain goes on to the sponsor step in every callback.
                if (null != response && response.getResults().size() != 0) {
                    getHomePlusRailSponsor(screen, response);
                } else {
                    getHomePlusRailSponsor(screen, response);
                }
            }

            @Override
            public void onError(Throwable error) {
                getHomePlusRailSponsor(screen, null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Joins sponsor logos to the banner response. With a banner bean present, the sponsor results
     * are attached to it and that bean is passed on; without one, the sponsor bean itself is
     * passed on. A failed sponsor request forwards the banner response as it came, possibly null.
     */
    public void getHomePlusRailSponsor(final String screen, final AdsBean response) {
        subscribeNetworkTask(new AdsModel().getAdsData("Sponsor Logo"), new DefaultObserver<AdsBean>() {
            @Override
            public void onSuccess(AdsBean response1) {
                if (null != response1 && response1.getResults().size() != 0) {
                    if (null != response) {
                        response.setSponsorResults(response1.getResults());
                        getHomeListAgain(screen, response);
                    } else {
                        getHomeListAgain(screen, response1);
                    }
                } else {
                    if (null != response) {
                        response.setSponsorResults(response1.getResults());
                        getHomeListAgain(screen, response);
                    } else {
                        getHomeListAgain(screen, response1);
                    }

                }
            }

            @Override
            public void onError(Throwable error) {
                getHomeListAgain(screen, response);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * screen must be non-null because it is compared with equals. "prime" stores its layout in
     * mHomePrimeLayoutBeanList and reports it with the ads bean through onPrimeHomeLayoutSuccess;
     * any other screen stores mHomeLayoutBeanList and reports through onHomeLayoutSuccess without
     * the ads. Rail contents then load in pairs as in getHomeList and arrive through the
     * onHomeListSuccess overload that takes the screen.
     */
    public void getHomeListAgain(final String screen, final AdsBean response) {
        if (null != mView)
            mView.setLoadingVisibility(true);
        subscribeNetworkTask(mHomeListModel.getHomeLayoutByScreen(screen).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<HomeLayoutListResp>() {
                    @Override
                    public void accept(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        if (screen.equals("prime")) {
                            mHomePrimeLayoutBeanList = homeLayoutListResp.getResults();
                            for (int i = 0; i < mHomePrimeLayoutBeanList.size(); i++) {
                                HomeLayoutListResp.HomeLayoutBean bean = mHomePrimeLayoutBeanList.get(i);
                                bean.setOrder(i + 1);
                                if (bean.getName() != null && bean.getName().contains("EARLY RELEASE SERIES")) {
                                    // In this method both screens use the two-argument
                                    // getBundleData, which keeps only bundle items marked as max
                                    // content and reports them with the screen name.
                                    getBundleData(bean, screen);
                                }
                            }
                            mView.onPrimeHomeLayoutSuccess(mHomePrimeLayoutBeanList, response);
                        } else {
                            mHomeLayoutBeanList = homeLayoutListResp.getResults();
                            for (int i = 0; i < mHomeLayoutBeanList.size(); i++) {
                                HomeLayoutListResp.HomeLayoutBean bean = mHomeLayoutBeanList.get(i);
                                bean.setOrder(i + 1);
                                if (bean.getName() != null && bean.getName().contains("EARLY RELEASE SERIES")) {
                                    getBundleData(bean, screen);
                                }
                            }
                            mView.onHomeLayoutSuccess(mHomeLayoutBeanList);
                        }
                        getMyList();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<HomeLayoutListResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        if (screen.equals("prime")) {
                            // The index range comes from whichever list the doOnNext step above
                            // has just filled for this screen.
                            return Observable.range(0, mHomePrimeLayoutBeanList != null ? mHomePrimeLayoutBeanList.size() : 0);
                        } else {
                            return Observable.range(0, mHomeLayoutBeanList != null ? mHomeLayoutBeanList.size() : 0);
                        }
                    }
                })
                .buffer(2, 2)
                .concatMap(new Function<List<Integer>, ObservableSource<List<ContentListResp>>>() {
                    @Override
                    public ObservableSource<List<ContentListResp>> apply(List<Integer> types) throws Exception {
                        List<Observable<ContentListResp>> observables = new ArrayList<>();
                        // Prime rails choose their sources by the same order of checks as
                        // getHomeList.
                        if (screen.equals("prime")) {
                            for (int value = 0; value < types.size(); value++) {
                                HomeLayoutListResp.HomeLayoutBean homeLayoutBean = mHomePrimeLayoutBeanList.get(types.get(value));
                                String genre = homeLayoutBean.getGenre();
                                String system = homeLayoutBean.getSystem();
                                if (genre != null) {
                                    observables.add(mHomeListModel.getHomeMovieList(genre, null));
                                } else if (!TextUtils.isEmpty(system) && "newtitles".equals(system)) {
                                    observables.add(mHomeListModel.getHomeMovieList(null, "new"));
                                } else {
                                    if (!TextUtils.isEmpty(system) && ("continuewatch").equals(system)) {
                                        if (!TextUtils.isEmpty(mSessionToken)) {
                                            observables.add(mHomeListModel.getContinueWatch(mSessionToken).onErrorReturn(new Function<Throwable, ContentListResp>() {
                                                @Override
                                                public ContentListResp apply(Throwable throwable) throws Exception {
                                                    return new ContentListResp();
                                                }
                                            }));
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(system) && ("freecontent").equals(system)) {
                                            observables.add(mHomeListModel.getFreeList());
                                        } else {
                                            if (homeLayoutBean.getType() != null && "series".equals(homeLayoutBean.getType())) {
                                                observables.add(mHomeListModel.getHomeTvSeries());
                                            } else
                                                observables.add(Observable.just(new ContentListResp()));
                                        }
                                    }
                                }
                            }
                        } else {
                            for (int value = 0; value < types.size(); value++) {
                                HomeLayoutListResp.HomeLayoutBean homeLayoutBean = mHomeLayoutBeanList.get(types.get(value));
                                String genre = homeLayoutBean.getGenre();
                                String system = homeLayoutBean.getSystem();
                                String type = homeLayoutBean.getType();
                                if (genre != null) {
                                    observables.add(mHomeListModel.getHomeMovieList(genre, null));
                                } else if (!TextUtils.isEmpty(system) && "newtitles".equals(system)) {
                                    observables.add(mHomeListModel.getHomeMovieList(null, "new"));
                                } else {
                                    if (!TextUtils.isEmpty(system) && ("continuewatch").equals(system)) {
                                        if (!TextUtils.isEmpty(mSessionToken)) {
                                            observables.add(mHomeListModel.getContinueWatch(mSessionToken).onErrorReturn(new Function<Throwable, ContentListResp>() {
                                                @Override
                                                public ContentListResp apply(Throwable throwable) throws Exception {
                                                    return new ContentListResp();
                                                }
                                            }));
                                        } else {
                                            observables.add(Observable.just(new ContentListResp()));
                                        }
                                    } else {
                                        // Non-prime screens add one case before the free-content
                                        // check: a rail of type "collection" in any case, with a
                                        // non-empty system and a name containing "Let's Play",
                                        // loads through getCasinoPlus with that system value, and
                                        // a failed request becomes an empty response.
                                        if (!TextUtils.isEmpty(system) && !TextUtils.isEmpty(type) && "collection".equalsIgnoreCase(type) && !TextUtils.isEmpty(homeLayoutBean.getName()) && homeLayoutBean.getName().contains("Let's Play")) {
                                            if (!TextUtils.isEmpty(system)) {
                                                observables.add(mHomeListModel.getCasinoPlus(system).onErrorReturn(new Function<Throwable, ContentListResp>() {
                                                    @Override
                                                    public ContentListResp apply(Throwable throwable) throws Exception {
                                                        return new ContentListResp();
                                                    }
                                                }));
                                            } else {
                                                observables.add(mHomeListModel.getCasinoPlus().onErrorReturn(new Function<Throwable, ContentListResp>() {
                                                    @Override
                                                    public ContentListResp apply(Throwable throwable) throws Exception {
                                                        return new ContentListResp();
                                                    }
                                                }));
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(system) && ("freecontent").equals(system)) {
                                                observables.add(mHomeListModel.getFreeList());
                                            } else {
                                                if (homeLayoutBean.getType() != null && "series".equals(homeLayoutBean.getType())) {
                                                    observables.add(mHomeListModel.getHomeTvSeries());
                                                } else
                                                    observables.add(Observable.just(new ContentListResp()));
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        return Observable.zip(observables, new Function<Object[], List<ContentListResp>>() {
                            @Override
                            public List<ContentListResp> apply(Object[] responses) throws Exception {
                                List<ContentListResp> homeAndRecommend = new ArrayList<>();
                                if (screen.equals("prime")) {
                                    for (int i = 0; i < responses.length; i++) {
                                        ContentListResp response = (ContentListResp) responses[i];
                                        response.setHomeLayoutBean(mHomePrimeLayoutBeanList.get(types.get(i)));
                                        homeAndRecommend.add(response);
                                    }
                                } else {
                                    for (int i = 0; i < responses.length; i++) {
                                        ContentListResp response = (ContentListResp) responses[i];
                                        response.setHomeLayoutBean(mHomeLayoutBeanList.get(types.get(i)));
                                        // For those same "Let's Play" collection rails the loaded
                                        // items are also copied onto the layout bean, so they can
                                        // be reached from the bean as well as from the response.
                                        if (!(response.getHomeLayoutBean().getSystem() == null) && !TextUtils.isEmpty(response.getHomeLayoutBean().getType()) && "collection".equalsIgnoreCase(response.getHomeLayoutBean().getType()) && !TextUtils.isEmpty(response.getHomeLayoutBean().getName()) && response.getHomeLayoutBean().getName().contains("Let's Play")) {
                                            response.getHomeLayoutBean().setItems(response.getItems());
                                        }
                                        homeAndRecommend.add(response);
                                    }
                                }

                                return homeAndRecommend;
                            }
                        });
                    }
                }), new DefaultObserver<List<ContentListResp>>() {
            @Override
            public void onSuccess(List<ContentListResp> recommendAndBundleTickets) {
                // The screen name is passed back so the view can tell prime results from the
                // others.
                mView.onHomeListSuccess(recommendAndBundleTickets, screen);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Loads the bundle list for an "EARLY RELEASE SERIES" rail found by getHomeList. A missing or
     * empty result ends here without a view callback. Otherwise each bundle for which
     * TimeUtils.compareCurrentTime on its end time does not return 1 is appended to the rail
     * bean's own items, that same list becomes the response's results, and a one-element list goes
     * to onHomeListSuccess apart from the paired rail results.
     */
    private void getBundleData(final HomeLayoutListResp.HomeLayoutBean homeLayoutBean) {
        subscribeNetworkTask(mHomeListModel.getBundleList(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                List<ContentListResp> list = new ArrayList<>();
                contentListResp.setHomeLayoutBean(homeLayoutBean);

                if (contentListResp.getResults() == null || contentListResp.getResults().size() == 0)
                    return;
                else {
                    for (ContentBean item : contentListResp.getResults()) {
                        // Items are appended to the bean's existing list rather than replacing it,
                        // so anything already in getItems stays ahead of the bundles.
                        if (TimeUtils.compareCurrentTime(item.getEndTime()) != 1)
                            homeLayoutBean.getItems().add(item);
                    }
                    contentListResp.setResults(homeLayoutBean.getItems());
                    list.add(contentListResp);
                    mView.onHomeListSuccess(list);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Same flow as the one-argument getBundleData with two differences: an item must also report
     * isMaxContent to be kept, and the result goes to the onHomeListSuccess overload that takes
     * the screen name.
     */
    private void getBundleData(final HomeLayoutListResp.HomeLayoutBean homeLayoutBean, final String tab) {
        subscribeNetworkTask(mHomeListModel.getBundleList(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                List<ContentListResp> list = new ArrayList<>();
                contentListResp.setHomeLayoutBean(homeLayoutBean);
                if (contentListResp.getResults() == null || contentListResp.getResults().size() == 0) {
                    return;
                } else {
                    for (ContentBean item : contentListResp.getResults()) {
                        if (TimeUtils.compareCurrentTime(item.getEndTime()) != 1 && item.isMaxContent())
                            homeLayoutBean.getItems().add(item);
                    }
                    contentListResp.setResults(homeLayoutBean.getItems());
                    list.add(contentListResp);
                    mView.onHomeListSuccess(list, tab);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * 获取观看历史
     */
    public void getContinueWatch() {
        // Without a cached token no request is made and the view keeps its current list.
        if(TextUtils.isEmpty(mSessionToken)){
            return;
        }
        subscribeNetworkTask(mHomeListModel.getContinueWatch(mSessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                List<ContentBean> continueList = new ArrayList<>();
                // With MyApplication.hasPrime set, only items with neither bundles nor ticket
                // product ids are kept, so bundle and ticket content is left out of the list.
                if (MyApplication.hasPrime) {
                    for (int i = 0; i < contentListResp.getResults().size(); i++) {

                        if ((contentListResp.getResults().get(i).getBundles() == null || contentListResp.getResults().get(i).getBundles().size() == 0) &&
                                (contentListResp.getResults().get(i).getTicketProductId() == null || contentListResp.getResults().get(i).getTicketProductId().size() == 0)) {
                            continueList.add(contentListResp.getResults().get(i));
                        }
                    }
                } else {
                    // && binds tighter than ||, so an item is kept when it has no bundles, no
                    // ticket ids and no package list, or when its package list lacks "Prime", or
                    // when its package list has exactly two entries. For example ["Prime"] is
                    // dropped, ["Prime","Default"] is kept by the size rule, and an item with a
                    // null package list and a bundle is dropped.
                    for (int i = 0; i < contentListResp.getResults().size(); i++) {
                        if (((contentListResp.getResults().get(i).getBundles() == null || contentListResp.getResults().get(i).getBundles().size() == 0) &&
                                (contentListResp.getResults().get(i).getTicketProductId() == null || contentListResp.getResults().get(i).getTicketProductId().size() == 0)) && contentListResp.getResults().get(i).getPackageList() == null || (contentListResp.getResults().get(i).getPackageList() != null && !contentListResp.getResults().get(i).getPackageList().contains("Prime")) || (contentListResp.getResults().get(i).getPackageList() != null && contentListResp.getResults().get(i).getPackageList().size() == 2)) {
                            continueList.add(contentListResp.getResults().get(i));
                        }
                    }
                }

                mView.onGetContinueWatchSuccess(continueList);
            }

            // Errors are ignored; the view is not told and keeps what it showed.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Offer picked by checkOfferData as the best discount: the lowest ratio of offer price to
     * base-plan price, with ties settled by period.
     */
    public SubscriptionBean.ResultsBean subscriptionBean;

    /**
     * Offer with the lowest price from getPrice2ForSortOffer, chosen in the same pass as
     * subscriptionBean.
     */
    public SubscriptionBean.ResultsBean cheapestSubscriptionBean;

    /**
     * Shared by the eligibility callbacks of one checkOfferIsEligibleV2 round: it starts true,
     * turns false when any introductory offer comes back eligible, and is set back to true once
     * the round's last answer arrives.
     */
    boolean needNextCheck = true;

    /**
     * Decides whether one item may be played. The token is read from SPUtils rather than the
     * cached field, and with none stored it returns with no view callback. The profile is then
     * checked in order: the smart-network case, the active subscriptions, then the pending ones.
     * Only an active plan in a playable status goes on to checkAuth; every other outcome reports
     * responAuth(false, reason, contentBean), with reason a status string or null.
     */
    public void checkSubscription(final String contentId, final String contentType, final ContentBean contentBean) {
        mView.setLoadingVisibility(true);
        final String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(downloadListModel.getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                // This check wins over every subscription status and returns before either list is
                // read.
                if (userProfileResp.hasMaxSmartSubscriptionAndNoSmartNetwork(mContext)) {
                    mView.responAuth(false, "MaxSmart", contentBean);
                    return;
                }
                List<ProfileSubscriptionBean> activeList = userProfileResp.getActiveSubscriptions();
                boolean hasActive = false;
                // Only the first active subscription whose plan package is one of the seven names
                // below counts; the loop breaks on it, so later matching subscriptions are never
                // looked at.
                if (activeList != null && activeList.size() > 0) {
                    for (int i = 0; i < activeList.size(); i++) {
                        ProfileSubscriptionBean subscription = activeList.get(i);
                        if (subscription.getPlanInfo() != null && subscription.getPlanInfo().getPackageX() != null) {
                            String packages = subscription.getPlanInfo().getPackageX();
                            if (packages.equalsIgnoreCase("Default")
                                    || packages.equalsIgnoreCase("OneMax")
                                    || packages.equalsIgnoreCase("MaxClub")
                                    || packages.equalsIgnoreCase("MaxSmart")
                                    || packages.equalsIgnoreCase("OneMaxClub")
                                    || packages.equalsIgnoreCase("OneMaxClubBox")
                                    || packages.equalsIgnoreCase("OneMaxBox")) {
                                hasActive = true;
                                // The status decides the outcome: "PENDING" is passed through as
                                // the reason, "EXPIRED" gives no reason, and any status other than
                                // these and "CANCELLED" goes on to checkAuth.
                                if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                                    mView.responAuth(false, subscription.getStatus(), contentBean);
                                } else if (subscription.getStatus().equalsIgnoreCase("EXPIRED")) {
                                    mView.responAuth(false, null, contentBean);
                                } else if (subscription.getStatus().equalsIgnoreCase("CANCELLED")) {
                                    // A "CANCELLED" plan goes on to checkAuth only when
                                    // TimeUtils.compareCurrentTime on its end time returns -1; any
                                    // other return value reports no access.
                                    if (TimeUtils.compareCurrentTime(subscription.getEndTime()) != -1) {
                                        mView.responAuth(false, null, contentBean);
                                    } else {
                                        checkAuth(contentId, contentType, contentBean);
                                    }
                                } else {
                                    checkAuth(contentId, contentType, contentBean);
                                }
                                break;
                            }
                        }
                    }
                    // When active subscriptions exist but none is on a listed package, the pending
                    // list decides, the same way as when there are no active subscriptions at all.
                    if (!hasActive) {
                        List<ProfileSubscriptionBean> pendingList = userProfileResp.getPendingSubscriptions();
                        if (pendingList != null && pendingList.size() > 0) {
                            boolean hasPending = false;
                            for (int i = 0; i < pendingList.size(); i++) {
                                ProfileSubscriptionBean subscription = pendingList.get(i);
                                if (subscription.getPlanInfo() != null && subscription.getPlanInfo().getPackageX() != null) {
                                    String packages = subscription.getPlanInfo().getPackageX();
                                    if (packages.equalsIgnoreCase("Default")
                                            || packages.equalsIgnoreCase("OneMax")
                                            || packages.equalsIgnoreCase("MaxClub")
                                            || packages.equalsIgnoreCase("MaxSmart")
                                            || packages.equalsIgnoreCase("OneMaxClub")
                                            || packages.equalsIgnoreCase("OneMaxClubBox")
                                            || packages.equalsIgnoreCase("OneMaxBox")) {
                                        hasPending = true;
                                        // A matching pending subscription whose details carry
                                        // status "past_due" reports "past_due"; any other matching
                                        // pending one reports "PENDING". With no match, or no
                                        // pending list, the reason is null.
                                        if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null
                                                && "past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                                            mView.responAuth(false, "past_due", contentBean);
                                        } else {
                                            mView.responAuth(false, "PENDING", contentBean);
                                        }
                                        break;
                                    }
                                }
                            }
                            if (!hasPending) {
                                mView.responAuth(false, null, contentBean);
                            }
                        } else {
                            mView.responAuth(false, null, contentBean);
                        }
                    }
                } else {
                    // Same pending check as above, reached when the active list is null or empty.
                    List<ProfileSubscriptionBean> pendingList = userProfileResp.getPendingSubscriptions();
                    if (pendingList != null && pendingList.size() > 0) {
                        boolean hasPending = false;
                        for (int i = 0; i < pendingList.size(); i++) {
                            ProfileSubscriptionBean subscription = pendingList.get(i);
                            if (subscription.getPlanInfo() != null && subscription.getPlanInfo().getPackageX() != null) {
                                String packages = subscription.getPlanInfo().getPackageX();
                                if (packages.equalsIgnoreCase("Default")
                                        || packages.equalsIgnoreCase("OneMax")
                                        || packages.equalsIgnoreCase("MaxClub")
                                        || packages.equalsIgnoreCase("MaxSmart")
                                        || packages.equalsIgnoreCase("OneMaxClub")
                                        || packages.equalsIgnoreCase("OneMaxClubBox")
                                        || packages.equalsIgnoreCase("OneMaxBox")) {
                                    hasPending = true;
                                    if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null
                                            && "past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                                        mView.responAuth(false, "past_due", contentBean);
                                    } else {
                                        mView.responAuth(false, "PENDING", contentBean);
                                    }
                                    break;
                                }
                            }
                        }
                        if (!hasPending) {
                            mView.responAuth(false, null, contentBean);
                        }
                    } else {
                        mView.responAuth(false, null, contentBean);
                    }
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            // A failed profile request is reported as no access with no reason, so once the
            // request is made the view gets an answer either way.
            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.responAuth(false, null, contentBean);

            }
        });
    }

    /**
     * Series form of checkSubscription with the same decision order; playable states go to
     * checkSeriesAuth with isSeasonPill false and the given position.
     */
    public void checkSubscription(final String contentId, final String contentType, final DetailSeriesBean detailSeriesBean, final int position) {
        mView.setLoadingVisibility(true);
        final String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        subscribeNetworkTask(downloadListModel.getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                // The series is checked only after the profile arrives, so the profile request is
                // made even for an empty series, which then reports responAuth(false, null, null).
                if (detailSeriesBean == null || detailSeriesBean.getResults() == null || detailSeriesBean.getResults().size() <= 0) {
                    mView.responAuth(false, null, null);
                    return;
                }
                // A new ContentBean carries only the first result's package list, so responAuth
                // gets package information in the same shape as for a single item.
                ContentBean contentBean = new ContentBean();
                if (detailSeriesBean.getResults().get(0).getPackageList() != null && detailSeriesBean.getResults().get(0).getPackageList().size() > 0) {
                    contentBean.setPackageList(detailSeriesBean.getResults().get(0).getPackageList());
                }
                if (userProfileResp.hasMaxSmartSubscriptionAndNoSmartNetwork(mContext)) {
                    mView.responAuth(false, "MaxSmart", contentBean);
                    return;
                }
                List<ProfileSubscriptionBean> activeList = userProfileResp.getActiveSubscriptions();
                boolean hasActive = false;
                if (activeList != null && activeList.size() > 0) {
                    for (int i = 0; i < activeList.size(); i++) {
                        ProfileSubscriptionBean subscription = activeList.get(i);
                        if (subscription.getPlanInfo() != null && subscription.getPlanInfo().getPackageX() != null) {
                            String packages = subscription.getPlanInfo().getPackageX();
                            if (packages.equalsIgnoreCase("Default")
                                    || packages.equalsIgnoreCase("OneMax")
                                    || packages.equalsIgnoreCase("MaxClub")
                                    || packages.equalsIgnoreCase("MaxSmart")
                                    || packages.equalsIgnoreCase("OneMaxClub")
                                    || packages.equalsIgnoreCase("OneMaxClubBox")
                                    || packages.equalsIgnoreCase("OneMaxBox")) {
                                hasActive = true;
                                if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                                    mView.responAuth(false, subscription.getStatus(), contentBean);
                                } else if (subscription.getStatus().equalsIgnoreCase("EXPIRED")) {
                                    mView.responAuth(false, null, contentBean);
                                } else if (subscription.getStatus().equalsIgnoreCase("CANCELLED")) {
                                    if (TimeUtils.compareCurrentTime(subscription.getEndTime()) != -1) {
                                        mView.responAuth(false, null, contentBean);
                                    } else {
                                        checkSeriesAuth(false, contentId, contentType, detailSeriesBean, position);
                                    }
                                } else {
                                    checkSeriesAuth(false, contentId, contentType, detailSeriesBean, position);
                                }
                                break;
                            }
                        }
                    }
                    if (!hasActive) {
                        List<ProfileSubscriptionBean> pendingList = userProfileResp.getPendingSubscriptions();
                        if (pendingList != null && pendingList.size() > 0) {
                            boolean hasPending = false;
                            for (int i = 0; i < pendingList.size(); i++) {
                                ProfileSubscriptionBean subscription = pendingList.get(i);
                                if (subscription.getPlanInfo() != null && subscription.getPlanInfo().getPackageX() != null) {
                                    String packages = subscription.getPlanInfo().getPackageX();
                                    if (packages.equalsIgnoreCase("Default")
                                            || packages.equalsIgnoreCase("OneMax")
                                            || packages.equalsIgnoreCase("MaxClub")
                                            || packages.equalsIgnoreCase("MaxSmart")
                                            || packages.equalsIgnoreCase("OneMaxClub")
                                            || packages.equalsIgnoreCase("OneMaxClubBox")
                                            || packages.equalsIgnoreCase("OneMaxBox")) {
                                        hasPending = true;
                                        if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null
                                                && "past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                                            mView.responAuth(false, "past_due", contentBean);
                                        } else {
                                            mView.responAuth(false, "PENDING", contentBean);
                                        }
                                        break;
                                    }
                                }
                            }
                            if (!hasPending) {
                                mView.responAuth(false, null, contentBean);
                            }
                        } else {
                            mView.responAuth(false, null, contentBean);
                        }
                    }
                } else {
                    List<ProfileSubscriptionBean> pendingList = userProfileResp.getPendingSubscriptions();
                    if (pendingList != null && pendingList.size() > 0) {
                        boolean hasPending = false;
                        for (int i = 0; i < pendingList.size(); i++) {
                            ProfileSubscriptionBean subscription = pendingList.get(i);
                            if (subscription.getPlanInfo() != null && subscription.getPlanInfo().getPackageX() != null) {
                                String packages = subscription.getPlanInfo().getPackageX();
                                if (packages.equalsIgnoreCase("Default")
                                        || packages.equalsIgnoreCase("OneMax")
                                        || packages.equalsIgnoreCase("MaxClub")
                                        || packages.equalsIgnoreCase("MaxSmart")
                                        || packages.equalsIgnoreCase("OneMaxClub")
                                        || packages.equalsIgnoreCase("OneMaxClubBox")
                                        || packages.equalsIgnoreCase("OneMaxBox")) {
                                    hasPending = true;
                                    if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null
                                            && "past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                                        mView.responAuth(false, "past_due", contentBean);
                                    } else {
                                        mView.responAuth(false, "PENDING", contentBean);
                                    }
                                    break;
                                }
                            }
                        }
                        if (!hasPending) {
                            mView.responAuth(false, null, contentBean);
                        }
                    } else {
                        mView.responAuth(false, null, contentBean);
                    }
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                // On failure this version passes a null bean, while the single-item version passes
                // its contentBean.
                mView.responAuth(false, null, null);
            }
        });
    }

    /**
     * Asks the player endpoint for real playback of one item, not a preview, marking whether the
     * device is on a mobile network. A response with media is kept in the static
     * playBackDetailBean and reported as responAuth(true); a response without media is reported
     * through responGeolock, with a string whose form tells the view the case.
     */
    public void checkAuth(String contentId, String contentType, ContentBean contentBean) {
        mView.setLoadingVisibility(true);
        // Cleared first so a detail from an earlier check is not taken as this check's result when
        // the request fails or is refused.
        playBackDetailBean = null;
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(mSessionToken);
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(playBackRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                if (playBackDetailBean.getMedia() == null) {
                    // A server message is passed as it is. Without one, an item whose package list
                    // contains "Prime" gets "1" plus "Prime" and any other package list gets "1"
                    // plus "Default"; the message is null on that branch, so concatenation puts
                    // "null" in front, e.g. "null1Prime".
                    if (playBackDetailBean.getMessage() != null) {
                        mView.responGeolock(playBackDetailBean.getMessage());
                    } else if (null!=contentBean && contentBean.getPackageList() != null) {
                        if (contentBean.getPackageList().contains("Prime")) {
                            mView.responGeolock(playBackDetailBean.getMessage() + "1" + "Prime");
                        } else {
                            if (contentBean.getPackageList().contains("Prime") && contentBean.getPackageList().contains("Default")) {
                                mView.responGeolock(playBackDetailBean.getMessage() + "1" + "Prime");
                            } else {
                                mView.responGeolock(playBackDetailBean.getMessage() + "1" + "Default");
                            }
                        }
                    } else {
                        mView.responGeolock(playBackDetailBean.getMessage());
                    }
                } else {
                    HomeListPresenter.playBackDetailBean = playBackDetailBean;
                    mView.responAuth(true, null, contentBean);
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                // Request failures also go through responGeolock, carrying the exception message.
                mView.responGeolock(e.getMessage());
            }
        });
    }


    /**
     * Series form of checkAuth; on success it stores the detail and calls responSeriesAuth with
     * the series bean and index instead of responAuth.
     */
    public void checkSeriesAuth(boolean isSeasonPill, String contentId, String contentType, DetailSeriesBean detailSeriesBean, int index) {
        mView.setLoadingVisibility(true);
        playBackDetailBean = null;
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(mSessionToken);
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(playBackRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                if (playBackDetailBean.getMedia() == null) {
                    if (playBackDetailBean.getMessage() != null) {
                        // For a season pill, a message without "Subscription" gets the suffix
                        // "seasonPill"; other messages fall through to the package tags below,
                        // which are lower case here ("1prime", "1default"), unlike the capitalised
                        // tags checkAuth sends.
                        if (isSeasonPill && !playBackDetailBean.getMessage().contains("Subscription")) {//屏蔽用户订阅相关提示
                            mView.responGeolock(playBackDetailBean.getMessage() + "seasonPill");
                        } else if (null != detailSeriesBean && detailSeriesBean.getResults() != null && 0 != detailSeriesBean.getResults().size() && null != detailSeriesBean.getResults().get(0).getPackageList()) {
                            if (detailSeriesBean.getResults().get(0).getPackageList().contains("Prime")) {
                                mView.responGeolock(playBackDetailBean.getMessage() + "1" + "prime");
                            } else {
                                if (detailSeriesBean.getResults().get(0).getPackageList().contains("Prime") && detailSeriesBean.getResults().get(0).getPackageList().contains("Default")) {
                                    mView.responGeolock(playBackDetailBean.getMessage() + "1" + "prime");
                                } else {
                                    mView.responGeolock(playBackDetailBean.getMessage() + "1" + "default");
                                }
                            }
                        } else {
                            mView.responGeolock(playBackDetailBean.getMessage());
                        }
                    } else {
                        // With neither media nor message, the view receives a null message.
                        mView.responGeolock(playBackDetailBean.getMessage());
                    }
                } else {
                    HomeListPresenter.playBackDetailBean = playBackDetailBean;
                    mView.responSeriesAuth(true, detailSeriesBean, index);
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.responGeolock(e.getMessage());
            }
        });
    }

    /**
     * Attaches the user's purchase history to the series bean and hands the bean to
     * getResponSeries; when the history request fails the bean is still delivered, only without
     * history.
     */
    public void getPurchaseList(DetailSeriesBean detailSeriesBean) {
        String token = (String) SPUtils.get("session_token", "");
        DownloadListModel downloadListModel = new DownloadListModel();
        subscribeNetworkTask(downloadListModel.getPurchaseHistory(token), new DefaultObserver<PurchaseHistorybean>() {
            @Override
            public void onSuccess(PurchaseHistorybean purchaseHistorybean) {
                detailSeriesBean.setPurchaseHistorybean(purchaseHistorybean);
                mView.getResponSeries(detailSeriesBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.getResponSeries(detailSeriesBean);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Refreshes the stored profile: the raw response is saved under "userprofileresp" and a
     * ProfileBean built from it under "profile", which verifyCasinoPlus and addSubscription read
     * back. Nothing goes to the view and errors are ignored.
     */
    public void getProfile() {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        subscribeNetworkTask(mLoginModel.getUserProfile(token), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                if (userProfileResp != null) {
                    SPUtils.putObject("userprofileresp", userProfileResp);
                }
                // A new ProfileBean is built each time, so fields not copied here are not carried
                // over from the stored profile, while addSubscription updates the stored one in
                // place.
                ProfileBean profile = new ProfileBean();
                profile.setDisplayname(userProfileResp.getDisplayName());
                profile.setEmail(userProfileResp.getEmail());
                profile.setMobileNumber(userProfileResp.getMobileNumber());
                profile.setReceive(userProfileResp.isIsReceive());
                profile.setBirthday(userProfileResp.getBirthday());
                profile.setGender(userProfileResp.getGender());
                profile.setUid(userProfileResp.getUid());
                profile.setSubscription(userProfileResp.getSubscription());
                profile.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                profile.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                profile.setUser_id(userProfileResp.getUser_id());
                profile.setMainAccountId(userProfileResp.getMainAccountId());
                SPUtils.putObject("profile", profile);

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Reports an existing store purchase to the server and then reloads the profile. With no
     * stored token it does nothing; with no purchases found it calls addSubscriptionRetrun at
     * once. The billing helper is initialised with an empty string and the application context
     * before purchases are queried.
     */
    public void addSubscription() {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        BillingUtil.getInstance().initBuillingUtil("", MyApplication.sContext, null);
        final List<Purchase> list = BillingUtil.getInstance().queryPurchase();
        if (list == null || list.size() == 0) {
            mView.addSubscriptionRetrun();
            return;
        }
        final PurchaseRequest purchaseRequest = new PurchaseRequest();
        // Only the first purchase whose package name matches this app fills the request: its first
        // SKU becomes the subscription id, or "" when it has none, and the type is "google". With
        // no matching purchase the request is sent with none of these fields set.
        for (Purchase item : list) {
            if (item.getPackageName().equalsIgnoreCase(mContext.getPackageName())) {
                purchaseRequest.setPurchaseToken(item.getPurchaseToken());
                purchaseRequest.setSessionToken(token);
                purchaseRequest.setSubscriptionId(item.getSkus().size() != 0 ? item.getSkus().get(0) : "");
                purchaseRequest.setSubscriptionType("google");
                break;
            }
        }
        // The post and the profile reload form one stream, so the profile is reloaded only after
        // the post succeeds, and a failure in either step goes to onError.
        subscribeNetworkTask(new SubscriptionModel().postSubscription(purchaseRequest).flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
            @Override
            public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                return new LoginModel().getUserProfile(purchaseRequest.getSessionToken());
            }

        }), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                if (userProfileResp != null) {
                    SPUtils.putObject("userprofileresp", userProfileResp);
                }
                // The stored profile is loaded and updated in place, so fields not copied here,
                // such as the casino flags, survive; a missing profile is replaced with a new one.
                ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
                profile = profile == null ? new ProfileBean() : profile;
                profile.setDisplayname(userProfileResp.getDisplayName());
                profile.setEmail(userProfileResp.getEmail());
                profile.setMobileNumber(userProfileResp.getMobileNumber());
                profile.setReceive(userProfileResp.isIsReceive());
                profile.setGender(userProfileResp.getGender());
                profile.setBirthday(userProfileResp.getBirthday());
                profile.setUid(userProfileResp.getUid());
                profile.setSubscription(userProfileResp.getSubscription());
                profile.setUser_id(userProfileResp.getUser_id());
                profile.setMainAccountId(userProfileResp.getMainAccountId());
                profile.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                profile.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                profile.setSubscription(userProfileResp.getSubscription());
                SPUtils.putObject("profile", profile);

            }

            @Override
            public void onComplete() {
                // The view is told on completion, after the profile is saved; on error it gets no
                // callback.
                mView.addSubscriptionRetrun();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Fetches the download list for this user and device, the device identified by
     * DownloadRequestUtil.getUniqueId; failures are ignored.
     */
    public void getDownloadList() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }
        subscribeNetworkTask(downloadListModel.getDownloadList(sessionToken, DownloadRequestUtil.getUniqueId(mContext)), new DefaultObserver<DownloadListBean>() {
            @Override
            public void onSuccess(DownloadListBean downloadListBean) {
                mView.getDownloadList(downloadListBean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateDowload(String downloadId, String contentId, String status) {
        // When DownloadRequestUtil returns no request for this contentId and status, nothing is sent.
        // The content type is always "movie" here.
        DownloadStateRequest downloadStateRequest = DownloadRequestUtil.getDownloadStateRequest(contentId, status, "movie");
        if (downloadStateRequest == null) return;

        // The server's answer and any error are both dropped; the caller learns nothing either
        // way.
        subscribeNetworkTask(downloadListModel.updateDownloadState(downloadId, downloadStateRequest),
                new DefaultObserver<DownloadStateBean>() {
                    @Override
                    public void onSuccess(DownloadStateBean downloadStateBean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Decides the VPN state the view shows. Without a complete country in the response nothing is
     * reported. When the server asks for a VPN check and LocalBlockUtils.getBlockState returns
     * true for the ISO code, checkVpn makes the final call; false reports "not_ph", and no check
     * requested reports "". Any request error calls onReset.
     */
    public void getBlockData() {
        final String sessionToken = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onError(Throwable e) {
                mView.onReset();
            }

            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (null == sysInfoBean || null == sysInfoBean.getCountry() || null == sysInfoBean.getCountry().getCountry())
                    return;
                if (sysInfoBean.isCheckvpn()) {
                    boolean blockState = LocalBlockUtils.getBlockState(sysInfoBean.getCountry().getCountry().getIso_code());
                    if (blockState) {
                        checkVpn();
                    } else {
                        mView.onVpnStatus("not_ph");
                    }
                } else {
                    mView.onVpnStatus("");
                }
            }
        });
    }

    /**
     * Second step of getBlockData: "open_vpn" when the server reports a VPN, "" otherwise; a null
     * body reports nothing and an error calls onReset.
     */
    public void checkVpn() {
        subscribeNetworkTask(latestVersionModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onError(Throwable e) {
                mView.onReset();
            }

            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (null == sysInfoBean)
                    return;
                if (sysInfoBean.isVpn()) {
                    mView.onVpnStatus("open_vpn");
                } else {
                    mView.onVpnStatus("");
                }
            }
        });
    }

    /**
     * Refreshes the bundle data held by TicketDetailUtils without touching the view; errors and
     * missing results leave it as it was.
     */
    public void getBundleData() {
        subscribeNetworkTask(mHomeListModel.getBundleList(), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                if (contentListResp != null && contentListResp.getResults() != null)
                    TicketDetailUtils.refreshBundleData(contentListResp.getResults());
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Offers that passed eligibility, rebuilt by every checkOfferData call.
     */
    public List<SubscriptionBean.ResultsBean> offerList;
    /**
     * Candidate offers from getSubscription, one entry per passing offer; cleared at the start of
     * getOffer so results from an earlier run do not carry over.
     */
    public List<SubscriptionBean.ResultsBean> subscriptionList = new ArrayList<>();

    /**
     * Starts the offer chain, with the poster images fetched alongside. Logged-out users go to
     * getSubscription(false), which keeps only introductory offers and later skips the server
     * eligibility check. Logged-in users for whom SubscriptionUtils.checkIsEligible returns true
     * get no offer; others go to getSubscription(true), which also considers winback offers.
     */
    public void getOffer() {
        subscriptionList.clear();
        getWinbackImage();
        if (TextUtils.isEmpty(mSessionToken)) {
            getSubscription(false);
            return;
        }
        if (SubscriptionUtils.checkIsEligible()) {
            isOpenWinback = false;
        } else {
            getSubscription(true);
        }
    }

    /**
     * Builds subscriptionList from the promotion plans. Each offer of each plan is tested on its
     * own, and every passing offer becomes a new ResultsBean copying the plan's fields and holding
     * only that offer, so a plan with two passing offers yields two entries.
     */
    private void getSubscription(final boolean isNeedCall) {
        subscribeNetworkTask(new WinbackModel().getPromationPlan(), new DefaultObserver<SubscriptionBean>() {
            @Override
            public void onSuccess(SubscriptionBean response) {
                // A response with no plans skips this whole block, leaving isOpenWinback as it
                // was.
                if (null != response && response.getResults()!=null && response.getResults().size() != 0) {
                    for (int i = 0; i < response.getResults().size(); i++) {
                        if (response.getResults().get(i).getOffers() != null && response.getResults().get(i).getOffers().size() != 0) {//判断是否有优惠
                            for (int j = 0; j < response.getResults().get(i).getOffers().size(); j++) {
                                // An offer passes when its platform is "google", its status is
                                // "active", TimeUtils.compareCurrentTime on its expiry returns -1,
                                // the plan package is "Default", and its type is "introductory",
                                // or also "winback" when isNeedCall is true.
                                boolean hasAddOffer = isNeedCall ? response.getResults().get(i).getOffers().get(j).getPlatform().equals("google") && (response.getResults().get(i).getOffers().get(j).getOfferType().equals("introductory") || response.getResults().get(i).getOffers().get(j).getOfferType().equals("winback")) && "active".equals(response.getResults().get(i).getOffers().get(j).getStatus()) && TimeUtils.compareCurrentTime(response.getResults().get(i).getOffers().get(j).getExpiryTimeMillis()) == -1 && "Default".equals(response.getResults().get(i).getPackageX())
                                        : response.getResults().get(i).getOffers().get(j).getPlatform().equals("google") && response.getResults().get(i).getOffers().get(j).getOfferType().equals("introductory") && "active".equals(response.getResults().get(i).getOffers().get(j).getStatus()) && TimeUtils.compareCurrentTime(response.getResults().get(i).getOffers().get(j).getExpiryTimeMillis()) == -1 && "Default".equals(response.getResults().get(i).getPackageX());

                                if (hasAddOffer) {//判断用户是否有折扣
                                    // A passing offer is still dropped when either price is
                                    // missing for the stored locale or the base-plan price is
                                    // below the offer price; e.g. offer 149 on base 99 is skipped,
                                    // offer 99 on base 149 is kept.
                                    String price1 = SubscriptionUtils.getPrice2ForOffer(response.getResults().get(i), (String) SPUtils.get("locale", ""));
                                    String price2 = SubscriptionUtils.getPrice2ForOfferBasePlan(response.getResults().get(i), (String) SPUtils.get("locale", ""));
                                    if (TextUtils.isEmpty(price1) || TextUtils.isEmpty(price2) || (Double.parseDouble(price2) < Double.parseDouble(price1))) {
                                        continue;
                                    }
                                    SubscriptionBean.ResultsBean resultsBean = new SubscriptionBean.ResultsBean();
                                    resultsBean.setPeriod(response.getResults().get(i).getPeriod());
                                    resultsBean.setDuration(response.getResults().get(i).getDuration());
                                    resultsBean.setSubs_id(response.getResults().get(i).getSubs_id());
                                    resultsBean.setPrice_display(response.getResults().get(i).getPrice_display());
                                    resultsBean.setTitle(response.getResults().get(i).getTitle());
                                    resultsBean.setMembers(response.getResults().get(i).getMembers());
                                    resultsBean.setDevice(response.getResults().get(i).getDevice());
                                    resultsBean.setConcurrent_stream(response.getResults().get(i).getConcurrent_stream());
                                    resultsBean.setDownload(response.getResults().get(i).getDownload());
                                    List<SubscriptionBean.OffersBean> list = new ArrayList<>();
                                    list.add(response.getResults().get(i).getOffers().get(j));
                                    resultsBean.setOffers(list);
                                    subscriptionList.add(resultsBean);
                                }
                            }
                        }
                    }
                    if (subscriptionList.size() == 0) {//无数据则关闭，有数据再判断资格
                        isOpenWinback = false;
                    } else {
                        // Candidates are checked with the server only when a token is cached; a
                        // logged-out caller passes true and keeps every candidate.
                        checkOfferIsEligible(subscriptionList, TextUtils.isEmpty(mSessionToken));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                isOpenWinback = false;
            }
        });
    }

    /**
     * With isEmpty true every candidate is accepted without asking the server. Otherwise
     * candidates are split by the type of their single offer: all introductory or all winback goes
     * to checkOfferIsEligibleV1 in one batch, while a mix goes to checkOfferIsEligibleV2, which
     * tries the introductory offers first.
     */
    public void checkOfferIsEligible(final List<SubscriptionBean.ResultsBean> subscriptionList, boolean isEmpty) {
        if (isEmpty) {
            checkOfferData(null, subscriptionList);
        } else {
            List<SubscriptionBean.ResultsBean> introductoryList = new ArrayList<>();
            List<SubscriptionBean.ResultsBean> winBackList = new ArrayList<>();
            for (int i = 0; i < subscriptionList.size(); i++) {
                if ("winback".equalsIgnoreCase(subscriptionList.get(i).getOffers().get(0).getOfferType())) {
                    winBackList.add(subscriptionList.get(i));
                } else if ("introductory".equalsIgnoreCase(subscriptionList.get(i).getOffers().get(0).getOfferType())) {
                    introductoryList.add(subscriptionList.get(i));
                }
            }
            if (winBackList.size() == 0) {
                checkOfferIsEligibleV1(introductoryList);
            } else if (introductoryList.size() == 0) {
                checkOfferIsEligibleV1(winBackList);
            } else {
                checkOfferIsEligibleV2(winBackList, introductoryList);
            }
        }
    }

    /**
     * Sends one eligibility request per candidate at once and records each answer in a map keyed
     * by offer id, counting a failed request as false. Whichever answer fills the map to the
     * list's size calls checkOfferData, so the results are used only after every request has
     * answered. An empty list sends nothing and never reaches checkOfferData.
     */
    public void checkOfferIsEligibleV1(final List<SubscriptionBean.ResultsBean> subscriptionList) {
        final Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < subscriptionList.size(); i++) {
            final EligibleRequest request = new EligibleRequest();
            request.setSessionToken(mSessionToken);
            request.setSubscriptionId(subscriptionList.get(i).getSubs_id());
            request.setOfferId(subscriptionList.get(i).getOffers().get(0).getOfferId());
            // Each callback keeps its own request object, so the offer id recorded is the one that
            // request asked about, whatever order the answers arrive in.
            subscribeNetworkTask(new WinbackModel().checkOfferIsEligible(request), new DefaultObserver<EligibleResponse>() {
                @Override
                public void onSuccess(EligibleResponse response) {
                    map.put(request.getOfferId(), response.isResult());
                    if (map.size() == subscriptionList.size()) {
                        checkOfferData(map, subscriptionList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    map.put(request.getOfferId(), false);
                    if (map.size() == subscriptionList.size()) {
                        checkOfferData(map, subscriptionList);
                    }
                }
            });
        }
    }

    /**
     * Checks the introductory offers first, the same way as V1. When all have answered, at least
     * one eligible introductory offer settles the result through checkOfferData; with none
     * eligible, the winback offers are checked next by V1. For example, introductory answers false
     * and false lead on to the winback check, while false and true stop here with the one eligible
     * offer.
     */
    public void checkOfferIsEligibleV2(final List<SubscriptionBean.ResultsBean> winBackList, final List<SubscriptionBean.ResultsBean> introductoryList) {
        final Map<String, Boolean> map = new HashMap<>();
        for (int i = 0; i < introductoryList.size(); i++) {
            final EligibleRequest request = new EligibleRequest();
            request.setSessionToken(mSessionToken);
            request.setSubscriptionId(introductoryList.get(i).getSubs_id());
            request.setOfferId(introductoryList.get(i).getOffers().get(0).getOfferId());
            subscribeNetworkTask(new WinbackModel().checkOfferIsEligible(request), new DefaultObserver<EligibleResponse>() {
                @Override
                public void onSuccess(EligibleResponse response) {
                    map.put(request.getOfferId(), response.isResult());
                    if (response.isResult()) {
                        needNextCheck = false;
                    }
                    if (map.size() == introductoryList.size()) {
                        if (needNextCheck) {
                            checkOfferIsEligibleV1(winBackList);
                        } else {
                            checkOfferData(map, introductoryList);
                        }
                        // Set back to true after the round so the shared flag starts fresh for the
                        // next round.
                        needNextCheck = true;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    map.put(request.getOfferId(), false);
                    if (map.size() == introductoryList.size()) {
                        if (needNextCheck) {
                            checkOfferIsEligibleV1(winBackList);
                        } else {
                            checkOfferData(map, introductoryList);
                        }
                        needNextCheck = true;
                    }
                }
            });
        }
    }

    /**
     * Picks the offers to show. With a null map every candidate is kept, otherwise only those
     * whose offer id maps to TRUE. No kept offer closes the offer. Otherwise one pass sets
     * subscriptionBean to the lowest ratio of offer price to base-plan price and
     * cheapestSubscriptionBean to the lowest sort price, then opens the offer.
     */
    public void checkOfferData(Map<String, Boolean> hasOfferMap, List<SubscriptionBean.ResultsBean> subscriptionList) {
        offerList = new ArrayList<>();
        if (hasOfferMap == null) {
            offerList.addAll(subscriptionList);
        } else {
            for (int i = 0; i < subscriptionList.size(); i++) {
                // Boolean.TRUE.equals treats an offer id missing from the map the same as false.
                if (Boolean.TRUE.equals(hasOfferMap.get(subscriptionList.get(i).getOffers().get(0).getOfferId()))) {
                    offerList.add(subscriptionList.get(i));
                }
            }
        }
        if (offerList.size() == 0) {
            isOpenWinback = false;
        } else {
            subscriptionBean = null;
            cheapestSubscriptionBean = null;
            for (int j = 0; j < offerList.size(); j++) {
                // Both picks start from the first entry, whose comparison with itself on this
                // first pass changes nothing.
                if (subscriptionBean == null) {
                    subscriptionBean = offerList.get(j);
                    cheapestSubscriptionBean = offerList.get(j);
                }
                //当前选中方案的优惠比例
                String price1 = SubscriptionUtils.getPrice2ForOffer(subscriptionBean, (String) SPUtils.get("locale", ""));
                String price2 = SubscriptionUtils.getPrice2ForOfferBasePlan(subscriptionBean, (String) SPUtils.get("locale", ""));
                // A missing price leaves the ratio at 0.0, which then compares as the best
                // possible discount.
                double rate = 0.0;
                if (!TextUtils.isEmpty(price1) && !TextUtils.isEmpty(price2))
                    rate = Double.parseDouble(price1) / Double.parseDouble(price2);
                //循环判断阶段优惠比例
                String priceJ1 = SubscriptionUtils.getPrice2ForOffer(offerList.get(j), (String) SPUtils.get("locale", ""));
                String priceJ2 = SubscriptionUtils.getPrice2ForOfferBasePlan(offerList.get(j), (String) SPUtils.get("locale", ""));
                double rateJ = 0.0;
                if (!TextUtils.isEmpty(priceJ1) && !TextUtils.isEmpty(priceJ2))
                    rateJ = Double.parseDouble(priceJ1) / Double.parseDouble(priceJ2);
                //判读优惠比例是否相等
                if (rate == rateJ) {//比较周期
                    // Equal ratios are settled by the first character of each period string,
                    // compared as text, and the greater one replaces the current pick; so "6"
                    // beats "1", but "12" and "1" tie and the current pick stays. Different ratios
                    // keep the lower one: offer 99 on base 199 (about 0.50) gives way to offer 149
                    // on base 399 (about 0.37).
                    if (offerList.get(j).getPeriod().substring(0, 1).compareTo(subscriptionBean.getPeriod().substring(0, 1)) > 0) {//if J > 当前周期    替换
                        subscriptionBean = offerList.get(j);
                    }
                } else if (rateJ < rate) {//比较优惠折扣
                    subscriptionBean = offerList.get(j);
                }

                String priceA = SubscriptionUtils.getPrice2ForSortOffer(cheapestSubscriptionBean, (String) SPUtils.get("locale", ""));
                String priceB = SubscriptionUtils.getPrice2ForSortOffer(offerList.get(j), (String) SPUtils.get("locale", ""));
                // Only a strictly lower parsed price replaces the cheapest pick, so on equal
                // prices the earlier entry stays, and a missing price never replaces it.
                if (!TextUtils.isEmpty(priceA) && !TextUtils.isEmpty(priceB) && Double.parseDouble(priceA) > Double.parseDouble(priceB)) {
                    cheapestSubscriptionBean = offerList.get(j);
                }
            }
            isOpenWinback = true;
        }
    }

    /**
     * 获取文本海报背景图
     */
    public void getWinbackImage() {
        // Saves the two poster background images into SPUtils under fixed keys for later screens;
        // the first name is matched case-sensitively and the second ignoring case.
        UserOperateModel postModel = new UserOperateModel();
        subscribeNetworkTask(postModel.getPosterBackground(), new DefaultObserver<PosterBean>() {
            @Override
            public void onSuccess(PosterBean posterBean) {
                if (posterBean != null && posterBean.getResults() != null) {
                    for (int i = 0; i < posterBean.getResults().size(); i++) {
                        if (posterBean.getResults().get(i).getName().equals("winback-image-vivamax")) {//保存挽回文本海报背景
                            SPUtils.put("winback_image", posterBean.getResults().get(i).getImage());
                        } else if (posterBean.getResults().get(i).getName().equalsIgnoreCase("acquisition-image-vivamax")) {//保存引导订阅海报背景图

                            SPUtils.put("acquisition_image", posterBean.getResults().get(i).getImage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up a deleted download's details only to report the deletion to analytics with trigger
     * "auto"; a contentType containing "movie" uses the movie detail, anything else the series
     * detail. The view is touched only to hide loading.
     */
    public void getDownloadContentDetail(String contentType, String contentId, String episodeName) {
        if (contentType.contains("movie")) {
            subscribeNetworkTask(new MovieDetailModel().getMovieDetail(contentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailBean>() {
                @Override
                public void onSuccess(DetailBean detailBean) {
                    if (null != detailBean && detailBean.getResults().size() != 0) {
                        GtmData gtmData = new GtmData();
                        // Movies report their title and leave the series and episode fields empty;
                        // the series branch below does the reverse.
                        gtmData.reportDeleteDownload(detailBean.getResults().get(0).getContentId(), "movie", GtmData.getSubType(detailBean.getResults().get(0)), detailBean.getResults().get(0).getGenre(), detailBean.getResults().get(0).getTitle(), "", "", detailBean.getResults().get(0).getRatings() + "", "auto");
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
            subscribeNetworkTask(new MovieDetailModel().getSeriesDetail(contentId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<DetailSeriesBean>() {
                @Override
                public void onSuccess(DetailSeriesBean detailBean) {
                    if (null != detailBean && detailBean.getResults() != null && detailBean.getResults().size() != 0) {
                        GtmData gtmData = new GtmData();
                        gtmData.reportDeleteDownload(detailBean.getResults().get(0).getContentId(), "TVSeries", GtmData.getSubType(detailBean.getResults().get(0)), detailBean.getResults().get(0).getGenre(), "", detailBean.getResults().get(0).getSeriesTitle(), detailBean.getResults().get(0).getEpisodeTitleDetail(), detailBean.getResults().get(0).getRatings() + "", "auto");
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

    /**
     * Sends the mobile number with both casino flags set to true; on success the stored profile
     * takes those flags and the number the server returns. It reads the profile saved under
     * "profile" by getProfile or addSubscription, and hides loading at the end without having
     * shown it here.
     */
    public void verifyCasinoPlus(String mobileNumber) {
        CasinoPlusRequest casinoPlusRequest = new CasinoPlusRequest();
        casinoPlusRequest.setSessionToken(mSessionToken);
        casinoPlusRequest.setCasinoAgeVerified(true);
        casinoPlusRequest.setCasinoShareAccepted(true);
        casinoPlusRequest.setMobileNumber(mobileNumber);
        subscribeNetworkTask(mHomeListModel.getCasinoPlus(casinoPlusRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
                profile.setCasinoAgeVerified(true);
                profile.setCasinoShareAccepted(true);
                profile.setMobileNumber(userProfileResp.getMobileNumber());
                SPUtils.putObject("profile", profile);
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
