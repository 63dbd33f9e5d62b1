package tr;

import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

/**
 * What an upload (UploadObj.uploadListener) reports: start, retries, progress, the stored object
 * on success, an error, and the end in either case. sign is the UploadObj's callbackSignCode.
 */
public interface UploadListener {
    void onStart(String taskId, String path);

    void onRetry(int sign, String path, int retry);

    void onProgress(int progress, String path, long total);

    void onSuccess(UploadObj uploadObj, String bucket, String region, ResourceObj resourceObj);

    void onError(int sign, String path, String message);

    void onFinish();
}
