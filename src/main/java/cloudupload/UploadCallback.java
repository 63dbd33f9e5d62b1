package cloudupload;

/**
 * What a GCS upload (VideoSourceInfo.upload) reports: bytes sent of the file's size, success,
 * failure with a message, and the end in either case.
 */
public interface UploadCallback {
    void onProgress(long progress, long totalSize);

    void onSuccess();

    void onFailure(String errorMsg);

    void onFinish();
}
