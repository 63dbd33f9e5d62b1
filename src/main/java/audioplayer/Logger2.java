/*
 * Logs messages at error level through Android Log, only while enabled is true.
 */
package audioplayer;

import android.util.Log;

public abstract class Logger2 {
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
