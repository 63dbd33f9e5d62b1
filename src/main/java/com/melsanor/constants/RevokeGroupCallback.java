/*
 * Response handler for revoking a group's assigned tasks. It shows the activity's progress bar
 * when the request starts, then hides it when the request ends and calls onSuccess on the wrapped
 * callback. sendSuccess and sendFailure are empty, so the callback hears back only through onEnd.
 */
package com.melsanor.constants;

import com.library.base.BaseActivity;

import app.callback3.VoidResultCallback;
import app.http.callback.ResponseHandler;

/**
 * 撤銷任務回調
 */
public class RevokeGroupCallback extends ResponseHandler {

    public final BaseActivity activity;
    public final VoidResultCallback callback;

    public RevokeGroupCallback(BaseActivity activity, VoidResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void sendSuccess(boolean isSuccess, String code, String json_data) {

    }

    @Override
    public void sendFailure(boolean success, String code, String msg, String json_data) {

    }

    @Override
    public void onStart() {
        activity.showProgressBar();
    }

    @Override
    public void onEnd() {
        activity.hideProgressBar();
        callback.onSuccess();
    }
}
