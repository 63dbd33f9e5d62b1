package event;

import com.melsanor.model.SessionData;

/**
 * Posted when a session was changed and saved, with the session as saved and what changed (1:
 * its settings).
 */
public class SessionUpdateEvent {
    public final SessionData session;
    public final int type;

    public SessionUpdateEvent(SessionData session, int type) {
        this.session = session;
        this.type = type;
    }
}
