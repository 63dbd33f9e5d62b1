package app.mvp;

/**
 * The outcome of a model request: success with the value, or onError with the server's message and
 * code; end comes after either.
 */
public interface RequestCallback<T> {

    void success(T response);

    default void onError(String message, String code) {
    }

    default void end() {
    }
}
