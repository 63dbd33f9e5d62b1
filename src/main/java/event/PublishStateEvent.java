package event;

/**
 * A course's publish state changed (GroupInfo.PublishState).
 */
public class PublishStateEvent {
    public final String groupId;
    public final int state;

    public PublishStateEvent(String groupId, int state) {
        this.groupId = groupId;
        this.state = state;
    }
}
