/*
 * Presenter that sends device and sign-in requests for a device screen and reports each result
 * back to its view. Requests are built here and sent through two models, DeviceModel and
 * LoginModel, and each call goes through subscribeNetworkTask with a DefaultObserver whose
 * callbacks forward success or error to the view. Login identifies the handset by its Android ID,
 * which is used as both device id and serial number. A user's profile is cached in shared
 * preferences before the view hears about it. The remaining helpers pick devices from a list by
 * matching the current Firebase user's uid.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixnoria.vivamax.bean.ListDevicesResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.LoginRequest;
import com.ixnoria.vivamax.bean.RemoveDeviceBean;
import com.ixnoria.vivamax.bean.RemoveDeviceRequest;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.DeviceModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.FirebaseAuthUtil;
import com.ixnoria.vivamax.utils.LogUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IDeviceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DevicePresenter extends BasePresenter<IDeviceView> {

    /**
     * Both models are created once in the constructor and reused by every request except
     * getDeviceList, which builds its own DeviceModel.
     */
    private final DeviceModel mDeviceModel;
    private final LoginModel mLoginModel;
    public DevicePresenter(Context context, IDeviceView iDeviceView) {
        super(context, iDeviceView);
        mDeviceModel = new DeviceModel();
        mLoginModel = new LoginModel();
    }
    /**
     * Shows the loading indicator, then asks the server to remove the device identified by the
     * bean's serial number and user id. On success the same bean is passed back so the view knows
     * which entry went away. Loading is hidden on completion or on error, and the error path
     * passes the raw exception message.
     */
    public void removeDevice(LoginBean loginBean){
        mView.setLoadingVisibility(true);
        RemoveDeviceRequest removeDeviceRequest = new RemoveDeviceRequest();
        removeDeviceRequest.setSerialNo(loginBean.getSerialNo());
        removeDeviceRequest.setUserId(loginBean.getUserId());
        Observable<RemoveDeviceBean> removeDeviceBeanObservable = mDeviceModel.removeDevice(removeDeviceRequest);
        subscribeNetworkTask(removeDeviceBeanObservable, new DefaultObserver<RemoveDeviceBean>() {
            @Override
            public void onSuccess(RemoveDeviceBean removeDeviceBean) {
                mView.removeSuccess(loginBean);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
                mView.removeFailed(e.getMessage());
            }
        });
    }
    /**
     * Signs in with an identity token and reports the result with the refresh flag set to false.
     * Unlike the two-argument overload, this one turns the loading indicator on first.
     */
    public void getToken(String userToken){
        mView.setLoadingVisibility(true);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDeviceType("Android");
        // The same Android ID fills both the device id and the serial number, so both fields
        // identify this handset.
        loginRequest.setDeviceId(getUniqueId(mContext));
        loginRequest.setDeviceName(Build.BRAND);
        loginRequest.setModelNo(Build.MODEL);
        loginRequest.setSerialNo(getUniqueId(mContext));
        loginRequest.setIdToken(userToken);
        // Work runs on the io scheduler and results are delivered on the Android main thread, so
        // the view callbacks touch the UI from the right thread.
        Observable<LoginBean> loginBeanObservable = mLoginModel.login(loginRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        subscribeNetworkTask(loginBeanObservable, new DefaultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                mView.getTokenSuccess(loginBean,false);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));
            }
        });

    }
    /**
     * Same login request as the one-argument overload, but it shows no loading indicator and
     * forwards the caller's isFresh flag to getTokenSuccess unchanged.
     */
    public void getToken(String userToken,boolean isFresh){
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setDeviceType("Android");
        loginRequest.setDeviceId(getUniqueId(mContext));
        loginRequest.setDeviceName(Build.BRAND);
        loginRequest.setModelNo(Build.MODEL);
        loginRequest.setSerialNo(getUniqueId(mContext));
        loginRequest.setIdToken(userToken);
        Observable<LoginBean> loginBeanObservable = mLoginModel.login(loginRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        subscribeNetworkTask(loginBeanObservable, new DefaultObserver<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                mView.getTokenSuccess(loginBean,isFresh);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));
            }
        });

    }
    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver, logs it and returns
     * it. It is static so it can be called without a presenter instance.
     */
    public static String getUniqueId(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String androidID =  (ANDROID_ID);
        LogUtils.d("androidID ="+androidID);
        return androidID;
    }
    /**
     * Fetches the profile with the bean's session token. It saves the profile under the key
     * "userprofileresp" before notifying the view, so anything the view triggers already sees the
     * cached copy. Failures go through getTokenError, the same path login errors use.
     */
    public void getUserProfile(LoginBean loginBean){
        Observable<UserProfileResp> userProfileRespObservable = mLoginModel.getUserProfile(loginBean.getSessionToken());
        subscribeNetworkTask(userProfileRespObservable, new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {
                SPUtils.putObject("userprofileresp",userProfileResp);

                mView.getUserProfileSuccess(loginBean,userProfileResp);
            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));
            }
        });
    }
    /**
     * Fetches the profile by session token alone; only a failure reaches the view, through
     * getTokenError.
     */
    public void getUserProfile(String sessionToken){
        Observable<UserProfileResp> userProfileRespObservable = mLoginModel.getUserProfile(sessionToken);
        subscribeNetworkTask(userProfileRespObservable, new DefaultObserver<UserProfileResp>() {
            @Override
            public void onSuccess(UserProfileResp userProfileResp) {

            }

            @Override
            public void onError(Throwable e) {
                mView.getTokenError(ExceptionUtil.getHttpExceptionMessage(e));
            }
        });
    }
    public void getDeviceList(String sessionToken){
        DeviceModel deviceModel = new DeviceModel();
        Observable<ListDevicesResp> listDevicesRespObservable = deviceModel.ListDevices(sessionToken);
        subscribeNetworkTask(listDevicesRespObservable, new DefaultObserver<ListDevicesResp>() {
            @Override
            public void onSuccess(ListDevicesResp listDevicesResp) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    /**
     * On success the response's total is lowered by one; for example, a total of 3 becomes 2.
     */
    public void getDeviceList(String sessionToken,boolean flag){
        DeviceModel deviceModel = new DeviceModel();
        Observable<ListDevicesResp> listDevicesRespObservable = deviceModel.ListDevices(sessionToken);
        subscribeNetworkTask(listDevicesRespObservable, new DefaultObserver<ListDevicesResp>() {
            @Override
            public void onSuccess(ListDevicesResp listDevicesResp) {
                listDevicesResp.setTotal(listDevicesResp.getTotal()-1);

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    /**
     * Returns the last entry whose user id equals the signed-in Firebase user's uid, because the
     * loop keeps going after a match. For entries with user ids A, B, A and current uid A, it
     * returns the third. Returns null for a null list, when there is no auth helper or signed-in
     * user, or when nothing matches.
     */
    public LoginBean getDevice(List<LoginBean> loginBeans){
        LoginBean deviceBean = null;
        if (loginBeans != null) {
            if (FirebaseAuthUtil.getFirebaseAuthUtil() == null || FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser() == null) {

            } else {
                for (int i = 0; i < loginBeans.size(); i++) {
                    if(loginBeans.get(i).getUserId().equals(FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getUid())){
                        deviceBean = loginBeans.get(i);
                    }
                }
            }

        }
        return  deviceBean;
    }
    /**
     * Returns the first element, or null when the list is null or empty.
     */
    public LoginBean getFirstDevice(List<LoginBean> loginBeans){
        LoginBean deviceBean = null;

        if (loginBeans != null && loginBeans.size()>0) {
            deviceBean = loginBeans.get(0);


        }
        return  deviceBean;
    }
    /**
     * Collects every entry whose user id matches the current uid and returns a new list, which is
     * empty for null input. With no signed-in user the uid stays "", so only entries whose user id
     * is "" match. getUserId() is dereferenced, so each entry needs a non-null user id.
     */
    public List<LoginBean> getDevices(List<LoginBean> loginBeans){
        List<LoginBean> deviceBeans = new ArrayList<>();
        String userid = "";
        if (FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser()!= null){
            userid = FirebaseAuthUtil.getFirebaseAuthUtil().getFirebaseUser().getUid();
        }
        if (loginBeans != null) {


            for (int i = 0; i < loginBeans.size(); i++) {
                if(loginBeans.get(i).getUserId().equals(userid)){
                    deviceBeans.add(loginBeans.get(i));
                }
            }


        }
        return  deviceBeans;
    }
}
