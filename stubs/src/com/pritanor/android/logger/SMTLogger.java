// Stands in for the outside messaging SDK (com.pritanor.android): its logger, written from the callers.
package com.pritanor.android.logger;

import android.util.Log;

/**
 * Writes the SDK's log lines to logcat under the caller's tag.
 */
public final class SMTLogger {

    private SMTLogger() {
    }

    /** SDK-internal detail, logged at debug level. */
    public static void internal(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printStackTrace(Throwable t) {
        Log.e("SMTLogger", Log.getStackTraceString(t));
    }
}
