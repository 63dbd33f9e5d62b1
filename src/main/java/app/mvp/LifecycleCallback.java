package app.mvp;

/**
 * Same calls as SuccessCallback2, plus a start call.
 */
public interface LifecycleCallback {
    void end();

    void onError(String errorCode, String errorMessage);

    void start();

    void success(Object obj);
}
