/*
 * Callback pair for the stop and destroy stages of a lifecycle.
 */
package app.lifecycle4;

public interface LifecycleListener {
    void onStop();

    void onDestroy();
}
