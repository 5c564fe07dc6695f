/*
 * Carries the outcome of creating a session: a session token, a serial number and an expiry date.
 * The expiry stays a raw String, so any parsing or comparison with the current time is left to
 * callers.
 */
package com.ixnoria.vivamax.bean;

public class CreateSessionBean {

    private String sessionToken;
    private String serialNo;
    private String tokenExpiryDate;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }
}
