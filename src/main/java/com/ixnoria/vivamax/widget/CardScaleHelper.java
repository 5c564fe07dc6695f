package com.ixnoria.vivamax.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a horizontal card list sized by AdapterMeasureHelper: scrolling snaps a card to the
 * centre, the cards beside it shrink to SCALE in height, and each change of the centred card is
 * reported to the CurrentItemPosListener.
 */
public class CardScaleHelper {
    private static final float SCALE = 0.9f;
    private final CurrentItemPosListener mListener;
    private RecyclerView mRecyclerView;
    private int mOnePageWidth;
    private int mCurrentItemPos;
    /**
     * Horizontal scroll distance from the first card, summed from onScrolled.
     */
    private int mCurrentItemOffset;

    public interface CurrentItemPosListener {
        void currentItemPos(int currentItemPos, int pos);
    }

    public CardScaleHelper(CurrentItemPosListener listener) {
        mListener = listener;
    }

    /**
     * The list must have no fling listener yet, or the snap helper throws. Once the list is laid
     * out, it scrolls to the card set by setCurrentItemPos.
     */
    @SuppressWarnings("deprecation")
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // setOnScrollListener replaces the listener of a helper attached to this list before.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0) {
                    mCurrentItemOffset += dx;
                    computeCurrentItemPos();
                    scaleCards();
                }
            }
        });
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.post(() -> {
            mOnePageWidth = AdapterMeasureHelper.getPageWidth(recyclerView, recyclerView.getWidth());
            // The list still shows the first card: that is reported first, then the scroll
            // reports each card it passes on the way to the target.
            int target = mCurrentItemPos;
            computeCurrentItemPos();
            scaleCards();
            recyclerView.smoothScrollToPosition(target);
        });
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    /**
     * For when the list has been put back on its first card with new data.
     */
    public void resetData() {
        mCurrentItemOffset = 0;
    }

    private void computeCurrentItemPos() {
        if (mOnePageWidth <= 0) {
            return;
        }
        int pos = Math.round((float) mCurrentItemOffset / mOnePageWidth);
        if (pos != mCurrentItemPos) {
            int oldPos = mCurrentItemPos;
            mCurrentItemPos = pos;
            mListener.currentItemPos(oldPos, pos);
        }
    }

    /**
     * The centred card shrinks, and its neighbours grow, as it moves off centre.
     */
    private void scaleCards() {
        if (mOnePageWidth <= 0 || mRecyclerView.getLayoutManager() == null) {
            return;
        }
        float percent = Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) / (float) mOnePageWidth;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View leftView = layoutManager.findViewByPosition(mCurrentItemPos - 1);
        View currentView = layoutManager.findViewByPosition(mCurrentItemPos);
        View rightView = layoutManager.findViewByPosition(mCurrentItemPos + 1);
        if (leftView != null) {
            leftView.setScaleY(SCALE + (1 - SCALE) * percent);
        }
        if (currentView != null) {
            currentView.setScaleY(1 - (1 - SCALE) * percent);
        }
        if (rightView != null) {
            rightView.setScaleY(SCALE + (1 - SCALE) * percent);
        }
    }
}
