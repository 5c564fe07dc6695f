/*
 * Callbacks for sign-in screens: token success with or without a message, token error, the user
 * profile, VPN status and the prime home layout, plus optional activation-code hooks.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.CheckCodeBean;
import com.ixnoria.vivamax.bean.CodeBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

import java.util.List;

public interface ILogInView extends IBaseView {
    void getTokenSuccess(LoginBean result);

    void getTokenSuccess(LoginBean result, String msg);

    void getUserProfileSuccess(LoginBean user, UserProfileResp userProfileResp);

    void getTokenError(String msg);

    void onVpnStatus(String status);

    void onPrimeHomeLayoutSuccess(List<HomeLayoutListResp.HomeLayoutBean> results);

    /**
     * Results for the activation-code sign-in (ScanQRCodeLoginActivity). Screens that never ask
     * for a code or poster leave them empty.
     */
    default void getPosterUrl(List<PosterBean.ResultsBean> results) {
    }

    default void getCodeSuccess(CodeBean result) {
    }

    default void checkCodeSuccess(CheckCodeBean result) {
    }

    /**
     * These are empty defaults, so a screen that starts the code flow without overriding
     * checkCodeError drops the failure without notice.
     */
    default void checkCodeError(String msg) {
    }

}
