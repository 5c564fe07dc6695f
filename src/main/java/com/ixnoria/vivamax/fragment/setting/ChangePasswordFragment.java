/*
 * Lets a signed-in user request a password reset email for the address in the locally saved
 * profile. initData reads the profile once and shows its email. The send button checks
 * connectivity, then passes that same email to FirebaseAuthUtil, with the loading overlay up until
 * the callback returns. On success a dialog quoting the email is shown and its button leaves the
 * screen; on failure the exception message is shown.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.auth.FirebaseUser;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.ForgetPswDialog;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.btn_send_email)
    Button mBtnSendEmail;
    /**
     * Set in initData and read again when sending and when building the dialog; if nothing is
     * saved under "profile" it stays null, the email label keeps its layout text and tapping send
     * does nothing.
     */
    private ProfileBean mProfileBean;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.change_password);
    }

    @Override
    protected void initData() {
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        if (mProfileBean != null) {
            mTvEmail.setText(mProfileBean.getEmail());
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mBtnSendEmail.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_change_password;
    }

    @Override
    public boolean isNeedBottomBar() {
        return false;
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_send_email:
                //判断是否有网络
                if (!NetworkUtil.isNetWorkAvailable(mContext)) {
                    // Without a connection only the no-network dialog appears and no request is
                    // made.
                    DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
                } else {
                    if (mProfileBean != null) {
                        String email = mProfileBean.getEmail();
                        sendEmail(email);
                    }
                }

                break;
        }
    }

    private void sendEmail(String email) {
        // The overlay shown here is hidden first thing in the callback, on success and on failure
        // alike.
        setLoadingVisibility(true);
        FirebaseAuthUtil.getFirebaseAuthUtil().forgetAuthUserPsw(email, new FirebaseAuthUtil.FirebaseListener() {
            @Override
            public void response(boolean isSuccess, FirebaseUser user, Exception exception) {
                setLoadingVisibility(false);
                if (isSuccess) {
                    showSendEmailDialog();
                } else {
                    showMessage(exception.getMessage());
                }
            }
        });
    }

    /**
     * 显示邮箱发送成功的弹框
     */
    public void showSendEmailDialog() {
        // The callback can arrive after the fragment is detached; getString and getFragmentManager
        // need it attached, so the dialog is skipped when there is no context.
        if (mProfileBean != null && getContext() != null) {
            final String email = mProfileBean.getEmail();
            // we_have_sent_email is a format pattern whose placeholder receives the email;
            // confirming the dialog also closes this screen.
            ForgetPswDialog.build(String.format(getString(R.string.we_have_sent_email), email), new ForgetPswDialog.ForgetPswDialogCallback() {
                @Override
                public void onClick() {
                    onBackPressed();
                }
            }).show(getFragmentManager(), "FORGET");
        }
    }
}
