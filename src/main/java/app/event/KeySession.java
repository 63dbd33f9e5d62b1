/*
 * Immutable pair of a String key and a SessionData reference, both set once.
 */
package app.event;

import com.melsanor.model.SessionData;

public class KeySession {
    public final String key;
    public final SessionData session;

    public KeySession(String key, SessionData session) {
        this.key = key;
        this.session = session;
    }
}
