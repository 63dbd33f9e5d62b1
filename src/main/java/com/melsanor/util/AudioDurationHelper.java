package com.melsanor.util;

/**
 * MiscUtil's helpers (media player preparation, name shortening, album permission, backgrounds)
 * under the name some callers use, plus the answer-option label.
 */
public abstract class AudioDurationHelper extends MiscUtil {

    /** The label of the option at this position: 0 gives "A", 25 "Z", 26 "AA". */
    public static String getWordFrom(int index) {
        return toLetterIndex(index);
    }
}
