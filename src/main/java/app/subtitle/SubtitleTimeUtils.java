/*
 * Parses fixed-width "HH:mm:ss,SSS" text into milliseconds, giving 0 for empty text or any other
 * length.
 */
package app.subtitle;

import android.text.TextUtils;

/**
 * 字幕时间工具类
 *
 */
public abstract class SubtitleTimeUtils {

    /**
     * 将字符串时间转为毫秒时间
     * 09:27:05,003 ---> 9*3600*1000 + 27*60*1000 + 5 * 1000 + 3 = 34025003
     */
    public static long parseTimeToMillis(String time) {
        // Only the length is checked, not the separators; a non-digit inside a number field throws
        // NumberFormatException.
        if(TextUtils.isEmpty(time) || time.length() != 12){
            return 0;
        }

        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(3, 5));
        int second = Integer.parseInt(time.substring(6, 8));
        int millisecond = Integer.parseInt(time.substring(9, 12));
        // For example, "00:01:02,500" gives 60000 + 2000 + 500 = 62500; even 99 hours stays within
        // int range.
        return hour * 3600 * 1000 + minute * 60 * 1000 + second * 1000 + millisecond;
    }
}
