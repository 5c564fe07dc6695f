// Stands in for the outside messaging SDK (com.pritanor.android): in-app web bridge helpers, written from the callers.
package com.pritanor.android.inapp.webbridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.pritanor.android.inapp.InAppCustomHTMLListener;
import com.pritanor.android.logger.SMTLogger;
import com.pritanor.android.models.InAppMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public final class InAppHelper {

    private static final String TAG = "InAppHelper";
    /** Schemes the device itself handles (dialer, messages, mail, store). */
    private static final List<String> INTERNAL_SCHEMES = Arrays.asList("tel", "sms", "smsto", "mailto", "market");
    /** URL characters kept as they are when encoding. */
    private static final String URL_ALLOWED = ":/?#[]@!$&'()*+,;=%";

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private InAppHelper() {
    }

    /** The resumed activity, or null; kept up to date by Smartech.initializeSdk. */
    public static Activity currentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** The SDK opens a deeplink itself only while one of the app's activities is in front. */
    public static boolean canOpenInSdk(Context context) {
        return currentActivity() != null;
    }

    public static boolean isInternalUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && INTERNAL_SCHEMES.contains(scheme.toLowerCase());
    }

    public static boolean isEncodingRequired(String url) {
        return !encodeUrl(url).equals(url);
    }

    /** Percent-encodes spaces and other characters not allowed in a URL. */
    public static String encodeUrl(String url) {
        return Uri.encode(url, URL_ALLOWED);
    }

    public static Bundle buildDeeplinkExtras(String payload, String campaignId) {
        Bundle extras = new Bundle();
        extras.putString("smtPayload", payload);
        extras.putString("smtCampaignId", campaignId);
        return extras;
    }

    /** Adds the message's campaign id to the click data handed back to the InAppCallback. */
    public static void processInAppRule(InAppMessage rule, JSONObject deeplinkData, String deeplinkUrl)
            throws JSONException {
        String campaignId = rule.getCampaignDataModel().getCampaignId();
        deeplinkData.put("campaignId", campaignId);
        SMTLogger.i(TAG, "IAM click on campaign " + campaignId + ": " + deeplinkUrl);
    }

    /** Records a custom HTML in-app click in the log (no messaging server to report it to). */
    public static void trackHtmlClick(InAppCustomHTMLListener listener, String payload) {
        SMTLogger.i(TAG, "Custom HTML in-app click handled by " + listener.getClass().getName() + ": " + payload);
    }
}
