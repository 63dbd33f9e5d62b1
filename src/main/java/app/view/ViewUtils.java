/*
 * Reads the green channel of a packed ARGB color and posts work to a view's next animation frame.
 */
package app.view;

import android.view.View;

public abstract class ViewUtils {

    public static int getGreenValue(int color) {
        return extractGreen(color);
    }

    public static int extractGreen(int color) {
        // For example, 0xFF12AB34 masks to 0xAB00, then shifts to 0xAB = 171; the mask keeps the
        // result within 0 to 255.
        return (color & 0x0000FF00) >> 8;
    }


    public static void postAnimation(View view, Runnable r) {
        postOnAnimation(view, r);
    }

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
