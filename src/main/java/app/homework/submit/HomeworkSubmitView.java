package app.homework.submit;

import app.mvp.ActivityView;

/**
 * The video homework submit page as its presenter drives it: compression and upload progress in
 * percent, a reset to the plain "submitting" text, and a failed submit (code, message, whether it
 * was a draft save, so a retry saves the same way).
 */
public interface HomeworkSubmitView extends ActivityView {

    void showProcessProgress(int progress);

    void resetUploadState();

    void showUploadProgress(int progress);

    void showResult(String code, String msg, boolean isDraft);

    void hideProgressDialog();
}
