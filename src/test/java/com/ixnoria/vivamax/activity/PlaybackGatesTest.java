package com.ixnoria.vivamax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Ticket content, the players' gates, ads, Cast and picture in picture, from a detail page against the API server. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackGatesTest {

    @Before
    public void device() {
        PlaybackRun.decoders();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the movie's detail page from a share link, once it has the server's answer. */
    private static MainActivity detail(String contentId) {
        SplashActivity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share.example/?contentId=" + contentId + "&contentType=Movie")));
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        try {
        AppRun.waitFor(() -> AppRun.describe(main).contains(" ratings") && (main.findViewById(R.id.btn_watch).isShown() || AppRun.describe(main).contains("bundle access")));
        } catch (AssertionError e) { System.out.println("DBG0 " + AppRun.describe(main)); throw e; }
        return main;
    }

    /** The shown dialog of this class among the fragments, at any depth. */
    private static android.app.Dialog dialog(androidx.fragment.app.FragmentManager fm, String name) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getClass().getSimpleName().equals(name)
                    && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) return ((androidx.fragment.app.DialogFragment) f).getDialog();
            android.app.Dialog d = f.isAdded() ? dialog(f.getChildFragmentManager(), name) : null;
            if (d != null) return d;
        }
        return null;
    }

    /** Plays the player's media to READY and returns its name. */
    private static String ready(Player p) {
        PlaybackRun.playUntil(() -> p.getPlaybackState() == Player.STATE_READY || p.getPlayerError() != null);
        assertEquals(null, p.getPlayerError());
        return p.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment();
    }

    private static String purchaseStatus(String contentId) {
        for (com.google.gson.JsonElement e : PlaybackRun.api("GET", "/v1/viva/purchase", null).getAsJsonArray("results")) {
            if (contentId.equals(e.getAsJsonObject().get("contentId").getAsString())) return e.getAsJsonObject().get("status").getAsString();
        }
        return "";
    }

    @Test
    public void aTicketMoviePlaysWithItsBundlePurchasedAndWithoutOneTheWatchButtonIsNotThere() {
        // Without a purchase, the bundled ticket movie's page offers the bundle instead of Watch.
        AppRun.signIn("nina@example.com");
        MainActivity page = detail("mv-2001");
        assertTrue(AppRun.describe(page).contains("Purchased with bundle access"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_watch).getVisibility());

        // The bundle bought in Play, recorded on the server (ACTIVE: the rental has not started).
        AppRun.signIn("owen@example.com");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("contentId", "bd-3001");
        ticket.addProperty("subscriptionId", "tkt-bd-3001");
        ticket.addProperty("subscriptionType", "google");
        ticket.addProperty("purchaseToken", "play-ticket-owen");
        PlaybackRun.api("POST", "/v1/viva/purchase", ticket);
        MainActivity main = detail("mv-2001");
        assertTrue(AppRun.describe(main).contains("Watch Now"));
        main.findViewById(R.id.btn_watch).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("[PlayComfirmDialog] | Watch Now | Cancel | Your rental starts when you press play."));
        dialog(main.getSupportFragmentManager(), "PlayComfirmDialog").findViewById(R.id.btn_confirm).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PurchaseMoviePlayerActicity player = PlaybackRun.<PurchaseMoviePlayerActicity>open(main).get();
        AppRun.waitFor(() -> player.mPlayerView.getPlayer() != null);
        assertEquals("mv-2001.mpd", ready(player.mPlayerView.getPlayer()));
        // The first play started the rental on the server.
        assertEquals("CONSUMED", purchaseStatus("bd-3001"));
    }
}
