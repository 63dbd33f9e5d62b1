package event;

/**
 * A course needs a refresh; type 4 reloads its detail from the start.
 */
public class GroupRefreshEvent {
    public final String groupId;
    public final int type;

    public GroupRefreshEvent(String groupId, int type) {
        this.groupId = groupId;
        this.type = type;
    }
}
