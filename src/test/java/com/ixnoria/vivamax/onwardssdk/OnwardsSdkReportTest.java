/*
 * Checks the player reporting SDK against the test server's report endpoint. A session is started
 * on a real ExoPlayer and the main looper is advanced by hand. The server's list of received
 * reports is then read at each step: the first report after 10 s, a final one when the SDK is
 * destroyed, and none after that.
 */
package com.ixnoria.vivamax.onwardssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.onwardssdk.bean.EvenInfo;
import com.ixnoria.vivamax.onwardssdk.manager.OnwardsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apiserver.ApiServer;

/** The player report: a session started on a player reports every 10 s to the report URL, with its events, until it stops. */
@RunWith(RobolectricTestRunner.class)
public class OnwardsSdkReportTest {

    @Test
    public void aPlayersSessionIsReportedUntilItStops() {
        ApiServer server = AppRun.server();
        List<JsonObject> reports = server.state.playerReports;
        // The report list lives in the server's shared state, so it is cleared first and only this
        // session's reports are counted.
        reports.clear();
        Context context = RuntimeEnvironment.getApplication();
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        // Pointing the SDK at the test server makes its reports land in
        // server.state.playerReports.
        OnwardsSdk sdk = new OnwardsSdk.Builder().setServerUrl(server.url()).build();
        sdk.startReport(context, "mv-1001", "Movie", server.url() + "/media/mv-1001.mpd", false, false, false, "uid-7",
                "Pixel", 42L, 1280, 720, 5400, "PH", "session-1", "Drama,Romance", false, "R-16", "ana@example.com", player, "Midnight Ferry");
        // The first run only counts; the next one, 10 s later, sends.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        AppRun.waitFor(() -> reports.size() == 1);
        JsonObject first = reports.get(0);
        assertEquals("mv-1001", first.getAsJsonObject("tags").get("ID").getAsString());
        assertEquals("Midnight Ferry", first.getAsJsonObject("tags").get("Title").getAsString());
        assertEquals("ONLINE", first.get("rs").getAsString());
        // The first report's first event carries the init status.
        assertEquals(EvenInfo.STATUS_INIT, first.getAsJsonArray("evs").get(0).getAsJsonObject().get("ps").getAsString());

        EvenInfo seek = new EvenInfo();
        seek.setT(EvenInfo.TYPE_CwsSeekEvent);
        seek.setAct(EvenInfo.ACTION_SEEK_START);
        // The seek event is queued just before destroy, so it has to travel in the final report,
        // not in a later timed one.
        sdk.addEven(seek);
        sdk.destroy();
        AppRun.waitFor(() -> reports.size() == 2);
        String last = reports.get(1).getAsJsonArray("evs").toString();
        assertTrue(last, last.contains("\"act\":\"pss\"") && last.contains("\"ps\":\"STOPPED\""));
        // Advancing another 30 s, three report periods, brings no third report, so destroy ended
        // the timer.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, reports.size());
        player.release();
    }
}
