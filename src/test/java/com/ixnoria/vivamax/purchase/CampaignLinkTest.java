/*
 * Drives the purchase flow opened from a campaign link that names a plan by subs_id, with
 * PaidPlayStore standing in for Play billing. In the allowed cases the plan list opens on that
 * plan, a tap buys it, and the server account records the subscription. Otherwise the main screen
 * shows a refusal, and each case is set up by signing in an account and seeding the server's plans
 * first.
 */
package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SubscriptionActivity;
import com.ixnoria.vivamax.activity.SubscriptionSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.State;

/** A campaign link with subs_id: that plan's purchase, or the refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidPlayStore.class)
public class CampaignLinkTest {

    @Test
    public void theLinkLeadsToThatPlansPurchase() {
        State.Account account = AppRun.signIn("cara@example.com");
        // The link leads to the plan list, where the quarterly plan shows its ₱399 price.
        SubscriptionActivity plans = PurchaseRun.fromLink(PurchaseRun.planLink("vmx_quarterly"));
        PurchaseRun.waitForText(plans, "₱399");
        PurchaseRun.tapInRow(plans.findViewById(R.id.rv_purchase_list), "Quarterly", R.id.tv_subscription_selece);
        PurchaseRun.waitForStart(plans);
        // Reaching the success screen means the store's purchase came back and the app finished
        // its flow; the server account then holds the plan.
        AppRun.<SubscriptionSuccessActivity>next(plans);
        assertEquals("vmx_quarterly", account.subscriptions.get(0).get("subscriptionId").getAsString());
    }

    @Test
    public void aLinkWithAnEmptyCampaignFieldStillLeadsToThePlan() {
        AppRun.signIn("gus@example.com");
        // A link whose utm_campaign has no value must still resolve its subs_id.
        SubscriptionActivity plans = PurchaseRun.fromLink("https://share.app.example/?action=IAP&utm_source=test&subs_id=vmx_quarterly&utm_campaign=");
        PurchaseRun.waitForText(plans, "₱399");
    }

    @Test
    public void guestsSubscribedPendingAndExpiredAreRefused() {
        // A guest is asked to log in first.
        AppRun.server();
        Activity main = PurchaseRun.main(PurchaseRun.planLink("vmx_yearly"));
        PurchaseRun.waitForText(main, main.getString(R.string.deeplink_login_to_purchase));

        AppRun.signIn("dan@example.com");
        // The account gets a monthly plan with a Play token, and keepServerPlans keeps that plan
        // in place for the next link.
        PurchaseRun.serverHasPlan("vmx_monthly", "earlier-play-token");
        PurchaseRun.keepServerPlans();
        main = PurchaseRun.main(PurchaseRun.planLink("vmx_yearly"));
        PurchaseRun.waitForText(main, main.getString(R.string.dialog_unable_to_subscription));

        AppRun.signIn("eli@example.com");
        // The same plan without a Play token is refused with a different message.
        PurchaseRun.serverHasPlan("vmx_monthly", null);
        PurchaseRun.keepServerPlans();
        main = PurchaseRun.main(PurchaseRun.planLink("vmx_yearly"));
        PurchaseRun.waitForText(main, main.getString(R.string.unable_to_proceed));

        AppRun.signIn("fay@example.com");
        main = PurchaseRun.main(PurchaseRun.planLink("vmx_summer_2023"));
        PurchaseRun.waitForText(main, main.getString(R.string.dialog_expired_sub_title));
        // None of the refused links reached the store's buy step, so neither plan shows up in the
        // bought record.
        assertTrue(!PaidPlayStore.bought.contains("vmx_yearly") && !PaidPlayStore.bought.contains("vmx_summer_2023"));
    }
}
