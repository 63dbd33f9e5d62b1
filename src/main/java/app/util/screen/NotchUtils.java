package app.util.screen;

import android.app.Activity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 刘海屏 (display cutout) helpers: whether the window has a cutout at its top, and how tall it is.
 * Both read the decor view's root insets, which exist only while the window is attached; before
 * that there is no cutout to report.
 */
public final class NotchUtils {

    private NotchUtils() {
    }

    public static boolean hasNotch(Activity activity) {
        return getCutoutTopHeight(activity) > 0;
    }

    /** The cutout's height at the top of the window in px, 0 without one. */
    public static int getCutoutTopHeight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (insets == null) {
            return 0;
        }
        return insets.getInsets(WindowInsetsCompat.Type.displayCutout()).top;
    }
}
