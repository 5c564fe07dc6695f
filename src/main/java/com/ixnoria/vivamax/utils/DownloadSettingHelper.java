/*
 * Stores the Wi-Fi-only download switch in preferences. It reads as true until set otherwise.
 */
package com.ixnoria.vivamax.utils;

public class DownloadSettingHelper {

    public static void setDownloadWifiOnly(boolean isWifiOnly) {
        SPUtils.put("download wifi only", isWifiOnly);
    }

    public static boolean isDownloadWifiOnly() {
        return (boolean) SPUtils.get("download wifi only", true);
    }
}
