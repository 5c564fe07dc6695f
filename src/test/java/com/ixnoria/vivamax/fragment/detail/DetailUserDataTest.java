/*
 * Runs three Robolectric tests on the detail page of mv-1003. The signed-in test with an active
 * plan toggles like and dislike, rates, votes and adds to My List, checking each change with
 * direct GETs to the test server, then reopens the page and removes the title through the
 * watch-list page. A second test sends a vote from the screen left behind by a recreate, and a
 * third checks that a guest gets a sign-up prompt instead of the rating and vote dialogs. The
 * helpers open the page, read server state and send raw touches.
 */
package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.dialog.RatingDialogFragment;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.dialog.VoteDialog;
import com.ixnoria.vivamax.fragment.setting.WatchListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.State;

/** Like, dislike, rate, vote and My List on a movie page and the watch-list page, read back from the server and after a reload; the guest's page. */
@RunWith(RobolectricTestRunner.class)
public class DetailUserDataTest {

    /**
     * Query for the account's like record of this title: one entry with status 1 for like or -1
     * for dislike, and no entries when neither is set.
     */
    private static final String LIKES = "/v1/likes?contentType=Movie&contentId=mv-1003";

    @Test
    public void likeRateVoteAndMyListChangeTheServer() {
        State.Account account = AppRun.signIn("eve@example.com");
        DetailRun.plan(account, "ACTIVE"); // a 1-month plan: one vote
        // The null cast picks the email overload without signing in again; the account was signed
        // in above, together with its plan.
        MainActivity main = DetailRun.home((String) null);
        MovieDetailFragment page = open(main);
        View like = page.getView().findViewById(R.id.btn_like);
        View dislike = page.getView().findViewById(R.id.btn_dislike);

        // like; dislike replaces it; tapping the selected dislike removes it; like again
        like.performClick();
        // The wait needs the button enabled again as well as selected before the server is read,
        // so the status read belongs to this tap.
        DetailRun.until(main, () -> like.isSelected() && like.isEnabled());
        assertEquals(1, status());
        dislike.performClick();
        DetailRun.until(main, () -> dislike.isSelected() && !like.isSelected() && dislike.isEnabled());
        assertEquals(-1, status());
        // A second tap on the selected dislike clears the choice, and the server then keeps no
        // record at all rather than a status of 0.
        dislike.performClick();
        DetailRun.until(main, () -> !dislike.isSelected() && dislike.isEnabled());
        assertEquals(0, DetailRun.serverGet(LIKES).getAsJsonArray("results").size());
        like.performClick();
        DetailRun.until(main, () -> like.isSelected() && like.isEnabled());

        // rate 4 stars: 8 on the server
        RatingDialogFragment rating = rate(main, page);
        ((ViewGroup) rating.getDialog().findViewById(R.id.your_rating_bar)).getChildAt(3).performClick();
        // Child 3 of the rating bar is the fourth star; the server stores it as 8, twice the star
        // count.
        rating.getDialog().findViewById(R.id.tv_save).performClick();
        DetailRun.until(main, () -> DetailRun.serverGet("/v1/rating").getAsJsonArray("results").size() == 1);
        assertEquals(8.0, DetailRun.serverGet("/v1/rating").getAsJsonArray("results").get(0).getAsJsonObject().get("rating").getAsDouble(), 0);
        // another device of the account rates 6; saving the page's own 4 stars again sends nothing
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("contentId", "mv-1003");
        elsewhere.addProperty("contentType", "Movie");
        elsewhere.addProperty("rating", 6);
        // A POST with the same session token stands for the account's other device; the page still
        // shows its own 4 stars, so saving unchanged must leave the server's 6.
        DetailRun.serverPost("/v1/rating", elsewhere);
        RatingDialogFragment same = rate(main, page);
        same.getDialog().findViewById(R.id.tv_save).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, RatingDialogFragment.class) == null);
        assertEquals(6.0, DetailRun.serverGet("/v1/rating").getAsJsonArray("results").get(0).getAsJsonObject().get("rating").getAsDouble(), 0);

        // vote: without a choice the dialog closes and nothing is sent; then "The conductor"
        page.getView().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) != null);
        // Voting with no choice only closes the dialog, which a userVoteCount of 0 confirms.
        DetailRun.dialog(main, VoteDialog.class).getDialog().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) == null);
        assertEquals(0, poll().get("userVoteCount").getAsInt());
        page.getView().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) != null);
        DetailRun.untilText(main, "You have 1 of 1 vote left");
        // This is choice index 1 of the server's poll, checked below as selected.
        DetailRun.tapText(main, "[2. The conductor]");
        DetailRun.dialog(main, VoteDialog.class).getDialog().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> poll().get("userVoteCount").getAsInt() == 1);
        assertTrue(poll().getAsJsonArray("choices").get(1).getAsJsonObject().get("selected").getAsBoolean());
        // the dialog shows "submitted" once the answer is in and closes itself after 3 s
        DetailRun.until(main, () -> submitted(main));
        // The dialog closes itself after a delay that runs only when the main looper's clock is
        // advanced, so three seconds are idled before waiting for it to go.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) == null);

        // my list
        page.getView().findViewById(R.id.btn_add_watchlist).performClick();
        DetailRun.until(main, () -> page.getView().findViewById(R.id.btn_add_watchlist).isSelected());
        assertEquals("mv-1003", myList().get(0).getAsJsonObject().get("contentId").getAsString());

        // reload: the page shows what the server keeps
        main.onBackPressed();
        MovieDetailFragment again = open(main);
        DetailRun.until(main, () -> again.getView().findViewById(R.id.btn_like).isSelected()
                && again.getView().findViewById(R.id.btn_add_watchlist).isSelected());
        main.onBackPressed();

        // the watch-list page in the profile tab: the title is there; its page removes it
        DetailRun.tapText(main, "Profile");
        DetailRun.tapText(main, "My watchlist");
        DetailRun.until(main, () -> DetailRun.shown(main, WatchListFragment.class) != null);
        DetailRun.untilText(main, "The Last Jeepney");
        DetailRun.tapText(main, "The Last Jeepney");
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        View mine = DetailRun.shown(main, MovieDetailFragment.class).getView().findViewById(R.id.btn_add_watchlist);
        DetailRun.untilText(main, "A driver's last route goes wrong in every way.");
        DetailRun.until(main, mine::isSelected);
        mine.performClick();
        DetailRun.until(main, () -> myList().size() == 0);
        main.onBackPressed();
        // With the server's list now empty, the watch-list page must show its empty-state view.
        DetailRun.until(main, () -> DetailRun.shown(main, WatchListFragment.class) != null
                && DetailRun.shown(main, WatchListFragment.class).getView().findViewById(R.id.cl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theVoteComesBackAfterARotationAndClosesWhileTheAppIsAway() {
        State.Account account = AppRun.signIn("vic@example.com");
        DetailRun.plan(account, "ACTIVE");
        MainActivity main = DetailRun.home((String) null);
        open(main).getView().findViewById(R.id.btn_vote).performClick();
        DetailRun.untilText(main, "You have 1 of 1 vote left");
        // recreate gives a new activity that restores the page and its vote dialog; the rest of
        // the test keeps using the old main and its own dialog.
        MainActivity rotated = AppRun.recreate(main);
        DetailRun.untilText(rotated, "You have 1 of 1 vote left");
        // the first screen's state is saved now, as when the app goes to the background; a vote sent from it still closes its dialog
        DetailRun.tapText(main, "[2. The conductor]");
        DetailRun.dialog(main, VoteDialog.class).getDialog().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> submitted(main));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) == null);
    }

    @Test
    public void aGuestCanNeitherLikeNorRateAndIsAskedToSignUpToVote() {
        MainActivity main = DetailRun.home((String) null);
        MovieDetailFragment page = open(main);
        // For a guest the like controls are INVISIBLE rather than GONE, so they still take their
        // space in the layout.
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.content_preference).getVisibility());
        touchUp(page.getView().findViewById(R.id.movie_rating_layout));
        assertNull(DetailRun.dialog(main, RatingDialogFragment.class));
        page.getView().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, SubscriptDialog.class) != null);
        assertNull(DetailRun.dialog(main, VoteDialog.class));
        // after a rotation the prompt keeps its title
        String title = ((TextView) DetailRun.dialog(main, SubscriptDialog.class).getDialog().findViewById(R.id.tv_title)).getText().toString();
        MainActivity rotated = AppRun.recreate(main);
        DetailRun.until(rotated, () -> DetailRun.dialog(rotated, SubscriptDialog.class) != null);
        assertEquals(title, ((TextView) DetailRun.dialog(rotated, SubscriptDialog.class).getDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Opens mv-1003 from the home rails and waits for its title and for the vote row to show, so
     * callers can use the vote button at once.
     */
    private static MovieDetailFragment open(MainActivity main) {
        DetailRun.tapHomeItem(main, "mv-1003");
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        DetailRun.untilText(main, "The Last Jeepney");
        MovieDetailFragment page = DetailRun.shown(main, MovieDetailFragment.class);
        DetailRun.until(main, () -> page.getView().findViewById(R.id.ll_vote).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * The rating area is opened with touchUp's press and release rather than performClick; the
     * showing rating dialog is returned.
     */
    private static RatingDialogFragment rate(MainActivity main, MovieDetailFragment page) {
        touchUp(page.getView().findViewById(R.id.movie_rating_layout));
        DetailRun.until(main, () -> DetailRun.dialog(main, RatingDialogFragment.class) != null);
        return DetailRun.dialog(main, RatingDialogFragment.class);
    }

    private static int status() {
        return DetailRun.serverGet(LIKES).getAsJsonArray("results").get(0).getAsJsonObject().get("status").getAsInt();
    }

    /** The vote dialog shows its "submitted" image: the app has the server's answer. */
    private static boolean submitted(MainActivity main) {
        return DetailRun.dialog(main, VoteDialog.class).getDialog().findViewById(R.id.iv_vote_submitted).getVisibility() == View.VISIBLE;
    }

    private static JsonObject poll() {
        return DetailRun.serverGet("/v1/craffview/pulseGetPoll?pollId=poll-last-jeepney");
    }

    private static JsonArray myList() {
        return DetailRun.serverGet("/v1/mylist").getAsJsonArray("results");
    }

    /**
     * Sends a press and a release at (1,1) with event times 0 and 10 ms, then drains the main
     * looper so what the touch posts runs before the caller checks.
     */
    private static void touchUp(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        DetailRun.idle();
    }
}
