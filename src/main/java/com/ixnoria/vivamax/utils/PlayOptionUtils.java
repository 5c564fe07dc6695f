/*
 * Stores playback preferences as booleans through SPUtils under fixed string keys. The Wi-Fi-only
 * and cellular-warning settings live only under their own keys. The autoplay-next-episode and
 * autoplay-trailer settings are written to their own keys and also mirrored into a stored
 * UserProfileResp object. When reading those two, a non-null value in the profile wins and the
 * standalone key is the fallback.
 */
package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.bean.UserProfileResp;

public class PlayOptionUtils {
    /**
     * Play over Wi-Fi only
     *
     * @param wifiOnly
     */
    public static void setWifiOnly(boolean wifiOnly) {
        SPUtils.put("wifi only", wifiOnly);
    }

    public static boolean isWifiOnly() {
        // Returns false when the key has never been written.
        return (boolean) SPUtils.get("wifi only", false);
    }

    /**
     * Display cellular warning
     *
     * @param isShow
     */
    public static void setCellularWarning(boolean isShow) {
        SPUtils.put("cellular warning", isShow);
    }

    public static boolean isCellularWarning() {
        // Defaults to true when the key has never been written.
        return (boolean) SPUtils.get("cellular warning", true);
    }

    /**
     * Automatically play the next episode
     *
     * @param autoplayNextEp
     */
    public static void setAutoContinuePlay(boolean autoplayNextEp) {
        SPUtils.put("auto continue play", autoplayNextEp);
        // The stored profile is rewritten only when it already holds a non-null value for this
        // field. isAutoContinuePlay prefers that field, so updating it keeps the getter in step
        // with the key written above.
        UserProfileResp userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        if (userProfileResp != null && userProfileResp.getAutoplayNextEp() != null) {
            userProfileResp.setAutoplayNextEp(autoplayNextEp);
            SPUtils.put("userprofileresp", userProfileResp);
        }
    }

    public static boolean isAutoContinuePlay() {
        UserProfileResp userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        // A non-null profile value takes priority over the standalone key, and the key's own
        // default is true.
        if (userProfileResp != null && userProfileResp.getAutoplayNextEp() != null) {
            return userProfileResp.getAutoplayNextEp();
        }
        return (boolean) SPUtils.get("auto continue play", true);
    }

    /**
     * autoplay trailer
     *
     * @param autoPlayTrailer
     */
    public static void setAutoPlayTrailer(boolean autoPlayTrailer) {
        SPUtils.put("auto play trailer", autoPlayTrailer);
        // This follows the same rule as setAutoContinuePlay: the profile field is updated only if
        // it is already non-null, so isAutoPlayTrailer reads back the new value.
        UserProfileResp userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        if (userProfileResp != null && userProfileResp.getAutoPlayTrailer() != null) {
            userProfileResp.setAutoPlayTrailer(autoPlayTrailer);
            SPUtils.put("userprofileresp", userProfileResp);
        }
    }

    public static boolean isAutoPlayTrailer() {
        UserProfileResp userProfileResp = (UserProfileResp) SPUtils.getObject("userprofileresp");
        if (userProfileResp != null && userProfileResp.getAutoPlayTrailer() != null) {
            return userProfileResp.getAutoPlayTrailer();
        }
        return (boolean) SPUtils.get("auto play trailer", true);
    }
}
