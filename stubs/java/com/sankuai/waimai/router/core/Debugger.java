// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the router's log, off unless a logger is set.
package com.sankuai.waimai.router.core;

import android.util.Log;

public class Debugger {
    public interface Logger {
        void d(String msg, Object... args);

        void i(String msg, Object... args);

        void w(String msg, Object... args);

        void e(String msg, Object... args);

        void fatal(Throwable t);
    }

    private static Logger logger;
    private static boolean enableLog;
    private static boolean enableDebug;

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static void setEnableDebug(boolean enable) {
        enableDebug = enable;
    }

    public static boolean isEnableDebug() {
        return enableDebug;
    }

    public static void d(String msg, Object... args) {
        if (enableLog && logger != null) {
            logger.d(msg, args);
        }
    }

    public static void i(String msg, Object... args) {
        if (enableLog && logger != null) {
            logger.i(msg, args);
        }
    }

    public static void w(String msg, Object... args) {
        if (enableLog && logger != null) {
            logger.w(msg, args);
        }
    }

    public static void e(String msg, Object... args) {
        if (logger != null) {
            logger.e(msg, args);
        } else {
            Log.e("WMRouter", format(msg, args));
        }
    }

    /** A failure inside the router: handed to the logger, or written to the system log. */
    public static void fatal(Throwable t) {
        if (logger != null) {
            logger.fatal(t);
        } else {
            Log.e("WMRouter", "fatal", t);
        }
    }

    static String format(String msg, Object... args) {
        try {
            return args == null || args.length == 0 ? msg : String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
