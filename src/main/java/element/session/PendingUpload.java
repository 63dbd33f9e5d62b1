/*
 * Holds one queued upload's arguments until the queue starts it.
 */
package element.session;

/** 上传任务项 */
public class PendingUpload {
    public boolean isVideo;
    public int mediaType;
    public String filePath;
    public String localPath;
    public UploadCallback listener;
}
