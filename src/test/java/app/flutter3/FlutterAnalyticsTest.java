package app.flutter3;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An analytics event that a Flutter page sends over the main channel reaches the app's analytics (AnalyticsUtil) with its parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterAnalyticsTest {

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void anEventFromAFlutterPageIsRecordedWithItsParameters() {
        // as IApplication's start does (CalraTro.initSafely)
        CalraTro.initChannel(RuntimeEnvironment.getApplication());
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        List<Object> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object reply) { replies.add(((Map<?, ?>) reply).get("uniqueId")); }
            @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        };

        dart.invokeMethod("analyticsEvent", args("uniqueId", "a1", "event", "course_open", "params", args("course_id", 501)), result);
        dart.invokeMethod("analyticsEvent", args("uniqueId", "a2", "event", "tab_home"), result);

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Analytics");
        assertEquals(2, events.size());
        assertEquals("course_open {course_id=501}", events.get(0).msg);
        assertEquals("tab_home", events.get(1).msg);
        assertEquals(List.of("a1", "a2"), replies);
    }
}
