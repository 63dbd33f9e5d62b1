package drawable;

import android.graphics.drawable.GradientDrawable;

/** DrawableFactory under the name the task card imports, with its rounded-rectangle call. */
public class DrawableUtils extends DrawableFactory {

    public static GradientDrawable createGradientDrawable(int color, int strokeWidth, int strokeColor, float radius) {
        return createRoundRect(color, strokeWidth, strokeColor, radius);
    }
}
