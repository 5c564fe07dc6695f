/*
 * Binds InformationFieldsActivity's ten view fields to their layout ids and clears them again. The
 * one-argument constructor binds against the activity's decor view, and the two-argument one can
 * bind against any root view. unbind may run once only, because it clears the target and nulls
 * every field it set.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class InformationFieldsActivity_ViewBinding implements Unbinder {
    private InformationFieldsActivity target;

    public InformationFieldsActivity_ViewBinding(InformationFieldsActivity target) {
        // The decor view is the root of the whole window, so every id below is searched in the
        // activity's full layout.
        this(target, target.getWindow().getDecorView());
    }

    public InformationFieldsActivity_ViewBinding(InformationFieldsActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class, failing at bind time
        // if the view is missing. The quoted text names the field in that error.
        target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtDateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_date_of_birth, "field 'mEtDateOfBirth'", EditText.class);
        target.mCbMale = Utils.findRequiredViewAsType(source, R.id.cb_male, "field 'mCbMale'", CheckBox.class);
        target.mCbFemale = Utils.findRequiredViewAsType(source, R.id.cb_female, "field 'mCbFemale'", CheckBox.class);
        target.mCbOthers = Utils.findRequiredViewAsType(source, R.id.cb_others, "field 'mCbOthers'", CheckBox.class);
        target.mCbPreferNotToSay = Utils.findRequiredViewAsType(source, R.id.cb_prefer_not_to_say, "field 'mCbPreferNotToSay'", CheckBox.class);
        target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
        target.mTvDateOfBirthTip = Utils.findRequiredViewAsType(source, R.id.tv_date_of_birth_tip, "field 'mTvDateOfBirthTip'", TextView.class);
        target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    }

    @Override
    public void unbind() {
        InformationFieldsActivity target = this.target;
        // The target is cleared before the fields are, so a second call always reaches this
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the activity's references to the views once the binding
        // ends.
        target.mIbBack = null;
        target.mTvTitle = null;
        target.mEtDateOfBirth = null;
        target.mCbMale = null;
        target.mCbFemale = null;
        target.mCbOthers = null;
        target.mCbPreferNotToSay = null;
        target.mBtnContinue = null;
        target.mTvDateOfBirthTip = null;
        target.mTvSkip = null;
    }
}
