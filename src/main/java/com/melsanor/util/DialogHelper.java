/*
 * Shows app dialogs through DialogUtil, first checking for a missing or finishing activity or
 * empty text, and runs optional click actions.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melsanor.i18n.R;

import app.callback3.ActionCallback;

import app.group.DialogUtil;

public abstract class DialogHelper {

    /**
     * Runs the action if one is given; the dialog and position arguments are ignored.
     */
    public static void invokeCallback(@Nullable ActionCallback ac, DialogInterface dialog, int pos) {
        if (ac != null) {
            ac.invoke();
        }
    }

    /**
     * A missing or finishing activity gives false with no dialog. Otherwise, a path that
     * MediaQueryUtil.isVideoFile rejects shows a one-button notice with an empty title and gives
     * false; any other path gives true.
     */
    public static boolean validateVideo(Activity activity, String path) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        String title = "";
        String subTitle = activity.getString(R.string.dialogContentInvalidVideoGeneral);
        String leftBtn = activity.getString(R.string.iknow);

        if (!MediaQueryUtil.isVideoFile(path)) {
            DialogUtil.showCancelable(activity, title, subTitle, leftBtn, "", false, null, null);
            return false;
        }

        return true;
    }

    public static void showConfirmDialog(
            Activity activity,
            String title,
            String content,
            String okBtnTxt,
            ActionCallback onClick
    ) {
        // A null activity or any empty text skips the dialog silently, so onClick never runs.
        if (activity == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(okBtnTxt)) {
            return;
        }

        // Only the second listener slot gets a listener, next to okBtnTxt; the first is null.
        DialogUtil.showTwoButtonDialog(activity, title, content,
                null, okBtnTxt, null, new ActionClickListener(onClick));
    }
}
