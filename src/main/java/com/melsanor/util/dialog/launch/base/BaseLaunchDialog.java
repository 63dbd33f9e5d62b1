/*
 * Abstract cancelable dialog that takes on the LaunchDialog contract and leaves bind to
 * subclasses.
 */
package com.melsanor.util.dialog.launch.base;

import android.app.Activity;

import app.dialog4.BaseCancelableDialog;

public abstract class BaseLaunchDialog extends BaseCancelableDialog implements LaunchDialog {

    public BaseLaunchDialog(Activity context) {
        super(context);
    }

}
