/*
 * Shows the detail screen of a paid movie on a D-pad driven screen and routes the user into
 * playback, a trailer, rating or the watch list. On each resume the activity asks
 * MovieDetailPresenter for the detail, the user's list and the ratings, and the presenter answers
 * through the IMovieDetailView callbacks. getData renders the detail and checkPurchase picks the
 * Extras or Detail fragment, then getContinueWatchData sets up the watch button and its progress
 * bar. A play or trailer press goes through the region/VPN check, then login, auth and PIN checks,
 * and only then starts PlayerActivity. Most methods share the fields resultsBean, historybean,
 * bundleId and trailerBean, so getContinueWatchData, which reads resultsBean without a null check,
 * relies on responseDetailData having stored it first.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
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
import com.ixnoria.vivamax.common.Constants;
import com.ixnoria.vivamax.dialog.ProceedPlusDialog;
import com.ixnoria.vivamax.dialog.RemoveContinueWatchDialog;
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

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own presenter view and its own click, focus and key listener for every
 * header button, and it receives clicks on extras items through ExtrasAdapter.OnItemClickListener.
 */
public class MoviePlusDetailActivity extends BaseActivity<MovieDetailPresenter>
        implements IMovieDetailView, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ExtrasAdapter.OnItemClickListener {
    /**
     * Editable star bar shown after pressing add-rating; its star value, doubled, is what
     * postRating sends.
     */
    @BindView(R.id.rating_bar)
    CustomerRatingBar mRatingBar;

    @BindView(R.id.ib_rating)
    ImageButton mIBRating;

    @BindView(R.id.ib_add_rating)
    ImageButton mIBaddRating;

    @BindView(R.id.ib_add_watch_list)
    ImageButton mIBaddWatchList;

    @BindView(R.id.ib_remove)
    ImageButton mIbRemove;

    @BindView(R.id.cl_detail)
    ConstraintLayout mClContainer;

    @BindView(R.id.cl_view)
    ConstraintLayout mClView;

    @BindView(R.id.btn_extras)
    Button mBtnExtras;

    @BindView(R.id.iv_4k)
    ImageView mIv4k;

    @BindView(R.id.btn_detail)
    Button mBtnDetail;

    /**
     * Main watch/purchase button. onClick reads its current text to decide between playing, the
     * proceed dialog and the trailer path.
     */
    @BindView(R.id.btn_backgroud)
    Button mBtnGround;

    @BindView(R.id.btn_trailer)
    Button mBtnTrailer;

    @BindView(R.id.img_detail)
    ImageView mIvBanner;

    @BindView(R.id.iv_backgroud)
    ImageView mIvBackground;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_title_second)
    TextView mTvTitleSecond;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @BindView(R.id.tv_pin_tip)
    TextView mTvPinTip;

    /**
     * Shows the ratings count next to the average stars of mRatingBarShow.
     */
    @BindView(R.id.tv_rating_acount)
    TextView mTvRatingAvage;

    @BindView(R.id.tv_type)
    TextView mTvType;

    @BindView(R.id.tv_coming)
    TextView mTvComing;

    @BindView(R.id.tv_description)
    TextView mTvDescription;

    /**
     * A ProgressBar despite the name; it draws watch progress behind mBtnGround as a 0 to 100
     * value.
     */
    @BindView(R.id.btn_watch)
    ProgressBar mIBwatch;

    /**
     * Read-only average rating: the content's 0 to 10 rating halved and capped at five stars.
     */
    @BindView(R.id.cr_bar)
    CustomerRatingBar mRatingBarShow;

    @BindView(R.id.view_detail)
    View mViewDetail;

    @BindView(R.id.view_extras)
    View mViewExtras;

    @BindView(R.id.fl_container)
    FrameLayout mFrameLayout;

    /**
     * Purchase or expiry line. Its visibility and text ("access expires") also steer what the
     * watch button does in onClick.
     */
    @BindView(R.id.tv_purchase_to)
    TextView mTvPurchaseTo;

    /**
     * The user's own rating for this content, found in getRatingListSuccess.
     */
    private RatingListBean.ResultsBean ratingBean;
    /**
     * Current movie detail, stored by responseDetailData and read by nearly every other method.
     */
    private DetailBean.ResultsBean resultsBean;
    /**
     * The item about to play as a trailer or extra: built from the movie in onClick, or handed
     * over by onItemClick.
     */
    private DetailSeriesBean.ResultsBean trailerBean;

    /**
     * Fragment now shown in fl_container, so a switch knows which one to hide.
     */
    private Fragment mCurrentFragment;

    private DetailFragment mDetailFragment;
    private ExtrasFragment mExtrasFragment;
    /**
     * Set to "default" on each full render and passed unchanged to dialogs and to the player as
     * "is_channel".
     */
    private String type;
    /**
     * Whether extras can be played. It is decided in checkPurchase and handed to ExtrasFragment
     * only when that fragment is first created.
     */
    private boolean isAvailable;
    /**
     * Id of the first bundle of the detail. When set, history lookups and the proceed dialog use
     * the bundle instead of the movie. It keeps its earlier value if a later detail has no
     * bundles.
     */
    private String bundleId;
    /**
     * Purchase history entry matched to this movie or its bundle; null when none matches.
     */
    private PurchaseHistorybean.ResultsBean historybean;

    @Override
    protected int getLayout() {
        return R.layout.activity_plus_detail_movie;
    }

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
     * A true flag means trailer playback; onVpnStatus(String) reads it back once the presenter
     * answers.
     */
    private void getBlockData(boolean flag) {
        mBlockFlag = flag;
        mPresenter.getBlockData();
    }

    /**
     * getData reads the stored flag to choose between a full render and a rating-only refresh.
     */
    private void getSystemTime(String contentId, boolean isRatingRefresh) {
        mIsRatingRefresh = isRatingRefresh;
        mPresenter.getSystemTime(contentId);
    }

    /**
     * Takes the first result or null. A rating refresh with data updates only the stars, so the
     * fragments and watch button are not rebuilt. Any other case, a null detail included, goes to
     * responseDetailData, which shows the availability dialog for null.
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

    /**
     * A failed detail request is handled like an empty one: loading is hidden and the availability
     * dialog appears.
     */
    @Override
    public void getDataError(String msg) {
        responseDetailData(null);
    }

    /**
     * Presenter callback without a flag; it replays the flag stored by the last getBlockData call.
     */
    @Override
    public void onVpnStatus(String status) {
        onVpnStatus(status, mBlockFlag);
    }

    /**
     * isFirstTime plays no part here; every answer rebuilds the watch button the same way.
     */
    @Override
    public void getContinueWatchData(boolean isFirstTime, ContentBean data) {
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

    /**
     * The watch-list button stays hidden for guests. onGetWatchListSuccess shows it again once the
     * list arrives. The EventBus registration is matched by the unregister in onDestroy.
     */
    @Override
    protected void initData() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        mIBaddWatchList.setVisibility(TextUtils.isEmpty(sessionToken) ? View.GONE : View.VISIBLE);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {
        // Click, focus and key listeners all point back to this activity; the handlers then branch
        // on view id.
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

        // Key listeners let onKey move focus between the header buttons and the tabs with the
        // D-pad.
        mBtnDetail.setOnKeyListener(this);
        mBtnExtras.setOnKeyListener(this);
        mBtnGround.setOnKeyListener(this);
        mIBaddRating.setOnKeyListener(this);
        mIBaddWatchList.setOnKeyListener(this);
        mBtnTrailer.setOnKeyListener(this);

        mIbRemove.setOnClickListener(this);
        mIbRemove.setOnFocusChangeListener(this);
        mIbRemove.setOnKeyListener(this);

        // Extras starts as the selected tab; checkPurchase switches to Detail when extras are not
        // shown.
        mBtnExtras.setSelected(true);
    }

    /**
     * Renders one detail into the header, then checkAvailable and checkPurchase run, which picks
     * the fragment. A null detail stops early with the availability dialog.
     */
    public void responseDetailData(DetailBean.ResultsBean data) {
        if (data == null) {
            setLoadingVisibility(false);
            showAvailableDialog();
            return;
        }

        // An analytics event is sent on each full render, so a resume reports it again.
        new GtmData().reportGTMCustomFirstClick(data.getContentId(), "movie", data.getGenre(), data.getTitle(), "", "", data.getRatings() + "",
                GtmData.getSubType(data), GtmData.getDirectorOrCast(data.getDirector()), GtmData.getDirectorOrCast(data.getCast()), "", "");

        resultsBean = data;
        String time = data.getDuration();
        String timeText = null;
        // Duration "01:45:00" has three parts and gives " | 01h 45min". "45:00" has two parts and
        // gives " | 45min", its first part read as minutes. Any other form adds no time segment.
        if (time != null && time.split(":").length == 3) {
            timeText = " | " + time.split(":")[0] + "h " + time.split(":")[1] + "min";
        } else if (time != null && time.split(":").length == 2) {
            timeText = " | " + time.split(":")[0] + "min";
        }

        type = "default";

        mTvTitle.setText(data.getTitle());
        mTvTitleSecond.setText(data.getTitle());
        mTvTime.setText(data.getRelease() + (timeText != null ? timeText : "") + " | " + data.getLanguage());

        // The 4K badge is only ever made visible here; a later detail without 4K leaves it as it
        // was.
        if (data.isMedia4kExists()) {
            mIv4k.setVisibility(View.VISIBLE);
        }

        mBtnTrailer.setVisibility(data.isPreviewExists() ? View.VISIBLE : View.GONE);
        mTvPinTip.setVisibility(data.isRestricted() ? View.VISIBLE : View.GONE);
        mTvType.setText(data.getGenre());
        // The coming line shows only when TicketDetailUtils.getPeriod gives text. Its wording then
        // comes from the bundle period when bundleId is set.
        mTvComing.setVisibility(TextUtils.isEmpty(TicketDetailUtils.getPeriod(data)) ? View.GONE : View.VISIBLE);

        if (data.getBundles() != null && data.getBundles().size() != 0) {
            bundleId = data.getBundles().get(0).getBundleId();
        }


        if (TextUtils.isEmpty(bundleId)) {
            mTvComing.setText(TicketDetailUtils.getPeriod(data));
        } else {
            mTvComing.setText(TicketDetailUtils.getBundlePeriod1(data));
        }

        // A "Coming On"/"Coming on" label replaces the purchase text and hides the ratings.
        // Otherwise the 0 to 10 rating is halved, so 7 gives 3.5 stars and 12 is capped at 5.
        if (mTvComing.getText().toString().contains("Coming On") || mTvComing.getText().toString().contains("Coming on")) {
            mTvPurchaseTo.setText(getResources().getString(R.string.purchase_to_plus_movie_coming_soon));
            mRatingBarShow.setVisibility(View.GONE);
            mTvRatingAvage.setVisibility(View.GONE);
        } else {
            mRatingBarShow.setVisibility(View.VISIBLE);
            float tempRating = data.getRatings() / 2.0f;
            mRatingBarShow.setStar(tempRating >= 5.0f ? 5.0f : tempRating);
            mTvRatingAvage.setVisibility(View.VISIBLE);
            mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), data.getRatingsCount() + ""));
        }


        // For bundled movies the purchase text is overridden: pre-order while the availableFrom
        // comparison gives -1, otherwise get-access.
        if (data.getBundles() != null && data.getBundles().size() != 0) {
            if (TimeUtils.compareCurrentTime(data.getAvailableFrom()) == -1) {
                mTvPurchaseTo.setText(getResources().getString(R.string.pre_order_bundle));
            } else {
                mTvPurchaseTo.setText(getResources().getString(R.string.get_access_bundle));
            }
        }


        mTvDescription.setText(data.getDescription());
        GlideUtils.loadImage(mIvBanner, R.mipmap.glide_default_bg_portrait, data.getImagePortrait(), new BitmapTransformation[]{new CenterCrop()});
        GlideUtils.loadImage(mIvBackground, R.color.colorBlack27, data.getImageHero(), new BitmapTransformation[]{new CenterCrop()});

        // checkPurchase must run after resultsBean and bundleId are set, since it reads both and
        // builds the fragment from resultsBean.
        checkAvailable(data);
        checkPurchase();

        // For a bought title the coming line is shown only while the availableFrom comparison
        // gives -1, which overrides the visibility set earlier.
        if (historybean != null && historybean.getProductInfo() != null && "buy".equals(historybean.getProductInfo().getRent_buy())) {
            if (TimeUtils.compareCurrentTime(data.getAvailableFrom()) == -1) {
                mTvComing.setVisibility(View.VISIBLE);
            } else {
                mTvComing.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Matches the history entry by bundleId when present, else by content id. From that entry it
     * sets isAvailable and the Extras tab, then shows Extras if its tab is visible and Detail
     * otherwise.
     */
    private void checkPurchase() {
        //check purchase,set purchase
        if (resultsBean.getHistoryList() != null && resultsBean.getHistoryList().size() != 0) {
            if (TextUtils.isEmpty(bundleId)) {
                historybean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId());
            } else {
                historybean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), bundleId);
            }

            // Entries with a nonzero expiry whose comparison gives -1.
            if (historybean != null && historybean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) == -1) {

                // A product whose title contains the extras string makes extras playable and keeps
                // the tab.
                if (historybean.getProductInfo() != null
                        && historybean.getProductInfo().getTitle() != null
                        && historybean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {
                    if (historybean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) == -1) {
                        isAvailable = true;
                        mBtnExtras.setVisibility(View.VISIBLE);
                    }
                } else if (historybean.getProductInfo() != null
                        && historybean.getProductInfo().getTitle() != null
                        && !historybean.getProductInfo().getTitle().contains(getResources().getString(R.string.extras))) {
                    if (historybean.getExpiryTimeMillis() != 0 && TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) != -1) {
                        mBtnExtras.setVisibility(View.VISIBLE);
                    } else {
                        // Collapsing the Extras tab zeroes Detail's margins so it takes the first
                        // slot, and selects and highlights Detail.
                        isAvailable = false;
                        mBtnExtras.setVisibility(View.GONE);
                        mBtnExtras.setSelected(false);
                        ((ViewGroup.MarginLayoutParams) mBtnDetail.getLayoutParams()).setMargins(0, 0, 0, 0);
                        mBtnDetail.setSelected(true);
                        mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                }
            } else if (historybean != null && historybean.getStartTimeMillis() == 0) {
                if (historybean.getProductInfo() != null
                        && historybean.getProductInfo().getTitle() != null
                        && historybean.getProductInfo().getTitle().toLowerCase().contains("extras")) {
                    if (!"EXPIRED".equals(historybean.getStatus())) {
                        isAvailable = true;
                        mBtnExtras.setVisibility(View.VISIBLE);
                    } else {
                        isAvailable = false;
                        mBtnExtras.setVisibility(View.VISIBLE);
                    }
                } else {
                    isAvailable = false;
                    mBtnExtras.setVisibility(View.GONE);
                    mBtnExtras.setSelected(false);
                    ((ViewGroup.MarginLayoutParams) mBtnDetail.getLayoutParams()).setMargins(0, 0, 0, 0);
                    mBtnDetail.setSelected(true);
                    mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
                }
            }
        }

        // Anything whose premium value is not the string "true", null included, counts as
        // available whatever the history says.
        if (!"true".equals(resultsBean.getPremium())) {
            isAvailable = true;
        }

        // Without mv and bts data there is nothing to list as extras, so the tab collapses even
        // when a purchase allowed it.
        if (resultsBean.getMv() == null && resultsBean.getBts() == null) {
            mBtnExtras.setVisibility(View.GONE);
            mBtnExtras.setSelected(false);
            ((ViewGroup.MarginLayoutParams) mBtnDetail.getLayoutParams()).setMargins(0, 0, 0, 0);
            mBtnDetail.setSelected(true);
            mBtnDetail.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // Extras tab visibility, as settled above, picks the fragment.
        if (mBtnExtras.getVisibility() == View.VISIBLE) {
            changeToExtrasFragment();
        } else {
            changeToDetailFragment();
        }
    }

    /**
     * Membership is checked against the "contentId" launch extra as a "Movie". The button is shown
     * even if initData hid it, and its selected state marks membership for the toggle in onClick.
     */
    @Override
    public void onGetWatchListSuccess(List<ContentBean> data) {
        boolean isAdd = new WatchListModel().isAddToMyList(data, "Movie", getIntent().getStringExtra("contentId"));

        mIBaddWatchList.setVisibility(View.VISIBLE);
        if (isAdd) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    /**
     * An "active" status from an add or delete means the movie is now in the list.
     */
    @Override
    public void onHandleMyListSuccess(MyListResp data) {
        if ("active".equals(data.getStatus())) {
            mIBaddWatchList.setSelected(true);
        } else {
            mIBaddWatchList.setSelected(false);
        }
    }

    @Override
    public void getPollSuccess(Poll result) {

    }

    /**
     * Stops at the first entry for this movie. A stored 8 shows as 4 stars and anything above 10
     * is capped at 5; the full-star icon marks that the user already rated.
     */
    @Override
    public void getRatingListSuccess(RatingListBean data) {
        for (int i = 0; i < data.getResults().size(); i++) {
            if (data.getResults().get(i).getContentId().equals(getIntent().getStringExtra("contentId"))) {
                ratingBean = data.getResults().get(i);
                float tempRating = ratingBean.getRating() / 2f;
                mRatingBar.setStar(tempRating >= 5.0f ? 5.0f : ratingBean.getRating() / 2f);
                mIBaddRating.setImageResource(R.mipmap.ic_full_star);
                break;
            }
        }
    }

    /**
     * Same ratings block as in responseDetailData, without the coming-soon check, so the ratings
     * always become visible.
     */
    public void refreshRating(DetailBean.ResultsBean data) {
        mRatingBarShow.setVisibility(View.VISIBLE);
        float tempRating = data.getRatings() / 2.0f;
        mRatingBarShow.setStar(tempRating >= 5.0f ? 5.0f : tempRating);
        mTvRatingAvage.setVisibility(View.VISIBLE);
        mTvRatingAvage.setText(String.format(getResources().getString(R.string.rating_acount), data.getRatingsCount() + ""));
    }

    /**
     * Closes the editor and returns focus to add-rating. It then reloads the detail in
     * rating-refresh mode so only the average stars and count change.
     */
    @Override
    public void postRatingSuccess(RatingBean rating) {
        mRatingBar.setVisibility(View.GONE);
        mIBRating.setVisibility(View.GONE);
        mIBaddRating.setImageResource(R.mipmap.ic_full_star);
        mIBaddRating.requestFocus();

        getSystemTime(getIntent().getStringExtra("contentId"), true);
        new GtmData().reportRateContent(resultsBean.getContentId(), GtmData.type_movie, GtmData.getSubType(resultsBean), resultsBean.getGenre(), resultsBean.getTitle(), "", "", rating.getRating() + "");
    }

    /**
     * Picks the history entry again, then chooses between a playable button with progress, a
     * purchased label and a trailer or no button at all. The loading view is hidden and the
     * content shown only here, at the end.
     */
    public void getContinueWatchData(ContentBean data) {
        if (TextUtils.isEmpty(bundleId)) {
            historybean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), resultsBean.getContentId());
        } else {
            historybean = TicketDetailUtils.getHistoryBean(resultsBean.getHistoryList(), bundleId);
        }

        //进度条 只有history 才显示
        if (historybean != null && (historybean.getExpiryTimeMillis() == 0 || TimeUtils.compareCurrentTime(historybean.getExpiryTimeMillis()) == -1)) {
            // Playable here means a matching entry with no expiry, or one whose expiry comparison
            // gives -1.
            mIBwatch.setVisibility(View.VISIBLE);
            mBtnGround.setVisibility(View.VISIBLE);
            // Rating is offered only when availableFrom is set and its comparison does not give
            // -1.
            if (resultsBean.getAvailableFrom() == null || (resultsBean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == -1)) {
                mIBaddRating.setVisibility(View.GONE);
            } else {
                mIBaddRating.setVisibility(View.VISIBLE);
            }

            if (resultsBean.getAvailableFrom() != null) {
                if ( resultsBean.getSystemTime() != null ) {
                    // Server system time from the detail is compared with availableFrom. A -1
                    // result turns the button into a non-playable purchased label.
                    if ( TimeUtils.compareCurrentTimeForInternet(resultsBean.getSystemTime(), resultsBean.getAvailableFrom()) == -1 ) {
                        showPurchased();
                    } else {
                        // With no continue-watch record the bar is full and the button reads Watch
                        // Now, with nothing to remove.
                        if (data == null) {
                            mIBwatch.setMax(100);
                            mIBwatch.setSecondaryProgress(100);
                            mIBwatch.setProgress(100);
                            mBtnGround.setClickable(true);
                            mBtnGround.setFocusable(true);
                            mBtnGround.setText(getResources().getString(R.string.watch_now));
                            mIbRemove.setVisibility(View.GONE);
                        } else {
                            // If the helpers give 120 minutes of duration and 30 watched, progress
                            // is 100*30/120 = 25 and the label shows 90 minutes left. Multiplying
                            // first keeps integer division from dropping to 0, so 7 of 120 gives
                            // 5.
                            double resumetTime = data.getResumeTime();
                            String duration = data.getDuration();

                            int durationInt = TimeUtils.convertTimeToMinute(duration);
                            int resumeInt = TimeUtils.convertSecondToMinute(resumetTime);

                            mIBwatch.setMax(100);
                            mIBwatch.setSecondaryProgress(100);
                            mBtnGround.setClickable(true);
                            mBtnGround.setFocusable(true);
                            mIBwatch.setProgress(100 * resumeInt / durationInt);
                            mBtnGround.setText(String.format(getResources().getString(R.string.watch_left), "" + (durationInt - resumeInt)));
                            mIbRemove.setVisibility(View.VISIBLE);
                        }

                        // Only a consumed entry keeps resume progress. For a rental, compareDate2
                        // chooses whether the expiry shown is availableTo or start time plus three
                        // days (259,200,000 ms), in red.
                        if (Constants.COMSURED.equals(historybean.getStatus())) {
                            if (historybean != null && historybean.getProductInfo() != null && !"buy".equals(this.historybean.getProductInfo().getRent_buy())) {
                                if (TimeUtils.compareDate2(resultsBean.getAvailableTo(), historybean.getStartTimeMillis() + 1000 * 60 * 60 * 24 * 3)) {
                                    mTvPurchaseTo.setText(String.format(getResources().getString(R.string.expires_on), TimeUtils.parseDate8(resultsBean.getAvailableTo())));
                                } else {
                                    mTvPurchaseTo.setText(String.format(getResources().getString(R.string.expires_on), TimeUtils.millisecondToDate3(historybean.getStartTimeMillis() + 1000 * 60 * 60 * 24 * 3)));
                                }

                                mTvPurchaseTo.setTextColor(getResources().getColor(R.color.colorRed3));
                                mTvPurchaseTo.setVisibility(View.VISIBLE);
                            } else {
                                mTvPurchaseTo.setVisibility(View.GONE);
                            }
                        } else {
                            // Any other status resets the button to Watch Now with a full bar,
                            // which overrides the resume progress just set.
                            mBtnGround.setText(getResources().getString(R.string.watch_now));
                            mIBwatch.setProgress(100);
                            mIbRemove.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showPurchased();
                }
            } else {
                showPurchased();
            }
        } else {
            // Without a playable entry, a preview turns the main button into Watch Trailer;
            // onClick sends that text down the trailer path. Without a preview the button and bar
            // go, and the watch-list button moves 54dp down and takes focus.
            mTvPurchaseTo.setVisibility(View.VISIBLE);
            if (resultsBean.isPreviewExists()) {
                mBtnGround.setText(getResources().getString(R.string.watch_trailer));
                mBtnGround.requestFocus();
            } else {
                mIBwatch.setVisibility(View.GONE);
                mBtnGround.setVisibility(View.GONE);

                if ( mIBaddWatchList.getVisibility() == View.VISIBLE ) {
                    ((ViewGroup.MarginLayoutParams) mIBaddWatchList.getLayoutParams()).setMargins(0, ScreenUtils.dip2px(this, 54), 0, 0);
                    mIBaddWatchList.requestFocus();
                }
            }

            // The separate trailer button is hidden because the main button covers the trailer in
            // this state.
            mBtnTrailer.setVisibility(View.GONE);
        }

        setLoadingVisibility(false);
        mFrameLayout.setVisibility(View.VISIBLE);
        mClContainer.setVisibility(View.VISIBLE);
        mClView.setVisibility(View.VISIBLE);
    }

    /**
     * The main button becomes an unfocusable label, so showView skips it. Its text depends on buy
     * versus rent and on whether a bundle exists, and the bar gets the purchased drawable.
     */
    private void showPurchased() {
        mBtnGround.setClickable(false);
        mBtnGround.setFocusable(false);
        if (historybean != null && historybean.getProductInfo() != null && "buy".equals(historybean.getProductInfo().getRent_buy())) {
            if (resultsBean != null && resultsBean.getBundles() != null && resultsBean.getBundles().size() != 0) {
                mBtnGround.setText(getResources().getString(R.string.bundle_buy_purchase));
            } else {
                mBtnGround.setText(getResources().getString(R.string.purchased));
            }
        } else {
            if (resultsBean != null && resultsBean.getBundles() != null && resultsBean.getBundles().size() != 0) {
                mBtnGround.setText(getResources().getString(R.string.bundle_rent_purchase));
            } else {
                mBtnGround.setText(getResources().getString(R.string.rental_purchased));
            }
        }
        mIBwatch.setProgressDrawable(getResources().getDrawable(R.drawable.shape_progress_style));
    }

    /**
     * The checks run in order: availability dialog, region block, VPN block, trailer playback,
     * guest dialogs, then the presenter auth check. An earlier match stops the later ones.
     */
    public void onVpnStatus(String status, boolean isTrailer) {
        setLoadingVisibility(false);
        if (getAvailable(resultsBean)) {
            showAvailableDialog();
        } else if (status.equals("not_ph")) {
            showLocaleBlockDialog();
        } else if (status.equals("open_vpn")) {
            showVpnBlockDialog();
        } else if (isTrailer) {
            // Trailers also require a session token; guests get the login dialog instead.
            String session_token = (String) SPUtils.get("session_token", "");
            if (TextUtils.isEmpty(session_token)) {
                showLoginDialog(type,false);
                return;
            }

            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("content_id", trailerBean.getContentId());
            intent.putExtra("Episode", trailerBean.getSeriesTitle());
            intent.putExtra("genre", trailerBean.getGenre());
            intent.putExtra("rating", trailerBean.getRating());
            intent.putExtra("language", trailerBean.getLanguage());
            intent.putExtra("content_type", "Movie");

            // An item with an _id is an extra from ExtrasFragment and plays by url as "Other".
            // Beans built in onClick set no _id.
            if ( trailerBean.get_id() != null ) {
                intent.putExtra("title", trailerBean.getSeriesTitle());
                intent.putExtra("url", trailerBean.getUrl());
                intent.putExtra("content_type", "Other");

                new GtmData().reportWatchExtra(resultsBean.getContentId(), "movie",
                        trailerBean.getSeriesTitle(), "", "", resultsBean.getRatings(),
                        GtmData.getSubType(resultsBean), resultsBean.getGenre(),
                        historybean!= null && historybean.getProductInfo()!= null? historybean.getProductInfo().getRent_buy():"",
                        GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()), GtmData.getChannel(resultsBean),
                        getIntent().getStringExtra("from"), "", "", "", "", "");
            } else {
                // "Movie TRAILER" becomes "Movie Trailer", "Movie" becomes "Movie Trailer", and a
                // null series title falls back to the movie title plus " Trailer".
                String title = "";
                if (trailerBean.getSeriesTitle() != null) {
                    title = trailerBean.getSeriesTitle().replace("TRAILER", "Trailer");
                    if (!title.contains("Trailer")) {
                        title = title + " Trailer";
                    }
                } else {
                    title = resultsBean.getTitle() + " Trailer";
                }

                intent.putExtra("title", title);

                new GtmData().reportWatchPlusMovieTrailer(resultsBean.getContentId(), "movie", resultsBean.getGenre(), title, "", "",
                        GtmData.getSubType(resultsBean),
                        historybean!= null && historybean.getProductInfo()!= null? historybean.getProductInfo().getRent_buy():"", resultsBean.getRatings(),
                        GtmData.getDirectorOrCast(resultsBean.getDirector()), GtmData.getDirectorOrCast(resultsBean.getCast()), getIntent().getStringExtra("from"), "", "", "", "", "");
            }

            intent.putExtra("is_trailer", true);
            intent.putExtra("is_channel",type);
            startActivity(intent);
        } else if (TextUtils.isEmpty(mPresenter.getmSessionToken())) {
            if (resultsBean.isFree()) {
                showLoginDialog(type,true);
            } else {
                showNotSubscriptionDialog(type);
            }
        } else {
            // Signed-in users go through the presenter auth check, which answers in responAuth.
            if (resultsBean.isFree()) {
                mPresenter.checkAuth(resultsBean.getContentId(), "Movie");
            } else {
                mPresenter.checkAuth(resultsBean.getContentId(), "Movie");
            }
        }
    }

    /**
     * Errors mentioning "limit" show the stream-limit dialog; any other error text, null included,
     * goes to the generic dialog.
     */
    @Override
    public void responGeolock(String error) {
        if (error != null && error.contains("limit")) {
            showStreamLimitedDialog2();
        } else {
            showNormalDialog(error);
        }
    }

    /**
     * A success with a session and a detail runs the availability check or, if that passes, the
     * PIN check leading to playback. A failure with no message means no subscription; one with a
     * message asks to complete the subscription.
     */
    @Override
    public void responAuth(String error, boolean isSuccess) {
        if (isSuccess) {
            if (resultsBean != null) {
                if (!TextUtils.isEmpty(mPresenter.getmSessionToken())) {
                    if (getAvailable(resultsBean)) {
                        checkAvailable(resultsBean);
                    } else {
                        checkPinData();
                    }
                }
            }
        } else {
            if (error == null) {
                showNotSubscriptionDialog(type);
            } else {
                showCompleteSubDialog();
            }
        }
    }

    @Override
    public void submitVoteSuccess(SubmitVoteResponse response) {

    }

    @Override
    public void submitVoteError(String msg) {

    }

    /**
     * A RESULT_OK answer to request 3 starts playback. checkPinData is the only code here that
     * launches PinActivity for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            jumpToPlayer();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tab clicks swap the selected state and text colours, update the underlines and show
            // the matching fragment.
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
            case R.id.btn_playback:
                getBlockData(false);
                break;
            // Unless the text holds "Trailer", a bought title plays, and so does a rental whose
            // visible purchase line reads "access expires". Everything else opens the proceed
            // dialog.
            case R.id.btn_backgroud:
                if (!mBtnGround.getText().toString().contains("Trailer")) {
                    if (historybean != null && historybean.getProductInfo() != null && "buy".equals(historybean.getProductInfo().getRent_buy())) {
                        getBlockData(false);
                    } else {
                        if ( mTvPurchaseTo.getVisibility() == View.VISIBLE && mTvPurchaseTo.getText().toString().contains("access expires")) {
                            getBlockData(false);
                        } else {
                            showProceedDialog();
                        }
                    }
                    break;
                }
                // a trailer button falls through to play the trailer
            case R.id.btn_trailer:
                // Builds a trailer bean from the movie itself and runs the block check in trailer
                // mode.
                trailerBean = new DetailSeriesBean.ResultsBean();
                trailerBean.setContentId(resultsBean.getContentId());
                trailerBean.setSeriesTitle(resultsBean.getTitle());
                trailerBean.setGenre(resultsBean.getGenre());
                getBlockData(true);
                break;
            // Opens the rating editor. Focusing ib_rating makes onFocusChange raise an empty bar
            // to one star.
            case R.id.ib_add_rating:
                mRatingBar.setVisibility(View.VISIBLE);
                mIBRating.setVisibility(View.VISIBLE);
                mIBRating.requestFocus();
                break;
            // The selected state says whether the movie is listed, so the press removes or adds.
            // The new state arrives in onHandleMyListSuccess.
            case R.id.ib_add_watch_list:
                if (resultsBean == null) {
                    return;
                }

                boolean isAdd = mIBaddWatchList.isSelected();
                String contentId = resultsBean.getContentId();
                if (isAdd) {
                    new GtmData().reportRemoveContentWatchList(resultsBean.getContentId(), "movie", GtmData.getSubType(resultsBean), resultsBean.getGenre(), resultsBean.getTitle(), "", "", resultsBean.getRatings() + "");
                    mPresenter.deleteMyList(contentId);
                } else {
                    new GtmData().reportGtmAddWatchList(resultsBean.getContentId(), "movie", resultsBean.getGenre(), resultsBean.getTitle(), "", "", resultsBean.getRatings() + "", GtmData.getSubType(resultsBean));
                    mPresenter.addMyList(contentId);
                }
                break;
            case R.id.ib_remove:
                showRmoveContinueDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks before removing the continue-watch entry; removal runs only when the dialog passes a
     * non-null view.
     */
    public void showRmoveContinueDialog() {
        RemoveContinueWatchDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    mPresenter.removeContinueWatch(resultsBean.getContentId());
                }
            }
        }).show(getSupportFragmentManager(), "");
    }

    /**
     * Focusing either tab hides the header container and shows the second title, and the extras
     * fragment is told its layout visibility. The underlines update on both gain and loss.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.btn_detail:
            case R.id.btn_extras:
                if (b) {
                    mTvTitleSecond.setVisibility(View.VISIBLE);
                    mClContainer.setVisibility(View.GONE);

                    if (mExtrasFragment != null) {
                        mExtrasFragment.setHidden(mExtrasFragment.getLayoutVisible());
                    }
                }

                changeView();
                break;
            case R.id.ib_rating:
                // Entering the editor with no stars starts at one, so Enter never posts a zero
                // rating.
                if (b && mRatingBar.getStar() == 0) {
                    mRatingBar.setStar(1f);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each underline follows the selected state of its tab.
     */
    private void changeView() {
        mViewExtras.setVisibility(mBtnExtras.isSelected() ? View.VISIBLE : View.GONE);
        mViewDetail.setVisibility(mBtnDetail.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * The fragment is created once with the resultsBean of that moment; later switches only show
     * it and hide the current one, so a later detail is not passed in. commitAllowingStateLoss
     * lets the switch run from presenter callbacks after state was saved.
     */
    private void changeToDetailFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mDetailFragment == null) {
            mDetailFragment = DetailFragment.newInstance(resultsBean, true);
            if (mCurrentFragment != null) {
                mFragmentTransaction.add(R.id.fl_container, mDetailFragment);
                mFragmentTransaction.hide(mCurrentFragment);
            } else {
                mFragmentTransaction.add(R.id.fl_container, mDetailFragment);
            }
        } else {
            if (mDetailFragment != mCurrentFragment) {
                mFragmentTransaction.show(mDetailFragment).hide(mCurrentFragment);
            }
        }
        mFragmentTransaction.commitAllowingStateLoss();
        mCurrentFragment = mDetailFragment;
    }

    /**
     * Same lazy create-once scheme as the Detail switch, with isAvailable frozen at creation.
     */
    private void changeToExtrasFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mExtrasFragment == null) {
            mExtrasFragment = ExtrasFragment.newInstance(this, resultsBean, true, isAvailable, this);
            if (mCurrentFragment != null) {
                mFragmentTransaction.add(R.id.fl_container, mExtrasFragment);
                mFragmentTransaction.hide(mCurrentFragment);
            } else {
                mFragmentTransaction.add(R.id.fl_container, mExtrasFragment);
            }
        } else {
            if (mExtrasFragment != mCurrentFragment) {
                mFragmentTransaction.show(mExtrasFragment).hide(mCurrentFragment);
            }
        }
        mFragmentTransaction.commitAllowingStateLoss();
        mCurrentFragment = mExtrasFragment;
    }

    /**
     * Sends focus back to whichever tab is selected.
     */
    private void changeFocus() {
        if (mBtnExtras.isSelected()) {
            mBtnExtras.requestFocus();
        } else if (mBtnDetail.isSelected()) {
            mBtnDetail.requestFocus();
        }
    }

    /**
     * Delivered on the main thread. A changed continue-watch entry reloads the watch history for
     * its content id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp data) {
        mPresenter.getWatchHistoryList(data.getContentId());
    }

    /**
     * Down from any header button jumps to the selected tab, and Up from a tab returns to the
     * header. Down, or Right on Detail, is consumed to keep focus on the tab only when the extras
     * layout is visible or no extras fragment exists; otherwise default navigation handles it.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (view.getId()) {
            case R.id.btn_backgroud:
            case R.id.btn_trailer:
            case R.id.ib_add_rating:
            case R.id.ib_add_watch_list:
            case R.id.ib_remove:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        changeFocus();
                        return true;
                    }
                }
                break;
            case R.id.btn_extras:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        showView();
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        if (mExtrasFragment != null) {
                            if (!mExtrasFragment.getLayoutVisible()) {
                                return false;
                            }
                        }
                        mBtnExtras.requestFocus();
                        return true;
                    }
                }
                break;
            case R.id.btn_detail:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        showView();
                        return true;
                    } else if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) || KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        if (mExtrasFragment != null) {
                            if (!mExtrasFragment.getLayoutVisible()) {
                                return false;
                            }
                        }
                        mBtnDetail.requestFocus();
                        return true;
                    }
                }
                break;
            case R.id.ib_rating:
                // Stars are read as an int, so 4.5 counts as 4. Right goes 0 to 1, 3 to 4 and 4 or
                // more to 5; Left goes 3 to 2 and never below 1. Enter posts stars times two (4
                // gives 8), and Up and Down are consumed so focus stays in the editor.
                int star = (int) mRatingBar.getStar();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        if ((star + 1) >= 5 && star != 0) {
                            mRatingBar.setStar(5f);
                        } else {
                            mRatingBar.setStar(star + 1);
                        }
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        if ((star - 1) >= 1) {
                            mRatingBar.setStar(star - 1);
                        } else {
                            mRatingBar.setStar(1f);
                        }
                        return true;
                    } else if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                        mPresenter.postRating(getIntent().getStringExtra("contentId"), "Movie", mRatingBar.getStar() * 2);
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        return true;
                    }
                }
                break;
            default:
        }

        return false;
    }

    /**
     * Unrestricted content, or a missing profile, plays at once. A profile without a PIN shows the
     * set-PIN dialog for a main account (no main account id) and the PIN screen otherwise. A
     * stored PIN that is empty or differs also opens the PIN screen, and only a matching one
     * plays.
     */
    private void checkPinData() {
        if (resultsBean.isRestricted()) {
            String spPin = (String) SPUtils.get("pin", "");
            ProfileBean profileBean = mPresenter.getProfileBean();

            if ( profileBean != null ) {
                if ( TextUtils.isEmpty(profileBean.getParentalControlPin()) ) {
                    if ( profileBean.getMainAccountId() == null ) {
                        showNotSetPinDialog();
                    } else {
                        jumpToActivityForResult(PinActivity.class);
                    }
                } else if (TextUtils.isEmpty(spPin)) {
                    jumpToActivityForResult(PinActivity.class);
                } else {
                    if (spPin.equals(profileBean.getParentalControlPin())) {
                        jumpToPlayer();
                    } else {
                        jumpToActivityForResult(PinActivity.class);
                    }
                }
            } else {
                jumpToPlayer();
            }
        } else {
            jumpToPlayer();
        }
    }

    /**
     * "isplus" and "isbundle" come from the ticket product ids and bundles. Under "bundleId" the
     * whole first bundle object is passed as a Serializable, not its id string. The analytics
     * event is sent after the player starts.
     */
    private void jumpToPlayer() {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("content_id", resultsBean.getContentId());
        intent.putExtra("title", resultsBean.getTitle());
        intent.putExtra("genre", resultsBean.getGenre());
        intent.putExtra("rating", resultsBean.getRating());
        intent.putExtra("isplus", resultsBean.getTicketProductId() != null && resultsBean.getTicketProductId().size() != 0);
        intent.putExtra("isbundle", resultsBean.getBundles() != null && resultsBean.getBundles().size() != 0);
        if (resultsBean.getBundles() != null && resultsBean.getBundles().size() != 0) {
            intent.putExtra("bundleId", (Serializable) resultsBean.getBundles().get(0));
        }

        intent.putExtra("language", resultsBean.getLanguage());
        intent.putExtra("content_type", "Movie");
        intent.putExtra("is_channel", type);
        startActivity(intent);

        new GtmData().reportWatchPlusMovie(resultsBean.getContentId(), "movie", resultsBean.getGenre(), resultsBean.getTitle(), "", "",
                GtmData.getSubType(resultsBean), historybean!= null && historybean.getProductInfo()!= null? historybean.getProductInfo().getRent_buy():"", resultsBean.getRatings(), GtmData.getDirectorOrCast(resultsBean.getDirector()),
                GtmData.getDirectorOrCast(resultsBean.getCast()), getIntent().getStringExtra("from"), "", "", "", "", "");
    }

    /**
     * Focus goes to the main button if visible and focusable, else the trailer button, else the
     * watch-list button. The header is then expanded, the tab underlines hidden and the extras
     * fragment unhidden.
     */
    private void showView() {
        if (mBtnGround.getVisibility() == View.VISIBLE && mBtnGround.isFocusable()) {
            mBtnGround.requestFocus();
        } else if (mBtnTrailer.getVisibility() == View.VISIBLE) {
            mBtnTrailer.requestFocus();
        } else {
            mIBaddWatchList.requestFocus();
        }

        mClContainer.setVisibility(View.VISIBLE);
        mTvTitleSecond.setVisibility(View.GONE);
        mViewExtras.setVisibility(View.GONE);
        mViewDetail.setVisibility(View.GONE);

        if (mExtrasFragment != null && mClContainer.getVisibility() == View.VISIBLE) {
            mExtrasFragment.setHidden(false);
        }
    }

    /**
     * Runs on every return to the screen, so a purchase, rating or list change made elsewhere
     * shows up. The detail is fetched in full-render mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.setProfileBean();
        getSystemTime(getIntent().getStringExtra("contentId"), false);
        mPresenter.getMyList();
        mPresenter.getRatingList();
        checkAvailable(resultsBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Extras item clicks reuse the trailer path: the tapped bean replaces trailerBean and the
     * block check runs in trailer mode.
     */
    @Override
    public void onItemClick(DetailSeriesBean.ResultsBean trailerBean) {
        this.trailerBean = trailerBean;
        getBlockData(true);
    }

    /**
     * The dialog is told whether the purchase is for a bundle, based on bundleId.
     */
    private void showProceedDialog() {
        (TextUtils.isEmpty(bundleId) ? ProceedPlusDialog.build(this, false) : ProceedPlusDialog.build(this, true))
                .show(getSupportFragmentManager(), "");
    }
}
