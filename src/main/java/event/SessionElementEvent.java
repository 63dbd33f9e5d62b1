package event;

/**
 * Posted when an element of a course (or homework) parentId was added or changed; type says how
 * (2: a micro-session answer saved as a draft).
 */
public class SessionElementEvent {
    public final String parentId;
    public final int type;

    public SessionElementEvent(String parentId, int type) {
        this.parentId = parentId;
        this.type = type;
    }
}
