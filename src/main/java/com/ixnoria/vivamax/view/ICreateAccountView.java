/*
 * Callbacks for account creation: registration success or error, token success or error, the VPN
 * status string, and the prime home layout list.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.RegisterResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ICreateAccountView extends IBaseView {
    void registerSuccess(RegisterResp data);

    void registerError(String msg);

    void getTokenSuccess(LoginBean result);

    void getTokenError(String msg);

    void onVpnStatus(String vpnStatus);

    void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> primeResultsBeans);
}
