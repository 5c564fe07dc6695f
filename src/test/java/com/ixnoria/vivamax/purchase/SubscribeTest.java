/*
 * Drives the Max plan purchase from the campaign link: the plan-family screen, then the plan list,
 * then the select control of the row titled exactly "Monthly". Both tests share plans() for the
 * screens, then check the outcome on the server's account object. Without the PaidPlayStore
 * shadow, the store cannot complete a purchase, so the unpaid test gets the connect-failed toast.
 * It then edits the account between taps on the same screen to reach both refusal texts. The paid
 * test checks three places: the store's records, the posted server plan and the profile kept in
 * SPUtils.
 */
package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SubscriptionActivity;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;
import com.ixnoria.vivamax.activity.SubscriptionSuccessActivity;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.State;

/** Subscribe to a plan of the Max family: unpaid (the store here), paid (a store that answers paid), and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Waits for "₱79" so the family screen has the server's plans before the Max tile is tapped.
     * It also waits for both a plan name and "₱149" so the list rows are bound with prices before
     * any caller taps in them.
     */
    private static SubscriptionActivity plans() {
        SubscriptionChooseChannelActivity channels = PurchaseRun.fromLink(PurchaseRun.CHANNEL_LINK);
        PurchaseRun.waitForText(channels, "₱79");
        channels.findViewById(R.id.ib_prime_channel).performClick();
        SubscriptionActivity plans = AppRun.next(channels);
        // The server's monthly plans, with the price of each.
        PurchaseRun.waitForText(plans, "Monthly with ads");
        PurchaseRun.waitForText(plans, "₱149");
        return plans;
    }

    @Test
    public void unpaidNothingIsBoughtAndSubAccountsAndInviteesAreRefused() {
        State.Account account = AppRun.signIn("sam@example.com");
        SubscriptionActivity plans = plans();
        RecyclerView list = plans.findViewById(R.id.rv_purchase_list);

        // tapInRow matches a text view equal to "Monthly" as a whole, so the "Monthly with ads"
        // row is not the one tapped.
        PurchaseRun.tapInRow(list, "Monthly", R.id.tv_subscription_selece);
        PurchaseRun.waitForToast(plans.getString(R.string.purchase_connectfailed));
        // The failed store connection posts nothing, so the server's subscription list stays
        // empty.
        assertTrue(account.subscriptions.isEmpty());

        // A member of someone else's plan.
        account.profile.addProperty("mainAccountId", "owner-1");
        // The account is edited on the server side and the same row is tapped again in the same
        // screen.
        PurchaseRun.tapInRow(list, "Monthly", R.id.tv_subscription_selece);
        PurchaseRun.waitForText(plans, plans.getString(R.string.unable_to_subscribe_text3));

        // Invited to a family plan, not yet answered.
        account.profile.remove("mainAccountId");
        account.pendingInvitation = true;
        PurchaseRun.tapInRow(list, "Monthly", R.id.tv_subscription_selece);
        PurchaseRun.waitForText(plans, plans.getString(R.string.unable_to_subscribe_text1));
        assertTrue(account.subscriptions.isEmpty());
    }

    @Test
    @Config(shadows = PaidPlayStore.class)
    public void paidThePurchaseIsPostedAndTheProfileShowsThePlan() {
        State.Account account = AppRun.signIn("pat@example.com");
        SubscriptionActivity plans = plans();
        PurchaseRun.tapInRow(plans.findViewById(R.id.rv_purchase_list), "Monthly", R.id.tv_subscription_selece);

        PurchaseRun.waitForStart(plans);
        SubscriptionSuccessActivity success = AppRun.next(plans);
        assertTrue(AppRun.describe(success).contains(success.getString(R.string.subscription_success_title)));
        assertTrue(PaidPlayStore.bought.contains("vmx_monthly"));
        // The first server plan must be ACTIVE. Its purchaseToken must be one the store settled,
        // which ties the posted record to the store's purchase.
        JsonObject plan = account.subscriptions.get(0);
        assertEquals("ACTIVE", plan.get("status").getAsString());
        assertTrue(PaidPlayStore.settled.contains(plan.get("purchaseToken").getAsString()));
        ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
        assertTrue(profile.hasMaxOrOneMaxPlan());
        // Exactly one active plan in the stored profile means the paid purchase was not recorded
        // twice.
        assertEquals(1, profile.getActiveSubscriptions().size());
    }
}
