/*
 * Screen for setting a four-digit parental control PIN using two rows of four single-digit fields.
 * What the rows mean depends on the intent title: in the reset flow they hold a new PIN and its
 * confirmation, and otherwise the first row is the new PIN and the second must match the PIN
 * cached in the stored profile. One TextWatcher serves all eight fields: it moves focus forward,
 * shows each typed digit briefly until a delayed Handler message masks it, and enables save only
 * when every field is filled. Saving goes through checkData, then an optional Firebase password
 * check, then setControlPin, which posts the first row with the stored session token.
 */
package com.ixnoria.vivamax.activity;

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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ControlPinBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.ChangeSavedDialog;
import com.ixnoria.vivamax.dialog.PwdVerificationDialogFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.ControlPinModel;
import com.ixnoria.vivamax.utils.SPUtils;

public class ChangeOrResetPinActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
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

    @BindView(R.id.btn_save)
    Button mBtnSaved;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_view_pwd1)
    ImageView mIvViewPwd1;

    @BindView(R.id.iv_view_pwd2)
    ImageView mIvViewPwd2;

    @BindView(R.id.et_pin5)
    EditText mEtPin5;

    @BindView(R.id.et_pin6)
    EditText mEtPin6;

    @BindView(R.id.et_pin7)
    EditText mEtPin7;

    @BindView(R.id.et_pin8)
    EditText mEtPin8;

    @BindView(R.id.tv_digit_pin)
    TextView mTvDigitPinTitle;
    @BindView(R.id.tv_digit_pin2)
    TextView mTvDigitPinTitle2;

    @BindView(R.id.tv_error_tip1)
    TextView mTvErrorTip1;

    @BindView(R.id.tv_error_tip2)
    TextView mTvErrorTip2;

    /**
     * Intent title. initView and checkData compare it with the reset title string to choose
     * between the reset and change flows.
     */
    private String title;
    /**
     * Profile read from SPUtils under "profile" in initData. It may be null, and then the change
     * flow in checkData and verifyPassword both stop and hide the loading state.
     */
    private ProfileBean profileBean;

    @Override
    protected int getLayout() {
        return R.layout.fragment_change_reset_pin;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");

        mTvTitle.setText(title);
        // Only an exact match with the reset title string selects the reset labels. Any other
        // title gets the change-flow labels.
        if (title.equals(getResources().getString(R.string.reset_pin_title))) {
            mTvDigitPinTitle.setText(getResources().getString(R.string.enter_new_pin));
            mTvDigitPinTitle2.setText(getResources().getString(R.string.confirm_pin));
        } else {
            // checkData compares the second row with the current PIN and saves the first.
            mTvDigitPinTitle.setText(getResources().getString(R.string.enter_new_pin));
            mTvDigitPinTitle2.setText(getResources().getString(R.string.enter_current_pin));
        }
    }

    @Override
    protected void initData() {
        profileBean = (ProfileBean) SPUtils.getObject("profile");
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(this);
        mBtnSaved.setOnClickListener(this);
        mIvViewPwd1.setOnClickListener(this);
        mIvViewPwd2.setOnClickListener(this);

        // The same watcher is registered on all eight fields, so afterTextChanged re-reads every
        // field's length instead of using its Editable argument.
        mEtPin1.addTextChangedListener(this);
        mEtPin2.addTextChangedListener(this);
        mEtPin3.addTextChangedListener(this);
        mEtPin4.addTextChangedListener(this);

        mEtPin5.addTextChangedListener(this);
        mEtPin6.addTextChangedListener(this);
        mEtPin7.addTextChangedListener(this);
        mEtPin8.addTextChangedListener(this);

    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // The button's selected state doubles as its enabled flag. afterTextChanged sets
                // it only when all eight fields hold a digit, so taps on an incomplete form do
                // nothing. Loading is shown here, and each exit path of checkData or its callbacks
                // must hide it.
                if (mBtnSaved.isSelected()) {
                    setLoadingVisibility(true);
                    checkData();
                }
                break;
            // iv_view_pwd1 toggles visibility of the second row (fields 5 to 8), and iv_view_pwd2
            // toggles the first row (fields 1 to 4).
            case R.id.iv_view_pwd1:
                mEtPin5.clearFocus();
                mEtPin6.clearFocus();
                mEtPin7.clearFocus();
                mEtPin8.clearFocus();
                // Selected means the row is currently shown in clear text, so deselecting masks
                // all four fields at once.
                if (mIvViewPwd1.isSelected()) {
                    mEtPin5.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin6.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin7.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin8.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvViewPwd1.setSelected(false);
                } else {
                    mEtPin5.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin6.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin7.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin8.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvViewPwd1.setSelected(true);
                    // Pending re-mask messages for fields 5 to 7 are dropped. Otherwise a digit
                    // typed just before the toggle would be masked a second later while the row is
                    // meant to stay visible.
                    handler.removeMessages(5);
                    handler.removeMessages(6);
                    handler.removeMessages(7);
                }

                break;
            case R.id.iv_view_pwd2:
                mEtPin1.clearFocus();
                mEtPin2.clearFocus();
                mEtPin3.clearFocus();
                mEtPin4.clearFocus();

                if (mIvViewPwd2.isSelected()) {
                    mEtPin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvViewPwd2.setSelected(false);
                } else {
                    mEtPin1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEtPin4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvViewPwd2.setSelected(true);
                    // Same as above for the first row's pending messages 1 to 3.
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    handler.removeMessages(3);
                }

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
        // The binding's unbind() sets these fields to null, so a late text event must not touch
        // them.
        if (mEtPin1 != null && mEtPin2 != null && mEtPin3 != null && mEtPin4 != null
                && mEtPin5 != null && mEtPin6 != null && mEtPin7 != null&&mEtPin8 != null) {

            mEtPin1.setSelected(mEtPin1.length() != 0);
            mEtPin2.setSelected(mEtPin2.length() != 0);
            mEtPin3.setSelected(mEtPin3.length() != 0);
            mEtPin4.setSelected(mEtPin4.length() != 0);
            mEtPin5.setSelected(mEtPin5.length() != 0);
            mEtPin6.setSelected(mEtPin6.length() != 0);
            mEtPin7.setSelected(mEtPin7.length() != 0);
            mEtPin8.setSelected(mEtPin8.length() != 0);

            // The branch is chosen by how many leading fields of the row are filled, and that
            // count also decides where focus goes next. Example with the eye off: typing 3 in
            // field 1 shows it, posts message 1 and moves focus to field 2. Typing 7 there cancels
            // message 1, masks field 1 at once, shows field 2, posts message 2 and moves focus to
            // field 3.
            if (mEtPin1.length() != 0 && mEtPin2.length() == 0 && mEtPin3.length() == 0 && mEtPin4.length() == 0) {
                // A digit is revealed only while the row's eye is off, since the eye already shows
                // the digits. It is also revealed only for the field that has focus, so edits
                // elsewhere leave this field alone.
                if (!mIvViewPwd2.isSelected() && mEtPin1.hasFocus()) {
                    mEtPin1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oneSecondChange(mEtPin1, 1);
                }
                mEtPin2.requestFocus();
            } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() == 0 && mEtPin4.length() == 0) {
                handler.removeMessages(1);

                if (!mIvViewPwd2.isSelected() && mEtPin2.hasFocus()) {
                    oneSecondChange(mEtPin2, 2);
                    mEtPin1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mEtPin3.requestFocus();

            } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() == 0) {
                handler.removeMessages(2);

                if (!mIvViewPwd2.isSelected() && mEtPin3.hasFocus()) {
                    oneSecondChange(mEtPin3, 3);
                    mEtPin2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mEtPin4.requestFocus();
            } else if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() != 0) {
                handler.removeMessages(3);
                if (!mIvViewPwd2.isSelected() && mEtPin4.hasFocus()) {
                    mEtPin3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }


            // The second row repeats the same reveal-and-advance sequence, using message codes 5
            // to 7 and the iv_view_pwd1 eye.
            if (mEtPin5.length() != 0 && mEtPin6.length() == 0 && mEtPin7.length() == 0 && mEtPin8.length() == 0) {

                if (!mIvViewPwd1.isSelected() && mEtPin5.hasFocus()) {
                    mEtPin5.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oneSecondChange(mEtPin5, 5);
                }
                mEtPin6.requestFocus();
            } else if (mEtPin5.length() != 0 && mEtPin6.length() != 0 && mEtPin7.length() == 0 && mEtPin8.length() == 0) {

                handler.removeMessages(5);

                if (!mIvViewPwd1.isSelected() && mEtPin6.hasFocus()) {
                    oneSecondChange(mEtPin6, 6);
                    mEtPin5.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin6.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mEtPin7.requestFocus();

            } else if (mEtPin5.length() != 0 && mEtPin6.length() != 0 && mEtPin7.length() != 0 && mEtPin8.length() == 0) {
                handler.removeMessages(6);
                if (!mIvViewPwd1.isSelected() && mEtPin7.hasFocus()) {
                    oneSecondChange(mEtPin7, 7);
                    mEtPin6.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEtPin7.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mEtPin8.requestFocus();

            } else if (mEtPin5.length() != 0 && mEtPin6.length() != 0 && mEtPin7.length() != 0&&mEtPin8.length() != 0) {

                handler.removeMessages(7);

                if (!mIvViewPwd1.isSelected() && mEtPin8.hasFocus()) {
                    mEtPin7.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }


            // Save is enabled only when all eight fields are non-empty, and clearing any field
            // disables it again.
            if (mEtPin1.length() != 0 && mEtPin2.length() != 0 && mEtPin3.length() != 0 && mEtPin4.length() != 0
                    &&mEtPin5.length() != 0 && mEtPin6.length() != 0 && mEtPin7.length() != 0&&mEtPin8.length() != 0) {
                mBtnSaved.setSelected(true);
            } else {
                mBtnSaved.setSelected(false);
            }

        }
    }

    // Masks the given digit again after one second
    private void oneSecondChange(final EditText editText, int postion) {
        // what carries the field position, so a later digit or eye toggle can cancel exactly this
        // re-mask through removeMessages. obj carries the field to mask.
        Message message = new Message();
        message.what = postion;
        message.obj = editText;

        // The digit stays readable for 1000 ms unless the message is cancelled or the next digit
        // masks it earlier.
        handler.sendMessageDelayed(message, 1000);

    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates the activity, which
     * is the main thread, so handleMessage may change views directly. It ignores what and only
     * masks the EditText in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            EditText editText = (EditText) msg.obj;
            if (editText != null) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    };

    private void checkData() {
        // Reset flow: both rows must be identical, and a match still needs the account password
        // before anything is saved. Example: 1234 and 1234 opens the password dialog, while 1234
        // and 1243 shows the second error tip.
        if (title.equals(getResources().getString(R.string.reset_pin_title))) {
            String newPin = mEtPin1.getText().toString() + mEtPin2.getText().toString() + mEtPin3.getText().toString() + mEtPin4.getText().toString();
            String confirmPin = mEtPin5.getText().toString() + mEtPin6.getText().toString() + mEtPin7.getText().toString() + mEtPin8.getText().toString();

            if (newPin.equals(confirmPin)) {
                // showPwdDialog hides the loading state while the dialog waits for input.
                showPwdDialog(false);
            } else {
                setLoadingVisibility(false);
                mTvErrorTip2.setVisibility(View.VISIBLE);
            }

        } else {

            if (profileBean == null) {
                setLoadingVisibility(false);
                return;
            }


            // The change flow checks the second row against the PIN cached in the local profile,
            // not against the server.
            String currentPin = profileBean.getParentalControlPin();

            String inputPin = mEtPin5.getText().toString() + mEtPin6.getText().toString() + mEtPin7.getText().toString() + mEtPin8.getText().toString();


            if (inputPin.equals(currentPin)) {
                setLoadingVisibility(true);
                // The first row is the PIN that gets saved. The second row only authorizes the
                // change.
                setControlPin();
            } else {
                mTvErrorTip1.setVisibility(View.VISIBLE);
                setLoadingVisibility(false);
            }

        }

    }

    private void setControlPin() {
        // Without a stored session token, no request is made and the loading state is cleared.
        String sessionToken = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(sessionToken)) {
            setLoadingVisibility(false);
            return;
        }

        final ControlPinBean controlPinBean = new ControlPinBean();
        controlPinBean.setSessionToken(sessionToken);

        // Only the first row is sent, in both flows.
        controlPinBean.setParentalControlPin(mEtPin1.getText().toString() + mEtPin2.getText().toString() + mEtPin3.getText().toString() + mEtPin4.getText().toString());
        subscribeNetworkTask(new ControlPinModel().postControlPin(controlPinBean), new DefaultObserver<ControlPinBean>() {


            // Left empty: the cached-profile update and the confirmation dialog happen only in
            // onError's "End of input" branch.
            @Override
            public void onSuccess(ControlPinBean controlPinBean) {

            }

            @Override
            public void onError(Throwable e) {
                // An empty response body is treated as a successful save
                String message = e.getMessage();
                if (message != null && message.contains("End of input")) {
                    // The cached profile is updated only here, so a later change-flow check
                    // compares against the PIN just sent.
                    if (profileBean!=null){
                        profileBean.setParentalControlPin(controlPinBean.getParentalControlPin());
                        SPUtils.putObject("profile",profileBean);
                    }
                    // Dismissing the confirmation leaves the screen through onBackPressed.
                    ChangeSavedDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBackPressed();
                        }
                    }).show(getSupportFragmentManager(), "");
                } else {
                    // Other errors are shown as text, falling back to the exception's toString
                    // when it has no message.
                    showMessage(message != null ? message : e.toString());
                }
                setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                setLoadingVisibility(false);
            }
        });

    }

    /**
     * isError is passed to the dialog. verifyPassword calls this with true after a wrong password,
     * so the dialog reopens with the flag set.
     */
    private void showPwdDialog(boolean isError) {
        setLoadingVisibility(false);
        PwdVerificationDialogFragment.build(isError, new PwdVerificationDialogFragment.OnClickContentListener() {
            @Override
            public void onClickContent(String content) {
                verifyPassword(content);
            }
        }).show(getSupportFragmentManager(), "password_verification");
    }

    private void verifyPassword(String content) {
        if (profileBean == null) {
            setLoadingVisibility(false);
            return;
        }
        setLoadingVisibility(true);
        // Re-authenticates by signing in with the profile's email and the typed password. Only a
        // successful sign-in leads to setControlPin.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(profileBean.getEmail(), content)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            setControlPin();
                        } else {
                            setLoadingVisibility(false);
                            String errorMsg = task.getException().getMessage();
                            // A wrong password is recognized by its exact message text and reopens
                            // the dialog for another try. Any other failure is shown as a message.
                            if ("The password is invalid or the user does not have a password.".equals(errorMsg)) {
                                showPwdDialog(true);
                            } else {
                                showMessage(errorMsg);
                            }
                        }
                    }
                });
    }

}
