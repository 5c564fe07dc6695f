/*
 * Scales a view from 1.0 up to a zoom factor, or back down, over 250 ms with deceleration,
 * animating scaleX and scaleY together. The overloads all lead into the five-argument version.
 * They fill in the default 1.05 zoom, equal X and Y factors and no size-source view. The latest
 * AnimatorSet is held in one static field shared by every caller, so clearAnimator cancels only
 * the set started by the most recent call.
 */
package com.ixnoria.vivamax.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ScaleAnimatorUtil {

  public static final float ZOOM_SCALE = 1.05f;
  private static final float ORIGIN_SCALE = 1.0f;
  /**
   * 保存当前属性动画引用（防止快速执行切换，方便取消动画，清理View）
   */
  private static AnimatorSet animatorSet;

  public static void setViewAnimator(View view, boolean isZoomIn) {
    setViewAnimator(view, isZoomIn, ZOOM_SCALE);
  }

  public static void setViewAnimator(View view, boolean isZoomIn, float zoomScale) {
    setViewAnimator(view, isZoomIn, zoomScale, null);
  }

  public static void setViewAnimator(View view, boolean isZoomIn, float zoomScale,
                                     View sizeSourceView) {
    setViewAnimator(view, isZoomIn, zoomScale, zoomScale, sizeSourceView);
  }

  public static void setViewAnimator(View view, boolean isZoomIn, float zoomScaleX,
                                     float zoomScaleY) {
    setViewAnimator(view, isZoomIn, zoomScaleX, zoomScaleY, null);
  }

  public static void setViewAnimator(View view, boolean isZoomIn, float zoomScaleX,
                                     float zoomScaleY, View sizeSourceView) {
    animatorSet = new AnimatorSet();
    ObjectAnimator scaleX;
    ObjectAnimator scaleY;
    if (isZoomIn) {
      scaleX = ObjectAnimator.ofFloat(view, "scaleX", ORIGIN_SCALE, zoomScaleX);
      scaleY = ObjectAnimator.ofFloat(view, "scaleY", ORIGIN_SCALE, zoomScaleY);
    } else {
      scaleX = ObjectAnimator.ofFloat(view, "scaleX", zoomScaleX, ORIGIN_SCALE);
      scaleY = ObjectAnimator.ofFloat(view, "scaleY", zoomScaleY, ORIGIN_SCALE);
    }

    // The pivot sits at the centre of sizeSourceView's size when one is given, so the view grows
    // outward around that view's middle; e.g. a 300x200 source gives pivot (150, 100) in the
    // animated view's own coordinates.
    if (sizeSourceView != null) {
      // 动态设置borderView的透视点为内部中心点，向四周延伸
      view.setPivotX(sizeSourceView.getWidth() / 2f);
      view.setPivotY(sizeSourceView.getHeight() / 2f);
    } else {
      view.setPivotX(view.getWidth() / 2f);
      view.setPivotY(view.getHeight() / 2f);
    }

    animatorSet.setDuration(250);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.play(scaleX).with(scaleY);
    animatorSet.start();
  }

  public static void clearAnimator() {
    if (null != animatorSet) {
      animatorSet.cancel();
      animatorSet = null;
    }
  }
}
