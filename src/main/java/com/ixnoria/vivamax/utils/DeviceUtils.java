/*
 * Small helpers for device-number strings and for filtering login records by user.
 */
package com.ixnoria.vivamax.utils;

import com.ixnoria.vivamax.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /**
     * Digit-only input is re-rendered with at least two digits: "7" gives "07", "007" gives "07",
     * and "12" stays "12". Other text is returned unchanged. An empty string passes the digit
     * check and makes parseInt throw.
     */
    public static String getDeviceNumber(String deviceNumber) {
        String devices = deviceNumber;
        if (EpisodeUtils.isNumberFormat(deviceNumber)) {
            int device = Integer.parseInt(deviceNumber);
            if (device <= 9) {
                return "0" + device;
            } else {
                return "" + device;
            }
        }
        return devices;
    }

    /**
     * True only for a digit string above 1, such as "2". "1", "0" and "abc" give false.
     */
    public static boolean getDeviceNumbers(String deviceNumber) {
        boolean isDeviceNumber = false;
        if (EpisodeUtils.isNumberFormat(deviceNumber)) {
            int device = Integer.parseInt(deviceNumber);
            if (device > 1) {
                isDeviceNumber = true;
            } else {
                isDeviceNumber = false;
            }
        }
        return isDeviceNumber;
    }

    /**
     * Keeps the records whose user id equals userId, in their original order.
     */
    public static List<LoginBean> getDeviceList(List<LoginBean> devices,String userId){
        List<LoginBean> loginDevicesList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getUserId().equals(userId)) {
                loginDevicesList.add(devices.get(i));
            }
        }
        return loginDevicesList;
    }
}
