/*
 * Immutable pair of a boolean flag and a String key.
 */
package app.event;

public class FlagKey {
    public final boolean flag;
    public final String key;

    public FlagKey(boolean flag, String key) {
        this.flag = flag;
        this.key = key;
    }
}
