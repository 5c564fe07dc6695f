/*
 * Write-only request for profile edits. It carries a session token, an id token, a display name, a
 * mobile number, a gender, a birthday and the isReceive flag. Strings that are left unset stay
 * null, and isReceive stays false.
 */
package com.ixnoria.vivamax.bean;

public class UpdateProfileRequest {
    private String sessionToken;
    private String idToken;
    private String displayName;
    private String mobileNumber;
    private String gender;
    private String birthday;
    private boolean isReceive;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The field keeps its "is" prefix, while the setter drops it.
     */
    public void setReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }
}
