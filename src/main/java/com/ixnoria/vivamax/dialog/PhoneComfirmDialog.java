/*
 * Collects a mobile number with the country preset to "ph", asks the user to accept linked terms
 * and privacy text, and hands the number to a caller-supplied ClickListener on confirm. initEvent
 * does all the wiring. The text watcher and the spinner click both revalidate the number and
 * update the tip line, and they and the checkbox listener all end in changeButtonState. That
 * method stores "enabled" in the confirm button's selected flag, and onClick forwards the number
 * only while that flag is set.
 */
package com.ixnoria.vivamax.dialog;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SettingOtherActivity;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.widget.MobilePhoneEditText;

public class PhoneComfirmDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.tv_accept01)
    TextView mTvAccept;
    @BindView(R.id.mobile_phone_edit_text)
    MobilePhoneEditText mMobilePhoneEditText;
    @BindView(R.id.tv_mobile_tip)
    TextView mTvMobileTip;
    @BindView(R.id.checkbox01)
    CheckBox mCheckbox01;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;

    /**
     * Set only through build(). It is a plain field rather than an argument, and onClick skips the
     * callback while it is null.
     */
    private ClickListener clickListener;

    @Override
    protected int getLayout() {
        return R.layout.dialog_phone_comfirm;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        // The touch listener below consumes every spinner touch, so the user cannot pick another
        // country by touch.
        mMobilePhoneEditText.setDefaultCountry("ph");
        // the country spinner is locked: swallow all touches
        mMobilePhoneEditText.getSpinner().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mTvClose.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Appends the accept text, the terms title, the "and" text and the privacy title in that
        // order. Each span is attached right after its title is appended, so its offsets can be
        // measured back from the builder's current end.
        SpannableStringBuilder sb = new SpannableStringBuilder(getText(R.string.phone_comfirm_accept));
        sb.append(getText(R.string.terms_condition));
        // The range runs from sb.length() minus the terms length to sb.length(), which is exactly
        // the text just appended. For example, a 20-character accept text followed by an
        // 18-character terms title gives 20 to 38. A tap opens SettingOtherActivity with title and
        // url extras, and updateDrawState recolors the link and removes its underline.
        sb.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(),SettingOtherActivity.class);
                intent.putExtra("title",getResources().getString(R.string.terms_condition));
                intent.putExtra("url","https://web.streaming.example/terms_and_conditions");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2) );
                ds.setUnderlineText(false);
            };
        },sb.length()-getText(R.string.terms_condition).length(),sb.length(),0);
        sb.append(getText(R.string.and));
        sb.append(getText(R.string.privacy_policy));
        sb.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(),SettingOtherActivity.class);
                intent.putExtra("title",getResources().getString(R.string.privacy));
                intent.putExtra("url","https://web.streaming.example/privacy");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2) );
                ds.setUnderlineText(false);
            };
        },sb.length()-getText(R.string.privacy_policy).length(),sb.length()-1,0);

        mTvAccept.setText(sb);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight keeps a tapped span from being shaded.
        mTvAccept.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAccept.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvClose.setOnClickListener(this);
        // Revalidates only when the mobile field holds non-blank text; with an empty field the tip
        // set by the text watcher stays as it is.
        mMobilePhoneEditText.setOnSpinnerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mEtMobile.getText().toString().trim())) {
                    return;
                }
                if (mMobilePhoneEditText.isValid()) {
                    mTvMobileTip.setVisibility(View.GONE);
                } else {
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.invalid_mobile_number);
                }
                changeButtonState();
            }
        });

        // On each edit, empty text shows the enter-number prompt, a number that
        // MobilePhoneEditText reports valid hides the tip, and anything else shows the invalid
        // message. All three branches use the same color, and each then recomputes the confirm
        // button.
        mEtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.please_enter_mobile_number);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                } else if (mMobilePhoneEditText.isValid()) {
                    mTvMobileTip.setVisibility(View.GONE);
                    mTvMobileTip.setText(R.string.please_enter_mobile_number);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                } else {
                    mTvMobileTip.setVisibility(View.VISIBLE);
                    mTvMobileTip.setText(R.string.invalid_mobile_number);
                    mTvMobileTip.setTextColor(getResources().getColor(R.color.colorGreen2));
                }
                changeButtonState();
            }
        });

        // Prefills from the profile cached under "profile"; nothing is filled when there is no
        // profile or no mobile number.
        ProfileBean object = (ProfileBean) SPUtils.getObject("profile");
        if (object!=null&& object.getMobileNumber()!=null) {
            String phone;
            // strip the leading country code from numbers saved with "+"
            if(object.getMobileNumber().contains("+")){
                // A "+" anywhere in the value triggers the cut, which always drops exactly the
                // first three characters. For example, "+639171234567" becomes "9171234567".
                phone=object.getMobileNumber().substring(3);
            }else {
                phone=object.getMobileNumber();
            }
            mMobilePhoneEditText.getEditText().setText(phone);
        }
        mCheckbox01.setOnCheckedChangeListener(this);
    }

    /**
     * The confirm button counts as enabled only while the box is checked and the number is valid;
     * the text color is switched to match.
     */
    public void changeButtonState() {
        if (mCheckbox01.isChecked() && mMobilePhoneEditText.isValid()) {
            mBtnConfirm.setSelected(true);
            mBtnConfirm.setTextColor(mContext.getColor(R.color.colorWhite));
        } else {
            mBtnConfirm.setSelected(false);
            mBtnConfirm.setTextColor(mContext.getColor(R.color.colorWhite7));
        }
    }

    public static PhoneComfirmDialog build(ClickListener clickListener) {
        PhoneComfirmDialog instance = new PhoneComfirmDialog();
        instance.clickListener = clickListener;
        return instance;
    }

    @Override
    public void onClick(View view) {
        // Close always dismisses. Confirm sends getPhoneNumber() and dismisses only when a
        // listener exists and the button is selected; otherwise the tap is ignored and the dialog
        // stays open.
        switch (view.getId()) {
            case R.id.tv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_confirm:
                if (clickListener != null && mBtnConfirm.isSelected()) {
                    clickListener.backToUp(mMobilePhoneEditText.getPhoneNumber());
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        changeButtonState();
    }


    public interface ClickListener {
        void backToUp(String phoneNumber);
    }
}
