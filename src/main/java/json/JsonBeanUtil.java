package json;

import org.json.JSONObject;

/**
 * Reads one bean from an org.json object, as JsonParser does.
 */
public final class JsonBeanUtil {

    private JsonBeanUtil() {
    }

    public static <T> T parseObject(JSONObject object, Class<T> cls) {
        return JsonParser.parseObject(object, cls);
    }
}
