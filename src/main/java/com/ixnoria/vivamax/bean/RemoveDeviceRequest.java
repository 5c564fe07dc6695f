/*
 * Request holding a user id and a device serial number, with setters only and no getters.
 */
package com.ixnoria.vivamax.bean;

public class RemoveDeviceRequest {
    private String userId;
    private String serialNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
