/*
 * Immutable holder of one boolean enabled flag set at construction.
 */
package app.event;

public class EnabledFlag {
    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
