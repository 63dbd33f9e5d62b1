package com.library.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Error details for logs and reports.
 */
public final class ExceptionTools extends UtilBase {

    private ExceptionTools() {
    }

    /** The throwable's full stack trace (with its causes) as text; "" for null. */
    public static String getStackTraceInfo(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        try (PrintWriter pw = new PrintWriter(sw)) {
            throwable.printStackTrace(pw);
        }
        return sw.toString();
    }
}
