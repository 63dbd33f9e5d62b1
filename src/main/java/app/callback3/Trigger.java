/*
 * Callback with a single no-argument fire method that returns nothing.
 */
package app.callback3;

public interface Trigger {
    void fire();
}
