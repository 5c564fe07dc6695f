/*
 * Opens a movie or live page from a share-link VIEW intent, after the test has set up the server
 * for a signed-in account, then checks what that account may watch. Server state is set up either
 * by adding subscription JSON straight to a State.Account or by calls through PlaybackRun.api.
 * Once Watch is tapped, PlaybackRun.open starts the player the detail page asked for and
 * PlaybackRun.playUntil advances it, and the tests check the stream file, dialogs, ad fragments,
 * controls and the purchase record. Each test signs in a new account, which replaces the stored
 * session token, so the app launched next acts as that account.
 */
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import apiserver.State;

/** Ticket content, the players' gates, ads, Cast and picture in picture, from a detail page against the API server. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackGatesTest {

    @Before
    public void device() {
        PlaybackRun.decoders();
        // A connected Wi-Fi network is made the active one on the ConnectivityManager shadow
        // before each test.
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
        // The page counts as loaded once its texts contain " ratings" and either Watch is shown or
        // the bundle notice is; without the second case a bundle-gated page, whose Watch button is
        // invisible, would hit the 60 s timeout.
        AppRun.waitFor(() -> AppRun.describe(main).contains(" ratings") && (main.findViewById(R.id.btn_watch).isShown() || AppRun.describe(main).contains("bundle access")));
        return main;
    }

    private static MainActivity live() {
        SplashActivity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/?contentId=lv-4001&contentType=Movie")));
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        // The live page is judged loaded on this text alone, since without a ticket it shows no
        // Enter Event control to wait for.
        AppRun.waitFor(() -> AppRun.describe(main).contains("Live Stream on"));
        return main;
    }

    /** The shown dialog of this class among the fragments, at any depth. */
    private static android.app.Dialog dialog(androidx.fragment.app.FragmentManager fm, String name) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            // Matches on the fragment's simple class name, not its tag, and does not check
            // isShowing; the first match in depth-first order wins and null means none.
            if (f instanceof androidx.fragment.app.DialogFragment && f.getClass().getSimpleName().equals(name)
                    && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) return ((androidx.fragment.app.DialogFragment) f).getDialog();
            // Only fragments that are added are searched for nested dialogs.
            android.app.Dialog d = f.isAdded() ? dialog(f.getChildFragmentManager(), name) : null;
            if (d != null) return d;
        }
        return null;
    }

    /** Plays the player's media to READY and returns its name. */
    private static String ready(Player p) {
        // The wait also ends on a player error, so a failing stream is reported by the next
        // assertion instead of by a timeout.
        PlaybackRun.playUntil(() -> p.getPlaybackState() == Player.STATE_READY || p.getPlayerError() != null);
        assertEquals(null, p.getPlayerError());
        // The last path segment is the stream's file name, for example "mv-2001.mpd", which tells
        // which content the server handed the player.
        return p.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment();
    }

    private static String purchaseStatus(String contentId) {
        // Reads the purchases of the current session's account and scans them for the first entry
        // with this content id.
        for (com.google.gson.JsonElement e : PlaybackRun.api("GET", "/v1/viva/purchase", null).getAsJsonArray("results")) {
            if (contentId.equals(e.getAsJsonObject().get("contentId").getAsString())) return e.getAsJsonObject().get("status").getAsString();
        }
        // An empty result lets a failed assertEquals show the missing status instead of throwing
        // on null.
        return "";
    }

    @Test
    public void aTicketMoviePlaysWithItsBundlePurchasedAndWithoutOneTheWatchButtonIsNotThere() {
        // Without a purchase, the bundled ticket movie's page offers the bundle instead of Watch.
        AppRun.signIn("nina@example.com");
        MainActivity page = detail("mv-2001");
        AppRun.waitFor(() -> AppRun.describe(page).contains("Purchased with bundle access"));
        // The exact value INVISIBLE is required, so a button that is GONE would fail here.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_watch).getVisibility());

        // The bundle bought in Play, recorded on the server (ACTIVE: the rental has not started).
        AppRun.signIn("owen@example.com");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("contentId", "bd-3001");
        ticket.addProperty("subscriptionId", "tkt-bd-3001");
        ticket.addProperty("subscriptionType", "google");
        ticket.addProperty("purchaseToken", "play-ticket-owen");
        // The purchase is recorded for the bundle id bd-3001, while the page opened below is the
        // movie mv-2001, so Watch appears only through the bundle.
        PlaybackRun.api("POST", "/v1/viva/purchase", ticket);
        MainActivity main = detail("mv-2001");
        AppRun.waitFor(() -> AppRun.describe(main).contains("Watch Now ›"));
        main.findViewById(R.id.btn_watch).performClick();
        // The whole run of texts must appear in this order: describe adds the dialog's class name
        // in brackets and then its texts in view-tree order.
        AppRun.waitFor(() -> AppRun.describe(main).contains("[PlayComfirmDialog] | Watch Now | Cancel | Your rental starts when you press play."));
        dialog(main.getSupportFragmentManager(), "PlayComfirmDialog").findViewById(R.id.btn_confirm).performClick();
        // peekNextStartedActivity leaves the intent in place, so PlaybackRun.open can still read
        // it after the wait.
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PurchaseMoviePlayerActicity player = PlaybackRun.<PurchaseMoviePlayerActicity>open(main).get();
        AppRun.waitFor(() -> player.mPlayerView.getPlayer() != null);
        assertEquals("mv-2001.mpd", ready(player.mPlayerView.getPlayer()));
        // The first play started the rental on the server.
        assertEquals("CONSUMED", purchaseStatus("bd-3001"));
    }

    @Test
    public void aLiveTicketPlaysWithItsPurchaseAndWithoutOneTheWatchButtonIsNotThere() {
        AppRun.signIn("lara@example.com");
        MainActivity page = live();
        // Without a ticket the live page sells one.
        assertTrue(AppRun.describe(page).contains("Purchase Now") && !AppRun.describe(page).contains("Enter Event"));

        AppRun.signIn("lino@example.com");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("contentId", "lv-4001");
        ticket.addProperty("subscriptionId", "tkt-lv-4001");
        ticket.addProperty("subscriptionType", "google");
        ticket.addProperty("purchaseToken", "play-ticket-lino");
        PlaybackRun.api("POST", "/v1/viva/purchase", ticket);
        MainActivity main = live();
        AppRun.waitFor(() -> AppRun.describe(main).contains("Enter Event"));
        main.findViewById(R.id.btn_watch).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PurchaseMoviePlayerActicity player = PlaybackRun.<PurchaseMoviePlayerActicity>open(main).get();
        AppRun.waitFor(() -> player.mPlayerView.getPlayer() != null);
        assertEquals("lv-4001.mpd", ready(player.mPlayerView.getPlayer()));
    }

    @Test
    public void theAdSupportedPlanGetsTheUpgradeDialogAndASecondDeviceTheStreamingLimit() {
        // The ad-supported plan on the server; The Last Jeepney is not in it.
        State.Account ada = AppRun.signIn("ada@example.com");
        // The plan goes straight into the server's account state with avod set to true and
        // concurrent_stream set to 1; no purchase call is made.
        ada.subscriptions.add(com.google.gson.JsonParser.parseString("{\"subscriptionId\":\"vmx_avod_monthly\",\"subscriptionType\":\"google\",\"status\":\"ACTIVE\","
                + "\"endTime\":\"2099-01-01T00:00:00.000Z\",\"planInfo\":{\"title\":\"Monthly with ads\",\"package\":\"Default\",\"avod\":\"true\",\"concurrent_stream\":\"1\"}}").getAsJsonObject());
        MainActivity main = detail("mv-1003");
        main.findViewById(R.id.btn_watch).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MoviePlayerActivity player = PlaybackRun.<MoviePlayerActivity>open(main).get();
        // The upgrade prompt is a platform AlertDialog, not a dialog fragment, so it is found
        // through ShadowAlertDialog.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This content is not available on your current plan. Upgrade to continue watching.", shadowOf(upgrade).getMessage().toString());
        // No player exists while the upgrade prompt is up, so nothing of the content has started.
        assertEquals(null, player.mPlayerView.getPlayer());
        upgrade.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(player::isFinishing);
        // getNextStartedActivity takes the intent off the shadow's queue, and its class must be
        // the subscription chooser.
        assertEquals(SubscriptionChooseChannelActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Another device of the account streams: the server answers the limit.
        State.Account eli = AppRun.signIn("eli@example.com");
        // A second server session for the same account under another device name; its playback
        // request below uses the account's stream before the app asks for one.
        String tv = AppRun.server().state.openSession(eli, "living-room-tv").token;
        JsonObject other = new JsonObject();
        other.addProperty("contentId", "mv-1001");
        other.addProperty("contentType", "Movie");
        PlaybackRun.api("POST", "/v1/playback?sessionToken=" + tv, other);
        MainActivity main2 = detail("mv-1001");
        main2.findViewById(R.id.btn_watch).performClick();
        // The message must match word for word, "1 streams" included.
        AppRun.waitFor(() -> AppRun.describe(main2).contains("[StreamingLimitDialog] | OK | Your plan allows 1 streams at a time. Stop playback on another device to continue."));
        // After the limit dialog no player was started from the detail page.
        assertEquals(null, shadowOf(main2).peekNextStartedActivity());
    }

    @Test
    public void adsAnswerNoFillOrAnErrorAndPlaybackGoesOn() {
        // Every ad dialog the player opens.
        java.util.List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Registered before the app starts so that each MoviePlayerActivity's fragment manager is
        // hooked when it is created; the true flag also reports fragments nested in other
        // fragments.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new PlaybackRun.ActivityCreated(a -> {
            if (a instanceof MoviePlayerActivity) {
                ((MoviePlayerActivity) a).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f, Context context) {
                        // Each attached fragment is recorded as "ClassName:tag", so the list gives
                        // the order and the tags of the ad dialogs.
                        shown.add(f.getClass().getSimpleName() + ":" + f.getTag());
                    }
                }, true);
            }
        }));
        // No plan: the free movie asks for a pre-roll, a mid-roll every 10 minutes and a pause ad.
        AppRun.signIn("ivy@example.com");
        MainActivity main = detail("mv-1001");
        main.findViewById(R.id.btn_watch).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MoviePlayerActivity player = PlaybackRun.<MoviePlayerActivity>open(main).get();
        PlaybackRun.playUntil(() -> player.mPlayerView.getPlayer() != null);
        Player p = player.mPlayerView.getPlayer();
        assertEquals("mv-1001.mpd", ready(p));
        // Exactly one ad dialog, the pre-roll, has been attached by the time the stream is ready.
        assertEquals("[PlayerAdsDialog:]", shown.toString());
        // The mid-roll at 10:00.
        p.seekTo(598_000);
        PlaybackRun.playUntil(() -> p.getCurrentPosition() > 610_000);
        // The mid-roll dialog carries the tag movie_midroll_1, which tells it apart from the
        // untagged pre-roll.
        assertEquals("[PlayerAdsDialog:, PlayerAdsDialog:movie_midroll_1]", shown.toString());
        // Pause (the pause ad) and play again.
        player.findViewById(R.id.ib_start).performClick();
        // The first click on the start button pauses, and the second resumes.
        PlaybackRun.playUntil(() -> !p.getPlayWhenReady());
        player.findViewById(R.id.ib_start).performClick();
        long at = p.getCurrentPosition();
        // Playback must move 5 s past the position where it resumed.
        PlaybackRun.playUntil(() -> p.getCurrentPosition() > at + 5_000);
        // No fragment is left in the player, so no ad dialog remains over the stream once playback
        // has gone on.
        assertTrue(player.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** Opens mv-1001's player from its detail page for a signed-in user, with this plan on the server. */
    private static MoviePlayerActivity play(String email, String plan) {
        State.Account account = AppRun.signIn(email);
        // The plan JSON is added to the server account directly, so each call chooses the plan's
        // status, end time and Cast flag.
        account.subscriptions.add(com.google.gson.JsonParser.parseString(plan).getAsJsonObject());
        MainActivity main = detail("mv-1001");
        main.findViewById(R.id.btn_watch).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        MoviePlayerActivity player = PlaybackRun.<MoviePlayerActivity>open(main).get();
        PlaybackRun.playUntil(() -> player.mPlayerView.getPlayer() != null);
        assertEquals("mv-1001.mpd", ready(player.mPlayerView.getPlayer()));
        return player;
    }

    @Test
    public void theCastButtonFollowsThePlansCastEndTimeAndPictureInPictureActionsReachThePlayer() {
        // The picture-in-picture feature is reported as present on the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // A plan with Cast whose end time has passed: no Cast button.
        MoviePlayerActivity ended = play("gus@example.com", "{\"subscriptionId\":\"vmx_monthly\",\"status\":\"CANCELLED\",\"endTime\":\"2025-01-01T00:00:00.000Z\","
                + "\"planInfo\":{\"title\":\"Monthly\",\"package\":\"Default\",\"cast\":\"true\",\"advertisement\":\"false\"}}");
        // With a cancelled plan whose end time is over, the Cast route button is GONE, not merely
        // invisible.
        assertEquals(View.GONE, ended.findViewById(R.id.btn_route).getVisibility());
        // A running plan with Cast: the Cast button shows.
        MoviePlayerActivity player = play("hal@example.com", "{\"subscriptionId\":\"vmx_monthly\",\"status\":\"ACTIVE\",\"endTime\":\"2099-01-01T00:00:00.000Z\","
                + "\"planInfo\":{\"title\":\"Monthly\",\"package\":\"Default\",\"cast\":\"true\",\"advertisement\":\"false\"}}");
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_route).getVisibility());

        // The picture-in-picture window's actions: pause, play, forward 10 s, back 10 s.
        Player p = player.mPlayerView.getPlayer();
        java.util.function.IntConsumer action = type -> {
            // Each action sends the same "player_control" broadcast with control_type set, limited
            // to the app's package.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("player_control").putExtra("control_type", type).setPackage(player.getPackageName()));
            // A condition that is always true idles the main looper once, so the broadcast
            // receiver has run before the next assertion.
            AppRun.waitFor(() -> true);
        };
        // Control type 2 toggles: the first broadcast pauses and the second resumes.
        action.accept(2);
        assertEquals(false, p.getPlayWhenReady());
        action.accept(2);
        assertEquals(true, p.getPlayWhenReady());
        p.setPlayWhenReady(false);
        // Playback is stopped before reading the position so the seeks below land on exact values.
        PlaybackRun.playUntil(() -> !p.isPlaying());            // paused where the player stopped
        long at = p.getCurrentPosition();
        action.accept(3);
        // Type 3 moves forward 10 000 ms; for example, a stop at 20 000 ms becomes 30 000 ms.
        assertEquals(at + 10_000, p.getCurrentPosition());
        action.accept(1);
        // Type 1 moves back 10 000 ms, returning to the position held before the forward step.
        assertEquals(at, p.getCurrentPosition());
    }
}
