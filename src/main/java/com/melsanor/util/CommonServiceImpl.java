/*
 * Treats a URL as supported when TeacherUtil.isUmuCdnUrl accepts it. A request is served by
 * passing the URL to the QR scan handler, which later triggers the caller's callback.
 */
package com.melsanor.util;

import android.app.Activity;

import app.callback3.VoidCallback;
import app.callbacks.PermissionHandler;

import qrcode.QrCodeHandler;

import com.melsanor.constants.TeacherUtil;

public class CommonServiceImpl implements PermissionHandler {
    @Override
    public void requestPermission(Activity activity, String url, VoidCallback callback) {
        QrCodeHandler.handleQrScan(activity, url, (str) -> invokeCallback(callback, str));
    }

    /**
     * A null callback is skipped, so callers may pass none.
     */
    private static void invokeCallback(VoidCallback callback, String from) {
        if (callback != null) {
            callback.callback();
        }
    }

    @Override
    public boolean isSupported(String url) {
        return TeacherUtil.isUmuCdnUrl(url);
    }
}
