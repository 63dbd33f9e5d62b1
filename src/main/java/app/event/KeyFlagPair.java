/*
 * Immutable pair of a String key and a boolean flag, both final.
 */
package app.event;

public class KeyFlagPair {
    public final String key;
    public final boolean flag;

    public KeyFlagPair(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
