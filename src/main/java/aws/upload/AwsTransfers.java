/*
 * Starts or resumes one S3 upload of a local file through the AWS TransferUtility and turns its
 * events into a simple TransferCallback. startTransfer builds a session-credential S3 client and
 * looks up a saved transfer id under the file's unique key in UploadRecordStore. It then either
 * resumes that transfer or starts a new upload, saving the new id under the same key. A single
 * listener forwards progress, allows at most one terminal callback (complete or error), and clears
 * the saved record on completion and on failure. The returned Runnable detaches the listener and
 * pauses the transfer, so a later call for the same file can resume it.
 */
package aws.upload;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.library.util.AppInfo;
import com.melsanor.support.log.UMULog;

import java.io.File;

public abstract class AwsTransfers {

    /**
     * Receives upload events; onComplete gets the s3Url passed to startTransfer, not a URL taken
     * from the transfer, and error gets only the exception message.
     */
    public interface TransferCallback {

        void onProgress(long currentBytes, long totalBytes);

        void onComplete(String path);

        void error(String e);

    }

    /**
     * 返回一个取消任务的runnable。
     */
    public static Runnable startTransfer(Context context,
                                         String accessKey, String secretKey, String sessionToken,
                                         String region, String bucketName, String resourcePath,
                                         String filePath, final String s3Url,
                                         final AwsTransfers.TransferCallback callback) {

        // The network-loss handler is set up before the TransferUtility is built; any failure here
        // is swallowed so the upload still proceeds without it.
        try {
            TransferNetworkLossHandler.getInstance(context);
        } catch (Throwable throwable) {
            // 初始化失败时忽略
        }

        // Sixty-second connect and socket timeouts, with up to three retries per request.
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(60000);
        clientConfiguration.setSocketTimeout(60000);
        clientConfiguration.setMaxErrorRetry(3);

        BasicSessionCredentials credentials = new BasicSessionCredentials(accessKey, secretKey, sessionToken);
        AmazonS3Client s3 = new AmazonS3Client(credentials, clientConfiguration);
        // Regions.fromName throws IllegalArgumentException for an unknown region string, so a bad
        // region fails the whole call before any upload starts.
        s3.setRegion(Region.getRegion(Regions.fromName(region)));
        TransferUtility transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3)
                .build();
        String fileMd5;

        // Key for the upload record, whatever makeUniqueKey derives from the path; the resume
        // lookup and every record removal below use this same key.
        fileMd5 = UploadRecordStore.makeUniqueKey(filePath);
        final String finalFileMd5 = fileMd5;

        TransferObserver newObserver = null;
        // One listener serves either the resumed or the new transfer; finished guards the
        // synchronized complete and reportError, so events arriving on different threads still
        // produce at most one terminal callback.
        final TransferListener listener = new TransferListener() {
            // 最后一次记录的进度字节数
            private long lastReportedBytes;
            private long progressStep;
            // 是否已经结束了
            private boolean finished;

            @Override
            public void onStateChanged(int id, TransferState transferState) {
                if (AppInfo.isDebug()) {
                    UMULog.v("AwsUpload", "onStateChanged, id=" + id + ", transferState=" + transferState);
                }

                if (TransferState.COMPLETED == transferState) {
                    complete();
                    return;
                }

                // Losing the network is reported as an error, but the transfer is paused rather
                // than dropped and its record is kept, so a later startTransfer for the same file
                // finds it PAUSED and resumes it.
                if (TransferState.WAITING_FOR_NETWORK == transferState) {
                    transferUtility.pause(id);
                    final Exception error = new RuntimeException("TransferState.FAILED,id=" + id);
                    reportError(callback, error);
                    return;
                }

                // A failed transfer is not resumed, so its record is removed and the next attempt
                // uploads from scratch.
                if (TransferState.FAILED == transferState) {
                    final Exception error = new RuntimeException("TransferState.FAILED,id=" + id);
                    UploadRecordStore.removeRecord(context, finalFileMd5);
                    reportError(callback, error);
                }
            }

            public final synchronized void complete() {
                if (finished) {
                    return;
                }
                finished = true;
                // The callback runs before the record is removed, so if onComplete throws, the
                // record stays.
                callback.onComplete(s3Url);
                UploadRecordStore.removeRecord(context, finalFileMd5);
            }

            public final synchronized void reportError(AwsTransfers.TransferCallback callback, Exception error) {
                if (finished) {
                    return;
                }
                finished = true;
                if (callback != null) {
                    callback.error(error.getMessage());
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (AppInfo.isDebug()) {
                    float progress = bytesCurrent * 1f / bytesTotal;
                    UMULog.v("AwsUpload", "onProgressChanged, id=" + id
                            + ", bytesCurrent=" + bytesCurrent
                            + ", bytesTotal=" + bytesTotal
                            + ", progress=" + progress);
                }
                if (progressStep == 0) {
                    progressStep = bytesTotal / 20;
                }
                if (progressStep > 100 && bytesCurrent - lastReportedBytes >= progressStep) {
                    lastReportedBytes = bytesCurrent;
                }
                // Every progress event is forwarded unchanged to the callback.
                callback.onProgress(bytesCurrent, bytesTotal);
            }

            @Override
            public void onError(int id, Exception error) {
                if (AppInfo.isDebug()) {
                    UMULog.d("AwsUpload", "onError=" + error);
                }
                // Library errors clear the record too, then go through the same once-only error
                // path.
                UploadRecordStore.removeRecord(context, finalFileMd5);
                reportError(callback, error);
            }
        };

        boolean toStart = true;
        // A stored transfer id above zero means an earlier call started this file; the
        // TransferUtility is asked for its observer to choose between resuming and uploading anew.
        UploadRecord record = UploadRecordStore.loadRecord(context, fileMd5);
        if (record != null && record.transferId > 0) {
            try {
                final TransferObserver observer = transferUtility.getTransferById(record.transferId);
                if (observer == null) {
                    UploadRecordStore.removeRecord(context, fileMd5);
                } else {
                    final TransferState oldState = observer.getState();
                    // IN_PROGRESS, WAITING and RESUMED_WAITING are paused and then fall through
                    // into the resume branch, so a live transfer from an earlier call continues
                    // under the new listener; a null resume result leaves toStart true and a fresh
                    // upload begins.
                    switch (oldState) {
                        case IN_PROGRESS:
                        case WAITING:
                        case RESUMED_WAITING:
                            // 要继续执行，先暂停之前上传的
                            transferUtility.pause(record.transferId);
                        case PAUSED:
                        case PENDING_PAUSE:
                            newObserver = transferUtility.resume(record.transferId);
                            if (newObserver != null) {
                                newObserver.setTransferListener(listener);
                                UploadRecordStore.saveTransferId(context, fileMd5, record.transferId);
                                toStart = false;
                            }
                            break;
                        // COMPLETED, FAILED, CANCELED and any other state drop the record and
                        // upload again.
                        default:
                            // 其他情况全部重新走上传
                            UploadRecordStore.removeRecord(context, fileMd5);
                            break;
                    }
                }
            } catch (Throwable throwable) {
                // 如果有异常，重新走上传去
                UploadRecordStore.removeRecord(context, fileMd5);
            }
        }
        // A new upload stores its id at once, so a cancel or crash before completion can be
        // resumed next time.
        if (toStart) {
            newObserver = transferUtility.upload(bucketName, resourcePath, new File(filePath));
            UploadRecordStore.saveTransferId(context, fileMd5, newObserver.getId());
            newObserver.setTransferListener(listener);
        }
        // 拿了一个final再来构建取消
        final TransferObserver activeObserver = newObserver;
        // The canceller detaches the listener before pausing so no further callbacks reach the
        // caller; the record is kept, leaving the transfer resumable.
        return () -> {
            activeObserver.cleanTransferListener();
            transferUtility.pause(activeObserver.getId());
        };
    }

}
