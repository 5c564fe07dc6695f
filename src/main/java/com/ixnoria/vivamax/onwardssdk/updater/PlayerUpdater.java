/*
 * Contract for reporting player teardown positions and reading playback state, position and
 * play-when-ready.
 */
package com.ixnoria.vivamax.onwardssdk.updater;

public interface PlayerUpdater {

    void hadDestroy(long duration, long currentPos, long cacheDuration, long cacheCurrPos);

    int getPlaybackState();

    long getPlayerPosition();

    boolean getPlayWhenReady();
}
