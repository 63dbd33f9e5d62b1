/*
 * Formats epoch milliseconds as yyyyMMdd_HHmmssSSS in the default time zone.
 */
package media2;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimestampFormatter {
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date(timestamp));
    }
}
