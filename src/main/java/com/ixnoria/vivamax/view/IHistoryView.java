/*
 * Receives the continue-watching content list for the history screen.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.common.IBaseView;

public interface IHistoryView extends IBaseView {
    void getContinueWatchData(ContentListResp resp);
}
