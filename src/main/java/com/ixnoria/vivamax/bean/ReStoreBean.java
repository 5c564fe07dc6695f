/*
 * Write-only body pairing a token with the same five device fields LoginRequest uses: id, name,
 * type, model number and serial number. Every field has only a setter and stays null unless set,
 * so a caller has to set each value it wants sent.
 */
package com.ixnoria.vivamax.bean;

/**
 * Restores a Google Play purchase on this device; token is the purchase token.
 */
public class ReStoreBean {
    private String token;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String modelNo;
    private String serialNo;

    public void setToken(String token) {
        this.token = token;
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
