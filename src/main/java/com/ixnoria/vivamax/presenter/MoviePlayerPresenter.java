/*
 * Drives the movie player screen: it fetches preview streams, pre-roll and mid-roll ad entries,
 * and full playback details from the models and hands results to the view, toggling its loading
 * indicator around requests. Full playback is fetched together with the user's continue-watch
 * list, so the view receives the stream and the resume point as one pair. While the named screen
 * stays in front, a handler reports player state every ten seconds, and the response to a report
 * whose status is "exit" is rebroadcast on the EventBus. It also builds a Widevine DRM session
 * manager, collects audio and subtitle names from the player's tracks, and checks on a background
 * thread whether a preview image URL answers.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackPreviewRequest;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.AdsModel;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IMoviePlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoviePlayerPresenter extends BasePresenter<IMoviePlayerView> {
    private PlayerModel mPlayerModel;
    /**
     * Read once from SPUtils at construction; when it is empty, getPlaybackDetail and
     * postLastContinueWatch return without making any request.
     */
    private String mSessionToken;
    private HomeListModel mHomeListModel;

    private Handler mHandler;
    /**
     * Set from the first ad result when the lookup returns any; otherwise it keeps its earlier
     * value, which starts as null.
     */
    public AdsBean.ResultsBean mPrerollVideoBean;
    public AdsBean.ResultsBean mMidrollVideoBean;
    /**
     * Both lists are refilled in place by initTrackerData and returned as the same instances by
     * the getters, so a caller holding a list sees later refills.
     */
    private List<String> audioList = new ArrayList<>();
    private List<String> subList = new ArrayList<>();

    public MoviePlayerPresenter(Context context, IMoviePlayerView baseView) {
        super(context, baseView);
        mPlayerModel = new PlayerModel();
        mSessionToken = (String) SPUtils.get("session_token", "");
        mHomeListModel = new HomeListModel();
    }

    public String getSessionToken(){
        return mSessionToken;
    }

    /**
     * The view gets the first result's preview only when the result list is non-empty and that
     * preview has a dash entry; in every other successful case it gets null.
     */
    public void getPreviewPlaybackDetail(String contentId) {
        mView.setLoadingVisibility(true);

        subscribeNetworkTask(mPlayerModel.getPreviewUrl(contentId), new DefaultObserver<SeriesPreviewBean>() {
            @Override
            public void onSuccess(SeriesPreviewBean resp) {
                if (resp == null || resp.getResults().size() == 0 || resp.getResults().get(0).getPreview() == null || resp.getResults().get(0).getPreview().getDash() == null) {
                    mView.getSeriesPlayBackPreview(null);
                    return;
                }
                mView.getSeriesPlayBackPreview(resp.getResults().get(0).getPreview());
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * The request is flagged preview=true and only the dash part reaches the view; an error also
     * reports null, the same as an empty answer.
     */
    public void getPreviewPlaybackDetail(String contentId, String contentType) {
        mView.setLoadingVisibility(true);

        PlayBackPreviewRequest playBackPreviewRequest = new PlayBackPreviewRequest();
        playBackPreviewRequest.setPreview(true);
        playBackPreviewRequest.setContentId(contentId);
        playBackPreviewRequest.setContentType(contentType);

        subscribeNetworkTask(mPlayerModel.getPlayBackPreview(playBackPreviewRequest), new DefaultObserver<PlayBackDetailBean>() {
            @Override
            public void onSuccess(PlayBackDetailBean resp) {
                if (resp == null || resp.getPreview() == null || resp.getPreview().getDash() == null) {
                    mView.getPlayBackPreview(null);
                    return;
                }
                mView.getPlayBackPreview(resp.getPreview().getDash());
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.getPlayBackPreview(null);
            }
        });
    }

    /**
     * Both the success and the error path continue to getPlaybackDetail, so the main playback
     * request runs whether or not an ad entry was found.
     */
    public void getPlayPreRollAdsVideo(String contentId, String contentType) {
        subscribeNetworkTask(new AdsModel().getAdsData("Preroll Video"), new DefaultObserver<AdsBean>() {
            @Override
            public void onSuccess(AdsBean resp) {
                if (resp != null && resp.getResults() != null && resp.getResults().size() != 0) {
                    mPrerollVideoBean = resp.getResults().get(0);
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
     * Only stores the mid-roll entry for later use by the caller; errors are ignored and the field
     * keeps its previous value.
     */
    public void getPlayMidRollAdsVideo() {
        subscribeNetworkTask(new AdsModel().getAdsData("Midroll Video"), new DefaultObserver<AdsBean>() {
            @Override
            public void onSuccess(AdsBean resp) {
                if (resp != null && resp.getResults() != null && resp.getResults().size() != 0) {
                    mMidrollVideoBean = resp.getResults().get(0);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * Without a session token the method returns before showing the loading indicator, so the view
     * gets no callback at all.
     */
    public void getPlaybackDetail(String contentId, String contentType) {
        if (TextUtils.isEmpty(mSessionToken))
            return;

        mView.setLoadingVisibility(true);
        PlayBackRequest playBackRequest = new PlayBackRequest();
        playBackRequest.setPreview(false);
        playBackRequest.setContentId(contentId);
        playBackRequest.setContentType(contentType);
        playBackRequest.setSessionToken(mSessionToken);

        Observable<PlayBackDetailBean> playBackObservable = mPlayerModel.getPlayBack(playBackRequest);
        Observable<PostContinueWatchResp> continueWatchObservable = new HomeListModel().getContinueWatch(mSessionToken).map(new Function<ContentListResp, PostContinueWatchResp>() {
            @Override
            public PostContinueWatchResp apply(ContentListResp resp) throws Exception {
                // For example, if the list holds an item with this contentId and resume time 125,
                // the result carries this contentId, contentType and resumeTime 125; when no item
                // matches, an empty PostContinueWatchResp is returned.
                for (ContentBean contentBean : resp.getResults()) {
                    if (contentId.equals(contentBean.getContentId())) {
                        PostContinueWatchResp postContinueWatch = new PostContinueWatchResp();
                        postContinueWatch.setContentId(contentId);
                        postContinueWatch.setContentType(contentType);
                        postContinueWatch.setResumeTime((int) contentBean.getResumeTime());
                        return postContinueWatch;
                    }
                }
                return new PostContinueWatchResp();
            }
        });

        // zip emits one pair only after both requests have produced a value; if either fails, the
        // combined stream fails and onError passes the message to the view.
        subscribeNetworkTask(Observable.zip(playBackObservable, continueWatchObservable, new BiFunction<PlayBackDetailBean, PostContinueWatchResp, Pair<PlayBackDetailBean, PostContinueWatchResp>>() {
            @Override
            public Pair<PlayBackDetailBean, PostContinueWatchResp> apply(PlayBackDetailBean resp1, PostContinueWatchResp resp2) throws Exception {
                return new Pair<>(resp1, resp2);
            }
        }), new DefaultObserver<Pair<PlayBackDetailBean, PostContinueWatchResp>>() {
            @Override
            public void onSuccess(Pair<PlayBackDetailBean, PostContinueWatchResp> resp) {
                PlayBackDetailBean playBackDetailBean = resp.first;
                // A missing dash URL is still accepted when a live URL is present; the view gets
                // null only when both are absent.
                if (playBackDetailBean == null || playBackDetailBean.getMedia() == null || playBackDetailBean.getMedia().getDash() == null || playBackDetailBean.getMedia().getDash().getUrl() == null) {
                    if(playBackDetailBean.getLiveUrl()!=null){
                        mView.getPlayBack(resp);
                    }else {
                        mView.getPlayBack(null);
                    }
                } else {
                    mView.getPlayBack(resp);
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.getPlayBackError(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();

                mView.setLoadingVisibility(false);
            }
        });

    }

    /**
     * License requests go over HTTP to licenseServerUrl through a default HTTP data source, and
     * the manager allows multiple sessions.
     */
    public DrmSessionManager buildOnlineDrmSessionManager(String licenseServerUrl) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseServerUrl, factory);
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                    try {
                        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid);
                        // Asks the platform MediaDrm for the L3 security level; if creating or
                        // configuring it throws, a DummyExoMediaDrm is returned instead of passing
                        // the error on.
                        frameworkMediaDrm.setPropertyString("securityLevel", "L3");
                        return frameworkMediaDrm;
                    } catch (UnsupportedDrmException e) {
                        return new DummyExoMediaDrm();
                    } catch (Exception e) {
                        return new DummyExoMediaDrm();
                    }
                })
                .setMultiSession(true)
                .build(drmCallback);
    }

    public void postPlayerState() {
        if (mView != null)
            postLastContinueWatch(mView.getContinueWatchRequest());
    }

    /**
     * At most one reporting loop runs: while mHandler is non-null, further calls do nothing. The
     * Handler binds to the calling thread's Looper, so this must be called from a thread that has
     * one. Each ten-second tick reports state only if className is in the foreground; once it is
     * not, the loop stops and clears mHandler so a later call can start a new loop.
     */
    public void postPlayerDelay(String className) {
        if (mHandler == null) {
            mHandler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (ScreenUtils.isForeground(mContext, className)) {
                        postPlayerState();
                        mHandler.postDelayed(this, 10 * 1000);
                    } else {
                        mHandler.removeCallbacks(this);
                        mHandler = null;
                    }
                }
            };
            mHandler.postDelayed(runnable, 10 * 1000);
        }
    }

    /**
     * The request object is changed in place to carry the token. It is sent on the io scheduler
     * and observed on the main thread, outside subscribeNetworkTask, and only the response to an
     * "exit" request is posted to the EventBus.
     */
    public void postLastContinueWatch(PostContinueWatchRequest postContinueWatchRequest) {
        if (TextUtils.isEmpty(mSessionToken))
            return;
        postContinueWatchRequest.setSessionToken(mSessionToken);

        mPlayerModel.postContinueWatch(postContinueWatchRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<PostContinueWatchResp>() {
                    @Override
                    public void onSuccess(PostContinueWatchResp resp) {
                        if (postContinueWatchRequest.getStatus().equals("exit"))
                            EventBus.getDefault().post(resp);
                    }
                });
    }

    /**
     * Last content whose tracks were collected; a repeat call for the same id returns early and
     * leaves both lists unchanged.
     */
    private String mContentId;

    public void initTrackerData(ExoPlayer player, String contentId) {
        if (contentId.equals(mContentId))
            return;
        mContentId = contentId;
        Tracks tracksInfo = player.getCurrentTracks();
        audioList.clear();
        subList.clear();
        // "Off" is always the first subtitle entry, ahead of any track names.
        subList.add("Off");
        for (int i = 0; i < tracksInfo.getGroups().size(); i++) {
            // Each group is classified by its first format's id: an id containing "audio" adds its
            // language, an id containing "sub" adds a subtitle name, and groups with a null id or
            // a null language are skipped.
            if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).id != null) {
                if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).id.contains("audio")) {
                    if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).language != null)
                        audioList.add(tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).language);
                } else if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).id.contains("sub")) {
                    if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).language != null) {
                        // For a hyphenated language, the first part is used when it equals the
                        // format id ignoring case, otherwise the second part; for example id
                        // "sub-1" with language "en-US" adds "US".
                        if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).language.contains("-")) {
                            String[] languageNames = tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).language.split("-");
                            if (tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).id.toLowerCase().equalsIgnoreCase(languageNames[0])) {
                                subList.add(languageNames[0]);
                            } else {
                                subList.add(languageNames[1]);
                            }
                        } else {
                            subList.add(tracksInfo.getGroups().get(i).getMediaTrackGroup().getFormat(0).language);
                        }
                    }
                }
            }
        }
        // The view is told to rebuild its track controls only after both lists have been refilled.
        mView.initTrackerView();
    }

    public List<String> getAudioList() {
        return audioList;
    }

    public List<String> getSubList() {
        return subList;
    }

    /**
     * Written by the checker thread and read through getVaild from other threads, hence volatile;
     * it stays false until a check succeeds.
     */
    private volatile boolean isVaild = false;

    public boolean getVaild() {
        return isVaild;
    }

    /**
     * Nothing is returned: the check runs on a new thread and only updates isVaild, so getVaild
     * reflects the last check that has finished. Response codes 100 through 399 count as valid;
     * for example 200 sets true and 404 sets false.
     */
    public void checkImagePreviewData(String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(path);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    // Ten-second connect and read timeouts bound how long the checker thread can
                    // block.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(10000);

                    try {
                        urlConnection.connect();
                    } catch (Exception e) {
                        isVaild = false;
                    }

                    int code = urlConnection.getResponseCode();
                    if (code >= 100 && code < 400) {
                        isVaild = true;
                    } else {
                        isVaild = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    isVaild = false;
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        thread.start();
    }
}
