/*
 * Gates camera and microphone use for web content in two stages: first the system runtime
 * permission request through PermissionRequester, then an in-app allow/refuse dialog. Consent is
 * stored in a shared-preferences file as an int bitmask keyed by the requester string. The dialog
 * reappears only when a requested permission has no stored bit. The outcome reaches the caller
 * through objectCallback as true or false.
 */
package com.melsanor.hybrid.common;

import android.Manifest;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.SharePreferenceUtil;
import com.melsanor.i18n.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.callback3.ObjectCallback;

import permission.PermissionRequester;

public class PermissionRequestUtil {

    private static final String SHARE_PREFERENCE_FILE_NAME = "webview_request_permission";
    /**
     * Bit flags OR-ed into the stored mask: camera is 1 and microphone is 16, so a stored value of
     * 17 means both were allowed.
     */
    private static final int PERMISSION_CAMERA = 1;
    private static final int PERMISSION_RECORD_AUDIO = 1 << 4;

    /**
     * A null URI maps to an empty key, so every request without a URI shares one stored mask.
     */
    private static String getRequester(Uri requestUri) {
        if (requestUri == null) {
            return "";
        }
        return requestUri.toString();
    }

    /**
     * Returns true when the dialog must be shown. For example, with a stored 1 and a request for
     * CAMERA and RECORD_AUDIO, the camera check passes but 1 & 16 is 0, so the result is true. A
     * stored 0 always needs the dialog, even when the set holds neither permission.
     */
    private static boolean needRequestAppPermission(@NonNull String requester, @NonNull HashSet<String> permissions) {
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(SHARE_PREFERENCE_FILE_NAME);
        int requestPermission = sharePreferenceUtil.getParameterInt(requester);

        if (requestPermission == 0) {
            return true;
        }

        if (permissions.contains(Manifest.permission.CAMERA) && (requestPermission & PERMISSION_CAMERA) == 0) {
            return true;
        }

        return permissions.contains(Manifest.permission.RECORD_AUDIO) && (requestPermission & PERMISSION_RECORD_AUDIO) == 0;
    }

    private static void requestAppPermission(@NonNull String requester, @NonNull HashSet<String> permissions, @NonNull ObjectCallback objectCallback) {
        List<String> permissionNameList = new ArrayList<>();
        if (permissions.contains(Manifest.permission.CAMERA)) {
            permissionNameList.add(XApplication.getTopContext().getString(R.string.permission_name_camera));
        }
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            permissionNameList.add(XApplication.getTopContext().getString(R.string.permission_name_microphone));
        }

        // The dialog text names only camera and microphone; other entries in the set add nothing
        // to it.
        String requestStr = requester + " " + XApplication.getTopContext().getString(R.string.h5_request_permission, TextUtils.join("、", permissionNameList));
        // Cancelling is turned off, so the dialog closes only through its buttons and
        // objectCallback is called once with the user's choice.
        new MaterialDialog.Builder(XApplication.getInstance().getTopActivity())
                .content(requestStr)
                .positiveText(XApplication.getTopContext().getString(R.string.allow))
                .negativeText(XApplication.getTopContext().getString(R.string.refuse))
                .onPositive((dialog, which) -> {
                    // The value written adds the bits of this request to those already stored.
                    int checkSum = new SharePreferenceUtil(SHARE_PREFERENCE_FILE_NAME).getParameterInt(requester);
                    if (permissions.contains(Manifest.permission.CAMERA)) {
                        checkSum |= PERMISSION_CAMERA;
                    }

                    if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
                        checkSum |= PERMISSION_RECORD_AUDIO;
                    }

                    SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(SHARE_PREFERENCE_FILE_NAME);
                    sharePreferenceUtil.addParameter(requester, checkSum);

                    objectCallback.callback(true);
                })
                .onNegative((dialog, which) -> objectCallback.callback(false))
                .cancelable(false)
                .show();
    }

    public static void requestPermission(Uri requestUri, @NonNull HashSet<String> permissions, @NonNull ObjectCallback objectCallback) {
        String requester = getRequester(requestUri);
        // The in-app consent check runs in the callback given to PermissionRequester, after the
        // system request reports back.
        PermissionRequester.requestPermissions(XApplication.getInstance().getTopActivity(), permissions.toArray(new String[0]), granted -> {
            if (needRequestAppPermission(requester, permissions)) {
                requestAppPermission(requester, permissions, objectCallback);
            } else {
                objectCallback.callback(true);
            }
        });
    }

}
