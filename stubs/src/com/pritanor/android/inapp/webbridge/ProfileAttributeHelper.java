// Stands in for the outside messaging SDK (com.pritanor.android): profile attributes for in-app messages, written from the callers.
package com.pritanor.android.inapp.webbridge;

import android.content.Context;

import com.pritanor.android.logger.SMTLogger;
import com.pritanor.android.preference.SMTPreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ProfileAttributeHelper {

    /** Event name under which in-app HTML asks for the user's profile attributes. */
    public static final String actionName = "SMTUserProfile";

    private ProfileAttributeHelper() {
    }

    /** The profile attribute keys, read when resolved. */
    public static AttributeKeys getAttributeKeys(WeakReference<Context> context) {
        return new AttributeKeys();
    }

    public static final class AttributeKeys {

        /**
         * Index 0: the names of the profile attributes stored through Smartech.updateUserProfile
         * (empty when there is no profile).
         */
        public List<Set<String>> resolve(Context context) {
            Set<String> keys = new HashSet<>();
            String stored = SMTPreferenceHelper.getAppPreferenceInstance(context, null).getString("user_attributes");
            if (!stored.isEmpty()) {
                try {
                    Iterator<String> names = new JSONObject(stored).keys();
                    while (names.hasNext()) {
                        keys.add(names.next());
                    }
                } catch (JSONException e) {
                    SMTLogger.printStackTrace(e);
                }
            }
            return Collections.singletonList(keys);
        }
    }
}
