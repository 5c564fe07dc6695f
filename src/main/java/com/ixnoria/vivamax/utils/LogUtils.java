/*
 * Thin wrapper over android.util.Log in which every call goes through println and prints only
 * while isDebug is true.
 */
package com.ixnoria.vivamax.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    /**
     * Public and mutable so it can be switched at runtime; it is false by default, so nothing is
     * printed until it is set.
     */
    public static boolean isDebug = false;

    /**
     * The one-argument forms pass a fixed tag, so the null-tag names in println apply only when a
     * caller passes null explicitly.
     */
    public static void d(String msg) {
        d("DEBUG", msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        i("INFO", msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        w("warning", msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        e("error", msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    /**
     * A null tag becomes the lowercase name of the priority; for example, Log.WARN gives
     * "warning". A null or empty message prints as "no error message".
     */
    private static void println(int priority, String tag, String msg) {
        if (isDebug) {
            if (tag == null) {
                switch (priority) {
                    case Log.VERBOSE:
                        tag = "verbose";
                        break;
                    case Log.DEBUG:
                        tag = "debug";
                        break;
                    case Log.INFO:
                        tag = "info";
                        break;
                    case Log.WARN:
                        tag = "warning";
                        break;
                    case Log.ERROR:
                        tag = "error";
                        break;
                    case Log.ASSERT:
                        tag = "assert";
                        break;

                }
            }
            Log.println(priority, tag, TextUtils.isEmpty(msg) ? "no error message" : msg);
        }
    }
}
