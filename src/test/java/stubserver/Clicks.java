package stubserver;

import java.lang.reflect.Field;
import java.util.Map;

import app.dialog3.ClickThrottle;

/**
 * The app's click throttle remembers its last click in a static map, and each test's clock starts again near zero:
 * a click a test made late would refuse the next test's early clicks. Tests that tap forget them before and after.
 */
public final class Clicks {

    private Clicks() {
    }

    public static void forget() throws ReflectiveOperationException {
        Field last = ClickThrottle.class.getDeclaredField("LAST_CLICK");
        last.setAccessible(true);
        ((Map<?, ?>) last.get(null)).clear();
    }
}
