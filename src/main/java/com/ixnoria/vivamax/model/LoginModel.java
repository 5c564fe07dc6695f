/*
 * Wraps the account API: login, registration, reading and updating the profile, updating only the
 * auto-play setting, and a pair of activation-code calls. Each method forwards to one API
 * interface call and subscribes on the IO scheduler with no observeOn, so results arrive off the
 * main thread.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.CheckCodeBean;
import com.ixnoria.vivamax.bean.CodeBean;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.LoginRequest;
import com.ixnoria.vivamax.bean.RegisterRequest;
import com.ixnoria.vivamax.bean.RegisterResp;
import com.ixnoria.vivamax.bean.UpdateProfileAutoPlayRequest;
import com.ixnoria.vivamax.bean.UpdateProfileRequest;
import com.ixnoria.vivamax.bean.UpdateProfileResp;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LoginModel {

    /**
     * 登录
     */
    public Observable<LoginBean> login(LoginRequest request) {
        return HttpClient.getApiInterface().login(request).subscribeOn(Schedulers.io());
    }

    /**
     * 注册
     */
    public Observable<RegisterResp> register(RegisterRequest request) {
        return HttpClient.getApiInterface().register(request).subscribeOn(Schedulers.io());
    }

    /**
     * 修改账号配置
     */
    public Observable<UpdateProfileResp> updateProfile(UpdateProfileRequest request) {
        return HttpClient.getApiInterface().updateProfile(request).subscribeOn(Schedulers.io());
    }

    /**
     * 获取账号配置
     */
    public Observable<UserProfileResp> getUserProfile(String userId) {
        // Same call as DownloadListModel.getUserProfile.
        return HttpClient.getApiInterface().getUserProfile(userId).subscribeOn(Schedulers.io());
    }

    /**
     * 修改账号配置 autoPlay
     */
    public Observable<UpdateProfileResp> updateProfileAutoPlay(UpdateProfileAutoPlayRequest request) {
        // Uses its own request type and endpoint, but returns the same UpdateProfileResp as
        // updateProfile.
        return HttpClient.getApiInterface().updateProfileAutoPlay(request).subscribeOn(Schedulers.io());
    }

    /**
     * 获取激活码
     */
    public Observable<CodeBean> getActivationCode(String deviceId) {
        // Fetches a code for a device id. Callers then pass that code and the same device id to
        // checkActivationCode to learn whether it has been used.
        return HttpClient.getApiInterface().getActivationCode(deviceId).subscribeOn(Schedulers.io());
    }

    /**
     * 查询激活码是否已被使用
     */
    public Observable<CheckCodeBean> checkActivationCode(String code, String deviceId) {
        return HttpClient.getApiInterface().checkActivationCode(code, deviceId).subscribeOn(Schedulers.io());
    }
}
