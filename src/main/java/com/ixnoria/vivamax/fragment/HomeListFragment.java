/*
 * Builds a TV home screen with two stacked rail lists, a default one and a prime one, under a
 * shared banner area that follows their scrolling. The presenter first sends layout entries, which
 * onHomeLayoutSuccess and onPrimeHomeLayoutSuccess turn into typed HomeCategoryBean rows, and
 * later rail contents, which the onHomeListSuccess overloads write into the matching rows.
 * Continue-watch results are reduced to one entry per series and refreshed each time the fragment
 * becomes visible or a continue-watch event arrives. A click on a continue-watch item is stored in
 * contentBean and goes through the parental PIN check, the presenter's block check and an
 * entitlement check; the answers to those checks start PlayerActivity. EventBus registration in
 * initPresenter is paired with unregistration in onDestroyView.
 */
package com.ixnoria.vivamax.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.PinActivity;
import com.ixnoria.vivamax.activity.PlayerActivity;
import com.ixnoria.vivamax.adapter.HomeAdapter;
import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.HomeCategoryBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.listener.OnHomeCategoryListener;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.SeriesDetailModel;
import com.ixnoria.vivamax.presenter.HomeListPresenter;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.IHomeListView;
import com.ixnoria.vivamax.widget.HomeAutoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view through IHomeListView and as the click listener both HomeAdapters
 * receive as this, so every rail click and every presenter answer lands in this one object.
 */
public class HomeListFragment extends BaseFragment<HomeListPresenter> implements IHomeListView, OnHomeCategoryListener {
    private static final String TAG = "HomeListFragment";
    @BindView(R.id.cl_container)
    View mClContainer;

    @BindView(R.id.rv_home_collection)
    HomeAutoScrollRecyclerView mRvHomeCollection;
    @BindView(R.id.rv_home_collection_prime)
    HomeAutoScrollRecyclerView mRvHomeCollectionPrime;

    @BindView(R.id.iv_logo1)
    ImageView mIvLogo1;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.ll_channel_logo)
    LinearLayout mLLChannelLogo;

    @BindView(R.id.iv_banner)
    ImageView mIvBanner;
    @BindView(R.id.banner_layout)
    View mBannerLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_coming)
    TextView mTvComing;
    @BindView(R.id.tv_description)
    TextView mTvDescription;

    @BindView(R.id.iv_prime)
    ImageButton mIbPrime;
    @BindView(R.id.iv_vivamax)
    ImageButton mIbVivamax;

    /**
     * Holds the last default layout list as delivered; the rows built from it live in
     * mHomeCategoryBeanList.
     */
    private List<HomeLayoutListResp.HomeLayoutBean> mHomeLayoutList;
    private HomeAdapter mHomeAdapter;
    private HomeAdapter mHomeAdapterPrime;
    /**
     * Rows of the default adapter, one per kept layout entry. onHandleMyListSuccess and
     * onWatchListChangeEvent read row 0 as the banner rail, and the content handlers overwrite
     * rows in place with set.
     */
    private List<HomeCategoryBean> mHomeCategoryBeanList = new ArrayList<>();
    /**
     * Rows of the prime adapter, one per prime layout entry with none dropped. The prime handlers
     * address a rail as order - 1, which matches its row when the layout orders count up from 1
     * without gaps.
     */
    private List<HomeCategoryBean> mPrimeHomeCategoryBeanList = new ArrayList<>();
    /**
     * Set back to true by onReset and by a valid series auth answer.
     */
    private boolean isClicker = true;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private RecyclerView.OnScrollListener mOnScrollListenerWithPrime;
    /**
     * Running vertical scroll of whichever list is moving, shared by both initView listeners. It
     * drives the banner offset, and getFirstRailFirstItemView treats 0 as the list being at its
     * top.
     */
    private int mRvHomeYScroll;
    /**
     * Banner position handed to notifyBanner when a watch-list event updates the banner rail.
     */
    private int mCurrentBannerPosition;
    private ProfileBean profileBean;
    /**
     * The continue-watch item last clicked. It is set in onContentClick for type 2 before
     * checkParentPin runs, and checkParentPin, onVpnStatus, toPlayer and responSeriesAuth all read
     * it, so it must be set before any of them.
     */
    private ContentBean contentBean;
    /**
     * Accumulated vertical scroll of the default list, compared with 400 in its scroll listener.
     */
    int mDy = 0;
    /**
     * Accumulated vertical scroll of the prime list, kept apart from mDy so each list counts only
     * its own scrolling.
     */
    int mDy1 = 0;

    /**
     * Host activity that shows every dialog here; it stays null until setContext is called.
     */
    private MainActivity activity;
    /**
     * Set by onContinueWatchChangeEvent when its token refresh changes the session state.
     * onGetContinueWatchSuccess reads it to scroll the lists to the top, and onSupportVisible
     * clears it after moving focus to the first rail.
     */
    private boolean isLogin = false;


    /**
     * Returns a bare instance; the caller must still call setContext, because activity is not set
     * here.
     */
    public static HomeListFragment build() {
        return new HomeListFragment();
    }


    /**
     * The cast accepts only a MainActivity context; any other Context throws ClassCastException.
     */
    public void setContext(Context context) {
        activity = (MainActivity) context;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_list_old;
    }


    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected HomeListPresenter initPresenter() {
        EventBus.getDefault().register(this);
        return new HomeListPresenter(mContext, this);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Reads the cached profile from SPUtils only while none is held yet, so checkParentPin sees a
     * profile once one has been saved.
     */
    @Override
    public void onSupportVisible() {
        if (profileBean == null)
            profileBean = (ProfileBean) SPUtils.getObject("profile");
        // Consumes the login flag once. The 100 ms delay lets the list lay out before the first
        // rail's first item is looked up; if the view is not there yet, focus is left as it is.
        if (isLogin) {
            isLogin = false;
            if (mRvHomeCollection.getVisibility() == View.VISIBLE) {
                mRvHomeCollection.postDelayed(() -> {
                    View view = getFirstRailFirstItemView();
                    if (view != null) {
                        view.requestFocus();
                    }
                }, 100);
            }

        }

        // Refreshes continue watching on every return to this screen; passing null works because
        // the handler never reads its argument.
        onContinueWatchChangeEvent(null);
    }

    /**
     * Wires both lists. The null checks keep a repeated initView from stacking a second banner
     * listener on a list.
     */
    @Override
    protected void initView() {
        initRecyclerView();
        mIbPrime.setSelected(true);
        if (mOnScrollListener == null) {
            mOnScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The banner moves up by the total scrolled so far. For example, scrolling
                    // down 120 and then 50 gives a translation of -170.
                    mRvHomeYScroll += dy;
                    mBannerLayout.setTranslationY(-mRvHomeYScroll);
                    // Once the list cannot scroll further up, it is at its top, so the sum resets
                    // to 0 and the banner returns to its resting place exactly, whatever the sum
                    // had reached.
                    if (!mRvHomeCollection.canScrollVertically(-1)) {
                        mRvHomeYScroll = 0;
                        mBannerLayout.setTranslationY(-mRvHomeYScroll);
                    }
                }
            };
            mRvHomeCollection.addOnScrollListener(mOnScrollListener);
        }
        if (mOnScrollListenerWithPrime == null) {
            mOnScrollListenerWithPrime = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Same banner tracking for the prime list. Both listeners write the one
                    // mRvHomeYScroll, which works because only the visible list scrolls.
                    mRvHomeYScroll += dy;
                    mBannerLayout.setTranslationY(-mRvHomeYScroll);
                    if (!mRvHomeCollectionPrime.canScrollVertically(-1)) {
                        mRvHomeYScroll = 0;
                        mBannerLayout.setTranslationY(-mRvHomeYScroll);
                    }
                }
            };
            mRvHomeCollectionPrime.addOnScrollListener(mOnScrollListenerWithPrime);
        }
    }

    @Override
    protected void initData() {
        // Starts the load with the "home" tag; the answers arrive in the layout and content
        // callbacks below.
        mPresenter.getHomeListAgain("home", null);
    }

    /**
     * Each list gets its own LinearLayoutManager, since RecyclerView does not allow one layout
     * manager to be shared by two lists.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvHomeCollection.setLayoutManager(layoutManager);
        // Passes this as the click listener and a tag that tells the adapter which home it draws.
        mHomeAdapter = new HomeAdapter(mContext, this, "vivamax");

        mRvHomeCollection.setAdapter(mHomeAdapter);
        // setOnScrollListener fills RecyclerView's single legacy listener slot, separate from the
        // list filled by addOnScrollListener in initView, so this listener and the banner listener
        // both run on each scroll.
        mRvHomeCollection.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds this scroll step to the default list's running offset.
                mDy += dy;
                if (mDy > 400) {
                    mLLChannelLogo.setVisibility(View.GONE);
                } else {
                    mLLChannelLogo.setVisibility(View.GONE);
                }
            }
        });

        mRvHomeCollectionPrime.setLayoutManager(new LinearLayoutManager(mContext));
        // The prime adapter gets its own tag and its own row list.
        mHomeAdapterPrime = new HomeAdapter(mContext, this, "prime");
        mRvHomeCollectionPrime.setAdapter(mHomeAdapterPrime);
        mRvHomeCollectionPrime.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDy1 += dy;
                if (mDy1 > 400) {
                    mLLChannelLogo.setVisibility(View.GONE);
                } else {
                    mLLChannelLogo.setVisibility(View.GONE);
                }
            }
        });

        // The prime home is shown first, matching the selected prime button, until
        // onPrimeHomeLayoutSuccess or the tagged onHomeListSuccess decides which list stays.
        mRvHomeCollection.setVisibility(View.GONE);
        mRvHomeCollectionPrime.setVisibility(View.VISIBLE);
        // Each toggle selects one button, shows one list and hides the other, and swaps the logo.
        // Both adapters keep their rows, so switching homes triggers no reload.
        mIbPrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIbPrime.setSelected(true);
                mIbVivamax.setSelected(false);
                mRvHomeCollection.setVisibility(View.GONE);
                mRvHomeCollectionPrime.setVisibility(View.VISIBLE);
                mIvLogo1.setBackgroundResource(R.mipmap.ic_prime);
            }
        });
        mIbVivamax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIbPrime.setSelected(false);
                mIbVivamax.setSelected(true);
                mRvHomeCollection.setVisibility(View.VISIBLE);
                mRvHomeCollectionPrime.setVisibility(View.GONE);
                mIvLogo1.setBackgroundResource(R.mipmap.ic_vivamax);
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregisters before super so that no EventBus handler runs against views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onGetWatchListSuccess(List<ContentBean> list) {
    }

    /**
     * Rebuilds the default rows from scratch. An entry is kept only if it has items, has order 1,
     * or is the continue-watch system rail, so entries without items drop out and later rows
     * shift. That shift is why slotOf looks rows up by layout entry rather than by order.
     */
    @Override
    public void onHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> homeLayoutList) {
        setLoadingVisibility(false);
        mHomeLayoutList = homeLayoutList;
        mHomeCategoryBeanList.clear();
        for (int i = 0; i < homeLayoutList.size(); i++) {
            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = homeLayoutList.get(i);
            String system = homeLayoutBean.getSystem();
            String genre = homeLayoutBean.getGenre();
            int order = homeLayoutBean.getOrder();
            // For example, an entry with order 5 and no items that is not continue-watch adds no
            // row, while order 1 is kept even when empty because it becomes the banner
            // placeholder.
            if ((homeLayoutBean.getItems() != null && homeLayoutBean.getItems().size() != 0) || homeLayoutBean.getOrder() == 1 || (!TextUtils.isEmpty(system) && system.equals("continuewatch"))) {
                // The branch order decides the type. People or cast rails become type 4 even at
                // order 2, order 2 beats every name test, and continue-watch is tested before the
                // name rules.
                if (("people".equals(homeLayoutBean.getType()) || "cast".equals(homeLayoutBean.getType()))) {
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(4,
                            new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (order == 2) {
                    HomeCategoryBean homeCategoryBean;
                    if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS")))
                        homeCategoryBean = new HomeCategoryBean(9, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    else
                        homeCategoryBean = new HomeCategoryBean(0, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                    // Continue-watch rows start from the layout entry alone; their items arrive
                    // through onGetContinueWatchSuccess.
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(2, new ContentListResp(homeLayoutBean));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(8, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("TOP 10")) {
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(5, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (!TextUtils.isEmpty(homeLayoutBean.getName()) && homeLayoutBean.getName().contains("EARLY ACCESS")) {
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(6, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (!TextUtils.isEmpty(homeLayoutBean.getName()) && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                    HomeCategoryBean homeCategoryBean;
                    homeCategoryBean = new HomeCategoryBean(6, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else if (order == 1) {
                    // Built with an empty ContentListResp that carries no layout entry, which is
                    // why slotOf maps order 1 to slot 0 by position instead of by identity.
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(7, new ContentListResp());
                    mHomeCategoryBeanList.add(homeCategoryBean);
                } else {
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(1, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mHomeCategoryBeanList.add(homeCategoryBean);
                }
            }
        }
        // Hands the rebuilt rows to the default adapter; later updates call set on
        // mHomeCategoryBeanList and notify the same slot.
        mHomeAdapter.setData(mHomeCategoryBeanList);
        mClContainer.setVisibility(View.VISIBLE);
        // Tells the host to hide its overlay layouts once the home has data; skipped when
        // setContext was never called.
        if (activity != null) activity.hideAllSetLayout();
    }

    /**
     * The tag only picks which list posts the task. getFirstRailFirstItemView then chooses the
     * target by visibility, and the 400 ms delay gives the new rows time to lay out.
     */
    private void setHomeFocus(String tagName) {
        if (tagName.equals("prime")) {
            mRvHomeCollectionPrime.postDelayed(() -> {
                View view = getFirstRailFirstItemView();
                if (view != null) {
                    view.requestFocus();
                }
            }, 400);
        } else {
            mRvHomeCollection.postDelayed(() -> {
                View view = getFirstRailFirstItemView();
                if (view != null) {
                    view.requestFocus();
                }
            }, 400);
        }

    }

    /**
     * Writes the updated item back into the banner rail (row 0) at the banner position and redraws
     * only the banner. The results list of row 0 must accept set at that position.
     */
    @Override
    public void onHandleMyListSuccess(ContentBean contentBean, int currentBannerPosition, int myListStatus) {
        HomeCategoryBean homeCategoryBean = mHomeCategoryBeanList.get(0);
        homeCategoryBean.getContentListResp().getResults().set(currentBannerPosition, contentBean);
        mHomeAdapter.notifyBanner(currentBannerPosition, homeCategoryBean);
    }

    /**
     * Rewrites every continue-watch rail (type 2) in both lists. setResults(list) must come first
     * because getContinueWatchList reads getResults. A default rail is notified at its place in
     * the list, which skips empty rails; a prime rail at order - 1, as every prime rail is kept.
     */
    @Override
    public void onGetContinueWatchSuccess(List<ContentBean> list) {
        for (HomeCategoryBean homeCategoryBean : mHomeCategoryBeanList) {
            if (2 == homeCategoryBean.getType()) {
                ContentListResp contentListResp = homeCategoryBean.getContentListResp();
                contentListResp.setResults(list);
                contentListResp.setResults(getContinueWatchList(contentListResp));
                int index = mHomeCategoryBeanList.indexOf(homeCategoryBean);
                mHomeAdapter.notifyItemChanged(index, homeCategoryBean);
                // After a detected login, the list returns to the top so the refreshed rail is in
                // view. isLogin stays set until onSupportVisible clears it.
                if (isLogin) mRvHomeCollection.scrollToPosition(0);
            }
        }
        for (HomeCategoryBean homeCategoryBean : mPrimeHomeCategoryBeanList) {
            if (2 == homeCategoryBean.getType()) {
                ContentListResp contentListResp = homeCategoryBean.getContentListResp();
                // Each rail is handed its own new list built by getContinueWatchList, so the
                // default and prime rails do not share one list object.
                contentListResp.setResults(list);
                contentListResp.setResults(getContinueWatchList(contentListResp));
                int index = contentListResp.getHomeLayoutBean().getOrder();
                mHomeAdapterPrime.notifyItemChanged(index-1, homeCategoryBean);
                if (isLogin) mRvHomeCollectionPrime.scrollToPosition(0);
            }
        }

    }

    /**
     * Derives the play channel from the item's packages. For example, ["Prime", "Default"] gives
     * "both", ["Prime"] alone gives "prime", and ["Default"], any other mix or a null list gives
     * "default".
     */
    @Override
    public void responAuth(boolean authValid, String failCode, ContentBean bean) {
        String channel = "default";
        if (bean.getPackageList() != null) {
            if (bean.getPackageList().contains("Prime") && bean.getPackageList().contains("Default")) {
                channel = "both";
            } else if (!bean.getPackageList().contains("Default") && bean.getPackageList().contains("Prime")) {
                channel = "prime";
            }
        }
        // On a valid auth, the movie detail is fetched first so the player can get the full bean.
        // A failed or empty fetch still opens the player without it.
        if (authValid) {
            // The anonymous observer can only capture an effectively final local, hence this copy.
            String finalChannel = channel;
            subscribeNetworkTask(new MovieDetailModel().getDetail(bean.getContentId()),
                    new DefaultObserver<DetailBean>() {
                        @Override
                        public void onSuccess(DetailBean dl) {
                            if (dl != null && dl.getResults() != null && dl.getResults().size() != 0) {
                                toPlayer(dl.getResults().get(0), finalChannel);
                            } else {
                                toPlayer(null, finalChannel);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            toPlayer(null, finalChannel);
                        }
                    });

        } else {
            // Failure codes are compared case-insensitively. A null code means no subscription for
            // the derived channel, and codes other than the two named ones fall to the
            // payment-failure dialog.
            if (failCode == null) {
                activity.showNotSubscriptionDialog(channel);
            } else if (failCode.equalsIgnoreCase("PENDING")) {
                activity.showCompleteSubDialog();
            } else if (failCode.equalsIgnoreCase("notSmartNetwork")) {
                activity.showErrorDialog(getResources().getString(R.string.no_smart_network_title), getResources().getString(R.string.no_smart_network_description), getResources().getString(R.string.go_back));
            } else {
                activity.showPaymentFailureDialog();
            }
        }
    }

    /**
     * Builds the player intent from the clicked contentBean field; resultsBean is only attached
     * and reported when the detail fetch returned one.
     */
    private void toPlayer(DetailBean.ResultsBean resultsBean, String finalChannel) {
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("content_id", contentBean.getContentId());
        intent.putExtra("title", contentBean.getTitle());
        intent.putExtra("genre", contentBean.getGenre());
        // For example, an item with two ticket product ids and no bundles gives isplus true and
        // isbundle false.
        intent.putExtra("isplus", !(contentBean.getTicketProductId() == null || contentBean.getTicketProductId().size() == 0));
        intent.putExtra("isbundle", !(contentBean.getBundles() == null || contentBean.getBundles().size() == 0));
        intent.putExtra("content_type", "Movie");
        intent.putExtra("rating", contentBean.getRating());
        intent.putExtra("language", contentBean.getLanguage());
        // The source label marks every play started here as coming from the continue-watching
        // rail.
        intent.putExtra("from", "Home_CONTINUE WATCHING");
        if (resultsBean != null)
            intent.putExtra("bean", resultsBean);
        intent.putExtra("is_channel", finalChannel);
        startActivity(intent);
        // The watch report needs detail fields, so it is sent only when the detail fetch
        // succeeded.
        if (resultsBean != null) {
            GtmData gtmAnalytics = new GtmData();
            gtmAnalytics.reportWatchMovie(resultsBean.getContentId()
                    , "movie"
                    , resultsBean.getGenre()
                    , resultsBean.getTitle()
                    , ""
                    , ""
                    , GtmData.getSubType(resultsBean)
                    , resultsBean.getRatings()
                    , GtmData.getDirectorOrCast(resultsBean.getDirector())
                    , GtmData.getDirectorOrCast(resultsBean.getCast())
                    , GtmData.getChannel(resultsBean)
                    , "Home_CONTINUE WATCHING"
            , "", "", "", "", "");
        }
    }

    @Override
    public void responGeolock(String error) {
        // Any error containing "limit" shows the stream-limit dialog; a null or other error is
        // shown as given in the normal dialog.
        if (error != null && error.contains("limit"))
            activity.showStreamLimitedDialog();
        else
            activity.showNormalDialog(error);
    }

    @Override
    public void onReset() {
        isClicker = true;
    }

    /**
     * Only a valid answer is handled here; an invalid one leaves the screen as it is.
     */
    @Override
    public void responSeriesAuth(boolean authValid, DetailSeriesBean detailSeriesBean, int position) {
        if (authValid) {
            isClicker = true;
            DetailSeriesBean.ResultsBean episodeBean = new DetailSeriesBean.ResultsBean();
            // The loop variable hides the contentBean field, hence this.contentBean inside it. If
            // no episode id matches, episodeBean stays a fresh empty ResultsBean and the extras
            // carry its defaults.
            for (DetailSeriesBean.ResultsBean contentBean : detailSeriesBean.getResults()) {
                if (this.contentBean.getContentId().equals(contentBean.getContentId()))
                    episodeBean = contentBean;
            }
            Intent intent = new Intent(getContext(), PlayerActivity.class);
            intent.putExtra("content_id", episodeBean.getContentId());
            intent.putExtra("series_title", episodeBean.getSeriesTitle());
            intent.putExtra("title", episodeBean.getEpisodeTitle());
            intent.putExtra("content_type", "Episode");
            intent.putExtra("genre", episodeBean.getGenre());
            // The whole series detail travels with the intent, while the extras describe the one
            // matched episode.
            intent.putExtra("bean", detailSeriesBean);
            intent.putExtra("rating", episodeBean.getRating());
            intent.putExtra("season_number", episodeBean.getSeasonNumber());
            intent.putExtra("episode_number", episodeBean.getEpisodeNumber());
            intent.putExtra("language", episodeBean.getLanguage());
            intent.putExtra("from", "Home_CONTINUE WATCHING");
            // Same channel rule as in responAuth. Outside the loop, contentBean again means the
            // clicked item held in the field.
            String channel = "default";
            if (contentBean.getPackageList() != null) {
                if (contentBean.getPackageList().contains("Prime") && contentBean.getPackageList().contains("Default")) {
                    channel = "both";
                } else if (!contentBean.getPackageList().contains("Default") && contentBean.getPackageList().contains("Prime")) {
                    channel = "prime";
                }
            }

            intent.putExtra("is_channel", channel);
            startActivity(intent);
            GtmData gtmAnalytics = new GtmData();
            gtmAnalytics.reportWatchSeriesEpisode(episodeBean.getContentId()
                    , "TVSeries"
                    , episodeBean.getGenre()
                    , ""
                    , episodeBean.getSeriesTitle()
                    , episodeBean.getEpisodeTitleDetail()
                    , GtmData.getSubType(episodeBean)
                    , ""
                    , episodeBean.getSeriesRatings()
                    , GtmData.getDirectorOrCast(episodeBean.getDirector())
                    , GtmData.getDirectorOrCast(episodeBean.getCast())
                    , GtmData.getChannel(episodeBean)
                    , "Home_CONTINUE WATCHING", "", "", "", "", "");
        }
    }

    /**
     * Hides the loading indicator on every answer. "not_ph" and "open_vpn" each block with their
     * own dialog, and any other status lets playback continue.
     */
    @Override
    public void onVpnStatus(String vpnStatus) {
        setLoadingVisibility(false);
        if (vpnStatus.equals("not_ph")) {
            activity.showLocaleBlockDialog();
        } else if (vpnStatus.equals("open_vpn")) {
            activity.showVpnBlockDialog();
        } else {
            // An item without a series title counts as a movie: the first click is reported, then
            // free movies go to checkAuth and others to checkSubscription, whose answers come back
            // through responAuth.
            if (TextUtils.isEmpty(contentBean.getSeriesTitle())) {
                GtmData gtm = new GtmData();
                gtm.reportGTMCustomFirstClick(contentBean.getContentId(),
                        "movie",
                        contentBean.getGenre(),
                        contentBean.getTitle(),
                        "",
                        "",
                        contentBean.getRatings() + "",
                        GtmData.getSubType(contentBean),
                        GtmData.getDirectorOrCast(contentBean.getDirector()),
                        GtmData.getDirectorOrCast(contentBean.getCast()), "", "");
                if (contentBean.isFree())
                    mPresenter.checkAuth(contentBean.getContentId(), "Movie", contentBean);
                else
                    mPresenter.checkSubscription(contentBean.getContentId(), "Movie", contentBean);
            } else {
                // Series items first fetch their series detail, because the episode must be found
                // before the auth check.
                openSeriesPlayer(contentBean);
            }
        }
    }

    /**
     * The default list's slot for a rail, or -1. Rails without items were left out of the list,
     * so the slot is the one built from the rail's layout entry; the order-1 placeholder, built
     * without one, is the first.
     */
    private int slotOf(HomeLayoutListResp.HomeLayoutBean homeLayoutBean, int order) {
        for (int slot = 0; slot < mHomeCategoryBeanList.size(); slot++) {
            // Matching is by object identity, so a row is found only when the content response
            // carries the same layout object the row was built from. For example, layouts A (order
            // 1), B (order 2, empty, dropped) and C (order 3) give rows [A-row, C-row], and C's
            // content lands in slot 1.
            if (mHomeCategoryBeanList.get(slot).getContentListResp().getHomeLayoutBean() == homeLayoutBean || (order == 1 && slot == 0)) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Replaces placeholder rails in the default list at the slot built from their layout entry.
     * Items with null or empty results leave the placeholder unchanged. Here the
     * upcoming tests look for "UPCOMING RAIL", so a name with only "UPCOMING" becomes type 0 or 1.
     */
    @Override
    public void onHomeListSuccess(List<ContentListResp> contentListResp) {
        for (int i = 0; i < contentListResp.size(); i++) {
            ContentListResp item = contentListResp.get(i);
            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = item.getHomeLayoutBean();
            int order = homeLayoutBean.getOrder();
            String system = homeLayoutBean.getSystem();
            String genre = homeLayoutBean.getGenre();
            List<ContentBean> results = item.getResults();
            int at = slotOf(homeLayoutBean, order);
            // Content with no results, or with no row to go into, is skipped, leaving the row as
            // built.
            if (results != null && results.size() != 0 && at >= 0) {
                // Order 2 is checked first, so at that order even a continue-watch or people rail
                // becomes type 0 or 9.
                if ((order == 2)) {
                    HomeCategoryBean homeCategoryBean;

                    if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING RAIL") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS")))
                        homeCategoryBean = new HomeCategoryBean(9, item);
                    else
                        homeCategoryBean = new HomeCategoryBean(0, item);

                    mHomeCategoryBeanList.set(at, homeCategoryBean);
                    mHomeAdapter.notifyItemChanged(at, homeCategoryBean);
                } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                    // Removes repeat series and ticketed or bundled items before the row is
                    // rebuilt.
                    item.setResults(getContinueWatchList(item));
                    HomeCategoryBean homeCategoryBean = new HomeCategoryBean(2, item);
                    mHomeCategoryBeanList.set(at, homeCategoryBean);
                    mHomeAdapter.notifyItemChanged(at, homeCategoryBean);
                } else {
                    HomeCategoryBean homeCategoryBean;
                    // Here TOP 10 and EARLY ACCESS names get no type of their own, so such a rail
                    // typed 5 or 6 by the layout pass is written back as type 8 or 1.
                    if (("people".equals(homeLayoutBean.getType()) || "cast".equals(homeLayoutBean.getType()))) {
                        homeCategoryBean = new HomeCategoryBean(4, item);
                        mHomeCategoryBeanList.set(at, homeCategoryBean);
                        mHomeAdapter.notifyItemChanged(at, homeCategoryBean);
                    } else if (homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                        homeCategoryBean = new HomeCategoryBean(6, item);
                        mHomeCategoryBeanList.set(at, homeCategoryBean);
                        mHomeAdapter.notifyItemChanged(at, homeCategoryBean);
                    } else {
                        if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING RAIL") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                            homeCategoryBean = new HomeCategoryBean(8, item);
                        } else {
                            homeCategoryBean = new HomeCategoryBean(1, item);
                        }
                        mHomeCategoryBeanList.set(at, homeCategoryBean);
                        mHomeAdapter.notifyItemChanged(at, homeCategoryBean);
                    }
                }
            }
        }


    }

    /**
     * Types content as in the untagged overload with three differences: order 1 (not 2) becomes
     * type 0 or 9, only "people" becomes type 4, and the last branch tests plain "UPCOMING". The
     * tag then picks the list.
     */
    @Override
    public void onHomeListSuccess(List<ContentListResp> contentListResp, String tagName) {
        for (int i = 0; i < contentListResp.size(); i++) {
            ContentListResp item = contentListResp.get(i);
            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = item.getHomeLayoutBean();
            int order = homeLayoutBean.getOrder();
            String system = homeLayoutBean.getSystem();
            String genre = homeLayoutBean.getGenre();
            List<ContentBean> results = item.getResults();
            if (results != null && results.size() != 0) {
                HomeCategoryBean homeCategoryBean;
                if (order == 1) {
                    if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING RAIL") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS")))
                        homeCategoryBean = new HomeCategoryBean(9, item);
                    else
                        homeCategoryBean = new HomeCategoryBean(0, item);
                } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                    item.setResults(getContinueWatchList(item));
                    homeCategoryBean = new HomeCategoryBean(2, item);
                } else if (("people".equals(homeLayoutBean.getType()))) {
                    homeCategoryBean = new HomeCategoryBean(4, item);
                } else if (homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                    homeCategoryBean = new HomeCategoryBean(6, item);
                } else {
                    if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                        homeCategoryBean = new HomeCategoryBean(8, item);
                    } else {
                        homeCategoryBean = new HomeCategoryBean(1, item);
                    }
                }

                // Any case of "prime" selects the prime list.
                if (tagName.equalsIgnoreCase("prime")) {
                    if (mPrimeHomeCategoryBeanList != null && mPrimeHomeCategoryBeanList.size() > 0) {
                        // The pre-decrement turns the 1-based order into a row index, so order 3
                        // updates row 2 only when the prime list has at least 3 rows. Out-of-range
                        // orders are dropped quietly.
                        if (--order >= 0 && order < mPrimeHomeCategoryBeanList.size() && mPrimeHomeCategoryBeanList.get(order) != null) {
                            homeCategoryBean = new HomeCategoryBean(homeCategoryBean.getType(), item);
                            // A freshly built row has no ad image set, so the image assigned in
                            // onPrimeHomeLayoutSuccess is copied from the row it replaces.
                            homeCategoryBean.setAdsImage(mPrimeHomeCategoryBeanList.get(order).getAdsImage());
                            mPrimeHomeCategoryBeanList.set(order, homeCategoryBean);
                            mHomeAdapterPrime.notifyItemChanged(order, homeCategoryBean);
                        }
                    }
                } else {
                    // Non-prime content uses the unchanged 1-based order, so an order-1 response
                    // maps to slot 0 through slotOf.
                    int at = slotOf(homeLayoutBean, order);
                    if (at >= 0) {
                        mHomeCategoryBeanList.set(at, homeCategoryBean);
                        mHomeAdapter.notifyItemChanged(at, homeCategoryBean);
                    }
                }
            }
        }
        // Runs for every tag but "prime": the toggles are hidden, the default list is shown and
        // hasPrime is cleared. The prime list's own data leaves the prime home as its layout
        // callback set it.
        if (!tagName.equalsIgnoreCase("prime")) {
            mIbPrime.setVisibility(View.GONE);
            mIbVivamax.setVisibility(View.GONE);
            mRvHomeCollectionPrime.setVisibility(View.GONE);
            mRvHomeCollection.setVisibility(View.VISIBLE);
            MyApplication.hasPrime = false;
            mIvLogo.setVisibility(View.VISIBLE);
            setHomeFocus("home");
        }

    }

    /**
     * Rebuilds every prime row, keeping entries even without items, and attaches ad images from
     * adsBean on the way. Ad images come from getResults and sponsor images from
     * getSponsorResults, each read in rail order through its own counter.
     */
    @Override
    public void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> homeLayoutList, AdsBean adsBean) {
        mPrimeHomeCategoryBeanList.clear();
        // index of the next ad image; advances only after banner and TOP 10 rails
        int index = 0;
        // Index of the next sponsor image; it advances only when an early-access or
        // early-release-series rail takes one.
        int sponsorIndex = 0;
        for (int i = 0; i < homeLayoutList.size(); i++) {
            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = homeLayoutList.get(i);
            String system = homeLayoutBean.getSystem();
            String genre = homeLayoutBean.getGenre();
            int order = homeLayoutBean.getOrder();
            // Order 2 takes the ad image at the current index and always advances it. For example,
            // with results [a0, a1], the order-2 rail gets a0 and a following TOP 10 rail gets a1.
            if (order == 2) {
                HomeCategoryBean homeCategoryBean = null;
                if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING RAIL") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                    String uri = null;
                    if (adsBean != null && adsBean.getResults().size() != 0) {
                        uri = adsBean.getResults().get(index).getAsset();
                    }
                    homeCategoryBean = new HomeCategoryBean(9, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems())); homeCategoryBean.setAdsImage(uri);
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                } else {
                    String uri = null;
                    if (adsBean != null && adsBean.getResults().size() != 0) {
                        uri = adsBean.getResults().get(index).getAsset();
                    }
                    homeCategoryBean = new HomeCategoryBean(0, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems())); homeCategoryBean.setAdsImage(uri);
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                }
                index++;
            } else {
                HomeCategoryBean homeCategoryBean;
                // Outside order 2, any name containing "UPCOMING" is tested first, so it wins over
                // continue-watch, people and TOP 10.
                if (homeLayoutBean.getName() != null && (homeLayoutBean.getName().contains("UPCOMING EXCLUSIVES") || homeLayoutBean.getName().contains("UPCOMING") || homeLayoutBean.getName().contains("MARK YOUR CALENDARS"))) {
                    homeCategoryBean = new HomeCategoryBean(8, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                } else if (!TextUtils.isEmpty(system) && system.equals("continuewatch")) {
                    homeCategoryBean = new HomeCategoryBean(2, new ContentListResp(homeLayoutBean));
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                } else if (("people".equals(homeLayoutBean.getType()) || "cast".equals(homeLayoutBean.getType()))) {
                    homeCategoryBean = new HomeCategoryBean(4, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                } else if (homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("TOP 10")) {
                    String uri = null;
                    if (adsBean != null && adsBean.getResults().size() != 0) {

                        // A TOP 10 rail beyond the available ads gets a null image, though index
                        // still advances.
                        if (adsBean.getResults().size() > index) {
                            uri = adsBean.getResults().get(index).getAsset();
                        }
                    }
                    homeCategoryBean = new HomeCategoryBean(5, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems())); homeCategoryBean.setAdsImage(uri);
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                    index++;
                } else if (!TextUtils.isEmpty(homeLayoutBean.getName()) && homeLayoutBean.getName().contains("EARLY ACCESS")) {
                    // With sponsor results [s0] and two early-access rails, the first gets s0 and
                    // the second gets "". Without any sponsor results, no image is set.
                    if (adsBean != null && adsBean.getSponsorResults() != null && adsBean.getSponsorResults().size() != 0) {
                        String uri = "";
                        if (adsBean.getSponsorResults().size() > sponsorIndex) {
                            uri = adsBean.getSponsorResults().get(sponsorIndex++).getAsset();
                        }
                        homeCategoryBean = new HomeCategoryBean(6, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems())); homeCategoryBean.setAdsImage(uri);
                        mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                    } else {
                        homeCategoryBean = new HomeCategoryBean(6, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                        mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                    }
                } else if (!TextUtils.isEmpty(homeLayoutBean.getName()) && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                    if (adsBean != null && adsBean.getSponsorResults() != null && adsBean.getSponsorResults().size() != 0) {
                        String uri = "";
                        if (adsBean.getSponsorResults().size() > sponsorIndex) {
                            uri = adsBean.getSponsorResults().get(sponsorIndex++).getAsset();
                        }
                        homeCategoryBean = new HomeCategoryBean(6, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems())); homeCategoryBean.setAdsImage(uri);
                        mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                    } else {
                        homeCategoryBean = new HomeCategoryBean(6, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                        mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                    }
                } else if (order == 1) {
                    // Same order-1 placeholder as in the default layout pass, built without a
                    // layout entry.
                    homeCategoryBean = new HomeCategoryBean(7, new ContentListResp());
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                } else {
                    homeCategoryBean = new HomeCategoryBean(1, new ContentListResp(homeLayoutBean, homeLayoutBean.getItems()));
                    mPrimeHomeCategoryBeanList.add(homeCategoryBean);
                }

            }

        }
        setLoadingVisibility(false);
        // The prime home is offered only with at least two rows. For example, a layout holding
        // just the order-1 banner gives one row, so the default list is shown and the app-wide
        // MyApplication.hasPrime flag is cleared.
        if (mPrimeHomeCategoryBeanList.size() >= 2) {
            mIbPrime.setVisibility(View.VISIBLE);
            mIbVivamax.setVisibility(View.VISIBLE);
            // The prime adapter only receives rows in this branch; otherwise it keeps whatever it
            // had, hidden.
            mHomeAdapterPrime.setData(mPrimeHomeCategoryBeanList);
            setHomeFocus("prime");
            MyApplication.hasPrime = true;
            mIvLogo1.setBackgroundResource(R.mipmap.ic_prime);
        } else {
            mIbPrime.setVisibility(View.GONE);
            mIbVivamax.setVisibility(View.GONE);
            mRvHomeCollectionPrime.setVisibility(View.GONE);
            mRvHomeCollection.setVisibility(View.VISIBLE);
            setHomeFocus("home");
            MyApplication.hasPrime = false;
            mIvLogo1.setBackgroundResource(R.mipmap.ic_vivamax);
        }

    }

    /**
     * Keeps one entry per series title, with items lacking a series title keyed by content id. It
     * then drops items with bundles or ticket product ids and orders the rest with
     * TimeUtils.ListSort.
     */
    private List<ContentBean> getContinueWatchList(ContentListResp homeBean) {
        HashMap<String, ContentBean> hashMap = new HashMap<>();

        for (int j = 0; j < homeBean.getResults().size(); j++) {
            // When a title repeats, the new entry replaces the kept one only if
            // TimeUtils.compareDate returns true for their updatedAt values in that order. For
            // example, episodes 3 and 4 of one series leave whichever that comparison prefers.
            if (hashMap.containsKey(homeBean.getResults().get(j).getSeriesTitle())) {
                if (TimeUtils.compareDate(homeBean.getResults().get(j).getUpdatedAt(), hashMap.get(homeBean.getResults().get(j).getSeriesTitle()).getUpdatedAt()))
                    hashMap.put(homeBean.getResults().get(j).getSeriesTitle(), homeBean.getResults().get(j));
            } else {
                if (homeBean.getResults().get(j).getSeriesTitle() == null) {
                    hashMap.put(homeBean.getResults().get(j).getContentId(), homeBean.getResults().get(j));
                } else {
                    hashMap.put(homeBean.getResults().get(j).getSeriesTitle(), homeBean.getResults().get(j));
                }
            }
        }
        // HashMap values come in no set order, so the sort below alone decides the rail order.
        List<ContentBean> resultsBeanList = new ArrayList<>();
        for (ContentBean resultsBean : hashMap.values()) {
            if ((resultsBean.getBundles() == null || resultsBean.getBundles().size() == 0) && (resultsBean.getTicketProductId() == null || resultsBean.getTicketProductId().size() == 0))
                resultsBeanList.add(resultsBean);
        }
        TimeUtils.ListSort(resultsBeanList);
        return resultsBeanList;
    }

    /**
     * The title is not used; the click goes to the three-argument overload.
     */
    @Override
    public void onContentClick(String title, int type, ContentBean contentBean, int position) {
        onContentClick(type, contentBean, position);
    }

    /**
     * The banner's watch-list button: an item already on the list is removed, any other added.
     */
    @Override
    public void onAddMyListClick(int type, ContentBean contentBean, int position) {
        if ("had_add".equals(contentBean.getWatchListType())) {
            mPresenter.deleteMyList(contentBean, position, type);
        } else {
            mPresenter.addMyList(contentBean, position, type);
        }
    }

    // This home plays no trailers, shows no winback offer, lists no downloads and runs no
    // purchase sync or series pre-check, so these calls never come.
    @Override public void onWatchTrailer(ContentBean contentBean, int position) {}
    @Override public void showWinbackDialog() {}
    @Override public void getDownloadList(DownloadListBean downloadListBean) {}
    @Override public void getResponSeries(DetailSeriesBean data) {}
    @Override public void addSubscriptionRetrun() {}

    /**
     * Types 0, 1 and 6 hand the item to jumpToActivity with the GtmData click label. Type 2 goes
     * through the PIN and block checks before playing, while type 4 and every other type do
     * nothing here.
     */
    public void onContentClick(int type, ContentBean contentBean, int position) {
        if (1 == type) {
            jumpToActivity(contentBean, GtmData.clickLabel);
        }

        else if (0 == type) {
            jumpToActivity(contentBean, GtmData.clickLabel);
        } else if (2 == type) {
            this.contentBean = contentBean;
            checkParentPin();
        } else if (4 == type) {

        } else if (6 == type) {
            jumpToActivity(contentBean, GtmData.clickLabel);
        }
    }

    /**
     * Fills the banner text for the focused item. Durations with three colon parts show hours and
     * minutes, two parts show only the first part as minutes, and anything else or null adds
     * nothing; for example, "1:45:00" gives " • 1h 45min" and "45:30" gives " • 45min".
     */
    public void onBannerFocusChange(ContentBean contentBean) {
        String duration = contentBean.getDuration();
        String time = duration != null && (duration.split(":").length == 3) ? " • " + duration.split(":")[0] + "h " + duration.split(":")[1] + "min" : duration != null && (duration.split(":").length == 2) ?
                " • " + duration.split(":")[0] + "min" : "";
        // A null title falls back to the series title, and a null description to the series
        // description, so series items still fill the banner.
        mTvTitle.setText(contentBean.getTitle() == null ? contentBean.getSeriesTitle() : contentBean.getTitle());
        mTvTime.setText(contentBean.getRelease() + time);
        mTvType.setText(contentBean.getGenre());
        // Series use the future episode's start and movies their own availableFrom. A
        // compareCurrentTime result of 1 hides the coming label, and any other result shows the
        // formatted date in both labels.
        if (contentBean.getSeriesTitle() != null) {
            if (contentBean.getFutureEpisode() != null) {
                if (TimeUtils.compareCurrentTime(contentBean.getFutureEpisode().getAvailableFrom()) == 1) {
                    mTvComing.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.INVISIBLE);
                } else {
                    mTvComing.setVisibility(View.VISIBLE);
                    mTvDate.setVisibility(View.VISIBLE);
                    mTvComing.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate10(contentBean.getFutureEpisode().getAvailableFrom())));
                    mTvDate.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate10(contentBean.getFutureEpisode().getAvailableFrom())));
                }
            } else {
                mTvComing.setVisibility(View.GONE);
                mTvDate.setVisibility(View.INVISIBLE);
            }
        } else {

            // A movie with no availableFrom leaves both labels as the previous banner item set
            // them.
            if (contentBean.getAvailableFrom() != null) {
                if (TimeUtils.compareCurrentTime(contentBean.getAvailableFrom()) == 1) {
                    mTvComing.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.INVISIBLE);
                } else {
                    mTvComing.setVisibility(View.VISIBLE);
                    mTvDate.setVisibility(View.VISIBLE);
                    mTvComing.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate10(contentBean.getAvailableFrom())));
                    mTvDate.setText(String.format(getResources().getString(R.string.coming_on), TimeUtils.parseDate10(contentBean.getAvailableFrom())));
                }
            }
        }
        mTvDescription.setText(contentBean.getDescription() == null ? contentBean.getSeriesDescription() : contentBean.getDescription());
        GlideUtils.loadImage(mIvBanner, -1, contentBean.getImage480(), new CenterCrop());
        // The getContext check skips the scroll once the fragment is detached. The list is
        // smoothly scrolled to the top on its next frame, and the lambdas check the views again
        // because they run later.
        if (getContext() != null) {
            if (mRvHomeCollection != null && mRvHomeCollectionPrime != null) {
                if (mRvHomeCollection.getVisibility() == View.VISIBLE) {
                    mRvHomeCollection.post(() -> {
                        if (mRvHomeCollection != null)
                            mRvHomeCollection.smoothScrollToPosition(0);
                    });
                } else if (mRvHomeCollectionPrime.getVisibility() == View.VISIBLE) {
                    mRvHomeCollectionPrime.post(() -> {
                        if (mRvHomeCollectionPrime != null) {
                            mRvHomeCollectionPrime.smoothScrollToPosition(0);
                        }
                    });
                }

            }
        }
    }

    /**
     * Only restricted items are checked. A missing profile, or a saved PIN equal to the profile's
     * PIN, goes straight on. A profile without a PIN shows the not-set dialog when it has no main
     * account id and opens PinActivity otherwise, and an empty or different saved PIN also opens
     * PinActivity.
     */
    private void checkParentPin() {
        if (contentBean.isRestricted()) {
            String password = (String) SPUtils.get("pin", "");
            if (profileBean != null) {
                if (TextUtils.isEmpty(profileBean.getParentalControlPin())) {
                    if (profileBean.getMainAccountId() == null)
                        activity.showNotSetPinDialog();
                    else
                        jumpToActivityForResult(PinActivity.class);

                } else {
                    if (TextUtils.isEmpty(password)) {
                        jumpToActivityForResult(PinActivity.class);
                    } else {
                        if (!password.equals(profileBean.getParentalControlPin())) {
                            jumpToActivityForResult(PinActivity.class);
                        } else {
                            jumpToPlayer();
                        }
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
     * Request code 3 ties this launch to the check in onActivityResult.
     */
    public void jumpToActivityForResult(Class<? extends Activity> clazz) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        startActivityForResult(intent, 3);
    }

    /**
     * Does not open the player itself; it asks the presenter for block data, and the player opens
     * only after onVpnStatus and the auth answers pass.
     */
    private void jumpToPlayer() {
        mPresenter.getBlockData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 3 with RESULT_OK resumes playback; a cancelled PIN entry leaves the screen
        // as it was.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            jumpToPlayer();
        }
    }

    /**
     * Delivered on the main thread, so it may touch the adapter. The "had_add" and "can_add"
     * markers set here are what onAddMyListClick reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchListChangeEvent(MyListResp myListResp) {
        HomeCategoryBean homeCategoryBean = mHomeCategoryBeanList.get(0);
        for (ContentBean contentBean : homeCategoryBean.getContentListResp().getResults()) {
            if (contentBean.getContentId().equals(myListResp.getContentId())) {
                // "active" marks the item as added and any other status as removable; the banner
                // is redrawn once per matching item.
                if (myListResp.getStatus().equals("active")) {
                    contentBean.setWatchListType("had_add");
                } else {
                    contentBean.setWatchListType("can_add");
                }
                mHomeAdapter.notifyBanner(mCurrentBannerPosition, homeCategoryBean);
            }
        }
    }

    /**
     * When getSessionToken returns true, refreshToken runs, and if getSessionToken then returns
     * false, isLogin is set. The continue-watch rail is requested in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueWatchChangeEvent(PostContinueWatchResp myListResp) {
        if (mPresenter.getSessionToken()) {
            mPresenter.refreshToken();
            if (!mPresenter.getSessionToken()) isLogin = true;
        }
        mPresenter.getContinueWatch();
    }

    /**
     * Shows loading, fetches the series detail by series title, finds the clicked episode by
     * content id and starts the free or paid check. Loading is hidden on completion or error.
     */
    public void openSeriesPlayer(ContentBean result) {
        setLoadingVisibility(true);
        subscribeNetworkTask(new SeriesDetailModel().getDetail(result.getSeriesTitle(), 100),
                new DefaultObserver<DetailSeriesBean>() {
                    @Override
                    public void onSuccess(DetailSeriesBean detailSeriesBean) {
                        // The clicked item's episode number travels as the position argument to
                        // the auth check.
                        int episodeNumber = result.getEpisodeNumber();
                        DetailSeriesBean.ResultsBean episodeBean = new DetailSeriesBean.ResultsBean();
                        for (DetailSeriesBean.ResultsBean contentBean : detailSeriesBean.getResults()) {
                            if (result.getContentId().equals(contentBean.getContentId()))
                                episodeBean = contentBean;
                        }
                        // The first-click report describes the first result of the series detail,
                        // not the matched episode.
                        GtmData gtm = new GtmData();
                        gtm.reportGTMCustomFirstClick(detailSeriesBean.getResults().get(0).getContentId(),
                                "TVSeries",
                                detailSeriesBean.getResults().get(0).getGenre(),
                                "",
                                detailSeriesBean.getResults().get(0).getSeriesTitle(),
                                detailSeriesBean.getResults().get(0).getEpisodeTitleDetail(),
                                detailSeriesBean.getResults().get(0).getSeriesRatings() + "",
                                GtmData.getSubType(detailSeriesBean.getResults().get(0)),
                                GtmData.getDirectorOrCast(detailSeriesBean.getResults().get(0).getDirector()),
                                GtmData.getDirectorOrCast(detailSeriesBean.getResults().get(0).getCast()), "", "");
                        // Free items go to checkSeriesAuth, others to checkSubscription, and the
                        // answers come back through responSeriesAuth.
                        if (result.isFree())
                            mPresenter.checkSeriesAuth(false, episodeBean.getContentId(), "Episode", detailSeriesBean, episodeNumber);
                        else
                            mPresenter.checkSubscription(episodeBean.getContentId(), "Episode", detailSeriesBean, episodeNumber);
                    }

                    @Override
                    public void onComplete() {
                        // Loading is hidden before super.onComplete so it is cleared whatever the
                        // observer does next.
                        setLoadingVisibility(false);
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setLoadingVisibility(false);
                    }
                });
    }

    private void showParentControlDialog() {
    }

    /**
     * Prefers the visible prime list. At the top (mRvHomeYScroll == 0), it reads child 1 of the
     * list (the row after the banner row at child 0), that row's child 1 and its first child. This
     * relies on rail rows keeping their items as the second child, and it returns null while
     * nothing is laid out.
     */
    public View getFirstRailFirstItemView() {
        HomeAutoScrollRecyclerView homeRv;
        if (mRvHomeCollectionPrime != null && mRvHomeCollectionPrime.getVisibility() == View.VISIBLE) {
            homeRv = mRvHomeCollectionPrime;
        } else {
            homeRv = mRvHomeCollection;
        }
        if (homeRv != null) {
            if (mRvHomeYScroll == 0) {
                ViewGroup firstRailContainer = (ViewGroup) homeRv.getChildAt(1);
                if (firstRailContainer != null) {
                    ViewGroup firstRailItemParent = (ViewGroup) firstRailContainer.getChildAt(1);
                    if (firstRailItemParent != null) {
                        return firstRailItemParent.getChildAt(0);
                    }
                }
            } else {
                // Once scrolled, the list's own last focused view is returned, so focus goes back
                // where the user left it.
                return homeRv.getLastFocusView();
            }
        }

        return null;
    }
}
