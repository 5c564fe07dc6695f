/*
 * Binds ChangeSavedDialog's OK button by id, failing with the field name if it is missing or not a
 * Button. unbind nulls the button and throws on a second call.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;

public class ChangeSavedDialog_ViewBinding implements Unbinder {
    private ChangeSavedDialog target;

    public ChangeSavedDialog_ViewBinding(ChangeSavedDialog target, View source) {
        this.target = target;

        target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    }

    /**
     * The target is cleared before the field, so any later unbind fails fast.
     */
    @Override
    public void unbind() {
        ChangeSavedDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnOk = null;
    }
}
