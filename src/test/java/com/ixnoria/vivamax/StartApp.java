package com.ixnoria.vivamax;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnoria.vivamax.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the API server, then the app from its launcher intent under
 * Robolectric, and prints the screen reached. -Dstart.account=EMAIL starts with a stored session of that
 * account; -Dstart.link=URI starts from a VIEW intent with that deep link instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String account = System.getProperty("start.account");
        String link = System.getProperty("start.link");
        System.out.println("API server: " + AppRun.server().url());
        if (account != null && !account.isEmpty()) AppRun.signIn(account);
        Intent intent = AppRun.launcherIntent();
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(intent.getPackage());
        }
        SplashActivity splash = AppRun.launch(intent);
        AppRun.finishSplashVideo(splash);
        Activity screen = AppRun.next(splash);
        // Give the screen time to draw what the server sends.
        long end = System.currentTimeMillis() + 3000;
        AppRun.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println(AppRun.describe(screen));
        if (screen.getIntent().getExtras() != null) System.out.println("extras: " + screen.getIntent().getExtras());
    }
}
