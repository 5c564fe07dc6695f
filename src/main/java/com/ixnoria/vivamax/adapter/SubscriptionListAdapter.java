/*
 * Binds a list of profile subscription beans into rows of the item_subscription layout for a
 * RecyclerView. The constructor and refreshData supply the list together with mainAccoutId and
 * smartNumber, and refreshData redraws every row. For each row, onBindViewHolder picks a layout
 * from several inputs: the plan package, whether mainAccoutId is null (own plan versus a plan
 * shared from another account), the subscription status and type, and any current offer.
 * SubscriptionListViewHolder finds each child view once per inflated row so that later binds reuse
 * those references.
 */
package com.ixnoria.vivamax.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.utils.DeviceUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.SsbUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter {

    private List<ProfileSubscriptionBean> mList = new ArrayList<>();
    private final Context mContext;
    /**
     * A null value puts every row in own-account mode with billing details. A non-null value
     * switches all rows to the shared-plan layout showing "part of" text and the plan manager.
     */
    private String mainAccoutId;
    /**
     * Source of the masked mobile-number suffix on smart_vas rows; onBindViewHolder reassigns it
     * while binding smart rows.
     */
    private String smartNumber;

    public SubscriptionListAdapter(List<ProfileSubscriptionBean> mList, Context context,String mainAccoutId,String smartNumber) {
        this.mList = mList;
        this.mContext = context;
        this.mainAccoutId = mainAccoutId;
        this.smartNumber = smartNumber;
    }

    /**
     * Stores the list reference as given rather than a copy, then calls notifyDataSetChanged so
     * every visible row rebinds with the new list and the new account mode.
     */
    public void refreshData(List<ProfileSubscriptionBean> list,String mainAccoutId,String smartNumber) {
        this.mList = list;
        this.mainAccoutId = mainAccoutId;
        this.smartNumber = smartNumber;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, and
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_subscription, parent, false);
        return new SubscriptionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The cast holds because onCreateViewHolder returns only this holder type.
        SubscriptionListViewHolder mHolder = (SubscriptionListViewHolder) holder;
        ProfileSubscriptionBean profileSubscriptionBean = mList.get(position);
        ProfileSubscriptionBean.PlanInfoBean plabInfo = profileSubscriptionBean.getPlanInfo();
        // With null plan info, the header, feature counts and ad views are not bound, but the
        // billing, divider and offer sections below still run.
        if(null!=plabInfo) {
            String advs = plabInfo.getAdvertisement();
            // The package match ignores case. "onemax" shows one badge and the ads tip,
            // "onemaxclub" shows both badges, and any other value, null included, falls to the
            // plain vivamax_only title with badges and ad rows hidden.
            if ("onemax".equalsIgnoreCase(plabInfo.getPackageX())) {
                // The ad label is "With Ads" only when the advertisement value equals "Advs"
                // ignoring case; null or any other text gives "Ad-free".
                if(null != advs && advs.equalsIgnoreCase("Advs")){
                    mHolder.mTvSubcriptionName.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_ads),
                            "With Ads"));
                }else{
                    mHolder.mTvSubcriptionName.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_ads),
                            "Ad-free"));
                }
                mHolder.tv_add_both.setVisibility(View.VISIBLE);
                mHolder.tv_add_both1.setVisibility(View.GONE);
                mHolder.iv_vmxclub.setVisibility(View.GONE);
                mHolder.iv_vivaone.setVisibility(View.VISIBLE);
                mHolder.tv_ads_tip.setVisibility(View.VISIBLE);
                mHolder.mTvAds.setVisibility(View.VISIBLE);
            }else if ("onemaxclub".equalsIgnoreCase(plabInfo.getPackageX())) {
                if(null != advs && advs.equalsIgnoreCase("Advs")){
                    mHolder.mTvSubcriptionName.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_club_ads), "With Ads"));
                }else{
                    mHolder.mTvSubcriptionName.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_club_ads), "Ad-free"));
                }
                mHolder.tv_add_both.setVisibility(View.VISIBLE);
                mHolder.tv_add_both1.setVisibility(View.VISIBLE);
                mHolder.iv_vmxclub.setVisibility(View.VISIBLE);
                mHolder.iv_vivaone.setVisibility(View.VISIBLE);
                mHolder.tv_ads_tip.setVisibility(View.VISIBLE);
                mHolder.mTvAds.setVisibility(View.VISIBLE);
            }else {
                mHolder.mTvSubcriptionName.setText(mContext.getResources().getString(R.string.vivamax_only));
                mHolder.tv_add_both.setVisibility(View.GONE);
                mHolder.tv_add_both1.setVisibility(View.GONE);
                mHolder.iv_vmxclub.setVisibility(View.GONE);
                mHolder.iv_vivaone.setVisibility(View.GONE);
                mHolder.tv_ads_tip.setVisibility(View.GONE);
                mHolder.mTvAds.setVisibility(View.GONE);
            }
            // An own plan shows a single details line. A shared plan hides that line and instead
            // shows the "part of" text and the plan manager. In both cases a current offer's title
            // replaces the plan title.
            if (mainAccoutId == null) {
                mHolder.mTvPlanDetails.setVisibility(View.VISIBLE);
                mHolder.mTvPlanSubDetail.setVisibility(View.GONE);
                mHolder.mTvManager.setVisibility(View.GONE);
                if (profileSubscriptionBean.getOfferInfo() != null && profileSubscriptionBean.getOfferInfo().isIsCurrent()) {
                    mHolder.mTvPlanDetails.setText(profileSubscriptionBean.getOfferInfo().getTitle());
                }else {
                    // Worked example: title "Premium", duration "3", period "month" gives "Premium
                    // - 3 months" if DeviceUtils.getDeviceNumbers("3") returns true, and "Premium
                    // - 3 month" otherwise.
                    mHolder.mTvPlanDetails.setText(plabInfo.getTitle() + " - " + plabInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(plabInfo.getDuration()) ? plabInfo.getPeriod() + "s" : plabInfo.getPeriod()));
                }
            } else {
                // INVISIBLE rather than GONE keeps the details line's space in the layout, so the
                // row keeps its height while the sub-detail text is shown.
                mHolder.mTvPlanDetails.setVisibility(View.INVISIBLE);
                mHolder.mTvPlanSubDetail.setVisibility(View.VISIBLE);
                mHolder.mTvManager.setVisibility(View.VISIBLE);
                if(profileSubscriptionBean.getOfferInfo() != null && profileSubscriptionBean.getOfferInfo().isIsCurrent()){
                    mHolder.mTvPlanSubDetail.setText(String.format(mContext.getResources().getString(R.string.part_of), profileSubscriptionBean.getOfferInfo().getTitle()));
                }else {
                    mHolder.mTvPlanSubDetail.setText(String.format(mContext.getResources().getString(R.string.part_of), plabInfo.getTitle() + " - " + plabInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(plabInfo.getDuration()) ? plabInfo.getPeriod() + "s" : plabInfo.getPeriod())));
                }
                mHolder.mTvManager.setText(String.format(mContext.getResources().getString(R.string.plan_manager), profileSubscriptionBean.getPlanManager()));
            }
            // Zero members hides the account count and its label. One member shows "1". More than
            // one uses the up_to format, so 4 members are shown through up_to with 4.
            int members = plabInfo.getMembers();
            if (members == 0) {
                mHolder.mTvAccountNumber.setVisibility(View.GONE);
                mHolder.mTvAccountNumTip.setVisibility(View.GONE);
            } else {
                mHolder.mTvAccountNumber.setVisibility(View.VISIBLE);
                mHolder.mTvAccountNumTip.setVisibility(View.VISIBLE);
                if (members > 1) {
                    mHolder.mTvAccountNumber.setText(String.format(mContext.getResources().getString(R.string.up_to), members));
                } else {
                    mHolder.mTvAccountNumber.setText(members + "");
                }
            }
            mHolder.mTvDevicesNum.setText(plabInfo.getDevice());
            mHolder.mTvStreamNum.setText(plabInfo.getConcurrent_stream());
            mHolder.mTvDownloadNum.setText(plabInfo.getDownload());
            // Cast support and ad text go through SubscriptionUtils mappings, while device, stream
            // and download values are passed to setText as returned by the bean.
            mHolder.mTvCastSupport.setText(SubscriptionUtils.getSupportCast(plabInfo.getCast()));
            mHolder.mTvAds.setText(SubscriptionUtils.getWithAds(plabInfo.getAdvertisement()));
        }
        // Own-account billing. The branches are tried in order: pending non-Paymongo, then any
        // Paymaya details, then voucher, then types other than google/apple/huawei/paymongo/smart,
        // and finally store, Paymongo and Smart types. A row matches only the first branch that
        // applies.
        if (mainAccoutId == null) {
            // A pending non-Paymongo row shows a payment deadline. The details objects are tried
            // in order ECPay, generic subscription details, Paymongo, Paymaya, and the first
            // non-null one is used.
            if (profileSubscriptionBean.getStatus().equalsIgnoreCase("PENDING")
                    && !profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo")) {
                // For ECPay, the purchase-date slot is relabelled as the reference number and
                // shows the purchase token. The billing slot shows the token expiry, but only when
                // a validity value exists.
                if (profileSubscriptionBean.getEcPaySubscriptionDetails() != null) {
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.reference_no));
                    mHolder.mTvNextBillingDateTip.setText(mContext.getResources().getString(R.string.reference_no_expire));
                    mHolder.mTvPurchasedDate.setText(profileSubscriptionBean.getPurchaseToken());
                    if (profileSubscriptionBean.getEcPaySubscriptionDetails() != null && profileSubscriptionBean.getEcPaySubscriptionDetails().getTokenValidityTill() != null) {
                        mHolder.mTvNextBillingDate.setText(TimeUtils.parseEcPayDate(profileSubscriptionBean.getEcPaySubscriptionDetails().getTokenValidityTill()));
                    }
                } else if (profileSubscriptionBean.getSubscriptionDetails() != null) {
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.complete_payment_before));
                    mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate12(profileSubscriptionBean.getSubscriptionDetails().getTokenValidityTill()));
                    // Only the deadline is shown, so the billing label is hidden; the billing
                    // value view is left as it was.
                    mHolder.mTvNextBillingDateTip.setVisibility(View.GONE);
                } else if (profileSubscriptionBean.getPaymongoSubscriptionDetails() != null) {
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.complete_payment_before));
                    mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate12(profileSubscriptionBean.getPaymongoSubscriptionDetails().getTokenValidityTill()));
                    mHolder.mTvNextBillingDateTip.setVisibility(View.GONE);
                }else if (profileSubscriptionBean.getPaymayaSubscriptionDetails() != null) {
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.complete_payment_before));
                    // The Paymaya validity arrives as text and is converted with Long.parseLong
                    // before formatting; non-numeric text makes parseLong throw
                    // NumberFormatException.
                    mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate12(Long.parseLong(profileSubscriptionBean.getPaymayaSubscriptionDetails().getTokenValidityTill())));
                    mHolder.mTvNextBillingDateTip.setVisibility(View.GONE);
                }
                mHolder.mTvManageTip.setVisibility(View.GONE);
            } else if (profileSubscriptionBean.getPaymayaSubscriptionDetails() != null) {
                if (profileSubscriptionBean.getStatus().equalsIgnoreCase("PENDING")){
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.complete_payment_before));
                    mHolder.mTvPurchasedDate.setText(TimeUtils.parsePaymamyDate(profileSubscriptionBean.getPaymayaSubscriptionDetails().getExpiredAt()));
                    mHolder.mTvNextBillingDateTip.setVisibility(View.GONE);
                }else if (profileSubscriptionBean.getStatus().equalsIgnoreCase("ACTIVE")){
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.subscription_start_date));
                    mHolder.mTvNextBillingDateTip.setText(mContext.getResources().getString(R.string.subscription_end_date));
                    mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getStartTime()));
                    mHolder.mTvNextBillingDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getEndTime()));
                }
                mHolder.mTvManageTip.setVisibility(View.GONE);
            } else if (profileSubscriptionBean.getSubscriptionType().equals("voucher") || profileSubscriptionBean.getSubscriptionType().equals("VOUCHER")) {
                mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.voucher_redeemend_on));
                mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getStartTime()));
                mHolder.mTvNextBillingDateTip.setText(mContext.getResources().getString(R.string.voucher_end_time));
                mHolder.mTvNextBillingDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getEndTime()));
            } else if (!profileSubscriptionBean.getSubscriptionType().equals("google") && !profileSubscriptionBean.getSubscriptionType().equals("apple") && !profileSubscriptionBean.getSubscriptionType().equals("huawei") && !profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo") && !profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart")) {
                mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.subscription_start_date));
                mHolder.mTvNextBillingDateTip.setText(mContext.getResources().getString(R.string.subscription_end_date));
                mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getStartTime()));
                mHolder.mTvNextBillingDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getEndTime()));
            } else {
                // A pending Paymongo row whose details attributes are present and not "past_due"
                // shows only a complete-payment deadline, computed from createdAt with a
                // tablet-specific formatter when ScreenUtils.isPad is true. A past_due row falls
                // to the else branch and shows dates, while its status reads as a payment failure
                // further down.
                if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo")
                        && profileSubscriptionBean.getStatus().equalsIgnoreCase("PENDING")
                        && profileSubscriptionBean.getSubscriptionDetails() != null
                        && profileSubscriptionBean.getSubscriptionDetails().getAttributes() != null
                        && !"past_due".equals(profileSubscriptionBean.getSubscriptionDetails().getAttributes().getStatus())) {
                    mHolder.mTvNextBillingDateTip.setVisibility(View.GONE);
                    mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.complete_payment_before));
                    if(ScreenUtils.isPad(mContext)) {
                        mHolder.mTvPurchasedDate.setText(TimeUtils.parsePaymomgoDateCompletePaymentBeforeTable(profileSubscriptionBean.getCreatedAt()));
                    }else{
                        mHolder.mTvPurchasedDate.setText(TimeUtils.parsePaymomgoDateCompletePaymentBefore(profileSubscriptionBean.getCreatedAt()));
                    }
                } else {
                    if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo") || profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart")){
                        mHolder.mTvPurchasedDateTip.setText(mContext.getResources().getString(R.string.subscription_start_date));
                    }
                    // Smart rows, and cancelled rows for which TimeUtils.compareCurrentTime
                    // returns -1 on the end time, get an explicit end-date label with parseDate.
                    // The rest keep the layout's own label and use parsePaymomgoDate for the
                    // value.
                    if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart") || (profileSubscriptionBean.getStatus().equalsIgnoreCase("CANCELLED") && TimeUtils.compareCurrentTime(profileSubscriptionBean.getEndTime()) == -1)) {
                        mHolder.mTvNextBillingDateTip.setText(mContext.getResources().getString(R.string.subscription_end_date));
                        mHolder.mTvNextBillingDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getEndTime()));
                    } else {
                        mHolder.mTvNextBillingDate.setText(TimeUtils.parsePaymomgoDate(profileSubscriptionBean.getEndTime()));
                    }
                    mHolder.mTvPurchasedDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getStartTime()));
                }

                mHolder.mTvPrice.setText(profileSubscriptionBean.getPlanInfo().getPrice() + "/" + profileSubscriptionBean.getPlanInfo().getPeriod());
                mHolder.mTvPrice.setVisibility(View.GONE);
                mHolder.mTvPriceTip.setVisibility(View.GONE);
                mHolder.mTvPriceTip2.setVisibility(View.GONE);
                // Store, Paymongo and Smart rows hide the price views and show the bean's own
                // manage tip.
                mHolder.mTvManageTip.setText(profileSubscriptionBean.getManageTip());
                mHolder.mTvManageTip.setVisibility(View.VISIBLE);

                if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart")){
                    mHolder.mTvSmartMobileNumber.setVisibility(View.VISIBLE);
                    // Only the last five digits of the mobile number are shown
                    if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart_vas")){
                        if (smartNumber == null || smartNumber.isEmpty() || smartNumber.length() < 5){
                            smartNumber = "";
                        }else {
                            smartNumber = smartNumber.substring(smartNumber.length()-5);
                        }
                        mHolder.mTvSmartMobileNumber.setText("Linked Smart mobile number *******" + smartNumber);
                        mHolder.mTvVideoQualityTip.setVisibility(View.VISIBLE);
                        mHolder.mTvVideoQuality.setVisibility(View.VISIBLE);
                    } else if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart_dcb")){
                        String purchaseToken = profileSubscriptionBean.getPurchaseToken();
                        if (purchaseToken == null || purchaseToken.isEmpty()){
                            smartNumber = "";
                        }else {
                            // The number is the part of the purchase token before the first
                            // underscore: "12345678901_abc" yields "78901". If that part is empty
                            // or shorter than five characters, smartNumber keeps its current
                            // value.
                            String result[] = purchaseToken.split("_");
                            if (result != null && !result[0].isEmpty() && result[0].length() >= 5){
                                smartNumber = result[0].substring(result[0].length()-5);
                            }
                        }
                        mHolder.mTvSmartMobileNumber.setText("Charged to Smart mobile number *******" + smartNumber);
                    }
                } else {
                    mHolder.mTvSmartMobileNumber.setVisibility(View.GONE);
                }
            }
            // Paymongo is checked before the Smart types. Only the final fallback shows the raw
            // subscription type, uppercased through setAllCaps, so "google" reads as GOOGLE.
            if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo")) {
                if(ScreenUtils.isPad(mContext)){
                    mHolder.mTvSubMethod.setText(mContext.getResources().getString(R.string.auto_renew_tablet));
                }else{
                    mHolder.mTvSubMethod.setText(mContext.getResources().getString(R.string.auto_renew));
                }
            } else if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart_vas")) {
                mHolder.mTvSubMethod.setText(mContext.getResources().getString(R.string.smart_subscription));
            } else if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("smart_dcb")) {
                mHolder.mTvSubMethod.setText(mContext.getResources().getString(R.string.smart_dcb_subscription));
            }else{
                mHolder.mTvSubMethod.setText(profileSubscriptionBean.getSubscriptionType());
                mHolder.mTvSubMethod.setAllCaps(true);
            }
            // A pending Paymongo row reads as a payment failure when its attributes status is
            // exactly "past_due", and as pending payment otherwise. Every other row shows its raw
            // status, and setAllCaps uppercases whichever text was set.
            if (profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo") && profileSubscriptionBean.getStatus().equalsIgnoreCase("PENDING")) {
                if(profileSubscriptionBean.getSubscriptionDetails() != null
                        && profileSubscriptionBean.getSubscriptionDetails().getAttributes() != null &&
                        "past_due".equals(profileSubscriptionBean.getSubscriptionDetails().getAttributes().getStatus())){
                    if(ScreenUtils.isPad(mContext)) {
                        mHolder.mTvSubStatus.setText(mContext.getResources().getString(R.string.payment_failure_tablet));
                    }else{
                        mHolder.mTvSubStatus.setText(mContext.getResources().getString(R.string.payment_failure));
                    }
                }else {
                    mHolder.mTvSubStatus.setText(mContext.getResources().getString(R.string.pending_payment));
                }
            } else {
                mHolder.mTvSubStatus.setText(profileSubscriptionBean.getStatus());
            }
            mHolder.mTvSubStatus.setAllCaps(true);
        } else {
            // Sub-account: only the end date is shown, and only for an expired plan
            boolean isGooglePay = profileSubscriptionBean.getSubscriptionType().equals("google")
                    || profileSubscriptionBean.getSubscriptionType().equals("huawei")
                    || profileSubscriptionBean.getSubscriptionType().equals("apple")
                    || profileSubscriptionBean.getSubscriptionType().toLowerCase().contains("paymongo");
            // The method, status, purchase, price and manage rows are hidden unconditionally, and
            // the end-date row and its divider start hidden. Only the check below can make them
            // visible again.
            mHolder.mTvMethod.setVisibility(View.GONE);
            mHolder.mTvStatusTip.setVisibility(View.GONE);
            mHolder.mTvSubStatus.setVisibility(View.GONE);
            mHolder.mTvPurchasedDateTip.setVisibility(View.GONE);
            mHolder.mTvPurchasedDate.setVisibility(View.GONE);
            mHolder.mTvPrice.setVisibility(View.GONE);
            mHolder.mTvPriceTip.setVisibility(View.GONE);
            mHolder.mTvPriceTip2.setVisibility(View.GONE);
            mHolder.mTvManageTip.setVisibility(View.GONE);
            mHolder.mTvNextBillingDateTip.setVisibility(View.GONE);
            mHolder.mTvNextBillingDate.setVisibility(View.GONE);
            mHolder.mViewLine.setVisibility(View.GONE);
            // The condition reduces to: not a store or Paymongo type, or status "cancelled"
            // ignoring case. The end date then appears only when TimeUtils.compareCurrentTime
            // returns -1 for it.
            if ((isGooglePay && profileSubscriptionBean.getStatus().equalsIgnoreCase("cancelled")) || !isGooglePay) {
                if (TimeUtils.compareCurrentTime(profileSubscriptionBean.getEndTime()) == -1) {
                    mHolder.mTvNextBillingDateTip.setText(mContext.getResources().getString(R.string.subscription_end_date));
                    mHolder.mTvNextBillingDate.setText(TimeUtils.parseDate(profileSubscriptionBean.getEndTime()));
                    mHolder.mTvNextBillingDateTip.setVisibility(View.VISIBLE);
                    mHolder.mTvNextBillingDate.setVisibility(View.VISIBLE);
                    mHolder.mViewLine.setVisibility(View.VISIBLE);
                }
            }
        }

        // The bottom divider is made invisible only on the last row; with 3 items, position 2
        // matches. INVISIBLE keeps the divider's height, so every row has the same height.
        if (position + 1 == mList.size()) {
            mHolder.view_line_bottom.setVisibility(View.INVISIBLE);
        } else {
            mHolder.view_line_bottom.setVisibility(View.VISIBLE);
        }

        // The offer banner appears only in own-account mode, and only when the bean has an offer
        // flagged current. Otherwise the banner layout is hidden.
        if (profileSubscriptionBean != null && profileSubscriptionBean.getOfferInfo() != null && profileSubscriptionBean.getOfferInfo().isIsCurrent() && mainAccoutId == null) {
            mHolder.mOfferLayout.setVisibility(View.VISIBLE);
            // A duration of 1 or less drops both the number and the plural: duration 1 with period
            // "month" gives " month". Duration 3 gives "3 months".
            String durationNumbers =(profileSubscriptionBean.getOfferInfo().getDuration() <= 1? "":profileSubscriptionBean.getOfferInfo().getDuration()) + " "+ profileSubscriptionBean.getOfferInfo().getPeriod() +(profileSubscriptionBean.getOfferInfo().getDuration() <= 1? "":"s") ;
            if ("ACTIVE".equalsIgnoreCase(profileSubscriptionBean.getStatus())) {
                // The text chains offer_description1 with the duration, description2, the end date
                // in bold white, a period, description3, the price per plan period in bold white,
                // and description4. SubscriptionUtils.getPrice uses the saved "locale" preference,
                // defaulting to an empty string. A plan duration of "1" is omitted, so the price
                // reads price/month; duration "3" gives price/3months.
                SpannableStringBuilder spannableStringBuilder = SsbUtils.getBuilder(mContext, String.format(mContext.getResources().getString(R.string.offer_description1), durationNumbers + " ")).append(mContext.getResources().getString(R.string.offer_description2)).append(" " + TimeUtils.parseDate(profileSubscriptionBean.getEndTime())).setBold().setForegroundColor(R.color.colorWhite)
                        .append(".").append(mContext.getResources().getString(R.string.offer_description3))
                        .append(" " + SubscriptionUtils.getPrice(profileSubscriptionBean, (String) SPUtils.get("locale", "")) + "/" +(profileSubscriptionBean.getPlanInfo().getDuration().equalsIgnoreCase("1") ? "" : profileSubscriptionBean.getPlanInfo().getDuration()) + profileSubscriptionBean.getPlanInfo().getPeriod() + (profileSubscriptionBean.getPlanInfo().getDuration().equals("1") ? "" : "s") + " ").setBold().setForegroundColor(R.color.colorWhite).append(mContext.getResources().getString(R.string.offer_description4)).build();
                mHolder.mOfferDescription.setText(spannableStringBuilder);
            } else {
                // For any status other than ACTIVE, the description stops after the bold end date
                // and its period, without the price or the later sentences.
                SpannableStringBuilder spannableStringBuilder = SsbUtils.getBuilder(mContext, String.format(mContext.getResources().getString(R.string.offer_description1), durationNumbers + " ")).append(mContext.getResources().getString(R.string.offer_description2)).append(" " + TimeUtils.parseDate(profileSubscriptionBean.getEndTime())).setBold().setForegroundColor(R.color.colorWhite).append(".").build();
                mHolder.mOfferDescription.setText(spannableStringBuilder);
            }
        }else {
            mHolder.mOfferLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // The count is read from whichever list refreshData last stored, so it stays in step with
        // what onBindViewHolder indexes.
        return mList.size();
    }


    /**
     * Holds the child views of one item_subscription row. They are found once in the constructor,
     * and onBindViewHolder rewrites their text and visibility on every bind.
     */
    public class SubscriptionListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlOneMax;
        ImageView mIvChannelDefault;
        TextView tv_add_both;
        TextView tv_add_both1;
        ImageView iv_vivaone;
        ImageView iv_vmxclub;
        TextView mTvPlanDetails;
        TextView mTvSubMethod;
        TextView mTvSubStatus;
        TextView mTvPurchasedDate;
        TextView mTvNextBillingDate;
        TextView mTvDevicesNum;
        TextView mTvStreamNum;
        TextView mTvDownloadNum;
        TextView mTvPurchasedDateTip;
        TextView mTvNextBillingDateTip;
        TextView mTvManageTip;
        TextView mTvPriceTip;
        TextView mTvPrice;
        TextView mTvPriceTip2;
        TextView mTvStatusTip;
        TextView mTvCastSupport;
        TextView mTvAds;
        TextView tv_ads_tip;
        TextView mTvAccountNumber;
        TextView mTvPlanSubDetail;
        TextView mTvManager;
        View mViewLine;
        View view_line_bottom;
        TextView mTvMethod;
        TextView mTvAccountNumTip;
        TextView mTvSmartMobileNumber;
        TextView mTvVideoQualityTip;
        TextView mTvVideoQuality;

        ConstraintLayout mOfferLayout;
        TextView mOfferDescription;
        
        TextView mTvSubcriptionName;
        TextView mTvAutoRenewal;
        public SubscriptionListViewHolder(View mView) {
            super(mView);
            // Each cast matches the view type in the layout. findViewById returns null for an id
            // the inflated layout lacks, and the first bind that touches that field then fails.
            tv_add_both = (TextView)mView.findViewById(R.id.tv_add_both);
            tv_add_both1 = (TextView) mView.findViewById(R.id.tv_add_both1);
            iv_vivaone = (ImageView) mView.findViewById(R.id.iv_vivaone);
            iv_vmxclub = (ImageView) mView.findViewById(R.id.iv_vmxclub);
            mTvPlanDetails = (TextView) mView.findViewById(R.id.tv_plan_details);
            mTvSubMethod = (TextView) mView.findViewById(R.id.tv_sub_method);
            mTvSubStatus = (TextView) mView.findViewById(R.id.tv_sub_status);
            mTvPurchasedDate = (TextView) mView.findViewById(R.id.tv_purchased_date);
            mTvNextBillingDate = (TextView) mView.findViewById(R.id.tv_next_billing_date);
            mTvDevicesNum = (TextView) mView.findViewById(R.id.tv_devices_num);
            mTvStreamNum = (TextView) mView.findViewById(R.id.tv_stream_num);
            mTvDownloadNum = (TextView) mView.findViewById(R.id.tv_download_num);
            mTvPurchasedDateTip = (TextView) mView.findViewById(R.id.tv_purchased_date_tip);
            mTvNextBillingDateTip = (TextView) mView.findViewById(R.id.tv_next_billing_date_tip);
            mTvManageTip = (TextView) mView.findViewById(R.id.tv_manage_tip);
            mTvPriceTip = (TextView) mView.findViewById(R.id.tv_price_tip);
            mTvPrice = (TextView) mView.findViewById(R.id.tv_price);
            mTvPriceTip2 = (TextView) mView.findViewById(R.id.tv_price_tip2);
            mTvStatusTip = (TextView) mView.findViewById(R.id.tv_sub_status_tip);
            mTvCastSupport = (TextView) mView.findViewById(R.id.tv_support_cast);
            mTvAds = (TextView) mView.findViewById(R.id.tv_ads);
            tv_ads_tip = (TextView) mView.findViewById(R.id.tv_ads_tip);
            mTvAccountNumber = (TextView) mView.findViewById(R.id.tv_account_num);
            mTvPlanSubDetail = (TextView) mView.findViewById(R.id.tv_plan_sub_details);
            mTvManager = (TextView) mView.findViewById(R.id.tv_plan_manager);
            mViewLine = mView.findViewById(R.id.view_line);
            view_line_bottom = mView.findViewById(R.id.view_line_bottom);
            mTvMethod = (TextView) mView.findViewById(R.id.tv_sub_method_tip);
            mTvAccountNumTip = (TextView) mView.findViewById(R.id.tv_account_num_tip);
            mTvSmartMobileNumber = (TextView) mView.findViewById(R.id.tv_smart_mobile_number);
            mTvVideoQualityTip = (TextView) mView.findViewById(R.id.tv_video_quality_tip);
            mTvVideoQuality = (TextView) mView.findViewById(R.id.tv_video_quality);
            mOfferLayout = (ConstraintLayout) mView.findViewById(R.id.offer_layout);
            mOfferDescription = (TextView) mView.findViewById(R.id.offer_description);
            mTvSubcriptionName =  (TextView) mView.findViewById(R.id.tv_subcription_name);
            mTvAutoRenewal = (TextView) mView.findViewById(R.id.tv_vmx_club_auto_renewal);
        }
    }
}
