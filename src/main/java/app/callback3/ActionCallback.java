package app.callback3;

/**
 * An action the user confirmed (a dialog's button): no argument, no result. DialogHelper runs it
 * through ActionClickListener; a null one does nothing.
 */
public interface ActionCallback {

    void invoke();
}
