package event;

/**
 * A course's theme colour changed; color is the index into GroupColor's list.
 */
public class GroupColorEvent {
    public final String groupId;
    public final int color;

    public GroupColorEvent(String groupId, int color) {
        this.groupId = groupId;
        this.color = color;
    }
}
