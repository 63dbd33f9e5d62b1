package com.melsanor.support.log;

/**
 * The two switches of the app's logging (set once at start by IApplication.initLog): logDebug sends
 * UMULog lines to logcat, fileDeBug appends them to the run-time log file.
 */
public final class DeBugController {
    private static volatile boolean logDebug = true;
    private static volatile boolean fileDeBug = false;

    private DeBugController() {
    }

    public static void setLogDebug(boolean enable) {
        logDebug = enable;
    }

    public static boolean isLogDebug() {
        return logDebug;
    }

    public static void setFileDeBug(boolean enable) {
        fileDeBug = enable;
    }

    public static boolean isFileDeBug() {
        return fileDeBug;
    }
}
