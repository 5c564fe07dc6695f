/*
 * Launches the app through SplashActivity under Robolectric and checks where the start leads.
 * Without a session it reaches the welcome screen with the server's poster, after AppRun.signIn it
 * reaches home with the server's rails, and a deep link reaches home carrying the link's contentId
 * and contentType extras. Each test finishes the splash video by hand, then builds the activity it
 * started with AppRun.next.
 */
package com.ixnoria.vivamax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher intent against the API server: logged out, logged in, and from a deep link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutSessionTheWelcomeScreenShowsTheServersPoster() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        UserOperateActivity welcome = AppRun.next(splash);
        // The poster loads asynchronously, and a drawable on the background view shows it has
        // arrived.
        AppRun.waitFor(() -> welcome.mIvBackground.getDrawable() != null);
        assertTrue(AppRun.describe(welcome).contains("Log in"));
    }

    @Test
    public void withSessionTheHomeTabDrawsTheServersRails() {
        AppRun.signIn("ana@example.com");
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        // The expected rail count is read from the server's catalog, so the test follows whatever
        // home layout the server serves.
        JsonArray rails = AppRun.server().catalog.get("layouts").getAsJsonObject().getAsJsonArray("home");
        RecyclerView home = main.findViewById(R.id.rv_home_collection);
        AppRun.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == rails.size());
        AppRun.waitFor(() -> home.getChildCount() > 0);
        // The first rail's first item id is looked up in the catalog to get the title that home
        // must show.
        String firstTitle = AppRun.server().catalog.title(rails.get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsString()).get("title").getAsString();
        assertTrue(AppRun.describe(main).contains(firstTitle));
    }

    @Test
    public void aDeepLinkReachesHomeWithItsContent() {
        AppRun.signIn("ben@example.com");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/?contentId=mv-1002&contentType=Movie"));
        SplashActivity splash = AppRun.launch(view);
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        assertEquals("mv-1002", main.getIntent().getStringExtra("contentId"));
        assertEquals("Movie", main.getIntent().getStringExtra("contentType"));

        // A link that ends in a bare "?" still reaches home.
        SplashActivity bare = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/?")));
        AppRun.finishSplashVideo(bare);
        // With no query parameters, no contentId extra is set, so getStringExtra gives null.
        assertEquals(null, AppRun.<MainActivity>next(bare).getIntent().getStringExtra("contentId"));
    }
}
