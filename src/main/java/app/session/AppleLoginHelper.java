package app.session;

import android.app.Activity;

/**
 * The Apple sign-in session. Apple sign-in is not part of this build, so there is never a session
 * to clear.
 */
public abstract class AppleLoginHelper {

    public static void clearSession(Activity activity) {
    }
}
