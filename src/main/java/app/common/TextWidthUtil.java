package app.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Utility for measuring mixed Chinese/Latin text width.
 */
public abstract class TextWidthUtil {

    /**
     * Returns how many leading chars fit in maxLength columns. A wide char may overrun by one
     * column: "ab中" with maxLength 3 gives 3, width 4.
     */
    public static int truncateByWidth(String text, int maxLength) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        char[] chars = text.toCharArray();

        // Every char from U+0800 to U+9FA5 counts as wide, not only ideographs.
        String regex = "[\u0800-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);

        int length = 0;
        int i = 0;
        for (char aChar : chars) {
            if(length >= maxLength){
                return i;
            }

            if (pattern.matcher(String.valueOf(aChar)).matches()) {
                // Wide characters count as 2 columns.
                length += 2;
            } else {
                length += 1;
            }
            i++;
        }

        if (length <= maxLength) {
            i = text.length();
        }

        return i;
    }

    /**
     * Measures the column width of the given string, counting wide characters as 2 columns.
     */
    public static int getDisplayWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        char[] chars = text.toCharArray();
        // Simply treat Chinese ideographs as wide characters.
        String regex = "[\u0800-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);

        int length = 0;
        // Counts UTF-16 chars, so a surrogate pair adds 2 columns.
        for (char aChar : chars) {
            if (pattern.matcher(String.valueOf(aChar)).matches()) {
                // Wide characters count as 2 columns.
                length += 2;
            } else {
                length += 1;
            }
        }
        return length;
    }
}
