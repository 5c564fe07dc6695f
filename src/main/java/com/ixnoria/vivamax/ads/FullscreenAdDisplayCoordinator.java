/*
 * Allows at most one fullscreen ad at a time across the process, using static state guarded by the
 * class lock. A caller must call tryAcquire before showing an ad and release once it closes. The
 * first acquire with an Application installs a lifecycle callback exactly once. That callback also
 * releases the flag when the recorded host activity is destroyed, so the flag clears even if
 * release is never called.
 */
package com.ixnoria.vivamax.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class FullscreenAdDisplayCoordinator {
    private static final String TAG = "FullscreenAdCoordinator";

    private static boolean isFullscreenAdShowing;
    /**
     * Weak, so the host activity is not kept alive; once it is collected, a release from any
     * activity clears the flag.
     */
    private static WeakReference<Activity> fullscreenHostActivity;
    private static boolean lifecycleCallbacksRegistered;

    private FullscreenAdDisplayCoordinator() {
    }

    /**
     * Refuses a null, finishing or destroyed activity, or any call while the flag is held; on
     * success the activity becomes the recorded host.
     */
    public static synchronized boolean tryAcquire(Activity activity, String adTag) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "Fullscreen ad suppressed because the host activity is unavailable: " + adTag);
            return false;
        }
        // Runs before the busy check, so even a refused call installs the callbacks.
        ensureLifecycleCallbacks(activity.getApplication());
        if (isFullscreenAdShowing) {
            Log.w(TAG, "Fullscreen ad suppressed because another fullscreen ad is showing: " + adTag);
            return false;
        }

        isFullscreenAdShowing = true;
        fullscreenHostActivity = new WeakReference<>(activity);
        Log.d(TAG, "Fullscreen ad acquired: " + adTag);
        return true;
    }

    public static synchronized void release(Activity activity) {
        Activity hostActivity = fullscreenHostActivity == null ? null : fullscreenHostActivity.get();
        // A release from a different, still-live activity is ignored; a null activity or a
        // collected host always clears the flag.
        if (hostActivity != null && activity != null && hostActivity != activity) {
            return;
        }
        if (isFullscreenAdShowing) {
            Log.d(TAG, "Fullscreen ad released");
        }
        isFullscreenAdShowing = false;
        fullscreenHostActivity = null;
    }

    /**
     * A static synchronized method holds the same class lock as tryAcquire, so the nested call
     * re-enters it; without an Application, registration is retried on the next acquire.
     */
    private static synchronized void ensureLifecycleCallbacks(Application application) {
        if (lifecycleCallbacksRegistered || application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Fires for every activity destroyed in the app; the host check in release keeps
                // unrelated activities from clearing the flag.
                release(activity);
            }
        });
        lifecycleCallbacksRegistered = true;
    }
}
