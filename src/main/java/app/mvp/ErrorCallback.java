package app.mvp;

/**
 * Unlike SuccessCallback2 it has onCancel and no success method.
 */
public interface ErrorCallback {
    void end();

    void onCancel();

    /**
     * @param errorCode 当前错误码
     * @param errorMessage 当前错误信息
     */
    void onError(String errorCode, String errorMessage);
}
