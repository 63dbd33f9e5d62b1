/*
 * Color parsing helpers: a string to ARGB with a white fallback, a color from a hex string or
 * resource name with a zero fallback, and applying an alpha fraction to a color.
 */
package com.library.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class ColorUtil {

    public static int parseColor(String strColor) {
        try {
            if (TextUtils.isEmpty(strColor)) {
                return getDefaultColor();
            }
            return Color.parseColor(strColor);

        } catch (Exception e) {
            return getDefaultColor();
        }
    }

    public static int getDefaultColor() {
        return Color.WHITE;
    }

    /**
     * A leading '#' means a hex string; anything else is looked up as a color resource name. Any
     * failure, including an empty string, returns 0.
     */
    public static int getColor(@NonNull Context context, @NonNull String color) {
        int colorId = 0;
        try {
            if (color.charAt(0) == '#') {
                colorId = Color.parseColor(color);
            } else {
                int id = context.getResources().getIdentifier(color, "color", context.getPackageName());
                colorId = ContextCompat.getColor(context, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorId;
    }

    /***
     * 透明颜色
     */
    public static int getColorWithAlpha(float alpha, int color) {
        // The fraction is scaled and truncated, then clamped to 0..255; e.g. 0.5 gives 127, so 0.5
        // with 0xFF336699 returns 0x7F336699.
        int alpha2 = (int) (255f * alpha);
        if (alpha2 >= 255) {
            alpha2 = 255;
        }
        if (alpha2 < 0) {
            alpha2 = 0;
        }
        return (alpha2 << 24) + (color & 0x00FFFFFF);
    }

}
