/*
 * Drives sign-in, registration, region and VPN gating, and home layout loading for an
 * ICreateAccountView. getToken logs in with an identity token plus device fields from Build and
 * the device's ANDROID_ID, and register forwards a prepared request; both report success or an
 * error message to the view. getBlockData fetches system info and, when VPN checking is on and
 * LocalBlockUtils.getBlockState returns true for the country code, continues to checkVpn. Between
 * them, the two methods signal the view through onVpnStatus with not_ph, open_vpn or an empty
 * string. getHomeListByScreen numbers the screen's layout rows and hands the prime screen's list
 * to the view.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.LoginRequest;
import com.ixnoria.vivamax.bean.RegisterRequest;
import com.ixnoria.vivamax.bean.RegisterResp;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.LogUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.ICreateAccountView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CreateAccountPresenter extends BasePresenter<ICreateAccountView> {

    private LoginModel mLoginModel;
    private LatestVersionModel latestVersionModel;
    /**
     * Rows from the latest getHomeListByScreen response; doOnNext writes them on the main thread
     * and the flatMap step reads them on an io thread.
     */
    private List<HomeLayoutListResp.HomeLayoutBean> mHomeLayoutBeanList;

    private HomeListModel mHomeListModel;

    public CreateAccountPresenter(Context mContext, ICreateAccountView mView) {
        super(mContext, mView);
        mLoginModel = new LoginModel();
        latestVersionModel = new LatestVersionModel();
        mHomeListModel = new HomeListModel();
    }

    public void getToken(String cmsToken) {
        LoginRequest request = new LoginRequest();
        request.setDeviceType("Android");
        // The same ANDROID_ID is sent as both the device id and the serial number.
        request.setDeviceId(getUniqueId(mContext));
        request.setDeviceName(Build.BRAND);
        request.setModelNo(Build.MODEL);
        request.setSerialNo(getUniqueId(mContext));
        request.setIdToken(cmsToken);
        // This chain subscribes on the io scheduler and observes on the main thread, so the view
        // callbacks below run on the main thread.
        subscribeNetworkTask(mLoginModel.login(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), new DefaultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                mView.getTokenSuccess(data);
            }

            @Override
            public void onError(Throwable t) {
                // Login errors are turned into text by ExceptionUtil, while registration errors
                // pass the raw Throwable message, which can be null.
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(t));
            }
        });
    }

    public void register(RegisterRequest request) {
        subscribeNetworkTask(mLoginModel.register(request), new DefaultObserver<RegisterResp>() {
            @Override
            public void onSuccess(RegisterResp data) {
                mView.registerSuccess(data);
            }

            @Override
            public void onError(Throwable t) {
                mView.registerError(t.getMessage());
            }
        });
    }

    public void getBlockData(boolean isRegister) {
        String token = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(token), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean data) {
                // A null response, or missing country data at either level, reports not_ph, just
                // as a failed request does in onError.
                if (data != null && data.getCountry() != null && data.getCountry().getCountry() != null) {
                    if (data.isCheckvpn()) {
                        // With checkvpn on, getBlockState on the ISO code decides: true goes on to
                        // the VPN check, false reports not_ph.
                        boolean state = LocalBlockUtils.getBlockState(data.getCountry().getCountry().getIso_code());
                        if(state){
                            checkVpn(isRegister);
                        }else {
                            mView.onVpnStatus("not_ph");
                        }
                    }else {
                        // With VPN checking off, the empty-string status is sent only during
                        // registration; otherwise the view hears nothing.
                        if (isRegister){
                            mView.onVpnStatus("");
                        }
                    }
                } else {
                    mView.onVpnStatus("not_ph");
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.onVpnStatus("not_ph");
            }
        });
    }

    /**
     * A VPN flag, a null body or a failed request all report open_vpn; no VPN reports the empty
     * string only when isRegister is true.
     */
    public void checkVpn(boolean isRegister) {
        subscribeNetworkTask(latestVersionModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean data) {
                if (data != null) {
                    if (data.isVpn()){
                        mView.onVpnStatus("open_vpn");
                    }else {
                        if (isRegister){
                            mView.onVpnStatus("");
                        }
                    }
                } else {
                    mView.onVpnStatus("open_vpn");
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.onVpnStatus("open_vpn");
            }
        });
    }

    /**
     * Static so it can be called without a presenter; it returns the raw ANDROID_ID and writes it
     * to the debug log.
     */
    public static String getUniqueId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LogUtils.d("androidID =" + androidID);
        return androidID;
    }


    /**
     * Shows the loading indicator, fetches the layout for screen, then numbers and forwards the
     * rows before the chain switches to io for row processing.
     */
    public void getHomeListByScreen(String screen){
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mHomeListModel.getHomeLayoutByScreen(screen).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<HomeLayoutListResp>() {
                    @Override
                    public void accept(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        mHomeLayoutBeanList = homeLayoutListResp.getResults();
                        // The null check sits in the loop condition, so a response without results
                        // skips the numbering; rows 0, 1, 2 get orders 1, 2, 3.
                        for (int i = 0; mHomeLayoutBeanList != null && i < mHomeLayoutBeanList.size(); i++) {
                            mHomeLayoutBeanList.get(i).setOrder(i + 1);
                            if (mHomeLayoutBeanList.get(i).getName() != null && mHomeLayoutBeanList.get(i).getName().contains("EARLY RELEASE SERIES")) {
                            }
                        }
                        // Only the prime screen's rows are sent to the view from here, on the main
                        // thread set by the earlier observeOn.
                        if(screen.equals("prime"))
                            mView.onPrimeHomeLayoutSuccess(mHomeLayoutBeanList);
                    }
                }).observeOn(Schedulers.io())
                .flatMap(new Function<HomeLayoutListResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        // Emits one index per row, 0 to size - 1, or nothing when the list is
                        // null; buffer(2, 2) then groups them in pairs, e.g. 5 rows give [0,1],
                        // [2,3], [4].
                        return Observable.range(0, mHomeLayoutBeanList != null ? mHomeLayoutBeanList.size() : 0);
                    }
                })
                .buffer(2, 2)
                .concatMap(new Function<List<Integer>, ObservableSource<List<ContentListResp>>>() {
                    @Override
                    public ObservableSource<List<ContentListResp>> apply(List<Integer> integers) throws Exception {
                        return null;
                    }
                }),new DefaultObserver<List<ContentListResp>>() {
                    @Override
                    public void onSuccess(List<ContentListResp> data) {

                    }

                    @Override
                    public void onComplete() {
                        // The loading indicator shown at the start is hidden on both completion
                        // and error.
                        mView.setLoadingVisibility(false);
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mView.setLoadingVisibility(false);
                    }
                });
    }
}
