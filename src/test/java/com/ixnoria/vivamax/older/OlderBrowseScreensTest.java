/*
 * Tests the old browse fragments on MainActivity. Each test signs in, pushes a fragment onto the
 * settings tab's stack with start, and waits for texts from the server's catalogue. It then taps
 * an item and checks the started detail intent's activity class and contentId from the shadow's
 * queue. withText finds the exact TextView to tap for titles inside rails and genre lists.
 */
package com.ixnoria.vivamax.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MovieDetailActivity;
import com.ixnoria.vivamax.activity.MoviePlusDetailActivity;
import com.ixnoria.vivamax.fragment.HomeListFragment;
import com.ixnoria.vivamax.fragment.MoviesSeriesMainFragment;
import com.ixnoria.vivamax.fragment.PurchasesHistoryFragment;
import com.ixnoria.vivamax.fragment.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The old (TV-version) browse fragments, started on a tab of MainActivity, the activity their code casts to. */
@RunWith(RobolectricTestRunner.class)
public class OlderBrowseScreensTest {

    @Test
    public void oldSearchShowsTheServersTitlesAndFindsOne() {
        AppRun.signIn("os@example.com");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).start(SearchFragment.build());
        // Without a query the page shows the server's titles, here "Summer Rain".
        AppRun.waitFor(() -> OlderRun.inSettings(main, SearchFragment.class) != null && AppRun.describe(main).contains("Summer Rain"));
        SearchFragment search = OlderRun.inSettings(main, SearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.et_search)).setText("Midnight");
        // Typing filters the list: "Midnight Run" must appear and "Summer Rain" must go.
        AppRun.waitFor(() -> AppRun.describe(main).contains("Midnight Run") && !AppRun.describe(main).contains("Summer Rain"));
        RecyclerView results = search.getView().findViewById(R.id.rv_collection);
        // Exactly one row must remain before it is tapped.
        AppRun.waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the title's id as the "contentId" extra.
        assertEquals("mv-1001", detail.getStringExtra("contentId"));
    }

    /**
     * The old home on the tab's stack shows the server's rails; a rail's item opens its old detail activity. A tall
     * screen lays out several rails while their fetched items arrive.
     */
    @Test
    @Config(qualifiers = "h2400dp")
    public void oldHomeShowsTheServersRailsAndOpensADetail() {
        AppRun.signIn("oh@example.com");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).start(HomeListFragment.build());
        AppRun.waitFor(() -> OlderRun.inSettings(main, HomeListFragment.class) != null);
        RecyclerView rails = OlderRun.inSettings(main, HomeListFragment.class).getView().findViewById(R.id.rv_home_collection);
        // The server's home layout gives 12 rails.
        AppRun.waitFor(() -> rails.getAdapter().getItemCount() == 12);
        // After scrolling to adapter position 2, the test waits for the ACTION rail and its
        // "Midnight Run" item.
        rails.scrollToPosition(2);
        AppRun.waitFor(() -> AppRun.describe(main).contains("ACTION") && AppRun.describe(main).contains("Midnight Run"));
        View item = rails;
        // The tree walk finds the title's TextView, and the loop below climbs its parents to the
        // first view with a click listener, the item's clickable root.
        item = withText(item, "Midnight Run");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mv-1001", detail.getStringExtra("contentId"));
    }

    /** The old movies page shows the server's movie genres and the first one's titles; a genre tap shows its titles, a title opens its detail. */
    @Test
    public void oldMoviesPageShowsGenresAndTheirTitles() {
        AppRun.signIn("om@example.com");
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).start(MoviesSeriesMainFragment.build(MoviesSeriesMainFragment.TYPE_MOVIES));
        // OlderRun.waitForText matches the screen's texts as one string joined by " | ": the first
        // genre's titles, then the genre names and headings.
        OlderRun.waitForText(main, "Midnight Run | Typhoon Season | Action | Drama | Free | Explore by genre | Movies");
        View page = OlderRun.inSettings(main, MoviesSeriesMainFragment.class).getView();
        ((View) withText(page.findViewById(R.id.rv_genre), "Drama").getParent()).performClick();
        // After tapping Drama, the list shows that genre's titles, and "Midnight Run" must be
        // gone.
        OlderRun.waitForText(main, "texts: Summer Rain | ");
        assertFalse(AppRun.describe(main).contains("Midnight Run"));
        ((RecyclerView) page.findViewById(R.id.rv_collection)).getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the first Drama row opens "mv-1002".
        assertEquals("mv-1002", detail.getStringExtra("contentId"));
    }

    /** The old purchases page lists the account's rentals and bought titles from the server; a bought title opens its plus detail. */
    @Test
    public void oldPurchasesPageListsTheServersPurchases() {
        AppRun.signIn("op@example.com");
        // The stored session token lets the test post purchases as the signed-in account.
        String token = (String) com.ixnoria.vivamax.utils.SPUtils.get("session_token", "");
        // Posts one rental (mv-2002) and one purchase (mv-2001) through the server's purchase
        // endpoint before the page loads.
        assertEquals(200, OlderRun.post("/v1/viva/purchase", "{contentId:'mv-2002',subscriptionId:'tkt-mv-2002-rent',purchaseToken:'p1',subscriptionType:'google'}", token));
        assertEquals(200, OlderRun.post("/v1/viva/purchase", "{contentId:'mv-2001',subscriptionId:'tkt-mv-2001-buy',purchaseToken:'p2',subscriptionType:'google'}", token));
        MainActivity main = OlderRun.main();
        OlderRun.settingsTab(main).start(PurchasesHistoryFragment.build());
        OlderRun.waitForText(main, "Red Carpet | Home");
        // The rentals list is shown first, with its leaving date, and does not include the bought
        // title.
        assertTrue(AppRun.describe(main).contains("Rentals | LEAVING ON:") && !AppRun.describe(main).contains("Premiere Night"));
        View page = OlderRun.inSettings(main, PurchasesHistoryFragment.class).getView();
        // Switches to the bought titles.
        page.findViewById(R.id.btn_purchased).performClick();
        OlderRun.waitForText(main, "Rentals | Premiere Night | Home");
        ((RecyclerView) page.findViewById(R.id.rv_content)).getChildAt(0).findViewById(R.id.cl_root).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // A bought title opens MoviePlusDetailActivity, not MovieDetailActivity.
        assertEquals(MoviePlusDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mv-2001", detail.getStringExtra("contentId"));
    }

    /**
     * Searches the tree depth-first and returns the first TextView whose text equals the given
     * string exactly. contentEquals also handles a text that is not a String. It returns null when
     * no view matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
