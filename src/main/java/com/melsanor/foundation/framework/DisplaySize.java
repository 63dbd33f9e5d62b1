/*
 * Sorts the screen into three width classes by converting pixels to dp and comparing the result
 * with the 600 and 840 dp bounds in toSize. getDisplaySize reads the current width on every call.
 * isCompact uses the shorter side and stores its answer in a static field after the first call.
 * isInMagicWindow searches the activity's configuration text for a marker.
 */
package com.melsanor.foundation.framework;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.library.base.XApplication;

/**
 * 关于WindowSize的工具类
 */
public enum DisplaySize {

    COMPACT,
    MEDIUM,
    EXPANDED;

    /**
     * @return the display size, based on the current width.
     */
    public static DisplaySize getDisplaySize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Pixels divided by density gives dp: 1080 px at density 2.75 is about 392.7 dp, so the
        // result is COMPACT.
        float widthDp = metrics.widthPixels / metrics.density;
        return toSize(widthDp);
    }

    /**
     * Null until the first isCompact call, and never reset after that.
     */
    private static Boolean isCompact;

    /**
     * 是否是手机，按屏幕较短一边判断，结果会被缓存
     *
     * @return true, 如果当前屏幕较短一边不大于 600dp；false，反之
     */
    public static boolean isCompact() {
        if (null == isCompact) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) XApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            // Using the shorter side gives the same answer in portrait and landscape.
            float widthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;

            isCompact = toSize(widthDp) == COMPACT;
        }
        return isCompact;
    }

    /**
     * 是否处于华为窗口模式
     *
     * @return true, 如果当前是华为窗口模式
     */
    public static boolean isInMagicWindow(@NonNull Activity activity) {
        return activity.getResources().getConfiguration().toString().contains("hw-magic-windows");
    }

    /**
     * Convert 'size' in dp to the Enum '{@link DisplaySize}'.
     *
     * @return the {@link DisplaySize}
     */
    private static DisplaySize toSize(float size) {
        // Both bounds are exclusive: exactly 840 dp is MEDIUM and exactly 600 dp is COMPACT.
        if (size > 840) {
            return EXPANDED;
        } else if (size > 600) {
            return MEDIUM;
        } else {
            return COMPACT;
        }
    }
}
