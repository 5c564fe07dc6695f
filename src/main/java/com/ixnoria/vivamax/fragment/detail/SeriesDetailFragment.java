package com.ixnoria.vivamax.fragment.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.util.Util;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.activity.SeriesPlayActivity;
import com.ixnoria.vivamax.adapter.EpisodePreviewAdapter;
import com.ixnoria.vivamax.adapter.EpisodesListAdapter;
import com.ixnoria.vivamax.adapter.MovieDetailCastAdapter;
import com.ixnoria.vivamax.adapter.SeriesToolAdapter;
import com.ixnoria.vivamax.adapter.ShareAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.PostPollRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckNetWorkDialog;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.DownloadStorageDialog;
import com.ixnoria.vivamax.dialog.LoginToSeeFreeDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.RatingDialogFragment;
import com.ixnoria.vivamax.dialog.ReachedLimitDialog;
import com.ixnoria.vivamax.dialog.SelectSeasonDialog;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.dialog.VoteDialog;
import com.ixnoria.vivamax.download.DownloadTracker;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.fragment.home.HomeArtistCategoryFragment;
import com.ixnoria.vivamax.fragment.home.HomeListFragment;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.TrailerAutoPlayModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.SeriesDetailPresenter;
import com.ixnoria.vivamax.utils.AvodEntitlement;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadSettingHelper;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StrangeUtil;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;
import com.ixnoria.vivamax.view.ISeriesDetailView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeriesDetailFragment
        extends BaseFragment<SeriesDetailPresenter>
        implements ISeriesDetailView,
        View.OnClickListener,
        SeriesToolAdapter.OnitemClick,
        ShareAdapter.OnItemClickListener,
        View.OnTouchListener,
        RatingDialogFragment.RatingListener,
        EpisodesListAdapter.EpisodesChangeListener,
        MovieDetailCastAdapter.onTextClickListener,
        EpisodePreviewAdapter.OnClickerListener,
        SelectSeasonDialog.SeasonItemClick {
    @BindView(R.id.iv_series)
    ImageView mIvSeries;
    @BindView(R.id.tv_series_title)
    TextView mTvSeriesTitle;
    @BindView(R.id.tv_series_type)
    TextView mTvSeriesType;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_select_season)
    TextView mTvSelectSeason;
    @BindView(R.id.rv_series_tool)
    RecyclerView mRvTools;
    @BindView(R.id.btn_add_watchlist)
    ImageButton mIBaddList;
    @BindView(R.id.series_rating_layout)
    ConstraintLayout mRatingLayout;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mCRrating;
    @BindView(R.id.tv_rating_acount)
    TextView mTvAcount;
    @BindView(R.id.btn_share)
    ImageButton mIBshare;
    /**
     * Progress bar that also acts as the watch button; its progress shows how much of the current
     * episode is watched, and 100 is used when there is nothing to resume.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_avail_from)
    TextView mTvAvail;
    @BindView(R.id.btn_watch_trailer)
    Button mBtnWatchTrailer;
    /**
     * Parental-control tip, shown by showComing only when the selected episode is restricted.
     */
    @BindView(R.id.parent_control_tip)
    TextView mTvTip;
    @BindView(R.id.btn_vote)
    Button mBtnVote;
    @BindView(R.id.ll_vote)
    RelativeLayout mRllVote;
    @BindView(R.id.tv_vote_time)
    TextView mTvVoteTime;
    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.iv_channel)
    ImageView mIvChannel;
    @BindView(R.id.tv_latest_state)
    TextView mTvState;
    @BindView(R.id.tv_latest_state_coming)
    TextView mTvComing;
    @BindView(R.id.tv_latest_state_free)
    TextView mTvFree;
    /**
     * New-episode badge; getHomeSeriesData toggles it and may overwrite its text with a
     * coming-soon date.
     */
    @BindView(R.id.tv_latest_new_episode)
    TextView mTvNewEpisode;

    @BindView(R.id.tv_episode_title)
    TextView mTvEpisodeTitle;
    @BindView(R.id.tv_episode_description)
    TextView mTvEpisodeDescription;

    @BindView(R.id.content_preference)
    LinearLayout mContentPreference;
    @BindView(R.id.btn_like)
    ImageButton mLikeButton;
    @BindView(R.id.btn_dislike)
    ImageButton mDislikeButton;

    private final String TAG = "SeriesDetailFragment";
    /**
     * Tab labels in a fixed order; the index a tab is clicked at (0 episodes, 1 about, 2 cast, 3
     * extras) is what onItemClick(int, String) and refreshPage switch on, so the order here must
     * match them.
     */
    private List<String> mList;
    private VoteDialog voteDialog;
    private ShareDialogFragment shareDialog;
    /**
     * Latest poll from getPollSuccess; the vote dialog reads its id when submitting and
     * submitVoteSuccess bumps its vote count.
     */
    private Poll poll;
    /**
     * Cached login token, re-read from SPUtils before most decisions; an empty value is treated as
     * logged out.
     */
    private String sessionToken;
    private RatingListBean mRatingList;
    /**
     * The user's own rating once postRatingSuccess stores it; onTouch prefers it over mRatingList
     * when opening the rating dialog.
     */
    private RatingBean ratingBean;
    /**
     * updatedAt of the most recently watched episode seen so far while getContinueWatchData scans
     * the history; the initial value is replaced on the first match.
     */
    private String time = "1";
    /**
     * Episode that play, download and trailer decisions act on; set from getData, the watch
     * history, an episode click or the Episode argument.
     */
    private DetailSeriesBean.ResultsBean mBean;
    private ContentBean mPreviewBean;
    /**
     * Index into mDetailBean.getResults() of the current episode; -1 until history or an episode
     * click sets it, and many reads fall back to index 0 when it is -1.
     */
    private int position = -1;
    /**
     * Zero-based index of the season picked in the season dialog, so the season number is
     * seasonPos + 1; -1 means nothing picked and mBean's season is used instead.
     */
    private int seasonPos = -1;
    /**
     * Index of the open tab (0 to 3); -1 until getContinueWatchData opens the episodes tab for the
     * first time.
     */
    private int pagePos = -1;
    /**
     * Gate that lets toPlayer send only one block-data request at a time; it is cleared by
     * toPlayer and set back to true by the reply callbacks.
     */
    private boolean isClicker = true;
    private DetailSeriesBean mDetailBean;
    /**
     * Trailer data per season; needed for the watch-trailer button, the extras tab, the season
     * selector arrow and the inline trailer.
     */
    private SeriesPreviewBean seriesPreviewBean;
    @BindView(R.id.cl_player)
    ConstraintLayout mClPlayer;
    @BindView(R.id.video_view)
    PlayerView mPlayerView;

    @BindView(R.id.ib_play)
    ImageButton mIbPlay;

    @BindView(R.id.ib_voice)
    ImageButton mIbVoice;

    @BindView(R.id.progressBar)
    DefaultTimeBar mProgressBar;

    DetailDescriptionFragment mDescriptionFragment;
    DetailCastFragment mCastFragment;
    EpisodeFragment mEpisodeFragment;
    DetailNewFragment mNewFragment;
    /**
     * Cleared by an episode image click so onVpnStatus skips the watch-trailer branch and plays
     * the episode; that episode branch sets it back to true.
     */
    private boolean isTemp = true;
    /**
     * Marks the pending request as a download rather than playback; onVpnStatus, responAuth and
     * showAuthDialog read and clear it.
     */
    private boolean isDownload;
    private boolean isPlayTrailer;
    /**
     * Remembers whether the pending PIN check was for playing (true) or downloading (false) so
     * onActivityResult can resume the same action after the PIN is set.
     */
    private boolean isPlayer;
    private boolean isInit;
    /**
     * Marks a trailer request that came from the watch-trailer button, an extras item or a shared
     * link; onVpnStatus consumes it.
     */
    private boolean isNewClicker;
    /**
     * Makes the shared-link action in getData run at most once, although getData is called again
     * when previews arrive.
     */
    private boolean isFirstPlay = true;
    /**
     * Set true only when the package list has Prime without the both-packages case; passed to
     * player screens as is_prime.
     */
    boolean isPrime = false;
    /**
     * Local URL of an already downloaded copy of mBean; when non-null jumpToPlayer tells
     * SeriesPlayActivity to play it offline.
     */
    private String downloadUrl;
    /**
     * Episode whose description, cast, availability and restriction the page shows; it follows the
     * picked season or the watched episode.
     */
    private DetailSeriesBean.ResultsBean mSelectBean;
    /**
     * Trailer entry chosen from the previews for a season or an extras click; its title and URL go
     * to MoviePlayerActivity.
     */
    private DetailSeriesBean.ResultsBean bean;
    /**
     * Download handed over by onDownloadStateClick; updateDownload later pauses or restarts it by
     * its request.
     */
    private Download mDownload;
    /**
     * Season whose trailer the inline player is tied to; a different season in
     * maybeAutoPlayTrailer releases the player and allows a new request.
     */
    private int mTrailerSeasonNumber = -1;
    /**
     * True once an auto-play check is under way or the page has handed off to a player; blocks
     * further auto-play attempts until pause, hide, view teardown or a season change clears it.
     */
    private boolean mTrailerRequested;
    /**
     * Tracks the fragment-visible state so auto-play only starts while the page is on top.
     */
    private boolean mTrailerPageVisible;
    /**
     * True while the user drags the time bar, so the progress poller leaves the thumb where the
     * finger is.
     */
    private boolean mTrailerScrubbing;
    /**
     * The inline trailer always starts muted; the voice button flips this and the player volume
     * together.
     */
    private boolean mMuted = true;

    private SimpleExoPlayer mTrailerPlayer;
    /**
     * Bound to the main looper so the posted runnables may touch views and the player from the UI
     * thread.
     */
    private final Handler mTrailerProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Subscription of the auto-play entitlement check; releaseDetailTrailer disposes it so a late
     * answer cannot start a trailer on a page that has moved on.
     */
    private Disposable mProfileRequest;
    private static final long TRAILER_PLAY_CONTROL_HIDE_DELAY_MS = 3000;
    /**
     * Hides the play button again after a tap revealed it; showTrailerPlayControlTemporarily
     * reschedules it.
     */
    private final Runnable mHideTrailerPlayControl = () -> {
        if (mIbPlay != null) {
            mIbPlay.setVisibility(View.GONE);
        }
    };

    /**
     * Polls the trailer player every 250 ms while posted; only releaseDetailTrailer stops it, by
     * removing the callback.
     */
    private final Runnable mUpdateTrailerProgress = new Runnable() {
        @Override
        public void run() {
            if (mTrailerPlayer == null || mProgressBar == null) {
                return;
            }
            long duration = mTrailerPlayer.getDuration();
            // Before the length is known the player reports TIME_UNSET, shown as a duration of 0
            // so the bar stays empty rather than taking a negative length.
            mProgressBar.setDuration(duration == C.TIME_UNSET ? 0 : Math.max(0, duration));
            // Scrubbing is allowed only for a known positive duration on a seekable item;
            // otherwise the bar only displays progress.
            mProgressBar.setEnabled(duration != C.TIME_UNSET && duration > 0 && mTrailerPlayer.isCurrentMediaItemSeekable());
            mProgressBar.setBufferedPosition(mTrailerPlayer.getBufferedPosition());
            if (!mTrailerScrubbing) {
                mProgressBar.setPosition(Math.max(0, mTrailerPlayer.getCurrentPosition()));
            }
            // Re-posts itself, so one post from playDetailTrailer keeps the bar updating until it
            // is removed.
            mTrailerProgressHandler.postDelayed(this, 250);
        }
    };
    /**
     * Series entry from the home list matched by title; watchlist, share, rating and the free
     * badge all need it and do nothing while it is null.
     */
    private ContentBean mContentBean;
    /**
     * Package channel derived from the first episode's package list: "both", "prime" or "default",
     * or null when it has not been derived; it picks dialog wording and subscription checks.
     */
    private String channel;
    /**
     * Continue-watching list from getContinueWatchData; showEpisode reads resume times from it.
     */
    private ContentListResp resp;
    /**
     * Playback details of the episode being downloaded; addDownloadRequest takes the DASH URL,
     * license and size from it.
     */
    private PlayBackDetailBean playBackDetailBean;
    /**
     * Last home list, kept so a season change can re-run getHomeSeriesData without a new request.
     */
    private ContentListResp contentListResp;

    @Override
    protected SeriesDetailPresenter initPresenter() {
        return new SeriesDetailPresenter(mContext, this);
    }

    /**
     * Sets up the first view state: the watchlist button only for logged-in users, the rating
     * layout hidden, and the player container INVISIBLE so it keeps its layout size while empty.
     */
    @Override
    protected void initView() {
        FacebookUtil.reportViewContent();
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
            mIBaddList.setVisibility(View.GONE);
        } else {
            mIBaddList.setVisibility(View.VISIBLE);
        }
        // Lets loginstatus re-run initData only after the views have been bound.
        isInit = true;
        mRatingLayout.setVisibility(View.GONE);
        mClPlayer.setVisibility(View.INVISIBLE);
        mIbPlay.setSelected(false);
        mIbVoice.setSelected(false);
        mProgressBar.setVisibility(View.GONE);
        setupContentPreference();
    }

    /**
     * Builds the tab strip with tab 0 selected and, when arguments exist, fires the rating list,
     * like status, preview list, preview playback and system time requests; their answers arrive
     * in the view callbacks in any order.
     */
    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mList.add(getResources().getString(R.string.episode));
        mList.add(getResources().getString(R.string.about));
        mList.add(getResources().getString(R.string.cast_crew));
        mList.add(getResources().getString(R.string.new_extras));
        sessionToken = (String) SPUtils.get("session_token", "");
        SeriesToolAdapter seriesToolAdapter = new SeriesToolAdapter(getContext(), mList, this);
        seriesToolAdapter.setIsPosition(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTools.setLayoutManager(linearLayoutManager);
        mRvTools.setAdapter(seriesToolAdapter);
        // A fragment from newInstance has no arguments, so no data is requested and the page stays
        // empty.
        if (getArguments() != null) {
            mPresenter.getRatingList();
            mPresenter.getLike(getArguments().getString("title"), "TVSeries");
            mPresenter.getSeriesPreviewData();
            mPresenter.getPreviewPlaybackDetail(getArguments().getString("title"));
            mPresenter.getSystemTime(getArguments().getString("title"));
        }
        mRatingLayout.setOnTouchListener(this);
    }

    /**
     * Retries the inline trailer and, once an episode is current, refreshes its watch history so
     * progress reflects playback that just happened elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        maybeAutoPlayTrailer();
        if (mDetailBean != null && position != -1) {
            mPresenter.getWatchHistoryList(mDetailBean.getResults().get(position).getContentId());
        }
    }

    /**
     * Wires the buttons and the trailer controls; the EventBus registration here is undone in
     * onDestroy.
     */
    @Override
    protected void initEvent() {
        mIBback.setOnClickListener(this);
        mIBaddList.setOnClickListener(this);
        mIBshare.setOnClickListener(this);
        mCRrating.setOnClickListener(this);
        mIBwatch.setOnClickListener(this);
        mCRrating.setFocusable(false);
        mBtnWatchTrailer.setOnClickListener(this);
        mBtnVote.setOnClickListener(this);
        // Toggles trailer playback; a selected play button means paused, so it is selected when
        // playWhenReady becomes false.
        mIbPlay.setOnClickListener(view -> {
            if (mTrailerPlayer == null) {
                return;
            }
            boolean playWhenReady = !mTrailerPlayer.getPlayWhenReady();
            // A finished trailer is rewound to 0 first, otherwise resuming would stay at the end.
            if (playWhenReady && mTrailerPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mTrailerPlayer.seekTo(0);
            }
            mTrailerPlayer.setPlayWhenReady(playWhenReady);
            mIbPlay.setSelected(!playWhenReady);
            showTrailerPlayControlTemporarily();
        });
        // Tapping the video or its container only reveals the play button for a few seconds.
        mPlayerView.setOnClickListener(view -> showTrailerPlayControlTemporarily());
        mClPlayer.setOnClickListener(view -> showTrailerPlayControlTemporarily());
        // Mute toggle: volume 0 when muted, 1 otherwise, with the button selected when sound is
        // on.
        mIbVoice.setOnClickListener(view -> {
            if (mTrailerPlayer == null) {
                return;
            }
            mMuted = !mMuted;
            mTrailerPlayer.setVolume(mMuted ? 0f : 1f);
            mIbVoice.setSelected(!mMuted);
        });
        mProgressBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                mTrailerScrubbing = true;
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Cleared before anything else so the poller resumes updating the thumb even when
                // the seek is skipped.
                mTrailerScrubbing = false;
                SimpleExoPlayer player = mTrailerPlayer;
                if (player == null) {
                    return;
                }
                long duration = player.getDuration();
                // Seeks only to a real position; the target is clamped into 0..duration, so a
                // 30000 ms trailer dragged to 31000 ms seeks to 30000.
                if (!canceled && duration != C.TIME_UNSET && duration > 0
                        && player.isCurrentMediaItemSeekable()) {
                    player.seekTo(Math.max(0, Math.min(position, duration)));
                }
                // Re-syncs the thumb with the player, which also snaps it back after a cancelled
                // or rejected scrub.
                mProgressBar.setPosition(Math.max(0, mTrailerPlayer.getCurrentPosition()));
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the page without arguments, so initData requests nothing and the shared-link and
     * tracking reads find no values.
     */
    public static SeriesDetailFragment newInstance() {
        return new SeriesDetailFragment();
    }

    /**
     * Creates the page for a series identified by its title, which the presenter calls use as the
     * lookup key; from is passed on to player screens.
     */
    public static SeriesDetailFragment build(String title, String from) {
        SeriesDetailFragment detailFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("from", from);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }
    /**
     * Like build(title, from) but also carries the two campaign tags that getData sends with its
     * first-view tracking event.
     */
    public static SeriesDetailFragment build1(String title, String from,String utm_source,String utm_campaign) {
        SeriesDetailFragment detailFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("from", from);
        bundle.putString("utm_source",utm_source);
        bundle.putString("utm_campaign",utm_campaign);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * share_other selects an action run once when data arrives: "playContent" plays an episode and
     * "playTrailer" plays a season trailer.
     */
    public static SeriesDetailFragment build(String title, String share_other, String from) {
        SeriesDetailFragment detailFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("share_other", share_other);
        bundle.putString("from", from);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Episode names the episode to play for "playContent", and holds a season number for
     * "playTrailer".
     */
    public static SeriesDetailFragment build(String title, String share_other, String Episode, String from) {
        SeriesDetailFragment detailFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("Episode", Episode);
        bundle.putString("from", from);
        bundle.putString("share_other", share_other);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Shared-link entry with the full set of campaign tags, which are forwarded to whichever
     * player screen is opened.
     */
    public static SeriesDetailFragment build(String title, String share_other, String from, String utm_source, String utm_medium, String utm_campaign, String utm_term,String utm_content) {
        SeriesDetailFragment detailFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("from", from);
        bundle.putString("share_other", share_other);
        bundle.putString("utm_source", utm_source);
        bundle.putString("utm_medium", utm_medium);
        bundle.putString("utm_campaign", utm_campaign);
        bundle.putString("utm_content", utm_content);
        bundle.putString("utm_term", utm_term);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Same as the previous builder plus an Episode value, so the shared action can target one
     * episode or season.
     */
    public static SeriesDetailFragment build(String title, String Episode, String share_other, String from, String utm_source, String utm_medium, String utm_campaign, String utm_term,String utm_content) {
        SeriesDetailFragment detailFragment = new SeriesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("Episode", Episode);
        bundle.putString("from", from);
        bundle.putString("share_other", share_other);
        bundle.putString("utm_source", utm_source);
        bundle.putString("utm_medium", utm_medium);
        bundle.putString("utm_campaign", utm_campaign);
        bundle.putString("utm_content", utm_content);
        bundle.putString("utm_term", utm_term);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    /**
     * Handles the header buttons; the play and trailer buttons only set flags and call toPlayer,
     * and the real choice happens in the presenter callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_add_watchlist:
                // No episodes loaded yet, so there is no content to add or remove.
                if (checkData()) {
                    break;
                }
                if (mContentBean == null) {
                    break;
                }
                // A selected button means the series is already in the list, so the click removes
                // it; otherwise it adds it, each with its tracking event.
                boolean isSelected = mIBaddList.isSelected();
                String title = mContentBean.getSeriesTitle();
                if (isSelected) {
                    mPresenter.deleteMyList(title);
                    new GtmData().reportRemoveContentWatchList(mContentBean.getContentId(), "TVSeries", GtmData.getSubType(mContentBean),
                            mContentBean.getGenre(), "", mContentBean.getSeriesTitle(), mContentBean.getEpisodeTitleDetail(), mContentBean.getRatings() + "");
                } else {
                    FacebookUtil.reportAddToWatch();
                    new GtmData().reportGtmAddWatchList(mContentBean.getContentId(), "TVSeries", mContentBean.getGenre(), "", mContentBean.getSeriesTitle(),
                            mContentBean.getEpisodeTitleDetail(), mContentBean.getRatings() + "", GtmData.getSubType(mContentBean));
                    mPresenter.addMyList(title);
                }
                break;
            // Picks the trailer for the shown season: seasonPos 1 means season 2, and with no pick
            // mBean's season is used; isPlayTrailer is set even if data is missing and the click
            // then does nothing more.
            case R.id.btn_watch_trailer:
                isPlayTrailer = true;
                if (seriesPreviewBean == null || mDetailBean == null || mDetailBean.getResults() == null || mBean == null) {
                    break;
                }
                if (seasonPos == -1) {
                    bean = EpisodeUtils.getPreviewBean(seriesPreviewBean, mDetailBean.getResults().get(0).getGenre(), mBean.getSeasonNumber());
                } else {
                    bean = EpisodeUtils.getPreviewBean(seriesPreviewBean, mDetailBean.getResults().get(0).getGenre(), seasonPos + 1);
                }
                isNewClicker = true;
                isDownload = false;
                isClicker = true;
                toPlayer();
                break;
            // Plays the current episode; isTemp keeps whatever value it had, which decides in
            // onVpnStatus between the trailer and episode branches.
            case R.id.btn_watch:
                isDownload = false;
                isPlayTrailer = false;
                isClicker = true;
                toPlayer();
                break;
            case R.id.btn_share:
                if (checkData()) {
                    break;
                }
                shareDialog = ShareDialogFragment.build(this);
                shareDialog.show(getFragmentManager(), "share");
                break;
            // Voting needs a login; logged-out users get a subscription dialog whose listener does
            // nothing.
            case R.id.btn_vote:
                sessionToken = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(sessionToken)) {
                    SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title), getResources().getString(R.string.sign_up_now_no_symbols),
                            true, new SubscriptDialog.DialogListener() {
                                @Override
                                public void onListener() {

                                }
                            }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    break;
                }
                // The dialog is built once and reused; its submit sends only the first selected
                // choice, and an empty choice list just closes it.
                if (voteDialog == null) {
                    voteDialog = VoteDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Poll.Choices> choices = voteDialog.getChoices();
                            if (choices == null || choices.isEmpty()) {
                                voteDialog.dismiss();
                                return;
                            }
                            PostPollRequest postPollRequest = new PostPollRequest();
                            postPollRequest.setPollId(poll.getPollId());
                            postPollRequest.setSessionToken(sessionToken);
                            postPollRequest.setChoiceValue(choices.get(0).getValue());
                            mPresenter.submitVote(postPollRequest);
                        }
                    }, poll);
                }
                voteDialog.show(getFragmentManager(), "");
                break;
            default:
                break;
        }
    }


    /**
     * Main detail callback, also re-run by getSeriesPlayBackPreview, so it must tolerate repeated
     * calls: it stores the detail, reports the first view, picks the starting episode, loads the
     * banner, requests history, runs the shared-link action once and starts polls and auto-play.
     */
    @Override
    public void getData(DetailSeriesBean bean) {
        mDetailBean = bean;
        if (checkData()) {
            return;
        }
        new GtmData().reportGTMCustomFirstClick(bean.getResults().get(0).getContentId(),
                "TVSeries",
                bean.getResults().get(0).getGenre(), "",
                bean.getResults().get(0).getSeriesTitle(),
                bean.getResults().get(0).getEpisodeTitleDetail(),
                bean.getResults().get(0).getSeriesRatings() + "",
                GtmData.getSubType(bean.getResults().get(0)),
                GtmData.getDirectorOrCast(bean.getResults().get(0).getDirector()),
                GtmData.getDirectorOrCast(bean.getResults().get(0).getCast()),
                getArguments().getString("utm_source"),
                getArguments().getString("utm_campaign")
        );
        new NetcoreEven().trackEventContentDetailPageViewed(bean.getResults().get(0).getSeriesTitle(), "tvseries", bean.getResults().get(0).getGenre());
        // With one season the first result is the start episode; with several,
        // EpisodeUtils.getFirstBean chooses it.
        if (bean.getSeasons().size() == 1) {
            mBean = bean.getResults().get(0);
        } else {
            mBean = EpisodeUtils.getFirstBean(bean);
        }
        if (mBean != null) {
            mTvSeriesTitle.setText(mBean.getSeriesTitle());
            String url = null;
            // The banner is the landscape image of mBean's season; a null URL lets Glide show the
            // default background.
            DetailSeriesBean.SeasonsBean seasonList = EpisodeUtils.getSeasonList(bean, mBean.getSeasonNumber());
            if (seasonList != null) {
                url = seasonList.getImageLandscape();
            }
            GlideUtils.loadImage(mIvSeries, R.mipmap.glide_default_bg_landscape, url, new CenterCrop());
        }
        mPresenter.getWatchHistoryList(mBean.getContentId());
        // A full bar is the "nothing to resume" state until the watch history says otherwise.
        mIBwatch.setMax(100);
        mIBwatch.setSecondaryProgress(100);
        mIBwatch.setProgress(100);

        if (getArguments().getString("share_other") != null && isFirstPlay) {
            isFirstPlay = false;
            if (getArguments().getString("share_other").equals("playContent")) {
                if (getArguments().getString("Episode") != null && EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode")) != null) {
                    mBean = EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode"));
                    toPlayer();
                }
            } else if (getArguments().getString("share_other").equals("playTrailer")) {
                // For "playTrailer" the Episode value must be numeric and previews must already be
                // loaded, since it is parsed as the season number.
                if (getArguments().getString("Episode") != null && seriesPreviewBean != null && EpisodeUtils.isNumberFormat(getArguments().getString("Episode"))) {
                    this.bean = EpisodeUtils.getPreviewBean(seriesPreviewBean, mDetailBean.getResults().get(0).getGenre(), Integer.valueOf(getArguments().getString("Episode")));
                    isNewClicker = true;
                    toPlayer();
                }
            }
        }

        if (mBean != null) {
            mCRrating.setVisibility(View.VISIBLE);
            // Series ratings are on a scale twice the star count: 8 shows 4 stars, and 12 would
            // give 6 but is capped at 5.
            mCRrating.setStar(mBean.getSeriesRatings() / 2 >= 5 ? 5 : mBean.getSeriesRatings() / 2);
            mTvAcount.setVisibility(View.VISIBLE);
            mTvAcount.setText(String.format(getResources().getString(R.string.rating_acount), mBean.getSeriesRatingsCount() + ""));
        }
        // Only the first poll tag is fetched; no tags hides the vote row.
        if (mDetailBean != null && mDetailBean.getResults().get(0).getPollTags() != null && !mDetailBean.getResults().get(0).getPollTags().isEmpty()) {
            mPresenter.getPoll(mDetailBean.getResults().get(0).getPollTags().get(0));
        } else {
            mRllVote.setVisibility(View.GONE);
        }
        maybeAutoPlayTrailer();
    }

    /**
     * Starts the muted inline trailer when the page is visible and resumed, all data is in, no
     * shared-link action is pending, the series allows auto-play and an async entitlement check
     * agrees; any missing piece just returns, to be retried from onResume, onSupportVisible or
     * getData.
     */
    private void maybeAutoPlayTrailer() {
        if (!mTrailerPageVisible
                || !isResumed()
                || mClPlayer == null
                || mDetailBean == null
                || mBean == null
                || seriesPreviewBean == null
                || seriesPreviewBean.getResults() == null
                || seriesPreviewBean.getResults().isEmpty()) {
            return;
        }
        // Same season rule as elsewhere: seasonPos + 1 when picked, else mBean's season.
        int seasonNumber = seasonPos == -1 ? mBean.getSeasonNumber() : seasonPos + 1;
        // A different season was selected: drop the trailer of the previous one
        if (mTrailerSeasonNumber != seasonNumber) {
            restoreDetailTrailer();
            mTrailerRequested = false;
            mTrailerSeasonNumber = seasonNumber;
        }
        // A check or player for this season already exists, so a repeated call does nothing.
        if (mTrailerRequested) {
            return;
        }
        // Shared links run their own action in getData, so auto-play stays off for them.
        if (getArguments() != null && getArguments().getString("share_other") != null) {
            return;
        }
        if (mDetailBean.getSeasons() == null) {
            return;
        }
        // Auto-play is allowed when the first season's custom data allows it, or failing that the
        // first episode's.
        boolean autoPlayAllowed = AvodEntitlement.isAutoPlayTrailer(mDetailBean.getSeasons()
                .get(0).getCustom());
        DetailSeriesBean.ResultsBean result = mDetailBean.getResults().isEmpty()
                ? null
                : mDetailBean.getResults().get(0);
        if (!autoPlayAllowed && result != null) {
            autoPlayAllowed = AvodEntitlement.isAutoPlayTrailer(result.getCustom());
        }
        if (!autoPlayAllowed) {
            return;
        }
        // Paid series need a logged-in user before the entitlement check is even sent.
        boolean isFree = mBean.isFree();
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (!isFree && TextUtils.isEmpty(sessionToken)) {
            return;
        }

        // Set before the async call so the several callers cannot start duplicate checks.
        mTrailerRequested = true;
        // Captures the season now, so a late answer loads the trailer for the season that was
        // asked for.
        int trailerSeasonNumber = seasonNumber;
        // The answer arrives on the main thread; an error only forgets the subscription, so
        // mTrailerRequested stays true and no retry happens until something clears it.
        mProfileRequest = new TrailerAutoPlayModel()
                .canAutoPlay(isFree, sessionToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(canAutoPlay -> {
                    mProfileRequest = null;
                    if (canAutoPlay) {
                        loadDetailTrailer(trailerSeasonNumber);
                    }
                }, throwable -> mProfileRequest = null);
    }

    /**
     * Plays the DASH preview of the first entry whose season number matches; with no match the
     * banner image is restored.
     */
    private void loadDetailTrailer(int selectedSeasonNumber) {
        for (SeriesPreviewBean.ResultsBean previewBean : seriesPreviewBean.getResults()) {
            if (previewBean != null
                    && previewBean.getSeasonNumber() == selectedSeasonNumber
                    && previewBean.getPreview() != null) {
                playDetailTrailer(previewBean.getPreview().getDash());
                return;
            }
        }
        restoreDetailTrailer();
    }

    /**
     * Creates a fresh ExoPlayer for the trailer, muted and without the built-in controller, and
     * starts the progress poller; an empty URL restores the banner instead.
     */
    private void playDetailTrailer(String url) {
        if (TextUtils.isEmpty(url)) {
            restoreDetailTrailer();
            return;
        }
        // Releases any previous player first but keeps the container visible, because a new player
        // is about to fill it.
        releaseDetailTrailer(false);
        mIvSeries.setVisibility(View.INVISIBLE);
        mTrailerPlayer = new SimpleExoPlayer.Builder(mContext).build();
        mPlayerView.setUseController(false);
        mPlayerView.setPlayer(mTrailerPlayer);
        mClPlayer.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // The bar stays disabled until the poller sees a seekable item with a known duration.
        mProgressBar.setEnabled(false);
        mProgressBar.showScrubber();
        mMuted = true;
        mTrailerPlayer.setVolume(0f);
        mIbVoice.setSelected(false);
        // Starts showing the paused icon; onIsPlayingChanged flips it once playback really begins.
        mIbPlay.setSelected(true);
        mIbPlay.setVisibility(View.GONE);
        mTrailerPlayer.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                mIbPlay.setSelected(!isPlaying);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // At the end playback is stopped and the play icon shown, while the banner stays
                // hidden so the last frame remains on screen.
                if (state == Player.STATE_ENDED && mTrailerPlayer != null) {
                    mTrailerPlayer.setPlayWhenReady(false);
                    mIbPlay.setSelected(true);
                    mIvSeries.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                mIvSeries.setVisibility(View.INVISIBLE);
            }

            // Any playback error tears the player down and brings the banner image back.
            @Override
            public void onPlayerError(PlaybackException error) {
                restoreDetailTrailer();
            }
        });
        mTrailerPlayer.setMediaItem(MediaItem.fromUri(url));
        mTrailerPlayer.prepare();
        mTrailerPlayer.setPlayWhenReady(true);
        // One post starts the 250 ms update loop in mUpdateTrailerProgress.
        mTrailerProgressHandler.post(mUpdateTrailerProgress);
    }

    /**
     * Releases the trailer, hides its container and shows the banner image; used whenever the
     * trailer must stop.
     */
    private void restoreDetailTrailer() {
        releaseDetailTrailer(true);
        if (mIvSeries != null) {
            mIvSeries.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the play button for three seconds; removing the pending hide first means each tap
     * restarts the countdown.
     */
    private void showTrailerPlayControlTemporarily() {
        if (mTrailerPlayer != null && mIbPlay != null) {
            mIbPlay.setVisibility(View.VISIBLE);
            mTrailerProgressHandler.removeCallbacks(mHideTrailerPlayControl);
            mTrailerProgressHandler.postDelayed(mHideTrailerPlayControl, TRAILER_PLAY_CONTROL_HIDE_DELAY_MS);
        }
    }

    /**
     * Stops the trailer and clears the request flag so the next onResume may auto-play again.
     */
    @Override
    public void onPause() {
        restoreDetailTrailer();
        mTrailerRequested = false;
        super.onPause();
    }

    /**
     * Called when the page stops being the visible fragment; the flag makes maybeAutoPlayTrailer
     * return until onSupportVisible sets it again.
     */
    @Override
    public void onSupportInvisible() {
        mTrailerPageVisible = false;
        restoreDetailTrailer();
        mTrailerRequested = false;
        super.onSupportInvisible();
    }

    /**
     * Runs before super so the bound views still exist while the player is detached from them.
     */
    @Override
    public void onDestroyView() {
        mTrailerPageVisible = false;
        restoreDetailTrailer();
        mTrailerRequested = false;
        super.onDestroyView();
    }

    /**
     * Callbacks are removed first so the poller cannot touch a released player, the pending
     * entitlement check is disposed, and the view is detached before the player is released; the
     * null checks let it run whatever views or player exist.
     */
    private void releaseDetailTrailer(boolean showBanner) {
        mTrailerProgressHandler.removeCallbacks(mUpdateTrailerProgress);
        mTrailerProgressHandler.removeCallbacks(mHideTrailerPlayControl);
        mTrailerScrubbing = false;
        if (mProfileRequest != null) {
            mProfileRequest.dispose();
            mProfileRequest = null;
        }
        if (mPlayerView != null) {
            mPlayerView.setPlayer(null);
        }
        if (mTrailerPlayer != null) {
            mTrailerPlayer.release();
            mTrailerPlayer = null;
        }
        if (mProgressBar != null) {
            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(View.GONE);
            mProgressBar.setPosition(0);
            mProgressBar.setBufferedPosition(0);
            mProgressBar.setDuration(0);
        }
        if (mIbPlay != null) {
            mIbPlay.setSelected(false);
            mIbPlay.setVisibility(View.GONE);
        }
        // showBanner false keeps the container visible for the player that playDetailTrailer is
        // about to create.
        if (showBanner && mClPlayer != null) {
            mClPlayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses between the normal watch state and the coming-soon layout for mSelectBean, using
     * server time from mDetailBean; a compare result of 1 is treated as already available.
     */
    private void showComing() {
        // With media present and a reached date the page shows watch now; an unreached or unknown
        // server time shows the dated coming-soon line; with no availableFrom the coming layout
        // shows without a date.
        if (mSelectBean.isMediaExists()) {
            if (mSelectBean.getAvailableFrom() != null) {
                if (mDetailBean.getSystemTime() != null) {
                    if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getSystemTime(), mSelectBean.getAvailableFrom()) == 1) {
                        mTvComing.setVisibility(View.GONE);
                        // Keeps a "Xm left" label written by showEpisode and leaves an empty label
                        // alone; any other text becomes watch now.
                        if (!TextUtils.isEmpty(mTvTime.getText().toString())
                                && !mTvTime.getText().toString().contains("left")) {
                            mTvTime.setText(getResources().getString(R.string.watch_now));
                        }
                        if (seriesPreviewBean != null) {
                            mBtnWatchTrailer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showComingLayout(null);
                    }
                } else {
                    showComingLayout(null);
                }
            } else {
                showComingLayout("SeriesDetailFragment");
            }
        } else {
            // Without media a reached date still shows the coming layout but undated, while an
            // unreached date or missing server time shows the date.
            if (mSelectBean.getAvailableFrom() != null) {
                if (mDetailBean.getSystemTime() != null) {
                    if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getSystemTime(), mSelectBean.getAvailableFrom()) == 1) {
                        showComingLayout("SeriesDetailFragment");
                    } else {
                        showComingLayout(null);
                    }
                } else {
                    showComingLayout(null);

                }
            } else {
                showComingLayout("SeriesDetailFragment");
            }
        }
        if (mSelectBean.isRestricted()) {
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            mTvTip.setVisibility(View.GONE);
        }
    }

    /**
     * Coming-soon state: rating hidden, watch label set to the trailer text and the trailer button
     * hidden; only a null argument adds the "coming on" date line.
     */
    private void showComingLayout(String s) {
        mRatingLayout.setVisibility(View.INVISIBLE);
        mIBwatch.setVisibility(View.VISIBLE);
        mTvTime.setText(getResources().getString(R.string.watch_trailer));
        mBtnWatchTrailer.setVisibility(View.GONE);
        if (s == null) {
            mTvAvail.setVisibility(View.VISIBLE);
            mTvAvail.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate3(mSelectBean.getAvailableFrom())));
        }
    }

    /**
     * Answer to an auth or subscription check: success plays the episode or launches the trailer
     * player, and failure shows a dialog chosen by the message.
     */
    @Override
    public void responAuth(String message, boolean successful) {
        isClicker = true;
        if (successful) {
            // An episode past its availability window sends the user home instead of playing.
            if (checkAvailable()) {
                showAvailableDialog();
            } else if (!isPlayTrailer && mDetailBean != null && mDetailBean.getResults().size() != 0
                    && !TextUtils.isEmpty(sessionToken)) {
                // Restricted episodes go through the PIN check first; isPlayer records that
                // playback should follow.
                if (mBean.isRestricted()) {
                    isPlayer = true;
                    checkPinData(true);
                } else {
                    jumpToPlayer(true);
                }
            } else if (isPlayTrailer && bean != null && !TextUtils.isEmpty(sessionToken)) {
                Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                intent.putExtra("imageUrl", mDetailBean.getResults().get(0).getImageLandscape480());
                intent.putExtra("content_id", mDetailBean.getResults().get(0).getContentId());
                intent.putExtra("Episode", mDetailBean.getResults().get(0).getSeriesTitle());
                intent.putExtra("episode_title", mDetailBean.getResults().get(0).getEpisodeTitleDetail());

                intent.putExtra("genre", bean.getGenre());
                intent.putExtra("content_type", "Episode");
                intent.putExtra("title", bean.getSeriesTitle());
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("is_trailer", true);
                intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                intent.putExtra("ratings", mDetailBean.getResults().get(0).getSeriesRatings());
                intent.putExtra("language",
                        mDetailBean.getResults().get(0).getLanguage());
                intent.putExtra("is_prime", isPrime);
                intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                intent.putExtra("rentOrBuy", "");
                intent.putExtra("director",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                intent.putExtra("cast",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                intent.putExtra("from", getArguments().getString("from"));
                intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                mContext.startActivity(intent);
            } else if (isPlayTrailer) {
                Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                intent.putExtra("imageUrl", mDetailBean.getResults().get(0).getImageLandscape480());
                intent.putExtra("content_id", mDetailBean.getResults().get(0).getContentId());
                intent.putExtra("Episode", mDetailBean.getResults().get(0).getSeriesTitle());
                intent.putExtra("episode_title", mDetailBean.getResults().get(0).getEpisodeTitleDetail());

                intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
                intent.putExtra("content_type", "Episode");
                intent.putExtra("title", bean.getSeriesTitle());
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("is_trailer", true);
                intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                intent.putExtra("ratings", mDetailBean.getResults().get(0).getSeriesRatings());
                intent.putExtra("language",
                        mDetailBean.getResults().get(0).getLanguage());

                intent.putExtra("is_prime", isPrime);
                intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                intent.putExtra("rentOrBuy", "");

                intent.putExtra("director",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                intent.putExtra("cast",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                intent.putExtra("from", getArguments().getString("from"));
                intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                mContext.startActivity(intent);
            }

        } else {
            // A null message means no subscription, so the subscription dialog is shown;
            // "MaxSmart" and "PENDING" get their own dialogs and anything else is treated as a
            // suspension.
            if (message == null) {
                showAuthDialog();
            } else {
                if (message.equalsIgnoreCase("MaxSmart")) {
                    MessageDialogFragment.build(mContext.getString(R.string.not_smart_netword_content), mContext.getString(R.string.not_smart_netword_title),
                            mContext.getString(R.string.go_back), null).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                } else {
                    setLoadingVisibility(false);
                    if (message.equalsIgnoreCase("PENDING")) {
                        MessageDialogFragment.build(channel, mContext.getString(R.string.complete_purchase),
                                null, isDownload).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    } else {
                        MessageDialogFragment.build(mContext.getString(R.string.suspended_due_content), mContext.getString(R.string.suspended_due_title),
                                mContext.getString(R.string.back), null).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    }
                    // Clears the download flag so the next request is handled as playback.
                    if (isDownload) {
                        isDownload = false;
                    }
                }
            }
        }
    }

    /**
     * Compares the PIN stored locally under "pin" with the profile's PIN: a match plays or
     * downloads at once; a mismatch or no local PIN asks for it; a profile without a PIN asks
     * sub-accounts to confirm and sends main accounts to PIN setup; no profile does nothing.
     */
    private void checkPinData(boolean isPlay) {
        String parentalControlPin = (String) SPUtils.get("pin", "");
        ProfileBean profileBean = mPresenter.getProfileBean();
        if (profileBean == null) {
            return;
        }
        if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
            if (profileBean.getMainAccountId() == null) {
                PINControlDialog.build(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PINControlActivity.class);
                        // Request code 3 lets onActivityResult continue with the PIN dialog once
                        // setup succeeds.
                        startActivityForResult(intent, 3);
                    }
                }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
            } else {
                showParentControlDialog(profileBean, isPlay);
            }
        } else {
            if (TextUtils.isEmpty(parentalControlPin)) {
                showParentControlDialog(profileBean, isPlay);

            } else {
                if (parentalControlPin.equals(profileBean.getParentalControlPin())) {
                    jumpToPlayer(isPlay);
                } else {
                    showParentControlDialog(profileBean, isPlay);
                }
            }
        }
    }

    /**
     * After PIN setup returns OK, the confirm dialog is shown for the action stored in isPlayer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            showParentControlDialog(mPresenter.getProfileBean(), isPlayer);
        }
    }

    /**
     * A click whose view carries a tag is the reset-PIN link; any other click means the PIN was
     * accepted and the action proceeds.
     */
    private void showParentControlDialog(ProfileBean profileBean, boolean isPlay) {
        ComfirmPINDialog.build(profileBean.getParentalControlPin(), isPlay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                    startActivity(intent);
                } else {
                    jumpToPlayer(isPlay);
                }
            }
        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
    }

    /**
     * Playing starts SeriesPlayActivity for mBean with the full series detail and tracking extras;
     * otherwise it queues a download of the episode at position, which must then be a valid index.
     */
    private void jumpToPlayer(boolean isPlay) {
        if (isPlay) {
            Intent intent = new Intent(getContext(), SeriesPlayActivity.class);
            // A local copy switches the player to offline playback of that file.
            if (downloadUrl != null) {
                intent.putExtra("isDownload", true);
                intent.putExtra("url", downloadUrl);
            }
            intent.putExtra("content_id", mBean.getContentId());
            intent.putExtra("title", mBean.getEpisodeTitle());
            intent.putExtra("season_number", mBean.getSeasonNumber());
            // The player expects a zero-based index, so episode 3 is sent as 2.
            intent.putExtra("position", mBean.getEpisodeNumber() - 1);
            intent.putExtra("content_type", "Episode");
            intent.putExtra("genre", mBean.getGenre());
            intent.putExtra("bean", mDetailBean);
            intent.putExtra("rating", mBean.getRating());
            intent.putExtra("ratings", mBean.getSeriesRatings());
            intent.putExtra("content_sub_type", GtmData.getSubType(mBean));
            intent.putExtra("is_prime", isPrime);
            intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
            intent.putExtra("from", getArguments().getString("from"));
            intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
            intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
            intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
            intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
            intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));

            // Playback details cached statically by the presenter are forwarded when present.
            if (SeriesDetailPresenter.playBackDetailBean != null) {
                intent.putExtra("PlayBackDetailBean", SeriesDetailPresenter.playBackDetailBean);
            }

            startActivity(intent);
        } else {
            mPresenter.addDownload(mDetailBean.getResults().get(position).getContentId());
        }
    }

    /**
     * Download info for an episode: without a DASH URL the server message or a limit dialog is
     * shown; otherwise the info is kept and the download proceeds through the PIN check when
     * restricted.
     */
    @Override
    public void getDownloadInfo(PlayBackDetailBean bean) {
        if (bean != null && bean.getMedia() != null
                && (bean.getMedia().getDash() == null
                || bean.getMedia().getDash().getUrl() == null)) {
            if (bean.getMedia().getMessage() != null) {
                MessageDialogFragment.build(bean.getMedia().getMessage(), null).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
            } else {
                ReachedLimitDialog.build().show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
            }
            return;
        }
        playBackDetailBean = bean;
        // false makes jumpToPlayer queue a download rather than open a player.
        isPlayer = false;
        if (mBean.isRestricted()) {
            checkPinData(isPlayer);
        } else {
            jumpToPlayer(isPlayer);
        }
    }

    @Override
    public void getInfoError() {
        ReachedLimitDialog.build().show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
    }

    /**
     * Once the server accepts a download, StrangeUtil.getFullStrange decides from the DASH size
     * whether it can start; if so it starts a Widevine DASH download through the DownloadTracker
     * and stores a DownloadTaskBean with the episode's metadata, else it shows the storage dialog.
     */
    @Override
    public void addDownloadRequest(DownloadBean bean) {
        if (StrangeUtil.getFullStrange(playBackDetailBean.getMedia().getDash().getDashSize())) {
            RenderersFactory renderersFactory = DownloadUtils.buildRenderersFactory(getContext(), false);
            DownloadTracker downloadTracker = DownloadUtils.getDownloadTracker(getContext());
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setDrmLicenseUri(playBackDetailBean.getMedia().getDash().getLicense());
            String url = playBackDetailBean.getMedia().getDash().getUrl();
            // The MIME type is inferred from the URL so the download helper picks the right
            // adaptive format.
            String type = Util.getAdaptiveMimeTypeForContentType(
                    Util.inferContentType(Uri.parse(url), null));
            builder.setDrmUuid(Util.getDrmUuid("widevine"));
            builder.setUri(Uri.parse(url)).setMediaMetadata(
                    new MediaMetadata.Builder().setTitle("Secure").build()).setMimeType(type);
            MediaItem mMediaItem = builder.build();
            downloadTracker.toggleDownload(mMediaItem, renderersFactory);
            DownloadTaskBean taskBean = new DownloadTaskBean();
            // The numeric id is the content id with letters stripped, so "ab123" becomes 123; an
            // id without digits cannot be parsed.
            taskBean.setContextId(Long.parseLong(mDetailBean.getResults().get(position).getContentId().replaceAll("[a-zA-Z]", "")));
            taskBean.setContentId(mDetailBean.getResults().get(position).getContentId());
            if (mDetailBean.getResults().get(position).getGenre() != null) {
                // Genre is stored as "release | genre" plus "?rating", for example "2021 |
                // Drama?16", or "2021?16" when there is no genre.
                taskBean.setGenre(mDetailBean.getResults().get(position).getRelease() + " | " + mDetailBean.getResults().get(position).getGenre());
            } else {
                taskBean.setGenre(mDetailBean.getResults().get(position).getRelease());
            }
            taskBean.setGenre(taskBean.getGenre() + "?" + mDetailBean.getResults().get(position).getRating());
            // Context type has the form "series/language/genre", with the genre taken from the
            // first episode.
            taskBean.setContextType("series" + "/" + mDetailBean.getResults().get(position).getLanguage() + "/" + mDetailBean.getResults().get(0).getGenre());
            taskBean.setUrl(url);
            taskBean.setLicenseLink(playBackDetailBean.getMedia().getDash().getLicense());
            taskBean.setFileName(mDetailBean.getResults().get(position).getSeriesName() == null ? mDetailBean.getResults().get(position).getSeriesTitle() : mDetailBean.getResults().get(position).getSeriesName());
            taskBean.setSeriesName(mDetailBean.getResults().get(position).getSeriesTitle());
            taskBean.setSeriesNumber(mDetailBean.getResults().get(position).getSeasonNumber() + "");
            taskBean.setEpisodeNumber(mDetailBean.getResults().get(position).getEpisodeNumber());
            taskBean.setSeriesDescription(mDetailBean.getResults().get(position).getSeriesDescription());
            taskBean.setDescription(mDetailBean.getResults().get(position).getEpisodeDescription());
            taskBean.setRestricted(mDetailBean.getResults().get(position).isRestricted() + "");
            if (mContentBean != null) {
                taskBean.setSeriesThumbnail(mContentBean.getImagePortrait());
            }
            taskBean.setThumbnail(mDetailBean.getResults().get(position).getImageLandscape480());
            taskBean.setDuration(TimeUtils.convertTimeToSeconds(mDetailBean.getResults().get(position).getDuration()));
            taskBean.setEpisodeName(mDetailBean.getResults().get(position).getEpisodeTitle());
            taskBean.setUserUid(bean.getUserId());
            taskBean.setDownloadId(bean.get_id());
            DbUtil.insertDownloadTask(taskBean);
            new GtmData().reportGtmDownload(mDetailBean.getResults().get(position).getContentId(), "TVSeries", mDetailBean.getResults().get(position).getGenre(),
                    "", mDetailBean.getResults().get(position).getSeriesTitle(),
                    mDetailBean.getResults().get(position).getEpisodeTitleDetail(), mContentBean != null ? mContentBean.getRatings() + "" : "", GtmData.getSubType(mDetailBean.getResults().get(position)));
            new NetcoreEven().trackEventDownloadinitiated(mDetailBean.getResults().get(position).getContentId(), mDetailBean.getResults().get(position).getEpisodeTitleDetail(),
                    "tvseries", mDetailBean.getResults().get(position).getGenre(), mDetailBean.getResults().get(position).getDuration(), position, mDetailBean.getResults().get(position).getLanguage());
            // Refreshes the episode list so the new download state shows.
            mEpisodeFragment.updateList();
        } else {
            DownloadStorageDialog.build().show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
        }
    }

    @Override
    public void addDownloadError() {
        CheckNetWorkDialog.build().show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
    }

    /**
     * Result of a pause or resume request: "paused" sets a non-zero stop reason on the tracked
     * download, any other status restarts it from its stored request.
     */
    @Override
    public void updateDownload(DownloadStateBean bean) {
        if (bean.getDownloadStatus().equals("paused")) {
            DownloadUtils.getDownloadManager(getContext()).setStopReason(mDownload.request.id, 1);
        } else {
            DownloadTracker downloadTracker = DownloadUtils.getDownloadTracker(getContext());
            downloadTracker.startDownload(mDownload.request);
        }
    }

    @Override
    public void updateDownloadError() {
    }

    /**
     * Region or stream-limit refusal: a message containing "limit" opens the streaming-limit
     * dialog, anything else shows the message as is.
     */
    @Override
    public void responGeolock(String message) {
        isClicker = true;
        if (message != null && message.contains("limit")) {
            StreamingLimitDialog.build(channel).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
        } else {
            MessageDialogFragment.build(message, null).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
        }
    }

    /**
     * Decision point after the block-data check: "not_ph" and an unbypassed "open_vpn" end in
     * dialogs; otherwise the flags choose, in order, download, a flagged trailer request, the
     * watch-trailer label, or episode playback.
     */
    @Override
    public void onVpnStatus(String vpnStatus) {
        if (vpnStatus.equals("not_ph")) {
            setLoadingVisibility(false);
            isClicker = true;
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }, getResources().getString(R.string.go_back_to_home)).show(getChildFragmentManager(), SeriesDetailFragment.class.getSimpleName());
        } else if (vpnStatus.equals("open_vpn") && !MyApplication.isByPassVPN) {
            setLoadingVisibility(false);
            isClicker = true;
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }, getResources().getString(R.string.go_back_to_home)).show(getChildFragmentManager(), SeriesDetailFragment.class.getSimpleName());
        } else {
            // A free episode past its availability window stops here with the go-home dialog.
            if (checkAvailable() && mBean.isFree()) {
                showAvailableDialog();
            } else {
                if (isDownload) {
                    isDownload = false;
                    getDownloadUrl();
                } else {
                    // A trailer request from the trailer button, an extras item or a shared link.
                    if (isNewClicker) {
                        isNewClicker = false;
                        isClicker = true;
                        if (checkAvailable()) {
                            showAvailableDialog();
                            return;
                        } else {
                            if (channel != null) {
                                sessionToken = (String) SPUtils.get("session_token", "");
                                if (TextUtils.isEmpty(sessionToken)) {
                                    // Re-set so the dialog's toPlayer callback comes back through
                                    // this same trailer branch after login.
                                    isNewClicker = true;
                                    SubscriptDialog subscriptDialog = SubscriptDialog.build(channel,
                                            getResources().getString(R.string.dialog_subscription_title_for_prime), getResources().getString(R.string.log_in),
                                            getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                @Override
                                                public void onListener() {
                                                    toPlayer();
                                                }
                                            });
                                    // Default-channel series get the free or the default-channel
                                    // wording; other channels keep the prime wording built above.
                                    if (channel.equalsIgnoreCase("default")) {
                                        if (mBean.isFree()) {
                                            subscriptDialog = SubscriptDialog.build(channel,
                                                    getResources().getString(R.string.dialog_subscription_title_for_free), getResources().getString(R.string.log_in),
                                                    getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                        @Override
                                                        public void onListener() {
                                                            toPlayer();
                                                        }
                                                    });
                                        } else {
                                            subscriptDialog = SubscriptDialog.build(channel,
                                                    getResources().getString(R.string.dialog_subscription_title_vivamax), getResources().getString(R.string.sign_up_now_no_symbols),
                                                    true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                        @Override
                                                        public void onListener() {
                                                            toPlayer();
                                                        }
                                                    });
                                        }
                                    }
                                    subscriptDialog.show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                                    return;
                                } else {
                                    // A logged-in user wanting a paid default-channel trailer is
                                    // checked with a "Trailer" subscription check, and responAuth
                                    // then launches it.
                                    if (channel.equalsIgnoreCase("default")) {
                                        if (getArguments().getString("Episode") != null && EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode")) != null) {
                                            mBean = EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode"));
                                        }
                                        if (!mBean.isFree()) {
                                            mPresenter.checkSubscription(mBean.getContentId(), "Trailer", "watch", channel);
                                            return;
                                        }

                                    }
                                }
                            }
                            // Free content, a logged-in user on a non-default channel, or a null
                            // channel reaches the trailer player directly.
                            Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                            intent.putExtra("imageUrl", mDetailBean.getResults().get(0).getImageLandscape480());
                            intent.putExtra("content_id", mDetailBean.getResults().get(0).getContentId());
                            intent.putExtra("Episode", mDetailBean.getResults().get(0).getSeriesTitle());
                            intent.putExtra("episode_title", mDetailBean.getResults().get(0).getEpisodeTitleDetail());

                            intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
                            intent.putExtra("content_type", "Episode");
                            intent.putExtra("title", bean.getSeriesTitle());
                            intent.putExtra("url", bean.getUrl());
                            intent.putExtra("is_trailer", true);
                            intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                            intent.putExtra("ratings", mDetailBean.getResults().get(0).getSeriesRatings());
                            intent.putExtra("language",
                                    mDetailBean.getResults().get(0).getLanguage());
                            intent.putExtra("is_prime", isPrime);
                            intent.putExtra("is_channel", !TextUtils.isEmpty(channel) ? channel : "default");
                            intent.putExtra("rentOrBuy", "");
                            intent.putExtra("director",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                            intent.putExtra("cast",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                            intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                            intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                            intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                            intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                            intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                            intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                            intent.putExtra("from", getArguments().getString("from"));
                            mContext.startActivity(intent);
                        }
                    } else if (mTvTime.getText().toString().equals(getResources().getString(R.string.watch_trailer)) && isTemp) {
                        isClicker = true;
                        isPlayTrailer = true;
                        if (checkAvailable()) {
                            showAvailableDialog();
                            return;
                        }
                        if (seriesPreviewBean == null) {
                            return;
                        }
                        // Same season rule again: seasonPos + 1 when picked, else mBean's season.
                        if (seasonPos == -1) {
                            bean = EpisodeUtils.getPreviewBean(seriesPreviewBean, mDetailBean.getResults().get(0).getGenre(), mBean.getSeasonNumber());
                        } else {
                            bean = EpisodeUtils.getPreviewBean(seriesPreviewBean, mDetailBean.getResults().get(0).getGenre(), seasonPos + 1);
                        }
                        if (channel != null) {
                            sessionToken = (String) SPUtils.get("session_token", "");
                            if (TextUtils.isEmpty(sessionToken)) {
                                SubscriptDialog subscriptDialog = SubscriptDialog.build(channel,
                                        getResources().getString(R.string.dialog_subscription_title_for_prime), getResources().getString(R.string.log_in),
                                        getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up_now_no_symbols), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                                toPlayer();
                                            }
                                        });
                                if (channel.equalsIgnoreCase("default")) {
                                    if (mBean.isFree()) {
                                        subscriptDialog = SubscriptDialog.build(channel,
                                                getResources().getString(R.string.dialog_subscription_title_for_free), getResources().getString(R.string.log_in),
                                                getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                    @Override
                                                    public void onListener() {
                                                        toPlayer();
                                                    }
                                                });
                                    } else {
                                        subscriptDialog = SubscriptDialog.build(channel,
                                                getResources().getString(R.string.dialog_subscription_title_vivamax), getResources().getString(R.string.sign_up_now_no_symbols),
                                                true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                    @Override
                                                    public void onListener() {
                                                        toPlayer();
                                                    }
                                                });
                                    }
                                }
                                subscriptDialog.show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                                return;
                            } else {
                                if (channel.equalsIgnoreCase("default")) {
                                    if (getArguments().getString("Episode") != null && EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode")) != null) {
                                        mBean = EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode"));
                                    }
                                    if (!mBean.isFree()) {
                                        mPresenter.checkSubscription(mBean.getContentId(), "Trailer", "watch", channel);
                                        return;
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                        intent.putExtra("imageUrl", mDetailBean.getResults().get(0).getImageLandscape480());
                        intent.putExtra("content_id", mDetailBean.getResults().get(0).getContentId());
                        intent.putExtra("Episode", mDetailBean.getResults().get(0).getSeriesTitle());
                        intent.putExtra("episode_title", mDetailBean.getResults().get(0).getEpisodeTitleDetail());

                        intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
                        intent.putExtra("content_type", "Episode");
                        intent.putExtra("title", bean.getSeriesTitle());
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("is_trailer", true);
                        intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                        intent.putExtra("ratings", mDetailBean.getResults().get(0).getSeriesRatings());
                        intent.putExtra("language",
                                mDetailBean.getResults().get(0).getLanguage());
                        intent.putExtra("is_prime", isPrime);
                        intent.putExtra("is_channel", !TextUtils.isEmpty(channel) ? channel : "default");
                        intent.putExtra("rentOrBuy", "");
                        intent.putExtra("director",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                        intent.putExtra("cast",  GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                        intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                        intent.putExtra("from", getArguments().getString("from"));
                        intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                        intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                        intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                        intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                        intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                        mContext.startActivity(intent);

                    } else {
                        // Episode playback: logged-out users get a login or subscription dialog,
                        // while logged-in users play a local copy, pass an auth check for free
                        // episodes or a subscription check for paid ones.
                        isTemp = true;
                        isClicker = true;
                        sessionToken = (String) SPUtils.get("session_token", "");
                        if (TextUtils.isEmpty(sessionToken)) {
                            if (mBean.isFree()) {
                                SubscriptDialog.build(channel,
                                        getResources().getString(R.string.dialog_subscription_title_for_free), getResources().getString(R.string.log_in),
                                        getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                                toPlayer();
                                            }
                                        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                            } else {
                                int resId;
                                // Title wording follows the channel; "both" and null fall back to
                                // the generic subscription title.
                                if (channel != null && channel.equalsIgnoreCase("prime")) {
                                    resId = R.string.dialog_subscription_title_prime;
                                } else if (channel != null && channel.equalsIgnoreCase("default")) {
                                    resId = R.string.dialog_subscription_title_vivamax;
                                } else {
                                    resId = R.string.dialog_subscription_title;
                                }
                                SubscriptDialog.build(channel,
                                        getResources().getString(resId),
                                        getResources().getString(R.string.sign_up_now_no_symbols),
                                        true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                            @Override
                                            public void onListener() {
                                                toPlayer();
                                            }
                                        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                            }
                        } else {
                            // A shared Episode argument overrides mBean so the linked episode is
                            // the one played.
                            if (getArguments().getString("Episode") != null && EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode")) != null) {
                                mBean = EpisodeUtils.getBean(mDetailBean, getArguments().getString("Episode"));
                            }
                            downloadUrl = DbUtil.getDownloadedUrl(mBean.getContentId(), mContext);
                            if (downloadUrl != null) {
                                if (mBean.isRestricted()) {
                                    isPlayer = true;
                                    checkPinData(true);
                                } else {
                                    jumpToPlayer(true);
                                }
                            } else if (mBean.isFree()) {
                                mPresenter.checkAuth(mBean.getContentId(), "Episode");
                            } else {
                                mPresenter.checkSubscription(mBean.getContentId(), "Episode", "watch", channel);

                            }
                        }
                    }
                }
            }
            // Reached only on the last branch; the early returns leave the loading indicator to
            // the dialog or check they started.
            setLoadingVisibility(false);
        }
    }

    /**
     * Stores the previews and re-runs getData so the shared trailer action, the header and
     * auto-play can use them; getData returns early if the detail has not arrived yet.
     */
    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean bean) {
        seriesPreviewBean = bean;
        getData(mDetailBean);
    }

    @Override
    public void responseAvailable() {
        if (checkAvailable()) {
            showAvailableDialog();
        }
    }

    /**
     * The vote row shows only for a LIVE poll; its end time is formatted with a tablet or phone
     * string.
     */
    @Override
    public void getPollSuccess(Poll bean) {
        poll = bean;
        if (bean != null && "LIVE".equalsIgnoreCase(bean.getStatus())) {
            mRllVote.setVisibility(View.VISIBLE);
        } else {
            mRllVote.setVisibility(View.GONE);
            return;
        }
        if (bean.getConfig() != null && bean.getConfig().getEndTime() != null) {
            if (ScreenUtils.isPad(mContext)) {
                mTvVoteTime.setText(String.format(mContext.getResources().getString(R.string.cast_your_vote_tablet), TimeUtils.parseDate15(bean.getConfig().getEndTime())));

            } else {
                mTvVoteTime.setText(String.format(mContext.getResources().getString(R.string.cast_your_vote), TimeUtils.parseDate15(bean.getConfig().getEndTime())));
            }
        }
    }

    /**
     * Bumps the local vote count without refetching the poll, then lets the dialog show its
     * submitted state.
     */
    @Override
    public void submitVoteSuccess(SubmitVoteResponse bean) {
        int userVoteCount = poll.getUserVoteCount();
        poll.setUserVoteCount(++userVoteCount);
        voteDialog.showSubmittedAndClos();
    }

    @Override
    public void submitVoteError(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * Each tab switch replaces the shared frame; commitAllowingStateLoss lets it run even after
     * state has been saved, at the cost of the change not being restored.
     */
    public void changeToDescriptFragment() {
        if (checkData()) {
            return;
        }
        if (mSelectBean == null) {
            return;
        }
        mDescriptionFragment = DetailDescriptionFragment.newInstance(mSelectBean.getSeriesDescription());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, mDescriptionFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void changeToCastFragment() {
        if (checkData()) {
            return;
        }
        if (mSelectBean == null) {
            return;
        }
        // Cast and director lists are built by EpisodeUtils from mSelectBean, and the producer
        // list is passed as is.
        mCastFragment = DetailCastFragment.newInstance((ArrayList) EpisodeUtils.getCastList(mSelectBean.getCast()),
                (ArrayList) EpisodeUtils.getCastList(mSelectBean.getDirector()), (ArrayList<String>) mSelectBean.getProducer(), "normal");
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, mCastFragment);
        mCastFragment.setListener(this);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void changeToNewFragment() {
        if (checkData()) {
            return;
        }
        if (seriesPreviewBean == null) {
            return;
        }
        // The null check above means the preview flag passed here is always true.
        mNewFragment = DetailNewFragment.newInstance(seriesPreviewBean, seriesPreviewBean != null,
                mDetailBean.getResults().get(0).getGenre(), this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, mNewFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Takes a 1-based season number; the episode tab gets the full detail, the watch history and
     * the channel.
     */
    public void changeToEpisodeFragment(int seasonNum) {
        if (checkData()) {
            return;
        }
        mEpisodeFragment = EpisodeFragment.newInstance(mDetailBean, resp, seasonNum, channel);
        mEpisodeFragment.setListener(this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, mEpisodeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Tab click: 0 opens episodes for the picked or current season, 1 about, 2 cast, and any other
     * index extras.
     */
    @Override
    public void onItemClick(int position, String name) {
        pagePos = position;
        if (position == 0) {
            if (seasonPos == -1) {
                if (mBean != null) {
                    changeToEpisodeFragment(mBean.getSeasonNumber());
                }
            } else {
                changeToEpisodeFragment(seasonPos + 1);
            }
        } else if (position == 1) {
            changeToDescriptFragment();
        } else if (position == 2) {
            changeToCastFragment();
        } else {
            changeToNewFragment();
        }
    }

    /**
     * Share item: index 0 shares to Facebook and 1 copies a link; a URL carrying the encoded
     * title, content type and campaign tags is shortened by the presenter first, and any other
     * index does nothing after that.
     */
    @Override
    public void onItemClick(View v, int positon) {
        if (mContentBean == null) {
            return;
        }
        String campaign = "link_share";
        if (positon == 0) {
            campaign = "fb_share";
        }
        String title = null;
        if (mContentBean.getSeriesTitle() != null) {
            title = mContentBean.getSeriesTitle();
        } else {
            title = mContentBean.getSeriesName();
        }

        String url = "https://share.app.example/?contentId=" + Uri.encode(title) + "&contentType=" + "TVSeries"
                + "&utm_source=vmx&utm_campaign=" + campaign
                + "&isfrom=" + (positon == 0 ? "facebook" : "copy link");
        String finalCampaign = campaign;
        mPresenter.createShortenLink(url, new ICreateShortenLinkCallback() {
            @Override
            public void onCreateShortenLinkSuccess(CreateShortenLinkResponse resp) {
                String shortenLink = resp.getShortenLink();
                if (positon == 0) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shortenLink))
                            .build();
                    ShareDialog shareDialogFB = new ShareDialog(getActivity());
                    // The callback manager comes from the host activity, so this path assumes the
                    // page is hosted by MainActivity.
                    shareDialogFB.registerCallback(((MainActivity) getActivity()).getManager(), shareCallback);
                    shareDialogFB.show(content, ShareDialog.Mode.AUTOMATIC);
                    new GtmData().reportGtmShare(mDetailBean.getResults().get(0).getContentId(), "TVSeries", mDetailBean.getResults().get(0).getGenre(), "",
                            mDetailBean.getResults().get(0).getSeriesTitle(), mDetailBean.getResults().get(0).getEpisodeTitleDetail(),
                            mContentBean.getRatings() + "", "facebook", GtmData.getSubType(mDetailBean.getResults().get(0)), finalCampaign);
                    new NetcoreEven().trackEventShared(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getSeriesTitle(),
                            "tvseries", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getLanguage(), mDetailBean.getResults().get(0).getDuration(), 0, "facebook", 0);
                    shareDialog.dismiss();
                } else if (positon == 1) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", shortenLink);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showShort(getResources().getString(R.string.copy_link));
                    new GtmData().reportGtmShare(mDetailBean.getResults().get(0).getContentId(), "TVSeries", mDetailBean.getResults().get(0).getGenre(), "",
                            mDetailBean.getResults().get(0).getSeriesTitle(), mDetailBean.getResults().get(0).getEpisodeTitleDetail(),
                            mContentBean.getRatings() + "", "copy_link", GtmData.getSubType(mDetailBean.getResults().get(0)), finalCampaign);
                    new NetcoreEven().trackEventShared(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getSeriesTitle(),
                            "tvseries", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getLanguage(), mDetailBean.getResults().get(0).getDuration(), 0, "copy_lick", 0);
                    shareDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the rating dialog on finger-up for logged-in users once the series entry is known,
     * pre-filled with their own rating or else the rating list; every touch on the layout is
     * consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.series_rating_layout) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                    return true;
                }
                if (mContentBean == null) {
                    return true;
                }
                if (ratingBean != null) {
                    RatingDialogFragment ratingDialogFragment = RatingDialogFragment.build(mContentBean.getSeriesTitle(), mContentBean.getSeriesName() != null ? mContentBean.getSeriesName() : mContentBean.getSeriesTitle(), mContentBean.getRatings(),
                            mContentBean.getRatingsCount(),
                            ratingBean.getRating()
                    );
                    ratingDialogFragment.setRatingListener(this);
                    ratingDialogFragment.show(getFragmentManager(), "RATING");
                } else if (mRatingList != null) {
                    RatingDialogFragment ratingDialogFragment = RatingDialogFragment.build(mContentBean.getSeriesTitle(), mContentBean.getSeriesName() != null ? mContentBean.getSeriesName() : mContentBean.getSeriesTitle(), mContentBean.getRatings(),
                            mContentBean.getRatingsCount(),
                            mRatingList
                    );
                    ratingDialogFragment.setRatingListener(this);
                    ratingDialogFragment.show(getFragmentManager(), "RATING");
                }
            }
        }
        return true;
    }


    /**
     * Sends the chosen rating keyed by the series title.
     */
    @Override
    public void postRating(float ratings) {
        mPresenter.postRating(getArguments().getString("title"), "TVSeries", ratings);
    }

    /**
     * After a rating is saved, the system time and home list are fetched again so the shown score
     * and count can refresh.
     */
    @Override
    public void postRatingSuccess(RatingBean bean) {
        this.ratingBean = bean;
        new GtmData().reportRateContent(mDetailBean.getResults().get(0).getContentId(), GtmData.type_tvseries, GtmData.getSubType(mBean),
                mBean.getGenre(), "", mBean.getSeriesTitle(), mDetailBean.getResults().get(0).getEpisodeTitleDetail(), ratingBean.getRating() + "");
        new NetcoreEven().trackEventRated(mBean.getSeriesTitle());
        mPresenter.getSystemTime(getArguments().getString("title"));
        mPresenter.getHomeListSeries();
    }

    @Override
    public void getRatingListSuccess(RatingListBean bean) {
        mRatingList = bean;
    }

    /**
     * Like/dislike is only for logged-in users; a click on an already selected button deletes the
     * preference, otherwise it posts 1 for like or -1 for dislike, and both buttons stay disabled
     * until the presenter reports back.
     */
    private void setupContentPreference() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            mContentPreference.setVisibility(View.INVISIBLE);
            return;
        } else {
            mContentPreference.setVisibility(View.VISIBLE);
        }
        View.OnClickListener buttonListener = view -> {
            if (getArguments() == null) {
                return;
            }
            int status = view.getId() == R.id.btn_like ? 1 : -1;
            ImageButton clickedButton = view.getId() == R.id.btn_like ? mLikeButton : mDislikeButton;
            boolean saved = clickedButton.isSelected();
            mLikeButton.setEnabled(false);
            mDislikeButton.setEnabled(false);
            if (saved) {
                mPresenter.deleteLike(getArguments().getString("title"), "TVSeries");
            } else {
                mPresenter.postLike(getArguments().getString("title"), "TVSeries", status);
            }
        };
        mLikeButton.setOnClickListener(buttonListener);
        mDislikeButton.setOnClickListener(buttonListener);
    }

    @Override
    public void onLikeLoaded(LikeListBean bean) {
        if (bean != null && bean.getResults() != null && !bean.getResults().isEmpty()) {
            setPreferenceStatus(bean.getResults().get(0).getStatus());
        }
    }

    /**
     * A null answer counts as status 0, which clears both buttons.
     */
    @Override
    public void onLikeSaved(LikeBean bean) {
        setPreferenceStatus(bean == null ? 0 : bean.getStatus());
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    @Override
    public void onLikeRequestFailed() {
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    /**
     * 1 selects like, -1 selects dislike, any other value clears both.
     */
    private void setPreferenceStatus(int status) {
        mLikeButton.setSelected(status == 1);
        mDislikeButton.setSelected(status == -1);
    }

    @Override
    public void getHomeSeriesData(ContentListResp bean) {
        getHomeSeriesData(bean, getArguments().getString("title"), -1);
    }

    /**
     * Fills the header from the home list entry and the first episode of a season: title, "release
     * | rating | N seasons" line, genre, channel icon and badges; selectSeasonNum -1 means
     * mSelectBean's season, for example "2022 | 16 | 3 seasons".
     */
    public void getHomeSeriesData(ContentListResp bean, String title, int selectSeasonNum) {
        if (bean == null) {
            return;
        }
        contentListResp = bean;
        mContentBean = EpisodeUtils.getSeriesContent(bean, mSelectBean, title);
        if (mContentBean == null) {
            return;
        }
        String season = null;
        // Wording is singular only for exactly one season.
        if (mDetailBean.getSeasons().size() == 1) {
            season = " | " + mDetailBean.getSeasons().size() + " season";
        } else {
            season = " | " + mDetailBean.getSeasons().size() + " seasons";
        }
        DetailSeriesBean.ResultsBean bean1 = null;
        if (mDetailBean.getSeasons() != null) {
            if (selectSeasonNum == -1) {
                bean1 = EpisodeUtils.getSeasonFirstBean(mDetailBean, mSelectBean.getSeasonNumber());
                GlideUtils.loadImage(mIvSeries, R.mipmap.glide_default_bg_portrait,
                        EpisodeUtils.getSeasonList(mDetailBean, mSelectBean.getSeasonNumber()).getImageLandscape(), new CenterCrop());

            } else {
                bean1 = EpisodeUtils.getSeasonFirstBean(mDetailBean, selectSeasonNum);
                GlideUtils.loadImage(mIvSeries, R.mipmap.glide_default_bg_portrait,
                        EpisodeUtils.getSeasonList(mDetailBean, selectSeasonNum).getImageLandscape(), new CenterCrop());
            }
            if (bean1 == null) {
                return;
            }
            String rate = null;
            // Rating falls back from the season's first episode to mBean and then to the first
            // episode, else the segment is dropped.
            if (bean1.getRating() != null && !bean1.getRating().isEmpty()) {
                rate = " | " + bean1.getRating();
            } else if (mBean != null && mBean.getRating() != null && !mBean.getRating().isEmpty()) {
                rate = " | " + mBean.getRating();
            } else if (mDetailBean.getResults() != null && !mDetailBean.getResults().isEmpty()
                    && mDetailBean.getResults().get(0).getRating() != null
                    && !mDetailBean.getResults().get(0).getRating().isEmpty()) {
                rate = " | " + mDetailBean.getResults().get(0).getRating();
            } else {
                rate = "";
            }
            mTvSeriesTitle.setText(bean1.getSeriesTitle());
            mTvSeriesType.setText(bean1.getRelease() + rate + season);
            mTvType.setText(bean1.getGenre());
            mTvType.setVisibility(TextUtils.isEmpty(bean1.getGenre()) ? View.GONE : View.VISIBLE);
            List<String> packageList = bean1.getPackageList();
            if (packageList != null) {
                // Both packages show the prime icon and channel "both" only when the app flag
                // hasPrime is set; otherwise they are treated as "default".
                if (packageList.size() > 1 && packageList.contains("Prime") && packageList.contains("Default")) {
                    if(MyApplication.hasPrime){
                        mIvChannel.setBackgroundResource(R.mipmap.icon_vivamax_prime);
                        channel = "both";
                    }else{
                        mIvChannel.setBackgroundResource(R.mipmap.icon_vivamax);
                        channel = "default";
                    }
                } else if (packageList.contains("Prime")) {
                    mIvChannel.setBackgroundResource(R.mipmap.icon_prime);
                    channel = "prime";
                    isPrime = true;
                } else if (packageList.contains("Default")) {
                    mIvChannel.setBackgroundResource(R.mipmap.icon_vivamax);
                    channel = "default";
                }
            } else {
                // Without a package list the icon is hidden and channel keeps its previous value.
                mIvChannel.setVisibility(View.GONE);
            }
        }
        mTvNewEpisode.setVisibility(EpisodeUtils.getSeriesNewEpisodeBadge(mDetailBean) ? View.VISIBLE : View.GONE);
        // A non-empty coming-soon date replaces the badge text with the formatted date.
        if (!EpisodeUtils.getSeriesComingSoon(mDetailBean).equals("")) {
            mTvNewEpisode.setText(TimeUtils.parseDate2(EpisodeUtils.getSeriesComingSoon(mDetailBean)));
        }
        if (mContentBean.isFree()) {
            mTvFree.setVisibility(View.VISIBLE);
        } else {
            mTvFree.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataError(String message) {

    }

    /**
     * Keeps the home-list entry whose title matches; with several matches the last one wins.
     */
    @Override
    public void getSeriesPreviewData(ContentListResp bean) {
        for (int i = 0; i < bean.getResults().size(); i++) {
            if (bean.getResults().get(i).getSeriesTitle().equals(getArguments().getString("title"))) {
                mPreviewBean = bean.getResults().get(i);
            }
        }
    }

    /**
     * Episode row action: "image" plays the episode, "download" starts a download when none exists
     * yet, and any other key just selects it for display.
     */
    @Override
    public void onEpisodesItemClick(String key, String id) {
        // Makes the clicked episode current for everything that follows, including position-based
        // download code.
        position = EpisodeUtils.getPosition(mDetailBean, id);
        mBean = mDetailBean.getResults().get(position);
        if (key.equals("image")) {
            isTemp = false;
            isPlayTrailer = false;
            isDownload = false;
            toPlayer();
        } else if (key.equals("download")) {
            sessionToken = (String) SPUtils.get("session_token", "");
            if (TextUtils.isEmpty(sessionToken)) {
                SubscriptDialog.build(channel,
                        getResources().getString(R.string.vivamax_download_message), getResources().getString(R.string.sign_up_now_no_symbols),
                        true, true, new SubscriptDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                getDownloadUrl();

                            }
                        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
            } else {
                // Looks the task up by content id, then by its numeric part; it counts as
                // downloaded only if the tracker still has a download for its URL.
                DownloadTaskBean downloadTaskBean = DbUtil.findDownloadTasksByContentId(mBean.getContentId());
                if (downloadTaskBean == null) {
                    downloadTaskBean = DbUtil.getDownloadTask(Integer.parseInt(mBean.getContentId().replaceAll("[a-zA-Z]", "")));
                }
                boolean isDownloaded;
                Download download = null;
                if (downloadTaskBean != null) {
                    DownloadTracker downloadTracker;
                    if (downloadTaskBean.getUrl() == null) {
                        download = null;
                    } else {
                        downloadTracker = DownloadUtils.getDownloadTracker(mContext);
                        download = downloadTracker.getDownload(Uri.parse(downloadTaskBean.getUrl()));

                    }
                    isDownloaded = download != null;

                } else {
                    isDownloaded = false;
                }
                if (!isDownloaded) {
                    // Download goes through the same block-data check as playback; onVpnStatus
                    // sees the flag and calls getDownloadUrl.
                    isDownload = true;
                    mPresenter.getBlockData();
                }
            }
        } else {
            showEpisode();
            showComing();
        }
    }

    /**
     * Respects the Wi-Fi-only download setting, then refreshes the profile and asks for a
     * "download" subscription check for mBean.
     */
    private void getDownloadUrl() {

        if (DownloadSettingHelper.isDownloadWifiOnly() && !NetworkUtil.isWifi(mContext)) {
            MessageDialogFragment.build(mContext.getString(R.string.download_error_without_wifi), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
            return;
        }
        isDownload = true;
        mPresenter.setProfileBean();
        mPresenter.checkSubscription(mBean.getContentId(), "Episode", "download", channel);
    }

    /**
     * Pause or resume on an existing download; "downloading" first checks the Wi-Fi setting and
     * whether the passed profile has a plan, then restricted content needs the PIN before the
     * presenter updates the download.
     */
    @Override
    public void onDownloadStateClick(String key, String downloadId, String contentId, boolean isRitrict, Download download) {
        if (key.equals("downloading")) {
            if (DownloadSettingHelper.isDownloadWifiOnly() && !NetworkUtil.isWifi(mContext)) {
                MessageDialogFragment.build(mContext.getString(R.string.download_error_without_wifi), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                return;
            }
            if (getArguments().getSerializable("profile") != null) {
                if (((UserProfileResp) getArguments().getSerializable("profile")).getSubscription().getPlanInfo() == null) {
                    ReachedLimitDialog.build().show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    return;
                }
            }
        }
        mDownload = download;
        if (isRitrict) {
            String parentalControlPin = (String) SPUtils.get("pin", "");
            // Unlike checkPinData this reads the profile saved in SPUtils, and with no saved
            // profile a restricted item gets no update.
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            if (profileBean != null) {
                if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                    if (profileBean.getMainAccountId() == null) {
                        PINControlDialog.build(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), PINControlActivity.class);
                                startActivity(intent);
                            }
                        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    } else {
                        ComfirmPINDialog.build(profileBean.getParentalControlPin(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                                    startActivity(intent);
                                } else {
                                    mPresenter.updateDowload(downloadId, contentId, key);
                                }
                            }
                        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    }
                } else {
                    if (TextUtils.isEmpty(parentalControlPin)) {
                        ComfirmPINDialog.build(profileBean.getParentalControlPin(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null) {
                                    Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                                    startActivity(intent);
                                } else {
                                    mPresenter.updateDowload(downloadId, contentId, key);
                                }
                            }
                        }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                    } else {
                        if (parentalControlPin.equals(profileBean.getParentalControlPin())) {
                            mPresenter.updateDowload(downloadId, contentId, key);
                        } else {
                            ComfirmPINDialog.build(profileBean.getParentalControlPin(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() != null) {
                                        Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                                        intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                                        startActivity(intent);
                                    } else {
                                        mPresenter.updateDowload(downloadId, contentId, key);

                                    }
                                }
                            }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
                        }
                    }
                }
            }
        } else {
            mPresenter.updateDowload(downloadId, contentId, key);
        }
    }

    /**
     * Shows the episode at position as "S2E5. Title", makes it mSelectBean and sets the watch bar
     * from its history entry, if any.
     */
    private void showEpisode() {
        mTvEpisodeTitle.setText("S" +
                mDetailBean.getResults().get(position).getSeasonNumber() + "E" + mDetailBean.getResults().get(position).getEpisodeNumber() + ". "
                + mDetailBean.getResults().get(position).getEpisodeTitle());
        mTvEpisodeTitle.setVisibility(View.VISIBLE);
        mTvEpisodeDescription.setText(mDetailBean.getResults().get(position).getEpisodeDescription());
        mSelectBean = mDetailBean.getResults().get(position);
        mTvEpisodeDescription.setVisibility(View.VISIBLE);
        ContentBean bean2 = null;
        if (resp != null) {
            for (int i = 0; i < resp.getResults().size(); i++) {
                if (mDetailBean.getResults().get(position).getContentId().equals(resp.getResults().get(i).getContentId())) {
                    bean2 = resp.getResults().get(i);
                }
            }
        }
        if (bean2 == null) {
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            mIBwatch.setProgress(100);
            mTvTime.setText(getResources().getString(R.string.watch_now));
        } else {
            String duration = bean2.getDuration();
            double resumeWatch = bean2.getResumeTime();
            int min = TimeUtils.convertTimeToMinute(duration);
            int minute = TimeUtils.convertSecondToMinute(resumeWatch);
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            // Watched minutes over total minutes, so 15 of 45 gives 33 and the label "30m left";
            // the total must be at least one minute for the integer division.
            mIBwatch.setProgress((minute * 100 / min));
            mTvTime.setText(String.format("▶  %sm left", min - minute + ""));
        }
    }

    @Override
    public void getDownloadCount(UserProfileResp resp) {
    }

    /**
     * Subscription dialog for a failed auth: download requests get the download wording on the
     * default channel, and others get wording by channel; after login it resumes the download or
     * playback.
     */
    private void showAuthDialog() {
        int stringId = R.string.dialog_subscription_title;
        String dialogChannel = channel;
        if (isDownload) {
            stringId = R.string.vivamax_download_message;
            dialogChannel = "default";
        } else {
            if (channel != null) {
                if (channel.equalsIgnoreCase("prime")) {
                    stringId = R.string.dialog_subscription_title_prime;
                } else if (channel.equalsIgnoreCase("default")) {
                    stringId = R.string.dialog_subscription_title_vivamax;
                }
            }
        }
        SubscriptDialog.build(dialogChannel,
                getResources().getString(stringId), getArguments().getString("utm_source", ""),
                getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (isDownload) {
                            getDownloadUrl();
                            isDownload = false;
                        } else {
                            toPlayer();
                        }
                    }
                }).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
    }

    /**
     * Dialog asking the user to log in to watch free content, on the current channel.
     */
    private void showLoginSeeFreeDialog() {
        LoginToSeeFreeDialog.build(getResources().getString(R.string.dialog_subscription_title_for_free), channel).show(getFragmentManager(), SeriesDetailFragment.class.getSimpleName());
    }

    /**
     * True while there is no detail or no episodes, which callers treat as "nothing to act on
     * yet".
     */
    private boolean checkData() {
        if (mDetailBean == null
                || mDetailBean.getResults() == null || mDetailBean.getResults().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A tapped cast or crew name opens its category page.
     */
    @Override
    public void onItemClick(String category) {
        start(HomeArtistCategoryFragment.build(category));
    }

    /**
     * An extras item plays that trailer entry through the same path as the trailer button.
     */
    @Override
    public void onItemClicker(DetailSeriesBean.ResultsBean bean) {
        this.bean = bean;
        isNewClicker = true;
        isDownload = false;
        isPlayTrailer = true;
        toPlayer();
    }

    /**
     * Stops the inline trailer and marks it requested so auto-play does not restart while a player
     * screen opens; isClicker lets only one block-data request run at once.
     */
    public void toPlayer() {
        restoreDetailTrailer();
        mTrailerRequested = true;
        if (isClicker) {
            isClicker = false;
            mPresenter.getBlockData();
        }
    }

    /**
     * With at most one season preview the picker loses its arrow and gets no click listener;
     * otherwise tapping it opens the season dialog, which also happens while previews are still
     * null.
     */
    public void SolidSelectSeason() {
        if (seriesPreviewBean != null && seriesPreviewBean.getResults().size() <= 1) {
            mTvSelectSeason.setCompoundDrawables(null, null, null, null);
            mTvSelectSeason.setPadding(0, 0, 0, 0);
        } else {
            mTvSelectSeason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSeasondialog();
                }
            });
        }
        mTvSelectSeason.setVisibility(View.VISIBLE);
    }

    /**
     * Season picked (zero-based, so 2 is shown as "Season 3"): stops the trailer, moves
     * mSelectBean to that season's first episode, refreshes the header, watchlist and open tab,
     * and re-evaluates availability.
     */
    @Override
    public void onSeasonItemClick(int position) {
        restoreDetailTrailer();
        mTrailerRequested = false;
        seasonPos = position;
        String serieTitle = EpisodeUtils.getSeriseSeason(mDetailBean, position);
        mTvSelectSeason.setText(String.format(getResources().getString(R.string.season), (position + 1) + ""));
        mSelectBean = EpisodeUtils.getSeasonFirstBean(mDetailBean, seasonPos + 1);
        getHomeSeriesData(contentListResp, serieTitle, seasonPos + 1);
        mPresenter.getMyList();
        refreshPage(pagePos);
        showComing();
    }

    /**
     * Rebuilds the season-dependent tabs 0 to 2; the extras tab and the initial -1 are left as
     * they are.
     */
    private void refreshPage(int page) {
        if (page == 0) {
            if (seasonPos == -1) {
                changeToEpisodeFragment(mBean.getSeasonNumber());
            } else {
                changeToEpisodeFragment(seasonPos + 1);
            }
        } else if (page == 1) {
            changeToDescriptFragment();
        } else if (page == 2) {
            changeToCastFragment();
        }
    }

    /**
     * Preselects the picked season, else mBean's season converted to a zero-based index, else the
     * first.
     */
    private void showSeasondialog() {
        SelectSeasonDialog dialog = null;
        if (mBean == null) {
            if (seasonPos == -1) {
                dialog = SelectSeasonDialog.build(mDetailBean.getSeasons().size(), 0, this);
            } else {
                dialog = SelectSeasonDialog.build(mDetailBean.getSeasons().size(), seasonPos, this);
            }
        } else {
            if (seasonPos == -1) {
                dialog = SelectSeasonDialog.build(mDetailBean.getSeasons().size(), mBean.getSeasonNumber() - 1, this);
            } else {
                dialog = SelectSeasonDialog.build(mDetailBean.getSeasons().size(), seasonPos, this);
            }

        }

        dialog.show(getChildFragmentManager(), SeriesDetailFragment.class.getSimpleName());
    }

    /**
     * Clears status flags in the base fragment when profile or home list fragments share this
     * fragment manager, and removes the EventBus registration made in initEvent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < getFragmentManager().getFragments().size(); i++) {
            if (getFragmentManager().getFragments().get(i).getTag() != null
                    && getFragmentManager().getFragments().get(i).getTag().contains("ProfileListFragment")) {
                setProfiledStatus(false);
            }
            if (getFragmentManager().getFragments().get(i).getTag() != null
                    && getFragmentManager().getFragments().get(i).getTag().contains("HomeListFragment")) {
                setBackPressedStatus(false);
            }
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each time the page becomes visible again, the like state, profile, watchlist, rating list
     * and episode tab are refreshed, availability and login state are checked and auto-play is
     * retried.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mTrailerPageVisible = true;
        setupContentPreference();
        mPresenter.setProfileBean();
        if (!checkData()) {
            mPresenter.getMyList();
            mPresenter.getRatingList();
            if (mList != null && mRvTools != null) {
                if (pagePos == 0) {
                    refreshPage(pagePos);
                }
            }
        }

        if (checkAvailable()) {
            showAvailableDialog();
        }
        loginstatus();
        mPresenter.addSubscription();
        maybeAutoPlayTrailer();
    }

    private void loginstatus() {
        // Login state changed since the page was built: reload its data
        if ((!TextUtils.isEmpty(sessionToken) && mPresenter.getProfileBean() == null) || (TextUtils.isEmpty(sessionToken) && mPresenter.getProfileBean() != null)) {
            if (isInit) {
                initData();
                if (mList != null && mRvTools != null) {
                    if (pagePos == 0) {
                        refreshPage(pagePos);
                    }
                }
            }

        }
        // Without a profile the page falls back to a logged-out view: no watchlist, no current
        // episode and a plain watch label.
        if (mPresenter.getProfileBean() == null) {
            mIBaddList.setVisibility(View.GONE);
            position = -1;
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            mIBwatch.setProgress(100);
            if (TextUtils.isEmpty(sessionToken)) {
                mTvTime.setText(getResources().getString(R.string.watch_trailer));
            } else {
                mTvTime.setText(getResources().getString(R.string.watch_now));
            }
        } else {
            mIBaddList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the watchlist button by whether this series title is in the list; an unknown series
     * entry matches with an empty title.
     */
    @Override
    public void onGetWatchListSuccess(List<ContentBean> beanList) {
        WatchListModel watchListModel = new WatchListModel();
        boolean isAdd = watchListModel.isAddToMyList(beanList, "TVSeries", mContentBean != null ? mContentBean.getSeriesTitle() : "");
        mIBaddList.setVisibility(View.VISIBLE);
        mIBaddList.setSelected(isAdd);

    }

    /**
     * "active" means the series is now in the list; the result is also posted on EventBus so other
     * screens can update.
     */
    @Override
    public void onHandleMyListSuccess(MyListResp result) {
        mIBaddList.setSelected("active".equals(result.getStatus()));
        EventBus.getDefault().post(result);
    }

    /**
     * Playback elsewhere posted new progress, so history is reloaded for the current episode or
     * the first one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp event) {
        mPresenter.getWatchHistoryList(mDetailBean.getResults().get(position == -1 ? 0 : position).getContentId());
    }

    /**
     * Merges watch history into the episodes, makes the most recently watched one current and
     * rebuilds the watch button, season label, tab and header; with no history it shows watch now
     * on season 1.
     */
    @Override
    public void getContinueWatchData(ContentBean bean, ContentListResp resp) {
        if (resp != null && resp.getResults() != null && resp.getResults().size() != 0) {
            this.resp = resp;
            for (int i = 0; i < mDetailBean.getResults().size(); i++) {
                // Resume data is reset on every episode first so entries gone from the history
                // stop showing progress.
                mDetailBean.getResults().get(i).setResumeWatch(0);
                mDetailBean.getResults().get(i).setWatchDuration(null);
                for (int j = 0; j < resp.getResults().size(); j++) {
                    if (mDetailBean.getResults().get(i).getContentId().equals(resp.getResults().get(j).getContentId())) {
                        mDetailBean.getResults().get(i).setResumeWatch(resp.getResults().get(j).getResumeTime());
                        mDetailBean.getResults().get(i).setWatchDuration(resp.getResults().get(j).getDuration());
                        // Keep the most recently watched episode
                        if (position == -1) {
                            position = i;
                            mBean = mDetailBean.getResults().get(position);
                            if (seasonPos == -1) {
                                // The shown episode follows the watched one only when no season is
                                // picked and its compareCurrentTime result is not -1.
                                if (TimeUtils.compareCurrentTime(mDetailBean.getResults().get(position).getAvailableFrom()) != -1) {
                                    mSelectBean = mDetailBean.getResults().get(position);
                                }
                            }
                            time = resp.getResults().get(j).getUpdatedAt();
                        } else {
                            // A later match replaces the current one only when compareDate says
                            // its updatedAt is newer than the best so far.
                            if (TimeUtils.compareDate(resp.getResults().get(j).getUpdatedAt(), time)) {
                                position = i;
                                mBean = mDetailBean.getResults().get(position);
                                if (seasonPos == -1) {
                                    if (TimeUtils.compareCurrentTime(mDetailBean.getResults().get(position).getAvailableFrom()) != -1) {
                                        mSelectBean = mDetailBean.getResults().get(position);
                                    }
                                }
                                time = resp.getResults().get(j).getUpdatedAt();
                            }
                        }
                    }
                }
            }
            if (mEpisodeFragment != null) {
                mEpisodeFragment.setData(mDetailBean, mBean);
            }
        }
        if (position == -1) {
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            mIBwatch.setProgress(100);
            mTvTime.setText(getResources().getString(R.string.watch_now));
            if (mDetailBean != null) {
                if (seasonPos == -1) {
                    mTvSelectSeason.setText(String.format(getResources().getString(R.string.season), "1"));
                }
            }
        } else {
            if (seasonPos == -1) {
                mTvSelectSeason.setText(String.format(getResources().getString(R.string.season), mBean.getSeasonNumber() + ""));
            }
            showEpisode();
        }
        // With no history and no pick, the display defaults to the first episode of season 1.
        if (mSelectBean == null) {
            mSelectBean = EpisodeUtils.getSeasonFirstBean(mDetailBean, 1);
        }
        // The episodes tab is opened only the first time; later history updates leave the chosen
        // tab alone.
        if (pagePos == -1) {
            pagePos = 0;
            if (seasonPos == -1) {
                changeToEpisodeFragment(mBean != null ? mBean.getSeasonNumber() : 1);
            } else {
                changeToEpisodeFragment(seasonPos + 1);
            }
        }
        mPresenter.getHomeListSeries();
        SolidSelectSeason();
        mIBwatch.setVisibility(View.VISIBLE);
        showComing();
    }

    /**
     * Checks the current episode, or the first one when none is current: a set availableTo whose
     * compareCurrentTime result is not -1 returns true, and callers then show the go-home dialog.
     */
    private boolean checkAvailable() {
        if (mDetailBean == null || mDetailBean.getResults() == null
                || mDetailBean.getResults().size() == 0) {
            return false;
        }
        if (mDetailBean.getResults().get(position == -1 ? 0 : position).getAvailableTo() != null) {
            if (TimeUtils.compareCurrentTime(mDetailBean.getResults().get(position == -1 ? 0 : position).getAvailableTo()) != -1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The dialog's button marks the home list for refresh, leaves this page and switches a
     * MainActivity host to its home tab.
     */
    @Override
    public void showAvailableDialog() {
        CommonDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeListFragment.setFresh();
                onBackPressed();
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.jumpToHomePage();
                }
            }
        }, getResources().getString(R.string.go_back_to_home), getResources().getString(R.string.dialog_available_description),
                getResources().getString(R.string.dialog_available_title)).show(getFragmentManager(), "FORGET");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_series_detail;
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    /**
     * Result toasts for the Facebook share dialog started from onItemClick.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            ToastUtils.showShort(getResources().getString(R.string.share_cancel));
        }

        @Override
        public void onError(FacebookException error) {
            ToastUtils.showShort(error.getMessage());
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            ToastUtils.showShort(getResources().getString(R.string.share_success));
        }
    };

}
