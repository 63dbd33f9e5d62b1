/*
 * Callback with three parameterless hooks for the start, progress and end of a task.
 */
package app.callback2;

public interface ProgressCallback {
    void onStart();
    void onProgress();
    void onEnd();
}
