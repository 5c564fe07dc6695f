/*
 * Assigns PinActivity's keypad, PIN field and text views from the given root in the constructor
 * and nulls them in unbind, which throws if called a second time.
 */
package com.ixnoria.vivamax.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.widget.PasswordView;

public class PinActivity_ViewBinding implements Unbinder {
    private PinActivity target;

    /**
     * Searches the window's decor view, so the content view must already be set.
     */
    public PinActivity_ViewBinding(PinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PinActivity_ViewBinding(PinActivity target, View source) {
        this.target = target;

        // These ids must match the @BindView ids on PinActivity's fields, and each view must have
        // the stated type, or the lookup throws.
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'mPasswordView'", PasswordView.class);
        target.mTvPinError = Utils.findRequiredViewAsType(source, R.id.tv_pin_error, "field 'mTvPinError'", TextView.class);
        target.mRvKeyboard = Utils.findRequiredViewAsType(source, R.id.rv_keyboard, "field 'mRvKeyboard'", RecyclerView.class);
        target.mTvPin = Utils.findRequiredViewAsType(source, R.id.text_pin, "field 'mTvPin'", TextView.class);
        target.mTvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'mTvTopTip'", TextView.class);
    }

    @Override
    public void unbind() {
        PinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPasswordView = null;
        target.mTvPinError = null;
        target.mRvKeyboard = null;
        target.mTvPin = null;
        target.mTvTopTip = null;
    }
}
