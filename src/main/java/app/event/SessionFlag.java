/*
 * Mutable pair of a SessionData reference and a boolean flag, both publicly writable.
 */
package app.event;

import com.melsanor.model.SessionData;

public class SessionFlag {
    public SessionData session;
    public boolean flag;

    public SessionFlag(SessionData session, boolean flag) {
        this.session = session;
        this.flag = flag;
    }
}
