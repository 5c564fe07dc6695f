/*
 * Single-method callback reporting a chosen menu entry by its integer position.
 */
package com.ixnoria.vivamax.listener;

public interface OnMenuSelectedListener {
    void onSelected(int pos);
}
