package com.ixnoria.vivamax.older;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.fragment.main.MainSettingFragment;
import com.ixnoria.vivamax.fragment.setting.ProfileListFragment;
import com.ixnoria.vivamax.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers for the tests of the older and dormant screens: the settings tab that hosts them, and the server's answers. */
final class OlderRun {

    private OlderRun() {
    }

    /** MainActivity as the app starts it after a sign-in, on its settings tab; returns the profile list there. */
    static ProfileListFragment settingsTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.main_tab_layout);
        AppRun.waitFor(() -> bar.getChildCount() == 4);
        bar.getChildAt(3).performClick();
        AppRun.waitFor(() -> inSettings(main, ProfileListFragment.class) != null);
        return inSettings(main, ProfileListFragment.class);
    }

    static MainActivity main() {
        AppRun.server();
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** A fragment started on the settings tab's stack, by its class, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T inSettings(MainActivity main, Class<T> type) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MainSettingFragment.class.getName());
        if (tab == null || !tab.isAdded()) return null;
        Fragment f = tab.getChildFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isResumed() && f.getView() != null ? (T) f : null;
    }

    /** Waits until the screen shows this text; a timeout names what the screen shows instead. */
    static void waitForText(android.app.Activity activity, String text) {
        try {
            AppRun.waitFor(() -> AppRun.describe(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on " + AppRun.describe(activity));
        }
    }

    /** The server's JSON answer to a GET of this path with the stored session token. */
    static String get(String path) {
        try {
            String token = (String) SPUtils.get("session_token", "");
            URL url = new URL(AppRun.server().url() + path + (path.contains("?") ? "&" : "?") + "sessionToken=" + token);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs this JSON to the server as the device holding this session token would; returns the status code. */
    static int post(String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            com.google.gson.JsonObject body = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
            body.addProperty("sessionToken", token);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
