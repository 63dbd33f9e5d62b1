package app.zone.host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A tracked activity that stops and starts again is reported as restarted, once per return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleHelperTest {

    static class CountingHelper extends ActivityLifecycleHelper {
        int restarts;

        @Override
        public boolean isTrackedActivity(Activity activity) {
            return true;
        }

        @Override
        public void onActivityReStarted(@NonNull Activity activity) {
            restarts++;
        }
    }

    @Test
    public void startAfterStopIsARestart() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        CountingHelper helper = new CountingHelper();
        helper.register(controller.get());
        controller.create().start().resume();
        assertEquals("first start", 0, helper.restarts);

        controller.pause().stop().restart().start().resume();
        assertEquals(1, helper.restarts);
        assertEquals("onResume", helper.getLastEvent());

        // Pausing and resuming without a stop is no restart.
        controller.pause().resume();
        assertEquals(1, helper.restarts);
    }
}
