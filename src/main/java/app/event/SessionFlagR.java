package app.event;

import com.melsanor.model.SessionData;

/**
 * A session whose flag (favourite, learned) changed.
 */
public class SessionFlagR {
    public final SessionData session;
    public final boolean flag;

    public SessionFlagR(SessionData session, boolean flag) {
        this.session = session;
        this.flag = flag;
    }
}
