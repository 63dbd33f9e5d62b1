/*
 * Mutable SessionData with an int start and step; the two-argument constructor defaults step to 1,
 * so (s, 5) gives start 5, step 1.
 */
package app.event;

import com.melsanor.model.SessionData;

public class SessionCounter {
    public SessionData session;
    public int start;
    public int step;

    public SessionCounter(SessionData session, int start) {
        this(session, start, 1);
    }

    public SessionCounter(SessionData session, int start, int step) {
        this.session = session;
        this.start = start;
        this.step = step;
    }
}
