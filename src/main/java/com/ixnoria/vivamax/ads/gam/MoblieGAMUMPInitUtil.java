/*
 * Runs the Google User Messaging Platform consent flow once per process, then runs a
 * caller-supplied continuation. initUMP asks for a consent info update for an Activity and shows
 * the consent form if the platform requires one. Whatever the outcome, it sets the static flag and
 * runs the runnable, and later calls go straight to the runnable. The ConsentInformation obtained
 * along the way is kept in a static field, which stays null until initUMP has been called with an
 * Activity.
 */
package com.ixnoria.vivamax.ads.gam;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public final class MoblieGAMUMPInitUtil {

    /**
     * Set only when the flow finishes, on success or error, or when it is skipped for a
     * non-Activity context. Calls made while a request is still pending therefore do not see it
     * set.
     */
    private static boolean isAlreadyInit = false;
    private static ConsentInformation consentInformation;

    private MoblieGAMUMPInitUtil() {
    }


    public static ConsentInformation getConsentInformation() {
        return consentInformation;
    }

    public static boolean isAlreadyInit() {
        return isAlreadyInit;
    }

    public static void initUMP(Context context, Runnable runnable) {

        if (isAlreadyInit) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }

        // The consent form needs an Activity, so any other context marks the flow done without
        // requesting anything, and consentInformation keeps its previous value.
        if (!(context instanceof Activity)) {
            isAlreadyInit = true;
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        Activity activity = (Activity) context;

        // Tells the platform the user is not to be treated as under the age of consent.
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                consentRequestParameters,
                () -> {

                    // Runs after a successful update; the listener fires once the form is
                    // dismissed or when no form is needed. formError is not inspected, so the
                    // continuation runs either way.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        isAlreadyInit = true;
                        if (runnable != null) {
                            runnable.run();
                        }
                    });
                },
                formError -> {
                    // A failed update is also treated as finished, so the app continues without
                    // consent information having been refreshed.
                    isAlreadyInit = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                });

    }


}
