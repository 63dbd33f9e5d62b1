/*
 * Reads Flutter method-call arguments: the "data" map of a call, or an int stored under a key.
 */
package util;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Flutter的参数
 */
public abstract class FlutterArgUtils {

    public static int getIntArg(Map arg, String key) {
        if (null != arg) {
            Object o = arg.get(key);
            // Only a boxed Integer counts; a null map, a missing key or a Long value all return 0.
            if (o instanceof Integer) {
                return (int) o;
            }
        }
        return 0;
    }

    public static Map getDataMap(MethodCall call) {
        Map map = call.argument("data");
        if (null == map) {
            map = new HashMap<>();
        }
        return map;
    }

}
