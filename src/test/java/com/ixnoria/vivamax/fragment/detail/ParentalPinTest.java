/*
 * Opens a restricted title from its share link as a signed-in user with an active plan and taps
 * watch, then follows the parental PIN flow across activities. With no PIN, a prompt leads to the
 * PIN screen, whose result is handed back to the main activity by the test. The confirm dialog
 * then refuses a wrong PIN, and its forgot link opens the reset screen for a new PIN and the
 * account password. A second launch from the link plays the title with the new PIN, and the server
 * account's profile is read directly to check each stored PIN.
 */
package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.dialog.ChangeSavedDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.PINControlDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.State;

/** A restricted title: the account creates its parental PIN, a wrong PIN is refused, the PIN is reset after the password check, the new PIN plays. */
@RunWith(RobolectricTestRunner.class)
public class ParentalPinTest {

    // restricted titles are in no list; the page opens from its share link
    private static final Uri LINK = Uri.parse("https://share.example/?contentId=mv-1004&contentType=Movie");

    @Test
    public void restrictedTitleAsksForThePin() {
        State.Account account = AppRun.signIn("hal@example.com");
        // The reset screen's password check later refuses one password and accepts this one, so
        // the auth user is created with it here.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("hal@example.com", "secret-77");
        DetailRun.plan(account, "ACTIVE");
        MainActivity main = openAndWatch();

        // no PIN yet: create one
        DetailRun.until(main, () -> DetailRun.dialog(main, PINControlDialog.class) != null);
        DetailRun.dialog(main, PINControlDialog.class).getDialog().findViewById(R.id.btn_confirm).performClick();
        DetailRun.idle();
        // Peeking keeps the launching intent, which receiveResult below needs to match the result
        // to its request.
        Intent create = shadowOf(main).peekNextStartedActivity();
        PINControlActivity pinScreen = AppRun.next(main);
        typeIn(pinScreen.getWindow().getDecorView(), "2468");
        pinScreen.findViewById(R.id.btn_continue).performClick();
        AppRun.waitFor(pinScreen::isFinishing);
        assertEquals("2468", account.profile.get("parentalControlPin").getAsString());
        // Robolectric does not deliver a finished activity's result to its caller on its own, so
        // the PIN screen's result intent is handed to main here.
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());

        // then it is asked for; a wrong PIN is refused
        DetailRun.until(main, () -> DetailRun.dialog(main, ComfirmPINDialog.class) != null);
        ComfirmPINDialog confirm = DetailRun.dialog(main, ComfirmPINDialog.class);
        // Filling the four boxes is enough for the dialog to check the PIN without any button; no
        // player may start.
        typeIn(confirm.getDialog().getWindow().getDecorView(), "1111");
        assertEquals(View.VISIBLE, confirm.getDialog().findViewById(R.id.pin_error).getVisibility());
        assertTrue(AppRun.describe(main).contains("Incorrect PIN. Please try again."));
        assertNull(shadowOf(main).peekNextStartedActivity());

        // forgot: a new PIN twice, then the account password (a wrong one asks again)
        confirm.getDialog().findViewById(R.id.tv_forget_pin).performClick();
        ChangeOrResetPinActivity reset = AppRun.next(main);
        assertTrue(AppRun.describe(reset).contains("Reset PIN"));
        // Eight digits fill et_pin1 to et_pin8, the new PIN and its repeat in four boxes each,
        // which is why the stored PIN becomes 1357.
        typeIn(reset.getWindow().getDecorView(), "13571357");
        reset.findViewById(R.id.btn_save).performClick();
        // password waits for the check to show with an empty field, so after the refused password
        // the second call waits for the check to ask again.
        password(reset, "wrong-1");
        password(reset, "secret-77");
        AppRun.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("password_verification") == null
                && "1357".equals(account.profile.get("parentalControlPin").getAsString()));
        AppRun.waitFor(() -> reset.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChangeSavedDialog));

        // the link opened again: the new PIN plays the title
        MainActivity again = openAndWatch();
        DetailRun.until(again, () -> DetailRun.dialog(again, ComfirmPINDialog.class) != null);
        typeIn(DetailRun.dialog(again, ComfirmPINDialog.class).getDialog().getWindow().getDecorView(), "1357");
        DetailRun.until(again, () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent player = shadowOf(again).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("mv-1004", player.getStringExtra("content_id"));
    }

    /**
     * home with a data intent accepts home rails not yet laid out, as the detail page can cover
     * them; the title's name is awaited before watch is tapped.
     */
    private static MainActivity openAndWatch() {
        MainActivity main = DetailRun.home(new Intent(Intent.ACTION_VIEW, LINK));
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Velvet Nights");
        main.findViewById(R.id.btn_watch).performClick();
        return main;
    }

    /** Types into the password check and taps Done. */
    private static void password(ChangeOrResetPinActivity reset, String text) {
        AppRun.waitFor(() -> {
            DialogFragment f = (DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("password_verification");
            return f != null && f.getDialog() != null && f.getDialog().isShowing()
                    && ((EditText) f.getDialog().findViewById(R.id.et_password)).getText().length() == 0;
        });
        Dialog dialog = ((DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("password_verification")).getDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText(text);
        dialog.findViewById(R.id.btn_done).performClick();
        DetailRun.idle();
    }

    /** Types the digits into the PIN boxes et_pin1.. of this view, one box a digit. */
    private static void typeIn(View root, String digits) {
        // The id list limits input to eight digits; a longer string would run past the array.
        int[] ids = {R.id.et_pin1, R.id.et_pin2, R.id.et_pin3, R.id.et_pin4, R.id.et_pin5, R.id.et_pin6, R.id.et_pin7, R.id.et_pin8};
        for (int i = 0; i < digits.length(); i++) {
            EditText box = root.findViewById(ids[i]);
            // Each box is focused before its digit and the looper drained after it, so the
            // screen's reaction to one digit runs before the next.
            box.requestFocus();
            box.setText(digits.substring(i, i + 1));
            DetailRun.idle();
        }
    }
}
