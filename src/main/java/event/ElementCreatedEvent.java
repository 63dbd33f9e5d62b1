package event;

import com.melsanor.model.SessionData;

/**
 * A session (homework) was created; the course detail shows its "created" hint with preview and
 * share links. elementType is the session's element type as a number string.
 */
public class ElementCreatedEvent {
    public final SessionData session;
    public final String elementType;

    public ElementCreatedEvent(SessionData session, String elementType) {
        this.session = session;
        this.elementType = elementType;
    }
}
