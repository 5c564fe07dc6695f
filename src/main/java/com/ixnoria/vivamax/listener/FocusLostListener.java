/*
 * Single-method callback passing a view and an int direction, named for focus loss.
 */
package com.ixnoria.vivamax.listener;

import android.view.View;

public interface FocusLostListener {
    void onFocusLost(View v, int direction);
}
