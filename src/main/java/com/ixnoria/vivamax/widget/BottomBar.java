package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar: tabs of equal width in a row, numbered from 0 in the order they are
 * added. The first tab starts selected.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private int mCurrentPosition = 0;
    private OnTabSelectedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Clicking a tab selects it. Clicking the selected tab again reports a reselection.
     */
    public BottomBar addItem(final BottomBarTab tab) {
        tab.setTabPosition(mTabs.size());
        tab.setOnClickListener(v -> {
            int position = tab.getTabPosition();
            if (position == mCurrentPosition) {
                if (mListener != null) {
                    mListener.onTabReselected(position);
                }
                return;
            }
            int prePosition = mCurrentPosition;
            mCurrentPosition = position;
            mTabs.get(prePosition).setSelected(false);
            tab.setSelected(true);
            if (mListener != null) {
                mListener.onTabSelected(position, prePosition);
                mListener.onTabUnselected(prePosition);
            }
        });
        tab.setSelected(tab.getTabPosition() == mCurrentPosition);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Acts as a click on that tab, after the pending layout pass, so the listener hears of it.
     */
    public void setCurrentItem(final int position) {
        post(() -> mTabs.get(position).performClick());
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
