/*
 * Throttles key presses in a list: while it has children, a key-down that arrives within 150 ms of
 * the last accepted one, or while layout is being computed, is consumed and goes no further.
 * Key-up events and empty lists always reach the default dispatch.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MoveQuicklyRecyclerView extends RecyclerView {

    private long mLastKeyDownTime;
    public MoveQuicklyRecyclerView(Context context) {
        super(context);
    }

    public MoveQuicklyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveQuicklyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long time = System.currentTimeMillis();
        if(event.getAction() == KeyEvent.ACTION_DOWN  && getChildCount() != 0){
            // The timestamp moves only on accepted presses, so a held key gives at most one move
            // per 150 ms.
            if(!isComputingLayout() && time - mLastKeyDownTime > 150){
                mLastKeyDownTime = time;
            }else {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
