/*
 * Asks for a password and hands the trimmed text to a callback once at least six characters have
 * been typed. Each build overload stores whether to show an error tip and the callback, and one of
 * them also stores a string resource id for the message. initView applies these values, and
 * initEvent attaches the click handlers and a text watcher. The watcher keeps the hint and the
 * selected state of the done button in step with the typed length, and onClick reads that selected
 * state to decide whether done may submit. An eye icon switches between masked and plain display.
 */
package com.ixnoria.vivamax.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class PwdVerificationDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "password_verification";
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_pwd_tip)
    TextView mTvPwdTip;
    @BindView(R.id.tv_error_tip)
    TextView mTvErrorTip;
    @BindView(R.id.iv_view_pwd)
    ImageView mIvViewPwd;
    @BindView(R.id.btn_done)
    Button mBtnDone;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * Set by build, this flag shows the error tip when the dialog opens; any later edit hides the
     * tip.
     */
    private boolean mIsShowErrorMsg;
    private OnClickContentListener mOnClickContentListener;
    /**
     * A string resource id; the default of 0 from the shorter build overload keeps the layout's
     * own text.
     */
    private int content;

    public static PwdVerificationDialogFragment build(boolean isShowErrorMsg, OnClickContentListener mOnClickContentListener) {
        PwdVerificationDialogFragment pwdVerificationDialogFragment = new PwdVerificationDialogFragment();
        pwdVerificationDialogFragment.mIsShowErrorMsg = isShowErrorMsg;
        pwdVerificationDialogFragment.mOnClickContentListener = mOnClickContentListener;
        return pwdVerificationDialogFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_pwd_verification;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvErrorTip.setVisibility(mIsShowErrorMsg ? View.VISIBLE : View.GONE);

        // Only a non-zero id is applied, since setText(int) treats its argument as a resource id.
        if (content != 0) {
            mTvContent.setText(content);
        }
    }

    @Override
    protected void initEvent() {
        mBtnDone.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvViewPwd.setOnClickListener(this);

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error tip from a previous attempt.
                mTvErrorTip.setVisibility(View.GONE);
                // The tip follows the length: empty text shows please_enter_password, 1 to 5
                // characters such as "abc" show password_at_least_6, and 6 or more hide the tip.
                if (TextUtils.isEmpty(s)) {
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.please_enter_password);
                } else if (s.length() < 6) {
                    mTvPwdTip.setVisibility(View.VISIBLE);
                    mTvPwdTip.setText(R.string.password_at_least_6);
                } else {
                    mTvPwdTip.setVisibility(View.GONE);
                }
                // The selected state serves as the flag that onClick checks before submitting. The
                // length counted here includes spaces, while onClick passes the trimmed text.
                if (TextUtils.isEmpty(s) || s.length() < 6) {
                    mBtnDone.setSelected(false);
                } else {
                    mBtnDone.setSelected(true);
                }
            }
        });
    }

    public static PwdVerificationDialogFragment build(boolean isShowErrorMsg, OnClickContentListener mOnClickContentListener, int content) {
        PwdVerificationDialogFragment pwdVerificationDialogFragment = new PwdVerificationDialogFragment();
        pwdVerificationDialogFragment.mIsShowErrorMsg = isShowErrorMsg;
        pwdVerificationDialogFragment.mOnClickContentListener = mOnClickContentListener;
        pwdVerificationDialogFragment.content = content;
        return pwdVerificationDialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // If the button is not selected or there is no listener, a tap does nothing and
                // the dialog stays open.
                if (mBtnDone.isSelected() && null != mOnClickContentListener) {
                    mOnClickContentListener.onClickContent(mEtPassword.getText().toString().trim());
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.iv_view_pwd:
                // The icon's selected state records whether the password is currently shown as
                // plain text.
                if (mIvViewPwd.isSelected()) {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Puts the cursor after the last character once the display mode has changed.
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    mIvViewPwd.setSelected(false);
                } else {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPassword.setSelection(mEtPassword.getText().toString().length());
                    mIvViewPwd.setSelected(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Receives the trimmed password when done is accepted, before the dialog dismisses.
     */
    public interface OnClickContentListener {
        void onClickContent(String password);
    }

}
