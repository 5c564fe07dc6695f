/*
 * Limits how fast this RecyclerView can fling by clamping each axis velocity before the normal
 * fling runs.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecycleView extends RecyclerView {

  /**
   * Largest fling speed allowed per axis, in the units RecyclerView.fling receives.
   */
  private static final int FLING_MAX_VELOCITY = 1500;
  private static final float FLING_SCALE_DOWN_FACTOR = 0.5f;

  public GalleryRecycleView(Context context) {
    super(context);
  }

  public GalleryRecycleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GalleryRecycleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean fling(int velocityX, int velocityY) {
    velocityX = solveVelocity(velocityX);
    velocityY = solveVelocity(velocityY);
    return super.fling(velocityX, velocityY);
  }

  /**
   * Clamps to plus or minus FLING_MAX_VELOCITY keeping the sign: 4000 becomes 1500, -2200 becomes
   * -1500, 800 is unchanged and 0 stays 0.
   */
  private int solveVelocity(int velocity) {
    if (velocity > 0) {
      return Math.min(velocity, FLING_MAX_VELOCITY);
    } else {
      return Math.max(velocity, -FLING_MAX_VELOCITY);
    }
  }
}
