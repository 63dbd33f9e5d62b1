package com.melsanor.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import app.callback3.VoidCallback;
import app.permission.PermissionRequester;

/**
 * Permission checks before a page writes to the device's storage.
 */
public abstract class PermissionUtil {

    /**
     * Runs callback once the page may save files (a downloaded picture) to shared storage: from
     * Android 10 saving through the media store needs no permission; before, it asks for
     * WRITE_EXTERNAL_STORAGE and runs callback only when granted (showTip: tell the user where a
     * denied one is turned on again).
     */
    public static void requestStoragePermission(Activity activity, boolean showTip, VoidCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callback.callback();
            return;
        }
        PermissionRequester.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, showTip, granted -> {
            if (granted) {
                callback.callback();
            }
        });
    }
}
