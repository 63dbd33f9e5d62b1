/*
 * Uploads a document from local storage as a resource and reports the outcome to a StatsCallback.
 * uploadDocumentWithFlag first checks that the bean has a path, that the file exists and that a
 * Teacher instance is available. If any check fails, it ends the callback through
 * CallbackUtils.failAndEndStats and starts no upload. Otherwise it wraps the file in a
 * FileTypeUploadObj, attaches name and size as extension fields, and installs a listener that
 * turns upload events into callback calls. It then hands the object to the gateway from
 * AuthGatewayFactory.
 */
package app.document.upload;

import android.text.TextUtils;

import app.mvp.CallbackUtils;
import app.mvp.StatsCallback;
import app.source.AuthGatewayFactory;
import app.upload.UploadCallbackBase;

import com.library.base.BaseActivity;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Service for uploading local documents with callback handling.
 */
public abstract class LocalDocumentUploader {

    /**
     * Convenience entry with showDialog set to true, so progress goes to the dialog instead of
     * callback.onStats.
     */
    public static void uploadDocument(final BaseActivity activity, final LocalDocumentBean localDocumentBean, final StatsCallback callback) {
        uploadDocumentWithFlag(activity, localDocumentBean, true, callback);
    }

    public static void uploadDocumentWithFlag(final BaseActivity activity, final LocalDocumentBean localDocumentBean, final boolean showDialog, final StatsCallback callback) {
        if (localDocumentBean == null || TextUtils.isEmpty(localDocumentBean.getPath())) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }
        File file = new File(localDocumentBean.getPath());
        if (!file.exists()) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }
        Teacher teacher = Teacher.newInstance();
        if (teacher == null) {
            CallbackUtils.failAndEndStats(callback);
            return;
        }
        final String filePath = localDocumentBean.getPath();
        // The first argument is a fixed type code passed through unchanged. The owner id comes
        // from TeacherUtil, not from the Teacher instance checked above.
        FileTypeUploadObj uploadObj = new FileTypeUploadObj(5, filePath, TeacherUtil.getTeacherId());
        Map<String, String> extMap = new HashMap<>();
        extMap.put("file_name", localDocumentBean.getName());
        extMap.put("file_size", String.valueOf(localDocumentBean.getSize()));
        // The size is sent as a decimal string. uploadObj must stay effectively final because the
        // listener below reads its request object.
        uploadObj.getRequestUploadObj().callbackExtendMap = extMap;
        uploadObj.uploadListener = new UploadCallbackBase(activity, showDialog) {

            @Override
            public void onSuccessMessage(String msg) {
                // Reports the local path together with the resource path recorded on the request
                // object, with an empty string as the third argument.
                CallbackUtils.reportAndEnd(filePath, uploadObj.getRequestUploadObj().getResourcePath(), "", callback);
            }

            @Override
            public void onProgress(int errorCode, String message, int state) {
                super.onProgress(errorCode, message, state);
                // Progress is forwarded to callback.onStats only when no dialog shows it.
                if (!showDialog) {
                    callback.onStats(null, message, state, 0L);
                }
            }

            @Override
            public void onFailureMessage(String message) {
                CallbackUtils.failAndEndStats(callback);
            }

            @Override
            public void onResourceUploaded(UploadObj uploadObject, String message, String extra, ResourceObj resource) {
                if (resource != null) {
                    // Writes the uploaded resource id back onto the caller's bean as a side
                    // effect. A null resource leaves resourceId untouched.
                    localDocumentBean.resourceId = uploadObject.getCurrentResourceId();
                }
            }
        };
        AuthGatewayFactory.create().upload(uploadObj);
    }
}
