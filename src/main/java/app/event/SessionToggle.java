/*
 * Mutable pair of a SessionData reference and a boolean flag, both public.
 */
package app.event;

import com.melsanor.model.SessionData;

public class SessionToggle {
    public SessionData session;
    public boolean flag;

    public SessionToggle(SessionData session, boolean flag) {
        this.session = session;
        this.flag = flag;
    }
}
