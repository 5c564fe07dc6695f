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

import com.google.android.exoplayer2.C;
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
import org.robolectric.android.controller.ActivityController;

/** Playback from the app's start against the API server: the players load the server's DASH media. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void device() {
        PlaybackRun.decoders();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Signs in, opens the title's detail page from a share link, as a user does. */
    private static MainActivity detail(String email, String contentId, String contentType) {
        AppRun.signIn(email);
        SplashActivity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share.example/?contentId=" + contentId + "&contentType=" + contentType)));
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        // The detail page has the server's answer (its ratings line, or the season picker).
        AppRun.waitFor(() -> AppRun.describe(main).contains(contentType.equals("Movie") ? " ratings" : "Season 1"));
        return main;
    }

    private static void tap(MainActivity main, int id) {
        AppRun.waitFor(() -> main.findViewById(id) != null && main.findViewById(id).isShown());
        main.findViewById(id).performClick();
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    private static Player ready(View playerView, java.util.function.Supplier<Player> player) {
        AppRun.waitFor(() -> player.get() != null);
        Player p = player.get();
        PlaybackRun.playUntil(() -> p.getPlaybackState() == Player.STATE_READY || p.getPlayerError() != null);
        assertEquals(null, p.getPlayerError());
        return p;
    }

    @Test
    public void aMovieResumesAtTheServersPointAndReportsItsPosition() {
        AppRun.signIn("pia@example.com");
        JsonObject point = new JsonObject();
        point.addProperty("contentId", "mv-1001");
        point.addProperty("resumeTime", 120);
        PlaybackRun.api("POST", "/v1/continuewatch", point);
        MainActivity main = detail("pia@example.com", "mv-1001", "Movie");
        tap(main, R.id.btn_watch);
        ActivityController<MoviePlayerActivity> controller = PlaybackRun.open(main);
        MoviePlayerActivity player = controller.get();
        Player p = ready(player.mPlayerView, () -> player.mPlayerView.getPlayer());
        assertEquals(AppRun.server().url() + "/media/video/mv-1001.mpd", p.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(1_200_000, p.getDuration());
        assertTrue(p.getCurrentPosition() >= 120_000 && p.getCurrentPosition() < 121_000);
        // It plays on; the 10-second report reaches the server.
        PlaybackRun.playUntil(() -> p.getCurrentPosition() >= 150_000);
        AppRun.waitFor(() -> PlaybackRun.resumeTime("mv-1001") >= 150);
        // Back: the position at exit is saved, and the continue-watching list has it.
        player.onBackPressed();
        PlaybackRun.playUntil(() -> player.isFinishing());
        long exitPosition = p.getCurrentPosition() / 1000;
        controller.pause().stop().destroy();
        AppRun.waitFor(() -> PlaybackRun.resumeTime("mv-1001") == exitPosition);
    }

    @Test
    public void aMoviesTrailerPlaysItsPreviewFromTheStart() {
        MainActivity main = detail("rea@example.com", "mv-1001", "Movie");
        tap(main, R.id.btn_watch_trailer);
        ActivityController<MoviePlayerActivity> controller = PlaybackRun.open(main);
        MoviePlayerActivity player = controller.get();
        Player p = ready(player.mPlayerView, () -> player.mPlayerView.getPlayer());
        assertEquals(AppRun.server().url() + "/media/video/mv-1001-preview.mpd", p.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(0, p.getCurrentPosition() / 1000);
    }

    /** The language of the selected track of this type. */
    private static String selected(Player p, int type) {
        for (com.google.android.exoplayer2.Tracks.Group g : p.getCurrentTracks().getGroups()) {
            if (g.getType() == type && g.isSelected()) return String.valueOf(g.getTrackFormat(0).language);
        }
        return "";
    }

    private static String media(Player p) {
        String uri = p.getCurrentMediaItem().localConfiguration.uri.toString();
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Test
    public void theTrackListShowsTheStreamsLanguagesAndAppliesAChoice() {
        MainActivity main = detail("tia@example.com", "mv-1001", "Movie");
        tap(main, R.id.btn_watch);
        MoviePlayerActivity player = PlaybackRun.<MoviePlayerActivity>open(main).get();
        Player p = ready(player.mPlayerView, () -> player.mPlayerView.getPlayer());
        player.findViewById(R.id.audio_subtitle).performClick();
        AppRun.waitFor(() -> player.mRvSubtitle.getAdapter().getItemCount() == 3 && player.mRvAudio.getAdapter().getItemCount() == 2);
        assertTrue(AppRun.describe(player).contains("English | Filipino | Off | English"));
        // English subtitles, Filipino audio.
        player.mRvSubtitle.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constaint_select).performClick();
        player.mRvAudio.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.constaint_select).performClick();
        PlaybackRun.playUntil(() -> selected(p, C.TRACK_TYPE_TEXT).equals("en") && selected(p, C.TRACK_TYPE_AUDIO).equals("fil"));
    }

    @Test
    public void onAMobileNetworkTheWifiOnlySettingStopsPlayback() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        com.ixnoria.vivamax.utils.SPUtils.put("wifi only", true);
        MainActivity main = detail("uma@example.com", "mv-1001", "Movie");
        tap(main, R.id.btn_watch);
        MoviePlayerActivity player = PlaybackRun.<MoviePlayerActivity>open(main).get();
        AppRun.waitFor(() -> AppRun.describe(player).contains(player.getString(R.string.wifi_only_setting)));
        assertEquals(null, player.mPlayerView.getPlayer());
        // The track button still opens its panel while there is no player.
        player.findViewById(R.id.audio_subtitle).performClick();
        assertEquals(View.GONE, player.mPlayerView.getVisibility());
    }
}
