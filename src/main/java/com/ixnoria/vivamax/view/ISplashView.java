/*
 * Splash callbacks: init data as a Long result, and the latest-version system info.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.IBaseView;

public interface ISplashView extends IBaseView {
    void onInitDataSuccess(Long result);

    void onLatestVersionData(SysInfoBean sysInfoBean);
}
