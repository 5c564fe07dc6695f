/*
 * Purchase history screen callback: either an empty-state signal or the list of purchase entries.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface IPurchasesHistoryView extends IBaseView {
  void onNoHavePurchases();

  void onPurchasesList(List<PurchaseHistorybean.ResultsBean> resultsBeans);

}
