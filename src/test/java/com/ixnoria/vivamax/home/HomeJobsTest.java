/*
 * Drives the main screen and home tab against the test API server, from the launcher intent or
 * from a link, through tabs, rails, pull to refresh, continue watching, people and collection
 * pages, the partner game flow, entrance ads with the winback offer, link routing, force update
 * and country blocking. Most tests sign in, change one catalog entry through HomeRun.withCatalog,
 * start the app and then poll with AppRun.waitFor until the screen or server shows the expected
 * state. The helpers at the end read rail adapters, scroll to drawn items and build share links
 * through the server.
 */
package com.ixnoria.vivamax.home;

import static com.ixnoria.vivamax.home.HomeRun.call;
import static com.ixnoria.vivamax.home.HomeRun.dialog;
import static com.ixnoria.vivamax.home.HomeRun.railItems;
import static com.ixnoria.vivamax.home.HomeRun.shows;
import static com.ixnoria.vivamax.home.HomeRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.activity.SubscriptionActivity;
import com.ixnoria.vivamax.activity.UserOperateActivity;
import com.ixnoria.vivamax.activity.WinbackActivity;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.bean.HomeCategoryBean;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.LoginToCasinoPlusDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PhoneComfirmDialog;
import com.ixnoria.vivamax.dialog.RemoveContinueWatchDialog;
import com.ixnoria.vivamax.dialog.TabletDialog;
import com.ixnoria.vivamax.dialog.VerifyAgeDialog;
import com.ixnoria.vivamax.dialog.WinbackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.fragment.home.HomeListFragment;
import com.ixnoria.vivamax.fragment.main.MainHomeFragment;
import com.ixnoria.vivamax.presenter.HomeListPresenter;
import com.ixnoria.vivamax.utils.SPUtils;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The main screen's and home tab's jobs, from the launcher intent (or a link) through the app's screens against the API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void tabsShowTheirFragmentsAndBackReturnsToTheTabRoot() {
        AppRun.signIn("tabs@example.com");
        MainActivity main = HomeRun.start(AppRun.launcherIntent());
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        AppRun.waitFor(() -> tabs.getChildCount() == 4);
        String[] roots = {"MainHomeFragment > HomeListFragment", "MainSearchFragment > SearchListFragment",
                "MainDownloadFragment > DownloadListFragment", "MainSettingFragment > ProfileListFragment"};
        // The loop runs from the last tab to the first, so each tap switches away from the tab
        // tapped before, and it ends on the home tab, where the rail tap below happens.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shows(main, "fragments: " + roots[i]);
        }
        // Opening a detail page from a home rail and pressing back must land on the home tab's
        // root list again.
        railItems(main, "ACTION").getChildAt(0).performClick();
        shows(main, "fragments: MainHomeFragment > MovieDetailFragment", "Midnight Run");
        main.onBackPressed();
        shows(main, "fragments: MainHomeFragment > HomeListFragment");

        // Leaving the home tab and coming back must also show its root list, not a stale child
        // page.
        tabs.getChildAt(3).performClick();
        shows(main, "fragments: MainSettingFragment > ProfileListFragment");
        tabs.getChildAt(0).performClick();
        shows(main, "fragments: MainHomeFragment > HomeListFragment");
    }

    @Test
    public void homeDrawsEachRailTypeWithTheServersItemsRefreshesAndOpensADetailPage() {
        AppRun.signIn("rails@example.com");
        MainActivity main = HomeRun.start(AppRun.launcherIntent());
        // The layout is read straight from the server so that the count of drawn rails can be
        // compared with it.
        JsonArray layout = call("GET", "/v1/layout?restricted=false&screen=home", null).getAsJsonObject().getAsJsonArray("results");
        AppRun.waitFor(() -> HomeRun.railBeans(main).size() == layout.size());
        // One type per drawn rail, in the server's layout order.
        assertEquals(List.of(0, 2, 1, 5, 1, 1, 1, 10, 4, 6, 6, 7, 9), types(main));
        for (JsonElement e : layout) {
            JsonObject rail = e.getAsJsonObject();
            JsonArray items = rail.getAsJsonArray("items");
            // An empty rail has no first item to look for, so it is skipped.
            if (items.size() == 0) continue;
            JsonObject first = items.get(0).getAsJsonObject();
            // People items carry a name, whereas titles carry a title, so whichever key is present
            // is used.
            String shown = first.has("title") ? first.get("title").getAsString() : first.get("name").getAsString();
            String name = rail.get("name").getAsString();
            // The collection rail is checked by its count of drawn items alone, since it shows no
            // text to match.
            if ("STAFF PICKS".equals(name)) {                                          // a collection rail draws its posters only
                assertEquals(items.size(), railItems(main, name).getChildCount());
                continue;
            }
            try {
                // Line breaks in drawn text are turned into spaces so that a wrapped title still
                // matches.
                AppRun.waitFor(() -> HomeRun.texts(HomeRun.rail(main, name)).toString().replace('\n', ' ').contains(shown));
            } catch (AssertionError x) {
                // The rethrown error names the rail and lists the texts it did show, so a failure
                // points at the rail.
                throw new AssertionError(name + " lacks " + shown + ": " + HomeRun.texts(HomeRun.rail(main, name)), x);
            }
        }

        railItems(main, "ACTION").getChildAt(0).performClick();
        shows(main, "MainHomeFragment > MovieDetailFragment", "Midnight Run", "A courier races across Manila");
        main.onBackPressed();
        shows(main, "fragments: MainHomeFragment > HomeListFragment");

        // The server's layout now opens with an upcoming carousel; a pull to refresh draws it.
        JsonObject layouts = AppRun.server().catalog.get("layouts").getAsJsonObject();
        // The change is made on the catalog object itself, so the first home rail's name becomes
        // "UPCOMING EXCLUSIVES" for the refresh below.
        layouts.getAsJsonArray("home").get(0).getAsJsonObject().addProperty("name", "UPCOMING EXCLUSIVES");
        HomeRun.withCatalog("layouts", layouts, () -> {
            SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
            // A swipe gesture is not performed, so the listener is fetched by reflection and
            // called directly. Setting refreshing first means the later !isRefreshing check proves
            // that the refresh finished.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) HomeRun.field(swipe, "mListener")).onRefresh();
            AppRun.waitFor(() -> types(main).get(0) == 8 && !swipe.isRefreshing());
            AppRun.waitFor(() -> HomeRun.texts(HomeRun.rail(main, "UPCOMING EXCLUSIVES")).contains("Midnight Run"));
        });
    }

    @Test
    public void aCarouselAdWithoutAPositionStillDrawsTheHomeRails() {
        AppRun.signIn("adpos@example.com");
        // Deep copies leave the server's own ad tags unchanged. The added copy of the fifth tag is
        // placed on the carousel, and the home rails must still all draw.
        JsonArray adtag = AppRun.server().catalog.get("adtag").getAsJsonArray().deepCopy();
        JsonObject carousel = adtag.get(4).getAsJsonObject().deepCopy();
        carousel.addProperty("ad_placement", "carousel");
        adtag.add(carousel);
        HomeRun.withCatalog("adtag", adtag, () -> {
            MainActivity main = HomeRun.start(AppRun.launcherIntent());
            JsonArray layout = call("GET", "/v1/layout?restricted=false&screen=home", null).getAsJsonObject().getAsJsonArray("results");
            AppRun.waitFor(() -> HomeRun.railBeans(main).size() == layout.size());
        });
    }

    @Test
    public void adUnitsWithoutAHomepageUnitStayCachedForTheOtherPlacements() {
        AppRun.signIn("adunits@example.com");
        JsonObject units = AppRun.server().catalog.get("adUnits").getAsJsonObject().deepCopy();
        JsonArray others = new JsonArray();
        // Every unit whose placement starts with "homepage" is dropped, and the rest stay.
        for (JsonElement unit : units.getAsJsonArray("results")) {
            if (!unit.getAsJsonObject().get("adPlacement").getAsString().startsWith("homepage")) others.add(unit);
        }
        units.add("results", others);
        HomeRun.withCatalog("adUnits", units, () -> {
            MainActivity main = HomeRun.start(AppRun.launcherIntent());
            railItems(main, "ACTION");                                                  // the start's requests have been answered
            // The interstitial unit for pre_free_content must still be found in the cache although
            // no homepage unit came.
            assertEquals("unit-3", AdsRepository.getInstance().getAdsByPlacementAndFormat("pre_free_content", "interstitial").getAdPartnerUnitId());
        });
    }

    @Test
    public void continueWatchingShowsTheServersPositionPlaysAndRemoves() throws Exception {
        AppRun.signIn("cw@example.com");
        // Resume times are in seconds: 600 s is 10 minutes into the first title and 60 s is one
        // minute into the second.
        call("POST", "/v1/continuewatch", "{\"contentId\":\"mv-1001\",\"resumeTime\":600,\"contentType\":\"Movie\"}");
        call("POST", "/v1/continuewatch", "{\"contentId\":\"mv-1006\",\"resumeTime\":60,\"contentType\":\"Movie\"}");
        MainActivity main = HomeRun.start(AppRun.launcherIntent());
        RecyclerView items = railItems(main, "CONTINUE WATCHING");
        AppRun.waitFor(() -> titles(items).equals(List.of("Silent Reel", "Midnight Run")));   // the last watched first
        AppRun.waitFor(() -> HomeRun.texts(item(items, 1)).contains("92m left"));        // 10 of its 102 minutes watched

        item(items, 0).findViewById(R.id.iv_media_bg).performClick();                  // Silent Reel: no package
        MessageDialogFragment noPackage = dialog(main, MessageDialogFragment.class);
        assertTrue(HomeRun.dialogTexts(noPackage).contains(main.getString(R.string.no_package_content)));
        tap(noPackage, R.id.btn_done);

        Thread.sleep(1100);                                                              // the rail ignores taps within a second
        item(items, 1).findViewById(R.id.iv_media_bg).performClick();                  // Midnight Run
        // A one-slot array lets the polling lambda keep the intent it took, since a lambda cannot
        // assign a local variable.
        Intent[] player = {null};
        AppRun.waitFor(() -> (player[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MoviePlayerActivity.class.getName(), player[0].getComponent().getClassName());
        assertEquals("mv-1001", player[0].getStringExtra("content_id"));
        assertEquals("Midnight Run", player[0].getStringExtra("title"));

        // Removing the item must reach both the server's list and the rail bean list; the bean
        // list is matched by type 2, which holds the continue-watching results here.
        item(items, 1).findViewById(R.id.iv_delete).performClick();
        tap(dialog(main, RemoveContinueWatchDialog.class), R.id.btn_remove);
        AppRun.waitFor(() -> call("GET", "/v1/continuewatch", null).toString().indexOf("mv-1001") < 0);
        AppRun.waitFor(() -> HomeRun.railBeans(main).stream().filter(r -> r.getType() == 2).findFirst().get()
                .getContentListResp().getResults().stream().map(c -> c.getTitle()).collect(Collectors.toList()).equals(List.of("Silent Reel")));
    }

    @Test
    public void peopleAndCollectionRailsOpenTheirPagesAndADetailPage() {
        AppRun.signIn("artist@example.com");
        MainActivity main = HomeRun.start(AppRun.launcherIntent());
        // Tapping the first person opens a page that lists the server's search results for her.
        railItems(main, "STARS").getChildAt(0).performClick();                          // Ana Cruz
        shows(main, "HomeArtistCategoryFragment", "Shows with\nAna Cruz");
        RecyclerView grid = artistGrid(main);
        AppRun.waitFor(() -> titles(grid).equals(List.of("Midnight Run", "Premiere Night", "Harbor Lights", "Encore Screening")));   // the server's search for her
        item(grid, 0).performClick();
        shows(main, "MainHomeFragment > MovieDetailFragment", "Midnight Run");
        // Two backs are needed: the first leaves the detail page for the person page and the
        // second returns to the home list.
        main.onBackPressed();
        main.onBackPressed();
        shows(main, "fragments: MainHomeFragment > HomeListFragment");

        // A collection opens the same page type, which here lists the collection's titles.
        railItems(main, "STAFF PICKS").getChildAt(0).performClick();
        shows(main, "HomeArtistCategoryFragment", "Staff Picks");
        RecyclerView picks = artistGrid(main);
        AppRun.waitFor(() -> titles(picks).equals(List.of("The Last Jeepney", "Harbor Lights")));        // the collection's titles
    }

    private static RecyclerView artistGrid(MainActivity main) {
        // The grid lives in the page that is a child fragment of the home tab, found by its class.
        return main.findFragment(MainHomeFragment.class).findChildFragment(com.ixnoria.vivamax.fragment.home.HomeArtistCategoryFragment.class)
                .getView().findViewById(R.id.rv_result);
    }

    @Test
    public void partnerLinkChecksAgePhoneAndConsentThenUpdatesTheProfileAndOpensTheBrowser() {
        // A tablet is refused.
        AppRun.signIn("partner@example.com");
        // The "large" qualifier makes Robolectric report a tablet-sized screen. It is reset to
        // "normal" so that the following starts count as a phone.
        RuntimeEnvironment.setQualifiers("large");
        MainActivity tablet = HomeRun.start(AppRun.launcherIntent());
        railItems(tablet, "Let's Play").getChildAt(0).performClick();
        dialog(tablet, TabletDialog.class);
        RuntimeEnvironment.setQualifiers("normal");

        MainActivity main = HomeRun.start(AppRun.launcherIntent());
        HomeRun.handedOn();
        railItems(main, "Let's Play").getChildAt(0).performClick();                   // Lucky Slots
        tap(dialog(main, VerifyAgeDialog.class), R.id.tv_close);                       // age not confirmed: nothing more
        // The condition holds at once, so the wait only lets queued work run before the checks
        // that nothing followed.
        AppRun.waitFor(() -> true);
        assertFalse(HomeRun.showing(main, PhoneComfirmDialog.class));
        assertEquals(null, HomeRun.handedOn());
        railItems(main, "Let's Play").getChildAt(0).performClick();
        tap(dialog(main, VerifyAgeDialog.class), R.id.btn_confirm);
        PhoneComfirmDialog phone = dialog(main, PhoneComfirmDialog.class);
        EditText number = phone.getDialog().findViewById(R.id.et_mobile);
        CheckBox consent = phone.getDialog().findViewById(R.id.checkbox01);
        View tip = phone.getDialog().findViewById(R.id.tv_mobile_tip);
        // Typing a digit and then clearing it makes the field report an empty number rather than
        // showing no message.
        number.setText("9");
        number.setText("");
        assertTrue(HomeRun.dialogTexts(phone).contains(main.getString(R.string.please_enter_mobile_number)));
        // Five digits are too short, so the invalid-number message shows and confirm keeps the
        // dialog open.
        number.setText("12345");
        assertTrue(HomeRun.dialogTexts(phone).contains(main.getString(R.string.invalid_mobile_number)));
        tap(phone, R.id.btn_confirm);
        assertTrue(HomeRun.showing(main, PhoneComfirmDialog.class));
        // Ten digits are accepted and the tip under the field is hidden.
        number.setText("9171234567");
        assertEquals(View.GONE, tip.getVisibility());
        tap(phone, R.id.btn_confirm);                                                  // consent not ticked
        assertTrue(HomeRun.showing(main, PhoneComfirmDialog.class));
        consent.setChecked(true);
        tap(phone, R.id.btn_confirm);
        AppRun.waitFor(() -> !HomeRun.showing(main, PhoneComfirmDialog.class));
        // With age, number and consent given, the partner's game link is handed on to open outside
        // the app.
        assertEquals(Uri.parse("https://partner.example/play/lucky-slots"), HomeRun.handedOn());
        AppRun.waitFor(() -> call("GET", "/v1/viva/profile", null).toString().contains("9171234567"));
        JsonObject profile = call("GET", "/v1/viva/profile", null).getAsJsonObject();
        assertTrue(profile.get("casinoAgeVerified").getAsBoolean() && profile.get("casinoShareAccepted").getAsBoolean());
        // The server stores the number with the country prefix, so "9171234567" becomes
        // "+639171234567".
        assertEquals("+639171234567", profile.get("mobileNumber").getAsString());

        // A guest is asked to log in.
        SPUtils.remove("session_token");
        // Without the session token and profile in preferences, the next launch is a guest's: the
        // splash leads to the welcome screen, and its explore button leads into the main screen.
        SPUtils.remove("profile");
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        UserOperateActivity welcome = AppRun.next(splash);
        welcome.findViewById(R.id.btn_explore).performClick();
        MainActivity guest = AppRun.next(welcome);
        railItems(guest, "Let's Play").getChildAt(0).performClick();
        dialog(guest, LoginToCasinoPlusDialog.class);
        // The wait polls the clock for two seconds.
        long settled = System.currentTimeMillis() + 2000;
        AppRun.waitFor(() -> System.currentTimeMillis() > settled);                      // the guest screen's own requests end here
    }

    @Test
    public void entranceAdsAnswerNoFillAndTheWinbackOfferShowsOnceADayAndLeadsToItsPage() {
        AppRun.signIn("offer@example.com");                                            // never subscribed: the introductory offer
        AppRun.server();
        // The activities are built by hand through controllers so that the test can drive their
        // lifecycle, unlike AppRun.launch.
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class, AppRun.launcherIntent()).setup();
        SplashActivity splash = start.get();
        AppRun.finishSplashVideo(splash);
        // The main screen is built from the intent the splash started, as the real launch would
        // deliver it.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        start.pause().stop().destroy();                                                 // the finished splash goes, as on a device
        MainActivity main = app.get();
        railItems(main, "ACTION");                                                      // every entrance ad: no fill; home goes on
        HomeListFragment home = main.findFragment(MainHomeFragment.class).findChildFragment(HomeListFragment.class);
        // The presenter is read by reflection from the mPresenter field declared in BaseFragment.
        HomeListPresenter presenter = HomeRun.field(home, BaseFragment.class, "mPresenter");
        AppRun.waitFor(() -> presenter.isOpenWinback);                                  // the server's plans and offer came
        // Leaving the app and coming back runs the entrance ads again; the offer shows once whichever entrance came after it.
        app.pause().stop();
        // Stopping and restarting the controller stands for leaving the app and coming back.
        app.start().resume();
        WinbackDialog offer = dialog(main, WinbackDialog.class);
        app.pause().stop();
        app.start().resume();
        AppRun.waitFor(() -> true);
        assertEquals(1, main.findFragment(MainHomeFragment.class).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WinbackDialog).count());                      // at most once a day
        assertTrue(HomeRun.dialogTexts(offer), HomeRun.dialogTexts(offer).contains("₱99"));
        // recreate() destroys and rebuilds the activity, and the offer must come back with the
        // same price.
        app.recreate();                                                                 // a rotation: the offer is made again with its plans
        main = app.get();
        offer = dialog(main, WinbackDialog.class);
        assertTrue(HomeRun.dialogTexts(offer), HomeRun.dialogTexts(offer).contains("₱99"));
        // Confirming the offer starts the winback page, which must show its own price.
        tap(offer, R.id.btn_confirm);
        WinbackActivity winback = AppRun.next(main);
        shows(winback, "₱149");
    }

    @Test
    public void linksReachThePagesTheRoutingNames() {
        AppRun.signIn("links@example.com");
        // A deferred link on the first launch: a winback campaign.
        JsonArray deferred = new JsonArray();
        // The catalog's deferred links list is returned to a first launch, so startFromLink
        // receives this winback link.
        JsonObject link = new JsonObject();
        link.addProperty("link", "https://share.example/?action=winback&utm_source=ads&utm_campaign=back");
        deferred.add(link);
        HomeRun.withCatalog("deferredLinks", deferred, () -> {
            MainActivity main = HomeRun.startFromLink(AppRun.launcherIntent());
            assertEquals(WinbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        });

        // A short share link, parsed by the server.
        MainActivity shared = HomeRun.startFromLink(view(shorten("https://share.example/?contentId=mv-1002&contentType=Movie")));
        // The short link is resolved by the server back to the long one, which names the movie to
        // open.
        shows(shared, "MainHomeFragment > MovieDetailFragment", "Summer Rain");

        // Campaign links: IAP with subs_id, bypassVPN.
        MainActivity iap = HomeRun.startFromLink(view(shorten("https://share.example/?action=IAP&subs_id=vmx_monthly")));
        // The IAP action must start the subscription page carrying the subs_id from the link.
        Intent[] next = {null};
        AppRun.waitFor(() -> (next[0] = shadowOf(iap).getNextStartedActivity()) != null);
        assertEquals(SubscriptionActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("vmx_monthly", next[0].getStringExtra("subs_id"));

        // The static flag is cleared before the check, so it proves that the link set it, and
        // again afterwards, so the following tests start without it.
        MyApplication.isByPassVPN = false;
        MainActivity bypass = HomeRun.startFromLink(view(shorten("https://share.example/?action=bypassVPN")));
        assertTrue(MyApplication.isByPassVPN);
        shows(bypass, "fragments: MainHomeFragment > HomeListFragment");
        MyApplication.isByPassVPN = false;

        // Unknown content.
        MainActivity unknown = HomeRun.startFromLink(view(shorten("https://share.example/?contentId=mv-9999&contentType=Movie")));
        // mv-9999 is not in the catalog, so the page reports that the content is not available.
        shows(unknown, "not available");
    }

    @Test
    public void theServersForceUpdateBlocksTheStartAndACountryOutsideTheListIsBlocked() {
        AppRun.signIn("version@example.com");
        JsonObject sysinfo = AppRun.server().catalog.get("sysinfo").getAsJsonObject();
        sysinfo.addProperty("forceUpdate", true);
        // With forceUpdate on, the splash stops at an update message, and its done button hands on
        // the store page for this package.
        HomeRun.withCatalog("sysinfo", sysinfo, () -> {
            SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
            AppRun.finishSplashVideo(splash);
            MessageDialogFragment update = dialog(splash, MessageDialogFragment.class);
            assertTrue(HomeRun.dialogTexts(update).contains(splash.getString(R.string.message_update_version)));
            HomeRun.handedOn();
            tap(update, R.id.btn_done);
            assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(), String.valueOf(HomeRun.handedOn()));
        });

        // A continue-watching entry gives the rail an item to tap in the blocked country.
        call("POST", "/v1/continuewatch", "{\"contentId\":\"mv-1001\",\"resumeTime\":600,\"contentType\":\"Movie\"}");
        JsonObject abroad = AppRun.server().catalog.get("sysinfo").getAsJsonObject();
        abroad.addProperty("checkvpn", true);
        // With checkvpn on and the country code set to "ZW", playing from the rail shows the block
        // message.
        abroad.getAsJsonObject("country").getAsJsonObject("country").addProperty("iso_code", "ZW");
        HomeRun.withCatalog("sysinfo", abroad, () -> {
            MainActivity main = HomeRun.start(AppRun.launcherIntent());
            railItems(main, "CONTINUE WATCHING").getChildAt(0).findViewById(R.id.iv_media_bg).performClick();
            BlockErrorMessage block = dialog(main, BlockErrorMessage.class);
            assertTrue(HomeRun.dialogTexts(block).contains(main.getString(R.string.go_back)));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        // The unchecked cast expects the rail's adapter to be a BaseQuickAdapter of ContentBean,
        // and the titles come back in adapter order.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<com.ixnoria.vivamax.bean.ContentBean, ?>) list.getAdapter()).getData()
                .stream().map(com.ixnoria.vivamax.bean.ContentBean::getTitle).collect(Collectors.toList());
    }

    /** The drawn view of a rail's item (scrolled to). */
    private static View item(RecyclerView list, int position) {
        // A RecyclerView has a view holder only for laid-out positions, so the list is scrolled
        // and then polled until that position is drawn.
        list.scrollToPosition(position);
        AppRun.waitFor(() -> HomeRun.layOut(list) && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Integer> types(MainActivity main) {
        // One type per rail bean, in the order the home list holds them.
        return HomeRun.railBeans(main).stream().map(HomeCategoryBean::getType).collect(Collectors.toList());
    }

    /** A short link of the server for this long link, as the app's share button makes it. */
    private static String shorten(String longLink) {
        // The long link is placed into the JSON body by plain concatenation, so it must contain no
        // double quote.
        return call("POST", "/v1/viva/share/createShortenLink", "{\"link\":\"" + longLink + "\"}").getAsJsonObject().get("shortenLink").getAsString();
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
