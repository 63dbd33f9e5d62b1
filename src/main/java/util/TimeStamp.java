package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time for log lines.
 */
public final class TimeStamp {

    private TimeStamp() {
    }

    /** e.g. "14:03:07.125". */
    public static String now() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
