package app.event;


/**
 * The messages of a course were switched off or on.
 */
public class MessageCloseEvent {
    public final String groupId;
    public final boolean closed;

    public MessageCloseEvent(String groupId, boolean closed) {
        this.groupId = groupId;
        this.closed = closed;
    }
}
