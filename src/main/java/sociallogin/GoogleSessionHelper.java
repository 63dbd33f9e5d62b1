package sociallogin;

import app.session.SessionManager;

/**
 * Google sign-in on the log-in screen: the session helper of app.session under the name the log-in
 * screen uses (isSessionActive, bindSession).
 */
public abstract class GoogleSessionHelper extends SessionManager {
}
