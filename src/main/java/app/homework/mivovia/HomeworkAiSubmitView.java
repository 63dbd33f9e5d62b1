package app.homework.mivovia;

import com.melsanor.bean.homework.HomeworkAiScore;

import java.util.ArrayList;
import java.util.List;

import app.mvp.StatsCallback;
import app.mvp.SuccessCallback2;
import io.reactivex.rxjava3.core.Observable;

/**
 * The requests and uploads of an AI-scored or gesture video homework (HomeworkRepository).
 */
public interface HomeworkAiSubmitView {

    /** Creates the homework of parentId (not yet submitted); success hands back the sent body with its new id. */
    void submitHomework(String parentId, String title, String videoSource, boolean isSubmitToPractice, SuccessCallback2 callback);

    /** Sends a gesture practice's score and its scores per gesture (scoreList). */
    Observable fetchAiScoreResult(String homeworkId, String retryCount, String score, List scoreList);

    /** Binds the uploaded AI point log (log, its path) to the homework. */
    void bindResource(String homeworkId, String log, SuccessCallback2 callback2);

    /** Binds the video and the cover to the homework and saves it (a draft when isSave). */
    void saveHomework(String parentId, String homeworkId, String resourceId, String coverResourceId, String title,
                      String videoSource, boolean isSave, boolean isSubmitToPractice, SuccessCallback2 callback);

    void uploadVideo(String filePath, StatsCallback callback);

    /** Uploads an image and keeps it as a resource; the callback gets the resource id. */
    void uploadFile(String filePath, StatsCallback callback);

    /** Saves the homework's subtitles. */
    void resetHomework(String parent_id, String subtitles);

    void cancelUpload();

    /** Uploads a file (the AI point log); the callback gets its path on the server. */
    void uploadCover(String filePath, StatsCallback callback);

    Observable queryAiScore(String parentId, String homeworkId);

    /** Sends the AI scores of the recording, its speech text and the video's size and duration. */
    void submitAiHomework(String homeworkId, String retry_count, ArrayList aiLabel, HomeworkAiScore score, String audioToText,
                          boolean aiCheck, String key, String contentType, long fileSize, int fileDuration,
                          SuccessCallback2 SuccessCallback);
}
