/*
 * Builds one JSON string describing the device and the calling app from Build fields and the
 * package manager.
 */
package com.bravodex.fsp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录时交给引擎的设备信息
 */
public class DeviceUtil {

    /**
     * JSON text with the device model, maker, system version and the app's package and version,
     * e.g. {"model":..,"manufacturer":..,"os":"Android 10","sdk":29,"app":..,"appVersion":"1.0"}.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("os", "Android " + Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("app", context.getPackageName());
            try {
                // Flags 0 ask only for the basic package info, enough for versionName.
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("appVersion", pi.versionName);
            } catch (Exception e) {
                // A failed package lookup leaves appVersion as an empty string rather than
                // dropping the key.
                info.put("appVersion", "");
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the keys added before it stay in the returned
            // text.
            e.printStackTrace();
        }
        return info.toString();
    }
}
