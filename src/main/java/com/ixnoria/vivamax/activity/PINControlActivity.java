/*
 * Collects a four-part parental control PIN in four EditTexts and saves it with the session token.
 * A text watcher moves focus to the next field as each one fills. It briefly shows the newest
 * entry by scheduling a one-second masking message on a Handler, cancelling the previous field's
 * message as the next one fills. An eye toggle shows or masks all fields at once. Continue works
 * only when all four fields are filled. A request failure whose message contains "End of input" is
 * handled as a stored PIN: the local profile is updated and the screen routes onward depending on
 * the "isfirst" extra and the subscription status.
 */
package com.ixnoria.vivamax.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ControlPinBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.ControlPinModel;
import com.ixnoria.vivamax.utils.SPUtils;

public class PINControlActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @BindView(R.id.ib_back)
    ImageButton mIvBack;
    @BindView(R.id.et_pin1)
    EditText mEtPin1;
    @BindView(R.id.et_pin2)
    EditText mEtPin2;
    @BindView(R.id.et_pin3)
    EditText mEtPin3;
    @BindView(R.id.et_pin4)
    EditText mEtPin4;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_view_pwd)
    ImageView mIvViewPwd;

    @Override
    protected void initView() {
        // The back button is hidden, so the ib_back case in onClick is reached only if something
        // makes it visible again.
        mIvBack.setVisibility(View.GONE);
        //设置监听器
        mEtPin1.addTextChangedListener(this);
        mEtPin2.addTextChangedListener(this);
        mEtPin3.addTextChangedListener(this);
        mEtPin4.addTextChangedListener(this);
        mTvTitle.setText(getResources().getString(R.string.set_up_pin_control));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mBtnContinue.setOnClickListener(this);
        mIvViewPwd.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pin_control;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // The button is selected only when all four fields hold text, so setControlPin
                // never sends a PIN with an empty part.
                if (mBtnContinue.isSelected()) {
                    setLoadingVisibility(true);
                    setControlPin();
                }
                break;
            case R.id.iv_view_pwd:
                // Focus is cleared first, so the hasFocus checks in afterTextChanged do not
                // schedule new reveal timers during the toggle.
                mEtPin1.clearFocus();
                mEtPin2.clearFocus();
                mEtPin3.clearFocus();
                mEtPin4.clearFocus();

                // Selected means all digits are shown. Turning it off masks every field at once.
                if (mIvViewPwd.isSelected()) {
                    mEtPin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvViewPwd.setSelected(false);
                } else {
                    mEtPin1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvViewPwd.setSelected(true);
                    // Pending masking messages are dropped so the digits stay visible while the
                    // eye is on.
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    handler.removeMessages(3);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A field's selected state mirrors whether it holds text, for styling.
        mEtPin1.setSelected(mEtPin1.length() != 0);
        mEtPin2.setSelected(mEtPin2.length() != 0);
        mEtPin3.setSelected(mEtPin3.length() != 0);
        mEtPin4.setSelected(mEtPin4.length() != 0);

        // The branches match only left-to-right fill states, such as 1 filled and 2–4 empty. Other
        // patterns, like field 1 empty while field 2 holds text, move no focus and change no
        // masking.
        if (mEtPin1.length() != 0 && mEtPin2.length() == 0 && mEtPin3.length() == 0 && mEtPin4.length() == 0) {
            if (!mIvViewPwd.isSelected() && mEtPin1.hasFocus()) {
                mEtPin1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                oneSecondChange(mEtPin1, 1);
            }
            // Focus advances even when the eye is on, so typing flows into the next field.
            mEtPin2.requestFocus();
        } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() == 0 && mEtPin4.length() == 0) {
            // Example: typing into field 2 cancels field 1's pending mask, masks field 1 at once,
            // shows field 2, and schedules field 2 to mask after one second.
            handler.removeMessages(1);
            if (!mIvViewPwd.isSelected() && mEtPin2.hasFocus()) {
                oneSecondChange(mEtPin2, 2);
                mEtPin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPin2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            mEtPin3.requestFocus();
        } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() == 0) {
            handler.removeMessages(2);
            if (!mIvViewPwd.isSelected() && mEtPin3.hasFocus()) {
                oneSecondChange(mEtPin3, 3);
                mEtPin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPin3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            mEtPin4.requestFocus();
        } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() != 0) {
            // With all four filled there is no later field, so field 3's timer is cancelled and
            // field 3 is masked directly; no timer is scheduled for field 4.
            handler.removeMessages(3);
            if (!mIvViewPwd.isSelected() && mEtPin4.hasFocus()) {
                mEtPin3.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        // Recomputed on every edit, so deleting any digit disables Continue again.
        mBtnContinue.setSelected(mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() != 0);
    }

    /**
     * Each message carries the EditText to mask in obj. The what values 1 to 3 name fields 1 to 3,
     * so removeMessages(n) cancels only that field's pending mask.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((EditText) msg.obj).setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    };

    /**
     * Schedules the given field to be masked 1000 ms later, with what identifying the field for
     * cancellation.
     */
    private void oneSecondChange(EditText mEtPin, int what) {
        Message message = new Message();
        message.what = what;
        message.obj = mEtPin;
        handler.sendMessageDelayed(message, 1000);
    }

    private void setControlPin() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // With no session token, the spinner is hidden and no request is made.
        if (TextUtils.isEmpty(sessionToken)) {
            setLoadingVisibility(false);
            return;
        }

        ControlPinBean controlPinBean = new ControlPinBean();
        controlPinBean.setSessionToken(sessionToken);
        // The PIN is the four texts joined in field order; for example, "1", "2", "3" and "4" give
        // "1234".
        controlPinBean.setParentalControlPin(mEtPin1.getText().toString()
                + mEtPin2.getText().toString()
                + mEtPin3.getText().toString()
                + mEtPin4.getText().toString());

        ControlPinModel controlPinModel = new ControlPinModel();
        subscribeNetworkTask(controlPinModel.postControlPin(controlPinBean), new DefaultObserver<ControlPinBean>() {
            @Override
            public void onSuccess(ControlPinBean response) {

            }

            @Override
            public void onError(Throwable e) {
                // Only this message is handled as a saved PIN. Any other error is shown to the
                // user and nothing is stored.
                if (e.getMessage() != null && e.getMessage().contains("End of input")) {
                    ProfileBean bean = (ProfileBean) SPUtils.getObject("profile");
                    bean.setParentalControlPin(controlPinBean.getParentalControlPin());
                    SPUtils.putObject("profile", bean);
                    new GtmData().reportEnableParentControl(true);
                    // A present "isfirst" extra marks the setup flow; without it the caller gets
                    // RESULT_OK with a "profile" extra.
                    if(getIntent().getStringExtra("isfirst") != null) {
                        // When the subscription status is true, the caller receives RESULT_OK;
                        // otherwise MainActivity starts in a new task that replaces this one.
                        if (SubscriptDialog.getSubscriptionStatus()) {
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), MainActivity.class);     //1.启动的位置，2.跳转的位置
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = getIntent();
                        intent.putExtra("profile", "profile");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Falls back to the exception's toString when it has no message.
                    showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
                }
                // The spinner is hidden on both error paths, as onComplete does on success.
                setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }
        });
    }
}
