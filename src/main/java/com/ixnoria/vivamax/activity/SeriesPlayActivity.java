package com.ixnoria.vivamax.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.app.TaskStackBuilder;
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
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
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
import com.google.android.exoplayer2.source.MediaSource;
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
import com.ixnoria.vivamax.adapter.PlayerEpisodeAdapter;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.pangle.PanglePlayerPauseNativeAdsUtils;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.broadcast.NetWorkStateReceiver;
import com.ixnoria.vivamax.cast.CastUtils;
import com.ixnoria.vivamax.cast.ChromeCastHelper;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.Constants;
import com.ixnoria.vivamax.dialog.AvodUpgradeDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.EpisodeListDialogFragment;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.PlayerAdsDialog;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnCastCallback;
import com.ixnoria.vivamax.model.SeekBarThumbnailModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.onwardssdk.manager.OnwardsSdk;
import com.ixnoria.vivamax.presenter.PlayerPresenter;
import com.ixnoria.vivamax.utils.AvodEntitlement;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.EpisodeUtils;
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

/**
 * Acts as the view for PlayerPresenter and as the receiver of callbacks from the episode list
 * dialog, both audio/subtitle adapters, the ExoPlayer controller's visibility changes, cast
 * connection and progress events, network changes and image loading, so most state below is shared
 * between these entry points.
 */
public class SeriesPlayActivity extends BaseActivity<PlayerPresenter> implements IPlayerView, View.OnClickListener,
        PlayerEpisodeAdapter.onItemClickListener, AudioAndSubtitleAdapter.OnItemClickListener,
        PlayerControlView.VisibilityListener, OnCastCallback, NetWorkStateReceiver.NetStateChangeObserver,
        GlideUtils.LoadImageResourceReady {

    //视频播放进度
    long currentPosition;
    //视频播放状态
    int state;
    /**
     * Episode detail text and landscape image URL last pushed to the media notification;
     * showNotification compares contenText with the current episode to decide whether the
     * notification needs new metadata and artwork.
     */
    String imageUrl, contenText;
    /**
     * 水印
     */
    @BindView(R.id.iv_watermark)
    ImageView mIvWaterMark;
    /**
     * 选择声音字幕按钮
     */
    @BindView(R.id.audio_subtitle)
    TextView mTvSelectAudio;
    /**
     * 选择声音字幕返回按钮
     */
    @BindView(R.id.back_with_audio)
    ConstraintLayout mLayoutCloseAudio;
    /**
     * 居中播放按钮
     */
    @BindView(R.id.ib_start)
    ImageButton mIbplay_control;
    /**
     * 快进
     */
    @BindView(R.id.ib_forward_10)
    ImageButton mIbforward_10;
    /**
     * 后退
     */
    @BindView(R.id.ib_back_10)
    ImageButton mIbback_10;
    /**
     * 返回按钮
     */
    @BindView(R.id.back_layout)
    ConstraintLayout mIbBack;
    /**
     * 选集列表按钮
     */
    @BindView(R.id.episodes_list)
    TextView mTvEpisodeList;
    /**
     * 下一集按钮
     */
    @BindView(R.id.next_episodes)
    TextView mTvNextEpisode;
    /**
     * Container for the scrub preview; it is shown in onScrubStart, hidden in onScrubStop, and the
     * thumbnail inside it is moved horizontally by changing the left margin held in
     * mSeekBarThumbnailLayoutParams.
     */
    @BindView(R.id.seekbar_thumbnail_layout)
    ConstraintLayout mSeekBarThumbnailLayout;
    /**
     * SeekBar滑动时选择位置对应缩略图
     */
    @BindView(R.id.seekbar_thumbnail)
    ImageView mSeekBarThumbnailView;
    /**
     * Cached once in initView and mutated on every scrub event, so the thumbnail's margin changes
     * without allocating new layout params.
     */
    private ConstraintLayout.LayoutParams mSeekBarThumbnailLayoutParams;
    /**
     * Stream URL of the current online episode; getPlayBack and getContinueWatch overwrite it with
     * the DASH URL and take its fifth path segment as imagePath.
     */
    private String url;
    /**
     * 进度条
     */
    @BindView(R.id.progressBar)
    DefaultTimeBar mTimeBar;
    /**
     * 播放器
     */
    @BindView(R.id.video_view)
    PlayerView mPlayerView;
    /**
     * 显示声音选择的Layout
     */
    @BindView(R.id.constaint_audio)
    ConstraintLayout mLayoutSelectAudio;
    /**
     * 声音列表Recyclerview
     */
    @BindView(R.id.rv_audio)
    RecyclerView mRvAudio;
    /**
     * 字幕列表Recyclerview
     */
    @BindView(R.id.rv_subtitle)
    RecyclerView mRvSubtitle;
    /**
     * 字幕TextView
     */
    @BindView(R.id.tv_subtitle)
    TextView mTvSubTitle;
    /**
     * 集数标题
     */
    @BindView(R.id.title)
    TextView mMovieTitle;
    /**
     * 播放器当前播放进度
     */
    @BindView(R.id.current_time)
    TextView mTvCurrentTime;
    /**
     * 当前正在播放视频的长度。
     */
    @BindView(R.id.duration_time)
    TextView mTvDurationTime;
    /**
     * 点击拖动进度条时显示的进度值
     */
    @BindView(R.id.exo_position_seekbar)
    TextView mTvSeekBarTime;
    /**
     * 下一集背景图
     */
    @BindView(R.id.iv_episode_image)
    ImageView mIvEpisode;
    /**
     * 下一集标题
     */
    @BindView(R.id.tv_episode_title)
    TextView mTvEpisodeTitle;
    /**
     * 下一集弹窗倒计时
     */
    @BindView(R.id.second)
    TextView mTvSecond;
    /**
     * Countdown panel used while casting: showNextEpisodeDialog shows it with the next episode's
     * image and remaining seconds, and nextEpisode() hides it before loading another episode.
     */
    @BindView(R.id.constrain_layout)
    ConstraintLayout mLayoutSecond;
    /**
     * Visibility is decided by setCastingStatus from the user's subscription, except for plus
     * content, which forces it visible.
     */
    @BindView(R.id.btn_route)
    MediaRouteButton mediaRouteButton;

    /**
     * Follows the controller's visibility in onVisibilityChange: gone when the controller is gone,
     * visible otherwise.
     */
    @BindView(R.id.empty_view)
    View mEmptyView;

    /**
     * Skip Intro button, shown only while the playback position lies inside the intro credit
     * range.
     */
    @BindView(R.id.skip_intro)
    TextView mSkipIntro;
    /**
     * End-credit action row; it is shown inside the end-credit range when a next playable episode
     * exists and the user has not chosen to watch the credits.
     */
    @BindView(R.id.credits_actions)
    LinearLayout mCreditsActions;
    @BindView(R.id.watch_credits)
    TextView mWatchCredits;
    /**
     * Clickable next-episode action; mNextEpisodeFill below sits inside it and its width grows
     * with the auto-next countdown from 0 to the full width of this view.
     */
    @BindView(R.id.next_episode_context)
    View mNextEpisodeContext;
    @BindView(R.id.next_episode_fill)
    View mNextEpisodeFill;

    /**
     * Created anew for every player instance; audio and subtitle choices, and the 360p cap in
     * limit360p, are applied through its parameters.
     */
    private DefaultTrackSelector trackSelector;
    private String imagePath;

    /**
     * Loaded from SPUtils in initData or supplied later through setCastingStatus; it decides the
     * cast button, the 360p cap and the smart-network dialog.
     */
    private UserProfileResp userProfileResp;
    /**
     * Receiver for the picture-in-picture remote actions; registerBroadCast unregisters the
     * previous one before registering a new one, and onDestroy unregisters the last.
     */
    private BroadcastReceiver broadcastReceiver;
    private AudioAndSubtitleAdapter subtitleAdapter;

    /**
     * Source label sent with watch analytics; it starts as the "from" intent extra and is
     * overwritten with "Player_nextEpisode", "Player_episodeSelector" or "Player_autoNextEpisode"
     * when playback moves on.
     */
    private String from;
    /**
     * mComingBean is the series bean from the intent and is kept as the source; mBean is the flat
     * episode list rebuilt from it by EpisodeUtils.getEpisodeList, and position indexes
     * mBean.getResults().
     */
    private DetailSeriesBean mBean;
    private DetailSeriesBean mComingBean;
    private ProfileBean mProfileBean;
    /**
     * Episode index within the selected season, clamped to at least 0 in initData and set to
     * episode number minus one in nextEpisode(int); the episode list dialog uses it to mark the
     * current item.
     */
    private int fragmentPos = 0;

    /**
     * 默认首集position
     */
    private int position = 0;
    private int seasonNumber = 0;
    /**
     * ContentId 记录
     */
    private String mContentId;
    /**
     * Used as the fragment tag for the dialogs shown here and as the argument to postPlayerState.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final String tracker = null;
    /**
     * 是否正在关闭播放器
     **/
    private boolean isClose;
    /**
     * 播放状态
     **/
    private boolean playerState;

    /**
     * Null before the first stream or download is prepared and again after releasePlayer, which is
     * why almost every handler checks it first.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * 投屏播放的时间
     */
    private long chromeTime = 0;
    /**
     * Audio track list; its size also offsets subtitle indexes in textPos.
     */
    private AudioAndSubtitleAdapter audioAdapter;
    /**
     * audioPos is the clicked audio row plus one, so 0 means no audio choice was made; textPos is
     * the clicked subtitle row plus the audio list size. With two audio rows, subtitle row 1 gives
     * textPos 3. Both values are sent to the cast receiver as active track ids.
     */
    private int audioPos = 0;
    private int textPos = 0;

    /**
     * Last DASH description known to have a URL; getCastPlayBack sends it to the cast session.
     */
    private PlayBackDetailBean.MediaBean.DashBean dashBean;
    private PlayBackDetailBean playBackDetailBean;
    /**
     * True until the first non-zero cast progress update applies the chosen audio and subtitle
     * tracks to the receiver; reset to true whenever a cast starts or disconnects.
     */
    private boolean isInit = true;
    /**
     * Download
     */
    private boolean isDownload;
    /**
     * The download URL and title the activity was launched with; nextEpisode() replays this
     * download when the selected episode's title equals downloadTitle.
     */
    private String downloadURL;
    private String downloadTitle;
    private String currentTitle;

    /**
     * Limits the Wi-Fi-only and cellular warnings in initData to the first entry.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Wall-clock start of the first READY and the moment of leaving, used in onDestroy to report
     * the watch duration in seconds.
     */
    private long startTime;
    private long endTime;

    protected boolean isDestroy;
    private OnwardsSdk mOnwardsSdk;

    TaskStackBuilder stackBuilder;
    NotificationCompat.Builder notificationBuilder;
    PendingIntent pendingIntent;
    MediaMetadataCompat.Builder metadataCompat;
    PlaybackStateCompat.Builder playbackStateBuilder;
    androidx.media.app.NotificationCompat.MediaStyle style;
    /**
     * Screen-off receiver registered once in onStart; it sets isScreenLocked, which the
     * picture-in-picture exit logic reads.
     */
    private BroadcastReceiver screenReceiver;
    MediaSessionCompat mediaSession;
    Bitmap largeIconBitmap;
    /**
     * False until the first background pause builds the media session and posts the notification;
     * afterwards showNotification only updates that notification.
     */
    boolean isShowNotification;

    @Override
    protected PlayerPresenter initPresenter() {
        return new PlayerPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Full screen plus FLAG_SECURE, which makes Android treat the window as secure and keep
        // its content out of screenshots and non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        hideNavigarionBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The layout params must be captured after views are bound, because the scrub listener set
        // up in initEvent changes their margins in place.
        mSeekBarThumbnailLayoutParams = (ConstraintLayout.LayoutParams) mSeekBarThumbnailView.getLayoutParams();
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
        // Registers this activity for cast connect and disconnect callbacks, which switch playback
        // between the local player and the receiver.
        ChromeCastHelper.getInstance(this).setOnConnectListener(this);
    }

    @Override
    protected void initData() {
        // Reads the launch extras and profile, resolves which episode to play, reports a
        // first-click event and then starts one of three paths: local download playback, a preroll
        // ad dialog, or a presenter request for playback data.
        from = getIntent().getStringExtra("from");
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");

        userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        // Without a cached profile the presenter fetches it; with one, the cast button rule is
        // applied right away.
        if (userProfileResp == null) {
            mPresenter.getProfile();
        } else {
            setCastingStatus(userProfileResp);
        }

        //Init-Data
        if (getIntent() != null) {
            playBackDetailBean = (PlayBackDetailBean) getIntent().getSerializableExtra("PlayBackDetailBean");
            downloadTitle = getIntent().getStringExtra("title");
            currentTitle = downloadTitle;
            mMovieTitle.setText(downloadTitle);
            fragmentPos = getIntent().getIntExtra("position", 0);
            // Clamps a negative "position" extra to the first episode of the season.
            fragmentPos = Math.max(fragmentPos, 0);
            seasonNumber = getIntent().getIntExtra("season_number", 0);
            mComingBean = (DetailSeriesBean) getIntent().getSerializableExtra("bean");
            mBean = EpisodeUtils.getEpisodeList(mComingBean);
            // Converts the season number and in-season index into an index into the flat episode
            // list held by mBean.
            position = EpisodeUtils.getNumberList(mBean, seasonNumber, fragmentPos);
            // A blocked episode shows the upgrade dialog and stops here, so no analytics, network
            // receiver or playback is set up for it.
            if (showAvodUpgradeIfCurrentEpisodeBlocked()) {
                return;
            }
            // Content id and titles come from the current episode, while sub-type, director and
            // cast are read from the first entry of the list.
            new GtmData().reportGTMCustomFirstClick(mBean.getResults().get(position).getContentId(),
                    "TVSeries", getIntent().getStringExtra("genre"), "",
                    mBean.getResults().get(position).getSeriesTitle(), mBean.getResults().get(position).getEpisodeTitleDetail(),
                    getIntent().getFloatExtra("ratings", 0) + "", GtmData.getSubType(mBean.getResults().get(0)),
                    GtmData.getDirectorOrCast(mBean.getResults().get(0).getDirector()),
                    GtmData.getDirectorOrCast(mBean.getResults().get(0).getCast()),
                    getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_campaign"));

            // On a non-Wi-Fi network at first entry, the Wi-Fi-only setting shows a dialog whose
            // button finishes the activity, and returns before any playback starts; otherwise the
            // cellular warning may be shown as a message.
            if (!NetworkUtil.isWifi(this)) {
                if (mIsFirstEnter) {
                    mIsFirstEnter = false;
                    if (PlayOptionUtils.isWifiOnly()) {
                        MessageDialogFragment.build(getString(R.string.wifi_only_setting), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show(getSupportFragmentManager(), TAG);
                        return;
                    }
                    if (PlayOptionUtils.isCellularWarning()) {
                        showMessage(getString(R.string.on_a_cellular_network));
                    }
                }
            }

            //Net
            NetWorkStateReceiver.registerReceiver(this);
            NetWorkStateReceiver.registerReceiver(this);
            // Registers for network changes so onMobileConnect and onWifiConnect can react during
            // playback.
            isDownload = getIntent().getBooleanExtra("isDownload", false);

            // Downloaded episodes play straight from local storage with no ads or playback
            // request.
            if (isDownload) {
                url = getIntent().getStringExtra("url");
                downloadURL = url;
                playDownloadItem(downloadURL);
                new GtmData().reportWatchDownload(mBean.getResults().get(position).getContentId(),
                        "TVSeries", GtmData.getSubType(mBean.getResults().get(position)),
                        mBean.getResults().get(position).getGenre(), "",
                        mBean.getResults().get(position).getSeriesTitle(),
                        mBean.getResults().get(position).getEpisodeTitleDetail(),
                        mBean.getResults().get(position).getRatings() + "");

            } else {
                // Online playback: a preroll dialog when ads apply; otherwise, if the intent
                // already carries a bean with a DASH URL, only the resume position is requested
                // and getContinueWatch reuses that bean; else the full playback detail is
                // requested.
                if (shouldRequestSeriesPrerollAds()) {
                    loadAd(null);
                } else if (playBackDetailBean != null && playBackDetailBean.getMedia() != null
                        && playBackDetailBean.getMedia().getDash() != null
                        && playBackDetailBean.getMedia().getDash().getUrl() != null) {
                    mPresenter.getContinueWatch(getIntent().getStringExtra("content_id"), getIntent().getStringExtra("content_type"));
                } else {
                    mPresenter.getPlaybackDetail(getIntent().getStringExtra("content_id"), getIntent().getStringExtra("content_type"));
                }
            }
        }

        // The episode list button is shown here, while the next button is hidden when the current
        // episode is the last in the list.
        mTvEpisodeList.setVisibility(View.VISIBLE);
        showNextEpisode(position);

        audioAdapter = new AudioAndSubtitleAdapter(this, "audio");
        audioAdapter.setListener(this);
        mRvAudio.setLayoutManager(new LinearLayoutManager(this));
        mRvAudio.setAdapter(audioAdapter);

        subtitleAdapter = new AudioAndSubtitleAdapter(this, "subtitle");
        subtitleAdapter.setListener(this);
        mRvSubtitle.setLayoutManager(new LinearLayoutManager(this));
        mRvSubtitle.setAdapter(subtitleAdapter);

        // Attached last, after the adapters are set up; the controller asks for content through
        // the providers when it needs them.
        initPauseNativeAdController();
    }

    /**
     * Cue seconds for which a midroll ad was triggered in this session; canAttemptMidrollCue
     * refuses them, and rearmFailedCuePointsAfterBackwardSeek removes the ones that were never
     * displayed once the user seeks back before them.
     */
    private final Set<Integer> mAttemptedMidrollCuePoints = new HashSet<>();
    /**
     * Cue seconds whose ad was actually shown, added by the dialog's display callback; they are
     * not re-armed by backward seeks and are cleared only when a new midroll session starts.
     */
    private final Set<Integer> mDisplayedMidrollCuePoints = new HashSet<>();
    /**
     * Position in seconds where the session began (the resume time or 0); default interval cue
     * points are counted from here.
     */
    private int mMidrollSessionStartSecond;
    /**
     * Last sampled playback second; -1 means no sample yet, and crossings are detected by
     * comparing the new second with this one.
     */
    private int mLastMidrollPositionSecond = -1;
    /**
     * Set when a session starts past second 0, so the seek to the resume point and the samples
     * before reaching it are not treated as crossing cue points.
     */
    private boolean mIsInitialMidrollPositionPending;
    /**
     * Both flags are set together in triggerMidroll and cleared together in
     * clearMidrollStateIfNeeded; while either is set, updateProgress stops rescheduling itself and
     * canTriggerMidroll refuses.
     */
    private boolean mIsMidrollShowing;
    private boolean mPendingMidroll;
    /**
     * Set by onPause when the activity is paused during a midroll; resumePlaybackAfterMidroll
     * copies it into the next flag so onResume restarts playback.
     */
    private boolean mMidrollPausedActivityLifecycle;
    private boolean mResumeMidrollPlaybackOnActivityResume;

    /**
     * Placement indexes cycle through 1 to 6, so the seventh cue point reuses placement 1.
     */
    private static final int MIDROLL_PLACEMENT_COUNT = 6;
    private static final String SERIES_MIDROLL_PLACEMENT_PREFIX = "series_midroll";
    /**
     * Length of the auto-next countdown animation that fills the next-episode button before moving
     * on.
     */
    private static final long AUTO_NEXT_COUNTDOWN_MS = 7000;
    /**
     * Bottom margins in dp for the Skip Intro and credits actions: 124 while the player controller
     * is visible so they clear the controls, 70 otherwise.
     */
    private static final int EPISODE_ACTION_BOTTOM_MARGIN_DP = 70;
    private static final int EPISODE_ACTION_CONTROLLER_BOTTOM_MARGIN_DP = 124;

    /**
     * Position-triggered player messages that show or hide the Skip Intro button and the credits
     * actions; cancelEpisodeContextMessages cancels and clears all four.
     */
    private PlayerMessage mIntroShowMessage;
    private PlayerMessage mIntroHideMessage;
    private PlayerMessage mCreditsStartMessage;
    private PlayerMessage mCreditsEndMessage;
    /**
     * The player instance for which the credit messages were last scheduled; a non-clearing call
     * to configureEpisodeContextMessages does nothing while this equals simpleExoPlayer, so
     * repeated READY events do not reschedule.
     */
    private SimpleExoPlayer mContextConfiguredPlayer;
    private CreditRange mOpenCreditRange;
    private CreditRange mEndCreditRange;
    /**
     * Set when the user taps Watch Credits; it keeps the credits actions and the auto-next hidden
     * until a seek lands before the end-credit range.
     */
    private boolean mCreditsDismissed;
    private boolean mIsPlayerControllerVisible;
    /**
     * Raised around ValueAnimator.cancel(), because cancelling an Animator also calls
     * onAnimationEnd, and the end listener must not start the next episode in that case.
     */
    private boolean mCancellingNextEpisodeCountdown;
    private ValueAnimator mNextEpisodeCountdown;
    private PanglePlayerPauseNativeAdsUtils.PauseNativeAdController mPauseNativeAdController;

    /**
     * Immutable millisecond range from inMs up to, but excluding, outMs, used for both the intro
     * and the end credits.
     */
    private static final class CreditRange {
        final long inMs;
        final long outMs;

        private CreditRange(long inMs, long outMs) {
            this.inMs = inMs;
            this.outMs = outMs;
        }

        /**
         * Returns null unless the duration is positive, the start is valid, the end is after the
         * start and within the duration. For "00:01:30" to "00:02:00" and a 1,500,000 ms duration
         * the range is 90,000 to 120,000 ms; an end beyond the duration gives null and no buttons.
         */
        static CreditRange forIntro(String introInTime, String introOutTime, long durationMs) {
            long inMs = parseCreditTimestampMs(introInTime);
            long outMs = parseCreditTimestampMs(introOutTime);
            if (durationMs <= 0 || inMs < 0 || outMs <= inMs || outMs > durationMs) {
                return null;
            }
            return new CreditRange(inMs, outMs);
        }
    }

    /**
     * A cue second paired with the ad placement index (1 to MIDROLL_PLACEMENT_COUNT) used to build
     * the midroll dialog.
     */
    private static class MidrollCue {
        private final int cuePoint;
        private final int placementIndex;

        private MidrollCue(int cuePoint, int placementIndex) {
            this.cuePoint = cuePoint;
            this.placementIndex = placementIndex;
        }
    }

    /**
     * The controller gets lazy providers instead of values, so it reads the current episode and
     * the plus flag at the time it needs them, and it receives the watermark view.
     */
    private void initPauseNativeAdController() {
        if (mPlayerView == null) {
            return;
        }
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
                        return getIntent() != null && getIntent().getBooleanExtra("isplus", false);
                    }
                },
                mIvWaterMark
        );
    }

    /**
     * Returns null for downloaded playback or an index outside the list; otherwise a minimal
     * episode bean carrying only the type and the free flag of the current episode.
     */
    private ContentBean buildPauseAdContent() {
        if (isDownload || mBean == null || mBean.getResults() == null || mBean.getResults().isEmpty()
                || position < 0 || position >= mBean.getResults().size()) {
            return null;
        }
        DetailSeriesBean.ResultsBean resultsBean = mBean.getResults().get(position);
        ContentBean contentBean = new ContentBean();
        contentBean.setContentType("episode");
        contentBean.setFree(resultsBean.isFree());
        return contentBean;
    }

    private void hideWatermarkForAdsDialog() {
        if (mIvWaterMark != null) {
            mIvWaterMark.setVisibility(View.GONE);
        }
    }

    /**
     * The watermark comes back only when a player exists and the player view is visible with its
     * controller enabled; the controller is disabled in picture-in-picture, so the watermark stays
     * hidden there.
     */
    private void restoreWatermarkAfterAdsDialog() {
        if (mIvWaterMark == null) {
            return;
        }
        if (simpleExoPlayer == null) {
            mIvWaterMark.setVisibility(View.GONE);
        } else {
            boolean isPlaying = mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE && mPlayerView.getUseController();
            if (isPlaying) {
                mIvWaterMark.setVisibility(View.VISIBLE);
            } else {
                mIvWaterMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips ads and requests playback detail directly when consent information exists and either
     * ads may not be requested or the device is a TV; when consent information is null the preroll
     * dialog is shown. A null contentId falls back to the "content_id" extra.
     */
    private void loadAd(String contentId) {
        if (UMPUtil.getConsentInformation() != null && (!UMPUtil.getConsentInformation().canRequestAds() ||
                isTVDevice(this))) {
            mPresenter.getPlaybackDetail(contentId == null ? getIntent().getStringExtra("content_id") : contentId, getIntent().getStringExtra("content_type"));
        } else {
            PlayerAdsDialog playerAdsDialog = PlayerAdsDialog.buildPrerollSequence(
                    resolveSeriesPrerollPlacementPrefix(), new PlayerAdsDialog.ProAdsListener() {
                        @Override
                        public void endOfProAds(int adsTime, boolean isUserClose) {
                            // The ad sequence can end after the activity is gone, so nothing is
                            // touched once it is destroyed.
                            if (isDestroyed()) {
                                return;
                            }
                            if (mPlayerView != null) {
                                mPlayerView.setVisibility(View.VISIBLE);
                            }
                            restoreWatermarkAfterAdsDialog();
                            hideNavigarionBar();
                            // No player yet means first load or a load after releasePlayer, so
                            // playback detail is fetched; an existing player is resumed and the
                            // progress loop restarted one second later.
                            if (simpleExoPlayer == null) {
                                mPresenter.getPlaybackDetail(contentId == null ? getIntent().getStringExtra("content_id") :
                                        contentId, getIntent().getStringExtra("content_type"));
                            } else {
                                simpleExoPlayer.setPlayWhenReady(true);
                                if (mIbplay_control != null) {
                                    mIbplay_control.setSelected(false);
                                }
                                if (mHandler != null) {
                                    mHandler.postDelayed(updateProgressAction, 1000);
                                }

                            }
                        }
                    });
            // The player view and watermark are hidden while the ad dialog covers the screen and
            // restored in endOfProAds.
            mPlayerView.setVisibility(View.GONE);
            hideWatermarkForAdsDialog();
            playerAdsDialog.show(getSupportFragmentManager(), "");
        }
    }

    private boolean shouldRequestSeriesPrerollAds() {
        // Ads are requested unless the user has no-ads or the content is plus content.
        return !SPUtils.noAds() && !getIntent().getBooleanExtra("isplus", false);
    }

    /**
     * Free episodes use the "pre_free_content" preroll placement; paid episodes, or an index
     * outside the list, use "pre_paid_content".
     */
    private String resolveSeriesPrerollPlacementPrefix() {
        if (mBean != null && mBean.getResults() != null && position >= 0 && position < mBean.getResults().size()) {
            DetailSeriesBean.ResultsBean result = mBean.getResults().get(position);
            if (result.isFree()) {
                return "pre_free_content";
            }
        }
        return "pre_paid_content";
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
        mSkipIntro.setOnClickListener(this);
        mWatchCredits.setOnClickListener(this);
        mNextEpisodeContext.setOnClickListener(this);
        mTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {

                // Scrub previews run only when the presenter reports valid preview data;
                // setStatus(false) hides the other controls while dragging.
                if (mPresenter.getVaild()) {
                    setStatus(false);
                    // The thumbnail's left margin tracks the scrub fraction: with a 1000 px bar,
                    // position 300,000 of 1,200,000 ms (0.25) and a 160 px thumbnail, margin = 250
                    // + 80 - 20 = 310 px. An unknown duration gives fraction 0.
                    float per = mPlayerView.getPlayer().getDuration() > 0 ? ((float) position / (float) mPlayerView.getPlayer().getDuration()) : 0;
                    int margin = (int) (mTimeBar.getWidth() * per + mSeekBarThumbnailView.getWidth() / 2 - 20.0F);
                    mSeekBarThumbnailLayoutParams.setMargins(margin, 0, 0, 0);
                    mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);
                    mSeekBarThumbnailLayout.setVisibility(View.VISIBLE);
                    if (mTvSeekBarTime != null) {
                        StringBuilder formatBuilder = new StringBuilder();
                        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
                        mTvSeekBarTime.setText(StringUtils.getStringForTime(formatBuilder, formatter, position));
                    }
                }

            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

                if (mPresenter.getVaild()) {
                    float per = mPlayerView.getPlayer().getDuration() > 0 ? ((float) position / (float) mPlayerView.getPlayer().getDuration()) : 0;
                    int margin = (int) (mTimeBar.getWidth() * per + mSeekBarThumbnailView.getWidth() / 2 - 20.0F);
                    mSeekBarThumbnailLayoutParams.setMargins(margin, 0, 0, 0);
                    mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);
                    // Thumbnails exist per ten seconds: integer division turns 125,400 ms into 12,
                    // times 10 gives 120, so the image suffix is "_120.jpg".
                    String url = "https://media.example/images/" + mBean.getResults().get(0).getSeriesTitle() + "/" + imagePath + "_" + ((position / 10000) * 10) + ".jpg";
                    SeekBarThumbnailModel.getSeekBarThumbnailRequestBuilder(getApplicationContext(), url)
                            .into(mSeekBarThumbnailView);
                    if (mTvSeekBarTime != null) {
                        StringBuilder formatBuilder = new StringBuilder();
                        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
                        mTvSeekBarTime.setText(StringUtils.getStringForTime(formatBuilder, formatter, position));
                    }
                }
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                if (mPresenter.getVaild()) {
                    // The controls come back before the seek is applied locally and on any active
                    // cast receiver.
                    setStatus(true);
                }
                mSeekBarThumbnailLayout.setVisibility(View.GONE);
                if (simpleExoPlayer != null) {
                    timeBar.setPosition(position);
                    mTvCurrentTime.setText(TimeUtils.stringForTime((int) position));
                    simpleExoPlayer.seekTo(position);
                }

                if (ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession() != null && ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession().getRemoteMediaClient() != null) {
                    ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession().getRemoteMediaClient().seek(position);
                }
            }
        });
    }

    //媒体状态控制
    private void setStatus(boolean s) {
        // The play button shows its selected (paused) state while scrubbing, or after scrubbing
        // when local playback is paused and no cast progress has been received.
        mIbplay_control.setSelected(!s || (chromeTime == 0 && simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()));
        mMovieTitle.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mIbback_10.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mIbforward_10.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mIbplay_control.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mTvSelectAudio.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mediaRouteButton.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mTvSelectAudio.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mTvEpisodeList.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        mTvSubTitle.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
        // The route button is forced visible above, so setCastingStatus reapplies the subscription
        // rule when controls return.
        if (s)
            setCastingStatus(userProfileResp);
        // The next button is toggled only when a next entry exists, so it stays hidden on the last
        // episode.
        if (position < mBean.getResults().size() - 1)
            mTvNextEpisode.setVisibility(s ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void getContinueWatch(PostContinueWatchResp resp) {
        if (showAvodUpgradeIfCurrentEpisodeBlocked()) {
            return;
        }
        PlayBackDetailBean playBackDetailBean = this.playBackDetailBean;
        // A server message containing "limit" shows the streaming-limit dialog instead of playing.
        if (playBackDetailBean.getMessage() != null && playBackDetailBean.getMessage().contains("limit")) {
            StreamingLimitDialog.build("default").show(getSupportFragmentManager(), TAG);
            return;
        }
        // No stream URL means the user is not entitled: a pending plan gets a "complete purchase"
        // dialog that finishes the activity, any other profile gets the subscription dialog, whose
        // listener retries the same index through nextEpisode(position).
        if (playBackDetailBean.getMedia() == null || playBackDetailBean.getMedia().getDash() == null || playBackDetailBean.getMedia().getDash().getUrl() == null) {
            if (mProfileBean != null) {
                if (mProfileBean.hasMaxOrOneMaxPendingPlan()) {
                    MessageDialogFragment.build(getResources().getString(R.string.complete_purchase), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, getResources().getString(R.string.back)).show(getSupportFragmentManager(), TAG);
                } else {
                    SubscriptDialog.build(null, getResources().getString(R.string.dialog_subscription_title), new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            nextEpisode(position);
                        }
                    }).show(getSupportFragmentManager(), TAG);
                }
            }
            return;
        }
        dashBean = playBackDetailBean.getMedia().getDash();
        url = dashBean.getUrl();
        // Takes the fifth "/"-separated segment of the stream URL as the thumbnail folder and asks
        // the presenter to check that the first thumbnail ("_0.jpg") exists before scrub previews
        // are enabled.
        imagePath = url.split("\\/")[4];
        String url = "https://media.example/images/" + mBean.getResults().get(0).getSeriesTitle() + "/" + imagePath + "_0.jpg";

        mPresenter.checkImagePreviewData(url);
        // A new track selector and player are built for each loaded episode; nextEpisode(int)
        // releases the previous player before this runs.
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector).build();
        mPlayerView.setPlayer(simpleExoPlayer);
        // Analytics are split by source: downloads, plus content, and otherwise by the
        // "is_channel" extra, where "prime" reports PRIME, "both" reports MAX,PRIME and any other
        // value reports MAX.
        if (isDownload) {
            new GtmData().reportWatchDownload(mBean.getResults().get(position).getContentId(),
                    "TVSeries", GtmData.getSubType(mBean.getResults().get(position)),
                    mBean.getResults().get(position).getGenre(), "",
                    mBean.getResults().get(position).getSeriesTitle(),
                    mBean.getResults().get(position).getEpisodeTitleDetail(),
                    mBean.getResults().get(position).getRatings() + "");
        } else if (getIntent().getBooleanExtra("isplus", false)) {

            new GtmData().reportWatchSeriesPlus(mBean.getResults().get(position).getContentId(), "TVSeries",
                    getIntent().getStringExtra("genre"), "",
                    mBean.getResults().get(position).getSeriesTitle(), mBean.getResults().get(position).getEpisodeTitleDetail(),
                    mBean.getResults().get(0).getSeriesRatings() + "", getIntent().getStringExtra("rentOrBuy"),
                    mBean.getResults().get(position).getDirector(), mBean.getResults().get(position).getCast(),
                    getIntent().getStringExtra("content_sub_type"), from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                    getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));

            FirebaseAnalyticsUtils.reportWatchPlusSeriesView(mBean.getResults().get(position).getContentId() + "_"
                            + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                            + "E" + mBean.getResults().get(position).getEpisodeNumber()
                    , getIntent().getStringExtra("genre"));
        } else {
            String is_channel = getIntent().getStringExtra("is_channel");
            String subscription_type;
            if ("prime".equals(is_channel)) {
                FirebaseAnalyticsUtils.reportSeriesWatchViewByPrime(mBean.getResults().get(position).getContentId() + "_"
                                + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                                + "E" + mBean.getResults().get(position).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));
                subscription_type = "PRIME";
            } else if ("both".equals(is_channel)) {
                FirebaseAnalyticsUtils.reportSeriesWatchViewByBoth(mBean.getResults().get(position).getContentId() + "_"
                                + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                                + "E" + mBean.getResults().get(position).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));

                subscription_type = "MAX,PRIME";
            } else {

                FirebaseAnalyticsUtils.reportSeriesWatchView(mBean.getResults().get(position).getContentId() + "_"
                                + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                                + "E" + mBean.getResults().get(position).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));

                subscription_type = "MAX";
            }

            new GtmData().reportWatchSeriesEpisode(mBean.getResults().get(position).getContentId(), "TVSeries", getIntent().getStringExtra("genre"), ""
                    , mBean.getResults().get(position).getSeriesTitle(), mBean.getResults().get(position).getEpisodeTitleDetail(),
                    GtmData.getSubType(mBean.getResults().get(position)), "", mBean.getResults().get(0).getSeriesRatings(), GtmData.getDirectorOrCast(mBean.getResults().get(position).getDirector()),
                    GtmData.getDirectorOrCast(mBean.getResults().get(position).getCast()),
                    subscription_type, from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                    getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
        }


        // The DRM session manager gets licenses from the bean's license URL and is handed to the
        // DASH source through its provider.
        DrmSessionManager sessionManager = buildOnlineDrmSessionManager(playBackDetailBean.getMedia().getDash().getLicense());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, MyApplication.getUserAgent());
        DashMediaSource mediaSource =
                new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(unused -> sessionManager)
                        .createMediaSource(new MediaItem.Builder().setUri(Uri.parse(playBackDetailBean.getMedia().getDash().getUrl())).build());

        prapreToPlay(mediaSource, resp);

    }

    @Override
    public void getPlayBack(Pair<PlayBackDetailBean, PostContinueWatchResp> detailPair) {
        if (showAvodUpgradeIfCurrentEpisodeBlocked()) {
            return;
        }
        PlayBackDetailBean playBackDetailBean = detailPair.first;
        PostContinueWatchResp resp = detailPair.second;
        if (playBackDetailBean.getMessage() != null && playBackDetailBean.getMessage().contains("limit")) {
            StreamingLimitDialog.build("default").show(getSupportFragmentManager(), TAG);
            return;
        }
        if (playBackDetailBean.getMedia() == null || playBackDetailBean.getMedia().getDash() == null || playBackDetailBean.getMedia().getDash().getUrl() == null) {
            if (mProfileBean != null) {
                if (mProfileBean.hasMaxOrOneMaxPendingPlan()) {
                    MessageDialogFragment.build(getResources().getString(R.string.complete_purchase), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, getResources().getString(R.string.back)).show(getSupportFragmentManager(), TAG);
                } else {
                    SubscriptDialog.build(null, getResources().getString(R.string.dialog_subscription_title), new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            nextEpisode(position);
                        }
                    }).show(getSupportFragmentManager(), TAG);
                }
            }
            return;
        }
        dashBean = playBackDetailBean.getMedia().getDash();
        url = dashBean.getUrl();
        // Same thumbnail folder rule as in getContinueWatch: index 4 of the stream URL split on
        // "/".
        imagePath = url.split("\\/")[4];
        String url = "https://media.example/images/" + mBean.getResults().get(0).getSeriesTitle() + "/" + imagePath + "_0.jpg";

        mPresenter.checkImagePreviewData(url);
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector).build();
        mPlayerView.setPlayer(simpleExoPlayer);
        if (isDownload) {
            new GtmData().reportWatchDownload(mBean.getResults().get(position).getContentId(),
                    "TVSeries", GtmData.getSubType(mBean.getResults().get(position)),
                    mBean.getResults().get(position).getGenre(), "",
                    mBean.getResults().get(position).getSeriesTitle(),
                    mBean.getResults().get(position).getEpisodeTitleDetail(),
                    mBean.getResults().get(position).getRatings() + "");
        } else if (getIntent().getBooleanExtra("isplus", false)) {

            new GtmData().reportWatchSeriesPlus(mBean.getResults().get(position).getContentId(), "TVSeries",
                    getIntent().getStringExtra("genre"), "",
                    mBean.getResults().get(position).getSeriesTitle(), mBean.getResults().get(position).getEpisodeTitleDetail(),
                    mBean.getResults().get(0).getSeriesRatings() + "", getIntent().getStringExtra("rentOrBuy"),
                    mBean.getResults().get(position).getDirector(), mBean.getResults().get(position).getCast(),
                    getIntent().getStringExtra("content_sub_type"), from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                    getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
            FirebaseAnalyticsUtils.reportWatchPlusSeriesView(mBean.getResults().get(position).getContentId() + "_"
                            + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                            + "E" + mBean.getResults().get(position).getEpisodeNumber()
                    , getIntent().getStringExtra("genre"));
        } else {
            String is_channel = getIntent().getStringExtra("is_channel");
            String subscription_type;
            if ("prime".equals(is_channel)) {
                FirebaseAnalyticsUtils.reportSeriesWatchViewByPrime(mBean.getResults().get(position).getContentId() + "_"
                                + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                                + "E" + mBean.getResults().get(position).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));
                subscription_type = "PRIME";
            } else if ("both".equals(is_channel)) {
                FirebaseAnalyticsUtils.reportSeriesWatchViewByBoth(mBean.getResults().get(position).getContentId() + "_"
                                + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                                + "E" + mBean.getResults().get(position).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));

                subscription_type = "MAX,PRIME";
            } else {

                FirebaseAnalyticsUtils.reportSeriesWatchView(mBean.getResults().get(position).getContentId() + "_"
                                + mBean.getResults().get(position).getSeriesTitle() + "_S" + mBean.getResults().get(position).getSeasonNumber()
                                + "E" + mBean.getResults().get(position).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));

                subscription_type = "MAX";
            }

            new GtmData().reportWatchSeriesEpisode(mBean.getResults().get(position).getContentId(), "TVSeries", getIntent().getStringExtra("genre"), ""
                    , mBean.getResults().get(position).getSeriesTitle(), mBean.getResults().get(position).getEpisodeTitleDetail(),
                    GtmData.getSubType(mBean.getResults().get(position)), "", mBean.getResults().get(0).getSeriesRatings(), GtmData.getDirectorOrCast(mBean.getResults().get(position).getDirector()),
                    GtmData.getDirectorOrCast(mBean.getResults().get(position).getCast()),
                    subscription_type, from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                    getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
        }


        DrmSessionManager sessionManager = buildOnlineDrmSessionManager(playBackDetailBean.getMedia().getDash().getLicense());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, MyApplication.getUserAgent());
        DashMediaSource mediaSource =
                new DashMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(unused -> sessionManager)
                        .createMediaSource(new MediaItem.Builder().setUri(Uri.parse(playBackDetailBean.getMedia().getDash().getUrl())).build());

        prapreToPlay(mediaSource, resp);

    }


    /**
     * Plays a download offline: the request comes from the download tracker by URI, or from the
     * stored Download; if neither exists the activity leaves. The media item takes its id, URI,
     * cache key, MIME type, stream keys and key set id from that request so cached segments and
     * the offline license are used.
     */
    public void playDownloadItem(String url) {
        DownloadRequest downloadRequest = DownloadUtils.getDownloadTracker(this).getDownloadRequest(Uri.parse(url));
        if (downloadRequest == null) {
            Download download = DownloadUtils.getDownloadTracker(this).getDownload(Uri.parse(url));
            if (download == null) {
                onBackPressed();
                isClose = true;
                return;
            }
            downloadRequest = download.request;
            if (downloadRequest == null) {
                onBackPressed();
                isClose = true;
                return;
            }
        }
        MediaItem.Builder builder = new MediaItem.Builder();
        // The MIME type is inferred from the URL's extension or form and then replaced by the
        // download request's own MIME type below.
        int contentType = Util.inferContentType(Uri.parse(url), null);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(contentType);
        builder.setDrmUuid(Util.getDrmUuid("widevine"));
        builder.setUri(Uri.parse(url)).setMediaMetadata(new MediaMetadata.Builder().setTitle("Secure").build())
                .setMimeType(mimeType);
        MediaItem mediaItem = builder.build();
        MediaItem.Builder mediaItemBuilder = mediaItem.buildUpon();
        mediaItemBuilder.setMediaId(downloadRequest.id).setUri(downloadRequest.uri)
                .setCustomCacheKey(downloadRequest.customCacheKey)
                .setMimeType(downloadRequest.mimeType)
                .setStreamKeys(downloadRequest.streamKeys)
                .setDrmKeySetId(downloadRequest.keySetId);
        List<MediaItem> mediaItems2 = new ArrayList<>();
        mediaItems2.add(mediaItemBuilder.build());
        trackSelector = new DefaultTrackSelector(this);
        DataSource.Factory dataSourceFactory = DownloadUtils.getDataSourceFactory(this);

        // The license comes from the stored key set id instead of the network; MODE_PLAYBACK with
        // that key set makes the DRM session reuse the offline keys.
        LocalMediaDrmCallback drmCallback = new LocalMediaDrmCallback(downloadRequest.keySetId);
        DefaultDrmSessionManager drmSessionManager =
                new DefaultDrmSessionManager.Builder()
                        .build(drmCallback);
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, downloadRequest.keySetId);
        simpleExoPlayer = new SimpleExoPlayer
                .Builder(this)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory)
                        .setDrmSessionManagerProvider(unused -> drmSessionManager))
                .setTrackSelector(trackSelector).build();

        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaItems(mediaItems2, false);
        simpleExoPlayer.prepare();

        // The "continue_time" extra is in seconds, so 95 resumes at 95,000 ms; 0 starts from the
        // beginning.
        if (getIntent().getLongExtra("continue_time", 0) != 0) {
            simpleExoPlayer.seekTo(getIntent().getLongExtra("continue_time", 0) * 1000);
        }

        simpleExoPlayer.setPlayWhenReady(true);

        simpleExoPlayer.addListener(listener);
        // Subtitles are drawn into mTvSubTitle instead of the PlayerView's subtitle view: the
        // first cue's text is shown, and an empty cue list hides and clears it.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle == null) {
                    return;
                }
                if (cues.size() != 0) {
                    mTvSubTitle.setVisibility(View.VISIBLE);
                    mTvSubTitle.setText(cues.get(0).text);
                } else {
                    mTvSubTitle.setVisibility(View.GONE);
                    mTvSubTitle.setText("");
                }

            }
        });
    }

    /**
     * Order matters: the source is set and prepared, then the player seeks to the resume second
     * (times 1000) when the response has a content id, the midroll session starts at that same
     * second, listeners are attached, and playback starts unless a cast session exists.
     */
    private void prapreToPlay(MediaSource mediaSource, PostContinueWatchResp resp) {
        simpleExoPlayer.setMediaSource(mediaSource);
        simpleExoPlayer.prepare();
        int midrollStartSecond = 0;
        if (resp != null && !TextUtils.isEmpty(resp.getContentId())) {
            midrollStartSecond = resp.getResumeTime();
            simpleExoPlayer.seekTo(midrollStartSecond * 1000);
        }

        // Passing the resume second makes midroll detection wait until playback reaches it, so
        // resuming at 1,500 s does not count the cue points before it as crossed.
        initializeMidrollSession(midrollStartSecond);
        //注册播放事件监听
        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle == null) {
                    return;
                }
                if (cues.size() != 0) {
                    mTvSubTitle.setVisibility(View.VISIBLE);
                    mTvSubTitle.setText(cues.get(0).text);
                } else {
                    mTvSubTitle.setVisibility(View.GONE);
                    mTvSubTitle.setText("");
                }

            }
        });
        // 获取播放状态控制器
        PlayerControlView playbackControlView = ExoplayerUtils.findPlaybackControlView(
                mPlayerView);
        playbackControlView.addVisibilityListener(this);
        // Reads the controller's current visibility so the Skip Intro and credits buttons start at
        // the right bottom margin.
        mIsPlayerControllerVisible = playbackControlView.getVisibility() == View.VISIBLE;
        updateEpisodeContextActionPosition();
        //发起播放
        if (ChromeCastHelper.getInstance(this).getCastSession() != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            mIbplay_control.setSelected(true);
        } else {
            //如果没用投屏，就正常播放
            simpleExoPlayer.setPlayWhenReady(true);
        }

        if (!isDestroyed()) {
            setPipParams();
        }
        // Applied after the player is prepared so the cap takes effect through the current track
        // selector.
        limit360p();
    }

    private void limit360p() {
        // Smart subscriptions are capped at 640x360 video, without forcing the highest bitrate or
        // non-seamless switches.
        if (userProfileResp != null && userProfileResp.hasMaxSmartSubscription()) {
            if (trackSelector != null)
                trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(640, 360)
                        .setForceHighestSupportedBitrate(false).setAllowVideoNonSeamlessAdaptiveness(false));
        }
    }

    /**
     * Builds picture-in-picture actions in the order rewind, play/pause (only with a player) and
     * forward; each uses its own request code (4, 5, 6) because PendingIntents that differ only by
     * extras would otherwise be treated as the same. The receiver is registered only if the params
     * were accepted.
     */
    private void setPipParams() {
        boolean pip = getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pip) {
            if (isPictureInPictureSupported(this)) {
                List<RemoteAction> actions = new ArrayList<>();
                RemoteAction backAction = createRemoteAction(R.mipmap.back_10, R.string.cast_rewind,
                        4, 1);
                actions.add(backAction);
                if (simpleExoPlayer != null) {
                    // The middle action reflects the current play intent, and the receiver calls
                    // setPipParams again after a toggle so the icon switches between pause and
                    // play.
                    RemoteAction startAction = createRemoteAction(simpleExoPlayer.getPlayWhenReady() ? R.mipmap.ic_pause :
                                    R.mipmap.player_play,
                            simpleExoPlayer.getPlayWhenReady() ? R.string.cast_pause : R.string.cast_play,
                            5, 2);
                    actions.add(startAction);
                }
                RemoteAction forwardAction = createRemoteAction(R.mipmap.forward_10, R.string.cast_forward,
                        6, 3);
                actions.add(forwardAction);
                try {
                    setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
                    registerBroadCast();
                } catch (IllegalStateException | NullPointerException ignored) {
                }
            }
        }
    }

    /**
     * Routes "player_control" broadcasts: control type 1 clicks rewind, 2 toggles play and
     * refreshes the PiP actions, 3 clicks forward. When a button view is null, the player is
     * seeked by 10,000 ms or paused directly.
     */
    private void registerBroadCast() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("player_control")) {
                    int controlType = intent.getIntExtra("control_type", 0);
                    switch (controlType) {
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
        // On Android 14 and later the receiver is registered as not exported, so only broadcasts
        // from this app, such as the PiP actions, reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(broadcastReceiver, new IntentFilter("player_control"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("player_control"));
        }
    }

    /**
     * Builds an action that sends an immutable "player_control" broadcast with the given control
     * type; below Android O it returns null.
     */
    private RemoteAction createRemoteAction(int icon, int title, int requestCode, int controlType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new RemoteAction(Icon.createWithResource(this, icon), getString(title),
                    getString(title),
                    PendingIntent.getBroadcast(this, requestCode, new Intent("player_control")
                                    .putExtra("control_type", controlType),
                            PendingIntent.FLAG_IMMUTABLE));
        } else {
            return null;
        }

    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            mIvWaterMark.setVisibility(View.GONE);
            // 隐藏控制栏
            mPlayerView.setUseController(false);
        } else {
            if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                if (simpleExoPlayer != null) {
                    if (isScreenLocked) {
                        mIvWaterMark.setVisibility(View.VISIBLE);
                        // 显示控制栏
                        mPlayerView.setUseController(true);
                    } else {
                        //退出播放
                        releasePlayer();
                        finish();
                    }
                }
            } else {
                mIvWaterMark.setVisibility(View.VISIBLE);
                // 显示控制栏
                mPlayerView.setUseController(true);
            }
            // Cleared after each PiP exit so a later close is not mistaken for a screen-off.
            isScreenLocked = false;
        }

    }


    /**
     * Builds a multi-session Widevine session manager whose license requests go over HTTP to
     * licenseUrl with the app's user agent; if the platform DRM cannot be created, a dummy DRM is
     * returned and the provider does not throw.
     */
    private DrmSessionManager buildOnlineDrmSessionManager(String licenseUrl) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setUserAgent(MyApplication.getUserAgent());
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, factory);
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                    try {
                        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid);
                        // set the security level to L3
                        frameworkMediaDrm.setPropertyString("securityLevel", "L3");
                        return frameworkMediaDrm;
                    } catch (UnsupportedDrmException e) {
                        return new DummyExoMediaDrm();
                    } catch (Exception ex) {
                        return new DummyExoMediaDrm();
                    }
                }).setMultiSession(true).
                        build(drmCallback);
    }

    /**
     * 播放事件监听
     */
    private final Player.Listener listener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            // Only READY is handled; the body sits in a try block whose exceptions are dropped, so
            // a failing step skips the steps after it for that event.
            if (isDestroyed()) {
                return;
            }
            if (state == Player.STATE_READY) {
                try {
                    // mHandler is null at the first READY after each releasePlayer, so the
                    // progress loop starts once per player; while casting, the button's selected
                    // state follows playWhenReady instead of its inverse.
                    if (mHandler == null) {
                        mHandler = new Handler();
                        if (mIbplay_control != null && simpleExoPlayer != null) {
                            if (ChromeCastHelper.getInstance(getApplicationContext()).isConnect()) {
                                mIbplay_control.setSelected(simpleExoPlayer.getPlayWhenReady());
                            } else {
                                mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
                            }
                        }
                        updateProgress();
                    }
                    if (mPlayerView.getUseController()) {
                        // The watermark is offset by 12 percent of the screen height to the left
                        // and 12 percent of the screen width from the top.
                        if (mIvWaterMark != null) {
                            mIvWaterMark.setVisibility(View.VISIBLE);
                            ((ViewGroup.MarginLayoutParams) mIvWaterMark.getLayoutParams())
                                    .setMargins((int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels * 0.12),
                                            (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.12),
                                            0, 0);
                        }
                    }
                    //如果恢复播放而非跳转，需要判断是否播放的还是同一个视频
                    if (mContentId == null || !mBean.getResults().get(position).getContentId().equals(mContentId)) {
                        mContentId = mBean.getResults().get(position).getContentId();
                        //再初始化的位置进行SubTitle 和 Audio 设置
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                                trackSelector.getCurrentMappedTrackInfo();
                        subtitleAdapter.clearData();
                        audioAdapter.clearData();
                        //默认字幕是off
                        subtitleAdapter.getList().add("off");
                        if (mappedTrackInfo != null) {
                            if (mappedTrackInfo.getTrackGroups(1) != null) {
                                audioAdapter.setAudio(mBean.getResults().get(position).getContentId(), mappedTrackInfo.getTrackGroups(1));
                            }
                            if (mappedTrackInfo.getTrackGroups(2) != null) {
                                //加载可选字幕
                                subtitleAdapter.setLanguage(mBean.getResults().get(position).getContentId(), mappedTrackInfo.getTrackGroups(2));
                            }
                        }

                        //重置AudioAndSubtitle Selected position
                        if (subtitleAdapter.getSelectPosition() != 0 && subtitleAdapter.getSelectPosition() < subtitleAdapter.getList().size()) {
                            subtitleAdapter.resetPosition();
                        }

                        if (audioAdapter.getSelectPosition() != 0 && audioAdapter.getSelectPosition() < audioAdapter.getList().size()) {
                            audioAdapter.resetPosition();
                        }
                    }

                    if (simpleExoPlayer != null) {
                        if (mTvDurationTime != null) {
                            mTvDurationTime.setText(TimeUtils.stringForTime((int) simpleExoPlayer.getDuration()));
                            mTvDurationTime.setVisibility(View.VISIBLE);
                        }
                        if (mTimeBar != null) {
                            mTimeBar.setDuration(simpleExoPlayer.getDuration());
                        }
                    }
                    //记录播放
                    mPresenter.postPlayerState(TAG);
                    if (startTime == 0) {
                        startTime = System.currentTimeMillis();
                    }

                    if (mPauseNativeAdController != null && simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady()) {
                        mPauseNativeAdController.onFirstFrameRendered();
                    }

                    // Passing false schedules the credit messages only once per player instance.
                    configureEpisodeContextMessages(false);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Visibility of the credit buttons is corrected for the new position at once; a seek
            // also recreates the messages because ones already delivered or passed would not fire
            // for the new position, and restarts the countdown if the seek lands inside the end
            // credits.
            refreshEpisodeContextForCurrentPosition();
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                configureEpisodeContextMessages(true);
                resetNextEpisodeCountdownAfterSeek();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // A playback error shows the play button in its unselected state.
            if (null != mIbplay_control)
                mIbplay_control.setSelected(false);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // The pause-ad controller sees every play/pause change, and the auto-next countdown
            // pauses and resumes with playback.
            if (mPauseNativeAdController != null) {
                mPauseNativeAdController.onPlayStateChanged(playWhenReady, reason);
            }
            if (playWhenReady) {
                resumeNextEpisodeCountdown();
            } else {
                pauseNextEpisodeCountdown();
            }
        }
    };

    /**
     * Handler 循环更新进度条处理
     */

    private Handler mHandler;

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    @Override
    public void getPlayBackError(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    protected void onDestroy() {
        // Progress is saved with status "exit" before super.onDestroy, while the player still
        // exists.
        postContinueWatch(true);
        super.onDestroy();

        if (simpleExoPlayer != null) {
            if (endTime == 0) {
                endTime = System.currentTimeMillis();
            }
            NetcoreEven netcoreEvent = new NetcoreEven();
            String moveId = mBean.getResults().get(position).getContentId();
            String title = mBean.getResults().get(position).getSeriesTitle();
            String category = "tvseries";
            String subcategory = getIntent().getStringExtra("genre");
            String content_sub_type = "MAX";
            // Watch duration is in seconds: start 1,000 ms and end 61,000 ms give 60. Percentage
            // uses the player position: 600,000 of 2,400,000 ms gives 25; status is 1 only at or
            // past the end.
            int watchduration = (int) ((endTime - startTime) / 1000);
            int contentwatched = position + 1;
            int seasonnumber = mBean.getResults().get(position).getSeasonNumber();
            int percentage = (int) (simpleExoPlayer.getCurrentPosition() * 100 / simpleExoPlayer.getDuration());
            int status = simpleExoPlayer.getCurrentPosition() >= simpleExoPlayer.getDuration() ? 1 : 0;
            netcoreEvent.trackEventContentWatched(moveId, title, category, subcategory, tracker == null ? "" : tracker,
                    content_sub_type, watchduration, contentwatched, seasonnumber, percentage, status);
        }

        // Unregistering happens in one try block, so a failure there does not stop the player
        // release and notification cleanup that follow.
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
            NetWorkStateReceiver.unRegisterReceiver(this);
            NetWorkStateReceiver.unRegisterObserver(this);
        } catch (Exception e) {
        }

        releasePlayer();
        ChromeCastHelper.getInstance(this).releaseCastSession();
        isDestroy = true;

        if (mOnwardsSdk != null) {
            mOnwardsSdk.destroy();
            mOnwardsSdk = null;
        }
        if (null != mediaSession) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // The notification is cancelled with the same tag and id used to post it.
        notificationManager.cancel("media_channel_viva", Constants.NOTIFICATION_ID);
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver);
        }
        if (null != largeIconBitmap && !largeIconBitmap.isRecycled()) {
            largeIconBitmap.recycle();
        }
    }

    /**
     * Sends progress only when a player exists and its duration is known (positive); toExit
     * replaces the computed status with "exit".
     */
    private void postContinueWatch(boolean toExit) {
        if (null != simpleExoPlayer) {
            PostContinueWatchRequest request = getContinueWatchRequest();
            if (toExit)
                request.setStatus("exit");
            if (simpleExoPlayer.getDuration() > 0)
                mPresenter.postLastContinueWatch(request);
        }
    }


    @Override
    public PostContinueWatchRequest getContinueWatchRequest() {
        long duration = simpleExoPlayer.getDuration();
        long pos = simpleExoPlayer.getCurrentPosition();
        if (chromeTime != 0)
            pos = chromeTime;
        String status = (duration - pos) <= 5000 ? "complete" : "incomplete";
        PostContinueWatchRequest postContinueWatchRequest = new PostContinueWatchRequest();
        postContinueWatchRequest.setContentId(mBean.getResults().get(position).getContentId());
        postContinueWatchRequest.setResumeTime((int) (pos / 1000));
        postContinueWatchRequest.setStatus(status);
        postContinueWatchRequest.setContentType("Episode");
        return postContinueWatchRequest;
    }


    @Override
    public void setCastingStatus(UserProfileResp userProfileResp) {
        this.userProfileResp = userProfileResp;
        if (userProfileResp == null) {
            mediaRouteButton.setVisibility(View.GONE);
        } else {
            String endTime = userProfileResp.hasCastEmdTime();
            if (endTime != null && !TextUtils.isEmpty(endTime)) {
                if (TimeUtils.compareCurrentTime(userProfileResp.getSubscription().getEndTime()) == -1)
                    mediaRouteButton.setVisibility(View.VISIBLE);
                else
                    mediaRouteButton.setVisibility(View.GONE);
            } else {
                mediaRouteButton.setVisibility((View.GONE));
            }
        }
        if (getIntent().getBooleanExtra("isplus", false))
            mediaRouteButton.setVisibility((View.VISIBLE));
    }

    /**
     * 投屏获取视频链接
     */
    @Override
    public void getCastPlayBack(PlayBackDetailBean playBackDetailBean) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        isInit = true;
        if (playBackDetailBean != null && playBackDetailBean.getMedia() != null && playBackDetailBean.getMedia().getDash() != null
                && playBackDetailBean.getMedia().getDash().getUrl() != null) {
            dashBean = playBackDetailBean.getMedia().getDash();
        }
        //投屏操作
        CastSession castSession = CastUtils.createCastSession(this);
        CastUtils.startCast(castSession, mBean.getResults().get(position).getEpisodeTitle(), mBean.getResults().get(position).getImageLandscape480(), dashBean, simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_start:
                // With a remote media client the button toggles the receiver's playback, showing
                // its selected state while paused; otherwise it toggles the local player.
                if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
                    if (ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().isPlaying()) {
                        mIbplay_control.setSelected(true);
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().pause();
                    } else {
                        mIbplay_control.setSelected(false);
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().play();
                    }
                } else {
                    if (simpleExoPlayer != null) {
                        if (simpleExoPlayer.getPlayWhenReady()) {
                            // The pause-ad controller is told only about pauses the user starts
                            // here, before the play state changes.
                            if (mPauseNativeAdController != null) {
                                mPauseNativeAdController.onUserPauseRequested();
                            }
                        }
                        simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
                        mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
                    }
                }
                break;
            case R.id.back_layout:
                onBackPressed();
                isClose = true;
                endTime = System.currentTimeMillis();
                break;
            case R.id.ib_back_10:
                if (simpleExoPlayer != null) {
                    // Rewind clamps at zero locally (6,000 ms becomes 0); while casting it steps
                    // back from the last cast position instead, and the target is sent to both the
                    // receiver and the local player.
                    long preTime = simpleExoPlayer.getCurrentPosition() - 10 * 1000L;
                    if (preTime < 0) {
                        preTime = 0;
                    }
                    if (chromeTime != 0) {
                        preTime = chromeTime - 10 * 1000L;
                    }
                    if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().seek(preTime);
                    }
                    simpleExoPlayer.seekTo(preTime);
                }
                break;
            case R.id.ib_forward_10:
                if (simpleExoPlayer != null) {
                    // Forward stops at the duration locally; while casting it steps from
                    // chromeTime.
                    long nextTime = simpleExoPlayer.getCurrentPosition() + 10 * 1000L;
                    if (nextTime >= simpleExoPlayer.getDuration()) {
                        nextTime = simpleExoPlayer.getDuration();
                    }
                    if (chromeTime != 0) {
                        nextTime = chromeTime + 10 * 1000L;
                    }
                    if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().seek(nextTime);
                    }
                    simpleExoPlayer.seekTo(nextTime);
                }
                break;
            case R.id.back_with_audio:
                mLayoutSelectAudio.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                // Closing the audio/subtitle panel resumes playback only if it was playing when
                // the panel opened.
                if (simpleExoPlayer != null && playerState) {
                    simpleExoPlayer.setPlayWhenReady(playerState);
                }
                break;
            case R.id.audio_subtitle:
                // The play intent is remembered and playback paused while the selection panel
                // replaces the player view.
                if (simpleExoPlayer != null) {
                    playerState = simpleExoPlayer.getPlayWhenReady();
                    simpleExoPlayer.setPlayWhenReady(false);
                }
                mPlayerView.setVisibility(View.GONE);
                mLayoutSelectAudio.setVisibility(View.VISIBLE);
                break;
            case R.id.episodes_list:
                EpisodeListDialogFragment episodeListDialogFragment = EpisodeListDialogFragment.build(mComingBean, seasonNumber);
                episodeListDialogFragment.setPosition(fragmentPos);
                episodeListDialogFragment.setLietener(this);
                episodeListDialogFragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.next_episodes:
                from = "Player_nextEpisode";
                nextEpisode(position + 1);
                break;
            case R.id.next_episode_context:
                playContextualNextEpisode();
                break;
            case R.id.skip_intro:
                skipIntro();
                break;
            case R.id.watch_credits:
                watchCredits();
                break;
        }
    }

    /**
     * Set by the screen-off receiver and cleared in onResume and after each PiP exit; it tells a
     * PiP exit caused by the screen turning off apart from the user closing the window.
     */
    private boolean isScreenLocked;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isClose = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Schedules the credit buttons for the current player. It does nothing while casting or
     * without a player, and unless clearExisting is set, only once per player instance. It resets
     * the ranges and dismissal, parses both ranges against the duration, and reads end credits
     * only when a next playable episode exists.
     */
    private void configureEpisodeContextMessages(boolean clearExisting) {
        if (simpleExoPlayer == null || ChromeCastHelper.getInstance(this).isConnect()) {
            return;
        }
        if (!clearExisting && mContextConfiguredPlayer == simpleExoPlayer) {
            return;
        }
        mContextConfiguredPlayer = simpleExoPlayer;
        cancelEpisodeContextMessages();
        cancelNextEpisodeCountdown();
        hideEpisodeContextActions();
        mCreditsDismissed = false;
        mOpenCreditRange = null;
        mEndCreditRange = null;

        DetailSeriesBean.ResultsBean currentEpisode = getCurrentEpisode();
        long durationMs = simpleExoPlayer.getDuration();
        if (currentEpisode == null || durationMs <= 0) {
            return;
        }
        mOpenCreditRange = getOpenCreditRange(currentEpisode.getOpencredit(), durationMs);
        if (hasNextPlayableEpisode()) {
            mEndCreditRange = getOpenCreditRange(currentEpisode.getEndcredit(), durationMs);
        }

        long currentMs = simpleExoPlayer.getCurrentPosition();
        // For each range a button is shown now if the position is inside it, a show message is
        // scheduled if the position is before it, and a hide message if the position is before its
        // end. Intro 30,000 to 90,000 at position 45,000 shows now and hides at 90,000; at 100,000
        // nothing is scheduled.
        if (mOpenCreditRange != null) {
            if (currentMs >= mOpenCreditRange.inMs && currentMs < mOpenCreditRange.outMs) {
                showSkipIntro();
            } else if (currentMs < mOpenCreditRange.inMs) {
                mIntroShowMessage = scheduleEpisodeMessage(mOpenCreditRange.inMs, this::showSkipIntro);
            }
            if (currentMs < mOpenCreditRange.outMs) {
                mIntroHideMessage = scheduleEpisodeMessage(mOpenCreditRange.outMs, this::hideSkipIntro);
            }
        }
        if (mEndCreditRange != null) {
            if (currentMs >= mEndCreditRange.inMs && currentMs < mEndCreditRange.outMs) {
                showCreditsActions();
            } else if (currentMs < mEndCreditRange.inMs) {
                mCreditsStartMessage = scheduleEpisodeMessage(mEndCreditRange.inMs, this::showCreditsActions);
            }
            if (currentMs < mEndCreditRange.outMs) {
                mCreditsEndMessage = scheduleEpisodeMessage(mEndCreditRange.outMs, this::hideCreditsActions);
            }
        }
    }

    /**
     * Creates a player message that fires on the main looper when playback reaches positionMs; the
     * action is skipped if the activity is destroyed or the player was released by then.
     */
    private PlayerMessage scheduleEpisodeMessage(long positionMs, Runnable action) {
        return simpleExoPlayer.createMessage((messageType, payload) -> {
                    if (!isDestroyed() && simpleExoPlayer != null) {
                        action.run();
                    }
                })
                .setHandler(new Handler(getMainLooper()))
                .setPosition(positionMs)
                .send();
    }

    /**
     * Cancels any pending show/hide messages and clears the references so later calls start clean.
     */
    private void cancelEpisodeContextMessages() {
        if (mIntroShowMessage != null) {
            mIntroShowMessage.cancel();
            mIntroShowMessage = null;
        }
        if (mIntroHideMessage != null) {
            mIntroHideMessage.cancel();
            mIntroHideMessage = null;
        }
        if (mCreditsStartMessage != null) {
            mCreditsStartMessage.cancel();
            mCreditsStartMessage = null;
        }
        if (mCreditsEndMessage != null) {
            mCreditsEndMessage.cancel();
            mCreditsEndMessage = null;
        }
    }

    /**
     * Sets button visibility directly from the position, without messages. The intro button
     * follows its range. For end credits, a position before the range clears the dismissal and
     * hides the actions, a position at or after its end hides them, and a position inside it shows
     * them unless dismissed.
     */
    private void refreshEpisodeContextForCurrentPosition() {
        if (simpleExoPlayer == null || ChromeCastHelper.getInstance(this).isConnect()) {
            hideEpisodeContextActions();
            return;
        }
        long currentMs = simpleExoPlayer.getCurrentPosition();
        if (mOpenCreditRange != null) {
            if (currentMs >= mOpenCreditRange.inMs && currentMs < mOpenCreditRange.outMs) {
                showSkipIntro();
            } else {
                hideSkipIntro();
            }
        }
        if (mEndCreditRange != null && currentMs < mEndCreditRange.inMs) {
            mCreditsDismissed = false;
            hideCreditsActions();
        } else if (mEndCreditRange == null || mCreditsDismissed || currentMs >= mEndCreditRange.outMs) {
            if (mEndCreditRange != null && currentMs >= mEndCreditRange.outMs) {
                hideCreditsActions();
            }
        } else {
            showCreditsActions();
        }
    }

    /**
     * Returns null when the list is missing or position is outside it.
     */
    private DetailSeriesBean.ResultsBean getCurrentEpisode() {
        if (mBean == null || mBean.getResults() == null
                || position < 0 || position >= mBean.getResults().size()) {
            return null;
        }
        return mBean.getResults().get(position);
    }

    /**
     * Used for both intro and end credits; a null credit bean means no range.
     */
    private CreditRange getOpenCreditRange(ContentBean.CreditBean credit, long durationMs) {
        if (credit == null) {
            return null;
        }
        return CreditRange.forIntro(credit.getIn(), credit.getOut(), durationMs);
    }

    /**
     * Accepts exactly "H:M:S" after trimming, with minutes and seconds from 0 to 59 and no upper
     * bound on hours. " 01:02:03 " gives (1 x 60 + 2) x 60 + 3 = 3,723 s, or 3,723,000 ms.
     * "1:75:00", "90", empty or non-numeric text give -1.
     */
    private static long parseCreditTimestampMs(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return -1;
        }
        String[] parts = timestamp.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            long seconds = Long.parseLong(parts[2]);
            if (hours < 0 || minutes < 0 || minutes >= 60 || seconds < 0 || seconds >= 60) {
                return -1;
            }
            return ((hours * 60 + minutes) * 60 + seconds) * 1000L;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * True only if a next entry exists, has media, has no availability date or one for which
     * compareCurrentTime does not return -1, and is not blocked by the ad-tier entitlement,
     * mirroring the checks in nextEpisode(int).
     */
    private boolean hasNextPlayableEpisode() {
        if (mBean == null || mBean.getResults() == null || position + 1 >= mBean.getResults().size()) {
            return false;
        }
        DetailSeriesBean.ResultsBean nextEpisode = mBean.getResults().get(position + 1);
        return nextEpisode.isMediaExists()
                && (nextEpisode.getAvailableFrom() == null
                || TimeUtils.compareCurrentTime(nextEpisode.getAvailableFrom()) != -1)
                && !AvodEntitlement.shouldBlockPlayback(nextEpisode.isFree(), nextEpisode.getCustom());
    }

    private void showSkipIntro() {
        if (mSkipIntro != null) {
            mSkipIntro.setVisibility(View.VISIBLE);
        }
    }

    private void hideSkipIntro() {
        if (mSkipIntro != null) {
            mSkipIntro.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the credits actions unless dismissed or without a playable next episode; with
     * auto-continue on, the countdown starts, otherwise the fill stays empty.
     */
    private void showCreditsActions() {
        if (mCreditsDismissed || !hasNextPlayableEpisode()) {
            return;
        }
        mCreditsActions.setVisibility(View.VISIBLE);
        if (PlayOptionUtils.isAutoContinuePlay()) {
            startNextEpisodeCountdown();
        } else {
            setNextEpisodeFillProgress(0f);
        }
    }

    private void hideEpisodeContextActions() {
        hideSkipIntro();
        hideCreditsActions();
    }

    /**
     * The countdown is cancelled before the row is hidden, so a hidden row never moves to the next
     * episode.
     */
    private void hideCreditsActions() {
        cancelNextEpisodeCountdown();
        if (mCreditsActions != null) {
            mCreditsActions.setVisibility(View.GONE);
        }
    }

    /**
     * Starts at most one countdown and only while playback is meant to be playing. The animator
     * runs 0 to 1 over 7,000 ms and sets the fill width, so at 3,500 ms the fill is half the
     * button. A natural end starts the next episode as an automatic advance.
     */
    private void startNextEpisodeCountdown() {
        if (mNextEpisodeCountdown != null && mNextEpisodeCountdown.isStarted()) {
            return;
        }
        if (simpleExoPlayer == null || !simpleExoPlayer.getPlayWhenReady()) {
            return;
        }
        setNextEpisodeFillProgress(0f);
        mNextEpisodeCountdown = ValueAnimator.ofFloat(0f, 1f);
        mNextEpisodeCountdown.setDuration(AUTO_NEXT_COUNTDOWN_MS);
        mNextEpisodeCountdown.addUpdateListener(animation ->
                setNextEpisodeFillProgress((float) animation.getAnimatedValue()));
        mNextEpisodeCountdown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ignored when the end comes from a cancel, when the user dismissed the credits,
                // or when the next episode is no longer playable.
                if (mCancellingNextEpisodeCountdown || mCreditsDismissed || !hasNextPlayableEpisode()) {
                    return;
                }
                mNextEpisodeCountdown = null;
                from = "Player_autoNextEpisode";
                playContextualNextEpisode();
            }
        });
        mNextEpisodeCountdown.start();
    }

    /**
     * Pausing keeps the animator's progress, so resuming playback continues the countdown instead
     * of restarting it.
     */
    private void pauseNextEpisodeCountdown() {
        if (mNextEpisodeCountdown != null && mNextEpisodeCountdown.isStarted()
                && !mNextEpisodeCountdown.isPaused()) {
            mNextEpisodeCountdown.pause();
        }
    }

    private void resumeNextEpisodeCountdown() {
        // A paused countdown is resumed; with no countdown, one is started only if the credits row
        // is showing, not dismissed, auto-continue is on and a next episode is playable.
        if (mNextEpisodeCountdown != null && mNextEpisodeCountdown.isPaused()) {
            mNextEpisodeCountdown.resume();
            return;
        }
        if (!mCreditsDismissed && mCreditsActions != null
                && mCreditsActions.getVisibility() == View.VISIBLE
                && PlayOptionUtils.isAutoContinuePlay()
                && hasNextPlayableEpisode()) {
            startNextEpisodeCountdown();
        }
    }

    /**
     * The flag is set around cancel() so the end listener ignores this end; the fill is reset even
     * when no countdown exists.
     */
    private void cancelNextEpisodeCountdown() {
        if (mNextEpisodeCountdown != null) {
            mCancellingNextEpisodeCountdown = true;
            mNextEpisodeCountdown.cancel();
            mNextEpisodeCountdown = null;
            mCancellingNextEpisodeCountdown = false;
        }
        setNextEpisodeFillProgress(0f);
    }

    /**
     * After a seek that lands inside the end-credit range, with auto-continue on, not dismissed
     * and a next episode playable, the countdown restarts from zero.
     */
    private void resetNextEpisodeCountdownAfterSeek() {
        if (simpleExoPlayer == null
                || mCreditsDismissed
                || mEndCreditRange == null
                || simpleExoPlayer.getCurrentPosition() < mEndCreditRange.inMs
                || simpleExoPlayer.getCurrentPosition() >= mEndCreditRange.outMs
                || !PlayOptionUtils.isAutoContinuePlay()
                || !hasNextPlayableEpisode()) {
            return;
        }
        cancelNextEpisodeCountdown();
        showCreditsActions();
    }

    /**
     * Sets the fill's width to a fraction of the next-episode button's width, or of 120 dp when
     * the button has not been laid out: at density 2 and progress 0.5 that is 240 x 0.5 = 120 px.
     */
    private void setNextEpisodeFillProgress(float progress) {
        if (mNextEpisodeFill == null || mNextEpisodeContext == null) {
            return;
        }
        int width = mNextEpisodeContext.getWidth();
        if (width <= 0) {
            width = (int) (getResources().getDisplayMetrics().density * 120f);
        }
        ViewGroup.LayoutParams params = mNextEpisodeFill.getLayoutParams();
        params.width = Math.round(width * progress);
        mNextEpisodeFill.setLayoutParams(params);
    }

    private void updateEpisodeContextActionPosition() {
        // Raises the Skip Intro and credits buttons above the player controls while those are
        // visible.
        int margin = dpToPx(mIsPlayerControllerVisible
                ? EPISODE_ACTION_CONTROLLER_BOTTOM_MARGIN_DP : EPISODE_ACTION_BOTTOM_MARGIN_DP);
        updateBottomMargin(mSkipIntro, margin);
        updateBottomMargin(mCreditsActions, margin);
    }

    /**
     * Skips the layout update when the margin is already correct or the view has no margin params.
     */
    private void updateBottomMargin(View view, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.bottomMargin == bottomMargin) {
            return;
        }
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    /**
     * Rounds to the nearest pixel: 70 dp at density 2.75 is 192.5, giving 193 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Seeks to the end of the intro; the seek's position change reschedules the credit messages
     * for the new position.
     */
    private void skipIntro() {
        if (simpleExoPlayer == null) {
            return;
        }
        if (mOpenCreditRange != null) {
            hideSkipIntro();
            simpleExoPlayer.seekTo(mOpenCreditRange.outMs);
        }
    }

    /**
     * Marks the credits as dismissed and hides the row and countdown; a later seek before the
     * credits clears the dismissal in refreshEpisodeContextForCurrentPosition.
     */
    private void watchCredits() {
        if (simpleExoPlayer == null) {
            return;
        }
        mCreditsDismissed = true;
        hideCreditsActions();
    }

    /**
     * Hides the credit buttons and asks for the next index through the same checks as other
     * episode changes.
     */
    private void playContextualNextEpisode() {
        hideEpisodeContextActions();
        nextEpisode(position + 1);
    }

    /**
     * 更新播放进度
     */
    public void updateProgress() {
        // Runs once per second from mHandler: updates time and bar, checks midroll cues, and
        // reposts itself while the position is before the duration. A pending or showing midroll
        // stops the loop; resumePlaybackAfterMidroll restarts it.
        if (mHandler == null || simpleExoPlayer == null || isDestroyed()) {
            return;
        }
        mTvCurrentTime.setText(TimeUtils.stringForTime((int) simpleExoPlayer.getCurrentPosition()));
        mTvCurrentTime.setVisibility(View.VISIBLE);
        mTimeBar.setPosition(simpleExoPlayer.getCurrentPosition());
        maybeTriggerMidroll();
        if (mIsMidrollShowing || mPendingMidroll) {
            return;
        }
        if (simpleExoPlayer.getCurrentPosition() < simpleExoPlayer.getDuration()) {
            mHandler.postDelayed(updateProgressAction, 1000);
        } else {
            // At the end, a running countdown is left to move on by itself.
            if (mNextEpisodeCountdown != null && mNextEpisodeCountdown.isStarted()) {
                return;
            }
            // Without a countdown, auto-continue moves to the next episode unless the credits were
            // dismissed; otherwise the activity goes back.
            if (PlayOptionUtils.isAutoContinuePlay() && !mCreditsDismissed) {
                from = "Player_autoNextEpisode";
                nextEpisode(position + 1);
            } else {
                onBackPressed();
                isClose = true;
            }
        }
    }

    /**
     * Checks whether the current second crosses a midroll cue; a cue list containing -1 turns
     * midrolls off for this episode.
     */
    private void maybeTriggerMidroll() {
        if (!canTriggerMidroll()) {
            return;
        }

        List<Float> cuePointSeconds = mBean.getResults().get(position).getCuePoints();
        if (isMidrollDisabled(cuePointSeconds)) {
            return;
        }

        int currentSecond = (int) (simpleExoPlayer.getCurrentPosition() / 1000);
        MidrollCue cue = resolveMidrollCue(currentSecond, cuePointSeconds);
        if (cue != null) {
            triggerMidroll(cue);
        }
    }

    /**
     * Midrolls need: intended playback, streaming (not a download), a valid episode, no midroll
     * already in progress, fragment state not yet saved (showing a dialog after that would throw),
     * an available network, an intent, and non-plus content.
     */
    private boolean canTriggerMidroll() {
        if (simpleExoPlayer == null || !simpleExoPlayer.getPlayWhenReady() || isDownload) {
            return false;
        }
        if (mBean == null || mBean.getResults() == null || mBean.getResults().isEmpty()
                || position < 0 || position >= mBean.getResults().size()) {
            return false;
        }
        if (mIsMidrollShowing || mPendingMidroll || getSupportFragmentManager().isStateSaved()) {
            return false;
        }
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            return false;
        }
        if (getIntent() == null) {
            return false;
        }
        return !isMidrollPlusContent();
    }

    /**
     * If the current episode is blocked for the user's tier, pauses any player, shows the upgrade
     * dialog and returns true so the caller stops.
     */
    private boolean showAvodUpgradeIfCurrentEpisodeBlocked() {
        if (mBean == null || mBean.getResults() == null
                || position < 0 || position >= mBean.getResults().size()) {
            return false;
        }
        DetailSeriesBean.ResultsBean current = mBean.getResults().get(position);
        if (!AvodEntitlement.shouldBlockPlayback(current.isFree(), current.getCustom())) {
            return false;
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
        AvodUpgradeDialog.show(this);
        return true;
    }

    /**
     * The plus flag is read both as a boolean and as a string, because getBooleanExtra returns the
     * default when the extra was stored as a String.
     */
    private boolean isMidrollPlusContent() {
        if (getIntent() == null) {
            return false;
        }
        return getIntent().getBooleanExtra("isplus", false)
                || !TextUtils.isEmpty(getIntent().getStringExtra("isplus"));
    }

    private boolean isMidrollDisabled(List<Float> cuePointSeconds) {
        return cuePointSeconds != null && cuePointSeconds.contains(-1f);
    }

    /**
     * Compares the new second with the last sample. While waiting for the resume point it only
     * records samples; with no sample it takes the first one; a backward jump re-arms failed cues
     * and checks only the exact target; no movement does nothing; forward movement checks custom
     * cue points if any, else the default interval. Example: start 0, interval 600, last 599, now
     * 600 gives cue 600 with placement 1.
     */
    private MidrollCue resolveMidrollCue(int currentSecond, List<Float> cuePointSeconds) {
        if (mIsInitialMidrollPositionPending) {
            mLastMidrollPositionSecond = currentSecond;
            if (currentSecond >= mMidrollSessionStartSecond) {
                mIsInitialMidrollPositionPending = false;
            }
            return null;
        }

        if (mLastMidrollPositionSecond < 0) {
            mLastMidrollPositionSecond = currentSecond;
            return null;
        }

        int lastSecond = mLastMidrollPositionSecond;
        mLastMidrollPositionSecond = currentSecond;

        if (currentSecond < lastSecond) {
            rearmFailedCuePointsAfterBackwardSeek(currentSecond);
            return resolveCueAtBackwardSeekTarget(currentSecond, cuePointSeconds);
        }
        if (currentSecond == lastSecond) {
            return null;
        }

        if (cuePointSeconds != null && !cuePointSeconds.isEmpty()) {
            return resolveCustomMidrollCue(lastSecond, currentSecond, cuePointSeconds);
        }
        return resolveDefaultMidrollCue(lastSecond, currentSecond);
    }

    /**
     * Cue points are start + k x interval. Walking down from the latest one reached, it stops at
     * cues at or before lastSecond, so a jump across several cues fires only the latest untried
     * one. Start 120, interval 600, last 700, now 2000: elapsed 1880, index 3, cue 1920, placement
     * ((3 - 1) % 6) + 1 = 3; if 1920 was tried, 1320 and then 720 are checked.
     */
    private MidrollCue resolveDefaultMidrollCue(int lastSecond, int currentSecond) {
        int intervalSeconds = AdsRepository.getInstance().getMidrollIntervalSeconds();
        int elapsedSeconds = currentSecond - mMidrollSessionStartSecond;
        if (elapsedSeconds < intervalSeconds) {
            return null;
        }

        int nextIndex = elapsedSeconds / intervalSeconds;
        for (int index = nextIndex; index >= 1; index--) {
            int cuePoint = mMidrollSessionStartSecond + (index * intervalSeconds);
            if (cuePoint <= lastSecond) {
                break;
            }
            if (canAttemptMidrollCue(cuePoint)) {
                return new MidrollCue(cuePoint, ((index - 1) % MIDROLL_PLACEMENT_COUNT) + 1);
            }
        }
        return null;
    }

    /**
     * Scans sorted cues from the largest down, skipping those after currentSecond and stopping at
     * the first at or before lastSecond; placement is the sorted index mod 6 plus 1. Cues [300,
     * 900, 1500], last 850, now 1600 give 1500 at index 2, placement 3.
     */
    private MidrollCue resolveCustomMidrollCue(int lastSecond, int currentSecond,
                                               List<Float> cuePointSeconds) {
        List<Integer> sortedCuePoints = getSortedPositiveCuePointsInSeconds(cuePointSeconds);

        for (int index = sortedCuePoints.size() - 1; index >= 0; index--) {
            int cuePoint = sortedCuePoints.get(index);
            if (cuePoint > currentSecond) {
                continue;
            }
            if (cuePoint <= lastSecond) {
                break;
            }
            if (canAttemptMidrollCue(cuePoint)) {
                return new MidrollCue(cuePoint, (index % MIDROLL_PLACEMENT_COUNT) + 1);
            }
        }
        return null;
    }

    /**
     * After a backward seek a midroll fires only when the target second is exactly a cue point.
     * For the default interval, start 0, interval 600 and a seek to 1200 give index 1 and
     * placement 2; a seek to 1190 gives nothing.
     */
    private MidrollCue resolveCueAtBackwardSeekTarget(int targetSecond,
                                                      List<Float> cuePointSeconds) {
        if (cuePointSeconds == null || cuePointSeconds.isEmpty()) {
            int intervalSeconds = AdsRepository.getInstance().getMidrollIntervalSeconds();
            int elapsedSeconds = targetSecond - mMidrollSessionStartSecond;
            if (elapsedSeconds > 0 && elapsedSeconds % intervalSeconds == 0) {
                int index = (elapsedSeconds / intervalSeconds) - 1;
                if (canAttemptMidrollCue(targetSecond)) {
                    return new MidrollCue(targetSecond, (index % MIDROLL_PLACEMENT_COUNT) + 1);
                }
            }
            return null;
        }

        List<Integer> sortedCuePoints = getSortedPositiveCuePointsInSeconds(cuePointSeconds);
        for (int index = 0; index < sortedCuePoints.size(); index++) {
            if (sortedCuePoints.get(index) == targetSecond && canAttemptMidrollCue(targetSecond)) {
                return new MidrollCue(targetSecond, (index % MIDROLL_PLACEMENT_COUNT) + 1);
            }
        }
        return null;
    }

    /**
     * Drops null and non-positive values, rounds to whole seconds and removes duplicates before
     * sorting: [299.6, 300.2, 0, 45.4] becomes [45, 300].
     */
    private List<Integer> getSortedPositiveCuePointsInSeconds(List<Float> cuePointSeconds) {
        List<Integer> sortedCuePoints = new ArrayList<>();
        for (Float cuePointSecond : cuePointSeconds) {
            if (cuePointSecond == null || cuePointSecond <= 0) {
                continue;
            }
            int cuePoint = Math.round(cuePointSecond);
            if (cuePoint > 0 && !sortedCuePoints.contains(cuePoint)) {
                sortedCuePoints.add(cuePoint);
            }
        }
        Collections.sort(sortedCuePoints);
        return sortedCuePoints;
    }

    /**
     * A cue can fire if it was neither displayed nor already attempted in this session.
     */
    private boolean canAttemptMidrollCue(int cuePoint) {
        return !mDisplayedMidrollCuePoints.contains(cuePoint)
                && !mAttemptedMidrollCuePoints.contains(cuePoint);
    }

    /**
     * After seeking back to targetSecond, attempted cues at or after it whose ad was never
     * displayed are removed so they can be tried again; displayed cues stay blocked.
     */
    private void rearmFailedCuePointsAfterBackwardSeek(int targetSecond) {
        Iterator<Integer> iterator = mAttemptedMidrollCuePoints.iterator();
        while (iterator.hasNext()) {
            int cuePoint = iterator.next();
            if (cuePoint >= targetSecond && !mDisplayedMidrollCuePoints.contains(cuePoint)) {
                iterator.remove();
            }
        }
    }

    /**
     * Starts a fresh midroll session at the given second (negative becomes 0); a start above 0
     * waits for the first sample at or past it. prapreToPlay passes the resume second, and
     * nextEpisode(int) passes 0.
     */
    private void initializeMidrollSession(int startSecond) {
        mAttemptedMidrollCuePoints.clear();
        mDisplayedMidrollCuePoints.clear();
        mMidrollSessionStartSecond = Math.max(0, startSecond);
        mLastMidrollPositionSecond = mMidrollSessionStartSecond;
        mIsInitialMidrollPositionPending = mMidrollSessionStartSecond > 0;
        mPendingMidroll = false;
        mIsMidrollShowing = false;
        mMidrollPausedActivityLifecycle = false;
        mResumeMidrollPlaybackOnActivityResume = false;
    }

    /**
     * The cue is recorded as attempted before the dialog is built, so an ad that fails to display
     * is not retried while playback keeps moving forward; playback pauses and the button shows the
     * paused state.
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

    private void showMidrollInterstitial(MidrollCue cue) {
        // The end callback resumes playback; the second callback records the cue as displayed. The
        // fragment tag includes the placement index.
        PlayerAdsDialog midrollDialog = PlayerAdsDialog.buildMidrollSequence(
                SERIES_MIDROLL_PLACEMENT_PREFIX,
                cue.placementIndex,
                (adsTime, isUserClose) -> resumePlaybackAfterMidroll(),
                () -> mDisplayedMidrollCuePoints.add(cue.cuePoint)
        );
        midrollDialog.show(getSupportFragmentManager(), SERIES_MIDROLL_PLACEMENT_PREFIX + "_" + cue.placementIndex);
    }

    /**
     * If the activity was paused while the ad ran, onResume is asked to restart playback as well;
     * the midroll flags are cleared and playback plus the progress loop resume here when the
     * player still exists.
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

    private void clearMidrollStateIfNeeded() {
        if (!mPendingMidroll && !mIsMidrollShowing) {
            return;
        }
        mPendingMidroll = false;
        mIsMidrollShowing = false;
        mMidrollPausedActivityLifecycle = false;
    }

    @Override
    public void onItemClick(int position, int seasonNumber) {
        this.seasonNumber = seasonNumber;
        from = "Player_episodeSelector";
        nextEpisode(EpisodeUtils.getNumberList(mBean, seasonNumber, position));
    }

    /**
     * 最后一集时隐藏下一集按钮，否则显示
     *
     * @param position position
     */

    private void showNextEpisode(int position) {
        // Hides the next-episode button on the last entry of the list.
        if (position == mBean.getResults().size() - 1) {
            mTvNextEpisode.setVisibility(View.GONE);
        } else {
            mTvNextEpisode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出播放
     */
    private void releasePlayer() {
        // Cancels credit messages and the countdown and forgets the configured player, so the next
        // player's first READY schedules messages again; the handler is cleared and set to null so
        // that READY restarts the progress loop.
        cancelEpisodeContextMessages();
        cancelNextEpisodeCountdown();
        mContextConfiguredPlayer = null;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
        if (mPauseNativeAdController != null) {
            mPauseNativeAdController.onPlayerReleased();
        }
    }

    /**
     * next episodes
     *
     * @param position position
     */
    private void nextEpisode(int position) {
        // Indexes past the end, episodes without media, or ones whose availability check returns
        // -1 finish the activity; a negative index is ignored; an entitlement-blocked episode
        // pauses and shows the upgrade dialog while the current episode stays loaded.
        hideEpisodeContextActions();
        if (position >= mBean.getResults().size()) {
            finish();
        } else if (position < 0) {
            return;
        } else {
            if (!mBean.getResults().get(position).isMediaExists()) {
                finish();
            } else {
                if (TimeUtils.compareCurrentTime(mBean.getResults().get(position).getAvailableFrom()) == -1) {
                    finish();
                } else {
                    DetailSeriesBean.ResultsBean nextEpisode = mBean.getResults().get(position);
                    if (AvodEntitlement.shouldBlockPlayback(nextEpisode.isFree(), nextEpisode.getCustom())) {
                        if (simpleExoPlayer != null) {
                            simpleExoPlayer.setPlayWhenReady(false);
                        }
                        AvodUpgradeDialog.show(this);
                        return;
                    }
                    // Progress is posted before release and before position changes, so the saved
                    // request still describes the episode being left.
                    postContinueWatch(false);
                    releasePlayer();
                    this.position = position;
                    initializeMidrollSession(0);
                    // The list is rebuilt from mComingBean, and the season and in-season index are
                    // taken from the chosen entry (episode number 5 gives fragmentPos 4).
                    mBean = EpisodeUtils.getEpisodeList(mComingBean);
                    seasonNumber = mBean.getResults().get(position).getSeasonNumber();
                    fragmentPos = mBean.getResults().get(position).getEpisodeNumber() - 1;
                    // Restricted episodes go through the parental PIN check, which calls
                    // nextEpisode() once the PIN is accepted.
                    if (mBean.getResults().get(position).isRestricted())
                        checkPinData();
                    else
                        nextEpisode();
                }
            }
        }
    }

    /**
     * Loads the episode at position: updates the title, replays the launch download when the title
     * matches, else looks for this user's completed download of the same content id (complete in
     * the tracker, or marked "completed" in the database) and plays it; with none found, shows
     * preroll ads or requests playback detail.
     */
    public void nextEpisode() {
        mLayoutSecond.setVisibility(View.GONE);
        showNextEpisode(position);
        currentTitle = mBean.getResults().get(position).getEpisodeTitle();
        mMovieTitle.setText(currentTitle);
        if (isDownload && downloadTitle.equals(currentTitle)) {
            playDownloadItem(downloadURL);
        } else {
            boolean hasDownload = false;
            List<DownloadTaskBean> beans = DbUtil.getDownloadList();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    if (mProfileBean != null && mProfileBean.getUser_id() != null &&
                            mProfileBean.getUser_id().equals(beans.get(i).getUserUid())
                            && beans.get(i).getUrl() != null) {
                        if (beans.get(i).getContentId().equals(mBean.getResults().get(position).getContentId())) {
                            if (DownloadUtils.getDownloadTracker(this).getDownload(Uri.parse(beans.get(i).getUrl())) != null) {
                                if (DownloadUtils.getDownloadTracker(this).getDownload(Uri.parse(beans.get(i).getUrl())).state == Download.STATE_COMPLETED ||
                                        (null != beans.get(i).getDownloadState() && beans.get(i).getDownloadState().equalsIgnoreCase("completed"))) {
                                    playDownloadItem(beans.get(i).getUrl());
                                    hasDownload = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (!hasDownload) {
                    if (shouldRequestSeriesPrerollAds()) {
                        loadAd(mBean.getResults().get(position).getContentId());
                    } else {
                        mPresenter.getPlaybackDetail(mBean.getResults().get(position).getContentId(), getIntent().getStringExtra("content_type"));
                    }
                }

            } else {
                if (shouldRequestSeriesPrerollAds()) {
                    loadAd(mBean.getResults().get(position).getContentId());
                } else {
                    mPresenter.getPlaybackDetail(mBean.getResults().get(position).getContentId(), getIntent().getStringExtra("content_type"));
                }
            }
        }

    }

    /**
     * 家长控制
     */
    private void checkPinData() {
        // When the profile has no PIN, a main account (no main account id) is sent to create one
        // through PINControlActivity with request code 3, and a sub account is asked to confirm;
        // when a PIN exists, a stored matching PIN plays at once and anything else asks for it. No
        // profile means nothing happens.
        if (mBean.getResults().get(position).isRestricted()) {
            String inputPin = (String) SPUtils.get("pin", "");
            if (mProfileBean != null) {
                if (TextUtils.isEmpty(mProfileBean.getParentalControlPin())) {
                    //判断是否是子账号
                    if (mProfileBean.getMainAccountId() == null) {
                        PINControlDialog.build(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), PINControlActivity.class);
                                startActivityForResult(intent, 3);
                            }
                        }).show(getSupportFragmentManager(), TAG);
                    } else {
                        showParentControlDialog(mProfileBean);
                    }
                } else {
                    if (TextUtils.isEmpty(inputPin)) {
                        showParentControlDialog(mProfileBean);
                    } else {
                        if (inputPin.equals(mProfileBean.getParentalControlPin())) {
                            nextEpisode();
                        } else {
                            showParentControlDialog(mProfileBean);
                        }
                    }
                }
            }
        } else {
            nextEpisode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a PIN is set up in PINControlActivity, the user is asked to enter it before
        // playback.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            showParentControlDialog(mProfileBean);
        }
    }

    /**
     * 输入密码弹窗
     *
     * @param profileBean profileBean
     */
    private void showParentControlDialog(ProfileBean profileBean) {
        // A click whose view carries a tag opens PIN reset; a click without a tag plays the
        // episode.
        ComfirmPINDialog.build(profileBean.getParentalControlPin(), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    Intent intent = new Intent(getApplicationContext(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                    startActivity(intent);
                } else {
                    nextEpisode();
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * auto_continue_play
     */
    private void showNextEpisodeDialog() {
        // Remaining seconds come from the cast position when present, else the local one. For 1 to
        // 20 seconds the panel shows the next episode's image and title and the count; 0 or less
        // shows "0"; more than 20 hides it. Duration 1,800,000 with cast position 1,785,000 gives
        // 15. It is only called when a next entry exists.
        int time;
        if (chromeTime != 0) {
            time = (int) ((simpleExoPlayer.getDuration() - chromeTime) / 1000);
        } else {
            time = (int) ((simpleExoPlayer.getDuration() - simpleExoPlayer.getCurrentPosition()) / 1000);
        }
        if (time <= 20 && time != 0) {
            if (mLayoutSecond.getVisibility() == View.GONE) {
                mLayoutSecond.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mIvEpisode, R.mipmap.glide_default_bg_landscape,
                        mBean.getResults().get(position + 1).getImageLandscape480(),
                        new BitmapTransformation[]{new CenterCrop()});
                mTvEpisodeTitle.setText(mBean.getResults().get(position + 1).getEpisodeTitle());
                mTvSecond.setText("" + time);
            } else {
                mTvSecond.setText("" + time);
            }

        } else if (time <= 0) {
            mTvSecond.setText("0");
        } else if (time > 20) {
            mLayoutSecond.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }


    @Override
    public void ondisMiss() {

    }

    @Override
    public void onItemClicker(int position) {
        textPos = position + audioAdapter.getList().size();
        if (mContentId != null) {
            SPUtils.put("content", mContentId);
        }
        if (position == 0) {
            trackSelector.setParameters(
                    trackSelector
                            .buildUponParameters()
                            //关闭字幕
                            .setPreferredTextLanguage(null));
            // Set an audio track selection.
            if (CastUtils.getMediaTrackList() != null && ChromeCastHelper.getInstance(this).getCastSession() != null) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{(long) audioPos});
            }
        } else {
            // Set a subtitle selection.
            if (CastUtils.getMediaTrackList() != null && ChromeCastHelper.getInstance(this).getCastSession() != null) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(audioPos != 0 ? new long[]{(long) audioPos, (long) textPos} : new long[]{(long) textPos});
            }
            trackSelector.setParameters(
                    trackSelector
                            .buildUponParameters()
                            //打开所选字幕
                            .setPreferredTextLanguage(
                                    trackSelector.getCurrentMappedTrackInfo()
                                            .getTrackGroups(2)
                                            .get(position - 1)
                                            .getFormat(0).language));

            mPlayerView.getSubtitleView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onLanguageClicker(String language, int position) {
        audioPos = position + 1;
        if (mContentId != null) {
            SPUtils.put("content", mContentId);
        }
        if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
            if (CastUtils.getMediaTrackList() != null) {
                if (textPos != 0 && textPos != audioAdapter.getList().size()) {
                    ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{(long) audioPos, (long) textPos});
                } else {
                    ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{(long) audioPos});
                }
            }
        }
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
    }

    @Override
    public void OnSubscriptionDialogShow() {

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Records that the activity left while a midroll was pending, so playback resumes on
        // return.
        if (mIsMidrollShowing || mPendingMidroll) {
            mMidrollPausedActivityLifecycle = true;
        }

        // From Android O the notification is posted instead of pausing, unless the activity is
        // closing; older versions pause playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //If it is not a return to the home page or an exit, this notification is displayed.
            if (simpleExoPlayer != null && !isClose) {
                showNotification();
            }
        } else if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            mIbplay_control.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreenLocked = false;

        if (simpleExoPlayer != null) {
            // A midroll that ended while the activity was paused resumes playback here and
            // restarts the progress loop.
            if (mResumeMidrollPlaybackOnActivityResume) {
                mResumeMidrollPlaybackOnActivityResume = false;
                simpleExoPlayer.setPlayWhenReady(true);
                if (mIbplay_control != null) {
                    mIbplay_control.setSelected(false);
                }
                if (mHandler != null) {
                    mHandler.postDelayed(updateProgressAction, 1000);
                }
                return;
            }
            // Without PiP support playback resumes on return. With it, outside PiP mode, a READY
            // state resumes and BUFFERING stays paused, going by the state field that the
            // notification code writes.
            if (!isPictureInPictureSupported(this)) {
                simpleExoPlayer.setPlayWhenReady(true);
                mIbplay_control.setSelected(false);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
                    if (state == Player.STATE_READY) {
                        simpleExoPlayer.setPlayWhenReady(true);
                        if (mIbplay_control != null) {
                            mIbplay_control.setSelected(false);
                        }
                    } else if (state == Player.STATE_BUFFERING) {
                        simpleExoPlayer.setPlayWhenReady(false);
                        if (mIbplay_control != null) {
                            mIbplay_control.setSelected(true);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onVisibilityChange(int visibility) {
        // Moves the credit buttons above or below the controller height and mirrors the
        // controller's visibility on mEmptyView.
        mIsPlayerControllerVisible = visibility == View.VISIBLE;
        updateEpisodeContextActionPosition();
        if (mEmptyView != null) {
            if (visibility == View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 投屏成功
     */
    @Override
    public void onConnected() {
        // Once a cast session connects, playback detail for casting is requested for the current
        // episode.
        mPresenter.getPlaybackDetail2(mBean.getResults().get(position).getContentId(), getIntent().getStringExtra("content_type"));
    }

    /**
     * 投屏断开
     */
    @Override
    public void onDisconnected() {
        // When casting stops, local playback resumes from the last cast position if there is one,
        // chromeTime is cleared and the progress loop restarts.
        isInit = true;
        ChromeCastHelper.getInstance(this).removeProgressListener();
        if (simpleExoPlayer != null && chromeTime != 0 && mIbplay_control != null) {
            //断开链接，就查看当前进度是否非0，就接着播放
            simpleExoPlayer.seekTo(chromeTime);
            simpleExoPlayer.setPlayWhenReady(true);
            if (mIbplay_control != null) {
                mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
            }
            chromeTime = 0;
            if (mHandler != null)
                mHandler.postDelayed(updateProgressAction, 1000);
        }
    }

    @Override
    public void onUpdated(long progress) {
        if (mHandler != null)
            mHandler.removeCallbacks(updateProgressAction);
        if (progress == 0 || mTvCurrentTime == null) {
            return;
        }
        if (isInit) {
            isInit = false;
            if (textPos != 0 && textPos != audioAdapter.getList().size()) {
                if (audioPos == 0) {
                    ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{(long) textPos});
                } else {
                    ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{(long) audioPos, (long) textPos});
                }
            } else {
                if (audioPos != 0) {
                    ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{(long) audioPos});
                }
            }
        }
        mTvCurrentTime.setText(TimeUtils.stringForTime((int) progress));
        mTvCurrentTime.setVisibility(View.VISIBLE);
        chromeTime = progress;
        if (position != mBean.getResults().size() - 1) {
            if (simpleExoPlayer != null && PlayOptionUtils.isAutoContinuePlay()) {
                showNextEpisodeDialog();
            }
        }

        if (null != simpleExoPlayer && progress >= simpleExoPlayer.getDuration()) {
            if (PlayOptionUtils.isAutoContinuePlay()) {
                from = "Player_autoNextEpisode";
                nextEpisode(position + 1);
            } else {
                onBackPressed();
                isClose = true;
            }
        }

    }

    @Override
    public void onMobileConnect() {
        // On mobile data, Wi-Fi-only mode shows a dialog and pauses; otherwise the smart-network
        // dialog is checked first and the cellular warning is shown only if that dialog was not
        // shown.
        if (PlayOptionUtils.isWifiOnly()) {
            MessageDialogFragment.build(getString(R.string.wifi_only_setting), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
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
        showNoSmartNetworkDialog();
    }

    private boolean showNoSmartNetworkDialog() {
        // Only for streamed, non-free episodes: a smart subscription that is not on a smart
        // network gets a dialog whose button leaves, and playback pauses. Returns whether the
        // dialog was shown.
        if (getIntent().getSerializableExtra("downloaded_data") == null && mBean != null && !mBean.getResults().get(position).isFree()) {
            if (userProfileResp != null && userProfileResp.hasMaxSmartSubscriptionAndNoSmartNetwork(this)) {
                MessageDialogFragment.build(getString(R.string.not_smart_netword_content), getString(R.string.not_smart_netword_title), getString(R.string.go_back), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        isClose = true;
                    }
                }).show(getSupportFragmentManager(), TAG);
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(false);
                    mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles media session commands from the notification and media buttons; skip next and
     * previous change episodes only when the target index is in range, then refresh the
     * notification with the current episode's text and image.
     */
    public class MySessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.play();
            }
            updateNotification(null, null);
        }

        @Override
        public void onPause() {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.pause();
            }
            updateNotification(null, null);
        }

        @Override
        public void onSkipToNext() {
            if (position + 1 < mBean.getResults().size()) {
                nextEpisode(position + 1);
                contenText = mBean.getResults().get(position).getEpisodeTitleDetail();
                imageUrl = mBean.getResults().get(position).getImageLandscape480();
                updateNotification(contenText, imageUrl);
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (position - 1 >= 0) {
                nextEpisode(position - 1);
                contenText = mBean.getResults().get(position).getEpisodeTitleDetail();
                imageUrl = mBean.getResults().get(position).getImageLandscape480();
                updateNotification(contenText, imageUrl);
            }
        }
    }

    /**
     * 显示到后台的通知控制器，同时设置相关内容
     **/
    private void showNotification() {
        // The first call builds the session and posts the notification; later calls update the
        // title and image only when the episode changed, otherwise just the playback state.
        if (!isShowNotification) {
            initMedia();
            createNotificationChannel();
            isShowNotification = true;
        } else {
            if (!contenText.equalsIgnoreCase(mBean.getResults().get(position).getEpisodeTitleDetail())) {
                contenText = mBean.getResults().get(position).getEpisodeTitleDetail();
                imageUrl = mBean.getResults().get(position).getImageLandscape480();
                updateNotification(contenText, imageUrl);
            } else {
                updateNotification(null, null);
            }
        }
    }

    /**
     * Creates a low-importance channel visible on the lock screen, then posts the notification
     * with the tag and id that the update methods and onDestroy reuse, so it is replaced instead
     * of duplicated.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "媒体播放通知";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel("media_channel_viva", name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // notificationId is a unique int for each notification.
        notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Creates the session, state builder and style once and reuses them; it sets state, actions,
     * metadata (series title, episode detail, placeholder images, duration) and the callback, and
     * builds the notification. It requires a non-null player.
     */
    protected void initMedia() {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "SeriesPlayActivity");
        }
        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }
        if (style == null) {
            style = new androidx.media.app.NotificationCompat.MediaStyle();
        }

        state = simpleExoPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        currentPosition = simpleExoPlayer.getCurrentPosition();
        playbackStateBuilder.setState(state, currentPosition, 1);
        Bundle extras = new Bundle();
        // 为上一集和下一集按钮保留位置
        extras.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true);
        extras.putBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true);
        mediaSession.setExtras(extras);
        int flags = MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS;
        mediaSession.setFlags(flags);
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY |
                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        contenText = mBean.getResults().get(position).getEpisodeTitleDetail();
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        metadataCompat = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mBean.getResults().get(0).getSeriesTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mBean.getResults().get(0).getSeriesTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, contenText)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_portrait_new))
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_landscape))
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, simpleExoPlayer.getDuration());
        mediaSession.setMetadata(metadataCompat.build());
        mediaSession.setCallback(new MySessionCallback());
        mediaSession.setActive(true);
        style.setMediaSession(mediaSession.getSessionToken());
        style.setShowActionsInCompactView(0, 1, 2);
        Intent i = getIntent();
        // The tap intent is the launching intent with SINGLE_TOP, so tapping the notification
        // brings back this instance when it is on top instead of creating another.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, "media_channel_viva")
                .setSmallIcon(R.mipmap.icon_watermark, 1000)
                .setColor(getColor(R.color.colorBlack))
                .setColorized(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.glide_default_bg_portrait_new))
                .setContentIntent(pendingIntent)
                // Show controls on lock screen even when user hides sensitive content.
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(style);
        imageUrl = mBean.getResults().get(position).getImageLandscape480();
        if (null != imageUrl) {
            loadNetworkImageToMetadata(imageUrl);
        }
        // A bitmap from an earlier load is reused right away while the new one downloads.
        if (null != largeIconBitmap) {
            metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIconBitmap);
        }
    }

    @Override
    public void onLoadImageResourceReady(Bitmap bitmap) {
        if (null != bitmap) {
            largeIconBitmap = bitmap;
            if (null != mediaSession && null != playbackStateBuilder && null != notificationBuilder) {
                metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                mediaSession.setMetadata(metadataCompat.build());
                mediaSession.setPlaybackState(playbackStateBuilder.setState(state,
                        currentPosition, 1).build());
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
            }
        }
    }

    /**
     * Downloads and decodes the image on a new thread, then updates the artwork, playback state
     * and notification if the session exists; I/O errors are ignored and the connection is always
     * closed.
     */
    private void loadNetworkImageToMetadata(String url) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL imgUrl = new URL(url);
                    conn = (HttpURLConnection) imgUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        largeIconBitmap = BitmapFactory.decodeStream(is);
                    }

                    if (null != largeIconBitmap) {
                        if (null != mediaSession && null != playbackStateBuilder && null != notificationBuilder) {
                            metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIconBitmap);
                            mediaSession.setMetadata(metadataCompat.build());
                            mediaSession.setPlaybackState(playbackStateBuilder.setState(state,
                                    currentPosition, 1).build());
                            NotificationManager notificationManager = getSystemService(NotificationManager.class);
                            notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
                        }
                    }

                } catch (IOException e) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Refreshes playback state when a player exists, replaces the artist text and starts an image
     * load only when values are given, then reposts the notification.
     */
    private void updateNotification(String contenText, String imageUrl) {
        if (simpleExoPlayer != null) {
            state = simpleExoPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            currentPosition = simpleExoPlayer.getCurrentPosition();
            mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1).build());
        }

        if (null != contenText) {
            metadataCompat.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, contenText);
            mediaSession.setMetadata(metadataCompat.build());
        }

        if (null != imageUrl) {
            loadNetworkImageToMetadata(imageUrl);
        }

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Remember when the screen turns off
        if (screenReceiver == null) {
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        isScreenLocked = true;
                    }
                }
            };
            IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, screenOff);
        }
    }

    /**
     * Go home and display picture-in-picture
     **/
    @Override
    protected void onUserLeaveHint() {
        // Pressing home on Android O and later while playing in the foreground enters PiP when
        // supported and not a TV; devices without PiP pause instead, and playback also pauses when
        // this screen is not in the foreground.
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (simpleExoPlayer != null) {
                if (ScreenUtils.isForeground(this, "SeriesPlayActivity")) {
                    if (simpleExoPlayer.getPlayWhenReady()) {
                        if (isPictureInPictureSupported(this)) {
                            if (!isTVDevice(this) && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                                enterPictureInPictureMode();
                            }
                        } else {
                            simpleExoPlayer.setPlayWhenReady(false);
                            mIbplay_control.setSelected(true);
                        }
                    }
                } else {
                    simpleExoPlayer.setPlayWhenReady(false);
                    mIbplay_control.setSelected(true);
                }
            }
        }
    }


    @Override
    public void getPlayBackPreview(PlayBackDetailBean playBackDetailBean) {

    }

    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean previewBean) {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_player;
    }
}
