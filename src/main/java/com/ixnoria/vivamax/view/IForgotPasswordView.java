/*
 * Password recovery callbacks: sending an OTP and resetting the password both return an
 * OtpResponse, and failures arrive as a Throwable.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.bean.OtpResponse;
import com.ixnoria.vivamax.common.IBaseView;

public interface IForgotPasswordView extends IBaseView {
    void sendOtpSuccess(OtpResponse data);

    void resetPasswordSuccess(OtpResponse data);

    void forgotPasswordError(Throwable t);
}
