/*
 * Shows the signed-in user's subscriptions on a settings screen, switching between an empty state,
 * a scrolling detail layout with two sections and a RecyclerView list. initData starts two
 * independent requests. getProfileSubscription loads the profile with the stored session token;
 * when hasMaxOrOneMaxSubscriptions reports true it caches the profile and passes it to updateUI,
 * which hands the sorted entries to SubscriptionListAdapter, and otherwise addSubscription posts a
 * local Play Billing purchase of this app, reloads the profile and picks the list or the empty
 * state. getBlockData and checkVpn ask the server about country and VPN state and may open a
 * dialog whose button leaves through onBackPressed. The showSubscriptionDetail methods, with
 * showLayout and showLayoutPrime, fill the detail layout's default section and its prime section
 * (which also holds OneMax plans) from one profile, and all methods share the bound views and the
 * loading indicator.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;
import com.ixnoria.vivamax.adapter.SubscriptionListAdapter;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DeviceUtils;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.SsbUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MySubscriptionFragment extends BaseFragment {

    private static final String TAG = "MySubscriptionFragment";
    /**
     * Back arrow in the title bar; initEvent sends its clicks to onBackPressed, the same exit used
     * by the buttons of both block dialogs in onVpnStatus.
     */
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Empty-state button; its click starts SubscriptionChooseChannelActivity with the intent extra
     * channel set to Default.
     */
    @BindView(R.id.btn_subscribe)
    Button mBtnSubscribe;
    /**
     * Empty-state container, made visible by the fallbacks in addSubscription and by
     * showSubscriptionDetail2 when neither section has a subscription, and hidden by updateUI.
     */
    @BindView(R.id.cl_no_subscription)
    ConstraintLayout mClNoSubscription;

    //VIVAMAX
    @BindView(R.id.cl_subscription)
    ScrollView mClSubscription;
    //PRIME
    @BindView(R.id.cl_subscription_prime)
    ConstraintLayout mClSubscriptionPrime;
    /**
     * Divider between the default and prime sections; showSubscriptionDetail1 and
     * showSubscriptionDetail2 show it only when both sections have a subscription.
     */
    @BindView(R.id.view_line_both)
    View viewLineBoth;
    /**
     * Default section of the detail layout, holding the views without the _prime suffix; it is
     * toggled together with mClSubscriptionPrime so that one or both sections appear.
     */
    @BindView(R.id.cl_subscription_default)
    ConstraintLayout mClSubscriptionDefault;
    @BindView(R.id.iv_channel_default)
    ImageView mIvChannelDefault;
    @BindView(R.id.iv_channel_prime)
    ImageView mIvChannelPrime;
    /**
     * Heading of the default section; showSubscriptionDetail2 sets the club text for a MaxClub
     * package and the plain text for the other default-group packages.
     */
    @BindView(R.id.tv_subcription_name)
    TextView mTvsubcription;
    /**
     * Club badge of the default section, shown and hidden together with mTvAdd, and only for a
     * MaxClub package.
     */
    @BindView(R.id.iv_vmxclub)
    ImageView mIvVmxClub;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    /**
     * Plan line used when the profile has no main account id; when it has one, the detail methods
     * hide this view and show mTvPlanSubDetail and mTvManager instead.
     */
    @BindView(R.id.tv_plan_details)
    TextView mTvPlanDetails;
    @BindView(R.id.tv_plan_sub_details)
    TextView mTvPlanSubDetail;
    /**
     * Shows the plan manager's name through the plan_manager format, and is only made visible in
     * the branch where the profile has a main account id.
     */
    @BindView(R.id.tv_plan_manager)
    TextView mTvManager;
    /**
     * The store-billing branches build the price as price/period here but hide it and both price
     * tips right after, and showLayout hides all three as well.
     */
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_price_tip)
    TextView mTvPriceTip;
    @BindView(R.id.tv_price_tip2)
    TextView mTvPriceTip2;
    /**
     * The feature rows are filled straight from the plan info; the older detail methods pass the
     * download count through the per_account format, while showSubscriptionDetail2 shows the bare
     * count.
     */
    @BindView(R.id.tv_devices_num)
    TextView mTvDevicesNum;
    @BindView(R.id.tv_stream_num)
    TextView mTvStreamNum;
    @BindView(R.id.tv_download_num)
    TextView mTvDownloadNum;
    @BindView(R.id.tv_video_quality)
    TextView mTvVideoQuality;
    /**
     * Video quality row; among the methods here only the smart_vas branch of
     * showSubscriptionDetail2 makes it and its label visible.
     */
    @BindView(R.id.tv_video_quality_tip)
    TextView mTvVideoQualityTip;
    @BindView(R.id.tv_support_cast)
    TextView mTvCastSupport;
    /**
     * Ads row, written only by showSubscriptionDetail2 from SubscriptionUtils.getWithAds applied
     * to the plan's advertisement value.
     */
    @BindView(R.id.tv_features_ads)
    TextView mTvAds;
    /**
     * The member count and its label are hidden together when the plan's members value is 0 and
     * shown together otherwise.
     */
    @BindView(R.id.tv_account_num)
    TextView mTvAccountNumber;
    @BindView(R.id.tv_account_num_tip)
    TextView mTvAccountNumTip;
    @BindView(R.id.tv_vmx_club_auto_renewal_prime)
    TextView mTvAutoRenewalPrime;
    //VIVAMAX VIVAONE
    @BindView(R.id.tv_subcription_name_vivaone)
    TextView mTvsubcriptionPrime;
    @BindView(R.id.tv_vmx_club_auto_renewal)
    TextView mTvAutoRenewal;
    /**
     * Club text and badge of the prime section, shown together only for a OneMaxClub package in
     * showSubscriptionDetail2.
     */
    @BindView(R.id.tv_add_both)
    TextView mTvAddBoth;
    @BindView(R.id.iv_vmxclub_both)
    ImageView mIvVmxClubBoth;
    /**
     * Label of the payment method row; showLayout hides it for profiles with a main account id,
     * and the method value itself goes into mTvSubMethod.
     */
    @BindView(R.id.tv_sub_method_tip)
    TextView mTvMethod;
    @BindView(R.id.tv_sub_method_tip_prime)
    TextView mTvMethod_prime;
    @BindView(R.id.tv_sub_method)
    TextView mTvSubMethod;
    @BindView(R.id.tv_sub_method_prime)
    TextView mTvSubMethod_prime;
    @BindView(R.id.tv_price_tip_prime)
    TextView mTvPriceTip_prime;
    @BindView(R.id.tv_price_tip2_prime)
    TextView mTvPriceTip2_prime;
    @BindView(R.id.tv_price_prime)
    TextView mTvPrice_prime;
    /**
     * Status label and value; the detail methods write the raw status or a derived text into the
     * value view, and showLayout hides both.
     */
    @BindView(R.id.tv_sub_status_tip)
    TextView mTvStatusTip;
    @BindView(R.id.tv_sub_status_tip_prime)
    TextView mTvStatusTip_prime;
    @BindView(R.id.tv_sub_status)
    TextView mTvSubStatus;
    @BindView(R.id.tv_sub_status_prime)
    TextView mTvSubStatus_prime;
    /**
     * First date pair, whose label follows the payment route: reference number, complete payment
     * before, start date or voucher redeemed date, each with a matching value in mTvPurchasedDate.
     */
    @BindView(R.id.tv_purchased_date_tip)
    TextView mTvPurchasedDateTip;
    @BindView(R.id.tv_purchased_date_tip_prime)
    TextView mTvPurchasedDateTip_prime;
    @BindView(R.id.tv_purchased_date)
    TextView mTvPurchasedDate;
    /**
     * Second date pair; depending on the branch it holds the reference expiry, the end date or the
     * next billing date, and several pending branches hide its label.
     */
    @BindView(R.id.tv_next_billing_date_tip)
    TextView mTvNextBillingDateTip;
    @BindView(R.id.tv_next_billing_date)
    TextView mTvNextBillingDate;
    /**
     * Manage tip of the default section; the store-billing branch of showSubscriptionDetail2 fills
     * it from the subscription's manage tip and shows it, while the pending and paymaya branches
     * hide it.
     */
    @BindView(R.id.tv_manage_tip)
    TextView mTvManageTip;
    @BindView(R.id.tv_manage_tip_prime)
    TextView mTvManageTip_prime;
    /**
     * Divider beside the billing date pair; showLayout hides it and shows it again only together
     * with the end date.
     */
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.tv_next_billing_date_tip_prime)
    TextView mTvNextBillingDateTip_prime;
    @BindView(R.id.tv_next_billing_date_prime)
    TextView mTvNextBillingDate_prime;
    @BindView(R.id.view_line_prime)
    View mViewLine_prime;
    /**
     * Set to true by initView.
     */
    private boolean isInit;
    @BindView(R.id.tv_plan_sub_details_prime)
    TextView mTvPlanSubDetail_prime;
    @BindView(R.id.tv_plan_manager_prime)
    TextView mTvManager_prime;
    @BindView(R.id.tv_devices_num_prime)
    TextView mTvDevicesNum_prime;
    @BindView(R.id.tv_stream_num_prime)
    TextView mTvStreamNum_prime;
    @BindView(R.id.tv_download_num_prime)
    TextView mTvDownloadNum_prime;
    @BindView(R.id.tv_support_cast_prime)
    TextView mTvCastSupport_prime;
    @BindView(R.id.tv_account_num_prime)
    TextView mTvAccountNumber_prime;
    @BindView(R.id.tv_account_num_tip_prime)
    TextView mTvAccountNumTip_prime;
    @BindView(R.id.tv_plan_details_prime)
    TextView mTvPlanDetails_prime;
    @BindView(R.id.tv_purchased_date_prime)
    TextView mTvPurchasedDate_prime;
    /**
     * Smart mobile number row of the default section, visible only for subscription types
     * containing smart, with the number masked down to its last five digits.
     */
    @BindView(R.id.tv_smart_mobile_number)
    TextView mTvSmartMobileNumber;

    /**
     * List used by updateUI; while it is visible, the scrolling detail layout and the empty state
     * are hidden.
     */
    @BindView(R.id.rc_subscription)
    RecyclerView rc_subscription;

    /**
     * Replaced by a new adapter on every updateUI call, built from that call's sorted subscription
     * list.
     */
    private SubscriptionListAdapter subscriptionListAdapter;
    /**
     * Offer banner of the prime section, filled when the OneMax-group subscription has a current
     * offer.
     */
    @BindView(R.id.offer_layout)
    ConstraintLayout mOfferLayout;
    @BindView(R.id.offer_description)
    TextView mOfferDescription;
    /**
     * Offer banner of the default section, used only when the OneMax-group subscription has no
     * current offer to show.
     */
    @BindView(R.id.default_offer_description)
    TextView mOfferDefautlDescription;
    @BindView(R.id.default_offer_layout)
    ConstraintLayout mOfferDefautlLayout;


    /**
     * Factory with no arguments; the data is loaded later from the stored session token rather
     * than passed in.
     */
    public static MySubscriptionFragment newInstance() {
        return new MySubscriptionFragment();
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_my_subscription;
    }

    /**
     * Warns about a missing connection but does not return early: the title is set and isInit
     * becomes true whether or not the network is available.
     */
    @Override
    protected void initView() {

        if (!NetworkUtil.isNetWorkAvailable(mContext)) {

            // Shown on the parent fragment manager with the tag not network, whereas the block
            // dialogs in onVpnStatus use the child fragment manager.
            DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
        }
        isInit = true;
        mTvTitle.setText(R.string.my_subscription);

    }

    /**
     * Starts two requests one after the other without waiting; their results arrive independently,
     * so a block dialog can appear over either the list or the empty state.
     */
    @Override
    protected void initData() {
        getProfileSubscription();

        getBlockData();


    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mBtnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubscriptionChooseChannelActivity.class);
                intent.putExtra("channel", "Default");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns null: this fragment calls LoginModel, SubscriptionModel and LatestVersionModel
     * directly instead of going through a presenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * First step of the profile flow. It reads the token saved under session_token, requests the
     * user profile, and either renders the result at once or hands it to addSubscription to
     * reconcile local purchases first.
     */
    private void getProfileSubscription() {


        // Turned on here and turned off by the path that ends the flow: updateUI, the fallbacks in
        // addSubscription, or the onError and onComplete handlers.
        setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(new LoginModel().getUserProfile(sessionToken), new DefaultObserver<UserProfileResp>() {

            @Override
            public void onSuccess(UserProfileResp userProfileResp) {

                // Only a profile for which hasMaxOrOneMaxSubscriptions is true is cached and
                // rendered directly; pending subscriptions are not checked on this path, so a
                // profile with only pending ones goes through addSubscription, which checks both.
                if (!userProfileResp.hasMaxOrOneMaxSubscriptions()) {
                    addSubscription(userProfileResp);
                } else {

                    // Cached under userprofileresp, the same key addSubscription writes after
                    // posting a purchase.
                    SPUtils.putObject("userprofileresp", userProfileResp);
                    updateUI(userProfileResp);
                }

            }

            // Only hides the loading indicator; no layout is switched and no message is shown, so
            // the views keep the visibility they already had.
            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
            }
        });
    }

    /**
     * Tries to attach a Play Billing purchase to the account when the profile passed in has no Max
     * or OneMax subscription. It posts the first purchase of this app's package, reloads the
     * profile and shows either the list or the empty state; with no usable purchase it decides
     * from the profile it was given.
     */
    public void addSubscription(UserProfileResp userProfileResp) {
        PurchaseRequest purchaseRequest = null;

        // Initialises the shared billing helper with the application context before the purchase
        // query, whose list is read synchronously on the next line.
        BillingUtil.getInstance().initBuillingUtil("", MyApplication.sContext, null);
        List<Purchase> purchases = BillingUtil.getInstance().queryPurchase();

        String sessionToken = (String) SPUtils.get("session_token", "");

        // A null or empty purchase list skips the server call and goes straight to the check of
        // the given profile at the bottom.
        if (purchases != null && purchases.size() != 0) {


            for (Purchase purchase :
                    purchases) {
                // Purchases with another package name are skipped; the comparison ignores case.
                if (!purchase.getPackageName().equalsIgnoreCase((mContext.getPackageName()))) {
                    continue;
                }

                // purchaseRequest and finalPurchaseRequest1 name the same object, so setters
                // called through either fill one request; purchaseRequest is non-null after the
                // loop only if a purchase matched.
                purchaseRequest = new PurchaseRequest();
                PurchaseRequest finalPurchaseRequest1 = purchaseRequest;

                purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
                finalPurchaseRequest1.setSessionToken(sessionToken);
                String subscriptionId = "";
                // Only the first SKU of the purchase is sent; a purchase with no SKUs is sent with
                // subscriptionId left as the empty string.
                if (purchase.getSkus().size() != 0) {

                    subscriptionId = purchase.getSkus().get(0);
                }
                finalPurchaseRequest1.setSubscriptionId(subscriptionId);
                // Every request built here carries the type google, since the purchases come from
                // the Play Billing client.
                finalPurchaseRequest1.setSubscriptionType("google");

                // Stops at the first matching purchase, so when the device holds several for this
                // package the later ones are not posted.
                break;
            }

            if (purchaseRequest != null) {


                // flatMap chains the post and a fresh profile fetch: the PurchaseBean from
                // postSubscription is ignored and only the reloaded profile reaches onSuccess. If
                // the post fails, the profile request is not made and onError runs.
                subscribeNetworkTask(new SubscriptionModel().postSubscription(purchaseRequest)
                                .flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                                    @Override
                                    public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                                        return new LoginModel().getUserProfile(sessionToken);
                                    }
                                })
                        , new DefaultObserver<UserProfileResp>() {

                            @Override
                            public void onSuccess(UserProfileResp userProfileResp) {
                                // A non-null reloaded profile replaces the cached userprofileresp
                                // entry.
                                if (userProfileResp != null) {


                                    SPUtils.putObject("userprofileresp", userProfileResp);
                                }
                                // A stored profile object is updated in place, replacing only its
                                // subscription; when nothing is stored, a new ProfileBean is
                                // filled field by field from the reloaded response.
                                ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");


                                if (profileBean != null) {
                                    profileBean.setSubscription(userProfileResp.getSubscription());
                                } else {
                                    profileBean = new ProfileBean();
                                    profileBean.setDisplayname(userProfileResp.getDisplayName());
                                    profileBean.setEmail(userProfileResp.getEmail());
                                    profileBean.setMobileNumber(userProfileResp.getMobileNumber());
                                    profileBean.setReceive(userProfileResp.isIsReceive());

                                    profileBean.setBirthday(userProfileResp.getBirthday());
                                    profileBean.setGender(userProfileResp.getGender());

                                    profileBean.setUid(userProfileResp.getUid());
                                    profileBean.setSubscription(userProfileResp.getSubscription());
                                    profileBean.setUser_id(userProfileResp.getUser_id());
                                    profileBean.setMainAccountId(userProfileResp.getMainAccountId());

                                }
                                // Written back under profile in both cases, so the stored profile
                                // carries the subscription from the reloaded response.
                                SPUtils.putObject("profile", profileBean);


                                // Unlike getProfileSubscription, this check also accepts pending
                                // Max or OneMax subscriptions, so a purchase the server lists as
                                // pending still leads to the list.
                                if (userProfileResp.hasMaxOrOneMaxSubscriptions() || userProfileResp.hasMaxOrOneMaxPendingSubscriptions()) {
                                    updateUI(userProfileResp);
                                } else {
                                    setLoadingVisibility(false);
                                    mClSubscription.setVisibility(View.GONE);
                                    rc_subscription.setVisibility(View.GONE);
                                    mClNoSubscription.setVisibility(View.VISIBLE);
                                }
                            }

                            // Also hides the loading indicator, covering the case where onSuccess
                            // went to updateUI.
                            @Override
                            public void onComplete() {
                                setLoadingVisibility(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                setLoadingVisibility(false);
                            }
                        });
            } else {
                // Purchases exist but none belong to this package: the same empty state as when
                // the profile has nothing.
                setLoadingVisibility(false);
                mClSubscription.setVisibility(View.GONE);
                rc_subscription.setVisibility(View.GONE);
                mClNoSubscription.setVisibility(View.VISIBLE);
            }
        } else {

            // No local purchases: the profile passed in decides, again counting pending
            // subscriptions along with active ones.
            if (userProfileResp.hasMaxOrOneMaxSubscriptions() || userProfileResp.hasMaxOrOneMaxPendingSubscriptions()) {
                updateUI(userProfileResp);
            } else {
                setLoadingVisibility(false);
                mClSubscription.setVisibility(View.GONE);
                rc_subscription.setVisibility(View.GONE);

                mClNoSubscription.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Asks the server for system info with the session token and decides whether the screen is
     * blocked. Both the country object and its inner country must be non-null, or nothing happens;
     * with checkvpn off, onVpnStatus gets an empty code and shows nothing.
     */
    public void getBlockData() {
        String sessionToken = (String) SPUtils.get("session_token", "");

        subscribeNetworkTask(new LatestVersionModel().getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    if (sysInfoBean.getCountry() != null && sysInfoBean.getCountry().getCountry() != null) {
                        if (sysInfoBean.isCheckvpn()) {
                            // The ISO code goes to LocalBlockUtils.getBlockState: a true result
                            // leads on to checkVpn, and a false result shows the not_ph block
                            // dialog straight away.
                            if (LocalBlockUtils.getBlockState(sysInfoBean.getCountry().getCountry().getIso_code())) {
                                checkVpn();
                            } else {
                                onVpnStatus("not_ph");
                            }

                        } else {
                            onVpnStatus("");
                        }

                    }


                }
            }

            // Errors are ignored, so a failed check leaves the screen usable with no dialog.
            @Override
            public void onError(Throwable e) {
            }
        });

    }

    /**
     * Second step of the block check, reached only from getBlockData when getBlockState returned
     * true. A response flagged isVpn leads to the open_vpn dialog; any other response passes an
     * empty code, which shows nothing, and errors are ignored.
     */
    public void checkVpn() {

        subscribeNetworkTask(new LatestVersionModel().getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    if (sysInfoBean.isVpn()) {


                        onVpnStatus("open_vpn");

                    } else {
                        onVpnStatus("");
                    }


                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Maps a status code to a dialog: only not_ph and open_vpn do anything, and the empty code or
     * any other value falls through both tests. Both dialogs get a go_back button whose click
     * calls onBackPressed, and both are shown on the child fragment manager with this fragment's
     * name as tag.
     */
    private void onVpnStatus(String vpnStatus) {
        // equals is called on the argument, so it must not be null; every caller in this class
        // passes a string literal.
        if (vpnStatus.equals("not_ph")) {
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();

                }
            }, getResources().getString(R.string.go_back)).show(getChildFragmentManager(), "MySubscriptionFragment");

        } else if (vpnStatus.equals("open_vpn")) {
            // The VPN dialog is skipped entirely when MyApplication.isByPassVPN is set, while the
            // country block above has no such bypass.
            if (!MyApplication.isByPassVPN) {
                CheckVpnDialog.build(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBackPressed();

                    }
                }, getResources().getString(R.string.go_back)).show(getChildFragmentManager(), "MySubscriptionFragment");
            }

        }
    }

    /**
     * Fills the default section from the single subscription returned by getSubscription, without
     * changing section visibility or the prime views. The plan text depends on whether the profile
     * has a main account id, and the date rows on the payment route, tested in a fixed order; a
     * profile with a main account id skips those rows and goes through showLayout.
     */
    private void showSubscriptionDetail(UserProfileResp userProfileResp) {


        ProfileSubscriptionBean subscription = userProfileResp.getSubscription();

        // With no plan info, the plan and feature rows keep their previous contents and only the
        // status and date rows below are written.
        if (subscription.getPlanInfo() != null) {
            ProfileSubscriptionBean.PlanInfoBean planInfo = subscription.getPlanInfo();
            if (userProfileResp.getMainAccountId() == null) {
                // Plan line of title, duration and period, with s added to the period when
                // DeviceUtils.getDeviceNumbers returns true for the duration. For example, title
                // Basic, duration 3 and period month give Basic - 3 months if that call returns
                // true and Basic - 3 month if it returns false.
                mTvPlanDetails.setText(planInfo.getTitle()
                        + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod()));
            } else {
                // With a main account id the same plan text is wrapped in the part_of format and
                // the plan manager line is added.
                mTvPlanDetails.setVisibility(View.GONE);
                mTvPlanSubDetail.setVisibility(View.VISIBLE);
                mTvManager.setVisibility(View.VISIBLE);

                mTvPlanSubDetail.setText(String.format(getResources().getString(R.string.part_of), planInfo.getTitle()
                        + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod())));
                mTvManager.setText(String.format(getResources().getString(R.string.plan_manager), subscription.getPlanManager()));


            }

            mTvDevicesNum.setText(planInfo.getDevice());
            mTvStreamNum.setText(planInfo.getConcurrent_stream());

            // The download count goes through the per_account format; the device and stream counts
            // above are shown as given.
            mTvDownloadNum.setText(String.format(getResources().getString(R.string.per_account), planInfo.getDownload()));
            mTvCastSupport.setText(SubscriptionUtils.getSupportCast(planInfo.getCast()));
            // A members value of 0 removes both member views; any other value fills the up_to
            // format, so 4 shows as the up_to text with 4.
            if (planInfo.getMembers() == 0) {
                mTvAccountNumber.setVisibility(View.GONE);
                mTvAccountNumTip.setVisibility(View.GONE);
            } else {
                mTvAccountNumber.setVisibility(View.VISIBLE);
                mTvAccountNumTip.setVisibility(View.VISIBLE);
                mTvAccountNumber.setText(String.format(getResources().getString(R.string.up_to), planInfo.getMembers()));
            }
        }
        // The date branches run in order and the first match wins: pending with ecPay details,
        // then any subscription with paymaya details, then a voucher, then a store type, then
        // generic start and end dates. A pending subscription without ecPay details therefore
        // falls through to the later tests.
        if (userProfileResp.getMainAccountId() == null) {
            // Status is compared ignoring case, but the voucher test below uses exact equals, so
            // only voucher and VOUCHER match and a mixed-case value reaches a later branch.
            if (subscription.getStatus().equalsIgnoreCase("PENDING") && subscription.getEcPaySubscriptionDetails() != null) {
                mTvPurchasedDateTip.setText(getResources().getString(R.string.reference_no));

                mTvNextBillingDateTip.setText(getResources().getString(R.string.reference_no_expire));

                // In the pending ecPay case the first date slot holds the purchase token as a
                // reference number, and its expiry is written only when tokenValidityTill is
                // present.
                mTvPurchasedDate.setText(subscription.getPurchaseToken());

                if (subscription.getEcPaySubscriptionDetails() != null) {
                    if (subscription.getEcPaySubscriptionDetails().getTokenValidityTill() != null) {
                        mTvNextBillingDate.setText(TimeUtils.parseEcPayDate(subscription.getEcPaySubscriptionDetails().getTokenValidityTill()));
                    }
                }

                // The manage tip is hidden for pending ecPay subscriptions; the store branch below
                // leaves it unchanged.
                mTvManageTip.setVisibility(View.GONE);
            } else if (subscription.getPaymayaSubscriptionDetails() != null) {


                // Only PENDING and ACTIVE are handled; any other status with paymaya details
                // leaves both date rows as they were and only hides the manage tip.
                if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                    mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                    mTvPurchasedDate.setText(TimeUtils.parsePaymamyDate(subscription.getPaymayaSubscriptionDetails().getExpiredAt()));
                    mTvNextBillingDateTip.setVisibility(View.GONE);

                } else if (subscription.getStatus().equalsIgnoreCase("ACTIVE")) {
                    // Active paymaya subscriptions get both labels set explicitly, with start and
                    // end dates from parseDate.
                    mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));

                    mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));

                    mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                    mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                }
                mTvManageTip.setVisibility(View.GONE);

            } else if (subscription.getSubscriptionType().equals("voucher") || subscription.getSubscriptionType().equals("VOUCHER")) {
                mTvPurchasedDateTip.setText(getResources().getString(R.string.voucher_redeemend_on));

                mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));


                mTvNextBillingDateTip.setText(getResources().getString(R.string.voucher_end_time));

                mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));
            } else if (subscription.getSubscriptionType().equals("google")
                    || subscription.getSubscriptionType().equals("apple")
                    || subscription.getSubscriptionType().equals("huawei")) {

                // For google, apple and huawei types, a CANCELLED subscription gets its second
                // label changed to end date when TimeUtils.compareCurrentTime returns -1 for the
                // end time; the dates below are written in every case.
                if (subscription.getStatus().equalsIgnoreCase("CANCELLED")) {
                    if (TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                        mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));

                    }

                }
                mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));

                mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                // The price is built as price/period, for example 99/month, then hidden with both
                // tips, so it does not show after this method.
                mTvPrice.setText(subscription.getPlanInfo().getPrice() + "/" + subscription.getPlanInfo().getPeriod());


                mTvPrice.setVisibility(View.GONE);
                mTvPriceTip.setVisibility(View.GONE);
                mTvPriceTip2.setVisibility(View.GONE);
            } else {
                // Fallback for every other type: plain start and end dates with their labels.
                mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));

                mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));


                mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

            }


            // The method row shows the raw subscription type in capitals and the status row the
            // raw status string.
            mTvSubMethod.setText(subscription.getSubscriptionType());
            mTvSubMethod.setAllCaps(true);
            mTvSubStatus.setText(subscription.getStatus());
        } else {

            // A profile with a main account id shows none of the rows above; showLayout gets true
            // unless the type is google or huawei, which decides whether the end date needs a
            // cancelled status to appear.
            showLayout(subscription, !(subscription.getSubscriptionType().equals("google") || subscription.getSubscriptionType().equals("huawei")));
        }
    }

    /**
     * Splits the active subscriptions by package into a Default and a Prime entry, shows the
     * matching sections and fills each with the same rules as showSubscriptionDetail, writing the
     * prime entry to the _prime views. Pending subscriptions are not considered, and a null active
     * list changes nothing.
     */
    private void showSubscriptionDetail1(UserProfileResp userProfileResp) {
        List<ProfileSubscriptionBean> activeSubscriptions = userProfileResp.getActiveSubscriptions();

        ProfileSubscriptionBean profileSubscriptionBeanAcitive = null;
        ProfileSubscriptionBean profileSubscriptionBeanPrime = null;
        if (activeSubscriptions != null) {
            // A later entry overwrites an earlier one with the same package, so with two Default
            // entries the second is shown; entries whose package is neither Default nor Prime are
            // ignored.
            for (int i = 0; i < activeSubscriptions.size(); i++) {

                if (activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("Default")) {
                    profileSubscriptionBeanAcitive = activeSubscriptions.get(i);
                } else if (activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("Prime")) {
                    profileSubscriptionBeanPrime = activeSubscriptions.get(i);
                }
            }

            // Section visibility: both sections plus the divider, only default, or only prime;
            // when neither entry was found, visibility is left unchanged.
            if (profileSubscriptionBeanPrime != null && profileSubscriptionBeanAcitive != null) {
                mClSubscriptionPrime.setVisibility(View.VISIBLE);
                viewLineBoth.setVisibility(View.VISIBLE);

                mClSubscriptionDefault.setVisibility(View.VISIBLE);
            } else if (profileSubscriptionBeanAcitive != null) {
                mClSubscriptionDefault.setVisibility(View.VISIBLE);
                viewLineBoth.setVisibility(View.GONE);
                mClSubscriptionPrime.setVisibility(View.GONE);
            } else if (profileSubscriptionBeanPrime != null) {
                mClSubscriptionPrime.setVisibility(View.VISIBLE);
                mClSubscriptionDefault.setVisibility(View.GONE);
                viewLineBoth.setVisibility(View.GONE);
            }
            // Default entry: the same steps as showSubscriptionDetail, on the views without the
            // _prime suffix.
            if (profileSubscriptionBeanAcitive != null) {
                ProfileSubscriptionBean subscription = profileSubscriptionBeanAcitive;

                if (subscription.getPlanInfo() != null) {
                    ProfileSubscriptionBean.PlanInfoBean planInfo = subscription.getPlanInfo();
                    // Same plan line as showSubscriptionDetail, including the plural rule driven
                    // by DeviceUtils.getDeviceNumbers.
                    if (userProfileResp.getMainAccountId() == null) {
                        mTvPlanDetails.setText(planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod()));
                    } else {
                        mTvPlanDetails.setVisibility(View.GONE);
                        mTvPlanSubDetail.setVisibility(View.VISIBLE);
                        mTvManager.setVisibility(View.VISIBLE);

                        mTvPlanSubDetail.setText(String.format(getResources().getString(R.string.part_of), planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod())));
                        mTvManager.setText(String.format(getResources().getString(R.string.plan_manager), subscription.getPlanManager()));


                    }

                    mTvDevicesNum.setText(planInfo.getDevice());
                    mTvStreamNum.setText(planInfo.getConcurrent_stream());

                    mTvDownloadNum.setText(String.format(getResources().getString(R.string.per_account), planInfo.getDownload()));
                    mTvCastSupport.setText(SubscriptionUtils.getSupportCast(planInfo.getCast()));
                    if (planInfo.getMembers() == 0) {
                        mTvAccountNumber.setVisibility(View.GONE);
                        mTvAccountNumTip.setVisibility(View.GONE);
                    } else {
                        mTvAccountNumber.setVisibility(View.VISIBLE);
                        mTvAccountNumTip.setVisibility(View.VISIBLE);
                        mTvAccountNumber.setText(String.format(getResources().getString(R.string.up_to), planInfo.getMembers()));
                    }
                }
                // Date rows follow the same ordered branches as showSubscriptionDetail: pending
                // with ecPay details, paymaya details, voucher, store types, then generic dates.
                if (userProfileResp.getMainAccountId() == null) {
                    if (subscription.getStatus().equalsIgnoreCase("PENDING") && subscription.getEcPaySubscriptionDetails() != null) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.reference_no));

                        mTvNextBillingDateTip.setText(getResources().getString(R.string.reference_no_expire));

                        mTvPurchasedDate.setText(subscription.getPurchaseToken());

                        if (subscription.getEcPaySubscriptionDetails() != null) {
                            if (subscription.getEcPaySubscriptionDetails().getTokenValidityTill() != null) {
                                mTvNextBillingDate.setText(TimeUtils.parseEcPayDate(subscription.getEcPaySubscriptionDetails().getTokenValidityTill()));
                            }
                        }

                        mTvManageTip.setVisibility(View.GONE);
                    } else if (subscription.getPaymayaSubscriptionDetails() != null) {


                        // Pending paymaya shows a deadline from expiredAt through
                        // TimeUtils.parsePaymamyDate and hides the second date label.
                        if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                            mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                            mTvPurchasedDate.setText(TimeUtils.parsePaymamyDate(subscription.getPaymayaSubscriptionDetails().getExpiredAt()));
                            mTvNextBillingDateTip.setVisibility(View.GONE);

                        } else if (subscription.getStatus().equalsIgnoreCase("ACTIVE")) {
                            mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));

                            mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));

                            mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                            mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                        }
                        mTvManageTip.setVisibility(View.GONE);

                    } else if (subscription.getSubscriptionType().equals("voucher") || subscription.getSubscriptionType().equals("VOUCHER")) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.voucher_redeemend_on));

                        mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));

                        mTvNextBillingDateTip.setText(getResources().getString(R.string.voucher_end_time));

                        mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));
                    } else if (subscription.getSubscriptionType().equals("google")
                            || subscription.getSubscriptionType().equals("apple")
                            || subscription.getSubscriptionType().equals("huawei")) {

                        if (subscription.getStatus().equalsIgnoreCase("CANCELLED")) {
                            if (TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                                mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));

                            }

                        }
                        mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));

                        mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                        mTvPrice.setText(subscription.getPlanInfo().getPrice() + "/" + subscription.getPlanInfo().getPeriod());


                        mTvPrice.setVisibility(View.GONE);
                        mTvPriceTip.setVisibility(View.GONE);
                        mTvPriceTip2.setVisibility(View.GONE);
                    } else {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));

                        mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));


                        mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                        mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                    }


                    mTvSubMethod.setText(subscription.getSubscriptionType());
                    mTvSubMethod.setAllCaps(true);
                    mTvSubStatus.setText(subscription.getStatus());
                } else {

                    // Profiles with a main account id go to showLayout with true unless the type
                    // is google or huawei.
                    showLayout(subscription, !(subscription.getSubscriptionType().equals("google") || subscription.getSubscriptionType().equals("huawei")));
                }
            }
            // Prime entry: the same steps again, written to the _prime views; profiles with a main
            // account id go through showLayoutPrime instead.
            if (profileSubscriptionBeanPrime != null) {


                ProfileSubscriptionBean subscription = profileSubscriptionBeanPrime;

                if (subscription.getPlanInfo() != null) {
                    ProfileSubscriptionBean.PlanInfoBean planInfo = subscription.getPlanInfo();
                    if (userProfileResp.getMainAccountId() == null) {
                        // Plan line for the prime section, built the same way as the default one.
                        mTvPlanDetails_prime.setText(planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod()));
                    } else {
                        mTvPlanDetails_prime.setVisibility(View.GONE);
                        mTvPlanSubDetail_prime.setVisibility(View.VISIBLE);
                        mTvManager_prime.setVisibility(View.VISIBLE);

                        mTvPlanSubDetail_prime.setText(String.format(getResources().getString(R.string.part_of), planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod())));
                        mTvManager_prime.setText(String.format(getResources().getString(R.string.plan_manager), subscription.getPlanManager()));


                    }

                    mTvDevicesNum_prime.setText(planInfo.getDevice());
                    mTvStreamNum_prime.setText(planInfo.getConcurrent_stream());

                    mTvDownloadNum_prime.setText(String.format(getResources().getString(R.string.per_account), planInfo.getDownload()));
                    mTvCastSupport_prime.setText(SubscriptionUtils.getSupportCast(planInfo.getCast()));
                    if (planInfo.getMembers() == 0) {
                        mTvAccountNumber_prime.setVisibility(View.GONE);
                        mTvAccountNumTip_prime.setVisibility(View.GONE);
                    } else {
                        mTvAccountNumber_prime.setVisibility(View.VISIBLE);
                        mTvAccountNumTip_prime.setVisibility(View.VISIBLE);
                        mTvAccountNumber_prime.setText(String.format(getResources().getString(R.string.up_to), planInfo.getMembers()));
                    }
                }
                // Ordered date branches as above, written to the prime date rows.
                if (userProfileResp.getMainAccountId() == null) {
                    if (subscription.getStatus().equalsIgnoreCase("PENDING") && subscription.getEcPaySubscriptionDetails() != null) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.reference_no));

                        mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.reference_no_expire));

                        mTvPurchasedDate_prime.setText(subscription.getPurchaseToken());

                        if (subscription.getEcPaySubscriptionDetails() != null) {
                            if (subscription.getEcPaySubscriptionDetails().getTokenValidityTill() != null) {
                                mTvNextBillingDate_prime.setText(TimeUtils.parseEcPayDate(subscription.getEcPaySubscriptionDetails().getTokenValidityTill()));
                            }
                        }

                        mTvManageTip.setVisibility(View.GONE);
                    } else if (subscription.getPaymayaSubscriptionDetails() != null) {


                        if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                            mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.complete_payment_before));
                            mTvPurchasedDate_prime.setText(TimeUtils.parsePaymamyDate(subscription.getPaymayaSubscriptionDetails().getExpiredAt()));
                            mTvNextBillingDateTip_prime.setVisibility(View.GONE);

                        } else if (subscription.getStatus().equalsIgnoreCase("ACTIVE")) {
                            mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.subscription_start_date));

                            mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));

                            mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));
                            mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                        }
                        mTvManageTip_prime.setVisibility(View.GONE);

                    } else if (subscription.getSubscriptionType().equals("voucher") || subscription.getSubscriptionType().equals("VOUCHER")) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.voucher_redeemend_on));

                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));

                        mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.voucher_end_time));

                        mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));
                    } else if (subscription.getSubscriptionType().equals("google")
                            || subscription.getSubscriptionType().equals("apple")
                            || subscription.getSubscriptionType().equals("huawei")) {

                        // Cancelled store subscriptions relabel the prime second date as end date
                        // under the same compareCurrentTime rule as the default section.
                        if (subscription.getStatus().equalsIgnoreCase("CANCELLED")) {
                            if (TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                                mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));

                            }

                        }
                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));

                        mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                        mTvPrice_prime.setText(subscription.getPlanInfo().getPrice() + "/" + subscription.getPlanInfo().getPeriod());


                        mTvPrice_prime.setVisibility(View.GONE);
                        mTvPriceTip_prime.setVisibility(View.GONE);
                        mTvPriceTip2_prime.setVisibility(View.GONE);
                    } else {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.subscription_start_date));

                        mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));


                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));
                        mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                    }


                    mTvSubMethod_prime.setText(subscription.getSubscriptionType());
                    mTvSubMethod_prime.setAllCaps(true);
                    mTvSubStatus_prime.setText(subscription.getStatus());
                } else {

                    // Flag for showLayoutPrime: true unless the type is google or huawei.
                    showLayoutPrime(subscription, !(subscription.getSubscriptionType().equals("google") || subscription.getSubscriptionType().equals("huawei")));
                }
            }

        }
    }

    /**
     * Fills the detail layout from the active subscriptions, falling back to pending ones, with
     * packages split into a default group and a OneMax group shown in the prime section. It hides
     * the loading indicator, picks one of four visibility states including the empty state,
     * renders each chosen subscription with route-specific date, method and status text, and
     * finally fills at most one offer banner.
     */
    private void showSubscriptionDetail2(UserProfileResp userProfileResp) {
        List<ProfileSubscriptionBean> activeSubscriptions = userProfileResp.getActiveSubscriptions();

        ProfileSubscriptionBean profileSubscriptionBeanDefault = null;
        ProfileSubscriptionBean profileSubscriptionBeanOneMax = null;
        // Entries that are null, lack plan info or lack a package are skipped; a null or empty
        // list leaves both slots null.
        if (activeSubscriptions != null && activeSubscriptions.size() > 0) {
            for (int i = 0; i < activeSubscriptions.size(); i++) {

                // "Default", "Max", "MaxSmart", "MaxClub", "OneMax", "OneMaxClub"

                if (activeSubscriptions.get(i) != null && activeSubscriptions.get(i).getPlanInfo() != null
                        && activeSubscriptions.get(i).getPlanInfo().getPackageX() != null) {

                    // Default group, compared ignoring case; a later active entry of the group
                    // replaces an earlier one.
                    if (activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("Default")
                            || activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("Max")
                            || activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("MaxSmart")
                            || activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("MaxClub")) {
                        profileSubscriptionBeanDefault = activeSubscriptions.get(i);
                    } else if (activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("OneMax")
                            || activeSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("OneMaxClub")) {
                        // OneMax group; other packages, Prime included, fill neither slot.
                        profileSubscriptionBeanOneMax = activeSubscriptions.get(i);
                    }
                }


            }

        }
        // Together the two cases mean the OneMax slot is still empty, whatever the default slot
        // holds; pending subscriptions are then searched, but only to fill empty slots. Example:
        // an active Max with a pending OneMax fills both slots, while an active OneMax with a
        // pending Max leaves the default slot empty because the pending list is not read.
        if ((profileSubscriptionBeanDefault == null && profileSubscriptionBeanOneMax == null) ||
                (profileSubscriptionBeanDefault != null && profileSubscriptionBeanOneMax == null)) {
            List<ProfileSubscriptionBean> pendingSubscriptions = userProfileResp.getPendingSubscriptions();

            if (pendingSubscriptions != null && pendingSubscriptions.size() > 0) {
                for (int i = 0; i < pendingSubscriptions.size(); i++) {

                    // "Default", "Max", "MaxSmart", "MaxClub", "OneMax", "OneMaxClub"

                    if (pendingSubscriptions.get(i) != null && pendingSubscriptions.get(i).getPlanInfo() != null
                            && pendingSubscriptions.get(i).getPlanInfo().getPackageX() != null) {

                        if (pendingSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("Default")
                                || pendingSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("Max")
                                || pendingSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("MaxSmart")
                                || pendingSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("MaxClub")) {
                            // The null guards keep an active entry over any pending one, and among
                            // pending entries the first of each group wins, the reverse of the
                            // active loop.
                            if (profileSubscriptionBeanDefault == null)
                                profileSubscriptionBeanDefault = pendingSubscriptions.get(i);
                        } else if (pendingSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("OneMax")
                                || pendingSubscriptions.get(i).getPlanInfo().getPackageX().equalsIgnoreCase("OneMaxClub")) {
                            if (profileSubscriptionBeanOneMax == null)
                                profileSubscriptionBeanOneMax = pendingSubscriptions.get(i);
                        }
                    }


                }

            }

        }
        // The loading indicator is hidden before rendering, so it is off even when nothing
        // matched.
        setLoadingVisibility(false);
        // Neither slot filled: the empty state replaces the scrolling layout, and the recycler's
        // visibility is not touched here.
        if (profileSubscriptionBeanDefault == null && profileSubscriptionBeanOneMax == null) {
            mClNoSubscription.setVisibility(View.VISIBLE);
            mClSubscription.setVisibility(View.GONE);
        } else if (profileSubscriptionBeanOneMax != null && profileSubscriptionBeanDefault != null) {
            mClSubscriptionPrime.setVisibility(View.VISIBLE);
            viewLineBoth.setVisibility(View.VISIBLE);

            mClSubscriptionDefault.setVisibility(View.VISIBLE);
        } else if (profileSubscriptionBeanDefault != null) {
            mClSubscriptionDefault.setVisibility(View.VISIBLE);
            viewLineBoth.setVisibility(View.GONE);
            mClSubscriptionPrime.setVisibility(View.GONE);
        } else if (profileSubscriptionBeanOneMax != null) {
            mClSubscriptionPrime.setVisibility(View.VISIBLE);
            mClSubscriptionDefault.setVisibility(View.GONE);
            viewLineBoth.setVisibility(View.GONE);
        }
        if (profileSubscriptionBeanDefault != null) {
            ProfileSubscriptionBean subscription = profileSubscriptionBeanDefault;

            if (subscription.getPlanInfo() != null) {
                ProfileSubscriptionBean.PlanInfoBean planInfo = subscription.getPlanInfo();
                if (userProfileResp.getMainAccountId() == null) {
                    // A current offer replaces the plan line with the offer title; without one,
                    // the plan line is built as in showSubscriptionDetail, for example Basic - 3
                    // months when DeviceUtils.getDeviceNumbers returns true for 3.
                    if (profileSubscriptionBeanDefault.getOfferInfo() != null && profileSubscriptionBeanDefault.getOfferInfo().isIsCurrent()) {
                        mTvPlanDetails.setText(profileSubscriptionBeanDefault.getOfferInfo().getTitle());
                    } else {
                        mTvPlanDetails.setText(planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod()));

                    }
                } else {
                    // INVISIBLE rather than GONE, so the plan line keeps its space while the
                    // part_of text and manager line are shown.
                    mTvPlanDetails.setVisibility(View.INVISIBLE);
                    mTvPlanSubDetail.setVisibility(View.VISIBLE);
                    mTvManager.setVisibility(View.VISIBLE);
                    if (profileSubscriptionBeanDefault.getOfferInfo() != null && profileSubscriptionBeanDefault.getOfferInfo().isIsCurrent()) {
                        mTvPlanSubDetail.setText(String.format(getResources().getString(R.string.part_of), profileSubscriptionBeanDefault.getOfferInfo().getTitle()));

                    } else {
                        mTvPlanSubDetail.setText(String.format(getResources().getString(R.string.part_of), planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod())));

                    }
                    mTvManager.setText(String.format(getResources().getString(R.string.plan_manager), subscription.getPlanManager()));

                }

                mTvDevicesNum.setText(planInfo.getDevice());
                mTvStreamNum.setText(planInfo.getConcurrent_stream());

                // The download count is shown bare, without the per_account format used by the
                // older methods.
                mTvDownloadNum.setText(planInfo.getDownload() + "");
                mTvCastSupport.setText(SubscriptionUtils.getSupportCast(planInfo.getCast()));
                mTvAds.setText(SubscriptionUtils.getWithAds(planInfo.getAdvertisement()));
                if (planInfo.getMembers() == 0) {
                    mTvAccountNumber.setVisibility(View.GONE);
                    mTvAccountNumTip.setVisibility(View.GONE);
                } else {
                    mTvAccountNumber.setVisibility(View.VISIBLE);
                    mTvAccountNumTip.setVisibility(View.VISIBLE);
                    // More than one member uses the up_to format and exactly one shows the plain
                    // number, so 5 becomes the up_to text with 5 and 1 becomes 1.
                    if (planInfo.getMembers() > 1) {
                        mTvAccountNumber.setText(String.format(getResources().getString(R.string.up_to), planInfo.getMembers()));
                    } else {
                        mTvAccountNumber.setText(planInfo.getMembers() + "");
                    }
                }

                // MaxClub gets the club heading with badge and text; every other default-group
                // package gets the plain heading with both hidden.
                if ("MaxClub".equalsIgnoreCase(planInfo.getPackageX())) {
                    mTvsubcription.setText(mContext.getResources().getString(R.string.vivamax_vmxclub));
                    mTvAdd.setVisibility(View.VISIBLE);
                    mIvVmxClub.setVisibility(View.VISIBLE);
                } else {
                    mTvsubcription.setText(mContext.getResources().getString(R.string.vivamax_only));
                    mTvAdd.setVisibility(View.GONE);
                    mIvVmxClub.setVisibility(View.GONE);
                }
            }
            // Rows for a profile with no main account id; one with a main account id goes to
            // showLayout at the end of this block.
            if (userProfileResp.getMainAccountId() == null) {
                // Pending subscriptions whose type does not contain paymongo take this branch, and
                // pending paymongo ones are handled in the store branch below. The first non-null
                // source among ecPay, subscriptionDetails, paymongo and paymaya details decides
                // the text; with none of them the date rows are left as they were.
                if (subscription.getStatus().equalsIgnoreCase("PENDING") && !subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {
                    if (subscription.getEcPaySubscriptionDetails() != null) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.reference_no));

                        mTvNextBillingDateTip.setText(getResources().getString(R.string.reference_no_expire));

                        mTvPurchasedDate.setText(subscription.getPurchaseToken());

                        if (subscription.getEcPaySubscriptionDetails() != null) {
                            if (subscription.getEcPaySubscriptionDetails().getTokenValidityTill() != null) {
                                mTvNextBillingDate.setText(TimeUtils.parseEcPayDate(subscription.getEcPaySubscriptionDetails().getTokenValidityTill()));
                            }
                        }
                    } else if (subscription.getSubscriptionDetails() != null) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                        // The deadline from tokenValidityTill goes through TimeUtils.parseDate12,
                        // and the second date label is hidden since only one deadline applies.
                        mTvPurchasedDate.setText(TimeUtils.parseDate12(subscription.getSubscriptionDetails().getTokenValidityTill()));
                        mTvNextBillingDateTip.setVisibility(View.GONE);

                    } else if (subscription.getPaymongoSubscriptionDetails() != null) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                        mTvPurchasedDate.setText(TimeUtils.parseDate12(subscription.getPaymongoSubscriptionDetails().getTokenValidityTill()));
                        mTvNextBillingDateTip.setVisibility(View.GONE);

                    } else if (subscription.getPaymayaSubscriptionDetails() != null) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                        // The paymaya tokenValidityTill is a string turned into a long first; a
                        // value that is not a decimal number makes Long.parseLong throw
                        // NumberFormatException.
                        mTvPurchasedDate.setText(TimeUtils.parseDate12(Long.parseLong(subscription.getPaymayaSubscriptionDetails().getTokenValidityTill())));
                        mTvNextBillingDateTip.setVisibility(View.GONE);

                    }


                    // The manage tip is hidden for every pending subscription handled by this
                    // branch, whichever detail source was used.
                    mTvManageTip.setVisibility(View.GONE);
                } else if (subscription.getPaymayaSubscriptionDetails() != null) {


                    // Reached when the branch above did not apply: a status other than PENDING, or
                    // a pending paymongo type carrying paymaya details; only PENDING and ACTIVE
                    // write dates.
                    if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                        mTvPurchasedDate.setText(TimeUtils.parsePaymamyDate(subscription.getPaymayaSubscriptionDetails().getExpiredAt()));
                        mTvNextBillingDateTip.setVisibility(View.GONE);

                    } else if (subscription.getStatus().equalsIgnoreCase("ACTIVE")) {
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));

                        mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));

                        mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                        mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                    }
                    mTvManageTip.setVisibility(View.GONE);

                } else if (subscription.getSubscriptionType().equals("voucher") || subscription.getSubscriptionType().equals("VOUCHER")) {
                    // Voucher subscriptions show the redemption date and the voucher end time,
                    // taken from the subscription's start and end times.
                    mTvPurchasedDateTip.setText(getResources().getString(R.string.voucher_redeemend_on));

                    mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));

                    mTvNextBillingDateTip.setText(getResources().getString(R.string.voucher_end_time));

                    mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));
                } else if (subscription.getSubscriptionType().equals("google")
                        || subscription.getSubscriptionType().equals("apple")
                        || subscription.getSubscriptionType().equals("huawei")
                        || subscription.getSubscriptionType().toLowerCase().contains("paymongo")
                        || subscription.getSubscriptionType().toLowerCase().contains("smart")) {

                    // An unpaid paymongo subscription (PENDING, with attributes whose status is
                    // not past_due) shows only a payment deadline computed from createdAt. A
                    // past_due one, or one without details or attributes, takes the else branch
                    // and shows dates like a running subscription, while its status text below
                    // becomes payment failure.
                    if (subscription.getSubscriptionType().toLowerCase().contains("paymongo") && subscription.getStatus().equalsIgnoreCase("PENDING")
                            && subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null &&
                            !"past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                        //The billing period date should be hidden for unpaid subscription.
                        mTvNextBillingDateTip.setVisibility(View.GONE);
                        mTvPurchasedDateTip.setText(getResources().getString(R.string.complete_payment_before));
                        // ScreenUtils.isPad picks between two formatters for the same createdAt
                        // value.
                        if (ScreenUtils.isPad(mContext)) {
                            mTvPurchasedDate.setText(TimeUtils.parsePaymomgoDateCompletePaymentBeforeTable(subscription.getCreatedAt()));
                        } else {
                            mTvPurchasedDate.setText(TimeUtils.parsePaymomgoDateCompletePaymentBefore(subscription.getCreatedAt()));
                        }
                    } else {
                        // Only paymongo and smart types relabel the first date as start date;
                        // google, apple and huawei keep the label already on the view.
                        if (subscription.getSubscriptionType().toLowerCase().contains("paymongo")
                                || subscription.getSubscriptionType().toLowerCase().contains("smart")) {
                            mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));
                        }

                        // Smart types always get the end date label with parseDate, as does a
                        // CANCELLED subscription when compareCurrentTime returns -1 for the end
                        // time; all other cases keep the current label and format the end time
                        // with parsePaymomgoDate.
                        if (subscription.getSubscriptionType().toLowerCase().contains("smart") || (subscription.getStatus().equalsIgnoreCase("CANCELLED") && TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1)) {
                            mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));
                            mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));
                        } else {
                            mTvNextBillingDate.setText(TimeUtils.parsePaymomgoDate(subscription.getEndTime()));
                        }
                        // Smart types show the mobile number row; the last five characters of
                        // smartNumber are the default digits, and the type decides the label and
                        // whether the purchase token overrides them.
                        if (subscription.getSubscriptionType().toLowerCase().contains("smart")) {
                            mTvSmartMobileNumber.setVisibility(View.VISIBLE);
                            String smartNumber = userProfileResp.getSmartNumber();
                            String numbers = "";
                            // A number shorter than five characters leaves the digits empty.
                            // Example: smartNumber 12345678901 gives 78901, shown after seven
                            // asterisks.
                            if (smartNumber != null && !smartNumber.isEmpty() && smartNumber.length() >= 5) {
                                numbers = smartNumber.substring(smartNumber.length() - 5);
                            }
                            // smart_vas is tested before smart_dcb, and a smart type matching
                            // neither keeps the row visible with the text it already had.
                            if (subscription.getSubscriptionType().toLowerCase().contains("smart_vas")){
                                mTvSmartMobileNumber.setText("Linked Smart mobile number *******" + numbers);

                                // Only the smart_vas route shows the video quality label and
                                // value.
                                mTvVideoQualityTip.setVisibility(View.VISIBLE);
                                mTvVideoQuality.setVisibility(View.VISIBLE);
                            }else if(subscription.getSubscriptionType().toLowerCase().contains("smart_dcb")){
                                String purchaseToken = subscription.getPurchaseToken();

                                // The charged number is the first part of the purchase token
                                if (purchaseToken != null && !purchaseToken.isEmpty()){
                                    // The token is split on underscores and the first part used.
                                    // Example: 98765432100_abc gives 98765432100, so the digits
                                    // become 32100. If that part is empty or shorter than five
                                    // characters, the digits from smartNumber above are kept; an
                                    // empty or null token clears them.
                                    String[] split = purchaseToken.split("_");
                                    if (split != null && !split[0].isEmpty() && split[0].length() >= 5) {
                                        numbers = split[0].substring(split[0].length() - 5);
                                    }
                                } else {
                                    numbers = "";
                                }
                                mTvSmartMobileNumber.setText("Charged to Smart mobile number *******" + numbers);
                            }
                        } else {
                            mTvSmartMobileNumber.setVisibility(View.GONE);
                        }

                        // The start date is written for every case that did not take the unpaid
                        // paymongo branch above.
                        mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                    }

                    // The price is built as price/period and then hidden with both tips, so it
                    // does not show after this method.
                    mTvPrice.setText(subscription.getPlanInfo().getPrice() + "/" + subscription.getPlanInfo().getPeriod());


                    mTvPrice.setVisibility(View.GONE);
                    mTvPriceTip.setVisibility(View.GONE);
                    mTvPriceTip2.setVisibility(View.GONE);
                    // The manage tip text comes from the subscription itself, and this store
                    // branch is the only place the default section makes it visible.
                    mTvManageTip.setText((subscription.getManageTip()));
                    mTvManageTip.setVisibility(View.VISIBLE);

                } else {
                    mTvPurchasedDateTip.setText(getResources().getString(R.string.subscription_start_date));

                    mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));


                    mTvPurchasedDate.setText(TimeUtils.parseDate(subscription.getStartTime()));
                    mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                }
                // Method label: paymongo types show an auto-renew string with a tablet variant,
                // smart_vas and smart_dcb have their own strings, and any other type shows the raw
                // type in capitals.
                if (subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {
                    if (ScreenUtils.isPad(mContext)) {
                        mTvSubMethod.setText(getResources().getString(R.string.auto_renew_tablet));
                    } else {
                        mTvSubMethod.setText(getResources().getString(R.string.auto_renew));
                    }
                } else if (subscription.getSubscriptionType().toLowerCase().contains("smart_vas")) {
                    mTvSubMethod.setText(getResources().getString(R.string.smart_subscription));
                } else if (subscription.getSubscriptionType().toLowerCase().contains("smart_dcb")) {
                    mTvSubMethod.setText(getResources().getString(R.string.smart_dcb_subscription));
                } else {
                    mTvSubMethod.setText(subscription.getSubscriptionType());
                    mTvSubMethod.setAllCaps(true);
                }

                // A pending paymongo subscription shows payment failure when its attributes say
                // past_due and pending payment otherwise, including when details are missing;
                // every other subscription shows the raw status.
                if (subscription.getSubscriptionType().toLowerCase().contains("paymongo") && subscription.getStatus().equalsIgnoreCase("PENDING")) {
                    if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null &&
                            "past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                        if (ScreenUtils.isPad(mContext)) {
                            mTvSubStatus.setText(getResources().getString(R.string.payment_failure_tablet));
                        } else {
                            mTvSubStatus.setText(getResources().getString(R.string.payment_failure));
                        }
                    } else {
                        mTvSubStatus.setText(getResources().getString(R.string.pending_payment));
                    }
                } else {
                    mTvSubStatus.setText(subscription.getStatus());
                }
                // Capitals are applied to the status row in every case, resource strings included.
                mTvSubStatus.setAllCaps(true);
            } else {

                // Profiles with a main account id go to showLayout with true for google, huawei,
                // apple, paymongo and smart types, so for those the end date appears only with a
                // cancelled status; other types show it whenever compareCurrentTime returns -1.
                showLayout(subscription, (subscription.getSubscriptionType().equals("google") || subscription.getSubscriptionType().equals("huawei")
                        || subscription.getSubscriptionType().equals("apple") || subscription.getSubscriptionType().toLowerCase().contains("paymongo") ||
                        subscription.getSubscriptionType().toLowerCase().contains("smart")));
            }
        }
        // The OneMax-group subscription is rendered into the prime section with the same structure
        // as the default one, differing in the heading, the absence of an ads row and smart number
        // row, and a store branch without smart types.
        if (profileSubscriptionBeanOneMax != null) {


            ProfileSubscriptionBean subscription = profileSubscriptionBeanOneMax;

            if (subscription.getPlanInfo() != null) {
                ProfileSubscriptionBean.PlanInfoBean planInfo = subscription.getPlanInfo();
                if (userProfileResp.getMainAccountId() == null) {
                    // A current offer title replaces the plan line here too.
                    if (profileSubscriptionBeanOneMax.getOfferInfo() != null && profileSubscriptionBeanOneMax.getOfferInfo().isIsCurrent()) {
                        mTvPlanDetails_prime.setText(profileSubscriptionBeanOneMax.getOfferInfo().getTitle());
                    } else {
                        mTvPlanDetails_prime.setText(planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod()));

                    }
                } else {
                    mTvPlanDetails_prime.setVisibility(View.INVISIBLE);
                    mTvPlanSubDetail_prime.setVisibility(View.VISIBLE);
                    mTvManager_prime.setVisibility(View.VISIBLE);
                    if (profileSubscriptionBeanOneMax.getOfferInfo() != null && profileSubscriptionBeanOneMax.getOfferInfo().isIsCurrent()) {
                        mTvPlanSubDetail_prime.setText(String.format(getResources().getString(R.string.part_of), profileSubscriptionBeanOneMax.getOfferInfo().getTitle()));

                    } else {
                        mTvPlanSubDetail_prime.setText(String.format(getResources().getString(R.string.part_of), planInfo.getTitle()
                                + " - " + planInfo.getDuration() + " " + (DeviceUtils.getDeviceNumbers(planInfo.getDuration()) ? planInfo.getPeriod() + "s" : planInfo.getPeriod())));
                    }
                    mTvManager_prime.setText(String.format(getResources().getString(R.string.plan_manager), subscription.getPlanManager()));


                }

                // The advertisement value Advs, ignoring case, fills the heading format with With
                // Ads, and anything else, null included, with Ad-free; OneMaxClub picks the club
                // format and shows the badge. Example: OneMax with Advs gives vivamax_viva_one_ads
                // filled with With Ads and no badge.
                if (planInfo.getAdvertisement() != null && planInfo.getAdvertisement().equalsIgnoreCase("Advs")) {
                    if ("OneMaxClub".equalsIgnoreCase(planInfo.getPackageX())) {
                        mTvsubcriptionPrime.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_club_ads), "With Ads"));
                        mTvAddBoth.setVisibility(View.VISIBLE);
                        mIvVmxClubBoth.setVisibility(View.VISIBLE);
                    } else {
                        mTvsubcriptionPrime.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_ads), "With Ads"));
                        mTvAddBoth.setVisibility(View.GONE);
                        mIvVmxClubBoth.setVisibility(View.GONE);
                    }

                } else {
                    if ("OneMaxClub".equalsIgnoreCase(planInfo.getPackageX())) {
                        mTvsubcriptionPrime.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_club_ads), "Ad-free"));
                        mTvAddBoth.setVisibility(View.VISIBLE);
                        mIvVmxClubBoth.setVisibility(View.VISIBLE);
                    } else {
                        mTvsubcriptionPrime.setText(String.format(mContext.getResources().getString(R.string.vivamax_viva_one_ads), "Ad-free"));
                        mTvAddBoth.setVisibility(View.GONE);
                        mIvVmxClubBoth.setVisibility(View.GONE);
                    }

                }
                mTvDevicesNum_prime.setText(planInfo.getDevice());
                mTvStreamNum_prime.setText(planInfo.getConcurrent_stream());

                // Bare download count as in the default section; the member rule is also the same:
                // 0 hides, 1 shows 1, more uses up_to.
                mTvDownloadNum_prime.setText(planInfo.getDownload() + "");
                mTvCastSupport_prime.setText(SubscriptionUtils.getSupportCast(planInfo.getCast()));
                if (planInfo.getMembers() == 0) {
                    mTvAccountNumber_prime.setVisibility(View.GONE);
                    mTvAccountNumTip_prime.setVisibility(View.GONE);
                } else {
                    mTvAccountNumber_prime.setVisibility(View.VISIBLE);
                    mTvAccountNumTip_prime.setVisibility(View.VISIBLE);
                    if (planInfo.getMembers() > 1) {
                        mTvAccountNumber_prime.setText(String.format(getResources().getString(R.string.up_to), planInfo.getMembers()));
                    } else {
                        mTvAccountNumber_prime.setText(planInfo.getMembers() + "");
                    }
                }
            }
            if (userProfileResp.getMainAccountId() == null) {
                // Same pending branch as the default section, written to the prime date rows and
                // hiding the prime manage tip.
                if (subscription.getStatus().equalsIgnoreCase("PENDING") && !subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {
                    if (subscription.getEcPaySubscriptionDetails() != null) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.reference_no));

                        mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.reference_no_expire));

                        mTvPurchasedDate_prime.setText(subscription.getPurchaseToken());

                        if (subscription.getEcPaySubscriptionDetails() != null) {
                            if (subscription.getEcPaySubscriptionDetails().getTokenValidityTill() != null) {
                                mTvNextBillingDate_prime.setText(TimeUtils.parseEcPayDate(subscription.getEcPaySubscriptionDetails().getTokenValidityTill()));
                            }
                        }
                    } else if (subscription.getSubscriptionDetails() != null) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.complete_payment_before));
                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate12(subscription.getSubscriptionDetails().getTokenValidityTill()));
                        mTvNextBillingDateTip_prime.setVisibility(View.GONE);

                    } else if (subscription.getPaymongoSubscriptionDetails() != null) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.complete_payment_before));
                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate12(subscription.getPaymongoSubscriptionDetails().getTokenValidityTill()));
                        mTvNextBillingDateTip_prime.setVisibility(View.GONE);

                    } else if (subscription.getPaymayaSubscriptionDetails() != null) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.complete_payment_before));
                        // Long.parseLong throws NumberFormatException if the paymaya
                        // tokenValidityTill is not a decimal number.
                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate12(Long.parseLong(subscription.getPaymayaSubscriptionDetails().getTokenValidityTill())));
                        mTvNextBillingDateTip_prime.setVisibility(View.GONE);

                    }


                    mTvManageTip_prime.setVisibility(View.GONE);
                } else if (subscription.getPaymayaSubscriptionDetails() != null) {


                    if (subscription.getStatus().equalsIgnoreCase("PENDING")) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.complete_payment_before));
                        mTvPurchasedDate_prime.setText(TimeUtils.parsePaymamyDate(subscription.getPaymayaSubscriptionDetails().getExpiredAt()));
                        mTvNextBillingDateTip_prime.setVisibility(View.GONE);

                    } else if (subscription.getStatus().equalsIgnoreCase("ACTIVE")) {
                        mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.subscription_start_date));

                        mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));

                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));
                        mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                    }
                    mTvManageTip_prime.setVisibility(View.GONE);

                } else if (subscription.getSubscriptionType().equals("voucher") || subscription.getSubscriptionType().equals("VOUCHER")) {
                    mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.voucher_redeemend_on));

                    mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));

                    mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.voucher_end_time));

                    mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));
                } else if (subscription.getSubscriptionType().equals("google")
                        || subscription.getSubscriptionType().equals("apple")
                        || subscription.getSubscriptionType().equals("huawei")
                        || subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {

                    // Pending paymongo in the prime section: attributes with a status other than
                    // past_due lead to a payment deadline from createdAt only, and any other case
                    // writes start and end dates instead.
                    if (subscription.getSubscriptionType().toLowerCase().contains("paymongo") && subscription.getStatus().equalsIgnoreCase("PENDING")) {
                        //The billing period date should be hidden for unpaid subscription.
                        if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null &&
                                !"past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                            mTvNextBillingDateTip_prime.setVisibility(View.GONE);
                            mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.complete_payment_before));
                            if (ScreenUtils.isPad(mContext)) {
                                mTvPurchasedDate_prime.setText(TimeUtils.parsePaymomgoDateCompletePaymentBeforeTable(subscription.getCreatedAt()));
                            } else {
                                mTvPurchasedDate_prime.setText(TimeUtils.parsePaymomgoDateCompletePaymentBefore(subscription.getCreatedAt()));
                            }
                        } else {

                            if (subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {
                                mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.subscription_start_date));
                            }

                            if (subscription.getStatus().equalsIgnoreCase("CANCELLED")) {
                                if (TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                                    mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));
                                    mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                                } else {
                                    mTvNextBillingDate_prime.setText(TimeUtils.parsePaymomgoDate(subscription.getEndTime()));

                                }
                            } else {
                                mTvNextBillingDate_prime.setText(TimeUtils.parsePaymomgoDate(subscription.getEndTime()));
                            }

                            mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));
                        }
                    } else {
                        // Other store types and non-pending paymongo: CANCELLED with
                        // compareCurrentTime returning -1 shows the end date label with parseDate,
                        // and every other case formats the end time with parsePaymomgoDate.
                        if (subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {
                            mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.subscription_start_date));
                        }
                        if (subscription.getStatus().equalsIgnoreCase("CANCELLED") && TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                            mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));
                            mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));
                        } else {
                            mTvNextBillingDate_prime.setText(TimeUtils.parsePaymomgoDate(subscription.getEndTime()));
                        }
                        mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));
                    }

                    // Price built and then hidden with both tips, as in the default section.
                    mTvPrice_prime.setText(subscription.getPlanInfo().getPrice() + "/" + subscription.getPlanInfo().getPeriod());


                    mTvPrice_prime.setVisibility(View.GONE);
                    mTvPriceTip_prime.setVisibility(View.GONE);
                    mTvPriceTip2_prime.setVisibility(View.GONE);

                    // The manage tip from the subscription, shown only in this branch of the prime
                    // section.
                    mTvManageTip_prime.setText((subscription.getManageTip()));
                    mTvManageTip_prime.setVisibility(View.VISIBLE);
                } else {
                    mTvPurchasedDateTip_prime.setText(getResources().getString(R.string.subscription_start_date));

                    mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));


                    mTvPurchasedDate_prime.setText(TimeUtils.parseDate(subscription.getStartTime()));
                    mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                }

                // Method label: paymongo gets the auto-renew strings and everything else the raw
                // type in capitals; the smart strings of the default section are not used here.
                if (subscription.getSubscriptionType().toLowerCase().contains("paymongo")) {
                    if (ScreenUtils.isPad(mContext)) {
                        mTvSubMethod_prime.setText(getResources().getString(R.string.auto_renew_tablet));
                    } else {
                        mTvSubMethod_prime.setText(getResources().getString(R.string.auto_renew));
                    }
                } else {
                    mTvSubMethod_prime.setText(subscription.getSubscriptionType());
                    mTvSubMethod_prime.setAllCaps(true);
                }


                // Same status rule as the default section: past_due gives payment failure, other
                // pending paymongo gives pending payment, everything else the raw status.
                if (subscription.getSubscriptionType().toLowerCase().contains("paymongo") && subscription.getStatus().equalsIgnoreCase("PENDING")) {
                    if (subscription.getSubscriptionDetails() != null && subscription.getSubscriptionDetails().getAttributes() != null &&
                            "past_due".equals(subscription.getSubscriptionDetails().getAttributes().getStatus())) {
                        if (ScreenUtils.isPad(mContext)) {
                            mTvSubStatus_prime.setText(getResources().getString(R.string.payment_failure_tablet));
                        } else {
                            mTvSubStatus_prime.setText(getResources().getString(R.string.payment_failure));
                        }
                    } else {
                        mTvSubStatus_prime.setText(getResources().getString(R.string.pending_payment));
                    }
                } else {
                    mTvSubStatus_prime.setText(subscription.getStatus());
                }
                mTvSubStatus_prime.setAllCaps(true);
            } else {

                // Profiles with a main account id go to showLayoutPrime; smart types are not in
                // this list, unlike the default section's call.
                showLayoutPrime(subscription, (subscription.getSubscriptionType().equals("google") || subscription.getSubscriptionType().equals("huawei")
                        || subscription.getSubscriptionType().equals("apple") || subscription.getSubscriptionType().toLowerCase().contains("paymongo")));
            }
        }
        //set offer information for the OneMax subscription, otherwise for the default one
        if (profileSubscriptionBeanOneMax != null
                && profileSubscriptionBeanOneMax.getOfferInfo() != null
                && profileSubscriptionBeanOneMax.getOfferInfo().isIsCurrent()
                && userProfileResp.getMainAccountId() == null) {

            // At most one banner is filled: the OneMax one takes precedence, and a profile with a
            // main account id gets neither. Only the chosen banner is made visible; the other
            // keeps its current visibility.
            mOfferLayout.setVisibility(View.VISIBLE);
            // A duration of 1 or less drops the number and the plural s. Example: duration 1 and
            // period month give a space followed by month; duration 3 gives 3 months.
            String segmentDuration = profileSubscriptionBeanOneMax.getOfferInfo().getDuration() <= 1 ? "" : profileSubscriptionBeanOneMax.getOfferInfo().getDuration() + "";
            String segmentPeriod = " " + profileSubscriptionBeanOneMax.getOfferInfo().getPeriod() + (profileSubscriptionBeanOneMax.getOfferInfo().getDuration() <= 1 ? "" : "s");
            String segmentBeforeDate = segmentDuration + segmentPeriod;
            // ACTIVE subscriptions get the full text, with the end date and then the regular price
            // per plan period in bold white; any other status stops after the end date.
            if ("ACTIVE".equalsIgnoreCase(profileSubscriptionBeanOneMax.getStatus())) {
                // The price suffix compares the plan duration string with 1: duration 1 and period
                // month give price/month, duration 3 gives price/3 months. The price comes from
                // SubscriptionUtils.getPrice with the locale stored under locale.
                SpannableStringBuilder spannableStringBuilder = SsbUtils.getBuilder(mContext, String.format(getResources().getString(R.string.offer_description1), segmentBeforeDate + " "))
                        .append(getResources().getString(R.string.offer_description2))
                        .append(" " + TimeUtils.parseDate(profileSubscriptionBeanOneMax.getEndTime())).setBold().setForegroundColor(R.color.colorWhite).append(".")
                        .append(getResources().getString(R.string.offer_description3))
                        .append(" " + SubscriptionUtils.getPrice(profileSubscriptionBeanOneMax, (String) SPUtils.get("locale", "")) + "/"
                                + (profileSubscriptionBeanOneMax.getPlanInfo().getDuration().equals("1") ? "" : profileSubscriptionBeanOneMax.getPlanInfo().getDuration() + " ") + profileSubscriptionBeanOneMax.getPlanInfo().getPeriod() + (profileSubscriptionBeanOneMax.getPlanInfo().getDuration().equals("1") ? "" : "s") + " ").setBold().setForegroundColor(R.color.colorWhite)
                        .append(getResources().getString(R.string.offer_description4))
                        .build();
                mOfferDescription.setText(spannableStringBuilder);
            } else {
                SpannableStringBuilder spannableStringBuilder = SsbUtils.getBuilder(mContext, String.format(getResources().getString(R.string.offer_description1), segmentBeforeDate + " "))
                        .append(getResources().getString(R.string.offer_description2))
                        .append(" " + TimeUtils.parseDate(profileSubscriptionBeanOneMax.getEndTime())).setBold().setForegroundColor(R.color.colorWhite).append(".")
                        .build();
                mOfferDescription.setText(spannableStringBuilder);
            }
        } else if (profileSubscriptionBeanDefault != null
                && profileSubscriptionBeanDefault.getOfferInfo() != null
                && userProfileResp.getMainAccountId() == null
                && profileSubscriptionBeanDefault.getOfferInfo().isIsCurrent()) {
            mOfferDefautlLayout.setVisibility(View.VISIBLE);
            // Unlike the OneMax banner, the number is always kept: duration 1 and period month
            // give 1 month, duration 3 gives 3 months.
            String segmentBeforeDate = profileSubscriptionBeanDefault.getOfferInfo().getDuration() + " " + profileSubscriptionBeanDefault.getOfferInfo().getPeriod() + (profileSubscriptionBeanDefault.getOfferInfo().getDuration() <= 1 ? "" : "s");
            // Same ACTIVE rule as the OneMax banner, with an extra space after the end date before
            // the full stop.
            if ("ACTIVE".equalsIgnoreCase(profileSubscriptionBeanDefault.getStatus())) {
                SpannableStringBuilder spannableStringBuilder = SsbUtils.getBuilder(mContext, String.format(getResources().getString(R.string.offer_description1), segmentBeforeDate + " "))
                        .append(getResources().getString(R.string.offer_description2))
                        .append(" " + TimeUtils.parseDate(profileSubscriptionBeanDefault.getEndTime()) + " ").setBold().setForegroundColor(R.color.colorWhite).append(".")
                        .append(getResources().getString(R.string.offer_description3))
                        .append(" " + SubscriptionUtils.getPrice(profileSubscriptionBeanDefault, (String) SPUtils.get("locale", "")) + "/"
                                + (profileSubscriptionBeanDefault.getPlanInfo().getDuration().equals("1") ? "" : profileSubscriptionBeanDefault.getPlanInfo().getDuration() + " ") + profileSubscriptionBeanDefault.getPlanInfo().getPeriod() + (profileSubscriptionBeanDefault.getPlanInfo().getDuration().equals("1") ? "" : "s") + " ").setBold().setForegroundColor(R.color.colorWhite)
                        .append(getResources().getString(R.string.offer_description4))
                        .build();
                mOfferDefautlDescription.setText(spannableStringBuilder);
            } else {
                SpannableStringBuilder spannableStringBuilder = SsbUtils.getBuilder(mContext, String.format(getResources().getString(R.string.offer_description1), segmentBeforeDate + " "))
                        .append(getResources().getString(R.string.offer_description2))
                        .append(" " + TimeUtils.parseDate(profileSubscriptionBeanDefault.getEndTime()) + " ").setBold().setForegroundColor(R.color.colorWhite).append(".")
                        .build();
                mOfferDefautlDescription.setText(spannableStringBuilder);
            }
        } else {
            // Without a current offer in either section for a profile with no main account id,
            // both banners are hidden.
            mOfferDefautlLayout.setVisibility(View.GONE);
            mOfferLayout.setVisibility(View.GONE);
        }
    }

    /**
     * List mode: hides the empty state and the scrolling layout, builds the entries to display,
     * gives them to a new SubscriptionListAdapter and then hides the loading indicator.
     */
    private void updateUI(UserProfileResp userProfileResp) {
        mClNoSubscription.setVisibility(View.GONE);
        mClSubscription.setVisibility(View.GONE);

        rc_subscription.setVisibility(View.VISIBLE);

        // A new vertical, non-reversed LinearLayoutManager is set on each call.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rc_subscription.setLayoutManager(layoutManager);
        List<ProfileSubscriptionBean> filterSubscriptionBeanList = userProfileResp.getAllActiveSubscriptions();

        List<ProfileSubscriptionBean> filterPendingSubscriptionBeans = userProfileResp.getAllPendingSubscriptions();
        // Pending subscriptions are appended only when the sole active entry is a prime package.
        // Example: active [Prime] with pending [Max] becomes [Prime, Max]; active [Max] with the
        // same pending list stays [Max].
        if (filterSubscriptionBeanList.size() == 1 && (filterSubscriptionBeanList.get(0)).getPlanInfo().getPackageX().equalsIgnoreCase("prime") && !filterPendingSubscriptionBeans.isEmpty()) {
            filterSubscriptionBeanList.addAll(filterPendingSubscriptionBeans);
        }
        // Example: [Prime, Max, OneMax] becomes [Max, OneMax, Prime]; Max and OneMax compare as 0
        // and keep their order because Collections.sort is stable.
        if (filterSubscriptionBeanList.size() > 1) {
            //Move Prime subscriptions after the other subscriptions.
            Collections.sort(filterSubscriptionBeanList, new Comparator<ProfileSubscriptionBean>() {
                @Override
                public int compare(ProfileSubscriptionBean o1, ProfileSubscriptionBean o2) {
                    if (o1.getPlanInfo().getPackageX().equalsIgnoreCase("Prime")) {
                        return 1;
                    }
                    if (o2.getPlanInfo().getPackageX().equalsIgnoreCase("Prime")) {
                        return -1;
                    }
                    return 0;
                }
            });

        }
        // The adapter also receives the main account id and the smart number, the same two profile
        // values the detail methods use for member profiles and the smart number row.
        subscriptionListAdapter = new SubscriptionListAdapter(filterSubscriptionBeanList, mContext, userProfileResp.getMainAccountId(), userProfileResp.getSmartNumber());
        rc_subscription.setAdapter(subscriptionListAdapter);
        setLoadingVisibility(false);
    }

    /**
     * Reduced view of the default section for a profile with a main account id: hides the method,
     * status, purchase date, price, manage tip and billing rows, then may show only the end date.
     * It does so when the flag is false, or when it is true and the status is cancelled ignoring
     * case, and only if compareCurrentTime returns -1 for the end time. Example: flag true with
     * ACTIVE shows nothing.
     */
    private void showLayout(ProfileSubscriptionBean subscription, boolean showTipAndButton) {


        mTvMethod.setVisibility(View.GONE);
        mTvStatusTip.setVisibility(View.GONE);
        mTvSubStatus.setVisibility(View.GONE);

        mTvPurchasedDateTip.setVisibility(View.GONE);
        mTvPurchasedDate.setVisibility(View.GONE);

        mTvPrice.setVisibility(View.GONE);
        mTvPriceTip.setVisibility(View.GONE);
        mTvPriceTip2.setVisibility(View.GONE);


        mTvManageTip.setVisibility(View.GONE);

        mTvNextBillingDateTip.setVisibility(View.GONE);
        mTvNextBillingDate.setVisibility(View.GONE);

        mViewLine.setVisibility(View.GONE);

        // && binds tighter than ||, so this reads as (flag and cancelled) or not flag.
        if ((showTipAndButton && subscription.getStatus().equalsIgnoreCase("cancelled") || !showTipAndButton)) {

            if (TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                mTvNextBillingDateTip.setText(getResources().getString(R.string.subscription_end_date));

                mTvNextBillingDate.setText(TimeUtils.parseDate(subscription.getEndTime()));

                mTvNextBillingDateTip.setVisibility(View.VISIBLE);
                mTvNextBillingDate.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Same as showLayout for the prime section's views, with the same flag and status rule.
     */
    private void showLayoutPrime(ProfileSubscriptionBean subscription, boolean showTipAndButton) {


        mTvMethod_prime.setVisibility(View.GONE);
        mTvStatusTip_prime.setVisibility(View.GONE);
        mTvSubStatus_prime.setVisibility(View.GONE);

        mTvPurchasedDateTip_prime.setVisibility(View.GONE);
        mTvPurchasedDate_prime.setVisibility(View.GONE);

        mTvPrice_prime.setVisibility(View.GONE);
        mTvPriceTip_prime.setVisibility(View.GONE);
        mTvPriceTip2_prime.setVisibility(View.GONE);


        mTvManageTip_prime.setVisibility(View.GONE);

        mTvNextBillingDateTip_prime.setVisibility(View.GONE);
        mTvNextBillingDate_prime.setVisibility(View.GONE);

        mViewLine_prime.setVisibility(View.GONE);

        if ((showTipAndButton && subscription.getStatus().equalsIgnoreCase("cancelled") || !showTipAndButton)) {

            if (TimeUtils.compareCurrentTime(subscription.getEndTime()) == -1) {
                mTvNextBillingDateTip_prime.setText(getResources().getString(R.string.subscription_end_date));

                mTvNextBillingDate_prime.setText(TimeUtils.parseDate(subscription.getEndTime()));

                mTvNextBillingDateTip_prime.setVisibility(View.VISIBLE);
                mTvNextBillingDate_prime.setVisibility(View.VISIBLE);
                mViewLine_prime.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Always true for the base class's status bar query.
     */
    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    /**
     * Always false for the base class's bottom bar query.
     */
    @Override
    public boolean isNeedBottomBar() {
        return false;
    }
}
