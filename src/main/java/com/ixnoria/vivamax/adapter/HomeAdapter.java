/*
 * Builds the home screen as a vertical list of rows, each from one HomeCategoryBean whose getType
 * value picks a row layout and a view holder, each holding its own horizontal RecyclerView. The
 * banner row is the most involved: selecting an item shows a native ad or an image, may auto-play
 * its trailer in an ExoPlayer, can open that player full screen, and schedules the banner
 * adapter's refresh only while nothing trailer-related is pending. Several row kinds also load a
 * Google Mobile Ads banner under plan and consent checks. Clicks go out through
 * OnHomeCategoryListener with a per-row category code.
 */
package com.ixnoria.vivamax.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeCategoryBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp.HomeLayoutBean;
import com.ixnoria.vivamax.bean.PlayBackPreviewRequest;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnHomeCategoryListener;
import com.ixnoria.vivamax.listener.OnHomeContentClickListener;
import com.ixnoria.vivamax.model.PlayerModel;
import com.ixnoria.vivamax.model.TrailerAutoPlayModel;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.PlayOptionUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.utils.UMPUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Adapter for the home page rows. The banner row's playback and refresh state lives partly in
 * adapter fields (current position, current content, page-active flag, active holder) and partly
 * in the HomeBannerViewHolder itself, so banner methods must be called with the holder that is
 * currently bound and attached.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Time of the last accepted continue-watch click, in epoch milliseconds; 0 means no click yet.
     * It is an adapter field, so one debounce window is shared by every continue-watch row.
     */
    private long pressTime = 0;
    private List<HomeCategoryBean> mHomeCategoryBeanList;
    private final OnHomeCategoryListener mOnHomeCategoryListener;
    private OnDeleteComfirmClickListener onDeleteComfirmClickListener;
    private final String type;
    /**
     * Session token cached at construction and on refreshToken; showBannerBg uses it to pick the
     * add-to-list icon, while the click handlers and trailer checks read the token again from
     * SPUtils.
     */
    private String sessionToken;
    /**
     * Index into the banner row's content list of the selected banner item; set by notifyBanner
     * and by banner clicks, and read on bind to pick which item's background to show.
     */
    private int mCurrentBannerPosition;
    /**
     * Whether the home page is visible; trailers start playing and banner refreshes are scheduled
     * only while this is true. Starts true.
     */
    private boolean isHomePageActive = true;
    /**
     * Banner holder currently attached to the window, or null; set on attach and cleared on detach
     * or recycle, so setHomePageActive and updateBannerWatchList only touch a live holder.
     */
    private HomeBannerViewHolder activeBannerHolder;

    /**
     * Content shown in the banner hero area; the add-to-list, details and watch-trailer buttons
     * act on this bean. Initialised to an empty bean so the button handlers have an object before
     * any banner item is shown.
     */
    private ContentBean mCurrentBannerContentBean = new ContentBean();

    /**
     * The token is read from SPUtils under "session_token" with "" as default, so an empty string
     * means no login.
     */
    public HomeAdapter(Context context, OnHomeCategoryListener onHomeCategoryListener, String type) {
        mContext = context;
        this.type = type;
        mOnHomeCategoryListener = onHomeCategoryListener;
        sessionToken = (String) SPUtils.get("session_token", "") ;
    }

    /**
     * Records the selected banner index and rebinds adapter position 0, so the banner row must sit
     * first in the list. The bean is passed as a change payload; with no payload-aware
     * onBindViewHolder override, RecyclerView falls back to a full bind, which reads the new
     * index.
     */
    public void notifyBanner(int position, HomeCategoryBean homeCategoryBean){
        mCurrentBannerPosition = position;
        notifyItemChanged(0, homeCategoryBean);
    }

    /**
     * Only applies when position matches the banner item currently shown and bean is non-null; it
     * then replaces the current banner bean and sets the list icon selected when getWatchListType
     * is "had_add". With no attached banner holder only the bean is stored.
     */
    public void updateBannerWatchList(int position, ContentBean bean) {
        if (position == mCurrentBannerPosition && bean != null) {
            mCurrentBannerContentBean = bean;
            if (activeBannerHolder != null) {
                activeBannerHolder.mIvAddList.setSelected("had_add".equals(bean.getWatchListType()));
            }
        }
    }

    /**
     * Replaces the whole row list and rebinds every row; the list is held by reference, not
     * copied.
     */
    public void setData(List<HomeCategoryBean> homeCategoryBeans) {
        mHomeCategoryBeanList = homeCategoryBeans;
        notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteComfirmClickListener AddListClickListener) {
        onDeleteComfirmClickListener = AddListClickListener;
    }

    /**
     * Call after login or logout so the banner's add-to-list icon matches the new token on its
     * next showBannerBg.
     */
    public void refreshToken() {
        sessionToken = (String) SPUtils.get("session_token", "") ;
    }

    /**
     * Pauses or resumes the banner when the page's visibility changes; repeated calls with the
     * same value return at once. Whether the trailer was playing is stored in
     * resumeWhenHomePageVisible on pause, so resume only restarts a trailer that was playing
     * before.
     */
    public void setHomePageActive(boolean active) {
        if (isHomePageActive == active) {
            return;
        }
        isHomePageActive = active;
        HomeBannerViewHolder holder = activeBannerHolder;
        if (holder == null) {
            return;
        }
        if (active) {
            // Resume path: restart playback and the progress loop, then let refreshBannerIfVisible
            // decide; it cancels the refresh again while a trailer player exists.
            if (holder.trailerPlayer != null && holder.resumeWhenHomePageVisible) {
                holder.resumeWhenHomePageVisible = false;
                holder.trailerPlayer.setPlayWhenReady(true);
                holder.progressHandler.post(holder.updateTrailerProgress);
            }
            refreshBannerIfVisible(holder);
        } else {
            // Pause path: cancel any pending banner refresh, remember playWhenReady, stop playback
            // and stop the 250 ms progress loop.
            holder.mHomeBannerAdapter.removeRefresh();
            if (holder.trailerPlayer != null) {
                holder.resumeWhenHomePageVisible = holder.trailerPlayer.getPlayWhenReady();
                holder.trailerPlayer.setPlayWhenReady(false);
                holder.progressHandler.removeCallbacks(holder.updateTrailerProgress);
            }
        }
    }

    /**
     * Default banner refresh delay is 5000 ms.
     */
    private void refreshBannerIfVisible(HomeBannerViewHolder holder) {
        refreshBannerIfVisible(holder, 5000L);
    }

    /**
     * Schedules the banner adapter's refresh only when the page is active, a banner item is shown,
     * no trailer player exists and neither the auto-play check nor the trailer URL request is in
     * flight; in any other case a pending refresh is cancelled. While a trailer is loading or
     * playing, the refresh is therefore never pending.
     */
    private void refreshBannerIfVisible(HomeBannerViewHolder holder, long delayMillis) {
        if (!isHomePageActive
                || holder.bannerContent == null
                || holder.trailerPlayer != null
                || holder.trailerRequest != null
                || holder.profileRequest != null) {
            holder.mHomeBannerAdapter.removeRefresh();
            return;
        }
        holder.mHomeBannerAdapter.setRefresh(delayMillis);
    }


    /**
     * Maps the row type from getItemViewType to a holder: 0 and 8 give the banner, 9 lets-play, 1
     * normal, 2 continue watch, 4 artist, 10 collection, 5 top, 6 early access, 7 badge content,
     * and any other value falls back to a normal content row. Most row kinds share
     * item_home_normal_content and differ only in their inner adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 8) {
            return new HomeBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_banner_no_prime, parent, false), true);
        } else if (viewType == 0) {
            return new HomeBannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_banner_no_prime, parent, false), true);
        } else if (viewType == 9){
            return new HomeLetsPlayContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        } else if (viewType == 1) {
            return new HomeNormalContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        } else if (viewType == 2) {
            return new HomeContinueWatchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_continue_watch, parent, false));
        } else if (viewType == 4) {
            return new HomeArtistViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        } else if (viewType == 10) {
            return new HomeCollectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        } else if (viewType == 5) {
            return new HomeTopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        } else if (viewType == 6) {
            return new HomeEarlyAccessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_plus, parent, false));
        } else if (viewType == 7) {
            return new HomeBadgeContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        } else {
            return new HomeNormalContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_normal_content, parent, false));
        }
    }

    /**
     * Dispatches by holder class rather than view type; each holder class extends the base holder
     * directly, so a holder matches at most one branch. Binding needs a non-null list, which holds
     * whenever getItemCount is above 0.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeCategoryBean homeCategoryBean = mHomeCategoryBeanList.get(position);
        if (holder instanceof HomeBannerViewHolder) {
            onBindHomeBannerHolder((HomeBannerViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeNormalContentViewHolder) {
            onBindHomeNormalContentHolder((HomeNormalContentViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeContinueWatchViewHolder) {
            onBindHomeContinueWatchHolder((HomeContinueWatchViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeArtistViewHolder) {
            onBindArtistHolder((HomeArtistViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeCollectionViewHolder) {
            onBindCollectionHolder((HomeCollectionViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeEarlyAccessViewHolder) {
            onBindEarlyAccessHolder((HomeEarlyAccessViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeTopViewHolder) {
            onBindTopHolder((HomeTopViewHolder) holder, position, homeCategoryBean);
        } else if (holder instanceof HomeBadgeContentViewHolder) {
            onBindHomeBadgeContentHolder((HomeBadgeContentViewHolder) holder, position, homeCategoryBean);
        }else if (holder instanceof HomeLetsPlayContentViewHolder) {
            onBindHomeLetsPlayContentHolder((HomeLetsPlayContentViewHolder) holder, position, homeCategoryBean);
        }
    }

    /**
     * Binds a badge-content row: title, inner list, optional section logo and an optional ad
     * banner. A null layout bean collapses the row to zero size.
     */
    private void onBindHomeBadgeContentHolder(HomeAdapter.HomeBadgeContentViewHolder homeBadgeContentViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();
        if (homeLayoutBean != null) {
            homeBadgeContentViewHolder.setVisibility(true);
            homeBadgeContentViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeBadgeContentViewHolder.mHomeBadgeContentAdapter.setNewData(datalist);
            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeBadgeContentViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeBadgeContentViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeBadgeContentViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }
        } else {
            homeBadgeContentViewHolder.setVisibility(false);
        }

        // Ad banner flow shared by several rows: no ad bean or a plan that rejects it hides the ad
        // container; consent that forbids ad requests hides it too; a null consent object does not
        // block the request.
        if (homeCategoryBean.getResultsBean() != null) {
            if (AdsPlanGate.shouldShowByPlan(homeCategoryBean.getResultsBean())) {
                if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                    homeBadgeContentViewHolder.mIvAds.setVisibility(View.GONE);
                } else {
                    // Both branches of the name check set the same unit code from the row's ad
                    // bean.
                    AdView adView = new AdView(mContext);
                    if(homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                        adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                    } else {
                        adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                    }
                    // Base size is 728x90 on tablets and 320x50 on phones.
                    AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                    // On the two device brands listed, phone ad containers are narrowed to 298 dp;
                    // the ad size itself stays 320x50.
                    if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Vivo")) {
                        if (!ScreenUtils.isPad(mContext)) {
                            ViewGroup.LayoutParams layoutParams = homeBadgeContentViewHolder.mIvAds.getLayoutParams();
                            // Example: density 2.75 gives 2.75 * 298 = 819.5, cast down to 819 px.
                            int width = (int) (mContext.getResources().getDisplayMetrics().density * 298); // 求出转换后的像素值
                            layoutParams.width = width;
                            homeBadgeContentViewHolder.mIvAds.setLayoutParams(layoutParams);
                        }
                        adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                    }
                    // A new AdView is attached only while the container is GONE. A successful load
                    // makes the container VISIBLE, so later rebinds of the same holder skip the
                    // request; a failure leaves it GONE, so the next bind tries again.
                    if (homeBadgeContentViewHolder.mIvAds.getVisibility() == View.GONE) {
                        adView.setAdSize(adSize);
                        AdRequest request =  new AdRequest.Builder().build();
                        adView.loadAd(request);
                        // On failure the AdView is removed and destroyed and the result is
                        // reported as "fail"; on success the container is shown and "success" is
                        // reported.
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                homeBadgeContentViewHolder.mIvAds.setTag("init");
                                homeBadgeContentViewHolder.mIvAds.removeView(adView);
                                adView.destroy();
                                new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "fail");
                            }

                            @Override
                            public void onAdLoaded() {
                                homeBadgeContentViewHolder.mIvAds.setTag("init");
                                homeBadgeContentViewHolder.mIvAds.setVisibility(View.VISIBLE);
                                new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "success");
                            }
                        });
                        homeBadgeContentViewHolder.mIvAds.addView(adView);
                    }
                }
            } else {
                homeBadgeContentViewHolder.mIvAds.setVisibility(View.GONE);
            }
        } else {
            homeBadgeContentViewHolder.mIvAds.setVisibility(View.GONE);
        }

        // Item clicks go to the page listener with category code 1 and the item's position within
        // the row.
        homeBadgeContentViewHolder.mHomeBadgeContentAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 1, bean, pos);
                }
            }
        });
    }

    /**
     * Binds the banner row: greeting, optional ad, title and carousel data, the hero for the
     * selected index, and handlers for the three hero buttons. Handlers read the adapter-level
     * current bean at click time, not the bean present at bind.
     */
    private void onBindHomeBannerHolder(HomeBannerViewHolder homeBannerViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();
        // The greeting uses the stored profile's display name, or the guest string when no profile
        // object is stored.
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean != null) {
            homeBannerViewHolder.mTvTip.setText(String.format(mContext.getResources().getString(R.string.kamusta_ka_s_nwhat_shall_we_watch_today), profileBean.getDisplayname()));
        } else {
            homeBannerViewHolder.mTvTip.setText(String.format(mContext.getResources().getString(R.string.kamusta_ka_s_nwhat_shall_we_watch_today), mContext.getResources().getString(R.string.guest)));
        }

        // Same plan, consent and GONE-container gating as the other rows, applied to the banner
        // row's ad container.
        if (homeCategoryBean.getResultsBean() != null) {
            if (AdsPlanGate.shouldShowByPlan(homeCategoryBean.getResultsBean())) {
                if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                    homeBannerViewHolder.mIvAds.setVisibility(View.GONE);
                } else {
                    AdView adView = new AdView(mContext);
                    if(homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                        adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                    } else {
                        adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                    }
                    AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                    if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Vivo")) {
                        if (!ScreenUtils.isPad(mContext)) {
                            ViewGroup.LayoutParams layoutParams = homeBannerViewHolder.mIvAds.getLayoutParams();
                            int width = (int) (mContext.getResources().getDisplayMetrics().density * 298); // 求出转换后的像素值
                            layoutParams.width = width;
                            homeBannerViewHolder.mIvAds.setLayoutParams(layoutParams);
                        }
                        adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                    }
                    if (homeBannerViewHolder.mIvAds.getVisibility() == View.GONE) {
                        adView.setAdSize(adSize);
                        AdRequest request =  new AdRequest.Builder().build();
                        adView.loadAd(request);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                homeBannerViewHolder.mIvAds.setTag("init");
                                homeBannerViewHolder.mIvAds.removeView(adView);
                                adView.destroy();
                                new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "fail");
                            }

                            @Override
                            public void onAdLoaded() {
                                homeBannerViewHolder.mIvAds.setTag("init");
                                homeBannerViewHolder.mIvAds.setVisibility(View.VISIBLE);
                                new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "success");
                            }
                        });
                        homeBannerViewHolder.mIvAds.addView(adView);
                    }
                }
            } else {
                homeBannerViewHolder.mIvAds.setVisibility(View.GONE);
            }
        } else {
            homeBannerViewHolder.mIvAds.setVisibility(View.GONE);
        }
        // A null layout bean collapses the banner row to zero size and skips showing any hero.
        if (homeLayoutBean != null) {
            homeBannerViewHolder.setVisibility(true);
            homeBannerViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeBannerViewHolder.mHomeBannerAdapter.setNewData(datalist);

            // The hero is shown only when the selected index is inside the list; for example, a
            // stored index of 5 with 3 items leaves the previous hero untouched.
            if (datalist != null && datalist.size() > 0) {
                if (datalist != null && datalist.size() > mCurrentBannerPosition) {
                    ContentBean contentBean = datalist.get(mCurrentBannerPosition) ;
                    showBannerBg(homeBannerViewHolder, contentBean);
                }
            }
            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeBannerViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeBannerViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeBannerViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }
        } else {
            homeBannerViewHolder.setVisibility(false);
        }
        // Carousel selection: storing the index first means later rebinds show the same item. A
        // null view means the call did not come from a tap on a view, so the carousel is scrolled
        // to bring the selected item into view.
        homeBannerViewHolder.mHomeBannerAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {

            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                mCurrentBannerPosition = pos;
                showBannerBg(homeBannerViewHolder, bean);
                if (v == null) {
                    homeBannerViewHolder.mRvContent.scrollToPosition(mCurrentBannerPosition);
                }
            }
        });

        // Add-to-list does nothing without a session token, and also when the current bean has
        // neither a series title nor a content id. The listener receives code 0 with the current
        // banner bean and index.
        homeBannerViewHolder.mClAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sessionToken = (String) SPUtils.get("session_token", "");
                if (TextUtils.isEmpty(sessionToken))
                    return;

                // Series title is preferred; a movie with an empty series title falls back to its
                // content id.
                String title = TextUtils.isEmpty(mCurrentBannerContentBean.getSeriesTitle()) ? mCurrentBannerContentBean.getContentId() : mCurrentBannerContentBean.getSeriesTitle();
                if (mOnHomeCategoryListener != null && title != null && !title.isEmpty()) {
                    GtmData.setData(homeLayoutBean.getName()+"_watchListBtn");
                    mOnHomeCategoryListener.onAddMyListClick(0, mCurrentBannerContentBean, mCurrentBannerPosition);
                }
            }
        });

        // Details opens the current banner bean with category code 0.
        homeBannerViewHolder.mClDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHomeCategoryListener != null) {
                    GtmData.setData(homeLayoutBean.getName()+"_detailBtn");
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 0, mCurrentBannerContentBean, mCurrentBannerPosition);
                }
            }
        });

        // Opens the trailer for the current banner bean, then sends a first-click analytics event
        // whose fields depend on movie or series.
        homeBannerViewHolder.mBtnWatchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHomeCategoryListener != null) {
                    GtmData.setData(homeLayoutBean.getName()+"_watchTrailerBtn");
                    mOnHomeCategoryListener.onWatchTrailer(mCurrentBannerContentBean, mCurrentBannerPosition);
                    // An empty series title marks a movie: the event uses type "movie" and title
                    // "<title> Trailer". The utm values come from the hosting Activity's intent,
                    // so mContext must be an Activity here.
                    if(TextUtils.isEmpty(mCurrentBannerContentBean.getSeriesTitle())) {
                        new GtmData().reportGTMCustomFirstClick(
                                mCurrentBannerContentBean.getContentId(),
                                "movie",
                                mCurrentBannerContentBean.getGenre(),
                                mCurrentBannerContentBean.getTitle() + " Trailer",
                                "",
                                "",
                                "",
                                GtmData.getSubType(mCurrentBannerContentBean),
                                GtmData.getDirectorOrCast(mCurrentBannerContentBean.getDirector()),
                                GtmData.getDirectorOrCast(mCurrentBannerContentBean.getCast()),
                                ((Activity) mContext).getIntent().getStringExtra("utm_source"),
                                ((Activity) mContext).getIntent().getStringExtra("utm_campaign")
                        );
                    } else {
                        String title = "";
                        // Series title follows getBannerTrailerTitle: season 3 of "Show" gives
                        // "Show Season 3 Trailer"; season 0 gives "Show Trailer".
                        if(mCurrentBannerContentBean.getSeasonNumber() > 0) {
                            title = mCurrentBannerContentBean.getSeriesTitle() + " Season " + mCurrentBannerContentBean.getSeasonNumber() + " Trailer";
                        } else {
                            title = mCurrentBannerContentBean.getSeriesTitle() + " Trailer";
                        }
                        new GtmData().reportGTMCustomFirstClick(
                                mCurrentBannerContentBean.getContentId(),
                                "TVSeries",
                                mCurrentBannerContentBean.getGenre(),
                                title,
                                mCurrentBannerContentBean.getSeriesTitle(),
                                mCurrentBannerContentBean.getEpisodeTitleDetail(),
                                "",
                                GtmData.getSubType(mCurrentBannerContentBean),
                                GtmData.getDirectorOrCast(mCurrentBannerContentBean.getDirector()),
                                GtmData.getDirectorOrCast(mCurrentBannerContentBean.getCast()),
                                ((Activity) mContext).getIntent().getStringExtra("utm_source"),
                                ((Activity) mContext).getIntent().getStringExtra("utm_campaign")
                        );
                    }
                }
            }
        });

    }

    /**
     * Switches the hero to a bean. Any earlier trailer, request or refresh is torn down first so
     * nothing from the old item can play over the new one; the bean then becomes both the holder's
     * bannerContent (used for stale-result checks) and the adapter's current bean (used by the
     * buttons).
     */
    private void showBannerBg(HomeBannerViewHolder homeBannerViewHolder, ContentBean bean) {
        releaseBannerTrailer(homeBannerViewHolder);
        homeBannerViewHolder.mHomeBannerAdapter.removeRefresh();
        homeBannerViewHolder.bannerContent = bean;
        mCurrentBannerContentBean = bean;
        // A bean carrying native ad media is shown as a native ad: the three action buttons and
        // the hero image overlays are hidden and a native ad layout fills mFlView.
        if (bean.getMediaContent() != null) {
            homeBannerViewHolder.mClAddList.setVisibility(View.GONE);
            homeBannerViewHolder.mBtnWatchNow.setVisibility(View.GONE);
            homeBannerViewHolder.mClDetail.setVisibility(View.GONE);
            NativeAdView adView = (NativeAdView) LayoutInflater.from(mContext).inflate(R.layout.native_ad_home_top_layout,
                    null);
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            mediaView.setMediaContent(mCurrentBannerContentBean.getMediaContent());
            TextView adBadge = adView.findViewById(R.id.ad_badge);
            // The badge text is the native ad's advertiser; the media view must be registered with
            // setMediaView before setNativeAd so the ad can render its media into it.
            adBadge.setText(mCurrentBannerContentBean.getNativeAd().getAdvertiser());
            adView.setMediaView(mediaView);
            adView.setNativeAd(mCurrentBannerContentBean.getNativeAd());
            // Previous contents are cleared so only one native ad view sits in the frame.
            homeBannerViewHolder.mFlView.removeAllViews();
            homeBannerViewHolder.mFlView.addView(adView);
            homeBannerViewHolder.mFlView.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mTvAdv.setVisibility(View.GONE);
            homeBannerViewHolder.mIvTopBanner.setVisibility(View.INVISIBLE);
            homeBannerViewHolder.mIvBottomOverlay1.setVisibility(View.GONE);
            homeBannerViewHolder.mIvBottomOverlay2.setVisibility(View.GONE);
            // Native ads never auto-play a trailer, so the refresh is scheduled right away with
            // the 5000 ms default.
            refreshBannerIfVisible(homeBannerViewHolder);
        } else {
            // A normal item shows the hero image, overlays and buttons, and hides the native ad
            // frame.
            homeBannerViewHolder.mClAddList.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mBtnWatchNow.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mClDetail.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mIvTopBanner.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mIvBottomOverlay1.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mIvBottomOverlay2.setVisibility(View.VISIBLE);
            homeBannerViewHolder.mTvAdv.setVisibility(View.GONE);
            homeBannerViewHolder.mFlView.setVisibility(View.INVISIBLE);
            // Without a token the icon is the fixed can't-add image; with one it is a selector
            // whose selected state means the item is already in the list.
            if (TextUtils.isEmpty(sessionToken)) {
                homeBannerViewHolder.mIvAddList.setImageResource(R.mipmap.icon_cant_add_list);
                homeBannerViewHolder.mTvAddList.setSelected(false);
            } else {
                homeBannerViewHolder.mTvAddList.setSelected(true);
                String watchListType = bean.getWatchListType();
                homeBannerViewHolder.mIvAddList.setImageResource(R.drawable.select_add_list);
                homeBannerViewHolder.mIvAddList.setSelected("had_add".equals(watchListType));
            }
            // Tablets use the 480 landscape image and phones the 480 hero image; an empty URL
            // loads only the matching placeholder.
            if (ScreenUtils.isPad(mContext)) {
                String imgUrl = bean.getImageLandscape480();
                if (!TextUtils.isEmpty(imgUrl)) {
                    GlideUtils.loadImage(homeBannerViewHolder.mIvTopBanner, R.mipmap.glide_default_bg_landscape, imgUrl, new CenterCrop());
                } else {
                    GlideUtils.loadImage(homeBannerViewHolder.mIvTopBanner, 0, R.mipmap.glide_default_bg_landscape);
                }
            } else {
                String imgUrl = bean.getImageHero480();
                if (!TextUtils.isEmpty(imgUrl)) {
                    GlideUtils.loadImage(homeBannerViewHolder.mIvTopBanner, R.mipmap.glide_default_bg_hero, imgUrl, new CenterCrop());
                } else {
                    GlideUtils.loadImage(homeBannerViewHolder.mIvTopBanner, 0, R.mipmap.glide_default_bg_hero);
                }
            }
            // Last step, so the image is already in place if auto-play is off or fails.
            maybeLoadBannerTrailer(homeBannerViewHolder, bean);
        }
    }

    /**
     * Time the current trailer check started; calculateBannerRefreshDelay measures against it so
     * an image-only banner still refreshes 5 seconds after the item appeared.
     */
    long oldTime;

    /**
     * Decides whether the hero should auto-play its trailer. It stops at the image when the
     * auto-play option is off, or when the item is not free and there is no session token;
     * otherwise it runs an asynchronous check and keeps its Disposable in profileRequest, which
     * also blocks refreshBannerIfVisible while it runs.
     */
    private void maybeLoadBannerTrailer(HomeBannerViewHolder homeBannerViewHolder, ContentBean bean) {
        oldTime = System.currentTimeMillis();
        if (!PlayOptionUtils.isAutoPlayTrailer()) {
            keepBannerImage(homeBannerViewHolder);
            return;
        }
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (!bean.isFree() && TextUtils.isEmpty(sessionToken)) {
            keepBannerImage(homeBannerViewHolder);
            return;
        }
        // Two-step check: the banner's auto-play setting for this bean, then, only if that is on,
        // canAutoPlay for free status and token; an off setting short-circuits to false. Results
        // are delivered on the main thread because the handlers touch views.
        homeBannerViewHolder.profileRequest = new TrailerAutoPlayModel().getBannerTrailerAutoPlaySetting(bean)
                .flatMap(autoPlayOpen -> autoPlayOpen
                        ? new TrailerAutoPlayModel().canAutoPlay(bean.isFree(), sessionToken)
                        : Observable.just(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(canAutoPlay -> {
                    // Cleared before anything else so refreshBannerIfVisible no longer treats the
                    // check as pending.
                    homeBannerViewHolder.profileRequest = null;
                    // A result for a bean that is no longer shown is dropped, so a slow reply
                    // cannot start a trailer on another item.
                    if (homeBannerViewHolder.bannerContent != bean) {
                        return;
                    }
                    if (canAutoPlay) {
                        homeBannerViewHolder.mHomeBannerAdapter.removeRefresh();
                        loadBannerTrailer(homeBannerViewHolder, bean);
                        homeBannerViewHolder.mBtnWatchNow.setVisibility(View.GONE);
                    } else {
                        keepBannerImage(homeBannerViewHolder);
                    }
                }, throwable -> {
                    // A failed check keeps the image, but only if the holder still shows the same
                    // bean.
                    homeBannerViewHolder.profileRequest = null;
                    if (homeBannerViewHolder.bannerContent == bean) {
                        keepBannerImage(homeBannerViewHolder);
                    }
                });
    }

    /**
     * A positive delay is returned unchanged. For 0 it returns the rest of 5 seconds since
     * oldTime: 1200 ms elapsed gives 3800, and anything over 5000 ms gives 0.
     */
    private long calculateBannerRefreshDelay(long delayMillis) {
        if (delayMillis > 0L) {
            return delayMillis;
        }
        long nowTime = System.currentTimeMillis();
        long milliseconds = nowTime - oldTime;
        if (milliseconds > 5000L) {
            return 0L;
        }
        return 5000L - milliseconds;
    }

    /**
     * Falls back to the still image: schedules the refresh for the rest of the 5 second window,
     * and shows the watch button and hero image.
     */
    private void keepBannerImage(HomeBannerViewHolder homeBannerViewHolder) {
        refreshBannerIfVisible(homeBannerViewHolder, calculateBannerRefreshDelay(0L));
        homeBannerViewHolder.mBtnWatchNow.setVisibility(View.VISIBLE);
        homeBannerViewHolder.mIvTopBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches a trailer URL and hands it to playBannerTrailer. A bean with an empty series title
     * is requested as a movie preview, whose DASH entry brings a URL and a DRM license; otherwise
     * the series preview is looked up by series title and its first result's DASH string is used
     * without a license. The Disposable is stored in trailerRequest.
     */
    private void loadBannerTrailer(HomeBannerViewHolder holder, ContentBean bean) {
        holder.mHomeBannerAdapter.removeRefresh();
        holder.mBtnWatchNow.setVisibility(View.GONE);
        PlayerModel playerModel = new PlayerModel();
        // Movie preview request: content type "Movie", preview flag on, and whether the device is
        // on mobile data.
        if (TextUtils.isEmpty(bean.getSeriesTitle())) {
            PlayBackPreviewRequest previewRequest = new PlayBackPreviewRequest();
            previewRequest.setContentId(bean.getContentId());
            previewRequest.setContentType("Movie");
            previewRequest.setPreview(true);
            previewRequest.setMobileNetwork(NetworkUtil.isMobile(mContext));
            holder.trailerRequest = playerModel.getPlayBackPreview(previewRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(playBackPreviewResp -> {
                        // Responses for a bean no longer shown are ignored.
                        if (holder.bannerContent != bean) {
                            return;
                        }
                        // A response missing the preview or its DASH entry, or any request error,
                        // falls back to the image with the computed remaining delay.
                        if (playBackPreviewResp.getPreview() != null && playBackPreviewResp.getPreview().getDash() != null) {
                            playBannerTrailer(holder,
                                    playBackPreviewResp.getPreview().getDash().getUrl(),
                                    playBackPreviewResp.getPreview().getDash().getLicense());
                        } else {
                            restoreBannerImage(holder, 0L);
                        }
                    }, throwable -> restoreBannerImage(holder, 0L));
        } else {
            // Series path keyed by series title.
            holder.trailerRequest = playerModel.getPreviewUrl(bean.getSeriesTitle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(seriesPreviewBean -> {
                        if (holder.bannerContent != bean) {
                            return;
                        }
                        // Uses only the first result; an empty or null list, or a first result
                        // without a preview, restores the image.
                        if (seriesPreviewBean.getResults() != null
                                && !seriesPreviewBean.getResults().isEmpty()
                                && seriesPreviewBean.getResults().get(0).getPreview() != null) {
                            playBannerTrailer(holder, seriesPreviewBean.getResults().get(0).getPreview().getDash(), null);
                        } else {
                            restoreBannerImage(holder, 0L);
                        }
                    }, throwable -> restoreBannerImage(holder, 0L));
        }
    }

    /**
     * Starts trailer playback in the banner's PlayerView. An empty URL restores the image instead.
     * Each call builds a new SimpleExoPlayer kept in trailerPlayer; releaseBannerTrailer is the
     * only place it is released.
     */
    private void playBannerTrailer(HomeBannerViewHolder holder, String dashUrl, String licenseUrl) {
        if (TextUtils.isEmpty(dashUrl)) {
            restoreBannerImage(holder, 0L);
            return;
        }
        holder.mHomeBannerAdapter.removeRefresh();
        holder.mBtnWatchNow.setVisibility(View.GONE);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder()
                .setUri(dashUrl);
        // Widevine DRM is configured only when a license URL is given; series trailers arrive
        // without one.
        if (!TextUtils.isEmpty(licenseUrl)) {
            mediaItemBuilder.setDrmUuid(C.WIDEVINE_UUID)
                    .setDrmLicenseUri(licenseUrl);
        }
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(mContext)
                .build();
        holder.trailerPlayer = player;
        holder.mPlayerView.setUseController(false);
        holder.mPlayerView.setPlayer(player);
        holder.mPlayerView.setVisibility(View.VISIBLE);
        // Volume follows the holder's muted flag, which starts true, so trailers begin silent; the
        // voice button shows selected when sound is on.
        player.setVolume(holder.muted ? 0f : 1f);
        holder.mIbVoice.setSelected(!holder.muted);
        holder.mIbFullScreen.setVisibility(View.VISIBLE);
        holder.mIbVoice.setVisibility(View.VISIBLE);
        holder.defaultTimeBar.setVisibility(View.VISIBLE);
        // The progress loop runs only while the page is visible.
        if (isHomePageActive) {
            holder.progressHandler.post(holder.updateTrailerProgress);
        }
        holder.mIvTopBanner.setVisibility(View.INVISIBLE);
        // Playback-state changes repost the progress update; the end of the trailer returns to the
        // image after 1000 ms, and a player error returns immediately with the computed delay.
        player.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                holder.mIvTopBanner.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (isHomePageActive) {
                    holder.progressHandler.post(holder.updateTrailerProgress);
                }
                if (playbackState == Player.STATE_ENDED) {
                    restoreBannerImage(holder, 1000L);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                restoreBannerImage(holder, 0L);
            }
        });
        player.setMediaItem(mediaItemBuilder.build());
        player.prepare();
        // If the page is hidden when playback is ready to start, the player is prepared but
        // paused, and resumeWhenHomePageVisible makes setHomePageActive(true) start it.
        holder.resumeWhenHomePageVisible = !isHomePageActive;
        player.setPlayWhenReady(isHomePageActive);
    }

    /**
     * Tears the trailer down, shows the hero image and schedules the refresh: 1000 ms after a
     * finished trailer, or with a 0 delay the rest of the 5 second window.
     */
    private void restoreBannerImage(HomeBannerViewHolder holder, long delayMillis) {
        releaseBannerTrailer(holder);
        holder.mIvTopBanner.setVisibility(View.VISIBLE);
        refreshBannerIfVisible(holder, calculateBannerRefreshDelay(delayMillis));
    }

    /**
     * Returns the holder to its no-trailer state: closes full screen, stops the progress loop,
     * hides and zeroes the inline controls, drops full-screen view references, disposes both
     * pending requests, and detaches and releases the player. Called before every hero change and
     * on detach and recycle.
     */
    private void releaseBannerTrailer(HomeBannerViewHolder holder) {
        // Dismissing lets the dialog's dismiss listener move the PlayerView back into the banner
        // and restore the screen orientation.
        if (holder.fullScreenDialog != null) {
            holder.fullScreenDialog.dismiss();
        }
        holder.progressHandler.removeCallbacks(holder.updateTrailerProgress);
        holder.scrubbing = false;
        holder.mIbFullScreen.setVisibility(View.GONE);
        holder.mIbVoice.setVisibility(View.GONE);
        holder.defaultTimeBar.setVisibility(View.GONE);
        holder.defaultTimeBar.setPosition(0L);
        holder.defaultTimeBar.setBufferedPosition(0L);
        holder.defaultTimeBar.setDuration(0L);
        holder.fullScreenTimeBar = null;
        holder.fullScreenTimeBarBound = false;
        holder.fullScreenTitle = null;
        holder.fullScreenCurrentTime = null;
        holder.fullScreenDurationTime = null;
        // Both requests are disposed and nulled so their callbacks stop and refreshBannerIfVisible
        // no longer sees them pending.
        if (holder.profileRequest != null) {
            holder.profileRequest.dispose();
            holder.profileRequest = null;
        }
        if (holder.trailerRequest != null) {
            holder.trailerRequest.dispose();
            holder.trailerRequest = null;
        }
        // The view is detached from the player before release so it no longer refers to a released
        // player.
        holder.mPlayerView.setPlayer(null);
        holder.mPlayerView.setVisibility(View.GONE);
        if (holder.trailerPlayer != null) {
            holder.trailerPlayer.release();
            holder.trailerPlayer = null;
        }
        holder.resumeWhenHomePageVisible = false;
    }

    /**
     * A banner scrolled off screen stops its trailer and refresh and is no longer the active
     * holder; bannerContent is kept so reattaching can restart.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof HomeBannerViewHolder) {
            HomeBannerViewHolder bannerHolder = (HomeBannerViewHolder) holder;
            if (activeBannerHolder == bannerHolder) {
                activeBannerHolder = null;
            }
            releaseBannerTrailer(bannerHolder);
            bannerHolder.mHomeBannerAdapter.removeRefresh();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * On reattach the holder becomes active; if it still knows its item and nothing is playing or
     * loading, showBannerBg runs again, restarting the image or trailer flow from the start.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HomeBannerViewHolder) {
            HomeBannerViewHolder bannerHolder = (HomeBannerViewHolder) holder;
            activeBannerHolder = bannerHolder;
            if (bannerHolder.bannerContent != null
                    && bannerHolder.trailerPlayer == null
                    && bannerHolder.trailerRequest == null
                    && bannerHolder.profileRequest == null) {
                showBannerBg(bannerHolder, bannerHolder.bannerContent);
            }
        }
    }

    /**
     * Like detach, but also forgets the shown item, so a recycled holder never restarts old
     * content on attach before it is rebound.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof HomeBannerViewHolder) {
            HomeBannerViewHolder bannerHolder = (HomeBannerViewHolder) holder;
            if (activeBannerHolder == bannerHolder) {
                activeBannerHolder = null;
            }
            releaseBannerTrailer(bannerHolder);
            bannerHolder.mHomeBannerAdapter.removeRefresh();
            bannerHolder.bannerContent = null;
        }
        super.onViewRecycled(holder);
    }

    /**
     * Toggles full screen for the running trailer: a second call dismisses the open dialog. The
     * PlayerView itself is moved into a full-screen dialog and moved back on dismiss, so playback
     * continues without a second player. Nothing happens without a player, a parent, or a valid
     * index.
     */
    private void toggleBannerFullScreen(HomeBannerViewHolder holder) {
        if (holder.fullScreenDialog != null) {
            holder.fullScreenDialog.dismiss();
            return;
        }
        if (holder.trailerPlayer == null) {
            return;
        }
        // The parent, layout params and index are captured so the dismiss listener can put the
        // view back where it was.
        ViewGroup originalParent = (ViewGroup) holder.mPlayerView.getParent();
        if (originalParent == null) {
            return;
        }
        ViewGroup.LayoutParams originalLayoutParams = holder.mPlayerView.getLayoutParams();
        int targetIndex = originalParent.indexOfChild(holder.mPlayerView);
        if (targetIndex < 0) {
            return;
        }
        // Orientation is changed and later restored only when mContext is an Activity.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        int originalOrientation = activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
        Dialog fullScreenDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout container = new FrameLayout(mContext);
        container.setBackgroundColor(Color.BLACK);

        // A view can have one parent, so it must be removed from the banner before joining the
        // dialog's container.
        originalParent.removeView(holder.mPlayerView);
        container.addView(holder.mPlayerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Watermark placed at the top left of the container, sized in dp with +0.5 for rounding:
        // tablets 90x50, phones 47x26; at density 2.75 a phone watermark is 129x72 px.
        ImageView watermark = new ImageView(mContext);
        watermark.setBackgroundResource(R.mipmap.icon_watermark);
        watermark.setVisibility(View.VISIBLE);
        holder.watermark = watermark;
        FrameLayout.LayoutParams watermarkLayoutParams;
        float dp = mContext.getResources().getDisplayMetrics().density;
        if (ScreenUtils.isPad(mContext)) {
            watermarkLayoutParams = new FrameLayout.LayoutParams((int) (dp *90 + 0.5f), (int) (dp * 50 + 0.5f), Gravity.TOP | Gravity.LEFT);
        } else {
            watermarkLayoutParams = new FrameLayout.LayoutParams((int) (dp * 47 + 0.5f), (int) (dp * 26 + 0.5f), Gravity.TOP | Gravity.LEFT);
        }
        // Margins are read before the switch to landscape, so on a 1080x2400 portrait screen the
        // left margin is 0.12 * 2400 = 288 px and the top 0.12 * 1080 = 129 px.
        watermarkLayoutParams.leftMargin = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.12f);
        watermarkLayoutParams.topMargin = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.12f);
        container.addView(watermark, watermarkLayoutParams);
        // The controller is shown only in full screen; the inline banner keeps it off.
        holder.mPlayerView.setUseController(true);

        // Dismiss restores the inline state: clears full-screen references and the bound flag,
        // removes the watermark, hides the controller, puts the PlayerView back and restores the
        // saved orientation.
        fullScreenDialog.setContentView(container);
        fullScreenDialog.setOnDismissListener(dialog -> {
            holder.fullScreenDialog = null;
            holder.mIbFullScreen.setSelected(false);
            holder.fullScreenTimeBar = null;
            holder.fullScreenTimeBarBound = false;
            holder.fullScreenTitle = null;
            holder.fullScreenCurrentTime = null;
            holder.fullScreenDurationTime = null;
            if (holder.watermark != null && holder.watermark.getParent() == container) {
                container.removeView(holder.watermark);
            }
            holder.watermark = null;
            holder.mPlayerView.setUseController(false);
            if (holder.mPlayerView.getParent() == container) {
                container.removeView(holder.mPlayerView);
            }
            if (holder.mPlayerView.getParent() == null) {
                // The saved index is capped at the parent's current child count, so a parent that
                // lost children meanwhile cannot get an out-of-range index.
                originalParent.addView(holder.mPlayerView, Math.min(targetIndex, originalParent.getChildCount()), originalLayoutParams);
            }
            if (activity != null) {
                activity.setRequestedOrientation(originalOrientation);
            }
        });
        holder.fullScreenDialog = fullScreenDialog;
        holder.mIbFullScreen.setSelected(true);
        // Landscape is requested before show so the dialog opens in landscape.
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullScreenDialog.show();
        // Control binding is posted to run after show, once the dialog is attached;
        // bindFullscreenControls returns if the dialog or player is gone by then.
        holder.mPlayerView.post(() -> bindFullscreenControls(holder));
        // Full-size window, screen kept on, and immersive sticky mode hiding status and navigation
        // bars.
        Window window = fullScreenDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Wires the controller views found inside the PlayerView; each lookup may return null and that
     * control is then skipped. Title uses one of two ids, the second as fallback.
     */
    private void bindFullscreenControls(HomeBannerViewHolder holder) {
        if (holder.fullScreenDialog == null || holder.trailerPlayer == null) {
            return;
        }
        View startButton = holder.mPlayerView.findViewById(R.id.ib_start);
        View forwardButton = holder.mPlayerView.findViewById(R.id.ib_forward_10);
        View backButton = holder.mPlayerView.findViewById(R.id.ib_back_10);
        View closeButton = holder.mPlayerView.findViewById(R.id.btn_close);
        View backLayout = holder.mPlayerView.findViewById(R.id.back_layout);
        holder.fullScreenTimeBar = holder.mPlayerView.findViewById(R.id.progressBar);
        holder.fullScreenTitle = holder.mPlayerView.findViewById(R.id.title);
        if (holder.fullScreenTitle == null) {
            holder.fullScreenTitle = holder.mPlayerView.findViewById(R.id.home_banner_controller_subtitle);
        }
        holder.fullScreenCurrentTime = holder.mPlayerView.findViewById(R.id.current_time);
        holder.fullScreenDurationTime = holder.mPlayerView.findViewById(R.id.duration_time);
        String title = getBannerTrailerTitle(holder.bannerContent);
        if (holder.fullScreenTitle != null) {
            holder.fullScreenTitle.setText(title);
            holder.fullScreenTitle.setVisibility(View.VISIBLE);
        }
        // Start toggles play and pause; the button is selected while paused.
        if (startButton != null) {
            startButton.setSelected(false);
            startButton.setOnClickListener(v -> {
                holder.trailerPlayer.setPlayWhenReady(!holder.trailerPlayer.getPlayWhenReady());
                v.setSelected(!holder.trailerPlayer.getPlayWhenReady());
            });
        }
        // Forward and back seek by 10 seconds through seekBannerTrailer, which clamps the target.
        if (forwardButton != null) {
            forwardButton.setOnClickListener(v -> seekBannerTrailer(holder, 10_000L));
        }
        if (backButton != null) {
            backButton.setOnClickListener(v -> seekBannerTrailer(holder, -10_000L));
        }
        // Close and back both dismiss the dialog, which runs the dismiss listener's restore.
        View.OnClickListener closeClickListener = v -> {
            if (holder.fullScreenDialog != null) {
                holder.fullScreenDialog.dismiss();
            }
        };
        if (closeButton != null) {
            closeButton.setOnClickListener(closeClickListener);
        }
        if (backLayout != null) {
            backLayout.setOnClickListener(closeClickListener);
        }
        // The scrub listener is added at most once per full-screen session; the bound flag is
        // reset when the dialog is dismissed.
        if (holder.fullScreenTimeBar != null && !holder.fullScreenTimeBarBound) {
            holder.fullScreenTimeBarBound = true;
            holder.fullScreenTimeBar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                    holder.scrubbing = true;
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                }

                // While scrubbing, the progress loop leaves the bar position alone; on release the
                // player seeks to the chosen position unless the scrub was cancelled or the player
                // is gone.
                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    holder.scrubbing = false;
                    if (!canceled && holder.trailerPlayer != null) {
                        holder.trailerPlayer.seekTo(position);
                    }
                }
            });
        }
        // Starts a progress update so the full-screen time bar and labels fill in at once.
        holder.progressHandler.post(holder.updateTrailerProgress);
    }

    /**
     * Builds the full-screen title: "Show Season 2 Trailer", "Show Trailer" for season 0, "Movie
     * Trailer" for a movie titled "Movie", and just "Trailer" with no title or null content.
     */
    private String getBannerTrailerTitle(ContentBean bannerContent) {
        if (bannerContent == null) {
            return "Trailer";
        }
        if (!TextUtils.isEmpty(bannerContent.getSeriesTitle())) {
            if (bannerContent.getSeasonNumber() > 0) {
                return bannerContent.getSeriesTitle() + " Season " + bannerContent.getSeasonNumber() + " Trailer";
            }
            return bannerContent.getSeriesTitle() + " Trailer";
        }
        return (!TextUtils.isEmpty(bannerContent.getTitle()) ? bannerContent.getTitle() + " " : "") + "Trailer";
    }

    /**
     * Seeks by a signed delta, clamped below at 0 and above at the duration when known. Example:
     * at 4000 ms, -10000 gives 0; at 55000 ms with a 60000 ms trailer, +10000 gives 60000. With an
     * unknown duration only the lower clamp applies.
     */
    private void seekBannerTrailer(HomeBannerViewHolder holder, long deltaMillis) {
        if (holder.trailerPlayer == null) {
            return;
        }
        long duration = holder.trailerPlayer.getDuration();
        long targetPosition = Math.max(0, holder.trailerPlayer.getCurrentPosition() + deltaMillis);
        if (duration != C.TIME_UNSET && duration > 0) {
            targetPosition = Math.min(targetPosition, duration);
        }
        holder.trailerPlayer.seekTo(targetPosition);
        holder.progressHandler.post(holder.updateTrailerProgress);
    }

    /**
     * Binds the continue-watch row: shown only with a layout bean, a non-empty session token and
     * at least one item, so logged-out users or empty lists collapse the row. The logo is handled
     * even when the row is hidden.
     */
    private void onBindHomeContinueWatchHolder(HomeContinueWatchViewHolder homeContinueWatchViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();
        String sessionToken = (String) SPUtils.get("session_token", "") ;
        if (homeLayoutBean != null && !TextUtils.isEmpty(sessionToken) && datalist != null && datalist.size() > 0) {
            homeContinueWatchViewHolder.setVisibility(true);
            homeContinueWatchViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeContinueWatchViewHolder.mHomeContinueWatchAdapter.setNewData(datalist);

            // Same plan, consent and GONE-container gating for this row's ad container, applied
            // only when the row is visible.
            if (homeCategoryBean.getResultsBean() != null) {
                if (AdsPlanGate.shouldShowByPlan(homeCategoryBean.getResultsBean())) {
                    if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                        homeContinueWatchViewHolder.mIvAds.setVisibility(View.GONE);
                    } else {
                        AdView adView = new AdView(mContext);
                        if(homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                            adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                        } else {
                            adView.setAdUnitId( homeCategoryBean.getResultsBean().getAd_unit_code());
                        }
                        AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Vivo")) {
                            if (!ScreenUtils.isPad(mContext)) {
                                ViewGroup.LayoutParams layoutParams = homeContinueWatchViewHolder.mIvAds.getLayoutParams();
                                int width = (int) (mContext.getResources().getDisplayMetrics().density * 298); // 求出转换后的像素值
                                layoutParams.width = width;
                                homeContinueWatchViewHolder.mIvAds.setLayoutParams(layoutParams);
                            }
                            adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                        }
                        if (homeContinueWatchViewHolder.mIvAds.getVisibility() == View.GONE) {
                            adView.setAdSize(adSize);
                            AdRequest request =  new AdRequest.Builder().build();
                            adView.loadAd(request);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    homeContinueWatchViewHolder.mIvAds.setTag("init");
                                    homeContinueWatchViewHolder.mIvAds.removeView(adView);
                                    adView.destroy();
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "fail");
                                }

                                @Override
                                public void onAdLoaded() {
                                    homeContinueWatchViewHolder.mIvAds.setTag("init");
                                    homeContinueWatchViewHolder.mIvAds.setVisibility(View.VISIBLE);
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "success");
                                }
                            });
                            homeContinueWatchViewHolder.mIvAds.addView(adView);
                        }
                    }
                } else {
                    homeContinueWatchViewHolder.mIvAds.setVisibility(View.GONE);
                }
            } else {
                homeContinueWatchViewHolder.mIvAds.setVisibility(View.GONE);
            }
        } else {
            homeContinueWatchViewHolder.setVisibility(false);
        }

        if (homeLayoutBean != null && !TextUtils.isEmpty(homeLayoutBean.getLogo())) {
            homeContinueWatchViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
            GlideUtils.loadImage2(homeContinueWatchViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                    homeLayoutBean.getLogo(), new FitCenter());
        } else {
            homeContinueWatchViewHolder.mLayoutLogo.setVisibility(View.GONE);
        }

        // The listener receives code 2 and the row's adapter position, not the item's position
        // within the row.
        homeContinueWatchViewHolder.mHomeContinueWatchAdapter.setOnContentClickListener(new HomeContinueWatchAdapter.OnContinueWatchClickListener() {
            @Override
            public void onContentClick(ContentBean bean, View v) {
                // ignore repeated clicks within one second
                if (pressTime == 0) {
                    // First click ever is always accepted.
                    pressTime = System.currentTimeMillis();
                    if (mOnHomeCategoryListener != null) {
                        GtmData gtmData = new GtmData();
                        gtmData.setData(homeLayoutBean.getName()+"_playBtn");
                        mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 2, bean, position);
                    }
                } else {
                    // Example: accepted at 10000 ms, a click at 10600 is ignored (600 < 1000), one
                    // at 11050 is accepted and restarts the window.
                    if (System.currentTimeMillis() - pressTime >= 1000) {
                        pressTime = System.currentTimeMillis();
                        if (mOnHomeCategoryListener != null) {
                            GtmData gtmData = new GtmData();
                            gtmData.setData(homeLayoutBean.getName()+"_playBtn");
                            mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 2, bean, position);
                        }
                    }
                }
            }
        });

        // Delete taps are passed to the registered listener with the item; nothing happens when
        // none is set.
        homeContinueWatchViewHolder.mHomeContinueWatchAdapter.setOnContentDeleteCLickListener(new HomeContinueWatchAdapter.OnContinueWatchDeleteClickListener() {
            @Override
            public void onContentDeleteClick(ContentBean bean) {
                if (onDeleteComfirmClickListener != null) {
                    GtmData.setData(homeLayoutBean.getName()+"_deleteBtn");
                    onDeleteComfirmClickListener.onDeleteComfirmClickListener(bean);
                }
            }
        });
    }

    /**
     * Binds a normal row. A row with a collection id shows an image title instead of text and
     * feeds the inner adapter getItems in round style; otherwise it feeds getResults.
     */
    private void onBindHomeNormalContentHolder(HomeNormalContentViewHolder homeNormalContentViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();

        if (contentListResp.getXcollectionId() != null) {
            homeNormalContentViewHolder.mIvTitleLogo.setVisibility(View.VISIBLE);
            homeNormalContentViewHolder.mTvTitle.setVisibility(View.GONE);
        } else {
            homeNormalContentViewHolder.mIvTitleLogo.setVisibility(View.GONE);
            homeNormalContentViewHolder.mTvTitle.setVisibility(View.VISIBLE);
        }

        if (homeLayoutBean != null) {
            homeNormalContentViewHolder.setVisibility(true);
            homeNormalContentViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            if (contentListResp.getXcollectionId() != null) {
                homeNormalContentViewHolder.mHomeNormalContentAdapter.setRound();
                homeNormalContentViewHolder.mHomeNormalContentAdapter.setNewData(contentListResp.getItems());
            } else {
                homeNormalContentViewHolder.mHomeNormalContentAdapter.setNewData(datalist);
            }

            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeNormalContentViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeNormalContentViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeNormalContentViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }

            // Ad handling matches the other rows; it runs only when the layout bean is present.
            if (homeCategoryBean.getResultsBean() != null) {
                if (AdsPlanGate.shouldShowByPlan(homeCategoryBean.getResultsBean())) {
                    if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                        homeNormalContentViewHolder.mIvAds.setVisibility(View.GONE);
                    } else {
                        AdView adView = new AdView(mContext);
                        if(homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                            adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                        } else {
                            adView.setAdUnitId( homeCategoryBean.getResultsBean().getAd_unit_code());
                        }
                        AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Vivo")) {
                            if (!ScreenUtils.isPad(mContext)) {
                                ViewGroup.LayoutParams layoutParams = homeNormalContentViewHolder.mIvAds.getLayoutParams();
                                int width = (int) (mContext.getResources().getDisplayMetrics().density * 298); // 求出转换后的像素值
                                layoutParams.width = width;
                                homeNormalContentViewHolder.mIvAds.setLayoutParams(layoutParams);
                            }
                            adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                        }
                        if (homeNormalContentViewHolder.mIvAds.getVisibility() == View.GONE) {
                            adView.setAdSize(adSize);
                            AdRequest request =  new AdRequest.Builder().build();
                            adView.loadAd(request);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    homeNormalContentViewHolder.mIvAds.setTag("init");
                                    homeNormalContentViewHolder.mIvAds.removeView(adView);
                                    adView.destroy();
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "fail");
                                }

                                @Override
                                public void onAdLoaded() {
                                    homeNormalContentViewHolder.mIvAds.setTag("init");
                                    homeNormalContentViewHolder.mIvAds.setVisibility(View.VISIBLE);
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "success");
                                }
                            });
                            homeNormalContentViewHolder.mIvAds.addView(adView);
                        }
                    }
                } else {
                    homeNormalContentViewHolder.mIvAds.setVisibility(View.GONE);
                }
            } else {
                homeNormalContentViewHolder.mIvAds.setVisibility(View.GONE);
            }

        } else {
            homeNormalContentViewHolder.setVisibility(false);
        }

        // Clicks report category code 1.
        homeNormalContentViewHolder.mHomeNormalContentAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 1, bean, pos);
                }
            }
        });
    }

    /**
     * Same as the normal row, but with the lets-play inner adapter and layout.
     */
    private void onBindHomeLetsPlayContentHolder(HomeLetsPlayContentViewHolder homeNormalContentViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();

        if (contentListResp.getXcollectionId() != null) {
            homeNormalContentViewHolder.mIvTitleLogo.setVisibility(View.VISIBLE);
            homeNormalContentViewHolder.mTvTitle.setVisibility(View.GONE);
        } else {
            homeNormalContentViewHolder.mIvTitleLogo.setVisibility(View.GONE);
            homeNormalContentViewHolder.mTvTitle.setVisibility(View.VISIBLE);
        }

        if (homeLayoutBean != null) {
            homeNormalContentViewHolder.setVisibility(true);
            homeNormalContentViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            if (contentListResp.getXcollectionId() != null) {
                homeNormalContentViewHolder.mHomeNormalContentAdapter.setRound();
                homeNormalContentViewHolder.mHomeNormalContentAdapter.setNewData(contentListResp.getItems());
            } else {
                homeNormalContentViewHolder.mHomeNormalContentAdapter.setNewData(datalist);
            }

            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeNormalContentViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeNormalContentViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeNormalContentViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }

            // Same ad gating as the normal row.
            if (homeCategoryBean.getResultsBean() != null) {
                if (AdsPlanGate.shouldShowByPlan(homeCategoryBean.getResultsBean())) {
                    if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                        homeNormalContentViewHolder.mIvAds.setVisibility(View.GONE);
                    } else {
                        AdView adView = new AdView(mContext);
                        if(homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                            adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                        } else {
                            adView.setAdUnitId( homeCategoryBean.getResultsBean().getAd_unit_code());
                        }
                        AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Vivo")) {
                            if (!ScreenUtils.isPad(mContext)) {
                                ViewGroup.LayoutParams layoutParams = homeNormalContentViewHolder.mIvAds.getLayoutParams();
                                int width = (int) (mContext.getResources().getDisplayMetrics().density * 298); // 求出转换后的像素值
                                layoutParams.width = width;
                                homeNormalContentViewHolder.mIvAds.setLayoutParams(layoutParams);
                            }
                            adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90): new AdSize(320, 50);
                        }
                        if (homeNormalContentViewHolder.mIvAds.getVisibility() == View.GONE) {
                            adView.setAdSize(adSize);
                            AdRequest request =  new AdRequest.Builder().build();
                            adView.loadAd(request);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    homeNormalContentViewHolder.mIvAds.setTag("init");
                                    homeNormalContentViewHolder.mIvAds.removeView(adView);
                                    adView.destroy();
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "fail");
                                }

                                @Override
                                public void onAdLoaded() {
                                    homeNormalContentViewHolder.mIvAds.setTag("init");
                                    homeNormalContentViewHolder.mIvAds.setVisibility(View.VISIBLE);
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "success");
                                }
                            });
                            homeNormalContentViewHolder.mIvAds.addView(adView);
                        }
                    }
                } else {
                    homeNormalContentViewHolder.mIvAds.setVisibility(View.GONE);
                }
            } else {
                homeNormalContentViewHolder.mIvAds.setVisibility(View.GONE);
            }

        } else {
            homeNormalContentViewHolder.setVisibility(false);
        }

        // Clicks report category code 1.
        homeNormalContentViewHolder.mHomeNormalContentAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 1, bean, pos);
                }
            }
        });
    }

    /**
     * Binds an artist row with title, items and optional logo; no ad. Clicks report category code
     * 4.
     */
    private void onBindArtistHolder(HomeArtistViewHolder homeArtistViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();

        if (homeLayoutBean != null) {
            homeArtistViewHolder.setVisibility(true);
            homeArtistViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeArtistViewHolder.mHomeArtistAdapter.setNewData(datalist);

            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeArtistViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeArtistViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeArtistViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }
        } else {
            homeArtistViewHolder.setVisibility(false);
        }

        homeArtistViewHolder.mHomeArtistAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 4, bean, pos);
                }
            }
        });
    }

    /**
     * Binds a collection row with title, items and optional logo; no ad. Clicks report category
     * code 10.
     */
    private void onBindCollectionHolder(HomeCollectionViewHolder homeCollectionViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();

        if (homeLayoutBean != null) {
            homeCollectionViewHolder.setVisibility(true);
            homeCollectionViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeCollectionViewHolder.mHomeCollectiondAapter.setNewData(datalist);

            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeCollectionViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeCollectionViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeCollectionViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }
        } else {
            homeCollectionViewHolder.setVisibility(false);
        }

        homeCollectionViewHolder.mHomeCollectiondAapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 10, bean, pos);
                }
            }
        });
    }

    /**
     * Binds a top-content row. With no layout bean the row collapses; otherwise the ad, logo,
     * title and items are set.
     */
    private void onBindTopHolder(HomeTopViewHolder homeTopViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();

        if (homeLayoutBean != null) {
            if (homeCategoryBean.getResultsBean() != null) {
                if (AdsPlanGate.shouldShowByPlan(homeCategoryBean.getResultsBean())) {
                    if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                        homeTopViewHolder.mIvAds.setVisibility(View.GONE);
                    } else {
                        AdView adView = new AdView(mContext);
                        if (homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                            adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                        } else {
                            adView.setAdUnitId(homeCategoryBean.getResultsBean().getAd_unit_code());
                        }
                        AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90) : new AdSize(320, 50);
                        if (Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Vivo")) {
                            if (!ScreenUtils.isPad(mContext)) {
                                ViewGroup.LayoutParams layoutParams = homeTopViewHolder.mIvAds.getLayoutParams();
                                int width = (int) (mContext.getResources().getDisplayMetrics().density * 298); // 求出转换后的像素值
                                layoutParams.width = width;
                                homeTopViewHolder.mIvAds.setLayoutParams(layoutParams);
                            }
                            adSize = ScreenUtils.isPad(mContext) ? new AdSize(728, 90) : new AdSize(320, 50);
                        }
                        if (homeTopViewHolder.mIvAds.getVisibility() == View.GONE) {
                            adView.setAdSize(adSize);
                            AdRequest request = new AdRequest.Builder().build();
                            adView.loadAd(request);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // On failure the AdView is removed and destroyed, leaving the
                                    // container GONE so the next bind retries.
                                    homeTopViewHolder.mIvAds.removeView(adView);
                                    adView.destroy();
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "fail");
                                }

                                @Override
                                public void onAdLoaded() {
                                    homeTopViewHolder.mIvAds.setVisibility(View.VISIBLE);
                                    new GtmData().reportEnhancedAds(homeCategoryBean.getResultsBean(), "success");
                                }
                            });
                            homeTopViewHolder.mIvAds.addView(adView);
                        }
                    }
                } else {
                    homeTopViewHolder.mIvAds.setVisibility(View.GONE);
                }
            } else {
                homeTopViewHolder.mIvAds.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(homeLayoutBean.getLogo())) {
                homeTopViewHolder.mLayoutLogo.setVisibility(View.VISIBLE);
                GlideUtils.loadImage2(homeTopViewHolder.mIvLogo, R.mipmap.glide_default_bg_landscape,
                        homeLayoutBean.getLogo(), new FitCenter());
            } else {
                homeTopViewHolder.mLayoutLogo.setVisibility(View.GONE);
            }
            homeTopViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeTopViewHolder.mHomeTopContentAdapter.setNewData(datalist);
        } else {
            homeTopViewHolder.setVisibility(false);
        }
        homeTopViewHolder.mHomeTopContentAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 1, bean, pos);
                }
            }
        });
    }

    /**
     * Binds an early-access row: background colour, optional sponsor ad with its label, title and
     * items. Clicks report category code 6.
     */
    private void onBindEarlyAccessHolder(HomeEarlyAccessViewHolder homeEarlyAccessViewHolder, int position, HomeCategoryBean homeCategoryBean) {
        ContentListResp contentListResp = homeCategoryBean.getContentListResp();
        List<ContentBean> datalist = contentListResp.getResults();
        HomeLayoutBean homeLayoutBean = contentListResp.getHomeLayoutBean();

        if (homeLayoutBean != null) {
            homeEarlyAccessViewHolder.setVisibility(true);
            // A name containing "EARLY RELEASE SERIES" gets the red background; any other name, or
            // a null name, the blue one.
            if(homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                homeEarlyAccessViewHolder.mClLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorRed4));
            } else {
                homeEarlyAccessViewHolder.mClLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue7));
            }
            // When SPUtils.noAds is true, the sponsor label and ad are hidden without any request.
            if (SPUtils.noAds()) {
                homeEarlyAccessViewHolder.mTvPresented.setVisibility(View.GONE);
                homeEarlyAccessViewHolder.mIvAds.setVisibility(View.GONE);
            } else {

                if (UMPUtil.getConsentInformation() != null && !UMPUtil.getConsentInformation().canRequestAds()) {
                    homeEarlyAccessViewHolder.mTvPresented.setVisibility(View.GONE);
                    homeEarlyAccessViewHolder.mIvAds.setVisibility(View.GONE);
                } else {
                    // Unlike the other rows, every bind replaces the sponsor ad: old AdView
                    // children are destroyed and removed, walking from the last index so removals
                    // do not shift children not yet visited.
                    for (int i = homeEarlyAccessViewHolder.mIvAds.getChildCount() - 1; i >= 0; i--) {
                        View child = homeEarlyAccessViewHolder.mIvAds.getChildAt(i);
                        if (child instanceof AdView) {
                            ((AdView) child).destroy();
                            homeEarlyAccessViewHolder.mIvAds.removeViewAt(i);
                        }
                    }
                    AdView adView = new AdView(mContext);
                    // One of two fixed sponsor unit ids is chosen by the same name check as the
                    // background.
                    if(homeLayoutBean.getName() != null && homeLayoutBean.getName().contains("EARLY RELEASE SERIES")){
                        adView.setAdUnitId("/NETWORK_CODE/sponsor_logo_b");
                    } else {
                        adView.setAdUnitId("/NETWORK_CODE/sponsor_logo_a");
                    }
                    // Sponsor size is 234x60 on tablets and 120x30 on phones.
                    AdSize adSize = ScreenUtils.isPad(mContext) ? new AdSize(234, 60): new AdSize(120, 30);
                    adView.setAdSize(adSize);
                    AdRequest request =  new AdRequest.Builder().build();
                    adView.loadAd(request);
                    // The "presented by" label is shown only once the ad has loaded; a failure
                    // hides both label and container.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            homeEarlyAccessViewHolder.mTvPresented.setVisibility(View.GONE);
                            homeEarlyAccessViewHolder.mIvAds.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            homeEarlyAccessViewHolder.mIvAds.setVisibility(View.VISIBLE);
                            homeEarlyAccessViewHolder.mTvPresented.setVisibility(View.VISIBLE);
                        }
                    });
                    homeEarlyAccessViewHolder.mIvAds.addView(adView);
                }
            }
            homeEarlyAccessViewHolder.mTvTitle.setText(homeLayoutBean.getName());
            homeEarlyAccessViewHolder.mEarlyAccessAdapter.setNewData(datalist);

        } else {
            homeEarlyAccessViewHolder.setVisibility(false);
        }

        homeEarlyAccessViewHolder.mEarlyAccessAdapter.setOnHomeContentClickListener(new OnHomeContentClickListener() {
            @Override
            public void onHomeContentClick(ContentBean bean, View v, int pos) {
                if (mOnHomeCategoryListener != null) {
                    GtmData gtmData = new GtmData();
                    gtmData.setData(homeLayoutBean.getName());
                    mOnHomeCategoryListener.onContentClick(homeLayoutBean.getName(), 6, bean, pos);
                }
            }
        });
    }

    /**
     * The row's view type is taken straight from its bean's getType value, which
     * onCreateViewHolder maps to a holder.
     */
    @Override
    public int getItemViewType(int position) {
        return mHomeCategoryBeanList.get(position).getType();
    }

    /**
     * A null list counts as empty, so nothing is bound before setData.
     */
    @Override
    public int getItemCount() {
        if (mHomeCategoryBeanList != null) {
            return mHomeCategoryBeanList.size();
        } else {
            return 0;
        }
    }

    /**
     * Holder for the banner row. Beyond its views it owns the trailer state: the player, the two
     * pending requests, the shown item, mute and resume flags, the progress loop and the
     * full-screen dialog's view references. releaseBannerTrailer resets all of these.
     */
    class HomeBannerViewHolder extends RecyclerView.ViewHolder {
        HomeBannerAdapter mHomeBannerAdapter;
        TextView mTvTitle;
        TextView mTvTip;
        ImageView mIvTopBanner;
        RecyclerView mRvContent;
        ImageView mIvTopOverlay;
        PlayerView mPlayerView;
        ImageView mIvBottomOverlay1;
        ImageView mIvBottomOverlay2;
        TextView mTvAddList;
        ConstraintLayout mClAddList;
        ConstraintLayout mLayoutLogo;
        ImageView mIvLogo;
        ImageView mIvAddList;
        Button mBtnWatchNow;
        ConstraintLayout mClDetail;
        RelativeLayout mIvAds;
        TextView mTvAdv;
        FrameLayout mFlView;
        ImageButton mIbFullScreen;
        ImageButton mIbVoice;
        DefaultTimeBar defaultTimeBar;
        SimpleExoPlayer trailerPlayer;
        /**
         * Disposable of the auto-play check; non-null while it runs.
         */
        Disposable profileRequest;
        /**
         * Disposable of the trailer URL request.
         */
        Disposable trailerRequest;
        /**
         * Item the hero shows; async results compare against it by identity to drop stale replies.
         */
        ContentBean bannerContent;
        boolean muted = true;
        boolean resumeWhenHomePageVisible;
        /**
         * Main-thread handler that drives the progress loop; its callbacks are removed when
         * playback pauses or the trailer is released.
         */
        final Handler progressHandler = new Handler(Looper.getMainLooper());
        /**
         * Progress loop: every 250 ms it copies duration, buffered and current position into the
         * inline bar and, when present, the full-screen bar and time labels. It stops itself once
         * trailerPlayer is null.
         */
        final Runnable updateTrailerProgress = new Runnable() {
            @Override
            public void run() {
                if (trailerPlayer == null) {
                    return;
                }
                long duration = trailerPlayer.getDuration();
                // Seeking is allowed only with a known, positive duration on a seekable item; this
                // only enables the full-screen bar.
                boolean seekable = duration != C.TIME_UNSET
                        && duration > 0
                        && trailerPlayer.isCurrentMediaItemSeekable();
                // An unset duration shows as 0 rather than the library's sentinel value.
                defaultTimeBar.setDuration(duration == C.TIME_UNSET ? 0 : Math.max(0, duration));
                // The inline bar is display-only; only the full-screen bar can be dragged.
                defaultTimeBar.setEnabled(false);
                defaultTimeBar.setBufferedPosition(trailerPlayer.getBufferedPosition());
                // Position updates pause while the user drags, so the thumb does not jump back.
                if (!scrubbing) {
                    defaultTimeBar.setPosition(trailerPlayer.getCurrentPosition());
                }
                if (fullScreenCurrentTime != null) {
                    fullScreenCurrentTime.setText(TimeUtils.stringForTime((int) Math.max(0, trailerPlayer.getCurrentPosition())));
                    fullScreenCurrentTime.setVisibility(View.VISIBLE);
                }
                if (fullScreenDurationTime != null && duration != C.TIME_UNSET && duration >= 0) {
                    fullScreenDurationTime.setText(TimeUtils.stringForTime((int) duration));
                    fullScreenDurationTime.setVisibility(View.VISIBLE);
                }
                if (fullScreenTimeBar != null) {
                    fullScreenTimeBar.setDuration(duration == C.TIME_UNSET ? 0 : Math.max(0, duration));
                    fullScreenTimeBar.setEnabled(seekable);
                    fullScreenTimeBar.setBufferedPosition(trailerPlayer.getBufferedPosition());
                    if (!scrubbing) {
                        fullScreenTimeBar.setPosition(trailerPlayer.getCurrentPosition());
                    }
                }
                progressHandler.postDelayed(this, 250L);
            }
        };
        /**
         * Full-screen state: non-null only while the dialog is open; the controller views are
         * filled in by bindFullscreenControls and cleared on dismiss.
         */
        Dialog fullScreenDialog;
        ImageView watermark;
        DefaultTimeBar fullScreenTimeBar;
        /**
         * Guards against adding a second scrub listener during one full-screen session.
         */
        boolean fullScreenTimeBarBound;
        boolean scrubbing;
        TextView fullScreenTitle;
        TextView fullScreenCurrentTime;
        TextView fullScreenDurationTime;

        /**
         * Trailer controls start hidden and the inline bar disabled with no scrubber;
         * playBannerTrailer reveals them. The isPrime flag is passed to the banner adapter's
         * setBadge.
         */
        public HomeBannerViewHolder(View itemView, boolean isPrime) {
            super(itemView);
            mLayoutLogo = (ConstraintLayout) itemView.findViewById(R.id.cl_logo);
            mIvLogo = (ImageView) itemView.findViewById(R.id.img_logo);
            mTvTip = (TextView) itemView.findViewById(R.id.tv_tip);
            mIvTopBanner = (ImageView) itemView.findViewById(R.id.iv_top_banner);
            mPlayerView = (PlayerView) itemView.findViewById(R.id.video_view);
            mIvTopOverlay = (ImageView) itemView.findViewById(R.id.iv_top_overlay);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRvContent = (RecyclerView) itemView.findViewById(R.id.rv_normal_content);
            mClAddList = (ConstraintLayout) itemView.findViewById(R.id.cl_add_list);
            mBtnWatchNow = (Button) itemView.findViewById(R.id.btn_watch_now);
            mClDetail = (ConstraintLayout) itemView.findViewById(R.id.cl_details);
            mIvAddList = (ImageView) itemView.findViewById(R.id.iv_add_list);
            mTvAddList = (TextView) itemView.findViewById(R.id.tv_add_list);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_ads);
            mTvAdv = (TextView) itemView.findViewById(R.id.tv_adv);
            mFlView = (FrameLayout) itemView.findViewById(R.id.fluid_view);
            mIvBottomOverlay1 = (ImageView) itemView.findViewById(R.id.iv_bottom_overlay);
            mIvBottomOverlay2 = (ImageView) itemView.findViewById(R.id.iv_bottom_overlay1);
            mIbFullScreen = (ImageButton) itemView.findViewById(R.id.ib_fullscreen);
            mIbVoice = (ImageButton) itemView.findViewById(R.id.ib_voice);
            defaultTimeBar = (DefaultTimeBar) itemView.findViewById(R.id.banner_progress_bar);
            mIbFullScreen.setVisibility(View.GONE);
            mIbVoice.setVisibility(View.GONE);
            defaultTimeBar.setVisibility(View.GONE);
            defaultTimeBar.setEnabled(false);
            defaultTimeBar.hideScrubber(true);
            mIbFullScreen.setOnClickListener(v -> toggleBannerFullScreen(this));
            // Mute toggle works only while a player exists; the flag persists, so the next trailer
            // starts with the same setting.
            mIbVoice.setOnClickListener(v -> {
                if (trailerPlayer == null) {
                    return;
                }
                muted = !muted;
                trailerPlayer.setVolume(muted ? 0f : 1f);
                mIbVoice.setSelected(!muted);
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
                    RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(context, attrs);
                    ScreenUtils.getScreenWidth((Activity) mContext);
                    return layoutParams;
                }
            };
            mRvContent.setLayoutManager(linearLayoutManager);
            mHomeBannerAdapter = new HomeBannerAdapter(R.layout.item_rv_top_banner);
            mHomeBannerAdapter.setBadge(isPrime);
            mHomeBannerAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeBannerAdapter);
        }

        /**
         * Hiding sets GONE and also shrinks the layout params to 0x0, so a hidden row takes no
         * space; showing restores wrap-content height and full width.
         */
        public void setVisibility(boolean show) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (show) {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shared base for the non-banner rows: title, logos, and a horizontal inner list. Subclasses
     * set their own adapter.
     */
    class HomeBaseContentViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        ImageView mIvLogo;
        ImageView mIvTitleLogo;
        ConstraintLayout mLayoutLogo;
        RecyclerView mRvContent;

        public void setVisibility(boolean show) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (show) {
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }

        HomeBaseContentViewHolder(View itemView) {
            super(itemView);
            mLayoutLogo = (ConstraintLayout) itemView.findViewById(R.id.cl_logo);
            mIvLogo = (ImageView) itemView.findViewById(R.id.img_logo);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mRvContent = (RecyclerView) itemView.findViewById(R.id.rv_normal_content);
            mIvTitleLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
                    RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(context, attrs);
                    ScreenUtils.getScreenWidth((Activity) mContext);
                    return layoutParams;
                }
            };
            mRvContent.setLayoutManager(linearLayoutManager);

            // Adds right spacing after each item: 32 dp on tablets, 12 dp on phones.
            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (ScreenUtils.isPad(mContext)) {
                        outRect.right = ScreenUtils.dip2px(mContext, 32);
                    } else {
                        outRect.right = ScreenUtils.dip2px(mContext, 12);
                    }
                }
            };

            mRvContent.addItemDecoration(decoration);
        }
    }

    /**
     * Continue-watch row holder with its adapter and ad container.
     */
    class HomeContinueWatchViewHolder extends HomeBaseContentViewHolder {
        HomeContinueWatchAdapter mHomeContinueWatchAdapter;
        RelativeLayout mIvAds;

        HomeContinueWatchViewHolder(View itemView) {
            super(itemView);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_ads);
            mHomeContinueWatchAdapter = new HomeContinueWatchAdapter(R.layout.item_rv_home_continue_watch);
            mHomeContinueWatchAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeContinueWatchAdapter);

        }
    }

    class HomeTopViewHolder extends HomeBaseContentViewHolder {
        HomeTopContentAdapter mHomeTopContentAdapter;
        RelativeLayout mIvAds;

        HomeTopViewHolder(View itemView) {
            super(itemView);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_ads);
            mHomeTopContentAdapter = new HomeTopContentAdapter(R.layout.item_home_top_content);
            mHomeTopContentAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeTopContentAdapter);
        }
    }

    /**
     * Early-access row holder; its ad container is the sponsor slot, and mClLayout takes the row's
     * background colour.
     */
    class HomeEarlyAccessViewHolder extends HomeBaseContentViewHolder {
        EarlyAccessAdapter mEarlyAccessAdapter;
        RelativeLayout mIvAds;
        ConstraintLayout mClLayout;
        TextView mTvPresented;

        HomeEarlyAccessViewHolder(View itemView) {
            super(itemView);
            mClLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_container);
            mEarlyAccessAdapter = new EarlyAccessAdapter(R.layout.item_rv_home_plus);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_sponsor);
            mTvPresented = (TextView) itemView.findViewById(R.id.tv_presented_by);
            mEarlyAccessAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mEarlyAccessAdapter);
        }
    }

    class HomeNormalContentViewHolder extends HomeBaseContentViewHolder {
        HomeNormalContentAdapter mHomeNormalContentAdapter;
        RelativeLayout mIvAds;

        HomeNormalContentViewHolder(View itemView) {
            super(itemView);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_ads);
            mHomeNormalContentAdapter = new HomeNormalContentAdapter(R.layout.item_rv_home_normal_content);
            mHomeNormalContentAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeNormalContentAdapter);
        }
    }

    class HomeLetsPlayContentViewHolder extends HomeBaseContentViewHolder {
        HomeLetsPlayContentAdapter mHomeNormalContentAdapter;
        RelativeLayout mIvAds;

        HomeLetsPlayContentViewHolder(View itemView) {
            super(itemView);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_ads);
            mHomeNormalContentAdapter = new HomeLetsPlayContentAdapter(R.layout.item_rv_home_lets_play_content);
            mHomeNormalContentAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeNormalContentAdapter);
        }
    }

    class HomeBadgeContentViewHolder extends HomeBaseContentViewHolder {
        HomeBadgeContentAdapter mHomeBadgeContentAdapter;
        RelativeLayout mIvAds;

        HomeBadgeContentViewHolder(View itemView) {
            super(itemView);
            mIvAds = (RelativeLayout) itemView.findViewById(R.id.iv_ads);
            mHomeBadgeContentAdapter = new HomeBadgeContentAdapter(R.layout.item_rv_home_normal_content);
            mHomeBadgeContentAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeBadgeContentAdapter);
        }
    }

    class HomeCollectionViewHolder extends HomeBaseContentViewHolder {
        HomeCollectiondAapter mHomeCollectiondAapter;

        HomeCollectionViewHolder(View itemView) {
            super(itemView);
            // Replaces the base layout manager so each item is screenWidth / 3.6 wide; 1080 px
            // gives 300 px.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
                    RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(context, attrs);
                    int screenWidth = ScreenUtils.getScreenWidth((Activity) mContext);
                    layoutParams.width = (int) (screenWidth / 3.6f);
                    return layoutParams;
                }
            };

            mRvContent.setLayoutManager(linearLayoutManager);

            // This decoration is added on top of the base one and RecyclerView sums item offsets,
            // so the gap is 12 + 20 = 32 dp on phones and 32 + 48 = 80 dp on tablets.
            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (ScreenUtils.isPad(mContext)) {
                        outRect.right = ScreenUtils.dip2px(mContext, 48);
                    } else {
                        outRect.right = ScreenUtils.dip2px(mContext, 20);
                    }
                }
            };

            mRvContent.addItemDecoration(decoration);
            mHomeCollectiondAapter = new HomeCollectiondAapter(R.layout.item_rv_home_collection);
            mHomeCollectiondAapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeCollectiondAapter);
        }
    }

    class HomeArtistViewHolder extends HomeBaseContentViewHolder {
        HomeArtistAdapter mHomeArtistAdapter;

        HomeArtistViewHolder(View itemView) {
            super(itemView);
            // Same 3.6-items-per-screen width as the collection row; 1440 px gives 400 px per
            // artist.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
                    RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(context, attrs);
                    int screenWidth = ScreenUtils.getScreenWidth((Activity) mContext);
                    layoutParams.width = (int) (screenWidth / 3.6f);
                    return layoutParams;
                }
            };

            mRvContent.setLayoutManager(linearLayoutManager);

            // Added alongside the base decoration, so artist items also get 32 dp gaps on phones
            // and 80 dp on tablets.
            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (ScreenUtils.isPad(mContext)) {
                        outRect.right = ScreenUtils.dip2px(mContext, 48);
                    } else {
                        outRect.right = ScreenUtils.dip2px(mContext, 20);
                    }
                }
            };

            mRvContent.addItemDecoration(decoration);
            mHomeArtistAdapter = new HomeArtistAdapter(R.layout.item_rv_home_artist);
            mHomeArtistAdapter.setHasStableIds(true);
            mRvContent.setAdapter(mHomeArtistAdapter);
        }
    }

    /**
     * Callback for a continue-watch delete tap, carrying the item to delete.
     */
    public interface OnDeleteComfirmClickListener {
        void onDeleteComfirmClickListener(ContentBean bean);
    }
}
