/*
 * Fetches an update APK in one of two ways: the system DownloadManager with a completion receiver,
 * or a gateway download that reports to a DownloadCallback. Both write under the "apk" folder of
 * the app's external Downloads files directory, named by downloadUrl through ApkFileNames, which
 * is the same path ApkInstaller later checks and installs from.
 */
package app.apkupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.melsanor.util.ReceiverRegisterUtil;
import com.melsanor.util.update.bean.AppUpdateInfo;
import com.melsanor.util.update.util.ApkDownloadCompleteReceiver;

import app.callbacks.DownloadCallbacks;
import app.download.DownloadSegment;
import app.source.AuthGatewayFactory;

public abstract class ApkDownloader {

    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess();

        void onFailure();
    }

    /**
     * The network request goes to update.url, while downloadUrl only names the local file. Any
     * exception while building the request, enqueueing it or registering the receiver makes this
     * return false.
     */
    public static boolean enqueueDownload(Context context, String downloadUrl, AppUpdateInfo.ApkFileInfo update) {
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(Uri.parse(update.url));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, ApkFileNames.relativeApkPath(downloadUrl));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            manager.enqueue(request);
            // The receiver gets both downloadUrl and update so that, once the download completes,
            // it has what it needs to find and check the file.
            ApkDownloadCompleteReceiver receiver = new ApkDownloadCompleteReceiver();
            receiver.setDownloadUrl(downloadUrl);
            receiver.setApkInfo(update);
            // The receiver is registered on the application context rather than the passed one, so
            // its lifetime is tied to the app rather than to the caller.
            ReceiverRegisterUtil.registerReceiver(context.getApplicationContext(), receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Writes to the same absolute path that installDownloadedApk reads, and forwards failure,
     * success and progress to the given callback.
     */
    public static void download(Context context, String downloadUrl, AppUpdateInfo.ApkFileInfo update, DownloadCallback callback) {
        String outputPath = ApkFileNames.apkFilePath(context, downloadUrl);
        AuthGatewayFactory.create().download(update.url, outputPath, new DownloadCallbacks.DownloadObserver() {
            public void handleFailure(DownloadSegment segment) {
                callback.onFailure();
            }

            public void handleSuccess(DownloadSegment segment) {
                callback.onSuccess();
            }

            @Override
            public void fileUpdate(String path, long current, long total) {
                // The formula works out to current * 100 / total, a percentage: for example, 250
                // of 1000 bytes gives (25 / 1000) * 1000 = 25.
                callback.onProgress((int) (((current * 0.1d) / total) * 1000.0d));
            }

            @Override
            public DownloadCallbacks.DownloadVisitor injectVisitor() {
                return null;
            }

            @Override
            public void onDownFail(Object error) {
                // Both result handlers cast the reported object to DownloadSegment, so any other
                // type throws ClassCastException here.
                handleFailure(((DownloadSegment) error));
            }

            @Override
            public void onDownloadSuccess(Object success) {
                handleSuccess(((DownloadSegment) success));
            }
        });
    }
}
