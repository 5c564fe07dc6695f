package com.ixnoria.vivamax.activity;

import static org.junit.Assert.assertTrue;

import com.ixnoria.vivamax.AppRun;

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
        for (String label : new String[] {"Explore", "Log in", "Restore purchase", "Sign up now", "Terms of Use"}) {
            assertTrue(label + " missing from " + screen, screen.contains(label));
        }
        // The control named Explore is the one that lets a guest in.
        welcome.mBtnExplore.performClick();
        MainActivity main = AppRun.next(welcome);
        assertTrue(AppRun.describe(main).contains("activity: MainActivity"));
    }
}
