package app.event;

/**
 * A count to show again (unread messages...).
 */
public class IntHolderK {
    public final int count;

    public IntHolderK(int count) {
        this.count = count;
    }
}
