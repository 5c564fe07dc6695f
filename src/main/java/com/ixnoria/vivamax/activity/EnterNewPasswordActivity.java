/*
 * Screen for finishing a password reset. The user enters a new password twice and a six-digit OTP
 * spread over six single-character fields, then submits them through ForgotPasswordPresenter. Text
 * watchers on every input keep the update button enabled only while the password has at least six
 * characters, both entries match and all six OTP fields hold one character each. A 60-second
 * CountDownTimer locks the resend link. The presenter reports back through sendOtpSuccess,
 * resetPasswordSuccess or forgotPasswordError, which restart the timer, show the success panel or
 * show an error.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.OtpResponse;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.presenter.ForgotPasswordPresenter;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.ToastUtils;
import com.ixnoria.vivamax.view.IForgotPasswordView;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

public class EnterNewPasswordActivity extends BaseActivity<ForgotPasswordPresenter> implements View.OnClickListener, IForgotPasswordView {

    /**
     * Intent extra key shared by start and initView for the e-mail address the OTP code is tied
     * to.
     */
    private static final String EXTRA_EMAIL = "extra_email";
    /**
     * Resend lock length; startOtpCountdown turns it into 60 * 1000 = 60000 ms, with one tick per
     * second.
     */
    private static final long OTP_RESEND_SECONDS = 60L;

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.iv_password_toggle)
    ImageView mIvPasswordToggle;
    @BindView(R.id.tv_password_tip)
    TextView mTvPasswordTip;
    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;
    @BindView(R.id.iv_confirm_password_toggle)
    ImageView mIvConfirmPasswordToggle;
    @BindView(R.id.tv_confirm_password_tip)
    TextView mTvConfirmPasswordTip;
    @BindView(R.id.tv_otp_tip)
    TextView mTvOtpTip;
    @BindView(R.id.et_otp_1)
    EditText mEtOtp1;
    @BindView(R.id.et_otp_2)
    EditText mEtOtp2;
    @BindView(R.id.et_otp_3)
    EditText mEtOtp3;
    @BindView(R.id.et_otp_4)
    EditText mEtOtp4;
    @BindView(R.id.et_otp_5)
    EditText mEtOtp5;
    @BindView(R.id.et_otp_6)
    EditText mEtOtp6;
    @BindView(R.id.tv_otp_tip_error)
    TextView mTvOtpTipError;
    @BindView(R.id.tv_resend_otp)
    TextView mTvResendOtp;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;
    @BindView(R.id.cl_enter_new_password)
    ConstraintLayout mClEnterNewPassword;
    @BindView(R.id.cl_success)
    ConstraintLayout mClSuccess;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * OTP inputs in entry order. Each field's index drives auto-advance and backspace navigation,
     * and getOtp joins the fields in this order.
     */
    private EditText[] mOtpFields;
    private String mEmail;
    /**
     * The only running timer; it is kept so a restart or onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Finishes the calling screen when it is an Activity, so going back from here does not return
     * to it.
     */
    public static void start(Context context, String email) {
        Intent intent = new Intent(context, EnterNewPasswordActivity.class);
        intent.putExtra(EXTRA_EMAIL, email);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_enter_new_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected ForgotPasswordPresenter initPresenter() {
        return new ForgotPasswordPresenter(this, this);
    }

    @Override
    protected void initView() {
        if (!ScreenUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without an address there is nothing to reset, so the screen closes before any view is
        // set up.
        mEmail = getIntent().getStringExtra(EXTRA_EMAIL);
        if (TextUtils.isEmpty(mEmail)) {
            finish();
            return;
        }

        mTvTitle.setText(getText(R.string.enter_new_password));
        mTvOtpTip.setText(getString(R.string.password_enter_the_6_digit_otp_code_we_sent_to) + "\n" + mEmail);

        mOtpFields = new EditText[]{mEtOtp1, mEtOtp2, mEtOtp3, mEtOtp4, mEtOtp5, mEtOtp6};

        // Both flags start false; updateButtonState is the only place that turns them on.
        mBtnUpdate.setSelected(false);
        mBtnUpdate.setEnabled(false);

        startOtpCountdown();
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mIvPasswordToggle.setOnClickListener(this);
        mIvConfirmPasswordToggle.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mTvResendOtp.setOnClickListener(this);

        // Each field gets its own watcher instance, but both watchers check both fields, because
        // an edit to either one can break or repair the match.
        mEtPassword.addTextChangedListener(new PasswordWatcher());
        mEtConfirmPassword.addTextChangedListener(new PasswordWatcher());

        for (int i = 0; i < mOtpFields.length; i++) {
            setupOtpField(mOtpFields[i], i);
        }
    }

    private void setupOtpField(EditText editText, int index) {
        // index is captured per field, so every listener knows its own position in mOtpFields.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown Invalid OTP error. Focus moves on only when the field
                // now holds exactly one character and is not the last: typing in index 2 focuses
                // index 3, while typing in index 5 keeps focus where it is.
                mTvOtpTipError.setVisibility(View.GONE);
                if (s.length() == 1 && index < mOtpFields.length - 1) {
                    mOtpFields[index + 1].requestFocus();
                }
                updateButtonState();
            }
        });

        // Backspace on an empty field moves focus back to the previous one
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (editText.getText().length() == 0 && index > 0) {
                        mOtpFields[index - 1].requestFocus();
                        mOtpFields[index - 1].setSelection(mOtpFields[index - 1].getText().length());
                    }
                }
                // Returning false lets the key event continue to the field's normal handling, so
                // backspace still deletes text in a non-empty field.
                return false;
            }
        });
    }

    private class PasswordWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            validatePasswords();
            updateButtonState();
        }
    }

    /**
     * Only sets the inline hints, and empty fields show no hint, so a fresh form stays quiet. For
     * example, the password abc shows the six-character hint, and a confirmation of abcdeg against
     * abcdef shows the mismatch hint.
     */
    private void validatePasswords() {
        String password = mEtPassword.getText().toString();
        String confirmPassword = mEtConfirmPassword.getText().toString();

        mTvPasswordTip.setVisibility(View.GONE);
        mTvConfirmPasswordTip.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(password) && password.length() < 6) {
            mTvPasswordTip.setVisibility(View.VISIBLE);
            mTvPasswordTip.setText(R.string.password_at_least_6);
        }

        if (!TextUtils.isEmpty(confirmPassword) && !confirmPassword.equals(password)) {
            mTvConfirmPasswordTip.setVisibility(View.VISIBLE);
            mTvConfirmPasswordTip.setText(R.string.passwords_do_not_match);
        }
    }

    private void updateButtonState() {
        boolean canSubmit = isPasswordValid() && isOtpComplete();
        mBtnUpdate.setSelected(canSubmit);
        mBtnUpdate.setEnabled(canSubmit);
    }

    /**
     * Unlike validatePasswords, this treats empty text as invalid: two empty fields are equal but
     * fail the length check.
     */
    private boolean isPasswordValid() {
        String password = mEtPassword.getText().toString();
        String confirmPassword = mEtConfirmPassword.getText().toString();
        return password.length() >= 6 && password.equals(confirmPassword);
    }

    /**
     * A field holding only a space trims to length 0 and makes the code incomplete.
     */
    private boolean isOtpComplete() {
        for (EditText editText : mOtpFields) {
            if (editText.getText().toString().trim().length() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Concatenates the trimmed field texts. Submission requires isOtpComplete, so the code sent is
     * six characters long.
     */
    private String getOtp() {
        StringBuilder builder = new StringBuilder();
        for (EditText editText : mOtpFields) {
            builder.append(editText.getText().toString().trim());
        }
        return builder.toString();
    }

    /**
     * The icon's selected state records whether the text is shown: selected means plain text and
     * unselected means masked. The cursor is then put at the end of the text.
     */
    private void togglePasswordVisible(EditText editText, ImageView imageView) {
        boolean isSelected = !imageView.isSelected();
        imageView.setSelected(isSelected);
        editText.setTransformationMethod(isSelected
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().toString().length());
    }

    private void startOtpCountdown() {
        mTvResendOtp.setEnabled(false);
        // Cancelling the old timer keeps two countdowns from writing to the same label after a
        // resend.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(OTP_RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: 59999 ms gives 59 and the label ends in
                // 0:59, while 5000 ms gives 0:05.
                long seconds = millisUntilFinished / 1000L;
                mTvResendOtp.setText(getString(R.string.resend_otp_code) + String.format(" 0:%02d", seconds));
            }

            @Override
            public void onFinish() {
                mTvResendOtp.setText(R.string.resend_otp);
                mTvResendOtp.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_password_toggle:
                togglePasswordVisible(mEtPassword, mIvPasswordToggle);
                break;
            case R.id.iv_confirm_password_toggle:
                togglePasswordVisible(mEtConfirmPassword, mIvConfirmPasswordToggle);
                break;
            case R.id.btn_update:
                // The confirm field is sent as the password; an enabled button means it equals the
                // first field.
                if (mBtnUpdate.isEnabled()) {
                    setLoadingVisibility(true);
                    mPresenter.resetPasswordWithOtp(mEmail, mEtConfirmPassword.getText().toString(), getOtp());
                }
                break;
            case R.id.tv_resend_otp:
                if (mTvResendOtp.isEnabled()) {
                    setLoadingVisibility(true);
                    mPresenter.sendPasswordOtp(mEmail);
                }
                break;
            case R.id.btn_ok:
                startActivity(new Intent(this, LogInActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void sendOtpSuccess(OtpResponse response) {
        setLoadingVisibility(false);
        ToastUtils.showShort(R.string.otp_send);
        // A new code makes the old digits useless, so they are wiped and the resend lock restarts.
        clearOtp();
        startOtpCountdown();
    }

    /**
     * Each setText fires that field's watcher, which hides the OTP error and updates the button.
     * Empty text never advances focus, so focus is then put on the first field by hand.
     */
    private void clearOtp() {
        for (EditText editText : mOtpFields) {
            editText.setText("");
        }
        mEtOtp1.requestFocus();
        updateButtonState();
    }

    @Override
    public void resetPasswordSuccess(OtpResponse response) {
        setLoadingVisibility(false);
        // Hides the form and shows the success panel, whose OK button leads to LogInActivity.
        mClEnterNewPassword.setVisibility(View.GONE);
        mClSuccess.setVisibility(View.VISIBLE);
    }

    @Override
    public void forgotPasswordError(Throwable t) {
        setLoadingVisibility(false);
        // For an HTTP error, the response body text replaces the throwable's message when a body
        // exists. If reading the body fails, the original message stays.
        String msg = t.getMessage();
        if (t instanceof HttpException) {
            Response<?> response = ((HttpException) t).response();
            response.code();
            try {
                if (response.errorBody() != null) {
                    msg = response.errorBody().string();
                }
            } catch (IOException e) {
            }
        }

        // A server reply containing Invalid OTP is shown inline under the digits instead of in a
        // dialog.
        if (!TextUtils.isEmpty(msg) && msg.contains("Invalid OTP")) {
            mTvOtpTipError.setVisibility(View.VISIBLE);
            mBtnUpdate.setSelected(false);
            return;
        }

        // Showing a DialogFragment after state has been saved throws, so the error is dropped in
        // that case or when the activity is gone. Otherwise an empty message falls back to the
        // generic network error text.
        if (isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        CommonDialog.build(null, getResources().getString(R.string.ok),
                        TextUtils.isEmpty(msg)
                                ? getResources().getString(R.string.connect_network_error)
                                : msg,
                        getResources().getString(R.string.network_error))
                .show(getSupportFragmentManager(), "password_error");
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from updating the label once the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
