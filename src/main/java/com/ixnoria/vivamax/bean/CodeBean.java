/*
 * Holds an activation code and the date it is valid until as plain strings, with getters and
 * setters and no checks or parsing.
 */
package com.ixnoria.vivamax.bean;

public class CodeBean {

    private String activationCode;
    private String validTill;

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }
}
