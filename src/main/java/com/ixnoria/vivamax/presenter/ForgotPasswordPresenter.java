/*
 * Runs the two steps of a password reset by OTP: sendPasswordOtp asks the server to send a code
 * for the account, then resetPasswordWithOtp submits the account, the new password and that code.
 * Each step reports success through its own view callback and sends any error to the shared
 * forgotPasswordError. Neither step touches the loading indicator.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.bean.OtpResponse;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.ForgotPasswordModel;
import com.ixnoria.vivamax.view.IForgotPasswordView;

public class ForgotPasswordPresenter extends BasePresenter<IForgotPasswordView> {

    private ForgotPasswordModel mForgotPasswordModel;

    public ForgotPasswordPresenter(Context context, IForgotPasswordView view) {
        super(context, view);
        mForgotPasswordModel = new ForgotPasswordModel();
    }


    public void sendPasswordOtp(String account) {
        // The purpose is fixed to "password_change", so codes for other flows cannot be requested
        // here.
        subscribeNetworkTask(mForgotPasswordModel.sendPasswordOtp(account,"password_change"), new DefaultObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse setNewPasswordResponse) {
                mView.sendOtpSuccess(setNewPasswordResponse);
            }
            @Override
            public void onError(Throwable e) {
                mView.forgotPasswordError(e);
            }
        });
    }

    public void resetPasswordWithOtp(String account, String password, String code) {
        subscribeNetworkTask(mForgotPasswordModel.resetPasswordWithOtp(account,password,code), new DefaultObserver<OtpResponse>() {
            @Override
            public void onSuccess(OtpResponse OtpResponse) {
                  mView.resetPasswordSuccess(OtpResponse);
            }

            @Override
            public void onError(Throwable e) {
                mView.forgotPasswordError(e);
            }
        });
    }
}
