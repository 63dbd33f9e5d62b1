/*
 * Runs one file upload to cloud storage using the pre-request JSON stored on the upload object.
 * startUpload validates that data, parses it into GcsPreObj, builds UploadParams with bucket,
 * path, object name and credentials, and passes them to VideoSourceInfo along with a callback. The
 * callback turns byte progress into percentages, reports them to the per-file listener and the
 * optional progress callback, and on success builds the resource URL, then routes completion
 * either to the batch or directly to the listener. resumeUpload does not resume anything; it only
 * reports failure.
 */
package com.melsanor.support.upload.util.bos.gcs;

import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import cloudupload.UploadCallback;
import cloudupload.UploadParams;
import cloudupload.VideoSourceInfo;
import uploadbatch.UploadBatch;
import app.upload.callback.UploadTaskListener;
import app.upload.callback.UploadTaskListener.UploadProgressCallback;

public class GcsUploadProxy implements UploadTaskListener {
    private static final String TAG = "GcsUploadProxy";

    /**
     * 开始上传
     *
     * @param uploadBatch 批量上传支持 null 时候，步骤全在里面处理，不用停下等所有视频
     */
    @Override
    public void startUpload(final UploadObj uploadObj, long currentUploadSize, int lastProgress,
                            UploadBatch uploadBatch, UploadProgressCallback uploadProgressCallback) {

        if (null == uploadObj) {
            UMULog.d(TAG, "uploadObj is null");
            return;
        }
        RequestUploadObj requestUploadObj = uploadObj.getRequestUploadObj();
        // onStart fires before any validation, so listeners see a start even for uploads that fail
        // below; every listener call here passes 2 as its first argument.
        uploadObj.uploadListener.onStart(2, uploadObj.file_path, null != requestUploadObj ? requestUploadObj.file_size : 0);
        // Each early exit reports onFailure with an empty code and message, and none of them calls
        // onFinish.
        if (null == requestUploadObj || null == requestUploadObj.preObjJson) {
            UMULog.d(TAG, "uploadObj.getRequestUploadObj().extend_info is null");
            uploadObj.uploadListener.onFailure(2, "", "");
            return;
        }
        String resultJson = requestUploadObj.preObjJson;
        if (TextUtils.isEmpty(resultJson)) {
            UMULog.d(TAG, "resultJson is null");
            uploadObj.uploadListener.onFailure(2, "", "");
            return;
        }
        // 只记录长度, 返回内容里带有上传凭证
        UMULog.d(TAG, "resultJson length: " + resultJson.length());
        // 获取对象
        final GcsPreObj preObj = JsonUtil.Json2Object(resultJson, GcsPreObj.class);
        if (null == preObj || null == preObj.credentialInfo) {
            UMULog.d(TAG, "resultJson to obj fail");
            uploadObj.uploadListener.onFailure(2, "", "");
            return;
        }
        uploadObj.setCurrentResourceId(preObj.resourceId);
        final String resourceId = preObj.resourceId;
        // In a batch the percentage base is the batch total, not this file's size.
        final long file_size = null != uploadBatch ? uploadBatch.getTotalSize() : uploadObj.getRequestUploadObj().file_size;
        final String bucketName = preObj.bucketInfo.name;
        final String filePath = uploadObj.file_path;

        UploadParams uploadParams = new UploadParams();
        uploadParams.bucketName = bucketName;
        uploadParams.filePath = filePath;
        uploadParams.objectName = preObj.objectName;
        uploadParams.credentialInfo = preObj.credentialInfo;
        uploadParams.uploadObj = uploadObj;
        uploadParams.callback = new UploadCallback() {
            @Override
            public void onProgress(long progress, long totalSize) {
                // Example: in a batch with currentUploadSize 40, progress 10 and total 200,
                // percent is (50/200)*100 = 25; without a batch, progress 10 of a 200-byte file
                // gives 5. A zero base yields Infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                int percent;
                if (null != uploadBatch) {
                    percent = (int) (((currentUploadSize + progress) * 1f / file_size) * 100);
                } else {
                    percent = (int) ((progress * 1f / file_size) * 100);
                }
                // lastProgress is the value passed into startUpload and is never updated here, so
                // every callback whose percent differs from that starting value gets reported,
                // repeats included.
                if (lastProgress != percent) {
                    if (null != uploadProgressCallback) {
                        uploadProgressCallback.onProgress(percent);
                    }
                    // Only the listener update is posted through OS.runOnUiThread; the progress
                    // callback is called directly on the thread delivering progress.
                    OS.runOnUiThread(() -> uploadObj.uploadListener.onProgress(2, filePath, percent));
                }
            }

            @Override
            public void onSuccess() {
                // 创建一个 pathUrl
                final String pathUrl = preObj.bucketInfo.bucketUrl + "/" + preObj.objectName;
                // The same URL serves as both path and thumbnail, and it is stored on the request
                // object before the listener is told.
                final ResourceObj resourceObj = new ResourceObj();
                resourceObj.resourceId = resourceId;
                resourceObj.path = pathUrl;
                resourceObj.thumb = pathUrl;
                uploadObj.getRequestUploadObj().setResourcePath(pathUrl);
                uploadObj.uploadListener.onResourceUploaded(uploadObj, filePath, pathUrl, resourceObj);
                // A non-empty resource id other than "0" stops here after the optional progress
                // success; only a null, empty or "0" id goes on to batch or listener completion.
                if (null != resourceId && !resourceId.isEmpty() && !"0".equals(resourceId)) {
                    if (null != uploadProgressCallback) {
                        uploadProgressCallback.onSuccess();
                    }
                    return;
                }
                // With a batch, only the batch receives the result, and the listener gets neither
                // onSuccess nor onFinish from here.
                if (null != uploadBatch) {
                    uploadBatch.onUploaded(uploadObj, resourceId);
                } else {
                    uploadObj.uploadListener.onSuccess(resourceId, pathUrl);
                    uploadObj.uploadListener.onFinish();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                uploadObj.uploadListener.onFailure(2, "-1", errorMsg);
                // Failure always reaches the listener, but onFinish is left to the batch when
                // there is one.
                if (null == uploadBatch) {
                    uploadObj.uploadListener.onFinish();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        // 开始处理
        VideoSourceInfo.getInstance().upload(XApplication.getInstance(), uploadParams);
    }

    /**
     * 恢复上传
     */
    @Override
    public void resumeUpload(UploadObj uploadObj, UploadBatch uploadBatch, UploadProgressCallback uploadProgressCallback) {
        // Resuming only signals failure, and only when a progress callback is supplied.
        if (null != uploadProgressCallback) {
            uploadProgressCallback.onFailure();
        }
    }
}
