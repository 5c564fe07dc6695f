/*
 * Holds a session token and its expiry, both as plain Strings with no parsing or checks.
 */
package com.ixnoria.vivamax.bean;

public class RefreshTokenBean {
    private String sessionToken;
    private String tokenExpiryDate;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }
}
