package focus;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps a recording screen full screen: hides the status and navigation bars when started, and
 * again each time the window gets the focus back (a dialog or a swipe that showed the bars took it
 * away).
 */
public class FocusHelper {

    public static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public final WeakReference<Activity> activityRef;

    public FocusHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static FocusHelper create(Activity activity) {
        return new FocusHelper(activity);
    }

    public void start() {
        hideSystemBars();
    }

    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            hideSystemBars();
        }
    }

    public final void hideSystemBars() {
        Activity activity = activityRef.get();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }
}
