/*
 * Immutable pair of two strings, a key and a value.
 */
package app.event;

public class KeyPair {
    public final String key;
    public final String value;

    public KeyPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
