/*
 * Runs Pangle SDK initialization with at most one run in progress, and stops the same ad request
 * from being started twice. initAds does one of four things: runs the success callback at once if
 * an earlier run succeeded, fails fast on a missing context or App ID, queues callbacks behind a
 * running initialization, or starts a new run. completeInitialization then releases either the
 * success queue or the failure queue. tryStartAdLoad and finishAdLoad share a set of request keys
 * and must be called in pairs. Shared static state changes only under the class lock.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MobliePangleAdsInitUtil {
    private static final String TAG = "PangleAdsInit";
    public static final boolean USE_TEST_ID = false;
    public static final String TEST_APP_ID = "8025677";

    /**
     * Both lists are cleared together on completion and only the list matching the outcome is run,
     * so each queued callback runs at most once.
     */
    private static final List<Runnable> pendingSuccessCallbacks = new ArrayList<>();
    private static final List<Runnable> pendingFailCallbacks = new ArrayList<>();
    /**
     * Holds keys between tryStartAdLoad and finishAdLoad; a key left here blocks every later load
     * with the same format, unit and extra key.
     */
    private static final Set<String> inFlightAdRequests = new HashSet<>();

    /**
     * True while PAGSdk.init is outstanding; set and cleared only under the class lock.
     */
    private static boolean initAdsFlag = false;
    /**
     * Set true only by a successful completion; a failure leaves it false, so the next initAds
     * call starts a fresh run. It is volatile because initAds reads it again outside the lock.
     */
    public static volatile boolean hadInitAdsComplete = false;
    /**
     * Zero means no start time was recorded, in which case completeInitialization reports 0 ms.
     */
    private static long initializationStartedAtMs;

    private MobliePangleAdsInitUtil() {
    }

    public static void initAds(Context context, String adPartnerAppId, Runnable realInitCallback) {
        initAds(context, adPartnerAppId, realInitCallback, null);
    }

    /**
     * The decision is made under the lock, but callbacks and the SDK call run after the lock is
     * released. When an earlier run succeeded, the success callback runs synchronously on the
     * calling thread.
     */
    public static void initAds(
            Context context,
            String adPartnerAppId,
            Runnable realInitCallback,
            Runnable onFailCallback
    ) {
        boolean shouldStart;
        boolean shouldFail;
        synchronized (MobliePangleAdsInitUtil.class) {
            if (hadInitAdsComplete) {
                shouldStart = false;
                shouldFail = false;
            } else if (isBlank(adPartnerAppId) || context == null) {
                shouldStart = false;
                shouldFail = true;
                Log.e(TAG, "Pangle initialization skipped: missing context or App ID");
            } else if (initAdsFlag) {
                // Initialization already running: callbacks are released when it completes
                addPendingCallback(realInitCallback, onFailCallback);
                Log.d(TAG, "Pangle initialization in progress; queued request count="
                        + pendingSuccessCallbacks.size());
                return;
            } else {
                // The first caller queues its own callbacks like any waiter, so
                // completeInitialization releases them the same way.
                initAdsFlag = true;
                initializationStartedAtMs = System.currentTimeMillis();
                addPendingCallback(realInitCallback, onFailCallback);
                shouldStart = true;
                shouldFail = false;
            }
        }

        if (hadInitAdsComplete) {
            runCallback(realInitCallback);
            return;
        }

        if (shouldFail) {
            runCallback(onFailCallback);
            return;
        }

        if (!shouldStart) {
            return;
        }

        // The application context is preferred so the SDK is not handed a short-lived activity;
        // the passed context is the fallback when none is returned.
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;

        PAGConfig config = new PAGConfig.Builder()
                .appId(adPartnerAppId)
                .appIcon(appContext.getApplicationInfo().icon)
                .debugLog(true)
                .setPAConsent(1)
                .supportMultiProcess(false)
                .build();
        // A synchronous exception from init becomes a failed completion, so initAdsFlag is cleared
        // and queued fail callbacks still run; otherwise every later caller would just queue.
        try {
            Log.d(TAG, "Starting Pangle SDK initialization");
            PAGSdk.init(appContext, config, new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    Log.d(TAG, "Pangle SDK initialization completed");
                    completeInitialization(true);
                }

                @Override
                public void fail(int code, String message) {
                    Log.e(TAG, "Pangle SDK initialization failed: " + code + ", " + message);
                    completeInitialization(false);
                }
            });
        } catch (Throwable throwable) {
            Log.e(TAG, "Pangle SDK initialization threw an exception", throwable);
            completeInitialization(false);
        }
    }

    /**
     * Returns true only when the caller may start the load, and the caller must later call
     * finishAdLoad with the same arguments.
     */
    public static synchronized boolean tryStartAdLoad(String format, String adUnitId) {
        return tryStartAdLoad(format, adUnitId, null);
    }

    public static synchronized boolean tryStartAdLoad(
            String format,
            String adUnitId,
            String additionalKey
    ) {
        if (isBlank(adUnitId)) {
            Log.e(TAG, "Pangle ad load skipped: missing ad unit for " + format);
            return false;
        }

        String key = buildRequestKey(format, adUnitId, additionalKey);

        // Set.add returns false for a key already present, for example a second banner load of
        // unit "u1" before the first has finished.
        if (!inFlightAdRequests.add(key)) {
            Log.w(TAG, "Pangle duplicate load suppressed: " + key);
            return false;
        }

        Log.d(TAG, "Pangle ad load started: " + key);
        return true;
    }

    public static synchronized void finishAdLoad(String format, String adUnitId) {
        finishAdLoad(format, adUnitId, null);
    }

    public static synchronized void finishAdLoad(
            String format,
            String adUnitId,
            String additionalKey
    ) {
        String key = buildRequestKey(format, adUnitId, additionalKey);
        // Removing an absent key does nothing, so an extra finish call has no effect.
        inFlightAdRequests.remove(key);
        Log.d(TAG, "Pangle ad load finished: " + key);
    }

    private static synchronized void addPendingCallback(Runnable successCallback, Runnable failCallback) {
        if (successCallback != null) {
            pendingSuccessCallbacks.add(successCallback);
        }

        if (failCallback != null) {
            pendingFailCallbacks.add(failCallback);
        }
    }

    private static void completeInitialization(boolean success) {
        List<Runnable> callbacks;
        long elapsedMs;

        // The queues are copied and cleared under the lock, then run outside it, so a callback
        // that calls initAds again sees the completed state instead of joining the list being
        // iterated.
        synchronized (MobliePangleAdsInitUtil.class) {
            initAdsFlag = false;
            hadInitAdsComplete = success;
            // Example: a run started at 1000 ms and finished at 1450 ms reports 450.
            elapsedMs = initializationStartedAtMs == 0L
                    ? 0
                    : System.currentTimeMillis() - initializationStartedAtMs;
            initializationStartedAtMs = 0L;

            callbacks = new ArrayList<>(
                    success ? pendingSuccessCallbacks : pendingFailCallbacks
            );
            pendingSuccessCallbacks.clear();
            pendingFailCallbacks.clear();
        }

        Log.d(TAG, "Pangle SDK initialization "
                + (success ? "succeeded" : "failed")
                + " in " + elapsedMs + " ms"
                + "; released request count=" + callbacks.size());

        for (Runnable callback : callbacks) {
            runCallback(callback);
        }
    }

    private static String buildRequestKey(String format, String adUnitId) {
        return buildRequestKey(format, adUnitId, null);
    }

    private static String buildRequestKey(
            String format,
            String adUnitId,
            String additionalKey
    ) {
        // Example: format null, unit "u1" and extra "top" give "unknown:u1:top"; a blank extra
        // gives "unknown:u1".
        String baseKey = (format == null ? "unknown" : format) + ":" + adUnitId;
        return isBlank(additionalKey) ? baseKey : baseKey + ":" + additionalKey;
    }

    private static boolean isBlank(String value) {
        // Whitespace-only strings count as blank.
        return value == null || value.trim().isEmpty();
    }

    private static void runCallback(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
