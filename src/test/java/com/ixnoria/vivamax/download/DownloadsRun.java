package com.ixnoria.vivamax.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.offline.DownloadService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.utils.DbUtil;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.State;

/** Helpers for the download tests: the device's network, the services the app starts, the server's download records. */
public final class DownloadsRun {

    private DownloadsRun() {
    }

    /**
     * A new app instance per test: the download singletons, the download service's manager and
     * the task DAO are process-wide statics, which a device would create once per process.
     */
    public static void newProcess() throws Exception {
        Field cache = DownloadUtils.class.getDeclaredField("downloadCache");
        cache.setAccessible(true);
        if (cache.get(null) != null) ((com.google.android.exoplayer2.upstream.cache.Cache) cache.get(null)).release();
        for (String name : new String[]{"httpDataSourceFactory", "dataSourceFactory", "databaseProvider", "downloadDirectory",
                "downloadCache", "downloadManager", "downloadTracker"}) {
            Field f = DownloadUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true);
        ((Map<?, ?>) helpers.get(null)).clear();
        running.clear();
        Field dao = DbUtil.class.getDeclaredField("mDownloadTaskBeanDao");
        dao.setAccessible(true);
        dao.set(null, MyApplication.getDatabase().getDownloadTaskBeanDao());
    }

    /** The device's data partition (Robolectric has none: /data is missing on the host, so it has no free space). */
    public static void dataPartition(java.io.File dir) {
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Environment.class, "DIR_ANDROID_DATA", dir);
    }

    /** The device's active network: Wi-Fi, mobile data, or none. */
    public static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (connected) {
            shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(caps).addTransportType(type == ConnectivityManager.TYPE_WIFI ? android.net.NetworkCapabilities.TRANSPORT_WIFI : android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Gives the account an active plan with this many downloads, as a redeemed voucher would. */
    public static void subscribe(State.Account account, int downloads) {
        JsonObject planInfo = new JsonObject();
        for (com.google.gson.JsonElement e : AppRun.server().catalog.get("products").getAsJsonArray()) {
            JsonObject product = e.getAsJsonObject();
            if (!"vmx_monthly".equals(product.get("subs_id").getAsString())) continue;
            for (String name : new String[]{"title", "package", "price", "price_display", "period", "members", "cast", "advertisement", "avod"}) {
                if (product.has(name)) planInfo.add(name, product.get(name));
            }
            for (String name : new String[]{"duration", "device", "concurrent_stream"}) {
                if (product.has(name)) planInfo.addProperty(name, product.get(name).getAsString());
            }
        }
        planInfo.addProperty("download", String.valueOf(downloads));
        JsonObject sub = new JsonObject();
        sub.addProperty("subscriptionId", "vmx_monthly");
        sub.addProperty("subscriptionType", "voucher");
        sub.addProperty("status", "ACTIVE");
        sub.addProperty("startTime", State.time(System.currentTimeMillis()));
        sub.addProperty("endTime", State.time(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        sub.add("planInfo", planInfo);
        synchronized (account) {
            account.subscriptions.add(sub);
        }
    }

    /**
     * Signs in with an active plan of 5 downloads, starts the app on Wi-Fi from its launcher
     * intent and returns the home screen.
     */
    public static MainActivity startSignedIn(String email) throws Exception {
        return startSignedIn(email, 5);
    }

    /** The same with a plan of this many downloads. */
    public static MainActivity startSignedIn(String email, int downloads) throws Exception {
        State.Account account = AppRun.signIn(email);
        // The stored profile as a login keeps it: with the server's user_id too.
        com.ixnoria.vivamax.bean.ProfileBean profile = (com.ixnoria.vivamax.bean.ProfileBean) SPUtils.getObject("profile");
        profile.setUser_id(account.uid);
        SPUtils.putObject("profile", profile);
        subscribe(account, downloads);
        newProcess();
        dataPartition(RuntimeEnvironment.getApplication().getFilesDir().getParentFile());
        network(ConnectivityManager.TYPE_WIFI, true);
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        AppRun.waitFor(() -> AppRun.describe(main).contains("FEATURED"));
        return main;
    }

    /** Opens a featured title's detail page from the home banner: select it, then its details button. */
    public static void openFeatured(MainActivity main, String title) {
        AppRun.waitFor(() -> AppRun.describe(main).contains(title));
        tapText(main, title);
        main.findViewById(R.id.cl_details).performClick();
        AppRun.waitFor(() -> {
            String screen = AppRun.describe(main);
            return screen.contains("DetailFragment") && screen.contains(title);
        });
    }

    /**
     * Like AppRun.waitFor, but lets the app's clock run (its progress loops post delayed work)
     * and runs the service starts the app asks for, as the system would.
     */
    public static void waitRunning(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server's download records of this session's account, on this device. */
    public static JsonObject serverDownloads() {
        return get("/v1/userdownload/list?sessionToken=" + SPUtils.get("session_token", "") + "&serialNo=" + DownloadRequestUtil.getUniqueId(RuntimeEnvironment.getApplication()));
    }

    /** The status of the server's download record of this content, or null when there is none. */
    public static String serverStatus(String contentId) {
        for (com.google.gson.JsonElement e : serverDownloads().getAsJsonArray("results")) {
            if (contentId.equals(e.getAsJsonObject().get("contentId").getAsString())) return e.getAsJsonObject().get("downloadStatus").getAsString();
        }
        return null;
    }

    /** The app's download of this content, by its stored task record. */
    public static Download download(String contentId) {
        DownloadTaskBean task = DbUtil.findDownloadTasksByContentId(contentId);
        return task == null ? null : DownloadUtils.getDownloadTracker(RuntimeEnvironment.getApplication()).getDownload(Uri.parse(task.getUrl()));
    }

    /** The size of the file the server serves for this title's download. */
    public static long served(String contentId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + "/media/download/" + contentId + ".mp4").openConnection();
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes().length;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Bytes of downloaded media in the app's storage (the download cache's files). */
    public static long storedBytes() {
        java.io.File dir = new java.io.File(DownloadUtils.getDownloadDirectory(RuntimeEnvironment.getApplication()), "downloads");
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
            return files.filter(p -> p.toString().endsWith(".exo")).mapToLong(p -> p.toFile().length()).sum();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /** The percentage a progress ring shows. */
    public static int ring(View ring) {
        return org.robolectric.util.ReflectionHelpers.getField(ring, "mProgress");
    }

    private static final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();

    /**
     * Runs, as the system would, every service start the app asked for: a running service gets
     * the start command, one that stopped itself is destroyed and created anew.
     */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = running.get(type);
                if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    service = null;
                }
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    running.put(type, service);
                }
                service.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A view of the dialog fragment that is showing. */
    public static View dialogView(androidx.fragment.app.FragmentActivity activity, int id) {
        View found = dialogView(activity.getSupportFragmentManager(), id);
        if (found == null) throw new AssertionError("no dialog view in\n" + AppRun.describe(activity));
        return found;
    }

    private static View dialogView(androidx.fragment.app.FragmentManager manager, int id) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) {
                View v = ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(id);
                if (v != null) return v;
            }
            if (f.isAdded()) {
                View v = dialogView(f.getChildFragmentManager(), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the visible view showing exactly this text, or its nearest clickable ancestor. */
    public static void tapText(Activity activity, String text) {
        tapText(activity, activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing exactly this text within root, or its nearest clickable ancestor. */
    public static void tapText(Activity activity, View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in\n" + AppRun.describe(activity));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppRun.waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** GET on the API server, as JSON. */
    public static JsonObject get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + path).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
