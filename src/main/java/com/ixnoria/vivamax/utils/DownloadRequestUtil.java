/*
 * Builds request bodies for download and download-state calls, attaching the stored session token
 * and this device's brand, model and Android ID. Both builders return null when no session token
 * is saved, so callers must check for null before sending.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.bean.DownloadStateRequest;

public class DownloadRequestUtil {
    public static DownloadRequest getDownloadRequest(String contentId, String contentType) {
        String sessionToken = (String) SPUtils.get("session_token","");
        if(TextUtils.isEmpty(sessionToken))
            return null;
        DownloadRequest request = new DownloadRequest();
        request.setSessionToken(sessionToken);
        request.setContentId(contentId);
        request.setContentType(contentType);
        // Device details come from Build constants plus the ANDROID_ID read through the
        // application context, not a context passed in by the caller.
        DownloadRequest.DeviceDetailsBean deviceDetails = new DownloadRequest.DeviceDetailsBean();
        deviceDetails.setDeviceName(Build.BRAND);
        deviceDetails.setDeviceType("Android");
        deviceDetails.setModelNo(Build.MODEL);
        deviceDetails.setSerialNo(getUniqueId(MyApplication.sContext));
        request.setDeviceDetails(deviceDetails);
        return request;
    }

    /**
     * Builds the same request as getDownloadRequest, plus the downloadStatus value supplied by the
     * caller.
     */
    public static DownloadStateRequest getDownloadStateRequest(String contentId,String downloadStatus, String contentType){
        String sessionToken = (String) SPUtils.get("session_token","");
        if(TextUtils.isEmpty(sessionToken))
            return null;
        DownloadStateRequest request = new DownloadStateRequest();
        request.setSessionToken(sessionToken);
        request.setContentId(contentId);
        request.setContentType(contentType);
        request.setDownloadStatus(downloadStatus);
        DownloadStateRequest.DeviceDetailsBean deviceDetails = new DownloadStateRequest.DeviceDetailsBean();
        deviceDetails.setDeviceName(Build.BRAND);
        deviceDetails.setDeviceType("Android");
        deviceDetails.setModelNo(Build.MODEL);
        deviceDetails.setSerialNo(getUniqueId(MyApplication.sContext));
        request.setDeviceDetails(deviceDetails);
        return request;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the given context's content resolver.
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
