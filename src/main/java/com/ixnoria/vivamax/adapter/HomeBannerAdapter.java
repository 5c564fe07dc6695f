/*
 * Binds a horizontal row that mixes content items and ad slots, where a slot is any ContentBean
 * with a non-null unit id. An ad slot loads a native ad once, caches it on the bean, reports
 * success or failure through GtmData, and is hidden and collapsed if loading fails.
 * mSelectedPosition marks the highlighted item. A tap moves it, and so does the self-reposting
 * main-thread timer started by setRefresh, which steps to the next item not hidden and reports it
 * to the listener with a null view. The timer keeps running until removeRefresh is called or the
 * data is empty on a tick.
 */
package com.ixnoria.vivamax.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnHomeContentClickListener;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

public class HomeBannerAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {

    private OnHomeContentClickListener mOnHomeContentClickListener;
    /**
     * When true, content items get the date-label logic (new episode or upcoming). When false,
     * they get the new, free and media-exists flags.
     */
    private boolean isBadge;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        mOnHomeContentClickListener = onHomeContentClickListener;
    }

    public HomeBannerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setBadge(boolean badge) {
        isBadge = badge;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        // The position is captured once at bind time, and both the highlight check and the tap
        // handler use this captured value.
        int adapterPosition = helper.getAdapterPosition();
        // Each bind stamps the cell with a fresh id, and boundViewId remembers it. The ad
        // callbacks compare the cell's current id with it, so a cell rebound to another item while
        // a load was in flight is left alone.
        helper.itemView.setId(View.generateViewId());
        int boundViewId = helper.itemView.getId();
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivMediaBg = helper.getView(R.id.iv_media_bg);
        TextView tvFlag = helper.getView(R.id.tv_flag);
        TextView tvFlagFree = helper.getView(R.id.tv_flag_free);
        TextView tvFlagComing = helper.getView(R.id.tv_flag_coming);
        TextView tvFlagAd = helper.getView(R.id.tv_flag_ad);

        // In an ad slot all content flags are hidden and the ad flag and title are shown.
        if (item.getUnitId() != null) {
            tvFlagComing.setVisibility(View.GONE);
            tvFlagFree.setVisibility(View.GONE);
            tvFlag.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvFlagAd.setVisibility(View.VISIBLE);
            // With no cached ad the slot shows the landscape placeholder and starts a request.
            // Until one succeeds, every bind of this slot starts another request.
            if (item.getNativeAd() == null) {
                ivMediaBg.setImageDrawable(mContext.getDrawable(R.mipmap.glide_default_bg_landscape));
                // The stored "gam_ads" config is read once per bind and captured by both
                // callbacks. When it is null, or has no entry for this unit id, nothing is
                // reported.
                GamAdsBean gamAdsBean = (GamAdsBean) (SPUtils.getObject("gam_ads"));
                AdLoader adLoader = new AdLoader
                        .Builder(helper.itemView.getContext(), item.getUnitId())
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                GamAdsBean.ResultsBean adsBean = null;
                                if (gamAdsBean != null) {
                                    adsBean = gamAdsBean.getAdsBeanR3(item.getUnitId());
                                }
                                if (adsBean != null) {
                                    GtmData gtmData = new GtmData();
                                    gtmData.reportEnhancedAds(adsBean, "success");
                                }

                                // The ad is cached on the bean before the id check, so even if the
                                // cell has moved on, the next bind of this item takes the cached
                                // branch below.
                                item.setMediaContent(nativeAd.getMediaContent());
                                item.setNativeAd(nativeAd);
                                // The cell was rebound to another item after this load began, so
                                // its views must not be touched.
                                if (helper.itemView.getId() != boundViewId) {
                                    return;
                                }
                                tvTitle.setText(nativeAd.getAdvertiser());
                                if (nativeAd.getIcon() != null) {
                                    ivMediaBg.setImageDrawable(nativeAd.getIcon().getDrawable());
                                }
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                GamAdsBean.ResultsBean adsBean = null;
                                if (gamAdsBean != null) {
                                    adsBean = gamAdsBean.getAdsBeanR3(item.getUnitId());
                                }
                                if (adsBean != null) {
                                    GtmData gtmData = new GtmData();
                                    //fail、success
                                    gtmData.reportEnhancedAds(adsBean, "fail");
                                }

                                // A failed slot is marked hidden so auto-advance skips it. Its
                                // view, while still bound to this slot, is also set GONE and
                                // collapsed to zero size so it takes no room in the row.
                                try {
                                    // The hidden flag is set even when the cell has moved on. That
                                    // keeps the item out of the timer's rotation and stops the
                                    // restore block below from re-expanding it on later binds.
                                    item.setHidden(true);
                                    if (helper.itemView.getId() != boundViewId) {
                                        return;
                                    }

                                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                                    helper.itemView.setVisibility(View.GONE);
                                    layoutParams.height = 0;
                                    layoutParams.width = 0;
                                    helper.itemView.setLayoutParams(layoutParams);
                                } catch (Exception e) {

                                }

                            }
                        })
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());

            } else {
                // Cached ad: the advertiser name is the title, and the ad's icon is the image,
                // with the landscape placeholder when there is no icon.
                tvTitle.setText(item.getNativeAd().getAdvertiser());

                if (item.getNativeAd().getIcon() != null) {
                    ivMediaBg.setImageDrawable(item.getNativeAd().getIcon().getDrawable());
                } else {
                    ivMediaBg.setImageDrawable(mContext.getDrawable(R.mipmap.glide_default_bg_landscape));
                }

            }
        } else {
            tvFlagAd.setVisibility(View.GONE);
            if (isBadge) {
                if (!TextUtils.isEmpty(item.getSeriesTitle())) {
                    if (item.getFutureEpisode() != null) {
                        if (TimeUtils.compareCurrentTime(item.getFutureEpisode().getAvailableFrom()) == -1) {
                            tvFlagComing.setText("New Ep. " + TimeUtils.parseDate1(item.getFutureEpisode().getAvailableFrom()));
                            tvFlagComing.setVisibility(View.VISIBLE);
                        } else {
                            tvFlagComing.setVisibility(View.GONE);
                        }
                    } else {
                        tvFlagComing.setVisibility(View.GONE);
                    }
                } else {
                    // Non-series items in badge mode show the coming label with their own
                    // availableFrom date only when compareCurrentTime returns -1.
                    if (TimeUtils.compareCurrentTime(item.getAvailableFrom()) == -1) {
                        tvFlagComing.setText(TimeUtils.parseDate2(item.getAvailableFrom()));
                        tvFlagComing.setVisibility(View.VISIBLE);
                    } else {
                        tvFlagComing.setVisibility(View.GONE);
                    }
                }
            } else {
                // In non-badge mode the coming label is shown whenever the media does not exist.
                // Its text is updated only when availableFrom is non-null and is otherwise left as
                // it was.
                tvFlag.setVisibility(item.isNewX() ? View.VISIBLE : View.GONE);
                tvFlagFree.setVisibility(item.isFree() ? View.VISIBLE : View.GONE);
                if (item.getAvailableFrom() != null)
                    tvFlagComing.setText(TimeUtils.parseDate2(item.getAvailableFrom()));
                tvFlagComing.setVisibility(item.isMediaExists() ? View.GONE : View.VISIBLE);
            }

            // Title fallback order: title, then series name, then series title.
            if (item.getTitle() == null) {
                tvTitle.setText(item.getSeriesName() != null ? item.getSeriesName() : item.getSeriesTitle());
            } else {
                tvTitle.setText(item.getTitle());
            }

            tvTitle.setVisibility(View.VISIBLE);
            // Content items in this row load the 480 preview image, despite the variable's name,
            // with the landscape drawable as fallback.
            String imagePortrait480 = item.getImagePreview480();
            if (!TextUtils.isEmpty(imagePortrait480)) {
                GlideUtils.loadImage(ivMediaBg, -1, imagePortrait480,
                        new CenterCrop());
            } else {
                GlideUtils.loadImage(ivMediaBg, -1, R.mipmap.glide_default_bg_landscape);
            }

        }
        // Full size and visibility are restored on every bind of an item not hidden by a failed
        // ad, because a recycled holder may have been collapsed by one. Width is 264dp on tablets
        // and 149dp otherwise.
        if (!item.isHidden()) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            helper.itemView.setVisibility(View.VISIBLE);
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            if (ScreenUtils.isPad(mContext)) {
                layoutParams.width = ScreenUtils.dip2px(mContext, 264F);
            } else {
                layoutParams.width = ScreenUtils.dip2px(mContext, 149F);
            }

            helper.itemView.setLayoutParams(layoutParams);
        }
        // Highlighting compares the selection with the position captured at bind, so it is
        // refreshed only when notifyDataSetChanged rebinds the row.
        ivMediaBg.setSelected(mSelectedPosition == adapterPosition);

        // A tap changes the selection only when a listener is set. It then rebinds the whole row
        // so the highlight moves to the tapped item.
        helper.itemView.setOnClickListener(v -> {
            if (mOnHomeContentClickListener != null) {
                mSelectedPosition = adapterPosition;
                mOnHomeContentClickListener.onHomeContentClick(item, v, adapterPosition);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Created lazily on the main looper by setRefresh; removeRefresh uses the same handler.
     */
    private Handler mHandler;
    /**
     * Starts at 0, so the first item is highlighted before any tap or timer tick.
     */
    private int mSelectedPosition;

    /**
     * Clears every pending callback on the handler, which stops the timer. It does nothing if
     * setRefresh has never run.
     */
    public void removeRefresh() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Any earlier timer is cancelled first, so repeated calls never leave two cycles running. The
     * first tick comes after delayMillis.
     */
    public void setRefresh(long delayMillis) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        removeRefresh();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty list ends the cycle, because the tick returns before reposting itself.
                if (getData().size() == 0) {
                    return;
                }
                // The next tick is posted before advancing, so the cycle keeps going even if the
                // advance below throws.
                mHandler.postDelayed(this, delayMillis);

                try {
                    // The scan starts just after the current selection and runs to the end without
                    // wrapping within one tick. With 5 items and selection 4 it starts at 0. With
                    // selection 1 and item 2 hidden it selects 3.
                    for (int i = (mSelectedPosition + 1) % getData().size(); i < getData().size(); i++) {
                        if (!getItem(i).isHidden()) {
                            mSelectedPosition = i;
                            notifyDataSetChanged();
                            if (mOnHomeContentClickListener != null) {
                                // The timer reports the new selection with a null view, which is
                                // how a listener can tell it apart from a tap.
                                mOnHomeContentClickListener.onHomeContentClick(getData().get(mSelectedPosition), null, mSelectedPosition);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // On any exception the selection is reduced modulo the current size, and that
                    // item is rebound and reported. For example, selection 6 with 4 items becomes
                    // 2.
                    mSelectedPosition = mSelectedPosition % getData().size();
                    notifyDataSetChanged();
                    if (mOnHomeContentClickListener != null) {
                        mOnHomeContentClickListener.onHomeContentClick(getData().get(mSelectedPosition), null, mSelectedPosition);
                    }
                }

            }
        }, delayMillis);
    }

    /**
     * Item ids equal adapter positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
