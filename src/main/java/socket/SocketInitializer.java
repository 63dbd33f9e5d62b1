package socket;

import android.content.Context;

/**
 * Sets up the socket layer at start (IApplication): it keeps the application context that the
 * socket connections use and whether they log their traffic (debug builds).
 */
public class SocketInitializer {
    private static Context appContext;
    private static boolean debug;

    public static void initialize(Context context, boolean isDebug) {
        appContext = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
        debug = isDebug;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebug() {
        return debug;
    }
}
