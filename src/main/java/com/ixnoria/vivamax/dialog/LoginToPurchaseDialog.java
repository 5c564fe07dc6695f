/*
 * Login prompt with log-in, create-account and continue-exploring choices. Each choice closes the
 * dialog. The first two also launch their screen with a plain intent and do not wait for a result.
 * No values are passed in, and initView is empty, so the title and texts appear as the layout
 * defines them.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.CreateAccountActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class LoginToPurchaseDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_subscrib)
    Button mBtnSubscrib;
    @BindView(R.id.tv_continue_exploring)
    TextView mTvContinue;
    @BindView(R.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String title;


    @Override
    protected int getLayout() {
        return R.layout.dialog_login_to_purchase;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initEvent() {
        mBtnSubscrib.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mTvSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscrib:
                // The activity is launched first and the prompt then closes, so it is not left
                // behind the new screen when the user returns.
                startActivity(new Intent(v.getContext(), LogInActivity.class));
                dismiss();
                break;
            case R.id.tv_continue_exploring:
                dismiss();
                break;

            case R.id.tv_sign_in:
                startActivity(new Intent(v.getContext(), CreateAccountActivity.class));
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Returns a new instance with no state to set. Every call gives an independent dialog.
     */
    public static LoginToPurchaseDialog build() {
        LoginToPurchaseDialog loginToPurchaseDialog = new LoginToPurchaseDialog();
        return loginToPurchaseDialog;
    }


}
