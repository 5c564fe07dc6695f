/*
 * Shows a blocking upgrade prompt over an activity, and both buttons finish that activity. Upgrade
 * first starts the subscription screen, then finishes.
 */
package com.ixnoria.vivamax.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;

/**
 * Dialog "Upgrade required".
 *
 * "Upgrade" → SubscriptionChooseChannelActivity, depois finaliza a activity.
 * "Not now" → finaliza a activity.
 */
public final class AvodUpgradeDialog {

    private AvodUpgradeDialog() {}

    public static void show(Activity activity) {
        // Nothing is shown for a missing or finishing activity, since the dialog would have no
        // live window to attach to.
        if (activity == null || activity.isFinishing()) return;

        // Not cancelable, so back presses and outside taps cannot close it without choosing a
        // button.
        new AlertDialog.Builder(activity)
                .setTitle("Upgrade required")
                .setMessage("This content is not available on your current plan. Upgrade to continue watching.")
                .setNegativeButton("Not now", (d, w) -> activity.finish())
                .setPositiveButton("Upgrade", (d, w) -> {
                    activity.startActivity(
                            new Intent(activity, SubscriptionChooseChannelActivity.class));
                    activity.finish();
                })
                .setCancelable(false)
                .show();
    }
}
