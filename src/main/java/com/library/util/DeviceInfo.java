/*
 * Static device queries: build fields, a generated and persisted install identifier, and a cached
 * screen-size string set by callers. It also converts version strings and reads SIM carrier and
 * line number from TelephonyManager. The context used by the telephony methods is read from
 * XApplication once, when the class is first loaded.
 */
package com.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.base.XApplication;

import java.util.UUID;

/**
 * @description 获取设备的基本信息。 model: 手机型号， brand：手机牌子 OS：系统版本： sdk：SDK版本， uuid：唯一设备标识
 *
 */
public class DeviceInfo {
    private static String screenSize;
    private static final Context context = XApplication.getInstance();

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDK() {
        return Build.VERSION.SDK;
    }

    @NonNull
    public static String getUUID() {
        // The id is created on the first call and stored under "uuid", so later calls return the
        // same value until that preference is cleared. It is the 32 hex digits of a random UUID
        // followed by the current time in milliseconds.
        SharePreferenceUtil sp = new SharePreferenceUtil();
        String uuid = sp.getParameter("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "")
                    + System.currentTimeMillis();
            sp.addParameter("uuid", uuid);
        }
        return uuid;

    }

    public static void setScreenSize(String screenSize) {

        DeviceInfo.screenSize = screenSize;
    }

    /**
     * Null until setScreenSize has been called.
     */
    public static String getScreenSize() {
        return screenSize;
    }

    public static float versionNameToNumber(String versionName) {

        if (!TextUtils.isEmpty(versionName)) {
            String[] temp = versionName.split("\\."); // 以.的时候需要转义
            // Dots are removed and one is inserted after the first digit; e.g. "2.3.1" becomes
            // "231", then "2.31", returned as 2.31. Results that are not numeric return 0.
            String number = versionName.replaceAll("\\.", "");
            number = number.substring(0, 1) + "." + number.substring(1);
            if (NumberUtil.isNumber(number)) {
                return Float.valueOf(number);
            }
        }

        return 0;
    }

    public static String getAppVersion(Context context) {
        PackageManager manager;
        PackageInfo info = null;
        try {
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);

            // Null when the package lookup fails.
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int versionNameToVersionCode(String versionName) {
        int code = 0;
        if (!TextUtils.isEmpty(versionName)) {
            String[] temp = versionName.split("\\."); // 以.的时候需要转义
            if (temp != null && temp.length > 0) {
                int fiction = 1;
                try {
                    // Parts are weighted 1, 10, 100 from the last; e.g. "2.3.1" gives 1 + 30 + 200
                    // = 231, and "2.x.1" stops at "x" with 1.
                    for (int i = temp.length - 1; i >= 0; i--, fiction *= 10) {
                        code += Integer.valueOf(temp[i]) * fiction;
                    }
                } catch (Exception e) {
                    // 遇到非数字部分时返回已累计的值
                }
            }
        }
        return code;
    }


    public static String getSimOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
            Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();

        // Each listed operator code maps to one of three carrier names; any other value, or null,
        // gives an empty string.
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                    || operator.equals("46007")) {

                return "中国移动";

            } else if (operator.equals("46001") || operator.equals("46005") || operator.equals("46006")) {
                return "中国联通";

            } else if (operator.equals("46003")) {
                return "中国电信";
            }
        }
        return "";
    }

    @Nullable
    public static String getPhoneNumber() {
        // Any exception from the lookup, such as a missing permission, yields null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
            return telephonyManager.getLine1Number();
        }catch (Exception e){
            e.printStackTrace();
        }
         return null;
    }
}
