/*
 * Reports either a success or a failure, and neither one carries a value.
 */
package app.callback3;

public interface VoidResultCallback {

    void onSuccess();
    void onFailure();
}
