/*
 * Presenter contract for the screen-recording step, extending TaskCallback. It combines state
 * queries (recording, playing, paused, camera, permission, face detection, upload, submission),
 * progress updates, video and cover paths, duration, scoring, error and preview display, and
 * teardown through clearCache and release. Each method is abstract here, so its behaviour depends
 * on the implementing class.
 */
package videorecord;

import app.mivovia.data.MivoViaDataPackage;
import app.task2.TaskCallback;

import java.util.List;
import java.util.Map;

/**
 * 录屏环节视图的 presenter
 */
public interface VideoRecordPresenter extends TaskCallback {
    /**
     * 更新题目进度索引和缓冲进度条
     * @param currentIndex
     */
    void updateProgress(int currentIndex, int totalSize);

    boolean isFinished();

    /**
     * 获取分数 Map
     */
    Map getScoreMap();

    /**
     * 设置总视频的路径
     * @param videoPath
     */
    void setVideoPath(String videoPath);

    void setCoverPath(String path);

    /**
     * 上传录屏的结果
     */
    void startUpload();

    boolean isUploading();

    void finishActivity();

    boolean isSubmitted();

    void setMaxScore(int score);

    String getVideoPath();

    //录屏时长
    long getDuration();

    MivoViaDataPackage getRecordInfo();

    void setDuration(long duration);

    String getStatus();

    String getTitle();

    String getSubtitle();

    List getQuestions();

    boolean isValid();

    boolean isPaused();

    void showError(String message);

    void showPreview();

    void play();

    void pauseRecording();

    boolean isFaceDetected();

    boolean isCameraReady();
    boolean isPlaying();
    boolean isPermissionGranted();

    long getTimeAt(int i);

    /**
     * 重新开始回答问题
     */
    void resetRecord();

    void clearCache();

    void hideLoading();

    void release();
}
