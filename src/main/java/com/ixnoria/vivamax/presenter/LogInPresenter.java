/*
 * Drives the sign-in screen: each public method sends one request through a model with
 * subscribeNetworkTask and reports the outcome through an ILogInView callback. A user signs in
 * either through getToken, which exchanges an ID token for a LoginBean, or through reStore, which
 * uses a purchase restore. After that, getUserProfile uses the LoginBean's session token to fetch
 * the profile and cache it. getBlockData and checkVpn run as a two-step region check whose result
 * reaches the view as a status string through onVpnStatus, or not at all. mHomeLayoutBeanList is
 * the only state that passes between stages of getHomeListByScreen's stream.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.os.Build;

import com.ixnoria.vivamax.bean.CheckCodeBean;
import com.ixnoria.vivamax.bean.CodeBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.LoginRequest;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.ReStoreBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.PurchaseModel;
import com.ixnoria.vivamax.model.UserOperateModel;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.ILogInView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LogInPresenter extends BasePresenter<ILogInView> {
    private LoginModel mLoginModel;
    private LatestVersionModel latestVersionModel;
    private HomeListModel mHomeListModel;

    /**
     * Filled in getHomeListByScreen's doOnNext and read later in the same chain's flatMap to size
     * an index range; it is null until the first layout response arrives, which the flatMap covers
     * by falling back to a size of 0.
     */
    private List<HomeLayoutListResp.HomeLayoutBean> mHomeLayoutBeanList;

    public LogInPresenter(Context context, ILogInView view) {
        super(context, view);
        mLoginModel = new LoginModel();
        latestVersionModel = new LatestVersionModel();
        mHomeListModel = new HomeListModel();
    }


    /**
     * Builds a LoginRequest that describes this device plus the passed ID token. deviceId and
     * serialNo both come from DownloadRequestUtil.getUniqueId, and the device name and model come
     * from Build. On success the token goes back to the view with the LoginBean so it can be kept.
     * Failures pass through ExceptionUtil.getHttpExceptionMessage before reaching getTokenError.
     */
    public void getToken(final String token) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDeviceType("Android");
        loginRequest.setDeviceId(DownloadRequestUtil.getUniqueId(mContext));
        loginRequest.setDeviceName(Build.BRAND);
        loginRequest.setModelNo(Build.MODEL);
        loginRequest.setSerialNo(DownloadRequestUtil.getUniqueId(mContext));
        loginRequest.setIdToken(token);
        subscribeNetworkTask(mLoginModel.login(loginRequest), new DefaultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                mView.getTokenSuccess(loginBean, token);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));
            }
        });
    }

    /**
     * Needs the LoginBean from a finished sign-in, because its session token authorises the
     * profile request; a null loginBean throws before anything is sent. The profile is stored
     * under "userprofileresp" in SPUtils before the view is told, so anything the view does next
     * can already read it. Errors go to getTokenError, the same callback a failed sign-in uses.
     */
    public void getUserProfile(final LoginBean loginBean) {
        subscribeNetworkTask(mLoginModel.getUserProfile(loginBean.getSessionToken()), new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                SPUtils.putObject("userprofileresp", userProfileResp);
                mView.getUserProfileSuccess(loginBean, userProfileResp);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));
            }
        });
    }

    /**
     * Asks for an activation code that another device redeems to sign this one in.
     */
    public void getCode() {
        // The device's unique ID goes with the request. Only success is handled here, so a failure
        // falls to DefaultObserver's own onError.
        subscribeNetworkTask(mLoginModel.getActivationCode(DownloadRequestUtil.getUniqueId(mContext)), new DefaultObserver<CodeBean>() {
            @Override
            public void onSuccess(CodeBean codeBean) {
                mView.getCodeSuccess(codeBean);
            }
        });
    }

    /**
     * The raw error message is passed on, so an expired code reports its "HTTP 404" status.
     */
    public void checkCode(String code) {
        // Sends the code together with the same device unique ID that getCode sends.
        subscribeNetworkTask(mLoginModel.checkActivationCode(code, DownloadRequestUtil.getUniqueId(mContext)), new DefaultObserver<CheckCodeBean>() {
            @Override
            public void onSuccess(CheckCodeBean checkCodeBean) {
                mView.checkCodeSuccess(checkCodeBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.checkCodeError(e.getMessage());
            }
        });
    }

    /**
     * The sign-in background posters.
     */
    public void getPosterUrl() {
        // A fresh UserOperateModel is built on each call rather than held as a field, and only
        // getResults() of the response is passed to the view.
        subscribeNetworkTask(new UserOperateModel().getPosterBackground(), new DefaultObserver<PosterBean>() {
            @Override
            public void onSuccess(PosterBean posterBean) {
                mView.getPosterUrl(posterBean.getResults());
            }
        });
    }

    /**
     * First step of the region check. It reads the stored session token (empty string when signed
     * out) and requests system info. If the country is missing at any of its three levels, or the
     * request fails, the view gets "not_ph". When the response asks for a VPN check,
     * LocalBlockUtils judges the ISO code: true moves on to checkVpn and false reports "not_ph".
     * When no VPN check is asked for, the view hears "" only when isLogin is true; with isLogin
     * false it hears nothing.
     */
    public void getBlockData(final boolean isLogin) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean s) {
                if (s == null || s.getCountry() == null || s.getCountry().getCountry() == null) {
                    mView.onVpnStatus("not_ph");
                    return;
                }
                if (s.isCheckvpn()) {
                    //先做本地验证
                    boolean blockState = LocalBlockUtils.getBlockState(s.getCountry().getCountry().getIso_code());
                    if (blockState) {
                        checkVpn(isLogin);
                    } else {
                        mView.onVpnStatus("not_ph");
                    }
                } else {
                    if (isLogin) {
                        mView.onVpnStatus("");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("not_ph");
            }
        });
    }


    /**
     * Second step of the region check, and public, so it can also be called on its own. The view
     * gets "open_vpn" when the server reports a VPN, when the body is null, or when the request
     * fails. A clean result reports "" only when isLogin is true, matching the silence
     * getBlockData keeps outside the login flow.
     */
    public void checkVpn(final boolean isLogin) {
        subscribeNetworkTask(latestVersionModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    if (sysInfoBean.isVpn()) {
                        mView.onVpnStatus("open_vpn");
                    } else if (isLogin) {
                        mView.onVpnStatus("");
                    }
                } else {
                    mView.onVpnStatus("open_vpn");
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("open_vpn");
            }
        });
    }

    /**
     * Shows the loading indicator, then fetches the layout for the given screen. doOnNext runs on
     * the main thread: it stores the rows, numbers them, and hands the list to
     * onPrimeHomeLayoutSuccess when screen is "prime". The chain then moves back to the io
     * scheduler, turns the row count into indices and groups them for concatMap. The loading
     * indicator is hidden in either onComplete or onError.
     */
    public void getHomeListByScreen(final String screen) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mHomeListModel.getHomeLayoutByScreen(screen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<HomeLayoutListResp>() {
                    @Override
                    public void accept(HomeLayoutListResp homeLayoutListResp) throws Exception {
                        mHomeLayoutBeanList = homeLayoutListResp.getResults();
                        for (int i = 0; i < mHomeLayoutBeanList.size(); i++) {
                            HomeLayoutListResp.HomeLayoutBean homeLayoutBean = mHomeLayoutBeanList.get(i);
                            // Orders are 1-based, so with five rows the first gets order 1 and the
                            // last order 5.
                            homeLayoutBean.setOrder(i + 1);
                            if (homeLayoutBean.getName() != null) {
                                if (homeLayoutBean.getName().contains("EARLY RELEASE SERIES")) {
                                }
                            }

                        }
                        if (screen.equals("prime")) {
                            mView.onPrimeHomeLayoutSuccess(mHomeLayoutBeanList);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<HomeLayoutListResp, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final HomeLayoutListResp result) throws Exception {
                        // With five rows this emits 0 to 4; buffer(2, 2) below then groups them as
                        // [0,1], [2,3] and [4].
                        return Observable.range(0, (mHomeLayoutBeanList != null ? mHomeLayoutBeanList.size() : 0));
                    }
                })
                .buffer(2, 2)
                .concatMap(new Function<List<Integer>, ObservableSource<List<ContentListResp>>>() {
                    @Override
                    public ObservableSource<List<ContentListResp>> apply(final List<Integer> integers) throws Exception {
                        return null;
                    }
                })
                , new DefaultObserver<List<ContentListResp>>() {

                    @Override
                    public void onSuccess(List<ContentListResp> s) {

                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.setLoadingVisibility(false);
                    }
                });

    }

    /**
     * Signs in from a ReStoreBean through a PurchaseModel built for this call. Success uses the
     * one-argument getTokenSuccess, since there is no ID token to hand back. Errors pass
     * e.getMessage() as it is, unlike getToken, which formats them with ExceptionUtil.
     */
    public void reStore(ReStoreBean reStoreBean){
        PurchaseModel purchaseModel = new PurchaseModel();
        subscribeNetworkTask(purchaseModel.restoreLogin(reStoreBean), new DefaultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                mView.getTokenSuccess(loginBean);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(e.getMessage());
            }
        });
    }
}
