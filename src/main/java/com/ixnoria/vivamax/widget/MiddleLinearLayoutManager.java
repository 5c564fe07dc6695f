/*
 * Sends a RecyclerView's request to bring a child rectangle on screen to the parent view itself
 * when that parent is a MiddleRecyclerView, so the view's own centring scroll decides the offset.
 * Any other parent gets LinearLayoutManager's default handling.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MiddleLinearLayoutManager extends LinearLayoutManager {

    public MiddleLinearLayoutManager(Context context) {
        super(context);
    }

    public MiddleLinearLayoutManager(Context context, int orientation, boolean reverseLayout){
        super(context, orientation, reverseLayout);
    }

    public MiddleLinearLayoutManager(Context context,
                               AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
                                                 Rect rect, boolean immediate,
                                                 boolean focusedChildVisible) {
        // The focusedChildVisible flag is dropped on this path because the view's three-argument
        // overload has no such parameter.
        if((parent instanceof MiddleRecyclerView)){
            return parent.requestChildRectangleOnScreen(child, rect, immediate);
        }else {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate,
                    focusedChildVisible);
        }
    }
}
