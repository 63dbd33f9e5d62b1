/*
 * Adds or clears the window flag that keeps an activity's screen on; a null activity is ignored.
 */
package util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 处理屏幕亮屏
 */
public abstract class ScreenUtils {

    public static void keepScreenOn(Activity activity) {
        if (null != activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void clearKeepScreenOn(Activity activity) {
        if (null != activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
