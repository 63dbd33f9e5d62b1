package app.callback3;

/**
 * Success delivers an untyped Object; failure carries no value or error details.
 */
public interface ValueResultCallback {
    void onSuccess(Object value);
    void onFailure();
}
