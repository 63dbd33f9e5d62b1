/*
 * Receives change reports from StatusHolder, which passes its target object.
 */
package app.zone.host;

public interface StatusCallback {
    void onLoadChanged(Object holder);
    void onDisplayChanged(Object holder);
}
