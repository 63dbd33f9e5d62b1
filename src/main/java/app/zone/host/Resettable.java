/*
 * Declares the reset hook that PluginHost calls on each plugin it registers.
 */
package app.zone.host;

public interface Resettable {
    void reset();
}
