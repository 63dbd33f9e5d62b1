/*
 * Immutable key and flag pair; neither field can be reassigned.
 */
package app.event;

public class KeyToggle {
    public final String key;
    public final boolean flag;

    public KeyToggle(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }
}
