/*
 * Collects an optional date of birth and gender after sign-up, saves them to the profile, then
 * routes the user onward. Taps from the back button, the four gender boxes, the date field,
 * Continue and Skip all go through onClick. Picking a date runs validateAge, and both the date and
 * the gender boxes feed changeButtonState, whose selected state on Continue is the gate for
 * updateProfile. After a successful update, or on Skip, skip() sends analytics and either returns
 * RESULT_OK to the caller or opens a subscription screen, using request code 4 when subscription
 * status is set so that onActivityResult can close this screen too.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RegisterResp;
import com.ixnoria.vivamax.bean.UpdateProfileRequest;
import com.ixnoria.vivamax.bean.UpdateProfileResp;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.ixnoria.vivamax.presenter.CreateAccountPresenter;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.ScreenUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.view.ICreateAccountView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InformationFieldsActivity extends BaseActivity<CreateAccountPresenter> implements ICreateAccountView, View.OnClickListener, FirebaseAuthUtil.FirebaseListener {

    /**
     * Used as the fragment tag for the network, VPN and block dialogs shown from this screen.
     */
    private final String TAG = "not network";
    /**
     * Fragment tag for error dialogs raised by registerError and getTokenError.
     */
    private final String ERROR_MESSAGE = "error_message";
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.et_date_of_birth)
    EditText mEtDateOfBirth;
    @BindView(R.id.cb_male)
    CheckBox mCbMale;
    @BindView(R.id.cb_female)
    CheckBox mCbFemale;
    @BindView(R.id.cb_others)
    CheckBox mCbOthers;
    @BindView(R.id.cb_prefer_not_to_say)
    CheckBox mCbPreferNotToSay;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date_of_birth_tip)
    TextView mTvDateOfBirthTip;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    private boolean databaseStatus = true;
    /**
     * Built on the first tap of the date field and reused afterwards, so later taps reopen the
     * same dialog.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Holds the picked birth date; it starts as the current time in initData and is overwritten in
     * onDateSet.
     */
    private Calendar calendar;
    private boolean pwdIsValid;
    private boolean phoneIsValid = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_information_fields;
    }

    @Override
    protected CreateAccountPresenter initPresenter() {
        return new CreateAccountPresenter(this, this);
    }

    @Override
    protected void initView() {
        FacebookUtil.reportClickSignUp();
        // An offline device only gets a dialog here; setup still goes on, and Continue checks the
        // network again before any request.
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            DisconnectNetWorkDiolog.build().show(getSupportFragmentManager(), TAG);
        }
        // Tablets keep their free orientation; only phones are locked to portrait.
        if (!ScreenUtils.isPad(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mTvTitle.setText(R.string.information_filds);
    }

    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        mCbMale.setOnClickListener(this);
        mCbFemale.setOnClickListener(this);
        mCbOthers.setOnClickListener(this);
        mCbPreferNotToSay.setOnClickListener(this);
        mEtDateOfBirth.setOnClickListener(this);
    }

    /**
     * Returns false only when a parsed date gives an age under 18. An empty field hides the tip
     * and leaves Continue unselected, and text that does not parse shows the tip and deselects the
     * button.
     */
    private boolean validateAge() {
        String dsplayBirthday = mEtDateOfBirth.getText().toString().trim();
        if (dsplayBirthday.isEmpty()) {
            mTvDateOfBirthTip.setVisibility(View.GONE);
            mBtnContinue.setSelected(false);
            return true;
        }
        // Same pattern as the one used to display the picked date
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            Date date = sdf.parse(dsplayBirthday);
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(date);
            Calendar currentCal = Calendar.getInstance();
            // Subtracting years alone overstates the age until the birthday has passed this year.
            // For someone born on 15/08 and checked on 10/08 eighteen years later, the difference
            // is 18, the months match and 10 < 15, so the age drops to 17 and the tip is shown.
            int age = currentCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);

            if ((currentCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)) ||
                    (currentCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH) &&
                            currentCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            if (age < 18) {
                mTvDateOfBirthTip.setVisibility(View.VISIBLE);
                mBtnContinue.setSelected(false);
                return false;
            } else {
                mTvDateOfBirthTip.setVisibility(View.GONE);
                // An adult date does not select Continue directly; changeButtonState decides, so
                // that the rule stays in one place.
                changeButtonState();
                return true;
            }
        } catch (ParseException e) {
            mTvDateOfBirthTip.setVisibility(View.VISIBLE);
            mBtnContinue.setSelected(false);
            return true;
        }
    }

    /**
     * Continue is selected only while the age tip is hidden and at least one answer exists,
     * meaning either a date or any checked gender box. Gender alone is enough, and so is a valid
     * date alone.
     */
    private void changeButtonState() {
        mBtnContinue.setSelected(mTvDateOfBirthTip.getVisibility() == View.GONE &&
                (!mEtDateOfBirth.getText().toString().isEmpty() ||
                        mCbMale.isChecked() ||
                        mCbFemale.isChecked() ||
                        mCbOthers.isChecked() ||
                        mCbPreferNotToSay.isChecked()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                new GtmData().reportGTMSignUp(getApplicationContext(), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_campaign"));
                new NetcoreEven().trackEventRegistration();
                finish();
                break;
            case R.id.btn_continue:
                // The button's selected state works as its enabled flag, so taps on an unselected
                // Continue are ignored.
                if (!mBtnContinue.isSelected()) {
                    return;
                }
                if (!NetworkUtil.isNetWorkAvailable(this)) {
                    DisconnectNetWorkDiolog.build().show(getSupportFragmentManager(), TAG);
                    return;
                }
                updateProfile();
                break;
            case R.id.tv_skip:
                skip();
                break;
            // The four boxes act as a single-choice group: the tapped box is forced on and the
            // other three off, so tapping a box that is already checked keeps it checked.
            case R.id.cb_male:
                mCbMale.setChecked(true);
                mCbFemale.setChecked(false);
                mCbOthers.setChecked(false);
                mCbPreferNotToSay.setChecked(false);
                changeButtonState();
                break;
            case R.id.cb_female:
                mCbMale.setChecked(false);
                mCbFemale.setChecked(true);
                mCbOthers.setChecked(false);
                mCbPreferNotToSay.setChecked(false);
                changeButtonState();
                break;
            case R.id.cb_others:
                mCbMale.setChecked(false);
                mCbFemale.setChecked(false);
                mCbOthers.setChecked(true);
                mCbPreferNotToSay.setChecked(false);
                changeButtonState();
                break;
            case R.id.cb_prefer_not_to_say:
                mCbMale.setChecked(false);
                mCbFemale.setChecked(false);
                mCbOthers.setChecked(false);
                mCbPreferNotToSay.setChecked(true);
                changeButtonState();
                break;
            case R.id.et_date_of_birth:
                showDatePickerDialog();
                break;
        }
    }

    private void showDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    mEtDateOfBirth.setText(sdf.format(calendar.getTime()));
                    // Checked here because this listener is the only place shown that writes the
                    // date field.
                    validateAge();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();
    }

    @Override
    public void registerSuccess(RegisterResp responseBean) {
    }

    @Override
    public void registerError(String status) {
        // Cleared when registration fails. The loading indicator is hidden before the error dialog
        // appears, so the dialog is not covered.
        databaseStatus = false;
        setLoadingVisibility(false);
        showMessage(status, ERROR_MESSAGE);
    }

    @Override
    public void onVpnStatus(String status) {
        // Statuses other than these two strings are ignored. Both dialogs close this screen when
        // their button is tapped.
        if (status.equals("not_ph")) {
            setLoadingVisibility(false);
            BlockErrorMessage.build(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), TAG);
        } else if (status.equals("open_vpn")) {
            // A VPN warning is skipped entirely while the application-wide bypass flag is set.
            if (!MyApplication.isByPassVPN) {
                setLoadingVisibility(false);
                CheckVpnDialog.build(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, getResources().getString(R.string.go_back)).show(getSupportFragmentManager(), TAG);
            }
        }

    }

    @Override
    public void getTokenSuccess(LoginBean loginResp) {

    }

    @Override
    public void getTokenError(String status) {
        setLoadingVisibility(false);
        showMessage(status, ERROR_MESSAGE);
    }

    /**
     * Applies the same single-choice rule for the gender boxes as onClick and then recomputes the
     * Continue state.
     */
    public void onCheckedChanged(View view) {
        switch (view.getId()) {
            case R.id.cb_male:
                mCbMale.setChecked(true);
                mCbFemale.setChecked(false);
                mCbOthers.setChecked(false);
                mCbPreferNotToSay.setChecked(false);
                break;
            case R.id.cb_female:
                mCbMale.setChecked(false);
                mCbFemale.setChecked(true);
                mCbOthers.setChecked(false);
                mCbPreferNotToSay.setChecked(false);
                break;
            case R.id.cb_others:
                mCbOthers.setChecked(true);
                mCbFemale.setChecked(false);
                mCbMale.setChecked(false);
                mCbPreferNotToSay.setChecked(false);
                break;
            case R.id.cb_prefer_not_to_say:
                mCbPreferNotToSay.setChecked(true);
                mCbFemale.setChecked(false);
                mCbOthers.setChecked(false);
                mCbMale.setChecked(false);
                break;
        }
        changeButtonState();
    }

    @Override
    public void response(boolean status, FirebaseUser firebaseUser, Exception e) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the request used when skip or onPrimeHomeLayoutSuccess starts a subscription
        // screen for a result. Its OK result is passed back to this screen's caller with the
        // original intent.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    // 显示信息对话框
    private void showMessage(String content, String TAG) {
        MessageDialogFragment.build(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * Builds the update from the cached profile and session token plus this screen's answers. On
     * success it writes the same values back into the cached profile and continues through skip.
     */
    private void updateProfile() {
        setLoadingVisibility(true);
        ProfileBean re = (ProfileBean) SPUtils.getObject("profile");
        final String displayName = re.getDisplayname();
        final String phoneNumber = re.getMobileNumber();
        final boolean receive = re.isReceive();
        final String sessionToken = (String) SPUtils.get("session_token", "");
        UpdateProfileRequest updateBean = new UpdateProfileRequest();
        updateBean.setDisplayName(displayName);
        // An empty stored mobile number is sent as null rather than as an empty string.
        if (phoneNumber.isEmpty()) {
            updateBean.setMobileNumber(null);
        } else {
            updateBean.setMobileNumber(phoneNumber);
        }
        updateBean.setReceive(receive);
        updateBean.setSessionToken(sessionToken);
        // The displayed dd/MM/yyyy text is converted by TimeUtils, and an empty result is sent as
        // null.
        String birthday = TimeUtils.parseDate12(mEtDateOfBirth.getText().toString());
        if (birthday.isEmpty()) {
            updateBean.setBirthday(null);
        } else {
            updateBean.setBirthday(birthday);
        }
        // Gender goes out as a one-letter code, M, F, O or N, in the order the boxes are checked,
        // or null when no box is checked.
        String gender;
        if (mCbMale.isChecked()) {
            gender = "M";
        } else if (mCbFemale.isChecked()) {
            gender = "F";
        } else if (mCbOthers.isChecked()) {
            gender = "O";
        } else if (mCbPreferNotToSay.isChecked()) {
            gender = "N";
        } else {
            gender = null;
        }
        updateBean.setGender(gender);
        final String finalBirthday = birthday;
        final String finalGender = gender;
        // Birthday and gender are copied into final locals so the observer can store exactly what
        // was sent.
        subscribeNetworkTask(new LoginModel().updateProfile(updateBean), new DefaultObserver<UpdateProfileResp>() {

            @Override
            public void onSuccess(UpdateProfileResp result) {
                setLoadingVisibility(false);
                // The profile is reloaded rather than reusing the one read earlier, and a new one
                // is created when none is cached, before the sent fields and the current Firebase
                // user id are written over it.
                ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
                if (profile == null) {
                    profile = new ProfileBean();
                }
                profile.setDisplayname(displayName);
                profile.setMobileNumber(phoneNumber);
                profile.setReceive(receive);
                profile.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
                profile.setBirthday(finalBirthday);
                profile.setGender(finalGender);
                SPUtils.putObject("profile", profile);
                skip();
            }

            @Override
            public void onError(Throwable e) {
                // Both onError and onComplete hide the loading indicator, so it is cleared
                // whichever callback ends the request.
                showMessage(e.getMessage());
                setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                setLoadingVisibility(false);
            }
        });
    }

    /**
     * Shared exit for both Skip and a successful update. The checks run in order: a non-empty
     * casino_plus extra, then isAcquisition, and either one simply returns RESULT_OK.
     */
    private void skip() {
        new GtmData().reportGTMSignUp(getApplicationContext(), getIntent().getStringExtra("utm_source"), getIntent().getStringExtra("utm_campaign"));
        new NetcoreEven().trackEventRegistration();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("casino_plus"))) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            if (getIntent().getBooleanExtra("isAcquisition", false)) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            } else if (getIntent().getStringExtra("deeplink") == null && TextUtils.isEmpty(getIntent().getStringExtra("winback_deeplink"))) {
                // When the user came from the plus page, control goes back to the caller instead
                // of opening the channel chooser.
                if (SubscriptDialog.getFromPlusPage()) {
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, SubscriptionChooseChannelActivity.class);
                    intent.putExtra("fromLogin", true);
                    intent.putExtra("channel", "Default");
                    intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                    intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                    intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                    intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                    intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                    // With subscription status set, the chooser is started for result code 4 so
                    // its OK result also closes this screen. Otherwise it is started plainly and
                    // this screen stays on the back stack.
                    if (SubscriptDialog.getSubscriptionStatus()) {
                        startActivityForResult(intent, 4);
                    } else {
                        startActivity(intent);
                    }
                }

            } else {
                // The deep-link path sets this flag before opening the chooser. The deeplink extra
                // wins over winback_deeplink when both are present.
                SPUtils.put("is_first_ads", true);
                Intent intent = new Intent();
                intent.setClass(this, SubscriptionChooseChannelActivity.class);
                intent.putExtra("fromLogin", true);
                intent.putExtra("channel", "Default");
                intent.putExtra("utm_source", getIntent().getStringExtra("utm_source"));
                intent.putExtra("utm_medium", getIntent().getStringExtra("utm_medium"));
                intent.putExtra("utm_campaign", getIntent().getStringExtra("utm_campaign"));
                intent.putExtra("utm_term", getIntent().getStringExtra("utm_term"));
                intent.putExtra("utm_content", getIntent().getStringExtra("utm_content"));
                if (getIntent().getStringExtra("deeplink") != null) {
                    intent.putExtra("deeplink", getIntent().getStringExtra("deeplink"));
                } else {
                    intent.putExtra("deeplink", getIntent().getStringExtra("winback_deeplink"));
                }

                if (SubscriptDialog.getSubscriptionStatus()) {
                    startActivityForResult(intent, 4);
                } else {
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> list) {
        Intent intent = new Intent();
        // A non-empty layout list marks the app as having prime content and opens the channel
        // chooser. A null or empty list opens the plain subscription screen with the Default
        // channel instead.
        if (list != null && list.size() > 0) {
            MyApplication.hasPrime = true;
            intent.setClass(InformationFieldsActivity.this, SubscriptionChooseChannelActivity.class);
        } else {
            intent.setClass(InformationFieldsActivity.this, SubscriptionActivity.class);
            intent.putExtra("channel", "Default");
        }
        intent.putExtra("fromLogin", true);
        if (SubscriptDialog.getSubscriptionStatus()) {
            startActivityForResult(intent, 4);
        } else {
            startActivity(intent);
        }

    }

    private void registerAccount() {
    }
}
