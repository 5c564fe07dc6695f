// Stands in for the outside messaging SDK (com.pritanor.android): its common utilities, written from the callers.
package com.pritanor.android.utility;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import com.pritanor.android.preference.SMTPreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SMTCommonUtility {

    private SMTCommonUtility() {
    }

    /** Whether battery optimisation is disabled (the app is exempt from it). */
    public static boolean getBOD(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Stores the utm_* query parameters of the opened deeplink as the current attribution, as a
     * JSON object under "smt_attribution_params". A deeplink without them leaves the stored ones.
     */
    public static void updateAttributionParams(Context context, String deeplink) throws JSONException {
        Uri uri = Uri.parse(deeplink);
        if (uri.isOpaque()) {
            return;
        }
        JSONObject params = new JSONObject();
        for (String name : uri.getQueryParameterNames()) {
            if (name.startsWith("utm_")) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        if (params.length() > 0) {
            SMTPreferenceHelper.getAppPreferenceInstance(context, null)
                    .setString("smt_attribution_params", params.toString());
        }
    }

    /** The array's elements as strings; empty for a null array. */
    public static List<String> jsonArrayToStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /** A copy of the object with every key, nested ones included, in lower (or upper) case. */
    public static JSONObject jsonKeyCaseConverter(JSONObject json, boolean toLowerCase) throws JSONException {
        JSONObject converted = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String newKey = toLowerCase ? key.toLowerCase(Locale.getDefault()) : key.toUpperCase(Locale.getDefault());
            converted.put(newKey, convertValue(json.get(key), toLowerCase));
        }
        return converted;
    }

    private static Object convertValue(Object value, boolean toLowerCase) throws JSONException {
        if (value instanceof JSONObject) {
            return jsonKeyCaseConverter((JSONObject) value, toLowerCase);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JSONArray converted = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                converted.put(convertValue(array.get(i), toLowerCase));
            }
            return converted;
        }
        return value;
    }

    /** The object's top-level entries; nested objects and arrays stay JSON. */
    public static HashMap<String, Object> jsonToHashMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }
}
