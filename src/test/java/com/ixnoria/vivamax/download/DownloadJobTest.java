/*
 * Drives one movie download from start to end, using the DownloadsRun helpers. It signs in, opens
 * the detail page and taps download. Then it taps the progress ring twice, to pause and to resume.
 * Each wait uses waitRunning, which runs the service starts the app has asked for and advances the
 * main looper. Each step checks both the app's download state and the server's record, and the run
 * ends when the stored .exo bytes equal the size of the served file.
 */
package com.ixnoria.vivamax.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads a movie from its detail page, pausing and resuming it from its progress ring. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void aMovieDownloadsFromTheServerWithPauseAndResume() throws Exception {
        MainActivity main = DownloadsRun.startSignedIn("dora@example.com");
        DownloadsRun.openFeatured(main, "Summer Rain");
        View ring = main.findViewById(R.id.download_progress);
        main.findViewById(R.id.btn_download).performClick();
        // The null check comes first because download returns null until a task record exists. The
        // ring must also show progress above zero, so the pause that follows lands mid-transfer.
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002") != null && DownloadsRun.download("mv-1002").state == Download.STATE_DOWNLOADING
                && DownloadsRun.ring(ring) > 0);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals("downloading", DownloadsRun.serverStatus("mv-1002"));

        ring.performClick();
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002").state == Download.STATE_STOPPED);
        assertEquals("paused", DownloadsRun.serverStatus("mv-1002"));
        long pausedAt = DownloadsRun.download("mv-1002").getBytesDownloaded();
        // This proves the pause came before the whole file arrived, which leaves bytes for the
        // resume to fetch.
        assertTrue(pausedAt < DownloadsRun.served("mv-1002"));

        ring.performClick();
        DownloadsRun.waitRunning(() -> "downloading".equals(DownloadsRun.serverStatus("mv-1002")));
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002").state == Download.STATE_COMPLETED && ring.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_download).getVisibility());
        DownloadsRun.waitRunning(() -> DownloadsRun.storedBytes() == DownloadsRun.served("mv-1002"));
    }
}
