/*
 * Holds a session token that can only be set and a PIN that can be both read and set, so the same
 * object can go out with a token and come back with a PIN.
 */
package com.ixnoria.vivamax.bean;

/**
 * Request and response of the parental control PIN call.
 */
public class ControlPinBean {
    private String sessionToken;
    private String parentalControlPin;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getParentalControlPin() {
        return parentalControlPin;
    }

    public void setParentalControlPin(String parentalControlPin) {
        this.parentalControlPin = parentalControlPin;
    }
}
