package com.ixnoria.vivamax.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.bean.HomeCategoryBean;
import com.ixnoria.vivamax.utils.SPUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for the home tab's tests: start, rails, dialogs, and calls to the API server as the app makes them. */
final class HomeRun {

    private HomeRun() {
    }

    /** Starts the app from its launcher intent (or the given intent) to MainActivity. */
    static MainActivity start(Intent intent) {
        SplashActivity splash = AppRun.launch(intent);
        AppRun.finishSplashVideo(splash);
        return AppRun.next(splash);
    }

    /** Starts the app from a link, letting the splash video end once the splash screen has routed the link. */
    static MainActivity startFromLink(Intent view) {
        SplashActivity splash = AppRun.launch(view);
        AppRun.waitFor(() -> field(splash, "intent") != null);
        AppRun.finishSplashVideo(splash);
        return AppRun.next(splash);
    }

    static RecyclerView rails(MainActivity main) {
        return main.findViewById(R.id.rv_home_collection);
    }

    /** The rails the home adapter holds, once the layout has come. */
    static List<HomeCategoryBean> railBeans(MainActivity main) {
        AppRun.waitFor(() -> rails(main) != null && rails(main).getAdapter() != null && rails(main).getAdapter().getItemCount() > 0);
        return field(rails(main).getAdapter(), "mHomeCategoryBeanList");
    }

    /** A private field of the app's object (the adapter keeps its rails to itself). */
    static <T> T field(Object owner, String name) {
        return field(owner, owner.getClass(), name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, Class<?> declaredIn, String name) {
        try {
            java.lang.reflect.Field f = declaredIn.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The drawn view of the rail of this name (scrolled to). */
    static View rail(MainActivity main, String name) {
        RecyclerView rails = rails(main);
        int[] at = {-1};
        AppRun.waitFor(() -> {
            List<HomeCategoryBean> beans = railBeans(main);
            for (int i = 0; i < beans.size(); i++) {
                if (name.equals(beans.get(i).getContentListResp().getHomeLayoutBean().getName())) at[0] = i;
            }
            return at[0] >= 0;
        });
        rails.scrollToPosition(at[0]);
        AppRun.waitFor(() -> layOut(rails) && rails.findViewHolderForAdapterPosition(at[0]) != null);
        View rail = rails.findViewHolderForAdapterPosition(at[0]).itemView;
        RecyclerView items = firstList(rail);
        if (items != null) layOut(items);
        return rail;
    }

    /** The pass a frame would make: lays a list out at its size (Robolectric draws no frames while the test waits). */
    static boolean layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return true;
    }

    /** The item views of a rail, once it shows at least one. */
    static RecyclerView railItems(MainActivity main, String name) {
        RecyclerView[] list = {null};
        AppRun.waitFor(() -> (list[0] = firstList(rail(main, name))) != null && list[0].getChildCount() > 0);
        return list[0];
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) view).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppRun.texts(view, out);
        return out;
    }

    /** Waits until the screen shows each of these texts; else fails with the screen. */
    static void shows(Activity activity, String... texts) {
        try {
            AppRun.waitFor(() -> Arrays.stream(texts).allMatch(AppRun.describe(activity)::contains));
        } catch (AssertionError e) {
            throw new AssertionError(AppRun.describe(activity), e);
        }
    }

    /** The showing dialog of this class, anywhere in the activity's fragments. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        Object[] found = {null};
        try {
            AppRun.waitFor(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + "\n" + AppRun.describe(activity), e);
        }
        return type.cast(found[0]);
    }

    static boolean showing(FragmentActivity activity, Class<? extends DialogFragment> type) {
        return find(activity.getSupportFragmentManager(), type) != null;
    }

    private static Object find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return f;
            if (f.isAdded()) {
                Object inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Taps the view of this id in a dialog. */
    static void tap(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogTexts(DialogFragment dialog) {
        return String.join(" | ", texts(dialog.getDialog().getWindow().getDecorView()));
    }

    /** The URI of the last VIEW intent the app handed on (to the browser or the store), or null. */
    static Uri handedOn() {
        Intent intent;
        Uri last = null;
        while ((intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) last = intent.getData();
        }
        return last;
    }

    /** A call to the API server with the stored session, as the app makes it. */
    static JsonElement call(String method, String path, String json) {
        try {
            String token = (String) SPUtils.get("session_token", "");
            URL url = new URL(AppRun.server().url() + path + (path.contains("?") ? "&" : "?") + "sessionToken=" + token);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                JsonObject body = JsonParser.parseString(json).getAsJsonObject();
                body.addProperty("sessionToken", token);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Serves this part of the catalogue changed while the body runs (the server's data as a test sets it). */
    static void withCatalog(String key, JsonElement value, Runnable body) {
        JsonObject root = AppRun.server().catalog.root;
        JsonElement old = root.get(key);
        root.add(key, value);
        try {
            body.run();
        } finally {
            if (old == null) root.remove(key);
            else root.add(key, old);
        }
    }
}
