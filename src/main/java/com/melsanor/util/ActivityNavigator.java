package com.melsanor.util;

import android.app.Activity;

/**
 * Opens screens for the account and home flows; the screens are opened as NavigationUtil opens them.
 */
public class ActivityNavigator {

    /** The main screen over nothing else (after a phone binding or an account switch). */
    public static void goMainHome(Activity activity) {
        NavigationUtil.goMainHome(activity);
    }

    /** The log-in screen over the current one (adding an account); withBack gives it a back button. */
    public static void goLoginWithBack(Activity activity, boolean withBack) {
        activity.startActivity(new android.content.Intent().setClassName(activity, NavigationUtil.LOGIN)
                .putExtra("showBack", withBack));
    }

    public static void goSuperSettings(Activity activity) {
        NavigationUtil.goSuperSettings(activity);
    }

    public static void goBindResult(Activity activity, int bindType) {
        NavigationUtil.goBindResult(activity, bindType);
    }

    public static void goPasswordGetBackResultPhone(Activity activity, boolean registerAlready, String areaCode,
                                                    String phone, String token, String checkCode) {
        NavigationUtil.goPasswordGetBackResultPhone(activity, registerAlready, areaCode, phone, token, checkCode);
    }
}
