// Stand-in for PhoneField (com.lamudi.phonefield, not served here): a LinearLayout holding a
// country Spinner and a number EditText from the subclass's layout. Parsing, validation and E.164
// formatting are done by libphonenumber.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class PhoneField extends LinearLayout {

    private final PhoneNumberUtil mPhoneUtil = PhoneNumberUtil.getInstance();

    /** Region codes in the order of the spinner's entries. */
    private final List<String> mRegions = new ArrayList<>();

    private Spinner mSpinner;

    private EditText mEditText;

    private View.OnClickListener mOnSpinnerClickListener;

    /**
     * Inflates getLayoutResId() into this view and takes the first Spinner and the first EditText
     * in it. The spinner lists every geographic region libphonenumber knows, as "PH +63".
     */
    public PhoneField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutResId(), this);
        updateLayoutAttributes();
        mSpinner = findChild(this, Spinner.class);
        mEditText = findChild(this, EditText.class);

        Map<String, Integer> regions = new TreeMap<>();
        for (int callingCode : mPhoneUtil.getSupportedCallingCodes()) {
            for (String region : mPhoneUtil.getRegionCodesForCountryCode(callingCode)) {
                if (!PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region)) {
                    regions.put(region, callingCode);
                }
            }
        }
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : regions.entrySet()) {
            mRegions.add(entry.getKey());
            labels.add(entry.getKey() + " +" + entry.getValue());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSpinnerClickListener != null) {
                    mOnSpinnerClickListener.onClick(mSpinner);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static <T extends View> T findChild(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findChild((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public abstract int getLayoutResId();

    protected abstract void updateLayoutAttributes();

    public Spinner getSpinner() {
        return mSpinner;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setHint(int resId) {
        mEditText.setHint(resId);
    }

    /**
     * Runs whenever a country is selected in the spinner, including the first selection.
     */
    public void setOnSpinnerClickListener(View.OnClickListener listener) {
        mOnSpinnerClickListener = listener;
    }

    /**
     * Selects the country by its region code, in any letter case ("PH" or "ph").
     */
    public void setDefaultCountry(String countryCode) {
        int index = mRegions.indexOf(countryCode.toUpperCase(Locale.ROOT));
        if (index >= 0) {
            mSpinner.setSelection(index);
        }
    }

    /**
     * Selects the country of a full phone number. A number that does not parse, or whose country
     * code fits no single country, changes nothing.
     */
    public void setCountry(String phoneNumber) {
        Phonenumber.PhoneNumber number = parse(phoneNumber);
        String region = number == null ? null : mPhoneUtil.getRegionCodeForNumber(number);
        if (region != null) {
            setDefaultCountry(region);
        }
    }

    /**
     * The national part of the number, without country code; the input itself if it does not
     * parse.
     */
    public String getNationalNumber(String phoneNumber) {
        Phonenumber.PhoneNumber number = parse(phoneNumber);
        return number == null ? phoneNumber : mPhoneUtil.getNationalSignificantNumber(number);
    }

    /**
     * The typed number in E.164 ("+639171234567"), read in the selected country; "" when it does
     * not parse, which includes an empty field.
     */
    public String getPhoneNumber() {
        Phonenumber.PhoneNumber number = parse(mEditText.getText().toString());
        return number == null ? "" : mPhoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public boolean isValid() {
        Phonenumber.PhoneNumber number = parse(mEditText.getText().toString());
        return number != null && mPhoneUtil.isValidNumber(number);
    }

    private Phonenumber.PhoneNumber parse(String phoneNumber) {
        int position = mSpinner.getSelectedItemPosition();
        String region = position >= 0 ? mRegions.get(position) : null;
        try {
            return mPhoneUtil.parse(phoneNumber, region);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
