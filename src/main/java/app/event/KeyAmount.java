/*
 * Immutable pair of a String key and an int count.
 */
package app.event;

public class KeyAmount {
    public final String key;
    public final int count;

    public KeyAmount(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
