package app.dialog3;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Plain shape drawables for text cursors and dialog buttons, built from style colours.
 */
public final class CursorDrawables {

    private CursorDrawables() {
    }

    /** A filled bar of the given size in px, rounded by cornerRadius px, for setTextCursorDrawable. */
    public static Drawable create(int cornerRadius, int color, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        drawable.setSize(width, height);
        return drawable;
    }

    public static Drawable createCursorDrawable(int cornerRadius, int color, int width, int height) {
        return create(cornerRadius, color, width, height);
    }

    /**
     * A button background: normal, pressed and disabled fills, with a border (normal and pressed colours)
     * of borderWidth px; all corners rounded by cornerRadius px.
     */
    public static Drawable createStateBackground(int cornerRadius, int normalColor, int pressedColor, int disabledColor,
                                                 int borderColor, int pressedBorderColor, int borderWidth) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled},
                shape(cornerRadius, disabledColor, borderColor, borderWidth));
        states.addState(new int[]{android.R.attr.state_pressed},
                shape(cornerRadius, pressedColor, pressedBorderColor, borderWidth));
        states.addState(new int[]{}, shape(cornerRadius, normalColor, borderColor, borderWidth));
        return states;
    }

    private static GradientDrawable shape(int cornerRadius, int color, int borderColor, int borderWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        return drawable;
    }
}
