package com.melsanor.main.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.ToastUtil;

/**
 * A hint about the main screen's tabs that waits for the main screen (after an upgrade changed
 * them): kept until the main screen shows it once.
 */
public class MainTabHints {
    private static final String PREFS = "main_tab";
    private static final String KEY = "pending_upgrade_hint";

    private static SharedPreferences prefs() {
        XApplication app = XApplication.getInstance();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setPendingUpgradeHint(String hint) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY, hint).apply();
        }
    }

    public static void showPendingUpgradeHint() {
        SharedPreferences p = prefs();
        String hint = p == null ? null : p.getString(KEY, null);
        if (!TextUtils.isEmpty(hint)) {
            p.edit().remove(KEY).apply();
            ToastUtil.showText(hint);
        }
    }
}
