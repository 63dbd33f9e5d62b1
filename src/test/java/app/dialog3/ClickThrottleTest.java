package app.dialog3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClickThrottleTest {

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aSecondClickInsideTheIntervalIsRefusedAndDoesNotRestartIt() {
        Object key = new Object();
        assertTrue(ClickThrottle.canClick(key, 1000));
        advance(600);
        assertFalse(ClickThrottle.canClick(key, 1000));
        // The refused click did not move the window: 1000 ms after the first click is allowed again.
        advance(400);
        assertTrue(ClickThrottle.isClickAllowed(key, 1000));
        assertFalse(ClickThrottle.allow(key, 1000));
    }

    @Test
    public void keysAreThrottledApartAndTheDefaultIntervalIsShort() {
        assertTrue(ClickThrottle.isAllowed(ClickThrottleTest.class));
        // another key is not held back by the first
        assertTrue(ClickThrottle.isAllowed("other"));
        assertFalse(ClickThrottle.check(ClickThrottleTest.class));
        advance(ClickThrottle.DEFAULT_INTERVAL);
        assertTrue(ClickThrottle.check(ClickThrottleTest.class));
    }
}
