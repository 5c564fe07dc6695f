/*
 * Shows a confirmation screen and decides where its continue button leads. initData sets the
 * heading from the title extra. When the stored profile has no parental-control PIN, it relabels
 * the button for PIN setup. onClick compares the button text with that label and then opens the
 * PIN screen, returns a result, or restarts at the main screen. Which of these happens depends on
 * SubscriptDialog's subscription status.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;

public class SubscriptionSuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.tv_successfully)
    TextView mTvSuccessFully;
    @BindView(R.id.tv_set_up_account)
    TextView mTvSetUpAccount;
    @BindView(R.id.tv_see_more)
    TextView mTvSeeMore;

    private ProfileBean profileBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_subscription_success;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, because the screen reads only intent extras and the stored
        // profile.
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    /**
     * This override is empty, so the back key is ignored on this screen.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @Override
    protected void initView() {
        if (!ScreenUtils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            mTvSuccessFully.setText(title);
            // A case-insensitive match against the localized voucher-redeemed message reveals the
            // extra see-more note.
            if (title.equalsIgnoreCase(getResources().getString(R.string.voucher_redeemed_successfully))) {
                mTvSeeMore.setVisibility(View.VISIBLE);
                mTvSeeMore.setText(getResources().getString(R.string.successfully_voucher_node));
            }
        }
        profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean != null) {
            // A null PIN means parental control is not set. The button label set here is what
            // onClick later tests to take the PIN path.
            if (profileBean.getParentalControlPin() == null) {
                mTvSetUpAccount.setVisibility(View.VISIBLE);
                mTvSeeMore.setVisibility(View.VISIBLE);
                mBtnContinue.setText(getResources().getString(R.string.set_up_parent_control));
            }
        }
    }

    @Override
    protected void initEvent() {
        mBtnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                if (mBtnContinue.getText().toString().equals(getResources().getString(R.string.set_up_parent_control))) {
                    Intent intent = new Intent();
                    intent.putExtra("isfirst", "isfirst");
                    intent.setClass(this, PINControlActivity.class);
                    // When subscription status is true, the PIN screen is started for result with
                    // request code 4, which onActivityResult handles.
                    if (SubscriptDialog.getSubscriptionStatus()) {
                        startActivityForResult(intent, 4);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    if (SubscriptDialog.getSubscriptionStatus()) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        // Clearing the task makes MainActivity the new root, so back cannot return
                        // to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 4 ends this screen, passing its own launching intent back
        // as the result data.
        if (requestCode == 4 && resultCode == RESULT_OK){
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
