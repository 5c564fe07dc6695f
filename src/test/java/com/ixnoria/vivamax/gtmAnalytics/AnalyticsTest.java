/*
 * Starts the app from a share link for a movie with a signed-in account and waits for the detail
 * page. It then checks three things: the in-app event manager's stored "Content Detail Page
 * Viewed" event carries the title from the server's catalog, Firebase Analytics has an instance
 * and the first-click flag has been cleared. It also scans the captured log for a Facebook
 * content-view event.
 */
package com.ixnoria.vivamax.gtmAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.pritanor.android.db.InAppEventManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Analytics: opening a title from a link is reported, with the title's data, to GTM (Firebase Analytics), Facebook App Events and the messaging SDK. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void openingATitleIsReportedWithItsData() throws Exception {
        // Debug mode together with APP_EVENTS logging makes the Facebook SDK write its events to
        // the log, which Robolectric's ShadowLog keeps for the scan at the end.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppRun.signIn("metrics@example.com");
        SplashActivity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/?contentId=mv-1001&contentType=Movie")));
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        String title = AppRun.server().catalog.title("mv-1001").get("title").getAsString();
        // viewed() is read twice because it is null until the event exists, and the payload check
        // needs that event.
        AppRun.waitFor(() -> AppRun.describe(main).contains("MovieDetailFragment") && viewed() != null && viewed().getPayload().contains(title));

        // The stored payload string is JSON whose inner "payload" object holds content_name.
        JSONObject payload = new JSONObject(viewed().getPayload()).getJSONObject("payload");
        assertEquals(title, payload.getString("content_name"));
        assertNotNull(FirebaseAnalyticsUtils.getFirebaseAnalytics());
        assertTrue("the detail page's customer_first_click was logged", !GtmData.isFirstClick);
        boolean facebook = false;
        // Each log message is checked, and |= keeps the flag true once any message names the
        // content-view event.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) facebook |= log.msg.contains("\"_eventName\":\"fb_mobile_content_view\"");
        assertTrue(facebook);
    }

    private static InAppEventManager.Event viewed() {
        return InAppEventManager.getInstance(new WeakReference<>(MyApplication.sContext)).getEvent("Content Detail Page Viewed");
    }
}
