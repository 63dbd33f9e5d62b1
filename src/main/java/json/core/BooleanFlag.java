/*
 * A mutable flag passed to generator factories; it is enabled until set to false.
 */
package json.core;

public final class BooleanFlag {
    public boolean enabled = true;

    public boolean getEnabled() {
        return enabled;
    }
}
