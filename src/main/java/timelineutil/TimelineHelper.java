package timelineutil;

import android.content.Context;
import android.view.ViewConfiguration;

/** The device's fling speeds (pixels per second) for the timeline's touch handlers; init reads them once a timeline is built. */
public class TimelineHelper {
    private static int minimumFlingVelocity = 50;
    private static int maximumFlingVelocity = 8000;

    public static void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public static int getMinimumFlingVelocity() {
        return minimumFlingVelocity;
    }

    public static int getMaximumFlingVelocity() {
        return maximumFlingVelocity;
    }
}
