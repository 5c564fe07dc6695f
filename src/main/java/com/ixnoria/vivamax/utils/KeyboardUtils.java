/*
 * Hides the soft keyboard and tells whether it is showing. The Activity overloads reduce to the
 * window's decor view, and hiding works from any view through its window token.
 */
package com.ixnoria.vivamax.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
        // Throws so that even a reflective call cannot create an instance.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view not attached to a window has a null token, so nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Read from the window insets, so it is false until the window has insets.
     */
    public static boolean isSoftInputVisible(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
