/*
 * Translates an orientation code and the current screen rotation into
 * Activity.setRequestedOrientation calls. applyOrientationConfig reads the rotation through
 * ScreenUtil and picks one of three paths: apply when a lock is present and enabled, reset when a
 * lock is present but disabled, and restore when no lock is given. In these switches, code 0
 * requests portrait and code 1 landscape.
 */
package melbevel;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.melsanor.hybrid.modules.container.model.OrientationData;

import app.util.screen.ScreenUtil;

/**
 * 屏幕方向应用和恢复工具（无状态）
 */
public abstract class ScreenOrientationUtil {

    /**
     * 应用方向设置
     */
    public static void applyOrientation(Activity activity, int rotation, int orientation) {
        switch (orientation) {
            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 1:
                // An existing landscape or reverse-landscape rotation is kept, so a
                // reverse-landscape screen is not flipped; any other rotation requests plain
                // landscape.
                if (rotation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        && rotation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(rotation);
                }
                break;
            case 2:
                // Code 2 locks to whatever rotation was passed in, and unknown codes change
                // nothing.
                activity.setRequestedOrientation(rotation);
                break;
            default:
                break;
        }
    }

    /**
     * 恢复默认方向
     */
    public static void restoreOrientation(Activity activity, int rotation, int orientation) {
        // Read before any change, so the check at the end sees the orientation requested on entry.
        int requestedOrientation = activity.getRequestedOrientation();

        switch (orientation) {
            case 0:
                // Code 0 acts only when the screen is landscape. Otherwise it returns without
                // reaching the final unspecified check.
                if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    return;
                }
                break;
            case 1:
                // Code 1 acts only when the screen is not already landscape.
                if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    return;
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                return;
        }

        // If nothing was requested on entry, the request is set back to unspecified, so the forced
        // orientation does not stay locked afterwards.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * 应用方向配置（从 OrientationData）
     */
    public static void applyOrientationConfig(Activity activity, OrientationData data) {
        int rotation = ScreenUtil.getScreenRotation(activity);
        // data must not be null.
        if (data.hasLockOrientation()) {
            if (data.isLockOrientationEnabled()) {
                applyOrientation(activity, rotation, data.getOrientation());
            } else {
                resetOrientation(activity, rotation, data.getOrientation());
            }
        } else {
            restoreOrientation(activity, rotation, data.getOrientation());
        }
    }

    /**
     * Clears any requested orientation. The rotation and orientation arguments are ignored.
     */
    public static void resetOrientation(Activity activity, int rotation, int orientation) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
