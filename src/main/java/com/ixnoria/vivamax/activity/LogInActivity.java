/*
 * Runs the email and password log-in screen and routes the signed-in user to the next screen.
 * Typing in the two fields enables Continue. A tap on Continue asks the presenter for block data,
 * and onVpnStatus either stops on a dialog or goes on to sign in with Firebase. A successful
 * sign-in fetches a fresh ID token and hands it to the presenter; the token and profile callbacks
 * then pick a target from the launching intent's extras, the shared SubscriptDialog flags and the
 * stored profile. Request codes 4 and 5 link screens started for a result back to
 * onActivityResult, which finishes this screen with RESULT_OK or opens the winback screen.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.ReStoreBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.LogInPresenter;
import com.ixnoria.vivamax.utils.BillingUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.view.ILogInView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * One object plays three roles: the presenter reports back through the ILogInView callbacks, every
 * bound control shares the single onClick switch, and Firebase delivers the sign-in outcome to
 * response.
 */
public class LogInActivity extends BaseActivity<LogInPresenter> implements ILogInView, View.OnClickListener, FirebaseAuthUtil.FirebaseListener {

    /**
     * Used as the fragment tag for the block and VPN dialogs shown from onVpnStatus.
     */
    private static final String TAG = "LogInActivity";

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sign_up)
    TextView mTvSignUp;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.tv_email_tip)
    TextView mTvEmailTip;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_pwd_tip)
    TextView mTvPwdTip;
    @BindView(R.id.iv_view_pwd)
    ImageView mIvViewPwd;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.btn_forgot_pwd)
    Button mBtnForgotPwd;
    @BindView(R.id.tv_error_tip)
    TextView mTvWrongTip;
    @BindView(R.id.tv_restore)
    TextView mTvReStore;

    /**
     * Fragment tag for the no-network dialog, shown both on start-up and when Continue is tapped
     * offline.
     */
    private final String NOT_NETWORK = "not network";
    /**
     * Fragment tag for the message dialog raised when the purchase upload in addSubscription
     * fails.
     */
    private final String ERROR_MESSAGE = "error_message";
    /**
     * Intent extra key that carries the whole LoginBean to DeviceActivity when the login reply
     * holds an error.
     */
    private final String DATA = "data";
    /**
     * Set in initData to true when the stored "winback_deeplink" preference is non-empty.
     */
    private boolean isWinbackDeeplink = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_log_in;
    }

    @Override
    protected LogInPresenter initPresenter() {
        return new LogInPresenter(this, this);
    }

    @Override
    protected void initView() {
        // The offline dialog does not stop start-up; the rest of the view is still built behind
        // it.
        if(!NetworkUtil.isNetWorkAvailable(this)) {
            DisconnectNetWorkDiolog.build().show(getSupportFragmentManager(), NOT_NETWORK);
        }
        // Only non-pad screens are locked to portrait; on a pad the orientation is left to the
        // system.
        if (!ScreenUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mTvTitle.setText(R.string.log_in);

        customSignUpText(mTvSignUp);

    }


    @Override
    protected void initData() {
        // Reads the persisted preference, not the intent extra of the same name that the back
        // button, sign-up link and routing code check.
        isWinbackDeeplink = ! TextUtils.isEmpty((String) SPUtils.get("winback_deeplink", ""));
        // Passes false here; the Continue handler passes true for the same request.
        mPresenter.getBlockData(false);
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mIvViewPwd.setOnClickListener(this);
        mBtnForgotPwd.setOnClickListener(this);
        // Each field gets its own Watcher, which compares the field it holds against the two bound
        // fields to decide which tip to update.
        mEtEmail.addTextChangedListener(new Watcher(mEtEmail));
        mEtPassword.addTextChangedListener(new Watcher(mEtPassword));
        mTvReStore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_restore:
                // The loading indicator stays up until the billing query returns; an empty result
                // hides it, a found purchase leaves it for the presenter's restore call.
                setLoadingVisibility(true);
                BillingUtil.getInstance().initBilling(this, new BillingUtil.BillingQueryListener() {
                    @Override
                    public void getQueryData(List<Purchase> data) {
                        // Only the first purchase returned is restored, even when several come
                        // back.
                        if (data != null && data.size() != 0) {
                            ReStoreBean reStoreBean = new ReStoreBean();
                            reStoreBean.setToken(data.get(0).getPurchaseToken());
                            // The same unique id fills both the device id and the serial number of
                            // the restore request.
                            reStoreBean.setDeviceId(DownloadRequestUtil.getUniqueId(getApplicationContext()));
                            reStoreBean.setDeviceName(Build.BRAND);
                            reStoreBean.setModelNo(Build.MODEL);
                            reStoreBean.setDeviceType("Android");
                            reStoreBean.setSerialNo(DownloadRequestUtil.getUniqueId(getApplicationContext()));
                            // The billing callback is not assumed to run on the main thread, so
                            // the presenter call and the view changes are posted back to it.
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
            case R.id.ib_back:
                // With neither a winback deep link nor a subscription id in the launching intent,
                // back just closes this screen. Otherwise the task is cleared and
                // UserOperateActivity becomes the new root, since the screen that would normally
                // sit underneath may not exist.
                if(TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink")) && TextUtils.isEmpty(getIntent().getStringExtra("subs_id"))) {
                    finish();
                }else {
                    SPUtils.put("is_first_ads",true);
                    Intent intent = new Intent(this,UserOperateActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Only utm_source and utm_campaign are forwarded here, not the other three utm
                    // extras.
                    intent.putExtra("utm_source",getIntent().getStringExtra("utm_source"));
                    intent.putExtra("utm_campaign",getIntent().getStringExtra("utm_campaign"));
                    startActivity(intent);
                }
                break;
            case R.id.btn_continue:
                // The selected state is set by Watcher and acts as the enabled flag, so taps
                // before the form is valid are ignored without greying the button.
                if (!mBtnContinue.isSelected()) {
                    return;
                }
                setLoadingVisibility(true);
                // The network check runs after the loading indicator is shown, so it has to be
                // hidden again before the dialog appears.
                if(!NetworkUtil.isNetWorkAvailable(this)) {
                    setLoadingVisibility(false);
                    DisconnectNetWorkDiolog.build().show(getSupportFragmentManager(), NOT_NETWORK);
                    return;
                }
                // Passing true marks this as the block check that comes before signing in;
                // onVpnStatus decides whether checkData runs.
                mPresenter.getBlockData(true);
                break;
            case R.id.iv_view_pwd:
                // The selected state records whether the password is shown: selected means plain
                // text, so a tap masks it again and clears the flag.
                if (mIvViewPwd.isSelected()) {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor back after the last character once the transformation has
                    // been swapped.
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    mIvViewPwd.setSelected(false);
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    mIvViewPwd.setSelected(true);
                }
                break;
            case R.id.btn_forgot_pwd:
                jumpToActivity(ForgotPasswordActivity.class);
                break;
        }
    }

    /**
     * Sends the raw, untrimmed field text to Firebase, while Watcher judged validity on the
     * trimmed text; the result comes back to response.
     */
    private void checkData() {
        setLoadingVisibility(true);
        FirebaseAuthUtil.getFirebaseAuthUtil().signInAuthUser(this, mEtEmail.getText().toString(), mEtPassword.getText().toString(), this);
    }

    @Override
    public void response(boolean succeed, FirebaseUser user, Exception e) {
        if (succeed) {
            FirebaseUser firebaseUser = FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser();
            // Passing true forces a new ID token from Firebase instead of a cached one, and that
            // token goes to the presenter, which answers through getTokenSuccess or getTokenError.
            firebaseUser.getIdToken(true).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                @Override
                public void onSuccess(GetTokenResult getTokenResult) {
                    mPresenter.getToken(getTokenResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A token failure only hides the loading indicator; no message is shown and
                    // the user can tap Continue again.
                    setLoadingVisibility(false);
                }
            });
        } else {
            setLoadingVisibility(false);
            // Firebase errors are matched by exact message text. Only the invalid-password text
            // gets the password message, and any other failure, including wording that differs
            // slightly, shows the no-account message.
            if (e.getMessage().equals("The password is invalid or the user does not have a password.")) {
                mTvWrongTip.setText(getResources().getString(R.string.login_password_error));
                mTvWrongTip.setVisibility(View.VISIBLE);
            } else if (e.getMessage().equals("There is no user record corresponding to this identifier. The user may have been deleted.")) {
                mTvWrongTip.setText(getResources().getString(R.string.login_no_account_found));
                mTvWrongTip.setVisibility(View.VISIBLE);
            } else {
                mTvWrongTip.setText(getResources().getString(R.string.login_no_account_found));
                mTvWrongTip.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Runs the same validation after every edit of either field, updating that field's tip and the
     * Continue button's selected state.
     */
    public class Watcher implements TextWatcher {

        private final EditText mEditText;

        public Watcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mEditText == mEtEmail) {
                // An emptied email field shows the prompt tip. Format errors get no tip here; they
                // only keep Continue unselected.
                if (TextUtils.isEmpty(editable)) {
                    mTvEmailTip.setVisibility(View.VISIBLE);
                    mTvEmailTip.setText(R.string.please_enter_email_address);
                } else {
                    mTvEmailTip.setVisibility(View.GONE);
                }
            } else if (mEditText == mEtPassword) {
                if (TextUtils.isEmpty(editable)) {
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.please_enter_password);
                } else if (editable.length() < 6) {
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.password_at_least_6);
                } else {
                    mTvPwdTip.setVisibility(View.GONE);
                }
            }
            // Both values are trimmed before the enable check. For example, a password of two
            // spaces, "abc" and two spaces has length 7, so its tip is hidden, but the trimmed
            // "abc" has length 3 and Continue stays unselected.
            String email = mEtEmail.getText().toString().trim();
            String pwd = mEtPassword.getText().toString().trim();
            // Continue is selected only when the trimmed email is non-empty and passes
            // StringUtils.isEmail and the trimmed password has at least 6 characters.
            mBtnContinue.setSelected(!TextUtils.isEmpty(email) && StringUtils.isEmail(email) &&
                    !TextUtils.isEmpty(pwd) && pwd.length() >= 6);
        }
    }

    // clickable "sign up now" text
    private void customSignUpText(TextView tv) {
        // Builds the prompt text followed by the "sign up now" text, and makes only the appended
        // part clickable.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.don_t_have_an_account_line_feed));
        builder.append(getText(R.string.sign_up_now));
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                {
                    // Sign-up targets are checked in a fixed order: a winback deep link first,
                    // then the acquisition flag, then a plain deep link, then the plus-page flag.
                    // Only the first match forwards its extra.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))) {
                        Intent intent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                        intent.putExtra("winback_deeplink", getIntent().getStringExtra("winback_deeplink"));
                        startActivity(intent);
                    } else if (getIntent().getBooleanExtra("isAcquisition", false) == true) {
                        Intent intent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                        intent.putExtra("isAcquisition", getIntent().getBooleanExtra("isAcquisition", false));
                        // Request code 5 lets onActivityResult send the user on to WinbackActivity
                        // once sign-up returns RESULT_OK.
                        startActivityForResult(intent, 5);
                    } else if (getIntent().getStringExtra("deeplink") != null) {
                        Intent intent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                        intent.putExtra("deeplink", getIntent().getStringExtra("deeplink"));
                        startActivity(intent);
                    } else {
                        if (SubscriptDialog.getFromPlusPage() == true) {
                            Intent intent = new Intent(getApplicationContext(), CreateAccountActivity.class);
                            // Request code 4 makes onActivityResult finish this screen with
                            // RESULT_OK when sign-up succeeds, so the plus-page caller gets the
                            // result.
                            startActivityForResult(intent, 4);
                        } else {
                            jumpToActivity(CreateAccountActivity.class);
                        }
                    }
                }
            }
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Draws the link in the app's yellow without an underline; super still applies the
                // default link styling first.
                textPaint.setColor(getResources().getColor(R.color.colorYellow1));
                textPaint.setUnderlineText(false);
            }
        };
        // The span starts at total length minus the appended text's length. For example, a
        // 24-character prompt followed by an 11-character link spans characters 24 to 35, which is
        // exactly the appended text.
        builder.setSpan(span, builder.length() - getText(R.string.sign_up_now).length(), builder.length(), 0);
        // A transparent highlight stops the tapped link from flashing a background colour.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv.setText(builder);
        // Without LinkMovementMethod, the TextView would not pass touches on to the ClickableSpan,
        // and the link would do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the message in a dialog whose button only dismisses it; the second argument is the
     * fragment tag.
     */
    private void showMessage(String message, String error) {
        MessageDialogFragment.build(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show(getSupportFragmentManager(), error);
    }


    @Override
    public void getTokenSuccess(LoginBean loginBean, String token) {
        // A non-null error in the login reply sends the user to DeviceActivity, which receives the
        // ID token and the device limit; otherwise the flow goes on to fetch the user profile.
        if (loginBean.getError() != null) {
            setLoadingVisibility(false);
            {
                Intent intent = new Intent(LogInActivity.this, DeviceActivity.class);
                intent.putExtra("idtoken", token);
                intent.putExtra("device_limit",loginBean.getDeviceLimit());
                intent.putExtra(DATA, loginBean);
                // casino_plus, the subs_id group, the winback group and the acquisition flag are
                // each forwarded only when present. When both subs_id and a winback deep link are
                // present, the utm extras are written twice with the same values.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("casino_plus"))) {
                    intent.putExtra("casino_plus", getIntent().getStringExtra("casino_plus"));
                }

                if (getIntent().getStringExtra("subs_id") != null) {
                    intent.putExtra("subs_id", getIntent().getStringExtra("subs_id"));
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                    intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                    intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                    intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                    intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                    intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));

                }
                if (!TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))) {
                    intent.putExtra("winback_deeplink", getIntent().getStringExtra("winback_deeplink"));
                    intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                    intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                    intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                    intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                    intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));

                }
                if (getIntent().getBooleanExtra("isAcquisition", false) == true) {
                    intent.putExtra("isAcquisition", getIntent().getBooleanExtra("isAcquisition", false));
                }

                // Started for a result when a casino_plus caller or the shared subscription status
                // is waiting on this screen, so a RESULT_OK from DeviceActivity reaches
                // onActivityResult under code 4 and is passed back.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("casino_plus"))) {
                    startActivityForResult(intent,4);
                }else if(SubscriptDialog.getSubscriptionStatus() == true) {
                    startActivityForResult(intent,4);
                }else{
                    startActivity(intent);
                }
            }
        } else {
            mPresenter.getUserProfile(loginBean);
        }
    }

    @Override
    public void onVpnStatus(String status) {
        setLoadingVisibility(false);
        // "not_ph" and "open_vpn" each show a blocking dialog whose go-back button closes this
        // screen. Any other status is taken as clear to proceed and starts the Firebase sign-in.
        if (status.equals("not_ph")) {
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogInActivity.this.finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), TAG);
        } else if (status.equals("open_vpn")) {
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogInActivity.this.finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), TAG);
        } else {
            checkData();
        }
    }

    @Override
    public void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> list) {
        // Routing here depends on the profile saved under "profile" by getUserProfileSuccess.
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (list != null && list.size() > 0) {
            // A non-empty prime layout list sets the app-wide hasPrime flag before routing.
            MyApplication.hasPrime = true;

            // An active or pending subscription sends the user to the main screen, or back to a
            // waiting caller. With neither, they go to channel selection without a channel extra.
            if ((profileBean.getActiveSubscriptions() != null && !profileBean.getActiveSubscriptions().isEmpty()) ||
                    (profileBean.getPendingSubscriptions() != null && !profileBean.getPendingSubscriptions().isEmpty())) {
                Intent intent = new Intent();
                if (SubscriptDialog.getSubscriptionStatus() == true) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    intent.setClass(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("fromLogin", true);
                if(SubscriptDialog.getSubscriptionStatus() == true) {
                    startActivityForResult(intent,4);
                }else {
                    startActivity(intent);
                }
            }
        } else {
            // When no prime layout is returned, the same active-or-pending test runs, with an
            // extra test on single subscriptions below.
            if ((profileBean.getActiveSubscriptions() != null && !profileBean.getActiveSubscriptions().isEmpty()) ||
                    (profileBean.getPendingSubscriptions() != null && !profileBean.getPendingSubscriptions().isEmpty())) {
                // at most one active and one pending subscription, neither of them on the "Default" package
                if (profileBean.getActiveSubscriptions().size() <= 1 && profileBean.getPendingSubscriptions().size() <= 1
                        && (profileBean.getActiveSubscriptions().size() != 1 || profileBean.getActiveSubscriptions().get(0) == null
                        || profileBean.getActiveSubscriptions().get(0).getPlanInfo() == null
                        || profileBean.getActiveSubscriptions().get(0).getPlanInfo().getPackageX() == null
                        || !profileBean.getActiveSubscriptions().get(0).getPlanInfo().getPackageX().equalsIgnoreCase("Default"))
                        && (profileBean.getPendingSubscriptions().size() != 1 || profileBean.getPendingSubscriptions().get(0) == null
                        || profileBean.getPendingSubscriptions().get(0).getPlanInfo() == null
                        || profileBean.getPendingSubscriptions().get(0).getPlanInfo().getPackageX() == null
                        || !profileBean.getPendingSubscriptions().get(0).getPlanInfo().getPackageX().equalsIgnoreCase("Default"))) {
                    // Reached when the lists hold at most one entry each and neither single entry
                    // has a plan package equal to "Default", ignoring case. For example, one
                    // active plan with package "Premium" and no pending one comes here, while one
                    // active plan with package "default" or two active plans go to the main screen
                    // instead.
                    Intent intent = new Intent();
                    intent.setClass(this, SubscriptionChooseChannelActivity.class);
                    intent.putExtra("channel", "Default");
                    intent.putExtra("fromLogin", true);
                    if(SubscriptDialog.getSubscriptionStatus() == true) {
                        startActivityForResult(intent,4);
                    }else {
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent();
                    if (SubscriptDialog.getSubscriptionStatus() == true) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        intent.setClass(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("channel", "Default");
                intent.putExtra("fromLogin", true);
                if(SubscriptDialog.getSubscriptionStatus() == true) {
                    startActivityForResult(intent,4);
                }else {
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is used by every screen this activity starts for a waiting caller; a successful
        // return is passed up with the original intent and this screen closes.
        if(requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK,getIntent());
            finish();
        }else if(requestCode == 5 && resultCode == RESULT_OK) {
            // Code 5 comes only from the acquisition sign-up link; after a successful sign-up the
            // user moves on to WinbackActivity with the acquisition flag and all five utm extras.
            Intent intent = new Intent(LogInActivity.this, WinbackActivity.class);
            intent.putExtra("isAcquisition", getIntent().getBooleanExtra("isAcquisition", false));
            intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
            intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
            intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
            intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
            intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same split as the two-argument getTokenSuccess, but DeviceActivity gets only the device
     * limit and the subs_id group, and it is always started without waiting for a result.
     */
    @Override
    public void getTokenSuccess(LoginBean loginBean) {
        if (loginBean.getError() != null) {
            setLoadingVisibility(false);
            Intent intent = new Intent(LogInActivity.this, DeviceActivity.class);
            intent.putExtra("device_limit",loginBean.getDeviceLimit());
            if (getIntent().getStringExtra("subs_id") != null) {
                intent.putExtra("subs_id", getIntent().getStringExtra("subs_id"));
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));


            }
            startActivity(intent);
        } else {
            mPresenter.getUserProfile(loginBean);
        }
    }

    @Override
    public void getTokenError(String msg) {
        setLoadingVisibility(false);
        showMessage(msg);
    }

    @Override
    public void getUserProfileSuccess(LoginBean loginBean, UserProfileResp userProfileResp) {
        setLoadingVisibility(false);
        // The session token must be stored before addSubscription runs, because addSubscription
        // reads it back from preferences for the purchase request and the profile reload.
        SPUtils.put("session_token", loginBean.getSessionToken());
        // Copies the server profile into a new ProfileBean. The token expiry comes from the login
        // reply, and the active and pending subscription lists saved here are what
        // onPrimeHomeLayoutSuccess later reads.
        ProfileBean profileBean = new ProfileBean();
        profileBean.setDisplayname(userProfileResp.getDisplayName());
        profileBean.setEmail(userProfileResp.getEmail());
        profileBean.setMobileNumber(userProfileResp.getMobileNumber());
        profileBean.setReceive(userProfileResp.isIsReceive());
        profileBean.setGender(userProfileResp.getGender());
        profileBean.setBirthday(userProfileResp.getBirthday());
        profileBean.setUid(userProfileResp.getUid());
        profileBean.setSubscription(userProfileResp.getSubscription());
        profileBean.setCasinoAgeVerified(userProfileResp.isCasinoAgeVerified());
        profileBean.setCasinoShareAccepted(userProfileResp.isCasinoShareAccepted());
        profileBean.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
        profileBean.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
        profileBean.setUser_id(userProfileResp.getUser_id());
        profileBean.setMainAccountId(userProfileResp.getMainAccountId());
        profileBean.setParentalControlPin(userProfileResp.getParentalControlPin());
        profileBean.setRegisterLocation(userProfileResp.getRegisterLocation());
        profileBean.setTokenExpiryDate(loginBean.getTokenExpiryDate());

        SPUtils.putObject("profile", profileBean);
        SPUtils.putObject("login", loginBean);

        // Records the sign-in with GTM and Netcore and sets the GTM first-login flag before any
        // routing, so every branch below is counted once.
        new GtmData().reportGTMLogin(this,getIntent().getStringExtra("utm_source"),getIntent().getStringExtra("utm_campaign"));
        new NetcoreEven().trackEventSignin();
        GtmData.setIsFirstLoginClick(true);
        // Exits are checked in a fixed order: casino_plus, acquisition, subs_id, winback deep
        // link, plus page, then the default. For example, an intent with both casino_plus and
        // subs_id just returns RESULT_OK and never opens SubscriptionActivity.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("casino_plus"))) {
            setResult(RESULT_OK,getIntent());
            finish();
        } else if(getIntent().getBooleanExtra("isAcquisition",false) == true) {
            Intent intent = new Intent(LogInActivity.this,WinbackActivity.class);
            intent.putExtra("isAcquisition",getIntent().getBooleanExtra("isAcquisition",false));
            intent.putExtra("utm_source",getIntent().getStringExtra("utm_source"));
            intent.putExtra("utm_medium",getIntent().getStringExtra("utm_medium"));
            intent.putExtra("utm_campaign",getIntent().getStringExtra("utm_campaign"));
            intent.putExtra("utm_term",getIntent().getStringExtra("utm_term"));
            intent.putExtra("utm_content",getIntent().getStringExtra("utm_content"));
            startActivity(intent);
            finish();
        }else if (getIntent().getStringExtra("subs_id") != null) {
            // A user who already has an active or pending subscription goes straight back to the
            // caller; otherwise SubscriptionActivity opens for the requested subs_id and this
            // screen closes.
            if ((profileBean.getActiveSubscriptions() != null && profileBean.getActiveSubscriptions().size() != 0) ||
                    (profileBean.getPendingSubscriptions() != null && profileBean.getPendingSubscriptions().size() != 0)) {
                setResult(RESULT_OK, getIntent());
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionActivity.class);
                intent.putExtra("subs_id", getIntent().getStringExtra("subs_id"));
                intent.putExtra("from", getIntent().getStringExtra("from"));
                intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                startActivity(intent);
                finish();
            }
        }else if(!TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))) {
            setResult(RESULT_OK,getIntent());
            finish();
        }else if(SubscriptDialog.getFromPlusPage() == true) {
            setResult(RESULT_OK,getIntent());
            finish();
        }else {
            // When hasMaxOrOneMaxSubscriptions is false, addSubscription checks Google Play for a
            // purchase to attach before deciding where to go.
            if (!userProfileResp.hasMaxOrOneMaxSubscriptions()) {
                //subscription
                addSubscription(userProfileResp);
            } else {
                if (SubscriptDialog.getSubscriptionStatus() == true) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Looks for an existing store purchase of this app and, if one is found, uploads it and
     * reloads the profile before routing. With no purchase, it routes on the subscription checks
     * of the profile passed in.
     */
    public void addSubscription(UserProfileResp userProfileResp) {
        BillingUtil.getInstance().initBuillingUtil("",MyApplication.sContext,null);
        // The purchase query result is used right away on this thread, so it relies on the billing
        // setup call just before it.
        List<Purchase> list =  BillingUtil.getInstance().queryPurchase();
        String sessionToken = (String) SPUtils.get("session_token","");
        if(list == null || list.size() == 0) {
            // Channel selection opens only when neither the active nor the pending check passes;
            // if either passes, the user goes to the main screen or back to the waiting caller.
            if(!userProfileResp.hasMaxOrOneMaxSubscriptions() &&
                    !userProfileResp.hasMaxOrOneMaxPendingSubscriptions()) {
                setLoadingVisibility(false);
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("fromLogin", true);
                intent.putExtra("channel", "Default");
                intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                if(SubscriptDialog.getSubscriptionStatus() == true) {
                    startActivityForResult(intent,4);
                }else {
                    startActivity(intent);
                }
            }else {
                if(SubscriptDialog.getSubscriptionStatus() == true) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }else {
            PurchaseRequest purchaseRequest = null;
            for (Purchase purchase: list) {
                // Takes the first purchase whose package name matches this app's, ignoring case;
                // purchases of other packages are skipped.
                if(purchase.getPackageName().equalsIgnoreCase(getPackageName())) {
                    purchaseRequest = new PurchaseRequest();
                    purchaseRequest.setPurchaseToken(purchase.getPurchaseToken());
                    purchaseRequest.setSessionToken(sessionToken);
                    // Uses the purchase's first SKU as the subscription id, or an empty string
                    // when the purchase lists none.
                    purchaseRequest.setSubscriptionId(purchase.getSkus().size() != 0 ? purchase.getSkus().get(0): "");
                    purchaseRequest.setSubscriptionType("google");
                    break;
                }
            }
            PurchaseRequest finalPurchaseRequest = purchaseRequest;
            if(finalPurchaseRequest != null) {
                // Chains the two calls, so the profile is fetched with the stored session token
                // only after the purchase upload emits a result; a failure in either call ends in
                // onError.
                subscribeNetworkTask((new SubscriptionModel().postSubscription(finalPurchaseRequest)).flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                    @Override
                    public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                        return new LoginModel().getUserProfile(sessionToken);
                    }
                }), new DefaultObserver<UserProfileResp>() {
                    @Override
                    public void onSuccess(UserProfileResp userProfileResp) {
                        if (userProfileResp != null) {
                            SPUtils.putObject("userprofileresp", userProfileResp);
                        }
                        // Updates the stored profile in place, or a new one when none was saved,
                        // so fields not copied here keep their stored values.
                        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                        if (profileBean == null) {
                            profileBean = new ProfileBean();
                        }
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
                        profileBean.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                        profileBean.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                        profileBean.setSubscription(userProfileResp.getSubscription());
                        SPUtils.putObject("profile", profileBean);
                        // After the upload, either check passing is enough to go to the main
                        // screen or back to the caller; only when both fail does channel selection
                        // open.
                        if (userProfileResp.hasMaxOrOneMaxSubscriptions() || userProfileResp.hasMaxOrOneMaxPendingSubscriptions()) {
                            if (SubscriptDialog.getSubscriptionStatus() == true) {
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(LogInActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        } else {
                            //go to subscribe page
                            setLoadingVisibility(false);
                            Intent intent = new Intent();
                            intent.setClass(LogInActivity.this, SubscriptionChooseChannelActivity.class);
                            intent.putExtra("fromLogin", true);
                            intent.putExtra("channel","Default");
                            intent.putExtra("utm_source",getIntent().getStringExtra("utm_source"));
                            intent.putExtra("utm_medium",getIntent().getStringExtra("utm_medium"));
                            intent.putExtra("utm_campaign",getIntent().getStringExtra("utm_campaign"));
                            intent.putExtra("utm_term",getIntent().getStringExtra("utm_term"));
                            intent.putExtra("utm_content",getIntent().getStringExtra("utm_content"));
                            if(SubscriptDialog.getSubscriptionStatus() == true) {
                                startActivityForResult(intent,4);
                            }else {
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loading indicator once the chained stream finishes, whichever
                        // route onSuccess took.
                        setLoadingVisibility(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoadingVisibility(false);
                        // Shows the failure text in a dialog tagged ERROR_MESSAGE and leaves the
                        // user on the log-in screen.
                        showMessage(e.getMessage(), ERROR_MESSAGE);
                    }
                });
            }else {
                // Purchases exist, but none belong to this app, so the user goes to channel
                // selection with the "Default" channel, as when no purchase is found at all.
                setLoadingVisibility(false);
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("fromLogin", true);
                intent.putExtra("channel","Default");
                intent.putExtra("utm_source",getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium",getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign",getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term",getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content",getIntent().getStringExtra("utm_content"));
                if(SubscriptDialog.getSubscriptionStatus() == true) {
                    startActivityForResult(intent,4);
                }else {
                    startActivity(intent);
                }
            }
        }
    }

}
