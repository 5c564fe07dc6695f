/*
 * Home-page RecyclerView that scrolls ahead of D-pad focus, throttles repeated key presses, draws
 * the focused child last and remembers the last focused view. focusSearch gets the new focus from
 * the framework and then, depending on the target item, posts a scroll through scrollToPlusView or
 * scrollToView. Both of these read the focused view's screen position and scroll by an amount
 * based on a fraction of its height. dispatchKeyEvent drops key-downs that arrive too soon after
 * the last accepted one. requestChildFocus updates the view that getLastFocusView returns.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.utils.ScreenUtils;

public class HomeAutoScrollRecyclerView extends RecyclerView {

  /**
   * Time of the last key-down that was passed through; it starts at 0, so the first press is never
   * dropped.
   */
  private long mLastKeyDownTime;

  /**
   * save last focused view
   */
  private View mLastFocusView = null;

  public HomeAutoScrollRecyclerView(Context context) {
    super(context);
  }

  public HomeAutoScrollRecyclerView(@NonNull Context context,
                                    @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeAutoScrollRecyclerView(@NonNull Context context,
                                    @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public View focusSearch(View focused, int direction) {
    View nextFocusView = super.focusSearch(focused, direction);
    if (focused == null) {
      return nextFocusView;
    }

    if (nextFocusView != null && focused != nextFocusView) {
      View nextItemFocusView = findContainingItemView(nextFocusView);
      if (nextItemFocusView != null) {
        // focus moved and then scroll the hidden element into view
        // 如果移动焦点的目标是R.id.layout_plus，不用判断，让他直接滚动到可见部分
        if (nextItemFocusView.getId() == R.id.layout_plus) {
          // An item with id layout_plus is scrolled to directly, without the look-ahead used for
          // other items.
          scrollToPlusView(nextItemFocusView, direction);
        } else {
          // Looks one step further in the same direction; the list scrolls only if that view lies
          // inside an item and is reported wholly invisible.
          View nextNextFocusView = super.focusSearch(nextFocusView, direction);
          if (nextNextFocusView != null) {
            View nextNextItemFocusView = findContainingItemView(nextNextFocusView);
            if (nextNextItemFocusView != null) {
              if (ScreenUtils.isViewWholeInvisible(nextNextFocusView)) {
                scrollToView(nextFocusView, nextItemFocusView, direction);
              } else if (nextItemFocusView.getId() == R.id.layout_plus) {
                scrollToPlusView(nextItemFocusView, direction);
              }
            }
          }
        }
      }
    }
    return nextFocusView;
  }

  protected void scrollToView(final View focusedView,
                              final View itemView,
                              final int direction) {
    // Stays 0 when there is no layout manager, which disables the downward scroll below.
    int layoutItemCount = 0;
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager != null) {
      int pos = layoutManager.getPosition(itemView);
      layoutItemCount = layoutManager.getItemCount();
    }

    final int finalLayoutItemCount = layoutItemCount;
    post(() -> {
      int[] contentLocation = new int[2];
      focusedView.getLocationOnScreen(contentLocation);
      int contentHeight = focusedView.getHeight();
      int visibleHeight = contentLocation[1] - (contentHeight / 4) * 3;

      if (direction == FOCUS_DOWN) { //key down
        // Scrolling down needs more than 3 items and a positive offset. Example: a view 200 high
        // at screen y 900 gives 900 - 150 = 750 and moves to y 150. At y 100 the offset is
        // negative and nothing scrolls.
        if (finalLayoutItemCount > 3 && visibleHeight > 0) {
          smoothScrollBy(0, visibleHeight);
        }
      } else if (direction == FOCUS_UP) { //key up
        Resources resources = focusedView.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int offsetHeight = (contentHeight / 4) * 3;
        // Example: a screen 1080 high and a view 200 high at y -100 give 150 + 200 - 100 - 1080 =
        // -830. The list scrolls up 830, so the view lands at y 730 with 150 pixels below it.
        int hiddenHeight = offsetHeight + contentHeight + contentLocation[1] - screenHeight;
        smoothScrollBy(0, hiddenHeight);
      }
    });
  }

  protected void scrollToPlusView(final View focusedView, final int direction) {
    post(() -> {
      int[] contentLocation = new int[2];
      focusedView.getLocationOnScreen(contentLocation);
      int contentHeight = focusedView.getHeight();
      // Uses a sixth of the height instead of three quarters and has no item-count check. Example:
      // a 180-pixel view at y 800 scrolls down 770, leaving its top at y 30.
      int visibleHeight = contentLocation[1] - (contentHeight / 6);
      if (direction == FOCUS_DOWN) {
        smoothScrollBy(0, visibleHeight);
      } else if (direction == FOCUS_UP) {
        Resources resources = focusedView.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int offsetHeight = (contentHeight / 6);
        int hiddenHeight = offsetHeight + contentHeight + contentLocation[1] - screenHeight;
        smoothScrollBy(0, hiddenHeight);
      }

    });
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    long currentTimeMillis = System.currentTimeMillis();
    if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0) {
      // The window is 150 ms for left and right, 250 ms for up and down, and 200 ms for any other
      // key. Example: a down press 180 ms after the last accepted one is consumed and ignored.
      long intervalTime = 200;
      if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
              || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
        intervalTime = 150;
      } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
              || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
        intervalTime = 250;
      }

      // Returning true consumes the event without moving focus; this also happens while a layout
      // pass is in progress.
      if (isComputingLayout() || currentTimeMillis - mLastKeyDownTime <= intervalTime) {
        return true;
      }
      mLastKeyDownTime = currentTimeMillis;
      return super.dispatchKeyEvent(event);
    }

    return super.dispatchKeyEvent(event);
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    View waitDrawChild = getFocusedChild();
    if (waitDrawChild == null) {
      //我们只处理获得焦点的view的绘制，所以如果还没有获得焦点，我们还是调用父类的.
      return super.getChildDrawingOrder(childCount, i);
    }
    //获得当前需要绘制的child在其父容器中的位置
    int indexOfChild = indexOfChild(waitDrawChild);
    // The focused child is drawn last and later indices shift down by one; e.g. 3 children with
    // focus at 0 draw 1, 2, 0.
    if (i == childCount - 1) {
      return indexOfChild;
    }
    //小于的话，就是本身
    if (i < indexOfChild) {
      return i;
    }
    //i>indexOfChild
    return i + 1;
  }

  @Override
  public void requestChildFocus(View child, View focused) {
    super.requestChildFocus(child, focused);
    // Stores the deepest focused view rather than the direct child, and keeps it after focus
    // leaves the list.
    if (child != null) {
      mLastFocusView = focused;
    }
  }

  /**
   * 获取最后一次获取焦点的View
   */
  public View getLastFocusView() {
    return mLastFocusView;
  }
}
