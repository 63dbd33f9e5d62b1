/*
 * Reads the screen width in pixels from the display metrics of the context's resources.
 */
package app.view;

import android.content.Context;

/**
 * 屏幕相关工具类
 */
public abstract class ScreenUtils {

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

}
