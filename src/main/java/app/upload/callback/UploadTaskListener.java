/*
 * A contract for running uploads. startUpload begins a batch with its size and id, and
 * resumeUpload continues one. Both report back through UploadProgressCallback's success, failure
 * and progress calls.
 */
package app.upload.callback;

import com.melsanor.support.upload.util.bucket.UploadObj;

import uploadbatch.UploadBatch;

public interface UploadTaskListener {

    void startUpload(UploadObj uploadObj, long batchSize, int id, UploadBatch uploadBatch, UploadProgressCallback callback);

    void resumeUpload(UploadObj uploadObj, UploadBatch uploadBatch, UploadProgressCallback callback);

    interface UploadProgressCallback {
        void onSuccess();

        void onFailure();

        void onProgress(int progress);
    }
}
