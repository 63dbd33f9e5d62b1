package homework.submit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.util.NavigationUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.event.HomeworkSubmitFinishEvent;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import app.task.TimeLimitHelper;
import mvp.BasePresenter;

/**
 * Submits a recorded video homework of the element elementId with the learner's chosen cover and
 * number of speakers: the recording (outputPath) and the cover are uploaded, the homework is
 * created (or the practice's homework practiceId is used) and saved with both bound (a draft when
 * isSave); a recording of the slides (slideRecordPath) is uploaded and kept with it. Success opens
 * the homework's page and closes the submit page; a failure goes back to the page.
 */
public class HomeworkSubmitPresenter extends BasePresenter<HomeworkSubmitApi, HomeworkUploadView> {

    private final String elementId;
    private final String resourceId;
    private final String outputPath;
    private final String practiceId;
    private final String slideRecordPath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean submitting;

    public HomeworkSubmitPresenter(String elementId, ElementDataBean elementData, String resourceId, String outputPath,
                                   String practiceId, String slideRecordPath) {
        this.elementId = elementId;
        this.resourceId = resourceId;
        this.outputPath = outputPath;
        this.practiceId = practiceId;
        this.slideRecordPath = slideRecordPath;
    }

    @Override
    public HomeworkSubmitApi getData() {
        return new HomeworkSubmitter();
    }

    /**
     * Ignored while a submit is running. covers are all the frames offered; coverPath is the
     * chosen one.
     */
    public void startSubmission(String title, int speakerNum, String coverPath, List covers, boolean isSave,
                                boolean isSubmitToPractice) {
        if (submitting) {
            return;
        }
        submitting = true;
        if (view != null) {
            view.cancelAllUploads();
            view.showProgressDialog();
        }
        Submission submission = new Submission(title, speakerNum, coverPath, isSave, isSubmitToPractice);
        if (TextUtils.isEmpty(resourceId)) {
            submission.uploadVideo();
        } else {
            submission.videoResourceId = resourceId;
            submission.uploadCover();
        }
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        data.cancelAllUploads();
    }

    /** One run of the submit steps, with what they have gathered so far. */
    private class Submission {
        final String title;
        final int speakerNum;
        final String coverPath;
        final boolean isSave;
        final boolean isSubmitToPractice;
        String videoResourceId;

        Submission(String title, int speakerNum, String coverPath, boolean isSave, boolean isSubmitToPractice) {
            this.title = title;
            this.speakerNum = speakerNum;
            this.coverPath = coverPath;
            this.isSave = isSave;
            this.isSubmitToPractice = isSubmitToPractice;
        }

        void uploadVideo() {
            data.uploadVideo(outputPath, new Step() {
                @Override
                void next(String resourceId, String url) {
                    videoResourceId = resourceId;
                    uploadCover();
                }
            });
        }

        void uploadCover() {
            data.uploadFile(coverPath, new Step() {
                @Override
                void next(String coverResourceId, String url) {
                    if (TextUtils.isEmpty(practiceId)) {
                        create(coverResourceId);
                    } else {
                        save(practiceId, coverResourceId);
                    }
                }
            });
        }

        void create(String coverResourceId) {
            data.submitHomework(elementId, title, isSubmitToPractice, new Result() {
                @Override
                public void success(ApiHomeworkSave created) {
                    save(created.homeworkId, coverResourceId);
                }
            });
        }

        void save(String homeworkId, String coverResourceId) {
            data.submitHomeworkWithResources(elementId, homeworkId, videoResourceId, coverResourceId, title, speakerNum,
                    isSave, isSubmitToPractice, new Result() {
                        @Override
                        public void success(ApiHomeworkSave saved) {
                            if (TextUtils.isEmpty(slideRecordPath)) {
                                finish(saved);
                            } else {
                                keepSlideRecording(saved);
                            }
                        }
                    });
        }

        /** The slides' recording is extra: the homework counts as submitted whether it is kept or not. */
        void keepSlideRecording(ApiHomeworkSave saved) {
            data.uploadVideo(slideRecordPath, new Step() {
                @Override
                void next(String resourceId, String url) {
                    data.queryResource(saved.homeworkId, url).subscribe(result -> finish(saved), error -> finish(saved));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    main.post(() -> finish(saved));
                }
            });
        }

        void finish(ApiHomeworkSave saved) {
            submitting = false;
            if (view == null) {
                return;
            }
            view.hideProgressDialog();
            // The save went through but outside the submission window.
            if (TimeLimitHelper.isSubmitTimeError(saved.submit_code)) {
                view.onSubmitted(saved.submit_code, "", isSave);
                return;
            }
            NavigationUtil.goHomeworkSubmitSimple(view.getActivity(), elementId, saved.homeworkId);
            EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
        }

        void fail(String code, String message) {
            submitting = false;
            if (view != null) {
                view.hideProgressDialog();
                view.onSubmitted(code, message, isSave);
            }
        }

        /**
         * An upload: its progress goes to the page, its failure ends the run, its resource id and
         * url go to the next step, on the main thread (the uploader may report on its own).
         */
        abstract class Step implements StatsCallback<Object> {
            abstract void next(String resourceId, String url);

            @Override
            public void onResult(String filePath, Object resourceId, String url) {
                main.post(() -> next((String) resourceId, url));
            }

            @Override
            public void end() {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                main.post(() -> fail(errorCode, errorMessage));
            }

            @Override
            public void onStats(String errorCode, String message, int second, long timestamp) {
                main.post(() -> {
                    if (view != null) {
                        view.showUploadProgress(second);
                    }
                });
            }
        }

        /** A request whose failure ends the run. */
        abstract class Result implements SuccessCallback2<ApiHomeworkSave> {
            @Override
            public void end() {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                fail(errorCode, errorMessage);
            }
        }
    }
}
