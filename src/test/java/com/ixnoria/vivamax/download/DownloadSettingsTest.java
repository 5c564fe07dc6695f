/*
 * Checks two download settings in one signed-in session. First, with Wi-Fi only left at its
 * default, a download tried on mobile data is refused before any server record or task row exists.
 * Then the Downloads settings page, reached through the Profile menu, shows the switch on. Its
 * delete-all confirmation clears the task table, the server's list, the stored .exo bytes and the
 * download manager's current downloads. A first movie is completed beforehand so delete all has
 * something to remove.
 */
package com.ixnoria.vivamax.download;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.fragment.setting.ProfileListFragment;
import com.ixnoria.vivamax.utils.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Download settings: Wi-Fi only (the default) refuses a download on mobile data; delete all empties the list and the server's entries. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {

    @Test
    public void wifiOnlyRefusesOnMobileDataAndDeleteAllEmptiesEverything() throws Exception {
        MainActivity main = DownloadsRun.startSignedIn("gina@example.com");
        DownloadsRun.openFeatured(main, "Summer Rain");
        main.findViewById(R.id.btn_download).performClick();
        // The completed download gives delete all a task row, a server record and stored bytes to
        // clear.
        DownloadsRun.waitRunning(() -> DownloadsRun.download("mv-1002") != null && DownloadsRun.download("mv-1002").state == Download.STATE_COMPLETED);
        main.onBackPressed();
        AppRun.waitFor(() -> AppRun.describe(main).contains("HomeListFragment"));

        // On mobile data, with Wi-Fi only on by default, a new download is refused.
        DownloadsRun.network(ConnectivityManager.TYPE_MOBILE, true);
        DownloadsRun.openFeatured(main, "Midnight Run");
        main.findViewById(R.id.btn_download).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("Downloads are set to Wi-Fi only. Connect to Wi-Fi or change the setting."));
        // Both checks return null, so the refusal came before the server was told and before a
        // task row was written.
        assertNull(DownloadsRun.serverStatus("mv-1001"));
        assertNull(DbUtil.findDownloadTasksByContentId("mv-1001"));

        // Profile > Downloads: the switch is on; delete all.
        DownloadsRun.dialogView(main, R.id.btn_done).performClick();
        DownloadsRun.network(ConnectivityManager.TYPE_WIFI, true);
        main.onBackPressed();
        DownloadsRun.tapText(main, "Profile");
        AppRun.waitFor(() -> AppRun.describe(main).contains("ProfileListFragment"));
        // The profile fragment sits as a child of a top-level fragment, so the search flattens one
        // level of child fragment managers. The call to get throws if no match is found.
        ProfileListFragment profile = (ProfileListFragment) main.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> f instanceof ProfileListFragment).findFirst().get();
        // The menu's "Downloads" row (its rows are not drawn under Robolectric).
        profile.onContentClick(R.string.downloads);
        AppRun.waitFor(() -> AppRun.describe(main).contains("DownloadsSettingsFragment"));
        assertTrue(((vn.luongvo.widget.iosswitchview.SwitchView) main.findViewById(R.id.switch_wifi_only)).isChecked());
        assertTrue(AppRun.describe(main).contains("Download on Wi-Fi only"));          // the switch's label
        main.findViewById(R.id.btn_delete_all).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("DownloadsDeleteAllDialogFragment"));
        DownloadsRun.dialogView(main, R.id.btn_confirm).performClick();
        // The wait holds until all four stores are empty at once: task rows, server results, .exo
        // files and the download manager's list.
        DownloadsRun.waitRunning(() -> DbUtil.getDownloadList().isEmpty() && DownloadsRun.serverDownloads().getAsJsonArray("results").size() == 0
                && DownloadsRun.storedBytes() == 0 && DownloadUtils.getDownloadManager(main).getCurrentDownloads().isEmpty());
    }
}
