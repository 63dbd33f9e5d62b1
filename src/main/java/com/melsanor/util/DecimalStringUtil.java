package com.melsanor.util;

import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Class Purpose: Handles operations related to decimal string
 */
public abstract class DecimalStringUtil {
    /**
     * Truncates a given input string to keep at most two characters after its decimal point. If the input string
     * contains no decimal point, it is returned unchanged; if it contains more than one decimal point,
     * an IllegalArgumentException is thrown.
     *
     * <p>Examples:
     * <ul>
     *   <li>"1.2345" becomes "1.23"</li>
     *   <li>"100.001" becomes "100.00"</li>
     *   <li>"1" remains "1"</li>
     *   <li>"1.2a" remains "1.2a"</li>
     *   <li>"1.2.3" throws IllegalArgumentException</li>
     * </ul>
     *
     * @param input the decimal string to be truncated
     * @return the string cut two characters after its decimal point, or the original string if it has no decimal point
     */
    public static String truncateToTwoDecimals(String input) {
        // A null input throws NullPointerException.
        Preconditions.checkNotNull(input);
        int firstDotIndex = input.indexOf('.');
        int lastDotIndex = input.lastIndexOf('.');
        // Equal indexes mean the input has zero dots or one dot. Two or more dots throw
        // IllegalArgumentException.
        Preconditions.checkArgument(firstDotIndex == lastDotIndex);
        if (firstDotIndex == -1) return input;
        // Keeps the dot plus two characters. For "1.2345" the dot is at 1, so the end is 4 and the
        // result is "1.23". For "1.2" the end of 4 is clamped to the length of 3, so the input is
        // returned whole.
        int desiredLength = firstDotIndex + 3;
        int endIndex = Math.min(desiredLength, input.length());

        return input.substring(0, endIndex);
    }

    /**
     * Formats a floating-point number to a string with two decimal places, rounding if necessary.
     * Trailing zeros after the decimal point are removed, and if no decimal places remain,
     * the decimal point is also removed.
     *
     * <p>Examples:
     * <ul>
     *   <li>1.234 becomes "1.23"</li>
     *   <li>1.999 becomes "2"</li>
     *   <li>42.500 becomes "42.5"</li>
     *   <li>42.00 becomes "42"</li>
     * </ul>
     *
     * @param value the floating-point number to be formatted
     * @return The formatted decimal string with two decimal places, without trailing zeros and decimal point if applicable.
     */
    public static String formatFloatToTwoDecimals(float value) {
        // The float is widened to its exact binary value before rounding. 1.005f is stored as
        // 1.00499999523..., so it becomes 1.00 and then "1".
        BigDecimal decimal = new BigDecimal(value);
        decimal = decimal.setScale(2, RoundingMode.HALF_UP);

        String result = decimal.toPlainString();

        // remove trailing zeros
        while (result.endsWith("0")) {
            result = result.substring(0, result.length() - 1);
        }

        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Removes the second dot and all characters after it in a string.
     * <p>
     * If the string does not contain a second dot, it returns the string as is.
     * Examples:
     * <ul>
     *   <li>"uri_video.mp4.368" becomes "uri_video.mp4"</li>
     *   <li>"uri_video.mp4" becomes "uri_video.mp4"</li>
     * </ul>
     */
    public static String trimAfterSecondDot(String strVideo) {
        Preconditions.checkNotNull(strVideo);
        int firstDotIndex = strVideo.indexOf(".");
        if (firstDotIndex != -1) {
            // The search starts after the first dot. "a.b.c.d" becomes "a.b".
            int secondDotIndex = strVideo.indexOf('.', firstDotIndex + 1);
            if (secondDotIndex != -1) {
                strVideo = strVideo.substring(0, secondDotIndex);
            }
        }
        return strVideo;
    }

    /**
     * Replaces leading dots with "0." in the given string.
     *
     * <p>This method modifies the input string by replacing any leading dots (.) with
     * the sequence "0." to represent the value in a standard decimal format. If the
     * input string contains more than one leading dot, all leading dots will be
     * replaced with a single "0.".
     * Examples:
     * <ul>
     *   <li>".abc" becomes "0.abc"</li>
     *   <li>"..abc" becomes "0.abc"</li>
     *   <li>"abc" becomes "abc"</li>
     * </ul>
     *
     * @param randomAttCode The string to be processed, which may start with one or more dots.
     * @return A new string with leading dots replaced by "0.", or the original string if no leading dots are present.
     */
    public static String leadingDotToZero(String randomAttCode) {
        Preconditions.checkNotNull(randomAttCode);
        int dotCount = 0;
        int length = randomAttCode.length();
        for (int i = 0; i < length; i++) {
            char c = randomAttCode.charAt(i);
            if ('.' != c) {
                break;
            }
            dotCount++;
        }
        // Any run of leading dots becomes a single "0.". "..5" becomes "0.5" and "..." becomes
        // "0.". An empty string is returned unchanged.
        if (dotCount > 0) {
            randomAttCode = "0." + randomAttCode.substring(dotCount);
        }
        return randomAttCode;
    }
}
