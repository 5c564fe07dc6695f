/*
 * Drives the app under Robolectric from a start screen to the profile tab, then checks each screen
 * the tab opens against the API server's state. Each test reaches MainActivity through the log-in
 * screen, the launcher intent with a stored session, or the welcome screen's explore button. It
 * calls ProfileRun.settingsTab to draw the menu, taps rows, and asserts on views, on the web page
 * activity that was started, on PlayOptionUtils' stored switches, or on State.Account fields the
 * server keeps. The tall h1600dp screen lets the menu lay out every row at once, and settingsTab
 * waits for exactly that (child count equal to item count). The tests share process-wide state:
 * the session token in SPUtils, PlayOptionUtils' settings, and the server address in the
 * app.api.server system property, which one test points at a failing server for a single call.
 */
package com.ixnoria.vivamax.activity;

import static com.ixnoria.vivamax.activity.AccountRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.utils.PlayOptionUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apiserver.State;

/** The profile tab jobs, each from the launcher intent through the tab's screens against the API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ProfileJobsTest {

    @Test
    public void theProfileTabShowsTheServersNameEmailPlanBadgeAndVersion() {
        // The account exists in the server's state; its email and password feed the log-in below,
        // and its display name appears as a menu row.
        State.Account ana = AccountRun.account("ana.cruz@example.com", "secret1", "Ana Cruz");
        // An active Google plan with an end time far in the future; the assertions below expect it
        // to make the first row read Subscriber and to show the badge.
        JsonObject plan = JsonParser.parseString("{\"subscriptionId\":\"vmx_yearly\",\"subscriptionType\":\"google\",\"status\":\"ACTIVE\","
                + "\"endTime\":\"2099-01-01T00:00:00.000Z\",\"planInfo\":{\"title\":\"Yearly\",\"package\":\"Default\",\"period\":\"year\",\"duration\":\"1\"}}").getAsJsonObject();
        ana.subscriptions.add(plan);
        LogInActivity login = AccountRun.logInScreen();
        AccountRun.logIn(login, "ana.cruz@example.com", "secret1");
        // waitForStart returns the simple name of the activity the log-in screen started, and
        // AppRun.next builds that activity.
        assertEquals("MainActivity", AccountRun.waitForStart(login));
        MainActivity main = AppRun.next(login);

        String menu = ProfileRun.settingsTab(main);
        // The whole menu as one string joined with " | ": status, email, name, the section headers
        // and rows, and the version last. Any renamed, added or reordered row breaks this check.
        assertEquals("Subscriber | ana.cruz@example.com | Ana Cruz | Account | Edit account | My watchlist | Stream App purchase | Settings"
                + " | Device management | Video playback | Downloads | Others | System info | Help center | Privacy Policy"
                + " | Terms of Use | Log out | Version 1.0", menu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_badge).getVisibility());
    }

    @Test
    public void accountAndDevicePagesOpenWithTheServersSessionKeyAndTheProfileReloadsOnReturn() throws Exception {
        // signIn returns the server-side account, which the test edits below to prove the profile
        // is fetched again.
        State.Account ben = AppRun.signIn("ben.reyes@example.com");
        MainActivity main = ProfileRun.mainFromLauncher();
        ProfileRun.settingsTab(main);

        ProfileRun.tapRow(main, "Edit account");
        SettingOtherActivity page = openedPage(main);
        // Robolectric's WebView shadow only records the URL passed to it; nothing is loaded.
        String url = shadowOf((WebView) page.findViewById(R.id.view_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://identity.videoapp.example?sessionId="));
        // Everything after the first '=' is taken as the session id, which holds here because this
        // URL has one parameter. The server's context endpoint maps that id back to a session
        // token, which must equal the token the app stored.
        JsonObject context = get("/v1/viva/session/context/" + url.substring(url.indexOf('=') + 1));
        assertEquals(SPUtils.get("session_token", ""), context.get("sessionToken").getAsString());

        // The name changes on the server only, so the menu can show it only if the profile is
        // requested again after the page closes.
        ben.displayName = "Ben Reyes";
        tap(page, R.id.ib_back);
        assertTrue(page.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the canceled
        // result that a back press gives is delivered to main by hand.
        shadowOf(main).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
        AppRun.waitFor(() -> ProfileRun.menu(main).startsWith("ben.reyes@example.com | Ben Reyes |"));

        ProfileRun.tapRow(main, "Device management");
        String deviceUrl = shadowOf((WebView) openedPage(main).findViewById(R.id.view_webview)).getLastLoadedUrl();
        // The device page uses the same kind of session id, which must be non-empty word
        // characters, followed by the device page parameter.
        assertTrue(deviceUrl, deviceUrl.matches("https://identity\\.videoapp\\.example\\?sessionId=\\w+&page=device"));
    }

    @Test
    public void videoPlaybackSwitchesAreStoredAndTheAutoplayOnesGoToTheServer() throws Exception {
        State.Account cara = AppRun.signIn("cara@example.com");
        MainActivity main = ProfileRun.mainFromLauncher();
        ProfileRun.settingsTab(main);
        ProfileRun.tapRow(main, "Video playback");
        // The playback page is drawn asynchronously, so a switch is awaited before the labels are
        // read.
        AppRun.waitFor(() -> main.findViewById(R.id.switch_wifi_only) != null);
        String labels = AppRun.describe(main);
        assertTrue(labels, labels.contains("Autoplay next episode | Autoplay trailers | Warn me before playing on a cellular network | Play on Wi-Fi only"));
        // On a fresh account the cellular warning starts switched on.
        assertTrue(checked(main, R.id.switch_flow_warning));

        // Wi-Fi only and the cellular warning exclude each other: turning one on turns the other
        // off, both on screen and in PlayOptionUtils.
        tap(main, R.id.switch_wifi_only);
        assertFalse(checked(main, R.id.switch_flow_warning));
        assertTrue(PlayOptionUtils.isWifiOnly() && !PlayOptionUtils.isCellularWarning());
        tap(main, R.id.switch_flow_warning);
        assertFalse(checked(main, R.id.switch_wifi_only));
        assertTrue(!PlayOptionUtils.isWifiOnly() && PlayOptionUtils.isCellularWarning());

        // Trailer autoplay is sent to the server. The wait ends once the account's profile has the
        // field and the local setting is off, while next-episode autoplay stays true on the
        // server.
        tap(main, R.id.switch_auto_play_trailer);
        AppRun.waitFor(() -> cara.profile.has("autoPlayTrailer") && !PlayOptionUtils.isAutoPlayTrailer());
        assertFalse(cara.profile.get("autoPlayTrailer").getAsBoolean());
        assertTrue(cara.profile.get("autoplayNextEp").getAsBoolean());

        // A local server on a free port (port 0) that answers every request with 503 and no body
        // (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        // With the app pointed at this server, the next autoplay change fails, and the test waits
        // for the HTTP 503 text on screen.
        System.setProperty("app.api.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            tap(main, R.id.switch_auto_play);
            AppRun.waitFor(() -> AppRun.describe(main).contains("HTTP 503"));
        } finally {
            // Runs even if the wait times out, so the failing server is stopped and
            // AppRun.server() is called again before the API is used later in the test.
            failing.stop(0);
            AppRun.server();
        }
        // After the failed call, next-episode autoplay is still on, both locally and on the
        // server.
        assertTrue(PlayOptionUtils.isAutoContinuePlay());
        assertTrue(cara.profile.get("autoplayNextEp").getAsBoolean());

        // The change is made on the server only. A new launch must pull it into PlayOptionUtils,
        // and the page then shows it off while the other switches keep the values set earlier.
        cara.profile.addProperty("autoplayNextEp", false);
        MainActivity again = ProfileRun.mainFromLauncher();
        AppRun.waitFor(() -> !PlayOptionUtils.isAutoContinuePlay());
        ProfileRun.settingsTab(again);
        ProfileRun.tapRow(again, "Video playback");
        AppRun.waitFor(() -> again.findViewById(R.id.switch_auto_play) != null);
        assertFalse(checked(again, R.id.switch_auto_play));
        assertFalse(checked(again, R.id.switch_auto_play_trailer));
        assertTrue(checked(again, R.id.switch_flow_warning));
    }

    @Test
    public void systemInfoShowsTheServersVersionAnswerAndTheSpeedTestMeasures() {
        // Not signed in: the welcome screen's explore button leads to home.
        UserOperateActivity welcome = AccountRun.welcome();
        tap(welcome, R.id.btn_explore);
        MainActivity main = AppRun.next(welcome);
        ProfileRun.settingsTab(main);
        ProfileRun.tapRow(main, "System info");
        // Waits for the system info page and for its address text to be filled from the server's
        // answer.
        AppRun.waitFor(() -> main.findViewById(R.id.tv_id_address) != null && text(main, R.id.tv_id_address).length() > 0);
        // These values come from the API server's answer for this client.
        assertEquals("127.0.0.1", text(main, R.id.tv_id_address));
        assertEquals("PH", text(main, R.id.tv_location));
        assertEquals("1.0.0", text(main, R.id.tv_middleware));

        tap(main, R.id.btn_test_speed);
        // Right after the tap the button is not selected; it becomes selected once the measurement
        // ends.
        assertFalse(main.findViewById(R.id.btn_test_speed).isSelected());
        AppRun.waitFor(() -> main.findViewById(R.id.btn_test_speed).isSelected());
        // The speed is a whole number or has exactly two decimals, such as 12 or 12.34, and the
        // unit is Kbps, Mbps or Gbps.
        assertTrue(text(main, R.id.tv_speed), text(main, R.id.tv_speed).matches("\\d+(\\.\\d\\d)?"));
        assertTrue(text(main, R.id.tv_speed_unit).matches("[KMG]bps"));
    }

    @Test
    public void helpPrivacyAndTermsOpenTheirPagesAndSubscribeNowOpensThePlans() throws Exception {
        AppRun.signIn("dina@example.com");
        MainActivity main = ProfileRun.mainFromLauncher();
        ProfileRun.settingsTab(main);
        // Each pair holds a row label and the URL its page must load; the page title must equal
        // the label.
        String[][] pages = {{"Privacy Policy", "https://web.videoapp.example/privacy"},
                {"Terms of Use", "https://web.videoapp.example/terms_and_conditions"},
                {"Help center", "https://web.videoapp.example/help"}};
        SettingOtherActivity page = null;
        // page keeps the last page opened, Help center, for the bridge step below.
        for (String[] expected : pages) {
            ProfileRun.tapRow(main, expected[0]);
            page = openedPage(main);
            assertEquals(expected[0], text(page, R.id.tv_title));
            assertEquals(expected[1], shadowOf((WebView) page.findViewById(R.id.view_webview)).getLastLoadedUrl());
        }

        // The page registers a JavaScript interface named vivaBridge; the test takes it from the
        // WebView shadow and calls it the way page script would.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.view_webview)).getJavascriptInterface("vivaBridge");
        // The call runs on a separate thread and is joined, because a real WebView calls
        // JavaScript interface methods off the main thread.
        Thread js = new Thread(() -> ((SettingOtherActivity.JsBridge) bridge).postMessage("{\"event\":\"SUBSCRIBE_NOW_CLICK\"}"));
        js.start();
        js.join();
        // A SUBSCRIBE_NOW_CLICK event starts the plan chooser and finishes the web page.
        assertEquals("SubscriptionChooseChannelActivity", AccountRun.waitForStart(page));
        assertTrue(page.isFinishing());
    }

    /** Starts the web page that the profile tab asked for, as the system would. */
    private static SettingOtherActivity openedPage(MainActivity main) {
        // Fails unless the next activity that main started is the web page.
        assertEquals("SettingOtherActivity", AccountRun.waitForStart(main));
        return AppRun.next(main);
    }

    private static boolean checked(Activity activity, int id) {
        // The switches are iosswitchview SwitchViews, so the cast is to that class.
        return ((vn.luongvo.widget.iosswitchview.SwitchView) activity.findViewById(id)).isChecked();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject get(String path) throws Exception {
        // A plain GET on the API server; the body must be a JSON object, or getAsJsonObject
        // throws.
        try (InputStream in = new URL(AppRun.server().url() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
