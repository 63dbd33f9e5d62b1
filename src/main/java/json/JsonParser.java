package json;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonResponseCallback;

/**
 * Builds beans from org.json values: a new instance of the class fills itself through its
 * responseJson (JsonParsable or JsonResponseCallback); other classes are read by Gson.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /** Null for a null object. */
    public static <T> T parseObject(JSONObject object, Class<T> cls) {
        if (object == null) {
            return null;
        }
        return parse(object.toString(), cls);
    }

    /** Null for a null array; items that are not objects are skipped. */
    public static <T> List<T> parseList(JSONArray array, Class<T> cls) {
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parse(item.toString(), cls));
            }
        }
        return list;
    }

    static <T> T parse(String json, Class<T> cls) {
        if (!JsonParsable.class.isAssignableFrom(cls) && !JsonResponseCallback.class.isAssignableFrom(cls)) {
            return new Gson().fromJson(json, cls);
        }
        T bean;
        try {
            bean = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no default constructor: " + cls.getName(), e);
        }
        if (bean instanceof JsonParsable) {
            ((JsonParsable) bean).responseJson(json);
        } else {
            ((JsonResponseCallback) bean).responseJson(json);
        }
        return bean;
    }
}
