/*
 * Carries a session's user and device data: tokens, device identity, account ids, profile fields
 * and a list of devices, each itself a LoginBean. Eight getters (_id, deviceType, modelNo,
 * deviceId, serialNo, userId, sessionToken, status) return the top-level field when it is
 * non-empty and otherwise read the matching field of the nested DocBean. This lets the same values
 * arrive either flat or under "_doc". getDeviceName turns null into an empty string. The remaining
 * getters return their fields unchanged.
 */
package com.ixnoria.vivamax.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {
    private String deviceId;

    private String deviceName;
    private String deviceType;
    private String modelNo;
    private String serialNo;
    private String sessionToken;
    private String status;

    private String tokenExpiryDate;
    /**
     * Must be non-null whenever one of the eight fallback fields is empty, or that getter throws a
     * NullPointerException.
     */
    private DocBean _doc;
    private String registerLocation;
    private String _id;
    private String userId;
    private String mainAccountId;
    private String updatedAt;
    private boolean currentDevice;

    private String error;
    /**
     * Each entry is a full LoginBean, so reading its ids applies the same fallback to that entry's
     * own _doc.
     */
    private List<LoginBean> devices;
    private String idToken;
    private String displayName;
    private String mobileNumber;
    private String email;

    /**
     * Kept as a String, so any numeric use needs parsing first.
     */
    private String deviceLimit;
    /**
     * Reached through isReceive and setReceive; it is false until set.
     */
    private boolean isReceive;

    public String getDeviceLimit() {
        return deviceLimit;
    }

    public void setDeviceLimit(String deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    /**
     * The expiry is kept as a raw String; nothing here parses or compares it.
     */
    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }




    public String getRegisterLocation() {
        return registerLocation;
    }

    public void setRegisterLocation(String registerLocation) {
        this.registerLocation = registerLocation;
    }

    public String getMainAccountId() {
        return mainAccountId;
    }

    public void setMainAccountId(String mainAccountId) {
        this.mainAccountId = mainAccountId;
    }



    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    // falls back to the nested "_doc" values when the top-level field is empty
    public String get_id() {
        // TextUtils.isEmpty is true for both null and "", so either one sends the read to _doc.
        // For example, an _id of "" with _doc._idX "d1" returns "d1". If _doc's field is null too,
        // null is returned.
        return TextUtils.isEmpty(_id) ? get_doc()._idX : _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(boolean currentDevice) {
        this.currentDevice = currentDevice;
    }

    public String getDeviceType() {
        return TextUtils.isEmpty(deviceType) ? get_doc().deviceTypeX : deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getModelNo() {
        return TextUtils.isEmpty(modelNo) ? get_doc().modelNoX : modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getDeviceName() {
        // Unlike the neighbouring device getters, this one never reads _doc; null or empty becomes
        // "", so the result is never null.
        return TextUtils.isEmpty(deviceName) ? "" : deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return TextUtils.isEmpty(deviceId) ? get_doc().deviceIdX : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerialNo() {
        return TextUtils.isEmpty(serialNo) ? get_doc().serialNoX : serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getUserId() {
        return TextUtils.isEmpty(userId) ? get_doc().userIdX : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionToken() {
        // The token follows the same fallback, so a token that arrived only under _doc is still
        // returned.
        return TextUtils.isEmpty(sessionToken) ? get_doc().sessionTokenX : sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getStatus() {
        return TextUtils.isEmpty(status) ? get_doc().statusX : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Null unless set.
     */
    public List<LoginBean> getDevices() {
        return devices;
    }

    public void setDevices(List<LoginBean> devices) {
        this.devices = devices;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }


    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DocBean get_doc() {
        return _doc;
    }

    public void set_doc(DocBean _doc) {
        this._doc = _doc;
    }

    public static class DocBean implements Serializable {

        @SerializedName("_id")
        private String _idX;
        @SerializedName("deviceId")
        private String deviceIdX;
        @SerializedName("deviceName")
        private String deviceNameX;
        @SerializedName("deviceType")
        private String deviceTypeX;
        @SerializedName("modelNo")
        private String modelNoX;
        @SerializedName("serialNo")
        private String serialNoX;
        @SerializedName("userId")
        private String userIdX;
        @SerializedName("sessionToken")
        private String sessionTokenX;
        @SerializedName("status")
        private String statusX;


        /**
         * createdAt and updatedAt are kept as raw Strings and are not parsed into dates.
         */
        private String createdAt;
        private String updatedAt;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        private int __v;

        public String get_idX() {
            return _idX;
        }

        public void set_idX(String _idX) {
            this._idX = _idX;
        }

        public String getDeviceIdX() {
            return deviceIdX;
        }

        public void setDeviceIdX(String deviceIdX) {
            this.deviceIdX = deviceIdX;
        }

        public String getDeviceNameX() {
            return deviceNameX;
        }

        public void setDeviceNameX(String deviceNameX) {
            this.deviceNameX = deviceNameX;
        }

        public String getDeviceTypeX() {
            return deviceTypeX;
        }

        public void setDeviceTypeX(String deviceTypeX) {
            this.deviceTypeX = deviceTypeX;
        }

        public String getModelNoX() {
            return modelNoX;
        }

        public void setModelNoX(String modelNoX) {
            this.modelNoX = modelNoX;
        }

        public String getSerialNoX() {
            return serialNoX;
        }

        public void setSerialNoX(String serialNoX) {
            this.serialNoX = serialNoX;
        }

        public String getUserIdX() {
            return userIdX;
        }

        public void setUserIdX(String userIdX) {
            this.userIdX = userIdX;
        }

        public String getSessionTokenX() {
            return sessionTokenX;
        }

        public void setSessionTokenX(String sessionTokenX) {
            this.sessionTokenX = sessionTokenX;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public int get__v() {
            return __v;
        }

        public void set__v(int __v) {
            this.__v = __v;
        }
    }
}
