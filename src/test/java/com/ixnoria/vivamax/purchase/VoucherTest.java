/*
 * Redeems voucher codes on the screen reached from the plan families' Buy voucher link. The order
 * of steps matters. An unknown code first shows the server's error and adds no plan. The valid
 * code then adds vmx_yearly to the account, and the profile endpoint lists it as active. Reusing
 * that code on a newly opened voucher screen shows the server's used-code error and leaves one
 * plan.
 */
package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SubscriptionChooseChannelActivity;
import com.ixnoria.vivamax.activity.SubscriptionSuccessActivity;
import com.ixnoria.vivamax.activity.VoucherActvity;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.State;

/** Redeem a voucher from the plan families' "Buy voucher" link. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    private static VoucherActvity open(SubscriptionChooseChannelActivity channels) {
        View link = channels.findViewById(R.id.tv_buy_voucher);
        // The tap waits until the link is visible, so it happens only after the family screen has
        // shown it.
        AppRun.waitFor(() -> link.getVisibility() == View.VISIBLE);
        link.performClick();
        PurchaseRun.waitForStart(channels);
        return AppRun.next(channels);
    }

    /**
     * Only fills the code and taps Redeem; callers wait for the resulting text or started screen.
     */
    private static void redeem(VoucherActvity voucher, String code) {
        ((EditText) voucher.findViewById(R.id.et_voucher)).setText(code);
        voucher.findViewById(R.id.btn_redeem).performClick();
    }

    @Test
    public void aValidCodeGivesThePlanAndUnknownOrUsedCodesShowTheServersError() {
        State.Account account = AppRun.signIn("vic@example.com");
        SubscriptionChooseChannelActivity channels = PurchaseRun.fromLink(PurchaseRun.CHANNEL_LINK);
        VoucherActvity voucher = open(channels);

        redeem(voucher, "NOPE-0000");
        PurchaseRun.waitForText(voucher, "Invalid voucher code");
        assertTrue(account.subscriptions.isEmpty());

        redeem(voucher, "VMX-YEAR-2001");
        PurchaseRun.waitForStart(voucher);
        SubscriptionSuccessActivity success = AppRun.next(voucher);
        assertTrue(AppRun.describe(success).contains(success.getString(R.string.voucher_redeemed_successfully)));
        assertEquals("vmx_yearly", account.subscriptions.get(0).get("subscriptionId").getAsString());
        String profile = PurchaseRun.http("GET", "/v1/viva/profile?sessionToken=" + SPUtils.get("session_token", ""), null);
        // Checks the raw profile JSON, whose activeSubscriptions array must start with the
        // vmx_yearly plan.
        assertTrue(profile, profile.contains("\"activeSubscriptions\":[{\"subscriptionId\":\"vmx_yearly\""));

        // The success screen was started from the voucher screen, so a new voucher screen is
        // opened from the still-running family screen.
        voucher = open(channels);
        redeem(voucher, "VMX-YEAR-2001");
        PurchaseRun.waitForText(voucher, "This voucher code has already been used");
        assertEquals(1, account.subscriptions.size());
    }
}
