package flutter.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.idlefish.flutterboost.FlutterBoost;

import app.flutter4.ResultReplier;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The main channel: a call from the Dart side reaches the bridge host and its reply comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalraTroTest {
    private final Map<String, Object> replies = new HashMap<>();
    private final Map<String, Object> opened = new HashMap<>();
    private MethodChannel dart;

    @Before
    public void setUp() {
        FlutterBoostSetup.setup2(RuntimeEnvironment.getApplication(), new Host());
        BinaryMessenger dartSide = FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger();
        dart = new MethodChannel(dartSide, "umu.flutter.module/method.channel");
    }

    private void call(String method, Map<String, Object> args) {
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            @Override public void success(Object result) { replies.put(method, result); }
            @Override public void error(String code, String message, Object details) { replies.put(method, "error " + code); }
            @Override public void notImplemented() { replies.put(method, "notImplemented"); }
        });
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void getEnvIsAnsweredWithTheHostsEnvAndTheCallsId() {
        call("getEnv", args("uniqueId", "c1"));
        Map<?, ?> reply = (Map<?, ?>) replies.get("getEnv");
        assertEquals("c1", reply.get("uniqueId"));
        assertEquals(Collections.singletonMap("env", "dev"), reply.get("data"));
    }

    @Test
    public void navigateToOpensOnlyWebUrlsButAlwaysReplies() {
        call("navigateTo", args("uniqueId", "n1", "url", "umu://formal/group"));
        assertNull(opened.get("url"));
        call("navigateTo", args("uniqueId", "n2", "url", "https://example.org/a", "title", "A"));
        assertEquals("https://example.org/a", opened.get("url"));
        assertEquals(Collections.singletonMap("title", "A"), opened.get("extras"));
        assertEquals("n2", ((Map<?, ?>) replies.get("navigateTo")).get("uniqueId"));
    }

    @Test
    public void aCallWithoutMethodNameGetsTheDefaultFailureCode() {
        call("", args("uniqueId", "e1"));
        assertEquals(100001.0, ((Map<?, ?>) replies.get("")).get("code"));
    }

    @Test
    public void aHostThatThrowsGivesAnErrorReply() {
        call("httpError", args("uniqueId", "h1"));
        assertEquals("error error", replies.get("httpError"));
    }

    private class Host implements BridgeHost {
        @Override public void uploadFile(String filePath, int mediaType, boolean showDialog, ResultReplier replier) { }
        @Override public String transformImageUrl(String url, String width) { return url; }
        @Override public Map getEnv() { return Collections.singletonMap("env", "dev"); }
        @Override public Map getCurrentUser() { return null; }
        @Override public boolean openUrl(String url, Map extras, String appId, int destination) {
            opened.put("url", url);
            opened.put("extras", extras);
            return true;
        }
        @Override public void trackAnalyticsEvent(String event, Map params) { }
        @Override public void recordCrashlytics(String e, String r, String i, boolean f, List s) { }
        @Override public void handleDartError(String error) { }
        @Override public void notifyTokenChanged(String token) { }
        @Override public Map getLangName(String langString) { return null; }
        @Override public void updateUser(ResultReplier resultReplier) { }
        @Override public void recordHttpTransaction(Map responseData) { }
        @Override public void pickCoverFromCamera(int x, int y, ResultReplier replier) { }
        @Override public void pickCoverFromAlbum(int x, int y, ResultReplier replier) { }
        @Override public void notifyChatbotTheme(String method, Map argsData) { }
        @Override public void logReport(Map data) { }
        @Override public void reportHttpError(int errorCode) { }
    }
}
