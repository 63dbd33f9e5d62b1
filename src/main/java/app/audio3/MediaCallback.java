package app.audio3;

/**
 * Description:<br>
 *  媒体状态回调
 */
public interface MediaCallback {

    /**
     * 开始播放
     */
    void onStart();

    /**
     * 准备完成
     */
    void onPrepared();

    /**
     * 播放停止
     */
    void onStopped(boolean forced);

    /**
     * 播放进度回调
     */
    void onProgress(long millis);

    /**
     * 播放结束
     */
    void onCompletion();

    /**
     * 播放错误信息
     * @param message 错误信息
     */
    void onError(String message);

}
