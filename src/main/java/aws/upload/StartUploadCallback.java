/*
 * Handles the credential request made by AwsUploader.startUpload and, when it succeeds, starts the
 * S3 transfer with those credentials and stores the returned canceller on the upload object. Its
 * fields carry the upload context that UploadTransferCallback later reads to compute progress and
 * to route completion to the batch or to the single-file listener.
 */
package aws.upload;

import uploadbatch.UploadBatch;
import app.upload.request.AssumeRoleBody;
import app.upload.callback.UploadTaskListener.UploadProgressCallback;

import com.library.base.XApplication;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

public class StartUploadCallback extends ApiCallback {

    // 目标参数
    public final AwsUploader uploader;
    public final UploadObj uploadObj;
    public final UploadBatch batch;
    public final String filePath;
    public final String resourceId;
    public final RequestUploadObj requestUploadObj;
    public final UploadProgressCallback callback;
    public final String cdn;
    /**
     * Bytes of the batch uploaded before this file; added to the current bytes only when a batch
     * is present.
     */
    public final long offset;
    /**
     * Denominator for percentages: the batch total, or this file's size when there is no batch.
     */
    public final long totalSize;
    /**
     * Percentage known when the upload started; a progress event is forwarded only when its
     * percentage differs from this value.
     */
    public final int lastPercent;
    public final AssumeRoleBody body;

    public StartUploadCallback(AwsUploader uploader, UploadObj uploadObj, UploadBatch batch, String filePath, String resourceId, RequestUploadObj requestUploadObj, UploadProgressCallback callback, String cdn, long offset, long totalSize, int lastPercent, AssumeRoleBody body) {
        this.uploader = uploader;
        this.uploadObj = uploadObj;
        this.batch = batch;
        this.filePath = filePath;
        this.resourceId = resourceId;
        this.requestUploadObj = requestUploadObj;
        this.callback = callback;
        this.cdn = cdn;
        this.offset = offset;
        this.totalSize = totalSize;
        this.lastPercent = lastPercent;
        this.body = body;
    }

    @Override
    public void end() {

    }

    @Override
    public void failure(String errno, String errmsg, String apiCanonicalURL) {
        UMULog.d("AwsUpload", "startUpload failure");
        uploadObj.uploadListener.onFailure(4, errno, errmsg);
        // Only a single-file upload gets onFinish here; inside a batch just the failure is
        // reported.
        if (batch == null) {
            uploadObj.uploadListener.onFinish();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void success(String errno, String errmsg, ApiObj apiObj) {
        UMULog.d("AwsUpload", "startUpload success");
        // A cancel that arrives while credentials are being fetched has no canceller to run yet,
        // so the transfer is simply not started.
        if (uploadObj.isCancelled()) {
            UMULog.d("AwsUpload", "upload cancelled before transfer created: " + filePath);
            return;
        }
        final AwsTransfers.TransferCallback listener = new UploadTransferCallback(StartUploadCallback.this);
        XApplication application = XApplication.getInstance();
        // Credentials and region come from body, which the request filled in; cdn is passed as the
        // URL reported on completion.
        Runnable canceller = AwsTransfers.startTransfer(application,
                body.accessKeyId, body.secretAccessKey, body.sessionToken,
                body.region, requestUploadObj.getBucket(), requestUploadObj.getResourcePath(),
                filePath, cdn, listener);
        uploadObj.setCanceller(canceller);
    }
}
