/*
 * Lists the subscription plans a user can choose from as cards in a RecyclerView. Each bind fills
 * a card from one SubscriptionBean.ResultsBean: highlight colours and access text from the package
 * name, price through SubscriptionUtils with the adapter's locale, period, member, download,
 * device and stream texts, and a cast badge. Plans whose status means "coming soon" get a covering
 * overlay and a disabled select button; the holder's pre-draw listener keeps that overlay as tall
 * as the card content. Every new view and every bind is also handed to AdapterMeasureHelper, and
 * taps on "select" go to the ItemClickerListener.
 */
package com.ixnoria.vivamax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.widget.AdapterMeasureHelper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListAdapter extends RecyclerView.Adapter {
    private List<SubscriptionBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Shared by all cards: it is given every created item view and every bind's position and item
     * count.
     */
    private final AdapterMeasureHelper mCardAdapterHelper = new AdapterMeasureHelper();
    private final Context mContext;
    private final ItemClickerListener itemClickerListener;
    /**
     * Passed to SubscriptionUtils.getPrice for each card's price text.
     */
    private final String locale;

    public PurchaseListAdapter(List<SubscriptionBean.ResultsBean> mList, Context mContext, ItemClickerListener itemClickerListener, String locale) {
        this.mList = mList;
        this.mContext = mContext;
        this.itemClickerListener = itemClickerListener;
        this.locale = locale;
    }

    /**
     * Replaces the list reference and redraws all cards; the list is not copied.
     */
    public void refreshData(List<SubscriptionBean.ResultsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_purchase, parent, false);
        // The helper sees the raw item view before the holder is built around it.
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new PurchaseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PurchaseListViewHolder) {
            mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
            final PurchaseListViewHolder purchaseListViewHolder = (PurchaseListViewHolder) holder;
            // packageX is read without a null check and compared ignoring case; "Default" gets the
            // grey, unselected look, every other package the blue, selected look.
            String packageX = mList.get(position).getPackageX();
            if (packageX.equalsIgnoreCase("Default")) {
                purchaseListViewHolder.mTvTitle.setSelected(false);
                purchaseListViewHolder.mTvPrice.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray18));
                purchaseListViewHolder.mTvPeriod.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray18));
                purchaseListViewHolder.mTvAccess.setText(R.string.does_not_include_viva_one_access);
            } else {
                purchaseListViewHolder.mTvTitle.setSelected(true);
                purchaseListViewHolder.mTvPrice.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue5));
                purchaseListViewHolder.mTvPeriod.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue5));
                // Only "onemax", "onemaxbox" and "onemaxclubbox" set an access text; other
                // non-default packages leave the text from the layout or a previous bind.
                if (packageX.equalsIgnoreCase("onemax")) {
                    String advertisement = mList.get(position).getAdvertisement();
                    // An advertisement value of "Advs" (any case) fills the access format with
                    // "With Ads"; a null or other value fills it with "Ad-free".
                    if (advertisement != null && advertisement.equalsIgnoreCase("Advs"))
                        purchaseListViewHolder.mTvAccess.setText(String.format(mContext.getResources().getString(R.string.include_viva_one_access), "With Ads"));
                    else
                        purchaseListViewHolder.mTvAccess.setText(String.format(mContext.getResources().getString(R.string.include_viva_one_access), "Ad-free"));

                } else if (packageX.equalsIgnoreCase("onemaxbox")) {
                    purchaseListViewHolder.mTvAccess.setText(R.string.access_viva_one_and_vmx_and_vmb);
                } else if (packageX.equalsIgnoreCase("onemaxclubbox")) {
                    purchaseListViewHolder.mTvAccess.setText(R.string.access_viva_one_and_vmx_and_vmb_and_vmxclub);
                }
            }
            purchaseListViewHolder.mTvTitle.setText(mList.get(position).getTitle());
            purchaseListViewHolder.mTvPrice.setText(SubscriptionUtils.getPrice(mList.get(position), locale));


            // A duration of 1 uses the single-period format; any other value pluralises by
            // appending "s", e.g. duration 3 and period "month" give a duration text of "3
            // months".
            if (mList.get(position).getDuration() == 1) {
                String every_month = mContext.getResources().getString(R.string.every_month);
                purchaseListViewHolder.mTvPeriod.setText(String.format(every_month, mList.get(position).getPeriod()));

                purchaseListViewHolder.mTvDuration.setText(mList.get(position).getDuration() + " " + mList.get(position).getPeriod());
            } else {
                String every_some_month = mContext.getResources().getString(R.string.every_some_month);
                purchaseListViewHolder.mTvPeriod.setText(String.format(every_some_month, mList.get(position).getDuration(), mList.get(position).getPeriod() + "s"));
                purchaseListViewHolder.mTvDuration.setText(mList.get(position).getDuration() + " " + mList.get(position).getPeriod() + "s");
            }
            // Zero members hides the line; exactly 1 uses the one-account format, more than 1 the
            // multi-account format, both given the count.
            int members = mList.get(position).getMembers();
            if (members != 0) {
                if (members > 1) {
                    purchaseListViewHolder.mTvMembers.setText(String.format(mContext.getResources().getString(R.string.more_account), members));
                } else {
                    purchaseListViewHolder.mTvMembers.setText(String.format(mContext.getResources().getString(R.string.one_account), members));
                }

                purchaseListViewHolder.mTvMembers.setVisibility(View.VISIBLE);
            } else {
                purchaseListViewHolder.mTvMembers.setVisibility(View.GONE);
            }

            // A non-zero weekly download count is passed into the format as a string; zero shows
            // the no-downloads text instead.
            int download = mList.get(position).getDownload();
            if (download != 0) {
                purchaseListViewHolder.mTvDownloadCount.setText(
                        String.format(mContext.getResources().getString(R.string.downloads_peer_week), download + ""));
            } else {
                purchaseListViewHolder.mTvDownloadCount.setText(mContext.getResources().getString(R.string.no_downloads));
            }

            // The device count is always shown, converted to a string for the format.
            purchaseListViewHolder.mTvShareDevice.setText(String.format(mContext.getResources().getString(R.string.shared_devices), mList.get(position).getDevice() + ""));
            int concurrent_stream = mList.get(position).getConcurrent_stream();
            // Counts above 1 use the plural streaming text; 1, 0 or negative values use the
            // singular one.
            if (concurrent_stream > 1) {
                purchaseListViewHolder.mTvStreamTime.setText(
                        String.format(mContext.getResources().getString(R.string.devices_streaming_at_a_time), concurrent_stream + ""));
            } else {
                purchaseListViewHolder.mTvStreamTime.setText(
                        String.format(mContext.getResources().getString(R.string.device_streaming_at_a_time), concurrent_stream + ""));
            }

            // The listener reads the list at the position captured during this bind.
            purchaseListViewHolder.mTvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickerListener != null) {
                        itemClickerListener.itemClicker(mList.get(position));
                    }
                }
            });

            // The constant comes first, so a null cast value simply hides the badge.
            if ("true".equals(mList.get(position).getCast())) {
                purchaseListViewHolder.mTvSupport.setVisibility(View.VISIBLE);
            } else {
                purchaseListViewHolder.mTvSupport.setVisibility(View.GONE);
            }

            String status = mList.get(position).getStatus();
            // Status "coming" or "Coming Soon" (any case) shows the overlay and disables the
            // select button; measure(0, 0) passes unspecified size specs, so the content gets a
            // measured height the pre-draw listener can copy onto the overlay.
            if (status != null && (status.equalsIgnoreCase("coming") || status.equalsIgnoreCase("Coming Soon"))) {
                purchaseListViewHolder.mLlContent.measure(0, 0);
                purchaseListViewHolder.mComingSoongBg.setVisibility(View.VISIBLE);
                purchaseListViewHolder.mTvSelect.setBackground(mContext.getResources().getDrawable(R.drawable.shape_item_purchase_select_coming_soon));
                purchaseListViewHolder.mTvSelect.setEnabled(false);
                purchaseListViewHolder.mTvSelect.setText("Coming Soon");
                purchaseListViewHolder.mTvSelect.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            } else {
                // Every other status restores the normal button look, text and enabled state,
                // since a reused holder may have shown the coming-soon state before.
                purchaseListViewHolder.mComingSoongBg.setVisibility(View.GONE);
                purchaseListViewHolder.mTvSelect.setBackground(mContext.getResources().getDrawable(R.drawable.shape_item_purchase_select));
                purchaseListViewHolder.mTvSelect.setEnabled(true);
                purchaseListViewHolder.mTvSelect.setText(R.string.subscription_select);
                purchaseListViewHolder.mTvSelect.setTextColor(mContext.getResources().getColor(R.color.colorBlack12));
            }

            // Runs after the text has been laid out, when getLineCount reflects the new title; the
            // minimum lines are then set to that count. The access and price texts below get the
            // same treatment.
            purchaseListViewHolder.mTvTitle.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = purchaseListViewHolder.mTvTitle.getLineCount();
                    purchaseListViewHolder.mTvTitle.setMinLines(lineCount);
                }
            });
            purchaseListViewHolder.mTvAccess.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = purchaseListViewHolder.mTvAccess.getLineCount();
                    purchaseListViewHolder.mTvAccess.setMinLines(lineCount);
                }
            });
            purchaseListViewHolder.mTvPrice.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = purchaseListViewHolder.mTvPrice.getLineCount();
                    purchaseListViewHolder.mTvPrice.setMinLines(lineCount);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up each card view once per inflated item and attaches the overlay-sizing listener to
     * the content layout.
     */
    public class PurchaseListViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvPrice;
        TextView mTvPeriod;
        TextView mTvShareDevice;
        TextView mTvDownloadCount;
        TextView mTvStreamTime;
        TextView mTvSelect;
        TextView mTvDuration;
        TextView mTvSupport;
        TextView mTvMembers;
        TextView mTvAd;
        TextView mTvAccess;
        View mComingSoongBg;
        LinearLayout mLlContent;

        public PurchaseListViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_subscription_name);
            mTvPrice = itemView.findViewById(R.id.tv_subscription_price);
            mTvPeriod = itemView.findViewById(R.id.tv_subscription_period);
            mTvShareDevice = itemView.findViewById(R.id.tv_subscription_device_shape);
            mTvDownloadCount = itemView.findViewById(R.id.tv_subscription_download_period);
            mTvStreamTime = itemView.findViewById(R.id.tv_subscription_stream_time);
            mTvSelect = itemView.findViewById(R.id.tv_subscription_selece);
            mTvDuration = itemView.findViewById(R.id.tv_subscription_duration);
            mTvSupport = itemView.findViewById(R.id.tv_subscription_support_cast);
            mTvMembers = itemView.findViewById(R.id.tv_subscription_members);
            mTvAd = itemView.findViewById(R.id.tv_ad);
            mTvAccess = itemView.findViewById(R.id.tv_viva_one_access);
            mComingSoongBg = itemView.findViewById(R.id.coming_soon_bg);
            mLlContent = itemView.findViewById(R.id.ll_content);
            // Stretch the "coming soon" overlay to the measured content height
            mLlContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (mComingSoongBg.getVisibility() == View.VISIBLE) {
                        // Uses the content layout's latest measured height, which for coming-soon
                        // cards includes the measure call made during binding.
                        int height = mLlContent.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = mComingSoongBg.getLayoutParams();
                        if (layoutParams.height != height) {
                            layoutParams.height = height;
                            mComingSoongBg.setLayoutParams(layoutParams);
                        }
                    }

                    // Runs before every draw and resizes the overlay only while it is visible and
                    // its height differs (setting it again would ask for another layout pass).
                    // Returning true lets the draw go ahead.
                    return true;
                }
            });
        }
    }

    /**
     * Receives the plan whose select button was tapped.
     */
    public interface ItemClickerListener {
        void itemClicker(SubscriptionBean.ResultsBean subscriptionBean);
    }
}
