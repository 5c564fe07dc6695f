/*
 * Rents a ticket title through its detail page: from a content link it taps Watch, reaches the
 * purchase screen and presses Buy. rent() first posts a purchase with no purchaseToken as an
 * earlier unpaid rental. It returns only after the server lists that record as CANCELLED, so both
 * tests start from one cancelled record. The unpaid test expects that single record. The paid
 * test, under PaidPlayStore, expects a second ACTIVE record whose token the store settled. It also
 * expects the CONSUMED dialog to close the screen and the reopened detail page to reach a player
 * through PlayComfirmDialog. purchases() queries the server on every call, so each wait polls
 * fresh data.
 */
package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.PurchaseActivity;
import com.ixnoria.vivamax.dialog.PlayComfirmDialog;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apiserver.State;

/** Rent a ticket title from its detail page: unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    /**
     * Its contentId mv-2003 is the same title rent() seeds and buys, so the detail page reflects
     * those purchases.
     */
    private static final String DETAIL_LINK = "https://share.example/?contentId=mv-2003&contentType=Movie";

    /** Rents the title from its detail page: Rent, then Buy on the purchase screen. */
    private static PurchaseActivity rent(State.Account account) {
        // An earlier rental that was never paid.
        PurchaseRun.http("POST", "/v1/viva/purchase", "{\"sessionToken\":\"" + SPUtils.get("session_token", "")
                + "\",\"contentId\":\"mv-2003\",\"subscriptionId\":\"tkt-mv-2003-rent\",\"subscriptionType\":\"google\"}");
        // detail() waits until the visible ticket page's tv_time label is non-empty, so Watch is
        // tapped only once the page knows the title's state.
        Activity main = PurchaseRun.main(DETAIL_LINK);
        PurchaseRun.detail(main).findViewById(R.id.btn_watch).performClick();
        PurchaseRun.waitForStart(main);
        PurchaseActivity buy = AppRun.next(main);
        PurchaseRun.waitForText(buy, "Encore Screening - Rent 3 days");
        PurchaseRun.waitForText(buy, "₱99");
        buy.findViewById(R.id.btn_buy_ticket).performClick();
        // The old PENDING purchase is cancelled on the server first.
        AppRun.waitFor(() -> "CANCELLED".equals(purchases(account).get(0).get("status").getAsString()));
        return buy;
    }

    /**
     * Returns the server's results array in order: index 0 is the seeded rental and index 1 the
     * new one, once posted.
     */
    private static List<JsonObject> purchases(State.Account account) {
        JsonObject answer = JsonParser.parseString(PurchaseRun.http("GET", "/v1/viva/purchase?sessionToken=" + SPUtils.get("session_token", ""), null)).getAsJsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("results")) out.add(e.getAsJsonObject());
        return out;
    }

    @Test
    public void unpaidNothingIsRecorded() {
        State.Account account = AppRun.signIn("tia@example.com");
        PurchaseActivity buy = rent(account);
        PurchaseRun.waitForToast(buy.getString(R.string.purchase_connectfailed));
        // One record means only the cancelled seed; the failed purchase added nothing.
        assertEquals(1, purchases(account).size());
    }

    @Test
    @Config(shadows = PaidPlayStore.class)
    public void paidThePurchaseIsRecordedAndTheDetailPageLetsItPlay() {
        State.Account account = AppRun.signIn("tom@example.com");
        PurchaseActivity buy = rent(account);
        // The purchase is posted after the store answers, so the test polls until the server lists
        // two records.
        AppRun.waitFor(() -> purchases(account).size() == 2);
        JsonObject rental = purchases(account).get(1);
        assertEquals("ACTIVE", rental.get("status").getAsString());
        assertEquals("tkt-mv-2003-rent", rental.get("subscriptionId").getAsString());
        AppRun.waitFor(() -> PaidPlayStore.settled.contains(rental.get("purchaseToken").getAsString()));
        // The purchase dialog, then back to the detail page.
        AppRun.waitFor(() -> buy.getSupportFragmentManager().findFragmentByTag("CONSUMED") != null);
        ((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("CONSUMED")).getDialog().findViewById(R.id.btn_ok).performClick();
        // Pressing OK on the CONSUMED dialog must finish the purchase screen.
        assertTrue(buy.isFinishing());

        // The detail page now offers to watch the rental: a rental asks to start its period first.
        Activity main = PurchaseRun.main(DETAIL_LINK);
        View page = PurchaseRun.detail(main);
        // With an active rental, the watch label reads watch_now_arrow instead of a purchase
        // prompt.
        assertEquals(main.getString(R.string.watch_now_arrow), ((TextView) page.findViewById(R.id.tv_time)).getText().toString());
        page.findViewById(R.id.btn_watch).performClick();
        FragmentActivity activity = (FragmentActivity) main;
        // PurchaseRun.dialog searches the activity's fragments and their child managers for a
        // showing PlayComfirmDialog.
        AppRun.waitFor(() -> PurchaseRun.dialog(activity, PlayComfirmDialog.class) != null);
        PurchaseRun.dialog(activity, PlayComfirmDialog.class).getDialog().findViewById(R.id.btn_confirm).performClick();
        PurchaseRun.waitForStart(main);
        String player = shadowOf(main).peekNextStartedActivity().getComponent().getClassName();
        // The class name is the assertion message, so a failure shows which activity started
        // instead of a player.
        assertTrue(player, player.contains("Player"));
    }
}
