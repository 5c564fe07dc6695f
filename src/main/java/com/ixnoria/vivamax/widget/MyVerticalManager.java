/*
 * Linear layout manager that keeps focus from leaving leftward: a left focus search returns the
 * currently focused view, so focus stays where it is, while every other direction uses the default
 * search.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MyVerticalManager extends LinearLayoutManager {

    public MyVerticalManager(Context context) {
        super(context);
    }

    public MyVerticalManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if(direction == View.FOCUS_LEFT){
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
