/*
 * Subscription callbacks: plan data, VPN status, voucher hooks, the outcome with an error message,
 * a pending state with a winback flag, and version info.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.IBaseView;

public interface ISubscriptionView extends IBaseView {
    void getSubscription(SubscriptionBean data);

    void onVpnStatus(String VPN_STATUS);

    void goToVoucher();

    void onShowVoucher();

    void postResult(boolean addSubscriptionRetrun, String errorMessage);

    void onPending(boolean showWinbackGtmDialog);

    void onLatestVersionData(SysInfoBean data);
}
