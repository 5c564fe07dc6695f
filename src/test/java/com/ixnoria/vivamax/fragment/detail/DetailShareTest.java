/*
 * Drives the app under Robolectric as a signed-in user from launch to the detail page of mv-1002,
 * then opens the page's share dialog twice through the share helper. The first pass picks copy
 * link and checks the clipboard text, its toast, and that the test server turns the short code
 * back into the title's page link. The second pass grants INTERNET, which the share target needs,
 * and checks that the activity it starts carries the same short link somewhere in its extras.
 */
package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.dialog.ShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Share from a movie page: the server's short link on the clipboard, and handed to the Facebook share dialog. */
@RunWith(RobolectricTestRunner.class)
public class DetailShareTest {

    @Test
    public void shareMakesAShortLink() {
        MainActivity main = DetailRun.home("gus@example.com");
        DetailRun.tapHomeItem(main, "mv-1002");
        DetailRun.until(main, () -> DetailRun.shown(main, MovieDetailFragment.class) != null);
        DetailRun.untilText(main, "Summer Rain");

        // copy link: the server's short link on the clipboard, with the toast
        share(main, 1);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        DetailRun.until(main, clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("https://share.streamapp.example/"));
        assertEquals("Copy link", ShadowToast.getTextOfLatestToast());
        // The short code is the text after the last slash; the server's parse endpoint turns it
        // back into the page link, which must name mv-1002 as a Movie.
        String page = DetailRun.serverGet("/v1/viva/share/parseShortenLink/" + link.substring(link.lastIndexOf('/') + 1)).get("link").getAsString();
        assertTrue(page, page.startsWith("https://share.example/?contentId=mv-1002&contentType=Movie"));

        // Facebook: its share dialog gets the short link (the system grants the manifest's INTERNET permission at install; Robolectric does not)
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        share(main, 0);
        // The started activity is read only after the share dialog has closed, so the target has
        // finished its step by then.
        DetailRun.until(main, () -> DetailRun.dialog(main, ShareDialogFragment.class) == null);
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        String handed = values(facebook.getExtras());
        assertTrue(handed, handed.contains("https://share.streamapp.example/"));
    }

    /**
     * Target is a position in the share list: 1 is copy link and 0 the Facebook target, as this
     * test uses them. The list scrolls first because findViewHolderForAdapterPosition gives null
     * for a row that is not laid out.
     */
    private static void share(MainActivity main, int target) {
        main.findViewById(R.id.btn_share).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, ShareDialogFragment.class) != null);
        RecyclerView targets = DetailRun.dialog(main, ShareDialogFragment.class).getDialog().findViewById(R.id.rv_share);
        targets.scrollToPosition(target);
        DetailRun.idle();
        targets.findViewHolderForAdapterPosition(target).itemView.performClick();
    }

    /** Every value of the bundle and the bundles in it, as text. */
    private static String values(Bundle bundle) {
        StringBuilder out = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Nested bundles are flattened recursively, so a link kept one level down still shows
            // in the text; each value is followed by a space.
            out.append(value instanceof Bundle ? values((Bundle) value) : String.valueOf(value)).append(' ');
        }
        return out.toString();
    }
}
