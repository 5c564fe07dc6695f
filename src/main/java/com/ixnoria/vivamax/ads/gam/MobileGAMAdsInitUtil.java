/*
 * Calls MobileAds.initialize at most once per process and holds callers' load work until it
 * completes. Before completion, runnables are queued under the class lock. After completion, they
 * run directly on the caller's thread. The completion callback sets the done flag and drains the
 * queue under the same lock.
 */
package com.ixnoria.vivamax.ads.gam;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * GAM 广告初始化类
 */
public final class MobileGAMAdsInitUtil {

    private MobileGAMAdsInitUtil() {
    }

    /**
     * Load work waiting for initialisation; guarded by the class lock.
     */
    private static final List<Runnable> LOAD_AD_RUNNABLE_LIST = new ArrayList<>();

    /**
     * Set on the first call that reaches initialize, so later calls never start it again while it
     * is pending.
     */
    private static boolean initAdsFlag = false;

    /**
     * Read by the app-open loader as an extra guard before it requests an ad.
     */
    public static boolean hadInitAdsComplete = false;

    /**
     * 初始化广告
     *
     * @param loadAdRunnable 初始化广告完成后，需要加载广告的回调程序
     */
    public static synchronized void initAds(@NonNull final Context context, @Nullable Runnable loadAdRunnable) {
        // A null runnable before completion queues nothing but still starts initialisation.
        if (loadAdRunnable != null && !hadInitAdsComplete) {
            LOAD_AD_RUNNABLE_LIST.add(loadAdRunnable);
        } else if (hadInitAdsComplete) {
            if (loadAdRunnable != null) {
                loadAdRunnable.run();
            }
            return;
        }
        if (initAdsFlag) return;
        initAdsFlag = true;
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Holds the same lock as initAds so queueing and draining cannot interleave.
                synchronized (MobileGAMAdsInitUtil.class) {
                    hadInitAdsComplete = true;
                    for (Runnable runnable : LOAD_AD_RUNNABLE_LIST) {
                        runnable.run();
                    }
                    LOAD_AD_RUNNABLE_LIST.clear();
                }
            }
        });

    }

}
