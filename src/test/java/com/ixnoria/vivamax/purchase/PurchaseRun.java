package com.ixnoria.vivamax.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.fragment.detail.TicketMovieDetailFragment;
import com.ixnoria.vivamax.utils.SPUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the purchase tests: campaign-link starts, the app's stored profile, taps in lists. */
final class PurchaseRun {

    /** The campaign link that opens the plan families (no subs_id). */
    static final String CHANNEL_LINK = "https://share.streamapp.example/?action=IAP&utm_source=test";

    private PurchaseRun() {
    }

    /** A campaign link of the given plan. */
    static String planLink(String subsId) {
        return CHANNEL_LINK + "&subs_id=" + subsId;
    }

    /** Starts the app from a VIEW intent with this link and returns MainActivity once the splash ended. */
    static Activity main(String link) {
        SplashActivity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        AppRun.finishSplashVideo(splash);
        return AppRun.next(splash);
    }

    /** Starts the app from this link and returns the screen that the home screen opens for it. */
    static <T extends Activity> T fromLink(String link) {
        Activity main = main(link);
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return AppRun.next(main);
    }

    /** Waits until this activity has started another one. */
    static void waitForStart(Activity from) {
        AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    static void waitForText(Activity activity, String text) {
        AppRun.waitFor(() -> AppRun.describe(activity).contains(text));
    }

    static void waitForToast(String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view with this id inside the list row that shows this text. */
    static void tapInRow(RecyclerView list, String rowText, int id) {
        AppRun.waitFor(() -> row(list, rowText) != null);
        row(list, rowText).findViewById(id).performClick();
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The visible ticket detail page, or null. */
    static TicketMovieDetailFragment find(FragmentManager m) {
        for (Fragment f : m.getFragments()) {
            if (f instanceof TicketMovieDetailFragment && f.isVisible()) return (TicketMovieDetailFragment) f;
            TicketMovieDetailFragment in = find(f.getChildFragmentManager());
            if (in != null) return in;
        }
        return null;
    }

    /** The detail page that the link opens, once its watch button has its label. */
    static View detail(Activity main) {
        AppRun.waitFor(() -> find(((FragmentActivity) main).getSupportFragmentManager()) != null);
        View page = find(((FragmentActivity) main).getSupportFragmentManager()).getView();
        TextView label = page.findViewById(R.id.tv_time);
        AppRun.waitFor(() -> label.getText().length() > 0);
        return page;
    }

    /** The shown dialog of this type, in the activity or its fragments, or null. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        return (T) dialog(activity.getSupportFragmentManager(), type);
    }

    private static DialogFragment dialog(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return (DialogFragment) f;
            DialogFragment in = f.isAdded() ? dialog(f.getChildFragmentManager(), type) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** Stores the server's plans of the signed-in account in the app's profile, as the app keeps them after logging in. */
    static void keepServerPlans() {
        UserProfileResp resp = new Gson().fromJson(http("GET", "/v1/viva/profile?sessionToken=" + SPUtils.get("session_token", ""), null), UserProfileResp.class);
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        profile.setSubscription(resp.getSubscription());
        profile.setActiveSubscriptions(resp.getActiveSubscriptions());
        profile.setPendingSubscriptions(resp.getPendingSubscriptions());
        SPUtils.putObject("profile", profile);
    }

    /** A plan bought earlier in Play (with a token: ACTIVE) or still waiting for payment (no token: PENDING). */
    static void serverHasPlan(String subsId, String purchaseToken) {
        http("POST", "/v1/viva/subscription", "{\"sessionToken\":\"" + SPUtils.get("session_token", "") + "\",\"subscriptionId\":\""
                + subsId + "\",\"subscriptionType\":\"google\"" + (purchaseToken == null ? "" : ",\"purchaseToken\":\"" + purchaseToken + "\"") + "}");
    }

    static String http(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
