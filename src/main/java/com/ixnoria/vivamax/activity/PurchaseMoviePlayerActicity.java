/*
 * Plays a title full-screen in landscape with ExoPlayer: a purchased movie or bundle item, a
 * trailer or preview, a live stream, or a downloaded copy with its offline license. initData reads
 * the intent. It either plays the download at once or asks the presenter for playback detail,
 * which comes back through getPlayBack, getPlayBackPreview or getSeriesPlayBackPreview. Each of
 * those builds a fresh track selector, player and DRM session manager, then attaches the shared
 * listener and a cue listener. That listener starts a one-second progress loop on the first READY,
 * fills the audio and subtitle lists, and posts resume progress. While a cast session is running,
 * chromeTime replaces the local position in seeks and progress reports. Picture-in-picture
 * actions, the media notification, and cleanup in onDestroy are all driven by lifecycle callbacks.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.media.app.NotificationCompat.MediaStyle;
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
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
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
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.AudioAndSubtitleAdapter;
import com.ixnoria.vivamax.ads.pangle.PanglePlayerPauseNativeAdsUtils;
import com.ixnoria.vivamax.bean.ContentBean;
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
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnCastCallback;
import com.ixnoria.vivamax.model.SeekBarThumbnailModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.onwardssdk.bean.EvenInfo;
import com.ixnoria.vivamax.onwardssdk.manager.OnwardsSdk;
import com.ixnoria.vivamax.presenter.PlayerPresenter;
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
import com.ixnoria.vivamax.view.IPlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class PurchaseMoviePlayerActicity extends BaseActivity<PlayerPresenter> implements IPlayerView, View.OnClickListener, AudioAndSubtitleAdapter.OnItemClickListener, PlayerControlView.VisibilityListener, OnCastCallback, NetWorkStateReceiver.NetStateChangeObserver, GlideUtils.LoadImageResourceReady {
    @BindView(R.id.video_view)
    PlayerView mPlayerView;
    @BindView(R.id.back_layout)
    ConstraintLayout mIbBack;
    @BindView(R.id.ib_back_10)
    ImageButton mIbback_10;
    @BindView(R.id.ib_forward_10)
    ImageButton mIbforward_10;
    @BindView(R.id.current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.duration_time)
    TextView mTvDurationTime;
    @BindView(R.id.ib_start)
    ImageButton mIbplay_control;
    @BindView(R.id.audio_subtitle)
    TextView mTvSelectAudio;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.episodes_list)
    TextView mTvEpisodeList;
    @BindView(R.id.constaint_audio)
    ConstraintLayout mLayoutSelectAudio;
    @BindView(R.id.rv_audio)
    RecyclerView mRvAudio;
    @BindView(R.id.rv_subtitle)
    RecyclerView mRvSubtitle;
    @BindView(R.id.back_with_audio)
    ConstraintLayout mLayoutCloseAudio;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.title)
    TextView mMovieTitle;
    @BindView(R.id.tv_live)
    TextView mTvLive;
    @BindView(R.id.progressBar)
    DefaultTimeBar mTimeBar;
    @BindView(R.id.btn_route)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.iv_watermark)
    ImageView mIvWaterMark;
    @BindView(R.id.exo_position_seekbar)
    TextView mTvSeekBarTime;
    @BindView(R.id.next_episodes)
    TextView mTvNextEpisode;
    @BindView(R.id.seekbar_thumbnail)
    ImageView mSeekBarThumbnailView;
    @BindView(R.id.seekbar_thumbnail_layout)
    ConstraintLayout mSeekBarThumbnailLayout;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubTitle;
    /**
     * Captured once in initView and then changed in place on every scrub event, so the thumbnail's
     * left margin follows the scrub position.
     */
    private ConstraintLayout.LayoutParams mSeekBarThumbnailLayoutParams;
    /**
     * Cached profile from SPUtils, or the one passed to setCastingStatus; setStatus uses it again
     * to recompute cast button visibility each time the controls reappear.
     */
    private UserProfileResp userProfileResp;
    /**
     * Null until the first READY picks the first text track's language or the user picks a
     * subtitle. The listener uses null as the signal to fill the adapters, and onDestroy reports
     * it as an empty string.
     */
    private String tracker = null;//当前字幕，最开始为空
    private String imagePath;

    /**
     * Together with a null tracker, allows the READY handler to fill the audio and subtitle
     * adapters.
     */
    private boolean initSubtitle = true;
    /**
     * True after a cast connects or disconnects; the first non-zero remote position in onUpdated
     * then applies the chosen audio and subtitle tracks once and clears it.
     */
    private boolean isInit = true;
    /**
     * playWhenReady as it was when the audio/subtitle panel opened; closing the panel resumes
     * playback only if this was true.
     */
    private boolean playerState;
    private SimpleExoPlayer simpleExoPlayer;
    private DefaultTrackSelector trackSelector;
    private AudioAndSubtitleAdapter audioAdapter;
    private AudioAndSubtitleAdapter subtitleAdapter;
    private ProfileBean mProfileBean;
    /**
     * Cleared on the first non-Wi-Fi check, so the Wi-Fi-only dialog or the cellular warning is
     * shown at most once from initData.
     */
    private boolean mIsFirstEnter = true; // 是否是第一次进入界面，用于处理WIFI only逻辑
    /**
     * From the "is_trailer" extra. It hides the audio selector and the cast button, skips resume
     * seeks and progress posts, and makes getPlayBack use the preview DASH entry.
     */
    private boolean mIsTrailer;
    /**
     * Receives first-frame, play-state, user-pause and release events from this activity; it stays
     * null if mPlayerView was missing when initPauseNativeAdController ran.
     */
    private PanglePlayerPauseNativeAdsUtils.PauseNativeAdController mPauseNativeAdController;

    private final String TAG = PurchaseMoviePlayerActicity.class.getSimpleName();
    /**
     * "Episode" is the content type sent for downloaded items that carry an episode name; audio
     * and subTitle select each adapter's mode.
     */
    private final String Episode = "Episode";
    private final String audio = "audio";
    private final String subTitle = "subtitle";
    private final String Other = "Other";
    /**
     * From the "content_id" extra. onDestroy replaces it with the downloaded item's id; it keys
     * playback requests, thumbnail URLs, resume posts and the adapters.
     */
    private String mContentId;
    /**
     * Read only when the "Bundle" extra is true, and used as the first part of the bundle
     * analytics key.
     */
    private String bundleId;//套餐，合集id
    /**
     * Stream URI of the current online or preview source; getPlayBack also derives imagePath from
     * it.
     */
    private String url;
    /**
     * Last remote playback position in ms reported by onUpdated. When non-zero it replaces the
     * local position for 10-second seeks and resume posts. onDisconnected seeks the local player
     * to it and then resets it to 0.
     */
    private long chromeTime = 0L;
    /**
     * Audio row index plus one, so row 0 becomes track id 1; 0 means no audio has been chosen yet.
     */
    private int audioPos = 0;
    /**
     * Audio list size plus the subtitle row, so subtitle ids follow audio ids. With two audio
     * rows, subtitle row 1 gives 3, and the "off" row 0 gives 2, the audio count.
     */
    private int textPos = 0;
    /**
     * Makes the "start" resume post happen only on the first READY, and only when the "isfirst"
     * extra is non-empty.
     */
    private boolean isFirst = true;
    private boolean isLive = false;
    private boolean isBundle = false;
    private boolean isPrime;
    private int width = 0;
    private int height = 0;
    private int contentLength = 0;
    /**
     * Set on STATE_ENDED. It stops onDestroy from posting an exit record, stops onPause from
     * showing the notification, and becomes the completion flag in the watch event.
     */
    private boolean isComplete;
    /**
     * startTime is reset on every READY; endTime is set on end, the back button or the back key.
     * Their difference in seconds is reported as watch time in onDestroy.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    private OnwardsSdk mOnwardsSdk;
    private Context mContext;
    /**
     * Marks that the user is leaving, so onPause does not post the media notification while the
     * activity finishes.
     */
    private boolean isClose;
    /**
     * Created on the first READY. Being non-null marks that the progress loop has started, so
     * later READY events do not start a second loop.
     */
    private Handler mHandler;

    @Override
    protected int getLayout() {
        return R.layout.fragment_player;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected PlayerPresenter initPresenter() {
        return new PlayerPresenter(this, this);
    }

    /**
     * Builds up to three picture-in-picture actions: rewind, play/pause and forward, with control
     * types 1, 2 and 3. The request codes 4, 5 and 6 differ so the three broadcasts stay separate
     * PendingIntents instead of sharing one. The middle action is added only once a player exists.
     */
    private void setPipParams() {
        boolean pips = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pips && isPictureInPictureSupported(this)) {
            List<RemoteAction> actions = new ArrayList<>();

            actions.add(createRemoteAction(R.mipmap.back_10, R.string.cast_rewind, 4, 1));
            if (simpleExoPlayer != null) {
                // The middle icon and title reflect playWhenReady: the pause icon while playing,
                // the play icon while paused.
                actions.add(createRemoteAction(simpleExoPlayer.getPlayWhenReady() ? R.mipmap.ic_pause : R.mipmap.player_play, simpleExoPlayer.getPlayWhenReady() ? R.string.cast_pause : R.string.cast_play, 5, 2));
            }
            actions.add(createRemoteAction(R.mipmap.forward_10, R.string.cast_forward, 6, 3));
            // If setting the parameters throws, the exception is swallowed and no receiver is
            // registered for the actions.
            try {
                setPictureInPictureParams(new PictureInPictureParams.Builder().setActions(actions).build());
                registerBroadCast();
            } catch (IllegalStateException | NullPointerException e) {
            }
        }
    }

    /**
     * Returns null below API 26; every caller runs inside an API 26 check. The title string is
     * also used as the content description, and each broadcast carries its control type as an
     * extra.
     */
    private RemoteAction createRemoteAction(@DrawableRes int iconResId, @StringRes int titleResId, int requestCode, int controlType) {

        RemoteAction result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = new RemoteAction(Icon.createWithResource(this, iconResId), getString(titleResId), getString(titleResId), PendingIntent.getBroadcast(this, requestCode, new Intent("player_control").putExtra("control_type", controlType), PendingIntent.FLAG_IMMUTABLE));
        } else result = null;
        return result;
    }

    //画中画时添加按钮监听
    private void registerBroadCast() {
        // setPipParams runs again after every play/pause action, so the old receiver is removed
        // before a new one replaces it; otherwise registrations would pile up.
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intentReceived) {
                if (intentReceived == null || !intentReceived.getAction().equals("player_control"))
                    return;
                // A missing extra reads as 0 and falls through to the default branch, which does
                // nothing.
                int controlTypeReceived = intentReceived.getIntExtra("control_type", 0);
                switch (controlTypeReceived) {
                    case 1:
                        // Clicking the on-screen button runs the same cast-aware seek as a tap.
                        // The direct 10000 ms seek is only a fallback when the button is absent.
                        if (mIbback_10 != null) mIbback_10.performClick();
                        else if (simpleExoPlayer != null)
                            simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() - 10000);
                        break;
                    case 2:
                        if (mIbplay_control != null) {
                            mIbplay_control.performClick();
                        } else if (simpleExoPlayer != null) {
                            simpleExoPlayer.setPlayWhenReady(false);
                        }
                        // Rebuilds the parameters so the middle action flips between its play and
                        // pause icons.
                        setPipParams();
                        break;
                    case 3:
                        if (mIbforward_10 != null) {
                            mIbforward_10.performClick();
                        } else if (simpleExoPlayer != null) {
                            simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() + 10000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // On API 34 and later, dynamically registered receivers for app-defined actions must
        // declare whether they are exported; not exported limits this receiver to broadcasts from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(broadcastReceiver, new IntentFilter("player_control"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("player_control"));
        }
    }

    /**
     * On entering picture-in-picture, the watermark and controller are hidden. On leaving, a
     * lifecycle state of CREATED is taken as the small window having been closed rather than
     * expanded. In that case playback is released and the activity finishes, unless the screen
     * turning off caused the exit; then the UI is restored. isScreenLocked is always cleared on
     * exit.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        if (isInPictureInPictureMode) {
            mIvWaterMark.setVisibility(View.GONE);
            mPlayerView.setUseController(false);
        } else {
            if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                if (simpleExoPlayer != null) {
                    if (isScreenLocked) {
                        mIvWaterMark.setVisibility(View.VISIBLE);
                        mPlayerView.setUseController(true);
                    } else {
                        simpleExoPlayer.pause();
                        simpleExoPlayer.release();
                        this.finish();
                    }
                }
            } else {
                mIvWaterMark.setVisibility(View.VISIBLE);
                mPlayerView.setUseController(true);
            }
            isScreenLocked = false;
        }
    }

    /**
     * Runs before initData: sets full screen, landscape and a hidden navigation bar, captures the
     * thumbnail layout params, wires the cast route button, and registers this activity for cast
     * connect events.
     */
    @Override
    protected void initView() {
        //隐藏掉状态栏
        Window window = getWindow();
        // 设置全屏并隐藏虚拟键
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        hideNavigarionBar();
        mSeekBarThumbnailLayoutParams = (ConstraintLayout.LayoutParams) mSeekBarThumbnailView.getLayoutParams();

        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
        ChromeCastHelper.getInstance(PurchaseMoviePlayerActicity.this).setOnConnectListener(this);
    }

    /**
     * With no cached user profile the presenter fetches one; otherwise cast button visibility is
     * applied at once from the cache.
     */
    @Override
    protected void initData() {
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        if (userProfileResp == null) {
            mPresenter.getProfile();
        } else {
            setCastingStatus(userProfileResp);
        }

        isLive = getIntent().getBooleanExtra("live", false);
        isBundle = getIntent().getBooleanExtra("Bundle", false);
        isPrime = getIntent().getBooleanExtra("is_prime", false);
        if (isBundle) {
            bundleId = getIntent().getStringExtra("BundleId");
        }
        if (getIntent() == null) return;
        // The ratings float becomes text by concatenation, so 4.5f is sent as "4.5".
        new GtmData().reportGTMCustomFirstClick(getIntent().getStringExtra("content_id"), isBundle ? "bundle" : "movie", getIntent().getStringExtra("genre"), getIntent().getStringExtra("title"), "", "", "" + getIntent().getFloatExtra("ratings", 0f), getIntent().getStringExtra("content_sub_type"), getIntent().getStringExtra("director"), getIntent().getStringExtra("cast"), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_campaign"));

        mMovieTitle.setText(getIntent().getStringExtra("title"));
        FirebaseAnalyticsUtils.reportDeviceByUser();
        //判断是否显示chromecast投屏按钮
        if (getIntent().getStringExtra("chromecast") == null) {
            // Only whether the "chromecast" extra is present matters, not its value;
            // setCastingStatus can still hide the button later.
            mediaRouteButton.setVisibility(View.GONE);
        } else {
            mediaRouteButton.setVisibility(View.VISIBLE);
        }
        if (getIntent().getSerializableExtra("downloaded_data") != null) {
            // A downloaded item plays straight from the local cache, so the network checks,
            // analytics and playback-detail request in the other branch are all skipped.
            initSubtitle = true;
            //如果是离线数据，直接播放，不加载URL
            playDownloadItem((DownloadTaskBean) getIntent().getSerializableExtra("downloaded_data"));
        } else {
            mContentId = getIntent().getStringExtra("content_id");
            //向接口获取播放链接
            mIsTrailer = getIntent().getBooleanExtra("is_trailer", false);
            // The audio/subtitle selector is hidden for trailers.
            mTvSelectAudio.setVisibility(mIsTrailer ? View.GONE : View.VISIBLE);
            // 如果当前不是WIFI，根据流量提示弹窗来决定走那个逻辑
            if (!NetworkUtil.isWifi(this) && mIsFirstEnter) {
                // Returning after the Wi-Fi-only dialog skips network registration, the playback
                // request, the adapters and the pause ad controller; the dialog's button then
                // finishes the activity.
                mIsFirstEnter = false;
                if (PlayOptionUtils.isWifiOnly()) {
                    MessageDialogFragment.build(getString(R.string.wifi_only_setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PurchaseMoviePlayerActicity.this.finish();
                        }
                    }).show(getSupportFragmentManager(), TAG);
                    return;
                } else if (PlayOptionUtils.isCellularWarning()) {
                    showMessage(getString(R.string.on_a_cellular_network));
                }
            }
            // 注册网络广播以及监听
            NetWorkStateReceiver.registerReceiver(this);
            // Both registrations are undone in onDestroy; a later switch to mobile data arrives in
            // onMobileConnect.
            NetWorkStateReceiver.registerObserver(this);
            // Trailers skip both the watch analytics and the playback-detail request in this
            // method.
            if (!mIsTrailer) {
                // A plain movie reports as "movie" plus a Firebase view keyed "id_title". A
                // bundle, live or not, reports as "bundle" with the key "bundleId_id_title". A
                // live non-bundle title reports as "movie" only, with no Firebase view.
                if (!isLive && !isBundle) {
                    new GtmData().reportWatchPlusMovie(mContentId,
                            "movie",
                            getIntent().getStringExtra("genre"),
                            getIntent().getStringExtra("title"),
                            "",
                            "",
                            getIntent().getStringExtra("content_sub_type"),
                            getIntent().getStringExtra("rentOrBuy"),
                            getIntent().getFloatExtra("ratings", 0f),
                            getIntent().getStringExtra("director"),
                            getIntent().getStringExtra("cast"),
                            getIntent().getStringExtra("from"),
                            getIntent().getStringExtra("utm_source"),
                            getIntent().getStringExtra("utm_medium"),
                            getIntent().getStringExtra("utm_campaign"),
                            getIntent().getStringExtra("utm_term"),
                            getIntent().getStringExtra("utm_content"));
                    FirebaseAnalyticsUtils.reportWatchPlusView(mContentId + "_" + getIntent().getStringExtra("title"), getIntent().getStringExtra("genre"));
                } else if (isBundle) {
                    new GtmData().reportWatchPlusMovie(mContentId,
                            "bundle",
                            getIntent().getStringExtra("genre"),
                            getIntent().getStringExtra("title"),
                            "",
                            "",
                            getIntent().getStringExtra("content_sub_type"),
                            getIntent().getStringExtra("rentOrBuy"),
                            getIntent().getFloatExtra("ratings", 0f),
                            getIntent().getStringExtra("director"),
                            getIntent().getStringExtra("cast"),
                            getIntent().getStringExtra("from"),
                            getIntent().getStringExtra("utm_source"),
                            getIntent().getStringExtra("utm_medium"),
                            getIntent().getStringExtra("utm_campaign"),
                            getIntent().getStringExtra("utm_term"),
                            getIntent().getStringExtra("utm_content"));
                    FirebaseAnalyticsUtils.reportWatchBundlePlusView(bundleId + "_" + mContentId + "_" + getIntent().getStringExtra("title"), getIntent().getStringExtra("genre"));
                } else {
                    new GtmData().reportWatchPlusMovie(mContentId,
                            "movie",
                            getIntent().getStringExtra("genre"),
                            getIntent().getStringExtra("title"),
                            "",
                            "",
                            getIntent().getStringExtra("content_sub_type"),
                            getIntent().getStringExtra("rentOrBuy"),
                            getIntent().getFloatExtra("ratings", 0f),
                            getIntent().getStringExtra("director"),
                            getIntent().getStringExtra("cast"),
                            getIntent().getStringExtra("from"),
                            getIntent().getStringExtra("utm_source"),
                            getIntent().getStringExtra("utm_medium"),
                            getIntent().getStringExtra("utm_campaign"),
                            getIntent().getStringExtra("utm_term"),
                            getIntent().getStringExtra("utm_content"));
                }
                // getPlayBack consumes the detail together with the resume record as a Pair.
                mPresenter.getPlaybackDetail(mContentId, getIntent().getStringExtra("content_type"));
            }
        }

        // Both lists use the same adapter class in different modes. They stay empty until the
        // first READY fills them from the mapped track groups.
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

    /**
     * Hands the ad helper two callbacks that are evaluated each time the helper asks, plus the
     * watermark view; with no player view, no controller is created.
     */
    private void initPauseNativeAdController() {
        if (mPlayerView == null) {
            return;
        }
        mPauseNativeAdController = PanglePlayerPauseNativeAdsUtils.attach(mPlayerView, new PanglePlayerPauseNativeAdsUtils.ContentProvider() {
            @Override
            public ContentBean provide() {
                return buildPauseAdContent();
            }
        }, new PanglePlayerPauseNativeAdsUtils.PlusContentProvider() {
            @Override
            public boolean isPlusContent() {
                return isPauseAdPlusContent();
            }
        }, mIvWaterMark);
    }

    /**
     * Returns null for downloaded playback so no content is described. Otherwise it returns a
     * minimal bean holding only the content type and a not-free flag.
     */
    @Nullable
    private ContentBean buildPauseAdContent() {
        if (getIntent() == null || getIntent().getSerializableExtra("downloaded_data") != null) {
            return null;
        }
        ContentBean contentBean = new ContentBean();
        contentBean.setContentType(getIntent().getStringExtra("content_type"));
        contentBean.setFree(false);
        return contentBean;
    }

    /**
     * The "isplus" extra may arrive as a boolean or a string. A boolean true wins; otherwise any
     * non-empty string counts, so a string "false" still returns true. Reading a string extra as a
     * boolean yields the default false.
     */
    private boolean isPauseAdPlusContent() {
        if (getIntent() == null) {
            return false;
        }
        if (getIntent().getBooleanExtra("isplus", false)) {
            return true;
        }
        return !TextUtils.isEmpty(getIntent().getStringExtra("isplus"));
    }

    /**
     * Wires every control click to onClick. Scrubbing is enabled only for video on demand; live
     * streams block touches on the time bar.
     */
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

        if (!isLive) {
            mTimeBar.addListener(new TimeBar.OnScrubListener() {
                //开始拖动进度条
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                    // The thumbnail preview runs only while mPresenter.getVaild() is true. Seeking
                    // on release happens regardless, in onScrubStop.
                    if(mPresenter.getVaild()) {
                        setStatus(false);

                        // The margin is the bar width times position over duration, plus half the
                        // thumbnail width, minus 20 px. With width 1000, duration 100000, position
                        // 25000 and a 200 px thumbnail, the margin is 250 + 100 - 20 = 330. A
                        // duration of zero or less uses fraction 0.
                        int offset = (int) (mTimeBar.getWidth() * (mPlayerView.getPlayer().getDuration() > 0 ? (float) position / mPlayerView
                                .getPlayer()
                                .getDuration() : 0.0f) + mSeekBarThumbnailView.getWidth() / 2 - 20F);
                        mSeekBarThumbnailLayoutParams.setMargins(offset, 0, 0, 0);
                        mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);
                        mSeekBarThumbnailLayout.setVisibility(View.VISIBLE);

                        if (mTvSeekBarTime != null) {
                            StringBuilder mFormatBuilder = new StringBuilder();;
                            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
                            mTvSeekBarTime.setText(StringUtils.getStringForTime(mFormatBuilder, mFormatter, position));
                        }
                    }
                }

                //正在拖动滚动条
                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                    if(mPresenter.getVaild()) {
                        int offset = (int) (mTimeBar.getWidth() * (mPlayerView
                                .getPlayer()
                                .getDuration() > 0 ? (float) position / mPlayerView
                                .getPlayer()
                                .getDuration() : 0.0f) + mSeekBarThumbnailView.getWidth() / 2 - 20F);
                        mSeekBarThumbnailLayoutParams.setMargins(offset, 0, 0, 0);
                        mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);

                        // Thumbnails exist for every 10 seconds: position / 10000 is truncated and
                        // then multiplied by 10. So 37500 ms becomes 3, then 30, giving
                        // "<imagePath>_30.jpg".
                        String url = "https://public.streaming.example/images/" + mContentId + "/" + imagePath + "_" + (position / 10000) * 10 + ".jpg";

                        SeekBarThumbnailModel.getSeekBarThumbnailRequestBuilder(getApplicationContext(), url).into(mSeekBarThumbnailView);

                        if (mTvSeekBarTime != null) {
                            StringBuilder mFormatBuilder = new StringBuilder();;
                            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
                            mTvSeekBarTime.setText(StringUtils.getStringForTime(mFormatBuilder, mFormatter, position));
                        }
                    }
                }

                // Restores the controls and hides the thumbnail when previews are active, then
                // seeks the local player and any remote cast client to the same ms position. The
                // time text falls back to "00:00" when formatting returns null.
                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    if(mPresenter.getVaild()) {
                        setStatus(true);
                        mSeekBarThumbnailLayout.setVisibility(View.GONE);
                    }
                    if (simpleExoPlayer != null) {
                        timeBar.setPosition(position);
                        if (mTvCurrentTime != null) {
                            mTvCurrentTime.setText(TimeUtils.stringForTime((int) position) == null ? "00:00" : TimeUtils.stringForTime((int) position));
                        }
                        simpleExoPlayer.seekTo(position);
                    }
                    //拖动结束更新chromecast播放时间
                    if (ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession() != null && ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession().getRemoteMediaClient() != null) {
                        ChromeCastHelper.getInstance(MyApplication.sContext).getCastSession().getRemoteMediaClient().seek(position);
                    }
                }
            });
        } else {
            //直播模式禁止seekbar触摸事件
            mTimeBar.setOnTouchListener(new View.OnTouchListener() {
                // Consuming every touch event stops the live time bar from being dragged.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    //拖动进度条时隐藏或恢复控制按钮
    private void setStatus(boolean b) {
        // A selected play button marks the paused look, as elsewhere it is set to !playWhenReady.
        // While scrubbing it is forced selected; afterwards it stays selected only if no cast
        // position exists and the local player is paused.
        mIbplay_control.setSelected(!b || (chromeTime == 0 && simpleExoPlayer != null && !simpleExoPlayer.getPlayWhenReady()));
        mMovieTitle.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        mIbback_10.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        mIbforward_10.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        mIbplay_control.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        // While visible, trailers keep the audio selector gone rather than merely invisible.
        mTvSelectAudio.setVisibility(b ? (mIsTrailer ? View.GONE : View.VISIBLE) : View.INVISIBLE);
        mediaRouteButton.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        mTvSubTitle.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        // After restoring the controls, cast button visibility is recomputed from the profile,
        // which can hide the button shown just above.
        if (b) {
            setCastingStatus(userProfileResp);
            if (!mIsTrailer) {
                mTvSelectAudio.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every call replaces the track selector and player. Live titles use DASH with a license when
     * a DASH entry exists, and HLS otherwise. Video on demand needs a DASH URL; trailers take it
     * from the preview entry, and full titles finish the activity without one.
     */
    @Override
    public void getPlayBack(Pair<PlayBackDetailBean, PostContinueWatchResp> playBackDetailBean) {
        this.trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        PlayBackDetailBean data = playBackDetailBean.first;
        PostContinueWatchResp postContinueWatchResp = playBackDetailBean.second;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, MyApplication.getUserAgent());
        if (isLive) {
            MediaSource mediaSource;
            com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;
            if (data.getMedia() != null && data.getMedia().getDash() !=null) {
                // FLAG_SECURE keeps frames out of screenshots and non-secure displays while
                // protected DASH plays.
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                url = data.getMedia().getDash().getUrl();
                drmSessionManager = buildOnlineDrmSessionManager(data.getMedia().getDash().getLicense());
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).createMediaSource(new MediaItem.Builder().setUri(url).build());
            } else {
                url = data.getLiveUrl();
                // The HLS live branch still gets a DRM manager, built here with an empty license
                // URL.
                drmSessionManager = buildOnlineDrmSessionManager("");
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).createMediaSource(new MediaItem.Builder().setUri(url).build());
            }
            // Live hides seek, play, time and audio controls, shows the live badge and makes the
            // scrubber transparent.
            mIbplay_control.setVisibility(View.GONE);
            mIbback_10.setVisibility(View.GONE);
            mIbforward_10.setVisibility(View.GONE);
            mTvSelectAudio.setVisibility(View.INVISIBLE);
            mTvCurrentTime.setVisibility(View.GONE);
            mTvDurationTime.setVisibility(View.GONE);
            mTvLive.setVisibility(View.VISIBLE);
            mTimeBar.setScrubberColor(getResources().getColor(R.color.transparent));

            prapreToPlay(mediaSource, postContinueWatchResp);

        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            String credentials;
            if (mIsTrailer) {
                credentials = data.getPreview().getDash().getLicense();
                url = data.getPreview().getDash().getUrl();
            } else {
                if (data != null && data.getMedia() != null && data.getMedia().getDash() != null && data.getMedia().getDash().getUrl() != null) {
                    credentials = data.getMedia().getDash().getLicense();
                    url = data.getMedia().getDash().getUrl();
                    // The DASH descriptor is kept so getCastPlayBack can fall back to it if cast
                    // detail lacks one.
                    dashBean = data.getMedia().getDash();
                } else {
                    this.finish();
                    return;
                }
            }

            MediaSource mediaSource;
            //DASH
            String result = url.split("\\/")[4];
            imagePath = result;
            // Asks the presenter to check the first thumbnail frame ("_0.jpg"); scrub previews are
            // gated on mPresenter.getVaild().
            mPresenter.checkImagePreviewData("https://public.streaming.example/images/" + mContentId + "/" + imagePath + "_0" + ".jpg");
            com.google.android.exoplayer2.drm.DrmSessionManager drmSessionManager;
            drmSessionManager = buildOnlineDrmSessionManager(credentials); // WIDEVINE
            mediaSource = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).createMediaSource(new MediaItem.Builder().setUri(url).build());

            // 订阅用户不需要播放前广告
            if (SPUtils.haseVivaOne99Plan() || mPresenter.mPrerollVideoBean == null || !isPrime || mPresenter.mPrerollVideoBean.getAsset() == null) {
                // Reached only when no pre-roll is due: the stored plan check passes, no pre-roll
                // bean or asset exists, or the title is not prime. Otherwise the source is built
                // but not prepared here.
                prapreToPlay(mediaSource, postContinueWatchResp);
            }
        }
    }

    /**
     * Attaches and prepares the player, applies any resume point, autoplays unless a cast session
     * exists, then adds the shared listener, the cue listener and the picture-in-picture actions.
     */
    private void prapreToPlay(MediaSource mediaSource, PostContinueWatchResp postContinueWatchResp) {
        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(mediaSource);
        simpleExoPlayer.prepare();
        //有续播记录时，设置播放进度
        if (postContinueWatchResp != null && !TextUtils.isEmpty(postContinueWatchResp.getContentId()) && !mIsTrailer) {
            // Resume time is in seconds, so 125 becomes a seek to 125000 ms. The seek needs a
            // resume record with a non-empty content id and a non-trailer title.
            simpleExoPlayer.seekTo(postContinueWatchResp.getResumeTime() * 1000);
        }
        //判断是否投屏成功
        if (ChromeCastHelper.getInstance(PurchaseMoviePlayerActicity.this).getCastSession() != null) {
            // With a cast session present, the local player stays paused. The button is set
            // unselected, matching the inverted meaning the READY handler uses while casting.
            simpleExoPlayer.setPlayWhenReady(false);
            mIbplay_control.setSelected(false);
        } else {
            simpleExoPlayer.setPlayWhenReady(true);
        }
        simpleExoPlayer.addListener(listener);
        // Cues are drawn into mTvSubTitle using only the first cue's text; an empty cue list hides
        // and clears it.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle == null) return;
                if (cues.size() != 0) {
                    mTvSubTitle.setVisibility(View.VISIBLE);
                    mTvSubTitle.setText(cues.get(0).text);
                } else {
                    mTvSubTitle.setVisibility(View.GONE);
                    mTvSubTitle.setText("");
                }
            }
        });
        // Controller show/hide events reach onVisibilityChange, which mirrors them onto the empty
        // view.
        ExoplayerUtils.findPlaybackControlView(mPlayerView).addVisibilityListener(this);

        // Guards against a presenter callback arriving after the activity is destroyed.
        if (!isDestroyed()) {
            setPipParams();
        }
    }

    /**
     * Picture-in-picture action receiver; registerBroadCast replaces it each time and onDestroy
     * unregisters the last one.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Shared by every playback path. It turns player states into UI updates, track lists, resume
     * posts and ad controller events.
     */
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_READY:
                    // Only the first READY creates the handler and starts the progress loop. Later
                    // READY events after seeks or buffering skip it. When casting, the button
                    // state follows playWhenReady directly; locally it is inverted.
                    if (mHandler == null) {
                        mHandler = new Handler();
                        if (ChromeCastHelper.getInstance(PurchaseMoviePlayerActicity.this.getApplicationContext()).isConnect()) {
                            mIbplay_control.setSelected(simpleExoPlayer.getPlayWhenReady());
                        } else {
                            mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
                        }
                        updateProgress();
                    }
                    // The watermark's left margin is 12% of the screen height and its top margin
                    // 12% of the width; on a 1080 px tall screen that is 129 px. It is shown only
                    // while the controller is in use, which is not the case in picture-in-picture.
                    if (mIvWaterMark != null) {
                        mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.icon_watermark));
                        ((ViewGroup.MarginLayoutParams) mIvWaterMark.getLayoutParams()).setMargins((int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels * 0.12), (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.12), 0, 0);
                        if(mPlayerView.getUseController())
                            mIvWaterMark.setVisibility(View.VISIBLE);
                    }
                    // Live shows the account email above the bar, with a right margin of 18% of
                    // the width and a bottom margin of 45 dp. The bar is pinned full at 100 of
                    // 100.
                    if (isLive) {
                        ((ViewGroup.MarginLayoutParams) mTvAccount.getLayoutParams()).setMargins(0, 0, (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.18), ScreenUtils.dip2px(getApplicationContext(), 45));
                        if (mProfileBean != null) {
                            mTvAccount.setText("Account:" + mProfileBean.getEmail());
                            mTvAccount.setVisibility(View.VISIBLE);
                        }
                        mTimeBar.setDuration(100);
                        mTimeBar.setPosition(100);
                    } else {
                        mTimeBar.setDuration(simpleExoPlayer.getDuration());
                        mTvDurationTime.setText(TimeUtils.stringForTime((int) simpleExoPlayer.getDuration()));
                    }
                    // The fixed renderer indices follow the default renderer order: video, then
                    // audio, then text. The lists are filled once, and the default subtitle
                    // language is the first text group's first format. Audio is filled even when
                    // there are no text groups.
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                    // 渲染器下标：1为音频，2为字幕
                    if (tracker == null && mappedTrackInfo != null && initSubtitle) {
                        if (mappedTrackInfo.getTrackGroups(2).length != 0) {
                            Format textGroup = mappedTrackInfo.getTrackGroups(2).get(0).getFormat(0);
                            tracker = textGroup.language;
                            subtitleAdapter.setLanguage(mContentId, mappedTrackInfo.getTrackGroups(2));
                        }
                        audioAdapter.setAudio(mContentId, mappedTrackInfo.getTrackGroups(1));
                    }
                    mTvDurationTime.setVisibility(isLive ? View.GONE : View.VISIBLE);
                    if (isFirst && !TextUtils.isEmpty(getIntent().getStringExtra("isfirst"))) {
                        isFirst = false;
                        postLastContinueWatch("start");
                    }
                    // The player-state post repeats on every READY for non-trailers; startTime
                    // also resets, so the reported watch time counts from the last READY.
                    if (!mIsTrailer) mPresenter.postPlayerState(TAG);
                    startTime = System.currentTimeMillis();
                    // The ad controller hears about the first frame only when playback is set to
                    // run.
                    if (mPauseNativeAdController != null && simpleExoPlayer != null
                            && simpleExoPlayer.getPlayWhenReady()) {
                        mPauseNativeAdController.onFirstFrameRendered();
                    }
                    break;
                case Player.STATE_ENDED:
                    // With exit false, the status comes from the distance to the end. Within 5000
                    // ms of the end it is "complete", which at STATE_ENDED is the normal case.
                    // Leaving via onBackPressed then lets onDestroy skip the exit post, because
                    // isComplete is set.
                    isComplete = true;
                    endTime = System.currentTimeMillis();
                    postLastContinueWatch(false);
                    onBackPressed();
                    break;
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // Any playback error returns the play button to its unselected look.
            if (mIbplay_control != null) {
                mIbplay_control.setSelected(false);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Play state changes and their reasons are forwarded to the ad controller when one
            // exists.
            if (mPauseNativeAdController == null) {
                return;
            }
            mPauseNativeAdController.onPlayStateChanged(playWhenReady, reason);
        }
    };

    /**
     * Last DASH descriptor from playback or cast detail; video-on-demand casting sends it to
     * CastUtils.startCast.
     */
    private PlayBackDetailBean.MediaBean.DashBean dashBean;

    /**
     * Builds a Widevine session manager whose license requests go over HTTP to licenseServer using
     * the app user agent. If the framework DRM cannot be created, a DummyExoMediaDrm stands in, so
     * the source is still built. Multi-session lets the manager hold several sessions at once.
     */
    private DrmSessionManager buildOnlineDrmSessionManager(String licenseServer) {
        HttpDataSource.Factory licenseDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(MyApplication.getUserAgent());
        HttpMediaDrmCallback drmcallback = new HttpMediaDrmCallback(licenseServer, licenseDataSourceFactory);//licenseServer为后台给的许可证地址
        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
            try {
                FrameworkMediaDrm mediaDrm = FrameworkMediaDrm.newInstance(uuid);
                // Forces the software Widevine security level L3 instead of the device's default
                // level.
                mediaDrm.setPropertyString("securityLevel", "L3");
                return mediaDrm;
            } catch (UnsupportedDrmException e) {
                return new DummyExoMediaDrm();
            } catch (Exception e) {
                return new DummyExoMediaDrm();
            }
        }).setMultiSession(true).build(drmcallback);
    }

    /**
     * The error is only shown as a toast; the activity stays open without a player.
     */
    @Override
    public void getPlayBackError(String error) {
        ToastUtils.showShort(error);
    }

    /**
     * Plays a preview. A "url" extra takes priority over the returned data. The activity finishes
     * when the data failed and no extra exists, or when the data has no preview URL. Unlike
     * prapreToPlay, there is no resume seek, cast check or picture-in-picture setup here.
     */
    @Override
    public void getPlayBackPreview(PlayBackDetailBean data) {
        //预览接口加载失败时，data==null
        if (data == null) {
            if (this.getIntent().getStringExtra("url") == null) {
                this.finish();
                return;
            }
        } else {
            url = data.getPreview().getDash().getUrl();
            if (url == null) {
                this.finish();
                return;
            }
        }
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, MyApplication.getUserAgent());

        DrmSessionManager drmSessionManager;
        //只有电影使用widevine接口，其他的直接播放预览url
        if (this.getIntent().getStringExtra("content_type").equals("Movie")) {
            // The license URL carries the content id and the stored session token as query
            // parameters.
            drmSessionManager = buildOnlineDrmSessionManager("https://api.streaming.example/onwards-widevine?contentId=" + mContentId + "&sessionToken=" + SPUtils.get("session_token", null) + "&appversion=4.65.2");
        } else {
            // Other content types get a session manager built without a license callback.
            drmSessionManager = new DefaultDrmSessionManager.Builder().build(null);
        }

        MediaSource mediaSource;

        if (this.getIntent().getStringExtra("url") != null) {
            mediaSource = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).createMediaSource(new MediaItem.Builder().setUri(this.getIntent().getStringExtra("url")).build());
        } else {
            url = data.getPreview().getDash().getUrl();
            mediaSource = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).createMediaSource(new MediaItem.Builder().setUri(url).build());
        }
        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(mediaSource);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle == null) return;
                // Same first-cue rendering as the other playback paths.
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
     * Plays a downloaded title offline. The download request is found by URL, or else taken from
     * the download record; when neither exists, the activity backs out and is marked closed. The
     * media item is rebuilt from the request's id, URI, cache key, MIME type, stream keys and key
     * set id, so the cache-backed source reads only the downloaded streams.
     */
    public void playDownloadItem(DownloadTaskBean downloadTaskBean) {
        DownloadRequest downloadRequest = DownloadUtils.getDownloadTracker(this).getDownloadRequest(Uri.parse(downloadTaskBean.getUrl()));
        //下载链接解密失败，请求或许为空；重新再获取一次。
        if (downloadRequest == null) {
            Download download = DownloadUtils.getDownloadTracker(this).getDownload(Uri.parse(downloadTaskBean.getUrl()));
            if (download != null) {
                downloadRequest = download.request;
                //还会为空，可能就是解析出错了。处理
                if (downloadRequest == null) {
                    onBackPressed();
                    isClose = true;
                    return;
                }
            } else {
                onBackPressed();
                isClose = true;
                return;
            }
        }
        MediaItem.Builder builder = new MediaItem.Builder();
        // The MIME type and DRM UUID inferred from the URL are placeholders; buildUpon overwrites
        // them with the request's own fields.
        int guessedType = Util.inferContentType(Uri.parse(downloadTaskBean.getUrl()), null);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(guessedType);
        builder.setDrmUuid(Util.getDrmUuid("widevine"));
        builder.setUri(Uri.parse(downloadTaskBean.getUrl())).setMediaMetadata(new MediaMetadata.Builder().setTitle("Secure").build()).setMimeType(mimeType);
        builder = builder.build().buildUpon().setMediaId(downloadRequest.id).setUri(downloadRequest.uri).setCustomCacheKey(downloadRequest.customCacheKey).setMimeType(downloadRequest.mimeType).setStreamKeys(downloadRequest.streamKeys).setDrmKeySetId(downloadRequest.keySetId);
        List<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(builder.build());

        trackSelector = new DefaultTrackSelector(this);
        DataSource.Factory dataSourceFactory = DownloadUtils.getDataSourceFactory(this);
        // The local callback serves the stored key set instead of contacting a license server.
        LocalMediaDrmCallback localMediaDrmCallback = new LocalMediaDrmCallback(downloadRequest.keySetId);
        DefaultDrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder().build(localMediaDrmCallback);
        // MODE_PLAYBACK with the stored key set id restores the offline license for playback.
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, downloadRequest.keySetId);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager)).setTrackSelector(trackSelector).build();
        mPlayerView.setPlayer(simpleExoPlayer);

        // Passing false keeps the current position; the resume seek follows.
        simpleExoPlayer.setMediaItems(mediaItems, false);
        simpleExoPlayer.prepare();
        // "continue_time" is in seconds, so 90 becomes 90000 ms; 0 starts from the beginning.
        if (getIntent().getLongExtra("continue_time", 0) != 0) {
            simpleExoPlayer.seekTo(getIntent().getLongExtra("continue_time", 0) * 1000);
        }
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle == null) return;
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
     * Cleanup order matters: the resume post and the watch event read position and duration, so
     * they run before the player is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) this.unregisterReceiver(broadcastReceiver);
        DownloadTaskBean downloadTaskBean = (DownloadTaskBean) getIntent().getSerializableExtra("downloaded_data");
        // Downloads carry their own content id, which replaces the one used in the reports below.
        if (downloadTaskBean != null) this.mContentId = downloadTaskBean.getContentId();
        if (!isComplete) postLastContinueWatch(true);
        if (simpleExoPlayer != null) {
            NetcoreEven netcoreEven = new NetcoreEven();
            // The watch percentage is position times 100 over duration, so 30 of 120 minutes gives
            // 25. The watch time is (endTime - startTime) / 1000 seconds.
            netcoreEven.trackEventContentWatched(mContentId, getIntent().getStringExtra("title"), getIntent().getStringExtra("content_type"), getIntent().getStringExtra("genre"), tracker == null ? "" : tracker, "MAX", (int) ((endTime - startTime) / 1000), 0, 0, (int) (simpleExoPlayer.getCurrentPosition() * 100 / simpleExoPlayer.getDuration()), isComplete ? 1 : 0);
        }
        //释放播放器
        if (simpleExoPlayer != null) {
            // Removing the progress callback and nulling the handler stops the one-second loop
            // from touching released views.
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.release();
            if (mHandler != null) {
                mHandler.removeCallbacks(updateProgressAction);
                mHandler = null;
            }
            // The cast session is released only when a local player was created.
            ChromeCastHelper.getInstance(this).releaseCastSession();
        }
        if (mPauseNativeAdController != null) {
            mPauseNativeAdController.onPlayerReleased();
        }

        NetWorkStateReceiver.unRegisterReceiver(this);
        NetWorkStateReceiver.unRegisterObserver(this);
        isDestroy = true;
        if (mOnwardsSdk != null) {
            mOnwardsSdk.destroy();
            mOnwardsSdk = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Cancels the media notification using the same tag and id that every notify call uses.
        notificationManager.cancel("media_channel_viva", Constants.NOTIFICATION_ID);
        if (screenReceiver != null) this.unregisterReceiver(screenReceiver);
    }

    protected boolean isDestroy;

    /**
     * Skipped without a player or for trailers. Exit forces status "exit" over the computed one,
     * and the post is sent only once the duration is known and positive.
     */
    private void postLastContinueWatch(boolean exit) {
        if (simpleExoPlayer == null || mIsTrailer) return;

        PostContinueWatchRequest postContinueWatchRequest = getContinueWatchRequest();

        if (exit) {
            postContinueWatchRequest.setStatus("exit");
        }

        if (simpleExoPlayer.getDuration() > 0) {
            mPresenter.postLastContinueWatch(postContinueWatchRequest);
        }
    }

    /**
     * Posts the given status, such as "start", without the duration check.
     */
    private void postLastContinueWatch(String start) {
        if (simpleExoPlayer == null || mIsTrailer) return;

        PostContinueWatchRequest postContinueWatchRequest = getContinueWatchRequest();
        postContinueWatchRequest.setStatus(start);
        mPresenter.postLastContinueWatch(postContinueWatchRequest);
    }

    /**
     * 获得播放数据相关参数
     */
    @Override
    public PostContinueWatchRequest getContinueWatchRequest() {
        // The caller must already have a player; both postLastContinueWatch variants check for
        // one. During casting, chromeTime replaces the local position.
        long mDuration = simpleExoPlayer.getDuration();
        long mCurrentTime = simpleExoPlayer.getCurrentPosition();
        if (chromeTime != 0) mCurrentTime = chromeTime;

        String status;
        // Counts as complete within 5 seconds of the end. With duration 600000 and position 596000
        // the gap is 4000, so the status is "complete".
        if (mDuration - mCurrentTime <= 5 * 1000) {
            status = "complete";
        } else {
            status = "incomplete";
        }
        PostContinueWatchRequest postContinueWatchRequest = new PostContinueWatchRequest();
        postContinueWatchRequest.setContentId(mContentId);
        // Resume time is truncated to whole seconds: 596999 ms becomes 596.
        postContinueWatchRequest.setResumeTime((int) (mCurrentTime / 1000));
        postContinueWatchRequest.setStatus(status);
        //离线内容根据剧集名判断类型
        if (getIntent().getSerializableExtra("downloaded_data") != null) {
            // A downloaded item with an episode name reports as "Episode"; every other case
            // reports as "Movie".
            String episodeName = ((DownloadTaskBean) PurchaseMoviePlayerActicity.this.getIntent().getSerializableExtra("downloaded_data")).getEpisodeName();
            if (episodeName != null) postContinueWatchRequest.setContentType(Episode);
            else postContinueWatchRequest.setContentType("Movie");
        } else postContinueWatchRequest.setContentType("Movie");

        return postContinueWatchRequest;
    }

    /**
     * Plays the first result's preview DASH string as the URI. It uses a session manager without a
     * license callback and a user agent built by Util.getUserAgent rather than the app's own. The
     * activity finishes when there are no results or no preview DASH entry.
     */
    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean seriesPreviewBean) {
        //预览接口加载失败时，data==null
        if (seriesPreviewBean == null || seriesPreviewBean.getResults().size() == 0 || seriesPreviewBean.getResults().get(0).getPreview() == null || seriesPreviewBean.getResults().get(0).getPreview().getDash() == null) {
            this.finish();
            return;
        }
        trackSelector = new DefaultTrackSelector(this);
        simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "VivaMax"));

        DrmSessionManager drmSessionManager = new DefaultDrmSessionManager.Builder().build(null);

        url = seriesPreviewBean.getResults().get(0).getPreview().getDash();
        MediaSource mediaSource = new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(unused -> drmSessionManager).createMediaSource(new MediaItem.Builder().setUri(url).build());

        mPlayerView.setPlayer(simpleExoPlayer);
        simpleExoPlayer.setMediaSource(mediaSource);
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(listener);
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onCues(List<Cue> cues) {
                if (mTvSubTitle == null) return;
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
     * Starts from chromeTime when casting and from the local position otherwise, then adds 10 s
     * and clamps to the duration. With chromeTime 95000 and duration 100000, 105000 clamps to
     * 100000. The remote client and the local player both seek to the result.
     */
    private void forwordTime10Second() {
        isSeek = true;
        long currentTime = simpleExoPlayer.getCurrentPosition();
        long mCurrentTime = currentTime + 10 * 1000;
        if (chromeTime != 0) mCurrentTime = chromeTime + 10 * 1000;
        if (mCurrentTime >= simpleExoPlayer.getDuration()) {
            mCurrentTime = simpleExoPlayer.getDuration();
        }
        if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
            ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().seek(mCurrentTime);
        }
        simpleExoPlayer.seekTo(mCurrentTime);//10秒
    }

    private boolean isSeek;

    /**
     * Same base rule as the forward seek, minus 10 s and clamped at 0; a position of 4000 gives
     * -6000, which becomes 0.
     */
    private void backTime10Second() {
        isSeek = true;
        long currentTime = simpleExoPlayer.getCurrentPosition();
        long mCurrentTime = currentTime - 10 * 1000;
        if (chromeTime != 0) mCurrentTime = chromeTime - 10 * 1000;
        if (mCurrentTime < 0) mCurrentTime = 0;
        if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
            ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().seek(mCurrentTime);
        }
        simpleExoPlayer.seekTo(mCurrentTime);//10秒
    }

    /**
     * Stores the profile and shows the cast button only if a profile exists, the title is not a
     * trailer, hasCastEmdTime is non-empty, and compareCurrentTime on the subscription end time
     * returns -1. Every other case hides it.
     */
    @Override
    public void setCastingStatus(UserProfileResp resp) {
        this.userProfileResp = resp;
        if (resp == null) mediaRouteButton.setVisibility(View.GONE);
        else if (mIsTrailer) mediaRouteButton.setVisibility(View.GONE);
        else {
            String hasCastEmdTime = resp.hasCastEmdTime();
            if (hasCastEmdTime == null || TextUtils.isEmpty(hasCastEmdTime))
                mediaRouteButton.setVisibility(View.GONE);
            else if (TimeUtils.compareCurrentTime(resp.getSubscription().getEndTime()) == -1)
                mediaRouteButton.setVisibility(View.VISIBLE);//会员未过期，可以展示投屏
            else
                mediaRouteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCastPlayBack(PlayBackDetailBean data) {
        // The local player pauses, and isInit makes the first remote position update apply the
        // chosen tracks.
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(false);
        isInit = true;
        if (isLive) {
            // Live casts the live URL. Video on demand casts dashBean, refreshed from this data
            // when it holds a full DASH entry. Both start from the local position, or 0 without a
            // player.
            CastUtils.startCast(CastUtils.createCastSession(getApplicationContext()), getIntent().getStringExtra("title"), getIntent().getStringExtra("image"), data.getLiveUrl(), simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0);
        } else {
            //点播投屏
            if (data != null && data.getMedia() != null && data.getMedia().getDash() != null && data.getMedia().getDash().getUrl() != null) {
                dashBean = data.getMedia().getDash();
            }
            CastUtils.startCast(CastUtils.createCastSession(getApplicationContext()), getIntent().getStringExtra("title"), getIntent().getStringExtra("image"), dashBean, simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0);
        }
    }

    /**
     * Requests playback detail again through the second presenter entry point instead of reusing
     * dashBean.
     */
    @Override
    public void onConnected() {
        //需要重新请求
        mPresenter.getPlaybackDetail2(mContentId, getIntent().getStringExtra("content_type"));
    }

    @Override
    public void onDisconnected() {
        // isInit is set again so the next remote update reapplies the tracks.
        isInit = true;
        // Local playback resumes at the remote position. The progress loop, which onUpdated halted
        // during casting, restarts after 1000 ms, and chromeTime returns to 0.
        if (simpleExoPlayer != null && chromeTime != 0) {
            simpleExoPlayer.seekTo(chromeTime);
            simpleExoPlayer.setPlayWhenReady(true);
            if (mIbplay_control != null) {
                mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
            }
            chromeTime = 0;
            if (mHandler != null) mHandler.postDelayed(updateProgressAction, 1000);
        }
    }

    @Override
    public void onUpdated(long currentTime) {
        //如果是第一回调则初始化UI
        if (mHandler != null) mHandler.removeCallbacks(updateProgressAction);
        // Every remote update stops the local progress loop, and zero positions are ignored. On
        // the first update after init, audio-only is sent when no subtitle or the "off" subtitle
        // is chosen. Otherwise the subtitle is sent alone or together with the audio: audioPos 2
        // with textPos 3 sends [2, 3].
        if (currentTime != 0 && mTvCurrentTime != null) {
            //第一次进入控制字幕和音频
            if (isInit) {
                isInit = false;
                if (textPos == 0 || textPos == audioAdapter.getList().size()) {
                    if (audioPos != 0) ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos});
                } else {
                    if (audioPos == 0) ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{textPos});
                    else ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos, textPos});
                }
            }
            mTvCurrentTime.setText(TimeUtils.stringForTime((int) currentTime));
            mTvCurrentTime.setVisibility(isLive ? View.GONE : View.VISIBLE);
            // Keeping the remote position here is what makes seeks and resume posts follow the
            // cast.
            chromeTime = currentTime;
        }
    }

    @Override
    public void onMobileConnect() {
        // With Wi-Fi only on, the dialog's button does nothing and local playback pauses.
        // Otherwise, if enabled, the cellular warning appears.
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
        } else if (PlayOptionUtils.isCellularWarning()) {
            showMessage(getString(R.string.on_a_cellular_network));
        }
    }

    @Override
    public void onWifiConnect() {
    }

    @Override
    public void OnSubscriptionDialogShow() {
    }

    @Override
    public void getContinueWatch(PostContinueWatchResp resp) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the panel records whether the player was running, hides the video and pauses
            // it.
            case R.id.audio_subtitle:
                // 弹窗打开，记录播放暂停状态
                playerState = simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();

                mPlayerView.setVisibility(View.GONE);
                mLayoutSelectAudio.setVisibility(View.VISIBLE);
                if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(false);
                break;
            case R.id.back_layout:
                onBackPressed();
                // finish() only schedules the lifecycle callbacks, so onPause still sees isClose
                // set here and skips the notification.
                isClose = true;
                endTime = System.currentTimeMillis();
                break;
            case R.id.ib_back_10:
                if (simpleExoPlayer != null) backTime10Second();
                break;
            case R.id.ib_forward_10:
                if (simpleExoPlayer != null) forwordTime10Second();
                break;
            case R.id.back_with_audio:
                mLayoutSelectAudio.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                if (simpleExoPlayer != null) {
                    // A player that was paused when the panel opened stays paused.
                    if (playerState) simpleExoPlayer.setPlayWhenReady(playerState);
                }
                break;
            case R.id.ib_start:
                String isplay = EvenInfo.STATUS_PLAYING;
                // With a remote client, the button toggles remote playback only and leaves the
                // local player untouched; selected means paused.
                if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null) {
                    if (ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().isPlaying()) {
                        isplay = EvenInfo.STATUS_PAUSED;
                        mIbplay_control.setSelected(true);
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().pause();
                    } else {
                        isplay = EvenInfo.STATUS_PLAYING;
                        mIbplay_control.setSelected(false);
                        ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().play();
                    }
                    break;
                }
                // The ad controller is told about a user pause before playWhenReady flips; the
                // button then shows the paused look when not playing.
                if (simpleExoPlayer != null) {
                    if (simpleExoPlayer.getPlayWhenReady()) {
                        isplay = EvenInfo.STATUS_PAUSED;
                        // 通知暂停广告控制器用户主动暂停
                        if (mPauseNativeAdController != null) {
                            mPauseNativeAdController.onUserPauseRequested();
                        }
                    } else {
                        isplay = EvenInfo.STATUS_PLAYING;
                    }
                    simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
                    mIbplay_control.setSelected(!simpleExoPlayer.getPlayWhenReady());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks the exit before default handling, so onPause skips the notification and endTime is
        // fixed for the watch report.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isClose = true;
            endTime = System.currentTimeMillis();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reschedules itself every 1000 ms through updateProgressAction while the handler and player
     * exist. It stops once the activity is destroyed or onDestroy clears the handler. Live
     * finishes when compareCurrentTime on "live_end_time" returns anything but -1, and keeps the
     * bar full.
     */
    public void updateProgress() {
        if (isDestroyed()) return;
        if (mHandler != null && simpleExoPlayer != null) {
            mTvCurrentTime.setText(TimeUtils.stringForTime((int) simpleExoPlayer.getCurrentPosition()));
            mTvCurrentTime.setVisibility(isLive ? View.GONE : View.VISIBLE);
            if (isLive) {
                // 直播结束时间已过则退出
                if (TimeUtils.compareCurrentTime(getIntent().getStringExtra("live_end_time")) != -1)
                    finish();
                mTimeBar.setPosition(100);
                mHandler.postDelayed(updateProgressAction, 1000);
            } else {
                mTimeBar.setPosition(simpleExoPlayer.getCurrentPosition());
                mHandler.postDelayed(updateProgressAction, 1000);
            }
        }
    }

    /**
     * A single Runnable instance, so removeCallbacks can match it in onDestroy, onUpdated and
     * elsewhere.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    @Override
    public void onItemClicker(int position) {
        // With two audio rows, subtitle row 1 gives textPos 3; this must match the ids onUpdated
        // and onLanguageClicker send to the cast.
        textPos = audioAdapter.getList().size() + position;
        SPUtils.put("content", mContentId);
        // Row 0 means subtitles off: the preferred text language is cleared and the cast keeps
        // only the audio track.
        if (position == 0) {
            //关闭字幕
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(null));
            if (CastUtils.getMediaTrackList() != null && ChromeCastHelper.getInstance(this).getCastSession() != null) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos});
            }
        } else {
            if (CastUtils.getMediaTrackList() != null && ChromeCastHelper.getInstance(this).getCastSession() != null) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(audioPos != 0 ? new long[]{audioPos, textPos} : new long[]{textPos});
            }
            // Row n maps to text group n - 1, because row 0 is the "off" entry.
            tracker = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).get(position - 1).getFormat(0).language;
            trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(tracker));
            // PlayerView's own subtitle view is hidden because the cue listeners draw into
            // mTvSubTitle instead.
            mPlayerView.getSubtitleView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onLanguageClicker(String language, int position) {
        // Row 0 becomes track id 1, matching the audio-first id layout.
        audioPos = position + 1;
        SPUtils.put("content", mContentId);
        if (ChromeCastHelper.getInstance(this).getCastSession() != null && ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient() != null && CastUtils.getMediaTrackList() != null) {
            // The subtitle is included only when one is active, meaning textPos is neither 0 nor
            // the "off" value equal to the audio count.
            if (textPos != 0 && textPos != audioAdapter.getList().size()) {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos, textPos});
            } else {
                ChromeCastHelper.getInstance(this).getCastSession().getRemoteMediaClient().setActiveMediaTracks(new long[]{audioPos});
            }
        }
        // The local player follows by preferred language, not by track index.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From API 26 playback keeps running, picture-in-picture is possible, and a media
        // notification is posted unless the title ended or the user is leaving. Older versions
        // pause and show the paused look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (simpleExoPlayer != null && !isComplete && !isClose) {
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
        // A resume means the screen is on again, so the screen-off mark is dropped.
        isScreenLocked = false;
        if (simpleExoPlayer == null) return;

        // Without picture-in-picture support, playback always resumes.
        if (!isPictureInPictureSupported(this)) {
            simpleExoPlayer.setPlayWhenReady(true);
            mIbplay_control.setSelected(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
            // state holds a PlaybackStateCompat value. Its STATE_PLAYING and STATE_PAUSED are 3
            // and 2, the same numbers as Player.STATE_READY and STATE_BUFFERING. So this resumes
            // when the notification last recorded playing and stays paused when it recorded
            // paused. Before any notification, state is 0 and nothing changes.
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

    @Override
    public void onVisibilityChange(int visibility) {
        // The empty view follows the controller: gone when it hides, visible otherwise.
        if (mEmptyView != null) {
            if (visibility == View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On API 26+ creates a minimum-importance channel that is public on the lock screen, then
     * posts the notification. notificationBuilder must already be built by initMedia, as
     * showNotification ensures.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "媒体播放通知";
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel("media_channel_viva", name, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * The media session and its builders are created lazily by initMedia and reused by every later
     * update.
     */
    MediaSessionCompat mediaSession;
    PlaybackStateCompat.Builder playbackStateBuilder;
    MediaMetadataCompat.Builder metadataCompat;
    NotificationCompat.Builder notificationBuilder;
    MediaStyle style;
    /**
     * Last recorded session state and position, reused whenever the notification is reposted.
     */
    int state;
    long currentPosition;
    /**
     * False until the first notification; after that, showNotification only refreshes it.
     */
    boolean isShowNotification = false;

    /**
     * Set by the screen-off receiver. Cleared on resume and on leaving picture-in-picture; when
     * true, closing picture-in-picture keeps the activity instead of finishing it.
     */
    private boolean isScreenLocked = false;

    /**
     * Requires a player. Builds the session, its state and metadata with placeholder art and
     * duration, and the notification builder. The cover image is requested asynchronously.
     */
    protected void initMedia() {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, "PurchaseMoviePlayerActicity");
        }
        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }
        if (this.style == null) {
            this.style = new MediaStyle();
        }
        // The state comes from isPlaying, so a buffering player records as paused.
        this.state = this.simpleExoPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        this.currentPosition = this.simpleExoPlayer.getCurrentPosition();
        this.playbackStateBuilder.setState(this.state, currentPosition, 1.0f);
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        metadataCompat = new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_TITLE, getIntent().getStringExtra("title")).putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getIntent().getStringExtra("title")).putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_portrait_new)).putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_landscape)).putLong(MediaMetadataCompat.METADATA_KEY_DURATION, simpleExoPlayer.getDuration());
        mediaSession.setMetadata(metadataCompat.build());

        mediaSession.setCallback(new MySessionCallback());
        mediaSession.setActive(true);
        // Action index 0 is the one shown in the compact notification view.
        this.style.setMediaSession(mediaSession.getSessionToken()).setShowActionsInCompactView(0);

        Intent intent = getIntent();
        // The content intent reopens this activity from its own intent with SINGLE_TOP, bringing
        // back the existing instance rather than stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, "media_channel_viva").setSmallIcon(R.mipmap.icon_watermark, 1000).setColor(getColor(R.color.colorBlack)).setColorized(true).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.glide_default_bg_portrait_new)).setContentIntent(pendingIntent).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setStyle(style);

        // 封面图
        if (getIntent().getStringExtra("imageUrl") != null) {
            // The image arrives later in onLoadImageResourceReady, which reposts the notification.
            GlideUtils.loadNetworkImageToMetadata(getApplicationContext(), getIntent().getStringExtra("imageUrl"), this);
        }

        // A bitmap already loaded is added to the metadata builder; it takes effect the next time
        // the metadata is set.
        if (largeIconBitmap != null) {
            metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIconBitmap);
        }
    }

    /**
     * Play and pause from the media session drive the player directly and then refresh the
     * notification.
     */
    public class MySessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            if (simpleExoPlayer != null) simpleExoPlayer.play();
            updateNotification();
        }

        @Override
        public void onPause() {
            if (simpleExoPlayer != null) simpleExoPlayer.pause();
            updateNotification();
        }
    }

    Bitmap largeIconBitmap;   // 封面图

    /**
     * Keeps the bitmap for initMedia if the session is not ready yet. Otherwise it updates the
     * album art and state and reposts the notification.
     */
    @Override
    public void onLoadImageResourceReady(Bitmap bitmap) {
        if (bitmap != null) {
            this.largeIconBitmap = bitmap;
            if (mediaSession == null || playbackStateBuilder == null || notificationBuilder == null)
                return;
            metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
            mediaSession.setMetadata(metadataCompat.build());
            mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1.0f).build());

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Downloads the image on a background thread, because network access on the main thread is
     * rejected. It then applies the same metadata update and repost as the Glide callback; IO
     * errors are ignored and the connection is always closed.
     */
    private void loadNetworkImageToMetadata(String fullURL) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(fullURL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    largeIconBitmap = BitmapFactory.decodeStream(input);
                    if (largeIconBitmap == null) return;
                    if (mediaSession == null || playbackStateBuilder == null || notificationBuilder == null)
                        return;
                    metadataCompat.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIconBitmap);
                    mediaSession.setMetadata(metadataCompat.build());
                    mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1.0f).build());

                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
                } catch (IOException e) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * The first call builds the session and posts the notification; later calls only refresh the
     * state.
     */
    private void showNotification() {
        if (!isShowNotification) {
            initMedia();
            createNotificationChannel();
            isShowNotification = true;
        } else {
            updateNotification();
        }
    }

    /**
     * updateNotification relies on initMedia having created the session and builders; every caller
     * reaches it only after that.
     */
    private void updateNotification() {
        if (simpleExoPlayer == null) return;
        state = simpleExoPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        currentPosition = simpleExoPlayer.getCurrentPosition();
        mediaSession.setPlaybackState(playbackStateBuilder.setState(state, currentPosition, 1.0f).build());
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.notify("media_channel_viva", Constants.NOTIFICATION_ID, notificationBuilder.build());
    }

    private BroadcastReceiver screenReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered once per instance; the flag it sets lets a screen lock during
        // picture-in-picture keep the activity alive.
        if(screenReceiver == null){
            screenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        isScreenLocked = true;
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Runs when the user leaves, for example via Home. Below API 26 or without a player,
        // nothing happens.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || simpleExoPlayer == null)
            return;

        if(ScreenUtils.isForeground(this, "PurchaseMoviePlayerActicity")) {
            if (simpleExoPlayer.getPlayWhenReady()){
                // While playing in the foreground, the activity enters picture-in-picture on
                // supported non-TV devices and pauses where picture-in-picture is unsupported.
                if(isPictureInPictureSupported(this)) {
                    if (!isTVDevice(this) && this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
                        enterPictureInPictureMode();
                } else {
                    simpleExoPlayer.setPlayWhenReady(false);
                    mIbplay_control.setSelected(true);
                }
            }
        } else {
            // When the activity is not in the foreground, playback pauses and the button shows the
            // paused look.
            simpleExoPlayer.setPlayWhenReady(false);
            mIbplay_control.setSelected(true);
        }
    }
}
