/*
 * Relays the outcome of a clear-score request. While it runs, the host's progress bar is shown if
 * the host is a BaseActivity. Success is reported as true; on failure the error code and readable
 * message are passed on.
 */
package com.melsanor.activity.session.normal.show.homework;

import android.app.Activity;

import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class ClearScoreCallback extends ApiCallback {

    private final Activity hostActivity;
    private final SuccessCallback2<Boolean> successCallback;

    public ClearScoreCallback(Activity hostActivity, SuccessCallback2<Boolean> successCallback) {
        this.hostActivity = hostActivity;
        this.successCallback = successCallback;
    }

    @Override
    public void start() {
        // A null host or one that is not a BaseActivity skips the progress bar without affecting
        // result delivery.
        if (hostActivity != null && hostActivity instanceof BaseActivity) {
            ((BaseActivity) hostActivity).showProgressBar();
        }
    }

    @Override
    public void end() {
        if (hostActivity != null && hostActivity instanceof BaseActivity) {
            ((BaseActivity) hostActivity).hideProgressBar();
        }
    }

    @Override
    public void success(String errCode, String errMsg, ApiObj apiObj) {
        // With a null callback the request still completes; nothing is reported.
        if (successCallback != null) {
            successCallback.success(true);
        }
    }

    @Override
    public void failure(String errCode, String errMsg, String errMsgStr) {
        if (successCallback != null) {
            // Only errCode and errMsgStr reach the caller; errMsg is not forwarded.
            successCallback.onError(errCode, errMsgStr);
        }
    }
}
