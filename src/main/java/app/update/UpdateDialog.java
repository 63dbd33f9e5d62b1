/*
 * Shows the update dialog and, when its update button is pressed, tries each way to update in
 * turn. It first tries an app store, then a diff patch that matches the MD5 of the installed APK,
 * then the full APK for a 64- or 32-bit device. OS.async runs file and install work in the
 * background, and OS.runOnUiThread brings the result back. A package already on disk is installed
 * without a download. Otherwise a cancelable dialog tries a background download first, and other
 * dialogs show a download with progress. The update paths end with the VoidCallback from the
 * button, which dismisses the dialog and so runs the onDismiss given to show.
 */
package app.update;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.library.util.aes256.AESClient;
import com.melsanor.app.update.R;
import com.melsanor.util.update.bean.AppUpdateInfo;

import app.apkupdate.ApkDownloader;
import app.apkupdate.ApkFileNames;
import app.apkupdate.ApkInstaller;
import app.apkupdate.ApkSupport;
import app.callback3.VoidCallback;
import app.dialog3.ClickThrottle;

import java.io.File;
import java.util.List;

public class UpdateDialog {
    public final Activity activity;
    public final boolean isForce;
    public final boolean cancelable;
    public final AppUpdateInfo updateInfo;

    /**
     * These views are set by show; downloadAndInstall needs progressLayout, so show must run
     * before an update starts.
     */
    public View progressLayout;
    public ProgressBar progressBar;
    public TextView progressText;

    public UpdateDialog(Activity activity, boolean isAutoDetect, boolean isForce, AppUpdateInfo info) {
        this.activity = activity;
        this.isForce = isForce;
        this.updateInfo = info;
        // Only a dialog with isAutoDetect and isForce both false can be cancelled, and only such a
        // dialog may hand its download to the background.
        this.cancelable = !isAutoDetect && !isForce;
    }

    /**
     * autoDismiss(false) keeps the dialog open after the update button so it can show progress.
     * The dismiss listener runs onDismiss however the dialog closes.
     */
    public void show(final VoidCallback onDismiss) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(updateInfo.content);
        progressLayout = view.findViewById(R.id.layout_progress);
        progressBar = view.findViewById(R.id.progress_bar);
        progressText = view.findViewById(R.id.tv_progress);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).title(updateInfo.title)
                .customView(view, false)
                .positiveText(activity.getString(com.melsanor.i18n.R.string.app_update_now))
                .onPositive(this::onUpdateClicked)
                .autoDismiss(false)
                .dismissListener(dialog -> onDismiss.callback())
                .cancelable(cancelable);
        // A forced update gets no dismiss button and is not cancelable, so only the update flow
        // closes it.
        if (!isForce) {
            builder.negativeText(activity.getString(com.melsanor.i18n.R.string.app_update_not_now))
                    .onNegative((dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    public final void onUpdateClicked(MaterialDialog dialog, DialogAction which) {
        dialog.setTitle(activity.getString(com.melsanor.i18n.R.string.app_updating));
        // Disabling the button blocks a second start.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        startUpdate(updateInfo, () -> dialog.dismiss());
    }

    public final void startUpdate(final AppUpdateInfo info, final VoidCallback callback) {
        // A throttled call returns without running the callback, so the dialog stays open.
        if (!ClickThrottle.isAllowed(UpdateDialog.class)) {
            return;
        }
        AppUpdateInfo.UpdateSource source = info.source;
        // With no update source there is nothing to fetch, so the dialog closes at once.
        if (null == source) {
            callback.callback();
            return;
        }

        // 尝试应用市场拉起更新
        if (ApkInstaller.tryOpenAppStore(activity, source.marketPackages)) {
            callback.callback();
            return;
        }

        // 尝试增量升级
        tryDiffDownload(source.diffs, callback, ok -> onDiffResult(source, info, callback, ok));
    }

    public final void onDiffResult(AppUpdateInfo.UpdateSource source,
                                   AppUpdateInfo info,
                                   VoidCallback callback,
                                   Boolean ok) {
        // When ok is true, a diff download has started and will run the callback itself.
        if (!ok) {
            // 直接下载安装
            boolean arm64 = ApkSupport.isArm64Supported();
            final AppUpdateInfo.ApkFileInfo fileInfo = arm64 ? source.arm64 : source.arm32;
            String installedName = ApkFileNames.apkFileName(info, arm64 ? "64" : "32");
            // false means the chosen entry is null or has no URL or MD5.
            if (!tryDownloadPackage(fileInfo, installedName, callback)) {
                // 无安装包，取消
                callback.callback();
            }
        }
    }

    public final void tryDiffDownload(List<AppUpdateInfo.DiffInfo> diffs,
                                      VoidCallback callback,
                                      Consumer<Boolean> onResult) {
        // With no diffs or no installed APK path, the result is false without hashing.
        if (null == diffs || diffs.isEmpty()) {
            onResult.accept(false);
            return;
        }

        String installedPath = ApkSupport.getInstalledApkPath(activity);
        if (TextUtils.isEmpty(installedPath)) {
            onResult.accept(false);
            return;
        }

        // 计算本地的md5
        OS.async(() -> computeMd5(installedPath, onResult, diffs, callback));
    }

    public final void computeMd5(String installedPath,
                                 Consumer<Boolean> onResult,
                                 List<AppUpdateInfo.DiffInfo> diffs,
                                 VoidCallback callback) {
        // A failed hash leaves null, which matchDiffPatch treats as no match.
        String installedMd5 = null;
        try {
            installedMd5 = AESClient.getMD5(new File(installedPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalMd5 = installedMd5;
        OS.runOnUiThread(() -> matchDiffPatch(finalMd5, onResult, diffs, callback));
    }

    public final void matchDiffPatch(String installedMd5,
                                     Consumer<Boolean> onResult,
                                     List<AppUpdateInfo.DiffInfo> diffs,
                                     VoidCallback callback) {
        if (TextUtils.isEmpty(installedMd5)) {
            onResult.accept(false);
            return;
        }

        // The first diff whose oldMd5 equals the installed MD5 and that has a newMd5 is used. Its
        // tryDownloadPackage result becomes ok, so a diff without a URL or MD5 falls back to the
        // full package.
        for (AppUpdateInfo.DiffInfo diff : diffs) {
            String oldMd5 = diff.oldMd5;
            String newMd5 = diff.newMd5;
            if (installedMd5.equals(oldMd5) && !TextUtils.isEmpty(newMd5)) {
                // diff下载
                String installedName = ApkFileNames.apkFileName(updateInfo, "diff");
                onResult.accept(tryDownloadPackage(diff, installedName, callback));
                return;
            }
        }
        onResult.accept(false);
    }

    /**
     * 尝试下载安装包
     *
     * @param fileInfo      下载包信息
     * @param installedName 安装包名称
     * @param callback      完成回调
     * @return 信息完备则下载
     */
    public final boolean tryDownloadPackage(AppUpdateInfo.ApkFileInfo fileInfo,
                                            String installedName,
                                            VoidCallback callback) {
        if (null == fileInfo) {
            return false;
        }
        if (TextUtils.isEmpty(fileInfo.url) || TextUtils.isEmpty(fileInfo.md5)) {
            return false;
        }

        // 检查安装包是否已存在
        OS.async(() -> checkInstalledThenDownload(installedName, fileInfo, callback));
        // Returns true before the existence check and the download have run; those steps run the
        // callback later.
        return true;
    }

    /**
     * Runs in the background and moves to the UI thread only when a download is needed, because
     * that step touches views.
     */
    public final void checkInstalledThenDownload(String installedName,
                                                 AppUpdateInfo.ApkFileInfo fileInfo,
                                                 VoidCallback callback) {
        // 检测安装包是否已存在
        if (ApkInstaller.installDownloadedApk(activity, installedName, fileInfo)) {
            // 省略下载步骤，直接安装
            callback.callback();
            return;
        }

        // 下载并安装
        OS.runOnUiThread(() -> downloadAndInstall(installedName, fileInfo, callback));
    }

    public final void downloadAndInstall(String installedName,
                                         AppUpdateInfo.ApkFileInfo fileInfo,
                                         VoidCallback callback) {
        // If the background download is not enqueued, the download with visible progress below is
        // used.
        if (cancelable && ApkDownloader.enqueueDownload(activity, installedName, fileInfo)) {
            ToastUtil.showText(Integer.valueOf(com.melsanor.i18n.R.string.start_downloading_in_background));
            callback.callback();
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);
        ApkDownloader.download(activity, installedName, fileInfo, new DownloadProgressCallback(this, installedName, fileInfo, callback));
    }

    public static class DownloadProgressCallback implements ApkDownloader.DownloadCallback {
        public final UpdateDialog dialog;
        public final String installedPath;
        public final AppUpdateInfo.ApkFileInfo fileInfo;
        public final VoidCallback callback;

        /**
         * Holds the last percent shown, starting at 0, so repeats are skipped: 42 followed by 42
         * updates the views once, and an initial 0 is never drawn.
         */
        public int progress;

        public DownloadProgressCallback(UpdateDialog dialog,
                                        String installedPath,
                                        AppUpdateInfo.ApkFileInfo fileInfo,
                                        VoidCallback action) {
            this.dialog = dialog;
            this.installedPath = installedPath;
            this.fileInfo = fileInfo;
            this.callback = action;
        }

        @Override
        public void onProgress(int percent) {
            updateProgress(percent);
        }

        @Override
        public void onSuccess() {
            updateProgress(100);
            // Installing runs in the background, and then the callback is posted back to the UI
            // thread.
            OS.async(() -> installAndNotify(installedPath, fileInfo, callback));
        }

        @Override
        public void onFailure() {
            // The callback from the update button dismisses the dialog.
            callback.callback();
        }

        public final void updateProgress(int percent) {
            if (progress == percent) {
                return;
            }
            progress = percent;
            getProgressBar(dialog).setProgress(percent);
            getProgressText(dialog).setText(percent + "%");
        }

        public final void installAndNotify(String installedPath,
                                           AppUpdateInfo.ApkFileInfo fileInfo,
                                           VoidCallback callback) {
            // 安装
            ApkInstaller.installDownloadedApk(getActivity(dialog), installedPath, fileInfo);
            // 通知结束
            OS.runOnUiThread(callback::callback);
        }
    }

    /**
     * These static accessors let the nested callback reach the dialog's activity and progress
     * views.
     */
    public static Activity getActivity(UpdateDialog dialog) {
        return dialog.activity;
    }

    public static TextView getProgressText(UpdateDialog dialog) {
        return dialog.progressText;
    }

    public static ProgressBar getProgressBar(UpdateDialog dialog) {
        return dialog.progressBar;
    }

}
