// Stands in for the outside messaging SDK (com.pritanor.android): its entry point, written from the callers.
// Nothing is sent anywhere (there is no messaging server here): events, identity and profile stay on the device.
package com.pritanor.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pritanor.android.db.InAppEventManager;
import com.pritanor.android.inapp.webbridge.EventType;
import com.pritanor.android.inapp.webbridge.InAppHelper;
import com.pritanor.android.logger.SMTLogger;
import com.pritanor.android.preference.SMTPreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Smartech {

    private static final String TAG = "Smartech";
    private static final String KEY_IDENTITY = "smt_user_identity";
    private static final String KEY_GUID = "smt_guid";
    private static final String KEY_USER_ATTRIBUTES = "user_attributes";
    /** Manifest meta-data holding the app's id with the messaging service. */
    private static final String META_APP_ID = "SMT_APP_ID";

    private static Smartech instance;

    private final Context context;

    private Smartech(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Smartech getInstance(WeakReference<Context> context) {
        if (instance == null) {
            instance = new Smartech(context.get());
        }
        return instance;
    }

    /**
     * Called once from Application.onCreate: follows the resumed activity (in-app deeplinks are
     * opened from it) and records the app launch, or the first app launch on a fresh install.
     */
    public void initializeSdk(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                InAppHelper.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (InAppHelper.currentActivity() == activity) {
                    InAppHelper.setCurrentActivity(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        boolean firstLaunch = preferences().getString(KEY_GUID).isEmpty();
        getDeviceUniqueId();
        EventType launch = firstLaunch ? EventType.FIRST_APP_LAUNCH : EventType.APP_LAUNCH;
        trackEvent(launch.getValue(), new HashMap<String, Object>());
    }

    /** Records the event on the device; in-app messages read the latest one of each name. */
    public void trackEvent(String eventName, HashMap<String, Object> attributes) {
        try {
            JSONObject event = new JSONObject();
            event.put("eventName", eventName);
            event.put("eventTime", System.currentTimeMillis());
            event.put("payload", new JSONObject(attributes));
            InAppEventManager.getInstance(new WeakReference<>(context)).saveEvent(eventName, event.toString());
            SMTLogger.i(TAG, "Event tracked: " + event);
        } catch (JSONException e) {
            SMTLogger.printStackTrace(e);
        }
    }

    /** Merges the given attributes into the stored user profile. */
    public void updateUserProfile(HashMap<String, Object> profile) {
        try {
            String stored = preferences().getString(KEY_USER_ATTRIBUTES);
            JSONObject attributes = stored.isEmpty() ? new JSONObject() : new JSONObject(stored);
            for (Map.Entry<String, Object> entry : profile.entrySet()) {
                attributes.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            preferences().setString(KEY_USER_ATTRIBUTES, attributes.toString());
        } catch (JSONException e) {
            SMTLogger.printStackTrace(e);
        }
    }

    /** The identity the user logged in with, or "" when nobody is logged in. */
    public String getUserIdentity() {
        return preferences().getString(KEY_IDENTITY);
    }

    public void login(String identity) {
        preferences().setString(KEY_IDENTITY, identity);
    }

    /** Drops the stored profile of the user; the identity too when asked. */
    public void logoutAndClearUserIdentity(boolean clearUserIdentity) {
        preferences().setString(KEY_USER_ATTRIBUTES, "");
        if (clearUserIdentity) {
            preferences().setString(KEY_IDENTITY, "");
        }
    }

    /** This install's id, created on first use. */
    public String getDeviceUniqueId() {
        String guid = preferences().getString(KEY_GUID);
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            preferences().setString(KEY_GUID, guid);
        }
        return guid;
    }

    /** The app id from the manifest meta-data, or "" when it is not set. */
    public String getAppID() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric id is stored by aapt as a number, so it is read as any value.
            Object appId = info.metaData == null ? null : info.metaData.get(META_APP_ID);
            if (appId != null) {
                return appId.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            SMTLogger.printStackTrace(e);
        }
        return "";
    }

    private SMTPreferenceHelper preferences() {
        return SMTPreferenceHelper.getAppPreferenceInstance(context, null);
    }
}
