/*
 * Drives the app under Robolectric from its launcher intent through the splash video to the
 * welcome screen and then the log-in screen, and checks each screen's visible texts through
 * AppRun.describe. Controls are then found by their shown text and clicked, and AppRun.next starts
 * whatever activity the click asked for. The log-in test also reads one pixel of the password eye
 * icon before and after a click to prove that its drawable changes with its selected state.
 */
package com.ixnoria.vivamax.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Controls show what they are: each control of a screen names its action or shows an image. */
@RunWith(RobolectricTestRunner.class)
public class ControlLabelsTest {

    @Test
    public void theWelcomeScreenNamesEachOfItsControls() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        UserOperateActivity welcome = AppRun.next(splash);
        String screen = AppRun.describe(welcome);
        // Each label only has to appear as a substring of the joined text dump, so a label inside
        // a longer text also passes.
        for (String label : new String[] {"Explore", "Log in", "Restore purchase", "Sign up now", "Terms of Use"}) {
            assertTrue(label + " missing from " + screen, screen.contains(label));
        }
        // The control named Explore is the one that lets a guest in.
        withText(welcome.getWindow().getDecorView(), "Explore").performClick();
        // AppRun.next throws an AssertionError if the click started no activity, so this line also
        // proves that Explore leads somewhere.
        MainActivity main = AppRun.next(welcome);
        assertTrue(AppRun.describe(main).contains("activity: MainActivity"));
    }

    @Test
    public void theLogInScreenShowsItsControlsAndThePasswordEyeChangesColour() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        UserOperateActivity welcome = AppRun.next(splash);
        withText(welcome.getWindow().getDecorView(), "Log in").performClick();
        LogInActivity logIn = AppRun.next(welcome);
        String screen = AppRun.describe(logIn);
        for (String label : new String[] {"Continue", "Forgot password", "Restore purchase", "Sign up"}) {
            assertTrue(label + " missing from " + screen, screen.contains(label));
        }
        assertNotNull(((ImageView) logIn.findViewById(R.id.ib_back)).getDrawable());

        ImageView eye = logIn.findViewById(R.id.iv_view_pwd);
        // One sampled pixel stands for the icon's colour; it is compared after the click, when the
        // selected state may pick another drawable.
        int hidden = colour(eye.getDrawable());
        eye.performClick();
        assertTrue(eye.isSelected());
        // HideReturnsTransformationMethod shows the password's characters as typed, so the eye
        // click must have switched the field out of its masked mode.
        assertEquals(HideReturnsTransformationMethod.getInstance(), ((EditText) logIn.findViewById(R.id.et_password)).getTransformationMethod());
        assertNotEquals(hidden, colour(eye.getDrawable()));
    }

    private static int colour(Drawable drawable) {
        // getCurrent returns the drawable a container shows for its current state; the cast fails
        // unless that is a bitmap, and getPixel needs the bitmap to be at least 13 by 13.
        return ((BitmapDrawable) drawable.getCurrent()).getBitmap().getPixel(12, 12);
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters only, so a styled or spanned text still matches the
        // plain label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Only the root view has itself as root, so nested calls return null and let the search go
        // on in sibling branches, while a search from the root that finds nothing throws.
        if (view.getRootView() == view) throw new AssertionError("no control named " + text);
        return null;
    }
}
