// Stands in for the outside messaging SDK (com.pritanor.android): in-app web bridge callback, written from the callers.
package com.pritanor.android.inapp.webbridge;

import com.pritanor.android.models.InAppMessage;

import org.json.JSONObject;

/**
 * What the in-app WebView bridge reports back to the view showing the message.
 */
public interface InAppCallback {

    /** Personalisation data requested by the HTML, ready to hand back to its JavaScript. */
    void onPersonalizationData(JSONObject data);

    /** The message should close; {@code fromClose} is false when it closes after a click. */
    void onInAppAction(boolean fromClose, JSONObject deeplinkData);

    void onShowMessage();

    void onCallbackEvent(int eventId, InAppMessage message, String deeplink, JSONObject deeplinkData);
}
