/*
 * Shows subscription plans as horizontally scrolling cards with a dot indicator and a plan
 * drop-down, and runs a Play Billing purchase for the card the user taps. Plans come from the
 * "plans" intent extra or from getSubscription; for the OneMax family of channels they are first
 * narrowed by BillingUtil.queryPurchase and responseListSubId, and then showLayout and showData
 * draw them. A tap goes through itemClicker, a profile check in getProfileSubscription, the
 * presenter, and then view callbacks such as onVpnStatus, which may ask for offer eligibility
 * before BillingUtil starts the purchase. Billing results return to response, which saves and
 * posts the purchase, and postResult retries a failed post. The flags isClick and isClickSelect
 * stop the voucher and plan actions from running twice while a request is pending.
 */
package com.ixnoria.vivamax.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.PurchaseListAdapter;
import com.ixnoria.vivamax.bean.EligibleRequest;
import com.ixnoria.vivamax.bean.EligibleResponse;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.dialog.UnableToSubscribeDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.WinbackModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.SubscriptionPresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.FirestoreUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ISubscriptionView;
import com.ixnoria.vivamax.widget.CardScaleHelper;
import com.ixnoria.vivamax.widget.DropDownListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 订阅界面
 */
public class SubscriptionActivity extends BaseActivity<SubscriptionPresenter> implements ISubscriptionView, View.OnClickListener, BillingUtil.BillingListener, FirestoreUtil.FireStoreListener, PurchaseListAdapter.ItemClickerListener, CardScaleHelper.CurrentItemPosListener, DropDownListView.DataListener {
    /**
     * Used as the fragment tag for every dialog this screen shows.
     */
    private static final String TAG = "SubscriptionActivity";
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Shown for every channel except Default; showLayout always switches it opposite to
     * mIvChannelDefault.
     */
    @BindView(R.id.iv_channel_onemax)
    LinearLayout mIvChannelOneMax;
    @BindView(R.id.iv_channel_default)
    ImageView mIvChannelDefault;
    @BindView(R.id.tv_buy_voucher)
    TextView mTvVoucher;
    @BindView(R.id.tv_get_vivamax_app)
    TextView mTvGetVivamaxApp;
    @BindView(R.id.tv_plan)
    TextView mTvPlan;
    /**
     * Its current text (getTextData) decides which plans become cards; a change in selection comes
     * back through responData.
     */
    @BindView(R.id.drop_down_list_view)
    DropDownListView mDropDown;
    @BindView(R.id.tv_trial_policy)
    TextView mTvTrialPolicy;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    /**
     * Tapping it opens the companion app when it is installed, or its store page when it is not;
     * see the iv_store case in onClick.
     */
    @BindView(R.id.iv_store)
    ImageView mIvStore;
    @BindView(R.id.iv_logo1)
    ImageView mIvLogo1;
    @BindView(R.id.iv_logo2)
    ImageView mIvLogo2;
    @BindView(R.id.tv_add1)
    TextView mTvAdd1;
    @BindView(R.id.tv_add2)
    TextView mTvAdd2;
    @BindView(R.id.iv_logo1_store)
    ImageView mIvLogo1Store;
    @BindView(R.id.iv_logo2_store)
    ImageView mIvLogo2Store;
    /**
     * The second store button, shown only for the OneMaxBox and OneMaxClubBox channels; it uses
     * the same launch-or-store logic for another package.
     */
    @BindView(R.id.iv_store2)
    ImageView mIvStore2;
    /**
     * Plan id from the "subs_id" extra. When set, it picks the channel in getSubscription, the
     * preselected drop-down entry and the card scrolled to; getSubscription sets it to null when
     * no plan has this id.
     */
    private String subId;
    @BindView(R.id.rv_purchase_list)
    RecyclerView mRecycleView;
    /**
     * Built only in showData; responData just refreshes it, so a drop-down change must come after
     * showData has run once.
     */
    private PurchaseListAdapter purchaseListAdapter;
    /**
     * Channel from the "channel" extra or derived from subId. "Default" (any case) selects the
     * single-package layout; every other value, null included, selects the bundle layout.
     */
    private String channle;
    /**
     * The full plan list that the cards are filtered from. It comes from the intent extra or from
     * getSubscription, and responseListSubId can shrink it in place.
     */
    private List<SubscriptionBean.ResultsBean> resultsBeanList;
    /**
     * Set by the "fromLogin" extra; back navigation then starts MainActivity as a new task instead
     * of only closing this screen.
     */
    private boolean fromLogin;
    private String from;
    /**
     * When true, the back button closes this screen even if fromLogin is set.
     */
    private boolean fromChooseChannel;
    /**
     * Guard for the voucher button. Set after a tap, and set to false again by goToVoucher,
     * onPending, the failure paths of getProfileSubscription, and onStart.
     */
    private boolean isClick = false;
    /**
     * Plan chosen in itemClicker. onVpnStatus, response and postResult all read it, so they depend
     * on a tap having happened first.
     */
    private SubscriptionBean.ResultsBean mBean;
    /**
     * Read from SPUtils at tap time; when it is empty, onVpnStatus shows the login tip instead of
     * buying.
     */
    private String sessionToken;
    /**
     * Set by showLayout ("MAX" or "PRIME,MAX") and sent with the subscribe report in postResult.
     */
    private String contentPackage;
    /**
     * Offer picked in onVpnStatus and added to the PurchaseRequest; response sets it to null on
     * every non-success result.
     */
    private String selectOfferId;
    /**
     * Counts postPurchase attempts, starting at 1. The post from response is attempt 1, each
     * failure adds one, and a failure while it equals 10 stops the retries, so at most 10 posts
     * are sent.
     */
    private int postTimes = 1;
    /**
     * Snapshot of the cached profile taken in itemClicker; response and postResult read their own
     * fresh copy into locals of the same name.
     */
    private ProfileBean profileBean;
    /**
     * The last non-empty plan response kept by getSubscription.
     */
    private SubscriptionBean bean;
    /**
     * Read from SPUtils "locale" in initData and passed to every price and filter helper; whether
     * it is empty also decides where initData gets its plans.
     */
    private String locale;

    /**
     * Sorts plans by the value from getPrice5, lowest first. On equal values, a plan
     * whose package is "OneMax" is placed first. Both showData and responData sort with this, so
     * the cards and the dots keep the same order.
     */
    Comparator comparator = new Comparator<SubscriptionBean.ResultsBean>() {
        @Override
        public int compare(SubscriptionBean.ResultsBean o1, SubscriptionBean.ResultsBean o2) {
            double price1 = SubscriptionUtils.getPrice5(o1);
            double price2 = SubscriptionUtils.getPrice5(o2);
            if (price1 > price2) {
                return 1;
            } else if (price1 < price2) {
                return -1;
            } else {
                // A null package counts as not OneMax.
                boolean oneMax1 = o1.getPackageX()!=null&&o1.getPackageX().equalsIgnoreCase("OneMax");
                boolean oneMax2 = o2.getPackageX()!=null&&o2.getPackageX().equalsIgnoreCase("OneMax");
                // The arguments are swapped so true sorts before false. For two plans at 99.0
                // where o1 is OneMax, this is Boolean.compare(false, true) = -1, so o1 comes
                // first.
                return Boolean.compare(oneMax2, oneMax1);
            }
        }
    };

    /**
     * Holds one dot per card; setPotView rebuilds it and currentItemPos moves the focus between
     * dots.
     */
    @BindView(R.id.llGuideGroup)
    LinearLayout llGuideGroup;
    /**
     * Created again on every showData and attached to mRecycleView; setPotView resets it, so
     * setPotView can only run after showData has created it.
     */
    private CardScaleHelper mCardScaleHelper;

    @Override
    protected SubscriptionPresenter initPresenter() {
        // The presenter gets this activity both as its context and as its ISubscriptionView.
        return new SubscriptionPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Phones are locked to portrait; tablets keep free rotation.
        if (!ScreenUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }
        // Registers this activity as the listener of the shared BillingUtil instance, which is how
        // purchase results reach the two response methods.
        BillingUtil.getInstance().setListener(this);
    }

    private void showLayout() {
        // Also reached from runOnUiThread after asynchronous callbacks, when the activity may
        // already be gone.
        if (isDestroyed()) { return;}
        if (channle != null && channle.equalsIgnoreCase("Default")) {
            mTvTitle.setText(R.string.vivamax_channel_subscription);
            mIvChannelOneMax.setVisibility(View.INVISIBLE);
            mIvChannelDefault.setVisibility(View.VISIBLE);
            // The package string later sent with the subscribe report in postResult.
            contentPackage = "MAX";
        } else {
            mTvTitle.setText(R.string.bundle_subscription);
            mIvChannelOneMax.setVisibility(View.VISIBLE);
            mIvChannelDefault.setVisibility(View.INVISIBLE);
            mTvGetVivamaxApp.setVisibility(View.VISIBLE);
            mIvStore.setVisibility(View.VISIBLE);
            contentPackage = "PRIME,MAX";
            // OneMaxBox shows the first logo and add-on row plus the second store button.
            // OneMaxClubBox also shows the second logo and row. Other non-Default channels keep
            // only the base bundle views.
            if ("OneMaxBox".equalsIgnoreCase(channle)) {
                mTvGetVivamaxApp.setText(R.string.get_vivaone_vmb_app);
                mTvAdd1.setVisibility(View.VISIBLE);
                mIvLogo1.setVisibility(View.VISIBLE);
                mIvLogo1Store.setVisibility(View.VISIBLE);
                mIvLogo2Store.setVisibility(View.VISIBLE);
                mIvStore2.setVisibility(View.VISIBLE);
            } else if ("OneMaxClubBox".equalsIgnoreCase(channle)) {
                mTvGetVivamaxApp.setText(R.string.get_vivaone_vmb_app);
                mTvAdd1.setVisibility(View.VISIBLE);
                mTvAdd2.setVisibility(View.VISIBLE);
                mIvLogo1.setVisibility(View.VISIBLE);
                mIvLogo2.setVisibility(View.VISIBLE);
                mIvLogo1Store.setVisibility(View.VISIBLE);
                mIvLogo2Store.setVisibility(View.VISIBLE);
                mIvStore2.setVisibility(View.VISIBLE);
            }

        }
        // The terms line is rebuilt on every call, so calling this method again replaces the text
        // rather than appending to it.
        trialPolicyText(mTvTrialPolicy);

    }

    @Override
    protected void initData() {
        locale = (String) SPUtils.get("locale", "");
        subId = getIntent().getStringExtra("subs_id");
        channle = getIntent().getStringExtra("channel");
        fromLogin = getIntent().getBooleanExtra("fromLogin", false);
        from = getIntent().getStringExtra("from");
        fromChooseChannel = getIntent().getBooleanExtra("fromChooseChannel", false);
        // The plans extra is cast unchecked to a list of ResultsBean, so whoever starts this
        // screen must put a serializable list of that type.
        resultsBeanList = (List<SubscriptionBean.ResultsBean>) getIntent().getSerializableExtra("plans");
        // With a locale set, the intent's plans are used only when the list is non-empty;
        // otherwise the presenter's getPurchase is asked for them. With no locale, the intent list
        // is drawn as it is.
        if (!TextUtils.isEmpty(locale)) {
            if (resultsBeanList != null && !resultsBeanList.isEmpty()) {
                showLayout();
                showData();
            }else {
                mPresenter.getPurchase();
            }
        } else {
            showLayout();
            showData();
        }
        // Runs in every branch, independent of how the plans were loaded.
        mPresenter.getBlockData(false);
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mTvVoucher.setOnClickListener(this);
        mDropDown.setChangeListener(this);
        mTvSkip.setOnClickListener(this);
        mIvStore.setOnClickListener(this);
        mIvStore2.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the ib_back button, this key path does not check fromChooseChannel. Either
            // branch still falls through to super, so the default back handling runs as well.
            if (fromLogin) {
                Intent intent = new Intent();
                intent.setClass(SubscriptionActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Any non-null "max_device" extra sends the user to a fresh MainActivity task,
                // ahead of the fromLogin checks.
                if (getIntent().getStringExtra("max_device") != null) {
                    Intent intent = new Intent();
                    intent.setClass(SubscriptionActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                }
                // Only a login entry that did not pass through channel choice replaces the task;
                // every other entry just closes this screen.
                if (fromLogin && !fromChooseChannel) {
                    Intent intent = new Intent();
                    intent.setClass(SubscriptionActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.tv_buy_voucher:
                // The guard is set right after the asynchronous profile call starts, so a second
                // tap before it completes does nothing.
                if (!isClick) {
                    getProfileSubscription(false);
                    isClick = true;
                }
                break;
            case R.id.iv_store:
                try {
                    // NameNotFoundException means the package is not installed (a package removed
                    // with its data kept counts as not installed), and the catch below opens the
                    // store. An explicit component that does not resolve throws
                    // ActivityNotFoundException, which shows the dialog.
                    ApplicationInfo info = getPackageManager().getApplicationInfo("com.ixnoria.vivaone", 0);
                    try {
                        // When info is non-null, the app's launch component is opened directly;
                        // the else branch falls back to the store page.
                        if (info != null) {
                            ComponentName cn = new ComponentName("com.ixnoria.vivaone", "com.ixnoria.vivaone.activity.SplashActivity");
                            Intent intent4 = new Intent(Intent.ACTION_MAIN);
                            intent4.setComponent(cn);
                            startActivity(intent4);
                        } else {
                            // The market: scheme is tried first, and the https store page is used
                            // only when nothing on the device resolves market links.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                                startActivity(intent);
                            }
                        }
                    } catch (ActivityNotFoundException anfe) {
                        // Shown when neither a store app nor a browser can take the intent; the OK
                        // listener does nothing of its own.
                        MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show(getSupportFragmentManager(), TAG);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The same market-then-web fallback as above, used when the package is not
                    // installed at all.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.ixnoria.vivaone"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vivaone"));
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show(getSupportFragmentManager(), TAG);
                    }
                }
                break;
            case R.id.iv_store2:
                try {
                    // Same launch-or-store flow as iv_store, for the second companion package.
                    ApplicationInfo info = getPackageManager().getApplicationInfo("com.ixnoria.vmb", 0);
                    try {
                        if (info != null) {
                            // The component's class is given by its full name, which need not
                            // share a prefix with the package id.
                            ComponentName cn = new ComponentName("com.ixnoria.vmb", "com.lorvorio.onvo.splash.SplashActivity");
                            Intent intent4 = new Intent(Intent.ACTION_MAIN);
                            intent4.setComponent(cn);
                            startActivity(intent4);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.ixnoria.vmb"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vmb"));
                                startActivity(intent);
                            }
                        }
                    } catch (ActivityNotFoundException anfe) {
                        MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show(getSupportFragmentManager(), TAG);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.ixnoria.vmb"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ixnoria.vmb"));
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        MessageDialogFragment.build("You don't seem to have Google Play Store or a browser to download the app.", "Error", "OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show(getSupportFragmentManager(), TAG);
                    }
                }
                break;
            case R.id.tv_skip:
                // If SubscriptDialog reports a subscription, the caller gets RESULT_OK with this
                // screen's intent; otherwise a fresh MainActivity task starts.
                if (SubscriptDialog.getSubscriptionStatus()) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SubscriptionActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Coming back to the foreground, for example from VoucherActvity or the billing sheet,
        // allows both the voucher and the plan actions again.
        isClick = false;
        isClickSelect = true;
    }

    private void trialPolicyText(TextView textView) {
        // Builds "read + terms + and + privacy". Each span covers the text just appended: if read
        // is 10 chars and terms 20, the terms span runs from 10 to 30.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getText(R.string.read));
        spannableStringBuilder.append(getText(R.string.terms_condition));
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both links open SettingOtherActivity, which gets the page title and address as
                // "title" and "url" extras.
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.terms_condition));
                intent.putExtra("url", "https://web.streaming.example/terms_and_conditions");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link color and removes the underline the default span drawing would
                // add.
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);

            }
        }, spannableStringBuilder.length() - getText(R.string.terms_condition).length(), spannableStringBuilder.length(), 0);

        spannableStringBuilder.append(getText(R.string.and));
        spannableStringBuilder.append(getText(R.string.privacy_policy));
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy));
                intent.putExtra("url", "https://web.streaming.example/privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);

            }
        }, spannableStringBuilder.length() - getText(R.string.privacy_policy).length(), spannableStringBuilder.length() - 1, 0);

        // A transparent highlight keeps the tapped link from flashing a colored background.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(spannableStringBuilder);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Guard for plan taps. itemClicker sets it to false; billing responses, blocking dialogs,
     * error paths and onStart set it back to true.
     */
    boolean isClickSelect = true;

    @Override
    public void response(String responseCode, Purchase purchase, String subsId) {
        // Any billing outcome allows the next plan tap.
        isClickSelect = true;
        // Compared as responseCode.equals, so BillingUtil must pass a non-null code.
        if (responseCode.equals("SUCCESS")) {
            NetcoreEven netcoreEven = new NetcoreEven();
            String price = SubscriptionUtils.getPrice(mBean, locale);
            netcoreEven.trackEventPaymentCompleted("google", price, "success");
            // The cached profile gets the order id, token and time so later reads see this
            // purchase even before the server confirms it.
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            if (profileBean != null) {
                profileBean.setPurchaseId(purchase.getOrderId());
                profileBean.setPurchaseToken(purchase.getPurchaseToken());
                profileBean.setPurchaseTime(purchase.getPurchaseTime());
                SPUtils.putObject("profile", profileBean);
            }
            PurchaseRequest purchaseRequest = new PurchaseRequest();
            purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
            purchaseRequest.setSessionToken(sessionToken);
            purchaseRequest.setSubscriptionId(subsId);
            if (selectOfferId != null) {
                purchaseRequest.setOfferId(selectOfferId);
            }
            purchaseRequest.setSubscriptionType("google");
            // Saved under "Pruchase" so postResult can reload the same request for retries; the
            // key must match the one postResult reads and removes.
            SPUtils.putObject("Pruchase", purchaseRequest);

            FacebookUtil.reportSubscribe();
            // UI and presenter work is wrapped in runOnUiThread so it works whichever thread
            // BillingUtil calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.postPurchase(purchaseRequest);
                }
            });
        } else {
            // Dropping the offer makes the next tap choose its offer again in onVpnStatus.
            selectOfferId = null;
            // Cancel, NOTQUERY and CONNECTFAILED only show a toast; only an unlisted code is also
            // tracked as a failed payment.
            if (responseCode.equals("CANCELED")) {
                FacebookUtil.reportLead();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getResources().getString(R.string.purchase_cancel));
                    }
                });
            }else if (responseCode.equals("NOTQUERY")) {
                runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(getResources().getString(R.string.purchase_notquery));
                }
            });
            }else if (responseCode.equals("CONNECTFAILED")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getResources().getString(R.string.purchase_connectfailed));
                    }
                });
            } else {
                NetcoreEven netcoreEven = new NetcoreEven();
                netcoreEven.trackEventPaymentCompleted("google", null, "fail");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(getResources().getString(R.string.purchase_other));
                    }
                });
            }
        }
    }

    @Override
    public void response(boolean inGoogle, Exception e) {
        // When inGoogle is false the toast reads e.getMessage(), so callers must pass an exception
        // in that case.
        if (inGoogle) {
            // A "parent" extra opens the success screen without a result; otherwise request code 4
            // lets onActivityResult close this screen with RESULT_OK.
            if (getIntent().getStringExtra("parent") != null) {
                Intent intent = new Intent(this, SubscriptionSuccessActivity.class);
                intent.putExtra("parent", "parent");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SubscriptionSuccessActivity.class);
                startActivityForResult(intent, 4);
            }


        } else {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void responseListSubId(List<String> list) {
        // A null list leaves the plans and the screen unchanged.
        if (list == null) {
            return;
        }
        // Keeps plans whose ids (compared ignoring case) appear in the list, in the list's order,
        // taking the first match per id. For the list ["b","a"] and plans a, b, c the result is
        // [b, a].
        List<SubscriptionBean.ResultsBean> currentList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (SubscriptionBean.ResultsBean resultsBean : this.resultsBeanList) {
                if (resultsBean.getSubs_id().equalsIgnoreCase(list.get(i))) {
                    currentList.add(resultsBean);
                    break;
                }
            }
        }
        // The list is changed in place, so any other holder of the same list object sees the
        // filtered contents.
        resultsBeanList.clear();
        resultsBeanList.addAll(currentList);
        setLoadingVisibility(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLayout();
                showData();
            }
        });
    }

    @Override
    public void postResult(boolean isSuccess, String sessionToken) {
        if (isSuccess) {
            // The saved request is removed only on success; on failure it stays for the retry path
            // below.
            SPUtils.remove("Pruchase");
            ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
            String plan = "";
            // Plan label: the chosen plan's title when it differs from subId; the "utm_term" extra
            // (or "") when it is subId; "" when there is no subId.
            if (subId != null) {
                if (!subId.equalsIgnoreCase(mBean.getSubs_id())) {
                    plan = mBean.getTitle();
                } else {
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("utm_term"))) {
                        plan = getIntent().getStringExtra("utm_term");
                    } else {
                        plan = "";
                    }
                }
            } else {
                plan = "";
            }

            // Compared case-sensitively with "prime", unlike the case-insensitive channel checks
            // elsewhere.
            if ("prime".equals(channle)) {
                FirebaseAnalyticsUtils.reportSubscriptionByPrime(SubscriptionUtils.getPrice1(mBean, locale), mBean.getSubs_id());
                // Start and end times come from the first active subscription when the cached
                // profile has one, and are empty strings otherwise.
                if (profileBean != null && profileBean.getActiveSubscriptions() != null && profileBean.getActiveSubscriptions().size() != 0) {
                    new GtmData().reportSubscribePlan(SubscriptionUtils.getCurrency(mBean, locale), mBean.getSubs_id(), SubscriptionUtils.getPrice3(mBean, locale), profileBean.getActiveSubscriptions().get(0).getStartTime(), profileBean.getActiveSubscriptions().get(0).getEndTime(), contentPackage, "google", from == null ? "" : from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), plan, getIntent().getStringExtra("utm_content"), selectOfferId != null ? selectOfferId : "");
                } else {
                    new GtmData().reportSubscribePlan(SubscriptionUtils.getCurrency(mBean, locale), mBean.getSubs_id(), SubscriptionUtils.getPrice3(mBean, locale), "", "", contentPackage, "google", from == null ? "" : from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), plan, getIntent().getStringExtra("utm_content"), selectOfferId == null ? "" : selectOfferId);
                }
            } else {
                FirebaseAnalyticsUtils.reportSubscription(SubscriptionUtils.getPrice1(mBean, locale), mBean.getSubs_id());
                if (profileBean != null && profileBean.getSubscription() != null) {

                    new GtmData().reportSubscribePlan(SubscriptionUtils.getCurrency(mBean, locale), mBean.getSubs_id(), SubscriptionUtils.getPrice3(mBean, locale), profileBean.getSubscription().getStartTime(), profileBean.getSubscription().getEndTime(), contentPackage, "google", from == null ? "" : from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), plan, getIntent().getStringExtra("utm_content"), selectOfferId != null ? selectOfferId : "");
                } else {
                    new GtmData().reportSubscribePlan(SubscriptionUtils.getCurrency(mBean, locale), mBean.getSubs_id(), SubscriptionUtils.getPrice3(mBean, locale), "", "", contentPackage, "google", from == null ? "" : from, getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_medium"), getIntent().getStringExtra("utm_campaign"), plan, getIntent().getStringExtra("utm_content"), selectOfferId == null ? "" : selectOfferId);
                }
            }

            if (profileBean != null) {
                if (profileBean.getSubscription() != null && profileBean.getSubscription().getPlanInfo() != null) {
                    // A renewal is reported when the cached profile already held a subscription
                    // with plan info.
                    FirebaseAnalyticsUtils.reportReNewSubscription();
                }
                NetcoreEven netcoreEven = new NetcoreEven();
                netcoreEven.trackEventSubscriptionupdated("success", profileBean.getActiveSubscription(mBean.getSubs_id()).getStartTime(), profileBean.getActiveSubscription(mBean.getSubs_id()).getEndTime(), mBean.getSubs_id(), null, null, null, "google");
            }
            if (getIntent().getStringExtra("parent") != null) {
                Intent intent = new Intent(this, SubscriptionSuccessActivity.class);
                intent.putExtra("parent", "parent");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SubscriptionSuccessActivity.class);
                startActivityForResult(intent, 4);
            }
        } else {
            // For example, after attempt 10 fails the counter goes back to 1, the no-network
            // dialog shows, and a failed update is tracked.
            if (postTimes == 10) {
                postTimes = 1;
                DisconnectNetWorkDiolog disconnectNetWorkDiolog = DisconnectNetWorkDiolog.build();
                disconnectNetWorkDiolog.show(getSupportFragmentManager(), "not network");
                setLoadingVisibility(false);
                NetcoreEven netcoreEven = new NetcoreEven();
                netcoreEven.trackEventSubscriptionupdated("fail", null, null, subId, null, null, null, "google");
            } else {
                postTimes = postTimes + 1;
                PurchaseRequest purchaseRequest = (PurchaseRequest) SPUtils.getObject("Pruchase");
                // Retries reuse the request saved by response; if it is missing, the code gives up
                // at once just as it does at the limit.
                if (purchaseRequest != null) {
                    mPresenter.postPurchase(purchaseRequest);
                } else {
                    postTimes = 1;
                    DisconnectNetWorkDiolog disconnectNetWorkDiolog = DisconnectNetWorkDiolog.build();
                    disconnectNetWorkDiolog.show(getSupportFragmentManager(), "not network");
                    setLoadingVisibility(false);
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventSubscriptionupdated("fail", null, null, subId, null, null, null, "google");
                }

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the success screen started for a result; its OK closes this screen and passes
        // RESULT_OK to the caller.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }


    @Override
    public void getSubscription(SubscriptionBean bean) {
        // A null or empty result list is ignored, so the screen keeps whatever it already shows.
        if (bean.getResults() == null || bean.getResults().size() == 0) {
            return;
        }
        this.bean = bean;

        if (subId != null) {
            // The channel is the one of the plan whose id is subId; with no match, Default is used
            // and subId is cleared so nothing is preselected.
            channle = SubscriptionUtils.getChannel(bean.getResults(), subId);
            if (channle == null) {
                channle = "Default";
                subId = null;
            }

            // For the OneMax family, drawing waits for the billing query; responseListSubId
            // receives the ids and draws the screen after narrowing the list.
            if (channle.equalsIgnoreCase("onemax")||channle.equalsIgnoreCase("onemaxbox")||channle.equalsIgnoreCase("onemaxclubbox")) {
                resultsBeanList = SubscriptionUtils.getSubscriptionByPackage(bean, locale, channle);
                List<String> currentProductId = new ArrayList<>();
                for (SubscriptionBean.ResultsBean resultsBean : resultsBeanList) {
                    currentProductId.add(resultsBean.getSubs_id());
                }
                setLoadingVisibility(true);
                BillingUtil.getInstance().queryPurchase(currentProductId, this, this);
            } else {
                // Other channels, and calls without subId, show every plan in the response at
                // once.
                resultsBeanList = bean.getResults();
                showLayout();
                showData();
            }


        } else {
            resultsBeanList = bean.getResults();
            showLayout();
            showData();
        }
    }

    private void showData() {
        if(isDestroyed()){return;}
        ArrayList<String> sortList = new ArrayList<>();
        // Without subId, an empty string is passed, so the drop-down gets no preselected plan.
        if (subId != null) {
            sortList.addAll(SubscriptionUtils.getSortList(subId, resultsBeanList, locale,channle));
        } else {
            sortList.addAll(SubscriptionUtils.getSortList("", resultsBeanList, locale,channle));
        }
        if (sortList.size() != 0) {
            mDropDown.setItemsData(sortList, subId);
            // With one entry, the label is made INVISIBLE (keeping its space) and the drop-down is
            // hidden; with none, both collapse with GONE.
            if (sortList.size() == 1) {
                mTvPlan.setVisibility(View.INVISIBLE);
                mDropDown.setVisibility(View.GONE);
            }
        } else {
            mTvPlan.setVisibility(View.GONE);
            mDropDown.setVisibility(View.GONE);
        }
        // Cards are the plans that match the drop-down's current text and the channel, so the
        // drop-down must be filled first.
        List<SubscriptionBean.ResultsBean> resultsBeans = SubscriptionUtils.getSubscription(resultsBeanList, locale, mDropDown.getTextData(),channle);
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
        mLinearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(mLinearLayout);
        Collections.sort(resultsBeans, comparator);
        purchaseListAdapter = new PurchaseListAdapter(resultsBeans, this, this, locale);
        mRecycleView.setAdapter(purchaseListAdapter);
        // RecyclerView holds a single OnFlingListener, so the one left from an earlier pass is
        // cleared before the new helper attaches.
        mRecycleView.setOnFlingListener(null);
        mCardScaleHelper = new CardScaleHelper(this);
        mCardScaleHelper.attachToRecyclerView(mRecycleView);
        // Must come after the helper is created, because setPotView resets it.
        setPotView(resultsBeans);
        int theCheapestAndNoAdSubscriptionIndex = getTheCheapestAndNoAdSubscriptionIndex(resultsBeans,subId);
        // Index 0 needs no action since setPotView already focused dot 0; a larger index moves
        // both the helper and the dots there.
        if (theCheapestAndNoAdSubscriptionIndex>0){
            mCardScaleHelper.setCurrentItemPos(theCheapestAndNoAdSubscriptionIndex);
            currentItemPos(0,theCheapestAndNoAdSubscriptionIndex);
        }
    }

    /**
     * Lists with fewer than 2 plans always give 0. With subId, returns the index of the exactly
     * equal id and 0 if none, without checking advertisements. Without it, returns the first plan
     * whose advertisement contains "No", which is the cheapest such plan because callers pass the
     * price-sorted list. For [A ads, B "No ads", C] the result is 1.
     */
    public int getTheCheapestAndNoAdSubscriptionIndex(List<SubscriptionBean.ResultsBean> resultsBeans,String subId){
        if (resultsBeans!=null&&resultsBeans.size()>1) {
            for (int i = 0; i < resultsBeans.size(); i++) {
                SubscriptionBean.ResultsBean resultsBean = resultsBeans.get(i);
                if (subId!=null){
                    if (resultsBean.getSubs_id().equals(subId)){
                        return i;
                    }
                }else {
                    if (resultsBean.getAdvertisement()!=null&&resultsBean.getAdvertisement().contains("No")){
                        return i;
                    }
                }

            }
        }
        return 0;
    }


    @Override
    public void onLatestVersionData(SysInfoBean data) {
        // Returns early when the country or its nested country object is missing.
        if (data == null || data.getCountry() == null || data.getCountry().getCountry()==null) {
            return;
        }
        if ("PH".equals(data.getCountry().getCountry().getIso_code())) {
        }
    }

    @Override
    public void onVpnStatus(String result) {
        // Hides the loading indicator started by getProfileSubscription.
        setLoadingVisibility(false);
        // "not_ph" and "open_vpn" (unless MyApplication.isByPassVPN) each show a blocking dialog
        // whose button closes this screen, and allow plan taps again.
        if (result.equals("not_ph")) {
            BlockErrorMessage blockErrorMessage = BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.go_back));
            blockErrorMessage.show(getSupportFragmentManager(), TAG);
            isClickSelect = true;
            return;
        } else if (result.equals("open_vpn") && !MyApplication.isByPassVPN) {
            CheckVpnDialog checkVpnDialog = CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.go_back));
            checkVpnDialog.show(getSupportFragmentManager(), TAG);
            isClickSelect = true;
            return;
        }
        // Purchasing needs both a tapped plan and a session token; otherwise the login tip is
        // shown.
        if (mBean != null && !TextUtils.isEmpty(sessionToken)) {
            List<SubscriptionBean.OffersBean> offers = mBean.getOffers();
            SubscriptionBean.OffersBean offersBean = null;
            // Picks the first introductory offer with more than zero free-trial days that is
            // flagged for the subscription flow.
            for (SubscriptionBean.OffersBean offer : offers) {
                if (offer.getOfferType().equalsIgnoreCase("introductory") && offer.getFree_trial_days() > 0 && offer.isShowOnSubscriptionFlow()) {
                    offersBean = offer;
                    break;
                }
            }
            String price = SubscriptionUtils.getPrice2ForOffer(mBean, (String) SPUtils.get("locale", ""));
            String price1 = SubscriptionUtils.getPrice2ForOfferBasePlan(mBean, (String) SPUtils.get("locale", ""));
            // The plan is bought without an offer when either price is missing, the base price is
            // below the offer price, or no offer qualified. For base "99" and offer "149", 99 <
            // 149, so it is a plain purchase. Both strings must parse as numbers.
            if (TextUtils.isEmpty(price) || TextUtils.isEmpty(price1) || Double.parseDouble(price1) < Double.parseDouble(price) || offersBean == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FacebookUtil.reportInitCheckOut(mBean);
                    }
                });
                NetcoreEven netcoreEven = new NetcoreEven();
                netcoreEven.trackEventPaymentStarted("google", SubscriptionUtils.getPrice(mBean, locale));
                BillingUtil.getInstance().initBuillingUtil(mBean.getSubs_id(), this, null);
                return;
            }
            String productId = mBean.getSubs_id();
            // Set before the eligibility call so response can attach it to the PurchaseRequest.
            selectOfferId = offersBean.getOfferId();
            EligibleRequest request = new EligibleRequest();
            request.setSessionToken(sessionToken);
            request.setSubscriptionId(productId);
            request.setOfferId(selectOfferId);
            subscribeNetworkTask(new WinbackModel().checkOfferIsEligible(request), new DefaultObserver<EligibleResponse>() {
                @Override
                public void onSuccess(EligibleResponse response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FacebookUtil.reportInitCheckOut(mBean);
                        }
                    });
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventPaymentStarted("google", SubscriptionUtils.getPrice(mBean, locale));
                    // A user who had a subscription before, or one the server finds ineligible,
                    // gets the plain purchase; otherwise the offer purchase starts through
                    // winbackPayment.
                    if (response.isHadSubscription() || !response.isResult()) {
                        BillingUtil.getInstance().initBuillingUtil(mBean.getSubs_id(), SubscriptionActivity.this, null);
                    } else {
                        BillingUtil.getInstance().winbackPayment(SubscriptionActivity.this, productId, selectOfferId);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FacebookUtil.reportInitCheckOut(mBean);
                        }
                    });
                    NetcoreEven netcoreEven = new NetcoreEven();
                    netcoreEven.trackEventPaymentStarted("google", SubscriptionUtils.getPrice(mBean, locale));
                    // If the eligibility check fails, the plain purchase is used instead of
                    // blocking the user.
                    BillingUtil.getInstance().initBuillingUtil(mBean.getSubs_id(), SubscriptionActivity.this, null);
                }
            });
        } else {
            isClickSelect = true;
            ToastUtils.showShort(getResources().getString(R.string.tip_to_login));
        }
    }

    @Override
    public void onPending(boolean hasCanceled) {
        setLoadingVisibility(false);
        UnableToSubscribeDialog unableToSubscribeDialog = null;
        // A canceled state allows plan taps again; otherwise the redeem-failed dialog shows and
        // the voucher button is allowed again.
        if (hasCanceled) {
            unableToSubscribeDialog = UnableToSubscribeDialog.build(null, getResources().getString(R.string.ok));
            isClickSelect = true;
        } else {
            unableToSubscribeDialog = UnableToSubscribeDialog.build(null, getResources().getString(R.string.ok), getResources().getString(R.string.unable_to_redeem), getResources().getString(R.string.unable_to_redeem_text1));
            isClick = false;
        }
        unableToSubscribeDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void goToVoucher() {
        setLoadingVisibility(false);
        // Opens the voucher screen with its title and allows the voucher button again.
        Intent intent = new Intent(SubscriptionActivity.this, VoucherActvity.class);
        intent.putExtra("title", getResources().getString(R.string.voucher_redemption));
        startActivity(intent);
        isClick = false;
    }

    @Override
    public void onShowVoucher() {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)){
            return ;
        }

    }

    @Override
    public void itemClicker(SubscriptionBean.ResultsBean resultsBean) {
        // Only the first tap proceeds until a result path sets the flag back to true.
        if (isClickSelect) {
            isClickSelect = false;
            // Token and profile are read fresh at each tap, so they reflect any login since the
            // screen opened.
            sessionToken = (String) SPUtils.get("session_token", "");
            profileBean = (ProfileBean) SPUtils.getObject("profile");
            mBean = resultsBean;
            getProfileSubscription(true);
            new NetcoreEven().trackEventSubscribe("google", resultsBean.getSubs_id(), "", "", "", "");
        }
    }

    /**
     * isSubscription is true for a plan tap and false for the voucher button; it picks the dialog
     * text and which guard gets reset.
     */
    private void getProfileSubscription(boolean isSubscription) {
        setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(new LoginModel().getUserProfile(token), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp t) {
                // Only a response with no main account id goes on to getPendingInvitation. A null
                // response falls into the else branch and gets the unable dialog too.
                if (t != null && t.getMainAccountId() == null) {
                    mPresenter.getPendingInvitation(isSubscription);
                } else {
                    UnableToSubscribeDialog unableToSubscribeDialog;
                    if (isSubscription) {
                        unableToSubscribeDialog = UnableToSubscribeDialog.build(null, getResources().getString(R.string.ok), getResources().getString(R.string.unable_to_subscribe), getResources().getString(R.string.unable_to_subscribe_text3));
                        isClickSelect = true;
                    } else {
                        unableToSubscribeDialog = UnableToSubscribeDialog.build(null, getResources().getString(R.string.ok), getResources().getString(R.string.unable_to_redeem), getResources().getString(R.string.unable_to_redeem_text3));
                        isClick = false;
                    }
                    unableToSubscribeDialog.show(getSupportFragmentManager(), TAG);
                    setLoadingVisibility(false);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.getMessage());
                setLoadingVisibility(false);
                // On error the guard for the action that started the request is reset so the user
                // can try again.
                if (!isSubscription) {
                    isClick = false;
                } else {
                    isClickSelect = true;
                }
            }

        });
    }

    @Override
    public void currentItemPos(int currentItemPos, int pos) {
        // The null checks skip positions with no dot, for example position 3 when there are only 3
        // dots (0 to 2).
        if(llGuideGroup.getChildAt(currentItemPos)!=null){
            llGuideGroup.getChildAt(currentItemPos).setBackgroundResource(R.drawable.dot_normal);
        }
        if(llGuideGroup.getChildAt(pos)!=null){
            llGuideGroup.getChildAt(pos).setBackgroundResource(R.drawable.dot_focused);
        }

    }

    @Override
    public void responData(String data) {
        List<SubscriptionBean.ResultsBean> currentItems = new ArrayList<>();
        // The cards are filtered again from the full list by the new drop-down text, then sorted
        // with the same comparator as showData.
        currentItems.addAll(SubscriptionUtils.getSubscription(resultsBeanList, locale, mDropDown.getTextData(),channle));
        Collections.sort(currentItems, comparator);
        purchaseListAdapter.refreshData(currentItems);
        mRecycleView.scrollToPosition(0);
        setPotView(currentItems);
        // Here null is passed, so subId is ignored and the first plan without ads is chosen,
        // reached by a smooth scroll rather than by setting the helper's position.
        int theCheapestAndNoAdSubscriptionIndex = getTheCheapestAndNoAdSubscriptionIndex(currentItems,null);
        if (theCheapestAndNoAdSubscriptionIndex > 0) {
            mRecycleView.smoothScrollToPosition(theCheapestAndNoAdSubscriptionIndex);
        }
    }

    /**
     * Sizes the card list from title lengths: over 73 chars on tablets or 22 on phones counts as
     * long. valueLine keeps the value from the last long title, not the largest.
     */
    private void refreshRecycleView(List<SubscriptionBean.ResultsBean> currentItems) {
        boolean hasValue = false;
        int valueLine = 0;
        for (SubscriptionBean.ResultsBean currentItem : currentItems) {
            String benefit = currentItem.getTitle();
            if (ScreenUtils.isPad(this)) {
                if (benefit.length() > 73) {
                    hasValue = true;
                    valueLine = benefit.length() / 73 + 1;
                }
            } else {
                if (benefit.length() > 22) {
                    hasValue = true;
                    // On a phone a 50-char title gives 50 / 22 + 1 = 3 lines, which makes the
                    // height 420 + 3 × 22 = 486 dp.
                    valueLine = benefit.length() / 22 + 1;
                }
            }
        }
        if (hasValue) {
            ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
            if (ScreenUtils.isPad(this)) {
                layoutParams.height = ScreenUtils.dip2px(this, 520 + valueLine * 40);
            } else {
                layoutParams.height = ScreenUtils.dip2px(this, 420 + valueLine * 22);
            }
            mRecycleView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
            // With no long titles, the list goes back to wrapping its content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecycleView.setLayoutParams(layoutParams);
        }
    }

    private void setPotView(List<SubscriptionBean.ResultsBean> currentItems) {
        // 删除之前的所有圆点
        llGuideGroup.removeAllViews();
        LinearLayout.LayoutParams params;
        // Tablets use 16 dp dots with 6 dp margins, phones 6 dp dots with 5 dp margins; all dots
        // share one params object.
        if (ScreenUtils.isPad(this)) {
            params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 16), ScreenUtils.dip2px(this, 16));
            params.leftMargin = ScreenUtils.dip2px(this, 6);
            params.rightMargin = ScreenUtils.dip2px(this, 6);
        } else {
            params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 6), ScreenUtils.dip2px(this, 6));
            params.leftMargin = ScreenUtils.dip2px(this, 5);
            params.rightMargin = ScreenUtils.dip2px(this, 5);
        }
        for (int i = 0; i < currentItems.size(); i++) {
            // 先设置一个设置圆点，然后在布局设置好参数 ，最后把它添加到线性布局中
            ImageView dot = new ImageView(llGuideGroup.getContext());
            dot.setLayoutParams(params);
            dot.setBackgroundResource(
                    i == 0 ? R.drawable.dot_focused : R.drawable.dot_normal);
            llGuideGroup.addView(dot);
        }
        // A single card hides the dot row; an empty list leaves the row visible but with no dots.
        if (currentItems.size() == 1) {
            llGuideGroup.setVisibility(View.GONE);
        } else {
            llGuideGroup.setVisibility(View.VISIBLE);
        }
        // Puts the helper back on card 0 to match the dot focused above.
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.resetData();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_subscription;
    }
}
