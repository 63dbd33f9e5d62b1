/*
 * Adapts an optional no-argument action into a dialog button listener, so the click runs it
 * through DialogHelper.invokeCallback.
 */
package com.melsanor.util;

import android.content.DialogInterface;

import app.callback3.ActionCallback;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    private final ActionCallback actionCallback;

    public ActionClickListener(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }


    @Override
    public final void onClick(DialogInterface dialog, int pos) {
        // The dialog and button position are passed on but not used there; a null callback makes
        // the click do nothing.
        DialogHelper.invokeCallback(actionCallback, dialog, pos);
    }
}
