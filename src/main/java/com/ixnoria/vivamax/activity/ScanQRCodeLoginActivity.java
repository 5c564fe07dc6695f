/*
 * Signs a user in through either of two tabs: a QR code with its activation code, or email and
 * password through Firebase. On the QR path, initData asks the presenter for a code.
 * getCodeSuccess shows that code, renders its QR image and starts checkCode, whose presenter
 * checks report to checkCodeSuccess until a session token appears. On the email path, D-pad keys
 * handled in onKey lead to onVpnStatus, then to Firebase sign-in, an id token and the presenter's
 * getToken. Both paths end in getUserProfileSuccess, which stores the session and profile and
 * leaves the screen. The polling methods share activationCode, mHandler and runnable with onPause,
 * onResume and onDestroy, which stop and restart the polling.
 */
package com.ixnoria.vivamax.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseUser;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.CheckCodeBean;
import com.ixnoria.vivamax.bean.CodeBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.presenter.LogInPresenter;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.KeyboardUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.ILogInView;

import java.util.List;

public class ScanQRCodeLoginActivity extends BaseActivity<LogInPresenter> implements TextWatcher,
        View.OnKeyListener, ILogInView, FirebaseAuthUtil.FirebaseListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    @BindView(R.id.iv_top_bg)
    ImageView mIvBackground;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQr;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;


    @BindView(R.id.constrain_layout_qrcode)
    ConstraintLayout constrain_layout_qrcode;

    @BindView(R.id.constrain_layout_email)
    ConstraintLayout constrain_layout_email;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.btn_comfirm)
    Button mBtnComfirm;
    @BindView(R.id.iv_email)
    ImageView mIvEmail;
    @BindView(R.id.iv_password)
    ImageView mIvPsw;
    @BindView(R.id.tv_error_tip)
    TextView mTvWrongTip;
    @BindView(R.id.iv_psw_saw)
    ImageButton mIbPswShow;

    /**
     * Last code received in getCodeSuccess. The polling runnable reads this field at run time, so
     * a replaced code is checked without building a new runnable.
     */
    String activationCode;
    /**
     * Poster name matched exactly in getPosterUrl to choose the background image.
     */
    private final static String Poster = "MOBILE SIGN UP/LOGIN SCREEN-vivaone";
    /**
     * Non-null only while polling is set up. onPause, onDestroy and a successful token check set
     * it back to null, so the next checkCode builds a fresh handler.
     */
    Handler mHandler;
    Runnable runnable;

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_qrcode_login;
    }

    @Override
    protected LogInPresenter initPresenter() {
        return new LogInPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Builds exactly two tabs from the same item layout. Tab 0 starts white because TabLayout
        // selects the first tab added, and tab 1 starts gray.
        for (int i = 0; i < 2; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
            TextView textView = view.findViewById(R.id.tv_title);
            if (i == 0) {
                textView.setText(R.string.scan_qr_code);
                textView.setTextColor(getResources().getColor(R.color.colorWhite));

            } else {
                textView.setText(R.string.use_email_address);
                textView.setTextColor(getResources().getColor(R.color.colorGray22));
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        // Selecting position 0 shows the QR panel and hides the email panel, and any other
        // position does the reverse. The title colour follows selection, white when selected and
        // gray when not.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
                if (tab.getPosition() == 0) {
                    constrain_layout_qrcode.setVisibility(View.VISIBLE);
                    constrain_layout_email.setVisibility(View.GONE);

                } else {
                    constrain_layout_qrcode.setVisibility(View.GONE);
                    constrain_layout_email.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(getResources().getColor(R.color.colorGray22));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mIbPswShow.setImageResource(R.mipmap.ic_psw_unfocus_show);

    }

    @Override
    protected void initData() {
        // Both requests are answered through the ILogInView callbacks below: getPosterUrl gets the
        // background, and getCodeSuccess gets the activation code.
        mPresenter.getPosterUrl();
        mPresenter.getCode();

        // Hides the keyboard 50 ms later, once the email field may have taken focus during layout.
        mEtEmail.postDelayed(() -> KeyboardUtils.hideSoftInput(ScanQRCodeLoginActivity.this), 50);


    }

    @Override
    protected void initEvent() {
        // The same TextWatcher, key, focus and editor-action handlers serve every field and
        // button, and each callback branches on the view id or reads both fields.
        mEtPassword.addTextChangedListener(this);
        mEtEmail.addTextChangedListener(this);
        mEtEmail.setOnKeyListener(this);
        mEtPassword.setOnKeyListener(this);
        mBtnComfirm.setOnKeyListener(this);
        mIbPswShow.setOnKeyListener(this);
        mEtEmail.setOnFocusChangeListener(this);
        mEtPassword.setOnFocusChangeListener(this);
        mBtnComfirm.setOnFocusChangeListener(this);
        mIbPswShow.setOnFocusChangeListener(this);
        mEtEmail.setOnEditorActionListener(this);
        mEtPassword.setOnEditorActionListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit clears the error tip, then recomputes the icon and button state from the
        // trimmed text of both fields.
        mTvWrongTip.setVisibility(View.GONE);
        String emailText = mEtEmail.getText().toString().trim();
        String pswText = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(emailText)) {
            mIvEmail.setSelected(false);
        } else {
            mIvEmail.setSelected(true);
        }
        if (TextUtils.isEmpty(pswText)) {
            mIvPsw.setSelected(false);
        } else {
            mIvPsw.setSelected(true);
        }
        if (TextUtils.isEmpty(emailText) || TextUtils.isEmpty(pswText) || pswText.length() < 6) {
            mBtnComfirm.setBackground(getResources().getDrawable(R.drawable.shape_btn_unselect_style));
            mBtnComfirm.setTextColor(getResources().getColor(R.color.colorWhite12));
            mBtnComfirm.setFocusable(false);
            mBtnComfirm.setSelected(false);
        } else {
            mBtnComfirm.setBackground(getResources().getDrawable(R.drawable.selector_btn_style3));
            mBtnComfirm.setTextColor(getResources().getColor(R.color.colorWhite));
            mBtnComfirm.setFocusable(true);
            mBtnComfirm.setSelected(true);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back on key-down finishes the screen whichever view has focus, and the per-view handling
        // below still runs for that event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        switch (v.getId()) {

            // For the two text fields, keys not listed return false so the system handles them.
            // Only key-down is handled, and key-up falls through to return false.
            case R.id.et_email:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            showKeyBoard();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            mEtPassword.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            tabLayout.requestFocus();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
                break;
            case R.id.et_password:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            showKeyBoard();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // When the button is disabled, focus stays on the password field
                            // instead of moving to a view that cannot take it.
                            if (mBtnComfirm.isFocusable()) {
                                mBtnComfirm.requestFocus();
                            } else {
                                mEtPassword.requestFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            mEtEmail.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            mIbPswShow.requestFocus();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
                break;
            case R.id.btn_comfirm:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Acts only when afterTextChanged has marked the button selected. A
                            // malformed email shows the invalid-email tip, and a valid one turns
                            // on loading and calls getBlockData(true).
                            if (mBtnComfirm.isSelected()) {
                                if (StringUtils.isEmail(mEtEmail.getText().toString().trim())) {
                                    setLoadingVisibility(true);
                                    mPresenter.getBlockData(true);
                                } else {
                                    mTvWrongTip.setText(getResources().getString(R.string.invalid_email));
                                    mTvWrongTip.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            mEtPassword.requestFocus();
                            break;
                    }
                    // Every key-down on the button and on the show-password toggle is consumed,
                    // including keys with no case here.
                    return true;
                }
                break;
            case R.id.iv_psw_saw:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Selected means the password is shown in plain text. The icon is
                            // chosen from the selected and focused states, and the field's
                            // transformation changes only in the focused branch. setSelection
                            // keeps the cursor after the last character once the text is redrawn.
                            mIbPswShow.setSelected(!mIbPswShow.isSelected());
                            if (mIbPswShow.isFocused()) {
                                if (mIbPswShow.isSelected()) {
                                    mIbPswShow.setImageResource(R.mipmap.ic_psw_focus_hide);
                                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                                } else {
                                    mIbPswShow.setImageResource(R.mipmap.ic_psw_focus_show);
                                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                                }
                            } else {
                                if (mIbPswShow.isSelected()) {
                                    mIbPswShow.setImageResource(R.mipmap.ic_psw_unfocus_hide);
                                } else {
                                    mIbPswShow.setImageResource(R.mipmap.ic_psw_unfocus_show);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            mEtPassword.requestFocus();
                            break;
                    }
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * toggleSoftInput flips the keyboard, so it shows when hidden and hides when shown.
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was opened explicitly.
     */
    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending poll so the runnable cannot call the presenter after the activity is
        // gone.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
    }

    @Override
    public void getTokenSuccess(LoginBean result) {
        // A non-null error in the login result stops loading and shows the device-maximum dialog.
        // Otherwise the profile is requested and arrives in getUserProfileSuccess.
        if (result.getError() != null) {
            setLoadingVisibility(false);
            showDeviceMaxmumDialog();
        } else {
            mPresenter.getUserProfile(result);
        }
    }

    @Override
    public void getTokenSuccess(LoginBean result, String token) {
        // The extra token argument is ignored, and this overload behaves like the single-argument
        // one.
        getTokenSuccess(result);
    }

    // This screen does not load home layouts.
    @Override
    public void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> results) {
    }

    @Override
    public void getTokenError(String error) {
        // Token failures, including a failed Firebase id-token fetch from response, only turn
        // loading off and show no message.
        setLoadingVisibility(false);
    }

    @Override
    public void getUserProfileSuccess(LoginBean loginResult, UserProfileResp profileResult) {
        setLoadingVisibility(false);
        // Stores the session token, a profile built from the login and profile results, and the
        // login type, all through SPUtils. The login type comes from the tab selected at this
        // moment, so position 0 gives "qrCodeLogin" and position 1 gives "emailLogin".
        SPUtils.put("session_token", loginResult.getSessionToken());
        ProfileBean profileBean = new ProfileBean();
        profileBean.setDisplayname(profileResult.getDisplayName());
        profileBean.setTokenExpiryDate(loginResult.getTokenExpiryDate());
        profileBean.setEmail(profileResult.getEmail());
        profileBean.setMobileNumber(profileResult.getMobileNumber());
        profileBean.setReceive(profileResult.isIsReceive());
        profileBean.setUid(profileResult.getUid());
        profileBean.setSubscription(profileResult.getSubscription());
        profileBean.setUser_id(profileResult.getUser_id());
        profileBean.setMainAccountId(profileResult.getMainAccountId());
        profileBean.setActiveSubscriptions(profileResult.getActiveSubscriptions());
        profileBean.setPendingSubscriptions(profileResult.getPendingSubscriptions());
        profileBean.setParentalControlPin(profileResult.getParentalControlPin());
        SPUtils.putObject("profile", profileBean);
        SPUtils.put("loginType", tabLayout.getSelectedTabPosition() == 0 ? "qrCodeLogin" : "emailLogin");
        // planInfo is saved only when both the subscription and its plan info are non-null, and
        // nothing is written otherwise.
        if (profileResult.getSubscription() != null && profileResult.getSubscription().getPlanInfo() != null)
            SPUtils.putObject("planInfo", profileResult.getSubscription().getPlanInfo());
        GtmData gtmData = new GtmData();
        gtmData.reportGTMLogin(ScanQRCodeLoginActivity.this, null, null);

        // With the isDetail extra, the caller gets result code 1 and this screen closes. Otherwise
        // MainActivity starts in a cleared new task, so back does not return to this screen.
        if (getIntent().getBooleanExtra("isDetail", false)) {
            setResult(1);
            finish();
        } else {
            Intent intent1 = new Intent();
            intent1.setClass(ScanQRCodeLoginActivity.this,
                    MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.putExtra("qrCodeLogin", "qrCodeLogin");
            startActivity(intent1);
        }
    }

    @Override
    public void onVpnStatus(String status) {
        setLoadingVisibility(false);
        // "not_ph" and "open_vpn" each show a blocking dialog and stop there. Any other status
        // goes on to Firebase sign-in through checkData.
        if (status.equals("not_ph")) {
            showLocaleBlockDialog();
        } else if (status.equals("open_vpn")) {
            showVpnBlockDialog();
        } else {
            checkData();
        }
    }

    @Override
    public void getPosterUrl(List<PosterBean.ResultsBean> resultBeans) {
        // Every poster whose name equals Poster is loaded into the same view, so with several
        // matches the last one wins. An empty list leaves the background unchanged.
        for (int i = 0; i < resultBeans.size(); i++) {
            if (resultBeans.get(i).getName().equals(Poster)) {
                GlideUtils.loadImage(mIvBackground, -1, resultBeans.get(i).getImage());
            }
        }
    }

    @Override
    public void getCodeSuccess(CodeBean result) {
        // A null result or null code shows nothing and starts no polling.
        if (result != null) {
            activationCode = result.getActivationCode();
            if (activationCode != null) {
                mTvCode.setText(activationCode);
                // The QR content is a fixed prefix followed by the code, and the same code starts
                // the first delayed check.
                createQRCode("https://www.tv-login.example/activate?code=" + activationCode);
                checkCode(activationCode);
            }
        }
    }


    /**
     * Encodes the QR bitmap off the main thread, 200 dp square converted to pixels, in black.
     * onPostExecute sets the image on the main thread, and a null bitmap produces a toast.
     */
    private void createQRCode(String content) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return QRCodeEncoder.syncEncodeQRCode(content, ScreenUtils.dip2px(ScanQRCodeLoginActivity.this, 200), getResources().getColor(R.color.colorBlack));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    mIvQr.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(ScanQRCodeLoginActivity.this, "Failed to generate QR code", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    // Polls the server every 4 seconds to see whether the current activation code has been used.
    private void checkCode(String activationCode) {
        // The handler and runnable are created only when no handler exists. Each call posts the
        // runnable once, and the next check is scheduled only when checkCodeSuccess or onResume
        // calls this method again.
        if (mHandler == null) {
            mHandler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the field rather than the parameter, so a code replaced by a later
                    // getCodeSuccess is the one checked.
                    if (ScanQRCodeLoginActivity.this.activationCode != null) {
                        mPresenter.checkCode(ScanQRCodeLoginActivity.this.activationCode);
                    }
                }
            };
        }
        mHandler.postDelayed(runnable, 4000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts polling after onPause when a code is already known. With no code yet,
        // getCodeSuccess starts it instead.
        if (activationCode != null) {
            checkCode(activationCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending polls while paused. Setting the handler to null makes onResume's checkCode
        // build a new one.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
            mHandler = null;
        }
    }

    @Override
    public void checkCodeSuccess(CheckCodeBean checkCodeBean) {
        if (checkCodeBean != null) {
            // A non-empty session token means the code was redeemed. Polling stops, and a
            // LoginBean built from the token and expiry goes through the same profile request as
            // email login. A null bean or missing token schedules another check.
            if (checkCodeBean.getSessionToken() != null && !checkCodeBean.getSessionToken().isEmpty()) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnable);
                    mHandler = null;
                }
                LoginBean loginBean = new LoginBean();
                loginBean.setSessionToken(checkCodeBean.getSessionToken());
                loginBean.setTokenExpiryDate(checkCodeBean.getTokenExpiryDate());
                mPresenter.getUserProfile(loginBean);
            } else {
                checkCode(activationCode);
            }
        } else {
            checkCode(activationCode);
        }
    }

    @Override
    public void checkCodeError(String msg) {
        // A message containing "404" requests a new code, and getCodeSuccess then restarts
        // polling. Any other message is only shown as a toast and schedules no further check; a
        // null message shows as "null".
        if (msg != null && msg.contains("404")) {
            mPresenter.getCode();
        } else {
            ToastUtils.showShort("" + msg);
        }
    }

    private void checkData() {
        setLoadingVisibility(true);

        // Passes the raw field text, not the trimmed text used for the button and email checks.
        // The outcome arrives in response.
        FirebaseAuthUtil.getFirebaseAuthUtil().signInAuthUser(this, mEtEmail.getText().toString(), mEtPassword.getText().toString(), this);
    }

    @Override
    public void response(boolean isSuccess, FirebaseUser user, Exception e) {
        // On success, a fresh id token is forced with getIdToken(true) and passed to getToken,
        // whose result arrives in getTokenSuccess.
        if (isSuccess) {
            // The sign-in endpoint takes the account's id token, as LogInActivity sends it.
            FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getIdToken(true)
                    .addOnSuccessListener(result -> mPresenter.getToken(result.getToken()))
                    .addOnFailureListener(err -> getTokenError(err.getMessage()));

        } else {
            setLoadingVisibility(false);
            // Only these two exact Firebase messages map to a visible tip. Any other failure turns
            // loading off without a message.
            if (e.getMessage().equals("The password is invalid or the user does not have a password.")) {
                mTvWrongTip.setText(getResources().getString(R.string.login_password_error));
                mTvWrongTip.setVisibility(View.VISIBLE);
            } else if (e.getMessage().equals("There is no user record corresponding to this identifier. The user may have been deleted.")) {
                mTvWrongTip.setText(getResources().getString(R.string.login_no_account_found));
                mTvWrongTip.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Moves the cursor to the end of the field whenever it gains or loses focus.
        if (v.getId() == R.id.et_email) {
            mEtEmail.setSelection(mEtEmail.getText().toString().length());
        } else if (v.getId() == R.id.et_password) {
            mEtPassword.setSelection(mEtPassword.getText().toString().length());
        } else if (v.getId() == R.id.btn_comfirm) {

        } else if (v.getId() == R.id.iv_psw_saw) {
            // Picks one of four icons from focus and the selected (password shown) state, matching
            // the icons used in onKey.
            if (hasFocus) {
                if (mIbPswShow.isSelected()) {
                    mIbPswShow.setImageResource(R.mipmap.ic_psw_focus_hide);
                } else {
                    mIbPswShow.setImageResource(R.mipmap.ic_psw_focus_show);
                }
            } else {
                if (mIbPswShow.isSelected()) {
                    mIbPswShow.setImageResource(R.mipmap.ic_psw_unfocus_hide);
                } else {
                    mIbPswShow.setImageResource(R.mipmap.ic_psw_unfocus_show);
                }
            }

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next and Done toggle the keyboard rather than moving focus. Returning true stops the
        // default action, and focus moves only with the D-pad in onKey.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            showKeyBoard();
            return true;
        }
        return false;
    }
}
