/*
 * Receives a mix result from AudioHelper and posts it to the activity's handler as a MixRunnable.
 * It carries both the mixed path and the original path, so either one can be converted next.
 */
package com.melsanor.flutter.activity;

import mediautil.AudioHelper;

public class MixCallback implements AudioHelper.ResultCallback {

    final String originalPath;
    final String mixedPath;
    final TinyBgmActivity activity;

    public MixCallback(TinyBgmActivity activity, String mixedPath, String originalPath) {
        this.activity = activity;
        this.mixedPath = mixedPath;
        this.originalPath = originalPath;
    }

    @Override
    public void onResult(int code) {
        activity.getHandler().post(new MixRunnable(this, code));
    }
}
