/*
 * Receives load and display notifications that PluginHost broadcasts to each listener.
 */
package app.zone.host;

public interface StatusListener {
    void onLoad(Object holder);
    void onDisplay(Object holder);
}
