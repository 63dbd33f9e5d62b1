package app.session;

/**
 * The Google sign-in session, under the name the register screen uses: SessionManager's calls.
 */
public abstract class GoogleLoginHelper extends SessionManager {
}
