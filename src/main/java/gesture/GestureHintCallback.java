package gesture;

/**
 * Callback interface for handling hints related to gestures.
 * Implement this interface to receive hint notifications during gesture recognition.
 */
public interface GestureHintCallback {

    /**
     * Called when a hint related to gesture recognition is available.
     *
     * @param clazz The hint key, such as FORWARD or READY.
     */
    void onHint( String clazz);
}
