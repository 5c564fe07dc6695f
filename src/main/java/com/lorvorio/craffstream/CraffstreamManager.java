/*
 * Fetches a playback address for a content id from an organization-specific access endpoint, turns
 * the answer into an ExoPlayer media source and hands it to the host through
 * CraffstreamManagerCallback on the main looper. One of the static buildOkHttpFactory methods must
 * run first, because they set the context, the endpoint URLs and, in two of them, the
 * cookie-keeping OkHttp client. After each parsed lookup, a handler polls the broadcast endpoint
 * every 30 seconds, and the answer can ask the host to show the IP or to reload. startReport
 * creates or restarts a CraffstreamReportClient, and the setters forward state to it once it
 * exists. destroy cancels the pending calls and stops the poll.
 */
package com.lorvorio.craffstream;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.lorvorio.craffstream.bean.Broadcast;
import com.lorvorio.craffstream.bean.Drm;
import com.lorvorio.craffstream.bean.PlaybackResponse;
import com.lorvorio.craffstream.bean.Reload;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CraffstreamManager {
    private static final String TAG = "CraffstreamManager";

    private Context context;
    private String contentId;
    private String rating;
    private String reportUrl;
    /**
     * Only the two-argument factory and setEnv choose between these two by env. The three-argument
     * factory always uses the production one.
     */
    private String reportUrlUat = "https://report.uat-platform.example";
    private String reportUrlPro = "https://report.stream-platform.example";
    private String apiKey;
    Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private String referrer;

    private String analyticsUrl = "https://analytics.cdn-service.example/v1/cognito";
    private String url;
    private String broadcastUrl;
    /**
     * These five are overwritten by every parsed access response and are passed to the report
     * client by startReport.
     */
    String src;
    String ip;
    String isp;
    String country;
    String city;
    private String genre;

    private String title;
    private Integer season;
    private String series;

    public static final String SECURITYLEVEL = "securityLevel";

    private Integer episodeNumber;

    private String organization;
    private String email;
    private String mSessionToken;
    private String userId;
    private boolean isLive;
    private boolean isDownload;
    private boolean isTrailer;

    /**
     * Reset by setContentId, raised by the report client's retry callback and compared against 20
     * there before the host is asked to reload.
     */
    private int retryCount;

    private CraffstreamManagerCallback callback;
    /**
     * Copies of the last response's ip, isp and src that the broadcast poll matches against.
     */
    private String IP;
    private String ISP;
    private String playbackURL;
    private String language;
    private String tagId;

    private SimpleExoPlayer player;
    private OkHttpClient client;

    private CraffstreamReportClient reportClient;

    /**
     * In-flight calls, cleared in their own callbacks and cancelled by destroy.
     */
    private Call mNewCall;
    private Call mBroadcasCall;

    /**
     * Set only by destroy and never reset. The access callbacks return early once it is set, so
     * the host callback is not invoked afterwards.
     */
    private boolean isDestroy;

    private String appVersionName;
    private String playerVersion;

    private boolean isConnected;
    private long time;
    private String env;
    /**
     * True only for instances from the two-argument factory, so setEnv changes reportUrl only for
     * those.
     */
    private boolean reportUrlFromEnv;

    /**
     * onSuccess and onFailure come from a lookup through the main looper. onDisplayIP and onReTry
     * from the broadcast poll run directly on OkHttp's callback thread. onReTry can also come from
     * the report client callback.
     */
    public interface CraffstreamManagerCallback {
        void onSuccess(MediaSource mediaSource);

        void onFailure();

        void onDisplayIP(String IP, String userName);

        void onReTry();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the manager, which
     * therefore must have one. Message 1 runs one broadcast poll.
     */
    private Handler broadcastHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getBroadcast();

        }
    };

    /**
     * Keyed by host. Each response replaces the whole cookie list for its host rather than merging
     * with it.
     */
    private HashMap<String, List<Cookie>> cookieStore;

    public static CraffstreamManager buildOkHttpFactory(Context context, String apiKey,
                                                        String organization, String reportUrl) {
        CraffstreamManager craffstreamManager = new CraffstreamManager();
        craffstreamManager.buildOkHttpClient(context, apiKey, organization, reportUrl);
        return craffstreamManager;
    }

    private void buildOkHttpClient(Context context, String apiKey, String organization, String reportUrl) {
        this.context = context;
        this.url = "https://" + organization + ".stream-platform.example/v1/io/access";
        this.broadcastUrl = "https://" + organization + ".stream-platform.example/v1/io/broadcast";
        this.referrer = "https://" + organization + ".stream-platform.example/";
        this.organization = organization;
        this.reportUrl = reportUrl;

        cookieStore = new HashMap<>();
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        Log.d(TAG, "Set cookie: " + url.host());
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // An empty list instead of null, since OkHttp expects a non-null list from
                        // a CookieJar.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }

    /**
     * The instance is new, so env is still null when the report URL is chosen, and it starts as
     * UAT until setEnv is called.
     */
    public static CraffstreamManager buildOkHttpFactory(Context context, String organization) {
        CraffstreamManager craffstreamManager = new CraffstreamManager();
        craffstreamManager.buildOkHttpClient(context, organization);
        return craffstreamManager;
    }

    private void buildOkHttpClient(Context context, String organization) {
        this.context = context;
        this.url = "https://" + organization + ".stream-platform.example/v1/io/access";
        this.broadcastUrl = "https://" + organization + ".stream-platform.example/v1/io/broadcast";
        this.referrer = "https://" + organization + ".stream-platform.example/";
        this.organization = organization;
        reportUrlFromEnv = true;
        // Only an env containing "pro" selects the production report URL. Any other value,
        // including null, picks UAT. env is read here and again by setEnv.
        if(env != null && env.contains("pro"))
            this.reportUrl = reportUrlPro;
        else
            this.reportUrl = reportUrlUat;

        cookieStore = new HashMap<>();
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        Log.d(TAG, "Set cookie: " + url.host());
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }

    public static CraffstreamManager buildOkHttpFactory(Context context, String apiKey, String organization) {
        CraffstreamManager craffstreamManager = new CraffstreamManager();
        craffstreamManager.buildOkHttpClient(context, apiKey, organization);
        return craffstreamManager;
    }
    /**
     * Sets no url and no client, so getPlaybackUrl returns at once. Such instances can still
     * report through startReport, with reportUrl fixed to production because setEnv leaves it
     * alone.
     */
    private void buildOkHttpClient(Context context, String apiKey, String organization) {
        this.context = context;
        this.organization = organization;
        this.reportUrl = reportUrlPro;
        this.apiKey = apiKey;
    }

    /**
     * Matching is by substring: "prod" and "preprod" both select production, while "uat" or null
     * select UAT.
     */
    public void setEnv(String env){
        this.env = env;
        if (reportUrlFromEnv)
            this.reportUrl = env != null && env.contains("pro") ? reportUrlPro : reportUrlUat;
    }

    public void setSeekStatus(){
        if (reportClient != null)
            reportClient.setSeekingStatu(true);
    }

    private static final int SESSION_ID_LENGTH = 8;
    String sessionId;

    /**
     * The alphabet has 62 characters and nextInt(62) yields 0 to 61, so every index is valid. A
     * length of 8 gives an eight-character id, freshly drawn for each lookup.
     */
    private static String getRandomString(int length) {
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new SecureRandom();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Replaces the callback field that the lookup callbacks read at result time, so a result from
     * an earlier lookup still in flight is delivered to the new callback.
     */
    public void setContentId(SimpleExoPlayer player, String contentId, String version, CraffstreamManagerCallback callback) {
        this.player = player;
        this.contentId = contentId;
        this.callback = callback;
        this.appVersionName = version;
        retryCount = 0;
        getPlaybackUrl();
    }

    public void setContentId(String contentId, String version, CraffstreamManagerCallback callback) {
        this.contentId = contentId;
        this.callback = callback;
        this.appVersionName = version;
        retryCount = 0;
        getPlaybackUrl();
    }

    /**
     * Before startReport these values only wait in fields. startReport passes them on, and after
     * that refreshData forwards each change.
     */
    public void setInfo(String playerVersion, String appVersion) {
        this.playerVersion = playerVersion;
        this.appVersionName = appVersion;
        refreshData();
    }

    public void setUserInfo(String sessionToken, String userId, String email) {
        this.mSessionToken = sessionToken;
        this.userId = userId;
        this.email = email;
        refreshData();
    }

    public void setPlayVideoMessage(boolean isLive, boolean isDownload, boolean isTrailer, String contentId,
                                    String genre, String rating, String title, String series, int Season,
                                    int EpisodeNumber, String language, String tagId) {
        this.isLive = isLive;
        this.isDownload = isDownload;
        this.isTrailer = isTrailer;
        this.contentId = contentId;
        this.genre = genre;
        this.rating = rating;
        this.title = title;
        this.series = series;
        // The int arguments are boxed into the Integer fields.
        this.season = Season;
        this.episodeNumber = EpisodeNumber;
        this.language = language;
        this.tagId = tagId;
        refreshData();
    }

    /**
     * The field is not passed by startReport, so only calls made after startReport reach the
     * report client.
     */
    public void setCastConnectStatus(boolean isConnected) {
        this.isConnected = isConnected;
        if (reportClient != null)
            reportClient.setCastConnectedStatus(isConnected);
    }

    public void updateTime(long time) {
        this.time = time;
        if (reportClient != null)
            reportClient.setCastPlayerTime(time);
    }

    public void addEvent(String type, String key) {
        if (reportClient != null)
            reportClient.changeEvent(type, key);
    }

    private void refreshData() {
        if (reportClient != null) {
            reportClient.refreshData(mSessionToken, userId, email, isLive, isDownload,
                    isTrailer, contentId, genre, rating, title, series, season, episodeNumber, playerVersion, language, tagId);
        }
    }

    /**
     * Message 1 re-runs the lookup. The report callback posts it with a 10-second delay.
     */
    private Handler reTryHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getPlaybackUrl();
        }
    };

    /**
     * Posts a form with contentId, referrer, organization and a new session id, then parses the
     * JSON reply on OkHttp's thread. The result is posted to the main looper, and a successful or
     * empty-src parse restarts the broadcast poll.
     */
    private void getPlaybackUrl() {
        if (TextUtils.isEmpty(url)) return;
        // access new video url
        sessionId = getRandomString(SESSION_ID_LENGTH);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"),
                "contentId=" + contentId + "&referrer=" + referrer
                        + "&organization=" + organization + "&sessionId="
                        + sessionId);

        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .addHeader("referer", referrer)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("User-Agent", "Android")
                .build();

        // OkHttp invokes onFailure and onResponse on its own thread, so host callbacks are posted
        // through this main-looper handler.
        final Handler handler = new Handler(Looper.getMainLooper());

        mNewCall = client.newCall(request);
        mNewCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (isDestroy) return;
                Log.e(TAG, "Error in calling craffstream API : " + e.getMessage());
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                else
                    callback.onFailure();

                mNewCall = null;
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (isDestroy) return;

                // The body is read as a string before the status check so that an error body can
                // be logged. string() consumes the body, so it is read only here.
                String json = response.body().string();
                if (!response.isSuccessful()) {
                    Log.e(TAG, "response fail : " + json);

                    if (handler != null)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure();
                            }
                        });
                    else
                        callback.onFailure();

                    mNewCall = null;
                    return;
                }
                // Gson yields null for an empty body, which is handled like a failure.
                final PlaybackResponse playbackResponse = new Gson().fromJson(json, PlaybackResponse.class);
                if (playbackResponse == null) {
                    Log.e(TAG, "Wrong input for craffstream.");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                    mNewCall = null;
                    return;
                }

                // These fields are updated even when src turns out to be empty below.
                src = playbackResponse.getSrc();
                ip = playbackResponse.getIp();
                isp = playbackResponse.getIsp();
                country = playbackResponse.getCountry();
                city = playbackResponse.getCity();

                Log.d(TAG, "src: " + src);
                Log.d(TAG, "ip: " + ip);
                Log.d(TAG, "isp: " + isp);
                Log.d(TAG, "country: " + country);
                Log.d(TAG, "city: " + city);

                IP = ip;
                ISP = isp;
                playbackURL = src;
                // A null or empty src reports failure instead of building a source.
                if (src != null && !src.isEmpty()) {
                    DataSource.Factory dataSourceFactory = buildDataSourceFactory();

                    MediaSource mediaSource = null;
                    if (playbackResponse != null) {

                        // When the response carries drm.widevine, src is loaded as DASH with a
                        // license manager for that URL. Otherwise, src is loaded as HLS without
                        // DRM.
                        Drm drm = playbackResponse.getDrm();
                        if (drm != null) {
                            String widevine = drm.getWidevine();
                            String link = playbackResponse.getSrc();
                            if (widevine != null) {
                                Log.d(TAG, "widevine: " + widevine);
                                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                                        .setDrmSessionManagerProvider(unused -> buildOnlineDrmSessionManager(widevine))
                                        .createMediaSource(new MediaItem.Builder()
                                                .setUri(link).build());
                            }
                        }
                    }

                    if (mediaSource == null) {
                        Uri videoUri = Uri.parse(src);
                        MediaItem mediaItem = new MediaItem.Builder()
                                .setUri(videoUri)
                                .build();
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(mediaItem);
                    }

                    // Posted to the main looper, as the failure paths are, so the host can hand
                    // the source to its player there.
                    final MediaSource source = mediaSource;
                    handler.post(() -> callback.onSuccess(source));
                } else {
                    Log.e(TAG, "Wrong input for craffstream.");
                    handler.post(() -> callback.onFailure());
                }

                mNewCall = null;

                // Removing before sending leaves a single pending poll, 30 seconds after the
                // latest parsed response, even when lookups repeat.
                broadcastHandle.removeMessages(1);
                broadcastHandle.sendEmptyMessageDelayed(1, 30000);

            }
        });
    }

    /**
     * Checks three parts of the reply in order. Display calls onDisplayIP when its contentId
     * equals the current one. Limit reloads when the list holds the IP, or else the userId. Reload
     * reloads when the ISP matches and the playback URL contains the given URL. stopCraffstream
     * removes the poll already scheduled at the end of this method, so a reload request ends
     * polling until the next lookup.
     */
    private void getBroadcast() {
        Request request = new Request.Builder()
                .url(broadcastUrl)
                .method("GET", null)
                .build();

        mBroadcasCall = client.newCall(request);
        mBroadcasCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                mBroadcasCall = null;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String json = response.body().string();
                    Broadcast broadcast = new Gson().fromJson(json, Broadcast.class);
                    if (broadcast != null) {
                        if (broadcast.getDisplay() != null) {
                            String contentId = broadcast.getDisplay().getContentId();
                            // The qualified name is needed because the local contentId shadows the
                            // field.
                            if (contentId != null && !contentId.isEmpty() && CraffstreamManager.this.contentId.equals(contentId)) {
                                callback.onDisplayIP(IP, userId);
                            }
                        }

                        List<String> limit = broadcast.getLimit();
                        if (limit != null && limit.size() > 0) {
                            if (IP != null && !IP.isEmpty() && limit.contains(IP)) {
                                stopCraffstream();
                                callback.onReTry();
                                Log.d(TAG, "Reload the player");
                            } else if (userId != null && !userId.isEmpty() && limit.contains(userId)) {
                                stopCraffstream();
                                callback.onReTry();
                                Log.d(TAG, "Reload the player");
                            }
                        }

                        Reload reload = broadcast.getReload();
                        if (reload != null) {
                            String isp = reload.getIsp();
                            if (isp != null && !isp.isEmpty() && reload.getUrl() != null && !reload.getUrl().isEmpty()) {
                                // For example, with reload isp "X" and url "edge-a", a session
                                // whose ISP is "X" and whose playback URL contains "edge-a" is
                                // stopped and the host is asked to retry.
                                if (ISP != null && !ISP.isEmpty() && ISP.equals(reload.getIsp())) {
                                    if (playbackURL != null && !playbackURL.isEmpty() && playbackURL.contains(reload.getUrl())) {
                                        stopCraffstream();
                                        callback.onReTry();
                                        Log.d(TAG, "Reload the player");
                                    }
                                }
                            }
                        }
                    }
                }


                // Releases the response on every path. On the success path, its body has already
                // been consumed above.
                response.close();
                mBroadcasCall = null;
            }
        });

        // Each poll schedules the next one 30 s later, right after enqueueing and whatever the
        // response. Only stopCraffstream, destroy or a later lookup's removeMessages ends the loop.
        broadcastHandle.sendEmptyMessageDelayed(1, 30000);
    }

    /**
     * Builds a multi-session Widevine manager whose license requests go over HTTP to the given
     * URL. The framework MediaDrm is set to security level L3, and any failure to create it falls
     * back to a DummyExoMediaDrm.
     */
    private DrmSessionManager buildOnlineDrmSessionManager(String url) {
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(url, httpDataSourceFactory);

        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                    try {
                        FrameworkMediaDrm mediaDrm = FrameworkMediaDrm.newInstance(uuid);
                        mediaDrm.setPropertyString(SECURITYLEVEL, "L3");
                        return mediaDrm;
                    } catch (UnsupportedDrmException e) {
                        return new DummyExoMediaDrm();
                    } catch (Exception e) {
                        return new DummyExoMediaDrm();
                    }
                })
                .setMultiSession(true)
                .build(drmCallback);
    }

    /**
     * Stops the analytics session only when timerObj is set, the same test startReport uses, and
     * drops pending retry and poll messages. Unlike destroy, it does not cancel in-flight calls.
     */
    public void stopCraffstream() {
        if (this.reportClient != null) {
            if(reportClient.timerObj != null)
                reportClient.stopAnalyticsSession();
        }
        reTryHandle.removeMessages(1);
        broadcastHandle.removeMessages(1);
    }

    /**
     * Because isDestroy is never cleared, a later lookup is still sent but its callbacks return
     * without reaching the host.
     */
    public void destroy() {
        isDestroy = true;
        if (mNewCall != null) {
            mNewCall.cancel();
            mNewCall = null;
        }
        broadcastHandle.removeMessages(1);
        if (mBroadcasCall != null) {
            mBroadcasCall.cancel();
            mBroadcasCall = null;
        }
    }


    private DataSource.Factory buildDataSourceFactory() {
        // The user agent is built by ExoPlayer's Util from the app context and the name
        // "CraffstreamPlayer".
        return new DefaultDataSourceFactory(context, Util.getUserAgent(context, "CraffstreamPlayer"));
    }


    /**
     * The report client is created once, with reportUrl, apiKey, referrer and appVersionName as
     * they are at that moment, so a later setEnv does not reach it. Later calls stop the previous
     * session and start a new one with the fields from the last lookup.
     */
    public void startReport(final SimpleExoPlayer player) {
        if (this.reportClient == null) {
            reportClient = new CraffstreamReportClient(context, reportUrl, apiKey, referrer, appVersionName);
        } else {
            if(reportClient.timerObj != null)
                reportClient.stopAnalyticsSession();
        }

        // For contentId "abc" and title "Pilot", this gives "[abc] Pilot".
        String deviceInfo = "[" + contentId + "] " + title;

        reportClient.startAnalyticsSession(contentId, ip, isLive, isDownload, isp, country, city,
                src, referrer, player, userId, deviceInfo, mSessionToken, genre, isTrailer, rating, email, title, series, season, episodeNumber,
                organization, playerVersion, language, tagId,
                new CraffstreamReportClient.CraffstreamReportClientCallback() {
                    @Override
                    public void onReTry(int code) {
                        // Code 2 resets the count. Any other code adds one and schedules a lookup
                        // in 10 seconds. After 21 increments the count is 21, so the next
                        // callback, even with code 2, asks the host to reload and leaves the count
                        // unchanged.
                        if (retryCount > 20) {
                            Log.d(TAG, "Reload the player");
                            callback.onReTry();
                        } else if (code == 2) {
                            retryCount = 0;
                        } else {
                            retryCount++;
                            reTryHandle.sendEmptyMessageDelayed(1, 10000);
                        }
                        Log.d(TAG, "retrycount == " + retryCount);
                    }
                });
    }
}
