/*
 * Holds one String key that cannot be reassigned.
 */
package app.event;

public class KeyValueHolder {
    public final String key;

    public KeyValueHolder(String key) {
        this.key = key;
    }
}
