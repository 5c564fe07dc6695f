/*
 * Asks the server for the latest app version and the VPN status through the no-cache API
 * interface.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LatestVersionModel {

    public Observable<SysInfoBean> getLatestVersion(String aid) {
        return HttpClient.getApiInterfaceNoCache().getLatestVersion(aid).subscribeOn(Schedulers.io());
    }

    public Observable<SysInfoBean> getVpnStatus() {
        // When MyApplication.isByPassVPN is set, no request is made: a SysInfoBean with vpn false
        // is emitted at once on the subscribing thread, so callers handle the same result type
        // either way.
        if (MyApplication.isByPassVPN) {
            SysInfoBean sysInfoBean = new SysInfoBean();
            sysInfoBean.setVpn(false);
            return Observable.just(sysInfoBean);
        } else {
            return HttpClient.getApiInterfaceNoCache().checkVpnStatus().subscribeOn(Schedulers.io());
        }
    }
}
