package app.session.host;

import com.melsanor.model.SessionData;

/**
 * Defines the contract for providing session data and session id.
 */
public interface SessionDataProvider {
    /**
     * Returns the current session data; getSessionId gives its id.
     */
    SessionData getSession();

    String getSessionId();
}
