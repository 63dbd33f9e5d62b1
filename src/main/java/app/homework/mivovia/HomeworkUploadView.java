package app.homework.mivovia;

import app.mvp.ActivityView;

/**
 * The page that submits an AI-scored or gesture video homework (MivoViaHomeworkSubmitPresenter's view).
 */
public interface HomeworkUploadView extends ActivityView {

    void showProgressDialog();

    void hideProgressDialog();

    void showUploadProgress(int progress);

    /** The uploads are over: what is left is the submit. */
    void cancelUpload();

    /** A failed submit (or one outside the submission window), with the server's code and message. */
    void onSubmitResult(String errorCode, String errorMessage, boolean isDraft);
}
