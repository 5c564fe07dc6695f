/*
 * Callbacks for a bundle screen: the bundle's result details, the user's watch list, and the
 * response after a my-list change.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IBundleView extends IBaseView {

    void responBundleData(BundleBean.ResultsBean bundleInfo);

    void onGetWatchListSuccess(List<ContentBean> dataList);

    void onHandleMyListSuccess(MyListResp noDataResp);
}
