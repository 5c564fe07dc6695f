/*
 * Drives the search tab through Robolectric against the API server. openSearchTab signs a user in,
 * launches from the launcher intent, passes the splash video, clicks the second of the four main
 * tabs and waits for the five recommendation rows the server supplies. Each test then types
 * queries or taps categories and checks the lists that the adapters hold. tapCategory, category
 * and titles read views and adapters that openSearchTab has put on screen, so it must run first.
 * shows wraps a failed wait so that the failure message carries the screen's description.
 */
package com.ixnoria.vivamax.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.adapter.SearchRecommendAdapter;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.fragment.main.MainSearchFragment;
import com.ixnoria.vivamax.fragment.search.SearchCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The search tab's jobs, from the launcher intent through the tab's own screens against the API server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @Test
    public void searchByTextListsTheServersMatchesAndOpensOne() throws Exception {
        MainActivity main = openSearchTab("sara@example.com");
        View tab = main.findFragment(MainSearchFragment.class).getView();
        EditText search = tab.findViewById(R.id.et_search);

        search.setText("m");                                   // one character: no query, the recommendations stay
        Thread.sleep(800);                                     // past the 500 ms debounce
        AppRun.waitFor(() -> true);
        // With one character typed, the clear button is expected to show while the results panel
        // stays hidden and the recommendation panel stays visible.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ib_delete).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.cl_result_list).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cl_recommend).getVisibility());

        String noResults = main.getString(R.string.search_no_results);
        // This is checked before any query runs, so the empty-state check below can't pass on text
        // left over from an earlier state.
        assertFalse(AppRun.describe(main).contains(noResults));
        search.setText("zzq");                                 // matches nothing: the empty state
        AppRun.waitFor(() -> tab.findViewById(R.id.cl_no_results).getVisibility() == View.VISIBLE);
        // The test expects the description to hold the empty-state title and its tip together,
        // joined by " | ".
        assertTrue(AppRun.describe(main).contains(noResults + " | " + main.getString(R.string.search_no_results_tip)));

        search.setText("night");                               // the catalogue's titles with "night" (restricted ones left out)
        RecyclerView results = tab.findViewById(R.id.rv_results);
        // Waiting for both the visible panel and at least one child row keeps the adapter from
        // being read before the server's answer is bound to it.
        AppRun.waitFor(() -> tab.findViewById(R.id.cl_result_list).getVisibility() == View.VISIBLE && results.getChildCount() > 0);
        // The expected order is the adapter's order as filled from the server's answer, so a
        // change in the catalogue's order breaks this list.
        assertEquals(List.of("Midnight Run", "Premiere Night", "Night Shift", "Opening Night Double"), titles(results));
        assertFalse(AppRun.describe(main).contains(noResults));

        // Child 0 is Midnight Run, per the list just checked; the path given to shows expects the
        // detail screen to open inside the search tab.
        results.getChildAt(0).performClick();
        shows(main, "MainSearchFragment > MovieDetailFragment", "Midnight Run", "A courier races across Manila");
    }

    @Test
    public void browseACategoryListsItsTitlesAndOpensOne() {
        MainActivity main = openSearchTab("cato@example.com");
        View tab = main.findFragment(MainSearchFragment.class).getView();

        tapCategory(main, tab, "Drama");                       // movies of the genre
        RecyclerView drama = category(main).findViewById(R.id.rv_result);
        AppRun.waitFor(() -> drama.getChildCount() > 0);
        assertEquals(List.of("Summer Rain", "Encore Screening"), titles(drama));
        // Going back is expected to leave the recommendation list on screen, so the next
        // tapCategory can find its rows again.
        category(main).findViewById(R.id.ib_back).performClick();

        tapCategory(main, tab, "SERIES");                      // the series
        RecyclerView series = category(main).findViewById(R.id.rv_result);
        AppRun.waitFor(() -> series.getChildCount() > 0);
        assertEquals(List.of("Harbor Lights", "Night Shift"), titles(series));
        // This opens the first series, Harbor Lights, and expects its detail screen to show the
        // season count.
        series.getChildAt(0).performClick();
        shows(main, "MainSearchFragment > SeriesDetailFragment", "Harbor Lights", "2 seasons");
    }

    /**
     * Each test passes its own e-mail, so each signs in its own user. Waiting for four tab
     * children keeps the click on index 1 from running before the tabs are built.
     */
    private static MainActivity openSearchTab(String email) {
        AppRun.signIn(email);
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        AppRun.waitFor(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(1).performClick();
        View tab = main.findFragment(MainSearchFragment.class).getView();
        // The null check covers the time before the recommendation list is inflated; the five rows
        // are then checked by name below.
        AppRun.waitFor(() -> tab.findViewById(R.id.rv_recommend) != null
                && ((RecyclerView) tab.findViewById(R.id.rv_recommend)).getChildCount() == 5);  // the server's search layout
        RecyclerView recommend = tab.findViewById(R.id.rv_recommend);
        List<String> names = ((SearchRecommendAdapter) recommend.getAdapter()).getData().stream()
                .map(HomeLayoutListResp.HomeLayoutBean::getName).collect(Collectors.toList());
        assertEquals(List.of("Action", "Drama", "Comedy", "Thriller", "SERIES"), names);
        return main;
    }

    /**
     * Clicks the row whose adapter item has this name, assuming that adapter position i is child
     * i, which holds while all five rows are attached and unscrolled. A name with no match clicks
     * nothing, and the wait below then fails.
     */
    private static void tapCategory(MainActivity main, View tab, String name) {
        RecyclerView recommend = tab.findViewById(R.id.rv_recommend);
        List<HomeLayoutListResp.HomeLayoutBean> data = ((SearchRecommendAdapter) recommend.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) recommend.getChildAt(i).findViewById(R.id.rl_root).performClick();
        }
        AppRun.waitFor(() -> AppRun.describe(main).contains("SearchCategoryFragment"));
    }

    /** Waits until the screen shows each of these texts; else fails with the screen. */
    private static void shows(MainActivity main, String... texts) {
        try {
            AppRun.waitFor(() -> java.util.Arrays.stream(texts).allMatch(AppRun.describe(main)::contains));
        } catch (AssertionError e) {
            // Rethrows with the screen description as the message and keeps the timed-out wait as
            // the cause.
            throw new AssertionError(AppRun.describe(main), e);
        }
    }

    private static View category(MainActivity main) {
        // The fragment is looked up on each call rather than kept, so each call finds whichever
        // category screen is attached at that moment.
        return main.findFragment(MainSearchFragment.class).findChildFragment(SearchCategoryFragment.class).getView();
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        // The unchecked cast takes both lists to hold ContentBean items; an item with a series
        // name is listed by that name, and any other by its title.
        return ((BaseQuickAdapter<ContentBean, ?>) list.getAdapter()).getData().stream()
                .map(c -> c.getSeriesName() != null ? c.getSeriesName() : c.getTitle()).collect(Collectors.toList());
    }
}
