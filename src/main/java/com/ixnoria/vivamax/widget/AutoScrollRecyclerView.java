/*
 * RecyclerView that scrolls ahead of D-pad focus. When focus moves to an item and the item one
 * step further in the same direction is wholly off screen, it smooth-scrolls so more of the list
 * comes into view. focusSearch decides when to scroll. scrollToView computes the offset from the
 * item's top and height plus two paddings, which are set from outside and are 0 until then.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixnoria.vivamax.utils.ScreenUtils;

/**
 * Customer Scroll RecyclerView
 */
public class AutoScrollRecyclerView extends DrawingOrderRecyclerView {

    private int topScrollPadding;

    private int bottomScrollPadding;

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTopScrollPadding(int topScrollPadding) {
        this.topScrollPadding = topScrollPadding;
    }

    public void setBottomScrollPadding(int bottomScrollPadding) {
        this.bottomScrollPadding = bottomScrollPadding;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocusView = super.focusSearch(focused, direction);
        if (focused == null) {
            return nextFocusView;
        }
        if (nextFocusView != null && focused != nextFocusView) {
            View nextItemFocusView = findContainingItemView(nextFocusView);
            if (nextItemFocusView != null) {
                // Looks one more step in the same direction from the new focus and scrolls early
                // only when that further view lies inside an item and is reported wholly
                // invisible.
                View nextNextFocusView = super.focusSearch(nextFocusView, direction);
                if (nextNextFocusView != null) {
                    View nextNextItemFocusView = findContainingItemView(nextNextFocusView);
                    if (nextNextItemFocusView != null) {
                        if (ScreenUtils.isViewWholeInvisible(nextNextFocusView)) {
                            scrollToView(nextFocusView, nextItemFocusView, direction);
                        }
                    }
                }
            }
        }
        return nextFocusView;
    }

    protected void scrollToView(final View focusedView, final View itemView, final int direction) {
        DisplayMetrics displayMetrics = focusedView.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        // Posted so that the item's top and the list height are read on a later message-loop turn,
        // after the current focus search has returned.
        post(() -> {
            int top = itemView.getTop();
            int itemHeight = itemView.getHeight();
            int recyclerHeight = getHeight();
            if (direction == FOCUS_DOWN) {
                // Example: top 600, topScrollPadding 40 and itemHeight 200 scroll down by 360,
                // which leaves one item height plus the padding above the item.
                smoothScrollBy(0, (top - topScrollPadding - itemHeight));
            } else if (direction == FOCUS_UP) {
                // Example: itemHeight 200, top -50, bottomScrollPadding 30 and list height 1000
                // give -590. The list scrolls up 590, so the item's top lands at 540 with one item
                // height plus twice the padding left below its bottom.
                smoothScrollBy(0, (itemHeight * 2 + top + 2 * bottomScrollPadding - recyclerHeight));
            }
        });
    }
}
