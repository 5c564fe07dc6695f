/*
 * Single-method callback passing two views, named for a focus-gain event.
 */
package com.ixnoria.vivamax.listener;

import android.view.View;

public interface FocusGainListener {
    void onFocusGain(View v, View newFocus);
}
