/*
 * Collects playback state for one viewing session and periodically posts it as JSON to the report
 * server. A startReport overload stores the session's metadata, resets timers in initData and
 * starts a ReportThread, which is posted on the main looper every delayTime ms. When given a
 * SimpleExoPlayer, it also registers an analytics listener that feeds bitrate figures. Each report
 * pulls state through notifyDataChange, fills the shared SessionInfo and its event list, sends it,
 * then clears the events and advances seq. destroy() stops the thread, which sends a final report
 * and passes play, pause and buffer totals to the PlayerUpdater.
 */
package com.ixnoria.vivamax.onwardssdk.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.ixnoria.vivamax.onwardssdk.bean.EvenInfo;
import com.ixnoria.vivamax.onwardssdk.bean.SessionInfo;
import com.ixnoria.vivamax.onwardssdk.bean.TagsInfo;
import com.ixnoria.vivamax.onwardssdk.bean.base.UserBean;
import com.ixnoria.vivamax.onwardssdk.http.HttpClient;
import com.ixnoria.vivamax.onwardssdk.updater.PlayerUpdater;
import com.ixnoria.vivamax.onwardssdk.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnwardsSdkImp extends OnwardsSdk {
    private final static String TAG = "OnwardsSdkImp";
    private SessionInfo sessionInfo;
    /**
     * Report counter: 0 means no report sent yet, and each sent report advances it. Session time
     * st is seq*10*1000, so seq 3 gives 30000.
     */
    private int seq;
    /**
     * Running sequence number shared by every event queued, whether it comes from addEven or is
     * generated in report() or endSessionsEven().
     */
    private int evsSeq;
    private String playbackUrl;
    private String userId;
    private String name;
    private long sessionId;
    private int width;
    private int height;
    private String rs;
    private int contentLength;
    private String countrycode;
    private String genre;
    private boolean isTrailer;
    private String rating;
    private String userAccount;
    private boolean isMovie = false;
    private String title;
    private String series;
    private int season;
    private int episodeNumber;
    private String type;
    private boolean isOnline;
    private boolean isFree;
    private String onwardsSdkKey;
    private String productCode;
    /**
     * Current reporting loop; it is replaced on each startReport after destroy() has stopped the
     * previous one.
     */
    private ReportThread mReportThread;
    /**
     * This flag and isReady hold the state seen at the last notifyDataChange; they decide which
     * counters the next interval is added to.
     */
    private boolean isPlayWhenReady;
    private boolean isReady;
    /**
     * Accumulated milliseconds: wanting to play but not ready (waitBufferLast), paused
     * (pauseLast), paused and not ready (pauseBufferLast), and wanting to play including buffering
     * (playLast).
     */
    private long waitBufferLast;
    private long pauseLast;
    private long pauseBufferLast;
    private long playLast;
    /**
     * Time of the last notifyDataChange; the next call measures its interval from here.
     */
    private long lastCalculateTimeStamp;
    private Context mContext;
    private NetworkUtil netWorkUtil;
    private final String serverUrl;
    private final int delayTime;
    /**
     * JSON payloads waiting to be sent: the current report plus any that sendJson re-queued after
     * a failed send.
     */
    private List<String> tempList = new ArrayList<>();
    /**
     * Status, action and type from the latest addEven. The status is reused by generated events;
     * the type lasts only until the next report clears it.
     */
    private String playerStatus;
    private String act;
    private String evenType;
    private String mSessionToken;
    /**
     * Latest non-zero bandwidth estimate in bytes per millisecond.
     */
    private int br;
    private UserBean userBean;
    private String contentId;
    private SimpleExoPlayer simpleExoPlayer;
    private PlayerUpdater mPlayerUpdater;
    private long playerPosition;
    private String playbackState;
    /**
     * Set by stopReport so the final report appends a stopped event.
     */
    private boolean isEnd;
    private long mTotalBytesLoaded = 0;
    /**
     * Bytes loaded since the last report; report() resets it along with accdata.
     */
    private long mTotalBytesLoaded10s = 0;
    private int mTotalLoadTimeMs = 0;
    private int avgbr;
    private int accdata;
    private AnalyticsListener mAnalyticsListener;

    OnwardsSdkImp(OnwardsSdk.Builder builder) {
        delayTime = builder.getDelayTime();
        serverUrl = builder.getServerUrl();
    }

    @Override
    public void startReport(Context mContext, String contentId, String id, String pbUrl, boolean isOnlineDrm, boolean isOnwardsMedia,  UserBean userBean, PlayerUpdater mPlayerUpdater) {
        // Every start first ends any running session, so its last report and totals go out before
        // the fields are overwritten.
        destroy();
        this.mContext = mContext;
        this.contentId = contentId;
        this.type = id;
        this.playbackUrl = pbUrl;
        this.isOnline = isOnlineDrm;
        this.isFree = isOnwardsMedia;
        this.userBean = userBean;
        this.mPlayerUpdater = mPlayerUpdater;

        // Any earlier ReportThread was stopped above and sent its final report first. Only after that
        // does initData reset the timing counters for the new session.
        initData();

        mReportThread = new ReportThread();
        mReportThread.startReport();

    }

    @Override
    public void startReport(Context mContext, String contentId, String id, String pbUrl, boolean isOnlineDrm, boolean isOnwardsMedia,  PlayerUpdater updater) {
        startReport(mContext,contentId,id,pbUrl,isOnlineDrm,isOnwardsMedia,null,updater);
    }

    @Override
    public void startReport(Context context, final String onwardsKey, String id, String pbUrl, boolean isOnlineDrm,
                            boolean isOnwardsMedia, boolean isOnlineStatus, String userId,
                            String deviceName, long sessionId, int width, int height, int contentLength,
                            String countrycode, String sessionToken, String genre, boolean isTrailer, String rating,
                            String userAccount, SimpleExoPlayer simpleExoPlayer, String title) {
        // destroy() here flushes the old session before title and isMovie change. The 20-argument
        // form calls destroy() again, which then finds nothing to stop.
        destroy();
        this.title = title;
        // isMovie makes report() send the title tag instead of series, season and episode.
        isMovie = true;
        startReport(context, onwardsKey, id, pbUrl, isOnlineDrm, isOnwardsMedia, isOnlineStatus, userId, deviceName, sessionId, width, height, contentLength, countrycode, sessionToken, genre, isTrailer, rating, userAccount, simpleExoPlayer);
    }

    @Override
    public void startReport(Context context, final String onwardsKey, String id, String pbUrl, boolean isOnlineDrm,
                            boolean isOnwardsMedia, boolean isOnlineStatus, String userId,
                            String deviceName, long sessionId, int width, int height, int contentLength,
                            String countrycode, String sessionToken, String genre, boolean isTrailer, String rating,
                            String userAccount, SimpleExoPlayer simpleExoPlayer, String title,String series, int season, int episodeNumber) {
        destroy();
        this.title = title;
        this.series = series;
        this.season = season;
        this.episodeNumber = episodeNumber;
        isMovie = false;
        startReport(context, onwardsKey, id, pbUrl, isOnlineDrm, isOnwardsMedia, isOnlineStatus, userId, deviceName, sessionId, width, height, contentLength, countrycode, sessionToken, genre, isTrailer, rating, userAccount, simpleExoPlayer);
    }

    @Override
    public void refreshSeriesData(String series, int season, int episodeNumber) {
        this.series = series;
        this.season = season;
        this.episodeNumber = episodeNumber;
    }

    public void startReport(Context mContext, final String contentId, String id, String pbUrl, boolean isOnlineDrm,
                            boolean isOnwardsMedia, boolean isOnlineStatus, String userId,
                            String deviceName, long sessionId, int width, int height, int contentLength,
                            String countrycode, String sessionToken, String genre, boolean isTrailer, String rating,
                            String userAccount, SimpleExoPlayer simpleExoPlayer) {
        destroy();
        this.mContext = mContext;
        this.contentId = contentId;
        this.type = id;
        this.playbackUrl = pbUrl;
        this.isOnline = isOnlineDrm;
        this.isFree = isOnwardsMedia;

        this.userId = userId;
        this.name = deviceName;
        this.sessionId = sessionId;
        // Only this form resets seq; the 8-argument form leaves it as it was.
        this.seq = 0;
        this.width = width;
        this.height = height;
        this.contentLength = contentLength;
        if (isOnlineStatus)
            this.rs = "OFFLINE";
        else
            this.rs = "ONLINE";
        this.countrycode = countrycode;
        this.mSessionToken = sessionToken;
        this.genre = genre;
        this.isTrailer = isTrailer;
        this.rating = rating;
        this.userAccount = userAccount;


        this.simpleExoPlayer = simpleExoPlayer;

        // Same order as the short form: the old session was stopped and flushed above; reset
        // counters, then start periodic reporting.
        initData();

        mReportThread = new ReportThread();
        mReportThread.startReport();
        // Bandwidth figures arrive only when a player is given; otherwise br stays 0 and reports
        // send 10.
        if (simpleExoPlayer != null) {
            mAnalyticsListener = new AnalyticsListener() {
                @Override
                public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
                    // Bandwidth per sample in bytes per millisecond: 500000 bytes over 250 ms
                    // gives 2000. A zero time or a zero result leaves br unchanged.
                    long bandwidth = 0;
                    if (totalLoadTimeMs != 0) {
                        bandwidth = totalBytesLoaded / totalLoadTimeMs;
                    }
                    if (bandwidth > 0) {
                        br = (int) bandwidth;
                    }
                    mTotalLoadTimeMs += totalLoadTimeMs;
                    mTotalBytesLoaded += totalBytesLoaded;

                    mTotalBytesLoaded10s += totalBytesLoaded;
                    long avgBandwidth = 0;
                    // Running average over all samples so far: totals of 900000 bytes and 600 ms
                    // give avgbr 1500.
                    if (mTotalLoadTimeMs != 0) {
                        avgBandwidth = mTotalBytesLoaded / mTotalLoadTimeMs;
                    }
                    if (avgBandwidth > 0) {
                        avgbr = (int) avgBandwidth;
                    }

                    // accdata holds the bytes loaded in the current report window; report() resets
                    // both after sending.
                    if (mTotalBytesLoaded10s > 0) {
                        accdata = (int) mTotalBytesLoaded10s;
                    }
                }
            };
            // The saved reference lets destroy() remove this listener later.
            simpleExoPlayer.getAnalyticsCollector().addListener(mAnalyticsListener);
        }
    }

    /**
     * Requires sessionInfo to be non-null, which holds because report() creates it before calling
     * here. Appends a stopped state-change event stamped with the current session time and player
     * position.
     */
    void endSessionsEven() {
        List<EvenInfo> evs = null;
        evs = sessionInfo.getEvs();
        if (evs == null) {
            evs = new ArrayList<EvenInfo>();
        }
        evsSeq = evsSeq + 1;
        EvenInfo evenInfo = new EvenInfo();
        evenInfo.setSt(seq * 10 * 1000);
        if (simpleExoPlayer != null) {
            evenInfo.setPht((int) simpleExoPlayer.getCurrentPosition());
        }
        evenInfo.setSeq(evsSeq);
        evenInfo.setT(EvenInfo.TYPE_CwsStateChangeEvent);
        evenInfo.setPs(EvenInfo.STATUS_STOPPED);
        evs.add(evenInfo);
    }

    @Override
    public void addEven(EvenInfo info) {
        // The SessionInfo is created lazily once a context is known; before any startReport the
        // event is dropped.
        if (sessionInfo == null && mContext != null) {
            sessionInfo = new SessionInfo(mContext);
        }
        if (sessionInfo != null) {
            // Remembered so report() can reuse them for the sample event it adds when no events
            // are queued.
            playerStatus = info.getPs();
            act = info.getAct();
            evenType = info.getT();
            List<EvenInfo> evs = sessionInfo.getEvs();

            if (evs == null || info == null) {
                return;
            }
            evsSeq = evsSeq + 1;
            // Events are stamped with the session time of the next report, so seq 2 gives st
            // 20000.
            info.setSt(seq * 10 * 1000);
            info.setSeq(evsSeq);
            evs.add(info);
        }
    }

    @Override
    public void destroy() {
        // stopReport() works synchronously: it sends the final report, passes the totals to the
        // PlayerUpdater and drops the handler.
        if (mReportThread != null) {
            mReportThread.stopReport();
            mReportThread = null;
        }
        if (simpleExoPlayer != null && mAnalyticsListener != null) {
            simpleExoPlayer.getAnalyticsCollector().removeListener(mAnalyticsListener);
        }
        mAnalyticsListener = null;
    }

    private void initData() {
        waitBufferLast = 0;
        pauseBufferLast = 0;
        pauseLast = 0;
        playLast = 0;
        // Counters start from now, so the first notifyDataChange measures time since the session
        // began.
        lastCalculateTimeStamp = System.currentTimeMillis();
        isPlayWhenReady = false;
        isReady = false;
        isEnd = false;
        playbackState = "Idle";
        try {
            // Reads OnwardsSdkKey and ProductCode from the application's manifest meta-data. A
            // missing context, a missing meta-data bundle or a failed lookup is caught and leaves
            // both empty.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            this.onwardsSdkKey = appInfo.metaData.getString("OnwardsSdkKey");
            this.productCode = appInfo.metaData.getString("ProductCode");
        } catch (Exception e) {
            onwardsSdkKey = "";
            productCode = "";
            Log.d(TAG, "Get OnwardsSdkKey/ProductCode error. Do you set OnwardsSdkKey/ProductCode with meta-data on Application?");
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataChange() {
        // Without a PlayerUpdater no state is read and the time counters stay as they are.
        if (mPlayerUpdater == null)
            return;
        boolean playWhenReady = mPlayerUpdater.getPlayWhenReady();
        int playbackState = mPlayerUpdater.getPlaybackState();
        long position = mPlayerUpdater.getPlayerPosition();
        long time = System.currentTimeMillis();
        playerPosition = position;
        // The int state maps to the string field of the same name, which the local variable
        // shadows here.
        switch (playbackState) {
            case Player.STATE_IDLE:
                this.playbackState = "Idle";
                break;
            case Player.STATE_BUFFERING:
                this.playbackState = "Buffering";
                break;
            case Player.STATE_READY:
                this.playbackState = "Playing";
                break;
            case Player.STATE_ENDED:
                this.playbackState = "Ended";
                break;
            default:
                this.playbackState = "Idle";
                break;
        }
        // The elapsed interval is charged to the state recorded by the previous call, not the new
        // one. If playback was wanted but not ready, 3000 ms adds 3000 to both playLast and
        // waitBufferLast.
        long interval = time - lastCalculateTimeStamp;
        if (isPlayWhenReady) {
            playLast += interval;
            if (!isReady) {
                waitBufferLast += interval;
            }
        } else {
            pauseLast += interval;
            if (!isReady) {
                pauseBufferLast += interval;
            }
        }
        isPlayWhenReady = playWhenReady;
        // Ready means STATE_READY or STATE_ENDED, the two states numbered above buffering.
        isReady = playbackState > Player.STATE_BUFFERING;
        lastCalculateTimeStamp = time;
    }

    @Override
    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    /**
     * Used only as a Runnable posted to a Handler on the main looper and never started as a
     * thread, so report() runs on the main thread.
     */
    class ReportThread extends Thread {
        private Handler mHandler;
        private boolean running;

        void startReport() {
            if (mHandler == null) {
                // The handler is bound to the context's main looper, so mContext must be set
                // before this call.
                mHandler = new Handler(mContext.getMainLooper());
            }
            running = true;
            // Removing before posting keeps a single pending run; the first report happens on a
            // later pass of the main loop.
            mHandler.removeCallbacks(this);
            mHandler.post(this);

        }

        /**
         * Sends one last report now, then checkRunning() with running false reports the totals
         * and drops the handler along with any pending post.
         */
        void stopReport() {
            running = false;
            if (mHandler != null) {
                mHandler.removeCallbacks(this);
                mHandler.post(this);
            }
            isEnd = true;
            report();
            checkRunning();
        }

        @Override
        public void run() {
            if (checkRunning()) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(this);
                    report();
                    // Reschedules itself every delayTime ms; the removal above keeps only one run
                    // queued.
                    mHandler.postDelayed(this, delayTime);
                }
            }
        }

        private boolean checkRunning() {
            if (!running) {
                // hadDestroy fires only while the handler still exists. After the first stop,
                // later checkRunning calls do nothing, including those from send callbacks.
                if (mPlayerUpdater != null && mHandler != null)
                    mPlayerUpdater.hadDestroy(playLast, pauseLast, pauseBufferLast, waitBufferLast);
                if (mHandler != null) {
                    mHandler.removeCallbacks(this);
                    mHandler = null;
                }
                return false;
            }
            return true;
        }

        private void report() {
            notifyDataChange();
            if (sessionInfo == null) {
                sessionInfo = new SessionInfo(mContext);
            }
            // The first call only moves seq from 0 to 1, so nothing is sent until the second run,
            // one delayTime later.
            if (seq == 0) {
                seq += 1;
                return;
            }

            // The URL comes from the player's current media item when it has one, and otherwise
            // from playbackUrl.
            if (simpleExoPlayer!=null && simpleExoPlayer.getCurrentMediaItem() != null && simpleExoPlayer.getCurrentMediaItem().playbackProperties!=null) {
                sessionInfo.setUrl(simpleExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
            } else {
                sessionInfo.setUrl(playbackUrl);
            }
            sessionInfo.setLv(isOnline);
            sessionInfo.setVid(userId);
            sessionInfo.setAn(name);
            sessionInfo.setSid(sessionId);
            sessionInfo.setSt(seq * 10 * 1000);
            // The sent seq is one less than the counter, so the first sent report carries seq 0
            // and st 20000.
            sessionInfo.setSeq(seq - 1);
            sessionInfo.setW(width);
            sessionInfo.setH(height);
            sessionInfo.setRs(rs);
            sessionInfo.setContentLength(contentLength);
            if (simpleExoPlayer != null) {
                sessionInfo.setPht((int) simpleExoPlayer.getCurrentPosition());
            }
            sessionInfo.setAccdata(accdata);
            // With no bandwidth estimate yet, br is set to 10 and keeps that value until the
            // listener reports one.
            if (br == 0) {
                br = 10;
            }
            sessionInfo.setBr(br);
            TagsInfo tgs = sessionInfo.getTags();
            tgs.setPlayerSessionId(mSessionToken);
            if (genre != null) {
                // Rejoining the parts with commas drops leading and trailing empty parts: "a,b,"
                // becomes "a,b" and ",a" becomes "a".
                String[] genres = genre.split(",");
                if (genres.length > 1) {
                    String sGenre = "";
                    for (int i = 0; i < genres.length; i++) {
                        if (!TextUtils.isEmpty(sGenre))
                            sGenre += ",";
                        sGenre += genres[i];
                    }
                    tgs.setGenre(sGenre);
                } else
                    tgs.setGenre(genre);
            }
            tgs.setID(contentId);
            tgs.setExternalId(contentId);
            tgs.setTrailer(isTrailer);
            tgs.setRating(rating);
            tgs.setUserAccount(userAccount);
            // Movies send a title; series send series, season and episode from the last start or
            // refreshSeriesData.
            if (isMovie) {
                tgs.setTitle(title);
            } else {
                tgs.setSeries(series);
                tgs.setSeason(season);
                tgs.setEpisodeNumber(episodeNumber);
            }

            List<EvenInfo> evs = sessionInfo.getEvs();
            // Queued events are sent as they are, with track-change events given the current br.
            // With none queued, one event is added using the last addEven type and status, or the
            // sample and playing defaults.
            if (evs != null && evs.size() >= 1) {
                for (int i = 0; i < evs.size(); i++) {
                    if (evs.get(i).getT().equals(EvenInfo.TYPE_CwsTrackChangeEvent)) {
                        evs.get(i).setBr(br);
                    }
                }
            } else {
                evsSeq = evsSeq + 1;
                EvenInfo evenInfo = new EvenInfo();
                evenInfo.setSt(seq * 10 * 1000);
                if (simpleExoPlayer != null) {
                    evenInfo.setPht((int) simpleExoPlayer.getCurrentPosition());
                }
                evenInfo.setSeq(evsSeq);
                if (evenType == null) {
                    evenType = EvenInfo.TYPE_CwsDataSamplesEvent;
                }
                evenInfo.setT(evenType);
                if (playerStatus == null) {
                    playerStatus = EvenInfo.STATUS_PLAYING;
                }
                evenInfo.setPs(playerStatus);
                evs.add(evenInfo);
            }
            // On the final report a stopped event is appended unless the last recorded status was
            // already ended.
            if (isEnd&&!EvenInfo.STATUS_ENDED.equals(playerStatus)) {
                endSessionsEven();
            }
            String timeStr = sessionInfo.getJsonString();
            // The serialized key c3appversion is rewritten to c3.app.version before sending.
            if (timeStr.contains("c3appversion")) {
                timeStr = timeStr.replace("c3appversion", "c3.app.version");
            }
            // Payloads that failed earlier are sent again along with this one. The list is cleared
            // right after queueing, and failures are added back from the callback.
            tempList.add(timeStr);
            for (int i = 0; i < tempList.size(); i++) {
                sendJson(tempList.get(i));
            }
            tempList.clear();
            if (evs != null) {
                evs.clear();
            }
            // Resets the per-window data so the next report counts only new bytes and events.
            seq++;
            accdata = 0;
            mTotalBytesLoaded10s = 0;
            evenType = null;
        }

        private void sendJson(final String json) {
            // The send is asynchronous and the response body is ignored.
            HttpClient.getApiStores(serverUrl).sendPlayerReport(json).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    checkRunning();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    checkRunning();
                    // A failed payload is re-queued so the next report() sends it again.
                    tempList.add(json);
                }
            });
        }
    }

}
