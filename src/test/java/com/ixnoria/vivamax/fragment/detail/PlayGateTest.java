package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.State;

/** The play gate of a paid movie page: no plan, pending, past due, then an active plan on the server reaches the player; a guest is asked to sign up. */
@RunWith(RobolectricTestRunner.class)
public class PlayGateTest {

    @Test
    public void watchNowFollowsThePlanOnTheServer() {
        // no plan: the subscription dialog
        MainActivity main = start("ivy@example.com", null, false);
        String shown = watch(main, SubscriptDialog.class);
        assertTrue(shown, shown.contains("Limited access: subscribe to Stream App"));

        // a pending plan on the server: "complete your purchase"
        main = start("jon@example.com", "PENDING", false);
        shown = watch(main, MessageDialogFragment.class);
        assertTrue(shown, shown.contains("Please complete your pending purchase first."));

        // a pending renewal whose payment failed (past due): "suspended"
        main = start("kai@example.com", "PENDING", true);
        shown = watch(main, MessageDialogFragment.class);
        assertTrue(shown, shown.contains("Your account is suspended. Please contact support."));

        // an active plan: the player starts with the title
        MainActivity paid = start("lea@example.com", "ACTIVE", false);
        paid.findViewById(R.id.btn_watch).performClick();
        DetailRun.until(paid, () -> shadowOf(paid).peekNextStartedActivity() != null);
        Intent player = shadowOf(paid).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("mv-1002", player.getStringExtra("content_id"));
    }

    /** An account with this plan status on the server (or none), started from the launcher, on the page of a paid movie. */
    private static MainActivity start(String email, String status, boolean pastDue) {
        State.Account account = AppRun.signIn(email);
        if (status != null) {
            JsonObject sub = DetailRun.plan(account, status);
            if (pastDue) {
                JsonObject attributes = new JsonObject();
                attributes.addProperty("status", "past_due");
                JsonObject details = new JsonObject();
                details.add("attributes", attributes);
                sub.add("subscriptionDetails", details);
            }
        }
        MainActivity main = DetailRun.home((String) null);
        open(main);
        return main;
    }

    @Test
    public void aGuestIsAskedToSignUp() {
        MainActivity guest = DetailRun.home((String) null);
        open(guest);
        String shown = watch(guest, SubscriptDialog.class);
        assertTrue(shown, shown.contains("Sign up now"));
        assertEquals(null, shadowOf(guest).peekNextStartedActivity());
    }

    private static void open(MainActivity main) {
        DetailRun.tapHomeItem(main, "mv-1002");
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Summer Rain");
    }

    /** Taps Watch Now, waits for the dialog of this type, closes it and answers what the screen showed. */
    private static String watch(MainActivity main, Class<? extends androidx.fragment.app.DialogFragment> type) {
        main.findViewById(R.id.btn_watch).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, type) != null);
        String shown = AppRun.describe(main);
        DetailRun.dialog(main, type).dismiss();
        DetailRun.idle();
        return shown;
    }
}
