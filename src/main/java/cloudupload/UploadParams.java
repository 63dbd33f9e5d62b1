package cloudupload;

import com.melsanor.support.upload.util.bos.gcs.FirebaseCredentialInfo;
import com.melsanor.support.upload.util.bucket.UploadObj;

/**
 * One GCS upload as GcsUploadProxy builds it from the pre-object answer: the bucket, the local file,
 * the object name in the bucket, the temporary credential and the task it belongs to.
 */
public class UploadParams {
    public String bucketName;
    public String filePath;
    public String objectName;
    public FirebaseCredentialInfo credentialInfo;
    public UploadObj uploadObj;
    public UploadCallback callback;
}
