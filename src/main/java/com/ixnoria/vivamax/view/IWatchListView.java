/*
 * Receives the user's watch list as a list of ContentBean.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IWatchListView extends IBaseView {
    void onGetWatchListSuccess(List<ContentBean> dataList);
}
