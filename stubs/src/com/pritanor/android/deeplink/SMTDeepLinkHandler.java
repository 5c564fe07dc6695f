// Stands in for the outside messaging SDK (com.pritanor.android): its deeplink broadcast, written from the callers.
package com.pritanor.android.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pritanor.android.logger.SMTLogger;

/**
 * Hands deeplinks of notifications and in-app messages to the app as a broadcast limited to the
 * app's own package.
 */
public final class SMTDeepLinkHandler {

    private static final String ACTION_DEEPLINK = "com.pritanor.android.SMT_DEEPLINK";
    private static final String EXTRA_DEEPLINK = "smtDeeplink";
    private static final String EXTRA_SOURCE = "smtDeeplinkSource";
    private static final String EXTRA_CUSTOM_PAYLOAD = "smtCustomPayload";

    private SMTDeepLinkHandler() {
    }

    /**
     * @param deeplink     the deeplink to open, or null when the SDK opens it itself
     * @param extras       campaign details passed along with it
     * @param customPayload custom payload of a push notification, or null
     * @param source       where the deeplink comes from, e.g. "InAppMessage"
     */
    public static Intent getSmtDeeplinkBroadcastIntent(Context context, String deeplink, Bundle extras,
                                                       String customPayload, String source) {
        Intent intent = new Intent(ACTION_DEEPLINK);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (deeplink != null) {
            intent.putExtra(EXTRA_DEEPLINK, deeplink);
        }
        if (customPayload != null) {
            intent.putExtra(EXTRA_CUSTOM_PAYLOAD, customPayload);
        }
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    public static void smtSendBroadcast(Context context, Intent intent, String source) {
        SMTLogger.internal("SMTDeepLinkHandler", "Sending deeplink broadcast from " + source);
        context.sendBroadcast(intent);
    }
}
