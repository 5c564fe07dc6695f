package com.lorvorio.craffstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorvorio.craffstream.bean.EvenInfo;
import com.lorvorio.craffstream.bean.SessionInfo;
import com.lorvorio.craffstream.bean.TagsInfo;
import com.lorvorio.craffstream.http.ApiStores;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Sends the playback session as SessionInfo JSON to {reportUrl}/playerReport/send: once at start,
 * then every REPORT_INTERVAL ms, and a last time with a session-end event when it stops. A report
 * carries the events since the previous one: a state-change event whenever the player state
 * differs from the last report, plus the events given to changeEvent.
 */
public class CraffstreamReportClient {
    private static final String TAG = "CraffstreamReportClient";
    private static final long REPORT_INTERVAL = 10 * 1000;

    private final Context context;
    private final ApiStores apiStores;
    private final String apiKey;
    private final String appVersionName;
    /**
     * The timer only schedules; the player is read on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set while a session runs, null otherwise.
     */
    public Timer timerObj;

    private SessionInfo sessionInfo;
    private SimpleExoPlayer player;
    private CraffstreamReportClientCallback callback;
    private long startTime;
    private int seq;
    private int evsSeq;
    private String lastState;
    private long lastPosition;
    private boolean isSeeking;
    private boolean isCastConnected;
    private long castPlayerTime;

    public interface CraffstreamReportClientCallback {
        /**
         * Called, while a session runs, for every report answer with the HTTP status class, 2 for
         * a 2xx answer, and with 0 when the report could not be sent.
         */
        void onReTry(int code);
    }

    public CraffstreamReportClient(Context context, String reportUrl, String apiKey, String referrer, String appVersionName) {
        this.context = context;
        this.apiKey = apiKey;
        this.appVersionName = appVersionName;
        apiStores = new Retrofit.Builder()
                .baseUrl(reportUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ApiStores.class);
    }

    /**
     * Starts a new session with a fresh random session id. ip, isp, country, city and referrer
     * have no field in the report and are not sent.
     */
    public void startAnalyticsSession(String contentId, String ip, boolean isLive, boolean isDownload, String isp,
                                      String country, String city, String src, String referrer,
                                      SimpleExoPlayer player, String userId, String deviceInfo, String sessionToken,
                                      String genre, boolean isTrailer, String rating, String email, String title,
                                      String series, Integer season, Integer episodeNumber, String organization,
                                      String playerVersion, String language, String tagId,
                                      CraffstreamReportClientCallback callback) {
        this.player = player;
        this.callback = callback;
        sessionInfo = new SessionInfo(context);
        sessionInfo.setClid(apiKey);
        sessionInfo.setSid(new Random().nextInt(Integer.MAX_VALUE));
        sessionInfo.setUrl(src);
        sessionInfo.setAn(deviceInfo);
        sessionInfo.getTags().setBusinessUnit(organization);
        sessionInfo.getTags().setC3appversion(appVersionName);
        refreshData(sessionToken, userId, email, isLive, isDownload, isTrailer, contentId, genre, rating,
                title, series, season, episodeNumber, playerVersion, language, tagId);
        startTime = System.currentTimeMillis();
        seq = 0;
        // The INIT event SessionInfo starts with has seq 0.
        evsSeq = 0;
        lastState = EvenInfo.STATUS_INIT;
        lastPosition = 0;
        isSeeking = false;

        timerObj = new Timer();
        timerObj.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(() -> report());
            }
        }, 0, REPORT_INTERVAL);
    }

    /**
     * Takes effect from the next report. Does nothing before a session was started.
     */
    public void refreshData(String sessionToken, String userId, String email, boolean isLive, boolean isDownload,
                            boolean isTrailer, String contentId, String genre, String rating, String title,
                            String series, Integer season, Integer episodeNumber, String playerVersion,
                            String language, String tagId) {
        if (sessionInfo == null) {
            return;
        }
        sessionInfo.setVid(userId);
        sessionInfo.setLv(isLive);
        sessionInfo.setRs(isDownload ? "OFFLINE" : "ONLINE");
        sessionInfo.setFwv(playerVersion);
        TagsInfo tags = sessionInfo.getTags();
        tags.setPlayerSessionId(sessionToken);
        tags.setUserAccount(email);
        tags.setTrailer(isTrailer);
        tags.setID(contentId);
        tags.setExternalId(tagId);
        tags.setGenre(genre);
        tags.setRating(rating);
        tags.setTitle(title);
        tags.setSeries(series);
        tags.setSeason(season);
        tags.setEpisodeNumber(episodeNumber);
        tags.setLanguage(language);
    }

    /**
     * Queues an event of type t for the next report. key is the seek action (EvenInfo.ACTION_*)
     * for a seek event, and the player state (EvenInfo.STATUS_*) for any other type.
     */
    public synchronized void changeEvent(String type, String key) {
        if (sessionInfo == null) {
            return;
        }
        EvenInfo evenInfo = addEvent(type);
        if (EvenInfo.TYPE_CwsSeekEvent.equals(type)) {
            evenInfo.setAct(key);
        } else {
            evenInfo.setPs(key);
        }
    }

    /**
     * The next report gives the state as SEEKING, once.
     */
    public void setSeekingStatu(boolean isSeeking) {
        this.isSeeking = isSeeking;
    }

    /**
     * While casting, the playhead comes from setCastPlayerTime instead of the local player.
     */
    public void setCastConnectedStatus(boolean isConnected) {
        this.isCastConnected = isConnected;
    }

    public void setCastPlayerTime(long time) {
        this.castPlayerTime = time;
    }

    /**
     * Stops the timer and sends the last report with a session-end event at the last known
     * playhead. It may be called off the main thread, so the player is not read here.
     */
    public synchronized void stopAnalyticsSession() {
        if (timerObj != null) {
            timerObj.cancel();
            timerObj = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        addEvent(EvenInfo.TYPE_CwsSessionEndEvent).setPs(EvenInfo.STATUS_STOPPED);
        send();
    }

    private EvenInfo addEvent(String type) {
        EvenInfo evenInfo = new EvenInfo();
        evenInfo.setSeq(++evsSeq);
        evenInfo.setSt(System.currentTimeMillis() - startTime);
        evenInfo.setPht((int) lastPosition);
        evenInfo.setT(type);
        sessionInfo.getEvs().add(evenInfo);
        return evenInfo;
    }

    private synchronized void report() {
        lastPosition = isCastConnected ? castPlayerTime : player.getCurrentPosition();
        String state = isSeeking ? EvenInfo.STATUS_SEEKING : getPlayerState();
        isSeeking = false;
        if (!state.equals(lastState)) {
            addEvent(EvenInfo.TYPE_CwsStateChangeEvent).setPs(state);
            lastState = state;
        }
        Format format = player.getVideoFormat();
        if (format != null) {
            sessionInfo.setW(format.width);
            sessionInfo.setH(format.height);
            sessionInfo.setBr(format.bitrate / 1000);
        }
        if (player.getDuration() != C.TIME_UNSET) {
            sessionInfo.setContentLength((int) (player.getDuration() / 1000));
        }
        send();
    }

    private String getPlayerState() {
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                return EvenInfo.STATUS_BUFFERING;
            case Player.STATE_READY:
                return player.getPlayWhenReady() ? EvenInfo.STATUS_PLAYING : EvenInfo.STATUS_PAUSED;
            case Player.STATE_ENDED:
                return EvenInfo.STATUS_ENDED;
            default:
                return player.getPlayerError() != null ? EvenInfo.STATUS_ERROR : EvenInfo.STATUS_STOPPED;
        }
    }

    /**
     * Sends the session with the queued events, which are then cleared.
     */
    private void send() {
        sessionInfo.setSeq(seq++);
        sessionInfo.setSt(System.currentTimeMillis() - startTime);
        sessionInfo.setPht((int) lastPosition);
        String json = sessionInfo.getJsonString();
        sessionInfo.getEvs().clear();
        apiStores.sendPlayerReport(json).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "report answered " + response.code());
                if (timerObj != null) {
                    callback.onReTry(response.code() / 100);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "report failed: " + t.getMessage());
                if (timerObj != null) {
                    callback.onReTry(0);
                }
            }
        });
    }
}
