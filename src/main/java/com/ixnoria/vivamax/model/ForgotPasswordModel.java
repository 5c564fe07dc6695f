/*
 * Runs the two-step password reset: sendPasswordOtp asks the server for a one-time code, then
 * resetPasswordWithOtp submits that code together with the new password.
 */
package com.ixnoria.vivamax.model;

import com.ixnoria.vivamax.bean.OtpResponse;
import com.ixnoria.vivamax.bean.SendOtpRequest;
import com.ixnoria.vivamax.bean.VerifyOtpRequest;
import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordModel {

    public Observable<OtpResponse> sendPasswordOtp(String data, String mobile) {
        // Wraps data and mobile into a SendOtpRequest. Both calls in this class subscribe on the
        // IO scheduler without observeOn.
        return HttpClient.getApiInterface().sendPasswordOtp(new SendOtpRequest(data,mobile)).subscribeOn(Schedulers.io());
    }

    public Observable<OtpResponse> resetPasswordWithOtp(String data,String password,String code) {
        return HttpClient.getApiInterface().resetPasswordWithOtp(new VerifyOtpRequest(data,password,code)).subscribeOn(Schedulers.io());
    }
}
