package com.ixnoria.vivamax.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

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

        // copy link
        main.findViewById(R.id.btn_share).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, ShareDialogFragment.class) != null);
        System.out.println("SHARE " + AppRun.describe(main));
        RecyclerView targets = DetailRun.dialog(main, ShareDialogFragment.class).getDialog().findViewById(R.id.rv_share);
        targets.scrollToPosition(1);
        DetailRun.idle();
        targets.findViewHolderForAdapterPosition(1).itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        DetailRun.until(main, () -> clipboard.hasPrimaryClip());
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        System.out.println("LINK " + link + " TOAST " + ShadowToast.getTextOfLatestToast());
        String key = link.substring(link.lastIndexOf('/') + 1);
        String page = DetailRun.serverGet("/v1/viva/share/parseShortenLink/" + key).get("link").getAsString();
        System.out.println("PAGE " + page);

        // facebook (the system grants the manifest's INTERNET permission at install; Robolectric does not)
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        main.findViewById(R.id.btn_share).performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, ShareDialogFragment.class) != null);
        RecyclerView again = DetailRun.dialog(main, ShareDialogFragment.class).getDialog().findViewById(R.id.rv_share);
        again.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailRun.until(main, () -> DetailRun.dialog(main, ShareDialogFragment.class) == null);
        System.out.println("FB " + shadowOf(main).getNextStartedActivity() + " " + AppRun.describe(main));
    }
}
