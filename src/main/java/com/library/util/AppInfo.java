/*
 * Static accessors for app and device facts: memory figures from ActivityManager, plus version
 * code, version name and manifest meta-data from PackageManager. They also give the channel entry
 * and the app label. Most use the XApplication instance as context; getAppName uses the top
 * context instead. Version lookups fall back to fixed defaults when the package cannot be found.
 */
package com.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.library.base.XApplication;

public class AppInfo {
    public static boolean isJPushEditState = false;

    public static double getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes; dividing by 1000 three times gives decimal gigabytes, e.g.
        // 4,000,000,000 bytes yields 4.0.
        return (mi.totalMem * 1.0 / 1000 / 1000 / 1000);
    }

    public static long getFreeMemory() {
        final ActivityManager activityManager = (ActivityManager) XApplication
                .getInstance().getSystemService(
                        Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Bytes the system reports as available, not a figure for this app alone.
        return memoryInfo.availMem;

    }

    public static int getVersionCode() {
        Context context = XApplication.getInstance();
        // Returned unchanged if the package lookup throws NameNotFoundException.
        int versionCode = 1;
        try {
            // ---get the package info---
            String pkName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        Context context = XApplication.getInstance();
        // Same fallback pattern as getVersionCode.
        String versionName = "1.0";
        try {
            // ---get the package info---
            String pkName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 返回应用名称UMU
     */
    public static String getCustomAppNameOrUmu() {

        return  "UMU" ;
    }

    public static boolean isDebug() {
        return false;
    }

    public static String getChannel() {
        String channel = getMetaValue("UMENG_CHANNEL");
        // Never null: a missing entry becomes an empty string.
        return channel == null ? "" : channel;
    }

    public static String getMetaValue(String key) {
        if (key == null) {
            return null;
        }
        Context context = XApplication.getInstance();
        try {
            // GET_META_DATA is needed, or metaData is not filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            BaseBundle metaData = appInfo != null ? appInfo.metaData : null;
            if (metaData != null) {
                // When the key is absent, get returns null and toString throws; the catch below
                // turns that into a null result.
                return metaData.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppName() {
        Context context = XApplication.getTopContext();
        // labelRes is the string resource id of the application label.
        int stringId = context.getApplicationInfo().labelRes;
        return context.getText(stringId).toString();
    }

}
