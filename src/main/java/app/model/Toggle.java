/*
 * Mutable holder for one enabled flag.
 */
package app.model;

public class Toggle {
    public boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

}
