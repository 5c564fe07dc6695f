/*
 * Callbacks for purchasing: content detail, cancel success, VPN status, and the purchase request
 * paired with its boolean result.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.common.IBaseView;

public interface IPurchaseView extends IBaseView {
    void getData(DetailBean result);

    void onCancelSuccess();

    void onVpnStatus(String VPN_STATUS);

    void postResult(PurchaseRequest request, boolean result);
}
