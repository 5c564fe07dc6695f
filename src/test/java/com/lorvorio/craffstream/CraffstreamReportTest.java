/*
 * Checks CraffstreamManager's reporting against the ApiServer. The test builds a manager for the
 * server's URL, sets the video and user details, and starts reporting on a new ExoPlayer. The
 * first report must carry the video ID and business unit in its tags and an rs of OFFLINE. A
 * seek-start event followed by a stop must then give exactly one more report, whose events hold
 * the pss action and a session-end event.
 */
package com.lorvorio.craffstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.lorvorio.craffstream.bean.EvenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiServer;

/** The secure-stream client's report: a session started on a player reports to the report URL, with its events, until it stops. */
@RunWith(RobolectricTestRunner.class)
public class CraffstreamReportTest {

    @Test
    public void aPlayersSessionIsReportedUntilItStops() {
        ApiServer server = AppRun.server();
        List<JsonObject> reports = server.state.playerReports;
        // The list is the server's shared state, so clearing it makes the report counts below
        // start at zero whatever earlier tests sent.
        reports.clear();
        Context context = RuntimeEnvironment.getApplication();
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        CraffstreamManager manager = CraffstreamManager.buildOkHttpFactory(context, "key-1", "demo", server.url());
        manager.setPlayVideoMessage(false, true, false, "mv-1001", "Drama", "R-16", "Midnight Ferry", null, 0, 0, "Filipino", "tag-1");
        manager.setUserInfo("session-1", "uid-7", "ana@example.com");
        manager.startReport(player);
        AppRun.waitFor(() -> reports.size() == 1);
        JsonObject first = reports.get(0);
        assertEquals("mv-1001", first.getAsJsonObject("tags").get("ID").getAsString());
        assertEquals("demo", first.getAsJsonObject("tags").get("BusinessUnit").getAsString());
        assertEquals("OFFLINE", first.get("rs").getAsString());

        manager.addEvent(EvenInfo.TYPE_CwsSeekEvent, EvenInfo.ACTION_SEEK_START);
        manager.stopCraffstream();
        AppRun.waitFor(() -> reports.size() == 2);
        String last = reports.get(1).getAsJsonArray("evs").toString();
        assertTrue(last, last.contains("\"act\":\"pss\"") && last.contains(EvenInfo.TYPE_CwsSessionEndEvent));
        player.release();
    }
}
