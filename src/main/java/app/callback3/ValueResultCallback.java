package app.callback3;

/**
 * Success delivers the value (of the type the implementer names); failure carries no value or error details.
 */
public interface ValueResultCallback<T> {
    void onSuccess(T value);
    void onFailure();
}
