package com.ixnoria.vivamax;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.ixnoria.vivamax.greendao.DaoMaster;
import com.ixnoria.vivamax.greendao.DaoSession;
import com.ixnoria.vivamax.utils.FacebookUtil;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.pritanor.android.Smartech;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.lang.ref.WeakReference;

/**
 * Sets up the app-wide services at start-up and holds the flags the screens share while the
 * process lives.
 */
public class MyApplication extends Application {
    public static Context sContext;
    /** Passed to the watch-list calls of the home page; never written. */
    public static int channel;
    public static boolean hasPrime;
    /** True while at least one activity is started; toasts are only shown then. */
    public static boolean isAppInForeground;
    public static boolean isAppOpenAdClose;
    /** Set by the bypassVPN deep link; the VPN dialogs are then skipped. */
    public static boolean isByPassVPN;
    /** Set when the app goes to the background; the home page shows its entrance ad on return. */
    public static boolean isToHome;
    public static boolean launchDeeplink;

    private static String sUserAgent;
    private static DaoSession sDaoSession;
    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sUserAgent = Util.getUserAgent(this, "VivaMax");
        sDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "download-task.db").getWritableDb()).newSession();
        // BaseActivity wraps every context with ViewPump; the interceptor sets the app font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Montserrat-Bold.otf")
                        .build()))
                .build());
        // Firebase reads its app id, key and sender id from the string resources.
        FirebaseApp.initializeApp(this);
        FirebaseAnalyticsUtils.initFirebaseAnalytics(this);
        // The manifest's app id and client token; the logger needs the SDK started first.
        FacebookSdk.sdkInitialize(this);
        FacebookUtil.initLogger(this);
        Smartech.getInstance(new WeakReference<>(this)).initializeSdk(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivities++;
                isAppInForeground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A rotation stops the old activity before the new one starts; that is no leave.
                if (--mStartedActivities == 0 && !activity.isChangingConfigurations()) {
                    isAppInForeground = false;
                    isToHome = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** "<app>/<version> (Linux;Android <release>) ExoPlayerLib/<version>", as the players build it, for HTTP and the players. */
    public static String getUserAgent() {
        return sUserAgent;
    }

    /** The greenDAO session of the download records. */
    public static DaoSession getDatabase() {
        return sDaoSession;
    }
}
