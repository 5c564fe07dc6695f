package com.ixnoria.vivamax.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Transparent system bars, and status bar space for content drawn behind them.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The content is laid out behind the bars (the caller turns off fitting system windows), so
     * both bars are made fully transparent.
     */
    public static void setSystemBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * When isNeed is true, the view's top padding grows by the status bar height so its content
     * starts below the bar. Nothing changes when it is false.
     */
    public static void setStatusBarHeight(Context context, boolean isNeed, View view) {
        if (!isNeed) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
