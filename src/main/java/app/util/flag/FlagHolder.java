/*
 * A mutable boolean box, so callers can share and change one flag by reference.
 */
package app.util.flag;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
