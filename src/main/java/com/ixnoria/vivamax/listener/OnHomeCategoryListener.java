/*
 * Receives taps from a home category row: opening content, adding it to My List, or watching its
 * trailer.
 */
package com.ixnoria.vivamax.listener;

import com.ixnoria.vivamax.bean.ContentBean;

public interface OnHomeCategoryListener {
    //type :  vod or tvseries
    void onContentClick(String type, int parentPosition, ContentBean contentBean, int position);

    void onAddMyListClick(int parentPosition, ContentBean contentBean, int position);

    void onWatchTrailer(ContentBean contentBean, int position);
}
