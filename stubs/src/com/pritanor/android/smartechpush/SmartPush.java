// Stands in for the outside messaging SDK (com.pritanor.android): its push part, written from the callers.
package com.pritanor.android.smartechpush;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pritanor.android.logger.SMTLogger;
import com.pritanor.android.preference.SMTPreferenceHelper;

import java.lang.ref.WeakReference;

public final class SmartPush {

    private static SmartPush instance;

    private final Context context;

    private SmartPush(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SmartPush getInstance(WeakReference<Context> context) {
        if (instance == null) {
            instance = new SmartPush(context.get());
        }
        return instance;
    }

    /** Keeps the device's current FCM token. */
    public void setDevicePushToken(String token) {
        SMTPreferenceHelper.getAppPreferenceInstance(context, null).setString("push_token_current", token);
    }

    /**
     * True when the SDK has shown the message itself. This stand-in renders no notifications, so
     * every message is left to the app.
     */
    public boolean handleRemotePushNotification(RemoteMessage remoteMessage) {
        SMTLogger.internal("SmartPush", "Push " + remoteMessage.getMessageId() + " left to the app");
        return false;
    }
}
