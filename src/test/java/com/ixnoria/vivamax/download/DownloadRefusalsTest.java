package com.ixnoria.vivamax.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.activity.UserOperateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The code's refusals of a download: a guest, too little storage, the server's download limit. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRefusalsTest {

    @Test
    public void aGuestTooLittleStorageAndTheDownloadLimitAreRefused() throws Exception {
        // A guest, exploring from the welcome screen.
        DownloadsRun.newProcess();
        DownloadsRun.network(ConnectivityManager.TYPE_WIFI, true);
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        UserOperateActivity welcome = AppRun.next(splash);
        welcome.findViewById(R.id.btn_explore).performClick();
        MainActivity guest = AppRun.next(welcome);
        AppRun.waitFor(() -> AppRun.describe(guest).contains("FEATURED"));
        DownloadsRun.openFeatured(guest, "Summer Rain");
        guest.findViewById(R.id.btn_download).performClick();
        AppRun.waitFor(() -> AppRun.describe(guest).contains("[SubscriptDialog]"));
        assertTrue(AppRun.describe(guest).contains("Subscribe to Stream App to download"));
        guest.finish();

        // Signed in with a plan of one download, on a device whose storage is full.
        MainActivity main = DownloadsRun.startSignedIn("ivan@example.com", 1);
        DownloadsRun.dataPartition(new File(RuntimeEnvironment.getApplication().getFilesDir(), "full-partition"));
        DownloadsRun.openFeatured(main, "Summer Rain");
        main.findViewById(R.id.btn_download).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("[DownloadStorageDialog]"));
        assertEquals(null, DownloadsRun.download("mv-1002"));
        // The server counted it (its record came before the storage check): the plan's one download is used.
        assertEquals("downloading", DownloadsRun.serverStatus("mv-1002"));

        // Another title: the server's limit is reached.
        DownloadsRun.dialogView(main, R.id.btn_done).performClick();
        main.onBackPressed();
        DownloadsRun.dataPartition(RuntimeEnvironment.getApplication().getFilesDir().getParentFile());
        DownloadsRun.openFeatured(main, "Midnight Run");
        main.findViewById(R.id.btn_download).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("[ReachedLimitDialog]"));
        assertEquals(null, DownloadsRun.serverStatus("mv-1001"));
    }
}
