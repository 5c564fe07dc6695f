/*
 * Holds a session token and its expiry date, both as strings, and exposes only getters, so nothing
 * in the class sets them.
 */
package com.ixnoria.vivamax.bean;

public class CheckCodeBean {
    private String sessionToken;
    private String tokenExpiryDate;

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }
}
