package com.library.util;

/**
 * Colour values as text.
 */
public final class ColorUtils extends UtilBase {

    private ColorUtils() {
    }

    /** 0x80FF0000 -> "#80FF0000" (alpha first, upper-case). */
    public static String colorInt2HexAlpha(int color) {
        return String.format("#%08X", color);
    }
}
