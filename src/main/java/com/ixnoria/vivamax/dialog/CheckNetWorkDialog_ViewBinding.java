/*
 * Binds CheckNetWorkDialog's OK button by id, failing with the field name if it is missing or not
 * a Button. unbind nulls the button and throws if called again.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class CheckNetWorkDialog_ViewBinding implements Unbinder {
    private CheckNetWorkDialog target;

    public CheckNetWorkDialog_ViewBinding(CheckNetWorkDialog target, View source) {
        this.target = target;

        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    }

    @Override
    public void unbind() {
        // Reads the target once so the null check and the clearing act on the same instance.
        CheckNetWorkDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnOk = null;
    }
}
