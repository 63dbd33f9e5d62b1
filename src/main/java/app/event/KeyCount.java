/*
 * Immutable pair of a String key and an int count, both final.
 */
package app.event;

public class KeyCount {
    public final String key;
    public final int count;

    public KeyCount(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
