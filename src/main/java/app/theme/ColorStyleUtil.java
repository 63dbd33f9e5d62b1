/*
 * Turns a color string into an Android color int. A value starting with "#" is parsed directly;
 * any other value is treated as a theme color name and resolved through DynamicThemeStore first.
 */
package app.theme;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

public abstract class ColorStyleUtil {
    static public int parseColor(String color) {
        return parseColorOrDefault(color, 0);
    }

    static public int parseColorOrDefault(String color, int intDef) {
        try {
            if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                return Color.parseColor(color);
            }
            return Color.parseColor(resolveColorName(color));
        } catch (Throwable e) {
            e.printStackTrace();
            return intDef;
        }
    }

    static public String resolveColorName(String colorName) {
        String color = "";

        try {
            color = DynamicThemeStore.getThemeColor(colorName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Log.d("StyleUtil", "getColorByColorName: " + colorName + " -> " + color);

        return color;
    }
}
