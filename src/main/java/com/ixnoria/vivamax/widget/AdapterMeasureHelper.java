package com.ixnoria.vivamax.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.utils.ScreenUtils;

/**
 * Sizes the cards of a horizontal list paged by CardScaleHelper: one card is centred, and
 * SHOW_SIDE_CARD_WIDTH dp of each neighbour stays visible beside it, PAGE_PADDING dp away.
 */
public class AdapterMeasureHelper {
    static final int PAGE_PADDING = 15;
    static final int SHOW_SIDE_CARD_WIDTH = 15;

    /**
     * Width of one page, card plus the gaps around it, for a list as wide as parentWidth.
     */
    static int getPageWidth(View view, int parentWidth) {
        return parentWidth - ScreenUtils.dip2px(view.getContext(), 2 * (PAGE_PADDING + SHOW_SIDE_CARD_WIDTH));
    }

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.width = getPageWidth(parent, parent.getWidth()) - 2 * ScreenUtils.dip2px(parent.getContext(), PAGE_PADDING);
        itemView.setLayoutParams(lp);
    }

    /**
     * The first and last cards get extra outer margin so they too can sit in the centre.
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = ScreenUtils.dip2px(itemView.getContext(), PAGE_PADDING);
        int edge = padding + ScreenUtils.dip2px(itemView.getContext(), PAGE_PADDING + SHOW_SIDE_CARD_WIDTH);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.setMargins(position == 0 ? edge : padding, lp.topMargin,
                position == itemCount - 1 ? edge : padding, lp.bottomMargin);
        itemView.setLayoutParams(lp);
    }
}
