/*
 * Completes one movie download, then works the downloads tab. The list shows one row and the
 * remaining count from a plan of five, and the server marks the record completed. Tapping the
 * row's image with the network off opens the player on the stored URL. Edit, the item's delete
 * button and confirm then remove the row, the task record, the server record and the stored bytes.
 */
package com.ixnoria.vivamax.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.utils.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The downloads tab lists a completed download with the server's count, plays it offline, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    @Test
    public void theTabListsPlaysOfflineAndDeletesADownload() throws Exception {
        MainActivity main = DownloadsRun.startSignedIn("finn@example.com");
        DownloadsRun.openFeatured(main, "Summer Rain");
        main.findViewById(R.id.btn_download).performClick();
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002") != null && DownloadsRun.download("mv-1002").state == Download.STATE_COMPLETED);

        DownloadsRun.tapText(main, "Downloads");
        RecyclerView list = main.findViewById(R.id.rv_download_list);
        // With a five-download plan and one used, the tab should read 4 downloads left.
        // waitRunning keeps advancing the looper until the list has laid out its row.
        DownloadsRun.waitRunning(() -> list.getChildCount() == 1 && AppRun.describe(main).contains("4 downloads left"));
        assertTrue(AppRun.describe(main).contains("Summer Rain"));
        assertTrue(AppRun.describe(main).contains("You have reached the limit of 5 downloads."));
        assertEquals("completed", DownloadsRun.serverStatus("mv-1002"));

        // Offline play: the stored download, with the network off.
        DownloadsRun.network(ConnectivityManager.TYPE_WIFI, false);
        list.getChildAt(0).findViewById(R.id.iv_image).performClick();
        MoviePlayerActivity player = AppRun.next(main);
        // The player receives the task record through the downloaded_data extra, so its content id
        // and URL can be checked against the download.
        DownloadTaskBean played = (DownloadTaskBean) player.getIntent().getSerializableExtra("downloaded_data");
        assertEquals("mv-1002", played.getContentId());
        ExoPlayer exo = ReflectionHelpers.getField(player, "simpleExoPlayer");
        // The player's current media item must use the task's stored URL.
        assertEquals(played.getUrl(), exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertFalse(player.isFinishing());
        player.finish();
        DownloadsRun.network(ConnectivityManager.TYPE_WIFI, true);

        // Delete: Edit, the item's delete button, confirm.
        DownloadsRun.tapText(main, "Edit");
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("DeleteConfirmationDialog"));
        DownloadsRun.dialogView(main, R.id.tv_delete).performClick();
        // After deletion the count returns to 5 downloads left and the title no longer appears on
        // screen.
        DownloadsRun.waitRunning(() -> DbUtil.getDownloadList().isEmpty() && DownloadsRun.serverStatus("mv-1002") == null
                && DownloadsRun.storedBytes() == 0 && AppRun.describe(main).contains("5 downloads left")
                && !AppRun.describe(main).contains("Summer Rain"));
        // Last, the tracker no longer has a download for that URL either.
        assertNull(DownloadUtils.getDownloadTracker(main).getDownload(android.net.Uri.parse(played.getUrl())));
    }
}
