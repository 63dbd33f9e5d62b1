/*
 * Collects captcha log lines in one static list shared by the whole process, then sends them as a
 * single batch to ReportLogger and empties the list.
 */
package app.captcha3;

import app.report.ReportLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class CaptchaLogger {

    public static final List captchaLogs = new ArrayList();

    public static void flushLogs() {
        ReportLogger.reportLogList("captcha", "captcha_log", captchaLogs, "info");
        captchaLogs.clear();
    }

    public static void addLog(String log) {
        captchaLogs.add(log);
    }
}
