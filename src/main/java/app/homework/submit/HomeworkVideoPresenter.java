package app.homework.submit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.util.NavigationUtil;

import org.greenrobot.eventbus.EventBus;

import app.event.HomeworkSubmitFinishEvent;
import app.media.VideoFrames;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import app.task.TimeLimitHelper;
import app.videocompress.VideoCompressor;
import homework.submit.HomeworkSubmitApi;
import homework.submit.HomeworkSubmitter;
import mvp.BasePresenter;

/**
 * Submits a video homework of the element elementId: the local video (outputPath) is compressed
 * within the enterprise's limit (VideoCompressor, its progress shown on the page; the source when
 * there is nothing to compress or compressing fails) and uploaded, or a video chosen from the
 * resources (resourceId) is used as it is; a frame of it
 * is uploaded as the cover; then the homework is created and saved with both resources bound to
 * it (a draft save when isDraft). Success opens the homework's page and closes the submit page;
 * any failure goes back to the page with its code and message.
 */
public class HomeworkVideoPresenter extends BasePresenter<HomeworkSubmitApi, HomeworkSubmitView> {

    private final String elementId;
    private final String resourceId;
    private final String outputPath;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoCompressor compressor = new VideoCompressor();
    private boolean uploading;

    public HomeworkVideoPresenter(String elementId, ElementDataBean elementData, String resourceId, String outputPath) {
        this.elementId = elementId;
        this.resourceId = resourceId;
        this.outputPath = outputPath;
    }

    @Override
    public HomeworkSubmitApi getData() {
        return new HomeworkSubmitter();
    }

    /** One speaker: the speaker count is not sent. */
    public void startSubmit(String title, boolean isDraft, boolean isSubmitToPractice) {
        startSubmit(title, 1, isDraft, isSubmitToPractice);
    }

    /**
     * Ignored while a submit is running.
     */
    public void startSubmit(String title, int speakerNum, boolean isDraft, boolean isSubmitToPractice) {
        if (uploading) {
            return;
        }
        uploading = true;
        Submission submission = new Submission(title, speakerNum, isDraft, isSubmitToPractice);
        if (!TextUtils.isEmpty(resourceId)) {
            // A resource video is already on the server.
            submission.videoResourceId = resourceId;
            submission.uploadCover(outputPath);
            return;
        }
        compressor.compress(activity(), outputPath, new VideoCompressor.CompressCallback() {
            @Override
            public void onResult(String resultPath) {
                submission.uploadVideo(resultPath);
            }

            @Override
            public void onProgress2(int progress) {
                if (view != null) {
                    view.showProcessProgress(progress);
                }
            }
        });
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        compressor.cancel();
        data.cancelAllUploads();
    }

    private Activity activity() {
        return view == null ? null : view.getActivity();
    }

    /** One run of the submit steps, with what they have gathered so far. */
    private class Submission {
        final String title;
        final int speakerNum;
        final boolean isDraft;
        final boolean isSubmitToPractice;
        String videoResourceId;

        Submission(String title, int speakerNum, boolean isDraft, boolean isSubmitToPractice) {
            this.title = title;
            this.speakerNum = speakerNum;
            this.isDraft = isDraft;
            this.isSubmitToPractice = isSubmitToPractice;
        }

        void uploadVideo(String path) {
            data.uploadVideo(path, new Step() {
                @Override
                void next(String filePath, String resourceId) {
                    videoResourceId = resourceId;
                    uploadCover(filePath);
                }
            });
        }

        /** Without a frame to show, the homework is saved with no cover. */
        void uploadCover(String videoPath) {
            VideoFrames.Result2 frame = VideoFrames.loadPreview(activity(), videoPath, null);
            if (frame == null || frame.path == null) {
                save("");
                return;
            }
            data.uploadFile(frame.path, new Step() {
                @Override
                void next(String filePath, String coverResourceId) {
                    save(coverResourceId);
                }
            });
        }

        void save(String coverResourceId) {
            data.submitHomework(elementId, title, isSubmitToPractice, new Result() {
                @Override
                public void success(ApiHomeworkSave created) {
                    data.submitHomeworkWithResources(elementId, created.homeworkId, videoResourceId, coverResourceId,
                            title, speakerNum, isDraft, isSubmitToPractice, new Result() {
                                @Override
                                public void success(ApiHomeworkSave saved) {
                                    finish(saved);
                                }
                            });
                }
            });
        }

        void finish(ApiHomeworkSave saved) {
            uploading = false;
            if (view == null) {
                return;
            }
            view.hideProgressDialog();
            // The save went through but outside the submission window.
            if (TimeLimitHelper.isSubmitTimeError(saved.submit_code)) {
                view.showResult(saved.submit_code, "", isDraft);
                return;
            }
            NavigationUtil.goHomeworkSubmitSimple(view.getActivity(), elementId, saved.homeworkId);
            EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
        }

        void fail(String code, String message) {
            uploading = false;
            if (view != null) {
                view.hideProgressDialog();
                view.showResult(code, message, isDraft);
            }
        }

        /**
         * An upload: its progress goes to the page, its failure ends the run, its resource id goes
         * to the next step. The uploader may report on its own thread; the run goes on on the main
         * thread, where the requests are made.
         */
        abstract class Step implements StatsCallback<Object> {
            abstract void next(String filePath, String resourceId);

            @Override
            public void onResult(String filePath, Object resourceId, String url) {
                main.post(() -> next(filePath, (String) resourceId));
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
