/*
 * Two lifecycle callbacks an implementer receives, one on stop and one on start.
 */
package app.homework;

public interface Lifecycle2 {
    void onStop();
    void onStart();
}
