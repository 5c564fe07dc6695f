/*
 * Runs a remote-control TV series detail screen. It shows the header, episode/detail/extras tabs,
 * rating, watch list and poll for one series, and starts playback of an episode or trailer. On
 * every resume the presenter is asked for preview, rating and my-list data, and its answers come
 * back through the ISeriesDetailView callbacks. A series answer goes to responseSeriesData, which
 * asks for watch history; getContinueWatchData then picks the episode in mBean and fills the
 * screen. Playback runs getBlockData, onVpnStatus, the auth or subscription check, responAuth,
 * checkPinData and jumpToPlayer. Along the way it reads the shared fields mBean, resultsBean,
 * trailerBean, isTrailer and type.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.DetailSeriesEpisodeAdapter;
import com.ixnoria.vivamax.adapter.ExtrasAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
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
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.ConfirmDialog;
import com.ixnoria.vivamax.dialog.RemoveContinueWatchDialog;
import com.ixnoria.vivamax.dialog.VoteDialog;
import com.ixnoria.vivamax.fragment.DetailFragment;
import com.ixnoria.vivamax.fragment.EpisodeFragment;
import com.ixnoria.vivamax.fragment.ExtrasFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.presenter.SeriesDetailPresenter;
import com.ixnoria.vivamax.utils.EpisodeUtils;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ISeriesDetailView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the single click, focus, key and item listener for its views and fragments, so
 * each handler switches on the view id or receives the chosen bean directly.
 */
public class SeriesDetailActivity extends BaseActivity<SeriesDetailPresenter> implements ISeriesDetailView, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ExtrasAdapter.OnItemClickListener , DetailSeriesEpisodeAdapter.OnItemClickListener {

    @BindView(R.id.img_detail)
    ImageView mIvBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_second)
    TextView mTvTitleSecond;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_coming)
    TextView mTvComing;
    @BindView(R.id.tv_episode_title)
    TextView mTvEpisode;
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.btn_detail)
    Button mBtnDetail;
    @BindView(R.id.btn_extras)
    Button mBtnExtras;
    @BindView(R.id.btn_episode)
    Button mBtnEpisode;
    @BindView(R.id.btn_backgroud)
    Button mBtnGround;
    @BindView(R.id.view_episode)
    View mViewEpisode;
    @BindView(R.id.view_detail)
    View mViewDetail;
    @BindView(R.id.view_extras)
    View mViewExtras;
    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.iv_backgroud)
    ImageView mIvBackground;
    @BindView(R.id.ib_rating)
    ImageButton mIBRating;
    @BindView(R.id.ib_remove)
    ImageButton mIbRemove;
    @BindView(R.id.ib_add_rating)
    ImageButton mIBaddRating;
    @BindView(R.id.ib_add_watch_list)
    ImageButton mIBaddWatchList;

    @BindView(R.id.tv_cast)
    TextView mTvCast;

    @BindView(R.id.tv_director)
    TextView mTvDirector;

    @BindView(R.id.tv_date)
    TextView mTvDate;

    @BindView(R.id.tv_description)
    TextView mTvDescription;

    @BindView(R.id.ic_prime)
    ImageView mIvPrime;

    @BindView(R.id.ic_vivamax)
    ImageView mIvVivamax;

    @BindView(R.id.tv_pin_tip)
    TextView mTvPinTip;
    @BindView(R.id.cr_bar)
    CustomerRatingBar mRatingBarShow;
    @BindView(R.id.tv_rating_acount)
    TextView mTvRatingAvage;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mRatingBar;
    /**
     * Episode that the header describes and that playback uses. getContinueWatchData or resetData
     * pick it, and onEpisodeItemClick replaces it. It stays null until the first watch-history
     * answer.
     */
    private DetailSeriesBean.ResultsBean mBean;

    @BindView(R.id.cl_detail)
    ConstraintLayout mClContainer;
    @BindView(R.id.cl_view)
    ConstraintLayout mClView;

    private EpisodeFragment mEpisodeFragment;
    /**
     * Whole series response from the latest responseSeriesData call. getContinueWatchData rewrites
     * the resume time and duration of its results in place before the episode fragment is
     * refreshed with it.
     */
    private DetailSeriesBean resultsBean;
    private DetailFragment mDetailFragment;
    private ExtrasFragment mExtrasFragment;
    /**
     * Rating entry of this series taken from the user's rating list; it is only set when a
     * matching content id is found.
     */
    private RatingListBean.ResultsBean ratingBean;
    /**
     * Passed to login, subscription and player calls. It is null until getContinueWatchData first
     * runs, and after that it is always "default".
     */
    private String type;
    /**
     * Chooses the trailer branch in responAuth and jumpToPlayer. It is set before each playback
     * check and cleared again once the player has been started.
     */
    private boolean isTrailer = false;
    private VoteDialog voteDialog;
    private Poll poll;
    /**
     * Read when the vote button is clicked so the confirm listener, which runs later, sends the
     * token that was current at click time.
     */
    private String sessionToken;

    @BindView(R.id.ll_vote)
    RelativeLayout mRllVote;
    @BindView(R.id.btn_vote)
    Button mBtnVote;
    @BindView(R.id.tv_vote_time)
    TextView mTvVoteTime;

    /**
     * Extras item chosen in the extras fragment. A click on the main button clears it, and
     * jumpToPlayer clears it after use, so a later trailer falls back to mBean.
     */
    private DetailSeriesBean.ResultsBean trailerBean;

    @Override
    protected void initView() {
    }

    @Override
    protected SeriesDetailPresenter initPresenter() {
        return new SeriesDetailPresenter(this, this);
    }

    /**
     * The presenter's region/VPN check takes no flag, so the one each request is made with is
     * kept here and handed back with the status.
     */
    private boolean mBlockFlag;

    private void getBlockData(boolean flag) {
        mBlockFlag = flag;
        mPresenter.getBlockData();
    }

    @Override
    public void getData(DetailSeriesBean result) {
        responseSeriesData(result);
    }

    @Override
    public void getDataError(String msg) {
        // A failed load is treated like an empty result, so responseSeriesData hides the loading
        // state and shows the unavailable dialog.
        responseSeriesData(null);
    }

    @Override
    public void responseAvailable() {
        // mBean is still null here until getContinueWatchData has chosen an episode.
        checkAvailable(mBean);
    }

    @Override
    public void onVpnStatus(String status) {
        onVpnStatus(status, mBlockFlag);
    }

    /**
     * The detail is loaded once the season preview is in, as on every resume.
     */
    @Override
    public void getSeriesPlayBackPreview(SeriesPreviewBean seriesItem) {
        mPresenter.getSystemTime(getIntent().getStringExtra("title"));
    }

    // This screen requests no home rails, downloads or likes, so the presenter never answers these.
    @Override public void getSeriesPreviewData(ContentListResp listResult) {}
    @Override public void getHomeSeriesData(ContentListResp result) {}
    @Override public void addDownloadRequest(DownloadBean downloadBean) {}
    @Override public void addDownloadError() {}
    @Override public void updateDownload(DownloadStateBean downloadStateBean) {}
    @Override public void updateDownloadError() {}
    @Override public void getDownloadCount(UserProfileResp userProfileResp) {}
    @Override public void getDownloadInfo(PlayBackDetailBean playBackDetailBean) {}
    @Override public void getInfoError() {}
    @Override public void onLikeLoaded(LikeListBean data) {}
    @Override public void onLikeRequestFailed() {}
    @Override public void onLikeSaved(LikeBean data) {}

    @Override
    protected void initData() {
        // Local variable that shadows the sessionToken field. The rating and watch-list buttons
        // are only shown when a session token is stored.
        String sessionToken = (String) SPUtils.get("session_token", "");
        mIBaddRating.setVisibility(TextUtils.isEmpty(sessionToken) ? View.GONE : View.VISIBLE);
        mIBaddWatchList.setVisibility(TextUtils.isEmpty(sessionToken) ? View.GONE : View.VISIBLE);
        // Registration makes onContinueWatchChangeEvent receive events; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        // The tab buttons and the rating button get focus listeners. The add-rating and watch-list
        // buttons only get click and key listeners, because onFocusChange does nothing for them.
        mBtnDetail.setOnClickListener(this);
        mBtnExtras.setOnClickListener(this);
        mBtnEpisode.setOnClickListener(this);
        mBtnGround.setOnClickListener(this);
        mBtnDetail.setOnFocusChangeListener(this);
        mBtnExtras.setOnFocusChangeListener(this);
        mIBRating.setOnFocusChangeListener(this);
        mBtnEpisode.setOnFocusChangeListener(this);
        mIBaddWatchList.setOnClickListener(this);
        mIBaddRating.setOnClickListener(this);
        mIBRating.setOnKeyListener(this);
        mBtnDetail.setOnKeyListener(this);
        mBtnExtras.setOnKeyListener(this);
        mBtnEpisode.setOnKeyListener(this);
        mBtnGround.setOnKeyListener(this);
        mIBaddRating.setOnKeyListener(this);
        mIBaddWatchList.setOnKeyListener(this);
        mIbRemove.setOnClickListener(this);
        mIbRemove.setOnFocusChangeListener(this);
        mIbRemove.setOnKeyListener(this);
        // The episode tab starts selected because the first data load puts the episode fragment
        // into the container.
        mBtnEpisode.setSelected(true);
        mBtnVote.setOnClickListener(this);
        mBtnVote.setOnKeyListener(this);
    }

    public void responseSeriesData(DetailSeriesBean detailSeriesBean) {
        // A null, missing or empty result list counts as unavailable. Otherwise the response is
        // kept and only its first result is used for the analytics report and the watch-history
        // request.
        if (detailSeriesBean == null || detailSeriesBean.getResults() == null || detailSeriesBean.getResults().size() == 0) {
            setLoadingVisibility(false);
            showAvailableDialog();
        } else {
            resultsBean = detailSeriesBean;
            new GtmData().reportGTMCustomFirstClick(detailSeriesBean.getResults().get(0).getContentId(), "TVSeries",detailSeriesBean.getResults().get(0).getGenre(),"",detailSeriesBean.getResults().get(0).getSeriesTitle(),detailSeriesBean.getResults().get(0).getEpisodeTitleDetail(),detailSeriesBean.getResults().get(0).getSeriesRatings()+"",  GtmData.getSubType(detailSeriesBean.getResults().get(0)), GtmData.getDirectorOrCast(detailSeriesBean.getResults().get(0).getDirector()), GtmData.getDirectorOrCast(detailSeriesBean.getResults().get(0).getCast()), "", "");
            // The history answer arrives in getContinueWatchData, which finishes filling the
            // screen.
            mPresenter.getWatchHistoryList(detailSeriesBean.getResults().get(0).getContentId());

        }
    }

    @Override
    public void getRatingListSuccess(RatingListBean success) {
        // The "title" intent extra is compared with content ids here and is used as the series id
        // throughout. Only the first match is taken. Ratings use a ten-point scale, so they are
        // halved for the five-star bar: 7 becomes 3.5 stars, and 12 becomes 6, which is capped at
        // 5.
        for (int i = 0; i < success.getResults().size(); i++) {
            if (success.getResults().get(i).getContentId().equals(getIntent().getStringExtra("title"))) {
                ratingBean = success.getResults().get(i);
                mRatingBar.setStar(ratingBean.getRating() / 2.0f >= 5 ? 5 : ratingBean.getRating() / 2.0f);
                mIBaddRating.setImageResource(R.mipmap.ic_full_star);
                break;
            }
        }
    }

    /**
     * Fallback choice, made only when no episode was picked. A single-season series takes its
     * first result, and any other count defers to EpisodeUtils.getFirstBean.
     */
    private void resetData() {
        if (mBean == null) {
            if (resultsBean.getSeasons().size() == 1) {
                mBean = resultsBean.getResults().get(0);
            } else {
                mBean = EpisodeUtils.getFirstBean(resultsBean);
            }
        }
    }

    @Override
    public void getContinueWatchData(ContentBean watchHistoryBean, ContentListResp watchListBeans) {
        // With no history every episode keeps its current values and only the fallback runs.
        // Otherwise each episode's resume time and duration are first cleared and then copied from
        // a history entry with the same content id. The first matched episode becomes mBean, and a
        // later match replaces it when compareDate says its update time is newer.
        if (watchListBeans == null || watchListBeans.getResults() == null || watchListBeans.getResults().size() == 0) {
            resetData();
        } else {
            for (int i = 0; i < resultsBean.getResults().size(); i++) {
                // Clearing first stops an episode that has left the history from keeping its old
                // progress when this runs again after an event or a resume.
                resultsBean.getResults().get(i).setResumeWatch(0);
                resultsBean.getResults().get(i).setWatchDuration(null);
                for (int j = 0; j < watchListBeans.getResults().size(); j++) {
                    if (resultsBean.getResults().get(i).getContentId().equals(watchListBeans.getResults().get(j).getContentId())) {
                        resultsBean.getResults().get(i).setResumeWatch(watchListBeans.getResults().get(j).getResumeTime());
                        resultsBean.getResults().get(i).setWatchDuration(watchListBeans.getResults().get(j).getDuration());
                        // mBean is not cleared between calls, so an episode chosen earlier still
                        // competes through the update time stored on it.
                        if (mBean == null) {
                            mBean = resultsBean.getResults().get(i);
                            mBean.setUpdatedAt(watchListBeans.getResults().get(j).getUpdatedAt());
                        } else if (TimeUtils.compareDate(watchListBeans.getResults().get(j).getUpdatedAt(), mBean.getUpdatedAt())) {
                            // Prefer the most recently watched episode
                            mBean = resultsBean.getResults().get(i);
                            mBean.setUpdatedAt(watchListBeans.getResults().get(j).getUpdatedAt());
                        }
                    }
                }
            }
            // Also covers histories in which no entry matched an episode of this series.
            resetData();
        }

        type = "default";

        // The series name is preferred, and the series title is used when the name is null.
        String title = mBean.getSeriesName() == null ? mBean.getSeriesTitle() : mBean.getSeriesName();
        mTvTitle.setText(title);
        mTvTitleSecond.setText(title);
        // Builds the release year, a bullet, the season count with the plural string for more than
        // one season and the singular one otherwise, and a trailing bullet. The coming-soon
        // branches below rewrite it without the trailing bullet.
        mTvTime.setText(mBean.getRelease() + (resultsBean.getSeasons().size() > 1 ? " • " + String.format(getResources().getString(R.string.seasons), resultsBean.getSeasons().size()) : " • " + String.format(getResources().getString(R.string.season), resultsBean.getSeasons().size())) + " • ");

        mRatingBarShow.setVisibility(View.VISIBLE);
        // Same halving and cap at 5 as the user's own rating: an average of 8.6 shows 4.3 stars.
        mRatingBarShow.setStar(mBean.getSeriesRatings() / 2.0f >= 5 ? 5 : mBean.getSeriesRatings() / 2.0f);
        mTvRatingAvage.setVisibility(View.VISIBLE);
        mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), mBean.getSeriesRatingsCount() + ""));
        mTvType.setText(mBean.getGenre());

        // A resume time of exactly zero means not started. The bar is drawn full and the button
        // reads watch now, with no episode label or remove button.
        if (mBean.getResumeWatch() == 0.0) {
            mIBwatch.setMax(100);
            mIBwatch.setSecondaryProgress(100);
            mIBwatch.setProgress(100);
            mBtnGround.setText(getResources().getString(R.string.watch_now));
            mTvEpisode.setVisibility(View.GONE);
            mIbRemove.setVisibility(View.GONE);
        } else {
            // Progress is only drawn when both times are known and the comparison returns 1, the
            // same result that the availability block below treats as released. Division is
            // integer: if the helpers yield 50 minutes of duration and 20 minutes watched,
            // progress is 20*100/50 = 40 and the label gets 30.
            if (mBean.getAvailableFrom() != null && resultsBean.getSystemTime() != null) {
                if (TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), mBean.getAvailableFrom()) == 1) {
                    String duration = mBean.getDuration();
                    double resumeWatch = mBean.getResumeWatch();
                    int timeToMinute = TimeUtils.convertTimeToMinute(duration);
                    int secondToMinute = TimeUtils.convertSecondToMinute(resumeWatch);

                    mIBwatch.setMax(100);
                    mIBwatch.setSecondaryProgress(100);
                    mIBwatch.setProgress((secondToMinute * 100) / timeToMinute);
                    mBtnGround.setText(String.format(getResources().getString(R.string.watch_left), (timeToMinute - secondToMinute) + ""));
                    // The label reads S, the season number, E, the episode number, a colon and the
                    // episode title, for example "S1E3: Title". Cast and director are hidden to
                    // make room for it.
                    mTvEpisode.setText("S" + mBean.getSeasonNumber() + "E" + mBean.getEpisodeNumber() + ": " + mBean.getEpisodeTitle());
                    mTvEpisode.setVisibility(View.VISIBLE);
                    mTvCast.setVisibility(View.GONE);
                    mTvDirector.setVisibility(View.GONE);
                    mIbRemove.setVisibility(View.VISIBLE);
                }
            } else {
                mIBwatch.setMax(100);
                mIBwatch.setSecondaryProgress(100);
                mIBwatch.setProgress(100);
                mBtnGround.setText(getResources().getString(R.string.watch_now));
                mTvEpisode.setVisibility(View.GONE);
                mIbRemove.setVisibility(View.GONE);
            }

        }

        // With no availability date the button offers the trailer and rating is hidden. With both
        // dates and a result of 1 the coming-soon text is hidden; any other result, or a missing
        // system time, switches to coming soon.
        if (mBean.getAvailableFrom() != null) {
            if (resultsBean.getSystemTime() != null) {
                if (TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), mBean.getAvailableFrom()) == 1) {
                    mTvComing.setVisibility(View.GONE);

                    // The "New" badge follows the first result of the series, not the chosen
                    // episode.
                    if((resultsBean.getResults().get(0).isNewX())){
                        mTvDate.setText("New");
                        mTvDate.setVisibility(View.VISIBLE);
                    } else{
                        mTvDate.setVisibility(View.INVISIBLE);
                    }

                    if (mBean.getResumeWatch() == 0.0) {
                        mBtnGround.setText(getResources().getString(R.string.watch_now));
                    }
                } else {
                    mTvTime.setText(mBean.getRelease() + (resultsBean.getSeasons().size() > 1 ? " • " + String.format(getResources().getString(R.string.seasons), resultsBean.getSeasons().size()) : " • " + String.format(getResources().getString(R.string.season), resultsBean.getSeasons().size())));
                    showComing();
                }
            } else {
                mTvTime.setText(mBean.getRelease() + (resultsBean.getSeasons().size() > 1 ? " • " + String.format(getResources().getString(R.string.seasons), resultsBean.getSeasons().size()) : " • " + String.format(getResources().getString(R.string.season), resultsBean.getSeasons().size())));
                showComing();
            }
        } else {
            mBtnGround.setText(getResources().getString(R.string.watch_trailer));
            mIBaddRating.setVisibility(View.GONE);
        }

        // Names are joined with a comma and no space, and the cast text gets a leading space:
        // ["A", "B"] gives " A,B". An empty list still shows the label with just the space.
        if (mBean.getCast() != null) {
            String cast = "";
            for (int i = 0; i < mBean.getCast().size(); i++) {
                if (TextUtils.isEmpty(cast)) {
                    cast = mBean.getCast().get(i);
                } else {
                    cast = cast + "," + mBean.getCast().get(i);
                }
            }
            mTvCast.setText(CustomTextStyle(getResources().getString(R.string.casts), " " + cast));
            mTvCast.setVisibility(View.VISIBLE);
        } else {
            mTvCast.setVisibility(View.GONE);
        }

        if (mBean.getDirector() != null) {
            String directors = "";
            for (int i = 0; i < mBean.getDirector().size(); i++) {
                if (TextUtils.isEmpty(directors)) {
                    directors = mBean.getDirector().get(i);
                } else {
                    directors = directors + "," + mBean.getDirector().get(i);
                }
            }
            // Unlike the cast, the director names get no leading space before CustomTextStyle.
            mTvDirector.setText(CustomTextStyle(getResources().getString(R.string.directors), directors));
            mTvDirector.setVisibility(View.VISIBLE);
        } else {
            mTvDirector.setVisibility(View.GONE);
        }

        mTvDescription.setText(mBean.getSeriesDescription());
        // The same restricted flag decides in checkPinData whether playback needs the parental
        // PIN.
        mTvPinTip.setVisibility(mBean.isRestricted() ? View.VISIBLE : View.GONE);
        // Both images come from the first entry of the contents list, not from the chosen episode.
        GlideUtils.loadImage(mIvBanner, R.mipmap.glide_default_bg_portrait, resultsBean.getContents().get(0).getImagePortrait480(), new BitmapTransformation[]{new CenterCrop()});
        GlideUtils.loadImage(mIvBackground, R.color.colorBlack27, resultsBean.getContents().get(0).getImageLandscape(), new BitmapTransformation[]{new CenterCrop()});
        // The first load creates the episode fragment and reveals the header and tab views. Later
        // loads, such as after a continue-watch event, only refresh the existing fragment with the
        // new response.
        if (mEpisodeFragment == null) {
            changeToEpisodeFragment();
            mClContainer.setVisibility(View.VISIBLE);
            mClView.setVisibility(View.VISIBLE);
        } else {
            mEpisodeFragment.refreshContinueWatch(resultsBean);
        }
        // Extras are hidden when the first season has no preview and the first content has neither
        // mv nor bts. Nothing here makes the button visible again.
        if (resultsBean.getSeasons().get(0).getPreview() == null && resultsBean.getContents().get(0).getMv() == null && resultsBean.getContents().get(0).getBts() == null) {
            mBtnExtras.setVisibility(View.GONE);
        }

        // load poll status
        if (resultsBean != null && resultsBean.getResults().get(0).getPollTags() != null && !resultsBean.getResults().get(0).getPollTags().isEmpty()) {
            // Only the first poll tag is requested, and the answer arrives in getPollSuccess.
            mPresenter.getPoll(resultsBean.getResults().get(0).getPollTags().get(0));
        } else {
            mRllVote.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the header to coming-soon mode: it shows the date, hides the ratings, and labels
     * the main button as the trailer so the click handler takes the trailer path. It also moves
     * focus to that button.
     */
    private void showComing() {
        mTvComing.setVisibility(View.VISIBLE);
        mTvDate.setVisibility(View.VISIBLE);
        // The formatted date is upper-cased together with the rest of the coming-soon string.
        mTvComing.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate9(mBean.getAvailableFrom())).toUpperCase());
        mTvDate.setText(TimeUtils.parseDate3(mBean.getAvailableFrom()));
        mRatingBarShow.setVisibility(View.GONE);
        mTvRatingAvage.setVisibility(View.GONE);
        mIBaddRating.setVisibility(View.GONE);
        mBtnGround.setText(getResources().getString(R.string.watch_trailer));
        mBtnGround.requestFocus();
        isTrailer = true;
    }

    @Override
    public void onHandleMyListSuccess(MyListResp success) {
        // Only the status "active" counts as in the list, so any other status, including null,
        // clears the selection.
        if ("active".equals(success.getStatus())) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> successbeans) {
        WatchListModel model = new WatchListModel();
        // The button's selected state, which the click handler reads to choose add or delete,
        // comes from whether this series id is in the user's list.
        boolean isAddList = model.isAddToMyList(successbeans, "TVSeries", getIntent().getStringExtra("title"));
        mIBaddWatchList.setVisibility(View.VISIBLE);
        if (isAddList) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    /**
     * Applies the same halving and cap at 5 as the header to a refreshed result.
     */
    public void onRefreshRating(DetailSeriesBean.ResultsBean results) {
        mRatingBarShow.setStar(results.getSeriesRatings() / 2.0f >= 5 ? 5 : results.getSeriesRatings() / 2.0f);
        mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), results.getSeriesRatingsCount() + ""));
    }

    /**
     * Checks run in a fixed order: unavailable content, then region ("not_ph"), then VPN, then
     * entitlement. The channel-restriction path reads trailerBean: a free extras item chosen
     * through onItemClick plays directly; a paid one, or no chosen item (then with mBean's id),
     * goes through a "trailer" subscription check. Without a session, the login dialog's flag
     * tells whether the episode is free.
     */
    public void onVpnStatus(String status, boolean isChannelRestriction) {
        setLoadingVisibility(false);
        if (getAvailable(mBean)) {
            showAvailableDialog();
        } else if(status.equals("not_ph")){
            showLocaleBlockDialog();
        }else if(status.equals("open_vpn")){
            showVpnBlockDialog();
        }else{
            if (isChannelRestriction) {
                if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                    showLoginDialog(type, false);
                } else {
                    if (trailerBean != null && trailerBean.isFree()) {
                        jumpToPlayer();
                    } else {
                        // Without a chosen item, mBean's content id is checked as a trailer.
                        mPresenter.checkSubscription(trailerBean != null ? trailerBean.getContentId() : mBean.getContentId(), "trailer", "watch", type);
                    }
                }
            } else {
                if (TextUtils.isEmpty(mPresenter.getSessionToken())) {
                    if (mBean.isFree()) {
                        showLoginDialog(type, true);
                    } else {
                        showLoginDialog(type, false);
                    }
                } else {
                    if (mBean.isFree()) {
                        // For a logged-in user a free episode only needs an auth check, and a paid
                        // one needs a subscription check; both use content type "Episode".
                        mPresenter.checkAuth(mBean.getContentId(), "Episode");
                    } else {
                        mPresenter.checkSubscription(mBean.getContentId(), "Episode", "watch", type);
                    }
                }
            }
        }
    }
    /**
     * Posted continue-watch changes arrive on the main thread and reload the history, so the
     * progress bar and episode list pick up the new resume point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp resp) {
        // Uses resultsBean, so it relies on a series response having arrived before the event.
        mPresenter.getWatchHistoryList(resultsBean.getResults().get(0).getContentId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the subscriber stays registered until the activity is torn
        // down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_backgroud:


                // The main button never plays an extras item, so any earlier extras choice is
                // dropped. The mode comes from the button's current text, which
                // getContinueWatchData and showComing set. The trailer path asks for login itself,
                // while the episode path leaves login to onVpnStatus.
                trailerBean = null;
                if (getResources().getString(R.string.watch_trailer).equals(mBtnGround.getText().toString())) {
                    if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
                        showLoginDialog(type, false);
                    } else {
                        getBlockData(true);
                        isTrailer = true;
                    }
                } else {
                    isTrailer = false;
                    getBlockData(false);
                }
                break;
            case R.id.btn_detail:
                // Clicking the tab that is already selected neither rebuilds the fragment nor
                // touches the indicators.
                if (!mBtnDetail.isSelected()) {
                    changeView(mBtnDetail);
                    changeToDetailFragment();
                }
                break;
            case R.id.btn_episode:
                if (!mBtnEpisode.isSelected()) {
                    changeView(mBtnEpisode);
                    changeToEpisodeFragment();
                }
                break;
            case R.id.btn_extras:
                if (!mBtnExtras.isSelected()) {
                    changeView(mBtnExtras);
                    changeToExtrasFragment();
                }
                break;
            case R.id.ib_add_rating:
                // Opens the inline rating bar and moves focus to the rating button, whose focus
                // handler raises a zero rating to one star.
                mRatingBar.setVisibility(View.VISIBLE);
                mIBRating.setVisibility(View.VISIBLE);
                mIBRating.requestFocus();
                break;
            case R.id.ib_remove:
                showRmoveContinueDialog();
                break;
            case R.id.ib_add_watch_list:
                // Ignored until the first series response, because the analytics report reads
                // resultsBean.
                if (resultsBean == null) return;
                if (mIBaddWatchList.isSelected()) {
                    new GtmData().reportRemoveContentWatchList(resultsBean.getResults().get(0).getContentId(), "TVSeries", GtmData.getSubType(resultsBean.getResults().get(0)),
                            resultsBean.getResults().get(0).getGenre(), "",
                            resultsBean.getResults().get(0).getSeriesTitle(),
                            resultsBean.getResults().get(0).getEpisodeTitleDetail(), resultsBean.getResults().get(0).getRatings() + "");
                    // Add and delete both use the "title" extra as the series id. The selected
                    // state only changes when onHandleMyListSuccess answers.
                    mPresenter.deleteMyList(getIntent().getStringExtra("title"));
                } else {
                    new GtmData().reportGtmAddWatchList(resultsBean.getResults().get(0).getContentId(), "TVSeries", resultsBean.getResults().get(0).getGenre(),
                            "", resultsBean.getResults().get(0).getSeriesTitle(), resultsBean.getResults().get(0).getEpisodeTitleDetail(),
                            resultsBean.getResults().get(0).getRatings() + "",  GtmData.getSubType(resultsBean.getResults().get(0)));
                    mPresenter.addMyList(getIntent().getStringExtra("title"));
                }
                break;

            // Launch vote dialog
            case R.id.btn_vote:
                sessionToken = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(sessionToken)) {
                    // Voting needs a session token, so a click without one only shows the vote
                    // login dialog.
                    showLoginDialogVote(type, false);
                    return;
                }
                // The dialog is built once with the poll held at that moment. Later clicks show
                // the same dialog, while the confirm listener reads the poll field only when it
                // runs.
                if (voteDialog == null) {
                    voteDialog = VoteDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first chosen choice is sent. Confirming with nothing chosen
                            // just closes the dialog.
                            List<Poll.Choices> choices = voteDialog.getChoices();
                            if (choices != null && !choices.isEmpty()) {
                                ConfirmDialog.build(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PostPollRequest request = new PostPollRequest();
                                        request.setPollId(poll.getPollId());
                                        request.setSessionToken(sessionToken);
                                        request.setChoiceValue(choices.get(0).getValue());
                                        // The loading and voting flags are cleared again in
                                        // submitVoteSuccess or submitVoteError.
                                        voteDialog.setLoadingVisibility(true);
                                        voteDialog.setIsVoting(true);
                                        mPresenter.submitVote(request);
                                    }
                                }).show(getSupportFragmentManager(), null);
                            } else {
                                voteDialog.dismiss();
                            }
                        }
                    }, poll);
                }
                voteDialog.show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    public void showRmoveContinueDialog() {
        RemoveContinueWatchDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is only called when the dialog hands over a view.
                if (v != null) {
                    // Continue-watch removal is keyed by the first result's series title, not by
                    // an episode content id.
                    mPresenter.removeContinueWatch(resultsBean.getResults().get(0).getSeriesTitle());
                }
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.btn_detail:
            case R.id.btn_episode:
            case R.id.btn_extras:
            case R.id.btn_vote:
                // Focus on the tab row or the vote button collapses the header and shows the
                // second title; showView reverses this. changeView runs on both gain and loss of
                // focus so the indicators always match the selected tab.
                if (hasFocus) {
                    mTvTitleSecond.setVisibility(View.VISIBLE);
                    mClContainer.setVisibility(View.GONE);
                }
                changeView();
                break;
            case R.id.ib_rating:
                // The rating bar never starts from zero stars when the rating button receives
                // focus.
                if (hasFocus && mRatingBar.getStar() == 0f) {
                    mRatingBar.setStar(1f);
                }
                break;
            default:
                break;
        }
    }

    private void changeFocus() {
        if (mBtnEpisode.isSelected()) {
            mBtnEpisode.requestFocus();
        } else if (mBtnExtras.isSelected()) {
            mBtnExtras.requestFocus();
        } else if (mBtnDetail.isSelected()) {
            mBtnDetail.requestFocus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.ib_rating:
                // The shown rating is truncated to whole stars, so 3.5 becomes 3. Right adds one
                // star up to 5 and left removes one down to 1: from 3.5, right gives 4 and left
                // gives 2. Center or Enter posts the stars doubled back to the ten-point scale, so
                // 4 stars is sent as 8. Up and down are consumed so focus stays on the bar.
                int star = (int) mRatingBar.getStar();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        star = star + 1;
                        if (star >= 5 && star != 0) {
                            mRatingBar.setStar(5);
                        } else {
                            mRatingBar.setStar(star);
                        }

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        star = star - 1;
                        if (star >= 1) {
                            mRatingBar.setStar(star);
                        } else {
                            mRatingBar.setStar(1);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        mPresenter.postRating(getIntent().getStringExtra("title"), "TVSeries", mRatingBar.getStar() * 2);
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                break;
            case R.id.btn_detail:
            case R.id.btn_episode:
            case R.id.btn_extras:
                // Up from any tab returns to the header through showView. Left and right are not
                // consumed, so the framework moves focus between the tabs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return false;
                    }
                }
                return false;
            case R.id.btn_vote:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down from the vote button goes to whichever tab is selected.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        changeFocus();
                        return true;
                    }
                }
                break;
            case R.id.ib_add_rating:
            case R.id.ib_add_watch_list:
            case R.id.ib_remove:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down from the header goes to the vote row when it is visible and
                        // otherwise to the selected tab.
                        if (mRllVote.getVisibility() == View.VISIBLE) {
                            mBtnVote.requestFocus();
                        } else {
                            changeFocus();
                        }
                        return true;
                    }
                }
                break;
            case R.id.btn_backgroud:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mRllVote.getVisibility() == View.VISIBLE) {
                            mBtnVote.requestFocus();
                        } else {
                            changeFocus();
                        }
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void postRatingSuccess(RatingBean success) {
        // After a successful rating the bar closes and the filled star shows. getSystemTime
        // reloads the series so the average and count refresh, and the analytics report uses the
        // rating returned by the server.
        mRatingBar.setVisibility(View.GONE);
        mIBRating.setVisibility(View.GONE);
        mIBaddRating.setImageResource(R.mipmap.ic_full_star);
        mIBaddRating.requestFocus();
        mPresenter.getSystemTime(getIntent().getStringExtra("title"));
        new GtmData().reportRateContent(resultsBean.getResults().get(0).getContentId(), GtmData.type_tvseries, GtmData.getSubType(resultsBean.getResults().get(0)),
                resultsBean.getResults().get(0).getGenre(), "",
                resultsBean.getResults().get(0).getSeriesTitle(),
                resultsBean.getResults().get(0).getEpisodeTitleDetail(), success.getRating() + "");
    }

    /**
     * Keeps exactly one tab selected before the indicators and colors are redrawn.
     */
    private void changeView(Button btn) {
        mBtnEpisode.setSelected(false);
        mBtnDetail.setSelected(false);
        mBtnExtras.setSelected(false);

        btn.setSelected(true);
        changeView();
    }

    /**
     * Every indicator and text color is derived from the selected flags alone, so calling this
     * again is harmless.
     */
    private void changeView() {
        mViewExtras.setVisibility(mBtnExtras.isSelected() ? View.VISIBLE : View.GONE);
        mViewDetail.setVisibility(mBtnDetail.isSelected() ? View.VISIBLE : View.GONE);
        mViewEpisode.setVisibility(mBtnEpisode.isSelected() ? View.VISIBLE : View.GONE);
        mBtnEpisode.setTextColor(mBtnEpisode.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mBtnExtras.setTextColor(mBtnExtras.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
        mBtnDetail.setTextColor(mBtnDetail.isSelected() ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorGray22));
    }

    /**
     * Focus moves to the vote button when the poll row is visible and to the main button
     * otherwise. All tab indicators are hidden until a tab regains focus.
     */
    private void showView() {
        if (mRllVote.getVisibility() == View.VISIBLE) {
            mBtnVote.requestFocus();
        } else {
            mBtnGround.requestFocus();
        }
        mClContainer.setVisibility(View.VISIBLE);
        mTvTitleSecond.setVisibility(View.GONE);
        mViewExtras.setVisibility(View.GONE);
        mViewDetail.setVisibility(View.GONE);
        mViewEpisode.setVisibility(View.GONE);
    }

    private void changeToEpisodeFragment() {
        // Every switch to a tab builds a new fragment and replaces the container.
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        mEpisodeFragment = EpisodeFragment.newInstance(resultsBean, this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mEpisodeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void changeToDetailFragment() {
        // The detail fragment shows the episode in mBean at the moment of the switch.
        mDetailFragment = DetailFragment.newInstance(mBean);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void changeToExtrasFragment() {
        // The activity is passed as the item listener, so a chosen extra arrives in onItemClick.
        mExtrasFragment = ExtrasFragment.newInstance(this, resultsBean.getContents(), resultsBean.getResults().get(0).getGenre(), this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mExtrasFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything is requested again on each resume, so returning from the player refreshes
        // progress, ratings and the watch list. The profile is set first because checkPinData
        // reads it.
        mPresenter.setProfileBean();
        mPresenter.getPreviewPlaybackDetail(getIntent().getStringExtra("title"));
        mPresenter.getRatingList();
        mPresenter.getMyList();
        checkAvailable(mBean);
    }

    @Override
    public void onItemClick(DetailSeriesBean.ResultsBean bean) {
        // The chosen item is kept for onVpnStatus and jumpToPlayer. Without a session the login
        // dialog appears and no check is made.
        trailerBean = bean;
        if (TextUtils.isEmpty((String) SPUtils.get("session_token", ""))) {
            showLoginDialog(type, false);
        } else {
            getBlockData(true);
            isTrailer = true;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_series_detail;
    }

    @Override
    public void responGeolock(String failureBean) {
        // A message containing "limit" means the stream limit dialog. Any other message, including
        // null, goes to the normal dialog.
        if (failureBean != null && failureBean.contains("limit")) {
            showStreamLimitedDialog();
        } else {
            showNormalDialog(failureBean);
        }
    }

    @Override
    public void responAuth(String msg, boolean b) {
        // On success a trailer plays at once, while an episode goes through availability and then
        // the PIN check. On failure the message picks the dialog: null means not subscribed, and
        // "PENDING" and "notSmartNetwork" are matched case-insensitively. Anything else is treated
        // as a payment failure.
        if (b) {
            if (isTrailer) {
                jumpToPlayer();

            } else if ((resultsBean != null) && !TextUtils.isEmpty(mPresenter.getSessionToken())) {
                if (getAvailable(mBean)){
                    checkAvailable(mBean);
                }else {
                    checkPinData();
                }

            }
        } else {
            if (msg == null) {
                showNotSubscriptionDialog(type);
            } else if (msg.equalsIgnoreCase("PENDING")) {
                showCompleteSubDialog();
            }else if(msg.equalsIgnoreCase("notSmartNetwork")){
                showErrorDialog(getResources().getString(R.string.no_smart_network_title), getResources().getString(R.string.no_smart_network_description), getResources().getString(R.string.go_back));
            } else {
                showPaymentFailureDialog();
            }
        }
    }

    @Override
    public void getPollSuccess(Poll poll) {
        // The poll is stored even when it is null or not live. The vote row is only shown for
        // status "LIVE" in any case, and the end-time text only when the config has an end time.
        this.poll = poll;
        if (poll != null && "LIVE".equalsIgnoreCase(poll.getStatus())) {
            mRllVote.setVisibility(View.VISIBLE);
            if (poll.getConfig() != null && poll.getConfig().getEndTime() != null) {
                mTvVoteTime.setText(String.format(getResources().getString(R.string.cast_your_vote_tablet), TimeUtils.parseDate12(poll.getConfig().getEndTime())));
            }
        } else {
            mRllVote.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitVoteSuccess(SubmitVoteResponse response) {
        // The user's vote count is only raised locally after the server accepts the vote; the poll
        // is not fetched again.
        int count = poll.getUserVoteCount();
        poll.setUserVoteCount(count + 1);
        voteDialog.setLoadingVisibility(false);
        voteDialog.showSubmittedAndClos();
    }

    @Override
    public void submitVoteError(String msg) {
        ToastUtils.showShort(msg);
        voteDialog.setLoadingVisibility(false);
        voteDialog.setIsVoting(false);
    }

    private void checkPinData() {
        // Unrestricted episodes play at once. For restricted ones nothing happens without a
        // profile. With no parental PIN, a profile with no main account id gets the not-set dialog
        // and any other gets the PIN screen. With a PIN set, only a stored "pin" equal to it skips
        // the PIN screen.
        if (mBean.isRestricted()) {
            String pin = (String) SPUtils.get("pin", "");
            ProfileBean profileBean = mPresenter.getProfileBean();
            if (profileBean == null) return;
            if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                if (profileBean.getMainAccountId() == null) {
                    showNotSetPinDialog();
                } else {
                    jumpToActivityForResult(PinActivity.class);
                }
            } else {
                if (TextUtils.isEmpty(pin)) {
                    jumpToActivityForResult(PinActivity.class);
                } else {
                    if (pin.equals(profileBean.getParentalControlPin())) {
                        jumpToPlayer();
                    } else {
                        jumpToActivityForResult(PinActivity.class);
                    }
                }
            }

        } else {
            jumpToPlayer();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the PIN screen; result 1 asks to restart the playback check
        if (requestCode == 3 && resultCode == RESULT_OK) {
            jumpToPlayer();
        } else if(requestCode == 3 && resultCode == 1){
            // The restarted check uses the episode path, so the flag handed to onVpnStatus is
            // false.
            getBlockData(false);
        }
    }

    private void jumpToPlayer() {
        // The player always receives the chosen episode's id, rating, genre and language together
        // with the whole series response, and type goes under "is_channel".
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("content_id", mBean.getContentId());
        intent.putExtra("rating", mBean.getRating());
        intent.putExtra("content_type", "Episode");
        intent.putExtra("genre", mBean.getGenre());
        intent.putExtra("bean", resultsBean);
        intent.putExtra("is_trailer", isTrailer);
        intent.putExtra("language", mBean.getLanguage());
        intent.putExtra("is_channel", type);
        if (isTrailer) {
            if (trailerBean != null) {
                // An item with no title gets one built from mBean, for example "Show Season 2
                // Trailer". A title containing "trailer" in any case has "TRAILER" replaced with
                // "Trailer", and " Trailer" is appended if it is still absent, so "Pilot TRAILER"
                // becomes "Pilot Trailer". Other items are reported as extras and keep their own
                // title.
                if (trailerBean.getSeriesTitle() == null || trailerBean.getSeriesTitle().toLowerCase().contains("trailer")) {
                    String title = trailerBean.getSeriesTitle() == null ? mBean.getSeriesTitle() + " Season " + mBean.getSeasonNumber() + " Trailer" : trailerBean.getSeriesTitle().replace("TRAILER", "Trailer");
                    title = title.contains("Trailer") ? title : (title + " Trailer");
                    intent.putExtra("title", title);
                    new GtmData().reportWatchSeriesTrailer(resultsBean.getResults().get(0).getContentId(), "TVSeries", resultsBean.getResults().get(0).getGenre(), title, resultsBean.getResults().get(0).getSeriesTitle(), resultsBean.getResults().get(0).getEpisodeTitleDetail(), GtmData.getSubType(resultsBean.getResults().get(0)), "",
                            resultsBean.getResults().get(0).getSeriesRatings(), GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()), GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()), GtmData.getChannel(resultsBean.getResults().get(0)), getIntent().getStringExtra("from"), "", "", "", "", "");
                } else {
                    new GtmData().reportWatchExtra(resultsBean.getResults().get(0).getContentId(), "TVSeries", trailerBean.getSeriesTitle(), resultsBean.getResults().get(0).getSeriesTitle(), resultsBean.getResults().get(0).getEpisodeTitleDetail(), resultsBean.getResults().get(0).getSeriesRatings(), GtmData.getSubType(resultsBean.getResults().get(0)), resultsBean.getResults().get(0).getGenre(), "", GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()), GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()), GtmData.getChannel(resultsBean.getResults().get(0)), getIntent().getStringExtra("from"), "", "", "", "", "");
                    intent.putExtra("title", trailerBean.getSeriesTitle());
                }
                intent.putExtra("Episode", mBean.getSeriesTitle());
                intent.putExtra("season_number", trailerBean.getSeasonNumber());
                intent.putExtra("url", trailerBean.getUrl());
                // The chosen extra is used only once.
                trailerBean = null;
            } else {
                // Without an extras item the trailer of mBean's season is played from mBean's url.
                String title = mBean.getSeriesTitle() + " Season " + mBean.getSeasonNumber() + " Trailer";
                new GtmData().reportWatchSeriesTrailer(resultsBean.getResults().get(0).getContentId(), "TVSeries", resultsBean.getResults().get(0).getGenre(), title, resultsBean.getResults().get(0).getSeriesTitle(), resultsBean.getResults().get(0).getEpisodeTitleDetail(), GtmData.getSubType(resultsBean.getResults().get(0)), "",
                        resultsBean.getResults().get(0).getSeriesRatings(), GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getDirector()), GtmData.getDirectorOrCast(resultsBean.getResults().get(0).getCast()), GtmData.getChannel(resultsBean.getResults().get(0)), getIntent().getStringExtra("from"), "", "", "", "", "");
                intent.putExtra("title", title);
                intent.putExtra("Episode", mBean.getSeriesTitle());
                intent.putExtra("season_number", mBean.getSeasonNumber());
                intent.putExtra("url", mBean.getUrl());
            }
        } else {
            // The episode path sends the episode title with its series, season and episode
            // numbers, and reports the episode itself to analytics rather than the series' first
            // result.
            intent.putExtra("title", mBean.getEpisodeTitle());
            intent.putExtra("series_title", mBean.getSeriesTitle());
            intent.putExtra("season_number", mBean.getSeasonNumber());
            intent.putExtra("episode_number", mBean.getEpisodeNumber());
            new GtmData().reportWatchSeriesEpisode(mBean.getContentId(), "TVSeries", mBean.getGenre(), "", mBean.getSeriesTitle(), mBean.getEpisodeTitleDetail(),
                    GtmData.getSubType(mBean), "", mBean.getSeriesRatings(),
                    GtmData.getDirectorOrCast(mBean.getDirector()), GtmData.getDirectorOrCast(mBean.getCast()), GtmData.getChannel(mBean), getIntent().getStringExtra("from"), "", "", "", "", "");
        }
        startActivity(intent);
        // Cleared after every launch so the next check starts in episode mode unless a trailer
        // path sets it again.
        isTrailer = false;
    }

    @Override
    public void onEpisodeItemClick(DetailSeriesBean.ResultsBean bean) {
        // Episodes whose media does not exist are ignored. Any other choice becomes mBean and
        // starts the episode playback check.
        if (bean.isMediaExists()) {
            mBean = bean;
            isTrailer = false;
            getBlockData(false);
        }
    }

}
