package uetool;

import android.util.Log;

/**
 * Stand-in for the UETool debug overlay (a floating button that inspects the views on screen),
 * which is not served. Debug builds with the tool switched on call show; it records that the
 * overlay is up and where, so the rest of the start goes on as with the tool.
 */
public class UeToolLauncher {
    private static boolean shown;
    private static int offsetY;

    public static void show(int y) {
        shown = true;
        offsetY = y;
        Log.i("UeToolLauncher", "UETool overlay (stand-in) at y=" + y);
    }

    public static void dismiss() {
        shown = false;
    }

    public static boolean isShown() {
        return shown;
    }

    public static int getOffsetY() {
        return offsetY;
    }
}
