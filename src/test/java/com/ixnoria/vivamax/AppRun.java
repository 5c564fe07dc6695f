package com.ixnoria.vivamax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.State;

/** Runs the app under Robolectric against the API server, as its users start it. */
public final class AppRun {

    private static ApiServer server;

    private AppRun() {
    }

    /** The API server, started once; the app's hosts setting points at it. */
    public static synchronized ApiServer server() {
        if (server == null) server = ApiServer.start(0);
        System.setProperty("app.api.server", server.url());
        // A device has an ANDROID_ID; the app signs its requests with it (Robolectric leaves it unset).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c1d9e8a4b03");
        return server;
    }

    /** Stores a session of a new account on this server, as the app keeps it after logging in. */
    public static State.Account signIn(String email) {
        State state = server().state;
        State.Account account = state.accountForIdToken("idtoken:" + Integer.toHexString(email.hashCode()) + ":" + email, true);
        account.displayName = email.substring(0, email.indexOf('@'));
        State.Session session = state.openSession(account, "robolectric");
        SPUtils.put("session_token", session.token);
        ProfileBean profile = new ProfileBean();
        profile.setEmail(email);
        profile.setDisplayname(account.displayName);
        profile.setUid(account.uid);
        profile.setTokenExpiryDate(State.time(session.expiresAt));
        SPUtils.putObject("profile", profile);
        return account;
    }

    /** Idles the main looper until the condition holds, for at most 60 s of real time (network calls run on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity with this intent (the launcher intent, or a VIEW intent). */
    public static SplashActivity launch(Intent intent) {
        server();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Lets the splash video play to its end, once the splash screen has its version answer. */
    public static void finishSplashVideo(SplashActivity splash) {
        VideoView video = splash.findViewById(com.ixnoria.vivamax.R.id.iv_logo);
        waitFor(() -> shadowOf(video).getOnCompletionListener() != null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that this one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** This activity made again from its saved state, as the system does after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        android.os.Bundle state = new android.os.Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(activity, state);
        return (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /** The screen: activity, visible fragments and the texts shown. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getSimpleName()).append('\n');
        if (activity instanceof FragmentActivity) {
            List<String> names = new ArrayList<>();
            visibleFragments(((FragmentActivity) activity).getSupportFragmentManager(), names);
            out.append("fragments: ").append(String.join(" > ", names)).append('\n');
        }
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        if (activity instanceof FragmentActivity) dialogTexts(((FragmentActivity) activity).getSupportFragmentManager(), texts);
        out.append("texts: ").append(String.join(" | ", texts)).append('\n');
        return out.toString();
    }

    private static void visibleFragments(FragmentManager manager, List<String> names) {
        for (Fragment f : manager.getFragments()) {
            if (f.isVisible()) {
                names.add(f.getClass().getSimpleName());
                visibleFragments(f.getChildFragmentManager(), names);
            }
        }
    }

    private static void dialogTexts(FragmentManager manager, List<String> texts) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                texts.add("[" + f.getClass().getSimpleName() + "]");
                texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
            if (f.isAdded()) dialogTexts(f.getChildFragmentManager(), texts);
        }
    }

    public static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), texts);
        }
    }
}
