/*
 * GridLayoutManager that hands a child's scroll-into-view request to the parent when the parent is
 * a MiddleRecyclerView, letting that class decide the scroll. Inside any other RecyclerView the
 * grid's default behaviour applies.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 让申请焦点的item显示在grid控件的竖向中间
 */
public class MiddleGridLayoutManager extends GridLayoutManager {
    public MiddleGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MiddleGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MiddleGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        if (parent instanceof MiddleRecyclerView) {
            // Calls the parent's three-argument overload, so the focusedChildVisible flag is not
            // passed on.
            return parent.requestChildRectangleOnScreen(child, rect, immediate);
        }
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }
}
