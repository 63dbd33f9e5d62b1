/*
 * Typed callback for a success value or an error code and message, plus end.
 */
package app.mvp;

public interface SuccessCallback2<T> {
    void end();

    void onError(String errorCode, String errorMessage);

    void success(T obj);
}
