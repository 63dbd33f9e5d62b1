package app.mvp;

/**
 * The outcome of a model request: success with the value, or onError with the server's message and
 * code; end comes after either. It is the SuccessCallback2 the models take.
 */
public interface RequestCallback<T> extends SuccessCallback2<T> {

    void success(T response);

    default void onError(String message, String code) {
    }

    default void end() {
    }
}
