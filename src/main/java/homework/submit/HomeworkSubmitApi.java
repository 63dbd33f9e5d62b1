/*
 * Declares the homework submission model: uploading a video or a file with progress callbacks,
 * cancelling those uploads, submitting homework with or without bound resources, requesting an AI
 * score, and a resource query that returns an Observable. Except for queryResource, results come
 * back through a SuccessCallback2 or StatsCallback rather than as return values.
 */
package homework.submit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;

import com.melsanor.http.api.body.homework.ApiHomeworkSave;

import io.reactivex.rxjava3.core.Observable;

import model.BaseModel2;

/**
 * <pre>
 * 作业提交 API.
 * </pre>
 */
public interface HomeworkSubmitApi extends BaseModel2 {

    Observable queryResource(String key, String value);

    /**
     * Expects the video and image resource IDs from earlier uploadVideo and uploadFile calls; the
     * implementation binds both to homeworkId before saving the homework.
     */
    void submitHomeworkWithResources(@Nullable String parentId,
                                                   @NonNull String homeworkId,
                                                   @NonNull String videoResourceId,
                                                   @NonNull String imageResourceId,
                                                   @NonNull String title,
                                                   int speakerNum,
                                                   boolean isHitAppleCriteria,
                                                   boolean isSubmitToPractice,
                                                   @NonNull SuccessCallback2<ApiHomeworkSave> callback);

    void scoreAiHomework(@NonNull String homeworkId,
                                       @NonNull String retryCount,
                                       long duration,
                                       @NonNull SuccessCallback2<Void> callback);

    /**
     * Reports progress and, on success, the resource ID through callback; a bad path fails at
     * once.
     */
    void uploadVideo(String filePath, StatsCallback callback);

    void uploadFile(String filePath, StatsCallback callback);

    /**
     * Stops the uploads started through uploadVideo and uploadFile.
     */
    void cancelAllUploads();

    /**
     * 提交作业 -- 只提交文本.
     * @param parentId 父级 ID
     * @param title 作业标题
     * @param isSubmitToPractice 是否提交到练习
     * @param callback 回调函数
     */
    void submitHomework(@Nullable String parentId,
                                      @NonNull String title,
                                      boolean isSubmitToPractice,
                                      @NonNull SuccessCallback2<ApiHomeworkSave> callback);
}
