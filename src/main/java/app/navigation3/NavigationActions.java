/*
 * Back and close callbacks that NavigationBridge calls on bar clicks and web render messages.
 */
package app.navigation3;

public interface NavigationActions {
    void onBack();

    void onClose();
}
