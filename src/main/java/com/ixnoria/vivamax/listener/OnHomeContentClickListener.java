/*
 * Callback for a tap on a home content item, with the tapped view and its adapter position.
 */
package com.ixnoria.vivamax.listener;

import android.view.View;

import com.ixnoria.vivamax.bean.ContentBean;

public interface OnHomeContentClickListener {
    void onHomeContentClick(ContentBean contentBean, View view, int childAdapterPosition);
}
