/*
 * Shows the entry screen where a user can log in, sign up, browse without an account, or restore a
 * Play purchase, and routes the user on once a login token comes back. onClick opens other screens
 * or, for restore, queries Google Play billing and hands the first purchase token to the
 * presenter. The presenter answers through the IUserOperateView callbacks: getTokenSuccess sends
 * the user either to the device-limit screen or on to the profile fetch, and getUserProfileSuccess
 * saves the session token and profile in SPUtils before choosing where to go next, sometimes
 * through addSubscription. addSubscription reads back the session token saved there, so it depends
 * on getUserProfileSuccess having stored it first. The launching intent's subs_id, from and utm_*
 * extras are copied onto whichever screen opens next.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.ReStoreBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.presenter.UserOperatePresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.view.IUserOperateView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.UUID;

/**
 * 用户操作
 */

public class UserOperateActivity extends BaseActivity<UserOperatePresenter> implements View.OnClickListener, IUserOperateView {
    /**
     * Guards the explore button so a fast double tap starts MainActivity only once; it is never
     * set back to true because the activity finishes right after the first tap.
     */
    boolean isclick = true;
    @BindView(R.id.btn_log_in)
    Button mBtnLogIn;

    @BindView(R.id.btn_explore)
    Button mBtnExplore;

    @BindView(R.id.tv_sign_up)
    TextView mTvSignUp;

    @BindView(R.id.tv_terms_and_policy)
    TextView mTvTermsAndPolicy;

    @BindView(R.id.iv_top_bg)
    ImageView mIvBackground;

    @BindView(R.id.tv_restore)
    TextView mTvReStore;

    /**
     * Compared against each poster result's name in getPosterUrl to pick this screen's background
     * image.
     */
    private static final String Poster = "MOBILE SIGN UP/LOGIN SCREEN";

    @Override
    protected int getLayout() {
        return R.layout.activity_user_operate;
    }

    @Override
    protected UserOperatePresenter initPresenter() {
        return new UserOperatePresenter(this, this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        //非平板都是竖屏
        if (!ScreenUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        customSignUpText(mTvSignUp);    //定制“Sign up now”的颜色
        customPolicyText(mTvTermsAndPolicy);    //定制服务条款颜色

        // Loads the background asynchronously; a PosterBean handed to getPosterUrl is what sets
        // the image.
        mPresenter.getUserOperateImage();  //获取背景图
    }

    @Override
    protected void initEvent() {
        // The sign-up and policy links are not registered here; they are clickable spans set up in
        // customSignUpText and customPolicyText during initView.
        mBtnLogIn.setOnClickListener(this);
        mBtnExplore.setOnClickListener(this);
        mTvReStore.setOnClickListener(this);
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_log_in:
                // Log in keeps this screen on the back stack, unlike explore, which finishes it.
                jumpToActivity(LogInActivity.class);
                break;
            case R.id.btn_explore:
                if (isclick){
                    isclick = false;
                    jumpToActivity(MainActivity.class);
                    finish();
                }

                break;
            case R.id.tv_restore:
                // The indicator stays up until the presenter reports back, or until billing finds
                // no purchase.
                setLoadingVisibility(true);
                // Both branches below post their UI work with runOnUiThread, so the query result
                // does not have to arrive on the main thread.
                BillingUtil.getInstance().initBilling(this, new BillingUtil.BillingQueryListener() {
                    @Override
                    public void getQueryData(List<Purchase> list) {
                        // Only the first purchase in the list is restored; a null or empty list
                        // just hides the indicator, with no message to the user.
                        if (list != null && list.size() != 0) {
                            ReStoreBean reStoreBean = new ReStoreBean();
                            reStoreBean.setToken(list.get(0).getPurchaseToken());
                            reStoreBean.setDeviceId(DownloadRequestUtil.getUniqueId(getApplicationContext()));
                            reStoreBean.setDeviceName(Build.BRAND);
                            reStoreBean.setModelNo(Build.MODEL);
                            reStoreBean.setDeviceType("Android");
                            // The serial number is filled with the same unique id as the device
                            // id.
                            reStoreBean.setSerialNo(DownloadRequestUtil.getUniqueId(getApplicationContext()));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.reStore(reStoreBean);
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setLoadingVisibility(false);
                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    /**
     * A login bean with a non-null error is handled as a device-limit case: the user goes to
     * DeviceActivity with the limit value, and this screen stays open underneath. Any other bean
     * is passed to the presenter to load the user's profile.
     */
    @Override
    public void getTokenSuccess(LoginBean bean) {
        if (bean.getError() != null) {
            setLoadingVisibility(false);
            Intent i = new Intent(this, DeviceActivity.class);
            i.putExtra("device_limit", bean.getDeviceLimit());
            // Subscription context is forwarded only when the launching intent carried a subs_id,
            // so DeviceActivity can carry on with the same subscription flow.
            if (this.getIntent().getStringExtra("subs_id")!=null){
                i.putExtra("subs_id", this.getIntent().getStringExtra("subs_id"));
                i.putExtra("from", this.getIntent().getStringExtra("from"));
                i.putExtra("utm_source", this.getIntent().getStringExtra("utm_source"));
                i.putExtra("utm_medium", this.getIntent().getStringExtra("utm_medium"));
                i.putExtra("utm_campaign", this.getIntent().getStringExtra("utm_campaign"));
                i.putExtra("utm_term", this.getIntent().getStringExtra("utm_term"));
                i.putExtra("utm_content", this.getIntent().getStringExtra("utm_content"));
            }
            this.startActivity(i);
        } else {
            mPresenter.getUserProfile(bean);
        }
    }

    @Override
    public void getTokenError(String errorMsg) {
        // The error text is shown exactly as received.
        setLoadingVisibility(false);
        showMessage(errorMsg);
    }

    /**
     * Saves the session and profile, reports the login to GTM, then routes by the first matching
     * case: an acquisition flag opens WinbackActivity; a subs_id either returns RESULT_OK (already
     * subscribed) or opens SubscriptionActivity; a non-empty winback_deeplink or a call from the
     * plus page returns RESULT_OK; otherwise a max subscription ends here and anything else goes
     * to addSubscription.
     */
    @Override
    public void getUserProfileSuccess(LoginBean bean, UserProfileResp data) {
        setLoadingVisibility(false);

        // Must be stored before routing, because addSubscription reads session_token back from
        // SPUtils rather than taking it as an argument.
        SPUtils.put("session_token", bean.getSessionToken());

        ProfileBean profileBean = new ProfileBean();
        profileBean.setDisplayname(data.getDisplayName());
        profileBean.setEmail(data.getEmail());
        profileBean.setMobileNumber(data.getMobileNumber());
        profileBean.setReceive(data.isIsReceive());
        profileBean.setBirthday(data.getBirthday());
        profileBean.setGender(data.getGender());
        profileBean.setUid(data.getUid());
        profileBean.setSubscription(data.getSubscription());
        profileBean.setActiveSubscriptions(data.getActiveSubscriptions());
        profileBean.setPendingSubscriptions(data.getPendingSubscriptions());
        profileBean.setUser_id(data.getUser_id());
        profileBean.setMainAccountId(data.getMainAccountId());
        profileBean.setParentalControlPin(data.getParentalControlPin());
        profileBean.setRegisterLocation(data.getRegisterLocation());
        // The token expiry date comes from the login bean, not from the profile response.
        profileBean.setTokenExpiryDate(bean.getTokenExpiryDate());
        // addSubscription's network success path reads this same "profile" entry back and
        // overwrites parts of it.
        SPUtils.putObject("profile", profileBean);
        SPUtils.putObject("login", bean);
        new GtmData().reportGTMLogin(this,getIntent().getStringExtra("utm_source"),getIntent().getStringExtra("utm_campaign"));
        GtmData.setIsFirstLoginClick(true);
        // Checked first, so an acquisition login goes to WinbackActivity even when a subs_id or
        // deeplink is also present.
        if (this.getIntent().getBooleanExtra("isAcquisition",false)){
            Intent intent1 = new Intent(this, WinbackActivity.class);
            intent1.putExtra("isAcquisition",getIntent().getBooleanExtra("isAcquisition",false));
            intent1.putExtra("utm_source", this.getIntent().getStringExtra("utm_source"));
            intent1.putExtra("utm_medium", this.getIntent().getStringExtra("utm_medium"));
            intent1.putExtra("utm_campaign", this.getIntent().getStringExtra("utm_campaign"));
            intent1.putExtra("utm_term", this.getIntent().getStringExtra("utm_term"));
            intent1.putExtra("utm_content", this.getIntent().getStringExtra("utm_content"));
            startActivity(intent1);
            finish();
        }else if (this.getIntent().getStringExtra("subs_id")!=null){
            // A non-empty active list or a non-empty pending list counts as already subscribed;
            // for example, no active entries and one pending entry still returns RESULT_OK with
            // the caller's own intent.
            if ((profileBean.getActiveSubscriptions() != null && profileBean.getActiveSubscriptions().size() != 0)
                    || (profileBean.getPendingSubscriptions()!=null && profileBean.getPendingSubscriptions().size()!=0)) {
               setResult(Activity.RESULT_OK,getIntent());
               finish();
            }else {
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionActivity.class);
                intent.putExtra("subs_id", this.getIntent().getStringExtra("subs_id"));
                intent.putExtra("from", this.getIntent().getStringExtra("from"));
                intent.putExtra("utm_source", this.getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", this.getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", this.getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", this.getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", this.getIntent().getStringExtra("utm_content"));
                startActivity(intent);
                finish();
            }
        } else if(!TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))){
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else if (SubscriptDialog.getFromPlusPage()) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            // For a user who already has a max subscription, a caller flagged by SubscriptDialog
            // gets RESULT_OK; otherwise MainActivity becomes the only screen. The return skips
            // addSubscription in both cases.
            if (data.hasMaxOrOneMaxSubscriptions()) {
                if (SubscriptDialog.getSubscriptionStatus()) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserOperateActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, this one
                    // included, so no finish() call is needed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                return;
            }
            addSubscription(data);
        }
    }

    /**
     * Checks whether Play billing holds a purchase for this app. If one is found, it posts the
     * purchase to the server, reloads the profile and routes from the fresh data; otherwise it
     * routes from resp. A user with an active or pending max subscription is done, and anyone else
     * is sent to the subscription channel chooser.
     */
    public void addSubscription(UserProfileResp resp) {
        BillingUtil.getInstance().initBuillingUtil("", MyApplication.sContext, null);
        // The list is used exactly as returned right after initialisation; a null list is handled
        // the same way as an empty one.
        List<Purchase> list = BillingUtil.getInstance().queryPurchase();

        // Falls back to an empty string when no session token has been stored.
        final String sessionToken = (String) SPUtils.get("session_token", "");

        if (list == null || list.size() == 0) {
            //判断是否有maxpending
            if (resp.hasMaxOrOneMaxSubscriptions() || resp.hasMaxOrOneMaxPendingSubscriptions()){
                if (SubscriptDialog.getSubscriptionStatus()) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserOperateActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }else {
                // The chooser opens marked as coming from login, with the Default channel and the
                // utm_* extras.
                setLoadingVisibility(false);
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("fromLogin", true);
                intent.putExtra("channel", "Default");
                intent.putExtra("utm_source", this.getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", this.getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", this.getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", this.getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", this.getIntent().getStringExtra("utm_content"));

                // Request code 4 is used only when SubscriptDialog reports a status, so the
                // chooser's result comes back to this activity; otherwise the chooser is started
                // without expecting a result.
                if (SubscriptDialog.getSubscriptionStatus()) {
                    startActivityForResult(intent,4);
                } else {
                    startActivity(intent);
                }
            }
        } else {
            PurchaseRequest request = null;
            // Uses the first purchase whose package name matches this app's (ignoring case) and
            // skips the rest; if none match, request stays null and the chooser branch below runs.
            for (Purchase purchase : list) {
                if (!purchase.getPackageName().equalsIgnoreCase(this.getPackageName())) {
                    continue;
                }
                request = new PurchaseRequest();
                request.setPurchaseToken(purchase.getPurchaseToken());
                request.setSessionToken(sessionToken);
                // An empty SKU list gives an empty subscription id; with SKUs [a, b] only "a" is
                // sent.
                request.setSubscriptionId(purchase.getSkus().size() == 0 ? "" : purchase.getSkus().get(0)); //只取用户的第一个订阅
                request.setSubscriptionType("google");
                break;
            }
            if (request != null) {
                // flatMap fetches the profile only after the purchase post succeeds, using the
                // session token read above; a failure in either call ends in onError.
                subscribeNetworkTask(new SubscriptionModel()
                        .postSubscription(request).flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                            @Override
                            public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                                return new LoginModel().getUserProfile(sessionToken);
                            }
                        })
                        , new DefaultObserver<UserProfileResp>() {
                            @Override
                            public void onSuccess(UserProfileResp resp) {
                                if (resp != null) {
                                    // The raw response is cached separately under
                                    // "userprofileresp", next to the merged ProfileBean.
                                    SPUtils.putObject("userprofileresp", resp);
                                }
                                // The saved profile is reused so that fields not set below, such
                                // as parental PIN, register location and token expiry, keep the
                                // values stored by getUserProfileSuccess; a new bean is used if
                                // nothing was saved.
                                ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                                if (profileBean == null) {
                                    profileBean = new ProfileBean();
                                }
                                profileBean.setDisplayname(resp.getDisplayName());
                                profileBean.setEmail(resp.getEmail());
                                profileBean.setMobileNumber(resp.getMobileNumber());
                                profileBean.setReceive(resp.isIsReceive());
                                profileBean.setGender(resp.getGender());
                                profileBean.setBirthday(resp.getBirthday());
                                profileBean.setUid(resp.getUid());
                                profileBean.setSubscription(resp.getSubscription()); //记录订阅级别
                                profileBean.setUser_id(resp.getUser_id());
                                profileBean.setMainAccountId(resp.getMainAccountId());
                                profileBean.setActiveSubscriptions(resp.getActiveSubscriptions());
                                profileBean.setPendingSubscriptions(resp.getPendingSubscriptions());
                                profileBean.setSubscription(resp.getSubscription());
                                SPUtils.putObject("profile", profileBean);

                                // Same routing as the no-purchase branch, now based on the
                                // refreshed profile, so a purchase the server has just accepted
                                // counts.
                                if (resp.hasMaxOrOneMaxSubscriptions() || resp.hasMaxOrOneMaxPendingSubscriptions()) {
                                    if (SubscriptDialog.getSubscriptionStatus()) {
                                        setResult(Activity.RESULT_OK, getIntent());
                                        finish();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(UserOperateActivity.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                } else {
                                    setLoadingVisibility(false);
                                    Intent intent = new Intent();
                                    intent.setClass(UserOperateActivity.this, SubscriptionChooseChannelActivity.class);
                                    intent.putExtra("fromLogin", true);
                                    intent.putExtra("channel", "Default");
                                    intent.putExtra("utm_source", UserOperateActivity.this.getIntent().getStringExtra("utm_source"));
                                    intent.putExtra("utm_medium", UserOperateActivity.this.getIntent().getStringExtra("utm_medium"));
                                    intent.putExtra("utm_campaign", UserOperateActivity.this.getIntent().getStringExtra("utm_campaign"));
                                    intent.putExtra("utm_term", UserOperateActivity.this.getIntent().getStringExtra("utm_term"));
                                    intent.putExtra("utm_content", UserOperateActivity.this.getIntent().getStringExtra("utm_content"));
                                    if (SubscriptDialog.getSubscriptionStatus()) {
                                        startActivityForResult(intent,4);
                                    } else {
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The indicator is hidden on error and on completion; onSuccess
                                // hides it itself only on the chooser path.
                                setLoadingVisibility(false);
                                showMessage(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                setLoadingVisibility(false);
                            }
                        });

            } else {
                // Reached when purchases exist but none belong to this app's package; routed like
                // a user with no purchase.
                setLoadingVisibility(false);
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("fromLogin", true);
                intent.putExtra("channel", "Default");
                intent.putExtra("utm_source", this.getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", this.getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", this.getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", this.getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", this.getIntent().getStringExtra("utm_content"));
                if (SubscriptDialog.getSubscriptionStatus()) {
                    startActivityForResult(intent,4);
                } else {
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Appends the sign-up phrase to the prompt and makes the end of the text a link to
     * CreateAccountActivity, drawn in yellow without an underline.
     */
    private void customSignUpText(TextView tv) {
        SpannableStringBuilder text = new SpannableStringBuilder(getText(R.string.don_have_a_vivamax_account));
        text.append(getText(R.string.Sign_up_now));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToActivity(CreateAccountActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorYellow1));
                ds.setUnderlineText(false);
            }
        }, text.length() - getText(R.string.sign_up_now_no_symbols).length() - 1, text.length(), 0);
        // A transparent highlight keeps the link from flashing a background colour when tapped.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the prompt with two links, terms of use and privacy policy. Each opens
     * SettingOtherActivity with a title and URL, and both are drawn in blue without an underline.
     */
    private void customPolicyText(final TextView tv) {
        SpannableStringBuilder text = new SpannableStringBuilder(getText(R.string.by_going_beyond));
        text.append(getText(R.string.terms_of_use));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.term_of_use));
                intent.putExtra("url", "https://web.app.example/terms_and_conditions");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);
            }
        }, text.length() - getText(R.string.terms_of_use).length(), text.length(), 0);

        text.append(getText(R.string.and));
        text.append(getText(R.string.privacy_policy_no_symbols));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.privacy));
                intent.putExtra("url", "https://web.app.example/privacy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);
            }
        }, text.length() - getText(R.string.privacy_policy_no_symbols).length(), text.length(), 0);

        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(text);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Checks every poster result; each one whose name matches Poster starts a centre-cropped load
     * into the background view, so if several match, each starts its own load into the same view.
     */
    @Override
    public void getPosterUrl(PosterBean posterBean) {
        for (int i = 0; i < posterBean.getResults().size(); i++) {
            if (posterBean.getResults().get(i).getName().equals(Poster)) {
                GlideUtils.loadImage(mIvBackground, -1
                        , posterBean.getResults().get(i).getImage(), new BitmapTransformation[]{new CenterCrop()});
            }
        }
    }


    public static final String SECURITYLEVEL = "securityLevel";
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

}
