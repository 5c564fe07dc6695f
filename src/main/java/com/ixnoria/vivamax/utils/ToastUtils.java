/*
 * Shows short or long toasts by reusing one lazily built Toast: the first call creates it with
 * makeText, and later calls only swap its text. A show is skipped unless
 * MyApplication.isAppInForeground is set.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnoria.vivamax.MyApplication;

/**
 * Shows toasts through one shared {@link Toast} instance.
 */
public class ToastUtils {
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Read once when the class is initialized, so a later change to MyApplication.sContext is not
     * picked up here.
     */
    private static Context sContext = MyApplication.sContext;

    private static Toast toast;

    public static void showShort(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                // The duration is fixed when the toast is created. If showShort creates it first,
                // a later showLong only replaces the text and still shows it for LENGTH_SHORT.
                toast = Toast.makeText(sContext, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            // In the background the text still changes, but nothing is shown.
            if (MyApplication.isAppInForeground)
                toast.show();
        }

    }

    public static void showShort(int title) {
        if (toast == null) {
            toast = Toast.makeText(sContext, title, Toast.LENGTH_SHORT);
        } else {
            toast.setText(title);
        }
        if (MyApplication.isAppInForeground)
            toast.show();

    }

    public static void showLong(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(sContext, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        if (MyApplication.isAppInForeground)
            toast.show();
    }

    public static void showLong(int title) {
        if (toast == null) {
            toast = Toast.makeText(sContext, title, Toast.LENGTH_LONG);
        } else {
            toast.setText(title);
        }
        if (MyApplication.isAppInForeground)
            toast.show();
    }


    public static void hideToast() {
        if (toast != null) {
           toast.cancel();
        }
    }

}
