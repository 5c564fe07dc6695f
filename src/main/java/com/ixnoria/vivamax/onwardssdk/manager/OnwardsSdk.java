/*
 * Public entry point of the playback-reporting SDK. Callers configure a Builder and call build()
 * to get the OnwardsSdkImp implementation. They then start a session with one of the startReport
 * overloads, feed it events and state changes, and end it with destroy(). The constructor is
 * package-private, so instances come only from Builder.build() or subclasses in this package. The
 * Builder carries two settings, the report interval and the server URL, each defaulting to the
 * constants here.
 */
package com.ixnoria.vivamax.onwardssdk.manager;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixnoria.vivamax.onwardssdk.bean.EvenInfo;
import com.ixnoria.vivamax.onwardssdk.bean.base.UserBean;
import com.ixnoria.vivamax.onwardssdk.updater.PlayerUpdater;

public abstract class OnwardsSdk {
    /**
     * Default gap between periodic reports in milliseconds: 10000 ms is 10 s.
     */
    private static final int DELAY_TIME = 10000;
    private static final String SERVER_URL = "https://report.example";

    OnwardsSdk() {
    }

    public abstract void startReport(Context context, String onwardsKey, String id, String pbUrl, boolean isOnlineDrm, boolean isOnwardsMedia, UserBean userBean, PlayerUpdater playerUpdater);

    public abstract void startReport(Context context, String onwardsKey, String id, String pbUrl, boolean isOnlineDrm, boolean isOnwardsMedia, PlayerUpdater playerUpdater);

    public abstract void startReport(Context context, String onwardsKey, String id, String pbUrl, boolean isOnlineDrm,
                                     boolean isOnwardsMedia, boolean isOnlineStatus, String userId,
                                     String deviceName, long sessionId, int width, int height, int contentLength,
                                     String countrycode, String sessionToken, String genre, boolean isTrailer,
                                     String rating, String userAccount, SimpleExoPlayer simpleExoPlayer, String title);

    public abstract void startReport(Context context, String onwardsKey, String id, String pbUrl, boolean isOnlineDrm,
                                     boolean isOnwardsMedia, boolean isOnlineStatus, String userId,
                                     String deviceName, long sessionId, int width, int height, int contentLength,
                                     String countrycode, String sessionToken, String genre, boolean isTrailer,
                                     String rating, String userAccount, SimpleExoPlayer simpleExoPlayer, String title, String series, int season, int episodeNumber);

    /**
     * Replaces the series, season and episode sent in later reports without restarting the
     * session.
     */
    public abstract void refreshSeriesData(String series, int season, int episodeNumber);

    public abstract void addEven(EvenInfo evenInfo);

    public abstract void notifyDataChange();

    public abstract void destroy();

    public abstract void setPlaybackUrl(String playbackUrl);

    public static final class Builder {

        private int delayTime = DELAY_TIME;
        private String serverUrl = SERVER_URL;

        public Builder() {
        }

        int getDelayTime() {
            return delayTime;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        /**
         * No range check is made; the value becomes the delay between reports in milliseconds.
         */
        public Builder setDelayTime(int delayTime) {
            this.delayTime = delayTime;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public OnwardsSdk build() {
            // Each call creates a new implementation that copies the builder's current values into
            // final fields, so later builder changes do not reach it.
            return new OnwardsSdkImp(this);
        }

    }


}
