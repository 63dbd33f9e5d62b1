package app.progress2;

/**
 * 进度监听
 **/
public interface ProgressListener {
    /**
     * 状态监听
     */
    void onStatus(int state);

    /**
     * 进度监听
     */
    void onProgress(int current, int total);

}
