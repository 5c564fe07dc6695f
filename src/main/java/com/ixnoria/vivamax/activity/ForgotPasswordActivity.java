/*
 * Validates an email typed into the field and asks the presenter to send a password-reset OTP,
 * then opens EnterNewPasswordActivity with that email once the OTP is sent. The text watcher keeps
 * the send button's selected state and the inline tip in step with the field. A click runs
 * checkData, which only proceeds while the button is selected. sendOtp shows the loading state,
 * and sendOtpSuccess or forgotPasswordError hides it again. A 404 error is shown inline; other
 * errors open a dialog, as do the results of the Firebase reset path in response().
 */
package com.ixnoria.vivamax.activity;

import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.firebase.auth.FirebaseUser;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.OtpResponse;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.ForgetPswDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.presenter.ForgotPasswordPresenter;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.view.IForgotPasswordView;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The activity serves as its own click listener, text watcher, Firebase listener, dialog callback
 * and presenter view, so the callbacks below all land on this one instance.
 */
public class ForgotPasswordActivity extends BaseActivity<ForgotPasswordPresenter> implements View.OnClickListener, TextWatcher, FirebaseAuthUtil.FirebaseListener, ForgetPswDialog.ForgetPswDialogCallback,
        IForgotPasswordView {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_top_tip)
    TextView mTvTopTip;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.iv_email)
    ImageView mIvEmail;
    @BindView(R.id.tv_email_tip)
    TextView mTvEmailTip;
    @BindView(R.id.btn_send_email)
    Button mBtnSendEmail;
    @BindView(R.id.tv_sign_up)
    TextView mTvSignUp;

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected ForgotPasswordPresenter initPresenter() {
        // The same activity is passed for both constructor arguments; sendOtpSuccess,
        // resetPasswordSuccess and forgotPasswordError implement IForgotPasswordView.
        return new ForgotPasswordPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Only screens that ScreenUtils does not report as a pad are locked; on tablets the
        // orientation is left to the system.
        if (!ScreenUtils.isPad(this)) {
            //手机固定位竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mTvTitle.setText(getText(R.string.title_forgot_password));
    }

    @Override
    protected void initEvent() {
        // Both clicks go to onClick(View), which switches on the view id.
        mIbBack.setOnClickListener(this);
        mBtnSendEmail.setOnClickListener(this);
        mEtEmail.addTextChangedListener(this);
    }

    /**
     * 自定义注册文案
     *
     * @param textView textView
     */
    private void customSignUpText(TextView textView) {
        String linkText = getText(R.string.sign_up_now).toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(getText(R.string.don_t_have_an_account_line_feed));
        spannableString.append(getText(R.string.sign_up_now));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                jumpToActivity(CreateAccountActivity.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorYellow1));//设置一个颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        spannableString.setSpan(clickableSpan, spannableString.length() - linkText.length(), spannableString.length(),
                0);
        //去掉点击后背景色
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setText(spannableString);
        //将TextView于LinkMovementMethod绑定
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Ids other than these two fall through and are ignored.
        switch (v.getId()) {
            case R.id.ib_back: {
                finish();
            }
            break;

            case R.id.btn_send_email: {
                checkData();
            }
            break;
        }
    }

    /**
     * The checks run in order: empty, then format, then the button's selected state. For example,
     * "abc" stops at the format check with the please_enter_valid_email tip.
     */
    private void checkData() {
        String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            mTvEmailTip.setVisibility(View.VISIBLE);
            mTvEmailTip.setText(R.string.please_enter_email_address);
            return;
        }

        if (!StringUtils.isEmail(email)) {
            mTvEmailTip.setVisibility(View.VISIBLE);
            mTvEmailTip.setText(R.string.please_enter_valid_email);
            return;
        }
        // The selected state is set by afterTextChanged and cleared by a 404 in
        // forgotPasswordError. A click with a valid email therefore does nothing until the text is
        // edited again.
        if (!mBtnSendEmail.isSelected()) {
            return;
        }
        sendOtp(email);
    }

    private void sendEmail(String email) {
        setLoadingVisibility(true);
        FirebaseAuthUtil.getFirebaseAuthUtil().forgetAuthUserPsw(email, this);
    }

    private void sendOtp(String email) {
        // The loading state shown here is hidden by sendOtpSuccess or forgotPasswordError.
        setLoadingVisibility(true);
        mPresenter.sendPasswordOtp(email);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A tip is hidden only when its text is the message for the condition the user just fixed.
        // Hiding the invalid-email tip also selects the button, since the email is then valid.
        // Hiding the empty-email tip leaves the selection to the next edit.
        String email = mEtEmail.getText().toString().trim();
        String showTxt = mTvEmailTip.getText().toString();
        if (!TextUtils.isEmpty(email) && (mTvEmailTip.getVisibility() == View.VISIBLE)
                && (getString(R.string.please_enter_email_address).equals(showTxt))) {
            mTvEmailTip.setVisibility(View.GONE);
            return;
        }

        if (StringUtils.isEmail(email) && (mTvEmailTip.getVisibility() == View.VISIBLE)
                && (getString(R.string.please_enter_valid_email).equals(showTxt))) {
            mTvEmailTip.setVisibility(View.GONE);
            mBtnSendEmail.setSelected(true);
            return;
        }

        // This is reached when no tip was hidden. An emptied field always deselects the button,
        // because the isEmpty check comes before isEmail.
        mBtnSendEmail.setSelected(!TextUtils.isEmpty(email) && StringUtils.isEmail(email));
    }

    @Override
    public void response(boolean isSuccess, FirebaseUser user, Exception e) {
        // Loading is hidden before any other check, so it is cleared even when the activity is
        // gone. Any failure shows the same no-account dialog, whatever the exception.
        setLoadingVisibility(false);
        if (isSuccess) {
            if (isDestroyed()) {
                return;
            }
            GtmData gtmData = new GtmData();
            gtmData.reportGTMForgetPsw();
            // The dialog text uses the field's untrimmed content, unlike sendOtpSuccess, which
            // trims it.
            ForgetPswDialog forgetPswDialog = ForgetPswDialog.build(String.format(getResources().getString(R.string.forgot_dialog_content),
                    mEtEmail.getText().toString()), this);
            forgetPswDialog.show(getSupportFragmentManager(), "FORGET");
        } else {
            CommonDialog commonDialog = CommonDialog.build(null,
                    getResources().getString(R.string.ok), getResources().getString(R.string.check_email_again),
                    getResources().getString(R.string.no_account_found));
            commonDialog.show(getSupportFragmentManager(), "FORGET");
        }
    }

    /**
     * This is the no-argument ForgetPswDialogCallback method, invoked through the ForgetPswDialog
     * built in response(); it closes this screen.
     */
    @Override
    public void onClick() {
        finish();
    }

    @Override
    public void sendOtpSuccess(OtpResponse o) {
        // Loading is hidden before the isDestroyed check. A destroyed activity then skips both the
        // analytics report and the navigation.
        setLoadingVisibility(false);
        if (isDestroyed()) {
            return;
        }
        GtmData gtmData = new GtmData();
        gtmData.reportGTMForgetPsw();

        // The email is read again from the field at this point, so an edit made while the request
        // was in flight is what gets passed on.
        EnterNewPasswordActivity.start(this, mEtEmail.getText().toString().trim());
    }

    @Override
    public void resetPasswordSuccess(OtpResponse o) {
        //no use here
    }

    @Override
    public void forgotPasswordError(Throwable e) {
        setLoadingVisibility(false);
        //处理错误
        String showMsg = e.getMessage();
        if (e instanceof HttpException) {
            Response<?> httpData = ((HttpException) e).response();
            int code = httpData.code();
            if (httpData.errorBody() != null) {
                try {
                    showMsg = httpData.errorBody().string();
                } catch (IOException ioException) {
                    //  ignore  io exception
                }
            }
        }

        // "404" anywhere in the text gives the inline tip and deselects the button. That tip
        // matches neither check in afterTextChanged, so the next edit leaving a valid email
        // reselects the button through its last line while the tip stays shown.
        if (!TextUtils.isEmpty(showMsg) && showMsg.contains("404")) {
            mTvEmailTip.setVisibility(View.VISIBLE);
            mTvEmailTip.setText(R.string.no_account_found_this_email);
            mBtnSendEmail.setSelected(false);
            return;
        }


        String title = getResources().getString(R.string.no_account_found);
        String content = getResources().getString(R.string.check_email_again);
        // An empty message or EMAIL_DOESNT_EXISTS shows the check-email text under the no-account
        // title. Any other text, such as a body reading "timeout", is shown as is under the
        // network_error title.
        if (TextUtils.isEmpty(showMsg) || showMsg.contains("EMAIL_DOESNT_EXISTS")) {
            showMsg = content;
        } else {
            title = getResources().getString(R.string.network_error);
        }
        // Showing a DialogFragment after the state has been saved would throw, so the dialog is
        // dropped in that case.
        if (isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        CommonDialog commonDialog = CommonDialog.build(null, getResources().getString(R.string.ok),
                showMsg, title);
        commonDialog.show(getSupportFragmentManager(), "forgot_password_error");
    }
}
