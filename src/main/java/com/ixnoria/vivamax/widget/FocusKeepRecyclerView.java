package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.listener.FocusLostListener;

/**
 * Row for key (D-pad) navigation that does not let focus leave through its left or right end.
 * Subclasses decide in focusSearch when to use focusView and mFocusLostListener.
 */
public class FocusKeepRecyclerView extends RecyclerView {
    protected FocusLostListener mFocusLostListener;

    public FocusKeepRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FocusKeepRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusKeepRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns nextFocusView, except that a left or right move to a view outside this list keeps
     * the focus on focused.
     */
    protected View focusView(View nextFocusView, View focused, int direction) {
        if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)
                && findContainingItemView(nextFocusView) == null) {
            return focused;
        }
        return nextFocusView;
    }
}
