/*
 * Opens each kind of detail page from a home item in one signed-in session and checks the text and
 * fragments the server's data should produce. The kinds are a movie with its about, cast and
 * extras tabs, a series with its season picker, a ticket movie, a live ticket, a ticket series
 * with its season pass, and a bundle. A second test opens a share link to a content id that does
 * not exist and expects the not-available dialog. The episodes helper reads the episode list's
 * adapter count and gives -1 while no adapter is set.
 */
package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.SelectSeasonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each detail page opened from its home item with the server's data, with its tabs; unknown content. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @Test
    public void eachDetailPageOpensFromHome() {
        MainActivity main = DetailRun.home("dora@example.com");

        // movie: about, cast, extras
        DetailRun.tapHomeItem(main, "mv-1001");
        DetailRun.until(main, () -> DetailRun.shown(main, DetailDescriptionFragment.class) != null);
        DetailRun.untilText(main, "A courier races across Manila before dawn.");
        main.findViewById(R.id.tv_cast).performClick();
        DetailRun.until(main, () -> DetailRun.shown(main, DetailCastFragment.class) != null);
        DetailRun.untilText(main, "Ana Cruz");
        DetailRun.untilText(main, "Producers | Lea Ramos");
        // A title's own page lays its cast out as a grid.
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_cast)).getLayoutManager() instanceof GridLayoutManager);
        main.findViewById(R.id.tv_new).performClick();
        DetailRun.until(main, () -> DetailRun.shown(main, DetailNewFragment.class) != null);
        // Back returns to home before the next item is tapped.
        main.onBackPressed();

        // series: season 1's episodes, the season picker, season 2's
        DetailRun.tapHomeItem(main, "harbor-lights");
        DetailRun.until(main, () -> DetailRun.shown(main, SeriesDetailFragment.class) != null);
        DetailRun.until(main, () -> DetailRun.shown(main, EpisodeFragment.class) != null);
        // Waits for the season button's click listener as well as the three episodes, so the tap
        // below reaches a working picker.
        DetailRun.until(main, () -> episodes(main) == 3 && main.findViewById(R.id.tv_select_season).hasOnClickListeners());
        main.findViewById(R.id.tv_select_season).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, SelectSeasonDialog.class) != null);
        DetailRun.tapText(main, "Season 2");
        // The dialog closes and the list reloads with season 2's two episodes.
        DetailRun.until(main, () -> DetailRun.dialog(main, SelectSeasonDialog.class) == null && episodes(main) == 2);
        main.onBackPressed();

        // ticket movie, live ticket, ticket series with its season pass, bundle
        DetailRun.tapHomeItem(main, "mv-2001");
        DetailRun.until(main, () -> DetailRun.shown(main, TicketMovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Premiere Night");
        DetailRun.untilText(main, "Rent or Buy");
        // nothing was bought on the web: the web-purchase line stays hidden
        assertFalse(AppRun.describe(main), AppRun.describe(main).contains("on the web"));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "lv-4001");
        DetailRun.until(main, () -> DetailRun.shown(main, TicketMovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Harbor Concert Live");
        DetailRun.untilText(main, "Live now");
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "night-shift");
        DetailRun.until(main, () -> DetailRun.shown(main, TicketSeriesFragment.class) != null);
        DetailRun.untilText(main, "Rent or Buy Season Pass");
        // The expected text includes a line break between the label and the date.
        DetailRun.untilText(main, "Season Pass Period: \nUntil 31 DEC 99, 11:59 PM");
        assertFalse(AppRun.describe(main), AppRun.describe(main).contains("on the web"));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "bd-3001");
        DetailRun.until(main, () -> DetailRun.shown(main, BundleFragment.class) != null);
        DetailRun.untilText(main, "Opening Night Double");
        DetailRun.untilText(main, "Rent bundle");
    }

    @Test
    public void unknownContentIsNotAvailable() {
        // Signs in, then starts home with an ACTION_VIEW share link whose contentId query names a
        // title the server does not have.
        AppRun.signIn("fay@example.com");
        MainActivity main = DetailRun.home(new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/?contentId=mv-9999&contentType=Movie")));
        DetailRun.until(main, () -> DetailRun.dialog(main, CommonDialog.class) != null);
        String shown = AppRun.describe(main);
        // The screen description is passed as the assertion message, so a failure prints it in
        // full.
        assertTrue(shown, shown.contains("This content is not available yet. Please come back later."));
    }

    private static int episodes(MainActivity main) {
        RecyclerView list = DetailRun.shown(main, EpisodeFragment.class).getView().findViewById(R.id.rv_episode_list);
        // -1 stands for no adapter yet, which keeps the waits' comparisons with 3 and 2 false.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
