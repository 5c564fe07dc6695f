/*
 * Holds a session token, a content id and type, a download status string and nested device
 * details, all of which can only be written. It matches DownloadRequest plus downloadStatus, but
 * uses its own DeviceDetailsBean, so device details built for one class have to be rebuilt for the
 * other.
 */
package com.ixnoria.vivamax.bean;

public class DownloadStateRequest {
    private String sessionToken;
    private String contentId;
    private String contentType;
    /**
     * Free text; the class puts no limit on its values.
     */
    private String downloadStatus;
    private DeviceDetailsBean deviceDetails;

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDeviceDetails(DeviceDetailsBean deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    /**
     * Four strings that can only be written, each null until set.
     */
    public static class DeviceDetailsBean {
        private String deviceName;
        private String deviceType;
        private String modelNo;
        private String serialNo;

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
}
