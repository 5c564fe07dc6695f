/*
 * Plays series episodes under Robolectric and checks which media each player holds. The watch
 * helper signs in, posts a monthly Play subscription to the server, opens the series through a
 * deep link, presses Watch and returns the SeriesPlayActivity it starts. The playing helper waits
 * for each new player the activity creates, advances it to READY and returns its media file name,
 * so successive calls observe episode changes. The static last array carries the previous player
 * between calls and is cleared in watch. Before each test, PlaybackRun's decoders are set up and a
 * connected Wi-Fi network is made the active one.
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.dialog.EpisodeListDialogFragment;
import com.ixnoria.vivamax.utils.PlayOptionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Series episodes from the series detail page's Watch button against the API server. */
@RunWith(RobolectricTestRunner.class)
public class SeriesPlaybackTest {

    @Before
    public void device() {
        PlaybackRun.decoders();
        // Each test starts with Wi-Fi as the connected active network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A subscriber (plan bought in Play, recorded on the server) presses Watch on Harbor Lights' detail page. */
    private static SeriesPlayActivity watch(String email) {
        // last is static, so it is cleared before each watch.
        last[0] = null;
        AppRun.signIn(email);
        JsonObject plan = new JsonObject();
        plan.addProperty("subscriptionId", "vmx_monthly");
        plan.addProperty("subscriptionType", "google");
        // The purchase token is made unique per email.
        plan.addProperty("purchaseToken", "play-token-" + email);
        // The subscription is recorded on the server before launch, so the detail page sees a
        // subscriber.
        PlaybackRun.api("POST", "/v1/viva/subscription", plan);
        // The deep link carries the series id and type; after the splash, home must show the
        // series with its seasons and Watch button.
        SplashActivity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share.example/?contentId=Harbor%20Lights&contentType=TVSeries")));
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        // Waits until Season 1 is listed and Watch is shown, so the click is not lost.
        AppRun.waitFor(() -> AppRun.describe(main).contains("Season 1") && main.findViewById(R.id.btn_watch).isShown());
        main.findViewById(R.id.btn_watch).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return PlaybackRun.<SeriesPlayActivity>open(main).get();
    }

    /** The player seen last. */
    private static final Player[] last = new Player[1];

    /** Waits for a player other than the last one (time passes as it plays), plays it to READY and returns its media's name. */
    private static String playing(SeriesPlayActivity a) {
        // A new episode counts only when the view holds a player object other than the last one
        // seen.
        PlaybackRun.playUntil(() -> a.mPlayerView.getPlayer() != null && a.mPlayerView.getPlayer() != last[0]);
        Player p = a.mPlayerView.getPlayer();
        last[0] = p;
        // Stops at READY or at an error, and the next line fails the test on an error.
        PlaybackRun.playUntil(() -> p.getPlaybackState() == Player.STATE_READY || p.getPlayerError() != null);
        assertEquals(null, p.getPlayerError());
        // The name is the text after the last slash, e.g. .../E1101.mpd gives E1101.mpd.
        String uri = p.getCurrentMediaItem().localConfiguration.uri.toString();
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Test
    public void nextEpisodeAndTheEpisodeListSwitchThePlayersMedia() {
        SeriesPlayActivity a = watch("sam@example.com");
        // Season 1 starts at its first episode, and next episode moves on to the second.
        assertEquals("E1101.mpd", playing(a));
        a.findViewById(R.id.next_episodes).performClick();
        assertEquals("E1102.mpd", playing(a));
        assertTrue(AppRun.describe(a).contains("Low Tide"));
        // The episode list: season 2's first episode.
        a.findViewById(R.id.episodes_list).performClick();
        AppRun.waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EpisodeListDialogFragment));
        EpisodeListDialogFragment list = (EpisodeListDialogFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EpisodeListDialogFragment).findFirst().get();
        RecyclerView seasons = list.getDialog().findViewById(R.id.episode_season_list);
        RecyclerView episodes = list.getDialog().findViewById(R.id.episodes_list);
        // Season 1 lists three episodes, and the series has two seasons.
        AppRun.waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        assertEquals(2, seasons.getAdapter().getItemCount());
        assertTrue(AppRun.describe(a).contains("[EpisodeListDialogFragment] | Season 1 | Arrival. | 45m | Arrival"));
        // The second season row is scrolled into view so that its view holder exists before the
        // click.
        seasons.scrollToPosition(1);
        AppRun.waitFor(() -> seasons.findViewHolderForAdapterPosition(1) != null);
        seasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title).performClick();
        // Choosing season 2 replaces the episode list with that season's two episodes.
        AppRun.waitFor(() -> episodes.getAdapter().getItemCount() == 2 && episodes.findViewHolderForAdapterPosition(0) != null);
        episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_episode_image).performClick();
        assertEquals("E1201.mpd", playing(a));
        assertTrue(AppRun.describe(a).contains("Return"));
    }

    @Test
    public void atTheEndAutoContinueFollowsTheSetting() {
        // The series' episodes in play order: the one after first is found at its index plus one.
        java.util.List<String> episodes = java.util.List.of("E1101.mpd", "E1102.mpd", "E1103.mpd",
                "E1201.mpd", "E1202.mpd");
        SeriesPlayActivity a = watch("tom@example.com");
        String first = playing(a);
        // Auto-continue is on by default: the end of the episode starts the next one.
        last[0].seekTo(last[0].getDuration() - 2_000);
        String second = playing(a);
        assertEquals(episodes.get(episodes.indexOf(first) + 1), second);
        // Switched off, the end of that episode closes the player.
        PlayOptionUtils.setAutoContinuePlay(false);
        last[0].seekTo(last[0].getDuration() - 2_000);
        PlaybackRun.playUntil(a::isFinishing);
        assertEquals(second, a.mPlayerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.getLastPathSegment());
    }
}
