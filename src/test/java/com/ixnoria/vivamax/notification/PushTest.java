/*
 * Tests push handling under Robolectric: each test builds the messaging service, hands it a
 * RemoteMessage, and reads back what the shadow NotificationManager has recorded. The first test
 * signs in, pushes a content message, checks the channel and title, then replays the
 * notification's tap through splash into MainActivity and waits for the detail page. The second
 * test gives the service a new token and checks the SDK's preferences, then pushes an SDK payload
 * and checks its deep link. The final count of 1 includes the earlier notification, so the
 * untitled message added none.
 */
package com.ixnoria.vivamax.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.pritanor.android.preference.SMTPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push: a message becomes a notification on the app's channel, and tapping it opens the title's detail page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Each call creates a fresh service, but the returned list holds every notification posted so
     * far in the test, not only the new one. Callers therefore take index 0 or compare totals.
     */
    private static List<Notification> receive(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aContentPushOpensItsDetailPage() {
        AppRun.signIn("push@example.com");
        // The title comes from the server's catalogue and is sent as the description. The detail
        // page must later show it, so the check follows the server's data.
        String title = AppRun.server().catalog.title("mv-1002").get("title").getAsString();
        Notification notification = receive(new RemoteMessage.Builder("app@fcm.example").setMessageId("m-1")
                .addData("contentId", "mv-1002").addData("contentType", "Movie")
                .addData("title", "New tonight").addData("description", title).build()).get(0);
        // The channel id is the app's package name.
        assertEquals("com.ixnoria.vivamax", notification.getChannelId());
        assertEquals("New tonight", notification.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent, so
        // launching it reproduces a tap.
        SplashActivity splash = AppRun.launch(shadowOf(notification.contentIntent).getSavedIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        // Both the fragment's class name and the catalogue title must appear in the screen
        // description.
        AppRun.waitFor(() -> AppRun.describe(main).contains("MovieDetailFragment") && AppRun.describe(main).contains(title));
    }

    @Test
    public void theSdksPayloadOpensItsDeepLinkAndATokenReachesTheSdk() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-2");
        // The token handed to onNewToken is stored under the SDK's "push_token_current"
        // preference.
        assertEquals("fcm-token-2", SMTPreferenceHelper.getAppPreferenceInstance(context, null).getString("push_token_current"));

        // The SDK payload is one JSON string in the "smtPayload" data key, carrying the title,
        // body and deep link.
        String payload = "{\"title\":\"Last chance\",\"body\":\"Your offer ends today\",\"deeplink\":\"https://share.example/?action=winback\"}";
        Notification notification = receive(new RemoteMessage.Builder("app@fcm.example").setMessageId("m-2")
                .addData("smtPayload", payload).build()).get(0);
        assertEquals("Last chance", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping opens the payload's deeplink URL as the intent's data.
        assertEquals("https://share.example/?action=winback", tap.getDataString());

        // A message without a title shows nothing.
        assertEquals(1, receive(new RemoteMessage.Builder("app@fcm.example").setMessageId("m-3")
                .addData("contentId", "mv-1001").addData("contentType", "Movie").build()).size());
    }
}
