/*
 * Connects upload listener events to a progress dialog owned by the Activity, and leaves the
 * success and failure messages to subclasses. Dialog work happens only when showDialog is set, the
 * Activity implements ProgressDialogController, and it is not finishing. Otherwise the events only
 * reach the abstract message hooks. Start shows the dialog and progress rewrites its content with
 * the uploading string. Success or failure hides the dialog before calling onSuccessMessage or
 * onFailureMessage.
 */
package app.upload;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.i18n.R;

import tr.UploadListener;

import ui.progress.ProgressDialogController;

/**
 * 上传回调基类
 *
 */
public abstract class UploadCallbackBase implements UploadListener {

    public final Activity activity;

    public final boolean showDialog;

    /**
     * Defaults to showing the progress dialog.
     */
    public UploadCallbackBase(Activity activity) {
        this.activity = activity;
        this.showDialog = true;
    }

    public UploadCallbackBase(Activity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    public void onStart(int resultCode, String failMessage, long mediaLenMs) {
        showProgress(activity);
        if (showDialog) {
            // 进度文字为空时先显示 0 进度
            if (activity instanceof ProgressDialogController) {
                if (!activity.isFinishing()) {
                    // Both getProgressDialog and getContentView are null-checked on this path; if
                    // the content text is already non-empty, it is left as it is.
                    MaterialDialog progressDialog = ((ProgressDialogController) activity).getProgressDialog();
                    if (progressDialog != null) {
                        TextView tvTitle = progressDialog.getContentView();
                        if (tvTitle != null) {
                            if (TextUtils.isEmpty(tvTitle.getText().toString())) {
                                updateProgress(activity, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(int resultCode, String failMessage, int progress) {
        updateProgress(activity, progress);
    }

    @Override
    public void onSuccess(String resultId, String uploadInfo) {
        hideProgress(activity);
        onSuccessMessage(resultId);
    }


    @Override
    public void onFailure(int resultCode, String failMessage, String errorPhase) {
        hideProgress(activity);
        // Passes errorPhase, not failMessage, to onFailureMessage; resultCode and failMessage are
        // not forwarded.
        onFailureMessage(errorPhase);
    }

    @Override
    public void onFinish() {

    }

    public abstract void onSuccessMessage(String resultId);

    public abstract void onFailureMessage(String errorMessage);

    public final void showProgress(Activity activity) {
        if (showDialog && activity instanceof ProgressDialogController) {
            if (!activity.isFinishing()) {
                ((ProgressDialogController) activity).showProgressDialog();
            }
        }
    }

    public final void hideProgress(Activity activity) {
        if (showDialog && activity instanceof ProgressDialogController) {
            if (!activity.isFinishing()) {
                ((ProgressDialogController) activity).hideProgressDialog();
            }
        }
    }

    /**
     * Precondition: the controller's progress dialog must be non-null here, because unlike onStart
     * this path does not check it; the content becomes the uploading string formatted with
     * progress.
     */
    public void updateProgress(Activity activity, int progress) {
        if (showDialog && activity instanceof ProgressDialogController) {
            if (!activity.isFinishing()) {
                ((ProgressDialogController) activity).getProgressDialog()
                        .setContent(activity.getString(R.string.uploading, progress));
            }
        }
    }
}
