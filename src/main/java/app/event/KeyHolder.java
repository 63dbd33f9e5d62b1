/*
 * Holds one String key that is fixed at construction.
 */
package app.event;

public class KeyHolder {
    public final String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
