package flutter.bridge2;

import android.app.Application;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/** The Dart side of the app's method channel in tests: sets Flutter Boost up as the app does and calls the native pages' methods. */
public final class DartChannel {
    private final MethodChannel channel;

    private DartChannel(MethodChannel channel) {
        this.channel = channel;
    }

    public static DartChannel connect(Application app) {
        FlutterBoostSetup.setup2(app, null);
        return new DartChannel(new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel"));
    }

    /** Calls method with the key/value pairs given; returns the reply (null while none came). */
    public Object call(String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", method);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Object[] reply = new Object[1];
        channel.invokeMethod(method, args, new MethodChannel.Result() {
            @Override public void success(Object result) { reply[0] = result; }
            @Override public void error(String code, String message, Object details) { reply[0] = "error " + code; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        });
        return reply[0];
    }
}
