/*
 * Extends the focus-keeping RecyclerView with a rule for pressing right when the framework finds
 * no next view. While no session token is stored, focus stays on the current view; otherwise the
 * parent's focus-lost listener is notified.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnoria.vivamax.utils.SPUtils;

public class HomeFocusKeepRecyclerView extends FocusKeepRecyclerView {

  public HomeFocusKeepRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public HomeFocusKeepRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeFocusKeepRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public View focusSearch(View focused, int direction) {
    // 此处nextFocusView表示没有设定焦点处理的情况下计算得出的焦点（按照按键上下左右的规则计算）,从这个焦点开始处理
    View nextFocusView = super.focusSearch(focused, direction);

    if (focused == null) {
      return nextFocusView;
    }

    if (nextFocusView != null) {
      // When the framework finds a target, the parent's focusView decides the result.
      return focusView(nextFocusView, focused, direction);
    } else {
      //Focus is lost
      if (direction == View.FOCUS_RIGHT) {
        if (mFocusLostListener != null) {
          String currentToken = (String) SPUtils.get("session_token", "");
          if (TextUtils.isEmpty(currentToken)) {
            // Returning focused keeps focus in place; the listener path and every other direction
            // return null.
            return focused;
          } else {
            mFocusLostListener.onFocusLost(focused, direction);
          }
        }
      }
    }
    return null;
  }
}
