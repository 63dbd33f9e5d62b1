/*
 * Uploads files through a credential request followed by a cloud-storage backend, either singly
 * via upload or as a serialized batch via uploadAll. Each item first posts its metadata to
 * CosCredentialApi, and the reply's bucket os_type picks the COS, S3 or GCS uploader. The shared
 * ProxyListener then routes completion to the matching UploadCallbackHandler, or on failure
 * restarts the item via startProxyUpload. Batch state lives in instance fields that uploadAll
 * resets, so one helper tracks one batch at a time.
 */
package app.upload;

import android.text.TextUtils;

import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bos.bean.BosAuthBean;
import com.melsanor.support.upload.util.bos.gcs.GcsUploadProxy;
import com.melsanor.support.upload.util.bucket.CloudObj;
import com.melsanor.support.upload.util.bucket.RequestUploadObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.support.upload.util.request.bean.CosAuthBody;

import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;

import app.upload.cos.CosCredentialApi;

import app.upload.callback.UploadTaskListener;

import app.upload2.CosUploadHandler;
import app.upload2.GcpUploadHandler;
import app.upload2.S3UploadHandler;
import app.upload2.UploadCallbackHandler;

import aws.upload.AwsUploader;

import cosupload.CosUploader;

import uploadbatch.UploadBatch;
import tr.UploadListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 上传辅助类
 */
public class UploadHelper {

    private final String TAG = "UploadHelper";
    /**
     * Every upload this helper starts uses this one listener; each execute method rewrites its
     * fields before starting, so it describes only the most recent item.
     */
    public final ProxyListener proxyResult = new ProxyListener();
    /**
     * Batch state is reset by uploadAll. pendingQueue holds files not yet started and activeCount
     * the uploads in flight, capped at one by consumeQueue. queueSize is the batch size less the
     * cancelled files dropped, and successCount counts finished items. totalBytes sums the sizes
     * of finished items.
     */
    public LinkedList<UploadObj> pendingQueue;
    public int activeCount;
    public int queueSize;
    public int successCount;
    public long totalBytes;
    /**
     * Holds the latest percent reported to ProxyListener.onProgress and is passed to startUpload
     * by startProxyUpload; upload and uploadAll reset it to 0.
     */
    public int retryCount;


    public static UploadHelper newInstance() {
        return new UploadHelper();
    }

    /**
     * 上传相关回调
     */
    public class ProxyListener implements UploadTaskListener.UploadProgressCallback {
        /**
         * Each execute method resets this to null; startProxyUpload writes back the value it is
         * given, which from onFailure is this same field.
         */
        public CloudObj cloudObj;
        public UploadBatch callback;
        public UploadObj uploadObj;
        public UploadTaskListener uploader;

        @Override
        public void onSuccess() {
            UMULog.d(TAG, "ProxyResultWrapper completed: " + uploadObj.file_path);
            handleUploadCallback(cloudObj, uploadObj, callback);
        }

        @Override
        public void onFailure() {
            UMULog.d(TAG, "ProxyResultWrapper connectServerSuccess");
            // A failure restarts the same item with the stored uploader and batch callback,
            // passing this listener again, so later results come back here.
            startProxyUpload(cloudObj, uploadObj, this, uploader, callback);
        }

        @Override
        public void onProgress(int percent) {
            UMULog.d(TAG, "ProxyResultWrapper updateProgress");
            // Stores the percent in the helper's retryCount, which startProxyUpload later hands to
            // startUpload.
            retryCount = percent;
        }

        public void setCloudObj(CloudObj cloudObj) {
            this.cloudObj = cloudObj;
        }

        public void setCallback(UploadBatch callback) {
            this.callback = callback;
        }

        public void setUploadObj(UploadObj uploadObj) {
            this.uploadObj = uploadObj;
        }

        public void setUploader(UploadTaskListener uploader) {
            this.uploader = uploader;
        }
    }


    /* To upload multiple files at once */

    /**
     * 上传多个不同文件
     */
    public void uploadAll(final List<UploadObj> uploadObjs, UploadListener uploadListener) {
        // Check if the upload objects list is empty
        if (uploadObjs == null || uploadObjs.isEmpty()) {
            // A null or empty batch reports success at once with an empty id and info, and leaves
            // the batch fields untouched.
            if (uploadListener != null) {
                // If the list is empty, call the onSuccess() method of the uploadListener
                UMULog.d(TAG, " uploadListener.onSuccess()");
                uploadListener.onSuccess("", "");
            }
            return;
        }

        // Resetting here discards any previous batch state; queueSize starts as the full count,
        // cancelled items included, and requestUploadAuth subtracts those later.
        pendingQueue = new LinkedList<>();
        activeCount = 0;
        queueSize = uploadObjs.size();
        UMULog.d(TAG, "queueSize: " + queueSize);


        // Initialize the parameters
        successCount = 0;
        totalBytes = 0;
        retryCount = 0;

        //最小单位是B
        long totalUploadNeedSpaceMB = 0;
        // Sums file_size in bytes; for example, files of 1,000 and 2,500 give totalSize 3,500.
        // Cancelled items keep their own listener but are still queued, and requestUploadAuth
        // drops them at its cancel check and starts the next one.
        for (UploadObj uploadObj : uploadObjs) {
            RequestUploadObj requestUploadObj = uploadObj.getRequestUploadObj();
            totalUploadNeedSpaceMB += requestUploadObj.file_size;
            if (!uploadObj.isCancelled()) {
                uploadObj.uploadListener = uploadListener;
            }
        }
        // Copied into a final local so the anonymous UploadBatch below can capture it.
        final long totalSize = totalUploadNeedSpaceMB;

        // Create a MultiBatchUploadListener for batch upload callbacks
        UploadBatch multiUploadListener = new UploadBatch() {
            /**
             * 获取总需要空间
             */
            @Override
            public long getTotalSize() {
                return totalSize;
            }

            /**
             * 单个上传完成回调
             */
            @Override
            public void onUploaded(UploadObj uploadObj, String id) {
                // Update total bytes uploaded
                totalBytes += uploadObj.getRequestUploadObj().file_size;

                // Start consuming the next file to upload
                //继续消费下一个进行队列
                UMULog.d(TAG, "MultiUploadListener currentQueueSize: " + activeCount);
                // activeCount is decremented only when files are still queued, so after the last
                // upload it stays at 1 until the next uploadAll resets it.
                if (!pendingQueue.isEmpty()) {
                    --activeCount;
                    UMULog.d(TAG, "MultiUploadListener currentQueueSize: " + activeCount + "consumeQueue");
                    consumeQueue(this);
                }

                // With three files, the third onUploaded raises successCount to 3, meets queueSize
                // 3, and fires onSuccess with that file's id; if one file was cancelled, queueSize
                // is 2 and the second completion finishes the batch.
                successCount++;
                // Check if all files have been successfully uploaded
                if (successCount >= queueSize) {
                    // Call the uploadSuccess method
                    uploadObj.uploadListener.onSuccess(id, "");
                }

            }
        };

        // Each offer is followed by consumeQueue, but while one upload is in flight the call does
        // nothing; the rest wait until onUploaded or a cancel check drains them.
        for (UploadObj uploadObj : uploadObjs) {
            pendingQueue.offer(uploadObj);
            consumeQueue(multiUploadListener);
        }

    }

    /**
     * Starts the next queued item only when no upload is active, taking the slot before
     * requestUploadAuth runs; onUploaded or a cancel check gives the slot back.
     */
    public final synchronized void consumeQueue(UploadBatch multiUploadListener) {
        if (activeCount >= 1) return;
        if (pendingQueue.isEmpty()) return;

        ++activeCount;
        final UploadObj uploadObj = pendingQueue.poll();

        if (uploadObj != null) requestUploadAuth(uploadObj, multiUploadListener);
    }

    /**
     * Binds the shared proxyResult to this item and its batch callback before resumeUpload,
     * because ProxyListener reads those fields; executeGcs and executeS3 differ only in the
     * uploader they create.
     */
    public final void executeCos(final UploadObj uploadObj, ProxyListener resultWrapper, UploadBatch multiUploadListener) {
        UMULog.d(TAG, "executeCos");
        //使用腾讯云COS
        UploadTaskListener uploader = new CosUploader();
        resultWrapper.setCloudObj(null);
        resultWrapper.setUploadObj(uploadObj);
        resultWrapper.setCallback(multiUploadListener);
        resultWrapper.setUploader(uploader);
        uploader.resumeUpload(uploadObj, multiUploadListener, resultWrapper);
    }

    public final void executeGcs(final UploadObj uploadObj, ProxyListener resultWrapper, UploadBatch multiUploadListener) {
        UMULog.d(TAG, "executeGcs");
        UploadTaskListener uploader = new GcsUploadProxy();
        resultWrapper.setCloudObj(null);
        resultWrapper.setUploadObj(uploadObj);
        resultWrapper.setCallback(multiUploadListener);
        resultWrapper.setUploader(uploader);
        uploader.resumeUpload(uploadObj, multiUploadListener, resultWrapper);
    }

    public final void executeS3(final UploadObj uploadObj, ProxyListener resultWrapper, UploadBatch multiUploadListener) {
        UMULog.d(TAG, "executeS3");
        UploadTaskListener uploader = new AwsUploader();
        resultWrapper.setCloudObj(null);
        resultWrapper.setUploadObj(uploadObj);
        resultWrapper.setCallback(multiUploadListener);
        resultWrapper.setUploader(uploader);
        uploader.resumeUpload(uploadObj, multiUploadListener, resultWrapper);
    }

    /**
     * Sent as accept_os; requestUploadAuth and handleUploadCallback switch on these same three
     * names.
     */
    public final String getSupportedOsTypes() {
        return "COS,S3,GCS";
    }

    /**
     * Single-item path with no batch callback, so the cancel checks skip queue bookkeeping and the
     * uploaders get a null UploadBatch; uploadObj.uploadListener must be set beforehand.
     */
    public void upload(UploadObj uploadObj) {
        retryCount = 0;
        requestUploadAuth(uploadObj, null);
    }

    public final void requestUploadAuth(final UploadObj uploadObj, final UploadBatch multiUploadListener) {
        //上传任务可被取消, 在requestBosParams前如果被取消,则放弃上传
        if (uploadObj.isCancelled()) {
            UMULog.d(TAG, "upload cancelled before requestBosParams");
            // In a batch a cancelled item frees its slot and leaves the count, so queueSize
            // matches the files that can still finish, then the next item starts.
            if (multiUploadListener != null) {
                --activeCount;
                --queueSize;
                consumeQueue(multiUploadListener);
            }
            return;
        }

        if (uploadObj.uploadListener == null) {
            // A missing listener throws in debug builds and otherwise returns without any
            // callback.
            if (AppInfo.isDebug()) {
                throw new RuntimeException("uploadListener is null");
            }
            return;
        }

        CosCredentialApi api = ServiceFactory.createHostApiService(CosCredentialApi.class);

        // K-V Pairs
        Map<String, String> params = new HashMap<>();
        // Request fields come from the item and its RequestUploadObj; cred_type is fixed to token.
        params.put("media_type", uploadObj.media_type);
        params.put("id_prefix", uploadObj.id_prefix);
        params.put("id", uploadObj.id);
        params.put("ext", uploadObj.getRequestUploadObj().file_ext);
        params.put("file_name", uploadObj.getRequestUploadObj().file_name);
        params.put("accept_os", getSupportedOsTypes());
        params.put("cred_type", "token");

        // The reply arrives through ResponseHandler callbacks; an error state or failure calls
        // onFailure(1, ...) on the item's listener and ends this item.
        ServiceFactory.enqueueWithCallback(api.requestPreObject(new CosAuthBody().transForm(params)), new ResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onErrorState(String errMsg) {
                super.onErrorState(errMsg);
                UMULog.d(TAG, "onErrorState: " + errMsg);
                // Reports a failure with an empty message and phase; errMsg is only logged.
                uploadObj.uploadListener.onFailure(1, "", "");

            }

            /**
             * 失败返回
             *
             * @param errCode 错误码
             * @param errInfo 错误信息
             */
            @Override
            public void sendFailure(boolean resend, String errCode, String errInfo, String method) {
                UMULog.d(TAG, "requestBosParams sendFailure code: " + errCode + "result: " + errInfo);
                //接口获取失败,直接整个任务上传失败
                uploadObj.uploadListener.onFailure(1, errCode, errInfo);
            }

            @Override
            public void sendSuccess(boolean resend, String errCode, String json) {
                //上传任务可被取消, 在requestBosParams结束后如果被取消,则放弃上传
                if (uploadObj.isCancelled()) {
                    UMULog.d(TAG, "requestBosParams success but upload cancelled");
                    if (multiUploadListener != null) {
                        --activeCount;
                        --queueSize;
                        consumeQueue(multiUploadListener);
                    }
                    return;
                }
                // An empty payload fails with errCode and the empty json as the phase.
                if (TextUtils.isEmpty(json)) {
                    uploadObj.uploadListener.onFailure(1, errCode, json);
                    return;
                }

                // The raw reply is kept on the RequestUploadObj before parsing, so it is stored
                // even when the checks below reject it.
                uploadObj.getRequestUploadObj().preObjJson = json;

                BosAuthBean bosAuthBean = (BosAuthBean) JsonUtil.Json2Object(json, BosAuthBean.class);
                if (bosAuthBean == null || bosAuthBean.bucket_info == null || TextUtils.isEmpty(bosAuthBean.bucket_info.os_type)) {
                    uploadObj.uploadListener.onFailure(1, "", "");
                    return;
                }
                // Stored on the item because handleUploadCallback later reads os_type from this
                // auth bean to choose its handler.
                uploadObj.setAuthBean(bosAuthBean);
                uploadObj.setCurrentResourceId(bosAuthBean.resource_id);
                final String osType = bosAuthBean.bucket_info.os_type;
                // Example: os_type S3 routes to executeS3, and any value other than exactly COS,
                // S3 or GCS fails the item.
                switch (osType) {
                    case "COS":
                        executeCos(uploadObj, proxyResult, multiUploadListener);
                        break;
                    case "S3":
                        executeS3(uploadObj, proxyResult, multiUploadListener);
                        break;
                    case "GCS":
                        executeGcs(uploadObj, proxyResult, multiUploadListener);
                        break;
                    default:
                        uploadObj.uploadListener.onFailure(1, "", "");
                        break;
                }

            }
        });
    }

    /**
     * 上传回调
     */
    public final void handleUploadCallback(CloudObj cloudObj, UploadObj uploadObj, UploadBatch callback) {
        // Requires the auth bean set in sendSuccess; without it the callback is logged and
        // dropped, and no listener is notified.
        if (uploadObj == null || uploadObj.getAuthBean() == null || uploadObj.getAuthBean().bucket_info == null ||
                TextUtils.isEmpty(uploadObj.getAuthBean().bucket_info.os_type)) {
            UMULog.d(TAG, "uploadCallback fail with param error");
            return;
        }
        UMULog.d(TAG, "uploadCallback: ");

        // The handler comes from the same os_type that picked the uploader, so each backend's
        // upload is completed by its matching handler.
        if (uploadObj.uploadListener != null) {

            RequestUploadObj requestUploadObj = uploadObj.getRequestUploadObj();
            final UploadCallbackHandler handler;
            final String ostype = uploadObj.getAuthBean().bucket_info.os_type;
            switch (ostype) {
                case "COS":
                    UMULog.d(TAG, "CosCallbackHandler");
                    handler = new CosUploadHandler();
                    break;
                case "S3":
                    UMULog.d(TAG, "S3CallbackHandler");
                    handler = new S3UploadHandler();
                    break;
                case "GCS":
                    UMULog.d(TAG, "GCPCallbackHandler");
                    handler = new GcpUploadHandler();
                    break;
                default:
                    UMULog.d(TAG, "CallbackHandler onFailure");
                    uploadObj.uploadListener.onFailure(1, "", "");
                    handler = null;
                    break;
            }
            if (handler != null) {
                UMULog.d(TAG, "CallbackHandler handler");
                // Passes the batch callback through unchanged; for a single upload it is null.
                handler.handle(uploadObj, requestUploadObj, cloudObj, callback);
            }
        }
    }

    public final void startProxyUpload(CloudObj cloudObj, UploadObj uploadObj, ProxyListener resultWrapper, UploadTaskListener uploader, UploadBatch callback) {
        // Returns when the item or its listener is missing; otherwise it records cloudObj on the
        // listener, and startUpload receives the batch's finished byte total and the last percent
        // held in retryCount.
        if (uploadObj == null || uploadObj.uploadListener == null) return;

        resultWrapper.setCloudObj(cloudObj);
        // 开始上传文件
        uploader.startUpload(uploadObj, totalBytes, retryCount, callback, resultWrapper);

    }
}
