package tr;

import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

/**
 * What an upload (UploadObj.uploadListener) reports: the start with the file's size, progress in
 * percent, success with the resource id and its path or url, a failure (phase, code, message), the
 * stored resource object, and the end in either case. The first int of onStart, onProgress and
 * onFailure is the phase or backend that reports it (1 server, 2 transfer, 3 callback, 4 credentials).
 */
public interface UploadListener {
    void onStart(int phase, String path, long size);

    void onProgress(int phase, String path, int percent);

    void onSuccess(String resourceId, String url);

    void onFailure(int phase, String code, String message);

    void onResourceUploaded(UploadObj uploadObj, String localPath, String url, ResourceObj resourceObj);

    void onFinish();
}
