/*
 * Calls InAppJsBridge's JavaScript-facing methods directly with JSON built in the test and records
 * what reaches its listeners. One Told instance serves as both the InAppCallback and the
 * InAppActionListener, and it adds one label per callback in order so each test can compare the
 * whole sequence. The tests cover reading the stored app data and the SDK data, and profile and
 * event tracking that feeds the personalisation payload. They also cover the routing of each
 * action id, and a click that opens its deep link, broadcasts the campaign id and stores
 * attribution parameters, once per message.
 */
package com.pritanor.android.inapp.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.netcore.NetcoreEven;
import com.pritanor.android.db.InAppEventManager;
import com.pritanor.android.listeners.InAppActionListener;
import com.pritanor.android.models.InAppMessage;
import com.pritanor.android.preference.SMTPreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The in-app message bridge: what an in-app message's JavaScript reads and asks of the app and the SDK. */
@RunWith(RobolectricTestRunner.class)
public class InAppJsBridgeTest {

    /** What the message's view and the app are told. */
    private static final class Told implements InAppCallback, InAppActionListener {
        /**
         * Labels in call order; the tests compare the whole list, so any extra or missing callback
         * fails them.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last personalisation payload and the last click data received, read after the bridge
         * calls.
         */
        JSONObject personalization;
        JSONObject clickData;

        @Override public void onPersonalizationData(JSONObject data) { personalization = data; }
        @Override public void onInAppAction(boolean fromClose, JSONObject deeplinkData) { calls.add("action:" + fromClose); clickData = deeplinkData; }
        @Override public void onShowMessage() { calls.add("show"); }
        @Override public void onCallbackEvent(int eventId, InAppMessage message, String deeplink, JSONObject deeplinkData) { calls.add("event:" + eventId); }
        @Override public void onAllowClicked(Context context) { calls.add("allow"); }
        @Override public void onDontAllowClicked(Context context) { calls.add("dontAllow"); }
        @Override public void openNotificationSettings(Context context) { calls.add("settings"); }
        @Override public void requestPushPermission(Context context) { calls.add("prompt"); }
        @Override public void onInAppShown() { calls.add("shown"); }
    }

    /**
     * The data value is pasted in as raw JSON, so it must itself be valid JSON text.
     */
    private static String action(String id, String data) {
        return "{\"actionId\":\"" + id + "\",\"data\":" + data + "}";
    }

    @Test
    public void aMessageReadsTheSdksDataAndThePersonalisationOfTrackedEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Told told = new Told();
        // No InAppMessage is passed here, unlike the click test, which needs a campaign id.
        InAppJsBridge bridge = new InAppJsBridge(context, null, told, told, null);
        SMTPreferenceHelper.getAppPreferenceInstance(context, null).setString("smt_inapp_app_data", "{\"theme\":\"dark\"}");
        // The stored smt_inapp_app_data text is expected back unchanged.
        assertEquals("{\"theme\":\"dark\"}", bridge.getAppData());
        JSONObject sdk = new JSONObject(bridge.getSmartechSDKData());
        assertEquals("app", sdk.getString("platform"));
        assertFalse(sdk.getString("guid").isEmpty());

        new NetcoreEven().trackEventContentDetailPageViewed("Summer Rain", "movie", "Drama");
        // The pushed profile attribute is expected to be recorded as an SMTUserProfile event,
        // which the personalisation request below reads back.
        bridge.trackInAppAction(action("SMTInAppProfilePushViaSDK", "{\"payload\":{\"favourite_genre\":\"Drama\"}}"));
        bridge.trackInAppAction(action("SMTInAppGetPersonalizationPayload",
                "{\"payload\":{\"eventNames\":[\"Content Detail Page Viewed\",\"SMTUserProfile\",\"Never Tracked\"]}}"));
        // Of the three names asked for, the never-tracked one yields nothing, so two events come
        // back in the order requested.
        org.json.JSONArray events = told.personalization.getJSONObject("data").getJSONArray("events");
        assertEquals(2, events.length());
        assertEquals("Summer Rain", events.getJSONObject(0).getJSONObject("payload").getString("content_name"));
        assertEquals("Drama", events.getJSONObject(1).getJSONObject("payload").getString("favourite_genre"));
    }

    @Test
    public void actionsReachTheSdkTheMessageAndTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Told told = new Told();
        InAppJsBridge bridge = new InAppJsBridge(context, null, told, told, null);
        // A tracked event is expected to be stored under its own name, with the data's payload
        // nested under "payload".
        bridge.trackInAppAction(action("SMTInAppTrackEventViaSDK", "{\"eventName\":\"Offer Viewed\",\"payload\":{\"plan\":\"monthly\"}}"));
        InAppEventManager.Event event = InAppEventManager.getInstance(new WeakReference<>(MyApplication.sContext)).getEvent("Offer Viewed");
        assertEquals("monthly", new JSONObject(event.getPayload()).getJSONObject("payload").getString("plan"));

        // Each id in turn: show is expected to give "show" then "shown", close gives
        // "action:true", the four permission ids give one label each, and the unknown id gives
        // nothing.
        for (String id : new String[]{"SMTInAppShowMessageInSDK", "SMTInAppClose", "SMTPushNotificationDoubleOptIn",
                "SMTPushNotificationDoubleOptOut", "SMTOpenAppDeviceSettings", "SMTShowNativeNotificationPrompt", "SMTSomethingElse"}) {
            bridge.trackInAppAction(action(id, "{}"));
        }
        // Null input and text that isn't JSON are expected to be ignored without throwing or
        // calling back.
        bridge.trackInAppAction(null);
        bridge.trackInAppAction("not json");
        // A click with an empty deep link is expected to act as a close, which gives the last
        // "action:true" in the list below.
        bridge.trackInAppAction(action("SMTInAppClick", "{\"deeplink\":\"\"}"));
        assertEquals(List.of("show", "shown", "action:true", "allow", "dontAllow", "settings", "prompt", "action:true"), told.calls);
    }

    @Test
    public void aClickOpensItsDeepLinkInTheAppAndTellsTheApp() {
        // A running MainActivity is needed so the deep link has an activity to be started from.
        AppRun.signIn("iam@example.com");
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        Told told = new Told();
        // The campaign id given here is what the click data and the broadcast are checked for
        // below.
        InAppMessage message = new InAppMessage(new InAppMessage.CampaignDataModel("cmp-9"));
        InAppJsBridge bridge = new InAppJsBridge(main, message, told, told, null);
        String link = "https://share.example/?contentId=mv-1002&contentType=Movie&utm_source=iam";
        bridge.trackInAppAction(action("SMTInAppClick", "{\"deeplink\":\"" + link + "\",\"payload\":{\"slot\":\"top\"}}"));
        // Runs the main-looper work that the click posted before the second click arrives.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // A second tap on the same message does nothing more.
        bridge.trackInAppAction(action("SMTInAppClick", "{\"deeplink\":\"" + link + "\",\"payload\":{\"slot\":\"top\"}}"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // Despite the two clicks, only one callback event with id 10054 and one non-close action
        // are expected.
        assertEquals(List.of("event:10054", "action:false"), told.calls);
        assertEquals("cmp-9", told.clickData.optString("campaignId"));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("cmp-9", broadcast.getStringExtra("smtCampaignId"));
        // The deep link opens as an ACTION_VIEW intent carrying the link unchanged, and only once,
        // as the null from the next lookup shows.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The link's utm_source value is expected among the stored attribution parameters.
        assertTrue(SMTPreferenceHelper.getAppPreferenceInstance(main, null).getString("smt_attribution_params").contains("iam"));
    }
}
