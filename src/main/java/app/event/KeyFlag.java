/*
 * Immutable pair of a String key and a boolean flag.
 */
package app.event;

public class KeyFlag {
    public final String key;
    public final boolean flag;

    public KeyFlag(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
