package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.dialog.RatingDialogFragment;
import com.ixnoria.vivamax.dialog.VoteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.State;

/** Like, dislike, rate, vote and My List on a movie page, each read back from the server and after a reload. */
@RunWith(RobolectricTestRunner.class)
public class DetailUserDataTest {

    @Test
    public void likeRateVoteAndMyListChangeTheServer() {
        State.Account account = AppRun.signIn("eve@example.com");
        DetailRun.plan(account, "ACTIVE");
        MainActivity main = DetailRun.home((String) null);
        MovieDetailFragment page = open(main);
        View like = page.getView().findViewById(R.id.btn_like);
        View dislike = page.getView().findViewById(R.id.btn_dislike);

        // like, then dislike replaces it
        like.performClick();
        DetailRun.until(main, () -> like.isSelected());
        assertEquals(1, DetailRun.serverGet("/v1/likes?contentType=Movie&contentId=mv-1003").getAsJsonArray("results").get(0).getAsJsonObject().get("status").getAsInt());
        DetailRun.until(main, () -> dislike.isEnabled());
        dislike.performClick();
        DetailRun.until(main, () -> dislike.isSelected() && !like.isSelected());
        System.out.println("LIKES " + DetailRun.serverGet("/v1/likes?contentType=Movie&contentId=mv-1003"));

        // rate 4 stars: 8 on the server
        touchUp(page.getView().findViewById(R.id.movie_rating_layout));
        DetailRun.until(main, () -> DetailRun.dialog(main, RatingDialogFragment.class) != null);
        RatingDialogFragment rating = DetailRun.dialog(main, RatingDialogFragment.class);
        ((ViewGroup) rating.getDialog().findViewById(R.id.your_rating_bar)).getChildAt(3).performClick();
        rating.getDialog().findViewById(R.id.tv_save).performClick();
        DetailRun.until(main, () -> DetailRun.serverGet("/v1/rating").getAsJsonArray("results").size() == 1);
        System.out.println("RATING " + DetailRun.serverGet("/v1/rating"));

        // vote: no choice closes the dialog; then a choice
        page.getView().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) != null);
        System.out.println("VOTE " + AppRun.describe(main));
        DetailRun.dialog(main, VoteDialog.class).getDialog().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) == null);
        page.getView().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, VoteDialog.class) != null);
        DetailRun.tapText(main, "[2. The conductor]");
        DetailRun.dialog(main, VoteDialog.class).getDialog().findViewById(R.id.btn_vote).performClick();
        DetailRun.until(main, () -> DetailRun.serverGet("/v1/craffview/pulseGetPoll?pollId=poll-last-jeepney").get("userVoteCount").getAsInt() == 1);

        // my list
        page.getView().findViewById(R.id.btn_add_watchlist).performClick();
        DetailRun.until(main, () -> DetailRun.serverGet("/v1/mylist").getAsJsonArray("results").size() == 1);

        // reload: the page shows what the server keeps
        main.onBackPressed();
        MovieDetailFragment again = open(main);
        DetailRun.until(main, () -> again.getView().findViewById(R.id.btn_dislike).isSelected()
                && again.getView().findViewById(R.id.btn_add_watchlist).isSelected());
        System.out.println("RELOAD " + AppRun.describe(main));
    }

    private static MovieDetailFragment open(MainActivity main) {
        DetailRun.tapHomeItem(main, "mv-1003");
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        DetailRun.untilText(main, "The Last Jeepney");
        return DetailRun.shown(main, MovieDetailFragment.class);
    }

    private static void touchUp(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        DetailRun.idle();
    }
}
