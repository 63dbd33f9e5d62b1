/*
 * Generic callback with start, success, error and end hooks for one operation.
 */
package app.mvp;

public interface LifecycleCallback<T> {
    void end();

    void onError(String errorCode, String errorMessage);

    void start();

    void success(T obj);
}
