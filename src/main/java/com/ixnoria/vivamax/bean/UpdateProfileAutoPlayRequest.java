/*
 * Write-only request with a session token and two autoplay switches. A boolean whose setter is
 * never called stays false.
 */
package com.ixnoria.vivamax.bean;

public class UpdateProfileAutoPlayRequest {
    private String sessionToken;
    private boolean autoPlayTrailer;
    private boolean autoplayNextEp;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setAutoPlayTrailer(boolean autoPlayTrailer) {
        this.autoPlayTrailer = autoPlayTrailer;
    }

    public void setAutoplayNextEp(boolean autoplayNextEp) {
        this.autoplayNextEp = autoplayNextEp;
    }
}
