/*
 * Turns byte progress and terminal events from AwsTransfers into the app's upload callbacks, using
 * the context stored in StartUploadCallback.
 */
package aws.upload;

import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

public class UploadTransferCallback implements AwsTransfers.TransferCallback {

    public final StartUploadCallback startUploadCallback;

    public UploadTransferCallback(StartUploadCallback startUploadCallback) {
        this.startUploadCallback = startUploadCallback;
    }

    @Override
    public void onProgress(long bytesCurrent, long bytesTotal) {

        float batchPoint;
        if (startUploadCallback.batch != null) {
            // Example in a 1000-byte batch with 400 bytes already done: at 100 bytes of this file
            // the ratio is 500/1000, which gives 50 percent.
            batchPoint = 1.0f * (startUploadCallback.offset + bytesCurrent);
            batchPoint = batchPoint / startUploadCallback.totalSize;
        } else {
            batchPoint = bytesCurrent * 1.0f;
            batchPoint = batchPoint / startUploadCallback.totalSize;
        }

        // Truncated, so 0.999 yields 99. The comparison is with the fixed lastPercent from the
        // start, not with the last value sent, so every event whose percentage differs from it is
        // forwarded, repeats included.
        int progress = (int) (batchPoint * 100);
        if (startUploadCallback.lastPercent != progress) {
            if (startUploadCallback.callback != null) {
                startUploadCallback.callback.onProgress(progress);
            }

            final UploadObj obj = startUploadCallback.uploadObj;
            final String path = startUploadCallback.filePath;
            // The listener runs on the UI thread, while the progress callback above runs on the
            // thread that delivered the event.
            OS.runOnUiThread(() -> obj.uploadListener.onProgress(2, path, progress));
        }
    }

    @Override
    public void onComplete(String s) {
        ResourceObj resourceObj = new ResourceObj();
        resourceObj.resourceId = startUploadCallback.resourceId;
        resourceObj.path = s;

        // The uploaded URL serves as both path and thumbnail.
        resourceObj.thumb = s;

        startUploadCallback.requestUploadObj.setAWSPath(s);

        startUploadCallback.uploadObj.uploadListener.onResourceUploaded(startUploadCallback.uploadObj, startUploadCallback.filePath, s, resourceObj);

        UMULog.d("AwsUpload", "completed onSuccess： " + startUploadCallback.resourceId + "filePath: " + startUploadCallback.filePath);

        // A resource id that parses above zero reports success only through the progress callback;
        // any other value goes to the batch, or for a single file to the listener's onSuccess and
        // onFinish.
        final int id = NumberUtil.parseInt(startUploadCallback.resourceId);
        if (id > 0) {
            if (startUploadCallback.callback != null) {
                startUploadCallback.callback.onSuccess();
            }
        } else {
            if (startUploadCallback.batch != null) {
                startUploadCallback.batch.onUploaded(startUploadCallback.uploadObj, startUploadCallback.resourceId);
            } else {
                UMULog.d("AwsUpload", "single onSuccess");
                startUploadCallback.uploadObj.uploadListener.onSuccess(startUploadCallback.resourceId, startUploadCallback.cdn);
                startUploadCallback.uploadObj.uploadListener.onFinish();
            }
        }
    }

    @Override
    public void error(String e) {
        startUploadCallback.uploadObj.uploadListener.onFailure(2, "-1", e);
        // Single uploads also get onFinish; within a batch only the failure is reported.
        if (startUploadCallback.batch == null) {
            startUploadCallback.uploadObj.uploadListener.onFinish();
        }
    }
}
