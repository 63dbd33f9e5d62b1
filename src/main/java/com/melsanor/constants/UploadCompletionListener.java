/*
 * Passes the result of GroupSessionHelper.saveSession back to the callback held by a
 * SessionUploadCallback, reporting on the UI thread. On success it hands the saved session on,
 * then uses OS.async to delete the sandbox file of each UploadObj that was queued for upload. On
 * failure it only reports onFailure and leaves the local files in place. A null callback is
 * skipped in both cases.
 */
package com.melsanor.constants;

import com.library.util.OS;
import com.melsanor.model.SessionData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.FileUtil;

import app.callback3.ValueResultCallback;

import java.util.ArrayList;

public class UploadCompletionListener implements ValueResultCallback<SessionData> {

    public final SessionUploadCallback owner;

    public UploadCompletionListener(SessionUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(SessionData sessionData) {
        UMULog.d("Servers", "sessionData.success");
        SessionUploadCallback owner = this.owner;
        final ValueResultCallback callback = owner.callback;
        ArrayList uploadObjs = owner.uploadObjs;
        OS.runOnUiThread(() -> {
            if (null != callback) {
                callback.onSuccess(sessionData);
            }
            // 删除已上传的本地文件
            OS.async(() -> {
                int len = uploadObjs.size();
                for (int i = 0; i < len; i++) {
                    Object obj = uploadObjs.get(i);
                    // The list is untyped, so each element is cast to UploadObj to reach its
                    // file_path.
                    FileUtil.deleteSandboxFile(((UploadObj) obj).file_path);
                }
            });
        });
    }

    @Override
    public void onFailure() {
        SessionUploadCallback owner = this.owner;
        final ValueResultCallback callback = owner.callback;
        OS.runOnUiThread(() -> {
            if (null != callback) {
                callback.onFailure();
            }
        });
    }
}
