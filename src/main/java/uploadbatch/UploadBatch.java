package uploadbatch;

import com.melsanor.support.upload.util.bucket.UploadObj;

/**
 * A batch of uploads run one after another (UploadHelper.uploadAll): its total size in bytes, the
 * denominator of the batch's progress, and the report of one item stored under its resource id.
 */
public interface UploadBatch {
    long getTotalSize();

    void onUploaded(UploadObj uploadObj, String resourceId);
}
