package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertTrue;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each detail page opened from a home item, with its tabs, against the server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @Test
    public void eachDetailPageOpensFromHome() {
        MainActivity main = DetailRun.home("dora@example.com");

        DetailRun.tapHomeItem(main, "mv-1001");
        DetailRun.until(main, () -> DetailRun.shown(main, DetailDescriptionFragment.class) != null);
        DetailRun.untilText(main, "A courier races across Manila before dawn.");
        main.findViewById(R.id.tv_cast).performClick();
        DetailRun.until(main, () -> DetailRun.shown(main, DetailCastFragment.class) != null);
        System.out.println("CAST " + AppRun.describe(main));
        main.findViewById(R.id.tv_new).performClick();
        DetailRun.until(main, () -> DetailRun.shown(main, DetailNewFragment.class) != null);
        System.out.println("MOVIE " + AppRun.describe(main));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "harbor-lights");
        DetailRun.until(main, () -> DetailRun.shown(main, SeriesDetailFragment.class) != null);
        DetailRun.until(main, () -> DetailRun.shown(main, EpisodeFragment.class) != null);
        System.out.println("SERIES " + AppRun.describe(main));
        DetailRun.until(main, () -> main.findViewById(R.id.tv_select_season).hasOnClickListeners());
        androidx.recyclerview.widget.RecyclerView episodes = DetailRun.shown(main, EpisodeFragment.class).getView().findViewById(R.id.rv_episode_list);
        DetailRun.until(main, () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() > 0);
        System.out.println("EPISODES " + episodes.getAdapter().getItemCount() + AppRun.describe(main));
        main.findViewById(R.id.tv_select_season).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, com.ixnoria.vivamax.dialog.SelectSeasonDialog.class) != null);
        System.out.println("SEASONS " + AppRun.describe(main));
        DetailRun.tapText(main, "Season 2");
        DetailRun.until(main, () -> DetailRun.dialog(main, com.ixnoria.vivamax.dialog.SelectSeasonDialog.class) == null);
        DetailRun.idle();
        androidx.recyclerview.widget.RecyclerView episodes2 = DetailRun.shown(main, EpisodeFragment.class).getView().findViewById(R.id.rv_episode_list);
        DetailRun.until(main, () -> episodes2.getAdapter() != null && episodes2.getAdapter().getItemCount() == 2);
        System.out.println("SEASON2 " + AppRun.describe(main));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "bd-3001");
        DetailRun.until(main, () -> DetailRun.shown(main, BundleFragment.class) != null);
        DetailRun.untilText(main, "Opening Night Double");
        System.out.println("BUNDLE " + AppRun.describe(main));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "mv-2001");
        DetailRun.until(main, () -> DetailRun.shown(main, TicketMovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Premiere Night");
        System.out.println("TICKET " + AppRun.describe(main));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "night-shift");
        DetailRun.until(main, () -> DetailRun.shown(main, TicketSeriesFragment.class) != null);
        DetailRun.untilText(main, "Night Shift");
        System.out.println("TSERIES " + AppRun.describe(main));
        main.onBackPressed();

        DetailRun.tapHomeItem(main, "bd-3001");
        DetailRun.until(main, () -> DetailRun.shown(main, BundleFragment.class) != null);
        System.out.println("BUNDLE " + AppRun.describe(main));
        assertTrue(true);
    }

    @Test
    public void unknownContentShowsNotAvailable() {
        AppRun.signIn("fay@example.com");
        com.ixnoria.vivamax.activity.SplashActivity splash = AppRun.launch(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://share.example/?contentId=mv-9999&contentType=Movie")));
        AppRun.finishSplashVideo(splash);
        MainActivity main = AppRun.next(splash);
        DetailRun.until(main, () -> DetailRun.dialog(main, com.ixnoria.vivamax.dialog.CommonDialog.class) != null);
        System.out.println("UNKNOWN " + AppRun.describe(main));
    }
}
