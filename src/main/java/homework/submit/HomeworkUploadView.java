/*
 * Activity view driven during homework upload: a progress dialog, numeric upload progress,
 * cancelling uploads, and the submitted result with score, speed and practice flag.
 */
package homework.submit;

import app.mvp.ActivityView;

/**
 * <pre>
 * 作业上传 view.
 * </pre>
 */
public interface HomeworkUploadView extends ActivityView {
    void hideProgressDialog();

    void showProgressDialog();

    void showUploadProgress(int progress);

    void cancelAllUploads();

    void onSubmitted(String score, String speed, boolean isSubmitToPractice);
}
