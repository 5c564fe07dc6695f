/*
 * Shows the detail page for one movie, identified by the "content_id" argument. The presenter
 * fetches the detail, watchlist, ratings, likes, poll and watch history, and its callbacks fill
 * the header, metadata, buttons and child tab fragments. Play, trailer, episode-preview and
 * download taps all pass through toPlayer or the presenter's getBlockData, and onVpnStatus and
 * responAuth later branch on the flags isDownload, isNewClicker and isPlayTrailer to choose a
 * login dialog, a subscription check, a PIN check, an offline play, a download or a
 * MoviePlayerActivity launch. A muted inline trailer is auto-played in the header with ExoPlayer
 * while the page is visible and resumed, and it is released on pause, on invisibility, on view
 * destruction and before any player launch. Download progress comes from a DownloadTaskBean row in
 * the local database and a one-second polling loop on the DownloadTracker.
 */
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
import androidx.fragment.app.FragmentTransaction;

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
import com.ixnoria.vivamax.adapter.EpisodePreviewAdapter;
import com.ixnoria.vivamax.adapter.MovieDetailCastAdapter;
import com.ixnoria.vivamax.adapter.ShareAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackPreviewRequest;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.PostPollRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckNetWorkDialog;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.DownloadStorageDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.RatingDialogFragment;
import com.ixnoria.vivamax.dialog.ReachedLimitDialog;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.dialog.VoteDialog;
import com.ixnoria.vivamax.download.DownloadTracker;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.fragment.home.HomeArtistCategoryFragment;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.TrailerAutoPlayModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.MovieDetailPresenter;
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
import com.ixnoria.vivamax.view.IMovieDetailView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;
import com.ixnoria.vivamax.widget.RoundProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is the presenter's view and also the listener for button clicks, rating-layout
 * touches, share-item picks, rating-dialog results, cast-name taps and episode-preview taps.
 * Presenter callbacks and user events therefore share and update the same fields and flags.
 */
public class MovieDetailFragment extends BaseFragment<MovieDetailPresenter>
        implements View.OnClickListener, IMovieDetailView, ShareAdapter.OnItemClickListener, View.OnTouchListener,
        RatingDialogFragment.RatingListener, MovieDetailCastAdapter.onTextClickListener, EpisodePreviewAdapter.OnClickerListener {

    /**
     * Built on the first vote tap and reused on later taps. Its submit handler reads the poll
     * field at press time, and submitVoteSuccess calls back into the same instance.
     */
    private VoteDialog voteDialog;
    /**
     * Last poll delivered by getPollSuccess. It is stored even when its status is not LIVE; in
     * that case only the vote row is hidden.
     */
    private Poll poll;
    /**
     * Used as the fragment-manager tag for most dialogs shown from this page.
     */
    private final String TAG = MovieDetailFragment.class.getSimpleName();
    @BindView(R.id.iv_movie)
    ImageView mIvMovie;
    @BindView(R.id.btn_vote)
    Button mBtnVote;
    @BindView(R.id.ll_vote)
    RelativeLayout mRllVote;
    @BindView(R.id.tv_vote_time)
    TextView mTvVoteTime;
    @BindView(R.id.ib_back)
    ImageButton mIBback;
    @BindView(R.id.btn_add_watchlist)
    ImageButton mIBaddList;
    @BindView(R.id.btn_download)
    ImageButton mIBdownload;
    @BindView(R.id.btn_share)
    ImageButton mIBshare;
    /**
     * Although it is the watch button, it is a ProgressBar; getContinueWatchData fills it to show
     * how far the user has watched.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.tv_movie_type)
    TextView mTvMovieType;
    @BindView(R.id.tv_movie_title)
    TextView mTvMovieTitle;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mCRrating;
    /**
     * Circular download progress. A tap on it pauses or resumes through the download_progress case
     * in onClick.
     */
    @BindView(R.id.download_progress)
    RoundProgressBar mProgress;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_about)
    TextView mTvAbout;
    @BindView(R.id.tv_cast)
    TextView mTvCase;
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_rating_acount)
    TextView mTvAcount;
    @BindView(R.id.parent_control_tip)
    TextView mTvTip;
    @BindView(R.id.tv_avail_from)
    TextView mTvAvail;
    @BindView(R.id.tv_latest_state)
    TextView mTvState;
    @BindView(R.id.tv_latest_state_coming)
    TextView mTvComing;
    @BindView(R.id.iv_channel)
    ImageView mIvChannel;
    @BindView(R.id.movie_rating_layout)
    ConstraintLayout mRatingLayout;
    @BindView(R.id.content_preference)
    LinearLayout mContentPreference;
    @BindView(R.id.btn_like)
    ImageButton mLikeButton;
    @BindView(R.id.btn_dislike)
    ImageButton mDislikeButton;
    @BindView(R.id.tv_latest_state_free)
    TextView mTvFree;
    /**
     * Overlay on the progress ring. It shows the pause icon while downloading and the continue
     * icon while stopped.
     */
    @BindView(R.id.iv_download_state)
    ImageView mIvDownloadState;
    @BindView(R.id.cl_player)
    ConstraintLayout mClPlayer;
    @BindView(R.id.video_view)
    PlayerView mPlayerView;
    /**
     * Time bar for the inline header trailer. It is driven by mUpdateTrailerProgress and user
     * scrubbing, not by the player's built-in controller.
     */
    @BindView(R.id.progressBar)
    DefaultTimeBar mProgressBar;
    @BindView(R.id.ib_voice)
    ImageButton mIbVoice;
    @BindView(R.id.btn_watch_trailer)
    Button mBtnWatchTrailer;
    @BindView(R.id.ib_play)
    ImageButton mIbPlay;
    /**
     * Each tab tap builds a new child fragment and replaces frame_layout with it. These fields
     * only hold the latest instance.
     */
    DetailDescriptionFragment mDescriptionFragment;
    DetailCastFragment mCastFragment;
    DetailNewFragment mNewFragment;
    /**
     * The 480-wide landscape image of the first detail result, set in getData and passed as the
     * "imageUrl" extra on every player launch.
     */
    private String imageUrl;
    /**
     * Set when a trailer or episode preview is requested (playTrailer, onItemClicker, or a
     * "playTrailer" share argument). onVpnStatus checks it before the other paths and clears it.
     * It is set back to true only when a login dialog is shown, so the retry after login takes the
     * same path.
     */
    private boolean isNewClicker;
    /**
     * Gate for toPlayer. While true, one getBlockData request may start; toPlayer sets it false.
     * responAuth, responGeolock and onVpnStatus set it true again, so repeated taps while a
     * request is in flight are ignored.
     */
    private boolean isClicker = true;
    /**
     * Makes the share_other argument in getData act only on the first detail response. Later
     * refreshes of the detail do not relaunch the player.
     */
    private boolean isFirstPlay = true;
    /**
     * Remembers whether the pending PIN flow is for playback (true) or download (false), so
     * onActivityResult can reopen the PIN dialog with the same intent.
     */
    private boolean isPlayer;
    /**
     * Chooses between the trailer and full-movie branches in responAuth once the subscription or
     * auth check returns.
     */
    private boolean isPlayTrailer;
    /**
     * Database row for this content's download. Its URL is the key for DownloadTracker lookups,
     * and its download id is sent with pause and resume requests.
     */
    private DownloadTaskBean downloadTaskBean;
    /**
     * One of "both", "default" or "prime", derived from the package list in getData. It stays null
     * until then, or when the list has neither value. Launch extras substitute "default" when it
     * is empty.
     */
    String channel;
    /**
     * Cached session token. It is refreshed from SPUtils by several click paths just before they
     * branch; empty means logged out.
     */
    private String sessionToken;
    /**
     * Created lazily by updateVaild and nulled in onDestroy after its polling callback is removed.
     */
    private Handler mHandler;
    /**
     * Latest DownloadTracker snapshot for downloadTaskBean's URL. It is null when the tracker has
     * no entry, and it is refreshed on every polling tick.
     */
    private Download download;
    private DownloadTracker downloadTracker;
    /**
     * Created once, so the same Runnable can be both reposted by updateVaild and removed on pause
     * or destroy.
     */
    private Runnable updateProgressAction;
    /**
     * Detail response from the presenter. Only the first element of getResults() is ever read,
     * after the emptiness checks.
     */
    private DetailBean mDetailBean;
    /**
     * Inline header trailer player. It is non-null only between playDetailTrailer and
     * releaseDetailTrailer, and every listener and ticker checks it for null first.
     */
    private SimpleExoPlayer mTrailerPlayer;
    /**
     * Pending preview-URL request. It is disposed in releaseDetailTrailer so a late response
     * cannot start a player after the page was left.
     */
    private Disposable mTrailerRequest;
    /**
     * Pending auto-play entitlement check, disposed together with the preview request for the same
     * reason.
     */
    private Disposable mProfileRequest;
    /**
     * Latch that lets maybeAutoPlayTrailer start at most one attempt until onPause,
     * onSupportInvisible or onDestroyView clears it. toPlayer sets it so auto-play stays off while
     * the user is taken to the full player.
     */
    private boolean mTrailerRequested;
    /**
     * Main-looper handler shared by the progress ticker and the hide-control timer.
     * releaseDetailTrailer removes both of them from it.
     */
    private final Handler mTrailerProgressHandler = new Handler(Looper.getMainLooper());

    /**
     * How long the play/pause button stays visible after a tap on the trailer area.
     */
    private static final long TRAILER_PLAY_CONTROL_HIDE_DELAY_MS = 3000L;
    /**
     * The null check covers the case where the hide timer fires after the view was unbound.
     */
    private final Runnable mHideTrailerPlayControl = () -> {
        if (mIbPlay != null) mIbPlay.setVisibility(View.GONE);
    };
    // Refreshes the trailer time bar every 250 ms while the trailer player exists
    private final Runnable mUpdateTrailerProgress = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the 250 ms loop once the player is released or the
            // view is gone.
            if (mTrailerPlayer == null || mProgressBar == null) return;
            long duration = mTrailerPlayer.getDuration();
            // Before the media duration is known, ExoPlayer reports C.TIME_UNSET, and the bar then
            // shows a zero length instead of a negative one.
            mProgressBar.setDuration(duration == C.TIME_UNSET ? 0 : Math.max(0, duration));
            // Scrubbing is allowed only when the duration is known and positive and the current
            // item is seekable, which matches the checks in onScrubStop.
            mProgressBar.setEnabled(duration != C.TIME_UNSET && duration > 0 && mTrailerPlayer.isCurrentMediaItemSeekable());
            mProgressBar.setBufferedPosition(mTrailerPlayer.getBufferedPosition());
            // While the user drags, the position is not overwritten, so the thumb does not jump
            // back under the finger every 250 ms.
            if (!mTrailerScrubbing) mProgressBar.setPosition(Math.max(0, mTrailerPlayer.getCurrentPosition()));
            mTrailerProgressHandler.postDelayed(this, 250);
        }
    };
    /**
     * The trailer always starts silent; playDetailTrailer forces this back to true for each new
     * trailer.
     */
    private boolean mMuted = true;
    /**
     * True between onScrubStart and onScrubStop, and reset by releaseDetailTrailer.
     */
    private boolean mTrailerScrubbing;
    /**
     * Profile cached by SPUtils and loaded in initData. onVpnStatus requires its subscription plan
     * info before it resumes an existing download.
     */
    private UserProfileResp userProfileResp;
    /**
     * Item for a trailer or episode-preview launch. It is built from the detail by playTrailer and
     * the share path, or passed in by the episode adapter, and is read by responAuth and
     * onVpnStatus when they build the player intent.
     */
    private DetailSeriesBean.ResultsBean bean;
    /**
     * Playback info for a download, stored by getDownloadInfo. addDownloadRequest reads its DASH
     * URL, license and size.
     */
    private PlayBackDetailBean playBackDetailBean;
    /**
     * Kept so the shortened-link callback can dismiss it after the share or copy.
     */
    private ShareDialogFragment shareDialog;
    /**
     * Continue-watch entry. When null, the watch button shows a full bar and "watch now".
     * loginstatus clears it when the login state changes.
     */
    private ContentBean contentBean;
    /**
     * Fallback source for the rating dialog when the user has not rated in this session.
     */
    private RatingListBean mRatingList;
    /**
     * Set at the end of initView, so loginstatus reloads data only after the views exist.
     */
    private boolean isInit;
    /**
     * The user's own rating from postRatingSuccess; the rating dialog prefers it over mRatingList.
     */
    private RatingBean ratingBean;
    /**
     * Marks that the current block or subscription request is for a download. It changes the
     * subscription dialog title in responAuth and routes onVpnStatus into its download branch.
     */
    private boolean isDownload;
    /**
     * True only when the package list has "Prime" without the both-package case. It is sent to the
     * player as "is_prime".
     */
    boolean isPrime = false;
    /**
     * Filled from the first non-empty detail and kept afterwards; sent as "content_sub_type" on
     * direct playback.
     */
    private String subType = "";
    /**
     * Tracks support-visibility, which is separate from the resumed state; auto-play needs both.
     */
    private boolean isTrailerPageVisible;

    /**
     * Creates the fragment with no argument bundle. The content requests in initData and
     * onSupportVisible run only when arguments exist, so the build overloads below are what supply
     * content_id.
     */
    public static MovieDetailFragment newInstance() {
        return new MovieDetailFragment();
    }

    @Override
    protected MovieDetailPresenter initPresenter() {
        // The presenter gets this fragment as its IMovieDetailView, and all of its results come
        // back through the overridden view methods below.
        return new MovieDetailPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_movie_detail;
    }

    @Override
    protected void initView() {
        // Reports a content-view event through FacebookUtil each time the view is built.
        FacebookUtil.reportViewContent();
        // Selecting the About tab here makes it the default. getData reloads the description only
        // while this tab is selected.
        mTvAbout.setSelected(true);

        // An empty session token means logged out: the watchlist button is hidden and download
        // stays visible so a tap can show the sign-up dialog.
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {//no
            mIBaddList.setVisibility(View.GONE);
            mIBdownload.setVisibility(View.VISIBLE);
        } else {//yes
            // download is set only by initDownloadState and updateVaild, so on a recreated view it
            // may already hold a value. An unfinished download hides the plain button in favour of
            // the progress ring.
            if (download == null) {
                mIBdownload.setVisibility(View.VISIBLE);
            } else if (download.state == Download.STATE_COMPLETED) {
                mIBdownload.setVisibility(View.VISIBLE);
            } else {
                mIBdownload.setVisibility(View.INVISIBLE);
            }
        }
        isInit = true;

        // Hidden at start. showComingLayout also makes it invisible for titles that are not yet
        // available.
        mRatingLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the header's layout space until playDetailTrailer shows
        // the trailer.
        mClPlayer.setVisibility(View.INVISIBLE);
        mIbPlay.setSelected(false);
        mIbVoice.setSelected(false);
        mProgressBar.setVisibility(View.GONE);
        // Applied again in onSupportVisible, because the login state may change while the page is
        // in the background.
        setupContentPreference();
    }

    @Override
    protected void initData() {
        // Cached here for onVpnStatus and responAuth. Click paths re-read the token before
        // branching, because the user may log in from a dialog.
        sessionToken = (String) SPUtils.get("session_token", "");
        userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        // Watchlist and rating list do not depend on the arguments; the like state and system time
        // need content_id.
        mPresenter.getMyList();
        mPresenter.getRatingList();
        if (getArguments() != null) {
            mPresenter.getLike(getArguments().getString("content_id"), "Movie");
            // postRatingSuccess repeats this request after a rating is saved.
            mPresenter.getSystemTime(getArguments().getString("content_id"));
        }
    }

    @Override
    public void onSupportVisible() {
        // Runs each time this page becomes the visible one in the stack, so everything that could
        // change elsewhere (history, watchlist, likes, downloads, login) is requested again.
        super.onSupportVisible();
        isTrailerPageVisible = true;
        setupContentPreference();
        if (getArguments() != null) {
            mPresenter.getWatchHistoryList(getArguments().getString("content_id"));
            mPresenter.setProfileBean();
            mPresenter.getMyList();
            mPresenter.getRatingList();
            mPresenter.getLike(getArguments().getString("content_id"), "Movie");
            // Runs before loginstatus, so the download UI reflects the profile held by the
            // presenter at this point.
            initDownloadState();
            // checkAvailable is true when availableTo is set and TimeUtils.compareCurrentTime does
            // not return -1 for it. The availability dialog then replaces normal interaction.
            if (checkAvailable()) {
                showAvailableDialog();
            }
            loginstatus();

            mPresenter.addSubscription();
        }
        // Called after the refresh calls so a cached detail can start the trailer; getData calls
        // it again when a fresh detail arrives.
        maybeAutoPlayTrailer();
    }

    /**
     * Detects a login or logout that happened while away: a token with no profile, or a profile
     * with no token. In that case it reruns initData and drops the stale continue-watch entry.
     * Example: a user who logs in from a dialog returns with a token but a null profile, which
     * triggers the reload.
     */
    private void loginstatus() {
        if (((!TextUtils.isEmpty(sessionToken) && mPresenter.getProfileBean() == null)
                || (TextUtils.isEmpty(sessionToken) && mPresenter.getProfileBean() != null))
                && isInit) {
            initData();
            contentBean = null;
        }
        // The watchlist button is shown only when the presenter has a profile;
        // onGetWatchListSuccess sets its selected state.
        if (mPresenter.getProfileBean() == null) {
            mIBaddList.setVisibility(View.GONE);
        } else {
            mIBaddList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread for any PostContinueWatchResp posted on the default bus, for
     * example after playback saves progress. The history is refetched so the resume bar updates.
     * Registration happens in initEvent and removal in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp bean) {
        mPresenter.getWatchHistoryList(getArguments().getString("content_id"));
    }

    /**
     * Polls the tracker for downloadTaskBean's URL and reposts itself every 1000 ms, even after
     * completion, until updateDownload pauses it or onDestroy removes it. Callers must have set
     * downloadTracker and downloadTaskBean first.
     */
    private void updateVaild() {
        download = downloadTracker.getDownload(Uri.parse(downloadTaskBean.getUrl()));
        if (download != null) {
            // Either 100 percent or the completed state counts as done, and the UI switches to the
            // completed download icon.
            if (download.getPercentDownloaded() >= 100f || download.state == Download.STATE_COMPLETED) {
                mProgress.setVisibility(View.GONE);
                mIBdownload.setVisibility(View.VISIBLE);
                mIvDownloadState.setVisibility(View.GONE);
                // Tablets get the icon as the button background, phones get it as the image.
                if (ScreenUtils.isPad(mContext)) {
                    mIBdownload.setBackground(getResources().getDrawable(R.mipmap.download_complete));
                } else {
                    mIBdownload.setImageResource(R.mipmap.download_complete);
                }
            } else {
                // The percentage is truncated to an int, so 42.7 percent shows as 42.
                mProgress.setProgress((int) download.getPercentDownloaded());
            }
        }
        if (mHandler == null) {
            // new Handler() binds to the calling thread's looper; this method is reached from
            // main-thread UI callbacks.
            mHandler = new Handler();
        }
        if (updateProgressAction == null) {
            updateProgressAction = new Runnable() {
                @Override
                public void run() {
                    updateVaild();
                }
            };
        }
        mHandler.postDelayed(updateProgressAction, 1000L);
    }

    /**
     * Restores the download UI from the local database and the tracker when the page becomes
     * visible. A missing content id or profile shows the plain download button.
     */
    private void initDownloadState() {
        if (getArguments().getString("content_id") == null || mPresenter.getProfileBean() == null) {
            mIBaddList.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mIBdownload.setVisibility(View.VISIBLE);
            mIvDownloadState.setVisibility(View.GONE);
        } else {
            // The row is looked up once per fragment: first by content id, then by the numeric id.
            if (downloadTaskBean == null) {
                downloadTaskBean = DbUtil.findDownloadTasksByContentId(getArguments().getString("content_id"));
                if (downloadTaskBean == null) {
                    // The fallback key is the content id with all letters removed, parsed as a
                    // long. For example "ab123" becomes 123, the same value addDownloadRequest
                    // stores with setContextId.
                    downloadTaskBean = DbUtil.getDownloadTask(Long.parseLong(getArguments().getString("content_id").replaceAll("[a-zA-Z]", "")));
                }
            }
            if (downloadTaskBean != null) {
                if (downloadTracker == null) {
                    downloadTracker = DownloadUtils.getDownloadTracker(getContext());
                }
                download = downloadTracker.getDownload(Uri.parse(downloadTaskBean.getUrl()));
                // The progress ring is shown by default; the state checks below revert to the
                // plain button for completed, removing or unknown downloads.
                mProgress.setVisibility(View.VISIBLE);
                mIBdownload.setVisibility(View.INVISIBLE);
                mIvDownloadState.setVisibility(View.VISIBLE);
                if (download != null) {
                    int downlaodPer = (int) download.getPercentDownloaded();
                    mProgress.setProgress(downlaodPer);
                    // While downloading, the overlay shows pause (tap to pause) and polling starts
                    // so the ring keeps moving.
                    if (download.state == Download.STATE_DOWNLOADING) {
                        mIvDownloadState.setBackground(getResources().getDrawable(R.mipmap.download_pause));
                        updateVaild();
                    } else if (download.state == Download.STATE_COMPLETED) {
                        mProgress.setVisibility(View.GONE);
                        mIBdownload.setVisibility(View.VISIBLE);
                        mIvDownloadState.setVisibility(View.GONE);
                        if (ScreenUtils.isPad(mContext)) {
                            mIBdownload.setBackground(getResources().getDrawable(R.mipmap.download_complete));
                        } else {
                            mIBdownload.setImageResource(R.mipmap.download_complete);
                        }
                    } else if (download.state == Download.STATE_REMOVING) {
                        mProgress.setVisibility(View.GONE);
                        mIBdownload.setVisibility(View.VISIBLE);
                        mIvDownloadState.setVisibility(View.GONE);
                    } else {
                        mIvDownloadState.setBackground(getResources().getDrawable(R.mipmap.download_continue));
                    }
                } else {
                    mProgress.setVisibility(View.GONE);
                    mIBdownload.setVisibility(View.VISIBLE);
                    mIvDownloadState.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wires every click, touch and scrub listener once per view. EventBus registration here is
     * matched by the unregister call in onDestroy.
     */
    @Override
    protected void initEvent() {
        mIBback.setOnClickListener(this);
        mIBaddList.setOnClickListener(this);
        mIBdownload.setOnClickListener(this);
        mIBshare.setOnClickListener(this);
        mIBwatch.setOnClickListener(this);
        // Taps on the rating area are handled by the parent layout's touch listener, not by the
        // bar itself.
        mCRrating.setFocusable(false);
        mTvAbout.setOnClickListener(this);
        mTvCase.setOnClickListener(this);
        mTvNew.setOnClickListener(this);
        // A touch listener rather than a click listener; onTouch returns true, so the layout
        // consumes every event it receives.
        mRatingLayout.setOnTouchListener(this);
        mProgress.setOnClickListener(this);
        mBtnWatchTrailer.setOnClickListener(this);
        mBtnVote.setOnClickListener(this);
        // Toggles playback. At STATE_ENDED the player seeks to 0 first, so pressing play after the
        // end restarts the trailer instead of doing nothing. Selected means paused (show the play
        // icon).
        mIbPlay.setOnClickListener(v -> {
            if (mTrailerPlayer == null) return;
            boolean play = !mTrailerPlayer.getPlayWhenReady();
            if (play && mTrailerPlayer.getPlaybackState() == Player.STATE_ENDED) {
                mTrailerPlayer.seekTo(0);
            }
            mTrailerPlayer.setPlayWhenReady(play);
            mIbPlay.setSelected(!play);
            showTrailerPlayControlTemporarily();
        });
        // Tapping the video or its container shows the play button for
        // TRAILER_PLAY_CONTROL_HIDE_DELAY_MS.
        mPlayerView.setOnClickListener(v -> showTrailerPlayControlTemporarily());
        mClPlayer.setOnClickListener(v -> showTrailerPlayControlTemporarily());
        // Mute toggle. Volume is 0 or 1, and selected means sound on.
        mIbVoice.setOnClickListener(v -> {
            if (mTrailerPlayer == null) return;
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
                mTrailerScrubbing = false;
                if (mTrailerPlayer == null) return;
                long duration = mTrailerPlayer.getDuration();
                // Seeks only on a completed drag with a known positive duration and a seekable
                // item. The target is clamped to the range from 0 to the duration; for example,
                // position 95000 with duration 90000 seeks to 90000.
                if (!canceled && duration != C.TIME_UNSET && duration > 0 && mTrailerPlayer.isCurrentMediaItemSeekable()) {
                    mTrailerPlayer.seekTo(Math.max(0, Math.min(position, duration)));
                }
                // Always syncs the bar to the player's real position, which also snaps the thumb
                // back after a cancelled drag.
                mProgressBar.setPosition(Math.max(0, mTrailerPlayer.getCurrentPosition()));
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * Only ACTION_UP on the rating layout opens the dialog, and only for a logged-in user with a
     * loaded detail. The dialog is seeded with the user's own rating when ratingBean exists,
     * otherwise with mRatingList; with neither, nothing opens. Returning true consumes all events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.movie_rating_layout:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!TextUtils.isEmpty((String) SPUtils.get("session_token", ""))){
                            if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size()!=0){
                            if (ratingBean != null) {
                                RatingDialogFragment build = RatingDialogFragment.build(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(),
                                        mDetailBean.getResults().get(0).getRatings(), mDetailBean.getResults().get(0).getRatingsCount(), ratingBean.getRating());
                                build.setRatingListener(this);
                                build.show(getFragmentManager(), "RATING");
                            } else if (mRatingList != null) {
                                RatingDialogFragment build = RatingDialogFragment.build(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(),
                                        mDetailBean.getResults().get(0).getRatings(), mDetailBean.getResults().get(0).getRatingsCount(),mRatingList);
                                build.setRatingListener(this);
                                build.show(getFragmentManager(), "RATING");
                            }
                        }
                        }
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Dispatches every click listener registered in initEvent except the trailer play, voice and
     * scrub controls, which have their own lambdas.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vote:
                // Logged-out users get the sign-up dialog, whose listener does nothing. The token
                // is refreshed in the same expression.
                if (TextUtils.isEmpty(sessionToken = (String) SPUtils.get("session_token", ""))) {//no login
                    SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title), getResources().getString(R.string.sign_up_now_no_symbols), true
                            , new SubscriptDialog.DialogListener() {
                                @Override
                                public void onListener() {

                                }
                            }).show(getFragmentManager(), TAG);
                } else {
                    // The dialog is built once with the poll held at the first tap, and later taps
                    // reuse it.
                    if (null == voteDialog) {
                        voteDialog = VoteDialog.build(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                List<Poll.Choices> choices = voteDialog.getChoices();
                                // With no selected choice, the dialog is dismissed and no request
                                // is sent.
                                if (choices == null || choices.isEmpty()){
                                    voteDialog.dismiss();
                                    return;
                                }
                                PostPollRequest bean = new PostPollRequest();
                                bean.setPollId(poll.getPollId());
                                bean.setSessionToken(sessionToken);
                                // Only the first selected choice's value is sent;
                                // submitVoteSuccess or submitVoteError reports the result.
                                bean.setChoiceValue(choices.get(0).getValue());
                                mPresenter.submitVote(bean);
                            }
                        }, poll);
                    }
                    voteDialog.show(getFragmentManager(),"");
                }
                break;
            case R.id.btn_watch_trailer:
                playTrailer();
                break;
            case R.id.download_progress:
                // Pause or resume of an existing download. The state is re-read from the tracker
                // first; downloading sends a "paused" update, and any other state starts the
                // resume through getBlockData with isDownload set, so onVpnStatus continues the
                // download.
                if (download != null && mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size()!=0) {
                    download = downloadTracker.getDownload(Uri.parse(downloadTaskBean.getUrl()));
                    if (download.state == Download.STATE_DOWNLOADING) {
                        mPresenter.updateDowload(downloadTaskBean.getDownloadId(), mDetailBean.getResults().get(0).getContentId(), "paused");
                    } else {
                        isDownload = true;
                        mPresenter.getBlockData();
                    }
                }
                break;
            case R.id.btn_watch:
                // Resets the flags so onVpnStatus takes the full-movie branch, or the trailer
                // branch when the watch label shows watch_trailer. isNewClicker is left as it is.
                isPlayTrailer = false;
                isDownload = false;
                isClicker = true;
                toPlayer();
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_add_watchlist:
                // Selected means the title is already in the list, so a tap removes it; otherwise
                // it adds it. Analytics are sent before the request, and onHandleMyListSuccess
                // sets the final selected state from the response.
                if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
                    boolean selected = mIBaddList.isSelected();
                    String id = mDetailBean.getResults().get(0).getContentId();
                    if (selected) {
                        new GtmData().reportRemoveContentWatchList(mDetailBean.getResults().get(0).getContentId(), "movie", GtmData.getSubType(mDetailBean.getResults().get(0)), mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", mDetailBean.getResults().get(0).getRatings() + "");
                        mPresenter.deleteMyList(id);
                    } else {
                        FacebookUtil.reportAddToWatch();
                        new GtmData().reportGtmAddWatchList(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", mDetailBean.getResults().get(0).getRatings() + "", GtmData.getSubType(mDetailBean.getResults().get(0)));
                        mPresenter.addMyList(id);
                    }
                }
                break;
            case R.id.btn_download:
                // Logged out: the sign-up dialog's listener marks the download intent, reloads the
                // profile and runs a download subscription check for the channel. Logged in: the
                // flow starts only when the detail is loaded and checkDownloadState allows it (no
                // completed download).
                if (TextUtils.isEmpty(sessionToken = (String) SPUtils.get("session_token", ""))) {//no login
                    SubscriptDialog.build(channel, getResources().getString(R.string.vivamax_download_message), getResources().getString(R.string.sign_up_now_no_symbols), true, true, new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            isDownload = true;
                            mPresenter.setProfileBean();
                            mPresenter.checkSubscription(mDetailBean.getResults().get(0).getContentId(), "Movie", "download", channel);
                        }
                    }).show(getFragmentManager(), TAG);
                } else {
                    if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0 && checkDownloadState()){
                        isDownload = true;
                        mPresenter.getBlockData();
                    }
                }
                break;
            case R.id.btn_share:
                // The share dialog needs the detail because the share callback reads its title and
                // genre for analytics.
                if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
                    shareDialog = ShareDialogFragment.build(this);
                    shareDialog.show(getFragmentManager(), TAG);
                }
                break;
            // The three tab cases keep exactly one tab selected and swap the matching child
            // fragment.
            case R.id.tv_about:
                mTvAbout.setSelected(true);
                mTvNew.setSelected(false);
                mTvCase.setSelected(false);
                changeToDescriptFragment();
                break;
            case R.id.tv_cast:
                mTvCase.setSelected(true);
                mTvAbout.setSelected(false);
                mTvNew.setSelected(false);
                changeToCastFragment();
                break;
            case R.id.tv_new:
                mTvNew.setSelected(true);
                mTvAbout.setSelected(false);
                mTvCase.setSelected(false);
                changeToNewFragment();
                break;
        }
    }

    /**
     * Builds a minimal preview item (id, title, genre) from the first detail result and routes it
     * through the isNewClicker branch of onVpnStatus. isPlayTrailer is set so responAuth launches
     * the trailer after a subscription check.
     */
    private void playTrailer() {
        isPlayTrailer = true;
        isDownload = false;
        isClicker = true;
        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
            DetailSeriesBean.ResultsBean bean = new DetailSeriesBean.ResultsBean();
            bean.setContentId(mDetailBean.getResults().get(0).getContentId());
            bean.setSeriesTitle(mDetailBean.getResults().get(0).getTitle());
            bean.setGenre(mDetailBean.getResults().get(0).getGenre());
            this.bean = bean;
            isNewClicker = true;
            toPlayer();
        }
    }

    /**
     * Presenter callback with the movie detail. In order, it reports analytics, checks
     * availability, then sets the restriction tip, channel badge, artwork, coming-soon and watch
     * buttons, metadata line, stars, description tab, share-link playback, poll and auto-play. An
     * empty response only shows the availability dialog.
     */
    @Override
    public void getData(DetailBean bean) {
        mDetailBean = bean;
        if (bean != null && bean.getResults() != null && bean.getResults().size() != 0) {
            new GtmData().reportGTMCustomFirstClick(bean.getResults().get(0).getContentId(), "movie", bean.getResults().get(0).getGenre(), bean.getResults().get(0).getTitle(), "", "", bean.getResults().get(0).getRatings() + "", GtmData.getSubType(bean.getResults().get(0)), GtmData.getDirectorOrCast(bean.getResults().get(0).getDirector()),
                    GtmData.getDirectorOrCast(bean.getResults().get(0).getCast()),
                    getArguments().getString("utm_source"),
                    getArguments().getString("utm_campaign"));
            new NetcoreEven().trackEventContentDetailPageViewed(bean.getResults().get(0).getTitle(), "movie", bean.getResults().get(0).getGenre());
            if (checkAvailable()) {
                showAvailableDialog();
            }
            if (bean.getResults().get(0).isRestricted()) {
                mTvTip.setVisibility(View.VISIBLE);
            } else {
                mTvTip.setVisibility(View.GONE);
            }
            // Computed from the first detail only; later refreshes keep the earlier value.
            if (TextUtils.isEmpty(subType)) {
                subType = GtmData.getSubType(mDetailBean.getResults().get(0));
            }
            List<String> packageNames = mDetailBean.getResults().get(0).getPackageList();
            if (packageNames != null) {
                // Both "Prime" and "Default" in the list give the combined badge and channel
                // "both" when MyApplication.hasPrime is true, otherwise the default badge and
                // channel "default". A list containing only "Prime" selects prime, sets isPrime
                // and hides download. A list matching neither case leaves channel and badge
                // unchanged.
                if (packageNames.size() > 1 && packageNames.contains("Prime") && packageNames.contains("Default")) {
                    if (MyApplication.hasPrime) {
                        mIvChannel.setBackgroundResource(R.mipmap.icon_vivamax_prime);
                        channel = "both";
                    } else {
                        mIvChannel.setBackgroundResource(R.mipmap.icon_vivamax);
                        channel = "default";
                    }
                } else if (packageNames.contains("Prime")) {
                    mIvChannel.setBackgroundResource(R.mipmap.icon_prime);
                    channel = "prime";
                    isPrime = true;
                    mIBdownload.setVisibility(View.GONE);
                } else if (packageNames.contains("Default")) {
                    mIvChannel.setBackgroundResource(R.mipmap.icon_vivamax);
                    channel = "default";
                }
            } else {
                mIvChannel.setVisibility(View.GONE);
            }
            // Glide shows the landscape placeholder until the image loads, then center-crops it.
            GlideUtils.loadImage(mIvMovie, R.mipmap.glide_default_bg_landscape, bean.getResults().get(0).getImageLandscape(), new CenterCrop());
            imageUrl = bean.getResults().get(0).getImageLandscape480();
            if (bean.getResults().get(0).isNewX()) {
                mTvState.setVisibility(View.VISIBLE);
            } else {
                mTvState.setVisibility(View.GONE);
            }
            // Recomputes the watch button from the contentBean already stored, because the detail
            // decides whether media exists.
            getContinueWatchData(false, null);
            // Media exists: when availableFrom and the server time are known and
            // compareCurrentTimeForInternet returns 1, the coming label is hidden and the trailer
            // button shown if a preview exists. Otherwise showComingLayout(null) also shows the
            // "coming on" date. With no availableFrom, the coming layout is shown without the
            // date.
            if (mDetailBean.getResults().get(0).isMediaExists()) {
                if (mDetailBean.getResults().get(0).getAvailableFrom() != null) {
                    if (bean.getResults().get(0).getSystemTime() != null) {
                        if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getAvailableFrom()) == 1) {
                            mTvComing.setVisibility(View.GONE);
                            if (bean.getResults().get(0).isPreviewExists()) mBtnWatchTrailer.setVisibility(View.VISIBLE);
                        } else {
                            showComingLayout(null);
                        }
                    } else {
                        showComingLayout(null);
                    }
                } else {
                    showComingLayout("MovieDetailFragment");
                }
            } else {
                // No media: a return of 1 shows the coming layout without a date; any other
                // result, or a missing server time, shows it with the date.
                if (mDetailBean.getResults().get(0).getAvailableFrom() != null) {
                    if (bean.getResults().get(0).getSystemTime() != null) {
                        if (TimeUtils.compareCurrentTimeForInternet(mDetailBean.getResults().get(0).getSystemTime(), mDetailBean.getResults().get(0).getAvailableFrom()) == 1) {
                            showComingLayout("MovieDetailFragment");
                        } else {
                            showComingLayout(null);
                        }
                    } else {
                        showComingLayout(null);
                    }
                } else {
                    showComingLayout("MovieDetailFragment");
                }
            }
            if ((bean.getResults().get(0).isFree())) {
                mTvFree.setVisibility(View.VISIBLE);
            } else {
                mTvFree.setVisibility(View.GONE);
            }
            String duration = null;
            // "01:45:00" becomes "1h 45m", with the hours parsed and the minutes kept as text. A
            // two-part value takes its second field as minutes, so "00:50" becomes "50m". Other
            // shapes leave duration null and drop it from the line.
            if (bean.getResults().get(0).getDuration() != null) {
                String time[] = bean.getResults().get(0).getDuration().split(":");
                if (time.length == 3) {
                    duration = Integer.parseInt(time[0]) + "h " + time[1] + "m";
                } else if (time.length == 2) {
                    duration = Integer.parseInt(time[1]) + "m";
                }
            }
            // The line reads release, then " | rating" when a rating string exists, then " |
            // duration" when one was parsed.
            String rating = bean.getResults().get(0).getRating() != null && !bean.getResults().get(0).getRating().isEmpty() ? " | " + bean.getResults().get(0).getRating() : "";
            mTvMovieType.setText(bean.getResults().get(0).getRelease() + rating + (duration != null ? " | " + duration : ""));
            mTvMovieTitle.setText(bean.getResults().get(0).getTitle());
            mTvType.setText(bean.getResults().get(0).getGenre());
            mTvType.setVisibility(TextUtils.isEmpty(bean.getResults().get(0).getGenre()) ? View.GONE : View.VISIBLE);
            mCRrating.setVisibility(View.VISIBLE);
            // Ratings are halved onto a five-star bar and capped: 7 gives 3.5 stars, and 12 gives
            // 5.
            mCRrating.setStar(mDetailBean.getResults().get(0).getRatings() / 2.0f >= 5f ? 5.0f : mDetailBean.getResults().get(0).getRatings() / 2.0f);
            mTvAcount.setVisibility(View.VISIBLE);
            mTvAcount.setText(String.format(getResources().getString(R.string.rating_acount), mDetailBean.getResults().get(0).getRatingsCount() + ""));
            // The description fragment is rebuilt only if the About tab is selected, so another
            // open tab keeps its content.
            if (mTvAbout.isSelected()) changeToDescriptFragment();
            // A share deep link acts once: "playContent" starts the full-movie flow, and
            // "playTrailer" builds the preview item and takes the isNewClicker path.
            // maybeAutoPlayTrailer skips auto-play while this argument is present.
            if (getArguments().getString("share_other") != null && isFirstPlay) {
                isFirstPlay = false;
                if (getArguments().getString("share_other").equals("playContent")) {
                    toPlayer();
                } else if (getArguments().getString("share_other").equals("playTrailer")) {
                    DetailSeriesBean.ResultsBean bean1 = new DetailSeriesBean.ResultsBean();
                    bean1.setContentId(mDetailBean.getResults().get(0).getContentId());
                    bean1.setSeriesTitle(mDetailBean.getResults().get(0).getTitle());
                    bean1.setGenre(mDetailBean.getResults().get(0).getGenre());
                    this.bean = bean1;
                    isNewClicker = true;
                    toPlayer();
                }
            }

            // With no poll tags, the vote row is hidden. Otherwise only the first tag is
            // requested, and getPollSuccess decides visibility.
            if (mDetailBean.getResults().get(0).getPollTags() == null || mDetailBean.getResults().get(0).getPollTags().isEmpty()) {
                mRllVote.setVisibility(View.GONE);
            } else {
                mPresenter.getPoll(mDetailBean.getResults().get(0).getPollTags().get(0));
            }
            // Retried here because visibility and resume may have happened before the detail
            // arrived, when the earlier attempts returned early.
            maybeAutoPlayTrailer();
        } else {
            this.showAvailableDialog();
        }
    }

    @Override
    public void getDataError(String msg) {
    }

    private void maybeAutoPlayTrailer() {
        // Needs the page both visible and resumed, the views bound and no attempt already made.
        if (!isTrailerPageVisible || !isResumed() || mClPlayer == null || mTrailerRequested) return;
        if (mDetailBean == null || mDetailBean.getResults() == null || mDetailBean.getResults().isEmpty()) return;
        // Share deep links launch a player themselves, so the header trailer does not start.
        if (getArguments() != null && getArguments().getString("share_other") != null) return;
        DetailBean.ResultsBean detail = mDetailBean.getResults().get(0);
        // Requires a preview and an auto-play flag from AvodEntitlement for the item's custom
        // data. Paid content also requires a session token.
        if (!detail.isPreviewExists() || !AvodEntitlement.isAutoPlayTrailer(detail.getCustom())) return;
        String token = (String) SPUtils.get("session_token", "");
        if (!detail.isFree() && TextUtils.isEmpty(token)) return;

        // The latch is set before the async check so concurrent calls from onResume and getData
        // start only one request. A false result or an error leaves it set, so no retry happens
        // until it is reset.
        mTrailerRequested = true;
        mProfileRequest = new TrailerAutoPlayModel().canAutoPlay(detail.isFree(), token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(canPlay -> {
                    mProfileRequest = null;
                    if (canPlay) loadDetailTrailer(detail.getContentId());
                }, error -> mProfileRequest = null);
    }

    /**
     * Requests the preview stream as a Movie preview, flagging mobile data. A response without a
     * DASH preview, or an error, puts the poster back.
     */
    private void loadDetailTrailer(String contentId) {
        PlayBackPreviewRequest req = new PlayBackPreviewRequest();
        req.setContentId(contentId);
        req.setContentType("Movie");
        req.setPreview(true);
        req.setMobileNetwork(NetworkUtil.isMobile(mContext));
        mTrailerRequest = new PlayerModel().getPlayBackPreview(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    mTrailerRequest = null;
                    if (bean == null || bean.getPreview() == null || bean.getPreview().getDash() == null) {
                        restoreDetailTrailer();
                        return;
                    }
                    playDetailTrailer(bean.getPreview().getDash().getUrl(), bean.getPreview().getDash().getLicense());
                }, e -> {
                    mTrailerRequest = null;
                    restoreDetailTrailer();
                });
    }

    /**
     * Replaces any earlier trailer, then builds the media item (with Widevine DRM when a license
     * URL is present). It hides the poster, binds a new player to the view without its stock
     * controller and starts muted playback with the progress ticker. An empty URL only restores
     * the poster.
     */
    private void playDetailTrailer(String url, String license) {
        if (TextUtils.isEmpty(url)) {
            restoreDetailTrailer();
            return;
        }
        // False keeps the player container visible while the new player is set up.
        releaseDetailTrailer(false);
        MediaItem.Builder item = new MediaItem.Builder().setUri(url);
        if (!TextUtils.isEmpty(license)) item.setDrmUuid(C.WIDEVINE_UUID).setDrmLicenseUri(license);
        mIvMovie.setVisibility(View.INVISIBLE);
        mTrailerPlayer = new SimpleExoPlayer.Builder(mContext).build();
        // The stock controller is disabled because the play, voice and time-bar views are driven
        // by this fragment.
        mPlayerView.setUseController(false);
        mPlayerView.setPlayer(mTrailerPlayer);
        mClPlayer.setVisibility(View.VISIBLE);
        mPlayerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setEnabled(false);
        mProgressBar.showScrubber();
        mMuted = true;
        mTrailerPlayer.setVolume(0f);
        mIbVoice.setSelected(false);
        mIbPlay.setSelected(true);
        // The play button starts hidden and appears only after a tap, through
        // showTrailerPlayControlTemporarily.
        mIbPlay.setVisibility(View.GONE);
        mTrailerPlayer.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                mIvMovie.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Selected means not playing, so the button shows the play icon whenever playback
                // stops or buffers.
                mIbPlay.setSelected(!isPlaying);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // At the end, playWhenReady is cleared so the play button shows play; its handler
                // then seeks to 0 to restart.
                if (state == Player.STATE_ENDED && mTrailerPlayer != null) {
                    mTrailerPlayer.setPlayWhenReady(false);
                    mIbPlay.setSelected(true);
                    mIvMovie.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onPlayerError(PlaybackException error) {
                // Any playback error drops back to the static poster.
                restoreDetailTrailer();
            }
        });
        // The item must be set before prepare. Starting the ticker after prepare lets its first
        // tick already read a player.
        mTrailerPlayer.setMediaItem(item.build());
        mTrailerPlayer.prepare();
        mTrailerPlayer.setPlayWhenReady(true);
        mTrailerProgressHandler.post(mUpdateTrailerProgress);
    }

    /**
     * Releases everything including the container and shows the poster again; it is safe to call
     * when no trailer exists.
     */
    private void restoreDetailTrailer() {
        releaseDetailTrailer(true);
        if (mIvMovie != null) mIvMovie.setVisibility(View.VISIBLE);
    }

    /**
     * Removing a pending hide first restarts the countdown. Taps at 0 s and 2 s keep the button
     * visible until 5 s.
     */
    private void showTrailerPlayControlTemporarily() {
        if (mTrailerPlayer == null || mIbPlay == null) return;
        mIbPlay.setVisibility(View.VISIBLE);
        mTrailerProgressHandler.removeCallbacks(mHideTrailerPlayControl);
        mTrailerProgressHandler.postDelayed(mHideTrailerPlayControl, TRAILER_PLAY_CONTROL_HIDE_DELAY_MS);
    }

    /**
     * Coming back to the foreground retries auto-play, because onPause cleared the latch.
     */
    @Override public void onResume() {
        super.onResume();
        maybeAutoPlayTrailer();
    }

    /**
     * The trailer is stopped while paused, and the latch is cleared so the next resume can start
     * it again.
     */
    @Override public void onPause() {
        restoreDetailTrailer();
        mTrailerRequested = false;
        super.onPause();
    }

    /**
     * Another page covers this one, so the trailer is stopped and auto-play is disabled until
     * onSupportVisible.
     */
    @Override
    public void onSupportInvisible() {
        isTrailerPageVisible = false;
        restoreDetailTrailer();
        mTrailerRequested = false;
        super.onSupportInvisible();
    }
    /**
     * Releases the player before the views are unbound so nothing keeps a reference to the old
     * PlayerView.
     */
    @Override public void onDestroyView() {
        isTrailerPageVisible = false;
        restoreDetailTrailer();
        mTrailerRequested = false;
        super.onDestroyView();
    }

    /**
     * Can be called repeatedly. It cancels both timers, disposes pending requests, detaches the
     * view before releasing the player and resets the time bar. clearArtwork hides the whole
     * container, while false keeps it for a trailer that is about to replace this one.
     */
    private void releaseDetailTrailer(boolean clearArtwork) {
        mTrailerProgressHandler.removeCallbacks(mUpdateTrailerProgress);
        mTrailerProgressHandler.removeCallbacks(mHideTrailerPlayControl);
        mTrailerScrubbing = false;
        if (mTrailerRequest != null) { mTrailerRequest.dispose(); mTrailerRequest = null; }
        if (mProfileRequest != null) { mProfileRequest.dispose(); mProfileRequest = null; }
        if (mPlayerView != null) mPlayerView.setPlayer(null);
        if (mTrailerPlayer != null) { mTrailerPlayer.release(); mTrailerPlayer = null; }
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
        if (clearArtwork && mClPlayer != null) mClPlayer.setVisibility(View.INVISIBLE);
    }

    /**
     * Coming-soon mode: shows the release label, hides download and rating, and relabels the watch
     * button as watch_trailer, or hides it with no preview. onVpnStatus later compares this label
     * text to pick the trailer branch. A null argument also shows the "coming on" date from
     * availableFrom.
     */
    private void showComingLayout(String showAvail) {
        mTvComing.setVisibility(View.VISIBLE);
        mTvComing.setText(TimeUtils.parseDate2(EpisodeUtils.getMovieComingSoon(mDetailBean)));
        mIBdownload.setVisibility(View.GONE);
        mRatingLayout.setVisibility(View.INVISIBLE);
        mIBwatch.setVisibility(View.VISIBLE);
        mTvTime.setText(getResources().getString(R.string.watch_trailer));
        if (mDetailBean.getResults().get(0).isPreviewExists()) {
            mTvTime.setVisibility(View.VISIBLE);
        } else {
            mTvTime.setVisibility(View.GONE);
            mIBwatch.setVisibility(View.GONE);
        }
        if (showAvail == null) {
            mTvAvail.setVisibility(View.VISIBLE);
            mTvAvail.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate3(mDetailBean.getResults().get(0).getAvailableFrom())));
        }
    }

    /**
     * Marks the watchlist button selected when WatchListModel finds this movie's content id in the
     * list.
     */
    @Override
    public void onGetWatchListSuccess(List<ContentBean> list) {
        boolean isAdd = new WatchListModel().isAddToMyList(list, "Movie", getArguments().getString("content_id"));
        mIBaddList.setVisibility(View.VISIBLE);
        mIBaddList.setSelected(isAdd);
    }

    @Override
    public void onHandleMyListSuccess(MyListResp myListResp) {
        // Only the status "active" counts as in the list. The response is also posted on EventBus
        // so other screens can update their lists.
        mIBaddList.setSelected("active".equals(myListResp.getStatus()));
        EventBus.getDefault().post(myListResp);
    }

    /**
     * Keeps the submitted rating so the next rating dialog opens with it. Analytics record the
     * title as a bundle when it has bundles, otherwise as a movie, and the system-time request is
     * repeated afterwards.
     */
    @Override
    public void postRatingSuccess(RatingBean ratingBean) {
        this.ratingBean = ratingBean;
        new GtmData().reportRateContent(getArguments().getString("content_id"), mDetailBean.getResults().get(0).getBundles() != null && mDetailBean.getResults().get(0).getBundles().size() != 0 ? GtmData.type_bundle : GtmData.type_movie, GtmData.getSubType(mDetailBean.getResults().get(0)), mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", this.ratingBean.getRating() + "");
        new NetcoreEven().trackEventRated(mDetailBean.getResults().get(0).getTitle());
        mPresenter.getSystemTime(getArguments().getString("content_id"));

    }

    @Override
    public void getRatingListSuccess(RatingListBean ratingListBean) {
        this.mRatingList = ratingListBean;
    }

    /**
     * Logged-out users do not see the like buttons. One listener serves both: like sends 1 and
     * dislike sends -1. Tapping the already selected button deletes the preference instead, for
     * example a second tap on like removes it. Both buttons stay disabled until onLikeSaved or
     * onLikeRequestFailed.
     */
    private void setupContentPreference() {
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
            mContentPreference.setVisibility(View.INVISIBLE);
            return;
        }
        mContentPreference.setVisibility(View.VISIBLE);
        View.OnClickListener listener = view -> {
            if (getArguments() == null) return;
            int status = view.getId() == R.id.btn_like ? 1 : -1;
            boolean selected = (view.getId() == R.id.btn_like ? mLikeButton : mDislikeButton).isSelected();
            mLikeButton.setEnabled(false);
            mDislikeButton.setEnabled(false);
            if (selected) {
                mPresenter.deleteLike(getArguments().getString("content_id"), "Movie");
            } else {
                mPresenter.postLike(getArguments().getString("content_id"), "Movie", status);
            }
        };
        mLikeButton.setOnClickListener(listener);
        mDislikeButton.setOnClickListener(listener);
    }

    @Override
    public void onLikeLoaded(LikeListBean bean) {
        // An empty or missing result leaves the buttons as they were.
        if (bean == null || bean.getResults() == null || bean.getResults().isEmpty()) return;
        setPreferenceStatus(bean.getResults().get(0).getStatus());
    }

    @Override
    public void onLikeSaved(LikeBean bean) {
        // A null response maps to 0, which clears both buttons.
        setPreferenceStatus(bean == null ? 0 : bean.getStatus());
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    @Override
    public void onLikeRequestFailed() {
        mLikeButton.setEnabled(true);
        mDislikeButton.setEnabled(true);
    }

    private void setPreferenceStatus(int status) {
        // 1 selects like, -1 selects dislike, and any other value clears both.
        mLikeButton.setSelected(status == 1);
        mDislikeButton.setSelected(status == -1);
    }

    @Override
    public void getContinueWatchData(boolean isShow, ContentBean bean) {
        // With isShow false, the stored entry is reused; getData calls it this way after the
        // detail changes.
        if (isShow) {
            contentBean = bean;
        }
        // Once availableFrom is set and compareCurrentTime does not return 1 for it, the
        // coming-soon buttons set elsewhere are left untouched.
        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0 && mDetailBean.getResults().get(0).getAvailableFrom() != null && TimeUtils.compareCurrentTime(mDetailBean.getResults().get(0).getAvailableFrom()) != 1) {
            return;
        }

        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0 && mDetailBean.getResults().get(0).isMediaExists()) {
            mIBwatch.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
        } else {
            mIBwatch.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
        }
        // No history: full bar and "watch now". With history, the duration and resume time are
        // converted to whole minutes. For example, 100 minutes with a resume at 25 gives progress
        // 25 and "75m left".
        if (contentBean == null) {
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            mIBwatch.setProgress(100);
            mTvTime.setText(getResources().getString(R.string.watch_now));
        } else {
            String duration = contentBean.getDuration();
            double resumPosition = contentBean.getResumeTime();
            int dur = TimeUtils.convertTimeToMinute(duration);
            int resumePos = TimeUtils.convertSecondToMinute(resumPosition);
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            mIBwatch.setProgress((resumePos * 100) / dur);
            mTvTime.setText(String.format("\u25B6  %sm left", (dur - resumePos) + ""));
        }
    }

    /**
     * Result of a subscription or auth check. When authorised, it launches the trailer or
     * continues to playback through the availability check and checkPinData. Otherwise it shows a
     * dialog chosen by the error string: null gives a subscription dialog, "MaxSmart" a network
     * message, "PENDING" a purchase-completion message, anything else a suspension message.
     */
    @Override
    public void responAuth(String error, boolean isAuth) {
        isClicker = true;
        if (isAuth) {
            // The full movie needs a loaded detail and a session token, and still goes through the
            // availability and PIN checks.
            if (!isPlayTrailer && mDetailBean != null && mDetailBean.getResults().size() != 0 && !TextUtils.isEmpty(sessionToken)) {
                if (checkAvailable()) {
                    showAvailableDialog();
                } else {
                    isPlayer = true;
                    checkPinData(true);
                }
            } else if (isPlayTrailer && bean != null && !TextUtils.isEmpty(sessionToken)) {
                Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                intent.putExtra("content_id", bean.getContentId());
                intent.putExtra("Episode", bean.getSeriesTitle());
                intent.putExtra("genre", bean.getGenre());
                intent.putExtra("content_type", "Movie");
                intent.putExtra("rating", bean.getRating());
                intent.putExtra("ratings", bean.getRatings());
                intent.putExtra("language", bean.getLanguage());
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
                if (bean.get_id() != null) {
                    intent.putExtra("title", bean.getSeriesTitle());
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("content_type", "Other");
                } else {
                    intent.putExtra("title", bean.getSeriesTitle() + " Trailer");
                }
                intent.putExtra("is_prime", isPrime);
                intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                intent.putExtra("is_trailer", true);
                intent.putExtra("rentOrBuy", "");
                intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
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
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("content_id", mDetailBean.getResults().get(0).getContentId());
                intent.putExtra("title", mDetailBean.getResults().get(0).getTitle() + " Trailer");
                intent.putExtra("Episode", mDetailBean.getResults().get(0).getTitle());
                intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
                intent.putExtra("language", mDetailBean.getResults().get(0).getLanguage());
                intent.putExtra("content_type", "Movie");
                intent.putExtra("is_trailer", true);
                intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
                intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
                intent.putExtra("is_prime", isPrime);
                intent.putExtra("rentOrBuy", "");
                intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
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
            setLoadingVisibility(false);
            if (error == null) {
                String channel = this.channel;
                int titleResId = R.string.dialog_subscription_title;
                // Title selection: a download uses the download message and forces channel
                // "default". Otherwise "prime" and "default" channels each get their own title,
                // and "both" or null fall back to the generic one.
                if (isDownload){
                    channel = "default";
                    titleResId = R.string.vivamax_download_message;
                } else if (channel != null && channel.equalsIgnoreCase("prime")){
                    titleResId = R.string.dialog_subscription_title_prime;
                } else if (this.channel != null && this.channel.equalsIgnoreCase("default")){
                    titleResId = R.string.dialog_subscription_title_vivamax;
                }
                SubscriptDialog.build(channel, getResources().getString(titleResId), getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // After login or purchase from the dialog, the same flow runs again
                        // through toPlayer.
                        toPlayer();
                    }
                }).show(getFragmentManager(), TAG);
            } else {
                if (error.equalsIgnoreCase("MaxSmart")) {
                    MessageDialogFragment.build(mContext.getString(R.string.not_smart_netword_content),
                            mContext.getString(R.string.not_smart_netword_title),
                            mContext.getString(R.string.go_back),
                            null).show(getFragmentManager(), TAG);
                } else {
                    if (error.equalsIgnoreCase("PENDING")) {
                        MessageDialogFragment.build(channel, mContext.getString(R.string.complete_purchase), null, isDownload).show(getFragmentManager(), TAG);
                    } else {
                        MessageDialogFragment.build(mContext.getString(R.string.suspended_due_content),
                                mContext.getString(R.string.suspended_due_title),
                                mContext.getString(R.string.back),
                                null).show(getFragmentManager(), TAG);
                    }
                    // The download intent is dropped after PENDING or suspension errors; the
                    // MaxSmart message leaves it set.
                    if (isDownload) isDownload = false;
                }
            }
        }
    }

    /**
     * Restricted titles need parental PIN clearance. Without a profile nothing happens. A profile
     * with no PIN and no main account id is sent to set one up (request code 3); otherwise the
     * confirm dialog is shown. When a PIN is set, the "pin" saved in SPUtils must equal the
     * profile's PIN to skip the dialog. Unrestricted titles go straight through.
     */
    private void checkPinData(boolean isDirectPlay) {
        if (mDetailBean.getResults().get(0).isRestricted()) {
            String pin = (String) SPUtils.get("pin", "");
            ProfileBean profileBean = mPresenter.getProfileBean();
            if (profileBean == null) return;
            if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                if (profileBean.getMainAccountId() == null) {
                    PINControlDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), PINControlActivity.class);
                            startActivityForResult(intent, 3);
                        }
                    }).show(getFragmentManager(), TAG);
                } else {
                    showParentControlDialog(profileBean, isDirectPlay);
                }
            } else {
                if (TextUtils.isEmpty(pin)) {
                    showParentControlDialog(profileBean, isDirectPlay);
                } else if (pin.equals(profileBean.getParentalControlPin())) {
                    jumpToPlayerOrDownload(isDirectPlay);
                } else {
                    showParentControlDialog(profileBean, isDirectPlay);
                }
            }
        } else {
            jumpToPlayerOrDownload(isDirectPlay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After PIN setup (request 3) succeeds, the confirm dialog opens, using isPlayer to recall
        // whether play or download was pending.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            showParentControlDialog(mPresenter.getProfileBean(), isPlayer);
        }
    }

    private void showParentControlDialog(ProfileBean profileBean, boolean isDirectPlay) {
        ComfirmPINDialog.build(profileBean.getParentalControlPin(), isDirectPlay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog marks its reset-PIN action with a view tag; any untagged click means
                // the PIN was accepted.
                if (v.getTag() != null) {
                    Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                    startActivity(intent);
                } else {
                    jumpToPlayerOrDownload(isDirectPlay);
                }
            }
        }).show(getFragmentManager(), TAG);
    }

    /**
     * Final step after the PIN checks. Playback launches MoviePlayerActivity with the full detail,
     * using the application context when detached and starting only while attached. A download
     * resumes an existing tracker entry with a "downloading" update or asks the presenter to
     * create a new one.
     */
    private void jumpToPlayerOrDownload(boolean isDirectPlay) {
        if (isDirectPlay) {
            Intent intent = new Intent(getActivity() != null ? getActivity() : MyApplication.sContext, MoviePlayerActivity.class);
            intent.putExtra("content_id", getArguments().getString("content_id"));
            intent.putExtra("title", mDetailBean.getResults().get(0).getTitle());
            intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
            intent.putExtra("free", mDetailBean.getResults().get(0).isFree());
            intent.putExtra("content_type", "Movie");
            intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
            intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
            intent.putExtra("language", mDetailBean.getResults().get(0).getLanguage());
            intent.putExtra("free", mDetailBean.getResults().get(0).isFree());
            intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
            intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
            intent.putExtra("is_prime", isPrime);
            intent.putExtra("is_channel", TextUtils.isEmpty(channel) ? "default" : channel);
            intent.putExtra("content_sub_type", subType);
            intent.putExtra("from", getArguments().getString("from"));
            intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
            intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
            intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
            intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
            intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("content", (Serializable) mDetailBean.getResults().get(0));
            // Attached only when the presenter's static field already holds playback details from
            // an earlier request.
            if (MovieDetailPresenter.playBackDetailBean != null)
                intent.putExtra("PlayBackDetailBean", MovieDetailPresenter.playBackDetailBean);
            if (isAdded()) {
                startActivity(intent);
            }
        } else {
            if (download != null) {
                mPresenter.updateDowload(downloadTaskBean.getDownloadId(), mDetailBean.getResults().get(0).getContentId(), "downloading");
            } else {
                mPresenter.addDownload(mDetailBean.getResults().get(0).getContentId());
            }
        }
    }

    @Override
    public void getDownloadInfo(PlayBackDetailBean bean) {
        // Media without a DASH URL means no download is allowed: a server message is shown when
        // present, otherwise the limit dialog. Any other response is stored and goes into the PIN
        // check for download.
        if (bean != null && bean.getMedia() != null && (bean.getMedia().getDash() == null || bean.getMedia().getDash().getUrl() == null)) {
            if (bean.getMedia().getMessage() != null) {
                MessageDialogFragment.build(bean.getMedia().getMessage(), null).show(getFragmentManager(), TAG);
            } else {
                ReachedLimitDialog.build().show(getFragmentManager(), TAG);
            }
        } else {
            playBackDetailBean = bean;
            isPlayer = false;
            checkPinData(false);
        }
    }

    @Override
    public void getInfoError() {
        ReachedLimitDialog.build().show(getFragmentManager(), TAG);
    }

    /**
     * Called after the server has recorded the download. If StrangeUtil.getFullStrange accepts the
     * DASH size, it builds a Widevine media item, hands it to the DownloadTracker, creates or
     * updates the database row and switches to the progress ring with polling. Otherwise the
     * storage dialog is shown.
     */
    @Override
    public void addDownloadRequest(DownloadBean bean) {
        if (StrangeUtil.getFullStrange(playBackDetailBean.getMedia().getDash().getDashSize())) {
            RenderersFactory renderersFactory = DownloadUtils.buildRenderersFactory(getContext(), false);
            downloadTracker = DownloadUtils.getDownloadTracker(getContext());
            MediaItem.Builder builder = new MediaItem.Builder();
            String url = playBackDetailBean.getMedia().getDash().getUrl();
            String licenceUrl = playBackDetailBean.getMedia().getDash().getLicense();
            builder.setDrmLicenseUri(licenceUrl);
            // The MIME type comes from the URL's extension, so a ".mpd" URL becomes the DASH MIME
            // type the downloader needs.
            String adaptiveMimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url), null));
            builder.setDrmUuid(Util.getDrmUuid("widevine"));
            builder.setUri(Uri.parse(url))
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle("Secure").build())
                    .setMimeType(adaptiveMimeType);
            downloadTracker.toggleDownload(builder.build(), renderersFactory);
            if (downloadTaskBean == null) {
                downloadTaskBean = new DownloadTaskBean();
                // Uses the same letter-stripping numeric key that initDownloadState uses for its
                // fallback lookup.
                downloadTaskBean.setContextId(Long.parseLong(mDetailBean.getResults().get(0).getContentId().replaceAll("[a-zA-Z]", "")));
                downloadTaskBean.setContentId(mDetailBean.getResults().get(0).getContentId());
                downloadTaskBean.setGenre(mDetailBean.getResults().get(0).getRating());
                downloadTaskBean.setContextType("movie/" + mDetailBean.getResults().get(0).getLanguage() + "/" + mDetailBean.getResults().get(0).getGenre());
                downloadTaskBean.setUrl(url);
                downloadTaskBean.setLicenseLink(licenceUrl);
                downloadTaskBean.setFileName(mDetailBean.getResults().get(0).getTitle());
                downloadTaskBean.setDescription(mDetailBean.getResults().get(0).getDescription());
                downloadTaskBean.setThumbnail(mDetailBean.getResults().get(0).getImageLandscape480());
                downloadTaskBean.setDownloadId(bean.get_id());
                downloadTaskBean.setUserUid(bean.getUserId());
                downloadTaskBean.setRestricted(mDetailBean.getResults().get(0).isRestricted() + "");
                downloadTaskBean.setDuration(TimeUtils.convertTimeToSeconds(mDetailBean.getResults().get(0).getDuration()));
                new GtmData().reportGtmDownload(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(),  "", "", mDetailBean.getResults().get(0).getRatings() + "", GtmData.getSubType(mDetailBean.getResults().get(0)));
                new NetcoreEven().trackEventDownloadinitiated(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getDuration(), 0, mDetailBean.getResults().get(0).getLanguage());
                DbUtil.insertDownloadTask(downloadTaskBean);
            } else {
                downloadTaskBean.setUrl(url);
                downloadTaskBean.setLicenseLink(licenceUrl);
                downloadTaskBean.setDownloadId(bean.get_id());
                downloadTaskBean.setUserUid(bean.getUserId());
                DbUtil.updateDownloadTask(downloadTaskBean);
            }

            mIvDownloadState.setBackground(getResources().getDrawable(R.mipmap.download_pause));
            mIBdownload.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            mIvDownloadState.setVisibility(View.VISIBLE);
            // Starts polling, so the ring moves until the download completes.
            updateVaild();
        } else {
            DownloadStorageDialog.build().show(getFragmentManager(), TAG);
        }
    }

    @Override
    public void addDownloadError() {
        CheckNetWorkDialog.build().show(getFragmentManager(), TAG);
    }

    /**
     * Presenter result for a pause or resume request. "paused" gives the DownloadManager a
     * non-zero stop reason, which stops the download, and the polling is removed. Any other status
     * restarts the stored request and resumes polling.
     */
    @Override
    public void updateDownload(DownloadStateBean downloadStateBean) {
        if (downloadStateBean.getDownloadStatus().equals("paused")) {
            DownloadUtils.getDownloadManager(getContext()).setStopReason(download.request.id, 1);
            mIvDownloadState.setBackground(getResources().getDrawable(R.mipmap.download_continue));
            mHandler.removeCallbacks(updateProgressAction);
        } else {
            downloadTracker.startDownload(download.request);
            mIvDownloadState.setBackground(getResources().getDrawable(R.mipmap.download_pause));
            updateVaild();
        }
    }

    @Override
    public void updateDownloadError() {

    }

    @Override
    public void responGeolock(String message) {
        isClicker = true;
        // Messages containing "limit" open the streaming-limit dialog; any other message,
        // including null, is shown as-is.
        if (message == null || !message.contains("limit")) {
            MessageDialogFragment.build(message, null).show(getFragmentManager(), TAG);
        } else {
            StreamingLimitDialog.build(channel).show(getFragmentManager(), TAG);
        }
    }

    /**
     * Handles the pending action after the region and VPN check. "not_ph" and "open_vpn" (unless
     * bypassed) block with a dialog whose button navigates back. Otherwise, in order: the
     * availability dialog for free titles, the download flow, the trailer or preview flow
     * (isNewClicker), the watch_trailer label flow, and finally full-movie playback.
     */
    @Override
    public void onVpnStatus(String status) {
        if (status.equals("not_ph")) {
            setLoadingVisibility(false);
            isClicker = true;
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }, getResources().getString(R.string.go_back_to_home)).show(getChildFragmentManager(), TAG);
        } else if (status.equals("open_vpn") && !MyApplication.isByPassVPN) {
            setLoadingVisibility(false);
            isClicker = true;
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            }, getResources().getString(R.string.go_back_to_home)).show(getChildFragmentManager(), TAG);
        } else {
            // checkAvailable also guarantees a loaded detail here before isFree is read.
            if (checkAvailable() && mDetailBean.getResults().get(0).isFree()) {
                showAvailableDialog();
            } else if (isDownload) {
                isDownload = false;
                if (download != null) {
                    if (DownloadSettingHelper.isDownloadWifiOnly() && !NetworkUtil.isWifi(mContext)) {
                        MessageDialogFragment.build(mContext.getString(R.string.download_error_without_wifi),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show(getFragmentManager(), TAG);
                    } else if (userProfileResp != null) {
                        if (userProfileResp.getSubscription().getPlanInfo() != null) {
                            if (mDetailBean != null && mDetailBean.getResults() != null  && mDetailBean.getResults().size() != 0) {
                                isPlayer = false;
                                checkPinData(false);
                            } else ReachedLimitDialog.build().show(getFragmentManager(), TAG);
                        } else {
                            ReachedLimitDialog.build().show(getFragmentManager(), TAG);
                        }
                    } else {
                        ReachedLimitDialog.build().show(getFragmentManager(), TAG);
                    }
                } else if (checkDownloadState()) {
                    if (DownloadSettingHelper.isDownloadWifiOnly() && !NetworkUtil.isWifi(mContext)) {
                        MessageDialogFragment.build(mContext.getString(R.string.download_error_without_wifi),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show(getFragmentManager(), TAG);
                    } else {
                        isDownload = true;
                        mPresenter.checkSubscription(mDetailBean.getResults().get(0).getContentId(), "Movie", "download",channel);
                    }
                }
            } else {
                // Preview flow. With a null channel the login and subscription checks are skipped
                // and the player opens directly. Logged-out users get a login dialog chosen by
                // channel and free status, with isNewClicker re-armed. Logged-in users on a paid
                // default title go through a "Trailer" subscription check first.
                if (isNewClicker) {
                    isNewClicker = false;
                    isClicker = true;
                    if (checkAvailable()) {
                        showAvailableDialog();
                        return;
                    }
                    if (channel != null) {
                        if (TextUtils.isEmpty(sessionToken = (String) SPUtils.get("session_token", ""))) {
                            isNewClicker = true;
                            SubscriptDialog subscriptDialog = SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_for_prime), getResources().getString(R.string.log_in),
                                    getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    toPlayer();
                                }
                            });
                            if (channel.equalsIgnoreCase("default")) {
                                if (mDetailBean.getResults().get(0).isFree()) {
                                    subscriptDialog = SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_for_free), getResources().getString(R.string.log_in),
                                            getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                @Override
                                                public void onListener() {
                                                    toPlayer();
                                                }
                                            });
                                } else {
                                    subscriptDialog = SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_vivamax), getResources().getString(R.string.sign_up_now_no_symbols), true
                                            , getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                @Override
                                                public void onListener() {
                                                    toPlayer();
                                                }
                                            });
                                }
                            }
                            subscriptDialog.show(getFragmentManager(), TAG);
                            setLoadingVisibility(false);
                            return;
                        }
                        if (channel.equalsIgnoreCase("default") && !mDetailBean.getResults().get(0).isFree()) {
                            mPresenter.checkSubscription(mDetailBean.getResults().get(0).getContentId(), "Trailer", "watch", channel);
                            return;
                        }
                    }
                    Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                    intent.putExtra("content_id", bean.getContentId());
                    intent.putExtra("Episode", bean.getSeriesTitle());
                    intent.putExtra("genre", bean.getGenre());
                    intent.putExtra("content_type", "Movie");
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("rating", bean.getRating());
                    intent.putExtra("language", bean.getLanguage());
                    intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
                    intent.putExtra("from", getArguments().getString("from"));
                    if (bean.get_id() != null) {
                        intent.putExtra("title", bean.getSeriesTitle());
                        intent.putExtra("url", bean.getUrl());
                        intent.putExtra("content_type", "Other");
                    } else {
                        intent.putExtra("title", bean.getSeriesTitle() + " Trailer");
                    }
                    intent.putExtra("is_prime", isPrime);
                    intent.putExtra("is_channel", !TextUtils.isEmpty(channel) ? channel : "default");
                    intent.putExtra("is_trailer", true);
                    intent.putExtra("rentOrBuy", "");
                    intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                    intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                    intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                    intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                    intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                    intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                    intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                    intent.putExtra("imageUrl", imageUrl);
                    mContext.startActivity(intent);
                } else if (mTvTime.getText().toString().equals(getResources().getString(R.string.watch_trailer))) {
                    isClicker = true;
                    isPlayTrailer = true;
                    if (checkAvailable()) {
                        showAvailableDialog();
                        return;
                    }
                    if (mDetailBean == null || mDetailBean.getResults() == null || mDetailBean.getResults().size() == 0) {
                        return;
                    }
                    if (channel != null) {
                        if (TextUtils.isEmpty(sessionToken = (String) SPUtils.get("session_token", ""))) {
                            SubscriptDialog subscriptDialog = SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_for_prime), getResources().getString(R.string.log_in),
                                    getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    toPlayer();
                                }
                            });
                            if (channel.equalsIgnoreCase("default")) {
                                if (mDetailBean.getResults().get(0).isFree()) {
                                    subscriptDialog = SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_for_free), getResources().getString(R.string.log_in),
                                            getResources().getString(R.string.not_account_tip_prime), getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                @Override
                                                public void onListener() {
                                                    toPlayer();
                                                }
                                            });
                                } else {
                                    subscriptDialog = SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_vivamax), getResources().getString(R.string.sign_up_now_no_symbols), true
                                            , getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                                @Override
                                                public void onListener() {
                                                    toPlayer();
                                                }
                                            });
                                }
                            }
                            subscriptDialog.show(getFragmentManager(), TAG);
                            return;
                        }
                        if (channel.equalsIgnoreCase("default") && !mDetailBean.getResults().get(0).isFree()) {
                            mPresenter.checkSubscription(mDetailBean.getResults().get(0).getContentId(), "Trailer", "watch", channel);
                            return;
                        }
                    }
                    Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("content_id", mDetailBean.getResults().get(0).getContentId());
                    intent.putExtra("title", mDetailBean.getResults().get(0).getTitle() + " Trailer");
                    intent.putExtra("Episode", mDetailBean.getResults().get(0).getTitle());
                    intent.putExtra("genre", mDetailBean.getResults().get(0).getGenre());
                    intent.putExtra("content_type", "Movie");
                    intent.putExtra("is_trailer", true);
                    intent.putExtra("rating", mDetailBean.getResults().get(0).getRating());
                    intent.putExtra("ratings", mDetailBean.getResults().get(0).getRatings());
                    intent.putExtra("language", mDetailBean.getResults().get(0).getLanguage());
                    intent.putExtra("is_channel", !TextUtils.isEmpty(channel) ? channel : "default");
                    intent.putExtra("is_prime", isPrime);
                    intent.putExtra("rentOrBuy", "");
                    intent.putExtra("director", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getDirector()));
                    intent.putExtra("cast", GtmData.getDirectorOrCast(mDetailBean.getResults().get(0).getCast()));
                    intent.putExtra("content_sub_type", GtmData.getSubType(mDetailBean.getResults().get(0)));
                    intent.putExtra("from", getArguments().getString("from"));
                    intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                    intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                    intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                    intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                    intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                    mContext.startActivity(intent);
                } else {
                    isClicker = true;
                    if (TextUtils.isEmpty(sessionToken = (String) SPUtils.get("session_token", ""))) {
                        //no login
                        if (mDetailBean.getResults().get(0).isFree()){
                            SubscriptDialog.build(channel, getResources().getString(R.string.dialog_subscription_title_for_free), getResources().getString(R.string.log_in), getResources().getString(R.string.not_account_tip_prime),
                                    getResources().getString(R.string.sign_up), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    toPlayer();
                                }
                            }).show(getFragmentManager(), TAG);
                        } else {
                            int titleResId = R.string.dialog_subscription_title;
                            if (channel != null && channel.equalsIgnoreCase("prime")){
                                titleResId = R.string.dialog_subscription_title_prime;
                            } else if (channel != null && channel.equalsIgnoreCase("default")){
                                titleResId = R.string.dialog_subscription_title_vivamax;
                            }
                            SubscriptDialog.build(channel, getResources().getString(titleResId), getResources().getString(R.string.sign_up_now_no_symbols), true, getArguments().getString("utm_source", ""), getArguments().getString("utm_campaign", ""), new SubscriptDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    toPlayer();
                                }
                            }).show(getFragmentManager(), TAG);
                        }
                    } else {
                        //yes login
                        if (downloadTaskBean != null && downloadTracker.getDownload(Uri.parse(downloadTaskBean.getUrl())) != null && downloadTracker.getDownload(Uri.parse(downloadTaskBean.getUrl())).state == Download.STATE_COMPLETED) {
                            Intent intent = new Intent(mContext, MoviePlayerActivity.class);
                            intent.putExtra("title", downloadTaskBean.getFileName());
                            intent.putExtra("downloaded_data", downloadTaskBean);
                            intent.putExtra("from", getArguments().getString("from"));
                            intent.putExtra("content", (Serializable) mDetailBean.getResults().get(0));
                            intent.putExtra("free", mDetailBean.getResults().get(0).isFree());
                            intent.putExtra("continue_time", downloadTaskBean.getLastContinueWatchTime());
                            intent.putExtra("utm_source", getArguments().getString("utm_source", ""));
                            intent.putExtra("utm_term", getArguments().getString("utm_term", ""));
                            intent.putExtra("utm_content", getArguments().getString("utm_content", ""));
                            intent.putExtra("utm_medium", getArguments().getString("utm_medium", ""));
                            intent.putExtra("utm_campaign", getArguments().getString("utm_campaign", ""));
                            intent.putExtra("imageUrl", imageUrl);
                            mContext.startActivity(intent);
                        } else if (mDetailBean.getResults().get(0).isFree()){
                            mPresenter.checkAuth(mDetailBean.getResults().get(0).getContentId(), "Movie");
                        } else {
                            mPresenter.checkSubscription(mDetailBean.getResults().get(0).getContentId(), "Movie", "watch", channel);
                        }
                    }
                }
            }
            // The loading indicator is hidden after any pass through this block; the early returns
            // above handle it themselves or leave it.
            setLoadingVisibility(false);
        }
    }

    @Override
    public void getDownloadCount(UserProfileResp resp) {

    }

    @Override
    public void getPollSuccess(Poll bean) {
        poll = bean;
        // Only a LIVE poll, compared case-insensitively, shows the row; the end time uses a tablet
        // or phone string.
        if (poll != null && "LIVE".equalsIgnoreCase(bean.getStatus())) {
            mRllVote.setVisibility(View.VISIBLE);
            if (bean.getConfig() != null && bean.getConfig().getEndTime() != null) {
                if (ScreenUtils.isPad(mContext)) {
                    mTvVoteTime.setText(String.format(mContext.getResources().getString(R.string.cast_your_vote_tablet), TimeUtils.parseDate15(bean.getConfig().getEndTime())));
                } else {
                    mTvVoteTime.setText(String.format(mContext.getResources().getString(R.string.cast_your_vote), TimeUtils.parseDate15(bean.getConfig().getEndTime())));
                }
            }
        } else {
            mRllVote.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitVoteSuccess(SubmitVoteResponse response) {
        // The vote count is increased locally rather than refetched, and the reused dialog
        // switches to its submitted state.
        int voteCount = poll.getUserVoteCount();
        poll.setUserVoteCount(voteCount + 1);
        voteDialog.showSubmittedAndClos();
    }

    @Override
    public void submitVoteError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void postRating(float rating) {
        // The result of the rating dialog goes to the server; success lands in postRatingSuccess.
        mPresenter.postRating(getArguments().getString("content_id"), "Movie", rating);
    }

    /**
     * True when the detail is loaded, availableTo is set and TimeUtils.compareCurrentTime does not
     * return -1 for it. Callers then show the availability dialog instead of continuing.
     */
    private boolean checkAvailable() {
        return mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0 && mDetailBean.getResults().get(0).getAvailableTo() != null && TimeUtils.compareCurrentTime(mDetailBean.getResults().get(0).getAvailableTo()) != -1;
    }

    private void haveVouchers() {

    }

    public void changeToDescriptFragment() {
        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
            mDescriptionFragment = DetailDescriptionFragment.newInstance(mDetailBean.getResults().get(0).getDescription());
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.frame_layout, mDescriptionFragment);
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws once
            // state is saved, which matters because getData can call this from an async response.
            ft.commitAllowingStateLoss();
        }
    }

    public void changeToCastFragment() {
        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
            // Cast images, a director list from EpisodeUtils.getCastList and producers are passed
            // in "normal" mode. The listener routes name taps to onItemClick(String).
            mCastFragment = DetailCastFragment.newInstance((ArrayList) mDetailBean.getResults().get(0).getCastImages(),
                    (ArrayList) EpisodeUtils.getCastList(mDetailBean.getResults().get(0).getDirector()),
                    (ArrayList) mDetailBean.getResults().get(0).getProducer(), "normal");
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.frame_layout, mCastFragment);
            mCastFragment.setListener(this);
            ft.commitAllowingStateLoss();
        }
    }

    public void changeToNewFragment() {
        if (mDetailBean != null && mDetailBean.getResults() != null && mDetailBean.getResults().size() != 0) {
            // Passing this makes episode-preview taps arrive in onItemClicker.
            mNewFragment = DetailNewFragment.newInstance(mDetailBean, this);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.frame_layout, mNewFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The argument keys set by these factories are the ones read elsewhere: content_id, from, the
     * utm_* values and share_other.
     */
    public static MovieDetailFragment build(String contentId, String from) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MovieDetailFragment build(String contentId, String from, String utmSource, String utmCampaign) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("from", from);
        bundle.putString("utm_source", utmSource);
        bundle.putString("utm_campaign", utmCampaign);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * share_other holds "playContent" or "playTrailer", which getData acts on once.
     */
    public static MovieDetailFragment build(String contentId, String playContent, String from) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("share_other", playContent);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MovieDetailFragment build(String contentId, String playContent, String from, String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        MovieDetailFragment fragment = new MovieDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("from", from);
        bundle.putString("utm_source", utmSource);
        bundle.putString("utm_medium", utmMedium);
        bundle.putString("utm_campaign", utmCampaign);
        bundle.putString("utm_content", utmContent);
        bundle.putString("utm_term", utmTerm);
        bundle.putString("share_other", playContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int positon) {
        if (mDetailBean == null) return;
        String campaign;
        if (positon == 0) {
            campaign = "fb_share";
        } else {
            campaign = "link_share";
        }
        String link = "https://share.example/?contentId=" + getArguments().getString("content_id")
                + "&contentType=" + "Movie"
                + "&utm_source=vmx&utm_campaign=" + campaign
                + "&isfrom=" + (positon == 0 ? "facebook" : "copy link");
        mPresenter.createShortenLink(link, new ICreateShortenLinkCallback() {
            @Override
            public void onCreateShortenLinkSuccess(CreateShortenLinkResponse response) {
                String shortenLink = response.getShortenLink();
                switch (positon) {
                    case 0:
                        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shortenLink)).build();

                        // 这里需要使用当前 activity
                        ShareDialog dialog = new ShareDialog(getActivity());

                        // The share result reaches shareCallback through the callback manager that
                        // getManager returns on the host activity, which must be a MainActivity
                        // for this cast.
                        dialog.registerCallback(((MainActivity) getActivity()).getManager(), shareCallback);
                        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
                        new GtmData().reportGtmShare(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(),  "", "", mDetailBean.getResults().get(0).getRatings() + "", "facebook", GtmData.getSubType(mDetailBean.getResults().get(0)), campaign);
                        new NetcoreEven().trackEventShared(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getLanguage(), mDetailBean.getResults().get(0).getDuration(), 0, "facebook", 0);
                        shareDialog.dismiss();
                        break;
                    case 1:
                        ClipboardManager cm = (ClipboardManager) MyApplication.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", shortenLink);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showShort(getResources().getString(R.string.copy_link));
                        new GtmData().reportGtmShare(mDetailBean.getResults().get(0).getContentId(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getTitle(), "", "", mDetailBean.getResults().get(0).getRatings() + "", "copy_link", GtmData.getSubType(mDetailBean.getResults().get(0)), campaign);
                        new NetcoreEven().trackEventShared(mDetailBean.getResults().get(0).getContentId(), mDetailBean.getResults().get(0).getTitle(), "movie", mDetailBean.getResults().get(0).getGenre(), mDetailBean.getResults().get(0).getLanguage(), mDetailBean.getResults().get(0).getDuration(), 0, "copy_lick", 0);
                        shareDialog.dismiss();
                        break;
                }

            }
        });
    }

    /**
     * Shows a toast for each share result; errors show the SDK's message text.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            ToastUtils.showShort(getResources().getString(R.string.share_success));
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort(getResources().getString(R.string.share_cancel));
        }

        @Override
        public void onError(FacebookException error) {
            ToastUtils.showShort(error.getMessage());

        }
    };

    @Override
    public void onItemClick(String name) {
        // A tapped cast or director name opens that person's category page on top of this one.
        start(HomeArtistCategoryFragment.build(name));
    }

    /**
     * Stops the trailer and download polling, then resets host flags through setProfiledStatus and
     * setBackPressedStatus when fragments tagged as ProfileListFragment or HomeListFragment are in
     * the manager. EventBus is unregistered to match initEvent.
     */
    @Override
    public void onDestroy() {
        releaseDetailTrailer(true);
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(updateProgressAction);
            mHandler = null;
        }
        for (int i = 0; i < getFragmentManager().getFragments().size(); i++) {
            if (getFragmentManager().getFragments().get(i).getTag() != null && getFragmentManager().getFragments().get(i).getTag().contains("ProfileListFragment")) {
                setProfiledStatus(false);
            }
            if (getFragmentManager().getFragments().get(i).getTag() != null && getFragmentManager().getFragments().get(i).getTag().contains("HomeListFragment")) {
                setBackPressedStatus(false);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * True means a download may start or resume: no tracker entry yet, or any state except
     * completed.
     */
    public boolean checkDownloadState() {
        if (download == null) {
            return true;
        }
        if (download.state == Download.STATE_COMPLETED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An episode-preview tap plays the given item through the isNewClicker branch, marked as a
     * trailer so responAuth launches it after a subscription check.
     */
    @Override
    public void onItemClicker(DetailSeriesBean.ResultsBean bean1) {
        bean = bean1;
        isNewClicker = true;
        isDownload = false;
        isPlayTrailer = true;
        toPlayer();
    }

    /**
     * Single-flight entry for playback and preview requests. The header trailer is released and
     * auto-play is latched so it cannot restart while the player opens, and further taps are
     * ignored until a response handler sets isClicker to true again.
     */
    public void toPlayer() {
        if (isClicker) {
            restoreDetailTrailer();
            mTrailerRequested = true;
            isClicker = false;
            mPresenter.getBlockData();
        }
    }
}
