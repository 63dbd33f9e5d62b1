package event;

/**
 * A course was closed; with closePage its open pages finish.
 */
public class GroupCloseEvent {
    public final String groupId;
    public final boolean closePage;

    public GroupCloseEvent(String groupId, boolean closePage) {
        this.groupId = groupId;
        this.closePage = closePage;
    }
}
