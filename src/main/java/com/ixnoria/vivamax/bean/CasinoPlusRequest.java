/*
 * Holds what a request for the casino-plus feature sends: a mobile number, two consent flags and a
 * session token. Each setter stores its argument as given, with no check, so a null number or
 * token passes through and both flags stay false until set.
 */
package com.ixnoria.vivamax.bean;

public class CasinoPlusRequest {
    private String mobileNumber;
    private boolean casinoAgeVerified;
    private boolean casinoShareAccepted;
    private String sessionToken;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public boolean getCasinoAgeVerified() {
        return casinoAgeVerified;
    }

    public void setCasinoAgeVerified(boolean casinoAgeVerified) {
        this.casinoAgeVerified = casinoAgeVerified;
    }

    public boolean getCasinoShareAccepted() {
        return casinoShareAccepted;
    }

    public void setCasinoShareAccepted(boolean casinoShareAccepted) {
        this.casinoShareAccepted = casinoShareAccepted;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
