package com.ixnoria.vivamax.fragment.detail;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.adapter.HomeBannerAdapter;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.bean.ContentBean;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the detail-page tests: the app from its start to home, and taps on home items. */
final class DetailRun {

    private DetailRun() {
    }

    /** Starts the app from its launcher intent (signed in when email is given) and waits for the home rails. */
    static MainActivity home(String email) {
        if (email != null) AppRun.signIn(email);
        return home(AppRun.launcherIntent());
    }

    /** Starts the app from this intent; a guest taps Explore on the welcome screen. Waits for the home rails. */
    static MainActivity home(android.content.Intent intent) {
        SplashActivity splash = AppRun.launch(intent);
        AppRun.finishSplashVideo(splash);
        android.app.Activity first = AppRun.next(splash);
        if (first instanceof com.ixnoria.vivamax.activity.UserOperateActivity) {
            first.findViewById(R.id.btn_explore).performClick();
            idle();
        }
        MainActivity main = first instanceof MainActivity ? (MainActivity) first : AppRun.next(first);
        RecyclerView home = main.findViewById(R.id.rv_home_collection);
        // From a link the detail page may cover home before its rails are laid out.
        AppRun.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0 && (home.getChildCount() > 0 || intent.getData() != null));
        return main;
    }

    /** Taps the home item with this contentId, scrolling the rails until one shows it. */
    static void tapHomeItem(MainActivity main, String contentId) {
        RecyclerView home = main.findViewById(R.id.rv_home_collection);
        for (int rail = 0; rail < home.getAdapter().getItemCount(); rail++) {
            ((androidx.recyclerview.widget.LinearLayoutManager) home.getLayoutManager()).scrollToPositionWithOffset(rail, 0);
            idle();
            if (tapIn(home, contentId)) return;
        }
        throw new AssertionError("no home item " + contentId + "\n" + AppRun.describe(main));
    }

    private static boolean tapIn(View view, String contentId) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseQuickAdapter
                && !(((RecyclerView) view).getAdapter() instanceof HomeBannerAdapter)) {
            RecyclerView list = (RecyclerView) view;
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof ContentBean && contentId.equals(((ContentBean) data.get(i)).getContentId())) {
                    list.scrollToPosition(i);
                    idle();
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder == null) continue;
                    holder.itemView.performClick();
                    idle();
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (tapIn(group.getChildAt(i), contentId)) return true;
        }
        return false;
    }

    /** Taps the shown view whose text is this (in a showing dialog or the screen), once it shows: the view or its first clickable parent. */
    static void tapText(MainActivity main, String text) {
        until(main, () -> findText(main, text) != null);
        View v = findText(main, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View findText(MainActivity main, String text) {
        List<View> roots = new ArrayList<>();
        List<Fragment> all = new ArrayList<>();
        collect(main.getSupportFragmentManager(), all);
        for (Fragment f : all) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        roots.add(main.getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, text);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the screen (with its dialogs) shows this text. */
    static void untilText(MainActivity main, String text) {
        until(main, () -> AppRun.describe(main).contains(text));
    }

    /** The visible fragment of this type, on any stack, or null. */
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        collect(main.getSupportFragmentManager(), all);
        for (Fragment f : all) if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        return null;
    }

    /** The showing dialog of this type, on any stack, or null. */
    static <T extends DialogFragment> T dialog(MainActivity main, Class<T> type) {
        List<Fragment> all = new ArrayList<>();
        collect(main.getSupportFragmentManager(), all);
        for (Fragment f : all) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return type.cast(f);
        }
        return null;
    }

    private static void collect(FragmentManager manager, List<Fragment> into) {
        for (Fragment f : manager.getFragments()) {
            into.add(f);
            if (f.isAdded()) collect(f.getChildFragmentManager(), into);
        }
    }

    /** Waits for the condition; on time-out the screen is in the message. */
    static void until(MainActivity main, java.util.function.BooleanSupplier condition) {
        try {
            AppRun.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out on\n" + AppRun.describe(main));
        }
    }

    /** The server's JSON answer to a GET of this path with the app's stored session token. */
    static com.google.gson.JsonObject serverGet(String path) {
        String token = (String) com.ixnoria.vivamax.utils.SPUtils.get("session_token", "");
        try {
            java.net.URL url = new java.net.URL(AppRun.server().url() + path + (path.contains("?") ? "&" : "?") + "sessionToken=" + token);
            try (java.io.InputStream in = url.openStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** POSTs this JSON to the server with the app's stored session token, as another device of the account would. */
    static void serverPost(String path, com.google.gson.JsonObject body) {
        body.addProperty("sessionToken", (String) com.ixnoria.vivamax.utils.SPUtils.get("session_token", ""));
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppRun.server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) throw new AssertionError(path + " answered " + c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the account a plan on the server, shaped as the server keeps subscriptions (ProfileSubscriptionBean). */
    static com.google.gson.JsonObject plan(apiserver.State.Account account, String status) {
        com.google.gson.JsonObject planInfo = new com.google.gson.JsonObject();
        planInfo.addProperty("title", "Monthly");
        planInfo.addProperty("package", "Default");
        planInfo.addProperty("period", "month");
        planInfo.addProperty("duration", "1");
        planInfo.addProperty("download", "5");
        com.google.gson.JsonObject sub = new com.google.gson.JsonObject();
        sub.addProperty("subscriptionId", "vmx_monthly");
        sub.addProperty("status", status);
        sub.addProperty("startTime", apiserver.State.time(System.currentTimeMillis()));
        sub.addProperty("endTime", apiserver.State.time(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        sub.add("planInfo", planInfo);
        synchronized (account) {
            account.subscriptions.add(sub);
        }
        return sub;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
