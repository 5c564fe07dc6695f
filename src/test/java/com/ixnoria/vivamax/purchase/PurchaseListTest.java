package com.ixnoria.vivamax.purchase;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.SplashActivity;
import com.ixnoria.vivamax.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase list of the profile tab: the server's ticket purchases, each opening its detail page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseListTest {

    /** The visible text view with this text, or null. */
    static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows this text, as a finger on the text would. */
    static void tapText(Activity activity, String text) {
        AppRun.waitFor(() -> text(activity.getWindow().getDecorView(), text) != null);
        View v = text(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void theServersPurchasesAreListedAndOpenTheirDetailPages() {
        AppRun.signIn("lia@example.com");
        PurchaseRun.http("POST", "/v1/viva/purchase", "{\"sessionToken\":\"" + SPUtils.get("session_token", "")
                + "\",\"contentId\":\"mv-2001\",\"subscriptionId\":\"tkt-mv-2001-rent\",\"subscriptionType\":\"google\",\"purchaseToken\":\"play-1\"}");
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        Activity main = AppRun.next(splash);
        // The profile tab (the last tab), then its purchases row.
        ViewGroup bar = main.findViewById(R.id.main_tab_layout);
        while (bar.getChildCount() == 1 && bar.getChildAt(0) instanceof ViewGroup) bar = (ViewGroup) bar.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        tapText(main, main.getString(R.string.vivamax_purchase));
        PurchaseRun.waitForText(main, "Premiere Night");
        assertTrue(AppRun.describe(main).contains(main.getString(R.string.rental_history)));
        RecyclerView list = main.findViewById(R.id.rv_purchased_list);
        PurchaseRun.tapInRow(list, "Premiere Night", R.id.iv_image);
        // The ticket title's detail page, drawn from the server's detail of mv-2001.
        View page = PurchaseRun.detail(main);
        assertTrue(text(page, "Premiere Night") != null);
    }
}
