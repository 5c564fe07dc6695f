package com.ixnoria.vivamax.utils;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * ExoPlayer view helpers.
 */
public class ExoplayerUtils {

    private ExoplayerUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The PlayerView keeps its control view private, so it is found among the view's children,
     * depth first. Null when the PlayerView has no controller.
     */
    public static PlayerControlView findPlaybackControlView(PlayerView playerView) {
        return findControlView(playerView);
    }

    private static PlayerControlView findControlView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PlayerControlView) {
                return (PlayerControlView) child;
            }
            if (child instanceof ViewGroup) {
                PlayerControlView controlView = findControlView((ViewGroup) child);
                if (controlView != null) {
                    return controlView;
                }
            }
        }
        return null;
    }
}
