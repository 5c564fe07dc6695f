/*
 * Shows the detail page of a live event on a D-pad driven screen and routes the user from it to
 * trailers, extras or the live stream. The detail arrives from MovieDetailPresenter through the
 * IMovieDetailView callbacks. responseDetailData fills the header, and checkPurchase then reads
 * the purchase history to decide whether the Extras tab exists and which of the two lazily created
 * fragments fills fl_container. Every play request first passes the presenter's region/VPN check.
 * After it, a trailer opens the player at once, while the live event goes through the auth check,
 * the parental PIN check and then jumpToPlayer. Two fields carry per-request context across the
 * asynchronous round trips, and key and focus listeners move focus between the header buttons, the
 * tab buttons and the rating picker.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.ProceedPlusDialog;
import com.ixnoria.vivamax.fragment.DetailFragment;
import com.ixnoria.vivamax.fragment.ExtrasFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.presenter.MovieDetailPresenter;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IMovieDetailView;
import com.ixnoria.vivamax.widget.CustomerRatingBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own presenter view, as the click, focus and key listener for its buttons, and as the
 * item listener handed to ExtrasFragment.
 */
public class LivePlusDetailActivity extends BaseActivity<MovieDetailPresenter> implements IMovieDetailView, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ExtrasAdapter.OnItemClickListener {


    /**
     * ButterKnife fills these fields by view id from the layout returned by getLayout.
     */
    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.btn_detail)
    Button mBtnDetail;
    @BindView(R.id.btn_extras)
    Button mBtnExtras;
    @BindView(R.id.cl_detail)
    ConstraintLayout mClContainer;
    @BindView(R.id.cl_view)
    ConstraintLayout mClView;
    @BindView(R.id.view_detail)
    View mViewDetail;
    @BindView(R.id.view_extras)
    View mViewExtras;
    @BindView(R.id.iv_backgroud)
    ImageView mIvBackground;
    @BindView(R.id.img_detail)
    ImageView mIvBanner;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_coming)
    TextView mTvComing;
    @BindView(R.id.tv_live_now)
    TextView mTvLiveNow;
    @BindView(R.id.btn_backgroud)
    Button mBtnGround;
    @BindView(R.id.tv_pin_tip)
    TextView mTvPinTip;
    @BindView(R.id.tv_description)
    TextView mTvDescription;
    @BindView(R.id.tv_title_second)
    TextView mTvTitleSecond;

    @BindView(R.id.tv_purchase_to)
    TextView mTvPurchaseTo;
    @BindView(R.id.ib_add_watch_list)
    ImageButton mIBaddWatchList;
    @BindView(R.id.ib_add_rating)
    ImageButton mIBaddRating;
    @BindView(R.id.ib_rating)
    ImageButton mIBRating;
    @BindView(R.id.rating_bar)
    CustomerRatingBar mRatingBar;
    @BindView(R.id.cr_bar)
    CustomerRatingBar mRatingBarShow;
    @BindView(R.id.iv_4k)
    ImageView mIv4k;
    /**
     * Despite its id this is a ProgressBar drawn behind the main button; getContinueWatchData
     * fills it to 100 once the live start time has been reached.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;
    @BindView(R.id.tv_rating_acount)
    TextView mTvRatingAvage;
    @BindView(R.id.btn_trailer)
    Button mBtnTrailer;

    /**
     * Both fragments are created on first use, then only shown or hidden; mCurrentFragment is
     * whichever one was made visible last.
     */
    private DetailFragment mDetailFragment;
    private ExtrasFragment mExtrasFragment;
    private Fragment mCurrentFragment;
    /**
     * Only read when ExtrasFragment is first created, so later changes do not reach an existing
     * fragment.
     */
    private boolean isAvailable;

    /**
     * Null until the first detail response, while most handlers below dereference it, so they
     * depend on getData having run first.
     */
    private DetailBean.ResultsBean resultsBean;

    private RatingListBean.ResultsBean ratingBean;
    /**
     * Set to "default" whenever a detail loads, and passed to the login and subscription dialogs.
     */
    private String type;

    /**
     * The item to play when a block check made with flag true returns; set by the trailer buttons
     * or by an extras item click.
     */
    private DetailSeriesBean.ResultsBean trailerBean;

    @Override
    protected MovieDetailPresenter initPresenter() {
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
     * Stores the flag before the request, so the status callback can tell a trailer request (true)
     * from a live request (false); if two requests overlap, the later flag wins.
     */
    private void getBlockData(boolean flag) {
        mBlockFlag = flag;
        mPresenter.getBlockData();
    }

    /**
     * The detail is reloaded through the system-time request, and its answer arrives in getData,
     * where the stored flag decides how it is used.
     */
    private void getSystemTime(String contentId, boolean isRatingRefresh) {
        mIsRatingRefresh = isRatingRefresh;
        mPresenter.getSystemTime(contentId);
    }

    /**
     * Uses only the first result; a null response or an empty list becomes null. During a rating
     * refresh a loaded bean goes to refreshRating and the page is not rebuilt, but a null bean
     * still reaches responseDetailData and shows the availability dialog, leaving the flag set.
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
        // A failed load is treated like an empty result, so the availability dialog appears.
        responseDetailData(null);
    }

    @Override
    public void onVpnStatus(String status) {
        // Pairs the status with the flag that getBlockData stored when it made the request.
        onVpnStatus(status, mBlockFlag);
    }

    @Override
    public void getContinueWatchData(boolean isFirstTime, ContentBean data) {
        // The first-time flag is ignored; both cases go through the same handler.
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
    protected void initView() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_plus_detail_live;
    }

    @Override
    protected void initData() {
        // An empty session token means no login, so the watch-list button starts hidden;
        // onGetWatchListSuccess shows it again if a list arrives.
        String sessionToken = (String) SPUtils.get("session_token", "");
        mIBaddWatchList.setVisibility(TextUtils.isEmpty(sessionToken) ? View.GONE : View.VISIBLE);
        // Paired with the unregister in onDestroy; onContinueWatchChangeEvent is the subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        mBtnDetail.setOnClickListener(this);
        mBtnExtras.setOnClickListener(this);
        mBtnGround.setOnClickListener(this);
        mBtnTrailer.setOnClickListener(this);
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
        mBtnTrailer.setOnKeyListener(this);
        // Extras starts as the selected tab; checkPurchase may move the selection to Detail once
        // the detail is known.
        mBtnExtras.setSelected(true);
    }


    /**
     * A null response only hides the loader and shows the availability dialog. Otherwise the bean
     * is stored first, because checkPurchase and the fragment factories read resultsBean.
     */
    public void responseDetailData(DetailBean.ResultsBean response) {
        if (response == null) {
            setLoadingVisibility(false);
            showAvailableDialog();
        } else {
            resultsBean = response;
            type = "default";
            mTvTitle.setText(response.getTitle());
            mTvTitleSecond.setText(response.getTitle());
            mTvTime.setText(response.getRelease() + " | " + response.getLanguage());
            // The 4K badge is only ever turned on here, so a reload never hides it again.
            if (response.isMedia4kExists()) {
                mIv4k.setVisibility(View.VISIBLE);
            }
            mBtnTrailer.setVisibility(response.isPreviewExists() ? View.VISIBLE : View.GONE);
            mTvPinTip.setVisibility(response.isRestricted() ? View.VISIBLE : View.GONE);
            mTvType.setText(response.getGenre());
            // An empty live period hides the "coming" label; the period is computed again for its
            // text.
            mTvComing.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getLivePeriod(response)) ? View.GONE : View.VISIBLE);
            mTvComing.setText(TicketDetailUtils.getLivePeriod(response));
            mTvDescription.setText(response.getDescription());
            GlideUtils.loadImage(mIvBanner, R.mipmap.glide_default_bg_portrait, response.getImagePortrait480(), new BitmapTransformation[]{new CenterCrop()});
            GlideUtils.loadImage(mIvBackground, R.color.colorBlack27, response.getImageHero(), new BitmapTransformation[]{new CenterCrop()});
            // When compareCurrentTime returns 1 for the live start time, the LIVE NOW label
            // blinks: alpha runs 1 to 0 over 500 ms and back, so one full blink takes one second
            // and repeats until onDestroy clears it.
            if (TimeUtils.compareCurrentTime(response.getLiveStartTime()) == 1) {
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500); //You can manage the time of the blink with this parameter
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);  //Reverses the animation at the end so the button will fade back in
                mTvLiveNow.setAnimation(animation);
                mTvLiveNow.setVisibility(View.VISIBLE);
            }
            checkAvailableForLive(response);
            // Must run after resultsBean is assigned, since it decides the tabs and creates the
            // first fragment.
            checkPurchase();
        }

    }

    /**
     * Decides isAvailable and whether the Extras tab shows, from this content's history entry. An
     * unexpired entry (non-zero expiry with compareCurrentTime -1) whose product title contains
     * the extras string makes Extras available. An unexpired entry with any other title hides it
     * and selects Detail. Any other entry counts only when its start time is 0, and then the title
     * decides in the same way. Example: premium "true", expiry 0, start 0, title without the
     * extras string gives isAvailable false and the Detail fragment.
     */
    private void checkPurchase() {
        if (resultsBean.getHistoryList() != null && resultsBean.getHistoryList().size() != 0) {
            PurchaseHistorybean.ResultsBean historyBean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId());
            if (historyBean != null) {//check tabs
                if (historyBean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) == -1) {
                    if (historyBean.getProductInfo() != null && historyBean.getProductInfo().getTitle() != null && historyBean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {//purchased extras
                        if (historyBean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) == -1) {
                            isAvailable = true;
                            mBtnExtras.setVisibility(View.VISIBLE);
                        }
                    } else if (historyBean.getProductInfo() != null && historyBean.getProductInfo().getTitle() != null && !historyBean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {//not purchased extras
                        if (historyBean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) != -1) {
                            mBtnExtras.setVisibility(View.VISIBLE);
                        } else {
                            isAvailable = false;
                            mBtnExtras.setVisibility(View.GONE);
                            mBtnExtras.setSelected(false);
                            // The margins are cleared so the Detail button takes the space the
                            // hidden Extras button leaves.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBtnDetail.getLayoutParams();
                            params.setMargins(0, 0, 0, 0);
                            mBtnDetail.setSelected(true);
                            mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }
                } else {
                    if (historyBean != null && historyBean.getStartTimeMillis() == 0) {//not played
                        if (historyBean.getProductInfo() != null && historyBean.getProductInfo().getTitle() != null && historyBean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {//purchased extras
                            isAvailable = true;
                            mBtnExtras.setVisibility(View.VISIBLE);
                        } else {//not purchased extras
                            isAvailable = false;
                            mBtnExtras.setVisibility(View.GONE);
                            mBtnExtras.setSelected(false);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBtnDetail.getLayoutParams();
                            params.setMargins(0, 0, 0, 0);
                            mBtnDetail.setSelected(true);
                            mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }

                }
            }
        }
        // Content whose premium field is anything but the string "true", including null, counts as
        // available whatever the history says.
        if (!"true".equals(resultsBean.getPremium())) {
            isAvailable = true;
        }
        // With neither mv nor bts data there is nothing to show under Extras, so the tab is hidden
        // even if the history made it visible.
        if (resultsBean.getMv() == null && resultsBean.getBts() == null) {
            mBtnExtras.setVisibility(View.GONE);
            mBtnExtras.setSelected(false);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBtnDetail.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mBtnDetail.setSelected(true);
            mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // The final visibility of Extras picks the fragment shown first.
        if (mBtnExtras.getVisibility() == View.VISIBLE) {
            changeToExtrasFragment();

        } else {
            changeToDetailFragment();
        }

    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> beans) {
        // Looks up the content id from the launching intent as a "Movie" entry. The button becomes
        // visible whenever a list arrives, and its selected state marks membership.
        boolean isAdded = new WatchListModel().isAddToMyList(beans, "Movie", getIntent().getStringExtra("contentId"));
        mIBaddWatchList.setVisibility(View.VISIBLE);
        if (isAdded) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    /**
     * Receives the reloaded detail after a rating is posted, in place of responseDetailData, so
     * the header and fragments stay as they are.
     */
    public void refreshRating(DetailBean.ResultsBean bean) {

    }

    @Override
    public void onHandleMyListSuccess(MyListResp bean) {
        // Only the status "active" means the item is now on the list; any other status shows it as
        // removed.
        if ("active".equals(bean.getStatus())) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    @Override
    public void getPollSuccess(Poll response) {

    }

    @Override
    public void submitVoteSuccess(SubmitVoteResponse response) {

    }

    @Override
    public void submitVoteError(String msg) {

    }

    /**
     * Ratings come on a 10-point scale and are shown as stars out of five: a rating of 7 shows 3.5
     * stars, and 12 is capped at 5. Only the first entry whose id matches the intent's contentId
     * is used.
     */
    @Override
    public void getRatingListSuccess(RatingListBean bean) {
        for (int i = 0; i < bean.getResults().size(); i++) {
            if (bean.getResults().get(i).getContentId().equals(getIntent().getStringExtra("contentId"))) {
                ratingBean = bean.getResults().get(i);
                mRatingBar.setStar(ratingBean.getRating() / 2f >= 5 ? 5 : ratingBean.getRating() / 2f);
                mIBaddRating.setImageResource(R.mipmap.ic_full_star);
                break;
            }
        }
    }

    /**
     * Closes the picker, returns focus to the star button, and reloads the detail with the
     * rating-refresh flag so getData routes the answer to refreshRating. It then reports the
     * submitted rating to analytics.
     */
    @Override
    public void postRatingSuccess(RatingBean bean) {
        mRatingBar.setVisibility(View.GONE);
        mIBRating.setVisibility(View.GONE);
        mIBaddRating.setImageResource(R.mipmap.ic_full_star);
        mIBaddRating.requestFocus();
        getSystemTime(getIntent().getStringExtra("contentId"), true);
        new GtmData().reportRateContent(resultsBean.getContentId(), GtmData.type_movie, GtmData.getSubType(resultsBean), resultsBean.getGenre(), resultsBean.getTitle(), "", "", "" + bean.getRating());
    }

    /**
     * Sets the main button from this content's history and needs resultsBean to be loaded. With no
     * entry, or an expired one (non-zero expiry, compareCurrentTime not -1), the purchase prompt
     * shows. The button then either offers the trailer or is hidden. A purchase shows either the
     * purchased state or, once the live start is reached by server time, a full bar with the
     * enter-event label that onClick acts on.
     */
    public void getContinueWatchData(ContentBean bean) {
        PurchaseHistorybean.ResultsBean historyBean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId());
        if (historyBean == null || (historyBean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historyBean.getExpiryTimeMillis()) != -1)) {
            mTvPurchaseTo.setVisibility(View.VISIBLE);
            if (resultsBean.isPreviewExists()) {
                mBtnGround.requestFocus();
                // This label is what onClick checks for "Trailer", so pressing the main button
                // then plays the trailer.
                mBtnGround.setText(getResources().getString(R.string.watch_trailer));
            } else {
                mIBwatch.setVisibility(View.GONE);
                mBtnGround.setVisibility(View.GONE);
                mIBaddWatchList.requestFocus();
                if (mIBaddWatchList.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIBaddWatchList.getLayoutParams();
                    // With no main button, the watch-list button is pushed down 54 dp to sit where
                    // that button was.
                    layoutParams.setMargins(0, ScreenUtils.dip2px(this, 54f), 0, 0);
                }
            }
            mBtnTrailer.setVisibility(View.GONE);
        } else {
            mIBwatch.setVisibility(View.VISIBLE);
            mBtnGround.setVisibility(View.VISIBLE);
            if (resultsBean.getLiveStartTime() != null) {
                if (resultsBean.getSystemTime() != null) {
                    // Compares against the server's system time carried in the detail rather than
                    // the device clock; a result of -1 shows the waiting state.
                    if (TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), resultsBean.getLiveStartTime()) == -1) {
                        showPurchased();
                    } else {
                        mIBwatch.setMax(100);
                        mIBwatch.setSecondaryProgress(100);
                        mIBwatch.setProgress(100);
                        mBtnGround.setClickable(true);
                        mBtnGround.setFocusable(true);
                        mBtnGround.setText(getResources().getString(R.string.enter_event));
                    }
                } else {
                    showPurchased();
                }
            } else {
                showPurchased();
            }
        }
        // Hides the loader and reveals the page only here, after the button state is settled.
        setLoadingVisibility(false);
        mFrameLayout.setVisibility(View.VISIBLE);
        mClContainer.setVisibility(View.VISIBLE);
        mClView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the main button inert with a purchased label, shows the catch-event-soon note in
     * yellow, and swaps the bar's drawable.
     */
    private void showPurchased() {
        mBtnGround.setClickable(false);
        mBtnGround.setFocusable(false);
        mBtnGround.setText(getResources().getString(R.string.purchased));
        mTvPurchaseTo.setVisibility(View.VISIBLE);
        mTvPurchaseTo.setText(getResources().getText(R.string.catch_event_soon));
        mTvPurchaseTo.setTextColor(getResources().getColor(R.color.colorYellow3));
        mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progress_style));
    }

    /**
     * The checks run in a fixed order: when getAvailable is true the availability dialog shows,
     * then "not_ph" shows the region dialog and "open_vpn" shows the VPN dialog. Only after all
     * three does the flag choose between the trailer path (true) and the live path (false). The
     * trailer path needs trailerBean set beforehand.
     */
    public void onVpnStatus(String msg, boolean success) {
        setLoadingVisibility(false);
        if (getAvailable(resultsBean)) {
            showAvailableDialog();
            return;
        }
        if (msg.equals("not_ph")) {
            showLocaleBlockDialog();
            return;
        }
        if (msg.equals("open_vpn")) {
            showVpnBlockDialog();
            return;
        }
        if (success) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("content_id", trailerBean.getContentId());
            intent.putExtra("Episode", trailerBean.getSeriesTitle());
            intent.putExtra("genre", trailerBean.getGenre());
            intent.putExtra("content_type", "Movie");
            intent.putExtra("rating", trailerBean.getRating());
            intent.putExtra("language", trailerBean.getLanguage());
            // trailers can be watched without a purchase, so the history entry may be missing
            PurchaseHistorybean.ResultsBean historyBean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId());
            String rentBuy = historyBean != null && historyBean.getProductInfo() != null ? historyBean.getProductInfo().getRent_buy() : "";
            // An item with an _id is played as an extra from its own url, with content type
            // "Other", and reported as an extra. Items built by the trailer buttons have no _id
            // and are reported as a movie trailer.
            if(trailerBean.get_id()!=null){
                intent.putExtra("title", trailerBean.getSeriesTitle());
                intent.putExtra("url", trailerBean.getUrl());
                intent.putExtra("content_type","Other");
                new GtmData().reportWatchExtra(resultsBean.getContentId(),"movie",trailerBean.getSeriesTitle(),"","", resultsBean.getRatings()
                        , GtmData.getSubType(resultsBean),resultsBean.getGenre(),rentBuy,  GtmData.getDirectorOrCast(resultsBean.getDirector()),GtmData.getDirectorOrCast(resultsBean.getCast()), GtmData.getChannel(resultsBean),getIntent().getStringExtra("from"), "", "", "", "", "");
            }else {
                intent.putExtra("title", trailerBean.getSeriesTitle());
                new GtmData().reportWatchPlusMovieTrailer(resultsBean.getContentId(),"movie",resultsBean.getGenre(),trailerBean.getSeriesTitle(),"","", GtmData.getSubType(resultsBean),rentBuy, resultsBean.getRatings()
                        ,  GtmData.getDirectorOrCast(resultsBean.getDirector()),GtmData.getDirectorOrCast(resultsBean.getCast()),getIntent().getStringExtra("from"), "", "", "", "", "");
            }
            intent.putExtra("is_trailer", true);
            startActivity(intent);
        } else {
            // Without a session, free content asks for login and paid content shows the
            // subscription dialog. With a session, both go to checkAuth, whose answer comes back
            // in responAuth.
            if (TextUtils.isEmpty(mPresenter.getmSessionToken())) {
                if (resultsBean.isFree()) {
                    showLoginDialog(type, true);
                } else {
                    showNotSubscriptionDialog(type);
                }
            } else {
                if(resultsBean.isFree()){
                    mPresenter.checkAuth(resultsBean.getContentId(),"Movie");
                }else {
                    mPresenter.checkAuth(resultsBean.getContentId(),"Movie");
                }
            }
        }
    }

    @Override
    public void responGeolock(String msg) {
        // A message containing "limit" means a stream limit and gets its own dialog; any other
        // text, including null, goes to the generic dialog.
        if(msg != null && msg.contains("limit")){
            showStreamLimitedDialog();
        }else {
            showNormalDialog(msg);
        }
    }

    /**
     * After a successful auth with a loaded detail and a session, the content goes either to
     * checkAvailableForLive or through the PIN check to the player. A failure with no message
     * shows the subscription dialog, and one with a message shows the complete-subscription
     * dialog.
     */
    @Override
    public void responAuth(String msg, boolean isSuc) {
        if(isSuc){
            if(resultsBean!=null){
                if(!TextUtils.isEmpty(mPresenter.getmSessionToken())){
                    if(getAvailableForLive(resultsBean)){
                        checkAvailableForLive(resultsBean);
                    }else {
                        checkPinData();
                    }
                }
            }
        }else {
            if(msg==null){
                showNotSubscriptionDialog(type);
            }else {
                showCompleteSubDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // Only RESULT_OK for request code 3 opens the player; every other code or result
                // is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    jumpToPlayer();
                }
                break;
        }
    }

    /**
     * The two tab buttons swap their selection, text colours, underline views and fragment. The
     * other buttons start the play, watch-list or rating flows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail:
                mBtnDetail.setSelected(true);
                mBtnExtras.setSelected(false);
                mBtnExtras.setTextColor(getResources().getColor(R.color.colorGray22));
                mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
                changeView();
                changeToDetailFragment();
                break;
            case R.id.btn_extras:
                mBtnExtras.setSelected(true);
                mBtnExtras.setTextColor(getResources().getColor(R.color.colorWhite));
                mBtnDetail.setTextColor(getResources().getColor(R.color.colorGray22));
                mBtnDetail.setSelected(false);
                changeView();
                changeToExtrasFragment();
                break;
            case R.id.btn_backgroud:
                // The branch depends on the button's label text, so changing these string
                // resources changes which flow the button starts; any label other than a trailer
                // or enter-event label does nothing.
                if (!mBtnGround.getText().toString().contains("Trailer")) {
                    if (mBtnGround.getText().toString().equals(getResources().getString(R.string.enter_event))) {
                        getBlockData(false);
                    }
                    break;
                }
                // a trailer label on the button plays the trailer like btn_trailer
            case R.id.btn_trailer:
                // A trailer built from the detail has no _id, so onVpnStatus reports it as a movie
                // trailer and passes no url.
                trailerBean = new DetailSeriesBean.ResultsBean();
                trailerBean.setContentId(resultsBean.getContentId());
                trailerBean.setSeriesTitle(resultsBean.getTitle());
                trailerBean.setGenre(resultsBean.getGenre());
                getBlockData(true);
                break;
            case R.id.btn_playback:
                getBlockData(false);
                break;
            case R.id.ib_add_watch_list:
                if (resultsBean == null) {
                    return;
                }
                // The selected state stands for "on my list", so a click removes or adds the item;
                // the server's answer sets the state in onHandleMyListSuccess.
                boolean selected = mIBaddWatchList.isSelected();
                String id = resultsBean.getContentId();
                if (selected) {
                    mPresenter.deleteMyList(id);
                } else {
                    mPresenter.addMyList(id);
                }
                break;
            case R.id.ib_add_rating:
                // Focusing the star button makes onFocusChange raise a zero rating to one star.
                mRatingBar.setVisibility(View.VISIBLE);
                mIBRating.setVisibility(View.VISIBLE);
                mIBRating.requestFocus();
                break;
            default:
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_detail:
            case R.id.btn_extras:
                // Focusing a tab collapses the header and shows the second title; the extras
                // fragment is told to hide itself or not based on its own layout visibility.
                if (hasFocus) {
                    mTvTitleSecond.setVisibility(View.VISIBLE);
                    mClContainer.setVisibility(View.GONE);
                    if (mExtrasFragment != null) {
                        mExtrasFragment.setHidden(mExtrasFragment.getLayoutVisible());
                    }
                }
                // Runs on focus loss too, so the underline views always match the current
                // selection.
                changeView();
                break;
            case R.id.ib_rating:
                // Keeps the smallest rating at one star, which is posted as 2 on the 10-point
                // scale.
                if (hasFocus && mRatingBar.getStar() == 0) {
                    mRatingBar.setStar(1);
                }
                break;
            default:
                break;
        }
    }

    private void changeView() {
        mViewExtras.setVisibility(mBtnExtras.isSelected() ? View.VISIBLE : View.GONE);
        mViewDetail.setVisibility(mBtnDetail.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Creates the fragment once with the resultsBean of that moment, so later detail reloads do
     * not reach it; after that only show and hide are used. commitAllowingStateLoss lets the
     * switch run from asynchronous callbacks after the state has been saved.
     */
    private void changeToDetailFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mDetailFragment == null) {
            mDetailFragment = DetailFragment.newInstance(resultsBean, true);
            if (mCurrentFragment != null) {
                transaction.add(R.id.fl_container, mDetailFragment);
                transaction.hide(mCurrentFragment);
            } else {
                transaction.add(R.id.fl_container, mDetailFragment);
            }
        } else {
            if (mDetailFragment != mCurrentFragment) {
                transaction.show(mDetailFragment).hide(mCurrentFragment);
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = mDetailFragment;
    }

    /**
     * Same pattern as the detail switch; isAvailable is frozen into the fragment at creation.
     */
    private void changeToExtrasFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mExtrasFragment == null) {
            mExtrasFragment = ExtrasFragment.newInstance(this, resultsBean, true, isAvailable, this);
            if (mCurrentFragment != null) {
                transaction.add(R.id.fl_container, mExtrasFragment);
                transaction.hide(mCurrentFragment);
            } else {
                transaction.add(R.id.fl_container, mExtrasFragment);
            }
        } else {
            if (mExtrasFragment != mCurrentFragment) {
                transaction.show(mExtrasFragment).hide(mCurrentFragment);
            }
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = mExtrasFragment;
    }

    /**
     * D-pad down from the header lands on whichever tab is selected.
     */
    private void changeFocus() {
        if (mBtnExtras.isSelected()) {
            mBtnExtras.requestFocus();
        } else if (mBtnDetail.isSelected()) {
            mBtnDetail.requestFocus();
        }
    }

    /**
     * Returning true consumes the key and stops the default focus search; false lets it go on.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.btn_trailer:
            case R.id.btn_backgroud:
            case R.id.ib_add_watch_list:
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    changeFocus();
                } else {
                    return false;
                }
                return true;
            case R.id.ib_add_rating:
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    changeFocus();
                } else {
                    return false;
                }
                return true;
            case R.id.ib_rating:
                // The star value is truncated before stepping, so from 3.5 stars, RIGHT gives 4
                // and LEFT gives 2; the range is kept at 1 to 5.
                float star = mRatingBar.getStar();
                int starInt = (int) star;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        starInt++;
                        if (starInt >= 5 && starInt != 0) {
                            mRatingBar.setStar(5);
                        } else {
                            mRatingBar.setStar(starInt);
                        }
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        starInt--;
                        if (starInt >= 1) {
                            mRatingBar.setStar(starInt);
                        } else {
                            mRatingBar.setStar(1);
                        }
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // Stars are doubled back to the 10-point scale; 4 stars posts 8.
                        mPresenter.postRating(getIntent().getStringExtra("contentId"), "Movie", mRatingBar.getStar() * 2f);
                        return true;
                    }
                    // UP and DOWN are consumed so focus stays in the picker; other keys go on to
                    // the default handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    }
                    return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
                }
            case R.id.btn_extras:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // UP from a tab restores the header through showView.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // When the extras fragment exists with its layout hidden, DOWN is not
                        // consumed, so normal focus search moves into the content; otherwise focus
                        // stays on the tab.
                        if (mExtrasFragment != null && !mExtrasFragment.getLayoutVisible()) {

                        } else {
                            mBtnExtras.requestFocus();
                            return true;
                        }
                    }
                }
                break;
            case R.id.btn_detail:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showView();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Same rule as the Extras tab, and it also applies to RIGHT.
                        if (mExtrasFragment != null && !mExtrasFragment.getLayoutVisible()) {

                        } else {
                            mBtnDetail.requestFocus();
                            return true;
                        }
                    }
                }
                break;
            default:
                break;

        }
        return false;
    }

    /**
     * Only restricted content needs the parental PIN. A profile without a PIN shows the set-PIN
     * dialog for a main account (null main account id) and the PIN screen otherwise. A saved PIN
     * that matches the profile's goes straight to the player, and any other case opens the PIN
     * screen. With no profile loaded, nothing happens.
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
            }
        } else {
            jumpToPlayer();
        }
    }

    /**
     * Starts the live player with isLive set, then reports the play; rent_buy comes from the
     * history entry, or is empty without one.
     */
    private void jumpToPlayer() {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("content_id", resultsBean.getContentId());
        intent.putExtra("title", resultsBean.getTitle());
        intent.putExtra("genre", resultsBean.getGenre());
        intent.putExtra("rating", resultsBean.getRating());
        intent.putExtra("content_type", "Movie");
        intent.putExtra("language", resultsBean.getLanguage());
        intent.putExtra("isLive", true);
        startActivity(intent);
        new GtmData().reportWatchPlusMovie(resultsBean.getContentId(), "movie", resultsBean.getGenre(), resultsBean.getTitle(), "", "", GtmData.getSubType(resultsBean), TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId()) != null && TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId()).getProductInfo() != null ? TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId()).getProductInfo().getRent_buy() : "", resultsBean.getRatings()
                , GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()),getIntent().getStringExtra("from"), "", "", "", "", "");
    }

    /**
     * Sends focus to the main button when it is visible, else to the watch-list button. It then
     * brings back the header and hides the second title and both underline views.
     */
    private void showView() {
        if (mBtnGround.getVisibility() == View.VISIBLE) {
            mBtnGround.requestFocus();
        } else {
            mIBaddWatchList.requestFocus();
        }
        mClContainer.setVisibility(View.VISIBLE);
        mTvTitleSecond.setVisibility(View.INVISIBLE);
        mViewExtras.setVisibility(View.GONE);
        mViewDetail.setVisibility(View.GONE);
    }

    /**
     * Every resume reloads the profile, the detail (not as a rating refresh), the watch list and
     * the rating list. On the first resume resultsBean is still null here, since the detail only
     * arrives later through getData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.setProfileBean();
        getSystemTime(getIntent().getStringExtra("contentId"), false);
        mPresenter.getMyList();
        mPresenter.getRatingList();
        checkAvailableForLive(resultsBean);
    }

    @Override
    protected void onDestroy() {
        // The blink repeats forever, so it is cleared before the view is torn down.
        if(mTvLiveNow.getAnimation()!=null) {
            mTvLiveNow.clearAnimation();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(DetailSeriesBean.ResultsBean bean) {
        // An extras item goes through the same block check as a trailer; an item with an _id plays
        // from its url as an extra.
        trailerBean = bean;
        getBlockData(true);
    }

    private void showProceedDialog() {
        ProceedPlusDialog.build(this, false).show(getSupportFragmentManager(), "");
    }

    /**
     * Runs on the main thread. A continue-watch post for any content asks the presenter for that
     * content's watch history, which comes back through getContinueWatchData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp resp) {
        mPresenter.getWatchHistoryList(resp.getContentId());
    }


}
