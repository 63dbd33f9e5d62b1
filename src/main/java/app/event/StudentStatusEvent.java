package app.event;

import com.melsanor.model.IStudentDetail;

/**
 * The state of a learner in a session changed: the session type, the session, the action (1 allowed, 2 refused), the state before and the learner.
 * It is an EnrollUpdateEvent too (EventBus hands an event to the subscribers of its superclasses), so each post reaches the subscribers of both.
 */
public class StudentStatusEvent extends EnrollUpdateEvent {
    public final int action;
    public final int oldStatus;
    public final Object data;

    public StudentStatusEvent(int type, String sessionId, int action, int oldStatus, IStudentDetail data) {
        super(type, sessionId, action, oldStatus, data);
        this.action = action;
        this.oldStatus = oldStatus;
        this.data = data;
    }
}
