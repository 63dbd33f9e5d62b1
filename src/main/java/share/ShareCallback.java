package share;

/**
 * The result of one share (WXHelper, ShareAction, ShareMenu): a message for the user, e.g. where a saved
 * image went or why sharing failed.
 */
public interface ShareCallback {
    void callback(Object result);
}
