/*
 * Final step of the delete chain: onResult sends the server delete request for the held question,
 * passing the in-use answer on as its deleteAll flag.
 */
package com.melsanor.adapter;

import app.exam.util.ElementInUseEditHelper;

public class RefreshCallback implements ElementInUseEditHelper.InUseCallback {
    public final DeleteCallback callback;
    public RefreshCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override public void onResult(boolean hasInUse) {
        DeleteCallback callback = this.callback;
        callback.adapter.requestDeleteQuestion(callback.question, hasInUse);
    }

    @Override public void onDismiss() {
    }
}
