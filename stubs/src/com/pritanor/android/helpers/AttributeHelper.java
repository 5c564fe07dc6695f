// Stands in for the outside messaging SDK (com.pritanor.android): attribute extraction, written from the callers.
package com.pritanor.android.helpers;

import com.pritanor.android.logger.SMTLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public final class AttributeHelper {

    private AttributeHelper() {
    }

    /**
     * The entries of the JSON object text whose names are in keys, as JSON text; "" when the
     * text is empty or not a JSON object.
     */
    public static String extractAttributes(String content, Set<String> keys) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        try {
            JSONObject all = new JSONObject(content);
            JSONObject picked = new JSONObject();
            for (String key : keys) {
                if (all.has(key)) {
                    picked.put(key, all.get(key));
                }
            }
            return picked.toString();
        } catch (JSONException e) {
            SMTLogger.printStackTrace(e);
            return "";
        }
    }
}
