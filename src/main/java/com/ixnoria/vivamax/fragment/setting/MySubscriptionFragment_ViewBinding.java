/*
 * Connects the views of a subscription-details layout to fields of MySubscriptionFragment through
 * ButterKnife, then releases them on unbind. The constructor resolves every id against the
 * supplied root view and assigns the match directly to the fragment. The layout therefore has to
 * carry each of these ids with a compatible widget type. Most plan-detail fields come in two
 * parallel sets, one on plain ids and one on ids ending in _prime, and each set is filled on its
 * own. unbind nulls the same fields and succeeds only once per binder.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class MySubscriptionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being populated. It is non-null from construction until unbind, and null
   * afterwards serves as the already-unbound marker.
   */
  private MySubscriptionFragment target;

  public MySubscriptionFragment_ViewBinding(MySubscriptionFragment target, View source) {
    // Stored before any lookup. If a lookup below throws, construction fails, and the fragment
    // fields set before that lookup stay populated.
    this.target = target;

    // Each typed lookup throws IllegalStateException naming the quoted field when the id is
    // missing from source or when the found view does not match the requested class.
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", Button.class);
    // Requested as a ScrollView, unlike the ConstraintLayout containers that follow, so the widget
    // under cl_subscription must be a ScrollView or a subclass of it.
    target.mClSubscription = Utils.findRequiredViewAsType(source, R.id.cl_subscription, "field 'mClSubscription'", ScrollView.class);
    // The no-subscription, default and prime containers are all bound at once. Choosing which one
    // is visible happens in the fragment, not here.
    target.mClNoSubscription = Utils.findRequiredViewAsType(source, R.id.cl_no_subscription, "field 'mClNoSubscription'", ConstraintLayout.class);
    target.mClSubscriptionDefault = Utils.findRequiredViewAsType(source, R.id.cl_subscription_default, "field 'mClSubscriptionDefault'", ConstraintLayout.class);
    target.mClSubscriptionPrime = Utils.findRequiredViewAsType(source, R.id.cl_subscription_prime, "field 'mClSubscriptionPrime'", ConstraintLayout.class);
    // findRequiredView takes no class and performs no cast, so any View under this id satisfies
    // it. viewLineBoth, mViewLine and mViewLine_prime are the only fields bound this way and are
    // typed as plain View.
    target.viewLineBoth = Utils.findRequiredView(source, R.id.view_line_both, "field 'viewLineBoth'");
    // The default plan's detail fields start here. Most have a twin in the prime set further down,
    // bound to the same id with a _prime suffix. The smart mobile number, video quality and ads
    // fields have no such twin.
    target.mTvPlanDetails = Utils.findRequiredViewAsType(source, R.id.tv_plan_details, "field 'mTvPlanDetails'", TextView.class);
    target.mTvSubMethod = Utils.findRequiredViewAsType(source, R.id.tv_sub_method, "field 'mTvSubMethod'", TextView.class);
    target.mTvSubStatus = Utils.findRequiredViewAsType(source, R.id.tv_sub_status, "field 'mTvSubStatus'", TextView.class);
    target.mTvPurchasedDate = Utils.findRequiredViewAsType(source, R.id.tv_purchased_date, "field 'mTvPurchasedDate'", TextView.class);
    target.mTvNextBillingDate = Utils.findRequiredViewAsType(source, R.id.tv_next_billing_date, "field 'mTvNextBillingDate'", TextView.class);
    target.mTvDevicesNum = Utils.findRequiredViewAsType(source, R.id.tv_devices_num, "field 'mTvDevicesNum'", TextView.class);
    target.mTvStreamNum = Utils.findRequiredViewAsType(source, R.id.tv_stream_num, "field 'mTvStreamNum'", TextView.class);
    target.mTvDownloadNum = Utils.findRequiredViewAsType(source, R.id.tv_download_num, "field 'mTvDownloadNum'", TextView.class);
    target.mTvPurchasedDateTip = Utils.findRequiredViewAsType(source, R.id.tv_purchased_date_tip, "field 'mTvPurchasedDateTip'", TextView.class);
    target.mTvNextBillingDateTip = Utils.findRequiredViewAsType(source, R.id.tv_next_billing_date_tip, "field 'mTvNextBillingDateTip'", TextView.class);
    // This binds tv_smart_mobile_number, while EditAccountFragment's field of the same name uses
    // tv_link_smart_mobile_number, so the two screens look up different ids.
    target.mTvSmartMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_smart_mobile_number, "field 'mTvSmartMobileNumber'", TextView.class);
    target.mTvManageTip = Utils.findRequiredViewAsType(source, R.id.tv_manage_tip, "field 'mTvManageTip'", TextView.class);
    target.mTvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'mTvPriceTip'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceTip2 = Utils.findRequiredViewAsType(source, R.id.tv_price_tip2, "field 'mTvPriceTip2'", TextView.class);
    // From here field names and ids diverge: mTvStatusTip reads tv_sub_status_tip, mTvCastSupport
    // reads tv_support_cast, mTvAds reads tv_features_ads, mTvManager reads tv_plan_manager and
    // mTvMethod reads tv_sub_method_tip. When tracing a field to the layout, search by id rather
    // than by name.
    target.mTvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_sub_status_tip, "field 'mTvStatusTip'", TextView.class);
    target.mTvCastSupport = Utils.findRequiredViewAsType(source, R.id.tv_support_cast, "field 'mTvCastSupport'", TextView.class);
    target.mTvVideoQualityTip = Utils.findRequiredViewAsType(source, R.id.tv_video_quality_tip, "field 'mTvVideoQualityTip'", TextView.class);
    target.mTvVideoQuality = Utils.findRequiredViewAsType(source, R.id.tv_video_quality, "field 'mTvVideoQuality'", TextView.class);
    target.mTvAds = Utils.findRequiredViewAsType(source, R.id.tv_features_ads, "field 'mTvAds'", TextView.class);
    target.mTvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_num, "field 'mTvAccountNumber'", TextView.class);
    target.mTvPlanSubDetail = Utils.findRequiredViewAsType(source, R.id.tv_plan_sub_details, "field 'mTvPlanSubDetail'", TextView.class);
    target.mTvManager = Utils.findRequiredViewAsType(source, R.id.tv_plan_manager, "field 'mTvManager'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    // mTvMethod binds the _tip id, not tv_sub_method, which already belongs to mTvSubMethod.
    target.mTvMethod = Utils.findRequiredViewAsType(source, R.id.tv_sub_method_tip, "field 'mTvMethod'", TextView.class);
    target.mTvAccountNumTip = Utils.findRequiredViewAsType(source, R.id.tv_account_num_tip, "field 'mTvAccountNumTip'", TextView.class);
    target.mIvChannelDefault = Utils.findRequiredViewAsType(source, R.id.iv_channel_default, "field 'mIvChannelDefault'", ImageView.class);
    // The prime set begins here and mirrors the default ids with a _prime suffix. For example,
    // tv_plan_details becomes tv_plan_details_prime, and the field gains the same _prime ending.
    target.mTvPlanDetails_prime = Utils.findRequiredViewAsType(source, R.id.tv_plan_details_prime, "field 'mTvPlanDetails_prime'", TextView.class);
    target.mTvSubMethod_prime = Utils.findRequiredViewAsType(source, R.id.tv_sub_method_prime, "field 'mTvSubMethod_prime'", TextView.class);
    target.mTvSubStatus_prime = Utils.findRequiredViewAsType(source, R.id.tv_sub_status_prime, "field 'mTvSubStatus_prime'", TextView.class);
    target.mTvPurchasedDate_prime = Utils.findRequiredViewAsType(source, R.id.tv_purchased_date_prime, "field 'mTvPurchasedDate_prime'", TextView.class);
    target.mTvNextBillingDate_prime = Utils.findRequiredViewAsType(source, R.id.tv_next_billing_date_prime, "field 'mTvNextBillingDate_prime'", TextView.class);
    target.mTvDevicesNum_prime = Utils.findRequiredViewAsType(source, R.id.tv_devices_num_prime, "field 'mTvDevicesNum_prime'", TextView.class);
    target.mTvStreamNum_prime = Utils.findRequiredViewAsType(source, R.id.tv_stream_num_prime, "field 'mTvStreamNum_prime'", TextView.class);
    target.mTvDownloadNum_prime = Utils.findRequiredViewAsType(source, R.id.tv_download_num_prime, "field 'mTvDownloadNum_prime'", TextView.class);
    target.mTvPurchasedDateTip_prime = Utils.findRequiredViewAsType(source, R.id.tv_purchased_date_tip_prime, "field 'mTvPurchasedDateTip_prime'", TextView.class);
    target.mTvNextBillingDateTip_prime = Utils.findRequiredViewAsType(source, R.id.tv_next_billing_date_tip_prime, "field 'mTvNextBillingDateTip_prime'", TextView.class);
    target.mTvManageTip_prime = Utils.findRequiredViewAsType(source, R.id.tv_manage_tip_prime, "field 'mTvManageTip_prime'", TextView.class);
    target.mTvPriceTip_prime = Utils.findRequiredViewAsType(source, R.id.tv_price_tip_prime, "field 'mTvPriceTip_prime'", TextView.class);
    target.mTvPrice_prime = Utils.findRequiredViewAsType(source, R.id.tv_price_prime, "field 'mTvPrice_prime'", TextView.class);
    target.mTvPriceTip2_prime = Utils.findRequiredViewAsType(source, R.id.tv_price_tip2_prime, "field 'mTvPriceTip2_prime'", TextView.class);
    target.mTvStatusTip_prime = Utils.findRequiredViewAsType(source, R.id.tv_sub_status_tip_prime, "field 'mTvStatusTip_prime'", TextView.class);
    target.mTvCastSupport_prime = Utils.findRequiredViewAsType(source, R.id.tv_support_cast_prime, "field 'mTvCastSupport_prime'", TextView.class);
    target.mTvAccountNumber_prime = Utils.findRequiredViewAsType(source, R.id.tv_account_num_prime, "field 'mTvAccountNumber_prime'", TextView.class);
    target.mTvPlanSubDetail_prime = Utils.findRequiredViewAsType(source, R.id.tv_plan_sub_details_prime, "field 'mTvPlanSubDetail_prime'", TextView.class);
    target.mTvManager_prime = Utils.findRequiredViewAsType(source, R.id.tv_plan_manager_prime, "field 'mTvManager_prime'", TextView.class);
    // The prime divider is bound untyped like mViewLine, so it is also only a View.
    target.mViewLine_prime = Utils.findRequiredView(source, R.id.view_line_prime, "field 'mViewLine_prime'");
    target.mTvMethod_prime = Utils.findRequiredViewAsType(source, R.id.tv_sub_method_tip_prime, "field 'mTvMethod_prime'", TextView.class);
    target.mTvAccountNumTip_prime = Utils.findRequiredViewAsType(source, R.id.tv_account_num_tip_prime, "field 'mTvAccountNumTip_prime'", TextView.class);
    // The prime channel image breaks the suffix pattern. It binds iv_channel_prime, while its
    // default counterpart uses iv_channel_default.
    target.mIvChannelPrime = Utils.findRequiredViewAsType(source, R.id.iv_channel_prime, "field 'mIvChannelPrime'", ImageView.class);
    // The two plan-name labels also break the suffix pattern. The prime field binds
    // tv_subcription_name_vivaone, and the other binds tv_subcription_name.
    target.mTvsubcriptionPrime = Utils.findRequiredViewAsType(source, R.id.tv_subcription_name_vivaone, "field 'mTvsubcriptionPrime'", TextView.class);
    target.mTvsubcription = Utils.findRequiredViewAsType(source, R.id.tv_subcription_name, "field 'mTvsubcription'", TextView.class);
    // Two offer blocks are bound, each as a container plus its description. offer_layout and
    // offer_description form one pair, and default_offer_layout and default_offer_description form
    // the other.
    target.mOfferLayout = Utils.findRequiredViewAsType(source, R.id.offer_layout, "field 'mOfferLayout'", ConstraintLayout.class);
    target.mOfferDescription = Utils.findRequiredViewAsType(source, R.id.offer_description, "field 'mOfferDescription'", TextView.class);
    target.mOfferDefautlLayout = Utils.findRequiredViewAsType(source, R.id.default_offer_layout, "field 'mOfferDefautlLayout'", ConstraintLayout.class);
    target.mOfferDefautlDescription = Utils.findRequiredViewAsType(source, R.id.default_offer_description, "field 'mOfferDefautlDescription'", TextView.class);
    // tv_add with iv_vmxclub, and tv_add_both with iv_vmxclub_both, form two separate
    // text-and-image pairs. All four views must exist in the layout at the same time.
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mIvVmxClub = Utils.findRequiredViewAsType(source, R.id.iv_vmxclub, "field 'mIvVmxClub'", ImageView.class);
    target.mTvAddBoth = Utils.findRequiredViewAsType(source, R.id.tv_add_both, "field 'mTvAddBoth'", TextView.class);
    target.mIvVmxClubBoth = Utils.findRequiredViewAsType(source, R.id.iv_vmxclub_both, "field 'mIvVmxClubBoth'", ImageView.class);
    // The auto-renewal text exists once per set, on one id without the _prime suffix and one with
    // it.
    target.mTvAutoRenewal = Utils.findRequiredViewAsType(source, R.id.tv_vmx_club_auto_renewal, "field 'mTvAutoRenewal'", TextView.class);
    target.mTvAutoRenewalPrime = Utils.findRequiredViewAsType(source, R.id.tv_vmx_club_auto_renewal_prime, "field 'mTvAutoRenewalPrime'", TextView.class);
    // The only RecyclerView bound here. This binder attaches no adapter or layout manager to it,
    // so any list content comes from the fragment.
    target.rc_subscription = Utils.findRequiredViewAsType(source, R.id.rc_subscription, "field 'rc_subscription'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MySubscriptionFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so any later call hits the guard above. The local copy keeps the
    // fragment available for the clearing that follows.
    this.target = null;

    // Every field assigned in the constructor is cleared here, in the same order, so the fragment
    // keeps no view references after unbinding. A binding added above needs a matching null
    // assignment in this list.
    target.mIbBack = null;
    target.mTvTitle = null;
    target.mBtnSubscribe = null;
    target.mClSubscription = null;
    target.mClNoSubscription = null;
    target.mClSubscriptionDefault = null;
    target.mClSubscriptionPrime = null;
    target.viewLineBoth = null;
    target.mTvPlanDetails = null;
    target.mTvSubMethod = null;
    target.mTvSubStatus = null;
    target.mTvPurchasedDate = null;
    target.mTvNextBillingDate = null;
    target.mTvDevicesNum = null;
    target.mTvStreamNum = null;
    target.mTvDownloadNum = null;
    target.mTvPurchasedDateTip = null;
    target.mTvNextBillingDateTip = null;
    target.mTvSmartMobileNumber = null;
    target.mTvManageTip = null;
    target.mTvPriceTip = null;
    target.mTvPrice = null;
    target.mTvPriceTip2 = null;
    target.mTvStatusTip = null;
    target.mTvCastSupport = null;
    target.mTvVideoQualityTip = null;
    target.mTvVideoQuality = null;
    target.mTvAds = null;
    target.mTvAccountNumber = null;
    target.mTvPlanSubDetail = null;
    target.mTvManager = null;
    target.mViewLine = null;
    target.mTvMethod = null;
    target.mTvAccountNumTip = null;
    target.mIvChannelDefault = null;
    target.mTvPlanDetails_prime = null;
    target.mTvSubMethod_prime = null;
    target.mTvSubStatus_prime = null;
    target.mTvPurchasedDate_prime = null;
    target.mTvNextBillingDate_prime = null;
    target.mTvDevicesNum_prime = null;
    target.mTvStreamNum_prime = null;
    target.mTvDownloadNum_prime = null;
    target.mTvPurchasedDateTip_prime = null;
    target.mTvNextBillingDateTip_prime = null;
    target.mTvManageTip_prime = null;
    target.mTvPriceTip_prime = null;
    target.mTvPrice_prime = null;
    target.mTvPriceTip2_prime = null;
    target.mTvStatusTip_prime = null;
    target.mTvCastSupport_prime = null;
    target.mTvAccountNumber_prime = null;
    target.mTvPlanSubDetail_prime = null;
    target.mTvManager_prime = null;
    target.mViewLine_prime = null;
    target.mTvMethod_prime = null;
    target.mTvAccountNumTip_prime = null;
    target.mIvChannelPrime = null;
    target.mTvsubcriptionPrime = null;
    target.mTvsubcription = null;
    target.mOfferLayout = null;
    target.mOfferDescription = null;
    target.mOfferDefautlLayout = null;
    target.mOfferDefautlDescription = null;
    target.mTvAdd = null;
    target.mIvVmxClub = null;
    target.mTvAddBoth = null;
    target.mIvVmxClubBoth = null;
    target.mTvAutoRenewal = null;
    target.mTvAutoRenewalPrime = null;
    target.rc_subscription = null;
  }
}
