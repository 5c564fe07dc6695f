package com.ixnoria.vivamax.bean;

/**
 * Asks for an OTP mail; type names what the OTP is for, e.g. "password_change".
 */
public class SendOtpRequest {
    private String email;
    private String type;

    public SendOtpRequest(String email, String type) {
        this.email = email;
        this.type = type;
    }
}
