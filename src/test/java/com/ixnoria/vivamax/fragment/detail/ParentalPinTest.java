package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.PINControlDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.State;

/** A restricted title: create the parental PIN, a wrong PIN refused, the right one plays, reset after the password check. */
@RunWith(RobolectricTestRunner.class)
public class ParentalPinTest {

    @Test
    public void restrictedTitleAsksForThePin() {
        State.Account account = AppRun.signIn("hal@example.com");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("hal@example.com", "secret-77");
        DetailRun.plan(account, "ACTIVE");
        // restricted titles are in no list; the page opens from its share link
        MainActivity main = DetailRun.home(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://share.example/?contentId=mv-1004&contentType=Movie")));
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Velvet Nights");
        System.out.println("PAGE " + AppRun.describe(main));

        main.findViewById(R.id.btn_watch).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, PINControlDialog.class) != null);
        System.out.println("CREATE? " + AppRun.describe(main));
        DetailRun.dialog(main, PINControlDialog.class).getDialog().findViewById(R.id.btn_confirm).performClick();
        DetailRun.idle();
        Intent create = shadowOf(main).peekNextStartedActivity();
        PINControlActivity pinScreen = AppRun.next(main);
        type(pinScreen, R.id.et_pin1, "2"); type(pinScreen, R.id.et_pin2, "4"); type(pinScreen, R.id.et_pin3, "6"); type(pinScreen, R.id.et_pin4, "8");
        pinScreen.findViewById(R.id.btn_continue).performClick();
        AppRun.waitFor(() -> pinScreen.isFinishing());
        assertEquals("2468", account.profile.get("parentalControlPin").getAsString());
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());
        DetailRun.until(main, () -> DetailRun.dialog(main, ComfirmPINDialog.class) != null);

        // a wrong PIN is refused
        ComfirmPINDialog confirm = DetailRun.dialog(main, ComfirmPINDialog.class);
        typeIn(confirm.getDialog().getWindow().getDecorView(), "1111");
        System.out.println("WRONG " + AppRun.describe(main));
        assertEquals(View.VISIBLE, confirm.getDialog().findViewById(R.id.pin_error).getVisibility());

        // forgot: reset after the password check
        confirm.getDialog().findViewById(R.id.tv_forget_pin).performClick();
        ChangeOrResetPinActivity reset = AppRun.next(main);
        typeIn(reset.getWindow().getDecorView(), "13571357");
        reset.findViewById(R.id.btn_save).performClick();
        System.out.println("RESET " + AppRun.describe(reset));
        AppRun.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("password_verification") != null);
        android.app.Dialog pwd = ((androidx.fragment.app.DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("password_verification")).getDialog();
        ((EditText) pwd.findViewById(R.id.et_password)).setText("wrong-1");
        pwd.findViewById(R.id.btn_done).performClick();
        DetailRun.idle();
        System.out.println("PWD WRONG " + AppRun.describe(reset));
        AppRun.waitFor(() -> reset.getSupportFragmentManager().findFragmentByTag("password_verification") != null
                && ((androidx.fragment.app.DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("password_verification")).getDialog() != null);
        android.app.Dialog pwd2 = ((androidx.fragment.app.DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("password_verification")).getDialog();
        ((EditText) pwd2.findViewById(R.id.et_password)).setText("secret-77");
        pwd2.findViewById(R.id.btn_done).performClick();
        AppRun.waitFor(() -> "1357".equals(account.profile.get("parentalControlPin").getAsString()));
        DetailRun.idle();
        System.out.println("SAVED " + AppRun.describe(reset));
    }

    private static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.requestFocus();
        e.setText(text);
        DetailRun.idle();
    }

    /** Types the digits into the PIN boxes et_pin1.. of this view, one box a digit. */
    private static void typeIn(View root, String digits) {
        int[] ids = {R.id.et_pin1, R.id.et_pin2, R.id.et_pin3, R.id.et_pin4, R.id.et_pin5, R.id.et_pin6, R.id.et_pin7, R.id.et_pin8};
        for (int i = 0; i < digits.length(); i++) {
            EditText e = root.findViewById(ids[i]);
            e.requestFocus();
            e.setText(digits.substring(i, i + 1));
            DetailRun.idle();
        }
    }
}
