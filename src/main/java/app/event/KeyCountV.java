package app.event;

/**
 * An element (or course) whose count of a kind changed: key and the kind (0 cache, 1 homework, 3 drafts).
 */
public class KeyCountV {
    public final String key;
    public final int count;

    public KeyCountV(String key, int count) {
        this.key = key;
        this.count = count;
    }
}
