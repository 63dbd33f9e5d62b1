package app.homework.mivovia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.bean.point.AIAudioTextObj;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.api.body.homework.ApiHomeworkSave;
import com.melsanor.util.NavigationUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.event.HomeworkSubmitFinishEvent;
import com.library.util.JsonUtil;
import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import app.task.TimeLimitHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import media.MediaUtils;
import mvp.BasePresenter;
import retry.AiRecordRetry;

/**
 * Submits an AI-scored (oral) or gesture practice video homework of the element elementId: the
 * recording (outputPath) and the chosen cover are uploaded, the homework is created (or the draft
 * submitDraftHomeworkId is taken) and saved with both bound (a draft when isDraft); then its scores
 * go with it: the AI scores of the recording with its speech text and the AI point log
 * (binOutputPath, bound to the homework) when isAi, the practice's score and its scores per gesture
 * when isGesture; the recognised speech (asrPointPath) is kept as its subtitles. Success opens the
 * homework's page and closes the recording pages; a failure goes back to the page.
 */
public class MivoViaHomeworkSubmitPresenter extends BasePresenter<HomeworkAiSubmitView, HomeworkUploadView> {

    private final String elementId;
    private final String outputPath;
    private final String binOutputPath;
    private final String slideRecordPath;
    private final HomeworkAiScore aiScore;
    private final boolean isAi;
    private final boolean isGesture;
    private final List gestureScores;
    private final boolean aiVoiceCheckSwitch;
    private final String aiLabel;
    private final double gestureSubmitScore;
    private final String submitDraftHomeworkId;
    private final String asrPointPath;
    private final String volumePath;
    private final int asrType;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Off when the learner backs out of the progress dialog: the run stops at its next step. */
    private boolean active;

    public MivoViaHomeworkSubmitPresenter(String elementId, String outputPath, String binOutputPath, String slideRecordPath,
                                          HomeworkAiScore aiScore, boolean isAi, boolean isGesture, List gestureScores,
                                          boolean aiVoiceCheckSwitch, String aiLabel, ElementDataBean elementData,
                                          double gestureSubmitScore, String submitDraftHomeworkId, String asrPointPath,
                                          String volumePath, int asrType) {
        this.elementId = elementId;
        this.outputPath = outputPath;
        this.binOutputPath = binOutputPath;
        this.slideRecordPath = slideRecordPath;
        this.aiScore = aiScore;
        this.isAi = isAi;
        this.isGesture = isGesture;
        this.gestureScores = gestureScores;
        this.aiVoiceCheckSwitch = aiVoiceCheckSwitch;
        this.aiLabel = aiLabel;
        this.gestureSubmitScore = gestureSubmitScore;
        this.submitDraftHomeworkId = submitDraftHomeworkId;
        this.asrPointPath = asrPointPath;
        this.volumePath = volumePath;
        this.asrType = asrType;
    }

    @Override
    public HomeworkAiSubmitView getData() {
        return new HomeworkRepository();
    }

    /**
     * Submits with the title and the cover chosen (coverPath, one of covers); ignored while a
     * submit runs.
     */
    public void updateCoverAndTitle(String title, String coverPath, boolean isDraft, boolean isSubmitToPractice, List covers) {
        if (active) {
            return;
        }
        active = true;
        if (view != null) {
            view.showProgressDialog();
        }
        new Submission(title, coverPath, isDraft, isSubmitToPractice).uploadVideo();
    }

    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            data.cancelUpload();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        active = false;
        data.cancelUpload();
        disposables.clear();
    }

    /** One run of the submit steps, with what they have gathered so far. */
    private class Submission {
        final String title;
        final String coverPath;
        final boolean isDraft;
        final boolean isSubmitToPractice;
        String videoResourceId;
        String coverResourceId = "";

        Submission(String title, String coverPath, boolean isDraft, boolean isSubmitToPractice) {
            this.title = title;
            this.coverPath = coverPath;
            this.isDraft = isDraft;
            this.isSubmitToPractice = isSubmitToPractice;
        }

        void uploadVideo() {
            data.uploadVideo(outputPath, new Step() {
                @Override
                void next(String resourceId) {
                    videoResourceId = resourceId;
                    uploadCover();
                }
            });
        }

        void uploadCover() {
            data.uploadFile(coverPath, new Step() {
                @Override
                void next(String resourceId) {
                    coverResourceId = resourceId;
                    if (view != null) {
                        view.cancelUpload();
                    }
                    if (TextUtils.isEmpty(submitDraftHomeworkId)) {
                        create();
                    } else {
                        save(submitDraftHomeworkId);
                    }
                }
            });
        }

        void create() {
            data.submitHomework(elementId, title, null, isSubmitToPractice, new Result() {
                @Override
                public void success(ApiHomeworkSave created) {
                    save(created.homeworkId);
                }
            });
        }

        void save(String homeworkId) {
            data.saveHomework(elementId, homeworkId, videoResourceId, coverResourceId, title, null, isDraft,
                    isSubmitToPractice, new Result() {
                        @Override
                        public void success(ApiHomeworkSave saved) {
                            keepSubtitles(saved.homeworkId);
                            if (isGesture) {
                                sendGestureScore(saved);
                            } else if (isAi && aiScore != null) {
                                uploadPointLog(saved);
                            } else {
                                finish(saved);
                            }
                        }
                    });
        }

        void keepSubtitles(String homeworkId) {
            String subtitles = FileBaseHandlerHelper.readString(asrPointPath);
            if (!TextUtils.isEmpty(subtitles)) {
                data.resetHomework(homeworkId, subtitles);
            }
        }

        void sendGestureScore(ApiHomeworkSave saved) {
            disposables.add(data.fetchAiScoreResult(saved.homeworkId, retryCount(), String.valueOf(gestureSubmitScore),
                    gestureScores).subscribe(result -> finish(saved), error -> fail(null, ((Throwable) error).getMessage())));
        }

        /** The AI point log is extra: without it the scores go on their own. */
        void uploadPointLog(ApiHomeworkSave saved) {
            if (TextUtils.isEmpty(binOutputPath) || !new File(binOutputPath).exists()) {
                sendAiScore(saved);
                return;
            }
            data.uploadCover(binOutputPath, new Step() {
                @Override
                void next(String path) {
                    data.bindResource(saved.homeworkId, path, null);
                    sendAiScore(saved);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    main.post(() -> sendAiScore(saved));
                }
            });
        }

        void sendAiScore(ApiHomeworkSave saved) {
            if (!active) {
                return;
            }
            AIAudioTextObj speech = AIAudioTextObj.get(aiScore.getAudioTextFilePath());
            File video = new File(outputPath);
            data.submitAiHomework(saved.homeworkId, retryCount(), labels(), aiScore, speech == null ? null : speech.text,
                    aiVoiceCheckSwitch, videoResourceId, "video/mp4", video.length(),
                    (int) (MediaUtils.getDuration(outputPath) / 1000), new Result() {
                        @Override
                        public void success(ApiHomeworkSave ignored) {
                            finish(saved);
                        }
                    });
        }

        /** The labels chosen on the record-end page (a JSON array), else the best aspects' tags. */
        ArrayList labels() {
            if (!TextUtils.isEmpty(aiLabel)) {
                try {
                    ArrayList labels = JsonUtil.getGsonInstance().fromJson(aiLabel, ArrayList.class);
                    if (labels != null) {
                        return labels;
                    }
                } catch (RuntimeException e) {
                    // not a list: the best aspects' tags instead
                }
            }
            return aiScore.generateRandomIndex(aiScore.getMaxScoreTagIndexes());
        }

        String retryCount() {
            return String.valueOf(AiRecordRetry.getRetryCount(TeacherUtil.getStudentId(), elementId));
        }

        void finish(ApiHomeworkSave saved) {
            if (!active) {
                return;
            }
            active = false;
            if (view == null) {
                return;
            }
            view.hideProgressDialog();
            // The save went through but outside the submission window.
            if (TimeLimitHelper.isSubmitTimeError(saved.submit_code)) {
                view.onSubmitResult(saved.submit_code, "", isDraft);
                return;
            }
            NavigationUtil.goHomeworkSubmitSimple(view.getActivity(), elementId, saved.homeworkId);
            EventBus.getDefault().post(new HomeworkSubmitFinishEvent());
        }

        void fail(String code, String message) {
            if (!active) {
                return;
            }
            active = false;
            if (view != null) {
                view.hideProgressDialog();
                view.onSubmitResult(code, message, isDraft);
            }
        }

        /**
         * An upload: its failure ends the run, its result (resource id or path) goes to the next
         * step, on the main thread (the uploader may report on its own).
         */
        abstract class Step implements StatsCallback<Object> {
            abstract void next(String result);

            @Override
            public void onResult(String filePath, Object result, String url) {
                main.post(() -> {
                    if (active) {
                        next((String) result);
                    }
                });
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
