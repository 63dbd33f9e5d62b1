/*
 * Static session hooks: releaseSession and bindSession have empty bodies, and isSessionActive
 * always returns false.
 */
package app.session;

import android.app.Activity;
import android.content.Context;

public abstract class SessionManager {

    public static void releaseSession(Activity activity) {
    }

    public static boolean isSessionActive(Context context) {
        return false;
    }

    /**
     * session 初始化
     */
    public static void bindSession(final Activity activity, final GoogleSignInCallback callback) {
    }

}
