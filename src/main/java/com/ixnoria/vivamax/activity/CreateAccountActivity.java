/*
 * Runs the sign-up screen: it checks the fields as the user types, enables Continue only when they
 * are valid, and on Continue runs a block/VPN check through the presenter. On a plain status it
 * creates the Firebase auth user and then registers with the backend using the user's ID token. It
 * then exchanges a freshly refreshed ID token for a session token and opens the information-fields
 * screen. State flows through the Firebase user, the "profile" object in SPUtils and the launching
 * intent's extras, and a request-code-4 result of RESULT_OK closes this screen with the same
 * result.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RegisterRequest;
import com.ixnoria.vivamax.bean.RegisterResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.presenter.CreateAccountPresenter;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.view.ICreateAccountView;
import com.ixnoria.vivamax.widget.MobilePhoneEditText;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter results come back through the ICreateAccountView callbacks, and Firebase sign-up
 * results come back through response(). Text edits, checkbox changes and the country spinner all
 * end in changeButtonState, which keeps the Continue button's selected state current.
 */
public class CreateAccountActivity extends BaseActivity<CreateAccountPresenter> implements ICreateAccountView, View.OnClickListener, FirebaseAuthUtil.FirebaseListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_first_name)
    EditText mEtFirstName;
    @BindView(R.id.tv_first_name_tip)
    TextView mTvFirstNameTip;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.tv_email_tip)
    TextView mTvEmailTip;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.iv_view_pwd)
    ImageView mIvViewPwd;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.tv_pwd_tip)
    TextView mTvPwdTip;
    @BindView(R.id.checkbox01)
    CheckBox mCheckbox01;
    @BindView(R.id.tv_accept01)
    TextView mTvAccept01;
    @BindView(R.id.checkbox02)
    CheckBox mCheckbox02;
    @BindView(R.id.tv_accept02)
    TextView mTvAccept02;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.tv_log_in)
    TextView mTvLogIn;
    @BindView(R.id.error_message_tip)
    TextView mTvAccountExist;
    @BindView(R.id.mobile_phone_edit_text)
    MobilePhoneEditText mMobilePhoneEditText;
    @BindView(R.id.tv_mobile_tip)
    TextView mTvMobileTip;

    /**
     * When true, createAccount first creates the Firebase auth user. registerError sets it to
     * false, so a retry after a failed backend registration skips straight to registerAccount and
     * does not create the same email a second time. registerSuccess resets it to true.
     */
    private boolean databaseStatus = true;
    /**
     * Used as the fragment tag for the no-network, block and VPN dialogs, not as a log tag.
     */
    private final String TAG = "not network";
    /**
     * Fragment tag for every error dialog shown through showMessage.
     */
    private final String ERROR_MESSAGE = "error_message";

    /**
     * One instance is attached to each of the four inputs, and the field it was built with picks
     * which branch of afterTextChanged runs. Validation happens only in afterTextChanged; the
     * other two callbacks are left empty.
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
            // A name made only of spaces counts as empty. For example, "  " trims to "" and shows
            // the tip, which also keeps Continue off.
            if (mEditText == mEtFirstName) {
                if (TextUtils.isEmpty(editable) || editable.toString().trim().isEmpty()) {
                    mTvFirstNameTip.setVisibility(View.VISIBLE);
                } else {
                    mTvFirstNameTip.setVisibility(View.GONE);
                }
            } else if (mEditText == mEtEmail) {
                // An empty email and a badly formed one show the same tip view with different
                // messages. Only the GONE state counts as valid in changeButtonState.
                if (TextUtils.isEmpty(editable)) {
                    mTvEmailTip.setVisibility(View.VISIBLE);
                    mTvEmailTip.setText(R.string.please_enter_email_address);
                } else if (!StringUtils.isEmail(String.valueOf(editable))) {
                    mTvEmailTip.setVisibility(View.VISIBLE);
                    mTvEmailTip.setText(R.string.please_enter_valid_email);
                } else {
                    mTvEmailTip.setVisibility(View.GONE);
                }
            } else if (mEditText == mEtPassword) {
                // Fewer than six characters is invalid. For example, "abc12" (5) fails and
                // "abc123" (6) passes. On success the tip stays visible but turns white, so it
                // reads as a hint rather than an error.
                if (TextUtils.isEmpty(editable)) {
                    pwdIsValid = false;
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.please_enter_password);
                    mTvPwdTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                } else if (editable.length() < 6) {
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.password_at_least_6);
                    mTvPwdTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                    pwdIsValid = false;
                } else {
                    pwdIsValid = true;
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.must_be_at_least_6_characters_long);
                    mTvPwdTip.setTextColor(getResources().getColor(R.color.colorWhite));
                }
            } else if (mEditText == mEtMobile) {
                // The mobile number is optional, so an empty field counts as valid. A non-empty
                // one must pass the phone widget's own isValid check, and the invalid case
                // switches the tip to the error colour.
                if(TextUtils.isEmpty(editable)){
                    phoneIsValid = true;
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.please_ensure_mobile_number_is_accurate);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorWhite));
                }else if(mMobilePhoneEditText.isValid()){
                    phoneIsValid = true;
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.please_ensure_mobile_number_is_accurate);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorWhite));
                }else {
                    phoneIsValid = false;
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.invalid_mobile_number);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                }
            }
            // Runs after every edit so the Continue state always matches the latest flags and tip
            // visibility.
            changeButtonState();
        }
    }

    /**
     * Starts true because an untouched, empty mobile field is acceptable.
     */
    private boolean phoneIsValid = true;

    /**
     * Continue uses its selected state, not its enabled state, as the "ready" flag, and onClick
     * checks isSelected before submitting. The non-empty checks matter because a field the user
     * never edited has not run the Watcher, so its tip visibility alone proves nothing. The
     * marketing checkbox (mCheckbox02) plays no part; only mCheckbox01 must be checked.
     */
    private void changeButtonState() {
        mBtnContinue.setSelected(mTvFirstNameTip.getVisibility() == View.GONE &&
                mTvEmailTip.getVisibility() == View.GONE &&
                pwdIsValid && phoneIsValid &&
                !TextUtils.isEmpty(mEtFirstName.getText()) &&
                !TextUtils.isEmpty(mEtEmail.getText()) &&
                !TextUtils.isEmpty(mEtPassword.getText()) &&
                mCheckbox01.isChecked());
    }

    /**
     * Starts false, so Continue stays off until the password Watcher has seen at least six
     * characters.
     */
    private boolean pwdIsValid;

    @Override
    protected int getLayout() {
        return R.layout.activity_create_account;
    }

    @Override
    protected CreateAccountPresenter initPresenter() {
        return new CreateAccountPresenter(this, this);
    }

    /**
     * Reports the sign-up click to Facebook and warns, without blocking, when there is no network.
     * It locks portrait on phones only, then builds the two clickable-text lines.
     */
    @Override
    protected void initView() {
        FacebookUtil.reportClickSignUp();
        if (!NetworkUtil.isNetWorkAvailable(this)){
            DisconnectNetWorkDiolog.build().show(getSupportFragmentManager(),TAG);
        }
        if (!ScreenUtils.isPad(this)) {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mTvTitle.setText(R.string.creat_acconut);
        customLogInText(mTvLogIn);
        customPolicyText(mTvAccept01);
    }

    @Override
    protected void initData() {
        // Sets the phone widget's hint and its default country code, then runs the presenter's
        // block check with false. The Continue path runs the same check with true.
        mMobilePhoneEditText.setHint(R.string.mobile_number);
        mMobilePhoneEditText.setDefaultCountry("PH");

        mPresenter.getBlockData(false);


    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mIvViewPwd.setOnClickListener(this);
        mCheckbox01.setOnCheckedChangeListener(this);
        mCheckbox02.setOnCheckedChangeListener(this);
        mEtFirstName.addTextChangedListener(new Watcher(mEtFirstName));
        mEtEmail.addTextChangedListener(new Watcher(mEtEmail));
        mEtPassword.addTextChangedListener(new Watcher(mEtPassword));
        mEtMobile.addTextChangedListener(new Watcher(mEtMobile));
        // Changing the country can make the same digits valid or invalid, so this re-checks the
        // number. An empty field returns early and leaves phoneIsValid as it was, which is true
        // unless it was set false earlier.
        mMobilePhoneEditText.setOnSpinnerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mEtMobile.getText().toString().trim())){
                    return;
                }
                if(mMobilePhoneEditText.isValid()){
                    phoneIsValid = true;
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.please_ensure_mobile_number_is_accurate);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorWhite));
                }else {
                    phoneIsValid = false;
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.invalid_mobile_number);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                }
                changeButtonState();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_continue:
                // A missing network stops the submission here with a dialog, before any loading
                // state is set.
                if (!NetworkUtil.isNetWorkAvailable(this)){
                    DisconnectNetWorkDiolog.build().show(getSupportFragmentManager(),TAG);
                    return;
                }
                // The loading check stops a double tap from starting two sign-ups, and the
                // selected check applies the field rules. The flow continues only when the
                // presenter reports back through onVpnStatus.
                if (!getLoadingVisibility() && mBtnContinue.isSelected()) {
                    setLoadingVisibility(true);
                    mPresenter.getBlockData(true);
                }
                break;
            case R.id.iv_view_pwd:
                // The icon's selected state tracks whether the password is shown in plain text.
                // Swapping the transformation method can move the cursor, so both branches put it
                // back at the end of the text.
                if (mIvViewPwd.isSelected()) {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    mIvViewPwd.setSelected(false);
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    mIvViewPwd.setSelected(true);
                }
                break;
        }
    }

    /**
     * Shows loading again because it can be reached straight from onVpnStatus. Only the Firebase
     * path reports back through response(); the other path goes directly to backend registration.
     */
    private void createAccount() {
        setLoadingVisibility(true);
        if (databaseStatus) {
            FirebaseAuthUtil.getFirebaseAuthUtil().createAuthUser(this, mEtFirstName.getText().toString().trim(), mEtEmail.getText().toString(), mEtPassword.getText().toString(), this);
        } else {
            registerAccount();
        }
    }

    @Override
    public void response(boolean success, FirebaseUser user, Exception e) {
        if (success) {
            if (mTvAccountExist != null) {
                mTvAccountExist.setVisibility(View.GONE);
            }
            registerAccount();
        } else {
            setLoadingVisibility(false);
            if (e.getMessage().equals("The email address is already in use by another account.")) {
                if (mTvAccountExist != null) {
                    mTvAccountExist.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTvAccountExist != null) {
                    mTvAccountExist.setVisibility(View.GONE);
                }
                showMessage(e.getMessage(), ERROR_MESSAGE);
            }
        }

    }

    /**
     * The display name is trimmed to match what registerSuccess saves, and a mobile number is sent
     * only when the widget returns a non-empty one. getIdToken(false) may return the cached token.
     * Its failure goes through registerError, which also sets databaseStatus to false.
     */
    private void registerAccount() {
        final RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setDisplayName(mEtFirstName.getText().toString().trim());
        if(!mMobilePhoneEditText.getPhoneNumber().isEmpty()) {
            registerRequest.setMobileNumber(mMobilePhoneEditText.getPhoneNumber());
        }
        registerRequest.setIsReceive(mCheckbox02.isChecked());
        FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getIdToken(false).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult getTokenResult) {
                registerRequest.setIdToken(getTokenResult.getToken());
                mPresenter.register(registerRequest);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                registerError(e.getMessage());
            }
        });
    }

    /**
     * Saves a new profile under "profile" from the form values, the Firebase user and the backend
     * response, with both casino flags starting false. It then asks for a forcibly refreshed ID
     * token (true) and passes it to presenter.getToken. A failure there goes to getTokenError.
     */
    @Override
    public void registerSuccess(RegisterResp registerResp) {
        FacebookUtil.reportCompleteRegister();

        databaseStatus = true;
        ProfileBean profileBean = new ProfileBean();
        profileBean.setDisplayname(mEtFirstName.getText().toString().trim());
        profileBean.setEmail(FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getEmail());
        profileBean.setMobileNumber(mMobilePhoneEditText.getPhoneNumber());
        profileBean.setReceive(mCheckbox02.isChecked());
        profileBean.setUid(FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getUid());
        profileBean.setUser_id(registerResp.getUser_id());
        profileBean.setTokenExpiryDate(registerResp.getTokenExpiryDate());
        profileBean.setCasinoAgeVerified(false);
        profileBean.setCasinoShareAccepted(false);
        SPUtils.putObject("profile", profileBean);
        FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getIdToken(true).addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
            @Override
            public void onSuccess(GetTokenResult getTokenResult) {
                mPresenter.getToken(getTokenResult.getToken());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                getTokenError(e.getMessage());
            }
        });
    }

    @Override
    public void registerError(String errorMessage) {
        databaseStatus = false;
        setLoadingVisibility(false);
        showMessage(errorMessage, ERROR_MESSAGE);
    }

    @Override
    public void onVpnStatus(String status) {
        if(status.equals("not_ph")){
            setLoadingVisibility(false);
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            },getResources().getString(R.string.go_back)).show(getSupportFragmentManager(),TAG);
        }else if(status.equals("open_vpn")){
            setLoadingVisibility(false);
            CheckVpnDialog.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            },getResources().getString(R.string.go_back)).show(getSupportFragmentManager(),TAG);
        }else {
            createAccount();
        }
    }

    /**
     * The span covers only the appended log-in text. Its start is the total length minus that
     * text's length, so if the lead text has 20 characters and the link has 10, the span is [20,
     * 30). The transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
     * TextView deliver taps to a ClickableSpan.
     */
    private void customLogInText(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.have_a_vivamax_account));
        builder.append(getText(R.string.log_in_now));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateAccountActivity.this, LogInActivity.class);
                intent.putExtra("utm_source",getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_campaign",getIntent().getStringExtra("utm_campaign"));

                // The log-in screen is started for result only when a subscription flow is active,
                // so its RESULT_OK can close this screen through onActivityResult.
                if (SubscriptDialog.getSubscriptionStatus()) {
                    startActivityForResult(intent, 4);
                } else {
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorYellow1));
                ds.setUnderlineText(false);
            }
        }, builder.length() - getText(R.string.log_in_now).length(), builder.length(), 0);
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each link span is set right after its text is appended, while the builder's end is still the
     * end of that text. The terms span is therefore fixed before the connector and privacy text
     * are added, and the connector string differs between tablets and phones.
     */
    private void customPolicyText(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.i_agree_to_all));
        builder.append(getText(R.string.terms_condition));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                intent.putExtra("title", getResources().getString(R.string.terms_condition));
                intent.putExtra("url", "https://web.streaming.example/terms_and_conditions");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);
            }
        }, builder.length() - getText(R.string.terms_condition).length(), builder.length(), 0);

        if (ScreenUtils.isPad(this)) {
            builder.append(getText(R.string.and_line_feed_tablet));
        } else {
            builder.append(getText(R.string.and_line_feed));
        }

        builder.append(getText(R.string.privacy_policy));
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getBaseContext(), SettingOtherActivity.class);
                                intent.putExtra("title", getResources().getString(R.string.privacy));
                                intent.putExtra("url", "https://web.streaming.example/privacy");
                                startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.colorBlue2));
                                ds.setUnderlineText(false);
                            }
                        }, builder.length() - getText(R.string.privacy_policy).length(),
                builder.length() - 1, 0);
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        changeButtonState();
    }

    /**
     * The dialog's click listener does nothing, so the dialog simply dismisses. The parent
     * argument is used as its fragment tag.
     */
    private void showMessage(String message, String parent) {
        MessageDialogFragment.build(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show(getSupportFragmentManager(), parent);
    }

    @Override
    public void getTokenSuccess(LoginBean data) {
        setLoadingVisibility(false);
        SPUtils.put("session_token", data.getSessionToken());
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");

        if (profileBean != null) {
            profileBean.setRegisterLocation(data.getRegisterLocation());
            profileBean.setTokenExpiryDate(data.getTokenExpiryDate());
            SPUtils.putObject("profile", profileBean);
        }
        FirebaseAnalyticsUtils.reportSignOut();
        FirebaseAnalyticsUtils.reportDeviceByUser();
        new HashMap<>().put("parent", "parent");
        Intent intent = new Intent();
        intent.setClass(this, InformationFieldsActivity.class);
        intent.putExtra("utm_source",getIntent().getStringExtra("utm_source"));
        intent.putExtra("utm_campaign",getIntent().getStringExtra("utm_campaign"));
        // Picks how to launch the next screen, in this order. A non-empty casino_plus, or
        // isAcquisition, always launches for result. A deeplink (or else a non-empty
        // winback_deeplink) is passed along and launches for result only when a subscription flow
        // is active. With no deeplink, either the plus-page flag or the subscription flow launches
        // for result, and otherwise a plain start is used.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("casino_plus"))) {
            intent.putExtra("casino_plus", getIntent().getStringExtra("casino_plus"));
            startActivityForResult(intent, 4);
            return;
        } else {
            if (getIntent().getBooleanExtra("isAcquisition", false)) {
                intent.putExtra("isAcquisition", getIntent().getBooleanExtra("isAcquisition", false));
                startActivityForResult(intent, 4);
            } else {
                if (getIntent().getStringExtra("deeplink") != null || !TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))) {
                    if (getIntent().getStringExtra("deeplink") != null) {
                        intent.putExtra("deeplink", getIntent().getStringExtra("deeplink"));
                    } else {
                        intent.putExtra("deeplink", getIntent().getStringExtra("winback_deeplink"));
                    }
                    if (SubscriptDialog.getSubscriptionStatus()) {
                        startActivityForResult(intent, 4);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    if (SubscriptDialog.getFromPlusPage()) {
                        startActivityForResult(intent, 4);
                    } else {
                        if (SubscriptDialog.getSubscriptionStatus()) {
                            startActivityForResult(intent, 4);
                        } else {
                            startActivity(intent);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void getTokenError(String errorMessage) {
        setLoadingVisibility(false);
        showMessage(errorMessage, ERROR_MESSAGE);
    }

    @Override
    public void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> list) {
        Intent intent = new Intent();
        if (list != null && list.size() > 0) {
            MyApplication.hasPrime = true;
            intent.setClass(this, SubscriptionChooseChannelActivity.class);
        } else {
            intent.setClass(this, SubscriptionActivity.class);
            intent.putExtra("channel", "Default");
        }
        intent.putExtra("fromLogin", true);
        if (SubscriptDialog.getSubscriptionStatus()) {
            startActivityForResult(intent, 4);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, getIntent());
                this.finish();
            }
        }
    }
}
