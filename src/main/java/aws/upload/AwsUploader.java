/*
 * Entry point for AWS uploads behind UploadTaskListener. startUpload requests temporary role
 * credentials and hands the response to StartUploadCallback, which starts the S3 transfer.
 * resumeUpload moves to a background thread, hashes the file and loads any saved UploadRecord.
 * Back on the UI thread, connectWithCache then reuses the cached upload object or asks the server
 * through connectUploadServer, which saves the answer for next time.
 */
package aws.upload;

import android.text.TextUtils;

import uploadbatch.UploadBatch;
import tr.UploadObject;
import app.upload.request.AssumeRoleBody;
import app.upload.request.GetUploadObjBody;
import app.upload.callback.UploadTaskListener;
import app.upload.callback.UploadTaskListener.UploadProgressCallback;

import com.library.base.XApplication;
import com.library.util.OS;
import com.library.util.aes256.AESClient;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;

public class AwsUploader implements UploadTaskListener {

    @Override
    public void startUpload(final UploadObj uploadObj, long batchLength, int lastProgress, UploadBatch uploadBatchs, UploadProgressCallback uploadProgressCallback) {
        // The body also holds the result: StartUploadCallback reads its credential fields after
        // the request succeeds, and the region set here is the one later used to pick the S3
        // region.
        AssumeRoleBody body = new AssumeRoleBody();

        RequestUploadObj requestUploadObj = uploadObj.getRequestUploadObj();
        body.region = requestUploadObj.getRegion();
        String resourceId = requestUploadObj.getResourceId();
        String putPath = requestUploadObj.getCDN();

        UMULog.d("AwsUpload", "putPath: " + putPath);

        // In a batch, percentages are computed against the whole batch size, with batchLength as
        // the bytes before this file; a single file uses its own size.
        long totalLength;
        if (uploadBatchs != null) {
            totalLength = uploadBatchs.getTotalSize();
        } else {
            totalLength = requestUploadObj.file_size;
        }

        String filePath = uploadObj.file_path;

        ApiObj obj = body.buildApiObj();
        ApiAgent.request(obj, new StartUploadCallback(AwsUploader.this, uploadObj, uploadBatchs, filePath, resourceId, requestUploadObj, uploadProgressCallback, putPath, batchLength, totalLength, lastProgress, body));
    }


    @Override
    public void resumeUpload(UploadObj uploadObj, UploadBatch uploadBatch, UploadProgressCallback uploadProgressCallback) {
        // Without an upload object or a callback there is nothing to report to, so the call is
        // ignored.
        if (uploadObj == null || uploadProgressCallback == null) {
            return;
        }
        // uploadFile hashes the whole file, so it is kept off the calling thread.
        OS.async(() -> uploadFile(uploadObj, uploadProgressCallback));
    }

    /**
     * Asks the server for an upload object when no usable cache exists; on success, a non-null
     * server result is saved under fileUniqueKey together with the file hash, so connectWithCache
     * can skip this request next time.
     */
    public final void connectUploadServer(final String fileUniqueKey, final String fileMd5, final UploadObj uploadObj, final UploadProgressCallback uploadProgressCallback) {
        GetUploadObjBody body = new GetUploadObjBody();
        body.uploadObj = uploadObj.getRequestUploadObj();

        ApiObj obj = body.buildApiObj();

        ApiAgent.request(obj, new ApiCallback() {
            @Override
            public void start() {
                UMULog.d("AwsUpload", "connectUploadServer onStart");
                uploadObj.uploadListener.onStart(1, uploadObj.file_path, uploadObj.getRequestUploadObj().file_size);
            }

            @Override
            public void success(String errno, String errmsg, ApiObj apiObj) {
                UMULog.d("AwsUpload", "connectUploadServer success");
                uploadObj.setCurrentResourceId(body.uploadObj.getResourceId());
                uploadProgressCallback.onFailure();
                UploadObject uploadObject = body.uploadObj.resultUploadObj;
                if (uploadObject != null) {
                    UploadRecordStore.saveRecord(
                            XApplication.getInstance(),
                            fileUniqueKey,
                            fileMd5,
                            uploadObject);
                }
            }

            @Override
            public void failure(String errno, String errmsg, String s) {
                UMULog.d("AwsUpload", "connectUploadServer failure");
                uploadObj.uploadListener.onFailure(1, errno, errmsg);
            }

            @Override
            public void end() {

            }
        });

    }

    public final void connectWithCache(
            UploadRecord record,
            String fileMd5,
            UploadObj uploadObj,
            UploadProgressCallback uploadProgressCallback, String fileUniqueKey) {
        // The cache is used only if it has a transfer id above zero, its stored hash matches the
        // current file content, and it carries an upload object; an edited file at the same path
        // has a different hash and forces a server request.
        boolean isCacheValid = record != null
                && record.transferId > 0
                && fileMd5.equals(record.fileMd5)
                && record.uploadObj != null;
        boolean hasRequestObj = false;
        if (isCacheValid) {
            RequestUploadObj requestObj = uploadObj.getRequestUploadObj();
            if (requestObj != null) {
                hasRequestObj = true;
                UMULog.d("AwsUpload", "connectUploadServer success from cache");
                // The cached server result is put back on the request object as if the server had
                // just returned it.
                requestObj.resultUploadObj = record.uploadObj;
                uploadObj.setCurrentResourceId(requestObj.getResourceId());
                uploadProgressCallback.onFailure();
            }
        }
        // A valid cache with no request object on uploadObj also falls back to the server.
        if (!hasRequestObj) {
            connectUploadServer(fileUniqueKey, fileMd5, uploadObj, uploadProgressCallback);
        }
    }

    /**
     * 开始上传
     */
    public final void uploadFile(UploadObj uploadObj, UploadProgressCallback uploadProgressCallback) {
        String filePath = uploadObj.file_path;
        File file = new File(filePath);
        String fileMd5;
        // A missing file or an empty hash is reported as a failure on the UI thread and nothing
        // else happens.
        if (file.exists()) {
            fileMd5 = AESClient.getMD5(file);
        } else {
            fileMd5 = null;
        }
        if (TextUtils.isEmpty(fileMd5)) {
            OS.runOnUiThread(() -> uploadObj.uploadListener.onFailure(1, null, null));
            return;
        }
        // The record is found by the path-derived key but checked against the content hash, so the
        // key stays stable across edits while the hash detects them.
        String fileUniqueKey = UploadRecordStore.makeUniqueKey(filePath);
        UploadRecord record = UploadRecordStore.loadRecord(XApplication.getInstance(), fileUniqueKey);
        // The record is read here on the background thread; only the decision and the listener
        // calls run on the UI thread.
        OS.runOnUiThread(() ->
                connectWithCache(record, fileMd5, uploadObj, uploadProgressCallback, fileUniqueKey));
    }

}
