/*
 * Runs a full-screen, landscape video screen. It streams DASH video through ExoPlayer with
 * Widevine licensing, plays downloaded copies with stored keys, and plays trailers and extras.
 * initData reads the launch intent, applies the entitlement and network gates, sends analytics,
 * then either shows a preroll ad dialog or asks the presenter for playback data. The presenter
 * answers through getPlayBack, getContinueWatch, getPlayBackPreview or getSeriesPlayBackPreview,
 * and each of these builds a new track selector and player. A one-second Handler loop updates the
 * position display and feeds the mid-roll scheduler, which tracks attempted and displayed cue
 * seconds per session. Cast callbacks, picture-in-picture actions, a media-session notification
 * and the lifecycle hooks all share the player, the cast position and the play button's selected
 * state.
 */
package com.ixnoria.vivamax.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.AudioAndSubtitleAdapter;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.pangle.PanglePlayerPauseNativeAdsUtils;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentCustomField;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.broadcast.NetWorkStateReceiver;
import com.ixnoria.vivamax.cast.CastUtils;
import com.ixnoria.vivamax.cast.ChromeCastHelper;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.Constants;
import com.ixnoria.vivamax.dialog.AvodUpgradeDialog;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PlayerAdsDialog;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnCastCallback;
import com.ixnoria.vivamax.model.SeekBarThumbnailModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.onwardssdk.manager.OnwardsSdk;
import com.ixnoria.vivamax.presenter.PlayerPresenter;
import com.ixnoria.vivamax.utils.AvodEntitlement;
import com.ixnoria.vivamax.utils.ExoplayerUtils;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.PlayOptionUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.utils.UMPUtil;
import com.ixnoria.vivamax.view.IPlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MoviePlayerActivity extends BaseActivity<PlayerPresenter> implements IPlayerView, View.OnClickListener, AudioAndSubtitleAdapter.OnItemClickListener, PlayerControlView.VisibilityListener, OnCastCallback, NetWorkStateReceiver.NetStateChangeObserver, GlideUtils.LoadImageResourceReady {

    /**
     * Passed with a placement index to the mid-roll dialog builder; the same index also forms the
     * dialog's fragment tag, e.g. "movie_midroll_3".
     */
    private static final String MOVIE_MIDROLL_PLACEMENT_PREFIX = "movies_midroll";
    /**
     * Mid-roll placements cycle through 1..12. The nth cue of a session uses placement ((n - 1) %
     * 12) + 1, so the 13th cue uses placement 1 again.
     */
    private static final int MIDROLL_PLACEMENT_COUNT = 12;
    /**
     * Base for seek-bar thumbnail URLs and the preview probe. Each URL appends the content id, the
     * path segment cut from the stream URL, and a second offset.
     */
    private static final String IMAGE_BASE_URL = "https://images.example/images/";

    /**
     * When true, trailer analytics report the type "bundle" and prefix the content id with
     * bundleId.
     */
    private boolean isBundle;
    private String bundleId;
    private boolean isPrime;
    private final String TAG = "MoviePlayerActivity";
    /**
     * Compared with the content_type extra to choose series analytics and the episode preview
     * fetch path.
     */
    private final String Episode = "Episode";
    private final String audio = "audio";
    private final String subTitle = "subtitle";
    private final String Other = "Other";
    @BindView(R.id.ib_back_10)
    ImageButton mIbback_10;
    @BindView(R.id.progressBar)
    DefaultTimeBar mTimeBar;
    @BindView(R.id.ib_start)
    ImageButton mIbplay_control;
    @BindView(R.id.ib_forward_10)
    ImageButton mIbforward_10;
    @BindView(R.id.audio_subtitle)
    TextView mTvSelectAudio;
    @BindView(R.id.btn_route)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.title)
    TextView mMovieTitle;
    @BindView(R.id.current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.duration_time)
    TextView mTvDurationTime;
    @BindView(R.id.back_layout)
    ConstraintLayout mIbBack;
    @BindView(R.id.constaint_audio)
    ConstraintLayout mLayoutSelectAudio;
    @BindView(R.id.video_view)
    PlayerView mPlayerView;
    @BindView(R.id.rv_audio)
    RecyclerView mRvAudio;
    @BindView(R.id.rv_subtitle)
    RecyclerView mRvSubtitle;
    @BindView(R.id.back_with_audio)
    ConstraintLayout mLayoutCloseAudio;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubTitle;
    @BindView(R.id.next_episodes)
    TextView mTvNextEpisode;
    @BindView(R.id.episodes_list)
    TextView mTvEpisodeList;
    @BindView(R.id.seekbar_thumbnail)
    ImageView mSeekBarThumbnailView;
    @BindView(R.id.exo_position_seekbar)
    TextView mTvSeekBarTime;
    @BindView(R.id.seekbar_thumbnail_layout)
    ConstraintLayout mSeekBarThumbnailLayout;
    @BindView(R.id.iv_watermark)
    ImageView mIvWaterMark;
    @BindView(R.id.empty_view)
    View mEmptyView;
    /**
     * Cached in initView so the scrub callbacks can move the thumbnail by changing only its start
     * margin.
     */
    private ConstraintLayout.LayoutParams mSeekBarThumbnailLayoutParams;
    private AudioAndSubtitleAdapter audioAdapter;
    private AudioAndSubtitleAdapter subtitleAdapter;
    /**
     * Replaced together with the player by every playback entry point. The 360p cap and the audio
     * and subtitle language preferences therefore act only on the instance current when they are
     * set.
     */
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Play-when-ready value saved when the audio and subtitle panel opens; closing the panel
     * resumes playback only if this was true.
     */
    private boolean playerState;
    private String mContentId;
    /**
     * Set when the user leaves the screen; onPause then skips posting the background media
     * notification.
     */
    private boolean isClose;
    /**
     * Detail passed by the launching screen. When it already carries a DASH URL, only the resume
     * position is fetched before playback.
     */
    private PlayBackDetailBean playBackDetailBean;
    /**
     * Latest known DASH media; it is handed to the cast session when casting starts.
     */
    private PlayBackDetailBean.MediaBean.DashBean dashBean;
    /**
     * Last cast position in milliseconds, reported by onUpdated. Zero means not casting, so the
     * seek buttons and the continue-watch request fall back to the local player position.
     */
    private long chromeTime = 0L ;
    /**
     * Bound to the player view; it is told about user pauses, the first rendered frame, play-state
     * changes and player release.
     */
    private PanglePlayerPauseNativeAdsUtils.PauseNativeAdController mPauseNativeAdController;
    private OnwardsSdk mOnwardsSdk;
    protected boolean isDestroy;

    //声明tracker
    private String tracker = null;
    /**
     * Cast track id of the chosen audio, which is the list position plus one. Zero means no audio
     * was chosen, so cast track requests then leave audio out.
     */
    private int audioPos = 0;
    /**
     * Cast track id for subtitles: the subtitle list position plus the size of the audio list. It
     * equals the audio list size exactly when subtitles were turned off (position 0); it starts at
     * 0.
     */
    private int textPos = 0;
    /**
     * Set when playback reaches the end. onDestroy then skips the "exit" post and reports a
     * completion flag of 1.
     */
    private boolean isComplete;
    /**
     * Fifth '/'-separated segment of the stream URL; it is used as the file-name stem of the
     * thumbnails.
     */
    private String imagePath;
    /**
     * Created on the first STATE_READY. Its presence marks the progress loop as started, so later
     * READY states do not start a second loop; onDestroy sets it back to null.
     */
    private Handler mHandler;
    private UserProfileResp userProfileResp;
    /**
     * Gates the filling of the audio and subtitle lists on READY; trailers turn it off, so their
     * lists stay empty.
     */
    private boolean initSubtitle = true;
    /**
     * When true, the next non-zero cast update pushes the current audio and subtitle choice to the
     * receiver and then clears the flag. Connect and disconnect both set it again.
     */
    private boolean isInit = true;
    private boolean mIsTrailer;
    /**
     * Makes the cellular-network checks in initData run only once for this activity instance.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Current stream URL, set by each streaming path; imagePath is cut from it.
     */
    private String url;
    /**
     * Cue seconds for which an interstitial was requested in this session. Cues requested but
     * never shown are cleared again by a backward seek back over them.
     */
    private final Set<Integer> mAttemptedMidrollCuePoints = new HashSet<>();
    /**
     * Cue seconds whose interstitial was actually shown. These are never re-armed, so a shown cue
     * does not play twice within one session.
     */
    private final Set<Integer> mDisplayedMidrollCuePoints = new HashSet<>();
    /**
     * Whole second at which the session began: the resume point, or 0. Default-interval cues are
     * counted from here.
     */
    private int mMidrollSessionStartSecond;
    /**
     * Position in seconds seen on the previous tick, or -1 before any session exists. Comparing it
     * with the current tick tells a forward crossing, a pause and a backward seek apart.
     */
    private int mLastMidrollPositionSecond = -1;
    /**
     * True while a resumed session waits for the position to reach its start second, so earlier
     * readings below the start are not taken as a backward seek.
     */
    private boolean mIsInitialMidrollPositionPending;
    /**
     * Set together with mIsMidrollShowing while a mid-roll is up. Either flag stops the progress
     * loop from rescheduling and blocks new triggers.
     */
    private boolean mPendingMidroll;
    private boolean mIsMidrollShowing;
    /**
     * Records that the activity paused while a mid-roll was up.
     */
    private boolean mMidrollPausedActivityLifecycle;
    /**
     * Set when a mid-roll ends after such a pause; onResume then restarts playback and the
     * progress loop itself.
     */
    private boolean mResumeMidrollPlaybackOnActivityResume;

    //资源不可用时提示并退出界面
    public void showAvailableDialog(){
        // The dialog's single button leaves the screen and sets isClose, so a later onPause posts
        // no notification.
        CommonDialog.build(v -> {
            onBackPressed();
            isClose= true;
        },getResources().getString(R.string.go_back),getResources().getString(R.string.dialog_available_description),getResources().getString(R.string.dialog_available_title)).show(getSupportFragmentManager(), "FORGET");
    }
    /**
     * Empty: this screen takes no action when the subscription dialog callback fires.
     */
    @Override
    public void OnSubscriptionDialogShow() {

    }

    @Override
    protected PlayerPresenter initPresenter() {
        // The presenter gets this activity as both context and view; its results come back through
        // the IPlayerView callbacks below.
        return new PlayerPresenter(this, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initView() {
        //全屏，禁止截屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        hideNavigarionBar();
        // Landscape is forced here; the watermark margins computed on READY read display metrics
        // taken in this orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The params object is kept and changed in place during scrubbing, then set back on the
        // view.
        mSeekBarThumbnailLayoutParams = (ConstraintLayout.LayoutParams) mSeekBarThumbnailView.getLayoutParams();

        // Binds the route button to the cast framework. Registering this activity as the connect
        // listener routes onConnected, onDisconnected and onUpdated here, and these switch between
        // local and cast playback.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
        ChromeCastHelper.getInstance(this).setOnConnectListener(this);


    }

    @Override
    protected void initData() {

        // A cached profile avoids a request. When none is cached, the presenter fetches one and
        // its result reaches setCastingStatus, which also stores it for the 360p cap and the
        // network checks.
        userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        if (userProfileResp == null){
            mPresenter.getProfile();
        }else {
            setCastingStatus(userProfileResp);
        }

        // The bundle flag and id matter only for trailer analytics, where the id becomes bundleId
        // + "_" + contentId, e.g. "B1_C9".
        isBundle = getIntent().getBooleanExtra("Bundle", false);
        if(isBundle){
            bundleId = getIntent().getStringExtra("BundleId");
        }

        isPrime=getIntent().getBooleanExtra("is_prime",false);
        if (getIntent() != null) {
                // The entitlement gate runs before the payload is read. Returning here also skips
                // the analytics, the playback start, and the adapter and pause-ad setup at the end
                // of initData.
                if (showAvodUpgradeIfPlaybackBlocked()) {
                    return;
                }
                // May be null or lack a DASH URL; the non-trailer branch below uses that to choose
                // between fetching full detail and fetching only the resume position.
                playBackDetailBean = (PlayBackDetailBean) getIntent().getSerializableExtra("PlayBackDetailBean");
                mMovieTitle.setText(getIntent().getStringExtra("title"));
                FirebaseAnalyticsUtils.reportDeviceByUser();

                // Downloaded-copy path: playDownloadItem starts local playback at once, with no
                // ads and no network gates. The rest of this block only reports analytics.
                if (getIntent().getSerializableExtra("downloaded_data") != null) {
                    initSubtitle = true;
                    DownloadTaskBean bean = (DownloadTaskBean) getIntent().getSerializableExtra("downloaded_data");
                    playDownloadItem(bean);
                    if (bean != null) {
                        mContentId = bean.getContentId();
                        // Stays 0 when the download tracker has no record for the URL. Only a
                        // status of 3 selects the download-watch report below; any other value
                        // selects the watch report.
                        int status=0;
                        Download download = DownloadUtils.getDownloadTracker(this).getDownload(Uri.parse(bean.getUrl()));
                        if(download!=null){
                            status = download.state;
                        }
                        String fromWhere="Download";
                        if(getIntent().getStringExtra("from")!=null){
                            fromWhere=getIntent().getStringExtra("from");
                        }
                        // A context type containing "movie" uses movie reporting; any other value
                        // is reported as a series episode. Within the movie case, a "from" value
                        // containing "CONTINUE" reads the content extra as ContentBean, and any
                        // other value reads it as DetailBean.ResultsBean.
                        if(bean.getContextType().contains("movie")){
                            if(fromWhere.contains("CONTINUE")){
                                ContentBean contentBean=(ContentBean)getIntent().getSerializableExtra("content");
                                if(status==3){
                                    new GtmData().reportWatchDownload(contentBean.getContentId(),"movie",GtmData.getSubType(contentBean),contentBean.getGenre(),contentBean.getTitle(),
                                            "","",contentBean.getRatings()+"");

                                }else{
                                    new GtmData().reportWatchMovie(mContentId, "movie", contentBean.getGenre(),
                                            contentBean.getTitle(), "", "", GtmData.getSubType(contentBean),
                                            contentBean.getRatings(), GtmData.getDirectorOrCast(contentBean.getDirector()), GtmData.getDirectorOrCast(contentBean.getCast()),
                                            GtmData.getChannel(contentBean),fromWhere
                                            , getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),getIntent().getStringExtra("utm_campaign")
                                            ,getIntent().getStringExtra("utm_term"),getIntent().getStringExtra("utm_content"));
                                }

                                NetcoreEven.initWatch("movie",contentBean.getGenre(),0,0);

                            }else{
                                DetailBean.ResultsBean bean2 = (DetailBean.ResultsBean) getIntent().getSerializableExtra("content");
                                if(bean2!=null){
                                    if(status==3){
                                        new GtmData().reportWatchDownload(bean2.getContentId(),"movie",GtmData.getSubType(bean2),bean2.getGenre(),bean2.getTitle(),
                                                "","",bean2.getRatings()+"");

                                    }else{
                                        new GtmData().reportWatchMovie(mContentId, "movie", bean2.getGenre(),
                                                bean2.getTitle(), "", "", GtmData.getSubType(bean2),
                                                bean2.getRatings(), GtmData.getDirectorOrCast(bean2.getDirector()), GtmData.getDirectorOrCast(bean2.getCast()),
                                                GtmData.getChannel(bean2),fromWhere
                                                , getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),getIntent().getStringExtra("utm_campaign")
                                                ,getIntent().getStringExtra("utm_term"),getIntent().getStringExtra("utm_content"));
                                    }

                                    NetcoreEven.initWatch("movie",bean2.getGenre(),0,0);
                                }

                            }
                        }else{
                            DetailSeriesBean.ResultsBean bean2 = (DetailSeriesBean.ResultsBean) getIntent().getSerializableExtra("content");
                            if(bean2!=null) {
                                if(status==3){
                                    new GtmData().reportWatchDownload(bean2.getContentId(),"TVSeries",GtmData.getSubType(bean2),bean2.getGenre(),
                                            "",bean2.getSeriesTitle(),bean2.getEpisodeTitleDetail(),bean2.getRatings()+"");
                                }else{
                                    new GtmData().reportWatchSeriesEpisode(mContentId, "TVSeries", bean2.getGenre(),
                                            "", bean2.getSeriesTitle(), bean2.getEpisodeTitleDetail(), GtmData.getSubType(bean2), "", bean2.getSeriesRatings(), GtmData.getDirectorOrCast(bean2.getDirector()), GtmData.getDirectorOrCast(bean2.getCast()),
                                            GtmData.getChannel(bean2),fromWhere
                                            , getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),getIntent().getStringExtra("utm_campaign")
                                            ,getIntent().getStringExtra("utm_term"),getIntent().getStringExtra("utm_content"));
                                }

                                // Series starts pass the episode and season numbers, while movie
                                // starts pass zeros for both.
                                NetcoreEven.initWatch("tvseries",bean2.getGenre(),
                                        bean2.getEpisodeNumber(),bean2.getSeasonNumber());

                            }

                        }

                    }

                } else {
                    // Streaming path. The first-click report below fires before any network gate,
                    // so it is sent even when the wifi-only rule later closes the screen.
                    mContentId = getIntent().getStringExtra("content_id");
                    mIsTrailer = getIntent().getBooleanExtra("is_trailer", false);
                    if (Episode.equals(getIntent().getStringExtra("content_type"))) {
                        new GtmData().reportGTMCustomFirstClick(mContentId, "TVSeries",
                                getIntent().getStringExtra("genre"), "", getIntent().getStringExtra("title"),
                                "", mIsTrailer ? "" : getIntent().getFloatExtra("ratings", 0.f) + "", getIntent().getStringExtra("content_sub_type"),
                                getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"),
                                getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_campaign"));
                    } else {
                        new GtmData().reportGTMCustomFirstClick(mContentId, isBundle?"bundle":"movie",
                                getIntent().getStringExtra("genre"), getIntent().getStringExtra("title"),
                                "", "", mIsTrailer ? "" : getIntent().getFloatExtra("ratings", 0.f) + "", getIntent().getStringExtra("content_sub_type"),
                                getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"),
                                getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_campaign"));
                    }
                    // Trailers have no track lists, so the audio and subtitle entry stays hidden
                    // for them.
                    mTvSelectAudio.setVisibility(mIsTrailer ? View.GONE : View.VISIBLE);
                    // Runs only off Wi-Fi and only on first entry. With the wifi-only setting, a
                    // dialog whose button finishes the screen is shown and initData returns before
                    // the receivers are registered or anything loads; otherwise an optional
                    // cellular warning is shown.
                    if(!NetworkUtil.isWifi(this))
                    {
                        if (mIsFirstEnter) {
                            mIsFirstEnter = false;
                            if (PlayOptionUtils.isWifiOnly()) {
                                MessageDialogFragment.build(getString(R.string.wifi_only_setting), v -> {
                                    finish();
                                }).show(getSupportFragmentManager(), TAG);

                                return;
                            }else if(PlayOptionUtils.isCellularWarning()){
                                showMessage(getString(R.string.on_a_cellular_network));
                            }
                        }
                    }

                    // Registered for every streaming start that gets past the gates, so
                    // onMobileConnect and onWifiConnect apply the same rules again when the
                    // network changes; onDestroy unregisters both.
                    NetWorkStateReceiver.registerReceiver(this);
                    NetWorkStateReceiver.registerObserver(this);

                    // The trailer branch only reports analytics and then hands over to
                    // loadTrailerAd. Clearing initSubtitle keeps the track lists unfilled.
                    if (mIsTrailer) {
                        initSubtitle = false;
                        String content_id = mContentId;
                        if(isBundle){
                            content_id = bundleId +"_"+ mContentId;
                        }
                        //播放trailer
                        String isPlus = getIntent().getStringExtra("isplus");
                        // An empty isplus means regular catalogue content. The channel label comes
                        // from is_channel, compared without case: missing or "default" gives
                        // "MAX", "both" gives "MAX,PRIME", and any other value gives "PRIME".
                        if (TextUtils.isEmpty(isPlus)) {
                            String channel;
                            String channelType = getIntent().getStringExtra("is_channel");
                            if (TextUtils.isEmpty(channelType)) {
                                channelType = "default";
                            }
                            if (channelType.equalsIgnoreCase("default")) {
                                channel = "MAX";
                            } else if (channelType.equalsIgnoreCase("both")) {
                                channel = "MAX,PRIME";
                            } else {
                                channel = "PRIME";
                            }

                            // Movie and Other use movie-style reports, and every other content
                            // type falls to series reports. Extras are recognised by the title
                            // substrings "Music Video" and "Behind The Scenes"; any other title
                            // counts as a trailer.
                            if (getIntent().getStringExtra("content_type").equals("Movie") ||
                                    getIntent().getStringExtra("content_type").equals(Other)) {
                               //movie
                                if (getIntent().getStringExtra("title").contains("Music Video")) {
                                    if (isBundle){
                                        new GtmData().reportWatchExtra(mContentId, "bundle",
                                                getIntent().getStringExtra("title"), "", "",
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                                , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                                , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                                        // The label drops the suffix: content id "C9" with title
                                        // "Foo Music Video" gives "C9_Foo".
                                        FirebaseAnalyticsUtils.reportBundleMovieMv(content_id+"_"+ getIntent().getStringExtra("title").replace(" Music Video", ""), getIntent().getStringExtra("genre"));
                                    }else {
                                        new GtmData().reportWatchExtra(mContentId, "movie",
                                                getIntent().getStringExtra("title"), "", "",
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                                , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                                , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                                        FirebaseAnalyticsUtils.reportMovieMv(content_id+"_"+getIntent().getStringExtra("title").replace(" Music Video",""), getIntent().getStringExtra("genre"));
                                    }

                                } else if (getIntent().getStringExtra("title").contains("Behind The Scenes")) {
                                    if (isBundle){
                                        new GtmData().reportWatchExtra(mContentId, "bundle",
                                                getIntent().getStringExtra("title"), "", "",
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                                , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                                , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                                        FirebaseAnalyticsUtils.reportBundleMovieBts(content_id+"_"+
                                                getIntent().getStringExtra("title").replace(" Behind The Scenes", ""), getIntent().getStringExtra("genre"));
                                    }else {
                                        new GtmData().reportWatchExtra(mContentId, "movie",
                                                getIntent().getStringExtra("title"), "", "",
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                                , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                                , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                                        FirebaseAnalyticsUtils.reportMovieBts(content_id+"_"+
                                                getIntent().getStringExtra("title").replace(" Behind The Scenes", ""), getIntent().getStringExtra("genre"));
                                    }

                                } else {
                                    new GtmData().reportWatchMovieTrailer(mContentId, "movie", getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("title"), "", "",
                                            getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("content_sub_type"),
                                            getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                            getIntent().getStringExtra("cast"), channel, getIntent().getStringExtra("from"),
                                            getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                                            getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"),
                                            getIntent().getStringExtra("utm_content"));

                                    String is_channel = getIntent().getStringExtra("is_channel");
                                    // Here is_channel is compared exactly, so only the lower-case
                                    // "prime" and "both" pick those reports; any other value
                                    // reaches the last branch.
                                    if ("prime".equals(is_channel)) {
                                        FirebaseAnalyticsUtils.reportMovieTrailersByPrime(content_id+"_"+
                                                getIntent().getStringExtra("title").replace(" Trailer",""), getIntent().getStringExtra("genre"));
                                    } else if ("both".equals(is_channel)) {
                                        FirebaseAnalyticsUtils.reportMovieTrailersByBoth(content_id+"_"+
                                                getIntent().getStringExtra("title").replace(" Trailer",""), getIntent().getStringExtra("genre"));
                                    } else {
                                        FirebaseAnalyticsUtils.reportMovieTrailers(content_id+"_"+
                                                getIntent().getStringExtra("title").replace(" Trailer",""), getIntent().getStringExtra("genre"));
                                    }

                                }

                            } else {
                                //series
                                if (getIntent().getStringExtra("title").contains("Music Video")) {
                                    // Series labels keep a marker instead of a content-id prefix:
                                    // "Foo Music Video" becomes "Foo_mv" in the report below.
                                    new GtmData().reportWatchExtra(mContentId, "TVSeries",
                                            getIntent().getStringExtra("title"), getIntent().getStringExtra("Episode"),
                                            getIntent().getStringExtra("episode_title"), getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("content_sub_type"),
                                            getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                            , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                            , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));

                                    //serise_mv
                                    FirebaseAnalyticsUtils.reportSeriesMv( getIntent().getStringExtra("title").replace(" Music Video","_mv"), getIntent().getStringExtra("genre"));

                                } else if (getIntent().getStringExtra("title").contains("Behind The Scenes")) {
                                    new GtmData().reportWatchExtra(mContentId, "TVSeries",
                                            getIntent().getStringExtra("title"), getIntent().getStringExtra("Episode"),
                                            getIntent().getStringExtra("episode_title"), getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("content_sub_type"),
                                            getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                            , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                            , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));

                                    //serise_bts
                                    FirebaseAnalyticsUtils.reportSeriesBts( getIntent().getStringExtra("title").replace(" Behind The Scenes","_bts"), getIntent().getStringExtra("genre"));

                                } else {
                                    //series_trailers
                                    String is_channel = getIntent().getStringExtra("is_channel");
                                    if ("prime".equals(is_channel)) {
                                        FirebaseAnalyticsUtils.reportSeriesTrailersByPrime( getIntent().getStringExtra("title").replace(" Trailer","_trailer"), getIntent().getStringExtra("genre"));
                                    } else if ("both".equals(is_channel)) {
                                        FirebaseAnalyticsUtils.reportSeriesTrailersByBoth( getIntent().getStringExtra("title").replace(" Trailer","_trailer"), getIntent().getStringExtra("genre"));
                                    } else {
                                        FirebaseAnalyticsUtils.reportSeriesTrailers( getIntent().getStringExtra("title").replace(" Trailer","_trailer"), getIntent().getStringExtra("genre"));
                                    }

                                    //trailers
                                    new GtmData().reportWatchSeriesTrailer(mContentId, "TVSeries", getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("title"), getIntent().getStringExtra("Episode"), getIntent().getStringExtra("episode_title"),
                                            getIntent().getStringExtra("content_sub_type"), getIntent().getStringExtra("rentOrBuy"), getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), channel
                                            , getIntent().getStringExtra("from"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                                            , getIntent().getStringExtra("utm_term"),getIntent().getStringExtra("utm_content"));

                                }
                            }
                        } else {
                            //plus
                            if (getIntent().getStringExtra("content_type").equals("Episode")) {
                                // Plus branch: every report passes "PLUS" as the channel.
                                // Episode-type plus content reports either a series extra or a
                                // plus series trailer.
                                if (getIntent().getStringExtra("title").contains("Music Video")) {
                                    new GtmData().reportWatchExtra(mContentId, "TVSeries",
                                            getIntent().getStringExtra("title"),
                                            getIntent().getStringExtra("Episode"),
                                            getIntent().getStringExtra("episode_title"),
                                            getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("content_sub_type"),
                                            getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("rentOrBuy"),
                                            getIntent().getStringExtra("director"),
                                            getIntent().getStringExtra("cast"),
                                            "PLUS",
                                            getIntent().getStringExtra("from"),
                                            getIntent().getStringExtra("utm_source"),
                                            getIntent().getStringExtra("utm_medium"),
                                            getIntent().getStringExtra("utm_campaign"),
                                            getIntent().getStringExtra("utm_term"),
                                            getIntent().getStringExtra("utm_content"));
                                } else if (getIntent().getStringExtra("title").contains("Behind The Scenes")) {
                                    new GtmData().reportWatchExtra(mContentId, "TVSeries",
                                            getIntent().getStringExtra("title"), getIntent().getStringExtra("Episode"),
                                            getIntent().getStringExtra("episode_title"), getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("content_sub_type"),
                                            getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                            getIntent().getStringExtra("cast"),
                                            "PLUS",
                                            getIntent().getStringExtra("from"),
                                            getIntent().getStringExtra("utm_source"),
                                            getIntent().getStringExtra("utm_medium"),
                                            getIntent().getStringExtra("utm_campaign"),
                                            getIntent().getStringExtra("utm_term"),
                                            getIntent().getStringExtra("utm_content"));
                                } else {
                                    new GtmData().reportWatchPlusSeriesTrailer(mContentId, "TVSeries",
                                            getIntent().getStringExtra("genre"),
                                            getIntent().getStringExtra("title"),
                                            getIntent().getStringExtra("Episode"),
                                            getIntent().getStringExtra("episode_title"),
                                            getIntent().getStringExtra("content_sub_type"),
                                            getIntent().getStringExtra("rentOrBuy"),
                                            getIntent().getFloatExtra("ratings", 0.f),
                                            getIntent().getStringExtra("director"),
                                            getIntent().getStringExtra("cast"),
                                            getIntent().getStringExtra("from"),
                                            getIntent().getStringExtra("utm_source"),
                                            getIntent().getStringExtra("utm_medium"),
                                            getIntent().getStringExtra("utm_campaign"),
                                            getIntent().getStringExtra("utm_term"),
                                            getIntent().getStringExtra("utm_content"));
                                    FirebaseAnalyticsUtils.reportSeriesPlusTrailers(mContentId+"_"+ getIntent().getStringExtra("title").replace(" Trailer","_trailer"), getIntent().getStringExtra("genre"));

                                }
                            } else {

                                // Non-episode plus content: bundles report as "bundle". Otherwise
                                // an empty Episode extra means a movie extra, and a present one
                                // means a series extra keyed by episode_id.
                                if (getIntent().getStringExtra("title").contains("Music Video")) {
                                    if (isBundle){
                                        new GtmData().reportWatchExtra(mContentId, "bundle",
                                                getIntent().getStringExtra("title"),
                                                "",
                                                "",
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                                getIntent().getStringExtra("cast"),
                                                "PLUS",
                                                getIntent().getStringExtra("from"),
                                                getIntent().getStringExtra("utm_source"),
                                                getIntent().getStringExtra("utm_medium"),
                                                getIntent().getStringExtra("utm_campaign"),
                                                getIntent().getStringExtra("utm_term"),
                                                getIntent().getStringExtra("utm_content"));

                                        // content_id here already carries the bundle prefix built
                                        // above, e.g. "B1_C9_Foo".
                                        FirebaseAnalyticsUtils.reportBundleMovieMv(content_id+"_"+ getIntent().getStringExtra("title").replace(" Music Video",""), getIntent().getStringExtra("genre"));
                                    }else {
                                        if (TextUtils.isEmpty(getIntent().getStringExtra("Episode"))) {
                                            new GtmData().reportWatchExtra(mContentId, "movie",
                                                    getIntent().getStringExtra("title"),
                                                    "",
                                                    "",
                                                    getIntent().getFloatExtra("ratings", 0.f),
                                                    getIntent().getStringExtra("content_sub_type"),
                                                    getIntent().getStringExtra("genre"),
                                                    getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                                    getIntent().getStringExtra("cast"),
                                                    "PLUS",
                                                    getIntent().getStringExtra("from"),
                                                    getIntent().getStringExtra("utm_source"),
                                                    getIntent().getStringExtra("utm_medium"),
                                                    getIntent().getStringExtra("utm_campaign"),
                                                    getIntent().getStringExtra("utm_term"),
                                                    getIntent().getStringExtra("utm_content"));
                                        }else {
                                            new GtmData().reportWatchExtra(getIntent().getStringExtra("episode_id"), "TVSeries",
                                                    getIntent().getStringExtra("title"),
                                                    getIntent().getStringExtra("Episode"),
                                                    getIntent().getStringExtra("episode_title"),
                                                    getIntent().getFloatExtra("ratings", 0.f),
                                                    getIntent().getStringExtra("content_sub_type"),
                                                    getIntent().getStringExtra("genre"),
                                                    getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                                    getIntent().getStringExtra("cast"),
                                                    "PLUS",
                                                    getIntent().getStringExtra("from"),
                                                    getIntent().getStringExtra("utm_source"),
                                                    getIntent().getStringExtra("utm_medium"),
                                                    getIntent().getStringExtra("utm_campaign"),
                                                    getIntent().getStringExtra("utm_term"),
                                                    getIntent().getStringExtra("utm_content"));
                                        }
                                    }
                                } else if (getIntent().getStringExtra("title").contains("Behind The Scenes")) {
                                    if (isBundle){
                                        new GtmData().reportWatchExtra(mContentId, "bundle",
                                                getIntent().getStringExtra("title"),
                                                "",
                                                "",
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                                getIntent().getStringExtra("cast"),
                                                "PLUS",
                                                getIntent().getStringExtra("from"),
                                                getIntent().getStringExtra("utm_source"),
                                                getIntent().getStringExtra("utm_medium"),
                                                getIntent().getStringExtra("utm_campaign"),
                                                getIntent().getStringExtra("utm_term"),
                                                getIntent().getStringExtra("utm_content"));
                                        FirebaseAnalyticsUtils.reportBundleMovieBts(content_id+"_"+ getIntent().getStringExtra("title").replace(" Behind The Scenes",""), getIntent().getStringExtra("genre"));
                                    }else {
                                        if (TextUtils.isEmpty(getIntent().getStringExtra("Episode"))) {
                                            new GtmData().reportWatchExtra(mContentId, "movie",
                                                    getIntent().getStringExtra("title"),
                                                    "",
                                                    "",
                                                    getIntent().getFloatExtra("ratings", 0.f),
                                                    getIntent().getStringExtra("content_sub_type"),
                                                    getIntent().getStringExtra("genre"),
                                                    getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                                    getIntent().getStringExtra("cast"),
                                                    "PLUS",
                                                    getIntent().getStringExtra("from"),
                                                    getIntent().getStringExtra("utm_source"),
                                                    getIntent().getStringExtra("utm_medium"),
                                                    getIntent().getStringExtra("utm_campaign"),
                                                    getIntent().getStringExtra("utm_term"),
                                                    getIntent().getStringExtra("utm_content"));
                                        }else {
                                            new GtmData().reportWatchExtra(getIntent().getStringExtra("episode_id"), "TVSeries",
                                                    getIntent().getStringExtra("title"),
                                                    getIntent().getStringExtra("Episode"),
                                                    getIntent().getStringExtra("episode_title"),
                                                    getIntent().getFloatExtra("ratings", 0.f),
                                                    getIntent().getStringExtra("content_sub_type"),
                                                    getIntent().getStringExtra("genre"),
                                                    getIntent().getStringExtra("rentOrBuy"), getIntent().getStringExtra("director"),
                                                    getIntent().getStringExtra("cast"),
                                                    "PLUS",
                                                    getIntent().getStringExtra("from"),
                                                    getIntent().getStringExtra("utm_source"),
                                                    getIntent().getStringExtra("utm_medium"),
                                                    getIntent().getStringExtra("utm_campaign"),
                                                    getIntent().getStringExtra("utm_term"),
                                                    getIntent().getStringExtra("utm_content"));
                                        }
                                    }
                                } else {
                                    if(isBundle){
                                        new GtmData().reportWatchPlusMovieTrailer(mContentId, "bundle", getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("title"), "", "",
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("rentOrBuy"),
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("director"),
                                                getIntent().getStringExtra("cast"),
                                                getIntent().getStringExtra("from"),
                                                getIntent().getStringExtra("utm_source"),
                                                getIntent().getStringExtra("utm_medium"),
                                                getIntent().getStringExtra("utm_campaign"),
                                                getIntent().getStringExtra("utm_term"),
                                                getIntent().getStringExtra("utm_content"));
                                        FirebaseAnalyticsUtils.reportBundleMoviePlusTrailers(content_id+"_"+ getIntent().getStringExtra("title").replace(" Trailer",""), getIntent().getStringExtra("genre"));
                                    }else {
                                        new GtmData().reportWatchPlusMovieTrailer(mContentId, "movie", getIntent().getStringExtra("genre"),
                                                getIntent().getStringExtra("title"), "", "",
                                                getIntent().getStringExtra("content_sub_type"),
                                                getIntent().getStringExtra("rentOrBuy"),
                                                getIntent().getFloatExtra("ratings", 0.f),
                                                getIntent().getStringExtra("director"),
                                                getIntent().getStringExtra("cast"),
                                                getIntent().getStringExtra("from"),
                                                getIntent().getStringExtra("utm_source"),
                                                getIntent().getStringExtra("utm_medium"),
                                                getIntent().getStringExtra("utm_campaign"),
                                                getIntent().getStringExtra("utm_term"),
                                                getIntent().getStringExtra("utm_content"));

                                        FirebaseAnalyticsUtils.reportMoviePlusTrailers(content_id+"_"+ getIntent().getStringExtra("title").replace(" Trailer",""), getIntent().getStringExtra("genre"));
                                    }
                                }
                            }
                        }
                        // After analytics, the trailer ad decision and the preview fetch both
                        // happen in loadTrailerAd.
                        loadTrailerAd();
                    } else {
                        // Non-trailer view report, chosen by an exact is_channel match, with the
                        // label contentId + "_" + title.
                        String is_channel = getIntent().getStringExtra("is_channel");
                        if ("prime".equals(is_channel)) {
                            FirebaseAnalyticsUtils.reportWatchViewByPrime(mContentId+"_"+getIntent().getStringExtra("title"),getIntent().getStringExtra("genre"));
                        } else if ("both".equals(is_channel)) {
                            FirebaseAnalyticsUtils.reportWatchViewByBoth(mContentId+"_"+getIntent().getStringExtra("title"),getIntent().getStringExtra("genre"));
                        } else {
                            FirebaseAnalyticsUtils.reportWatchView(mContentId+"_"+getIntent().getStringExtra("title"),getIntent().getStringExtra("genre"));
                        }

                        // A preroll is requested only when the no-ads flag is off and the content
                        // is not plus. Otherwise data is fetched at once: full detail when the
                        // intent's detail lacks a DASH URL, else only the resume position. The
                        // results arrive at getPlayBack or getContinueWatch respectively.
                        if (shouldRequestMoviePrerollAds()) {
                            loadAd();
                        } else if (playBackDetailBean == null
                                || playBackDetailBean.getMedia() == null
                                || playBackDetailBean.getMedia().getDash() == null
                                || playBackDetailBean.getMedia().getDash().getUrl() == null) {
                            mPresenter.getPlaybackDetail(mContentId, getIntent().getStringExtra("content_type"));
                        } else {
                            mPresenter.getContinueWatch(mContentId, getIntent().getStringExtra("content_type"));
                        }
                    }
                }
        }

        // The adapters start empty and are filled on the first READY from the track selector's
        // mapped info. Their clicks land in onLanguageClicker (audio) and onItemClicker
        // (subtitles).
        audioAdapter = new AudioAndSubtitleAdapter(this, audio);
        audioAdapter.setListener(this);
        mRvAudio.setLayoutManager(new LinearLayoutManager(this));
        mRvAudio.setAdapter(audioAdapter);

        subtitleAdapter = new AudioAndSubtitleAdapter(this, subTitle);
        subtitleAdapter.setListener(this);
        mRvSubtitle.setLayoutManager(new LinearLayoutManager(this));
        mRvSubtitle.setAdapter(subtitleAdapter);
        initPauseNativeAdController();
    }

    private void initPauseNativeAdController() {
        // Skipped when the player view is unbound, leaving mPauseNativeAdController null; every
        // use checks for null.
        if (mPlayerView == null) {
            return;
        }
        // The providers are called back lazily, so the controller reads the intent at each
        // request. The watermark view is also passed to the controller.
        mPauseNativeAdController = PanglePlayerPauseNativeAdsUtils.attach(
                mPlayerView,
                new PanglePlayerPauseNativeAdsUtils.ContentProvider() {
                    @Override
                    public ContentBean provide() {
                        return buildPauseAdContent();
                    }
                },
                new PanglePlayerPauseNativeAdsUtils.PlusContentProvider() {
                    @Override
                    public boolean isPlusContent() {
                        return isPauseAdPlusContent();
                    }
                },
                mIvWaterMark
        );
    }


    /**
     * Returns null for downloaded playback. Otherwise it returns a minimal ContentBean: the type
     * is "trailer" for trailers or else the content_type extra, plus the free flag.
     */
    private ContentBean buildPauseAdContent() {
        if (getIntent() == null || getIntent().getSerializableExtra("downloaded_data") != null) {
            return null;
        }
        ContentBean contentBean = new ContentBean();
        if (mIsTrailer) {
            contentBean.setContentType("trailer");
        } else {
            contentBean.setContentType(getIntent().getStringExtra("content_type"));
        }
        contentBean.setFree(getIntent().getBooleanExtra("free", false));
        return contentBean;
    }

    /**
     * Plus when the isplus extra is a true boolean or any non-empty string. The same test also
     * keeps plus content out of mid-rolls.
     */
    private boolean isPauseAdPlusContent() {
        if (getIntent() == null) {
            return false;
        }
        if (getIntent().getBooleanExtra("isplus", false)) {
            return true;
        }
        String isPlus = getIntent().getStringExtra("isplus");
        return !TextUtils.isEmpty(isPlus);
    }

    /**
     * Hidden while an ads dialog covers the player; restoreWatermarkAfterAdsDialog decides whether
     * it comes back.
     */
    private void hideWatermarkForAdsDialog() {
        if (mIvWaterMark != null) {
            mIvWaterMark.setVisibility(View.GONE);
        }
    }

    /**
     * The watermark returns only when a player exists, the player view is visible and its
     * controller is in use. Picture-in-picture turns the controller off, so the watermark stays
     * hidden there.
     */
    private void restoreWatermarkAfterAdsDialog() {
        if (mIvWaterMark == null) {
            return;
        }
        if (simpleExoPlayer == null) {
            mIvWaterMark.setVisibility(View.GONE);
        } else if (mPlayerView != null
                && mPlayerView.getVisibility() == View.VISIBLE
                && mPlayerView.getUseController()) {
            mIvWaterMark.setVisibility(View.VISIBLE);
        } else {
            mIvWaterMark.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the preroll when consent info is unavailable, or when ads may be requested and the
     * device is not a TV. In every other case it goes straight to the detail-or-resume fetch.
     */
    private void loadAd() {
        if (UMPUtil.getConsentInformation() == null
                || (UMPUtil.getConsentInformation().canRequestAds() && !isTVDevice(this))) {
            // The placement prefix comes from the free flag; see
            // resolveMoviePrerollPlacementPrefix.
            PlayerAdsDialog dialog = PlayerAdsDialog.buildPrerollSequence(resolveMoviePrerollPlacementPrefix(), new PlayerAdsDialog.ProAdsListener() {
                @Override
                public void endOfProAds(int until, boolean error) {
                    // The until and error arguments are ignored: every end of the sequence
                    // restores the player view, the watermark and the hidden navigation bar.
                    if (mPlayerView != null) {
                        mPlayerView.setVisibility(View.VISIBLE);
                    }
                    restoreWatermarkAfterAdsDialog();
                    hideNavigarionBar();
                    //exo_player 为空时候才去执行加载网络
                    if (simpleExoPlayer==null) {
                        // No player yet means the ads ran before loading. This repeats the
                        // detail-or-resume choice made in initData.
                        if (playBackDetailBean == null
                                || playBackDetailBean.getMedia() == null
                                || playBackDetailBean.getMedia().getDash() == null
                                || playBackDetailBean.getMedia().getDash().getUrl() == null) {
                            mPresenter.getPlaybackDetail(mContentId, getIntent().getStringExtra("content_type"));
                        } else {
                            mPresenter.getContinueWatch(mContentId, getIntent().getStringExtra("content_type"));
                        }
                    }else{
                        // A player already exists, so the ads interrupted playback. Playback
                        // resumes and the progress loop restarts one second later.
                        simpleExoPlayer.setPlayWhenReady(true);
                        if (mIbplay_control != null) {
                            mIbplay_control.setSelected(false);
                        }
                        if (mHandler != null){
                            mHandler.postDelayed(updateProgressAction, 1000);
                        }
                    }
                }
            });
            // The player view is hidden while the dialog shows; endOfProAds makes it visible
            // again.
            mPlayerView.setVisibility(View.GONE);
            hideWatermarkForAdsDialog();
            dialog.show(getSupportFragmentManager(), "");
        } else {
            if (playBackDetailBean == null
                    || playBackDetailBean.getMedia() == null
                    || playBackDetailBean.getMedia().getDash() == null
                    || playBackDetailBean.getMedia().getDash().getUrl() == null) {
                mPresenter.getPlaybackDetail(mContentId, getIntent().getStringExtra("content_type"));
            } else {
                mPresenter.getContinueWatch(mContentId, getIntent().getStringExtra("content_type"));
            }
        }
    }

    /**
     * The inverse of the test in loadAd: ads are skipped only when consent info exists and either
     * ads may not be requested or the device is a TV. Null consent info still shows the trailer
     * ad.
     */
    private void loadTrailerAd() {
        if (UMPUtil.getConsentInformation() != null
                && (!UMPUtil.getConsentInformation().canRequestAds() || isTVDevice(this))) {
            // Preview routing: Other plays the url extra through getPlayBackPreview(null). Episode
            // uses the url extra when present, else fetches by the Episode extra. Every other type
            // fetches by content id and type.
            if (getIntent().getStringExtra("content_type").equals(Other)) {
                getPlayBackPreview(null);
            } else if (getIntent().getStringExtra("content_type").equals(Episode)) {
                if (getIntent().getStringExtra("url") != null) {
                    getPlayBackPreview(null);

                } else {
                    mPresenter.getPreviewPlaybackDetail(getIntent().getStringExtra("Episode"));
                }
            } else {
                mPresenter.getPreviewPlaybackDetail(mContentId, getIntent().getStringExtra("content_type"));
            }
        } else {
            // Trailers always use the fixed "pre_trailer" placement, whatever the free flag says.
            PlayerAdsDialog dialog = PlayerAdsDialog.buildPrerollSequence("pre_trailer", new PlayerAdsDialog.ProAdsListener() {
                @Override
                public void endOfProAds(int until, boolean error) {
                    if (mPlayerView != null) {
                        mPlayerView.setVisibility(View.VISIBLE);
                    }
                    restoreWatermarkAfterAdsDialog();
                    hideNavigarionBar();
                    // Same split as the movie preroll: with no player, the preview loads now; with
                    // one, the interrupted playback resumes.
                    if (simpleExoPlayer==null) {
                        if (getIntent().getStringExtra("content_type").equals(Other)) {
                            getPlayBackPreview(null);
                        } else if (getIntent().getStringExtra("content_type").equals(Episode)) {
                            if (getIntent().getStringExtra("url") != null) {
                                getPlayBackPreview(null);

                            } else {
                                mPresenter.getPreviewPlaybackDetail(getIntent().getStringExtra("Episode"));
                            }
                        } else {
                            mPresenter.getPreviewPlaybackDetail(mContentId, getIntent().getStringExtra("content_type"));
                        }
                    }else{
                        simpleExoPlayer.setPlayWhenReady(true);
                        if (mIbplay_control != null) {
                            mIbplay_control.setSelected(false);
                        }
                        if (mHandler != null){
                            mHandler.postDelayed(updateProgressAction, 1000);
                        }
                    }
                }
            });
            mPlayerView.setVisibility(View.GONE);
            hideWatermarkForAdsDialog();
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Both conditions must hold: the stored no-ads flag is off and the isplus string extra is
     * empty or missing.
     */
    private boolean shouldRequestMoviePrerollAds() {
        return !SPUtils.noAds() && TextUtils.isEmpty(getIntent().getStringExtra("isplus"));
    }

    /**
     * A true "free" extra picks the free-content preroll placement; anything else picks the paid
     * one.
     */
    private String resolveMoviePrerollPlacementPrefix() {
        return getIntent().getBooleanExtra("free", false)
                ? "pre_free_content"
                : "pre_paid_content";
    }

    @Override
    protected void initEvent() {
        mTvSelectAudio.setOnClickListener(this);
        mIbplay_control.setOnClickListener(this);
        mIbforward_10.setOnClickListener(this);
        mIbback_10.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mLayoutCloseAudio.setOnClickListener(this);
        mTvEpisodeList.setOnClickListener(this);
        mTvNextEpisode.setOnClickListener(this);
        // Drives the thumbnail preview during scrubbing and the final seek. The preview parts run
        // only while the presenter reports the thumbnail probe as valid.
        mTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                if (mPresenter.getVaild()) {
                    // Controls are hidden while scrubbing and the play button is selected;
                    // onScrubStop shows them again.
                    setStatus(false);
                    //缩略图跟随进度条位置
                    int marginStart = (int) (mTimeBar.getWidth()
                            * (mPlayerView.getPlayer().getDuration() > 0L
                            ? (float) position / mPlayerView.getPlayer().getDuration() : 0.0F)
                            + mSeekBarThumbnailView.getWidth() / 2 - 20.0F);
                    // Margin = bar width × position/duration + half the thumbnail width − 20. A
                    // 1000 px bar, a 100000 ms duration, a 25000 ms position and a 160 px
                    // thumbnail give 250 + 80 − 20 = 310. A zero or negative duration pins the
                    // ratio at 0.
                    mSeekBarThumbnailLayoutParams.setMargins(marginStart, 0, 0, 0);
                    mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);
                    mSeekBarThumbnailLayout.setVisibility(View.VISIBLE);
                    if (mTvSeekBarTime != null) {
                        StringBuilder builder = new StringBuilder();
                        Formatter formatter = new Formatter(builder, Locale.getDefault());
                        // A fresh builder and formatter per call, using the device locale.
                        mTvSeekBarTime.setText(StringUtils.getStringForTime(builder, formatter, position));
                    }
                }
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                if (mPresenter.getVaild()) {
                    int marginStart = (int) (mTimeBar.getWidth()
                            * (mPlayerView.getPlayer().getDuration() > 0L
                            ? (float) position / mPlayerView.getPlayer().getDuration() : 0.0F)
                            + mSeekBarThumbnailView.getWidth() / 2 - 20.0F);
                    mSeekBarThumbnailLayoutParams.setMargins(marginStart, 0, 0, 0);
                    mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);
                    //每10秒一张缩略图
                    String thumbnailUrl = IMAGE_BASE_URL + mContentId + "/"
                            + imagePath + "_" + position / 10000L * 10L + ".jpg";
                    // Thumbnails exist every 10 seconds: position / 10000 is floored and
                    // multiplied by 10 to get the file second, so 37500 ms loads "_30.jpg". Only a
                    // move loads an image, so the start shows the last image loaded.
                    SeekBarThumbnailModel.getSeekBarThumbnailRequestBuilder(getApplicationContext(), thumbnailUrl)
                            .into(mSeekBarThumbnailView);
                    if (mTvSeekBarTime != null) {
                        StringBuilder builder = new StringBuilder();
                        Formatter formatter = new Formatter(builder, Locale.getDefault());
                        mTvSeekBarTime.setText(StringUtils.getStringForTime(builder, formatter, position));
                    }
                }
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // The controls come back only when the preview was valid, matching onScrubStart.
                if (mPresenter.getVaild()) {
                    setStatus(true);
                    mSeekBarThumbnailLayout.setVisibility(View.GONE);
                }
                // The local seek and the time text run whenever a player exists, even without
                // preview data. A connected cast receiver is sent to the same millisecond.
                if (simpleExoPlayer != null) {
                    timeBar.setPosition(position);
                    if (mTvCurrentTime != null) {
                        String time = TimeUtils.stringForTime((int) position);
                        mTvCurrentTime.setText(time == null ? "00:00" : time);
                    }
                    simpleExoPlayer.seekTo(position);
                }
                if (ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession() != null
                        && ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession().getRemoteMediaClient() != null) {
                    ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession().getRemoteMediaClient().seek(position);
                }
            }
        });
    }

    /**
     * show=false hides the controls and selects the play button. show=true selects it only when
     * not casting and a player exists with play-when-ready off. Trailers use GONE; other content
     * uses INVISIBLE, which keeps the layout space.
     */
    private void setStatus(boolean show) {
        if (mIbplay_control != null) {
            mIbplay_control.setSelected(!show || (chromeTime == 0 && simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()));
            if (mIsTrailer) {
                mIbplay_control.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                mIbplay_control.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // The play button above is handled even after destroy; the remaining views are not.
        if (isDestroyed()) {
            return;
        }
        if (mIsTrailer) {
            mMovieTitle.setVisibility(show ? View.VISIBLE : View.GONE);
            mIbback_10.setVisibility(show ? View.VISIBLE : View.GONE);
            mIbforward_10.setVisibility(show ? View.VISIBLE : View.GONE);
            mTvSelectAudio.setVisibility(View.GONE);
            mediaRouteButton.setVisibility(View.GONE);
        } else {
            if (mTvSubTitle != null) {
                mTvSubTitle.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
            mMovieTitle.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            mIbback_10.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            mIbforward_10.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            mTvSelectAudio.setVisibility(View.INVISIBLE);
            mediaRouteButton.setVisibility(View.INVISIBLE);
        }
        // The route button was made invisible above, so showing the controls runs the
        // cast-eligibility check again.
        if (show) {
            setCastingStatus(userProfileResp);
            if (!mIsTrailer) {
                mTvSelectAudio.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_10:
                if (simpleExoPlayer != null) {

                    // Rewinds from the cast position when casting, clamped at 0: a local 4000 ms
                    // gives −6000, which becomes 0. The target goes to the receiver and to the
                    // local player.
                    long backTime=simpleExoPlayer.getCurrentPosition() - 10000;

                    if(chromeTime !=0){
                        backTime= chromeTime - 10000;
                    }

                    if(backTime<0){
                        backTime=0;
                    }

                    if (ChromeCastHelper.getInstance(this).getCastSession()!=null  && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient()!=null){
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().seek(backTime);
                    }

                    simpleExoPlayer.seekTo(backTime);
                }
                break;
            case R.id.ib_forward_10:
                if (simpleExoPlayer != null) {
                    // Clamps at the duration: at 3595000 ms of 3600000 ms the target becomes
                    // 3600000.
                    long forwardTime=simpleExoPlayer.getCurrentPosition() + 10000;
                    if(chromeTime !=0){
                        forwardTime= chromeTime + 10000;
                    }

                    if(forwardTime>= simpleExoPlayer.getDuration()){
                        forwardTime=simpleExoPlayer.getDuration();
                    }
                    if (ChromeCastHelper.getInstance(this).getCastSession()!=null  && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient()!=null){
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().seek(forwardTime);
                    }
                    simpleExoPlayer.seekTo(forwardTime);

                }
                break;
            case R.id.ib_start:
                // With a cast client, play and pause go to the receiver. The selected state marks
                // the paused state in both the cast and local branches.
                if (ChromeCastHelper.getInstance(this).getCastSession()!=null  && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient()!=null){
                    if (ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().isPlaying()){
                        mIbplay_control.setSelected(true);
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().pause();
                    } else {
                        mIbplay_control.setSelected(false);
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().play();
                    }
                } else {
                    if (simpleExoPlayer != null) {
                        // The controller hears only of pauses made with this button while playing;
                        // ad and panel pauses bypass it.
                        if (simpleExoPlayer.getPlayWhenReady() && mPauseNativeAdController != null) {
                            mPauseNativeAdController.onUserPauseRequested();
                        }
                        simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
                        mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());

                    }
                }

                break;
            case R.id.audio_subtitle:
                // The panel replaces the player view and pauses; the saved state is applied again
                // by back_with_audio.
                playerState = simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();
                mPlayerView.setVisibility(View.GONE);
                mLayoutSelectAudio.setVisibility(View.VISIBLE);
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(false);
                }
                break;
            case R.id.back_layout:
                onBackPressed();
                isClose = true;
                // Used by onDestroy as the end of the watch-duration window.
                endTime = System.currentTimeMillis();
                break;
            case R.id.back_with_audio:
                mLayoutSelectAudio.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                // Resumes only if playback was running when the panel opened; otherwise it stays
                // paused.
                if (simpleExoPlayer != null && playerState) {
                    simpleExoPlayer.setPlayWhenReady(playerState);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks the screen as closing so the pause that follows posts no notification.
            isClose = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Caps video at 640×360 and turns off both forced highest bitrate and non-seamless switching
     * for profiles where hasMaxSmartSubscription is true. The selector is new for each playback,
     * so each path calls this after building its player.
     */
    private void limit360p() {
        if (userProfileResp != null && userProfileResp.hasMaxSmartSubscription()) {
            if (trackSelector != null) {
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setMaxVideoSize(640, 360)
                        .setForceHighestSupportedBitrate(false)
                        .setAllowVideoNonSeamlessAdaptiveness(false));
            }
        }
    }

    /**
     * startTime is the wall-clock time of the latest READY and endTime that of leaving or ending.
     * onDestroy divides the difference by 1000 to get seconds watched, using the current time when
     * endTime is 0.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Shared by every player built in this activity.
     */
    private final Player.Listener listener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            if (isDestroyed()) {
                return;
            }
            switch (state) {
                case Player.STATE_READY:
                    try {
                        // Entered only on the first READY, while mHandler is null. It sets the
                        // button from the play state, inverted while a cast device is connected,
                        // and starts the progress loop.
                        if (mHandler == null) {

                            mHandler = new Handler();

                            if (mIbplay_control != null){
                                if (ChromeCastHelper.getInstance(getApplicationContext()).isConnect()) {
                                    mIbplay_control.setSelected(simpleExoPlayer.getPlayWhenReady());
                                } else {
                                    mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
                                }
                            }

                            updateProgress();
                        }

                        //设置水印边距
                        if (mIvWaterMark != null) {
                            // Margins come from display metrics: left = 12% of heightPixels and
                            // top = 12% of widthPixels. Metrics of 2400×1080 give a left of 129
                            // and a top of 288.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIvWaterMark.getLayoutParams();
                            params.setMargins((int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels * 0.12), (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.12),
                                    0, 0);
                            //根据播放器是否显示状态判断水印是否显示
                            if (mPlayerView.getUseController()) {
                                mIvWaterMark.setVisibility(View.VISIBLE);
                            }
                        }

                        // Read from the current selector; it is null until tracks are mapped, and
                        // then the lists are skipped.
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

                        /*** 添加字幕选择 ***/
                        if (tracker == null && mappedTrackInfo != null && initSubtitle) {

                            // 初始化语言
                            if (mappedTrackInfo.getTrackGroups(2).length != 0) {

                                // The groups at renderer index 2 fill the subtitle list, and the
                                // first group's language becomes tracker. Once tracker is set this
                                // block does not repeat; if there are no such groups, tracker
                                // stays null and the audio list is filled again on each READY.
                                TrackGroup trackGroup = mappedTrackInfo.getTrackGroups(2).get(0);

                                Format format = trackGroup.getFormat(0);

                                tracker = format.language;

                                subtitleAdapter.setLanguage(mContentId, mappedTrackInfo.getTrackGroups(2));

                            }

                            audioAdapter.setAudio(mContentId, mappedTrackInfo.getTrackGroups(C.TRACK_TYPE_AUDIO));

                        }
                        // Duration text and bar length are refreshed on every READY.
                        if (simpleExoPlayer != null) {
                            if (mTvDurationTime != null) {
                                mTvDurationTime.setText(TimeUtils.stringForTime((int) simpleExoPlayer.getDuration()));
                                mTvDurationTime.setVisibility(View.VISIBLE);
                            }
                            if (mTimeBar != null) {
                                mTimeBar.setDuration(simpleExoPlayer.getDuration());
                            }
                        }

                        // Runs on every READY for non-trailer content, including READY after
                        // buffering or seeking.
                        if (!mIsTrailer) {
                            mPresenter.postPlayerState("MoviePlayerActivity");
                        }
                        // Reset on every READY, so the reported watch time counts from the most
                        // recent READY.
                        startTime = System.currentTimeMillis();
                        // The first-frame signal goes to the pause-ad controller only while
                        // play-when-ready is on.
                        if (mPauseNativeAdController != null && simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()) {
                            mPauseNativeAdController.onFirstFrameRendered();
                        }
                    } catch (Exception exceptiopn) {

                    }
                    break;
                case Player.STATE_ENDED:
                    isComplete = true;
                    endTime = System.currentTimeMillis();
                    // Posts the normal status (complete or incomplete by the 5-second rule) before
                    // leaving. isComplete then keeps onDestroy from posting "exit".
                    postLastContinueWatch(false);
                    onBackPressed();
                    break;
            }

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (mIbplay_control != null){
                mIbplay_control.setSelected(false);
            }
            // Only errors whose message contains "Source error" open the unavailable dialog; other
            // errors only reset the button.
            if (error != null && error.getMessage() != null
                    && error.getMessage().contains("Source error")) {
                showAvailableDialog();
            }

        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
            // Forwards each play-state change so the pause-ad controller can follow resumes as
            // well as pauses.
            if (mPauseNativeAdController != null) {
                mPauseNativeAdController.onPlayStateChanged(playWhenReady, playbackState);
            }
        }
    };

    /**
     * One tick. It reschedules itself every second unless a mid-roll is up; the ad end, mid-roll
     * end, cast disconnect and midroll-lifecycle resume post it again. It stops when the handler
     * is null or the activity is destroyed.
     */
    public void updateProgress() {
        if (mHandler == null
                || simpleExoPlayer == null
                || isDestroyed()) {
            return;
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(TimeUtils.stringForTime((int) simpleExoPlayer.getCurrentPosition()));
            mTvCurrentTime.setVisibility(View.VISIBLE);
        }
        if (mTimeBar != null) {
            mTimeBar.setPosition(simpleExoPlayer.getCurrentPosition());
        }
        // Checked before rescheduling, so a trigger in this tick also stops the loop.
        maybeTriggerMidroll();
        if (!mIsMidrollShowing && !mPendingMidroll) {
            mHandler.postDelayed(updateProgressAction, 1000);
        }
    }

    private void maybeTriggerMidroll() {
        if (!canTriggerMidroll()) {
            return;
        }

        // Truncated to whole seconds: 59999 ms gives 59.
        int positionSecond = (int) (simpleExoPlayer.getCurrentPosition() / 1000);
        List<Float> cuePoints = getMovieCuePoints();
        // A −1 anywhere in the list turns mid-rolls off for this title.
        if (isMidrollDisabled(cuePoints)) {
            return;
        }

        MidrollCue cue = resolveMidrollCue(positionSecond, cuePoints);
        if (cue != null) {
            triggerMidroll(cue);
        }
    }

    /**
     * Requires local playback with play-when-ready on, non-trailer content, no mid-roll up,
     * fragment state not yet saved, a working network, streamed content and non-plus content. The
     * saved-state check matters because committing a dialog fragment after onSaveInstanceState
     * throws.
     */
    private boolean canTriggerMidroll() {
        return simpleExoPlayer != null
                && simpleExoPlayer.getPlayWhenReady()
                && !mIsTrailer
                && !mIsMidrollShowing
                && !mPendingMidroll
                && !getSupportFragmentManager().isStateSaved()
                && NetworkUtil.isNetWorkAvailable(this)
                && getIntent() != null
                && getIntent().getSerializableExtra("downloaded_data") == null
                && !isPauseAdPlusContent();
    }

    /**
     * Trailers are never blocked. The free and custom values come from the content extra when it
     * is one of the three known types, overriding the free extra. For a missing or other extra,
     * the free extra and null custom data are used. Returns true after showing the upgrade dialog.
     */
    private boolean showAvodUpgradeIfPlaybackBlocked() {
        if (getIntent() == null || getIntent().getBooleanExtra("is_trailer", false)) {
            return false;
        }

        boolean free = getIntent().getBooleanExtra("free", false);
        List<ContentCustomField> custom = null;
        Serializable content = getIntent().getSerializableExtra("content");
        if (content instanceof DetailBean.ResultsBean) {
            DetailBean.ResultsBean bean = (DetailBean.ResultsBean) content;
            free = bean.isFree();
            custom = bean.getCustom();
        } else if (content instanceof DetailSeriesBean.ResultsBean) {
            DetailSeriesBean.ResultsBean bean = (DetailSeriesBean.ResultsBean) content;
            free = bean.isFree();
            custom = bean.getCustom();
        } else if (content instanceof ContentBean) {
            ContentBean bean = (ContentBean) content;
            free = bean.isFree();
            custom = bean.getCustom();
        }

        if (AvodEntitlement.shouldBlockPlayback(free, custom)) {
            AvodUpgradeDialog.show(this);
            return true;
        }
        return false;
    }

    /**
     * Only movie detail and ContentBean carry cue points. Any other content, including series
     * beans, yields null, which selects the default interval.
     */
    private List<Float> getMovieCuePoints() {
        Serializable content = getIntent().getSerializableExtra("content");
        if (content instanceof DetailBean.ResultsBean) {
            return ((DetailBean.ResultsBean) content).getCuePoints();
        }
        if (content instanceof ContentBean) {
            return ((ContentBean) content).getCuePoints();
        }
        return null;
    }

    private boolean isMidrollDisabled(List<Float> cuePoints) {
        return cuePoints != null && cuePoints.contains(-1f);
    }

    /**
     * The previous position is replaced before branching, so each tick is compared only once.
     * Branch order: waiting for the start, first sample, backward seek, no change, forward
     * crossing.
     */
    private MidrollCue resolveMidrollCue(int positionSecond, List<Float> cuePoints) {
        // Resuming at 1200 s: a tick reading 0 keeps waiting, a tick reading 1200 clears the wait,
        // and the tick at 1201 is then compared with 1200.
        if (mIsInitialMidrollPositionPending) {
            mLastMidrollPositionSecond = positionSecond;
            if (positionSecond >= mMidrollSessionStartSecond) {
                mIsInitialMidrollPositionPending = false;
            }
            return null;
        }

        // Reached only before initializeMidrollSession has run, since the field starts at −1 and
        // the session never sets it below 0.
        if (mLastMidrollPositionSecond < 0) {
            mLastMidrollPositionSecond = positionSecond;
            return null;
        }

        int previousPositionSecond = mLastMidrollPositionSecond;
        mLastMidrollPositionSecond = positionSecond;

        // A backward seek first re-arms cues that failed at or after the target, then considers
        // only a cue exactly at the target second.
        if (positionSecond < previousPositionSecond) {
            rearmFailedCuePointsAfterBackwardSeek(positionSecond);
            return resolveCueAtBackwardSeekTarget(positionSecond, cuePoints);
        }

        // Paused or within the same second: no cue.
        if (positionSecond == previousPositionSecond) {
            return null;
        }

        if (cuePoints == null || cuePoints.isEmpty()) {
            return resolveDefaultMidrollCue(previousPositionSecond, positionSecond);
        }
        return resolveCustomMidrollCue(previousPositionSecond, positionSecond, cuePoints);
    }

    /**
     * Cues fall at start + k × interval for k ≥ 1. The walk goes back from the latest cue reached
     * and stops at the first cue not after the previous tick. Start 100, interval 600, previous
     * 700, now 2000: elapsed is 1900, so index 3 gives cue 1900, placement 3. If 1900 was
     * attempted, cue 1300 gives placement 2; cue 700 is not after 700, so the walk stops.
     */
    private MidrollCue resolveDefaultMidrollCue(int previousPositionSecond, int positionSecond) {
        int defaultInterval = AdsRepository.getInstance().getMidrollIntervalSeconds();
        int elapsedSecond = positionSecond - mMidrollSessionStartSecond;
        if (elapsedSecond < defaultInterval) {
            return null;
        }

        int latestCueIndex = elapsedSecond / defaultInterval;
        for (int index = latestCueIndex; index >= 1; index--) {
            int cuePoint = mMidrollSessionStartSecond + index * defaultInterval;
            if (cuePoint <= previousPositionSecond) {
                break;
            }
            if (canAttemptMidrollCue(cuePoint)) {
                return new MidrollCue(cuePoint, ((index - 1) % MIDROLL_PLACEMENT_COUNT) + 1);
            }
        }
        return null;
    }

    /**
     * The same backward walk over the sorted list, with the placement taken from the list
     * position. Cues [300, 900, 1500], previous 899, now 900: 1500 is ahead and skipped, 900 was
     * just crossed and gives placement 2.
     */
    private MidrollCue resolveCustomMidrollCue(int previousPositionSecond,
                                               int positionSecond,
                                               List<Float> cuePoints) {
        List<Integer> sortedCuePoints = getSortedPositiveCuePointsInSeconds(cuePoints);
        for (int index = sortedCuePoints.size() - 1; index >= 0; index--) {
            int cuePoint = sortedCuePoints.get(index);
            if (cuePoint <= positionSecond) {
                if (cuePoint <= previousPositionSecond) {
                    break;
                }
                if (canAttemptMidrollCue(cuePoint)) {
                    return new MidrollCue(cuePoint, (index % MIDROLL_PLACEMENT_COUNT) + 1);
                }
            }
        }
        return null;
    }

    /**
     * Default interval: a cue fires only when the target lands exactly on a boundary; start 0,
     * interval 600 and a seek back to 1200 give elapsed 1200 and placement 2. Custom cues: only
     * when the target equals a cue second.
     */
    private MidrollCue resolveCueAtBackwardSeekTarget(int positionSecond, List<Float> cuePoints) {
        if (cuePoints == null || cuePoints.isEmpty()) {
            int defaultInterval = AdsRepository.getInstance().getMidrollIntervalSeconds();
            int elapsedSecond = positionSecond - mMidrollSessionStartSecond;
            if (elapsedSecond > 0 && elapsedSecond % defaultInterval == 0) {
                int placementIndex = elapsedSecond / defaultInterval;
                if (canAttemptMidrollCue(positionSecond)) {
                    return new MidrollCue(positionSecond, ((placementIndex - 1) % MIDROLL_PLACEMENT_COUNT) + 1);
                }
            }
            return null;
        }

        List<Integer> sortedCuePoints = getSortedPositiveCuePointsInSeconds(cuePoints);
        for (int index = 0; index < sortedCuePoints.size(); index++) {
            int cuePoint = sortedCuePoints.get(index);
            if (cuePoint == positionSecond && canAttemptMidrollCue(cuePoint)) {
                return new MidrollCue(cuePoint, (index % MIDROLL_PLACEMENT_COUNT) + 1);
            }
        }
        return null;
    }

    /**
     * Drops nulls and values of 0 or less, rounds, removes duplicates and sorts: [900.2, 0, 299.7,
     * 900.4] becomes [300, 900].
     */
    private List<Integer> getSortedPositiveCuePointsInSeconds(List<Float> cuePoints) {
        List<Integer> cuePointSeconds = new ArrayList<>();
        for (Float cuePoint : cuePoints) {
            if (cuePoint == null || cuePoint <= 0) {
                continue;
            }
            int second = Math.round(cuePoint);
            if (second > 0 && !cuePointSeconds.contains(second)) {
                cuePointSeconds.add(second);
            }
        }
        Collections.sort(cuePointSeconds);
        return cuePointSeconds;
    }

    /**
     * A cue can fire only if it was neither shown nor already attempted this session.
     */
    private boolean canAttemptMidrollCue(int cuePoint) {
        return !mDisplayedMidrollCuePoints.contains(cuePoint)
                && !mAttemptedMidrollCuePoints.contains(cuePoint);
    }

    /**
     * Attempted cues at or after the target that never showed become eligible again. With
     * attempted {600, 1200}, displayed {600} and a seek back to 500, only 1200 is removed.
     */
    private void rearmFailedCuePointsAfterBackwardSeek(int backwardTargetSecond) {
        Iterator<Integer> iterator = mAttemptedMidrollCuePoints.iterator();
        while (iterator.hasNext()) {
            int attemptedCuePoint = iterator.next();
            if (attemptedCuePoint >= backwardTargetSecond
                    && !mDisplayedMidrollCuePoints.contains(attemptedCuePoint)) {
                iterator.remove();
            }
        }
    }

    /**
     * Called once per streamed start with the resume second; negative values are raised to 0.
     * Waiting for the start applies only when the start is above 0, since 0 needs no wait.
     */
    private void initializeMidrollSession(int positionSecond) {
        mAttemptedMidrollCuePoints.clear();
        mDisplayedMidrollCuePoints.clear();
        mMidrollSessionStartSecond = Math.max(0, positionSecond);
        mLastMidrollPositionSecond = mMidrollSessionStartSecond;
        mIsInitialMidrollPositionPending = mMidrollSessionStartSecond > 0;
        mPendingMidroll = false;
        mIsMidrollShowing = false;
        mMidrollPausedActivityLifecycle = false;
        mResumeMidrollPlaybackOnActivityResume = false;
    }

    /**
     * The attempt is recorded before the dialog shows, so a cue whose ad never displays is still
     * skipped until a backward seek re-arms it.
     */
    private void triggerMidroll(MidrollCue cue) {
        mAttemptedMidrollCuePoints.add(cue.cuePoint);
        mIsMidrollShowing = true;
        mPendingMidroll = true;
        mMidrollPausedActivityLifecycle = false;
        mResumeMidrollPlaybackOnActivityResume = false;

        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        if (mIbplay_control != null) {
            mIbplay_control.setSelected(true);
        }
        showMidrollInterstitial(cue);
    }

    /**
     * The first callback runs when the sequence ends and resumes playback. The second adds the cue
     * to the displayed set, which keeps it from being re-armed.
     */
    private void showMidrollInterstitial(MidrollCue cue) {
        PlayerAdsDialog dialog = PlayerAdsDialog.buildMidrollSequence(
                MOVIE_MIDROLL_PLACEMENT_PREFIX,
                cue.placementIndex,
                (until, error) -> resumePlaybackAfterMidroll(),
                () -> mDisplayedMidrollCuePoints.add(cue.cuePoint));
        dialog.show(getSupportFragmentManager(), "movie_midroll_" + cue.placementIndex);
    }

    /**
     * Copies the lifecycle-pause flag before clearing state, so that if the activity paused during
     * the ad, onResume also restarts playback and the loop.
     */
    private void resumePlaybackAfterMidroll() {
        mResumeMidrollPlaybackOnActivityResume = mMidrollPausedActivityLifecycle;
        clearMidrollStateIfNeeded();
        if (simpleExoPlayer == null || isDestroyed()) {
            return;
        }
        simpleExoPlayer.setPlayWhenReady(true);
        if (mIbplay_control != null) {
            mIbplay_control.setSelected(false);
        }
        if (mHandler != null) {
            mHandler.postDelayed(updateProgressAction, 1000);
        }
    }

    /**
     * No-op when no mid-roll is pending or showing, so a second end call changes nothing.
     */
    private void clearMidrollStateIfNeeded() {
        if (!mPendingMidroll && !mIsMidrollShowing) {
            return;
        }
        mPendingMidroll = false;
        mIsMidrollShowing = false;
        mMidrollPausedActivityLifecycle = false;
    }

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * A cue second paired with its 1-based placement index, in the range 1..12.
     */
    private static class MidrollCue {
        private final int cuePoint;
        private final int placementIndex;

        private MidrollCue(int cuePoint, int placementIndex) {
            this.cuePoint = cuePoint;
            this.placementIndex = placementIndex;
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        // No status bar for this full-screen player.
        return false;
    }

    /**
     * Presenter result holding full detail and the continue-watch response. The entitlement gate
     * is checked again before a new selector and player replace any earlier ones.
     */
    @Override
    public void getPlayBack(Pair<PlayBackDetailBean, PostContinueWatchResp> result) {
        if (showAvodUpgradeIfPlaybackBlocked()) {
            return;
        }
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();


        String drmLicenseUrl = "";

        PlayBackDetailBean playBackDetail = result.first;

        PostContinueWatchResp continueWatchBean = result.second;

        // Trailers read the preview DASH entry; the null check on the media entry applies only to
        // non-trailer content.
        if (mIsTrailer) {
            drmLicenseUrl = playBackDetail.getPreview().getDash().getLicense();
            url = playBackDetail.getPreview().getDash().getUrl();
        } else {
            if (playBackDetail == null
                    || playBackDetail.getMedia() == null
                    || playBackDetail.getMedia().getDash() == null
                    || playBackDetail.getMedia().getDash().getUrl() == null) {
                finish();
                return;
            }

            drmLicenseUrl = playBackDetail.getMedia().getDash().getLicense();
            url = playBackDetail.getMedia().getDash().getUrl();
            dashBean = playBackDetail.getMedia().getDash();

            // Exact match on is_channel: "prime" gives "PRIME", "both" gives "MAX,PRIME", and any
            // other value keeps "MAX".
            String is_channel = getIntent().getStringExtra("is_channel");
            String channel = "MAX";
            if ("prime".equals(is_channel)) {
                channel = "PRIME";
            } else if ("both".equals(is_channel)) {
                channel = "MAX,PRIME";
            }


            new GtmData().reportWatchMovie(mContentId, "movie", getIntent().getStringExtra("genre"),
                    getIntent().getStringExtra("title"), "", "", getIntent().getStringExtra("content_sub_type"),
                    getIntent().getFloatExtra("ratings", 0.f), getIntent().getStringExtra("director"),
                    getIntent().getStringExtra("cast"), channel, getIntent().getStringExtra("from"),
                    getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                    , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));

        }

        // Shared tail: builds the source, seeks to the resume point and starts playback.
        prapreToPlay(continueWatchBean, drmLicenseUrl);
    }

    /**
     * Same flow as getPlayBack, except the detail comes from the intent's PlayBackDetailBean and
     * the presenter supplies only the resume position.
     */
    @Override
    public void getContinueWatch(PostContinueWatchResp bean) {
        if (showAvodUpgradeIfPlaybackBlocked()) {
            return;
        }
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();

        String drmLicenseUrl = "";

        PlayBackDetailBean playBackDetail = playBackDetailBean;

        PostContinueWatchResp continueWatchBean = bean;

        if (mIsTrailer) {
            drmLicenseUrl = playBackDetail.getPreview().getDash().getLicense();
            url = playBackDetail.getPreview().getDash().getUrl();
        } else {
            if (playBackDetail == null
                    || playBackDetail.getMedia() == null
                    || playBackDetail.getMedia().getDash() == null
                    || playBackDetail.getMedia().getDash().getUrl() == null) {
                finish();
                return;
            }

            drmLicenseUrl = playBackDetail.getMedia().getDash().getLicense();
            url = playBackDetail.getMedia().getDash().getUrl();
            dashBean = playBackDetail.getMedia().getDash();

            String is_channel = getIntent().getStringExtra("is_channel");
            String channel = "MAX";
            if ("prime".equals(is_channel)) {
                channel = "PRIME";
            } else if ("both".equals(is_channel)) {
                channel = "MAX,PRIME";
            }


            new GtmData().reportWatchMovie(mContentId, "movie", getIntent().getStringExtra("genre"),
                    getIntent().getStringExtra("title"), "", "", getIntent().getStringExtra("content_sub_type"),
                    getIntent().getFloatExtra("ratings", 0.f), getIntent().getStringExtra("director"),
                    getIntent().getStringExtra("cast"), channel, getIntent().getStringExtra("from"),
                    getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign")
                    , getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));

        }

        prapreToPlay(continueWatchBean, drmLicenseUrl);
    }

    /**
     * Call order matters: source, setPlayer, setMediaSource, prepare, resume seek, midroll
     * session, play state, listeners, picture-in-picture params, 360p cap. The player and selector
     * must already be built by the caller.
     */
    public void prapreToPlay(PostContinueWatchResp continueWatchBean, String drmLicenseUrl) {
        String[] temp = url.split("\\/");
        imagePath = temp[4];
        // Probes the first thumbnail; the result sets the presenter's validity flag, which the
        // scrub listener checks.
        mPresenter.checkImagePreviewData(IMAGE_BASE_URL + mContentId + "/" + imagePath + "_0.jpg");
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this, MyApplication.getUserAgent());
        // DASH content.
        DrmSessionManager drmSessionManager = buildOnlineDrmSessionManager(drmLicenseUrl);
        // Every DRM request for this source goes through the single manager built from the license
        // URL.
        DashMediaSource dashMediaSource =
                new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(unused -> drmSessionManager)
                        .createMediaSource(new MediaItem.Builder().setUri(url).build());
        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(dashMediaSource);
        simpleExoPlayer.prepare();
        int continueWatchSecond = 0;
        // Seeks only with a non-empty content id and non-trailer content. The resume time is in
        // seconds: 754 becomes 754000 ms.
        if (continueWatchBean != null) {
            if (!TextUtils.isEmpty(continueWatchBean.getContentId())) {
                if (!mIsTrailer) {
                    continueWatchSecond = continueWatchBean.getResumeTime();
                    simpleExoPlayer.seekTo(continueWatchSecond * 1000L);
                }
            }
        }
        // The session starts at the resume second, so default cues count from there and cues
        // before it do not fire.
        initializeMidrollSession(continueWatchSecond);
        // With a cast session present, local playback starts paused and the button is selected.
        if (ChromeCastHelper.getInstance(this).getCastSession() != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            mIbplay_control.setSelected(true);
        } else {
            simpleExoPlayer.setPlayWhenReady(true);
        }
        simpleExoPlayer.addListener(listener);
        // Subtitle text is drawn in a separate TextView from the first cue only; an empty cue list
        // hides and clears it.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle != null) {
                    if (cues.size() != 0) {
                        mTvSubTitle.setVisibility(View.VISIBLE);
                        mTvSubTitle.setText(cues.get(0).text);
                    } else {
                        mTvSubTitle.setVisibility(View.GONE);
                        mTvSubTitle.setText("");
                    }
                }

            }
        });
        // Controller visibility changes reach onVisibilityChange, which mirrors them onto the
        // empty view.
        ExoplayerUtils.findPlaybackControlView(mPlayerView).addVisibilityListener(this);
        if (!isDestroyed()) {
            setPipParams();
        }

        limit360p();

    }

    /**
     * Widevine licences come from the given URL over HTTP with the app user agent. Each media DRM
     * instance asks for the "L3" security level, and any failure during creation yields a
     * DummyExoMediaDrm instead of an exception. Multi-session is enabled.
     */
    private DrmSessionManager buildOnlineDrmSessionManager(String url) {
        DefaultHttpDataSource.Factory licenseDataSourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(MyApplication.getUserAgent());
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(url,
                licenseDataSourceFactory);

        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                    try {
                        FrameworkMediaDrm mediaDrm = FrameworkMediaDrm.newInstance(uuid);
                        mediaDrm.setPropertyString("securityLevel", "L3");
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


    @Override
    public void getPlayBackError(String error) {
        // Failure only shows a short toast; the screen stays open.
        ToastUtils.showShort(error);
    }

    /**
     * A null bean means the url extra is the source, and leaving when it is missing. A bean must
     * carry a preview DASH URL.
     */
    @Override
    public void getPlayBackPreview(PlayBackDetailBean bean) {
        if (bean == null){
            if (getIntent().getStringExtra("url")==null){
                finish();
                return;
            }
        }else {
            if (bean.getPreview().getDash().getUrl() == null) {
                finish();
                return;
            }
        }
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this, MyApplication.getUserAgent());
        DrmSessionManager drmSessionManager;
        // Movie previews get licences from a URL built from the content id and a stored session
        // value. Other types use a manager built with a null callback.
        if (getIntent().getStringExtra("content_type").equals("Movie")) {
            drmSessionManager = buildOnlineDrmSessionManager("https://api.example/onwards-widevine?contentId=" + mContentId + "&sessionToken=" + SPUtils.get("session_token", null)+ "&appversion=4.65.2");

        } else {
            drmSessionManager = new DefaultDrmSessionManager.Builder().build(null);
        }
        DashMediaSource videoSource;
        // Whichever source is used, the same imagePath cut and thumbnail probe run as in
        // prapreToPlay.
        if (getIntent().getStringExtra("url")==null){
             url = bean.getPreview().getDash().getUrl();
            String[] temp = url.split("\\/");
            imagePath = temp[4];
            mPresenter.checkImagePreviewData(IMAGE_BASE_URL + mContentId + "/" + imagePath + "_0.jpg");

            videoSource =
                    new DashMediaSource.Factory(dataSourceFactory)
                            .setDrmSessionManagerProvider(unused -> drmSessionManager)
                            .createMediaSource(new MediaItem.Builder()
                                    .setUri(url)
                                    .build());

        }else{
            url = getIntent().getStringExtra("url");
            String[] temp = url.split("\\/");
            imagePath = temp[4];
            mPresenter.checkImagePreviewData(IMAGE_BASE_URL + mContentId + "/" + imagePath + "_0.jpg");

            videoSource =
                    new DashMediaSource.Factory(dataSourceFactory)
                            .setDrmSessionManagerProvider(unused -> drmSessionManager)
                            .createMediaSource(new MediaItem.Builder()
                                    .setUri(url)
                                    .build());
        }
        // No resume seek and no midroll session here; preview playback always starts from the
        // beginning.
        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(videoSource);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle != null) {
                    if (cues.size() != 0) {
                        mTvSubTitle.setVisibility(View.VISIBLE);
                        mTvSubTitle.setText(cues.get(0).text);
                    } else {
                        mTvSubTitle.setVisibility(View.GONE);
                        mTvSubTitle.setText("");
                    }
                }

            }
        });
        // Episode trailers whose title contains neither "Trailer" nor "Season" return here, before
        // the picture-in-picture params and the 360p cap.
        if (mIsTrailer) {
            String contentType = getIntent().getStringExtra("content_type");
            String title = getIntent().getStringExtra("title");
            if (contentType != null && contentType.equals(Episode) && title != null && !title.contains("Trailer") && !title.contains("Season")) {
                return;
            }
        }
        if (!isDestroyed()) {
            setPipParams();
        }

        limit360p();

    }

    /**
     * Takes the stored request from the download tracker, falling back to the request of the
     * download record. With neither, the screen is left and marked closed.
     */
    public void playDownloadItem(DownloadTaskBean bean) {
        DownloadRequest drmDownloadRequest =
                DownloadUtils.getDownloadTracker(this)
                        .getDownloadRequest(Uri.parse(bean.getUrl()));
        if (drmDownloadRequest == null) {
            Download download = DownloadUtils.getDownloadTracker(this).getDownload(Uri.parse(bean.getUrl()));
            if (download == null) {
                onBackPressed();
                isClose = true;
                return;
            }
            drmDownloadRequest = download.request;
            if (drmDownloadRequest == null) {
                onBackPressed();
                isClose = true;
                return;
            }

        }

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();

        // The MIME type is inferred from the URL and the Widevine UUID is set. buildUpon then
        // replaces id, URI, cache key, MIME type, stream keys and key set id with the request's
        // values, so the cached streams are read.
        int type = Util.inferContentType(Uri.parse(bean.getUrl()), null);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);
        mediaItemBuilder.setDrmUuid(Util.getDrmUuid("widevine"));


        mediaItemBuilder.setUri(Uri.parse(bean.getUrl()))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("Secure").build())
                .setMimeType(mimeType);
        MediaItem drmMediaItem = mediaItemBuilder.build();

        drmMediaItem = drmMediaItem
                .buildUpon()
                .setMediaId(drmDownloadRequest.id)
                .setUri(drmDownloadRequest.uri)
                .setCustomCacheKey(drmDownloadRequest.customCacheKey)
                .setMimeType(drmDownloadRequest.mimeType)
                .setStreamKeys(drmDownloadRequest.streamKeys)
                .setDrmKeySetId(drmDownloadRequest.keySetId)
                .build();
        List<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(drmMediaItem);

        trackSelector = new DefaultTrackSelector(this);
        DataSource.Factory dataSourceFactory = DownloadUtils.getDataSourceFactory(this);
        // A download without DRM has no key set id; its callback then holds an empty response.
        LocalMediaDrmCallback drmCallback =
                new LocalMediaDrmCallback(drmDownloadRequest.keySetId != null ? drmDownloadRequest.keySetId : new byte[0]);
        DefaultDrmSessionManager drmSessionManager =
                new DefaultDrmSessionManager.Builder().build(drmCallback);
        // Playback mode with the stored key set id tells the manager to use the offline keys.
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, drmDownloadRequest.keySetId);
        // Media sources read through the download module's data source factory, so segments come
        // from the download cache.
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setMediaSourceFactory(
                        new DefaultMediaSourceFactory(dataSourceFactory)
                                .setDrmSessionManagerProvider(unused -> drmSessionManager)
                )
                .setTrackSelector(trackSelector)
                .build();
        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaItems(mediaItems, false);
        simpleExoPlayer.prepare();


        // continue_time is in seconds: 90 becomes 90000 ms; 0 starts from the beginning.
        if (getIntent().getLongExtra("continue_time", 0) != 0) {
            simpleExoPlayer.seekTo(getIntent().getLongExtra("continue_time", 0) * 1000L);
        }


        // No midroll session is started here; canTriggerMidroll already excludes downloaded
        // playback.
        simpleExoPlayer.setPlayWhenReady(true);


        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle != null) {
                    if (cues.size() != 0) {
                        mTvSubTitle.setVisibility(View.VISIBLE);
                        mTvSubTitle.setText(cues.get(0).text);
                    } else {
                        mTvSubTitle.setVisibility(View.GONE);
                        mTvSubTitle.setText("");
                    }
                }

            }
        });
        ExoplayerUtils.findPlaybackControlView(mPlayerView).addVisibilityListener(this);
        setPipParams();
    }

    /**
     * Rebuilt on every call so the play/pause action's icon and label match the current state.
     * Needs Android O or later, the system feature and the support helper. Errors from setting the
     * params are caught and ignored.
     */
    private void setPipParams() {
        boolean is = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && is && isPictureInPictureSupported(this)) {
            ArrayList<RemoteAction> actions = new ArrayList<>();

            // Request codes 4, 5 and 6 keep the three PendingIntents distinct, since extras do not
            // count when PendingIntents are matched. The receiver reads control types 1, 2 and 3.
            actions.add(createRemoteAction(R.mipmap.back_10, R.string.cast_rewind, 4, 1));

            if (simpleExoPlayer != null) {
                actions.add(createRemoteAction(simpleExoPlayer.getPlayWhenReady() ? R.mipmap.ic_pause : R.mipmap.player_play, simpleExoPlayer.getPlayWhenReady() ? R.string.cast_pause : R.string.cast_play, 5, 2));
            }
            actions.add(createRemoteAction(R.mipmap.forward_10, R.string.cast_forward, 6, 3));
            try {
                setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
                registerBroadCast();
            } catch (IllegalStateException illegalStateException) {

            } catch (NullPointerException r) {

            }
        }
    }

    //注册广播
    private BroadcastReceiver broadcastReceiver;

    /**
     * Any earlier receiver is unregistered first, so repeated setPipParams calls leave one
     * registration.
     */
    private void registerBroadCast() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Routes through the on-screen buttons so the cast and pause-ad handling in
                // onClick applies. Direct player calls are used only when a button is unbound.
                if (intent.getAction().equals("player_control")) {
                    switch (intent.getIntExtra("control_type", 0)) {
                        case 1:
                            if (mIbback_10 != null) {
                                mIbback_10.performClick();
                            } else if (simpleExoPlayer != null) {
                                simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() - 10000);
                            }
                            break;
                        case 2:
                            if (mIbplay_control != null) {
                                mIbplay_control.performClick();
                            } else if (simpleExoPlayer != null) {
                                simpleExoPlayer.setPlayWhenReady(false);

                            }
                            // Refreshes the actions so the play/pause icon flips after the toggle.
                            setPipParams();
                            break;
                        case 3:
                            if (mIbforward_10 != null) {
                                mIbforward_10.performClick();
                            } else if (simpleExoPlayer != null) {
                                simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() + 10000);
                            }
                            break;
                    }
                }
            }
        };
        // From Android 14, receivers registered at runtime need an export flag.
        // RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(broadcastReceiver, new IntentFilter("player_control"), Context.RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(broadcastReceiver, new IntentFilter("player_control"));
        }

    }


    /**
     * Only reached inside the Android O check in setPipParams; below O it returns null.
     */
    private RemoteAction createRemoteAction(int resId, int contentId, int requestCode, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent intent = PendingIntent.getBroadcast(this, requestCode, new Intent("player_control").putExtra("control_type", type), PendingIntent.FLAG_IMMUTABLE);
            return new RemoteAction(Icon.createWithResource(this, resId), getString(contentId), getString(contentId), intent);
        }else {
            return null;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // In picture-in-picture the watermark and controller are hidden; setStatus and the READY
        // handler use the controller flag to decide about the watermark.
        if (isInPictureInPictureMode) {
            mIvWaterMark.setVisibility(View.GONE);
            mPlayerView.setUseController(false);
        } else {
            // Leaving picture-in-picture while the lifecycle is only CREATED: if a screen-off
            // event was seen, the controls come back. Otherwise playback is stopped, the player is
            // released and the screen finishes.
            if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED ) {
                if (simpleExoPlayer != null) {
                    if (isScreenLocked) {
                        mIvWaterMark.setVisibility(View.VISIBLE);
                        mPlayerView.setUseController(true);
                    } else {
                        simpleExoPlayer.pause();
                        simpleExoPlayer.release();
                        finish();
                    }
                }
            }else{
                mIvWaterMark.setVisibility(View.VISIBLE);
                mPlayerView.setUseController(true);
            }
            // Cleared on every exit from picture-in-picture, and also in onResume.
            isScreenLocked=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering may throw if a receiver was never registered; any exception is caught so
        // teardown continues.
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
            NetWorkStateReceiver.unRegisterReceiver(this);
            NetWorkStateReceiver.unRegisterObserver(this);
        } catch (Exception e) {
        }

        // Downloaded playback takes its content id from the download bean, for the continue-watch
        // post.
        if (getIntent().getSerializableExtra("downloaded_data") != null) {
            DownloadTaskBean bean = (DownloadTaskBean) getIntent().getSerializableExtra("downloaded_data");
            mContentId = bean.getContentId();
        }
        // Runs before the player is released, because the request reads its position and duration.
        if(!isComplete){
            postLastContinueWatch(true);
        }

        if (simpleExoPlayer != null) {
            //netCore watch movie
            NetcoreEven netcoreEven = new NetcoreEven();
            // Seconds watched = (end or now − start) / 1000. Percent = position × 100 / duration:
            // 1800000 of 3600000 gives 50. The completion flag is 1 when isComplete is set.
            netcoreEven.trackEventContentWatched(getIntent().getStringExtra("content_id"),getIntent().getStringExtra("title"),getIntent().getStringExtra("content_type"),getIntent().getStringExtra("genre"),
                    tracker==null?"":tracker,"MAX",(startTime == 0 ? 0 : (int) (((endTime == 0 ? System.currentTimeMillis() : endTime) - startTime) / 1000)),0,0,(int)(simpleExoPlayer.getCurrentPosition() * 100 / simpleExoPlayer.getDuration()),isComplete?1:0);
        }
        // Release also clears pending progress ticks and releases the cast session.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.release();
            if (mHandler != null){
                mHandler.removeCallbacks(updateProgressAction);
                mHandler = null;
            }
            ChromeCastHelper.getInstance(this).releaseCastSession();
        }
        if (mPauseNativeAdController != null) {
            mPauseNativeAdController.onPlayerReleased();
        }
        isDestroy = true;

        if(mOnwardsSdk!=null){
            mOnwardsSdk.destroy();
            mOnwardsSdk=null;
        }
        // The media session exists only after a notification was shown in onPause.
        if(mediaSession!=null){
            mediaSession.setActive(false);
            mediaSession.release();
        }
        // Cancels by the same tag and id used in createNotificationChannel,
        // onLoadImageResourceReady and updateNotification.
        NotificationManager notificationManager=getSystemService(NotificationManager.class);
        notificationManager.cancel(CHANNEL_ID, Constants.NOTIFICATION_ID);

        if(screenReceiver!=null){
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * @param isForce true 时将状态标记为 exit
     */
    private void postLastContinueWatch(boolean isForce) {
        // Skipped without a player, for trailers, and when the duration is not positive. isForce
        // replaces the computed status with "exit".
        if (simpleExoPlayer != null) {
            if (!mIsTrailer) {
                PostContinueWatchRequest continueWatchRequest = getContinueWatchRequest();
                if (isForce) {
                    continueWatchRequest.setStatus("exit");
                }
                if (simpleExoPlayer.getDuration() > 0L) {
                    mPresenter.postLastContinueWatch(continueWatchRequest);
                }
            }
        }
    }

    /**
     * Uses the cast position when casting. Within 5000 ms of the end counts as "complete":
     * duration 3600000 and position 3596000 give 4000, so "complete". The resume time is sent in
     * whole seconds.
     */
    @Override
    public PostContinueWatchRequest getContinueWatchRequest() {
        long duration = simpleExoPlayer.getDuration();
        long currentPosition = simpleExoPlayer.getCurrentPosition();
        long completeTime = chromeTime ==0?currentPosition:chromeTime;
        String status = (duration - completeTime <= 5000) ? "complete" : "incomplete";
        PostContinueWatchRequest continueWatchRequest = new PostContinueWatchRequest();
        continueWatchRequest.setContentId(mContentId);
        continueWatchRequest.setResumeTime((int) (completeTime / 1000));
        continueWatchRequest.setStatus(status);
        // For downloads, a non-null episode name marks an Episode; streamed content is always sent
        // as Movie.
        if (getIntent().getSerializableExtra("downloaded_data") != null) {
            DownloadTaskBean bean = (DownloadTaskBean) getIntent().getSerializableExtra("downloaded_data");
            if (bean.getEpisodeName() != null) {
                continueWatchRequest.setContentType("Episode");
            } else {
                continueWatchRequest.setContentType("Movie");
            }
        } else {
            continueWatchRequest.setContentType("Movie");
        }
        return continueWatchRequest;
    }

    /**
     * Plays the first result's preview DASH with a DRM manager built on a null callback and a
     * generic user agent. There is no resume seek, midroll session, picture-in-picture or 360p cap
     * here.
     */
    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean result) {
        if (result == null
                || result.getResults().size() == 0
                || result.getResults().get(0).getPreview() == null
                || result.getResults().get(0).getPreview().getDash() == null) {
            finish();
            return;
        }

        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .build();
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "StreamPlayer"));
        DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder().build(null);
        DashMediaSource videoSource =
                new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(unused -> drmSessionManager)
                        .createMediaSource(new MediaItem.Builder().setUri(result.getResults().get(0).getPreview().getDash()).build());

        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(videoSource);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle != null) {
                    if (cues.size() != 0) {
                        mTvSubTitle.setVisibility(View.VISIBLE);
                        mTvSubTitle.setText(cues.get(0).text);
                    } else {
                        mTvSubTitle.setVisibility(View.GONE);
                        mTvSubTitle.setText("");
                    }
                }

            }
        });
    }

    /**
     * Stores the profile for later checks. The cast button shows only for a logged-in, non-trailer
     * session whose cast end time compares as −1 against the current time.
     */
    @Override
    public void setCastingStatus(UserProfileResp bean) {

        this.userProfileResp = bean;
        if (bean==null){//登出
            mediaRouteButton.setVisibility(View.GONE);

        }else if (mIsTrailer) { //试看隐藏投屏按钮
            mediaRouteButton.setVisibility(View.GONE);

        } else { //非试看

            String endTime = bean.hasCastEmdTime();
            if (endTime != null && !TextUtils.isEmpty(endTime)) {

                int resultCompare = TimeUtils.compareCurrentTime(endTime);
                if (resultCompare == -1) {//没过期
                    mediaRouteButton.setVisibility(View.VISIBLE);
                } else {
                    mediaRouteButton.setVisibility(View.GONE);
                }

            } else {
                mediaRouteButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onItemClicker(int pos) {
        // Cast subtitle ids follow the audio ids: with 2 audio entries, subtitle position 1 gives
        // textPos 3, and position 0 gives 2, which means off.
        textPos = pos + audioAdapter.getList().size();
        // Saves the content id under "content" on every selection.
        SPUtils.put("content", mContentId);
        if (pos == 0) {
            //0是关闭字幕
            trackSelector.setParameters(
                    trackSelector.buildUponParameters().setPreferredTextLanguage(null));
            // Turning subtitles off on the receiver keeps only the audio track id.
            if (CastUtils.getMediaTrackList() != null&& ChromeCastHelper.getInstance(this).getCastSession()!= null&& ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient()!= null) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos});
            }
        } else {
            if (CastUtils.getMediaTrackList() != null) {
                if (ChromeCastHelper.getInstance(this).getCastSession()!=null  && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient()!=null){
                    // Sends the audio and subtitle ids together, or only the subtitle id when no
                    // audio was chosen.
                    ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(audioPos != 0 ? new long[]{audioPos, textPos} : new long[]{textPos});
                }
            }
            // Position 0 is "off", so position n maps to group n − 1 at renderer index 2; that
            // group's first format language becomes the preferred text language.
            tracker = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).get(pos - 1).getFormat(0).language;
            trackSelector
                    .setParameters(
                            trackSelector.buildUponParameters().setPreferredTextLanguage(tracker));
            // The player view's own subtitle view is hidden, so text shows only in the separate
            // TextView.
            mPlayerView.getSubtitleView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onLanguageClicker(String language, int pos) {
        // Audio cast ids start at 1: list position 0 gives id 1.
        audioPos = pos + 1;
        SPUtils.put("content", mContentId);

        if (ChromeCastHelper.getInstance(this).getCastSession()!=null  && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient()!=null && CastUtils.getMediaTrackList() != null){
            // A subtitle is active only when textPos is set and is not the off value (the audio
            // list size).
            if (textPos != 0 && textPos != audioAdapter.getList().size()) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos, textPos});
            } else {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos});
            }
        }
        // Locally, audio is chosen by preferred language instead of by track index.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
    }

    /**
     * Playback state captured when the notification was built or updated; onResume reads it. It
     * stays 0 until a notification is shown.
     */
    int state;
    long currentPosition;
    MediaSessionCompat mediaSession;
    PlaybackStateCompat.Builder playbackStateBuilder;
    NotificationCompat.Builder notificationBuilder;
    androidx.media.app.NotificationCompat.MediaStyle style;
    /**
     * Makes the first onPause build the session and channel and later ones only refresh them.
     */
    boolean isShowNotification=false;
    @Override
    protected void onPause() {
        super.onPause();

        // Marks that the app left during a mid-roll, so the ad's end lets onResume restart
        // playback.
        if (mIsMidrollShowing || mPendingMidroll) {
            mMidrollPausedActivityLifecycle = true;
        }

        // On Android O and later, playback keeps its state and a media notification is shown
        // unless the screen is closing or finished. Below O, playback is paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (simpleExoPlayer != null && !isComplete && !isClose){
                showNotification();
            }
        } else {
            if (simpleExoPlayer!=null){
                simpleExoPlayer.setPlayWhenReady(false);
                mIbplay_control.setSelected(true);
            }

        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreenLocked=false;
        if (simpleExoPlayer!=null){
            // A mid-roll that ended while the activity was paused: playback and the loop restart
            // here, and the remaining checks are skipped.
            if (mResumeMidrollPlaybackOnActivityResume) {
                mResumeMidrollPlaybackOnActivityResume = false;
                simpleExoPlayer.setPlayWhenReady(true);
                if (mIbplay_control != null) {
                    mIbplay_control.setSelected(false);
                }
                if (mHandler != null){
                    mHandler.postDelayed(updateProgressAction, 1000);
                }
                return;
            }

            // Without picture-in-picture support, playback always resumes.
            if (!isPictureInPictureSupported(this)) {
                // 不支持画中画，继续播放
                simpleExoPlayer.setPlayWhenReady(true);
                mIbplay_control.setSelected(false);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
                // 没有进入画中画模式，根据通知栏记录的状态设置播放或暂停
                if(state==PlaybackStateCompat.STATE_PLAYING){
                    simpleExoPlayer.setPlayWhenReady(true);
                    if (mIbplay_control != null) {
                        mIbplay_control.setSelected(false);
                    }
                }else if(state==PlaybackStateCompat.STATE_PAUSED){
                    simpleExoPlayer.setPlayWhenReady(false);
                    if (mIbplay_control != null) {
                        mIbplay_control.setSelected(true);
                    }
                }
            }
        }
    }



    @Override
    public void onVisibilityChange(int visibility) {
        // The empty view mirrors the controller: GONE when the controls hide, VISIBLE for any
        // other value.
        if (mEmptyView != null) {
            if (visibility == View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConnected() {
        // Fetches detail again for casting; the result arrives at getCastPlayBack.
        mPresenter.getPlaybackDetail2(mContentId, getIntent().getStringExtra("content_type"));
    }

    @Override
    public void getCastPlayBack(PlayBackDetailBean playBackDetailBean) {
        // Local playback pauses before the cast load. isInit makes the first position update push
        // the chosen tracks.
        if (simpleExoPlayer!=null){
            simpleExoPlayer.setPlayWhenReady(false);
        }
        isInit=true;


        // The cached DASH entry is replaced only when the new detail has a URL; otherwise the
        // earlier one is cast.
        if (playBackDetailBean != null
                && playBackDetailBean.getMedia() != null
                && playBackDetailBean.getMedia().getDash()!=null &&playBackDetailBean.getMedia().getDash().getUrl()!=null){
            dashBean = playBackDetailBean.getMedia().getDash();
        }

        CastSession castSession = CastUtils.createCastSession(getApplicationContext());
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        // Casting starts at the local position, or at 0 without a player.
        long currentPosition = simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
        CastUtils.startCast(castSession, title,image, dashBean, currentPosition);
    }

    @Override
    public void onDisconnected() {
        isInit=true;

        // Resumes locally at the last cast position only when a cast position was recorded; then
        // chromeTime returns to 0 and the local progress loop restarts.
        if (simpleExoPlayer!=null && chromeTime !=0){
            //设置播放位置
            simpleExoPlayer.seekTo(chromeTime);
            //开始播放
            simpleExoPlayer.setPlayWhenReady(true);
            //继续播放按钮刷新
            if (mIbplay_control != null){
                mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
            }
            //清空投屏进度
            chromeTime =0L;

            //播放进度刷新
            if (mHandler != null){
                mHandler.postDelayed(updateProgressAction, 1000);
            }

        }





    }

    @Override
    public void onUpdated(long chromeTime) {
        // Cast updates stop the local progress loop; onDisconnected restarts it.
        if (mHandler != null){
            mHandler.removeCallbacks(updateProgressAction);
        }
        if (chromeTime!=0 && mTvCurrentTime != null) {
            // On the first non-zero update after connecting, the audio and subtitle choices are
            // applied: both ids, subtitle only, audio only, or nothing when neither was chosen.
            if (isInit){
                isInit=false;
                if (textPos != 0 && textPos != audioAdapter.getList().size()) {
                    if(audioPos==0){
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{textPos});
                    }else {
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos, textPos});
                    }
                } else {
                    if(audioPos!=0){
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos});
                    }
                }

            }


            mTvCurrentTime.setText(TimeUtils.stringForTime((int) chromeTime));
            mTvCurrentTime.setVisibility(View.VISIBLE);
            // Stored so the seek buttons, setStatus and the continue-watch request use the cast
            // position.
            this.chromeTime = chromeTime;
        }
    }


    @Override
    public void onMobileConnect() {
        // With the wifi-only setting, a dialog opens whose button does nothing, and local playback
        // pauses. Otherwise the smart-network dialog takes priority, and the cellular warning
        // shows only when that dialog was not shown.
        if (PlayOptionUtils.isWifiOnly()) {

            MessageDialogFragment.build(getString(R.string.wifi_only_setting), v -> {

            }).show(getSupportFragmentManager(), TAG);
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
                mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
            }

        } else if (!showNoSmartNetworkDialog() && PlayOptionUtils.isCellularWarning()) {
            showMessage(getString(R.string.on_a_cellular_network));
        }
    }

    @Override
    public void onWifiConnect() {
        // On Wi-Fi, only the smart-network rule applies.
        showNoSmartNetworkDialog();
    }


    /**
     * Skipped for downloads, trailers, free content, a missing profile, or when the profile check
     * returns false. Otherwise it shows a go-back dialog, pauses, and returns true.
     */
    private boolean showNoSmartNetworkDialog(){
        if (getIntent().getSerializableExtra("downloaded_data") != null
                || mIsTrailer
                || getIntent().getBooleanExtra("free", false)
                || userProfileResp == null
                || !userProfileResp.hasMaxSmartSubscriptionAndNoSmartNetwork(this)) {
            return false;
        }

        MessageDialogFragment.build(getString(R.string.not_smart_netword_content),getString(R.string.not_smart_netword_title), getString(R.string.go_back), v -> {
            onBackPressed();
            isClose = true;
        }).show(getSupportFragmentManager(), TAG);

        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
        }

        return true;
    }
    /**
     * Used both as the notification channel id and as the notification tag.
     */
    private static final String CHANNEL_ID = "media_channel_viva";
    /**
     * Builds the session and channel on the first call and only refreshes the state later.
     */
    private void showNotification() {
        if(!isShowNotification){
            initMedia();
            createNotificationChannel();
            isShowNotification=true;
        }else{
            updateNotification();
        }

    }
    /**
     * Creates a minimum-importance channel on Android O and later, then posts. It must run after
     * initMedia, which builds notificationBuilder.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "媒体播放通知";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.notify(CHANNEL_ID, Constants.NOTIFICATION_ID, notificationBuilder.build());
    }
    /**
     * Kept so a later image load can add album art and publish the metadata again.
     */
    MediaMetadataCompat.Builder metadataCompat;
    /**
     * Builds or reuses the session, state builder and media style, then publishes the state,
     * metadata and callbacks. Play/pause and play are the only advertised actions.
     */
    protected void initMedia(){
        if(mediaSession==null){
            mediaSession = new MediaSessionCompat(this, "MoviePlayerActivity");
        }
        if(playbackStateBuilder==null){
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }
        if(style==null){
            style = new androidx.media.app.NotificationCompat.MediaStyle();
        }
        // Captured here and read again by onResume to decide whether to play or pause.
        state = simpleExoPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        currentPosition = simpleExoPlayer.getCurrentPosition();

        playbackStateBuilder.setState(state, currentPosition, 1.0F);
        //当前播放状态
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        //媒体元数据
        metadataCompat = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getIntent().getStringExtra("title"))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getIntent().getStringExtra("title"))
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_portrait_new))
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_landscape))
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, simpleExoPlayer.getDuration());
        mediaSession.setMetadata(metadataCompat.build());
        mediaSession.setCallback(new MySessionCallback());
        mediaSession.setActive(true);
        style.setMediaSession(mediaSession.getSessionToken());
        style.setShowActionsInCompactView(0);

        //点击通知回到当前界面
        Intent intent = getIntent();
        // Reuses the launch intent with SINGLE_TOP, so tapping the notification returns to this
        // activity when it is on top instead of starting a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.icon_watermark, 1000)
                        .setColor(getColor(R.color.colorBlack))
                        .setColorized(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_portrait_new))
                        .setContentIntent(pendingIntent)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setStyle(style);
        // Loads the image URL in the background; onLoadImageResourceReady publishes it as album
        // art.
        if(getIntent().getStringExtra("imageUrl")!=null){
            GlideUtils.loadNetworkImageToMetadata(getApplicationContext(), getIntent().getStringExtra("imageUrl"), this);
        }
        // A bitmap loaded by an earlier call is applied to the new metadata builder straight away.
        if(largeIconBitmap!=null){
            metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIconBitmap);
        }

    }

    /**
     * Last loaded album art, kept across rebuilds of the notification.
     */
    Bitmap largeIconBitmap;
    @Override
    public void onLoadImageResourceReady(Bitmap bitmap) {
        if(bitmap!=null){
            largeIconBitmap=bitmap;
            if (mediaSession != null && playbackStateBuilder != null && notificationBuilder != null) {
                metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                mediaSession.setMetadata(metadataCompat.build());
                mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1.0F).build());
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.notify(CHANNEL_ID, Constants.NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }

    private void loadNetworkImageToMetadata(String imgUrl ){
        //开启异步线程请求网络
        new Thread(){
            @Override
            public void run() {
                //请求网络
                InputStream inputStream = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(imgUrl);
                    httpURLConnection = (HttpURLConnection) url
                            .openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    largeIconBitmap = BitmapFactory.decodeStream(inputStream);

                    if (largeIconBitmap != null && mediaSession != null && playbackStateBuilder != null && notificationBuilder != null) {
                        metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIconBitmap
                        );
                        mediaSession.setMetadata(metadataCompat.build());
                        mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1.0F).build());
                        NotificationManager notificationManager = getSystemService(NotificationManager.class);
                        notificationManager.notify(CHANNEL_ID, Constants.NOTIFICATION_ID, notificationBuilder.build());
                    }


                } catch (IOException e) {
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }


            }
        }.start();
    }

    /**
     * Refreshes the session state and posts again under the same tag and id; it does nothing
     * without a player.
     */
    private void updateNotification() {
        if (simpleExoPlayer != null){
            state = simpleExoPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING:PlaybackStateCompat.STATE_PAUSED;
            currentPosition = simpleExoPlayer.getCurrentPosition();
            mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1.0F).build());
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.notify(CHANNEL_ID, Constants.NOTIFICATION_ID, notificationBuilder.build());

        }

    }

    /**
     * Media-session play and pause act on the local player and refresh the notification.
     */
    public class MySessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // Handle play action
            if(simpleExoPlayer!=null){
                simpleExoPlayer.play();
            }
            updateNotification();
        }

        @Override
        public void onPause() {
            // Handle pause action
            if(simpleExoPlayer!=null){
                simpleExoPlayer.pause();
            }
            updateNotification();
        }

    }
    /**
     * Registered once in onStart and unregistered in onDestroy. A screen-off event sets
     * isScreenLocked, which tells onPictureInPictureModeChanged that picture-in-picture ended
     * because of the screen.
     */
    private BroadcastReceiver screenReceiver;
    private boolean isScreenLocked=false;

    @Override
    protected void onStart() {
        super.onStart();
        // Created only once, so repeated onStart calls do not register it again.
        if(screenReceiver==null){
            // 动态注册广播接收器来监听屏幕锁定事件
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        // 屏幕锁定时执行的操作
                        isScreenLocked=true;
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

            registerReceiver(screenReceiver, filter);
        }

    }
    /**
     * On Android O and later with a player, when the helper reports this screen in the foreground
     * and playback is on: it enters picture-in-picture when supported, unless on a TV, otherwise
     * it pauses. It also pauses when the helper reports the screen not in the foreground.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && simpleExoPlayer!=null) {
            if(ScreenUtils.isForeground(this,TAG)){
                if (simpleExoPlayer.getPlayWhenReady()) {
                    if (isPictureInPictureSupported(this)) {
                        if (!isTVDevice(this)) {
                            boolean is = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
                            if (is) {
                                enterPictureInPictureMode();
                            }
                        }
                    }else{
                        simpleExoPlayer.setPlayWhenReady(false);
                        if (mIbplay_control != null){
                            mIbplay_control.setSelected(true);
                        }
                    }
                }
            }else{
                simpleExoPlayer.setPlayWhenReady(false);
                if (mIbplay_control != null){
                    mIbplay_control.setSelected(true);
                }

            }
        }
    }


}
