package element.session;

/** 上传回调接口 */
public interface UploadCallback {
    /** 未上传或上传失败时的结果回调 */
    void onUploaded(String resourceId, String resourceUrl, boolean isVideo, int mediaType, String filePath, String localPath);

    /** 上传进度回调 */
    void onUploadProgress(String source, String key, int progress, long fileSize);

    /** 上传完成回调 */
    void onResourceReady(Object resourceObj, boolean isVideo, int mediaType, String filePath, String localUrl);

    /** 上传结束回调 */
    void end();
}
