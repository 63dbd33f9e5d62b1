/*
 * Lifecycle hooks that a watermark controller gets from each activity, plus calls to hide a
 * watermark and to attach one to any view group.
 */
package app.watermark;

import android.app.Activity;
import android.view.ViewGroup;

public interface WaterMarkLifecycle {
    void onDestroy(Activity activity);

    void hideWaterMark(Activity activity);

    void attachWaterMark(ViewGroup childView);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onCreate(Activity activity);
}
