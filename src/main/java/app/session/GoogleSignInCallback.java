package app.session;

/**
 * Told about the outcome of binding a Google sign-in session. Google sign-in is not part of this
 * build (SessionManager never has a session), so nothing is reported and callers override nothing.
 */
public interface GoogleSignInCallback {
}
