/*
 * Plays one title at a time (a movie, a series episode, a trailer or preview, or a live stream)
 * and drives it from TV remote keys and on-screen buttons. initData reads the launch Intent's
 * extras and asks the presenter for playback data. The presenter answers through getPlayBack,
 * getPlayBackPreview, getSeriesPlayBackPreview or getPlayBackError, and these build a fresh
 * SimpleExoPlayer with a DASH or HLS source and a DRM session manager. The shared listener reacts
 * to READY and ENDED, and at the end of an episode it loads the next entry of mBean by releasing
 * mPlayer and requesting new playback data. Watch progress is posted as a continue-watch request
 * before each release of the player.
 */
package com.ixnoria.vivamax.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.TrackerAdapter;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.PlayerAdsDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.SeekBarThumbnailModel;
import com.ixnoria.vivamax.presenter.MoviePlayerPresenter;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.view.IMoviePlayerView;

import java.util.Formatter;
import java.util.Locale;

/**
 * @describe 影视的播放
 */
public class PlayerActivity extends BaseActivity<MoviePlayerPresenter>
        implements IMoviePlayerView,
        View.OnClickListener,
        View.OnFocusChangeListener, TrackerAdapter.OnLanguageListener,
        PlayerControlView.VisibilityListener, AnalyticsListener {
    private String TAG = "PlayerActivity";
    /**
     * Player position in milliseconds when updateProgress last reached an ad checkpoint. It stops
     * the same checkpoint from firing twice while the position has not moved.
     */
    private long adsTime = 0L;
    @BindView(R.id.tv_live)
    TextView mTvLive;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ib_track)
    ImageButton mIbTrack;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.ib_foward)
    ImageButton mIbFoward;
    @BindView(R.id.tv_replay)
    TextView mTvReplay;
    @BindView(R.id.ib_replay)
    ImageButton mIbReplay;
    @BindView(R.id.ib_player_status)
    ImageButton mIbPlayerStatus;
    @BindView(R.id.exo_position_seekbar)
    TextView mTvSeekBarTime;
    @BindView(R.id.exo_position)
    TextView mTvCurrentTime;
    @BindView(R.id.exo_duration)
    TextView mTvDuration;
    @BindView(R.id.exo_progress)
    DefaultTimeBar mTimeBar;
    @BindView(R.id.ib_episode)
    ImageButton mIBEpisode;
    @BindView(R.id.view_player)
    PlayerView mPlayerView;
    @BindView(R.id.iv_watermark)
    ImageView mIvWaterMark;
    @BindView(R.id.cl_track_contain)
    ConstraintLayout mTrackLayout;
    @BindView(R.id.view_audio)
    View mViewAudio;
    @BindView(R.id.view_sub)
    View mViewSub;
    @BindView(R.id.btn_audio)
    Button mBtnAudio;
    @BindView(R.id.btn_sub)
    Button mBtnSub;
    @BindView(R.id.rv_radio)
    RecyclerView mRvRadio;
    @BindView(R.id.rv_subtitle)
    RecyclerView mRvSubtitle;
    @BindView(R.id.tv_series_title)
    TextView mTvSeriesTitle;
    @BindView(R.id.tv_episode)
    TextView mTvEpisode;
    @BindView(R.id.seekbar_thumbnail_layout)
    ConstraintLayout mSeekBarThumbnailLayout;
    @BindView(R.id.seekbar_thumbnail)
    ImageView mSeekBarThumbnailView;
    /**
     * Cached in initView so that onScrubMove can rewrite only the left margin and slide the
     * thumbnail along the time bar.
     */
    private ConstraintLayout.LayoutParams mSeekBarThumbnailLayoutParams;
    /**
     * Compared with "No Advs" in updateProgress. Any other value lets a mid-roll dialog open.
     */
    private String advertisement;
    /**
     * Read from the "is_channel" extra. The values "prime" and "both" select the second watermark
     * image when playback becomes ready.
     */
    private String channel;
    private boolean isLive;//是否为直播流
    /**
     * Flattened episode list built once from the "bean" extra by EpisodeUtils.getEpisodeList. It
     * is only used when a series title is present.
     */
    private DetailSeriesBean mBean;
    /**
     * Index into mBean.getResults(), not the episode number shown on screen. Auto-advance and the
     * episode selector both move it.
     */
    private int episodeNumber;
    /**
     * Path segment taken from the DASH URL in getPlayBack. It forms part of every seek-bar
     * thumbnail address.
     */
    private String imagePath;
    private boolean isPlus;
    /**
     * Set just before the episode selector opens and cleared in onResume, so that onPause does not
     * release the player and leave while the selector is on top.
     */
    private boolean isEpiosdeSelector;
    /**
     * Playback requests sent again after a failure in a row; past MAX_PLAYBACK_RETRIES the screen
     * closes.
     */
    private int playbackRetries = 0;
    private static final int MAX_PLAYBACK_RETRIES = 3;
    private SimpleExoPlayer mPlayer;//播放器对象
    private String mContentId;//电影的id
    private Handler mHandler;
    private Runnable updateProgressAction;
    private PowerManager.WakeLock mWakeLock;
    private int seasonNumber;
    /**
     * Remembers that subtitles were visible when scrubbing began, so that onScrubStop can show
     * them again.
     */
    private boolean isSubtitleShow;

    private boolean mIsTrailer;
    /**
     * The same object as getIntent(). The episode button gives it a new target class and launches
     * it, so every extra is passed to the selector.
     */
    private Intent intent;
    /**
     * Created on the first initTrackerView call and reused afterwards. radioAdapter lists audio
     * languages and subAdapter lists subtitle languages.
     */
    private TrackerAdapter radioAdapter, subAdapter;
    /**
     * Attached to each new player in toPlay and toPrepare. It handles the READY and ENDED states
     * and one kind of playback error.
     */
    private Player.Listener listener = new Player.Listener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_READY:
                    // Any channel other than "prime" or "both", null included, gets the standard
                    // watermark.
                    if (!"prime".equals(channel) && !"both".equals(channel)) {
                        mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.ic_watermark));
                    } else {
                        mIvWaterMark.setBackground(getResources().getDrawable(R.mipmap.ic_primewatermark));
                    }
                    mIvWaterMark.setVisibility(View.VISIBLE);
                    // READY is reached again after each rebuffer or seek, so this block can run
                    // several times for one title. Trailers and live streams are never tracked.
                    if (!mIsTrailer && !isLive) {//直播没有埋点，也不需要提交切换进度
                        mPresenter.initTrackerData(mPlayer, mContentId);//埋点上报
                        mPresenter.postPlayerDelay(TAG);//player延时上报
                        mIbTrack.setVisibility(View.VISIBLE);
                    }
                    if (isLive) {
                        // The GONE check sets the account label and the live badge only the first
                        // time READY is reached.
                        if (mTvAccount.getVisibility() == View.GONE) {
                            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                            mTvAccount.setText("Account:" + (profileBean != null ? profileBean.getEmail() : ""));
                            mTvAccount.setVisibility(View.VISIBLE);
                            mTvLive.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case Player.STATE_ENDED://当前播放完毕后，播放下一集
                    // A non-null series_title extra means the player is walking through mBean.
                    // Progress for the finished episode is posted before the index moves on.
                    if (getIntent().getStringExtra("series_title") != null) {
                        postLastContinueWatch(true);
                        episodeNumber += 1;
                        // With 10 entries and episodeNumber at 9, the index becomes 10, which is
                        // at least the size, so the screen closes after the last episode.
                        if (episodeNumber >= mBean.getResults().size()) {
                            finish();
                            return;
                        }

                        mTvTitle.setText("S" + mBean.getResults().get(episodeNumber).getSeasonNumber()
                                + "E" + mBean.getResults().get(episodeNumber).getEpisodeNumber() + ": " +
                                mBean.getResults().get(episodeNumber).getEpisodeTitle());
                        mTvSeriesTitle.setText(mBean.getResults().get(episodeNumber).getSeriesTitle());
                        mContentId = mBean.getResults().get(episodeNumber).getContentId();
                        // The old player is released here because getPlayBack builds a new
                        // SimpleExoPlayer once the presenter returns the next episode's data.
                        mPlayer.setPlayWhenReady(false);
                        mPlayer.release();
                        mPresenter.getPlaybackDetail(mContentId, "Episode");
                        // The analytics event depends on the "isplus" extra, and both reports are
                        // tagged "Player_autoNextEpisode".
                        if (getIntent().getBooleanExtra("isplus", false)) {
                            new GtmData().reportWatchSeriesPlus(mBean.getResults().get(episodeNumber).getContentId(), "TVSeries",
                                    mBean.getResults().get(episodeNumber).getGenre(), "", mBean.getResults().get(episodeNumber).getSeriesTitle(), mBean.getResults().get(episodeNumber).getEpisodeTitleDetail(), mBean.getResults().get(episodeNumber).getSeriesRatings() + "",
                                    getIntent().getStringExtra("rentOrBuy"),
                                    mBean.getResults().get(episodeNumber).getDirector(),
                                    mBean.getResults().get(episodeNumber).getCast(),
                                    GtmData.getSubType(mBean.getResults().get(episodeNumber)),
                                    "Player_autoNextEpisode", getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                                    getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                        } else {
                            new GtmData().reportWatchSeriesEpisode(mBean.getResults().get(episodeNumber).getContentId(), "TVSeries",
                                    mBean.getResults().get(episodeNumber).getGenre(), "",
                                    mBean.getResults().get(episodeNumber).getSeriesTitle(), mBean.getResults().get(episodeNumber).getEpisodeTitleDetail(), GtmData.getSubType(mBean.getResults().get(episodeNumber)), "", mBean.getResults().get(episodeNumber).getSeriesRatings(),
                                    GtmData.getDirectorOrCast(mBean.getResults().get(episodeNumber).getDirector()), GtmData.getDirectorOrCast(mBean.getResults().get(episodeNumber).getCast()), GtmData.getChannel(mBean.getResults().get(episodeNumber)), "Player_autoNextEpisode", getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                                    getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
                        }
                    } else {
                        // A single title that has ended saves its progress with status "exit" and
                        // closes the screen.
                        postLastContinueWatch(true);
                        finish();
                    }
                    break;

            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // Only a bad HTTP status from the data source opens the availability dialog. No other
            // error code is handled in this listener.
            if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                showAvailableDialogInPlayer();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_movie_player;
    }

    @Override
    protected MoviePlayerPresenter initPresenter() {
        return new MoviePlayerPresenter(this, this);
    }

    @Override
    protected void initView() {
        // SCREEN_BRIGHT_WAKE_LOCK keeps the display on for the life of the activity, and onDestroy
        // releases the lock. ON_AFTER_RELEASE resets the user-activity timer when that happens.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mSeekBarThumbnailLayoutParams = (ConstraintLayout.LayoutParams) mSeekBarThumbnailView.getLayoutParams();
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cn"); //实例化
        mWakeLock.acquire(); //设屏保专用
    }

    @Override
    protected void initData() {
        // Series launches first turn the season and episode extras into an index into mBean and
        // show an "S<season>E<episode>: <title>" heading. Movies show the plain title.
        if (getIntent() != null) {
            //获取电影的信息
            String series_title = getIntent().getStringExtra("series_title");
            String title = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(series_title)) {
                mTvTitle.setText(title);
            } else {
                if (mBean == null) {
                    mBean = EpisodeUtils.getEpisodeList((DetailSeriesBean) getIntent().getSerializableExtra("bean"));
                }
                // Maps season and episode numbers to an index in the list; getNumberList takes the
                // episode's position in its season, one less than the episode number sent here.
                episodeNumber = EpisodeUtils.getNumberList(mBean, getIntent().getIntExtra("season_number", 0), getIntent().getIntExtra("episode_number", 1) - 1);
                mTvTitle.setText("S" + mBean.getResults().get(episodeNumber).getSeasonNumber()
                        + "E" + mBean.getResults().get(episodeNumber).getEpisodeNumber() + ": " + title);
                mTvSeriesTitle.setText(series_title);
            }
            isLive = getIntent().getBooleanExtra("isLive", false);
            mContentId = getIntent().getStringExtra("content_id");
            mIsTrailer = getIntent().getBooleanExtra("is_trailer", false);
            intent = getIntent();
            channel = getIntent().getStringExtra("is_channel");
            // Trailer and preview launches hide the episode and replay buttons. The "Other" type
            // plays the "url" extra directly. "Episode" previews use "url" when it is present and
            // otherwise ask the presenter. Any other type asks the presenter by content id and
            // type.
            if (mIsTrailer) {//trailer预览
                mIBEpisode.setVisibility(View.GONE);
                mIbReplay.setVisibility(View.GONE);
                if (getIntent().getStringExtra("content_type").equals("Other")) {//trailer 的播放
                    getPlayBackPreview(null);
                } else if (intent.getStringExtra("content_type").equals("Episode")) {//系列预览
                    if (intent.getStringExtra("url") != null) {
                        getPlayBackPreview(null);
                    } else {
                        mPresenter.getPreviewPlaybackDetail(intent.getStringExtra("Episode"));
                    }
                } else {
                    mPresenter.getPreviewPlaybackDetail(mContentId, intent.getStringExtra("content_type"));
                }
            } else {
                // Full content always goes through getPlaybackDetail, which reaches getPlayBack on
                // success or getPlayBackError on failure. The episode button shows only for the
                // "Episode" content type.
                mIBEpisode.setVisibility("Episode".equals(intent.getStringExtra("content_type")) ? View.VISIBLE : View.GONE);
                mPresenter.getPlaybackDetail(mContentId, intent.getStringExtra("content_type"));//播放正片
            }

        }

    }

    /*
     *
     * 更新进度
     */
    private void updateProgress() {
        // Checks whether the current whole second matches an ad checkpoint. A mid-roll dialog can
        // open there. Every other path posts updateProgressAction again one second later.
        if (mHandler != null) {
            if (mPlayer != null) {//每过一秒拿一下
                boolean flag;
                if ("Episode".equals(intent.getStringExtra("content_type"))) {
                    // Episodes use checkpoints at 33% and 66% of the duration, and other content
                    // at 20%, 40%, 60% and 80%. For a 3,600,000 ms episode, 3600 s gives
                    // checkpoints at seconds 1188 and 2376.
                    flag = ((int) (mPlayer.getCurrentPosition() / 1000) == (int) (mPlayer.getDuration() / 1000 * 0.33)) || ((int) mPlayer.getCurrentPosition() / 1000) == (int) (mPlayer.getDuration() / 1000 * 0.66);
                } else {
                    flag = (int) (mPlayer.getCurrentPosition() / 1000) == (int) (mPlayer.getDuration() / 1000 * 0.2) ||
                            ((int) mPlayer.getCurrentPosition() / 1000) == (int) (mPlayer.getDuration() / 1000 * 0.4) ||
                            ((int) mPlayer.getCurrentPosition() / 1000) == (int) (mPlayer.getDuration() / 1000 * 0.6) ||
                            ((int) mPlayer.getCurrentPosition() / 1000) == (int) (mPlayer.getDuration() / 1000 * 0.8);
                }
                if (flag) {
                    // With the position unchanged since the last checkpoint, for example while
                    // paused on it, only the next tick is scheduled.
                    if (adsTime == mPlayer.getCurrentPosition()) {//如果一样，结束
                        mHandler.postDelayed(updateProgressAction, 1000);
                        return;
                    }
                    adsTime = mPlayer.getCurrentPosition();
                    //显示器广告弹框
                    if (mPresenter.mMidrollVideoBean != null) {
                        if (!isPlus) {
                            if (!advertisement.equals("No Advs")){
                                mPlayer.pause();
                                mPlayerView.setVisibility(View.GONE);
                                // Playback is paused and the video view is hidden while the ad
                                // plays. The callback restores both and restarts the one-second
                                // tick, which is therefore not scheduled while the dialog is open.
                                PlayerAdsDialog.build(mPresenter.mMidrollVideoBean.getAsset(), new PlayerAdsDialog.ProAdsListener() {
                                    @Override
                                    public void endOfProAds(int adsTime, boolean status) {
                                        mPlayerView.setVisibility(View.VISIBLE);
                                        mPlayer.play();
                                        mHandler.postDelayed(updateProgressAction, 1000);
                                    }
                                }).show(getSupportFragmentManager(), "");
                            }else{
                                mHandler.postDelayed(updateProgressAction, 1000);
                            }
                        } else {
                            mHandler.postDelayed(updateProgressAction, 1000);
                        }
                    } else {
                        mHandler.postDelayed(updateProgressAction, 1000);
                    }
                } else {
                    mHandler.postDelayed(updateProgressAction, 1000);
                }
            } else {
                mHandler.postDelayed(updateProgressAction, 1000);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initEvent() {
        // All click and focus events go to this activity's onClick and onFocusChange.
        mIbFoward.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mIbPlayerStatus.setOnClickListener(this);
        mIbReplay.setOnClickListener(this);
        mIbTrack.setOnClickListener(this);
        mBtnAudio.setOnClickListener(this);
        mIBEpisode.setOnClickListener(this);
        // The audio tab starts selected, and changeTrackerView treats mBtnAudio as the single
        // source of the tab state.
        mBtnAudio.setSelected(true);
        mBtnSub.setOnClickListener(this);
        mTimeBar.setOnFocusChangeListener(this);
        mIbPlayerStatus.setOnFocusChangeListener(this);
        mIbReplay.setOnFocusChangeListener(this);
        mIBEpisode.setOnFocusChangeListener(this);
        // Left and right keys on a focused time bar move 10 s, the same step as the back and
        // forward buttons.
        mTimeBar.setKeyTimeIncrement(10000);
        mTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // Scrubbing pauses playback and hides the controls through setStatus(false). It
                // also hides visible subtitles so that they do not cover the thumbnail.
                if (mPresenter.getVaild()) {
                    setStatus(false);
                    if (mTvSeekBarTime != null) {
                        StringBuilder seekBarTimeBuilder = new StringBuilder();
                        Formatter seekBarformatter = new Formatter(seekBarTimeBuilder, Locale.getDefault());
                        mTvSeekBarTime.setText(StringUtils.getStringForTime(seekBarTimeBuilder, seekBarformatter, position));
                    }
                    if (mPlayerView != null && mPlayerView.getSubtitleView() != null && mPlayerView.getSubtitleView().getVisibility() == View.VISIBLE) {
                        isSubtitleShow = true;
                        mPlayerView.getSubtitleView().setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                if (mPresenter.getVaild()) {
                    setStatus(false);
                    // The thumbnail's left margin follows the scrub fraction. For example, with a
                    // duration of 100,000 ms, a position of 25,000 ms, a 1200 px bar and a 200 px
                    // thumbnail: 0.25 * 1200 - 100 - 30 + dip2px(130). A duration of 0 or less
                    // puts ratio at 0.
                    float ratio = mPlayerView.getPlayer().getDuration() > 0 ?
                            (float) position / mPlayerView.getPlayer().getDuration() : 0;
                    int seekbarLength = mTimeBar.getWidth();
                    int marginLeft = (int) (ratio * seekbarLength - mSeekBarThumbnailView.getWidth() / 2 - 30 + ScreenUtils.dip2px(getApplicationContext(), 130));
                    mSeekBarThumbnailLayoutParams.setMargins(marginLeft, 0, 0, 0);
                    mSeekBarThumbnailView.setLayoutParams(mSeekBarThumbnailLayoutParams);
                    mSeekBarThumbnailLayout.setVisibility(View.VISIBLE);
                    // Thumbnails come in 10-second steps. Integer division turns position 25,000
                    // ms into 2, so the file suffix is _20. Movies key the address by content id
                    // and series by the series_title extra.
                    String imagUrl = "";
                    if (TextUtils.isEmpty(getIntent().getStringExtra("series_title"))) {//电影
                        imagUrl = "https://public.media.example/images/" + mContentId + "/" + imagePath + "_" + position / 10000 * 10 + ".jpg";
                    } else {//系列
                        imagUrl = "https://public.media.example/images/" + getIntent().getStringExtra("series_title") + "/" + imagePath + "_" + position / 10000 * 10 + ".jpg";
                    }
                    SeekBarThumbnailModel.getSeekBarThumbnailRequestBuilder(getApplicationContext(), imagUrl).into(mSeekBarThumbnailView);
                    Log.d("vmx", "imagUrl = " + imagUrl);
                    System.out.println("imagUrl = " + imagUrl);
                    if (mTvSeekBarTime != null) {
                        StringBuilder seekBarTimeBuilder = new StringBuilder();
                        Formatter seekBarformatter = new Formatter(seekBarTimeBuilder, Locale.getDefault());
                        mTvSeekBarTime.setText(StringUtils.getStringForTime(seekBarTimeBuilder, seekBarformatter, position));
                    }
                }
            }

            @Override
            public void onScrubStop(@NonNull TimeBar timeBar, long position, boolean canceled) {
                // Playback resumes and the controls return only when getVaild() is true, but
                // subtitles hidden at scrub start are restored either way.
                if (mPresenter.getVaild()) {
                    setStatus(true);
                    mSeekBarThumbnailLayout.setVisibility(View.GONE);
                }
                if (isSubtitleShow) {
                    mPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
                    isSubtitleShow = false;
                }
            }
        });
    }

    /**
     * Passing false pauses playback and hides the controls, and passing true plays and shows them.
     * A selected status button means paused, so its icon shows "play".
     */
    private void setStatus(boolean isVisiable) {
        mPlayer.setPlayWhenReady(isVisiable);
        mIbPlayerStatus.setSelected(!isVisiable);
        changePlayerStatusView(false);
        mIbPlayerStatus.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mIbFoward.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mIbBack.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mIbReplay.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mIbTrack.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        mTvTitle.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        // The episode button is only toggled for episodes, so for other content it stays hidden.
        if ("Episode".equals(intent.getStringExtra("content_type"))) {
            mIBEpisode.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        long seekBarNewPosition;
        switch (v.getId()) {
            // The position moves back 10 s and is clamped at 0. For example, 4,000 ms becomes 0
            // instead of -6,000.
            case R.id.ib_back://后退
                if (mPlayer != null) {
                    seekBarNewPosition = mPlayer.getCurrentPosition() - 10000;
                    seekBarNewPosition = seekBarNewPosition >= 0 ? seekBarNewPosition : 0;
                    mPlayer.seekTo(seekBarNewPosition);
                }
                break;
            // The position moves forward 10 s and is clamped to the duration. For example, 55,000
            // ms in a 60,000 ms title becomes 60,000.
            case R.id.ib_foward://快进
                if (mPlayer != null) {
                    seekBarNewPosition = mPlayer.getCurrentPosition() + 10000;
                    seekBarNewPosition = seekBarNewPosition >= mPlayer.getDuration() ? mPlayer.getDuration() : seekBarNewPosition;
                    mPlayer.seekTo(seekBarNewPosition);
                }
                break;
            case R.id.ib_replay://重播
                if (mPlayer != null) {
                    mPlayer.seekTo(0);
                    mPlayer.setPlayWhenReady(true);
                }
                break;
            case R.id.ib_player_status:
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
                }
                break;
            // The controller is turned off while the audio and subtitle panel is open. Back in
            // onKeyDown closes the panel and turns it on again.
            case R.id.ib_track:
                mPlayerView.setUseController(false);
                mTrackLayout.setVisibility(View.VISIBLE);
                break;
            // Each tab button only acts when it is not already the active tab, so a repeated click
            // changes nothing.
            case R.id.btn_audio:
                if (!mBtnAudio.isSelected()) {
                    changeTrackerView(!mBtnAudio.isSelected());
                }
                break;
            case R.id.btn_sub:
                if (mBtnAudio.isSelected()) {
                    changeTrackerView(!mBtnAudio.isSelected());
                }
                break;
            // The flag keeps onPause from tearing down playback while the selector covers this
            // screen. The selector's answer comes back in onActivityResult with request code 1.
            case R.id.ib_episode:
                isEpiosdeSelector = true;
                intent.setClass(this, EpiosdeActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The time bar's unplayed and buffered parts turn white while it has focus. The other
        // buttons show their text label or focused icon.
        switch (v.getId()) {
            case R.id.exo_progress:
                mTimeBar.setUnplayedColor(hasFocus ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorBlack28));
                mTimeBar.setBufferedColor(hasFocus ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorBlack28));
                break;
            case R.id.ib_player_status:
                changePlayerStatusView(hasFocus);
                break;
            case R.id.ib_replay:
                mTvReplay.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
            case R.id.ib_episode:
                mTvEpisode.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the episode selector launch in onClick.
        // data is read without a null check, so a successful result must carry it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            episodeNumber = EpisodeUtils.getNumberList(mBean, data.getIntExtra("season_number", 0), data.getIntExtra("episode_number", 1) - 1);
            mTvTitle.setText("S" + mBean.getResults().get(episodeNumber).getSeasonNumber()
                    + "E" + mBean.getResults().get(episodeNumber).getEpisodeNumber() + ": " + data.getStringExtra("title"));
            mTvSeriesTitle.setText(data.getStringExtra("series_title"));
            mContentId = data.getStringExtra("content_id");
            // The current player is released before the new request because getPlayBack builds a
            // new one. Unlike auto-advance, progress for the episode being left is not posted
            // here.
            mPlayer.setPlayWhenReady(false);
            mPlayer.release();
            mPresenter.getPlaybackDetail(mContentId, data.getStringExtra("content_type"));
            // The reports are the same as for auto-advance, but they are tagged
            // "Player_episodeSelector".
            if (getIntent().getBooleanExtra("isplus", false)) {//订阅用户
                new GtmData().reportWatchSeriesPlus(mBean.getResults().get(episodeNumber).getContentId(), "TVSeries",
                        mBean.getResults().get(episodeNumber).getGenre(), "",
                        mBean.getResults().get(episodeNumber).getSeriesTitle(),
                        mBean.getResults().get(episodeNumber).getEpisodeTitleDetail(),
                        mBean.getResults().get(episodeNumber).getSeriesRatings() + "",
                        getIntent().getStringExtra("rentOrBuy"),
                        mBean.getResults().get(episodeNumber).getDirector(),
                        mBean.getResults().get(episodeNumber).getCast(),
                        GtmData.getSubType(mBean.getResults().get(episodeNumber)),
                        "Player_episodeSelector", getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                        getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
            } else {
                new GtmData().reportWatchSeriesEpisode(mBean.getResults().get(episodeNumber).getContentId(), "TVSeries",
                        mBean.getResults().get(episodeNumber).getGenre(), "",
                        mBean.getResults().get(episodeNumber).getSeriesTitle(),
                        mBean.getResults().get(episodeNumber).getEpisodeTitleDetail(),
                        GtmData.getSubType(mBean.getResults().get(episodeNumber)), "",
                        mBean.getResults().get(episodeNumber).getSeriesRatings(),
                        GtmData.getDirectorOrCast(mBean.getResults().get(episodeNumber).getDirector()),
                        GtmData.getDirectorOrCast(mBean.getResults().get(episodeNumber).getCast()),
                        GtmData.getChannel(mBean.getResults().get(episodeNumber)), "Player_episodeSelector", getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"),
                        getIntent().getStringExtra("utm_campaign"), getIntent().getStringExtra("utm_term"), getIntent().getStringExtra("utm_content"));
            }
        }
    }

    /**
     * @param isPost 是否主动终止播放
     */
    private void postLastContinueWatch(boolean isPost) {
        // Nothing is posted for trailers or when no player exists. onPause and the ENDED handler
        // clear or replace the player after calling this.
        if (mPlayer == null || mIsTrailer) {
            return;
        }
        PostContinueWatchRequest postContinueWatchRequest = getContinueWatchRequest();
        // When isPost is true, the status computed by getContinueWatchRequest ("complete" or
        // "incomplete") is replaced by "exit".
        if (isPost) {
            postContinueWatchRequest.setStatus("exit");
        }
        // A duration of 0 or less, or one not yet known, skips the post, so a title that never
        // loaded sends nothing.
        if (mPlayer.getDuration() > 0) {
            mPresenter.postLastContinueWatch(postContinueWatchRequest);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen saves progress and then releases the player. That order matters
        // because getContinueWatchRequest reads the position from mPlayer. Setting mPlayer to null
        // stops onDestroy from posting a second time.
        if (mPlayer != null && !isEpiosdeSelector) {
            postLastContinueWatch(true);
            mPlayer.release();
            mPlayer = null;
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the episode selector re-arms the teardown in onPause.
        isEpiosdeSelector = false;
    }

    private void changePlayerStatusView(boolean hasFocus) {
        // The selected state picks the play or pause icon set, and focus picks the highlighted or
        // normal image within it.
        if (mIbPlayerStatus.isSelected()) {
            mIbPlayerStatus.setBackgroundResource(hasFocus ? R.mipmap.ic_play_focus : R.mipmap.ic_play_normal);
        } else {
            mIbPlayerStatus.setBackgroundResource(hasFocus ? R.mipmap.ic_pause_focus : R.mipmap.ic_pause_normal);
        }
    }

    @Override
    public void getPlayBackError(String msg) {
        // Because && binds before ||, a message containing "Null is not a valid element" closes at
        // once without counting. Otherwise the counter goes from 0 through 1, 2 and 3 with a retry
        // each time, and the fourth failure makes it 4, which is over 3, so the screen closes.
        if (msg != null && msg.contains("Null is not a valid element") || ++playbackRetries > MAX_PLAYBACK_RETRIES) {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            finish();
        } else {
            mPresenter.getPlaybackDetail(mContentId, intent.getStringExtra("content_type"));
        }
    }

    @Override
    public void getPlayBackPreview(PlayBackDetailBean.PreviewBean.DashBeanX dashBeanX) {
        // A null dashBeanX is allowed only when the "url" extra exists. A non-null one must carry
        // its own URL, or the screen closes.
        if (dashBeanX == null) {
            if (getIntent().getStringExtra("url") == null) {
                finish();
                return;
            }
        } else {
            if (dashBeanX.getUrl() == null) {
                finish();
                return;
            }
        }

        // The "url" extra wins over the response URL whenever both are present.
        toPrepare(getIntent().getStringExtra("url") != null ? getIntent().getStringExtra("url") : dashBeanX.getUrl());
    }

    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean.ResultsBean.PreviewBean previewBean) {
        // A series preview with no data closes the screen. Otherwise its DASH address goes through
        // the same path as a trailer.
        if (previewBean == null) {
            finish();
            return;
        }
        toPrepare(previewBean.getDash());
    }

    @Override
    public void getPlayBack(Pair<PlayBackDetailBean, PostContinueWatchResp> safeResponse) {
        // A null pair means the presenter had no usable playback data, so the screen closes.
        if (safeResponse == null) {
            finish();
            return;
        }
        // A successful response resets the failure count, so each later error starts again from
        // three retries.
        playbackRetries = 0;
        reportAnalytic();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        // Each call builds a new player with its own track selector. Callers release the previous
        // one first.
        mPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        PlayBackDetailBean playBackDetailBean = safeResponse.first;
        PostContinueWatchResp postContinueWatchResp = safeResponse.second;
        MediaSource mediaSource;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "StreamPlayer"));
        // Live streams play as HLS through the presenter's DRM manager built from an empty
        // license. Seeking and pausing are disabled by hiding the time readouts, the skip buttons
        // and the status button, and by making the time bar unfocusable and yellow.
        if (isLive) {
            // Create a HLS media source pointing to a playlist uri.
            String streamUri = playBackDetailBean.getLiveUrl();
            DrmSessionManager drmSessionManager = mPresenter.buildOnlineDrmSessionManager("");
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(unused -> drmSessionManager)
                    .createMediaSource(new MediaItem.Builder().setUri(streamUri).build());
            mTimeBar.setScrubberColor(getResources().getColor(R.color.transparent));
            mIbReplay.setVisibility(View.GONE);
            mTimeBar.setFocusable(false);
            mTvDuration.setVisibility(View.GONE);
            mTvCurrentTime.setVisibility(View.GONE);
            mIbBack.setVisibility(View.GONE);
            mIbFoward.setVisibility(View.GONE);
            mIbPlayerStatus.setVisibility(View.GONE);
            mTimeBar.setBufferedColor(getResources().getColor(R.color.colorYellow1));
            mTimeBar.setUnplayedColor(getResources().getColor(R.color.colorYellow1));
        } else {
            // VOD needs a DASH entry in the media. Without one the screen closes before any source
            // is built.
            if (playBackDetailBean.getMedia() == null || playBackDetailBean.getMedia().getDash() == null) {
                finish();
                return;
            }
            String license = playBackDetailBean.getMedia().getDash().getLicense();
            String url = playBackDetailBean.getMedia().getDash().getUrl();
            DefaultDataSource.Factory mediaDataSourceFactory = new DefaultDataSource.Factory(this);
            // The license string from the response goes to the presenter to build the DASH DRM
            // session manager.
            DrmSessionManager drmSessionManager = mPresenter.buildOnlineDrmSessionManager(license);
            mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory)
                    .setDrmSessionManagerProvider(unused -> drmSessionManager)
                    .createMediaSource(new MediaItem.Builder().setUri(url).build());
            imagePath = url.split("\\/")[4];
            if (TextUtils.isEmpty(getIntent().getStringExtra("series_title"))) {//电影
                // The first thumbnail (suffix _0) is checked through the presenter, keyed by
                // content id for movies or by series title for series.
                mPresenter.checkImagePreviewData("https://public.media.example/images/" + mContentId + "/" + imagePath + "_0.jpg");
            } else {//系列
                mPresenter.checkImagePreviewData("https://public.media.example/images/" + getIntent().getStringExtra("series_title") + "/" + imagePath + "_0.jpg");
            }
        }
        toPlay(mediaSource, postContinueWatchResp);
    }

    /**
     * The player is attached to the view, prepared and started, and then moved to the saved resume
     * point when there is one. Listeners and subtitle styling are added after that.
     */
    private void toPlay(MediaSource mediaSource, PostContinueWatchResp postContinueWatchResp) {
        mPlayerView.setPlayer(mPlayer);
        mPlayer.setMediaSource(mediaSource);
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
        // Resume time is in seconds and seekTo takes milliseconds, so 125 becomes 125,000. A
        // response with an empty content id means there is nothing to resume.
        if (postContinueWatchResp != null && !TextUtils.isEmpty(postContinueWatchResp.getContentId())) {
            mPlayer.seekTo(postContinueWatchResp.getResumeTime() * 1000);
        }
        // Deselected means playing. Focus goes to the status button so that the remote's centre
        // key toggles playback straight away.
        mIbPlayerStatus.setSelected(false);
        mIbPlayerStatus.requestFocus();
        changePlayerStatusView(mIbPlayerStatus.isFocused());
        mPlayer.addListener(listener);//添加播放监听器
        mPlayer.addAnalyticsListener(this);
        // Controller visibility changes call onVisibilityChange, which lifts subtitles above the
        // controls.
        mPlayerView.setControllerVisibilityListener(this);//字幕位置增加监听
        SubtitleView subtitles = mPlayerView.getSubtitleView();
        subtitles.setVisibility(View.GONE);
        if (subtitles != null) {
            // Captions are drawn as white text with an outline on a resource-defined background
            // colour.
            subtitles.setStyle(new CaptionStyleCompat(
                    Color.WHITE,
                    getResources().getColor(R.color.colorBlack36),
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    Color.argb(255, 43, 43, 43),
                    null));
        }
        // 68 dp is the bottom margin with the controls hidden, and onVisibilityChange switches
        // between 68 and 236.
        setSubtitleLoaction(68);
    }

    /**
     * Trailers only count a watch. Live streams are not reported. Movies report a plus, bundle or
     * plain view depending on the "isplus" and "isbundle" extras.
     */
    private void reportAnalytic() {
        if (mIsTrailer) {
            FirebaseAnalyticsUtils.reportWatchCount(mContentId);
            return;
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("series_title"))) {
            if (!getIntent().getBooleanExtra("isLive", false)) {//live直播不用埋点
                if (getIntent().getBooleanExtra("isplus", false)) {//firebase：watch_plus_view
                    FirebaseAnalyticsUtils.reportWatchPlusView(mContentId + "_" + getIntent().getStringExtra("title"), getIntent().getStringExtra("genre"));
                } else if (getIntent().getBooleanExtra("isbundle", false)) {//firebase : watch_plus_view_bundle
                    FirebaseAnalyticsUtils.reportWatchBundlePlusView(getIntent().getStringExtra("BundleId") + "_" + mContentId + "_" + getIntent().getStringExtra("title"), getIntent().getStringExtra("genre"));
                } else {//firebase：watch_view
                    FirebaseAnalyticsUtils.reportWatchView(mContentId + "_" + getIntent().getStringExtra("title"), getIntent().getStringExtra("genre"));
                }
            }
        } else {//系列
            DetailSeriesBean.ResultsBean resultsBean = mBean.getResults().get(episodeNumber);
            // An episode with no ticket product ids is reported as a normal series view, and one
            // with ids as a plus series view. Both use the label
            // contentId_seriesTitle_S<season>E<episode>.
            if (resultsBean.getTicketProductId() == null || resultsBean.getTicketProductId().size() == 0) {
                FirebaseAnalyticsUtils.reportSeriesWatchView(mBean.getResults().get(episodeNumber).getContentId()
                                + "_" + mBean.getResults().get(episodeNumber).getSeriesTitle()
                                + "_" + "S" + mBean.getResults().get(episodeNumber).getSeasonNumber()
                                + "E" + mBean.getResults().get(episodeNumber).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));
            } else {
                FirebaseAnalyticsUtils.reportWatchPlusSeriesView(mBean.getResults().get(episodeNumber).getContentId()
                                + "_" + mBean.getResults().get(episodeNumber).getSeriesTitle()
                                + "_" + "S" + mBean.getResults().get(episodeNumber).getSeasonNumber()
                                + "E" + mBean.getResults().get(episodeNumber).getEpisodeNumber()
                        , getIntent().getStringExtra("genre"));

            }
        }
    }

    /**
     * Trailer and preview playback has no continue-watch resume, no subtitle styling and no
     * controller listener, unlike toPlay.
     */
    private void toPrepare(String dashBeanX) {
        reportAnalytic();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        mPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        MediaSource mediaSource;
        DefaultDataSource.Factory mediaDataSourceFactory = new DefaultDataSource.Factory(this);
        DrmSessionManager drmSessionManager;
        // Only the "Movie" type gets a license request built from the content id and session
        // token. Other previews use a DefaultDrmSessionManager built with a null callback.
        if (getIntent().getStringExtra("content_type").equals("Movie")) {
            drmSessionManager = mPresenter.buildOnlineDrmSessionManager("https://api.media.example/onwards-widevine?contentId=" + mContentId + "&sessionToken=" + mPresenter.getSessionToken() + "&appversion=1.59.1");
        } else {
            drmSessionManager = new DefaultDrmSessionManager.Builder().build(null);
        }
        mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory)
                .setDrmSessionManagerProvider(unused -> drmSessionManager)
                .createMediaSource(new MediaItem.Builder().setUri(dashBeanX).build());
        mIbPlayerStatus.setSelected(false);
        mPlayerView.setPlayer(mPlayer);
        mPlayer.setMediaSource(mediaSource);
        mPlayer.prepare();
        mPlayer.setPlayWhenReady(true);
        mPlayer.addListener(listener);//添加播放监听器
        mPlayer.addAnalyticsListener(this);
        mIbPlayerStatus.requestFocus();

    }

    @Override
    public PostContinueWatchRequest getContinueWatchRequest() {
        // A title within 5 s of its end counts as complete. For example, with a duration of
        // 3,600,000 ms and a position of 3,596,000 ms, the gap of 4,000 gives "complete" and a
        // resume time of 3596.
        long duration = mPlayer.getDuration();
        long position = mPlayer.getCurrentPosition();
        String status = "incomplete";
        if (duration - position <= 5000) {
            status = "complete";
        }
        PostContinueWatchRequest postContinueWatchRequest = new PostContinueWatchRequest();
        postContinueWatchRequest.setContentId(mContentId);
        // The integer division by 1000 turns milliseconds into whole seconds, which toPlay later
        // multiplies back.
        postContinueWatchRequest.setResumeTime((int) (position / 1000));
        postContinueWatchRequest.setStatus(status);
        postContinueWatchRequest.setContentType(getIntent().getStringExtra("content_type"));
        return postContinueWatchRequest;
    }

    @Override
    public void initTrackerView() {//为语言和字幕的初始化
        // On later calls the existing adapters get fresh audio and subtitle lists and the panel
        // returns to the audio tab. On the first call both horizontal lists are built.
        if (radioAdapter != null && subAdapter != null) {
            radioAdapter.resetData(mPresenter.getAudioList());
            subAdapter.resetData(mPresenter.getSubList());
            changeTrackerView(true);
        } else {
            //构造语言的回控
            radioAdapter = new TrackerAdapter(this, mPresenter.getAudioList(), true);
            radioAdapter.setHasStableIds(true);
            radioAdapter.setListener(this);
            LinearLayoutManager audioanager = new LinearLayoutManager(this);
            audioanager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvRadio.setLayoutManager(audioanager);
            mRvRadio.setAdapter(radioAdapter);
            //构造字幕回控
            subAdapter = new TrackerAdapter(this, mPresenter.getSubList(), false);
            subAdapter.setHasStableIds(true);
            subAdapter.setListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvSubtitle.setLayoutManager(manager);
            mRvSubtitle.setAdapter(subAdapter);
        }
    }

    private void changeTrackerView(boolean isSelected) {
        // The audio and subtitle tabs exclude each other. The text colour, underline view and list
        // of each tab follow mBtnAudio's selected state.
        mBtnAudio.setSelected(isSelected);
        mBtnAudio.setTextColor(mBtnAudio.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mViewAudio.setVisibility(mBtnAudio.isSelected() ? View.VISIBLE : View.GONE);
        mRvRadio.setVisibility(mBtnAudio.isSelected() ? View.VISIBLE : View.GONE);

        mBtnSub.setSelected(!mBtnAudio.isSelected());
        mBtnSub.setTextColor(mBtnAudio.isSelected() ? getResources().getColor(R.color.colorGray22) : getResources().getColor(R.color.colorWhite));
        mViewSub.setVisibility(mBtnAudio.isSelected() ? View.GONE : View.VISIBLE);
        mRvSubtitle.setVisibility(mBtnAudio.isSelected() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open track panel and turns the controller on again. Otherwise it
        // closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mTrackLayout.getVisibility() == View.VISIBLE) {
                    mPlayerView.setUseController(true);
                    mTrackLayout.setVisibility(View.GONE);
                    return true;
                }
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Any D-pad or Enter press shows hidden controls and focuses the play/pause
                // button, unless the track panel is open.
                if (!mPlayerView.isControllerVisible() && mTrackLayout.getVisibility() != View.VISIBLE) {
                    mPlayerView.showController();
                    mIbPlayerStatus.requestFocus();
                }
            }
        }
        // Returning false leaves the key to the default handling, including focus movement.
        return false;
    }

    /*
     * 按键监听
     * */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Media keys are caught here before any focused view sees them. Every other key goes to
        // super, which reaches onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // KEYCODE_MEDIA_PLAY and KEYCODE_MEDIA_PLAY_PAUSE act like KEYCODE_MEDIA_PAUSE here: each
            // toggles between play and pause rather than only pausing.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {//暂停
                if (mPlayer != null) {
                    mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
                // Stop closes the screen and then still passes the event on to super.
                finish();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {//前进90  后退89
                long seekBarNewPosition;
                if (mPlayer != null) {
                    // Uses the same 10 s step and the same clamping to 0 or to the duration as the
                    // on-screen back and forward buttons.
                    seekBarNewPosition = mPlayer.getCurrentPosition() + 10000;
                    seekBarNewPosition = seekBarNewPosition >= mPlayer.getDuration() ? mPlayer.getDuration() : seekBarNewPosition;
                    mPlayer.seekTo(seekBarNewPosition);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                long seekBarNewPosition;
                if (mPlayer != null) {
                    seekBarNewPosition = mPlayer.getCurrentPosition() - 10000;
                    seekBarNewPosition = seekBarNewPosition >= 0 ? seekBarNewPosition : 0;
                    mPlayer.seekTo(seekBarNewPosition);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The wake lock is freed here. Any player still alive saves progress before it is
        // released, because the request reads its position.
        super.onDestroy();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
            postLastContinueWatch(true);
            mPlayer.release();
        }
    }

    @Override
    public void onItemClick(String lagueage, boolean isAudio) {
        // An audio pick sets the preferred audio language. A subtitle pick sets the preferred text
        // language and shows the subtitle view.
        TrackSelectionParameters parameters = mPlayer.getTrackSelector().getParameters();
        if (isAudio) {
            mPlayer.getTrackSelector().setParameters(parameters.buildUpon().setPreferredAudioLanguage(lagueage).build());
        } else {
            // "Off" only hides the subtitle view and leaves the selected text track as it is.
            if (lagueage.equals("Off")) {
                mPlayerView.getSubtitleView().setVisibility(View.GONE);
            } else {
                mPlayer.getTrackSelector().setParameters(parameters.buildUpon().setPreferredTextLanguage(lagueage).build());
                mPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts the dp value to pixels and applies it as the subtitle view's bottom margin.
     */
    private void setSubtitleLoaction(int dip) {
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) mPlayerView.getSubtitleView().getLayoutParams();
        lp.bottomMargin = ScreenUtils.dip2px(this, dip);
        mPlayerView.getSubtitleView().setLayoutParams(lp);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // With the controls visible, subtitles sit 236 dp up so the controls do not cover them,
        // and drop back to 68 dp when the controls hide.
        if (visibility == View.VISIBLE) {
            setSubtitleLoaction(236);
        } else {
            setSubtitleLoaction(68);
        }
    }

    @Override
    public void onPlayWhenReadyChanged(@NonNull EventTime eventTime, boolean playWhenReady, int reason) {
        try {
            // Keeps the status button in step with the player, whatever changed playWhenReady:
            // buttons, media keys, scrubbing or the ad dialog.
            mIbPlayerStatus.setSelected(!playWhenReady);
            changePlayerStatusView(mIbPlayerStatus.isFocused());
        } catch (Exception e) {

        }
    }
}
