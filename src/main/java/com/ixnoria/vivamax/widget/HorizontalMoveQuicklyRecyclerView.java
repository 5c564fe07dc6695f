/*
 * RecyclerView that passes at most one key-down every 150 ms and drops extra presses, as well as
 * any that arrive during a layout pass.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalMoveQuicklyRecyclerView extends RecyclerView {

  private long mLastKeyDownTime;

  public HorizontalMoveQuicklyRecyclerView(@NonNull Context context) {
    super(context);
  }

  public HorizontalMoveQuicklyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public HorizontalMoveQuicklyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    long currentTimeMillis = System.currentTimeMillis();
    if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0) {
      // Example: after a press accepted at time 0, a press at 100 ms is consumed, while one at 200
      // ms passes and becomes the new reference time.
      if (!isComputingLayout() && currentTimeMillis - mLastKeyDownTime > 150) {
        mLastKeyDownTime = currentTimeMillis;
        return super.dispatchKeyEvent(event);
      }
      return true;
    }
    // Key-ups, and key-downs while the list has no children, go straight to the default handling.
    return super.dispatchKeyEvent(event);
  }

}
