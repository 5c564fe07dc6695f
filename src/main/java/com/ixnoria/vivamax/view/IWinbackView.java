/*
 * Winback callbacks: the responsePromationPlan list and the subscription result, both carrying an
 * isAddSubscription flag.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IWinbackView extends IBaseView {
    void responsePromationPlan(List<SubscriptionBean.ResultsBean> dataList, boolean isAddSubscription);

    void responseSubscriptionResult(boolean isAddSubscription, String errorMsg);
}
