/*
 * Shows one movie's detail screen for remote-control navigation, and sends a play request through
 * region, login, subscription and parental-PIN checks before it opens PlayerActivity.
 * MovieDetailPresenter answers through the IMovieDetailView callbacks. onResume asks it for system
 * time, the user's list, ratings and watch history. Detail results reach getData, which either
 * refreshes only the rating or hands the bean to responseDetailData. That method fills the header,
 * opens the Details or Extras fragment and requests a poll. Play requests go through getBlockData,
 * and their answer comes back in onVpnStatus, then responAuth and checkPinData. resultsBean,
 * isTrailer and trailerBean are shared by these callbacks, so play, rating and list actions depend
 * on a detail having loaded first.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.ExtrasAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailBean;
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
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.ConfirmDialog;
import com.ixnoria.vivamax.dialog.RemoveContinueWatchDialog;
import com.ixnoria.vivamax.dialog.VoteDialog;
import com.ixnoria.vivamax.fragment.DetailFragment;
import com.ixnoria.vivamax.fragment.ExtrasFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.presenter.MovieDetailPresenter;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.IMovieDetailView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *  电影详情页
 */
public class MovieDetailActivity extends BaseActivity<MovieDetailPresenter> implements IMovieDetailView, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ExtrasAdapter.OnItemClickListener {
    @BindView(R.id.iv_backgroud)
    ImageView mIvBackground;
    @BindView(R.id.img_detail)
    ImageView mIvBanner;
    @BindView(R.id.btn_backgroud)
    Button mBtnGround;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_second)
    TextView mTvTitleSecond;
    @BindView(R.id.ic_vivamax)
    ImageView mIvVivamax;
    @BindView(R.id.ic_prime)
    ImageView mIvPrime;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_coming)
    TextView mTvComing;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.ib_rating)
    ImageButton mIBRating;
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.view_detail)
    View mViewDetail;
    @BindView(R.id.btn_detail)
    Button mBtnDetail;
    @BindView(R.id.btn_extras)
    Button mBtnExtras;
    @BindView(R.id.view_extras)
    View mViewExtras;
    @BindView(R.id.cl_detail)
    ConstraintLayout mClContainer;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.tv_pin_tip)
    TextView mTvPinTip;
    @BindView(R.id.tv_cast)
    TextView mTvCast;
    @BindView(R.id.tv_director)
    TextView mTvDirector;
    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.cl_view)
    ConstraintLayout mClView;
    @BindView(R.id.ib_remove)
    ImageButton mIbRemove;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.cr_bar)
    CustomerRatingBar mRatingBarShow;
    @BindView(R.id.tv_rating_acount)
    TextView mTvRatingAvage;
    @BindView(R.id.ib_add_watch_list)
    ImageButton mIBaddWatchList;
    @BindView(R.id.ib_add_rating)
    ImageButton mIBaddRating;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mRatingBar;
    @BindView(R.id.ll_vote)
    RelativeLayout mRllVote;
    @BindView(R.id.btn_vote)
    Button mBtnVote;
    @BindView(R.id.tv_vote_time)
    TextView mTvVoteTime;

    /**
     * Detail of the movie currently shown. It is null until the first non-empty detail arrives,
     * and it feeds every play, analytics and fragment call.
     */
    private DetailBean.ResultsBean resultsBean;
    private ExtrasFragment mExtrasFragment;
    /**
     * Set to "default" each time a detail loads, then passed unchanged to login and subscription
     * dialogs, to checkSubscription and to the player as "is_channel".
     */
    private String type;
    /**
     * Session value cached by initData, which also runs on each onResume; the movie branches of
     * onVpnStatus and responAuth read this copy rather than SPUtils.
     */
    String sessionToken;
    /**
     * The user's own rating for this content, taken from the first matching entry in the rating
     * list.
     */
    private RatingListBean.ResultsBean ratingBean;
    /**
     * Extra chosen in the Extras list. jumpToPlayer uses it for the URL and title, and it is
     * cleared on the play button and after each trailer launch.
     */
    private DetailSeriesBean.ResultsBean trailerBean;
    /**
     * Tells jumpToPlayer and responAuth whether the pending play is a trailer or extra rather than
     * the movie itself. jumpToPlayer resets it after it starts the player.
     */
    private boolean isTrailer = false;
    /**
     * Built on the first vote click and then reused, so it keeps the Poll it was built with.
     */
    private VoteDialog voteDialog;
    /**
     * Latest poll from getPollSuccess. The vote request and the vote-count increment read it.
     */
    private Poll poll;
    private DetailFragment mDetailFragment;

    @Override
    protected MovieDetailPresenter initPresenter() {
        // The activity serves as both the context and the view callback target of the presenter.
        return new MovieDetailPresenter(this, this);
    }

    /**
     * The presenter's region/VPN check takes no flag, so the one each request is made with is
     * kept here and handed back with the status.
     */
    private boolean mBlockFlag;
    /**
     * Set while the detail is reloaded only to refresh the rating after the user rated.
     */
    private boolean mIsRatingRefresh;

    /**
     * Keeps the flag first, so the status callback in onVpnStatus(String) can tell a trailer
     * request (true) from a movie request (false).
     */
    private void getBlockData(boolean flag) {
        mBlockFlag = flag;
        mPresenter.getBlockData();
    }

    /**
     * Stores the refresh mode before the request, so getData can choose between a full screen
     * rebuild and a rating-only update.
     */
    private void getSystemTime(String contentId, boolean isRatingRefresh) {
        mIsRatingRefresh = isRatingRefresh;
        mPresenter.getSystemTime(contentId);
    }

    /**
     * Reduces the response to its first result, or null when the response, its list or the list's
     * first slot is missing or empty. A rating refresh with a bean clears the flag and updates
     * only the stars and count. Every other case, including null, rebuilds the screen.
     */
    @Override
    public void getData(DetailBean result) {
        DetailBean.ResultsBean bean = result == null || result.getResults() == null || result.getResults().isEmpty() ? null : result.getResults().get(0);
        if (mIsRatingRefresh && bean != null) {
            mIsRatingRefresh = false;
            refreshRating(bean);
        } else {
            responseDetailData(bean);
        }
    }

    @Override
    public void getDataError(String msg) {
        // A failed detail load goes down the same path as an empty result, so the loader hides and
        // the availability dialog shows.
        responseDetailData(null);
    }

    @Override
    public void onVpnStatus(String status) {
        // Passes on the flag that getBlockData stored for this request as the canPlay argument.
        onVpnStatus(status, mBlockFlag);
    }

    @Override
    public void getContinueWatchData(boolean isFirstTime, ContentBean data) {
        // isFirstTime plays no part here; only the content bean is forwarded.
        getContinueWatchData(data);
    }

    // This screen starts no downloads and reads no likes, so the presenter never answers these.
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
    protected int getLayout() {
        return R.layout.activity_detail_movie;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; both calls are needed for
        // onContinueWatchChangeEvent to get continue-watch events only while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Read again on every onResume, so a login made on another screen shows the rating and
        // list buttons when the user comes back.
        sessionToken = (String) SPUtils.get("session_token", "");
        mIBaddRating.setVisibility(TextUtils.isEmpty(sessionToken) ? View.GONE : View.VISIBLE);
        mIBaddWatchList.setVisibility(TextUtils.isEmpty(sessionToken) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mBtnDetail.setOnClickListener(this);
        mBtnExtras.setOnClickListener(this);
        mBtnDetail.setOnFocusChangeListener(this);
        mBtnExtras.setOnFocusChangeListener(this);
        mIBRating.setOnFocusChangeListener(this);
        mIBaddWatchList.setOnClickListener(this);
        mIBaddRating.setOnClickListener(this);
        mIBRating.setOnKeyListener(this);
        mBtnDetail.setOnKeyListener(this);
        mBtnExtras.setOnKeyListener(this);
        mBtnGround.setOnKeyListener(this);
        mIBaddRating.setOnKeyListener(this);
        mIBaddWatchList.setOnKeyListener(this);
        mIbRemove.setOnClickListener(this);
        mIbRemove.setOnFocusChangeListener(this);
        mIbRemove.setOnKeyListener(this);
        // Extras starts out as the selected tab. responseDetailData switches to Details when the
        // title has no extras.
        mBtnExtras.setSelected(true);
        mBtnGround.setOnClickListener(this);
        mBtnVote.setOnClickListener(this);
        mBtnVote.setOnKeyListener(this);
    }

    /**
     * Runs on the main thread, because the answer updates views. It asks for the watch history of
     * the content named in the event, not of the one shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp resp) {
        mPresenter.getWatchHistoryList(resp.getContentId());
    }

    /**
     * Builds the whole screen from one detail bean; null means nothing could be loaded. It reports
     * a first-click analytics event, stores the bean, and then derives every label, visibility and
     * the starting fragment from it. onResume reloads the detail, so this can run many times, and
     * each run replaces the fragment in fl_container.
     */
    public void responseDetailData(DetailBean.ResultsBean bean) {
        if (bean == null) {
            setLoadingVisibility(false);
            showAvailableDialog();
        } else {
            GtmData gtmData = new GtmData();
            gtmData.reportGTMCustomFirstClick(bean.getContentId(), "movie", bean.getGenre(), bean.getTitle(), "", "", bean.getRatings() + "", GtmData.getSubType(bean), GtmData.getDirectorOrCast(bean.getDirector()), GtmData.getDirectorOrCast(bean.getCast()), "", "");
            this.resultsBean = bean;
            String myTime = "";
            String duration = bean.getDuration();
            // Duration text comes from colon-separated parts: "01:45:00" has three parts and gives
            // " • 01h 45min", while "45:00" has two and gives " • 45min". Any other shape, or
            // null, adds nothing.
            if (duration != null && duration.split(":").length == 3) {
                myTime = " • " + duration.split(":")[0] + "h " + duration.split(":")[1] + "min";
            } else if (duration != null && duration.split(":").length == 2) {
                myTime = " • " + duration.split(":")[0] + "min";
            }
            type = "default";
            mTvTime.setText(bean.getRelease() + myTime + " • ");
            mTvTitle.setText(bean.getTitle());
            mTvTitleSecond.setText(bean.getTitle());
            mRatingBarShow.setVisibility(View.VISIBLE);
            // Ratings are halved to fit a five-star bar and capped at 5, so 8 shows 4 stars and 12
            // shows 5.
            mRatingBarShow.setStar(bean.getRatings() / 2 >= 5 ? 5 : bean.getRatings() / 2);
            mTvRatingAvage.setVisibility(View.VISIBLE);
            mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), bean.getRatingsCount() + ""));
            mTvType.setText(bean.getGenre());

            // With no availability date the button offers only the trailer. With a date, a
            // comparison result of 1 against the server time gives "Watch now" plus the optional
            // "New" badge. Any other result, or a missing server time, shows the coming-soon
            // labels.
            if (bean.getAvailableFrom() != null) {
                if (bean.getSystemTime() != null) {
                    if (TimeUtils.compareCurrentTimeForInternet(bean.getSystemTime(), bean.getAvailableFrom()) == 1) {
                        mTvComing.setVisibility(View.GONE);
                        if (bean.isNewX()) {
                            mTvDate.setText("New");
                            mTvDate.setVisibility(View.VISIBLE);
                        } else {
                            mTvDate.setVisibility(View.INVISIBLE);
                        }
                        mBtnGround.setText(getResources().getString(R.string.watch_now));
                    } else {
                        showComing();
                        // Coming-soon titles drop the trailing " • " that was added above.
                        mTvTime.setText(bean.getRelease() + myTime);
                    }
                } else {
                    showComing();
                    mTvTime.setText(bean.getRelease() + myTime);
                }
            } else {
                mBtnGround.setText(getResources().getString(R.string.watch_trailer));
            }
            // Cast names are joined with commas in list order, e.g. names A and B give "A,B"; cast
            // lines are hidden only when the cast list is null.
            if (bean.getCastImages() != null) {
                String cast = "";
                for (int i = 0; i < bean.getCastImages().size(); i++) {
                    if (TextUtils.isEmpty(cast)) {
                        cast = bean.getCastImages().get(i).getName();
                    } else {
                        cast = cast + "," + bean.getCastImages().get(i).getName();
                    }
                }
                mTvCast.setText(CustomTextStyle(getResources().getString(R.string.casts), " " + cast));
                mTvCast.setVisibility(View.VISIBLE);
            } else {
                mTvCast.setVisibility(View.GONE);
            }
            String director = "";
            if (bean.getDirector() != null) {
                for (int i = 0; i < bean.getDirector().size(); i++) {
                    if (TextUtils.isEmpty(director)) {
                        director = bean.getDirector().get(i);
                    } else {
                        director = director + "," + bean.getDirector().get(i);
                    }
                }
                mTvDirector.setText(CustomTextStyle(getResources().getString(R.string.directors), director));
                mTvDirector.setVisibility(View.VISIBLE);
            } else {
                mTvDirector.setVisibility(View.GONE);
            }

            mTvDescription.setText(bean.getDescription());
            mTvPinTip.setVisibility(bean.isRestricted() ? View.VISIBLE : View.GONE);

            GlideUtils.loadImage(mIvBanner, R.mipmap.glide_default_bg_portrait, bean.getImagePortrait480(), new CenterCrop());
            GlideUtils.loadImage(mIvBackground, R.color.colorBlack27, bean.getImageLandscape(), new CenterCrop());
            // A title with no preview, no mv and no bts data loses the Extras tab. Details then
            // takes its place with zero margins and the selected state, so the choice below opens
            // Details.
            if (!bean.isPreviewExists()&&bean.getMv()==null&&bean.getBts()==null){
                mBtnExtras.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams)mBtnDetail.getLayoutParams()).setMargins(0,0,0,0);
                mBtnExtras.setSelected(false);
                mBtnDetail.setSelected(true);
                mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
            }

            // The first fragment follows the tab that is selected, so a title without extras
            // opens on Details.
            if(mBtnExtras.isSelected()){
                changeToExtrasFragment();
            }else {
                changeToDetailFragment();
            }
            mClContainer.setVisibility(View.VISIBLE);
            mClView.setVisibility(View.VISIBLE);
            // Focus starts on the main play button whenever the detail is rebuilt.
            mBtnGround.requestFocus();
            checkAvailable(bean);
            // Only the first poll tag is looked up. With no tags the vote row stays hidden and
            // getPollSuccess is never triggered.
            if (bean != null && bean.getPollTags() != null && !bean.getPollTags().isEmpty()) {
                mPresenter.getPoll(bean.getPollTags().get(0));
            } else {
                mRllVote.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses resultsBean's availability date, so it must run after responseDetailData has stored the
     * bean. It also hides the rating controls and sets the button to trailer mode, and that label
     * later decides what the play button does.
     */
    private void showComing() {
        mTvComing.setVisibility(View.VISIBLE);
        mTvDate.setVisibility(View.VISIBLE);
        mTvComing.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate9(resultsBean.getAvailableFrom())).toUpperCase());
        mTvDate.setText(TimeUtils.parseDate3(resultsBean.getAvailableFrom()));
        mIBaddRating.setVisibility(View.GONE);
        mRatingBarShow.setVisibility(View.GONE);
        mTvRatingAvage.setVisibility(View.GONE);
        mBtnGround.setText(getResources().getString(R.string.watch_trailer));
    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> bean) {
        // Checks whether this screen's contentId is in the fetched list as a Movie, and uses the
        // button's selected state to show in-list versus not-in-list.
        boolean inMyList = new WatchListModel().isAddToMyList(bean, "Movie", getIntent().getStringExtra("contentId"));
        mIBaddWatchList.setVisibility(View.VISIBLE);
        if (inMyList) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    @Override
    public void onHandleMyListSuccess(MyListResp myListResp) {
        // Only a status of "active" counts as in the list; any other status, including null, shows
        // the not-added state.
        if ("active".equals(myListResp.getStatus())) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    @Override
    public void getRatingListSuccess(RatingListBean bean) {
        // Scans the user's ratings for this screen's contentId and stops at the first match. Its
        // rating is halved and capped at 5 like the public rating, and the add-rating icon turns
        // into a full star. With no match, nothing changes.
        for (int i = 0; i < bean.getResults().size(); i++) {
            if (bean.getResults().get(i).getContentId().equals(getIntent().getStringExtra("contentId"))) {
                ratingBean = bean.getResults().get(i);
                mRatingBar.setStar(ratingBean.getRating() / 2 >= 5 ? 5 : ratingBean.getRating() / 2);
                mIBaddRating.setImageResource(R.mipmap.ic_full_star);
                break;
            }
        }
    }

    /**
     * Updates only the public stars and count, leaving fragments, focus and labels untouched, for
     * the reload that follows a posted rating.
     */
    public void refreshRating(DetailBean.ResultsBean bean) {
        mRatingBarShow.setVisibility(View.VISIBLE);
        mRatingBarShow.setStar(bean.getRatings() / 2 >= 5 ? 5 : bean.getRatings() / 2);
        mTvRatingAvage.setVisibility(View.VISIBLE);
        mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), bean.getRatingsCount() + ""));
    }

    /**
     * Closes the rating editor, moves focus back to the add-rating button, and reloads the detail
     * in rating-refresh mode so the average reflects the new vote. The analytics call reports the
     * rating value returned by the server.
     */
    @Override
    public void postRatingSuccess(RatingBean ratingBean) {
        mRatingBar.setVisibility(View.GONE);
        mIBRating.setVisibility(View.GONE);
        mIBaddRating.setImageResource(R.mipmap.ic_full_star);
        mIBaddRating.requestFocus();
        getSystemTime(getIntent().getStringExtra("contentId"), true);
        GtmData gtmData = new GtmData();
        gtmData.reportRateContent(resultsBean.getContentId(), GtmData.type_movie, GtmData.getSubType(resultsBean), resultsBean.getGenre(), resultsBean.getTitle(), "", "", ratingBean.getRating() + "");
    }

    /**
     * Only available titles get progress: there must be an availability date, a server time, and a
     * comparison result other than -1. With no history entry the bar is full, remove is hidden and
     * the label reads "Watch now". With history, e.g. 100 minutes of duration and 25 watched, the
     * bar shows 25 and the label is formatted with 75.
     */
    public void getContinueWatchData(ContentBean bean) {
        if (resultsBean.getAvailableFrom() != null) {
            if (resultsBean.getSystemTime() != null) {
                if (TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), resultsBean.getAvailableFrom()) != -1) {
                    if (bean == null) {
                        mIBwatch.setMax(100);
                        mIBwatch.setSecondaryProgress(100);
                        mIBwatch.setProgress(100);
                        mIbRemove.setVisibility(View.GONE);
                        mBtnGround.setText(getResources().getString(R.string.watch_now));
                    } else {
                        mIbRemove.setVisibility(View.VISIBLE);
                        String duration = bean.getDuration();
                        double percentage = bean.getResumeTime();

                        int time = TimeUtils.convertTimeToMinute(duration);
                        int minute = TimeUtils.convertSecondToMinute(percentage);
                        mIBwatch.setMax(100);
                        mIBwatch.setSecondaryProgress(100);
                        mIBwatch.setProgress(minute * 100 / time);
                        mBtnGround.setText(String.format(getResources().getString(R.string.watch_left), (time - minute) + ""));
                    }
                }
            }
        }
    }

    /**
     * Decides what a play request leads to once the region/VPN status is known. Dialogs for
     * availability, "not_ph" and "open_vpn" come first. A trailer request (canPlay) needs a fresh
     * login check, then goes to the player if free or to a subscription check tagged "trailer". A
     * movie request while logged out shows the login dialog, whose second argument is true only
     * for free titles. A logged-in movie request goes to checkAuth if free, otherwise to a
     * subscription check.
     */
    public void onVpnStatus(String vpnStatus, boolean canPlay) {
        setLoadingVisibility(false);
        if (getAvailable(resultsBean)) {
            showAvailableDialog();
        } else if (vpnStatus.equals("not_ph")) {
            showLocaleBlockDialog();
        } else if (vpnStatus.equals("open_vpn")) {
            showVpnBlockDialog();
        } else if (canPlay) {
            String token = (String) SPUtils.get("session_token", "");
            if (TextUtils.isEmpty(token)) {
                showLoginDialog(type, false);
            } else {
                if (resultsBean.isFree()) {
                    jumpToPlayer();
                } else {
                    mPresenter.checkSubscription(resultsBean.getContentId(), "trailer", "watch", type);
                }
            }
        } else if (TextUtils.isEmpty(sessionToken)) {
            if (resultsBean.isFree()) {
                showLoginDialog(type, true );
            } else {
                showLoginDialog(type, false);
            }
        } else {
            if (resultsBean.isFree()) {
                mPresenter.checkAuth(resultsBean.getContentId(), "Movie");
            } else {
                mPresenter.checkSubscription(resultsBean.getContentId(), "Movie", "watch", type);
            }
        }
    }

    @Override
    public void responGeolock(String message) {
        // Messages are matched by substring and case-sensitively: "limit" gives the stream-limit
        // dialog, "Subscription" gives the login dialog, and anything else, null included, is
        // shown as is.
        if (message != null && message.contains("limit")) {
            showStreamLimitedDialog();
        } else if (message != null && message.contains("Subscription")) {
            showLoginDialog(type, false);
        } else {
            showNormalDialog(message);
        }
    }

    @Override
    public void responAuth(String message, boolean success) {
        // On success a trailer goes straight to the player. The movie path runs again only with a
        // loaded bean and a cached session, and then goes either to the availability check or to
        // the PIN check before playing.
        if (success) {
            if (isTrailer) {
                jumpToPlayer();
            } else {
                if (resultsBean != null && !TextUtils.isEmpty(sessionToken)) {
                    if (getAvailable(resultsBean)) {
                        checkAvailable(resultsBean);
                    } else {
                        checkPinData();
                    }
                }
            }
        } else {
            // Failure reasons: null means not subscribed, and "PENDING" and "notSmartNetwork" are
            // matched ignoring case. Any other message is treated as a payment failure.
            if (message == null) {
                showNotSubscriptionDialog(type);
            } else {
                if (message.equalsIgnoreCase("PENDING")) {
                    showCompleteSubDialog();
                } else if (message.equalsIgnoreCase("notSmartNetwork")) {
                    showErrorDialog(getResources().getString(R.string.no_smart_network_title), getResources().getString(R.string.no_smart_network_description), getResources().getString(R.string.go_back));
                } else {
                    showPaymentFailureDialog();
                }
            }

        }
    }

    @Override
    public void getPollSuccess(Poll poll) {
        this.poll = poll;
        // The vote row shows only for a poll whose status is "LIVE" in any letter case. The
        // end-time line changes only when the poll has a config with an end time, so otherwise it
        // keeps its layout text.
        if (poll != null && "LIVE".equalsIgnoreCase(poll.getStatus())) {
            mRllVote.setVisibility(View.VISIBLE);
            if (poll.getConfig() != null && poll.getConfig().getEndTime() != null) {
                mTvVoteTime.setText(String.format(getResources().getString(R.string.cast_your_vote_tablet), TimeUtils.parseDate12(poll.getConfig().getEndTime())));
            }
        } else {
            mRllVote.setVisibility(View.GONE);
        }
    }

    public void showRmoveContinueDialog() {
        RemoveContinueWatchDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    // The removal targets resultsBean, so a detail must have loaded before the
                    // dialog's button runs.
                    mPresenter.removeContinueWatch(resultsBean.getContentId());
                }
            }
        }).show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_backgroud:
                // Clears any extra chosen earlier, so this button never plays an extra.
                trailerBean = null;
                // The button's current label is the state: the watch-trailer text means a trailer
                // request, which needs a login, and any other label means a movie request.
                if (getResources().getString(R.string.watch_trailer).equals(mBtnGround.getText().toString())) {
                    String token = (String) SPUtils.get("session_token", "");
                    if (TextUtils.isEmpty(token)) {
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
                // Switching tabs happens only when the tapped tab is not already selected. Each
                // switch recolors both buttons, moves the underline and builds a new fragment.
                if (mBtnExtras.isSelected()) {
                    mBtnDetail.setSelected(true);
                    mBtnExtras.setSelected(false);
                    mBtnExtras.setTextColor(getResources().getColor(R.color.colorGray22));
                    mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
                    changeView();
                    changeToDetailFragment();
                }
                break;
            case R.id.btn_extras:
                if (mBtnDetail.isSelected()) {
                    mBtnExtras.setSelected(true);
                    mBtnExtras.setTextColor(getResources().getColor(R.color.colorWhite));
                    mBtnDetail.setTextColor(getResources().getColor(R.color.colorGray22));
                    mBtnDetail.setSelected(false);
                    changeView();
                    changeToExtrasFragment();
                }
                break;
            case R.id.btn_vote:
                String token = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(token)) {
                    showLoginDialogVote(type, false);
                } else {
                    // Checks the login on each click, but the dialog is created only once. Its
                    // submit handler hands the chosen choices to a confirm dialog, and an empty
                    // selection just closes it. Confirming sends the first choice for the current
                    // poll and puts the dialog into loading and voting mode until
                    // submitVoteSuccess or submitVoteError answers.
                    if (voteDialog == null) {
                        voteDialog = VoteDialog.build(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Poll.Choices> choices = voteDialog.getChoices();
                                if (choices == null || choices.isEmpty()) {
                                    voteDialog.dismiss();
                                    return;
                                }
                                ConfirmDialog.build(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PostPollRequest request = new PostPollRequest();
                                        request.setPollId(poll.getPollId());
                                        request.setSessionToken(sessionToken);
                                        request.setChoiceValue(choices.get(0).getValue());
                                        voteDialog.setLoadingVisibility(true);
                                        voteDialog.setIsVoting(true);
                                        mPresenter.submitVote(request);
                                    }
                                }).show(getSupportFragmentManager(), null);
                            }
                        }, poll);
                    }
                    voteDialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.ib_add_rating:
                // Opens the inline rating bar and focuses its handle; onFocusChange then raises an
                // empty bar to one star.
                mRatingBar.setVisibility(View.VISIBLE);
                mIBRating.setVisibility(View.VISIBLE);
                mIBRating.requestFocus();
                break;
            case R.id.ib_add_watch_list:
                // Ignored until a detail has loaded, because the content id and analytics values
                // come from resultsBean.
                if(resultsBean==null){
                    return;
                }
                // The selected state means the title is already in the list, so the tap removes
                // it; otherwise the tap adds it. In both cases the presenter's answer updates the
                // button through onHandleMyListSuccess.
                boolean isAdd = mIBaddWatchList.isSelected();
                String id = resultsBean.getContentId();
                if (isAdd) {
                    GtmData gtmData = new GtmData();
                    gtmData.reportRemoveContentWatchList(resultsBean.getContentId(), "movie", GtmData.getSubType(resultsBean), resultsBean.getGenre(), resultsBean.getTitle(), "", "", resultsBean.getRatings() + "");
                    mPresenter.deleteMyList(id);
                } else {
                    GtmData gtmData = new GtmData();
                    gtmData.reportGtmAddWatchList(resultsBean.getContentId(), "movie", resultsBean.getGenre(), resultsBean.getTitle(), "", "", resultsBean.getRatings() + "", GtmData.getSubType(resultsBean));
                    mPresenter.addMyList(id);
                }
                break;
            case R.id.ib_remove:
                showRmoveContinueDialog();
                break;
        }
    }

    @Override
    public void submitVoteSuccess(SubmitVoteResponse response) {
        // Adds one to the poll's own user vote count, so the shared Poll object carries the new
        // count.
        int voteNum = poll.getUserVoteCount();
        poll.setUserVoteCount(voteNum + 1);
        voteDialog.setLoadingVisibility(false);
        voteDialog.showSubmittedAndClos();

    }

    @Override
    public void submitVoteError(String error) {
        voteDialog.setLoadingVisibility(false);
        // Clears voting mode so the user can try again, and shows the server's message as a toast.
        voteDialog.setIsVoting(false);
        ToastUtils.showShort(error);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_vote:
            case R.id.btn_detail:
            case R.id.btn_extras:
                // Focus on a tab or on the vote button collapses the header and shows the compact
                // title, which leaves room for the fragment. showView undoes this when focus moves
                // back up.
                if (hasFocus) {
                    mTvTitleSecond.setVisibility((View.VISIBLE));
                    mClContainer.setVisibility(View.GONE);
                }
                changeView();
                break;
            case R.id.ib_rating:
                if (hasFocus) {
                    // A rating bar that gains focus at zero is raised to one star, so left/right
                    // start from a valid value.
                    if (mRatingBar.getStar() == 0) {
                        mRatingBar.setStar(1);
                    }
                }
                break;
        }
    }

    /**
     * Shows the underline only under the selected tab. showView hides both again when focus
     * returns to the header.
     */
    private void changeView() {
        mViewExtras.setVisibility(mBtnExtras.isSelected() ? View.VISIBLE : View.GONE);
        mViewDetail.setVisibility(mBtnDetail.isSelected() ? View.VISIBLE : View.GONE);
    }
    /**
     * Each call creates a fresh fragment from the current resultsBean and replaces whatever is in
     * fl_container. commitAllowingStateLoss lets the switch go through even after the activity
     * state has been saved.
     */
    private void changeToDetailFragment(){
        mDetailFragment =  DetailFragment.newInstance(resultsBean);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container,mDetailFragment);
        transaction.commitAllowingStateLoss();
    }
    /**
     * The activity is passed as the item-click listener, so picking an extra comes back to
     * onItemClick.
     */
    private void changeToExtrasFragment(){
        mExtrasFragment = ExtrasFragment.newInstance(this,resultsBean,this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container,mExtrasFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends focus down to whichever tab is selected; when neither is selected focus stays where it
     * is.
     */
    private void changeFocus() {
        if (mBtnExtras.isSelected()) {
            mBtnExtras.requestFocus();
        } else if (mBtnDetail.isSelected()) {
            mBtnDetail.requestFocus();
        }
    }

    /**
     * Handles D-pad movement between the header controls, the vote row and the tabs. Returning
     * true consumes the key, and false lets the default focus search run. The case groups have no
     * break, so a key event that matches no inner condition drops into the next group's checks and
     * may end at the final return false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.ib_rating:
                // Left and right keep the star value between 1 and 5. Enter or center posts it
                // doubled onto the 10-point scale, e.g. 4 stars posts 8. Up and down are consumed
                // so focus cannot leave the bar while rating.
                int rating = (int) mRatingBar.getStar();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//右
                        rating++;
                        if (rating >= 5 && rating != 0) {
                            mRatingBar.setStar(5);
                        } else {
                            mRatingBar.setStar(rating);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左
                        rating--;
                        if (rating >= 1) {
                            mRatingBar.setStar(rating);
                        } else {
                            mRatingBar.setStar(1);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        mPresenter.postRating(getIntent().getStringExtra("contentId"), "Movie", mRatingBar.getStar() * 2);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
            case R.id.ib_add_rating:
            case R.id.ib_add_watch_list:
            case R.id.btn_backgroud:
            case R.id.ib_remove:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down from a header control goes to the vote button when the vote row is
                    // shown, and otherwise to the selected tab.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mRllVote.getVisibility() == View.VISIBLE) {
                            mBtnVote.requestFocus();
                        } else {
                            changeFocus();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            case R.id.btn_vote:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        changeFocus();
                        return true;
                    } else {
                        return false;
                    }
                }
            case R.id.btn_detail:
            case R.id.btn_extras:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up from a tab brings the header back through showView; other keys are left
                    // to default handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    } else {
                        return false;
                    }
                }
        }
        return false;
    }

    /**
     * Returns focus to the header (the vote button if shown, else the play button) and undoes the
     * collapsed layout that onFocusChange applied to the tabs.
     */
    private void showView() {
        if (mRllVote.getVisibility() == View.VISIBLE) {
            mBtnVote.requestFocus();
        }else {
            mBtnGround.requestFocus();
        }
        mClContainer.setVisibility(View.VISIBLE);
        mTvTitleSecond.setVisibility(View.GONE);
        mViewExtras.setVisibility(View.GONE);
        mViewDetail.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Profile, session and detail are fetched again on every return to the screen, so a login,
        // a purchase or a PIN change made elsewhere shows here. Watch history is requested only
        // once a detail has loaded.
        mPresenter.setProfileBean();
        initData();
        getSystemTime(getIntent().getStringExtra("contentId"), false);
        mPresenter.getMyList();
        mPresenter.getRatingList();
        if (getIntent() != null && resultsBean != null) {
            mPresenter.getWatchHistoryList(resultsBean.getContentId());
        }
        checkAvailable(resultsBean);
    }

    /**
     * Restricted titles need the stored PIN to match the profile's parental-control PIN. With no
     * profile PIN, a profile without a main account id gets the not-set dialog and one with it
     * gets the PIN screen. With a profile PIN, an empty or different stored PIN opens the PIN
     * screen. Unrestricted titles, and a missing profile, go straight to the player.
     */
    private void checkPinData() {
        if (resultsBean.isRestricted()) {
            String pin = (String) SPUtils.get("pin", "");
            ProfileBean profileBean = mPresenter.getProfileBean();
            if (profileBean != null) {
                if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                    if (profileBean.getMainAccountId() == null) {
                        showNotSetPinDialog();
                    } else {
                        jumpToActivityForResult(PinActivity.class);
                    }
                } else if (TextUtils.isEmpty(pin)) {
                    jumpToActivityForResult(PinActivity.class);
                } else if (pin.equals(profileBean.getParentalControlPin())) {
                    jumpToPlayer();
                } else {
                    jumpToActivityForResult(PinActivity.class);
                }
            } else {
                jumpToPlayer();
            }
        } else {
            jumpToPlayer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one handled here: RESULT_OK starts playback, and result code 1
        // restarts the movie play flow from the region check.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            jumpToPlayer();
        } else if (requestCode == 3 && resultCode == 1) {
            getBlockData(false);
        }
    }

    /**
     * Puts the content fields into the intent, then branches on isTrailer. A chosen extra supplies
     * the URL, and its title is normalized only when it is null or contains "trailer" in any
     * letter case. For example "X TRAILER" becomes "X Trailer", and a null title becomes the movie
     * title plus " Trailer". Other extras keep their title and are reported as extras. With no
     * extra, the movie title plus " Trailer" is used. A movie play reports isplus and isbundle
     * from non-empty product id and bundle lists.
     */
    private void jumpToPlayer() {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("content_id", resultsBean.getContentId());
        intent.putExtra("genre", resultsBean.getGenre());
        intent.putExtra("content_type", "Movie");
        intent.putExtra("rating", resultsBean.getRating());
        intent.putExtra("language", resultsBean.getLanguage());
        intent.putExtra("is_trailer", isTrailer);
        if (isTrailer) {
            if (trailerBean != null) {
                intent.putExtra("url", trailerBean.getUrl());
                if (trailerBean.getSeriesTitle() == null || trailerBean.getSeriesTitle().toLowerCase().contains("trailer")) {
                    String title = trailerBean.getSeriesTitle();
                    if (title != null) {
                        title = title.replace("TRAILER", "Trailer");
                        if (!title.contains("Trailer")) {
                            title = title + " Trailer";
                        }
                    } else {
                        title = resultsBean.getTitle() + " Trailer";
                    }
                    intent.putExtra("title", title);
                    GtmData gtmData = new GtmData();
                    gtmData.reportWatchMovieTrailer(resultsBean.getContentId(), "movie",
                            resultsBean.getGenre(), title,
                            "", "", resultsBean.getRatings(), GtmData.getSubType(resultsBean), "", GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()), GtmData.getChannel(resultsBean), getIntent().getStringExtra("from"), "", "", "", "", "");
                } else {
                    GtmData gtmData = new GtmData();
                    gtmData.reportWatchExtra(resultsBean.getContentId(), "movie", trailerBean.getSeriesTitle(), "", "", resultsBean.getRatings(), GtmData.getSubType(resultsBean), resultsBean.getGenre(), "", GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()), GtmData.getChannel(resultsBean), getIntent().getStringExtra("from"), "", "", "", "", "");
                    intent.putExtra("title", trailerBean.getSeriesTitle());
                }
                // Cleared once used, so a later trailer request without a new pick falls back to
                // the default trailer title.
                trailerBean = null;
            } else {
                intent.putExtra("title", resultsBean.getTitle() + " Trailer");
                GtmData gtmData = new GtmData();
                gtmData.reportWatchMovieTrailer(resultsBean.getContentId(), "movie", resultsBean.getGenre(), resultsBean.getTitle() + " Trailer", "", "", resultsBean.getRatings(), GtmData.getSubType(resultsBean), "", GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()), GtmData.getChannel(resultsBean), getIntent().getStringExtra("from"), "", "", "", "", "");
            }
        } else {
            if (resultsBean.getTicketProductId() != null && resultsBean.getTicketProductId().size() != 0) {
                intent.putExtra("isplus", true);
            } else {
                intent.putExtra("isplus", false);
            }
            if (resultsBean.getBundles() != null && resultsBean.getBundles().size() != 0) {
                intent.putExtra("isbundle", true);
            } else {
                intent.putExtra("isbundle", false);
            }
            intent.putExtra("title", resultsBean.getTitle());
            GtmData gtmData = new GtmData();
            gtmData.reportWatchMovie(resultsBean.getContentId(), "movie", resultsBean.getGenre(), resultsBean.getTitle(), "", "", GtmData.getSubType(resultsBean), resultsBean.getRatings(), GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()), GtmData.getChannel(resultsBean), getIntent().getStringExtra("from"), "", "", "", "", "");
        }
        intent.putExtra("is_channel", type);
        startActivity(intent);
        // Reset after launch, so the next play request begins as a movie request unless a trailer
        // path sets it again.
        isTrailer = false;
    }

    @Override
    public void onItemClick(DetailSeriesBean.ResultsBean bean) {
        // Picking an extra starts the trailer flow with that item, which jumpToPlayer later reads
        // for the URL and title.
        trailerBean = bean;
        isTrailer = true;
        getBlockData(isTrailer);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
