/*
 * Registration body holding an identity token, a display name, a mobile number and a boolean flag
 * that stays false unless set. The flag's setter is setIsReceive, which matches the field name.
 */
package com.ixnoria.vivamax.bean;

public class RegisterRequest {
    private String idToken;
    private String displayName;
    private String mobileNumber;
    private boolean isReceive;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }
}
