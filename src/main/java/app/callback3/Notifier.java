/*
 * Callback whose single method, fire, takes no arguments and returns nothing.
 */
package app.callback3;

public interface Notifier {
    void fire();
}
