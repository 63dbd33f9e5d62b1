/*
 * Holds a single static hook, clearSession, whose body is empty.
 */
package app.session;

import android.app.Activity;

public abstract class SessionCleaner {

    public static void clearSession(Activity context) {
    }
}
