/*
 * Lets the user pick one of four subscription packages and hands the choice to
 * SubscriptionActivity, and also drives the voucher and in-app purchase flows. initData asks the
 * presenter for purchase data when a locale is stored, and the plan list arrives in
 * getSubscription. That method shows the "Default" package right away but sends the subs ids of
 * the "OneMax", "OneMaxBox" and "OneMaxClubBox" packages to BillingUtil, and only the ids that
 * come back in responseListSubId are priced and shown. itemClicker stores the chosen plan, session
 * token and cached profile, which onVpnStatus, response and postResult read later to start
 * billing, build the PurchaseRequest and report the purchase. isClick keeps the voucher button
 * from starting its profile check twice.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.PurchaseListAdapter;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.bean.UserWallet;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.dialog.UnableToSubscribeDialog;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.VoucherModel;
import com.ixnoria.vivamax.presenter.SubscriptionPresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.FirestoreUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ISubscriptionView;
import com.ixnoria.vivamax.widget.DropDownListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed as the listener to the presenter in initPresenter and to BillingUtil in getSubscription
 * and onVpnStatus, so the callbacks below all run on this one instance and share its fields.
 */
public class SubscriptionChooseChannelActivity extends BaseActivity<SubscriptionPresenter> implements ISubscriptionView, View.OnClickListener, BillingUtil.BillingListener, FirestoreUtil.FireStoreListener, PurchaseListAdapter.ItemClickerListener,
        DropDownListView.DataListener {

    private static final String TAG = "SubscriptionChooseChannelActivity";
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.ib_vivamax_channel)
    Button mIbVivamaxChannel;
    @BindView(R.id.tv_subscription_price_vivamax)
    TextView mTvSubscriptionPriceVivamax;
    @BindView(R.id.tv_subscription_period_vivamax)
    TextView mTvSubscriptionPeriodVivamax;

    @BindView(R.id.ib_prime_channel)
    Button mIbPrimeChannel;
    @BindView(R.id.tv_subscription_price_prime)
    TextView mTvSubscriptionPricePrime;
    @BindView(R.id.tv_subscription_period_prime)
    TextView mTvSubscriptionPeriodPrime;

    @BindView(R.id.ib_onemaxbox_channel)
    Button mIbOneMaxBoxChannel;
    @BindView(R.id.tv_subscription_price_onemaxbox)
    TextView mTvSubscriptionPriceOneMaxBox;
    @BindView(R.id.tv_subscription_period_onemaxbox)
    TextView mTvSubscriptionPeriodOneMaxBox;

    @BindView(R.id.ib_onemaxclubbox_channel)
    Button mIbOneMaxClubBoxChannel;
    @BindView(R.id.tv_subscription_price_onemaxclubbox)
    TextView mTvSubscriptionPriceOneMaxClubBox;
    @BindView(R.id.tv_subscription_period_onemaxclubbox)
    TextView mTvSubscriptionPeriodOneMaxClubBox;


    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.ll_max_channel)
    LinearLayout mLlMaxChannel;
    @BindView(R.id.ll_onemax_channel)
    FrameLayout mFlOneMaxChannel;
    @BindView(R.id.ll_onemaxbox_channel)
    FrameLayout mFlOneMaxBoxChannel;
    @BindView(R.id.ll_onemaxclubbox_channel)
    FrameLayout mFlOneMaxClubBoxChannel;

    /**
     * Read from the launching intent in initData. When true, back goes to MainActivity in a fresh
     * task instead of simply finishing. The value is also forwarded to SubscriptionActivity.
     */
    private boolean fromLogin;
    /**
     * Stored locale, or "" when none is saved. An empty value skips the purchase request in
     * initData. Otherwise it selects package plans and formats prices through SubscriptionUtils.
     */
    private String locale;
    /**
     * Set only in itemClicker. onVpnStatus starts billing only when it is non-empty, and response
     * copies it into the PurchaseRequest.
     */
    private String sessionToken;
    /**
     * Blocks repeated voucher taps. It is set after the profile check starts and cleared in
     * onStart, on the redeem-failure dialogs, on a profile error and in goToVoucher.
     */
    private boolean isClick = false;
    /**
     * Subs ids of the three OneMax-family packages, sent to BillingUtil.queryPurchase. The list is
     * reused and cleared on each getSubscription call.
     */
    private List<String> subsIdList;
    /**
     * Plans of the "Default" package. The Prime button passes them to SubscriptionActivity as
     * "plans".
     */
    private List<SubscriptionBean.ResultsBean> resultsBeanListMax;
    /**
     * The list is first filled from the plan response, then rebuilt in responseListSubId with only
     * the ids billing returned. The Vivamax button sends it as "plans".
     */
    private List<SubscriptionBean.ResultsBean> resultsBeanListOneMax;
    private List<SubscriptionBean.ResultsBean> resultsBeanListOneMaxBox;
    private List<SubscriptionBean.ResultsBean> resultsBeanListOneMaxClubBox;
    /**
     * Maps each subs_id to its plan, so that ids returned by billing in responseListSubId can be
     * turned back into plans.
     */
    private HashMap<String, SubscriptionBean.ResultsBean> resultsBeanHashMap;
    private SubscriptionBean bean;
    /**
     * Plan picked through itemClicker. onVpnStatus buys its subs_id, and postResult reports its
     * price and id.
     */
    private SubscriptionBean.ResultsBean mBean;
    /**
     * Profile cached at selection time. postResult reports a renewal when it already carries plan
     * info.
     */
    private ProfileBean profileBean;
    /**
     * Cheapest or only plan of each OneMax-family package, used for the price labels. Each is
     * assigned only when its rebuilt list is non-empty, so a value from an earlier call is kept
     * otherwise.
     */
    SubscriptionBean.ResultsBean bean1;
    SubscriptionBean.ResultsBean bean2;
    SubscriptionBean.ResultsBean bean3;
    @BindView(R.id.tv_buy_voucher)
    TextView mTvVoucher;

    @Override
    protected void initView() {
        // Phones are locked to portrait. Tablets keep whatever orientation the system gives them.
        if (!ScreenUtils.isPad(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTvTitle.setText(R.string.subscription_plan);
    }

    @Override
    protected void initData() {
        fromLogin = getIntent().getBooleanExtra("fromLogin", false);
        // The purchase request is made only when a locale is saved, because plan selection and
        // prices depend on it.
        locale = (String) SPUtils.get("locale", "");
        if (!TextUtils.isEmpty(locale)) {
            mPresenter.getPurchase();
        }
        mPresenter.getBlockData(false);
        // Runs on every entry, independently of the locale check above.
        haveVouchers();

    }

    /**
     * Asks for the user's wallet. A dialog appears only when the wallet is non-null and
     * hasWallet() is true. It has a close button and no action, so it informs without navigating.
     */
    private void haveVouchers() {
        //判断是否有兑换码
        subscribeNetworkTask(new VoucherModel().getUserWallet(), new DefaultObserver<UserWallet>() {
            @Override
            public void onSuccess(UserWallet data) {
                if (null != data && data.hasWallet()) {
                    //有兑换码时弹框提示用户去兑换
                    MessageDialogFragment.build(
                            getString(R.string.have_available_vouchers_content),
                            getString(R.string.have_available_vouchers_title),
                            getString(R.string.close),
                            null
                    ).show(getSupportFragmentManager(), "SubscriptionChooseChannelActivity");
                }

            }
        });
    }

    @Override
    protected SubscriptionPresenter initPresenter() {
        return new SubscriptionPresenter(this, this);
    }

    @Override
    protected void initEvent() {
        // All seven clickable views route to the single onClick switch below.
        mIbBack.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        mIbPrimeChannel.setOnClickListener(this);
        mIbVivamaxChannel.setOnClickListener(this);
        mIbOneMaxBoxChannel.setOnClickListener(this);
        mIbOneMaxClubBoxChannel.setOnClickListener(this);
        mTvVoucher.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled. Coming from login, MainActivity starts with NEW_TASK and
        // CLEAR_TASK, so no earlier screen stays below it. Otherwise the screen just finishes. The
        // event is then passed on to super in both cases.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fromLogin) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    // 清空栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Back mirrors onKeyDown. The four package buttons open SubscriptionActivity with a
        // channel key and that package's plans. Voucher starts the guarded profile check, and skip
        // chooses where to go.
        switch (view.getId()) {
            case R.id.ib_back:
                if (fromLogin) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    // 清空栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            // Prime 点击调转到订阅页
            case R.id.ib_prime_channel:
                // The Prime button maps to the "Default" package and its list, not to a OneMax
                // one.
                Intent intent2 = new Intent(SubscriptionChooseChannelActivity.this, SubscriptionActivity.class);
                intent2.putExtra("channel", "Default");
                intent2.putExtra("fromLogin", fromLogin);
                intent2.putExtra("fromChooseChannel", true);
                // The cast selects the Serializable putExtra overload. The list's runtime class
                // must be serializable for the intent to go through. A null list travels as a null
                // extra.
                intent2.putExtra("plans", (Serializable) resultsBeanListMax);


                // Campaign extras are forwarded unchanged. An extra missing from this intent
                // arrives as null in SubscriptionActivity.
                intent2.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent2.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent2.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent2.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent2.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                // Request code 4 is the only one onActivityResult acts on.
                startActivityForResult(intent2, 4);
                break;
            // Vivamax 点击调转到订阅页
            case R.id.ib_vivamax_channel:
                Intent intent3 = new Intent(SubscriptionChooseChannelActivity.this, SubscriptionActivity.class);
                // The Vivamax button sends the "OneMax" channel. Its plan list holds only the ids
                // billing confirmed, once responseListSubId has run.
                intent3.putExtra("channel", "OneMax");
                intent3.putExtra("fromLogin", fromLogin);
                intent3.putExtra("fromChooseChannel", true);
                intent3.putExtra("plans", (Serializable) resultsBeanListOneMax);


                intent3.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent3.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent3.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent3.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent3.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                startActivityForResult(intent3, 4);
                break;
            // Same pattern for "OneMaxBox", using the confirmed list for that package.
            case R.id.ib_onemaxbox_channel:
                Intent intent4 = new Intent(SubscriptionChooseChannelActivity.this, SubscriptionActivity.class);
                intent4.putExtra("channel", "OneMaxBox");
                intent4.putExtra("fromLogin", fromLogin);
                intent4.putExtra("fromChooseChannel", true);
                intent4.putExtra("plans", (Serializable) resultsBeanListOneMaxBox);


                intent4.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent4.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent4.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent4.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent4.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                startActivityForResult(intent4, 4);
                break;
            // Same pattern for "OneMaxClubBox".
            case R.id.ib_onemaxclubbox_channel:
                Intent intent5 = new Intent(SubscriptionChooseChannelActivity.this, SubscriptionActivity.class);
                intent5.putExtra("channel", "OneMaxClubBox");
                intent5.putExtra("fromLogin", fromLogin);
                intent5.putExtra("fromChooseChannel", true);
                intent5.putExtra("plans", (Serializable) resultsBeanListOneMaxClubBox);

                intent5.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent5.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent5.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent5.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent5.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                startActivityForResult(intent5, 4);
                break;
            case R.id.tv_buy_voucher:
                // The flag is raised after the request is issued. Further taps are ignored until a
                // failure path, goToVoucher or onStart lowers it again.
                if (!isClick) {
                    getProfileSubscription(false);
                    isClick = true;
                }
                break;
            case R.id.tv_skip:
                // A "deeplink" extra always leads to MainActivity in a cleared task, whatever the
                // subscription status.
                if (getIntent().getStringExtra("deeplink") != null) {
                    Intent intent11 = new Intent();
                    intent11.setClass(this, MainActivity.class);
                    // 清空栈
                    intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent11);
                } else {
                    // With an active subscription, the caller gets RESULT_OK along with its own
                    // intent. Otherwise the user lands on MainActivity in a fresh task.
                    boolean subscriptionStatus = SubscriptDialog.getSubscriptionStatus();
                    if (subscriptionStatus) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        Intent intent1 = new Intent();
                        intent1.setClass(this, MainActivity.class);
                        // 清空栈
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                    }
                }
                break;
        }
    }

    /**
     * b selects the subscribe path (true) or the redeem path (false). Here it is only called with
     * false, from the voucher button. It fetches the profile with the stored session token. A
     * profile with no main account id goes on to the pending-invitation check with the same flag.
     * Any other profile, or a null one, gets an explanatory dialog.
     */
    private void getProfileSubscription(boolean b) {
        setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(new LoginModel().getUserProfile(token), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(final UserProfileResp data) {
                // Only accounts without a main account may subscribe or redeem
                if (data != null && data.getMainAccountId() == null) {
                    //判断挂起状态
                    ((SubscriptionPresenter) mPresenter).getPendingInvitation(b);
                } else {
                    // The dialog text follows b. isClick is lowered only on the redeem path, since
                    // only the voucher button raises it.
                    UnableToSubscribeDialog unableToSubscribeDialog;
                        if (b){
                            unableToSubscribeDialog = UnableToSubscribeDialog.build(
                                    null,
                                    getResources().getString(R.string.ok),
                                    getResources().getString(R.string.unable_to_subscribe),
                                    getResources().getString(R.string.unable_to_subscribe_text3)
                            );
                        }else {
                            unableToSubscribeDialog = UnableToSubscribeDialog.build(
                                    null,
                                    getResources().getString(R.string.ok),
                                    getResources().getString(R.string.unable_to_redeem),
                                    getResources().getString(R.string.unable_to_redeem_text3)
                            );
                            isClick = false;
                        }
                    unableToSubscribeDialog.show(getSupportFragmentManager(), "SubscriptionChooseChannelActivity");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Loading is hidden here and in onError. The success branch itself leaves it to
                // onComplete.
                setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.getMessage());
                setLoadingVisibility(false);
                // Only the redeem path re-enables the voucher button after an error.
                if (!b) isClick = false;

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When SubscriptionActivity reports success, this screen passes RESULT_OK and its own
        // intent back to its caller and finishes. Other request codes or results leave the screen
        // open.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_subscription_choose_channel;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables the voucher button each time the screen becomes visible again, for example
        // after returning from VoucherActvity.
        isClick = false;
    }

    /**
     * Builds "read + terms + and + privacy" text with two tappable spans. Each span starts at the
     * builder length minus the length of the part just appended. For example, if "read" is 6
     * characters and "terms" is 12, the terms span covers offsets 6 to 18.
     */
    private void trialPolicyText(TextView textView){
        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.read));

        //term的url
        builder.append(getText(R.string.terms_condition));
        // Tapping the terms part opens SettingOtherActivity with a title and a page address.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.terms_condition));
                intent.putExtra("url", "https://web.appservice.example/terms_and_conditions");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn in the app blue, without underline.
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);
            }
        }, builder.length() - getText(R.string.terms_condition).length(), builder.length(), 0);

        //构造中间的and string
        builder.append(getText(R.string.and));

        //构造policy的url
        builder.append(getText(R.string.privacy_policy));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy));
                intent.putExtra("url", "https://web.appservice.example/privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);
            }
        }, builder.length() - getText(R.string.privacy_policy).length(), builder.length() - 1, 0);
        // A transparent highlight keeps a tapped link from showing a coloured background.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(builder);
        // ClickableSpan receives taps only when a LinkMovementMethod is set on the view.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void responData(String responData) {

    }

    /**
     * Billing result for the purchase started in onVpnStatus. On SUCCESS, the purchase ids are
     * written into the cached profile. A PurchaseRequest is then built with the token captured in
     * itemClicker. It is saved under "Pruchase" before posting, so postResult can re-send it.
     * Every other status only shows a matching toast.
     */
    @Override
    public void response(String status, Purchase purchase, String subscriptId) {
        if (status.equals("SUCCESS")) {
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
            purchaseRequest.setSubscriptionId(subscriptId);
            purchaseRequest.setSubscriptionType("google");

            SPUtils.putObject("Pruchase", purchaseRequest);
            mPresenter.postPurchase(purchaseRequest);
        } else if (status.equals("CANCELED")) {
            ToastUtils.showShort(getResources().getString(R.string.purchase_cancel));
        } else if (status.equals("NOTQUERY")) {
            ToastUtils.showShort(getResources().getString(R.string.purchase_notquery));
        } else if (status.equals("CONNECTFAILED")) {
            ToastUtils.showShort(getResources().getString(R.string.purchase_connectfailed));
        } else {
            ToastUtils.showShort(getResources().getString(R.string.purchase_other));
        }
    }

    /**
     * On success, opens the success screen and adds a "parent" entry when the launching intent
     * carried a "parent" extra. On failure, the exception's message is toasted.
     */
    @Override
    public void response(boolean result, Exception errResponse) {
        if (result) {
            if (getIntent().getStringExtra("parent") != null) {
                Map<String, Object> info = new HashMap<>();
                info.put("parent", "parent");
                jumpToActivity(info, SubscriptionSuccessActivity.class);

            } else {
                jumpToActivity(SubscriptionSuccessActivity.class);
            }
        } else {
            ToastUtils.showShort(errResponse.getMessage());
        }
    }

    @Override
    public void postResult(boolean result, String msg) {
        if (result) {
            // The saved request is dropped once the server accepts it.
            SPUtils.remove("Pruchase");
            // Reads mBean, so this expects a plan chosen through itemClicker before the purchase.
            FirebaseAnalyticsUtils.reportSubscription(SubscriptionUtils.getPrice1(mBean, locale), mBean.getSubs_id());
            // A profile that already had plan info when the plan was chosen counts as a renewal,
            // which is reported on top of the subscription event.
            if (profileBean != null && profileBean.getSubscription() != null
                    && profileBean.getSubscription().getPlanInfo() != null) {
                FirebaseAnalyticsUtils.reportReNewSubscription();
            }
            if (getIntent().getStringExtra("parent") != null) {
                Map<String, Object> info = new HashMap<>();
                info.put("parent", "parent");
                jumpToActivity(info, SubscriptionSuccessActivity.class);
            } else {
                jumpToActivity(SubscriptionSuccessActivity.class);
            }
        } else {
            // Retry with the request saved before posting
            PurchaseRequest purchaseRequest = (PurchaseRequest) SPUtils.getObject("Pruchase");
            // If this post fails too, postResult runs again with the same saved request.
            mPresenter.postPurchase(purchaseRequest);
        }
    }

    @Override
    public void getSubscription(SubscriptionBean bean) {
        if (bean.getResults() != null && bean.getResults().size() != 0) {
            this.bean = bean;
            resultsBeanListMax = SubscriptionUtils.getSubscriptionByPackage(bean, locale, "Default");
            SubscriptionBean.ResultsBean resultsBeanMax = null;
            // One plan is shown as is. With several, SubscriptionUtils picks the cheapest.
            if (resultsBeanListMax != null && resultsBeanListMax.size() >= 1) {
                if (resultsBeanListMax.size() == 1) {
                    resultsBeanMax = resultsBeanListMax.get(0);
                } else {
                    resultsBeanMax = SubscriptionUtils.getTheCheapestSubscriptionByPackage(resultsBeanListMax);
                }
                mTvSubscriptionPricePrime.setText(SubscriptionUtils.getPrice(resultsBeanMax, locale));
                // A duration of 1 shows "/" plus the period. Any other duration adds the number
                // and a plural "s", so duration 3 with period "month" reads "/3months".
                if (resultsBeanMax.getDuration() == 1) {
                    mTvSubscriptionPeriodPrime.setText("/" + resultsBeanMax.getPeriod());
                } else {
                    mTvSubscriptionPeriodPrime.setText("/" + resultsBeanMax.getDuration() + resultsBeanMax.getPeriod() + "s");
                }

                mLlMaxChannel.setVisibility(View.VISIBLE);
            } else {
                mLlMaxChannel.setVisibility(View.GONE);
            }

            // The id list and map are reused across calls. Clearing them keeps ids from an earlier
            // response out of the billing query.
            if (subsIdList != null) {
                subsIdList.clear();
            } else {
                subsIdList = new ArrayList<>();
            }
            if (resultsBeanHashMap != null) {
                resultsBeanHashMap.clear();
            } else {
                resultsBeanHashMap = new HashMap<>();
            }

            resultsBeanListOneMax = SubscriptionUtils.getSubscriptionByPackage(bean, locale, "OneMax");
            resultsBeanListOneMaxBox = SubscriptionUtils.getSubscriptionByPackage(bean, locale, "OneMaxBox");
            resultsBeanListOneMaxClubBox = SubscriptionUtils.getSubscriptionByPackage(bean, locale, "OneMaxClubBox");


            // Each plan's id goes into both the map and the query list. Later packages overwrite
            // map entries with the same subs_id, but the id still appears once per plan in the
            // list.
            if (resultsBeanListOneMax != null && resultsBeanListOneMax.size() >= 1) {
                for (SubscriptionBean.ResultsBean resultsBean : resultsBeanListOneMax) {
                    resultsBeanHashMap.put(resultsBean.getSubs_id(), resultsBean);
                    subsIdList.add(resultsBean.getSubs_id());
                }

            } else {
                mFlOneMaxChannel.setVisibility(View.GONE);
            }

            if (resultsBeanListOneMaxBox != null && resultsBeanListOneMaxBox.size() >= 1) {
                for (SubscriptionBean.ResultsBean resultsBean : resultsBeanListOneMaxBox) {
                    resultsBeanHashMap.put(resultsBean.getSubs_id(), resultsBean);
                    subsIdList.add(resultsBean.getSubs_id());
                }
            } else {
                mFlOneMaxBoxChannel.setVisibility(View.GONE);
            }

            if (resultsBeanListOneMaxClubBox != null && resultsBeanListOneMaxClubBox.size() >= 1) {
                for (SubscriptionBean.ResultsBean resultsBean : resultsBeanListOneMaxClubBox) {
                    resultsBeanHashMap.put(resultsBean.getSubs_id(), resultsBean);
                    subsIdList.add(resultsBean.getSubs_id());
                }
            } else {
                mFlOneMaxClubBoxChannel.setVisibility(View.GONE);
            }

            // The billing query runs only when there is at least one id. responseListSubId hides
            // the loading indicator again.
            if (!subsIdList.isEmpty()) {
                setLoadingVisibility(true);
                BillingUtil.getInstance().queryPurchase(subsIdList, this, this);
            }
        }
    }

    @Override
    public void responseListSubId(final List<String> subsIdList) {
        setLoadingVisibility(false);

        if (subsIdList != null && subsIdList.size() > 0) {

            if (resultsBeanListOneMax != null) {
                resultsBeanListOneMax.clear();
            } else {
                resultsBeanListOneMax = new ArrayList<>();
            }
            if (resultsBeanListOneMaxBox != null) {
                resultsBeanListOneMaxBox.clear();
            } else {
                resultsBeanListOneMaxBox = new ArrayList<>();
            }
            if (resultsBeanListOneMaxClubBox != null) {
                resultsBeanListOneMaxClubBox.clear();
            } else {
                resultsBeanListOneMaxClubBox = new ArrayList<>();
            }
            for (String s : subsIdList) {
                // Each returned id must be a key put into the map by getSubscription.
                SubscriptionBean.ResultsBean resultsBean = resultsBeanHashMap.get(s);
                if ("OneMax".equals(resultsBean.getPackageX())) {
                    resultsBeanListOneMax.add(resultsBeanHashMap.get(s));
                } else if ("OneMaxBox".equals(resultsBean.getPackageX())) {
                    resultsBeanListOneMaxBox.add(resultsBeanHashMap.get(s));
                } else if ("OneMaxClubBox".equals(resultsBean.getPackageX())) {
                    resultsBeanListOneMaxClubBox.add(resultsBeanHashMap.get(s));
                }
            }
            // Same rule as for "Default": a single plan is used directly, several go through
            // getTheCheapestSubscriptionByPackage.
            if (resultsBeanListOneMax.size() == 1) {
                bean1 = resultsBeanListOneMax.get(0);
            } else if (resultsBeanListOneMax.size() > 1) {
                bean1 = SubscriptionUtils.getTheCheapestSubscriptionByPackage(resultsBeanListOneMax);
            }

            if (resultsBeanListOneMaxBox.size() == 1) {
                bean2 = resultsBeanListOneMaxBox.get(0);
            } else if (resultsBeanListOneMaxBox.size() > 1) {
                bean2 = SubscriptionUtils.getTheCheapestSubscriptionByPackage(resultsBeanListOneMaxBox);
            }
            if (resultsBeanListOneMaxClubBox.size() == 1) {
                bean3 = resultsBeanListOneMaxClubBox.get(0);
            } else if (resultsBeanListOneMaxClubBox.size() > 1) {
                bean3 = SubscriptionUtils.getTheCheapestSubscriptionByPackage(resultsBeanListOneMaxClubBox);
            }
            // View updates run inside runOnUiThread, so this callback may arrive on any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Bound views are null-checked in case the screen is gone. A package is
                    // revealed only once a plan has been picked for it.
                    if (mTvSubscriptionPriceVivamax != null && mFlOneMaxChannel != null && bean1 != null) {
                        mTvSubscriptionPriceVivamax.setText(SubscriptionUtils.getPrice(bean1, locale));
                        if (bean1.getDuration() == 1) {
                            mTvSubscriptionPeriodVivamax.setText("/" + bean1.getPeriod());
                        } else {
                            mTvSubscriptionPeriodVivamax.setText("/" + bean1.getDuration() + bean1.getPeriod() + "s");
                        }
                        mFlOneMaxChannel.setVisibility(View.VISIBLE);
                    }
                    if (mTvSubscriptionPriceOneMaxBox != null && mFlOneMaxBoxChannel != null && bean2 != null) {
                        mTvSubscriptionPriceOneMaxBox.setText(SubscriptionUtils.getPrice(bean2, locale));
                        if (bean2.getDuration() == 1) {
                            mTvSubscriptionPeriodOneMaxBox.setText("/" + bean2.getPeriod());
                        } else {
                            mTvSubscriptionPeriodOneMaxBox.setText("/" + bean2.getDuration() + bean2.getPeriod() + "s");
                        }
                        mFlOneMaxBoxChannel.setVisibility(View.VISIBLE);
                    }
                    if (mTvSubscriptionPriceOneMaxClubBox != null && mFlOneMaxClubBoxChannel != null && bean3 != null) {
                        mTvSubscriptionPriceOneMaxClubBox.setText(SubscriptionUtils.getPrice(bean3, locale));
                        if (bean3.getDuration() == 1) {
                            mTvSubscriptionPeriodOneMaxClubBox.setText("/" + bean3.getPeriod());
                        } else {
                            mTvSubscriptionPeriodOneMaxClubBox.setText("/" + bean3.getDuration() + bean3.getPeriod() + "s");
                        }
                        mFlOneMaxClubBoxChannel.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // No confirmed ids means none of the three OneMax-family packages can be bought, so
            // all are hidden.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFlOneMaxChannel != null)
                        mFlOneMaxChannel.setVisibility(View.GONE);
                    if (mFlOneMaxBoxChannel != null)
                        mFlOneMaxBoxChannel.setVisibility(View.GONE);
                    if (mFlOneMaxClubBoxChannel != null)
                        mFlOneMaxClubBoxChannel.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onLatestVersionData(SysInfoBean sysInfoBean) {
        if(sysInfoBean!=null&&sysInfoBean.getCountry()!=null&&sysInfoBean.getCountry().getCountry()!=null){
            if("PH".equals(sysInfoBean.getCountry().getCountry().getIso_code())){

            }
        }
    }

    /**
     * "not_ph" and "open_vpn" each show a blocking dialog whose button finishes the screen. The
     * VPN dialog is skipped when MyApplication.isByPassVPN is set, and the call then falls
     * through. Billing starts only when itemClicker has stored a plan and a non-empty token.
     * Otherwise the user is told to log in.
     */
    @Override
    public void onVpnStatus(String str) {
        if (str.equals("not_ph")) {
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), "SubscriptionChooseChannelActivity");
        } else if (str.equals("open_vpn") && !MyApplication.isByPassVPN) {
            //显示有vpn连接的弹窗
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), "SubscriptionChooseChannelActivity");
        } else if (mBean != null && !TextUtils.isEmpty(sessionToken)) {
            //校验通过跳转进行订阅
            BillingUtil.getInstance().setListener(this);
            BillingUtil.getInstance().initBuillingUtil(mBean.getSubs_id(), this, null);

        } else {
            ToastUtils.showShort(getResources().getString(R.string.tip_to_login));
        }
    }

    @Override
    public void onPending(boolean b) {
        UnableToSubscribeDialog unableToSubscribeDialog;
        if (b) {
            unableToSubscribeDialog = UnableToSubscribeDialog.build(
                    null,
                    getResources().getString(R.string.ok)
            );
        } else {
            unableToSubscribeDialog = UnableToSubscribeDialog.build(
                    null,
                    getResources().getString(R.string.ok),
                    getResources().getString(R.string.unable_to_redeem),
                    getResources().getString(R.string.unable_to_redeem_text1)
            );
            isClick = false;
        }
        unableToSubscribeDialog.show(getSupportFragmentManager(), "SubscriptionChooseChannelActivity");
    }

    @Override
    public void goToVoucher() {
        // Opens VoucherActvity and lowers isClick, so the voucher button works again on return.
        Intent intent = new Intent(this, VoucherActvity.class);
        intent.putExtra("title", getResources().getString(R.string.voucher_redemption));
        startActivity(intent);
        isClick = false;
    }

    @Override
    public void onShowVoucher() {
        // The voucher entry is shown only for a logged-in session. This method never hides it.
        String session_token = (String) SPUtils.get("session_token", "");
        if (!TextUtils.isEmpty(session_token)) {
            mTvVoucher.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemClicker(SubscriptionBean.ResultsBean mBean) {
        sessionToken = (String) SPUtils.get("session_token", "");
        profileBean = (ProfileBean) SPUtils.getObject("profile");
        this.mBean = mBean;
        mPresenter.getPendingInvitation(true);
    }
}
