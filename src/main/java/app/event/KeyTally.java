/*
 * Immutable pair of a String key and an int count.
 */
package app.event;

public class KeyTally {
    public final String key;
    public final int count;

    public KeyTally(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
