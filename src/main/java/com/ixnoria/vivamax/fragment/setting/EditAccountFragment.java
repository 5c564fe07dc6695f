/*
 * Lets a signed-in user edit their stored profile: display name, email, mobile number, marketing
 * opt-in, gender and date of birth. initData fills the form from the "profile" object cached in
 * SPUtils. Text watchers, checkbox listeners and the country spinner show or hide validation tips
 * and then call changeButtonState, which marks the continue button selected only when something
 * differs from the cached profile and every tip is hidden. Continue asks for the password,
 * re-authenticates with Firebase, updates the Firebase email if it changed, then sends an
 * UpdateProfileRequest and writes the saved values back to the cache and the in-memory profile.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.UpdateProfileRequest;
import com.ixnoria.vivamax.bean.UpdateProfileResp;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.dialog.ChangeSavedDialog;
import com.ixnoria.vivamax.dialog.DeleteAccountDialog;
import com.ixnoria.vivamax.dialog.DisconnectNetWorkDiolog;
import com.ixnoria.vivamax.dialog.PwdVerificationDialogFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.StringUtils;
import com.ixnoria.vivamax.utils.TimeUtils;
import com.ixnoria.vivamax.widget.MobilePhoneEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Handles clicks for the back button, continue button, delete link, the four gender boxes and the
 * birth-date field, and checked-state changes for the opt-in checkbox.
 */
public class EditAccountFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.mobile_phone_edit_text)
    MobilePhoneEditText mMobilePhoneEditText;
    @BindView(R.id.et_first_name)
    EditText mEtFirstName;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.checkbox02)
    CheckBox mCheckbox;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.delete_account)
    TextView mTvDeleteAccount;
    @BindView(R.id.tv_mobile_tip)
    TextView mTvMobileTip;
    @BindView(R.id.tv_first_name_tip)
    TextView mTvFirstNameTip;
    @BindView(R.id.tv_email_tip)
    TextView mTvEmailTip;
    @BindView(R.id.cb_male)
    CheckBox mCbMale;
    @BindView(R.id.cb_female)
    CheckBox mCbFemale;
    @BindView(R.id.cb_others)
    CheckBox mCbOthers;
    @BindView(R.id.cb_prefer_not_to_say)
    CheckBox mCbPreferNotToSay;
    @BindView(R.id.et_date_of_birth)
    EditText mEtDateOfBirth;
    @BindView(R.id.tv_date_of_birth_tip)
    TextView mTvDateOfBirthTip;
    @BindView(R.id.tv_link_smart_mobile_number)
    TextView mTvSmartMobileNumber;
    @BindView(R.id.tv_accept02)
    TextView mTvAccept02;

    /**
     * Cached profile read in initData; it is the baseline changeButtonState compares against, and
     * it is updated in place after a successful save.
     */
    private ProfileBean mProfileBean;
    /**
     * Single-letter gender code ("M", "F", "O", "N" or null) derived from the gender checkboxes;
     * recomputed in changeButtonState and updateProfile.
     */
    private String gender;
    /**
     * Created on first use and then reused, so later openings start from whatever date the dialog
     * last held.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Created in initData only when no birthday is stored; the picker reads its initial date from
     * it and writes the chosen date into it.
     */
    private Calendar calendar;

    public static EditAccountFragment newInstance (){
        return new EditAccountFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_edit_account;
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.edit_account);
        mMobilePhoneEditText.setHint(R.string.mobile_number);
    }

    @Override
    protected void initData() {
        // When nothing is cached under "profile", no field is filled and changeButtonState returns
        // early, so the continue button stays unselected.
        mProfileBean = (ProfileBean) SPUtils.getObject("profile");
        if (mProfileBean != null) {

            mEtFirstName.setText(mProfileBean.getDisplayname());
            mEtEmail.setText(mProfileBean.getEmail());
            mCheckbox.setChecked(mProfileBean.isReceive());
            String mobileNumber = mProfileBean.getMobileNumber();
            // With no stored number the spinner defaults to country "PH"; otherwise the number is
            // split into a national part for the text field and a country for the spinner.
            if(TextUtils.isEmpty(mobileNumber)){
                mMobilePhoneEditText.setDefaultCountry("PH");
            } else {
                mEtMobile.setText(mMobilePhoneEditText.getNationalNumber(mobileNumber));
                mMobilePhoneEditText.setCountry(mobileNumber);
            }

            String date = mProfileBean.getBirthday();
            // A stored birthday is shown and the field is disabled, so the date picker cannot be
            // opened again; only an empty birthday gets a calendar for the picker.
            if (date!=null&&!date.isEmpty()) {
                mEtDateOfBirth.setText(TimeUtils.parseDate14(mProfileBean.getBirthday()));
                mEtDateOfBirth.setEnabled(false);
                mEtDateOfBirth.setTextColor(getResources().getColor(R.color.colorWhite1));
            } else {
                calendar = Calendar.getInstance();
            }

            // Codes other than the four handled ones leave every gender box as it is.
            if (mProfileBean.getGender() != null) {
                switch (mProfileBean.getGender()) {
                    case "M":
                        mCbMale.setChecked(true);
                        break;
                    case "F":
                        mCbFemale.setChecked(true);
                        break;
                    case "O":
                        mCbOthers.setChecked(true);
                        break;
                    case "N":
                        mCbPreferNotToSay.setChecked(true);
                        break;
                }
            } else {
                // With no stored gender every box is cleared so the form starts with no selection.
                mCbMale.setChecked(false);
                mCbFemale.setChecked(false);
                mCbOthers.setChecked(false);
                mCbPreferNotToSay.setChecked(false);
            }

            // The linked number comes from a separately cached "userprofileresp" object and is
            // hidden unless it is non-empty.
            UserProfileResp userProfileResp= (UserProfileResp) SPUtils.getObject("userprofileresp");
            if(userProfileResp!=null&&userProfileResp.getSmartNumber() != null && !userProfileResp.getSmartNumber().isEmpty()){

                String mSmartNum = userProfileResp.getSmartNumber();
                mTvSmartMobileNumber.setVisibility(View.VISIBLE);
                // Keeps only the last five characters: a 10-character number shows its final 5
                // after the asterisks, while a 4-character one is shown whole.
                String number = mSmartNum.length() > 5 ? mSmartNum.substring(mSmartNum.length() - 5) : mSmartNum;
                mTvSmartMobileNumber.setText("Linked Smart mobile number *******" + number);
            }else{
                mTvSmartMobileNumber.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Gender boxes use click listeners instead of checked-change listeners, so the exclusive
     * selection in onClick runs only on user taps and not when initData checks a box.
     */
    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mCheckbox.setOnCheckedChangeListener(this);
        mEtFirstName.addTextChangedListener(new Watcher(mEtFirstName));
        mEtEmail.addTextChangedListener(new Watcher(mEtEmail));
        mEtMobile.addTextChangedListener(new Watcher(mEtMobile));

        // Changing the country re-validates the number already typed, because the same digits can
        // be valid for one country and not another; an empty field never shows the tip.
        mMobilePhoneEditText.setOnSpinnerClickListener(v -> {
            if (TextUtils.isEmpty(mEtMobile.getText().toString().trim())) {
                mTvMobileTip.setVisibility(View.GONE);
            } else {
                if (mMobilePhoneEditText.isValid()) {
                    mTvMobileTip.setVisibility(View.GONE);
                } else {
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.invalid_mobile_number);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                }
            }
            changeButtonState();
        });

        mTvDeleteAccount.setOnClickListener(this);

        mCbMale.setOnClickListener(this);
        mCbFemale.setOnClickListener(this);
        mCbOthers.setOnClickListener(this);
        mCbPreferNotToSay.setOnClickListener(this);
        mEtDateOfBirth.setOnClickListener(this);
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public boolean isNeedBottomBar() {
        return false;
    }


    /**
     * No presenter is used; network work goes directly through subscribeNetworkTask in
     * updateProfile.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    /**
     * Only the opt-in checkbox is registered here, so toggling it re-evaluates whether anything
     * changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        changeButtonState();
    }


    /**
     * Called after a date is picked; returns false only when the parsed date gives an age under
     * 18, and on that path and on a parse failure it deselects the continue button directly
     * instead of going through changeButtonState.
     */
    private boolean validateAge() {
        String birthDateText = mEtDateOfBirth.getText().toString().trim();
        // An empty field counts as acceptable and hides the tip, but still deselects the button.
        if (birthDateText.isEmpty()) {
            mTvDateOfBirthTip.setVisibility(View.GONE);
            mBtnContinue.setSelected(false);
            return true;
        }

        // Same pattern the date picker writes into the field
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            Date birthDate = sdf.parse(birthDateText);
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(birthDate);

            Calendar today = Calendar.getInstance();
            // Starts from the year difference and subtracts one if this year's birthday has not
            // come yet.
            int age = today.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
            // Example: birth month 5 day 20, today month 5 day 19, year difference 18: months are
            // equal and today's day is smaller, so age becomes 17 and the tip is shown.
            if (today.get(Calendar.MONTH) < birthCalendar.get(Calendar.MONTH) ||
                    today.get(Calendar.MONTH) == birthCalendar.get(Calendar.MONTH) &&
                            today.get(Calendar.DAY_OF_MONTH) < birthCalendar.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }

            // The visible tip also blocks saving later, because changeButtonState requires
            // mTvDateOfBirthTip to be GONE.
            if (age < 18) {
                mTvDateOfBirthTip.setVisibility(View.VISIBLE);
                mBtnContinue.setSelected(false);
                return false;
            } else {
                mTvDateOfBirthTip.setVisibility(View.GONE);
                // Only the passing branch recomputes the button from the whole form.
                changeButtonState();
            }
        } catch (ParseException e) {
            // An unparseable date shows the same tip as an under-age one, yet the method still
            // returns true.
            mTvDateOfBirthTip.setVisibility(View.VISIBLE);
            mBtnContinue.setSelected(false);
        }

        // Reached on an adult age and on a parse failure.
        return true;
    }
    /**
     * One instance per field; the field it was built with picks which validation runs, and every
     * edit ends in changeButtonState.
     */
    public class Watcher implements TextWatcher {

        private final EditText mEditText;

        public Watcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText == mEtFirstName) {
                // A name made only of spaces counts as empty and shows the tip.
                if (TextUtils.isEmpty(s) || s.toString().trim().isEmpty()) {
                    mTvFirstNameTip.setVisibility(View.VISIBLE);
                } else {
                    mTvFirstNameTip.setVisibility(View.GONE);
                }
            } else if (mEditText == mEtEmail) {
                if (TextUtils.isEmpty (s)) {
                    mTvEmailTip.setVisibility(View.VISIBLE);
                    mTvEmailTip.setText(R.string.please_enter_email_address);
                } else if (!StringUtils.isEmail(String.valueOf(s))){
                    mTvEmailTip.setVisibility(View.VISIBLE);
                    mTvEmailTip.setText(R.string.please_enter_valid_email);
                } else{
                    mTvEmailTip.setVisibility(View.GONE);
                }

            } else if (mEditText == mEtMobile) {
                if (TextUtils.isEmpty(s)) {
                    mTvMobileTip.setVisibility(View.GONE);
                } else {
                    // Validity is checked on the combined widget rather than on the text passed
                    // in, so the spinner's country is taken into account.
                    if (mMobilePhoneEditText.isValid()) {
                        mTvMobileTip.setVisibility(View.GONE);
                    } else {
                        mTvMobileTip.setVisibility(View.VISIBLE);
                        mTvMobileTip.setText(R.string.invalid_mobile_number);
                    }
                }
            }
            // Runs for all three fields, after the tip visibility has been updated, because
            // changeButtonState reads the mobile tip's visibility.
            changeButtonState();
        }
    }

    /**
     * The button's selected state is its enabled flag: onClick ignores continue while it is not
     * selected.
     */
    private void changeButtonState() {
        // Before the fragment is attached or when no profile is cached there is no baseline, so
        // the button is left as it is.
        if (getContext() == null || mProfileBean == null) {
            return;
        }
        String firstName = mEtFirstName.getText().toString().trim();
        String mobileNumber = mMobilePhoneEditText.getPhoneNumber();
        String email = mEtEmail.getText().toString().trim();
        // Boxes are tested in order male, female, others, prefer-not-to-say; the first checked one
        // wins and none checked gives null.
        gender = mCbMale.isChecked() ? "M" : (mCbFemale.isChecked() ? "F" :
                (mCbOthers.isChecked() ? "O" : (mCbPreferNotToSay.isChecked() ? "N" : null)));

        String oldFirstName = mProfileBean.getDisplayname();
        String oldMobile = mProfileBean.getMobileNumber();
        String dateOfBirth = mEtDateOfBirth.getText().toString().trim();
        // A null old mobile compares as "" and a null gender on either side compares as "". A
        // birth date counts as unchanged when the field is empty or a birthday is already stored,
        // so only a newly entered date on a profile without one is a change.
        boolean equals = firstName.equals(oldFirstName)
                && mobileNumber.equals(oldMobile == null ? "" : oldMobile)
                && mProfileBean.getEmail().equals(email)
                && mCheckbox.isChecked() == mProfileBean.isReceive()
                && (dateOfBirth.isEmpty() || !TextUtils.isEmpty(mProfileBean.getBirthday()))
                && (gender == null ? "" : gender).equals(mProfileBean.getGender() == null ? "" : mProfileBean.getGender());
        // Selected only when something changed, the name is non-empty, the mobile tip is hidden,
        // the email is non-empty and valid, and the birth-date tip is hidden.
        mBtnContinue.setSelected(!equals
                && (!TextUtils.isEmpty(firstName) && mTvMobileTip.getVisibility() == View.GONE)
                && !TextUtils.isEmpty(email) && StringUtils.isEmail(email)
                && mTvDateOfBirthTip.getVisibility() == View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_continue:
                // Repeats the button's checks: an unselected button does nothing.
                if (!mBtnContinue.isSelected()) {
                    return;
                }

                // Without a network the password dialog never opens, so no sign-in is attempted.
                if (!NetworkUtil.isNetWorkAvailable(mContext)) {
                    DisconnectNetWorkDiolog.build().show(getFragmentManager(), "not network");
                    return;
                }

                // Passing false shows the password dialog without its incorrect-password state.
                showPwdDialog(false);
                break;

            case R.id.delete_account:
                new DeleteAccountDialog().show(getFragmentManager(),"Manage Account");
                break;

            // Each gender case checks its own box and clears the other three, giving single-choice
            // behaviour on plain checkboxes.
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


    /**
     * Builds the dialog on first call from the fields of calendar; the chosen date is written into
     * calendar, formatted as dd/MM/yyyy (the pattern validateAge parses), then checked for age.
     */
    private void showDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(mContext,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            mEtDateOfBirth.setText(dateFormat.format(calendar.getTime()));
                            validateAge();
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );
        }
        datePickerDialog.show();
    }

    /**
     * The flag lets a retry after a wrong password show the dialog in its incorrect-password
     * state; the entered password goes on to verifyPassword.
     */
    private void showPwdDialog(boolean isPwdIncorrectVisible) {
        PwdVerificationDialogFragment.build(isPwdIncorrectVisible, new PwdVerificationDialogFragment.OnClickContentListener(){
            @Override
            public void onClickContent(String password) {
                verifyPassword(password);
            }
        }).show(getFragmentManager(), "password_verification");
    }

    /**
     * Shows the loading state, which stays up until one of the later callbacks in this chain
     * clears it.
     */
    private void verifyPassword(String password) {
        setLoadingVisibility(true);
        // Signs in with the email stored before editing, not the one typed in the form, since the
        // account is still registered under the old address.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(mProfileBean.getEmail(), password)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        String newEmail = mEtEmail.getText().toString().trim();
                        // An unchanged email goes straight to the profile update with a null id
                        // token; a changed one first updates the Firebase account.
                        if (mProfileBean.getEmail().equals(newEmail)) {
                            updateProfile(null);
                        } else {
                            changeEmail(newEmail);
                        }
                    } else {
                        setLoadingVisibility(false);
                        String errorMsg = task.getException().getMessage();
                        // Only this exact Firebase message reopens the password dialog in its
                        // incorrect state; any other failure is shown as a message.
                        if ("The password is invalid or the user does not have a password.".equals(errorMsg)) {
                            showPwdDialog(true);
                        } else {
                            showMessage(errorMsg);
                        }
                    }
                });
    }

    /**
     * Runs after a successful re-sign-in, so the current user is the account just verified.
     */
    private void changeEmail(String newEmail) {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        user.updateEmail(newEmail)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Passing false to getIdToken does not force a refresh; the returned token
                        // is sent in the update request.
                        Task<GetTokenResult> idTokenTask = user.getIdToken(false);
                        idTokenTask.addOnCompleteListener(tokenTask -> {
                            if (tokenTask.isSuccessful()) {
                                GetTokenResult tokenResult = tokenTask.getResult();
                                String idToken = tokenResult.getToken();
                                updateProfile(idToken);
                            } else {
                                setLoadingVisibility(false);
                                showMessage(tokenTask.getException().getMessage());
                            }
                        });
                    } else {
                        setLoadingVisibility(false);
                        showMessage(task.getException().getMessage());
                    }
                });
    }

    /**
     * Reads the form again at send time, so the request reflects the fields as they are when
     * verification finishes.
     */
    private void updateProfile(String idToken) {
        final String firstName = mEtFirstName.getText().toString().trim();
        final String email = mEtEmail.getText().toString().trim();
        final String mobile = mMobilePhoneEditText.getPhoneNumber();
        boolean isReceive = mCheckbox.isChecked();
        // The displayed date is converted by TimeUtils.parseDate12 before sending; an empty result
        // is sent as a null birthday.
        String dob = TimeUtils.parseDate12(mEtDateOfBirth.getText().toString());

        String sessionToken = (String) SPUtils.get("session_token", "");
        // Recomputed with the same priority as in changeButtonState so the request matches what
        // the button check used.
        gender = mCbMale.isChecked() ? "M" : (mCbFemale.isChecked() ? "F" :
                (mCbOthers.isChecked() ? "O" : (mCbPreferNotToSay.isChecked() ? "N" : null)));
        UpdateProfileRequest request = new UpdateProfileRequest();
        request.setDisplayName(firstName);
        // An empty mobile number is sent as null rather than as an empty string.
        if (mobile.isEmpty()) {
            request.setMobileNumber(null);
        } else {
            request.setMobileNumber(mobile);
        }
        request.setReceive(isReceive);
        request.setSessionToken(sessionToken);
        request.setIdToken(idToken);
        if (dob.isEmpty()) {
            request.setBirthday(null);
        } else {
            request.setBirthday(dob);
        }
        request.setGender(gender);


        // The final captured values are reused in the callback so the cache gets exactly what was
        // sent.
        subscribeNetworkTask(new LoginModel().updateProfile(request), new DefaultObserver<UpdateProfileResp>() {
            @Override
            public void onSuccess(UpdateProfileResp updateProfileResp) {
                setLoadingVisibility(false);
                // If no profile is cached a new one is created, and its uid is taken from the
                // current Firebase user.
                ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                if (profileBean == null) {
                    profileBean = new ProfileBean();
                }
                profileBean.setDisplayname(firstName);
                profileBean.setEmail(email);
                profileBean.setMobileNumber(mobile);
                profileBean.setReceive(isReceive);
                profileBean.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());
                profileBean.setBirthday(dob);
                profileBean.setGender(gender);

                SPUtils.putObject("profile", profileBean);

                // Updating the in-memory baseline makes the following changeButtonState see no
                // differences and deselect the button until the next edit.
                mProfileBean.setDisplayname(firstName);
                mProfileBean.setMobileNumber(mobile);
                mProfileBean.setEmail(email);
                mProfileBean.setReceive(isReceive);
                mProfileBean.setGender(gender);
                mProfileBean.setBirthday(dob);
                changeButtonState();

                // After the dialog's button is pressed, initData refills the form from the cache,
                // which disables the birth-date field once a birthday is saved.
                ChangeSavedDialog.build(v -> {
                    initData();
                    changeButtonState();
                }).show(getChildFragmentManager(), "");
            }

            // On failure the cache and baseline are left unchanged, so the edits stay in the form
            // and the button stays selected for another try.
            @Override
            public void onError(Throwable throwable) {
                showMessage(throwable.getMessage());
                setLoadingVisibility(false);
            }

            // Also clears loading when the stream completes, after onSuccess has already done so.
            @Override
            public void onComplete() {
                super.onComplete();
                setLoadingVisibility(false);
            }

        });
    }

}
