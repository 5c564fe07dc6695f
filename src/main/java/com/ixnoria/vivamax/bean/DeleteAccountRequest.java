/*
 * Holds a session token that can only be written, through setSessionToken.
 */
package com.ixnoria.vivamax.bean;

public class DeleteAccountRequest {
    private String sessionToken;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
