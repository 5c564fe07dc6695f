package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertTrue;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a plan family: the server's plans, the wallet notice, and Skip. */
@RunWith(RobolectricTestRunner.class)
public class PlanFamilyTest {

    @Test
    public void theFamiliesShowTheServersPricesAndTheWalletNoticeAndSkipGoesHome() {
        // The catalogue keeps a voucher for this address in the account's wallet.
        AppRun.signIn("voucher.holder@example.com");
        SubscriptionChooseChannelActivity channels = PurchaseRun.fromLink(PurchaseRun.CHANNEL_LINK);
        // The Max family shows its cheapest plan of the server (Monthly with ads, PHP-₱79 a month).
        PurchaseRun.waitForText(channels, "₱79");
        PurchaseRun.waitForText(channels, channels.getString(R.string.have_available_vouchers_title));
        assertTrue(AppRun.describe(channels).contains("/month"));

        channels.findViewById(R.id.tv_skip).performClick();
        MainActivity main = AppRun.next(channels);
        assertTrue(main.getIntent().getComponent().getClassName().endsWith("MainActivity"));
    }
}
