/*
 * Success/failure callback that also gets onStart, on top of the inherited onSuccess and
 * onFailure.
 */
package app.callback3;

public interface StartableCallback extends VoidResultCallback {
    void onStart();
}
