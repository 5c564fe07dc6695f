/*
 * Write-only request body holding an identity token plus five strings that describe the device.
 * Each field has only a setter, so a caller builds the body by setting fields one by one, and any
 * field left unset stays null.
 */
package com.ixnoria.vivamax.bean;

public class LoginRequest {
    private String idToken;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String modelNo;
    private String serialNo;

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
