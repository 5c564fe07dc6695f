/*
 * Scrolls a list so that the focused item sits in the middle of the padded area. requestChildFocus
 * records the focused view and adapter position, then sets equal start and end margins from the
 * new child's size. requestChildRectangleOnScreen reads those stored margins to work out how far
 * to scroll and whether to animate.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixnoria.vivamax.utils.LogUtils;

public class MiddleRecyclerView extends DrawingOrderRecyclerView {

    /**
     * When true, each focus request recomputes both margins so the item is centred; no code in
     * this class sets it to false.
     */
    private boolean mSelectedItemCentered = true;
    /**
     * Pixel margins kept between the item and the padded start and end edges; both stay 0 until
     * the first non-null focus request.
     */
    private int mSelectedItemOffsetStart = 0, mSelectedItemOffsetEnd = 0;
    private int mLastFocusPosition = 0;
    private View mLastFocusView = null;

    public MiddleRecyclerView(Context context) {
        super(context);
    }

    public MiddleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiddleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public void requestChildFocus(View nextChild, View focused) {
        if (nextChild != null) {
            LogUtils.i("nextchild = " + nextChild + ",focused = " + focused);
            super.requestChildFocus(nextChild, focused);
            mLastFocusView = focused;
            // The adapter position can be RecyclerView.NO_POSITION (-1) while an adapter update is
            // pending.
            mLastFocusPosition = getChildViewHolder(nextChild).getAdapterPosition();
            LogUtils.i("focusPos = " + mLastFocusPosition);
            if (mSelectedItemCentered) {
                if (!isVertical()) {
                    // Example: free width 1000 and child width 200 give 400, so the child must
                    // keep 400 px from each padded edge, which places it in the centre.
                    mSelectedItemOffsetStart = (getFreeWidth() - nextChild.getWidth()) / 2;
                } else {
                    mSelectedItemOffsetStart = (getFreeHeight() - nextChild.getHeight()) / 2;
                }
                mSelectedItemOffsetEnd = mSelectedItemOffsetStart;
            }
        }
        LogUtils.i("mSelectedItemOffsetStart = " + mSelectedItemOffsetStart);
        LogUtils.i("mSelectedItemOffsetEnd = " + mSelectedItemOffsetEnd);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        //analyze the position of the view and scroll to new position
        final int parentLeft = getPaddingLeft();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = getHeight() - getPaddingBottom();
        //当前view所在的区域
        final int childLeft = child.getLeft() + rect.left;
        final int childTop = child.getTop() + rect.top;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();
        //view在父布局的左右距离
        final int offScreenLeft = Math.min(0, childLeft - parentLeft -
                mSelectedItemOffsetStart);
        final int offScreenRight = Math.max(0, childRight - parentRight
                + mSelectedItemOffsetEnd);
        final int offScreenTop = Math.min(0, childTop - parentTop -
                mSelectedItemOffsetStart);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom
                + mSelectedItemOffsetEnd);
        //Favor the "start" layout side of scroll direction
        boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertical = getLayoutManager().canScrollVertically();
        int dx = 0, dy = 0;
        if (canScrollHorizontal) {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                // In right-to-left layouts the end side is preferred, mirroring the left-to-right
                // branch below.
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            } else {
                // Example: padded edges 0 and 1000, margins 400, child at 600..800 gives
                // offScreenLeft 0 and offScreenRight 200, so dx = min(600, 200) = 200 and the
                // child moves to 400..600.
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        } else {
            dx = 0;
        }
        if (canScrollVertical) {
            dy = offScreenTop != 0 ? offScreenTop
                    : Math.min(childTop - parentTop, offScreenBottom);
        } else {
            dy = 0;
        }


        // Moves under 6% of the rectangle's size are ignored: a 200 px wide rect needs |dx| of at
        // least 12; otherwise nothing scrolls and false is returned.
        if ((dx != 0 && Math.abs(dx) >= rect.width() * 0.06f)
                || (dy != 0 && Math.abs(dy) >= rect.height() * 0.06f)) {
            LogUtils.i("dx = " + dx);
            LogUtils.i("dy = " + dy);
            // An immediate request jumps with scrollBy; otherwise smoothScrollBy animates the
            // move.
            if (immediate) {
                scrollBy(dx, dy);
            } else {
                smoothScrollBy(dx, dy);
            }
            return true;
        }
        return false;
    }

    private boolean isVertical() {
        // A null layout manager counts as horizontal; any other non-linear manager throws
        // ClassCastException at the cast.
        return getLayoutManager() != null && ((LinearLayoutManager) getLayoutManager
                ()).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    /**
     * Width minus left and right padding, the span used for centring horizontal lists.
     */
    private int getFreeWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();

    }
}
