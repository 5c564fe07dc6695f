/*
 * Reports the active connection type as a label and measures download speed from the device's
 * received-byte counter, in kilobytes. startShowNetSpeed records a baseline and starts a
 * one-second timer whose task works out the kilobytes received since the previous tick and posts
 * that rate to the supplied Handler. getAverageSpeed measures from the same baseline, so it
 * expects startShowNetSpeed to have run first on the same instance.
 */
package com.ixnoria.vivamax.onwardssdk.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能说明:获取网络状态
 */
public class NetworkUtil {
    /* 使用TrafficStats来获取网络流量 */

    // 声明一个成员变量，因为getTotalRxBytes()获取的是从开机到现在总的接收字节数，包括wifi等
    private long lastTotalRxBytes = 0;
    /**
     * Time of the previous tick; showNetSpeed overwrites it, together with lastTotalRxBytes, so
     * each reported rate covers only the latest interval.
     */
    private long lastTimeStamp = 0;
    /**
     * Baseline set once by startShowNetSpeed and read by getAverageSpeed for the rate over the
     * whole session.
     */
    private long startTimeStamp = 0;
    private long startTotalRxBytes = 0;

    //WIFI网络
    private static final String TYPE_WIFI = "WiFi";
    //移动网络
    private static final String TYPE_MOBILE = "Cellular";
    //没有网络
    private static final String TYPE_NONE = "None";
    private static final String TYPE_2_G = "2G";
    private static final String TYPE_3_G = "3G";
    private static final String TYPE_4_G = "4G";

    private Context context;
    private Handler mHandler;


    /**
     * 功能描述: 返回的主网络
     */
    public static String getNetWorkStates(Context context) {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        //NetworkInfo对象为空 则代表没有网络
        if (networkInfo == null || !networkInfo.isConnected()) {
            return TYPE_NONE;
        }
        //WIFI
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        //MOBILE
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        // Any other connected type, such as Ethernet, also falls through to None, as does a
        // missing or disconnected active network.
        return TYPE_NONE;
    }

    /**
     * 功能描述: 检查读取手机状态权限，固定返回 TYPE_NONE
     */
    private static String getNetWorkClass(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return TYPE_NONE;
    }

    /**
     * The Handler receives each tick's message; the Context supplies the app uid used by the
     * support check in getTotalRxBytes.
     */
    public NetworkUtil(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    /**
     * 开始显示网络速度.
     */
    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        startTimeStamp = System.currentTimeMillis();
        startTotalRxBytes = lastTotalRxBytes;
        // Timer runs the task on its own background thread, which is why the result goes through
        // the Handler; the same TimerTask instance cannot be scheduled twice, so a second call on
        // one instance throws IllegalStateException.
        new Timer().schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    /**
     * 获取总的接受字节数，包含Mobile和WiFi等
     */
    private long getTotalRxBytes() {
        // The per-uid count only serves as a support check: when it is unsupported the result is
        // 0, otherwise it is the device-wide total divided by 1024 and truncated, e.g. 5,242,880
        // bytes become 5120 KB.
        return (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED) ? 0
                : (TrafficStats.getTotalRxBytes() / 1024);// 要转为kb，因为TrafficStats.getTotalRxBytes()单位是B
    }

    /**
     * 平均网速
     * @return
     */
    public long getAverageSpeed(){
        long averageRxBytes = getTotalRxBytes() - startTotalRxBytes;//kb
        long currTimeStamp = System.currentTimeMillis();
        // Kilobytes since the start are scaled to per-second with integer division, e.g. 3000 KB
        // over 6000 ms gives 3000 * 1000 / 6000 = 500 KB/s.
        return averageRxBytes * 1000 / (currTimeStamp - startTimeStamp);//kb * 1000 / ms = kb/s
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread every second after the first one-second delay.
            showNetSpeed();
        }
    };


    /**
     * 功能描述: 实时网速显示
     */
    private void showNetSpeed() {
        // 获取当前总接收字节数
        long totalRxBytes = getTotalRxBytes();
        //当前时间戳
        long currTimeStamp = System.currentTimeMillis();
        // 算出与上一秒相差的字节数，从而算出每秒钟的网速
        long speed = (totalRxBytes - lastTotalRxBytes) * 1000
                / (currTimeStamp - lastTimeStamp);

        long networkSpeed = (totalRxBytes - lastTotalRxBytes) * 1000
                % (currTimeStamp - lastTimeStamp);
        // 重新赋值
        lastTimeStamp = currTimeStamp;
        // Both previous-tick values are updated before posting, so the next tick measures only its
        // own interval.
        lastTotalRxBytes = totalRxBytes;

        Message message = mHandler.obtainMessage();
        // what = 100 tags a speed update; arg1 carries the rate in KB/s cast to int, e.g. 1536 KB
        // received over 1000 ms gives arg1 = 1536.
        message.what = 100;
        message.arg1 = (int) speed;
        mHandler.sendMessage(message);
    }
}
