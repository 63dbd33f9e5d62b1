package app.event;


/**
 * The course whose session order changed.
 */
public class ChangeOrderEvent {
    public final String groupId;

    public ChangeOrderEvent(String groupId) {
        this.groupId = groupId;
    }
}
