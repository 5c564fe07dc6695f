/*
 * Requests a consent-information update through the User Messaging Platform and shows the consent
 * form when one is required. It then sets isInit and fires the onUMPInit callback.
 */
package com.ixnoria.vivamax.utils;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class UMPUtil {
    private static ConsentInformation consentInformation;
    private static boolean isInit;

    public static ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    public static boolean isAlreadyInit() {
        return isInit;
    }

    public static void initUMP(Activity activity, onUMPInit onUMPInit) {
        // With no activity the consent request is skipped entirely, and consentInformation keeps
        // its previous value, which may be null.
        if (activity == null) {
            isInit = true;
            onUMPInit.isComplete();
            return;
        }
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, consentRequestParameters,() -> {
            // The form error is ignored, so completion is reported whether the form was shown, not
            // needed, or failed.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                isInit = true;
                onUMPInit.isComplete();
            });
        }, (formError -> {
            isInit = true;
            onUMPInit.isComplete();
        }));
    }

    public interface onUMPInit {
        void isComplete();
    }
}
