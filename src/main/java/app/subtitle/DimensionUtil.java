package app.subtitle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.util.screen.DensityUtils;

/**
 * Sizes for the player and subtitle views: the screen's width and its smaller side (the splash
 * records the latter at start), dp to px, and rounded corners on a view.
 */
public final class DimensionUtil {
    /** The screen's smaller side in px; SplashActivity sets it at start. */
    public static int screenMinSize = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
            Resources.getSystem().getDisplayMetrics().heightPixels);
    /** The screen's width in px. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private DimensionUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /** Clips the view to a rectangle with corners of radius px. */
    public static void setCornerRadius(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
