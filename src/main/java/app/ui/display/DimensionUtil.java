package app.ui.display;

import app.util.screen.DensityUtils;

/**
 * dp to px at the system display density, for values fixed when an object is built.
 */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    public static int dpToPx(int dp) {
        return DensityUtils.dpToPx(dp);
    }
}
