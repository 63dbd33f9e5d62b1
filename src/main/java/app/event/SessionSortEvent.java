package app.event;


/**
 * The sort order of the sessions of a course changed.
 */
public class SessionSortEvent {
    public final String groupId;
    public final int orderFlag;

    public SessionSortEvent(String groupId, int orderFlag) {
        this.groupId = groupId;
        this.orderFlag = orderFlag;
    }
}
