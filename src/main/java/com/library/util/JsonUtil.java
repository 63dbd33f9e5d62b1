package com.library.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from beans, lists and maps with one shared Gson. Parsing takes JSON text (or an org.json
 * object, or a bean or map, which is converted through its JSON form) and never throws: null, empty
 * or malformed input (or input of the wrong shape) gives null.
 */
public final class JsonUtil extends UtilBase {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtil() {
    }

    public static Gson getGsonInstance() {
        return GSON;
    }

    private static <T> T parse(Object json, Type type) {
        if (json == null || type == null) {
            return null;
        }
        if (!(json instanceof CharSequence || json instanceof org.json.JSONObject || json instanceof org.json.JSONArray)) {
            // A bean or a map: converted through its JSON tree.
            try {
                return GSON.fromJson(GSON.toJsonTree(json), type);
            } catch (RuntimeException e) {
                return null;
            }
        }
        String text = json.toString();
        if (text.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T Json2Object(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static <T> T Json2Object(String json, TypeToken<T> token) {
        return token == null ? null : parse(json, token.getType());
    }

    /** The same as Json2Object; also takes an org.json JSONObject (its text is parsed). */
    public static <T> T json2Object(Object json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static <T> T Json2ListObject(String json, TypeToken<T> token) {
        return token == null ? null : parse(json, token.getType());
    }

    public static Map<String, Object> json2Map(Object json) {
        return parse(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static Map<String, ArrayList<String>> json2MapTypeString(String json) {
        return parse(json, new TypeToken<Map<String, ArrayList<String>>>() {
        }.getType());
    }

    public static Map<String, List<String>> json2MapTypeListString(String json) {
        return parse(json, new TypeToken<Map<String, List<String>>>() {
        }.getType());
    }

    /** A map (e.g. arguments from a channel) turned into a bean, through its JSON form. */
    public static <T> T map2Obj(Map<?, ?> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(map), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String object2Json(Object object) {
        return GSON.toJson(object);
    }

    public static String map2Json(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static String ListObject2Json(List<?> list) {
        return GSON.toJson(list);
    }

    /** Only the fields marked with Gson's @Expose. */
    public static String object2JsonExpose(Object object) {
        return new GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create().toJson(object);
    }

    /** Leaves out what the strategy skips. */
    public static String object2JsonAnnotation(Object object, ExclusionStrategy strategy) {
        return new GsonBuilder().disableHtmlEscaping().setExclusionStrategies(strategy).create().toJson(object);
    }

    /** The object's JSON with only the given keys (in the object's own order); "{}" for null. */
    public static String convertToJsonWithKeys(Object object, List<String> keys) {
        JsonObject result = new JsonObject();
        JsonElement tree = GSON.toJsonTree(object);
        if (tree != null && tree.isJsonObject() && keys != null) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                if (keys.contains(entry.getKey())) {
                    result.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return GSON.toJson(result);
    }
}
