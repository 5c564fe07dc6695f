/*
 * Downloads the first episode of a series from its detail page. It then follows the episode into
 * the downloads tab, which shows one row for the series, and into that series' own downloads page,
 * where it is deleted. Two helpers find the views. episodes reads the series page's episode list
 * by id. seriesPage walks the fragment tree for a showing DownloadSeriesFragment and returns null
 * once that page closes, which the final waits rely on.
 */
package com.ixnoria.vivamax.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.fragment.download.DownloadSeriesFragment;
import com.ixnoria.vivamax.utils.DbUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Downloads an episode from the series page; the downloads tab lists the series, whose own page
 * lists the episode and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeDownloadTest {

    @Test
    public void anEpisodeDownloadsFromTheSeriesPageAndIsListedAndDeletedOnTheSeriesDownloadsPage() throws Exception {
        MainActivity main = DownloadsRun.startSignedIn("erin@example.com");
        DownloadsRun.openFeatured(main, "Harbor Lights");
        DownloadsRun.waitRunning(() -> episodes(main) != null && episodes(main).getChildCount() > 0);
        // The adapter counts all three episodes, not only the rows already laid out.
        assertEquals(3, episodes(main).getAdapter().getItemCount());
        assertTrue(AppRun.describe(main).contains("S1E1. Arrival"));

        // Episode 1's download button: the server's URL and record, the file in the app's storage.
        episodes(main).getChildAt(0).findViewById(R.id.ib_download).performClick();
        DownloadsRun.waitRunning(() -> DownloadsRun.download("E1101") != null && DownloadsRun.download("E1101").state == Download.STATE_COMPLETED
                && episodes(main).getChildAt(0).findViewById(R.id.iv_download_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, episodes(main).getChildAt(0).findViewById(R.id.ib_download).getVisibility());
        // The task's URL is the server's download path for the episode id.
        assertEquals(AppRun.server().url() + "/media/download/E1101.mp4", DbUtil.findDownloadTasksByContentId("E1101").getUrl());
        // Right after completion the server record still reads downloading. It turns completed
        // later, which the downloads-tab step waits for.
        assertEquals("downloading", DownloadsRun.serverStatus("E1101"));
        DownloadsRun.waitRunning(() -> DownloadsRun.storedBytes() == DownloadsRun.served("E1101"));

        // The downloads tab: one row for the series, which opens the series' own page.
        DownloadsRun.tapText(main, "Downloads");
        RecyclerView tab = main.findViewById(R.id.rv_download_list);
        DownloadsRun.waitRunning(() -> tab.getChildCount() == 1 && "completed".equals(DownloadsRun.serverStatus("E1101")));
        assertTrue(AppRun.describe(main).contains("Harbor Lights"));
        assertTrue(AppRun.describe(main).contains("1 Episode"));
        tab.getChildAt(0).findViewById(R.id.iv_image).performClick();
        // The page lays out two rows, and the episode is the second, at index 1, which the delete
        // step below uses.
        DownloadsRun.waitRunning(() -> seriesPage(main) != null && seriesPage(main).getChildCount() == 2);
        String page = AppRun.describe(main);
        assertTrue(page, page.contains("Season 1") && page.contains("S1E1. Arrival") && page.contains("Expires in 23 hours") && page.contains("45min"));

        // Delete from there: Edit, the episode, confirm; the page closes with its last episode.
        DownloadsRun.tapText(main, "Edit");
        // Index 1 is the episode row, and its image is the tap target while editing.
        seriesPage(main).getChildAt(1).findViewById(R.id.iv_series_episode).performClick();
        AppRun.waitFor(() -> AppRun.describe(main).contains("DeleteConfirmationDialog"));
        DownloadsRun.dialogView(main, R.id.tv_delete).performClick();
        // seriesPage turns null when the page closes after losing its last episode.
        DownloadsRun.waitRunning(() -> DbUtil.getDownloadList().isEmpty() && DownloadsRun.serverStatus("E1101") == null
                && DownloadsRun.storedBytes() == 0 && seriesPage(main) == null);
        // This is a separate wait because the tab's count and list refresh after the series page
        // has closed.
        DownloadsRun.waitRunning(() -> AppRun.describe(main).contains("5 downloads left") && !AppRun.describe(main).contains("Harbor Lights"));
    }

    /** The series page's episode list. */
    private static RecyclerView episodes(MainActivity main) {
        return main.findViewById(R.id.rv_episode_list);
    }

    /** The episode list of the series' downloads page, while it shows. */
    private static RecyclerView seriesPage(MainActivity main) {
        // Searches the whole fragment tree breadth-first: pop takes from the head while children
        // are appended at the tail.
        Deque<Fragment> todo = new ArrayDeque<>(main.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.pop();
            // A fragment that is not added is skipped together with its children.
            if (!f.isAdded()) continue;
            // A fragment whose view is gone does not count, so the helper returns null once the
            // page is torn down.
            if (f instanceof DownloadSeriesFragment && f.getView() != null) return f.getView().findViewById(R.id.rv_download_list);
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
