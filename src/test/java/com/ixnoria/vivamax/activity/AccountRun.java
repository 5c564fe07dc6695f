package com.ixnoria.vivamax.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;

import apiserver.State;

/** Harness helpers for the account and profile jobs: the welcome screen, typing, tapping links and dialogs. */
final class AccountRun {

    private AccountRun() {
    }

    /** Starts the app from its launcher intent without a session and returns the welcome screen. */
    static UserOperateActivity welcome() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        return AppRun.next(splash);
    }

    /** The log-in screen, reached from the welcome screen. */
    static LogInActivity logInScreen() {
        UserOperateActivity welcome = welcome();
        tap(welcome, R.id.btn_log_in);
        return AppRun.next(welcome);
    }

    static void logIn(LogInActivity login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_continue);
    }

    /** An account that signed up earlier: known to the sign-in stand-in and to the API server. */
    static State.Account account(String email, String password, String name) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password);
        FirebaseUser user = auth.getCurrentUser();
        State.Account account = AppRun.server().state.accountForIdToken(user.getIdToken(false).getResult().getToken(), true);
        account.displayName = name;
        auth.signOut();
        return account;
    }

    /** Types into a field key by key, as a keyboard does (an empty text clears the field). */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the link of a text whose linked words are these. */
    static void tapLink(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().trim().equals(words)) {
                span.onClick(view);
                idle();
                return;
            }
        }
        throw new AssertionError("no link " + words + " in " + text);
    }

    /** Taps a view of the dialog fragment shown under this tag. */
    static void tapInDialog(FragmentActivity activity, String tag, int id) {
        AppRun.waitFor(() -> dialog(activity.getSupportFragmentManager(), tag) != null);
        dialog(activity.getSupportFragmentManager(), tag).getDialog().findViewById(id).performClick();
        idle();
    }

    private static DialogFragment dialog(FragmentManager manager, String tag) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && tag.equals(f.getTag()) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) return (DialogFragment) f;
            if (f.isAdded()) {
                DialogFragment inner = dialog(f.getChildFragmentManager(), tag);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Waits until this activity starts another one, and tells which. */
    static String waitForStart(Activity activity) {
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    static void waitForText(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        AppRun.waitFor(() -> view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
