package com.melsanor.support.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log. Lines at or above the set level go to logcat while DeBugController.isLogDebug() and
 * to a daily file in the log directory while DeBugController.isFileDeBug() (written on one
 * background thread, in order). Without a tag the set default tag is used.
 */
public final class UMULog {

    /** The settings passed to init; the setters chain. */
    public static class InitParameters {
        String logDir;
        int logLevel = Log.VERBOSE;
        String tag = "UMULog";
        boolean withBorder;
        boolean withThreadInfo;

        public InitParameters setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public InitParameters setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public InitParameters setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public InitParameters setWithBorder(boolean withBorder) {
            this.withBorder = withBorder;
            return this;
        }

        public InitParameters setWithThreadInfo(boolean withThreadInfo) {
            this.withThreadInfo = withThreadInfo;
            return this;
        }
    }

    private static volatile InitParameters params = new InitParameters();
    private static ExecutorService fileWriter;

    private UMULog() {
    }

    public static synchronized void init(Context context, InitParameters parameters) {
        params = parameters != null ? parameters : new InitParameters();
        if (fileWriter == null) {
            fileWriter = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "UMULog-file");
                t.setDaemon(true);
                return t;
            });
        }
    }

    public static void v(Object msg) {
        log(Log.VERBOSE, null, msg, null);
    }

    public static void v(String tag, Object msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, null, msg, null);
    }

    public static void d(String tag, Object msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(Object msg) {
        log(Log.INFO, null, msg, null);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(Object msg) {
        log(Log.WARN, null, msg, null);
    }

    public static void w(String tag, Object msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(Object msg) {
        log(Log.ERROR, null, msg, null);
    }

    public static void e(String tag, Object msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Object msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    private static void log(int priority, String tag, Object msg, Throwable t) {
        InitParameters p = params;
        if (priority < p.logLevel) {
            return;
        }
        if (msg instanceof Throwable && t == null) {
            t = (Throwable) msg;
            msg = t.getMessage();
        }
        String text = String.valueOf(msg);
        if (p.withThreadInfo) {
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            text = text + "\n" + sw;
        }
        String realTag = tag == null || tag.isEmpty() ? p.tag : tag;
        if (DeBugController.isLogDebug()) {
            Log.println(priority, realTag, text);
        }
        if (DeBugController.isFileDeBug() && p.logDir != null) {
            writeToFile(p.logDir, priority, realTag, text);
        }
    }

    private static void writeToFile(String dir, int priority, String tag, String text) {
        ExecutorService writer;
        synchronized (UMULog.class) {
            writer = fileWriter;
        }
        if (writer == null) {
            return;
        }
        final Date now = new Date();
        writer.execute(() -> {
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
            try (FileWriter w = new FileWriter(new File(folder, day + ".log"), true)) {
                w.write(time + " " + "VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))) + "/" + tag + ": " + text + "\n");
            } catch (IOException ignored) {
                // A log line that cannot be written is dropped.
            }
        });
    }
}
