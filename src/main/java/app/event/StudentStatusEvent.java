package app.event;

/**
 * The state of a learner in a session changed: the session type, the session, the action (1 allowed, 2 refused), the state before and the learner.
 */
public class StudentStatusEvent {
    public final int type;
    public final String sessionId;
    public final int action;
    public final int oldStatus;
    public final Object data;
    /** The same as sessionId. */
    public final String enrollId;

    public StudentStatusEvent(int type, String sessionId, int action, int oldStatus, Object data) {
        this.type = type;
        this.sessionId = sessionId;
        this.action = action;
        this.oldStatus = oldStatus;
        this.data = data;
        this.enrollId = sessionId;
    }
}
