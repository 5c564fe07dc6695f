/*
 * Shows each dialog no live screen uses on a MainActivity host, built the way its code builds it
 * or through the host's own show method. Each test checks the dialog's texts and taps one button,
 * then checks that button's callback, the activity started, or the dismissal. The helpers show,
 * tap and texts all run the main looper until idle, so fragment transactions and posted clicks
 * have finished before any assert.
 */
package com.ixnoria.vivamax.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.CreateAccountActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.ScanQRCodeLoginActivity;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.dialog.AdsDialog;
import com.ixnoria.vivamax.dialog.ExitDialog;
import com.ixnoria.vivamax.dialog.LoginToPurchaseDialog;
import com.ixnoria.vivamax.dialog.PlanDetailDialog;
import com.ixnoria.vivamax.dialog.SecurityErrorDialog;
import com.ixnoria.vivamax.dialog.SubscriptionNotSupportDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs no live screen shows, each shown on MainActivity (the host the old screens ran in) as its code
 * builds it, or through BaseActivity's method that shows it: its texts, and one button's result.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDialogsTest {

    /**
     * Idling the main looper after show() lets the fragment transaction commit, so getDialog() and
     * its views exist when this returns.
     */
    private static DialogFragment show(MainActivity host, DialogFragment dialog) {
        dialog.show(host.getSupportFragmentManager(), "older");
        // Without this idle the dialog is only scheduled, and findViewById on it would fail.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * The click is made on the dialog's own view tree, then the looper is idled so posted
     * dismissals and callbacks run before the caller asserts.
     */
    private static void tap(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Texts are gathered from the whole decor view and joined with " | ", so an assertion pins
     * both the texts and the order AppRun.texts collects them in.
     */
    private static String texts(DialogFragment dialog) {
        List<String> texts = new ArrayList<>();
        AppRun.texts(dialog.getDialog().getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    @Test
    public void exitDialogExitsOnExit() {
        MainActivity host = OlderRun.main();
        // A one-element array lets the lambda record the tap, since a lambda can only capture
        // effectively final locals.
        boolean[] exited = {false};
        DialogFragment exit = show(host, ExitDialog.build(v -> exited[0] = true));
        assertEquals("Do you want to exit Stream App? | Cancel | Exit", texts(exit));
        tap(exit, R.id.btn_exit);
        assertTrue(exited[0]);
        // isAdded turning false shows the button also dismissed the dialog.
        assertFalse(exit.isAdded());
    }

    @Test
    public void loginToPurchaseDialogOpensSignUp() {
        MainActivity host = OlderRun.main();
        DialogFragment login = show(host, LoginToPurchaseDialog.build());
        assertEquals("Subscribe now | Continue exploring | Sign up | Log in to purchase", texts(login));
        // This button opens the account-creation screen.
        tap(login, R.id.tv_sign_in);
        assertEquals(CreateAccountActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityErrorDialogShowsItsMessage() {
        MainActivity host = OlderRun.main();
        boolean[] ok = {false};
        DialogFragment error = show(host, SecurityErrorDialog.build("This device is not secure.", v -> ok[0] = true));
        assertEquals("OK | This device is not secure.", texts(error));
        tap(error, R.id.btn_ok);
        assertTrue(ok[0]);
        assertFalse(error.isAdded());
    }

    @Test
    public void subscriptionNotSupportDialogLabelsItsButton() {
        MainActivity host = OlderRun.main();
        boolean[] ok = {false};
        DialogFragment notSupported = show(host, SubscriptionNotSupportDialog.build(v -> ok[0] = true, "Go back"));
        // The caller's label is the only text this dialog's views hold.
        assertEquals("Go back", texts(notSupported));
        tap(notSupported, R.id.btn_ok);
        assertTrue(ok[0]);
    }

    @Test
    public void contentAvailableDialogLeavesTheScreen() {
        MainActivity host = OlderRun.main();
        // The host builds and shows the dialog itself under the tag "available", so it is found by
        // that tag, not kept from a build call.
        host.showAvailableDialogInPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment available = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("available");
        assertEquals("This content is not available yet. Please come back later. | Go back", texts(available));
        // Confirming finishes the host activity instead of just closing the dialog.
        tap(available, R.id.btn_confirm);
        assertTrue(host.isFinishing());
    }

    @Test
    public void notLoginDialogOpensTheSignInScreen() {
        MainActivity host = OlderRun.main();
        // This host method shows its dialog under the tag "login"; the test then checks that the
        // sign-in screen opened from it gets isDetail as true.
        host.showLoginDialog("Movie", true);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment login = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("login");
        assertEquals("Back | Log in | Log in to watch this content | Log in to watch for free", texts(login));
        tap(login, R.id.btn_login);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanQRCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isDetail", false));
    }

    /** The server's first plan, as the plans list hands it to the dialog. */
    @Test
    public void planDetailDialogShowsTheServersPlan() {
        MainActivity host = OlderRun.main();
        // The plan comes from the server's product list, so the asserted feature texts are that
        // plan's data.
        SubscriptionBean plans = new Gson().fromJson(OlderRun.get("/v1/product"), SubscriptionBean.class);
        DialogFragment plan = show(host, PlanDetailDialog.build(plans.getResults().get(0)));
        assertEquals("Close | 2 shared devices | 5 downloads per week | 1 account | Introductory offer | 1 device streaming at a time", texts(plan));
        tap(plan, R.id.tv_close);
        assertFalse(plan.isAdded());
    }

    /** The server's interstitial advert: after five seconds its Close label ends the ad. */
    @Test
    public void adsDialogClosesAfterItsCountdown() {
        MainActivity host = OlderRun.main();
        // The advert is the first interstitial-portrait result from the server; its asset and url
        // are what the dialog is built from.
        JsonObject ad = JsonParser.parseString(OlderRun.get("/v1/advert?format=Interstitial%20Portrait")).getAsJsonObject()
                .getAsJsonArray("results").get(0).getAsJsonObject();
        boolean[] closed = {false};
        DialogFragment ads = show(host, AdsDialog.build(ad.get("asset").getAsString(), "image", ad.get("url").getAsString(), new AdsDialog.ItemClick() {
            // Left empty because the test never taps the advert itself.
            @Override public void openDeeplink() {
            }

            @Override public void closeDialog() {
                closed[0] = true;
            }
        }));
        // The skip control stays hidden while the countdown runs.
        assertEquals(View.GONE, ads.getDialog().findViewById(R.id.ic_img_skip).getVisibility());
        // idleFor moves the looper clock forward five seconds, which runs the countdown's posted
        // steps without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Close", texts(ads));
        tap(ads, R.id.ic_img_skip);
        assertTrue(closed[0]);
        assertFalse(ads.isAdded());
    }
}
