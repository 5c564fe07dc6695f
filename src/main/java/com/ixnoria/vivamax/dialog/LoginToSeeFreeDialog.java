/*
 * Login prompt with a title and an optional channel logo, offering log-in, create-account or
 * continue-exploring. build sets the title and optionally the channel on a new instance. initView
 * reads them to fill the title and choose whether and how the logo shows. Log-in and
 * create-account start their activity and close. Continue only closes.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.CreateAccountActivity;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class LoginToSeeFreeDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_subscrib)
    Button mBtnSubscrib;
    @BindView(R.id.tv_continue_exploring)
    TextView mTvContinue;
    @BindView(R.id.tv_sign_in)
    TextView mTvSignIn;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_channel)
    ImageView mIvChannel;

    private String title;

    private String channel;

    @Override
    protected int getLayout() {
        return R.layout.dialog_login_to_see_free;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A null title from the one-argument or two-argument build gives an empty title text.
        mTvTitle.setText(title);

        // The channel is matched ignoring case. "PRIME" shows the prime logo, and "Both" or null
        // hides the image. Any other value, such as "Gold", leaves the image as the layout defines
        // it.
        if (this.channel != null) {
            if (this.channel.equalsIgnoreCase("Prime")) {
                mIvChannel.setBackgroundResource(R.mipmap.icon_prime_logo);
            } else if (this.channel.equalsIgnoreCase("both")) {
                mIvChannel.setVisibility(View.GONE);
            }
        } else {
            mIvChannel.setVisibility(View.GONE);
        }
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
                // Launches without waiting for a result and closes right after, so nothing is
                // reported back to the caller.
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
     * The channel stays null here, so initView hides the logo.
     */
    public static LoginToSeeFreeDialog build(String title) {
        LoginToSeeFreeDialog loginToSeeFreeDialog = new LoginToSeeFreeDialog();
        loginToSeeFreeDialog.title = title;
        return loginToSeeFreeDialog;
    }

    /**
     * The channel is kept as given and compared in initView.
     */
    public static LoginToSeeFreeDialog build(String title, String channel) {
        LoginToSeeFreeDialog loginToSeeFreeDialog = new LoginToSeeFreeDialog();
        loginToSeeFreeDialog.title = title;
        loginToSeeFreeDialog.channel = channel;
        return loginToSeeFreeDialog;
    }


}
