/*
 * Shows a toast warning about playing video off Wi-Fi, only for an http or https URL while some
 * network is connected and Wi-Fi is not.
 */
package com.melsanor.util;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.NetworkUtil;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;

public abstract class NonWifiVideoTipHelper {

    public static void showNonWifiVideoToast(Context context, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Local paths and other schemes never trigger the toast.
        if (!videoUrl.startsWith("http:") && !videoUrl.startsWith("https:")) {
            return;
        }
        if (NetworkUtil.getConnectedType(context) == -1) {
            return;
        }
        if (NetworkUtil.isWifiConnected(context)) {
            return;
        }
        ToastUtil.showText(context.getString(R.string.toast_wifi_video));
    }
}
