package app.event;

/**
 * A course whose messages were closed or opened.
 */
public class KeyFlagR {
    public final String groupId;
    public final boolean closeStatus;

    public KeyFlagR(String groupId, boolean closeStatus) {
        this.groupId = groupId;
        this.closeStatus = closeStatus;
    }
}
