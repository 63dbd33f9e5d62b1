package app.update;

import android.app.Activity;
import android.app.Application;

import com.library.base.XApplication;
import com.library.util.FileUtils;
import com.melsanor.util.update.bean.AppUpdateInfo;

import app.apkupdate.ApkFileNames;
import app.callback3.VoidCallback;
import app.orientation.SerialTaskQueue;

import java.io.File;

/**
 * 全局更新相关弹窗控制类
 */
public abstract class UpdateDialogs {

    public static void init(Application application) {
    }

    /**
     * 显示应用更新对话框
     *
     * @param activity     展示UI
     * @param isAutoDetect 调用方是否传入了结果回调
     * @param isForce      是否强制升级
     * @param info         版本信息
     */
    public static void showUpdateDialog(final Activity activity, boolean isAutoDetect,
                                        final boolean isForce, final AppUpdateInfo info,
                                        final UpdateChecker.UpdateCallback callback) {
        // The caller learns that an update exists right away, before the queued dialog is shown or
        // skipped.
        if (null != callback) {
            callback.onResult(true);
        }

        // The task is handed to the dialog as its dismiss callback. The activity is checked again
        // because it may finish while the task waits in the queue; then the task ends at once.
        SerialTaskQueue.getInstance().enqueue(task -> {
            if (activity.isFinishing()) {
                ((VoidCallback) task).callback();
                return;
            }
            UpdateDialog dialog = new UpdateDialog(activity, isAutoDetect, isForce, info);
            dialog.show((VoidCallback) task);
        });
    }

    /**
     * 清除更新下载缓存
     */
    public static void clearDownloadCache() {
        FileUtils.deleteAll(new File(ApkFileNames.apkDirectory(XApplication.getInstance())));
    }

}
