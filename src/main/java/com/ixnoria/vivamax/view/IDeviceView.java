/*
 * Callbacks for device management: the device list and the maximum device count as strings, token
 * results with a refresh flag on success, the outcome of removing a device, and the user profile.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

public interface IDeviceView extends IBaseView {
    void getDeviceList(String device);

    void getTokenSuccess(LoginBean result, boolean isRefresh);

    void getTokenError(String msg);

    void removeFailed(String msg);

    void removeSuccess(LoginBean result);

    void getMaxDeviceCount(String maxDevice);

    void getUserProfileSuccess(LoginBean user, UserProfileResp userProfileResp);
}
