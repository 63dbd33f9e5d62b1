package com.melsanor.util;

/**
 * Shortens texts for messages and titles by the characters a user sees (a surrogate pair, such as
 * an emoji, counts once and is never cut in half).
 */
public final class TextLengthUtil {

    private TextLengthUtil() {
    }

    /** The first maxChars characters of text; a shorter text (or null) comes back as it is. */
    public static String truncate(String text, int maxChars) {
        if (text == null || text.codePointCount(0, text.length()) <= maxChars) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, maxChars));
    }
}
