/*
 * Smooth scroller that, on a vertical scroll, lines the target item up with the start edge of the
 * list instead of the nearest edge.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class LinearTopSmoothScroller extends LinearSmoothScroller {

    public LinearTopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

}
