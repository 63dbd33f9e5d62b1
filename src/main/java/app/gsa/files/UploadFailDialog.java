/*
 * Shows an upload failure dialog with "try again later" and "retransmit now" buttons, and calls
 * the given callback when the listener passed as the last argument fires.
 */
package app.gsa.files;

import android.app.Activity;

import com.melsanor.i18n.R;

import app.dialog3.DialogHelper;

/**
 * 上传失败提示弹窗，确认后回调重传
 */
public abstract class UploadFailDialog {
    public static void showUploadFailDialog(Activity activity, RetryCallback callback){
        DialogHelper.showWithListeners(activity, activity.getString(R.string.ushow_save_fail),
                activity.getString(R.string.ushow_info_upload_fail_new, activity.getString(R.string.ushow_retransmission_now)),
                activity.getString(R.string.ushow_try_again_later),
                activity.getString(R.string.ushow_retransmission_now),
                null,
                null,
                null,
                (dialog, which) -> {
                    // Which button fires this listener depends on DialogHelper's argument order;
                    // the callback is not null-checked.
                    callback.onRetry();
                });
    }

    public interface RetryCallback {
        void onRetry();
    }
}
