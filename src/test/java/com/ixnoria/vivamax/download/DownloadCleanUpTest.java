/*
 * Checks the clean-up that runs when home loads for a completed download. Each test signs in,
 * downloads Summer Rain (mv-1002) to completion and finishes home. It then makes the download
 * stale in one of two ways: deleting it on the server through a DELETE on /v1/userdownload, or
 * rewriting its last update time in the download index to 25 hours back. After a fresh launch
 * reaches home again, the test waits until the app's database has no task for the content, no
 * bytes are stored and the download manager has no current downloads.
 */
package com.ixnoria.vivamax.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadProgress;
import com.google.android.exoplayer2.offline.WritableDownloadIndex;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Clean-up when home loads: a completed download the server no longer has, or one last updated more than 24 h ago, is removed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCleanUpTest {

    @Test
    public void aDownloadMissingOnTheServerIsRemovedWhenHomeLoads() throws Exception {
        MainActivity main = DownloadsRun.startSignedIn("hana@example.com");
        DownloadsRun.openFeatured(main, "Summer Rain");
        main.findViewById(R.id.btn_download).performClick();
        // Polls until the download index holds mv-1002 as completed.
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002") != null && DownloadsRun.download("mv-1002").state == Download.STATE_COMPLETED);
        main.finish();

        // The account's download is deleted elsewhere (another screen of the account, the web).
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().url() + "/v1/userdownload").openConnection();
        c.setRequestMethod("DELETE");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"sessionToken\":\"" + SPUtils.get("session_token", "") + "\",\"contentId\":\"mv-1002\",\"deviceDetails\":{\"serialNo\":\""
                    + DownloadRequestUtil.getUniqueId(RuntimeEnvironment.getApplication()) + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // The server must accept the delete, and it then reports no status for the content.
        assertEquals(200, c.getResponseCode());
        assertNull(DownloadsRun.serverStatus("mv-1002"));

        // The app is started again: home loads and cleans up.
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity again = AppRun.next(splash);
        DownloadsRun.waitRunning(() -> DbUtil.findDownloadTasksByContentId("mv-1002") == null && DownloadsRun.storedBytes() == 0
                && DownloadUtils.getDownloadManager(again).getCurrentDownloads().isEmpty());
    }

    @Test
    public void aDownloadLastUpdatedMoreThanADayAgoIsRemovedWhenHomeLoads() throws Exception {
        MainActivity main = DownloadsRun.startSignedIn("kim@example.com");
        DownloadsRun.openFeatured(main, "Summer Rain");
        main.findViewById(R.id.btn_download).performClick();
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002") != null && DownloadsRun.download("mv-1002").state == Download.STATE_COMPLETED);
        main.finish();

        // Its last update, in the app's download index, set a day and an hour back (test data; the clock is real).
        Download done = DownloadsRun.download("mv-1002");
        DownloadManager manager = DownloadUtils.getDownloadManager(main);
        // The manager is released first; the test then writes its index directly.
        manager.release();
        // The rewritten Download keeps every field of the finished one except the update time;
        // progress copies its bytes and percent.
        DownloadProgress progress = new DownloadProgress();
        progress.bytesDownloaded = done.getBytesDownloaded();
        progress.percentDownloaded = done.getPercentDownloaded();
        ((WritableDownloadIndex) manager.getDownloadIndex()).putDownload(new Download(done.request, done.state, done.startTimeMs,
                System.currentTimeMillis() - 25L * 3600 * 1000, done.contentLength, done.stopReason, done.failureReason, progress));

        // The app is started again in a new process: home loads and cleans up.
        DownloadsRun.newProcess();
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity again = AppRun.next(splash);
        // Same end state as the server-side case: no task, no stored bytes and no current
        // downloads.
        DownloadsRun.waitRunning(() -> DbUtil.findDownloadTasksByContentId("mv-1002") == null && DownloadsRun.storedBytes() == 0
                && DownloadUtils.getDownloadManager(again).getCurrentDownloads().isEmpty());
    }
}
