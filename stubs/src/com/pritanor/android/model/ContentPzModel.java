// Stands in for the outside messaging SDK (com.pritanor.android): control group entry, written from the callers.
package com.pritanor.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A content personalisation control group entry: the rule identifier (see
 * ContentPzEvaluator.buildIdentifier) and whether the user is in the control group for it.
 */
public class ContentPzModel {

    private final String identifier;
    private final boolean controlGroup;

    public ContentPzModel(String identifier, boolean controlGroup) {
        this.identifier = identifier;
        this.controlGroup = controlGroup;
    }

    public static ContentPzModel fromJson(JSONObject json) {
        return new ContentPzModel(json.optString("identifier"), json.optBoolean("controlGroup"));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("identifier", identifier);
        json.put("controlGroup", controlGroup);
        return json;
    }
}
