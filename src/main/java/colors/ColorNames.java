package colors;

import android.graphics.Color;

import com.library.util.ColorUtil;

/**
 * Colours written by name ("red", "navy"...) or as "#RRGGBB"/"#AARRGGBB" in rich text.
 */
public final class ColorNames {

    private ColorNames() {
    }

    /** The colour, or the default text colour when the name is unknown. */
    public static int toColor(String name) {
        try {
            return Color.parseColor(name.trim());
        } catch (IllegalArgumentException e) {
            return ColorUtil.getDefaultColor();
        }
    }
}
