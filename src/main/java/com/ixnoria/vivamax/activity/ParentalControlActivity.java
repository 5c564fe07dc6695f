/*
 * Shows the parental-control PIN state of the stored profile and sends taps on to the PIN screens.
 * ParentalControlActivity_ViewBinding fills the view fields. initView sets the page title, and
 * initEvent makes this activity the single click listener for the back, change, reset and set-PIN
 * controls. Each onResume reloads the profile from SPUtils and runs showLayout again, so the
 * layout follows the stored profile each time the screen returns to the foreground.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;

public class ParentalControlActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.cl_change_or_reset)
    ConstraintLayout mChangerResetLayout;

    @BindView(R.id.cl_not_pin)
    ConstraintLayout mNotPinLayout;

    @BindView(R.id.sub_tip)
    TextView mTvSubTip;

    @BindView(R.id.et_pin1)
    EditText mEtPin1;

    @BindView(R.id.et_pin2)
    EditText mEtPin2;

    @BindView(R.id.et_pin3)
    EditText mEtPin3;

    @BindView(R.id.et_pin4)
    EditText mEtPin4;

    @BindView(R.id.tv_change_pin)
    TextView mTvChangePin;

    @BindView(R.id.tv_reset_pin)
    TextView mTvResetPin;

    @BindView(R.id.btn_set_pin)
    Button mBtnSetPin;

    /**
     * Profile read from SPUtils in onResume; if nothing is stored under "profile" it is null, and
     * showLayout then changes nothing.
     */
    private ProfileBean profileBean;

    @Override
    protected int getLayout() {
        return R.layout.fragment_parental_control;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // One intent serves both PIN-edit cases, which differ only in the "title" extra. It is
        // built even for the back and set-PIN taps, which do not use it.
        Intent intent = new Intent(this, ChangeOrResetPinActivity.class);
        switch (view.getId()) {
            case R.id.tv_change_pin:
                intent.putExtra("title", getResources().getString(R.string.change_pin_title));
                startActivity(intent);
                break;
            case R.id.tv_reset_pin:
                intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                startActivity(intent);
                break;
            case R.id.btn_set_pin:
                startActivity(new Intent(this, PINControlActivity.class));
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume rather than once in initData, so a profile stored while
        // another screen was in front is picked up.
        profileBean = (ProfileBean) SPUtils.getObject("profile");
        showLayout();
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen needs no presenter; its only data comes from SPUtils.
        return null;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.parental_control_pin);
    }

    private void showLayout() {
        if (profileBean != null) {
            // Sub-profiles only see a tip; the main account shows its PIN or the set-PIN layout
            if (profileBean.getMainAccountId() != null) {
                mTvSubTip.setVisibility(View.VISIBLE);
            } else {
                if (profileBean.getParentalControlPin() != null) {
                    // The stored PIN must have at least four characters, one per box. For example,
                    // "1234" fills the boxes with "1", "2", "3" and "4". Characters after the
                    // fourth are not shown, and a shorter PIN makes substring throw.
                    mEtPin1.setText(profileBean.getParentalControlPin().substring(0,1));
                    mEtPin2.setText(profileBean.getParentalControlPin().substring(1,2));
                    mEtPin3.setText(profileBean.getParentalControlPin().substring(2,3));
                    mEtPin4.setText(profileBean.getParentalControlPin().substring(3,4));
                    mChangerResetLayout.setVisibility(View.VISIBLE);
                    mNotPinLayout.setVisibility(View.GONE);
                } else {
                    mNotPinLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mTvChangePin.setOnClickListener(this);
        mTvResetPin.setOnClickListener(this);
        mBtnSetPin.setOnClickListener(this);
    }
}
