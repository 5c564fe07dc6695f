package com.ixnoria.vivamax.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixnoria.vivamax.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared receiver for connectivity changes. Each change is passed to every registered
 * observer as Wi-Fi, mobile or disconnected. The connectivity broadcast is sticky, so the current
 * state is also delivered right after registerReceiver.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private static final NetWorkStateReceiver sReceiver = new NetWorkStateReceiver();
    private static final List<NetStateChangeObserver> sObservers = new ArrayList<>();

    public interface NetStateChangeObserver {
        void onDisconnected();

        void onMobileConnect();

        void onWifiConnect();
    }

    public static void registerReceiver(Context context) {
        context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Throws IllegalArgumentException when the receiver is not registered with this context.
     */
    public static void unRegisterReceiver(Context context) {
        context.unregisterReceiver(sReceiver);
    }

    public static void registerObserver(NetStateChangeObserver observer) {
        if (!sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void unRegisterObserver(NetStateChangeObserver observer) {
        sObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        for (NetStateChangeObserver observer : sObservers) {
            if (NetworkUtil.isWifi(context)) {
                observer.onWifiConnect();
            } else if (NetworkUtil.isMobile(context)) {
                observer.onMobileConnect();
            } else if (!NetworkUtil.isNetWorkAvailable(context)) {
                observer.onDisconnected();
            }
        }
    }
}
