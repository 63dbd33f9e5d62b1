/*
 * Callback with a single no-argument method that returns nothing.
 */
package app.callback3;

public interface VoidCallback {

    void callback();
}
