/*
 * Binds content rows of a home list through BaseQuickAdapter and can switch images to a rounded
 * 2:1 form. A row whose item has a unit id becomes a native ad slot. The ad is requested with
 * AdLoader on its first bind, cached on the item and drawn into the fluid_view frame, and a failed
 * load removes the item from the data. Other rows get a title, badge flags and a landscape image,
 * and pass clicks to an OnHomeContentClickListener set by the owner. Holders are recycled, so both
 * branches set every flag, both image views and the click listener on each bind.
 */
package com.ixnoria.vivamax.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.listener.OnHomeContentClickListener;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

public class HomeLetsPlayContentAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    /**
     * Only content rows report to this listener, because ad rows clear their click listener. It
     * may stay null, and then clicks do nothing.
     */
    private OnHomeContentClickListener mOnHomeContentClickListener;
    /**
     * Set only by setRound and never cleared. It makes content images take a 2:1 ratio and tells
     * GlideUtils to round them.
     */
    private boolean isRound;

    public void setOnHomeContentClickListener(OnHomeContentClickListener onHomeContentClickListener) {
        this.mOnHomeContentClickListener = onHomeContentClickListener;
    }


    public HomeLetsPlayContentAdapter(int layoutResId) {
        super(layoutResId);

    }

    /**
     * Call this before rows bind. Rows that are already bound keep their old layout params until
     * they are bound again.
     */
    public void setRound() {
        isRound = true;

    }

    @Override
    protected void convert(BaseViewHolder holder, ContentBean item) {
        // Each bind gives the row a newly generated view id, so a recycled holder does not keep
        // the id of its previous item.
        holder.itemView.setId(View.generateViewId());
        ImageView ivMediaBg = holder.getView(R.id.iv_media_bg);
        TextView tvFlag = holder.getView(R.id.tv_flag);
        TextView tvFlagFree = holder.getView(R.id.tv_flag_free);
        TextView tvFlagComing = holder.getView(R.id.tv_flag_coming);
        TextView tvFlagNewEpisode = holder.getView(R.id.tv_flag_new_episode);
        TextView mTvTitle = holder.getView(R.id.tv_title);
        tvFlagNewEpisode.setVisibility(item.isNewEpisode() ? View.VISIBLE : View.GONE);
        FrameLayout mFlView = holder.getView(R.id.fluid_view);
        // The tag records which item this frame was last bound to. The async ad callback compares
        // it with its own item so it does not draw into a holder that was recycled for another
        // row.
        mFlView.setTag(item);
        // A non-null unit id marks the row as an ad slot rather than content.
        if (item.getUnitId() != null) {
            // Every badge is hidden because a recycled holder may still show a content row's
            // flags.
            tvFlagComing.setVisibility(View.GONE);
            tvFlagFree.setVisibility(View.GONE);
            tvFlag.setVisibility(View.GONE);
            tvFlagNewEpisode.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
            mFlView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the image's space in the layout while the ad frame
            // is shown.
            ivMediaBg.setVisibility(View.INVISIBLE);
            // Ad rows are not content, so any click listener left from an earlier content binding
            // is removed.
            holder.itemView.setOnClickListener(null);

            // The ad is requested only while the item has none cached. Later binds reuse the
            // stored NativeAd in the else branch.
            if (item.getNativeAd() == null) {
                // The ad config is read from SPUtils once per request and captured by both
                // callbacks. When it is missing or has no entry for this unit id, no analytics
                // event is sent.
                GamAdsBean gamAdsBean = (GamAdsBean) SPUtils.getObject("gam_ads");
                AdLoader adLoader1 = new AdLoader.Builder(holder.itemView.getContext(), item.getUnitId())
                        .forNativeAd((NativeAd.OnNativeAdLoadedListener) nativeAd -> {
                            GamAdsBean.ResultsBean adsBean = null;
                            if (gamAdsBean != null) {
                                adsBean = gamAdsBean.getAdsBeanR3(item.getUnitId());
                            }
                            if (adsBean != null) {
                                new GtmData().reportEnhancedAds(adsBean, "success");
                            }
                            // The ad is cached before the tag check, so it is kept even when this
                            // holder has moved on, and the item's next bind draws it without
                            // another request.
                            item.setNativeAd(nativeAd);
                            // This is a reference comparison. If the holder was bound to a
                            // different item while the ad loaded, the views are left untouched.
                            if (mFlView.getTag() != item) {
                                return;
                            }
                            // The advertiser name takes the place of the content title.
                            mTvTitle.setText(nativeAd.getAdvertiser());
                            // The view is inflated without a parent and attached below, once the
                            // frame's earlier children are cleared.
                            NativeAdView adView = (NativeAdView) LayoutInflater.from(mContext).inflate(R.layout.native_ad_home_normal_layout, null);
                            MediaView mediaView = adView.findViewById(R.id.ad_media);
                            mediaView.setMediaContent(nativeAd.getMediaContent());
                            // The MediaView is registered and filled before setNativeAd, so the ad
                            // view has its media asset when the ad is attached.
                            adView.setMediaView(mediaView);
                            adView.setNativeAd(nativeAd);
                            if (mFlView != null) {
                                mFlView.removeAllViews();
                                mFlView.addView(adView);
                            }
                        }).withAdListener(new AdListener() {
                            /**
                             * 广告没加载到信息的回调
                             */
                            @Override
                            public void
                            onAdFailedToLoad(LoadAdError loadAdError) {
                                GamAdsBean.ResultsBean adsBean = null;
                                if (gamAdsBean != null) {
                                    adsBean = gamAdsBean.getAdsBeanR3(item.getUnitId());
                                }
                                if (adsBean != null) {
                                    new GtmData().reportEnhancedAds(adsBean, "fail");
                                }
                                // A failed slot is dropped from the list, located by the item
                                // itself since the holder may now show another row.
                                try {
                                    // indexOf uses equals on the item. A result of -1 means it is
                                    // no longer in the data, and then nothing changes. Any
                                    // exception during removal is ignored.
                                    int index = getData().indexOf(item);
                                    if (index >= 0) {
                                        getData().remove(index);
                                        notifyItemRemoved(index);
                                    }
                                } catch (Exception e1) {
                                }
                            }
                        }).build();
                // A default request with no extra options. Loading starts here, and results arrive
                // only through the two callbacks above.
                AdRequest request = new AdRequest.Builder().build();
                adLoader1.loadAd(request);
            } else {
                // With a cached ad, a fresh NativeAdView is built on every bind, following the
                // same steps as the load callback.
                mTvTitle.setText(item.getNativeAd().getAdvertiser());
                NativeAdView adView = (NativeAdView) LayoutInflater.from(mContext).inflate(R.layout.native_ad_home_normal_layout, null);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                mediaView.setMediaContent(item.getNativeAd().getMediaContent());
                adView.setMediaView(mediaView);
                adView.setNativeAd(item.getNativeAd());
                mFlView.removeAllViews();
                mFlView.addView(adView);
            }


        } else {
            // For a content row, the ad frame is hidden and the image shown, which undoes any
            // earlier ad binding on this holder.
            mFlView.setVisibility(View.GONE);
            ivMediaBg.setVisibility(View.VISIBLE);
            // Width MATCH_PARENT with height 0 lets ConstraintLayout derive the height from the
            // 2:1 ratio. For example, a 360px wide image becomes 180px tall.
            if (isRound) {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
                params.dimensionRatio = "2:1";
                ivMediaBg.setLayoutParams(params);
            }

            // Free and coming flags are only updated for items with no url. Otherwise both are
            // hidden.
            if (item.getUrl() == null) {
                // Items named exactly FREE never show the free badge, whatever isFree returns.
                if (item.getName() != null && item.getName().equals("FREE")) {
                    tvFlagFree.setVisibility(View.GONE);
                } else {
                    tvFlagFree.setVisibility(item.isFree() ? View.VISIBLE : View.GONE);
                }
                // When media exists, the coming flag shows the parseDate2 date if
                // compareCurrentTime returns -1. It is hidden for any other result and shown when
                // availableFrom is null.
                if (item.isMediaExists()) {
                    if (item.getAvailableFrom() != null) {
                        if (TimeUtils.compareCurrentTime(item.getAvailableFrom()) == -1) {
                            tvFlagComing.setText(TimeUtils.parseDate2(item.getAvailableFrom()));
                            tvFlagComing.setVisibility(View.VISIBLE);
                        } else {
                            tvFlagComing.setVisibility(View.GONE);
                        }
                    } else {
                        tvFlagComing.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (item.getAvailableFrom() != null) {
                        if (TimeUtils.compareCurrentTime(item.getAvailableFrom()) == -1) {
                            tvFlagComing.setText(TimeUtils.parseDate2(item.getAvailableFrom()));
                            tvFlagComing.setVisibility(View.VISIBLE);
                        } else {
                            tvFlagComing.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvFlagComing.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tvFlagFree.setVisibility(View.GONE);
                tvFlagComing.setVisibility(View.GONE);
            }

            // Series rows use seriesName as the title and fall back to seriesTitle. tvFlag shows
            // only when compareCurrentTime returns -1 for the future episode's date.
            if (item.getSeriesTitle() != null) {
                mTvTitle.setText(item.getSeriesName() != null ? item.getSeriesName() : item.getSeriesTitle());
                if (item.getFutureEpisode() != null) {
                    if (TimeUtils.compareCurrentTime(item.getFutureEpisode().getAvailableFrom()) == -1) {
                        tvFlag.setVisibility(View.VISIBLE);
                    } else {
                        tvFlag.setVisibility(View.GONE);
                    }
                } else {
                    tvFlag.setVisibility(View.GONE);
                }
                // This runs after the flag block above, so a series row never shows the coming
                // flag, whatever was decided there.
                tvFlagComing.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(item.getTitle());
                // Non-series rows use their own title and take tvFlag from isNewX.
                tvFlag.setVisibility(item.isNewX() ? View.VISIBLE : View.GONE);
            }


            // Uses the 480 landscape artwork. A null or empty url falls back to the default
            // landscape drawable.
            String url = item.getImageLandscape480();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.loadImage(ivMediaBg, R.mipmap.glide_default_bg_landscape, url, isRound, new CenterCrop());
            } else {
                GlideUtils.loadImage(ivMediaBg, 0, R.mipmap.glide_default_bg_landscape);
            }

            // The position is read when the click happens, so it reflects rows removed since
            // binding. It is RecyclerView.NO_POSITION (-1) when the holder has no current
            // position.
            holder.itemView.setOnClickListener(v -> {
                if (mOnHomeContentClickListener != null) {
                    mOnHomeContentClickListener.onHomeContentClick(item, v, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever an earlier row is removed, for example
     * a failed ad slot.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
