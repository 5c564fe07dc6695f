/*
 * Callbacks for search: query results with a message string, and the recommended layout rows.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ISearchListView extends IBaseView {
    void onSearchQuerySuccess(List<ContentBean> result, String msg);

    void onListSearchRecommendSuccess(List<HomeLayoutListResp.HomeLayoutBean> results);


}
