/*
 * Covers the winback offer for a signed-in former subscriber, whose earlier monthly plan is forced
 * to EXPIRED on the server before the campaign link opens WinbackActivity. One test opens a plan's
 * details and checks that the dialog shows the same plan name after the activity is recreated.
 * Another swaps the offer's price list in the shared catalog for a dollars-only one, and restores
 * it in finally. The unpaid test expects the purchase_notquery toast with the server still holding
 * one plan. Under PaidPlayStore, the paid test expects the product/offer pair in the store's
 * records and a second ACTIVE plan carrying the offer's title.
 */
package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SubscriptionSuccessActivity;
import com.ixnoria.vivamax.activity.WinbackActivity;
import com.ixnoria.vivamax.dialog.PlanDetailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.State;

/** The winback offer of a former subscriber, from a winback campaign link: unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
public class WinbackTest {

    private static final String WINBACK_LINK = "https://share.streamapp.example/?action=winback&utm_source=test";

    /** A former subscriber: the plan bought earlier has ended. */
    private static State.Account formerSubscriber(String email) {
        // serverHasPlan with a token records an ACTIVE plan; adding the email makes each account's
        // token distinct.
        State.Account account = AppRun.signIn(email);
        PurchaseRun.serverHasPlan("vmx_monthly", "old-play-token-" + email);
        // The status is overwritten on the server's record so the account counts as a former
        // subscriber.
        account.subscriptions.get(0).addProperty("status", "EXPIRED");
        return account;
    }

    /** Opens the offers and taps the pay button of the server's winback offer. */
    private static WinbackActivity buyTheOffer() {
        WinbackActivity winback = PurchaseRun.fromLink(WINBACK_LINK);
        RecyclerView offers = winback.findViewById(R.id.rv_winback);
        PurchaseRun.waitForText(winback, "Winback offer");
        PurchaseRun.waitForText(winback, "₱79");
        View pay = null;
        // Takes the first row that has a pay button; the loop stops as soon as one is found.
        for (int i = 0; i < offers.getChildCount() && pay == null; i++) pay = offers.getChildAt(i).findViewById(R.id.ib_pay);
        pay.performClick();
        return winback;
    }

    @Test
    public void aPlansDetailsShowAgainAfterARotation() {
        formerSubscriber("wpd@example.com");
        WinbackActivity winback = PurchaseRun.fromLink(WINBACK_LINK);
        RecyclerView offers = winback.findViewById(R.id.rv_winback);
        PurchaseRun.waitForText(winback, "Winback offer");
        View details = null;
        for (int i = 0; i < offers.getChildCount() && details == null; i++) details = offers.getChildAt(i).findViewById(R.id.tv_plan_details);
        details.performClick();
        // planName stays null until the dialog tagged "plan" exists and has created its Dialog.
        AppRun.waitFor(() -> planName(winback) != null);
        String shown = planName(winback);
        WinbackActivity rotated = AppRun.recreate(winback);
        // The recreated activity is polled until its restored dialog shows the same plan name as
        // before.
        AppRun.waitFor(() -> shown.equals(planName(rotated)));
    }

    @Test
    public void theOffersShowWhenAnOfferHasNoPriceInTheLocale() {
        formerSubscriber("wlc@example.com");
        JsonObject offer = AppRun.server().catalog.root.getAsJsonArray("products").get(0).getAsJsonObject()
                .getAsJsonArray("offers").get(1).getAsJsonObject();                    // the monthly plan's winback offer
        // The original price list is kept so it can be put back.
        JsonArray prices = offer.getAsJsonArray("price_display");
        JsonArray dollarsOnly = new JsonArray();
        // With only a USD entry the offer has no PHP price, so the test waits only for the offer
        // title, not a price.
        dollarsOnly.add("USD-$1.40");
        offer.add("price_display", dollarsOnly);
        try {
            PurchaseRun.waitForText(PurchaseRun.fromLink(WINBACK_LINK), "Winback offer");
        } finally {
            // Restoring in finally keeps the catalog unchanged even if the wait fails.
            offer.add("price_display", prices);
        }
    }

    /** The plan name in the open plan details, or null. */
    private static String planName(WinbackActivity winback) {
        PlanDetailDialog plan = (PlanDetailDialog) winback.getSupportFragmentManager().findFragmentByTag("plan");
        if (plan == null || plan.getDialog() == null) return null;
        return ((TextView) plan.getDialog().findViewById(R.id.tv_subscription_name)).getText().toString();
    }

    @Test
    public void unpaidNothingIsBought() {
        State.Account account = formerSubscriber("wes@example.com");
        WinbackActivity winback = buyTheOffer();
        PurchaseRun.waitForToast(winback.getString(R.string.purchase_notquery));
        // One subscription means only the expired plan; the failed purchase posted nothing.
        assertEquals(1, account.subscriptions.size());
    }

    @Test
    @Config(shadows = PaidPlayStore.class)
    public void paidTheOfferIsBoughtAndPosted() {
        State.Account account = formerSubscriber("wyn@example.com");
        WinbackActivity winback = buyTheOffer();
        PurchaseRun.waitForStart(winback);
        AppRun.<SubscriptionSuccessActivity>next(winback);
        // The store records a winback purchase as the product id and offer id joined by a slash.
        assertTrue(PaidPlayStore.bought.contains("vmx_monthly/vmx-winback-79"));
        // Index 1 is the new plan because index 0 holds the expired one.
        JsonObject plan = account.subscriptions.get(1);
        assertEquals("ACTIVE", plan.get("status").getAsString());
        assertEquals("Winback offer", plan.getAsJsonObject("offerInfo").get("title").getAsString());
    }
}
