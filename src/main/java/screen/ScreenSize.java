/*
 * Reads the current width and height in pixels from the system display metrics.
 */
package screen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class ScreenSize {

    public static Size2 getScreenSize() {

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

        return new Size2(dm.widthPixels, dm.heightPixels);
    }
}
