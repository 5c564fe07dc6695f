// Stands in for the outside messaging SDK (com.pritanor.android): its preference store, written from the callers.
package com.pritanor.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The SDK's key/value store, kept in SharedPreferences. One instance per preference file.
 */
public final class SMTPreferenceHelper {

    private static final String DEFAULT_NAME = "smt_preferences";
    private static final HashMap<String, SMTPreferenceHelper> instances = new HashMap<>();

    private final SharedPreferences preferences;

    private SMTPreferenceHelper(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * @param name preference file name, or null for the SDK's own file
     */
    public static synchronized SMTPreferenceHelper getAppPreferenceInstance(Context context, String name) {
        String fileName = name == null ? DEFAULT_NAME : name;
        SMTPreferenceHelper helper = instances.get(fileName);
        if (helper == null) {
            helper = new SMTPreferenceHelper(context, fileName);
            instances.put(fileName, helper);
        }
        return helper;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
