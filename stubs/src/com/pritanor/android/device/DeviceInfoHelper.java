// Stands in for the outside messaging SDK (com.pritanor.android): its device/app info, written from the callers.
package com.pritanor.android.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads what the SDK reports about the device, the app and the country, each time it is asked.
 */
public final class DeviceInfoHelper {

    /** Version of this stand-in SDK. */
    private static final String SDK_VERSION = "1.0";

    private static DeviceInfoHelper instance;

    private final Context context;

    private DeviceInfoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfoHelper getInstance(WeakReference<Context> context) {
        if (instance == null) {
            instance = new DeviceInfoHelper(context.get());
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(context);
    }

    public AppInfo getAppInfo() {
        return new AppInfo(context);
    }

    public CountryInfo getCountryInfo() {
        return new CountryInfo(Locale.getDefault().getCountry());
    }

    public static class DeviceInfo {

        private final DisplayMetrics metrics;
        private final int orientation;

        DeviceInfo(Context context) {
            metrics = context.getResources().getDisplayMetrics();
            orientation = context.getResources().getConfiguration().orientation;
        }

        public String getOsName() {
            return "Android";
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public String getDeviceMake() {
            return Build.MANUFACTURER;
        }

        public String getDeviceModel() {
            return Build.MODEL;
        }

        /** No advertising id service is used here, so there is none. */
        public String getAdvertiserId() {
            return null;
        }

        public int getDeviceWidth() {
            return metrics.widthPixels;
        }

        public int getDeviceHeight() {
            return metrics.heightPixels;
        }

        public String getDeviceLocale() {
            return Locale.getDefault().toString();
        }

        public String getTimeZone() {
            return TimeZone.getDefault().getID();
        }

        /** The SDK does not read the location, so latitude and longitude are unknown. */
        public String getLat() {
            return null;
        }

        public String getLng() {
            return null;
        }

        public String getScreenOrientation() {
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        }
    }

    public static class AppInfo {

        private final String appVersion;
        private final int appBuild;
        private final String appBundleId;

        @SuppressWarnings("deprecation")
        AppInfo(Context context) {
            appBundleId = context.getPackageName();
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(appBundleId, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
                // the app's own package is always installed
            }
            appVersion = info == null ? null : info.versionName;
            appBuild = info == null ? 0 : info.versionCode;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public int getAppBuild() {
            return appBuild;
        }

        public String getAppBundleId() {
            return appBundleId;
        }

        public String getSdkVersion() {
            return SDK_VERSION;
        }
    }

    public static class CountryInfo {

        private final String countryCode;

        CountryInfo(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
