package sociallogin;

import app.session.SessionCleaner;

/**
 * Apple sign-in on the log-in screen: the session cleaner of app.session under the name the log-in
 * screen uses (clearSession).
 */
public abstract class AppleSessionHelper extends SessionCleaner {
}
