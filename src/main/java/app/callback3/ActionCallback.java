package app.callback3;

/**
 * The steps of a request started for the user (e.g. upload then save): started, succeeded with its
 * data, or failed with the server's code, message and data.
 */
public interface ActionCallback {

    void onStartRequest();

    void onSuccessRequest(Object data);

    void onFailRequest(String code, String message, String data);

    /** A new resource was created on the way (its id). */
    default void onResourceCreated(String newResourceId) {
    }
}
