/*
 * Immutable pair of an int count and an enabled flag.
 */
package app.event;

public class CountFlagPair {
    public final int count;
    public final boolean enabled;

    public CountFlagPair(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }
}
