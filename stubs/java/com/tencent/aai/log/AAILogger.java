package com.tencent.aai.log;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). Where the SDK's log lines go (it writes none here). */
public class AAILogger {

    public interface LoggerListener {
        void logger(String message);
    }

    private static LoggerListener loggerListener;

    public static void setLoggerListener(LoggerListener listener) {
        loggerListener = listener;
    }
}
