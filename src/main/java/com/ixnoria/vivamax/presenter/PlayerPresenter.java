/*
 * Loads what the video player needs and keeps the server's resume point up to date.
 * getPlayPreRollAdsVideo fetches a preroll ad and then calls getPlaybackDetail, which zips the
 * playback details with the user's continue-watch entry into one Pair for the view. The midroll ad
 * is fetched on its own into a public field that callers read later. postPlayerState starts a
 * timer that uploads the view's current position while the named screen is in the foreground, and
 * postLastContinueWatch sends a final position and posts the answer on EventBus. The session token
 * is read once at construction, so the token-bearing requests are skipped if no token was stored
 * then.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomePortraitRequest;
import com.ixnoria.vivamax.bean.NewAdsBean;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackPreviewRequest;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.AdsModel;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IPlayerView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import org.greenrobot.eventbus.EventBus;

public class PlayerPresenter extends BasePresenter<IPlayerView> {
    /**
     * Assigned only when an ad response is non-null, so a null response or an error leaves the
     * earlier value in place, which is null until the first success.
     */
    public NewAdsBean mPrerollVideoBean;
    /**
     * Filled only by getPlayMidRollAdsVideo, under the same non-null rule as the preroll field.
     */
    public NewAdsBean mMidrollVideoBean;

    /**
     * Captured once in the constructor from "session_token". Because the field is final, a sign-in
     * that happens after the presenter is built is not seen by the methods that use it.
     */
    private final String mSessionToken;
    /**
     * Written by the background thread in checkImagePreviewData and read through getVaild on
     * another thread; volatile makes the latest write visible to that reader. It starts false and
     * keeps the previous result until a new check finishes.
     */
    private volatile boolean isVaild = false;
    private PlayerModel mPlayerModel;
    /**
     * Also serves as a started flag: once it is set, further postPlayerState calls do nothing, so
     * at most one position timer runs per presenter.
     */
    private Observable<PostContinueWatchResp> postContinueWatchRespObservable;

    public PlayerPresenter(Context context, IPlayerView view) {
        super(context, view);
        mPlayerModel = new PlayerModel();
        mSessionToken = (String) SPUtils.get("session_token", "");
    }

    /**
     * The playback detail is requested once the ad request settles, on success and on error alike,
     * so a failed ad does not stop playback loading. The ad is stored before getPlaybackDetail is
     * called, so it is already in the field when the playback result reaches the view.
     */
    public void getPlayPreRollAdsVideo(String contentId,String contentType) {
        HomePortraitRequest homePortraitRequest = new HomePortraitRequest();
        homePortraitRequest.setTag("vivamax");
        homePortraitRequest.setFormat("Preroll Video");
        AdsModel adsModel = new AdsModel();
        subscribeNetworkTask(adsModel.getAdsDataNew(homePortraitRequest), new DefaultObserver<NewAdsBean>() {
            @Override
            public void onSuccess(NewAdsBean adsBean) {
                if (adsBean != null) {
                    mPrerollVideoBean = adsBean;
                }
                getPlaybackDetail(contentId, contentType);
            }

            @Override
            public void onError(Throwable e) {
                getPlaybackDetail(contentId, contentType);
            }
        });
    }

    /**
     * Same ad request as the preroll one, but with the "Midroll Video" format. Nothing is reported
     * to the view: the result is only kept in mMidrollVideoBean, and errors are ignored.
     */
    public void getPlayMidRollAdsVideo() {
        HomePortraitRequest homePortraitRequest = new HomePortraitRequest();
        homePortraitRequest.setFormat("Midroll Video");
        homePortraitRequest.setTag("vivamax");
        AdsModel adsModel = new AdsModel();
        subscribeNetworkTask(adsModel.getAdsDataNew(homePortraitRequest), new DefaultObserver<NewAdsBean>() {
            @Override
            public void onSuccess(NewAdsBean adsBean) {
                if (adsBean != null) {
                    mMidrollVideoBean = adsBean;
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Scans the whole continue-watch list. If several entries match contentId, the last one wins;
     * if none matches, the view gets a PostContinueWatchResp with none of its three fields set.
     * The resume time is cast to int. The loading indicator is cleared only in onComplete.
     */
    public void getContinueWatch(String contentId, String contentType) {
        if (!TextUtils.isEmpty(mSessionToken) && mView != null) {
            if (mView != null) {
                mView.setLoadingVisibility(true);
            }
            HomeListModel homeListModel = new HomeListModel();
            subscribeNetworkTask(homeListModel.getContinueWatch(mSessionToken), new DefaultObserver<ContentListResp>() {
                @Override
                public void onSuccess(ContentListResp capsuleBean) {
                    List<ContentBean> list = capsuleBean.getResults();
                    PostContinueWatchResp postContinueWatchResp = new PostContinueWatchResp();
                    for (int i = 0; i < list.size(); i++) {
                        ContentBean movieBean = list.get(i);
                        if (contentId != null && contentId.equals(movieBean.getContentId())) {
                            postContinueWatchResp.setContentId(contentId);
                            postContinueWatchResp.setContentType(contentType);
                            postContinueWatchResp.setResumeTime((int) movieBean.getResumeTime());
                        }
                    }
                    mView.getContinueWatch(postContinueWatchResp);
                }

                @Override
                public void onComplete() {
                    mView.setLoadingVisibility(false);
                }
            });
        }
    }

    /**
     * Runs the playback request and the continue-watch request together. The playback request is
     * marked non-preview and says whether the device is on mobile data. zip waits for one item
     * from each source and pairs them, so the view gets the details and the resume point in a
     * single call. If either source fails the whole zip fails, and onError hides the loading
     * indicator and reports the formatted message. A missing token returns before the loading
     * indicator is shown.
     */
    public void getPlaybackDetail(final String contentId,final String contentType) {
        if (TextUtils.isEmpty(mSessionToken)) {
            return;
        }
        if (mView != null) {
            mView.setLoadingVisibility(true);
        }
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(mSessionToken);
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(Observable.zip(mPlayerModel.getPlayBack(playBackRequest)
                , new HomeListModel().getContinueWatch(mSessionToken).map(new Function<ContentListResp, PostContinueWatchResp>() {
                    @Override
                    public PostContinueWatchResp apply(ContentListResp reviewresponse) throws Exception {
                        // Unlike getContinueWatch, this returns the first matching entry. With no
                        // match it returns an empty response so zip still has a value for its
                        // pair. contentId must be non-null here, because equals is called on it.
                        for (ContentBean contentsBean : reviewresponse.getResults()) {
                            if (contentId.equals(contentsBean.getContentId())) {
                                PostContinueWatchResp postContinueWatchResp = new PostContinueWatchResp();
                                postContinueWatchResp.setContentId(contentId);
                                postContinueWatchResp.setContentType(contentType);
                                postContinueWatchResp.setResumeTime((int)contentsBean.getResumeTime());
                                return postContinueWatchResp;
                            }
                        }
                        return new PostContinueWatchResp();
                    }
                }), new BiFunction<PlayBackDetailBean, PostContinueWatchResp, Pair<PlayBackDetailBean, PostContinueWatchResp>>() {
                    @Override
                    public Pair<PlayBackDetailBean, PostContinueWatchResp> apply(PlayBackDetailBean playBackDetailBean, PostContinueWatchResp postContinueWatchResp) throws Exception {
                        return new Pair<>(playBackDetailBean, postContinueWatchResp);
                    }
                })
                , new DefaultObserver<Pair<PlayBackDetailBean, PostContinueWatchResp>>() {
                    @Override
                    public void onSuccess(Pair<PlayBackDetailBean, PostContinueWatchResp> playBackDetailBean) {
                        mView.getPlayBack(playBackDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);
                        mView.getPlayBackError(ExceptionUtil.getHttpExceptionMessage(e));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.setLoadingVisibility(false);
                    }
                });
    }

    /**
     * The same playback request without the continue-watch half; the result goes to
     * getCastPlayBack. Returns silently when the view is gone or no token was stored. The loading
     * indicator is cleared in onComplete.
     */
    public void getPlaybackDetail2(String contentId, String contentType) {
        if (TextUtils.isEmpty(mSessionToken) || mView == null) {
            return;
        }
        mView.setLoadingVisibility(true);
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(mSessionToken);
        playBackRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBack(playBackRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                mView.getCastPlayBack(playBackDetailBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Sends a request flagged as a preview that carries no session token, so it also runs for
     * signed-out users. mView must be non-null, since it is used straight away.
     */
    public void getPreviewPlaybackDetail(String contentId, String contentType) {
        mView.setLoadingVisibility(true);
        PlayBackPreviewRequest playBackPreviewRequest = new PlayBackPreviewRequest();
        playBackPreviewRequest.setPreview(true);
        playBackPreviewRequest.setContentId(contentId);
        playBackPreviewRequest.setContentType(contentType);
        playBackPreviewRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
        subscribeNetworkTask(mPlayerModel.getPlayBackPreview(playBackPreviewRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean playBackDetailBean) {
                mView.getPlayBackPreview(playBackDetailBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * This overload asks a separate preview-URL endpoint using only the content id, and delivers a
     * SeriesPreviewBean through getSeriesPlayBackPreview.
     */
    public void getPreviewPlaybackDetail(String contentId) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mPlayerModel.getPreviewUrl(contentId), new DefaultObserver<SeriesPreviewBean>() {
            @Override
            public void onSuccess(SeriesPreviewBean playBackDetailBean) {
                mView.getSeriesPlayBackPreview(playBackDetailBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    //检测预览图地址是否可访问
    public void checkImagePreviewData(final String path) {
        // Runs on a new thread because HttpURLConnection blocks. The result is only stored in
        // isVaild, never reported, so callers read it later through getVaild. Connect and read
        // each time out after 10 seconds. Response codes from 100 to 399 count as reachable: a
        // followed redirect that ends in 200 gives true, and a 404 gives false. If connect fails,
        // getResponseCode is still called, and any exception it throws lands in the outer catch,
        // which also sets false.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(path);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);// 设置不要缓存
                    conn.setInstanceFollowRedirects(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try {
                        conn.connect();
                    } catch (Exception e) {
                        isVaild = false;
                    }
                    int responseCode = conn.getResponseCode();
                    if (responseCode >= 100 && responseCode < 400) {
                        isVaild = true;
                    } else {
                        isVaild = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isVaild = false;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the result of the most recent finished check, or false if none has finished; it does
     * not wait for a check that is still running.
     */
    public boolean getVaild() {
        return isVaild;
    }

    /**
     * The token is written into the caller's request object before sending. This method subscribes
     * directly, with io and main-thread schedulers set here, instead of going through
     * subscribeNetworkTask. A successful answer is posted on EventBus's default bus for any
     * subscriber of PostContinueWatchResp; errors are left to DefaultObserver.
     */
    public void postLastContinueWatch(PostContinueWatchRequest continueWatchRequest) {
        if (TextUtils.isEmpty(mSessionToken)) {
            return;
        }
        continueWatchRequest.setSessionToken(mSessionToken);
        mPlayerModel.postContinueWatch(continueWatchRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<PostContinueWatchResp>() {
            @Override
            public void onSuccess(PostContinueWatchResp postContinueWatchResp) {
                EventBus.getDefault().post(postContinueWatchResp);
            }
        });
    }


    //记录播放位置信息
    public void postPlayerState(final String className) {
        // The first tick fires 5 seconds after the call and then every 10 seconds (5, 15, 25 s and
        // so on). A tick is dropped unless ScreenUtils reports className as in the foreground.
        // Ticks that pass move to the main thread to read the view's current position and post it
        // on io. The observer ignores both results and errors.
        if (TextUtils.isEmpty(mSessionToken)) {
            return;
        }
        if (postContinueWatchRespObservable == null) {
            postContinueWatchRespObservable =
                    Observable.interval(5, 10, TimeUnit.SECONDS)
                            .filter(new Predicate<Long>() {
                                @Override
                                public boolean test(Long aLong) throws Exception {
                                    return ScreenUtils.isForeground(mContext, className);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Function<Long, ObservableSource<PostContinueWatchResp>>() {
                                @Override
                                public ObservableSource<PostContinueWatchResp> apply(Long aLong) throws Exception {
                                    // Runs on the main thread because of the observeOn above.
                                    // getContinueWatchRequest must return non-null, since the
                                    // token is set on the returned request directly.
                                    PostContinueWatchRequest postContinueWatchRespObservable = mView.getContinueWatchRequest();
                                    postContinueWatchRespObservable.setSessionToken(mSessionToken);
                                    return mPlayerModel.postContinueWatch(postContinueWatchRespObservable)
                                            .subscribeOn(Schedulers.io())
                                            // A failed post (e.g. no network) skips this tick only;
                                            // a server answer (401 etc.) still ends the stream as before.
                                            .onErrorResumeNext(new Function<Throwable, ObservableSource<PostContinueWatchResp>>() {
                                                @Override
                                                public ObservableSource<PostContinueWatchResp> apply(Throwable e) throws Exception {
                                                    return e instanceof HttpException ? Observable.<PostContinueWatchResp>error(e) : Observable.<PostContinueWatchResp>empty();
                                                }
                                            });
                                }
                            });
            subscribeNetworkTask(postContinueWatchRespObservable, new DefaultObserver<PostContinueWatchResp>() {
                @Override
                public void onSuccess(PostContinueWatchResp postContinueWatchResp) {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Unlike the other methods, this reads the session token fresh from SPUtils on each call. With
     * no token it hides the loading indicator at once and fires no callback. setCastingStatus
     * receives the profile only when the subscription has plan info; it receives null both for a
     * profile without plan info and for a failed request.
     */
    public void getProfile() {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mView.setLoadingVisibility(false);
            return;
        }
        DownloadListModel downloadListModel = new DownloadListModel();
        subscribeNetworkTask(downloadListModel.getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                if (userProfileResp.getSubscription().getPlanInfo() != null) {
                    mView.setCastingStatus(userProfileResp);
                } else {
                    mView.setCastingStatus(null);
                }
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.setCastingStatus(null);
            }
        });
    }

}
