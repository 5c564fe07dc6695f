/*
 * Runs each older detail screen, the old player, and its PIN and episode screens against the test
 * API server, started with the extras that screen reads. Each test signs in an account, or stays a
 * guest, and starts the screen through start(). It then waits for the server's texts to appear and
 * drives one button. The detail tests share showsAndAddsToMyList, which checks the texts and then
 * checks the account's My List on the server before and after the watch-list tap. One test edits
 * the server's shared catalogue and restores it in a finally block.
 */
package com.ixnoria.vivamax.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.BundleDetailActivity;
import com.ixnoria.vivamax.activity.EpiosdeActivity;
import com.ixnoria.vivamax.activity.LivePlusDetailActivity;
import com.ixnoria.vivamax.activity.MovieDetailActivity;
import com.ixnoria.vivamax.activity.MoviePlusDetailActivity;
import com.ixnoria.vivamax.activity.PinActivity;
import com.ixnoria.vivamax.activity.PlayerActivity;
import com.ixnoria.vivamax.activity.SeriesDetailActivity;
import com.ixnoria.vivamax.activity.SeriesPlusDetailActivity;
import com.ixnoria.vivamax.bean.DetailSeriesBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.State;

/**
 * The older detail screens, the old player and its PIN and episode screens, each started with the extras its code
 * reads (as BaseFragment.jumpToActivity and the detail screens send them) against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderDetailScreensTest {

    /**
     * Extras come as key/value pairs, so ("contentId", "mv-1001", "from", "home") puts two string
     * extras; an odd count throws at extras[i + 1]. The server is started before the activity is
     * built, so the screen's first requests have somewhere to go.
     */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup() carries the activity through create, start and resume, so the returned screen
        // has already sent its first requests.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows the server's title and texts, then the watch-list button puts the key on the account's My List. */
    private static void showsAndAddsToMyList(Activity detail, String key, String... texts) {
        // The screen is described again on each poll, and the wait ends only when every given text
        // appears in the same description.
        AppRun.waitFor(() -> {
            String screen = AppRun.describe(detail);
            for (String t : texts) if (!screen.contains(t)) return false;
            return true;
        });
        View add = detail.findViewById(R.id.ib_add_watch_list);
        // The unquoted check before the tap is the stricter one: the key must not appear anywhere
        // in the list. The quoted check after the tap requires it as a whole JSON string value.
        assertFalse(OlderRun.get("/v1/mylist").contains(key));
        add.performClick();
        // The button's selected state is the screen's own sign that the add finished, so the
        // server is read only after that.
        AppRun.waitFor(add::isSelected);
        assertTrue(OlderRun.get("/v1/mylist").contains("\"" + key + "\""));
    }

    @Test
    public void movieDetail() {
        AppRun.signIn("md@example.com");
        // The movie screen is keyed by contentId; the extra "from" goes along as the home screen
        // sends it.
        MovieDetailActivity detail = start(MovieDetailActivity.class, "contentId", "mv-1001", "from", "home");
        showsAndAddsToMyList(detail, "mv-1001", "Midnight Run", "A courier races across Manila before dawn.", "310 ratings");
    }

    @Test
    public void moviePlusDetail() {
        AppRun.signIn("mpd@example.com");
        MoviePlusDetailActivity detail = start(MoviePlusDetailActivity.class, "contentId", "mv-2001");
        showsAndAddsToMyList(detail, "mv-2001", "Premiere Night", "A premiere you rent or buy before it streams.", "120 ratings");
        // The time row joins year, running time and language with " | ".
        assertEquals("2024 | 01h 42min | Filipino", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void livePlusDetail() {
        AppRun.signIn("lpd@example.com");
        LivePlusDetailActivity detail = start(LivePlusDetailActivity.class, "contentId", "mv-2002");
        showsAndAddsToMyList(detail, "mv-2002", "Red Carpet", "A rented thriller set on opening night.", "Live Stream on:");
    }

    @Test
    public void bundleDetail() {
        AppRun.signIn("bd@example.com");
        // This screen reads its key under "BundleId", with a capital B.
        BundleDetailActivity detail = start(BundleDetailActivity.class, "BundleId", "bd-3001");
        // The list is looked up before the texts are awaited and is read again afterwards, once
        // its rows have been bound.
        RecyclerView items = detail.findViewById(R.id.rv_bundle_content);
        showsAndAddsToMyList(detail, "bd-3001", "Opening Night Double", "Premiere Night", "Get access with a bundle");
        AppRun.waitFor(() -> items.getChildCount() > 0);
        // Tapping the first row's container opens that title's Plus screen, and the bundle id is
        // passed along under the same key.
        items.getChildAt(0).findViewById(R.id.cl_container).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MoviePlusDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bd-3001", opened.getStringExtra("BundleId"));
    }

    @Test
    public void seriesDetail() {
        AppRun.signIn("sd@example.com");
        // Series screens are keyed by title, while the My List entry they add uses the key
        // "harbor-lights".
        SeriesDetailActivity detail = start(SeriesDetailActivity.class, "title", "Harbor Lights");
        showsAndAddsToMyList(detail, "harbor-lights", "Harbor Lights", "Families on the bay fight to keep the old harbor.", "2 Seasons");
    }

    @Test
    public void aGuestIsAskedToSignInAndThePromptKeepsItsTextsAfterARotation() {
        // With no signIn the user is a guest, so the main button leads to the log-in prompt
        // instead of playback.
        SeriesDetailActivity detail = start(SeriesDetailActivity.class, "title", "Harbor Lights");
        AppRun.waitFor(() -> AppRun.describe(detail).contains("2 Seasons"));
        detail.findViewById(R.id.btn_backgroud).performClick();
        String prompt = detail.getString(R.string.login_to_watch_content);
        AppRun.waitFor(() -> AppRun.describe(detail).contains(prompt));
        // recreate stands in for a rotation: the prompt must be rebuilt on the new instance, not
        // just survive on the old one.
        SeriesDetailActivity rotated = AppRun.recreate(detail);
        AppRun.waitFor(() -> AppRun.describe(rotated).contains(prompt));
    }

    @Test
    public void aComingSeriesOffersItsTrailerFromTheMainButton() {
        AppRun.signIn("sdc@example.com");
        JsonObject root = AppRun.server().catalog.root;
        JsonArray titles = root.getAsJsonArray("titles");
        // The edit goes to a deep copy, so the original array stays whole and can be put back in
        // the finally block for the tests that follow.
        JsonArray coming = titles.deepCopy();
        for (JsonElement t : coming) {
            JsonObject title = t.getAsJsonObject();
            // Only Harbor Lights episodes are moved to a start in 2099, which makes the series a
            // coming one; other titles keep their dates.
            if ("Episode".equals(title.get("contentType").getAsString()) && "Harbor Lights".equals(title.get("title").getAsString())) {
                title.addProperty("availableFrom", "2099-01-01T00:00:00.000Z");
            }
        }
        // add replaces the "titles" member, so the server serves the edited copy until it is
        // restored.
        root.add("titles", coming);
        try {
            SeriesDetailActivity detail = start(SeriesDetailActivity.class, "title", "Harbor Lights");
            TextView main = detail.findViewById(R.id.btn_backgroud);
            // For a coming series the main button's label switches to the trailer text; the wait
            // polls until the screen has loaded that state.
            AppRun.waitFor(() -> detail.getString(R.string.watch_trailer).equals(main.getText().toString()));
            main.performClick();
            // With no extra picked, the season's trailer goes through the subscription check.
            AppRun.waitFor(() -> AppRun.describe(detail).contains(detail.getString(R.string.dialog_not_subscription_content)));
        } finally {
            root.add("titles", titles);
        }
    }

    @Test
    public void seriesPlusDetail() {
        AppRun.signIn("spd@example.com");
        SeriesPlusDetailActivity detail = start(SeriesPlusDetailActivity.class, "title", "Night Shift");
        showsAndAddsToMyList(detail, "night-shift", "Night Shift");
    }

    @Test
    public void playerPlaysTheServersStreamAndPauses() {
        AppRun.signIn("pl@example.com");
        // The player reads snake_case keys (content_id, content_type), unlike the detail screens'
        // contentId.
        PlayerActivity player = start(PlayerActivity.class, "content_id", "mv-1001", "content_type", "Movie", "title", "Midnight Run");
        PlayerView view = player.findViewById(R.id.view_player);
        AppRun.waitFor(() -> view.getPlayer() != null && view.getPlayer().getCurrentMediaItem() != null);
        Player exo = view.getPlayer();
        // The media item must point at the test server's /media/video/ path, proving the stream
        // URL came from the server's answer.
        assertTrue(exo.getCurrentMediaItem().localConfiguration.uri.toString().startsWith(AppRun.server().url() + "/media/video/"));
        assertTrue(AppRun.describe(player).contains("Midnight Run"));
        assertTrue(exo.getPlayWhenReady());
        // The status button toggles playWhenReady, so one tap pauses a player that started
        // playing.
        player.findViewById(R.id.ib_player_status).performClick();
        assertFalse(exo.getPlayWhenReady());
        // A title the server refuses is asked for a few times, then the player closes.
        PlayerActivity refused = start(PlayerActivity.class, "content_id", "mv-9999", "content_type", "Movie", "title", "Gone");
        AppRun.waitFor(refused::isFinishing);
    }

    @Test
    public void pinChecksTheServersPin() {
        State.Account account = AppRun.signIn("pin@example.com");
        // The PIN is set on the server-side profile the screen will check, here "2468".
        account.profile.addProperty("parentalControlPin", "2468");
        PinActivity pin = start(PinActivity.class);
        assertTrue(AppRun.describe(pin).contains("Forgot PIN?"));
        RecyclerView keys = pin.findViewById(R.id.rv_keyboard);
        // Keys 1..9 sit at positions 0..8, 0 at 9 and delete at 10.
        for (int position : new int[]{0, 2, 4, 6}) keys.getChildAt(position).performClick();
        View error = pin.findViewById(R.id.tv_pin_error);
        AppRun.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(pin.isFinishing());
        // Four taps on delete at position 10 clear the four wrong digits before the right PIN is
        // typed.
        for (int i = 0; i < 4; i++) keys.getChildAt(10).performClick();
        // Positions 1, 3, 5 and 7 are keys 2, 4, 6 and 8, which give "2468" and match the
        // profile's PIN.
        for (int position : new int[]{1, 3, 5, 7}) keys.getChildAt(position).performClick();
        AppRun.waitFor(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    @Test
    public void episodeSelectorFromThePlayerReturnsTheChosenEpisode() {
        AppRun.signIn("ep@example.com");
        // The series is read from the server the same way the detail screen asks for it, so the
        // episode data handed to the player matches what it would have.
        DetailSeriesBean series = new Gson().fromJson(OlderRun.get("/v1/tvseries?restricted=false&seriesTitle=Harbor%20Lights&perPage=20"), DetailSeriesBean.class);
        // The intent is built by hand because start() only takes string extras, and this one also
        // needs the bean and two int extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("content_id", "E1101").putExtra("content_type", "Episode")
                .putExtra("series_title", "Harbor Lights").putExtra("title", series.getResults().get(0).getEpisodeTitle())
                .putExtra("bean", series).putExtra("season_number", 1).putExtra("episode_number", 1);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The header formats the playing episode as "S<season>E<episode>: <title>".
        assertTrue(AppRun.describe(player).contains("S1E1: " + series.getResults().get(0).getEpisodeTitle()));
        player.findViewById(R.id.ib_episode).performClick();
        // peek leaves the started intent in the queue, so AppRun.next can still open it; sent is
        // kept to address the result later.
        Intent sent = shadowOf(player).peekNextStartedActivityForResult().intent;
        EpiosdeActivity episodes = AppRun.next(player);
        RecyclerView list = episodes.findViewById(R.id.rv_episodes);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // A fixed 1080×1920 measure and layout makes the RecyclerView create its rows, so child 1
        // exists to be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppRun.describe(episodes).contains(series.getResults().get(1).getEpisodeTitle()));
        // The second row is the second episode, results[1].
        list.getChildAt(1).findViewById(R.id.cl_container).performClick();
        assertTrue(episodes.isFinishing());
        Intent chosen = shadowOf(episodes).getResultIntent();
        assertEquals(series.getResults().get(1).getContentId(), chosen.getStringExtra("content_id"));
        assertEquals("Episode", chosen.getStringExtra("content_type"));
        // Delivering the result to the player makes it switch episodes, and the header then shows
        // S1E2.
        shadowOf(player).receiveResult(sent, Activity.RESULT_OK, chosen);
        assertTrue(AppRun.describe(player).contains("S1E2: " + series.getResults().get(1).getEpisodeTitle()));
    }
}
