package com.ixnoria.vivamax.bean;

/**
 * Sets a new password with the OTP code that was mailed to email.
 */
public class VerifyOtpRequest {
    private String email;
    private String password;
    private String code;

    public VerifyOtpRequest(String email, String password, String code) {
        this.email = email;
        this.password = password;
        this.code = code;
    }
}
